// Stand-in for Minecraft: a sprite of the atlas; every sprite spans the whole atlas (u and v over 0..1).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name) {
        this.atlasLocation = atlasLocation;
        this.name = name;
    }

    public float getU0() {
        return 0f;
    }

    public float getU1() {
        return 1f;
    }

    public float getV0() {
        return 0f;
    }

    public float getV1() {
        return 1f;
    }

    /** u at a fraction (0..1) of the sprite's width. */
    public float getU(float f) {
        return getU0() + (getU1() - getU0()) * f;
    }

    public float getV(float f) {
        return getV0() + (getV1() - getV0()) * f;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite{" + name + "}";
    }
}

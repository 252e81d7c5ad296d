// Stand-in for Minecraft: render types as named keys of the buffers (format, mode and state kept as labels).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    /**
     * Format, mode, buffer size and both flags are only stored; in Minecraft they shape how the
     * buffer is built and drawn.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    public static CompositeRenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                             boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    /**
     * These block types carry at most a transparency shard, while Minecraft's also set shader,
     * lightmap and block-atlas texture state.
     */
    private static final RenderType SOLID = create("solid", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 4194304,
            true, false, CompositeState.builder().createCompositeState(true));
    private static final RenderType CUTOUT = create("cutout", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 786432,
            true, false, CompositeState.builder().createCompositeState(true));
    private static final RenderType TRANSLUCENT = create("translucent", DefaultVertexFormat.BLOCK,
            VertexFormat.Mode.QUADS, 786432, true, true, CompositeState.builder()
                    .setTransparencyState(TRANSLUCENT_TRANSPARENCY).createCompositeState(true));
    private static final RenderType LINES = create("lines", DefaultVertexFormat.POSITION_COLOR_NORMAL,
            VertexFormat.Mode.LINES, 1536, false, false, CompositeState.builder().createCompositeState(false));
    private static final Map<String, RenderType> BY_TEXTURE = new ConcurrentHashMap<>();

    /**
     * Types are keyed by kind and texture, so repeat calls give the same instance; Minecraft's
     * versions also add shader and other state beyond the texture.
     */
    private static RenderType textured(String kind, ResourceLocation texture, VertexFormat format, boolean sort) {
        return BY_TEXTURE.computeIfAbsent(kind + "[" + texture + "]", n -> create(n, format, VertexFormat.Mode.QUADS,
                1536, true, sort, CompositeState.builder()
                        .setTextureState(new TextureStateShard(texture)).createCompositeState(true)));
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType translucent() {
        return TRANSLUCENT;
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType text(ResourceLocation texture) {
        return textured("text", texture, DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP, false);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return textured("entity_cutout_no_cull", texture, DefaultVertexFormat.NEW_ENTITY, false);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return textured("entity_translucent", texture, DefaultVertexFormat.NEW_ENTITY, true);
    }

    public static RenderType eyes(ResourceLocation texture) {
        return textured("eyes", texture, DefaultVertexFormat.NEW_ENTITY, false);
    }

    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
            this.state = state;
        }
    }

    public static final class CompositeState {
        public final List<RenderStateShard> states;
        public final boolean outline;

        CompositeState(List<RenderStateShard> states, boolean outline) {
            this.states = states;
            this.outline = outline;
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        public static final class CompositeStateBuilder {
            private final List<RenderStateShard> states = new ArrayList<>();

            private CompositeStateBuilder add(RenderStateShard s) {
                states.add(s);
                return this;
            }

            public CompositeStateBuilder setShaderState(ShaderStateShard s) {
                return add(s);
            }

            public CompositeStateBuilder setTransparencyState(TransparencyStateShard s) {
                return add(s);
            }

            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard s) {
                return add(s);
            }

            public CompositeStateBuilder setCullState(CullStateShard s) {
                return add(s);
            }

            public CompositeStateBuilder setOutputState(OutputStateShard s) {
                return add(s);
            }

            public CompositeStateBuilder setTextureState(TextureStateShard s) {
                return add(s);
            }

            /**
             * The state keeps only the shards that were set, in call order, while Minecraft's
             * builder gives each unset slot a default shard.
             */
            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(List.copyOf(states), outline);
            }
        }
    }
}

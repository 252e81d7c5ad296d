// Stand-in for Minecraft: the potato crop (ages 0 to 7).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public class PotatoBlock extends CropBlock {
    public static final MapCodec<PotatoBlock> CODEC = simpleCodec(PotatoBlock::new);

    public PotatoBlock(Properties p) { super(p); }

    @Override protected MapCodec<PotatoBlock> codec() { return CODEC; }
}

// Stand-in for Minecraft: the grass block (bone meal grows short grass on top).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public class GrassBlock extends Block implements BonemealableBlock {
    public static final MapCodec<GrassBlock> CODEC = simpleCodec(GrassBlock::new);

    public GrassBlock(Properties p) { super(p); }

    @Override protected MapCodec<GrassBlock> codec() { return CODEC; }
}

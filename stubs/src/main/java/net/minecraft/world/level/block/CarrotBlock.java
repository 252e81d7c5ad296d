// Stand-in for Minecraft: the carrot crop (ages 0 to 7).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public class CarrotBlock extends CropBlock {
    public static final MapCodec<CarrotBlock> CODEC = simpleCodec(CarrotBlock::new);

    public CarrotBlock(Properties p) { super(p); }

    @Override protected MapCodec<CarrotBlock> codec() { return CODEC; }
}

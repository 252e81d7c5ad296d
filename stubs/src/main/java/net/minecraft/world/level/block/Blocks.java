// Stand-in for Minecraft: the vanilla blocks the mod and the flat world name, registered under their vanilla ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F).noLootTable()));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block GRASS_BLOCK = register("grass_block", new GrassBlock(Properties.of().mapColor(MapColor.GRASS).randomTicks().strength(0.6F).sound(SoundType.GRASS)));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(Properties.of().mapColor(MapColor.PLANT).strength(0.1F).sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY)));
    public static final Block SANDSTONE = register("sandstone", new Block(Properties.of().mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(0.8F)));
    public static final Block SMOOTH_STONE = register("smooth_stone", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0F, 6.0F)));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block WHITE_TERRACOTTA = register("white_terracotta", new Block(Properties.of().mapColor(MapColor.TERRACOTTA_WHITE).requiresCorrectToolForDrops().strength(1.25F, 4.2F)));
    public static final Block SPRUCE_PLANKS = register("spruce_planks", new Block(Properties.of().mapColor(MapColor.PODZOL).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block SPRUCE_FENCE = register("spruce_fence", new FenceBlock(Properties.of().mapColor(MapColor.PODZOL).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * A plain Block here; the game's oak log is a RotatedPillarBlock with an axis property.
     */
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY)));
    /**
     * A BushBlock here, where the game uses a SaplingBlock.
     */
    public static final Block OAK_SAPLING = register("oak_sapling", new BushBlock(plante().randomTicks()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid().sound(SoundType.EMPTY)));
    /**
     * Short grass, fern, dead bush, tall grass and large fern are all BushBlocks here; in the game
     * tall grass and large fern are DoublePlantBlocks, and the other three have their own block
     * classes.
     */
    public static final Block SHORT_GRASS = register("short_grass", new BushBlock(plante().replaceable()));
    public static final Block FERN = register("fern", new BushBlock(plante().replaceable()));
    public static final Block DEAD_BUSH = register("dead_bush", new BushBlock(plante().replaceable()));
    public static final Block TALL_GRASS = register("tall_grass", new BushBlock(plante().replaceable()));
    public static final Block LARGE_FERN = register("large_fern", new BushBlock(plante().replaceable()));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().mapColor(MapColor.DIRT).randomTicks().strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block WHEAT = register("wheat", new CropBlock(culture()));
    public static final Block CARROTS = register("carrots", new CarrotBlock(culture()));
    public static final Block POTATOES = register("potatoes", new PotatoBlock(culture()));
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock(culture()));

    private static Properties plante() {
        return Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)
                .ignitedByLava().pushReaction(PushReaction.DESTROY);
    }

    private static Properties culture() {
        return Properties.of().mapColor(MapColor.PLANT).noCollission().randomTicks().instabreak().sound(SoundType.CROP)
                .pushReaction(PushReaction.DESTROY);
    }

    private static Block register(String id, Block b) { return Registry.register(BuiltInRegistries.BLOCK, id, b); }
}

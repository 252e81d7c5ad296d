// Stand-in for Minecraft: the vanilla items the mod names (and the cooked meats and ingredients its data names), vanilla ids and food values.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.food.Foods;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

/**
 * Registers these vanilla items in BuiltInRegistries.ITEM as the class initialises; BUCKET comes
 * before WATER_BUCKET, which names it as its remainder.
 */
public final class Items {
    private Items() {
    }

    public static final Item AIR = registerBlock("air", Blocks.AIR);
    public static final Item OAK_LOG = registerBlock("oak_log", Blocks.OAK_LOG);

    public static final Item COAL = register("coal", new Item.Properties());
    public static final Item CHARCOAL = register("charcoal", new Item.Properties());
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item.Properties().durability(64));
    /**
     * Fire charge, bone meal, seeds, torch and sweet berries are plain items in this stub, with no
     * use or placing behaviour, and sweet berries carry no food, unlike the game.
     */
    public static final Item FIRE_CHARGE = register("fire_charge", new Item.Properties());
    public static final Item BONE = register("bone", new Item.Properties());
    public static final Item BONE_MEAL = register("bone_meal", new Item.Properties());
    public static final Item BOOK = register("book", new Item.Properties());
    public static final Item PAPER = register("paper", new Item.Properties());
    public static final Item BOWL = register("bowl", new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item STRING = register("string", new Item.Properties());
    public static final Item QUARTZ = register("quartz", new Item.Properties());
    public static final Item SWEET_BERRIES = register("sweet_berries", new Item.Properties());
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item.Properties());
    public static final Item SUGAR = register("sugar", new Item.Properties());
    public static final Item TORCH = register("torch", new Item.Properties());
    public static final Item BUCKET = register("bucket", new BucketItem(Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket",
            new BucketItem(Fluids.WATER, new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));

    public static final Item BEEF = food("beef", Foods.BEEF);
    public static final Item COOKED_BEEF = food("cooked_beef", Foods.COOKED_BEEF);
    public static final Item PORKCHOP = food("porkchop", Foods.PORKCHOP);
    public static final Item COOKED_PORKCHOP = food("cooked_porkchop", Foods.COOKED_PORKCHOP);
    public static final Item MUTTON = food("mutton", Foods.MUTTON);
    public static final Item COOKED_MUTTON = food("cooked_mutton", Foods.COOKED_MUTTON);
    public static final Item CHICKEN = food("chicken", Foods.CHICKEN);
    public static final Item COOKED_CHICKEN = food("cooked_chicken", Foods.COOKED_CHICKEN);
    public static final Item SALMON = food("salmon", Foods.SALMON);
    public static final Item COOKED_SALMON = food("cooked_salmon", Foods.COOKED_SALMON);
    public static final Item COD = food("cod", Foods.COD);
    public static final Item COOKED_COD = food("cooked_cod", Foods.COOKED_COD);
    public static final Item RABBIT = food("rabbit", Foods.RABBIT);
    public static final Item COOKED_RABBIT = food("cooked_rabbit", Foods.COOKED_RABBIT);

    private static Item food(String id, FoodProperties food) {
        return register(id, new Item.Properties().food(food));
    }

    private static Item registerBlock(String id, Block block) {
        return register(id, new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String id, Item.Properties properties) {
        return register(id, new Item(properties));
    }

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }
}

// Stand-in for Minecraft: an item type: default components from its Properties, use, useOn, eating.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Item implements ItemLike {
    /** Seam: the item of each block (filled by BlockItem's constructor, read by Block.asItem()). */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final DataComponentMap components;
    @Nullable
    private final Item craftingRemainingItem;
    @Nullable
    private String descriptionId;

    public Item(Properties properties) {
        this.components = properties.buildComponents();
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public DataComponentMap components() {
        return components;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            // The eating countdown (start using, then finishUsingItem after getUseDuration ticks) is the player's.
            if (player.getAbilities().invulnerable || food.canAlwaysEat() || FoodData.of(player).needsFood()) {
                return InteractionResultHolder.consume(stack);
            }
            return InteractionResultHolder.fail(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    /** Eating: the eater gets the stack's food (a player's FoodData), one is used up. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) {
            return stack;
        }
        if (entity instanceof Player player) {
            FoodData.of(player).eat(food);
        }
        if (!level.isClientSide()) {
            for (FoodProperties.PossibleEffect e : food.effects()) {
                if (level.random.nextFloat() < e.probability()) {
                    entity.addEffect(e.effect());
                }
            }
        }
        // No eating sound plays here, unlike Minecraft.
        stack.consume(1, entity);
        if (food.usingConvertsTo().isPresent()) {
            ItemStack rest = food.usingConvertsTo().get().copy();
            if (stack.isEmpty()) {
                return rest;
            }
            if (entity instanceof Player player && !player.getAbilities().instabuild && !player.getInventory().add(rest)) {
                player.drop(rest, false);
            }
        }
        return stack;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food != null ? food.eatDurationTicks() : 0;
    }

    public boolean isFoil(ItemStack stack) {
        // This is always false here, while Minecraft gives an enchanted stack the glint.
        return false;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
            descriptionId = "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public String getDescriptionId(ItemStack stack) {
        return getDescriptionId();
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId(stack));
    }

    public boolean hasCraftingRemainingItem() {
        return craftingRemainingItem != null;
    }

    protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 eye = player.getEyePosition();
        // The reach is fixed at 5 blocks here, while Minecraft uses the player's block interaction
        // range.
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(5.0D));
        return level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluid, player));
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    /** What a tooltip may ask of the world. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };

        @Nullable
        default Level level() {
            return null;
        }

        static TooltipContext of(@Nullable Level level) {
            if (level == null) {
                return EMPTY;
            }
            return new TooltipContext() {

                @Override
                public Level level() {
                    return level;
                }
            };
        }

        static TooltipContext of(HolderLookup.Provider registries) {
            // The registries are dropped here, while Minecraft's context hands them back from
            // registries().
            return new TooltipContext() {
            };
        }
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new java.util.LinkedHashMap<>();
        @Nullable
        Item craftingRemainingItem;

        public Properties() {
            // Only the stack size defaults here, while Minecraft also starts each item with
            // components such as rarity, lore, enchantments and repair cost.
            components.put(DataComponents.MAX_STACK_SIZE, 64);
        }

        public Properties food(FoodProperties food) {
            return component(DataComponents.FOOD, food);
        }

        public Properties stacksTo(int max) {
            return component(DataComponents.MAX_STACK_SIZE, max);
        }

        public Properties durability(int max) {
            component(DataComponents.MAX_DAMAGE, max);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        DataComponentMap buildComponents() {
            return new DataComponentMap(components);
        }
    }
}

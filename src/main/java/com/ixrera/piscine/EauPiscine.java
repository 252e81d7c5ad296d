/*
 * Registers pool water with NeoForge: a fluid type that behaves like water, a source fluid and a
 * flowing fluid, the liquid block placed in the world and its bucket. Both fluids build the same
 * property set through proprietes. That set refers back to the type, both fluids, the bucket and
 * the block through their registry holders, so the references only need to resolve when the
 * suppliers run at registration.
 */
package com.ixrera.piscine;

import com.ixrera.Jardin;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.pathfinder.PathType;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Eau de piscine : type de fluide, fluides source et coulant, bloc et seau. */
public final class EauPiscine {

    private EauPiscine() {}

    public static final DeferredRegister<FluidType> TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "moreblock_garden");
    public static final DeferredRegister<Fluid> FLUIDES =
            DeferredRegister.create(Registries.FLUID, "moreblock_garden");

    /**
     * Enables swimming, drowning, boating, hydration, fire extinguishing and water pathfinding
     * types. canConvertToSource lets new sources form, and fall damage is cancelled through a zero
     * fall distance modifier.
     */
    public static final DeferredHolder<FluidType, FluidType> TYPE = TYPES.register("eau_piscine", () ->
            new FluidType(FluidType.Properties.create()
                    .descriptionId("block.moreblock_garden.eau_piscine")
                    .fallDistanceModifier(0F)
                    .canExtinguish(true).canConvertToSource(true)
                    .supportsBoating(true).canHydrate(true)
                    .canSwim(true).canDrown(true).canPushEntity(true)
                    .pathType(PathType.WATER)
                    .adjacentPathType(PathType.WATER_BORDER)
                    .motionScale(0.014D)
                    .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
                    .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)
                    .sound(SoundActions.FLUID_VAPORIZE, SoundEvents.FIRE_EXTINGUISH))
    );

    public static final DeferredHolder<Fluid, FlowingFluid> SOURCE = FLUIDES.register("eau_piscine",
            () -> new BaseFlowingFluid.Source(proprietes()));
    public static final DeferredHolder<Fluid, FlowingFluid> COULANTE = FLUIDES.register("eau_piscine_coulante",
            () -> new BaseFlowingFluid.Flowing(proprietes()));

    /**
     * Copies every property of vanilla water, and the block holds the source fluid.
     */
    public static final DeferredBlock<LiquidBlock> BLOC = Jardin.BLOCS.registerBlock("eau_piscine",
            p -> new LiquidBlock(SOURCE.get(), p),
            BlockBehaviour.Properties.ofFullCopy(Blocks.WATER));

    /**
     * Stacks to one and leaves an empty bucket behind when used in a recipe.
     */
    public static final DeferredItem<BucketItem> SEAU = Jardin.OBJETS.registerItem("seau_eau_piscine",
            p -> new BucketItem(SOURCE.get(), p),
            new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1));

    /**
     * Builds a fresh Properties on each call. Flow looks 4 blocks ahead for a slope, loses one
     * level per block and ticks every 5 game ticks.
     */
    private static BaseFlowingFluid.Properties proprietes() {
        return new BaseFlowingFluid.Properties(TYPE, SOURCE, COULANTE)
                .bucket(SEAU)
                .block(BLOC)
                .slopeFindDistance(4)
                .levelDecreasePerBlock(1)
                .tickRate(5)
                .explosionResistance(100F);
    }
}

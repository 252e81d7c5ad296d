/*
 * Records which source fluid a furniture cell holds (none, vanilla water or pool water) and
 * converts between that value, fluid types, fluid states and buckets. ajuster decides from the six
 * neighbours whether a cell keeps, gains or loses its liquid. recevoir and puiser handle fluid
 * placement and buckets, and couler restarts the flow from a wet cell.
 */
package com.ixrera.block;

import com.ixrera.piscine.EauPiscine;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Liquide porté par une case de meuble, stocké dans la propriété {@link #PROPRIETE}.
 */
public enum Liquide implements StringRepresentable {
    AUCUN("aucun"),
    EAU("eau"),
    PISCINE("piscine");

    public static final EnumProperty<Liquide> PROPRIETE = EnumProperty.create("liquide", Liquide.class);

    private final String nom;

    Liquide(String nom) {
        this.nom = nom;
    }

    @Override
    public String getSerializedName() {
        return nom;
    }

    public static Liquide de(FluidState f) {
        // Only source states count, so a flowing state of either water maps to AUCUN here.
        if (!f.isSource()) {
            return AUCUN;
        }
        if (f.getType() == Fluids.WATER) {
            return EAU;
        }
        return f.getType() == EauPiscine.SOURCE.get() ? PISCINE : AUCUN;
    }

    public static Liquide de(Fluid f) {
        // Matches the fluid type only, so flowing water types give AUCUN; ajuster maps those back
        // through getSource.
        return f == Fluids.WATER ? EAU : (f == EauPiscine.SOURCE.get() ? PISCINE : AUCUN);
    }

    public FluidState etat() {
        return switch (this) {
            case EAU -> Fluids.WATER.getSource(false);
            case PISCINE -> EauPiscine.SOURCE.get().getSource(false);
            case AUCUN -> Fluids.EMPTY.defaultFluidState();
        };
    }

    public Fluid fluide() {
        return this == EAU ? Fluids.WATER : (this == PISCINE ? EauPiscine.SOURCE.get() : Fluids.EMPTY);
    }

    /** Relance l'écoulement depuis une case mouillée. */
    public static void couler(BlockState etat, LevelAccessor monde, BlockPos ou) {
        Liquide l = etat.getValue(PROPRIETE);
        if (l != AUCUN) {
            // Schedules a tick of the stored fluid at the cell so it spreads outward, after that
            // fluid's own delay.
            monde.scheduleTick(ou, l.fluide(), l.fluide().getTickDelay(monde));
        }
    }

    /** Réajuste le liquide de la case selon ses voisines. */
    public static BlockState assecher(BlockState etat, LevelAccessor monde, BlockPos ou) {
        return etat.setValue(PROPRIETE, ajuster(etat.getValue(PROPRIETE), monde, ou));
    }

    /**
     * Liquide à conserver selon les voisines qui ne sont pas elles-mêmes des cases.
     * Une case mouillée garde son liquide tant qu'une voisine porte de l'eau ; une
     * case sèche se remplit sous une source au-dessus ou entre deux sources latérales.
     */
    public static Liquide ajuster(Liquide actuel, LevelReader monde, BlockPos ou) {
        int cotes = 0;
        boolean dessus = false;
        boolean piscine = false;
        boolean mouille = false;
        for (Direction d : Direction.values()) {
            BlockState voisin = monde.getBlockState(ou.relative(d));
            // Neighbours with the liquide property, such as other cells, are skipped, so a group
            // of cells cannot keep each other wet.
            if (voisin.hasProperty(PROPRIETE)) {
                continue;
            }
            FluidState f = voisin.getFluidState();
            Liquide l = de(f.getType());
            // Flowing fluids are mapped to their source type so they still mark the cell as wet,
            // though only sources count toward filling it.
            if (l == AUCUN && f.getType() instanceof FlowingFluid ff) {
                l = de(ff.getSource());
            }
            if (l != AUCUN) {
                mouille = true;
                piscine |= l == PISCINE;
                if (f.isSource()) {
                    // A source below counts as wetness but never toward filling.
                    if (d == Direction.UP) {
                        dessus = true;
                    } else if (d != Direction.DOWN) {
                        cotes++;
                    }
                }
            }
        }
        // A wet cell keeps its current kind while any counted neighbour holds either water, even
        // flowing; it dries only when none does.
        if (actuel != AUCUN) {
            return mouille ? actuel : AUCUN;
        }
        // Example: a dry cell with water sources to the east and west gets cotes=2 and fills with
        // EAU; a single side source, or only a source below, leaves it dry.
        if (cotes < 2 && !dessus) {
            return AUCUN;
        }
        // Pool water wins when any counted neighbour carries it.
        return piscine ? PISCINE : EAU;
    }

    // ===== Eau vanille ou de piscine =====

    public static boolean peutRecevoir(BlockState etat, Fluid fluide) {
        return etat.getValue(PROPRIETE) == AUCUN && de(fluide) != AUCUN;
    }

    public static boolean recevoir(LevelAccessor monde, BlockPos ou, BlockState etat, FluidState f) {
        if (!peutRecevoir(etat, f.getType())) {
            return false;
        }
        if (!monde.isClientSide()) {
            // The client reports success without writing anything; only the server stores the
            // liquid and starts its flow.
            monde.setBlock(ou, etat.setValue(PROPRIETE, de(f.getType())), Block.UPDATE_ALL);
            monde.scheduleTick(ou, f.getType(), f.getType().getTickDelay(monde));
        }
        return true;
    }

    public static ItemStack puiser(LevelAccessor monde, BlockPos ou, BlockState etat) {
        Liquide l = etat.getValue(PROPRIETE);
        if (l == AUCUN) {
            return ItemStack.EMPTY;
        }
        monde.setBlock(ou, etat.setValue(PROPRIETE, AUCUN), Block.UPDATE_ALL);
        // Removing the liquid can leave the block unable to survive, in which case it is broken
        // with drops.
        if (!etat.canSurvive(monde, ou)) {
            monde.destroyBlock(ou, true);
        }
        // Anything other than EAU here is PISCINE, since AUCUN already returned earlier.
        return l == EAU ? new ItemStack(Items.WATER_BUCKET) : new ItemStack(EauPiscine.SEAU.get());
    }

    public static Optional<SoundEvent> sonPuiser() {
        return Optional.of(SoundEvents.BUCKET_FILL);
    }

    // ===== Immersion =====

    static boolean immerge(BlockGetter monde, BlockPos ou) {
        // True only for a water or pool source at that position; flowing water does not count.
        return de(monde.getFluidState(ou)) != AUCUN;
    }
}

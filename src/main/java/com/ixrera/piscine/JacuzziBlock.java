/*
 * Defines a hot tub block that joins with neighbouring tubs into one basin, switches bubbles
 * across that basin and heals players seated in it. Each horizontal side flag records whether a
 * tub sits on that side. getShape leaves the wall out on those sides, and updateShape keeps the
 * flags current. A click high on the rim flips the lit flag on all connected tubs through
 * basculer, while a lower click seats the player through SiegeEntity. While lit, each tub
 * reschedules its own tick every 40 game ticks to grant regeneration, and animateTick draws
 * bubbles and plays sound on the client.
 */
package com.ixrera.piscine;

import com.ixrera.Jardin;
import com.ixrera.entity.SiegeEntity;
import com.mojang.serialization.MapCodec;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Bac de jacuzzi : les bacs aboutes partagent les bulles quand allume, les baigneurs regenerent. */
public class JacuzziBlock extends Block {

    public static final MapCodec<JacuzziBlock> CODEC = simpleCodec(JacuzziBlock::new);

    public static final BooleanProperty NORD = BlockStateProperties.NORTH;
    public static final BooleanProperty EST = BlockStateProperties.EAST;
    public static final BooleanProperty SUD = BlockStateProperties.SOUTH;
    public static final BooleanProperty OUEST = BlockStateProperties.WEST;
    /**
     * The vanilla LIT property is reused as the bubbles flag.
     */
    public static final BooleanProperty BULLES = BlockStateProperties.LIT;

    /** Hauteur du rebord (en pixels) au-dessus de laquelle un clic allume/eteint sans monter dedans. */
    private static final double REBORD = 14.5;
    /** Hauteur de l'eau dans le bac, en pixels. */
    public static final float EAU = 13.0F;

    /** Fond de 2 pixels + 4 segments de murs : pas de mur du cote d'un bac voisin. */
    private static final VoxelShape FOND = Block.box(0, 0, 0, 16, 2, 16);
    /**
     * Indexed north, east, south, west, the same order getShape walks; each wall is 3 pixels thick
     * and full height.
     */
    private static final VoxelShape[] MURS = {
            Block.box(0, 0, 0, 16, 16, 3),     // nord
            Block.box(13, 0, 0, 16, 16, 16),   // est
            Block.box(0, 0, 13, 16, 16, 16),   // sud
            Block.box(0, 0, 0, 3, 16, 16)      // ouest
    };

    public JacuzziBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        registerDefaultState(stateDefinition.any()
                .setValue(NORD, false).setValue(EST, false)
                .setValue(SUD, false).setValue(OUEST, false)
                .setValue(BULLES, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.add(NORD, EST, SUD, OUEST, BULLES);
    }

    /**
     * Up and down fall to NORD, but callers only pass horizontal directions.
     */
    private static BooleanProperty cote(Direction d) {
        return switch (d) {
            case EAST -> EST;
            case SOUTH -> SUD;
            case WEST -> OUEST;
            default -> NORD;
        };
    }

    /**
     * A side is true exactly when the block beside it is a tub, whatever that tub's state.
     */
    private BlockState raccorder(BlockState etat, BlockGetter monde, BlockPos ou) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            etat = etat.setValue(cote(d),
                    monde.getBlockState(ou.relative(d)).getBlock() instanceof JacuzziBlock);
        }
        return etat;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        BlockState etat = raccorder(defaultBlockState(), contexte.getLevel(), contexte.getClickedPos());
        // Place a cote d'un bac allume : les bulles prennent aussitot.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockState v = contexte.getLevel().getBlockState(contexte.getClickedPos().relative(d));
            if (v.getBlock() instanceof JacuzziBlock && v.getValue(BULLES)) {
                etat = etat.setValue(BULLES, true);
            }
        }
        return etat;
    }

    @Override
    protected void onPlace(BlockState etat, Level monde, BlockPos ou, BlockState ancien, boolean deplace) {
        // Les bulles prises a la pose font aussi regenerer les baigneurs.
        if (etat.getValue(BULLES)) {
            // Starts the 40-tick regeneration cycle that tick keeps going.
            monde.scheduleTick(ou, this, 40);
        }
    }

    @Override
    protected BlockState updateShape(BlockState etat, Direction direction, BlockState voisin,
                                     LevelAccessor monde, BlockPos ou, BlockPos voisinPos) {
        // All four sides are recomputed from the world, not only the side that changed.
        return raccorder(etat, monde, ou);
    }

    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        // Example: a tub with a neighbour only to the east gets the floor plus the north, south
        // and west walls, and stays open toward the east.
        VoxelShape s = FOND;
        Direction[] cotes = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
        for (int i = 0; i < 4; i++) {
            if (!etat.getValue(cote(cotes[i]))) {
                s = Shapes.or(s, MURS[i]);
            }
        }
        return s;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou,
                                               Player joueur, BlockHitResult impact) {
        // Hit height inside the block, in pixels. A hit at 0.95 of the block gives 15.2, which is
        // at or above REBORD, so it toggles the bubbles. A hit on the 2-pixel floor gives 2 and
        // seats the player.
        double y = (impact.getLocation().y - ou.getY()) * 16;
        if (y >= REBORD) {
            // Only the server changes the world; the client just reports success.
            if (!monde.isClientSide()) {
                basculer(monde, ou, !etat.getValue(BULLES));
            }
            return InteractionResult.sidedSuccess(monde.isClientSide());
        }
        // Clic sur l'eau : on s'assoit dans le bac. Sinon (squat / monture), on laisse tomber.
        if (!joueur.isPassenger() && !joueur.isShiftKeyDown()) {
            if (!monde.isClientSide()) {
                // Seat point 6.5 pixels above the block bottom, at its horizontal centre.
                Vec3 place = Vec3.atBottomCenterOf(ou).add(0, 0.40625, 0);
                SiegeEntity.asseoir(monde, place, joueur.getYRot(), joueur, ou);
            }
            return InteractionResult.sidedSuccess(monde.isClientSide());
        }
        return InteractionResult.PASS;
    }

    /** Allume/eteint les bulles sur tout le bac connecte. */
    private static void basculer(Level monde, BlockPos depart, boolean allume) {
        // Breadth-first walk over horizontally adjacent tubs, starting from the clicked one.
        Set<BlockPos> vus = new HashSet<>();
        ArrayDeque<BlockPos> file = new ArrayDeque<>();
        file.add(depart);
        vus.add(depart);
        while (!file.isEmpty()) {
            BlockPos p = file.poll();
            BlockState etat = monde.getBlockState(p);
            // UPDATE_ALL notifies neighbours as well as clients, so the change reaches the whole
            // basin.
            monde.setBlock(p, etat.setValue(BULLES, allume), Block.UPDATE_ALL);
            // Turning on schedules a tick for each tub. Turning off schedules nothing, and each
            // pending tick ends its cycle when it finds the flag off.
            if (allume) {
                monde.scheduleTick(p, etat.getBlock(), 40);
            }
            for (Direction d : Direction.Plane.HORIZONTAL) {
                BlockPos v = p.relative(d);
                // At most 64 positions are ever visited, the start included, so a larger basin is
                // only partly switched.
                if (vus.size() < 64 && !vus.contains(v) && monde.getBlockState(v).getBlock() instanceof JacuzziBlock) {
                    vus.add(v);
                    file.add(v);
                }
            }
        }
        // One sound at the clicked tub, not one per tub.
        monde.playSound(null, depart,
                allume ? Jardin.SON_JACUZZI.get() : SoundEvents.BUBBLE_COLUMN_BUBBLE_POP,
                SoundSource.BLOCKS, 0.8F, 1F);
    }

    @Override
    protected void tick(BlockState etat, ServerLevel monde, BlockPos ou, RandomSource hasard) {
        // Returning without rescheduling is what ends the cycle once the bubbles are off.
        if (!etat.getValue(BULLES)) {
            return;
        }
        // Les baigneurs assis dedans se regenerent, a chaque bloc du systeme allume.
        for (SiegeEntity s : monde.getEntitiesOfClass(SiegeEntity.class, new AABB(ou),
                s -> ou.equals(s.ancrage()))) {
            for (Entity e : s.getPassengers()) {
                if (e instanceof Player j) {
                    j.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 0, true, true));
                }
            }
        }
        monde.scheduleTick(ou, this, 40);
    }

    @Override
    public void animateTick(BlockState etat, Level monde, BlockPos ou, RandomSource hasard) {
        if (!etat.getValue(BULLES)) {
            return;
        }
        // 0.8125 is 13/16 of a block, the EAU water height, where the bubbles pop.
        double y = ou.getY() + 0.8125F;
        for (int k = 0; k < 6; k++) {
            double x = ou.getX() + 0.2 + hasard.nextDouble() * 0.6;
            double z = ou.getZ() + 0.2 + hasard.nextDouble() * 0.6;
            // Six bubbles per call rise from 0.2 to 0.7 above the base, within the middle 0.6 of
            // the block.
            monde.addParticle(ParticleTypes.BUBBLE, x, ou.getY() + 0.2 + hasard.nextDouble() * 0.5, z,
                    0, 0.12, 0);
            monde.addParticle(ParticleTypes.BUBBLE_POP, x, y, z, 0, 0.02, 0);
        }
        // Roughly one call in four adds a wisp of steam just above the water.
        if (hasard.nextFloat() < 0.25F) {
            monde.addParticle(ParticleTypes.CLOUD,
                    ou.getX() + hasard.nextDouble(), y + 0.1, ou.getZ() + hasard.nextDouble(),
                    0, 0.015, 0);
        }
        // Roughly 8% of calls play a quiet bubbling sound with a pitch between 0.9 and 1.1.
        if (hasard.nextFloat() < 0.08F) {
            monde.playLocalSound(ou, Jardin.SON_JACUZZI.get(), SoundSource.BLOCKS,
                    0.35F, 0.9F + hasard.nextFloat() * 0.2F, false);
        }
    }
}

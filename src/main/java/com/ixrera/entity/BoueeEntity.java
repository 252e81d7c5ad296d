package com.ixrera.entity;

import com.ixrera.Gabarits;
import com.ixrera.Jardin;
import com.ixrera.piscine.EauPiscine;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

/** Bouee : elle flotte tant qu'elle a de l'eau sous elle, et
 *  echoue sur la terre ferme. */
public class BoueeEntity extends PieceEntity {

    /** Jusqu'ou elle se laisse remonter : juste sous la surface. */
    private static final double TIRANT = 0.12;

    public BoueeEntity(EntityType<? extends BoueeEntity> type, Level monde) {
        super(type, monde);
        this.blocksBuilding = true;
    }

    // ── pose ─────────────────────────────────────────────────────────

    public static BoueeEntity poser(Level monde, String piece, Vec3 ou, float lacet) {
        BoueeEntity b = new BoueeEntity(Jardin.BOUEE.get(), monde);
        b.piece(piece);
        b.moveTo(ou.x, ou.y, ou.z, lacet, 0f);
        return b;
    }

    // ── flottaison ───────────────────────────────────────────────────

    /** La surface de l'eau pres d'elle, cherchee sur quelques blocs,
     *  ou NaN s'il n'y en a pas. */
    private double surface() {
        // The probe starts 0.3 above the feet and takes at most three one-block steps: down while
        // in air, up while in fluid. It stops at the first water or pool-water block with no fluid
        // above it.
        BlockPos p = BlockPos.containing(getX(), getY() + 0.3, getZ());
        for (int k = 0; k < 3; k++) {
            FluidState f = level().getFluidState(p);
            FluidState dessus = level().getFluidState(p.above());
            if ((f.getType().isSame(Fluids.WATER) || f.getType().isSame(EauPiscine.SOURCE.get())) && dessus.isEmpty()) {
                // Returns that block's floor plus the fluid height in it. For example, water in
                // block 63 with air above gives 63 plus that height.
                return p.getY() + f.getHeight(level(), p);
            }
            // Dans l'air, on descend ; deja dans l'eau, on remonte.
            p = f.isEmpty() ? p.below() : p.above();
        }
        // NaN is returned when three steps find no surface. Callers must test it with isNaN, since
        // any comparison with NaN is false.
        return Double.NaN;
    }

    @Override
    public void tick() {
        super.tick();
        // Physics runs once, on the side that owns the motion: the steering player's client, or
        // the server when no player steers.
        if (isControlledByLocalInstance()
                || (!level().isClientSide() && getControllingPassenger() == null)) {
            flotter();
        }
        // This runs after the move, so block contacts use the new position.
        checkInsideBlocks();
    }

    /** Flotte : s'elever ou s'enfoncer selon le tirant d'eau, deriver
     *  lentement, et obeir a la poussee du passager. */
    private void flotter() {
        Vec3 v = getDeltaMovement();
        double s = surface();
        double vy = v.y;
        double vx = v.x;
        double vz = v.z;
        if (!Double.isNaN(s)) {
            // Ressort vertical amorti sur le tirant d'eau.
            vy += ((s - TIRANT) - getY()) * 0.12;
            vy *= 0.7;
            // Derive lente, propre a chaque bouee.
            double t = level().getGameTime() * 0.004 + getId() * 1.7;
            double a = Math.sin(t) * 2.4 + Math.sin(t * 0.37) * 1.3;
            vx = vx * 0.9 + Math.cos(a) * 0.0016;
            vz = vz * 0.9 + Math.sin(a) * 0.0016;
            // Le passager pousse dans la direction ou il regarde.
            if (getControllingPassenger() instanceof Player joueur) {
                Vec3 avant = Vec3.directionFromRotation(0, joueur.getYRot());
                // Forward input is clamped to ±1, so the push is at most 0.012 per tick.
                double pousse = Mth.clamp(joueur.zza, -1f, 1f) * 0.012;
                vx += avant.x * pousse;
                vz += avant.z * pousse;
                setYRot(Mth.rotLerp(0.08f, getYRot(), joueur.getYRot()));
            } else {
                setYRot(getYRot() + (float) Math.sin(t * 1.3) * 0.15f);
            }
        } else {
            // Hors de l'eau : elle tombe et freine.
            vy -= 0.04;
            vx *= 0.6;
            vz *= 0.6;
        }
        setDeltaMovement(vx, vy, vz);
        move(MoverType.SELF, getDeltaMovement());
        if (onGround()) {
            // Landing cancels vertical speed and halves horizontal speed.
            setDeltaMovement(getDeltaMovement().multiply(0.5, 0, 0.5));
        }
    }

    /** Roulis d'animation, deterministe par bouee : le client l'anime
     *  sans donnee de plus. */
    public float roulis(float partiel) {
        // The id offsets make neighbouring buoys sway out of step.
        float t = tickCount + partiel + getId() * 13;
        return Mth.sin(t * 0.09f) * 3.5f;
    }

    public float tangage(float partiel) {
        float t = tickCount + partiel + getId() * 7;
        return Mth.sin(t * 0.07f + 1.3f) * 2.5f;
    }

    // ── montee ───────────────────────────────────────────────────────

    @Override
    public InteractionResult interact(Player joueur, InteractionHand main) {
        if (joueur.isSecondaryUseActive()) return reprendre(joueur);
        if (!level().isClientSide() && getPassengers().isEmpty()) {
            joueur.startRiding(this);
        }
        return InteractionResult.sidedSuccess(level().isClientSide());
    }

    @Override
    protected boolean canAddPassenger(Entity passager) {
        // Only one rider at a time.
        return getPassengers().isEmpty();
    }

    /** Seul un joueur pilote la bouee. */
    @Nullable
    public LivingEntity getControllingPassenger() {
        return getFirstPassenger() instanceof Player joueur ? joueur : null;
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passager, EntityDimensions dims, float echelle) {
        return new Vec3(0, assise(), 0);
    }

    @Override
    public boolean shouldRiderSit() {
        Gabarits.Gabarit g = gabarit();
        // A buoy with no gabarit seats its rider.
        return g == null || !g.usage().equals("allonge");
    }

    @Override
    public boolean canBeCollidedWith() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return true;
    }

    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passager) {
        return position().add(0, 0.6, 0);
    }
}

package com.ixrera.entity;

import com.ixrera.Gabarits;
import com.ixrera.Jardin;
import com.ixrera.block.MeubleBlock;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Siege invisible sur lequel le joueur s'assoit ou s'allonge sur un
 *  meuble. */
public class SiegeEntity extends Entity {

    /** Le bloc du meuble qui porte le siege, s'il y en a un. */
    private static final EntityDataAccessor<Optional<BlockPos>> ANCRAGE =
            SynchedEntityData.defineId(SiegeEntity.class, EntityDataSerializers.OPTIONAL_BLOCK_POS);

    public SiegeEntity(EntityType<? extends SiegeEntity> type, Level monde) {
        super(type, monde);
        // The seat neither falls nor collides, so it stays exactly where it was placed.
        this.noPhysics = true;
        setNoGravity(true);
        setInvisible(true);
    }

    /** S'y installer, sauf si le joueur monte deja quelque chose ou
     *  qu'un siege occupe deja la place. */
    public static boolean asseoir(Level monde, Vec3 ou, float lacet, Player joueur) {
        return asseoir(monde, ou, lacet, joueur, null);
    }

    public static boolean asseoir(Level monde, Vec3 ou, float lacet, Player joueur, @Nullable BlockPos ancrage) {
        // A seat within 0.3 of the point counts as taken, which keeps seats from stacking.
        if (joueur.isPassenger()
                || !monde.getEntitiesOfClass(SiegeEntity.class, new AABB(ou, ou).inflate(0.3)).isEmpty()) {
            return false;
        }
        SiegeEntity siege = new SiegeEntity(Jardin.SIEGE.get(), monde);
        siege.moveTo(ou.x, ou.y, ou.z, lacet, 0f);
        // A null anchor is stored as empty.
        siege.entityData.set(ANCRAGE, Optional.ofNullable(ancrage));
        monde.addFreshEntity(siege);
        joueur.setYRot(lacet);
        joueur.setYHeadRot(lacet);
        // If mounting fails, the seat is left without a passenger and the next server tick
        // discards it.
        return joueur.startRiding(siege);
    }

    @Nullable
    public BlockPos ancrage() {
        return entityData.get(ANCRAGE).orElse(null);
    }

    @Nullable
    public Gabarits.Gabarit gabarit() {
        BlockPos a = ancrage();
        // If the anchor block is no longer furniture, this returns null and the rider sits.
        return a != null && level().getBlockState(a).getBlock() instanceof MeubleBlock m
                ? m.gabarit() : null;
    }

    /** Allonge sur un transat ou un hamac, assis partout ailleurs. */
    @Override
    public boolean shouldRiderSit() {
        Gabarits.Gabarit g = gabarit();
        // && binds tighter than ||, so the rider sits unless the usage is allonge or hamac.
        return g == null || !g.usage().equals("allonge") && !g.usage().equals("hamac");
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        BlockState dessous = level().getBlockState(BlockPos.containing(position().add(0, -0.05, 0)));
        BlockState ici = level().getBlockState(BlockPos.containing(position().add(0, 0.05, 0)));
        BlockPos a = ancrage();
        // Le siege disparait avec son meuble, ou s'il ne repose plus sur rien.
        boolean partie = a != null
                ? level().getBlockState(a).isAir()
                : dessous.isAir() && ici.isAir();
        // A seat with no rider is removed on its first server tick.
        if (getPassengers().isEmpty() || partie) {
            ejectPassengers();
            discard();
        }
    }

    @Override
    protected void positionRider(Entity passager, Entity.MoveFunction deplacer) {
        // The rider's own attachment offset is subtracted, so that point lands on the seat.
        deplacer.accept(passager, getX(), getY() - passager.getVehicleAttachmentPoint(this).y, getZ());
        limiter(passager);
    }

    /** Garde le regard dans les bornes quand le passager tourne. */
    @Override
    public void onPassengerTurned(Entity passager) {
        limiter(passager);
    }

    /** Au plus 95 degres d'ecart avec le siege : le corps suit le siege,
     *  le regard reste borne. */
    private void limiter(Entity passager) {
        passager.setYBodyRot(getYRot());
        float ecart = Mth.wrapDegrees(passager.getYRot() - getYRot());
        float borne = Mth.clamp(ecart, -95f, 95f);
        // yRotO moves by the same amount so interpolation doesn't sweep back. With the seat at 0
        // and the look at 120, the gap is clamped to 95 and both values shift by -25.
        passager.yRotO += borne - ecart;
        passager.setYRot(passager.getYRot() + borne - ecart);
        passager.setYHeadRot(passager.getYRot());
    }

    /** Sortie devant le siege ; pour le sauna, a un point donne par le
     *  meuble, a hauteur de la porte. */
    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passager) {
        Gabarits.Gabarit g = gabarit();
        if (g != null && g.usage().equals("sauna")) {
            BlockPos a = ancrage();
            // A non-null gabarit implies a furniture anchor, so a is set here.
            Direction face = level().getBlockState(a).getValue(MeubleBlock.FACE);
            Vec3 porte = Vec3.atBottomCenterOf(a.relative(face));
            Vec3 c = Vec3.atLowerCornerOf(a).add(
                    MeubleBlock.point(16, 0, -8, face));
            return new Vec3(c.x, porte.y + 0.01, c.z);
        }
        Vec3 devant = Vec3.directionFromRotation(0, getYRot()).scale(0.8);
        Vec3 sortie = position().add(devant.x, 0, devant.z);
        // This puts the feet just above the floor of the seat's block; for example, Y = 64.5 gives
        // 64.01.
        return new Vec3(sortie.x, Math.floor(getY() - 0.01) + 0.01, sortie.z);
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        return false; // jamais dans le fichier de la map
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder batisseur) {
        batisseur.define(ANCRAGE, Optional.empty());
    }

    /**
     * No NBT is needed, since shouldBeSaved is false.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}
}

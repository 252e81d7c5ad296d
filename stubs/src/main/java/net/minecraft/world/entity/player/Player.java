// Stand-in for Minecraft: a player — inventory, abilities, game mode reads, open menu, entity interaction, messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Holds an inventory, abilities and open menu, maps equipment slots to inventory slots, and each
 * server tick picks up nearby items and sets a crouching or standing pose.
 */
public abstract class Player extends LivingEntity {
    public static final Vec3 DEFAULT_VEHICLE_ATTACHMENT = new Vec3(0.0, 0.6, 0.0);

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    @Nullable public AbstractContainerMenu containerMenu;
    private int containerCounter;
    /** Stand-in: the messages shown to this player (displayClientMessage), oldest first. */
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
        setSpeed(abilities.getWalkingSpeed());
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public abstract boolean isSpectator();
    public abstract boolean isCreative();
    public boolean isLocalPlayer() { return false; }
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }
    @Override public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    /**
     * Always "Player"; Minecraft uses the profile name.
     */
    public Component getName() { return Component.literal("Player"); }

    /**
     * Every message is kept and actionBar is ignored; Minecraft's server player sends it to the
     * client.
     */
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }

    // ---- hands ----
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET -> inventory.armor.get(0);
            case LEGS -> inventory.armor.get(1);
            case CHEST -> inventory.armor.get(2);
            case HEAD -> inventory.armor.get(3);
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET -> inventory.armor.set(0, stack);
            case LEGS -> inventory.armor.set(1, stack);
            case CHEST -> inventory.armor.set(2, stack);
            case HEAD -> inventory.armor.set(3, stack);
            default -> { }
        }
    }

    /** Throws a stack from the eyes, forward; null when empty. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) { return drop(stack, throwRandomly, false); }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        // throwRandomly and retainOwnership are ignored: no random spread or thrower is set.
        if (stack.isEmpty()) return null;
        ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        e.setPickUpDelay(40);
        Vec3 look = getLookAngle().scale(0.3);
        e.setDeltaMovement(look.x, look.y + 0.1, look.z);
        if (!level().isClientSide()) level().addFreshEntity(e);
        return e;
    }

    // ---- menus ----
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        // Minecraft falls back to the inventory menu here, so containerMenu is never null there.
        containerMenu = null;
    }

    // ---- entities ----
    /** Posts PlayerInteractEvent.EntityInteract first (cancelled: its result), then entity.interact. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, entity));
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack stack = getItemInHand(hand);
        int count = stack.getCount();
        // If this passes, Minecraft then tries the held item's interaction with a living target;
        // this stub does not.
        InteractionResult r = entity.interact(this, hand);
        if (r.consumesAction() && hasInfiniteMaterials() && stack == getItemInHand(hand) && stack.getCount() < count)
            stack.setCount(count);
        return r;
    }

    @Override
    public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return DEFAULT_VEHICLE_ATTACHMENT; }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return switch (pose) {
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> EntityDimensions.scalable(0.6F, 0.6F).withEyeHeight(0.4F);
            case SLEEPING -> EntityDimensions.fixed(0.2F, 0.2F).withEyeHeight(0.2F);
            case CROUCHING -> EntityDimensions.scalable(0.6F, 1.5F).withEyeHeight(1.27F);
            case DYING -> EntityDimensions.fixed(0.2F, 0.2F).withEyeHeight(1.62F);
            default -> EntityDimensions.scalable(0.6F, 1.8F).withEyeHeight(1.62F);
        };
    }

    @Override
    public float getMaxHealth() { return 20.0F; }

    @Override
    public void tick() {
        noPhysics = isSpectator();
        if (isSpectator()) {
            abilities.flying = true;
            setOnGround(false);
        }
        super.tick();
        if (!isPassenger()) {
            yBodyRot = getYRot();
            yHeadRot = getYRot();
        }
        if (!level().isClientSide() && !isSpectator() && isAlive()) {
            for (ItemEntity e : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0)))
                e.playerTouch(this);
        }
        // Only crouch or stand; Minecraft also picks swimming, sleeping and other poses.
        Pose wanted = isShiftKeyDown() && !isPassenger() ? Pose.CROUCHING : Pose.STANDING;
        if (getPose() != wanted) setPose(wanted);
    }

    /** Flying players hang in the air; the others walk with gravity. */
    @Override
    public void travel(Vec3 input) {
        // Input is ignored: Minecraft steers with the flying speed and damps only vertical motion
        // by 0.6.
        if (abilities.flying) {
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.6));
            resetFallDistance();
            return;
        }
        super.travel(input);
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, net.minecraft.world.damagesource.DamageSource source) {
        if (abilities.mayfly) return false;
        return super.causeFallDamage(distance, multiplier, source);
    }

    @Override
    public boolean isInvulnerableTo(net.minecraft.world.damagesource.DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable && !"outOfWorld".equals(source.getMsgId());
    }
}

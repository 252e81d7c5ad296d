// Stand-in for Minecraft: a level: blocks by position, block entities, entities, scheduled ticks, times and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;
    public final RandomSource random;
    /** What was played here, "<sound id> x y z" (level events: "event:<type> x y z"). */
    public final List<String> sounds = new ArrayList<>();
    /** What was spawned here, "<particle id> x y z". */
    public final List<String> particles = new ArrayList<>();

    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private DamageSources damageSources;

    protected Level(boolean isClientSide, RandomSource random) {
        this.isClientSide = isClientSide;
        this.random = random;
    }

    @Override public boolean isClientSide() { return isClientSide; }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources();
        return damageSources;
    }

    public abstract net.minecraft.world.item.crafting.RecipeManager getRecipeManager();

    /** The block a position holds before anything is set there. */
    protected BlockState generated(BlockPos pos) { return Blocks.AIR.defaultBlockState(); }

    public boolean isInWorldBounds(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000;
    }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        BlockState s = blocks.get(pos);
        return s != null ? s : generated(pos);
    }

    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /** As the game: store, old state's onRemove, the block entity, onPlace, then clients, neighbours and shapes. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!isInWorldBounds(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (!isClientSide) {
            old.onRemove(this, pos, state, moved);
        } else if ((!old.is(state.getBlock()) || !state.hasBlockEntity()) && old.hasBlockEntity()) {
            removeBlockEntity(pos);
        }
        if (!getBlockState(pos).is(state.getBlock())) return false; // onRemove changed it again
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && (be.isRemoved() || !be.getType().isValid(state))) {
                blockEntities.remove(pos);
                be.setRemoved();
                be = null;
            }
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            } else {
                be.setBlockState(state);
            }
        }
        if (!isClientSide) state.onPlace(this, pos, old, moved);
        // The UPDATE_INVISIBLE flag is not checked here, unlike in the game, so a client-side
        // change carrying it still reaches sendBlockUpdated.
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            // The comparator output update (updateNeighbourForOutputSignal) that the game also
            // makes at this step is not made here.
            blockUpdated(pos, old.getBlock());
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int f = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            updateNeighbourShapes(pos, state, f, recursionLeft - 1);
        }
        return true;
    }

    /** Each neighbour's updateShape, its answer set back (or destroyed when it became air). */
    protected void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            BlockState ns = getBlockState(n);
            BlockState updated = ns.updateShape(d.getOpposite(), state, this, n, pos);
            Block.updateOrDestroy(ns, updated, this, n, flags, recursionLeft);
        }
    }

    /** The neighbours' neighborChanged. */
    @Override
    public void blockUpdated(BlockPos pos, Block block) { updateNeighborsAt(pos, block); }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : Direction.values()) neighborChanged(pos.relative(d), block, pos);
    }

    public void neighborChanged(BlockPos pos, Block block, BlockPos from) {
        if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, block, from, false);
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        FluidState f = getFluidState(pos);
        return setBlock(pos, f.createLegacyBlock(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    /** As the game: drops the block's loot if asked, and leaves air or the fluid the state held. */
    @Override
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        FluidState fluid = state.getFluidState();
        levelEvent(null, 2001, pos, 0);
        if (drop) {
            BlockEntity be = state.hasBlockEntity() ? getBlockEntity(pos) : null;
            Block.dropResources(state, this, pos, be, entity, net.minecraft.world.item.ItemStack.EMPTY);
        }
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    /**
     * Does nothing here; in the game the server level passes the change on so that clients see it,
     * and the client level marks the block for re-rendering.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // ---- block entities ----

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return null;
        BlockEntity be = blockEntities.get(pos);
        if (be != null && be.isRemoved()) {
            blockEntities.remove(pos);
            be = null;
        }
        if (be == null) {
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock eb) {
                be = eb.newBlockEntity(pos.immutable(), state);
                if (be != null) setBlockEntity(be);
            }
        }
        return be;
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** One tick of every block entity's ticker (EntityBlock.getTicker). */
    protected void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved() || blockEntities.get(be.getBlockPos()) != be) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (!be.getType().isValid(state)) continue;
            tickOne(be, state);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickOne(T be, BlockState state) {
        BlockEntityTicker<T> ticker = state.getTicker(this, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    // ---- scheduled ticks (kept by the server level) ----

    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {}
    /**
     * Both scheduleTick overloads ignore the request here, whereas the game queues the tick so the
     * block or fluid ticks after the delay.
     */
    @Override public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {}

    // ---- entities ----

    /** Adds the entity unless an EntityJoinLevelEvent listener cancels it. */
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) return false;
        EntityJoinLevelEvent ev = NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        if (ev.isCanceled()) return false;
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity e : entitiesList()) if (e.getId() == id) return e;
        return null;
    }

    protected List<Entity> entitiesList() { return entities; }

    public Iterable<Entity> getAllEntities() { return List.copyOf(entitiesList()); }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> l = new ArrayList<>();
        for (Entity e : entitiesList()) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) l.add(e);
        }
        return l;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        List<T> l = new ArrayList<>();
        for (Entity e : entitiesList()) {
            if (clazz.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box)) {
                T t = clazz.cast(e);
                if (filter.test(t)) l.add(t);
            }
        }
        return l;
    }

    @Override
    public List<? extends Player> players() {
        List<Player> l = new ArrayList<>();
        for (Entity e : entitiesList()) if (e instanceof Player p && !p.isRemoved()) l.add(p);
        return l;
    }

    /** Removes the entities that were removed. */
    protected void removeRemovedEntities() {
        for (Iterator<Entity> it = entities.iterator(); it.hasNext(); ) {
            if (it.next().isRemoved()) it.remove();
        }
    }

    // ---- time and weather ----

    @Override public abstract long getGameTime();
    @Override public abstract long getDayTime();
    public abstract float getRainLevel(float partialTick);
    public abstract float getThunderLevel(float partialTick);

    /**
     * Only the thunder level counts here; the game also requires a dimension with skylight and no
     * ceiling.
     */
    public boolean isThundering() { return getThunderLevel(1.0F) > 0.9F; }

    /** The game's sky darkening from the time of day, rain and thunder (0 bright to 11 dark). */
    public int getSkyDarken() {
        double frac = (getDayTime() / 24000.0 - 0.25);
        frac -= Math.floor(frac);
        double t = (frac * 2.0 + (0.5 - Math.cos(frac * Math.PI) / 2.0)) / 3.0;
        double rain = 1.0 - getRainLevel(1.0F) * 5.0F / 16.0;
        double thunder = 1.0 - getThunderLevel(1.0F) * 5.0F / 16.0;
        double light = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(t * Math.PI * 2.0)));
        return (int) ((1.0 - light * rain * thunder) * 11.0);
    }

    public boolean isDay() { return getSkyDarken() < 4; }

    // ---- sounds, particles, events (kept as strings) ----

    @Override
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Entity entity, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(entity instanceof Player p ? p : null, pos, sound, source, volume, pitch);
    }

    /**
     * Plays nothing: only the sound id and position are appended to sounds, and source, volume and
     * pitch are ignored, whereas the game sends the sound to nearby players.
     */
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        sounds.add(sound.getLocation() + " " + x + " " + y + " " + z);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source,
                          float volume, float pitch) {
        playSound(player, x, y, z, sound.value(), source, volume, pitch);
    }

    public void playSound(@Nullable Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {
        // Nothing is played locally; the call is only recorded in sounds, like any other sound.
        sounds.add(sound.getLocation() + " " + x + " " + y + " " + z);
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch, distanceDelay);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Only the particle id and position are recorded; the velocity is ignored and no particle
        // exists.
        particles.add(BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()) + " " + x + " " + y + " " + z);
    }

    public void addParticle(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        addParticle(particle, x, y, z, dx, dy, dz);
    }

    @Override
    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
        // The event's data and player are ignored and nothing reaches clients, unlike in the game;
        // only the type and position are recorded, prefixed "event:".
        sounds.add("event:" + type + " " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }

    /** The blocks set in a level (the generated ones are not there). */
    protected static Map<BlockPos, BlockState> placedBlocks(Level level) { return level.blocks; }
}

// Stand-in for Minecraft: the server's flat overworld and its tick (times, weather, scheduled ticks, entities, block entities).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.ticks.LevelTicks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public List<BlockPos> blockEntityPositions() { return List.copyOf(blockEntities.keySet()); }

    /** Called with the position on each sendBlockUpdated (the client level listens here). */
    public final List<Consumer<BlockPos>> blockUpdateListeners = new ArrayList<>();

    private final LevelTicks<Block> blockTicks = new LevelTicks<>();
    private final LevelTicks<Fluid> fluidTicks = new LevelTicks<>();
    private long gameTime;
    private long dayTime;
    private boolean raining, thundering;
    private int clearWeatherTime, rainTime, thunderTime;
    private float rainLevel, oRainLevel, thunderLevel, oThunderLevel;

    public ServerLevel(MinecraftServer server) {
        // The fixed seed makes the level's randomness repeat on every run, unlike the game's
        // level, whose random is unseeded.
        super(false, RandomSource.create(0L));
        this.server = server;
    }

    /** The flat world: bedrock at -64, dirt at -63 and -62, a grass block at -61, air above. */
    @Override
    protected BlockState generated(BlockPos pos) {
        int y = pos.getY();
        if (y == -64) return Blocks.BEDROCK.defaultBlockState();
        if (y == -63 || y == -62) return Blocks.DIRT.defaultBlockState();
        if (y == -61) return Blocks.GRASS_BLOCK.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    /** One server tick: weather, times, due scheduled ticks, entities, block entities. */
    public void tick(BooleanSupplier hasTimeLeft) {
        advanceWeatherCycle();
        gameTime++;
        if (server.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        blockTicks.tick(gameTime, (pos, block) -> {
            BlockState s = getBlockState(pos);
            if (s.is(block)) s.tick(this, pos, random);
        });
        fluidTicks.tick(gameTime, (pos, fluid) -> {
            FluidState f = getFluidState(pos);
            if (f.is(fluid)) f.tick(this, pos);
        });
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved() || e.getVehicle() != null) continue;
            tickEntity(e, false);
        }
        tickBlockEntities();
        removeRemovedEntities();
    }

    private void tickEntity(Entity e, boolean passenger) {
        if (e instanceof Player p) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
        if (passenger) e.rideTick(); else e.tick();
        if (e instanceof Player p) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        for (Entity q : List.copyOf(e.getPassengers())) {
            if (!q.isRemoved() && q.getVehicle() == e) tickEntity(q, true);
        }
    }

    /**
     * Here weather only moves the rain and thunder levels by 0.01 a tick toward the flags. The
     * timers from setWeatherParameters are never counted down, so raining and thundering never
     * flip by themselves as they do in the game.
     */
    private void advanceWeatherCycle() {
        oThunderLevel = thunderLevel;
        thunderLevel = Math.max(0.0F, Math.min(1.0F, thunderLevel + (thundering ? 0.01F : -0.01F)));
        oRainLevel = rainLevel;
        rainLevel = Math.max(0.0F, Math.min(1.0F, rainLevel + (raining ? 0.01F : -0.01F)));
    }

    @Override public long getGameTime() { return gameTime; }
    @Override public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = weatherTime;
        this.thunderTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    @Override public float getRainLevel(float partialTick) { return oRainLevel + (rainLevel - oRainLevel) * partialTick; }
    @Override public float getThunderLevel(float partialTick) {
        return (oThunderLevel + (thunderLevel - oThunderLevel) * partialTick) * getRainLevel(partialTick);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) { blockTicks.schedule(block, pos, gameTime + delay); }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) { fluidTicks.schedule(fluid, pos, gameTime + delay); }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        for (Consumer<BlockPos> l : List.copyOf(blockUpdateListeners)) l.accept(pos);
    }

    /** Kept as one "<particle id> x y z" line per call. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        // Nothing is sent: the line is recorded and every live player is counted, where the game
        // counts only players near enough to receive the particles.
        particles.add(BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()) + " " + x + " " + y + " " + z);
        return players().size();
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> l = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) l.add(p);
        return l;
    }

    @Nullable
    public Entity getEntity(UUID id) {
        for (Entity e : entities) if (id.equals(e.getUUID())) return e;
        return null;
    }
}

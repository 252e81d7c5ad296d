// Stand-in for Minecraft: the client's level; it reads the integrated server's blocks but holds its own block entities
// and entities (the local player, a copy of each other server entity).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel server;
    /** For each client block entity, the server one it was loaded from. */
    private final Map<BlockPos, BlockEntity> sources = new HashMap<>();
    /** For each client entity, the server one it copies. */
    private final Map<Entity, Entity> entitySources = new HashMap<>();

    public ClientLevel(ServerLevel server) {
        super(true, RandomSource.create(1L));
        this.server = server;
        server.blockUpdateListeners.add(this::serverBlockUpdated);
    }

    @Override public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }

    /** The client does not change blocks: the server's state wins. */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) { return false; }

    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    @Override public long getGameTime() { return server.getGameTime(); }
    @Override public long getDayTime() { return server.getDayTime(); }
    @Override public float getRainLevel(float partialTick) { return server.getRainLevel(partialTick); }
    @Override public float getThunderLevel(float partialTick) { return server.getThunderLevel(partialTick); }

    // ---- block entities: the client's own, loaded from the server's ----

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        pos = pos.immutable();
        BlockEntity be = blockEntities.get(pos);
        if (be != null && !valid(pos, be)) {
            drop(pos);
            be = null;
        }
        if (be == null) {
            BlockState state = getBlockState(pos);
            if (!(state.getBlock() instanceof EntityBlock eb)) return null;
            BlockEntity source = server.getBlockEntity(pos);
            be = eb.newBlockEntity(pos, state);
            if (be == null) return null;
            be.setLevel(this);
            blockEntities.put(pos, be);
            sources.put(pos, source);
            if (source != null) be.loadWithComponents(source.getUpdateTag(registryAccess()), registryAccess());
            be.onLoad();
        }
        return be;
    }

    /** Still the same server block entity, still a block it is valid for (its state follows the server's). */
    private boolean valid(BlockPos pos, BlockEntity be) {
        BlockState state = getBlockState(pos);
        if (be.isRemoved() || !be.getType().isValid(state)) return false;
        BlockEntity source = sources.get(pos);
        if (source != null && (source.isRemoved() || server.getBlockEntity(pos) != source)) return false;
        be.setBlockState(state);
        return true;
    }

    private void drop(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        sources.remove(pos);
        if (be != null) be.setRemoved();
    }

    @Override public void removeBlockEntity(BlockPos pos) { drop(pos); }

    /** The server sent a block update: the client block entity there is reloaded with onDataPacket, or dropped. */
    private void serverBlockUpdated(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        if (be == null) return;
        if (!valid(pos, be)) {
            drop(pos);
            return;
        }
        BlockEntity source = sources.get(pos);
        if (source == null) return;
        Packet<?> packet = source.getUpdatePacket();
        if (packet instanceof ClientboundBlockEntityDataPacket p) be.onDataPacket(p, registryAccess());
    }

    /** The client entities, then the client block entities' tickers; each server block entity has its client copy, as
     *  a loaded chunk gives it. */
    public void tickClient() {
        tickEntities();
        for (BlockPos pos : server.blockEntityPositions()) getBlockEntity(pos);
        for (BlockPos pos : new ArrayList<>(blockEntities.keySet())) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && !valid(pos, be)) drop(pos);
        }
        tickBlockEntities();
    }

    public Collection<BlockEntity> blockEntities() { return List.copyOf(blockEntities.values()); }

    /** Each block within 16 of the position gets its animateTick (the flat world's own blocks have none). */
    public void animateTick(int x, int y, int z) {
        List<Map.Entry<BlockPos, BlockState>> proches = new ArrayList<>();
        for (Map.Entry<BlockPos, BlockState> e : placedBlocks(server).entrySet()) {
            BlockPos p = e.getKey();
            if (Math.abs(p.getX() - x) <= 16 && Math.abs(p.getY() - y) <= 16 && Math.abs(p.getZ() - z) <= 16
                    && !e.getValue().isAir()) proches.add(e);
        }
        for (Map.Entry<BlockPos, BlockState> e : proches) e.getValue().getBlock().animateTick(e.getValue(), this, e.getKey(), random);
    }

    // ---- entities: the local player and the client's copies of the server's ----

    /** The local player: it stands in for its server player, whose state it takes itself. */
    public void addEntity(LocalPlayer player) {
        entities.add(player);
        entitySources.put(player, player.serverPlayer());
    }

    /** Each server entity gets its copy, made through its type with the same id and UUID, as the game's packets give
     *  it; each copy ticks as a client entity, then takes the server's state; vehicles follow by id; a copy goes
     *  with its server entity. */
    private void tickEntities() {
        for (Entity s : server.getAllEntities()) {
            if (s.isRemoved() || entitySources.containsValue(s)) continue;
            Entity c = s.getType().create(this);
            if (c == null) continue;
            c.setId(s.getId());
            c.setUUID(s.getUUID());
            c.syncFrom(s);
            c.setOldPosAndRot();
            entities.add(c);
            entitySources.put(c, s);
        }
        for (Entity c : List.copyOf(entities)) {
            if (c instanceof LocalPlayer) continue;
            if (c.isPassenger()) c.rideTick();
            else c.tick();
            Entity s = entitySources.get(c);
            if (s != null && !s.isRemoved()) c.syncFrom(s);
        }
        for (Entity c : entities) {
            Entity s = entitySources.get(c), v = s == null ? null : s.getVehicle();
            Entity mine = v == null ? null : getEntity(v.getId());
            if (s != null && c.getVehicle() != mine) {
                c.removeVehicle();
                if (mine != null) c.startRiding(mine, true);
            }
        }
        for (Entity c : List.copyOf(entities)) {
            Entity s = entitySources.get(c);
            if (c.isRemoved() || s != null && s.isRemoved()) {
                entities.remove(c);
                entitySources.remove(c);
                if (!c.isRemoved()) c.discard();
            }
        }
    }

    @Override
    public boolean addFreshEntity(Entity e) {
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.EntityJoinLevelEvent(e, this)).isCanceled()) return false;
        entities.add(e);
        return true;
    }

    public Iterable<Entity> entitiesForRendering() { return entitiesList(); }
}

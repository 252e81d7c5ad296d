// Stand-in for Minecraft: the client's level; it reads the integrated server's level but holds its own block entities.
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
    private final List<Entity> ownEntities = new ArrayList<>();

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

    /** The client block entities' tickers; each server block entity has its client copy, as a loaded chunk gives it. */
    public void tickClient() {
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

    // ---- entities: the server's, with each mirrored server player replaced by its local player ----

    @Override
    protected List<Entity> entitiesList() {
        List<Entity> l = new ArrayList<>(ownEntities);
        for (Entity e : server.getAllEntities()) {
            boolean mirrored = false;
            for (Entity o : ownEntities) if (o instanceof LocalPlayer lp && lp.serverPlayer() == e) mirrored = true;
            if (!mirrored) l.add(e);
        }
        return l;
    }

    /** A client-side entity (the local player). */
    public void addEntity(Entity e) { if (!ownEntities.contains(e)) ownEntities.add(e); }

    @Override
    public boolean addFreshEntity(Entity e) {
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.EntityJoinLevelEvent(e, this)).isCanceled()) return false;
        addEntity(e);
        return true;
    }

    public Iterable<Entity> entitiesForRendering() { return entitiesList(); }
}

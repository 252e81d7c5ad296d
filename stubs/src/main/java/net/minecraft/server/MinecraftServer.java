// Stand-in for Minecraft: the server (one overworld, the players, game rules, recipes, data reload, ticks).
package net.minecraft.server;

import java.util.function.BooleanSupplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

public abstract class MinecraftServer {
    private static RegistryAccess.Frozen builtIn;

    protected final LevelSettings settings;
    private final GameRules gameRules;
    private final RegistryAccess.Frozen registryAccess = builtInRegistryAccess();
    private final RecipeManager recipeManager = new RecipeManager(registryAccess);
    protected ServerLevel overworld;
    protected PlayerList playerList;
    private int tickCount;
    private boolean running;

    protected MinecraftServer(LevelSettings settings) {
        this.settings = settings;
        this.gameRules = settings.gameRules();
    }

    /** Stand-in: the registry access over the game's built-in registries (all the registries there are). */
    public static synchronized RegistryAccess.Frozen builtInRegistryAccess() {
        if (builtIn == null) {
            Bootstrap.bootStrap();
            builtIn = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        }
        return builtIn;
    }

    /** Creates the level and the player list, reads the data, and runs. */
    public void startServer() {
        this.overworld = new ServerLevel(this);
        this.playerList = new PlayerList(this);
        reloadNow();
        this.running = true;
    }

    private void reloadNow() {
        ResourceManager data = ResourceManager.ofClasspath("data");
        TagLoader.loadItemTags(data);
        recipeManager.reloadNow(data);
        LootTable.loadAll(data);
        // Listeners reload at once on the calling thread, from classpath data, with an empty
        // condition context; the game reloads them from data packs in staged, asynchronous steps.
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(registryAccess));
        for (PreparableReloadListener l : event.getListeners()) {
            if (l instanceof SimpleJsonResourceReloadListener s) s.setContext(ICondition.IContext.EMPTY);
            l.reloadNow(data);
        }
    }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public GameRules getGameRules() { return gameRules; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public RegistryAccess.Frozen registryAccess() { return registryAccess; }

    public GameType getDefaultGameType() { return settings.gameType(); }

    public Difficulty getDifficulty() { return settings.difficulty(); }

    /** Runs the task on the server thread: here, at once. */
    public void execute(Runnable task) { task.run(); }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        // Only the overworld ticks, and no server tick events are posted; NeoForge's server posts
        // them around each tick.
        overworld.tick(hasTimeLeft);
    }

    public void stopServer() {
        if (!running) return;
        running = false;
        // Only the stopped event is posted; the game also posts a stopping event first and saves
        // the worlds.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}

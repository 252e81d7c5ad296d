// Stand-in for Minecraft: creates or opens a world (no saves: always a fresh flat world) on a new integrated server.
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;

public class WorldOpenFlows {
    private final Minecraft minecraft;

    public WorldOpenFlows(Minecraft minecraft, Object levelSource) {
        this.minecraft = minecraft;
    }

    public void createFreshLevel(String levelName, LevelSettings settings, WorldOptions options,
            Function<RegistryAccess, WorldDimensions> dimensions, Screen parent) {
        dimensions.apply(MinecraftServer.builtInRegistryAccess());
        start(levelName, settings);
    }

    /**
     * Minecraft loads the named save here, but this stub ignores onFail and starts a fresh
     * survival world on normal difficulty.
     */
    public void openWorld(String levelName, Runnable onFail) {
        start(levelName, new LevelSettings(levelName, GameType.SURVIVAL, false, Difficulty.NORMAL, true,
                new GameRules(), WorldDataConfiguration.DEFAULT));
    }

    private void start(String levelName, LevelSettings settings) {
        IntegratedServer server = new IntegratedServer(minecraft, levelName, settings);
        server.startServer();
        minecraft.joinIntegratedServer(server);
    }
}

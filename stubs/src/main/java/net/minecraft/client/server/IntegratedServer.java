// Stand-in for Minecraft: the client's own server.
package net.minecraft.client.server;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.LevelSettings;

public class IntegratedServer extends MinecraftServer {
    private final Minecraft minecraft;
    private final String levelName;

    public IntegratedServer(Minecraft minecraft, String levelName, LevelSettings settings) {
        super(settings);
        this.minecraft = minecraft;
        this.levelName = levelName;
    }
}

// Stand-in for Minecraft: the game options the mod touches.
package net.minecraft.client;

public class Options {
    public boolean pauseOnLostFocus = true;
}

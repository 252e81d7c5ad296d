// Stand-in for Minecraft: the loading overlay; there is none once the client has started.
package net.minecraft.client.gui.screens;

public abstract class Overlay {
}

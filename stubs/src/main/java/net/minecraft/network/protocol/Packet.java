// Stand-in for Minecraft: a packet for a listener (there is no network: the stand-in hands packets over directly).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}

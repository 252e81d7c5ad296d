// Stand-in for Minecraft: the receiver of packets.
package net.minecraft.network;

public interface PacketListener {
}

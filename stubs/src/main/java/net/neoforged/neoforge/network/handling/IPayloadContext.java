// Stand-in for NeoForge: what a payload handler knows (the player who sent it).
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}

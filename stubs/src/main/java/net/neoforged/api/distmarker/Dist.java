// Stand-in for NeoForge: the physical side (this game is a client).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}

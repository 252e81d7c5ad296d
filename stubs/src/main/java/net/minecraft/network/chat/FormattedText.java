// Stand-in for Minecraft: a text that can be read as a string.
package net.minecraft.network.chat;

public interface FormattedText {
    FormattedText EMPTY = () -> "";

    String getString();
}

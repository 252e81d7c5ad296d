// Stand-in for Minecraft: a heap ByteBuf with the game's helpers (starts with a copy of the given buffer's readable bytes).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(UnpooledByteBufAllocator.DEFAULT, Math.max(256, source.readableBytes()), Integer.MAX_VALUE);
        writeBytes(source, source.readerIndex(), source.readableBytes());
    }

    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }

    public FriendlyByteBuf writeUtf(String s, int max) {
        ByteBufCodecs.writeUtf(this, s, max);
        return this;
    }

    public String readUtf() { return readUtf(32767); }

    public String readUtf(int max) { return ByteBufCodecs.readUtf(this, max); }
}

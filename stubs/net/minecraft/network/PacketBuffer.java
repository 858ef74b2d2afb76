/* Stand-in for Minecraft 1.12.2's PacketBuffer: the bytes of a packet. */
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class PacketBuffer {
    public final ByteBuf buf;

    public PacketBuffer(ByteBuf buf) { this.buf = buf; }
}

/* Stand-in for Forge's FMLProxyPacket: a custom packet on a named channel. */
package net.minecraftforge.fml.common.network.internal;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.PacketBuffer;

public class FMLProxyPacket {
    private final PacketBuffer payload;
    private final String channel;

    public FMLProxyPacket(PacketBuffer payload, String channel) { this.payload = payload; this.channel = channel; }

    public String channel() { return channel; }
    public ByteBuf payload() { return payload.buf; }
}

/* Stand-in for Minecraft 1.12.2's NetHandlerPlayClient: the client's connection to a server. The
 * custom packets that the client sends go to the server's handler; those that the server sends
 * reach the Forge channel of the same name. */
package net.minecraft.client.network;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraftforge.fml.common.network.FMLEventChannel;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class NetHandlerPlayClient {
    private final Consumer<FMLProxyPacket> server;
    private final UUID self;
    private final NetworkPlayerInfo selfInfo = new NetworkPlayerInfo();

    public NetHandlerPlayClient(UUID self, Consumer<FMLProxyPacket> server) { this.self = self; this.server = server; }

    /** getPlayerInfo: only the local player is known. */
    public NetworkPlayerInfo func_175102_a(UUID id) { return self.equals(id) ? selfInfo : null; }

    public void sendToServer(FMLProxyPacket p) { server.accept(p); }

    /** handleCustomPayload */
    public void receive(FMLProxyPacket p) {
        FMLEventChannel ch = NetworkRegistry.INSTANCE.channel(p.channel());
        if (ch != null) ch.fire(p);
    }
}

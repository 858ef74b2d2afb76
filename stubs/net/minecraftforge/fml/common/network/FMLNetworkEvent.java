/* Stand-in for Forge's FMLNetworkEvent: a custom packet from the server, and leaving a server. */
package net.minecraftforge.fml.common.network;

import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLNetworkEvent extends Event {
    public static class ClientCustomPacketEvent extends FMLNetworkEvent {
        private final FMLProxyPacket packet;

        public ClientCustomPacketEvent(FMLProxyPacket packet) { this.packet = packet; }

        public FMLProxyPacket getPacket() { return packet; }
    }

    public static class ClientDisconnectionFromServerEvent extends FMLNetworkEvent {}
}

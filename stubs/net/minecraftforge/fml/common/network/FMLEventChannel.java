/* Stand-in for Forge's FMLEventChannel: a named channel whose incoming packets are posted, as
 * ClientCustomPacketEvent, to the channel's own listeners only. */
package net.minecraftforge.fml.common.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLEventChannel {
    private final EventBus bus = new EventBus();

    public void register(Object o) { bus.register(o); }

    public void sendToServer(FMLProxyPacket p) {
        NetHandlerPlayClient c = Minecraft.func_71410_x().func_147114_u();
        if (c != null) c.sendToServer(p);
    }

    /** A packet from the server on this channel. */
    public void fire(FMLProxyPacket p) { bus.post(new FMLNetworkEvent.ClientCustomPacketEvent(p)); }
}

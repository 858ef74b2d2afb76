/* Stand-in for Forge's NetworkRegistry: the channels by name. */
package net.minecraftforge.fml.common.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, FMLEventChannel> channels = new ConcurrentHashMap<>();

    public FMLEventChannel newEventDrivenChannel(String name) {
        FMLEventChannel ch = new FMLEventChannel();
        // Reusing a name silently replaces the old channel here, whereas Forge throws for a name
        // already registered.
        channels.put(name, ch);
        return ch;
    }

    public FMLEventChannel channel(String name) { return channels.get(name); }
}

/* Stand-in for Minecraft 1.12.2's NetworkPlayerInfo: a player on the server's list. */
package net.minecraft.client.network;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.util.ResourceLocation;

public class NetworkPlayerInfo {
    /** getLocationSkin: no skins are downloaded, so the default one. */
    public ResourceLocation func_178837_g() { return DefaultPlayerSkin.func_177335_a(); }
}

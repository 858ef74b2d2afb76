/* Stand-in for Minecraft 1.12.2's WorldClient: the world the client has joined. */
package net.minecraft.client.multiplayer;

public class WorldClient {
}

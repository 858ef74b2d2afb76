/* Stand-in for Minecraft 1.12.2's ResourceLocation. */
package net.minecraft.util;

public class ResourceLocation {
    public ResourceLocation(String path) {}
}

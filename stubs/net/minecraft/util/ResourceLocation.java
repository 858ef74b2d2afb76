/* Stand-in for Minecraft 1.12.2's ResourceLocation. */
package net.minecraft.util;

public class ResourceLocation {
    public final String path;

    public ResourceLocation(String path) { this.path = path; }
}

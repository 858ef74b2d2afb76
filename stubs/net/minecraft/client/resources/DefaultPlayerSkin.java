/* Stand-in for Minecraft 1.12.2's DefaultPlayerSkin. */
package net.minecraft.client.resources;

import net.minecraft.util.ResourceLocation;

/**
 * Always gives the Steve skin location.
 */
public class DefaultPlayerSkin {
    private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/steve.png");

    public static ResourceLocation func_177335_a() { return STEVE; }
}

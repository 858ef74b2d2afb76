/* Stand-in for Minecraft 1.12.2's TextureManager: there are no textures to bind. */
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    public void func_110577_a(ResourceLocation r) {}
}

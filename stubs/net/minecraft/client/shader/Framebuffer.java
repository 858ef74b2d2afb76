/* Stand-in for Minecraft 1.12.2's Framebuffer: the last frame drawn. */
package net.minecraft.client.shader;

import java.awt.image.BufferedImage;

public class Framebuffer {
    public volatile BufferedImage image;
}

/* Stand-in for Minecraft 1.12.2's Gui: fills and gradients drawn with Java2D into the frame that
 * GlStateManager.g holds. */
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;

import net.minecraft.client.renderer.GlStateManager;

public class Gui {
    /** drawRect: an ARGB rectangle; the corners may come in any order. */
    public static void func_73734_a(int l, int t, int r, int b, int c) {
        GlStateManager.g.setColor(new Color(c, true));
        GlStateManager.g.fillRect(Math.min(l, r), Math.min(t, b), Math.abs(r - l), Math.abs(b - t));
    }

    /** drawGradientRect: top colour c1 to bottom colour c2. */
    protected void func_73733_a(int l, int t, int r, int b, int c1, int c2) {
        GlStateManager.g.setPaint(new GradientPaint(0, t, new Color(c1, true), 0, b, new Color(c2, true)));
        GlStateManager.g.fillRect(l, t, r - l, b - t);
    }

    /** Draws part of the bound texture; the stand-in has no textures, so a blank skin-coloured square. */
    public static void func_152125_a(int x, int y, float u, float v, int uw, int vh, int w, int h, float tw, float th) {
        func_73734_a(x, y, x + w, y + h, 0xFFB08A6C);
    }
}

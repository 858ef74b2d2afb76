/* Stand-in for LWJGL 2's GL11: only the scissor test, which clips the Java2D frame. The box
 * is in framebuffer pixels with y from the bottom, as in OpenGL. */
package org.lwjgl.opengl;

import java.awt.geom.AffineTransform;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;

public class GL11 {
    public static final int GL_SCISSOR_TEST = 3089;

    private static boolean scissor;
    private static int[] box;

    public static void glEnable(int cap) { if (cap == GL_SCISSOR_TEST) { scissor = true; clip(); } }
    public static void glDisable(int cap) { if (cap == GL_SCISSOR_TEST) { scissor = false; GlStateManager.g.setClip(null); } }
    public static void glScissor(int x, int y, int w, int h) { box = new int[] {x, y, w, h}; clip(); }

    private static void clip() {
        if (!scissor || box == null) return;
        AffineTransform t = GlStateManager.g.getTransform();
        GlStateManager.g.setTransform(new AffineTransform());
        GlStateManager.g.setClip(box[0], Minecraft.func_71410_x().field_71440_d - box[1] - box[3], box[2], box[3]);
        GlStateManager.g.setTransform(t);
    }
}

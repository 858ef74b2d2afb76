/* Stand-in for Minecraft 1.12.2's GlStateManager: the matrix calls act on the Java2D transform of
 * the frame being drawn; the other GL state calls have nothing to do without OpenGL. */
package net.minecraft.client.renderer;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class GlStateManager {
    /** The frame being drawn, set by Minecraft for each frame. */
    public static Graphics2D g;
    private static final Deque<AffineTransform> stack = new ArrayDeque<>();

    public static void func_179094_E() { stack.push(g.getTransform()); }
    public static void func_179121_F() { g.setTransform(stack.pop()); }
    public static void func_179109_b(float x, float y, float z) { g.translate(x, y); }
    public static void func_179152_a(float x, float y, float z) { g.scale(x, y); }
    public static void func_179126_j() {}
    public static void func_179097_i() {}
    public static void func_179147_l() {}
    public static void func_179131_c(float r, float g, float b, float a) {}
}

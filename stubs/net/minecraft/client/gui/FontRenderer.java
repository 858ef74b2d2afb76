/* Stand-in for Minecraft 1.12.2's FontRenderer: an AWT font (DejaVu Sans, with Cyrillic and the
 * symbols the mod draws) about 8 GUI px tall. Each string drawn in a frame is kept in frameText
 * with its place in GUI coordinates, so what a frame shows can be read as well as seen. */
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;

public class FontRenderer {
    public static class Text {
        public final String text; public final float x, y;
        Text(String text, float x, float y) { this.text = text; this.x = x; this.y = y; }
    }
    public final List<Text> frameText = new ArrayList<>();
    private final Font font = new Font("DejaVu Sans", Font.PLAIN, 1).deriveFont(8f);
    private final FontRenderContext frc = new FontRenderContext(null, true, true);

    /** drawStringWithShadow: returns the x just past the text. */
    public int func_175063_a(String s, float x, float y, int c) {
        if ((c & 0xFC000000) == 0) c |= 0xFF000000;
        draw(s, x + 1, y + 1, (c & 0xFCFCFC) >> 2 | c & 0xFF000000);
        draw(s, x, y, c);
        Point2D p = GlStateManager.g.getTransform().transform(new Point2D.Float(x, y), null);
        frameText.add(new Text(s, (float) p.getX() / ScaledResolution.SCALE, (float) p.getY() / ScaledResolution.SCALE));
        return (int) x + func_78256_a(s) + 1;
    }

    private void draw(String s, float x, float y, int c) {
        GlStateManager.g.setFont(font);
        GlStateManager.g.setColor(new Color(c, true));
        GlStateManager.g.drawString(s, x, y + 7);
    }

    /** getStringWidth */
    public int func_78256_a(String s) {
        return s == null || s.isEmpty() ? 0 : (int) Math.ceil(font.getStringBounds(s, frc).getWidth());
    }

    /** trimStringToWidth: the longest prefix that fits in w. */
    public String func_78269_a(String s, int w) {
        int n = s.length();
        while (n > 0 && func_78256_a(s.substring(0, n)) > w) n--;
        return s.substring(0, n);
    }

    /** listFormattedStringToWidth: word wrap to lines no wider than w. */
    public List<String> func_78271_c(String s, int w) {
        List<String> lines = new ArrayList<>();
        for (String para : s.split("\n")) {
            String line = "";
            for (String word : para.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && func_78256_a(next) > w) { lines.add(line); line = word; }
                else line = next;
            }
            lines.add(line);
        }
        return lines;
    }
}

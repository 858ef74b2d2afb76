/* Stand-in for Minecraft 1.12.2's GuiButton: a plain Java2D button. */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.init.SoundEvents;

/**
 * Draws a flat bordered box with the label centred, and never checks field_146125_m, which
 * Minecraft's button tests before drawing anything.
 */
public class GuiButton extends Gui {
    public int field_146127_k, field_146128_h, field_146129_i, field_146120_f, field_146121_g;
    public String field_146126_j;
    public boolean field_146125_m = true;
    protected boolean field_146123_n;

    public GuiButton(int id, int x, int y, int w, int h, String label) {
        field_146127_k = id; field_146128_h = x; field_146129_i = y;
        field_146120_f = w; field_146121_g = h; field_146126_j = label;
    }

    /** drawButton */
    public void func_191745_a(Minecraft mc, int mx, int my, float pt) {
        field_146123_n = func_146116_c(mc, mx, my);
        int x = field_146128_h, y = field_146129_i, r = x + field_146120_f, b = y + field_146121_g;
        func_73734_a(x, y, r, b, 0xFF000000);
        func_73734_a(x + 1, y + 1, r - 1, b - 1, field_146123_n ? 0xFF7E88BF : 0xFF6F6F6F);
        mc.field_71466_p.func_175063_a(field_146126_j,
                x + (field_146120_f - mc.field_71466_p.func_78256_a(field_146126_j)) / 2f,
                y + (field_146121_g - 8) / 2f, 0xE0E0E0);
    }

    /** mousePressed: under the mouse. */
    public boolean func_146116_c(Minecraft mc, int mx, int my) {
        // Minecraft also requires the button to be enabled and visible; this stub tests only the
        // position.
        return mx >= field_146128_h && my >= field_146129_i
                && mx < field_146128_h + field_146120_f && my < field_146129_i + field_146121_g;
    }

    /** playPressSound */
    public void func_146113_a(SoundHandler sh) {
        sh.func_147682_a(PositionedSoundRecord.func_184371_a(SoundEvents.field_187909_gi, 1.0f));
    }
}

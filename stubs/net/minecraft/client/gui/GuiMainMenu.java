/* Stand-in for Minecraft 1.12.2's main menu: the screen shown when there is no world. */
package net.minecraft.client.gui;

public class GuiMainMenu extends GuiScreen {
    @Override public void func_73863_a(int mx, int my, float pt) {
        func_73733_a(0, 0, field_146294_l, field_146295_m, 0xFF20304A, 0xFF0A0F18);
        String t = "Minecraft 1.12.2 (stand-in)";
        field_146289_q.func_175063_a(t, (field_146294_l - field_146289_q.func_78256_a(t)) / 2f, 60, 0xFFFFFF);
    }
}

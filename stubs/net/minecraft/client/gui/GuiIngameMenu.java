/* Stand-in for Minecraft 1.12.2's in-game (Esc) menu: "Back to Game" (id 4), then Options (id 0)
 * and Disconnect (id 1) below it in a column. */
package net.minecraft.client.gui;

public class GuiIngameMenu extends GuiScreen {
    @Override public void func_73866_w_() {
        int x = field_146294_l / 2 - 100, y = field_146295_m / 4 + 8;
        buttonList.add(new GuiButton(4, x, y, 200, 20, "Back to Game"));
        buttonList.add(new GuiButton(0, x, y + 24, 200, 20, "Options..."));
        buttonList.add(new GuiButton(1, x, y + 48, 200, 20, "Disconnect"));
    }

    @Override protected void func_146284_a(GuiButton b) {
        if (b.field_146127_k == 4) field_146297_k.func_147108_a(null);
        if (b.field_146127_k == 1) field_146297_k.leave();
    }

    @Override public void func_73863_a(int mx, int my, float pt) {
        func_73733_a(0, 0, field_146294_l, field_146295_m, 0xC0101010, 0xD0101010);
        String t = "Game menu";
        field_146289_q.func_175063_a(t, (field_146294_l - field_146289_q.func_78256_a(t)) / 2f, 40, 0xFFFFFF);
        super.func_73863_a(mx, my, pt);
    }
}

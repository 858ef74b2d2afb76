/* Stand-in for Minecraft 1.12.2's RenderItem: there is no item art, so each item is a blank 16x16
 * placeholder. */
package net.minecraft.client.renderer;

import net.minecraft.client.gui.Gui;
import net.minecraft.item.ItemStack;

public class RenderItem {
    public void func_180450_b(ItemStack st, int x, int y) {
        Gui.func_73734_a(x, y, x + 16, y + 16, 0xFF55595F);
        Gui.func_73734_a(x + 1, y + 1, x + 15, y + 15, 0xFF8B9098);
    }
}

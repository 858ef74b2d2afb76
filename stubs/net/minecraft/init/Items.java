/* Stand-in for Minecraft 1.12.2's Items: those the mod names. */
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    public static final Item field_151074_bl = new Item("gold_nugget");
    public static final Item field_151144_bL = new Item("skull");
    public static final Item field_151166_bC = new Item("emerald");
    public static final Item field_151099_bA = new Item("written_book");
}

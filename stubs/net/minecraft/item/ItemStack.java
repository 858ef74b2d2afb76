/* Stand-in for Minecraft 1.12.2's ItemStack. */
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemStack {
    public final Item item; public final int count, meta;

    public ItemStack(Item item, int count, int meta) { this.item = item; this.count = count; this.meta = meta; }
    public ItemStack(Item item) { this(item, 1, 0); }
    public ItemStack(Block block) { this(block.item); }
}

/* Stand-in for Minecraft 1.12.2's ItemStack. */
package net.minecraft.item;

import net.minecraft.block.Block;

/**
 * Keeps none of its arguments.
 */
public class ItemStack {
    public ItemStack(Item item, int count, int meta) {}
    public ItemStack(Item item) {}
    public ItemStack(Block block) { this(block.item); }
}

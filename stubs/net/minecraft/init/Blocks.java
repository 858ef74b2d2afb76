/* Stand-in for Minecraft 1.12.2's Blocks: those the mod names. */
package net.minecraft.init;

import net.minecraft.block.Block;

public class Blocks {
    public static final Block field_150486_ae = new Block("chest");
    public static final Block field_150477_bB = new Block("ender_chest");
}

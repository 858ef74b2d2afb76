/* Stand-in for Minecraft 1.12.2's ScaledResolution: the stand-in game runs at GUI scale 2. */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    public static final int SCALE = 2;

    public ScaledResolution(Minecraft mc) {}

    public int func_78325_e() { return SCALE; }
}

/* Stand-in for LWJGL 2's Mouse: holds the event that Minecraft hands to the screen, in GUI
 * coordinates (button -1 for a wheel event). */
package org.lwjgl.input;

public class Mouse {
    public static int x, y, button = -1, wheel;

    public static int getEventDWheel() { return wheel; }
}

/* Stand-in for LWJGL 2's Keyboard: only the key code of Escape, which the screens test for. */
package org.lwjgl.input;

public class Keyboard {
    public static final int KEY_ESCAPE = 1;
}

/* Stand-in for Minecraft 1.12.2's ScreenShotHelper: writes the last frame as a PNG. */
package net.minecraft.util;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.client.shader.Framebuffer;

import org.apache.logging.log4j.LogManager;

public class ScreenShotHelper {
    /** saveScreenshot: gameDir/screenshots/name. */
    public static void func_148259_a(File gameDir, String name, int w, int h, Framebuffer fb) {
        // Writes fb.image at its own size; w and h are ignored.
        File f = new File(new File(gameDir, "screenshots"), name);
        try {
            f.getParentFile().mkdirs();
            ImageIO.write(fb.image, "png", f);
            LogManager.getLogger("Screenshot").info("Saved screenshot as " + name);
        } catch (IOException | RuntimeException e) {
            LogManager.getLogger("Screenshot").warn("Couldn't save screenshot " + name + ": " + e);
        }
    }
}

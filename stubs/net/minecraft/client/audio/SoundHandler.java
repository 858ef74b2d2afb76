/* Stand-in for Minecraft 1.12.2's SoundHandler: there is no audio device, so each sound played is
 * written to the log with its pitch. */
package net.minecraft.client.audio;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SoundHandler {
    private static final Logger LOG = LogManager.getLogger("Sound");

    public void func_147682_a(PositionedSoundRecord s) {
        LOG.info(String.format("sound %s pitch %.2f", s.sound.name, s.pitch));
    }
}

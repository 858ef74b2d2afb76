/* Stand-in for Minecraft 1.12.2's PositionedSoundRecord: a sound and its pitch. */
package net.minecraft.client.audio;

import net.minecraft.util.SoundEvent;

public class PositionedSoundRecord {
    public final SoundEvent sound; public final float pitch;

    private PositionedSoundRecord(SoundEvent sound, float pitch) { this.sound = sound; this.pitch = pitch; }

    /** getMasterRecord: a sound heard everywhere at full volume. */
    public static PositionedSoundRecord func_184371_a(SoundEvent sound, float pitch) {
        return new PositionedSoundRecord(sound, pitch);
    }
}

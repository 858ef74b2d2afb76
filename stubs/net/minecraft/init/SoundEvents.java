/* Stand-in for Minecraft 1.12.2's SoundEvents: those the mod plays. */
package net.minecraft.init;

import net.minecraft.util.SoundEvent;

/**
 * Plain named sounds, not in any sound registry.
 */
public class SoundEvents {
    public static final SoundEvent field_187909_gi = new SoundEvent("ui.button.click");
    public static final SoundEvent field_187685_dH = new SoundEvent("block.note.hat");
    public static final SoundEvent field_187802_ec = new SoundEvent("ui.toast.challenge_complete");
    public static final SoundEvent field_187604_bf = new SoundEvent("entity.experience_orb.pickup");
}

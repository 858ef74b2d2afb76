/* Stand-in for Minecraft 1.12.2's EntityPlayer. */
package net.minecraft.entity.player;

import java.util.UUID;

public class EntityPlayer {
    private final UUID id;

    public EntityPlayer(UUID id) { this.id = id; }

    /** getUniqueID */
    public UUID func_110124_au() { return id; }
}

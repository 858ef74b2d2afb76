/* Stand-in for Minecraft 1.12.2's Item: only the items that the stand-in registers (Items and
 * Blocks) can be found by name. */
package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;

public class Item {
    private static final Map<String, Item> REGISTRY = new HashMap<>();

    public Item(String name) { REGISTRY.put("minecraft:" + name, this); }

    /** getByNameOrId: null for a name no item is registered under. */
    public static Item func_111206_d(String id) { return REGISTRY.get(id.contains(":") ? id : "minecraft:" + id); }
}

/* Stand-in for Forge's FMLInitializationEvent: the loader's init stage. */
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}

/* Stand-in for Minecraft 1.12.2's client entry point, doing the host's part: it makes the client,
 * loads the cabinet mod the way Forge does, and runs the game loop. Options:
 *   --server FILE  join a multiplayer world on the stand-in server that serves FILE
 *   --quests FILE  then load the stand-in quest mod's client file from FILE
 * With neither, the main menu is shown and there is no world. */
package net.minecraft.client.main;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import com.feed_the_beast.ftbquests.client.ClientQuestFile;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;

import server.CabinetServer;

public class Main {
    public static void main(String[] args) throws Exception {
        if (System.getProperty("org.apache.logging.log4j.level") == null)
            System.setProperty("org.apache.logging.log4j.level", "INFO");
        List<String> a = Arrays.asList(args);
        Minecraft mc = new Minecraft(new File("run"));
        loadMod("pritaria.cabinet.WpCabinetMod");
        int s = a.indexOf("--server"), q = a.indexOf("--quests");
        if (s >= 0) {
            CabinetServer server = new CabinetServer(new File(a.get(s + 1)));
            server.join(mc);
            server.console(System.in);
            if (q >= 0) ClientQuestFile.load(new File(a.get(q + 1)));
        }
        mc.run();
    }

    /** As Forge does: a new instance of the @Mod class, then its @Mod.EventHandler methods. */
    public static void loadMod(String className) throws Exception {
        Class<?> c = Class.forName(className);
        if (!c.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(className + " is no @Mod");
        Object mod = c.getDeclaredConstructor().newInstance();
        for (Method m : c.getMethods())
            if (m.isAnnotationPresent(Mod.EventHandler.class)) m.invoke(mod, new FMLInitializationEvent());
    }
}

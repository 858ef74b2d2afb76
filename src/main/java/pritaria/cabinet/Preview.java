/*
 * Drives an offline tour of the cabinet screen and saves a screenshot at each stage. start opens a
 * GuiCabinet on tab 0 and takes the last received roll as a template. tick must then be called
 * every client tick; every 40 ticks it captures the current state and sets up the next one. onSend
 * answers case requests locally by replaying that roll template.
 */
package pritaria.cabinet;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.util.ScreenShotHelper;

/** Preview automation (-Dwpcab.preview=path.txt): walks the UI and screenshots each
 *  stage (incl. ESC-menu button + quests panel). */
class Preview {
    static String freeze; // null | "0.82" | "1"
    static JsonObject roll;
    private static int ticks, step;
    private static GuiCabinet gui;

    static void onSend(JsonObject msg) {
        String t = msg.has("t") ? msg.get("t").getAsString() : "";
        // Only case requests get an answer, and only once a roll template exists; every other
        // outgoing message is dropped.
        if ("case".equals(t) && roll != null) {
            // Re-parsing the template makes a fresh copy, so stamping req never changes the shared
            // roll.
            JsonObject r = new JsonParser().parse(roll.toString()).getAsJsonObject();
            r.addProperty("req", msg.get("req").getAsString());
            WpCabinetMod.handle(r.toString());
        }
    }

    static void start() {
        if (WpCabinetMod.lastRoll != null) roll = WpCabinetMod.lastRoll;
        gui = new GuiCabinet(null, 0);
        Minecraft.func_71410_x().func_147108_a(gui);
        ticks = 0;
        step = 0;
    }

    private static void shot(String name) {
        Minecraft mc = Minecraft.func_71410_x();
        ScreenShotHelper.func_148259_a(mc.field_71412_D, "wpcab_" + name + ".png",
                mc.field_71443_c, mc.field_71440_d, mc.func_147110_a());
        WpCabinetMod.LOG.info("preview screenshot " + name);
    }

    static void tick() {
        Minecraft mc = Minecraft.func_71410_x();
        ticks++;
        // Because ticks resets to 0, each step fires on the 40th tick after the previous one.
        if (ticks < 40) return;
        ticks = 0;
        // The post-increment means that after case 7 step is 8, which matches no case, so later
        // ticks do nothing.
        switch (step++) {
            case 0:
                shot("1_profile");
                gui.setTab(1);
                gui.setSelItem("oxygen_kit");
                gui.armConfirm("buy:oxygen_kit");
                break;
            case 1:
                shot("2_shop");
                gui.setTab(2);
                gui.setSelCase("armor");
                break;
            case 2: {
                shot("3_cases");
                gui.setSelCase("privilege");
                freeze = "0.82";
                // The fake roll below carries the same req id, pv1, that setWait receives.
                gui.setWait("pv1");
                // Without a roll in the file there is nothing to spin; the case tab stays waiting.
                if (roll == null) break;
                JsonObject r = new JsonParser().parse(roll.toString()).getAsJsonObject();
                r.addProperty("req", "pv1");
                WpCabinetMod.handle(r.toString());
                break;
            }
            case 3:
                shot("4_case_roll");
                freeze = "1";
                break;
            case 4:
                shot("5_case_result");
                freeze = null;
                gui.setTab(3);
                break;
            case 5:
                shot("6_quests");
                mc.func_147108_a(new GuiIngameMenu());
                break;
            case 6:
                // This runs one step after switching to GuiIngameMenu, so the menu, including the
                // button that onInitGui adds, is on screen. The 0_ prefix makes this shot sort
                // first although it is taken last.
                shot("0_escmenu");
                break;
            case 7:
                // exit only when requested
                if (System.getProperty("wpcab.exit") != null) mc.func_71400_g();
                break;
        }
    }
}

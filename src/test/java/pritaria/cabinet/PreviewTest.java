package pritaria.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.io.File;

import net.minecraft.client.gui.GuiIngameMenu;

import org.junit.Test;

public class PreviewTest {
    @Test public void tourSavesEveryStageAndAnswersOnlyCaseRequests() throws Exception {
        Game.mc.leave();
        File dir = new File(Game.mc.field_71412_D, "screenshots");
        String[] stages = {"0_escmenu", "1_profile", "2_shop", "3_cases", "4_case_roll", "5_case_result", "6_quests"};
        for (String s : stages) new File(dir, "wpcab_" + s + ".png").delete();
        System.setProperty("wpcab.preview", "run/cabinet.txt");
        try {
            Game.ticks(61 + 8 * 40);
            for (String s : stages) assertTrue(s, new File(dir, "wpcab_" + s + ".png").isFile());
            assertTrue(Game.mc.field_71462_r instanceof GuiIngameMenu);
            assertEquals("Steve_RU", WpCabinetMod.profile.get("nick").getAsString());
            JsonObject res = WpCabinetMod.lastRes;
            WpCabinetMod.send("buy", "id", "oxygen_kit", "price", "350", "req", "b1");
            assertSame(res, WpCabinetMod.lastRes);
            WpCabinetMod.send("case", "id", "armor", "price", "600", "req", "c1");
            assertEquals("c1", WpCabinetMod.lastRoll.get("req").getAsString());
            assertEquals("privilege", WpCabinetMod.lastRoll.get("case").getAsString());
            assertFalse(Preview.roll.has("req"));
        } finally {
            System.clearProperty("wpcab.preview");
            WpCabinetMod.preview = false;
            Quests.previewData = null;
        }
    }
}

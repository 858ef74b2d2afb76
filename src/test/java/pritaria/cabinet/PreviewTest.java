/*
 * Runs the mod's preview tour, which the wpcab.preview property starts once no server is joined.
 * Ticking loads the named data file, walks through the screens and saves one screenshot per stage.
 * The test then checks that the preview answers case requests with its stored roll but ignores
 * purchases. Finally it checks that a data file without a roll line still reaches the last stage.
 */
package pritaria.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiIngameMenu;

import org.junit.Test;

public class PreviewTest {
    @Test public void tourSavesEveryStageAnswersOnlyCaseRequestsAndRunsWithoutARoll() throws Exception {
        Game.mc.leave();
        File dir = new File(Game.mc.field_71412_D, "screenshots");
        String[] stages = {"0_escmenu", "1_profile", "2_shop", "3_cases", "4_case_roll", "5_case_result", "6_quests"};
        // Old screenshots are deleted so that their existence proves this run saved them.
        for (String s : stages) new File(dir, "wpcab_" + s + ".png").delete();
        System.setProperty("wpcab.preview", "run/cabinet.txt");
        try {
            // 61 + 8 × 40 = 381 ticks, the budget given for the whole tour.
            Game.ticks(61 + 8 * 40);
            for (String s : stages) assertTrue(s, new File(dir, "wpcab_" + s + ".png").isFile());
            assertTrue(Game.mc.field_71462_r instanceof GuiIngameMenu);
            assertEquals("Steve_RU", WpCabinetMod.profile.get("nick").getAsString());
            JsonObject res = WpCabinetMod.lastRes;
            WpCabinetMod.send("buy", "id", "oxygen_kit", "price", "350", "req", "b1");
            // A buy produces no new result object.
            assertSame(res, WpCabinetMod.lastRes);
            WpCabinetMod.send("case", "id", "armor", "price", "600", "req", "c1");
            // The case reply carries the request id that was sent, but the case of the stored roll
            // rather than the one asked for.
            assertEquals("c1", WpCabinetMod.lastRoll.get("req").getAsString());
            assertEquals("privilege", WpCabinetMod.lastRoll.get("case").getAsString());
            // Preview.roll itself is left without req.
            assertFalse(Preview.roll.has("req"));
            Preview.roll = null;
            File noRoll = File.createTempFile("noroll", ".txt");
            noRoll.deleteOnExit();
            // Writes the data again minus every line that holds a roll message.
            Files.write(noRoll.toPath(), Files.readAllLines(new File("run/cabinet.txt").toPath()).stream()
                    .filter(l -> !l.contains("\"t\":\"roll\"")).collect(Collectors.toList()));
            new File(dir, "wpcab_6_quests.png").delete();
            // Resetting the flag and leaving lets the tour start again from the new file.
            WpCabinetMod.preview = false;
            Game.mc.leave();
            System.setProperty("wpcab.preview", noRoll.getPath());
            Game.ticks(1 + 7 * 40);
            assertTrue(new File(dir, "wpcab_6_quests.png").isFile());
        } finally {
            System.clearProperty("wpcab.preview");
            WpCabinetMod.preview = false;
            Quests.previewData = null;
        }
    }
}

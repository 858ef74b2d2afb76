/*
 * Drives GuiCabinet end to end through the headless client in Game. Most tests join CabinetServer
 * with the shipped data, open the cabinet on a tab, then click drawn text, turn the wheel and run
 * ticks. They check the strings of the last frame and count lines in the log that Game keeps.
 * Request counts depend on Game.join clearing the log, so each count sees only that test's lines.
 * WpCabinetMod, GuiCabinet and the client are static and shared by every test, so the locale test
 * restores the default locale in a finally block.
 */
package pritaria.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiMainMenu;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

import server.CabinetServer;

public class CabinetTest {
    /**
     * Parses with Gson and fails on anything but a JSON object, so callers pass only object
     * literals.
     */
    private static JsonObject json(String s) { return new JsonParser().parse(s).getAsJsonObject(); }

    @Test public void theCabinetLoadsOrSaysTheServerIsSilentAndRetries() throws Exception {
        Game.open(0);
        assertTrue(Game.shows("Steve_RU"));
        // An empty file gives CabinetServer nothing to answer with, so the cabinet's first request
        // gets no reply.
        File empty = File.createTempFile("noserver", ".txt");
        empty.deleteOnExit();
        Game.join(empty.getPath());
        // Opened directly rather than through Game.open, which would load the shipped data and
        // skip the loading state.
        Game.mc.func_147108_a(new GuiCabinet(null, 0));
        Game.ticks(2);
        assertTrue(Game.shows("Загрузка"));
        // Only three ticks pass before the check, so the silent-server notice must come from
        // elapsed real time, which this 4.1 s sleep has to exceed.
        Thread.sleep(4100);
        Game.ticks(1);
        assertTrue(Game.shows("Сервер не отвечает"));
        assertTrue(Game.shows("Кабинет работает только на сервере PritaRia"));
        Game.click("Повторить");
        // Two gets are expected: the one sent on opening and the one sent by the retry; join
        // cleared the log, so earlier tests add nothing.
        assertEquals(2, Game.count("<- {\"t\":\"get\"}"));
        assertTrue(Game.shows("Загрузка"));
    }

    @Test public void profileShowsTheStatsAndClaimsWhatIsPending() throws Exception {
        Game.open(0);
        // Each string is also the assertion message, so a failure names the text that was missing.
        for (String s : new String[] {"VIP", "до ", "осталось ", "1 850 монет", "3 д 1 ч", "47 из 240 мин", "×1.5",
                "До следующей награды: +25 монет", "Ежедневный бонус (+100):", "через 13 мин игры", "Ожидают выдачи: 3"})
            assertTrue(s, Game.shows(s));
        Locale was = Locale.getDefault();
        try {
            // German groups digits with dots and uses a decimal comma, so these locales would show
            // up any number, multiplier or date formatted with the default locale.
            for (Locale l : new Locale[] {Locale.GERMANY, new Locale("ar", "SA")}) {
                Locale.setDefault(l);
                Game.ticks(1);
                assertTrue(l.toString(), Game.shows("1 850 монет") && Game.shows("×1.5"));
                // The pattern demands ASCII digits and the dd.MM HH:mm shape in every locale.
                assertTrue(Game.text("до ").text.matches("до [0-9]{2}\\.[0-9]{2} [0-9]{2}:[0-9]{2}"));
            }
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests in a
            // foreign locale.
            Locale.setDefault(was);
        }
        GuiCabinet g = (GuiCabinet) Game.mc.field_71462_r;
        // With a request pending under id "a", clicking Забрать must send nothing, which the zero
        // count checks.
        g.setWait("a");
        Game.ticks(1);
        Game.click("Забрать");
        assertEquals(0, Game.count("<- {\"t\":\"claim\""));
        g.setWait(null);
        Game.ticks(1);
        Game.click("Забрать");
        // The three pending items from the profile are reported as issued, and the pending line
        // disappears.
        assertTrue(Game.shows("Выдано предметов: 3"));
        assertFalse(Game.shows("Ожидают выдачи"));
        // Parsing the catalog's text gives a tree that can be edited on its own. Its privilege
        // case (index 1 of cases) gets 24 rewards, Награда 10 to Награда 33, and the result goes
        // back through handle as a server message would.
        JsonObject catalog = json(WpCabinetMod.catalog.toString());
        JsonArray rewards = new JsonArray();
        for (int k = 10; k < 34; k++) rewards.add(json("{\"title\":\"Награда " + k + "\",\"rarity\":\"rare\",\"chance\":4}"));
        catalog.getAsJsonArray("cases").get(1).getAsJsonObject().add("rewards", rewards);
        WpCabinetMod.handle(catalog.toString());
        // Six wheel notches down (-120 each, with button -1 as Game.mc.mouse expects) at a point
        // over the content, before the case entry is clicked.
        for (int k = 0; k < 6; k++) Game.mc.mouse(300, 200, -1, -120);
        Game.ticks(1);
        Game.click("Кейс привилегий");
        assertTrue(Game.shows("VIP и PREMIUM"));
        // The first added reward is drawn, so the case view reads its rewards from the catalog
        // just handled.
        assertTrue(Game.shows("Награда 10"));
    }

    @Test public void shopFiltersScrollsAndBuysWithTwoClicks() throws Exception {
        Game.open(1);
        Game.click("Ресурсы");
        assertTrue(Game.shows("Алмазы ×8"));
        assertFalse(Game.shows("Элитры"));
        Game.click("Все");
        // With no filter the item list needs two pages.
        assertTrue(Game.shows("колесо мыши: 1/2"));
        Game.mc.mouse(300, 200, -1, -120);
        Game.ticks(1);
        assertTrue(Game.shows("колесо мыши: 2/2"));
        assertTrue(Game.shows("Бирка"));
        // Scrolls back to page 1 so that Элитры is on screen for the next click.
        Game.mc.mouse(300, 200, -1, 120);
        Game.ticks(1);
        Game.click("Элитры");
        // The shortfall is price minus balance: with 1 850 coins, being 7 150 short means the
        // elytra cost 9 000.
        assertTrue(Game.shows("Не хватает 7 150"));
        Game.click("Кислородный");
        // The first click only arms the purchase and turns the button into the confirm prompt; the
        // second click sends it.
        Game.click("Купить за 350");
        assertTrue(Game.shows("Точно? Нажми ещё раз"));
        Game.click("Точно?");
        assertTrue(Game.shows("Куплено: Кислородный набор"));
        // The balance after the server's reply is 1 850 - 350 = 1 500.
        assertTrue(Game.shows("1 500 монет"));
    }

    @Test public void caseSpinsAndLandsOnTheServersReward() throws Exception {
        Game.open(2);
        Game.click("Кейс брони");
        Game.click("Открыть за 600");
        Game.click("Точно?");
        assertTrue(Game.shows("Крутим..."));
        // Five ticks into the spin, at least one tick sound has been logged.
        Game.ticks(5);
        assertTrue(Game.count("sound block.note.hat") > 0);
        // Esc during the spin skips to the result; the screen stays the cabinet rather than
        // closing.
        Game.mc.key((char) 27, Keyboard.KEY_ESCAPE);
        Game.ticks(1);
        assertTrue(Game.mc.field_71462_r instanceof GuiCabinet);
        assertTrue(Game.shows("ВЫПАЛО"));
        // The landed title is the one the server rolled, kept in lastRoll.
        assertTrue(Game.shows(WpCabinetMod.lastRoll.get("title").getAsString()));
        String rarity = WpCabinetMod.lastRoll.get("rarity").getAsString();
        // Rare, epic and legendary rolls end with the toast sound and all others with the
        // experience-orb sound, each played exactly once.
        boolean big = rarity.equals("rare") || rarity.equals("epic") || rarity.equals("legendary");
        assertEquals(1, Game.count(big ? "sound ui.toast" : "sound entity.experience_orb"));
        Game.click("Ещё раз за 600");
        Game.click("Точно?");
        assertTrue(Game.shows("Крутим..."));
        Game.mc.key((char) 27, Keyboard.KEY_ESCAPE);
        Game.ticks(1);
        Game.click("К кейсам");
        Game.click("Кейс ресурсов");
        assertTrue(Game.shows("Не хватает 1 850 монет"));
    }

    @Test public void serverMessagesOpenTabsAndProfileRefreshes() throws Exception {
        CabinetServer s = Game.open(0);
        // Feeds one line to the server console as if it were typed there; the client is expected
        // to receive it as an open message for tab 1.
        s.console(new ByteArrayInputStream("{\"t\":\"open\",\"tab\":1}\n".getBytes(StandardCharsets.UTF_8)));
        // Delivery is not immediate, so the loop polls up to 100 times at 20 ms, ticking each
        // time, until the shop's "Все" filter is drawn.
        for (int k = 0; k < 100 && !Game.shows("Все"); k++) { Thread.sleep(20); Game.ticks(1); }
        assertTrue(Game.shows("Выбери товар"));
        // Tab -1 leads back to the profile, recognised by its next-reward line.
        WpCabinetMod.handle("{\"t\":\"open\",\"tab\":-1}");
        Game.ticks(2);
        assertTrue(Game.shows("До следующей награды"));
        // Over 100 ticks exactly one more profile request is sent, so the refresh is periodic
        // rather than sent on every tick.
        long before = Game.count("<- {\"t\":\"prof\"}");
        Game.ticks(100);
        assertEquals(before + 1, Game.count("<- {\"t\":\"prof\"}"));
    }

    @Test public void disconnectClearsTheCachedData() throws Exception {
        Game.open(0);
        // Claiming fills lastRes so that its clearing can be checked.
        Game.click("Забрать");
        assertNotNull(WpCabinetMod.lastRes);
        Game.mc.func_147108_a(new GuiIngameMenu());
        Game.ticks(1);
        // Disconnecting resets every piece of cached server data and the cabinet flag, and with no
        // world the client falls back to the main menu.
        Game.click("Disconnect");
        assertNull(WpCabinetMod.profile);
        assertNull(WpCabinetMod.catalog);
        assertNull(WpCabinetMod.lastRes);
        assertFalse(WpCabinetMod.serverHasCabinet);
        assertTrue(Game.mc.field_71462_r instanceof GuiMainMenu);
    }

    // ---- the rules the jobs rest on ----

    @Test public void aReplyToAnotherRequestIsDroppedAndTheWaitStays() throws Exception {
        Game.open(1);
        GuiCabinet g = (GuiCabinet) Game.mc.field_71462_r;
        // Puts the shop into a pending purchase of oxygen_kit under request id "a".
        g.setSelItem("oxygen_kit");
        g.setWait("a");
        // A reply for request "b" must be ignored: its message is not shown and the purchase stays
        // pending.
        WpCabinetMod.handle("{\"t\":\"res\",\"req\":\"b\",\"ok\":true,\"m\":\"чужой\"}");
        Game.ticks(1);
        assertTrue(Game.shows("Покупка..."));
        assertFalse(Game.shows("чужой"));
        // The matching reply ends the wait even when it failed: its message is shown and the buy
        // button comes back.
        WpCabinetMod.handle("{\"t\":\"res\",\"req\":\"a\",\"ok\":false,\"m\":\"свой\"}");
        Game.ticks(1);
        assertTrue(Game.shows("свой"));
        assertTrue(Game.shows("Купить за 350"));
    }

    @Test public void confirmationArmsOnTheFirstClickAndAnotherKeyDisarms() throws Exception {
        Game.open(1);
        GuiCabinet g = (GuiCabinet) Game.mc.field_71462_r;
        g.setSelItem("oxygen_kit");
        // Arms confirmation for a different item than the selected one, so the first click on
        // Купить must arm for oxygen_kit rather than buy.
        g.armConfirm("buy:iron_pack");
        Game.ticks(1);
        assertTrue(Game.shows("Купить за 350"));
        Game.click("Купить за 350");
        assertTrue(Game.shows("Точно? Нажми ещё раз"));
        // Selecting other items disarms the confirmation; back on the kit the button reads Купить
        // again, and no buy was sent.
        Game.click("Железо");
        Game.click("Кислородный");
        assertTrue(Game.shows("Купить за 350"));
        assertEquals(0, Game.count("<- {\"t\":\"buy\""));
    }

    private static GuiCabinet.Roll roll(GuiCabinet g) throws Exception {
        // roll is private, so it is read by reflection.
        Field f = GuiCabinet.class.getDeclaredField("roll");
        f.setAccessible(true);
        return (GuiCabinet.Roll) f.get(g);
    }

    @Test public void startRollPutsTheServersRewardAtWin() throws Exception {
        Game.open(2);
        GuiCabinet g = (GuiCabinet) Game.mc.field_71462_r;
        g.startRoll(json("{\"case\":\"privilege\",\"idx\":2,\"title\":\"VIP на 7 дней\",\"rarity\":\"rare\"}"));
        GuiCabinet.Roll r = roll(g);
        // The strip has Roll.N entries, and slot Roll.WIN holds the reward the server named.
        assertEquals(GuiCabinet.Roll.N, r.strip.size());
        assertEquals("VIP на 7 дней", r.strip.get(GuiCabinet.Roll.WIN).get("title").getAsString());
        List<String> titles = new ArrayList<>();
        WpCabinetMod.catalog.getAsJsonArray("cases").get(1).getAsJsonObject().getAsJsonArray("rewards")
                .forEach(e -> titles.add(e.getAsJsonObject().get("title").getAsString()));
        // Every strip entry is a reward of the privilege case, the second entry of the catalog's
        // cases.
        for (JsonObject o : r.strip) assertTrue(titles.contains(o.get("title").getAsString()));
        // With an index past the case's rewards (99), slot WIN holds a catalog reward rather than
        // the server's title "x", and the strip keeps its length.
        g.startRoll(json("{\"case\":\"privilege\",\"idx\":99,\"title\":\"x\",\"rarity\":\"rare\"}"));
        assertTrue(titles.contains(roll(g).strip.get(GuiCabinet.Roll.WIN).get("title").getAsString()));
        assertEquals(GuiCabinet.Roll.N, roll(g).strip.size());
    }

    @Test public void handleIgnoresMalformedInputAndForwardsUntypedMessages() throws Exception {
        // Joining and then leaving makes serverHasCabinet start out false.
        Game.join("run/cabinet.txt");
        Game.mc.leave();
        // Text that is not JSON, and JSON that is not an object, are dropped without an exception
        // and leave serverHasCabinet unset.
        WpCabinetMod.handle("{not json");
        WpCabinetMod.handle("[1,2]");
        assertFalse(WpCabinetMod.serverHasCabinet);
        List<String> seen = new ArrayList<>();
        // onData is package-private, so this subclass in the same package can record each type
        // passed to it.
        Game.mc.func_147108_a(new GuiCabinet(null, 0) {
            @Override void onData(String t, JsonObject j) { seen.add(t); }
        });
        // A message without t reaches the open screen with an empty type and marks the server as
        // having the cabinet.
        WpCabinetMod.handle("{\"req\":\"a\"}");
        assertEquals(1, seen.size());
        assertEquals("", seen.get(0));
        assertTrue(WpCabinetMod.serverHasCabinet);
    }

    @Test public void sendDropsATrailingKey() throws Exception {
        Game.join("run/cabinet.txt");
        // The arguments after the type are key/value pairs; the lone trailing key has no value and
        // is left out.
        WpCabinetMod.send("claim", "req", "r1", "extra");
        assertEquals(1, Game.count("<- {\"t\":\"claim\",\"req\":\"r1\"}"));
    }

    @Test public void numbersDurationsAndRarities() {
        assertEquals("1 234 567", GuiCabinet.num(1234567));
        // 3 900 000 ms is 65 minutes, shown as hours and minutes.
        assertEquals("1 ч 5 мин", GuiCabinet.dur(3_900_000));
        // 90 061 000 ms is 25 h 1 min 1 s; once days are shown, only days and hours remain.
        assertEquals("1 д 1 ч", GuiCabinet.dur(90_061_000));
        // Negative durations show as zero minutes.
        assertEquals("0 мин", GuiCabinet.dur(-5000));
        // A null rarity gets the grey default colour, and an empty one gets the common name.
        assertEquals(0xFFB0B8C4, GuiCabinet.rarityColor(null));
        assertEquals("Обычный", GuiCabinet.rarityName(""));
        assertEquals("Легендарный", GuiCabinet.rarityName("legendary"));
    }
}

/*
 * Checks how the cabinet summarises quest progress through Quests: counts, the order of active
 * quests, the hints for no team, no file and a failed read, the book, the preview payload, and the
 * one-second cache of Quests.get. The load helper reads a quest file with ClientQuestFile.load and
 * drops the cache so the next get sees it. @After clears the file, the preview payload and the
 * cache so that no test sees another's data.
 */
package pritaria.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.feed_the_beast.ftbquests.client.ClientQuestFile;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class QuestsTest {
    /** Drops the one-second cache, as if a second had passed. */
    private static void fresh() throws Exception {
        // cache is a private static field, so it is reset by reflection.
        Field f = Quests.class.getDeclaredField("cache");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void load(String file) throws Exception {
        ClientQuestFile.load(new File(file));
        fresh();
    }

    @After public void clear() throws Exception {
        ClientQuestFile.INSTANCE = null;
        Quests.previewData = null;
        fresh();
    }

    @Test public void questsTabShowsProgressScrollsAndOpensTheBook() throws Exception {
        Game.open(0);
        load("run/quests.json");
        Game.ticks(1);
        // The profile summary reads 3 of 17 done with 10 active, from run/quests.json.
        assertTrue(Game.shows("Задания: выполнено 3 из 17, активных 10"));
        Game.click("К заданиям");
        assertTrue(Game.shows("Выполнено 3 из 17"));
        assertTrue(Game.shows("Активные задания (10)"));
        // Ten active entries take two pages.
        assertTrue(Game.shows("колесо мыши: 1/2"));
        Game.mc.mouse(300, 200, -1, -120);
        Game.ticks(1);
        assertTrue(Game.shows("колесо мыши: 2/2"));
        assertTrue(Game.shows("Собери 32 арбуза"));
        Game.click("Открыть книгу квестов");
        // The book screen is an anonymous class declared in ClientQuestFile.openQuestGui, so its
        // enclosing class identifies it.
        assertEquals(ClientQuestFile.class, Game.mc.field_71462_r.getClass().getEnclosingClass());
    }

    @Test public void readCountsEveryQuestAndListsStartedOnesFirstByProgress() throws Exception {
        load("run/quests.json");
        Quests.Info in = Quests.get();
        // err serves as the assertion message, so a failed read reports its reason.
        assertTrue(in.err, in.ok && in.team);
        // total counts every quest in the file, and done counts those at 100 percent.
        assertEquals(17, in.total);
        assertEquals(3, in.done);
        List<String> titles = new ArrayList<>();
        for (Quests.QuestEntry e : in.active) titles.add(e.pct + " " + e.title + " / " + e.chapter);
        // Started quests come first, by falling progress from 90 down to 10, and the 0 percent
        // ones follow.
        assertEquals(Arrays.asList("90 Поймай 10 рыб / Фермерство", "75 Построй первый дом / Начало пути",
                "55 Вырасти 64 пшеницы / Фермерство", "40 Добудь 16 кварца / Нижний мир",
                "20 Заведи пасеку / Фермерство", "10 Скрафти железную кирку / Начало пути",
                "0 Найди деревню / Начало пути", "0 Разведи коров / Фермерство",
                "0 Собери 32 тыквы / Фермерство", "0 Собери 32 арбуза / Фермерство"), titles);
    }

    @Test public void noTeamShowsTheHintAndNoFileOrAFailedReadSaysNotLoaded() throws Exception {
        File f = File.createTempFile("quests", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), "{\"team\":false,\"chapters\":[{\"title\":\"A\",\"quests\":[{\"id\":\"a\",\"title\":\"a\"}]}]}"
                .getBytes(StandardCharsets.UTF_8));
        Game.open(3);
        // With team false there is no team data, so the tab shows the team-create hint but still
        // offers the book.
        load(f.getPath());
        Game.ticks(1);
        assertTrue(Game.shows("Введи в чат:  /team create"));
        assertTrue(Game.shows("Открыть книгу квестов"));
        Quests.Info in = Quests.get();
        assertTrue(in.ok);
        // Without team data no quest is counted, although the read itself succeeds.
        assertEquals(0, in.total);
        // ClientQuestFile.load stores a dependency on the unknown id "gone" as a null entry. The
        // read then counts as failed: the not-loaded notice shows and no progress line appears.
        Files.write(f.toPath(), "{\"team\":true,\"chapters\":[{\"title\":\"A\",\"quests\":[{\"id\":\"a\",\"title\":\"a\",\"deps\":[\"gone\"]}]}]}"
                .getBytes(StandardCharsets.UTF_8));
        load(f.getPath());
        Game.ticks(1);
        assertTrue(Game.shows("Квесты ещё не загрузились"));
        assertFalse(Game.shows("Выполнено"));
        // With no quest file at all, the notice adds the join-and-wait hint, err is "nofile" and
        // the book cannot be opened.
        ClientQuestFile.INSTANCE = null;
        // Without this, the cache could return the previous result for up to a second.
        fresh();
        Game.ticks(1);
        assertTrue(Game.shows("Квесты ещё не загрузились"));
        assertTrue(Game.shows("Зайди на сервер и подожди пару секунд"));
        assertEquals("nofile", Quests.get().err);
        assertFalse(Quests.openBook());
    }

    @Test public void previewPayloadKeepsItsOrderAndGetCachesForASecond() throws Exception {
        // The preview payload lists low before high progress, and get keeps that order instead of
        // sorting.
        Quests.previewData = new JsonParser().parse("{\"total\":5,\"done\":2,\"active\":[{\"chapter\":\"c\",\"title\":\"low\","
                + "\"pct\":10},{\"chapter\":\"c\",\"title\":\"high\",\"pct\":90}]}").getAsJsonObject();
        fresh();
        Quests.Info a = Quests.get();
        assertEquals("low", a.active.get(0).title);
        assertEquals("high", a.active.get(1).title);
        assertEquals(5, a.total);
        // Within a second get returns the same Info object; after 1.2 s in all it builds a new
        // one.
        Thread.sleep(500);
        assertSame(a, Quests.get());
        Thread.sleep(700);
        assertNotSame(a, Quests.get());
    }
}

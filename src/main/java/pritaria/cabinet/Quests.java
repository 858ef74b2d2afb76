/*
 * Summarises quest progress for display. get returns a cached Info that is rebuilt at most once
 * per second, either from preview JSON or from the FTB Quests client file. The quest file is read
 * entirely by reflection, so a missing mod only yields err "nomod". read counts every quest and
 * every completed one, then lists the incomplete quests that can start and are visible. Started
 * quests come first, sorted by progress, then unstarted ones. openBook opens that mod's quest
 * screen the same way.
 */
package pritaria.cabinet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

public class Quests {
    static class QuestEntry { String chapter, title; int pct; }
    /**
     * On a failed read, ok stays false and err is set to "nomod", "nofile" or the exception text.
     * team is false when the file has no entry for the player, and the counts then stay 0.
     */
    static class Info {
        boolean ok, team;
        int total, done;
        List<QuestEntry> active = new ArrayList<>();
        String err;
    }

    private static Info cache; private static long cacheTime;

    static Info get() {
        // Two calls 500 ms apart return the same object; a call 1200 ms after the build rebuilds
        // it, so new preview data shows within a second.
        if (cache == null || System.currentTimeMillis() - cacheTime > 1000L) {
            cache = previewData != null ? fromJson(previewData) : read();
            cacheTime = System.currentTimeMillis();
        }
        return cache;
    }

    /**
     * Expects keys total, done and active, with chapter, title and pct on each entry. active keeps
     * its payload order and is not sorted.
     */
    private static Info fromJson(JsonObject o) {
        Info in = new Info();
        in.ok = true;
        in.team = true;
        in.total = o.get("total").getAsInt();
        in.done = o.get("done").getAsInt();
        for (JsonElement el : o.getAsJsonArray("active")) {
            JsonObject a = el.getAsJsonObject();
            QuestEntry q = new QuestEntry();
            q.chapter = a.get("chapter").getAsString();
            q.title = a.get("title").getAsString();
            q.pct = a.get("pct").getAsInt();
            in.active.add(q);
        }
        return in;
    }

    /** Preview payload (-Dwpcab.preview): used instead of reading the local quest file. */
    static JsonObject previewData;

    private static Info read() {
        Info in = new Info();
        try {
            Class<?> cqf = Class.forName("com.feed_the_beast.ftbquests.client.ClientQuestFile");
            Object instance = cqf.getField("INSTANCE").get(null);
            // With no loaded quest file, ok stays false.
            if (instance == null) { in.err = "nofile"; return in; }
            in.ok = true;
            Object self = cqf.getField("self").get(instance);
            // ok is already true here, so a player without quest data reports ok with zero counts.
            in.team = self != null;
            if (!in.team) return in;

            Class<?> qo = Class.forName("com.feed_the_beast.ftbquests.quest.QuestObject");
            Class<?> qob = Class.forName("com.feed_the_beast.ftbquests.quest.QuestObjectBase");
            Class<?> qq = Class.forName("com.feed_the_beast.ftbquests.quest.Quest");
            Class<?> qd = Class.forName("com.feed_the_beast.ftbquests.quest.QuestData");
            Class<?> qf = Class.forName("com.feed_the_beast.ftbquests.quest.QuestFile");
            // getMethod finds public inherited methods, so lookups made on the base classes work
            // on every chapter and quest object.
            Method isComplete = qo.getMethod("isComplete", qd);
            Method relProg = qo.getMethod("getRelativeProgress", qd);
            Method isVisible = qo.getMethod("isVisible", qd);
            Method getTitle = qob.getMethod("getTitle");
            Method canStart = qq.getMethod("canStartTasks", qd);

            List<?> chapters = (List<?>) qf.getField("chapters").get(instance);
            List<QuestEntry> started = new ArrayList<>(), fresh = new ArrayList<>();
            for (Object ch : chapters) {
                String chapter = String.valueOf(getTitle.invoke(ch));
                // The quests field is looked up on each chapter's runtime class.
                List<?> quests = (List<?>) ch.getClass().getField("quests").get(ch);
                for (Object q : quests) {
                    // total includes hidden and locked quests, so done/total covers the whole
                    // file.
                    in.total++;
                    // The completion check comes first, so completed quests never reach the active
                    // list.
                    if ((Boolean) isComplete.invoke(q, self)) { in.done++; continue; }
                    if (!(Boolean) canStart.invoke(q, self)) continue;
                    if (!(Boolean) isVisible.invoke(q, self)) continue;
                    QuestEntry e = new QuestEntry();
                    e.chapter = chapter;
                    e.title = String.valueOf(getTitle.invoke(q));
                    e.pct = (Integer) relProg.invoke(q, self);
                    (e.pct > 0 ? started : fresh).add(e);
                }
            }
            // b.pct - a.pct sorts descending, for example 75, 30, 10. List.sort is stable, so ties
            // keep chapter order.
            started.sort((a, b) -> b.pct - a.pct);
            in.active.addAll(started);
            in.active.addAll(fresh);
        } catch (ClassNotFoundException e) {
            in.err = "nomod";
        } catch (Throwable t) {
            // A failure after the file was found clears ok again, so partial counts are not shown.
            in.ok = false; in.err = t.toString();
        }
        return in;
    }

    /**
     * Returns false when there is no quest file or any reflective step throws; throws are also
     * logged.
     */
    static boolean openBook() {
        try {
            Class<?> cqf = Class.forName("com.feed_the_beast.ftbquests.client.ClientQuestFile");
            Object instance = cqf.getField("INSTANCE").get(null);
            if (instance == null) return false;
            cqf.getMethod("openQuestGui", EntityPlayer.class)
                    .invoke(instance, Minecraft.func_71410_x().field_71439_g);
            return true;
        } catch (Throwable t) {
            WpCabinetMod.LOG.warn("open quests: " + t);
            return false;
        }
    }
}

/* Stand-in for the quest mod's ClientQuestFile: the quest file the client has loaded (INSTANCE,
 * null until then) with the player's team data (self, null with no team), read from a small JSON
 * file: {"team": bool, "chapters": [{"title", "quests": [{"id", "title", "progress", "deps": [id],
 * "hidden"}]}]}. openQuestGui opens a plain quest book listing each chapter's quests. */
package com.feed_the_beast.ftbquests.client;

import com.feed_the_beast.ftbquests.quest.Quest;
import com.feed_the_beast.ftbquests.quest.QuestChapter;
import com.feed_the_beast.ftbquests.quest.QuestData;
import com.feed_the_beast.ftbquests.quest.QuestFile;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayer;

/**
 * Reads a JSON quest file into chapters and quests, then links dependencies by id in a second
 * pass, so a quest may depend on one listed later; the progress data becomes self only when "team"
 * is true, and the file becomes INSTANCE. openQuestGui lists chapter and quest titles, adding
 * percentages only when self is set.
 */
public class ClientQuestFile extends QuestFile {
    public static ClientQuestFile INSTANCE;
    public QuestData self;

    public static void load(File f) throws IOException {
        JsonObject o = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        ClientQuestFile file = new ClientQuestFile();
        QuestData data = new QuestData();
        Map<String, Quest> byId = new HashMap<>();
        Map<Quest, JsonObject> src = new HashMap<>();
        for (JsonElement c : o.getAsJsonArray("chapters")) {
            QuestChapter ch = new QuestChapter();
            ch.title = c.getAsJsonObject().get("title").getAsString();
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("quests")) {
                JsonObject j = e.getAsJsonObject();
                Quest q = new Quest();
                q.title = j.get("title").getAsString();
                q.hidden = j.has("hidden") && j.get("hidden").getAsBoolean();
                if (j.has("progress")) data.setProgress(q, j.get("progress").getAsInt());
                byId.put(j.get("id").getAsString(), q);
                src.put(q, j);
                ch.quests.add(q);
            }
            file.chapters.add(ch);
        }
        src.forEach((q, j) -> {
            if (j.has("deps")) for (JsonElement d : j.getAsJsonArray("deps")) q.dependencies.add(byId.get(d.getAsString()));
        });
        file.self = o.get("team").getAsBoolean() ? data : null;
        INSTANCE = file;
    }

    public void openQuestGui(EntityPlayer player) {
        Minecraft.func_71410_x().func_147108_a(new GuiScreen() {
            @Override public void func_73863_a(int mx, int my, float pt) {
                func_73734_a(0, 0, field_146294_l, field_146295_m, 0xF0201810);
                field_146289_q.func_175063_a("Quest book", 20, 12, 0xFFE0C080);
                int y = 30;
                for (QuestChapter ch : chapters) {
                    field_146289_q.func_175063_a(ch.getTitle(), 20, y, 0xFFFFD060);
                    y += 12;
                    for (Quest q : ch.quests) {
                        String p = self == null ? "" : "  " + q.getRelativeProgress(self) + "%";
                        field_146289_q.func_175063_a(q.getTitle() + p, 32, y, 0xFFE0E0E0);
                        y += 11;
                    }
                }
                super.func_73863_a(mx, my, pt);
            }
        });
    }
}

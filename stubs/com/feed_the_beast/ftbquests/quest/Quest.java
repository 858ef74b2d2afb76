/* Stand-in for the quest mod's Quest: it can start once every quest it depends on is complete. */
package com.feed_the_beast.ftbquests.quest;

import java.util.ArrayList;
import java.util.List;

public class Quest extends QuestObject {
    public final List<Quest> dependencies = new ArrayList<>();

    public boolean canStartTasks(QuestData data) {
        for (Quest d : dependencies) if (!d.isComplete(data)) return false;
        return true;
    }
}

/* Stand-in for the quest mod's QuestData: one team's progress, in percent, of each quest. */
package com.feed_the_beast.ftbquests.quest;

import java.util.HashMap;
import java.util.Map;

public class QuestData {
    private final Map<QuestObject, Integer> progress = new HashMap<>();

    public int progress(QuestObject o) { return progress.getOrDefault(o, 0); }
    public void setProgress(QuestObject o, int pct) { progress.put(o, Math.max(0, Math.min(100, pct))); }
}

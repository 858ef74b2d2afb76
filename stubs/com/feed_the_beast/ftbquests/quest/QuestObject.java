/* Stand-in for the quest mod's QuestObject: progress is kept per team in QuestData; complete at
 * 100 percent; visible unless hidden. */
package com.feed_the_beast.ftbquests.quest;

public class QuestObject extends QuestObjectBase {
    public boolean hidden;

    public int getRelativeProgress(QuestData data) { return data.progress(this); }
    public boolean isComplete(QuestData data) { return getRelativeProgress(data) >= 100; }
    public boolean isVisible(QuestData data) { return !hidden; }
}

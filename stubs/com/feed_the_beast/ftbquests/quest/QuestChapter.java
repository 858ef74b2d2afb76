/* Stand-in for the quest mod's QuestChapter: a titled list of quests. */
package com.feed_the_beast.ftbquests.quest;

import java.util.ArrayList;
import java.util.List;

public class QuestChapter extends QuestObjectBase {
    public final List<Quest> quests = new ArrayList<>();
}

/* Stand-in for the quest mod's QuestFile: the chapters. */
package com.feed_the_beast.ftbquests.quest;

import java.util.ArrayList;
import java.util.List;

public class QuestFile {
    public final List<QuestChapter> chapters = new ArrayList<>();
}

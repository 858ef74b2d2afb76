/* Stand-in for the quest mod's QuestObjectBase (that mod can't be had here): a titled object. */
package com.feed_the_beast.ftbquests.quest;

public class QuestObjectBase {
    public String title = "";

    public String getTitle() { return title; }
}

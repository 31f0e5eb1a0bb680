/*
 * Serializable data bean for an activity under a tag, adding a title, an image string, the winners
 * and the related items to what ActiveTag holds.
 */
package ye;

import java.io.Serializable;
import java.util.ArrayList;

import award.Winner;
import fe.RelatedItem;
import tags.ActiveTag;

/**
 * An activity run under a tag: its title and picture, the winners and the related discounts and
 * guides.
 */
public class TagActivity extends ActiveTag implements Serializable {
    private String title;
    private String eliteImage;
    /**
     * Serializing this object also writes every element of both lists, so Winner and RelatedItem
     * must be serializable as well.
     */
    private ArrayList<Winner> winners;
    private ArrayList<RelatedItem> relations;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEliteImage() {
        return eliteImage;
    }

    public void setEliteImage(String eliteImage) {
        this.eliteImage = eliteImage;
    }

    public ArrayList<Winner> getWinners() {
        return winners;
    }

    /**
     * The given list itself is stored, not a copy, so later changes to it show through getWinners;
     * null is stored as is, and setRelations does the same.
     */
    public void setWinners(ArrayList<Winner> winners) {
        this.winners = winners;
    }

    public ArrayList<RelatedItem> getRelations() {
        return relations;
    }

    public void setRelations(ArrayList<RelatedItem> relations) {
        this.relations = relations;
    }
}

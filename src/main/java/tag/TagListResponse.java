package tag;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One discover group of tags: the group's name and its tags.
 */
public class TagListResponse implements Serializable {
    private String name;
    private ArrayList<Tag> tags;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<Tag> tags) {
        this.tags = tags;
    }
}

package kk;

import java.io.Serializable;
import java.util.Map;

/**
 * A selectable filter chip of the search and product screens; extra holds the filter conditions
 * it stands for.
 */
public class FilterTag implements Serializable {

    private String id;
    private String name;
    private boolean selected;
    private Map<String, Object> extra;

    public FilterTag() {
    }

    public FilterTag(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }
}

package kk;

import java.util.Map;

import tag.TagItem;

/**
 * A selectable filter chip of the search and product screens; extra holds the filter conditions
 * it stands for. It is a tag, shown by the tag clouds with its name.
 */
public class FilterTag extends TagItem {

    private Map<String, Object> extra;

    public FilterTag() {
    }

    public FilterTag(String id, String name) {
        super(id, name);
    }

    public String getName() {
        return getTitle();
    }

    public void setName(String name) {
        setTitle(name);
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }
}

package tag;

import java.io.Serializable;
import java.util.Objects;

/**
 * A tag of a post: a topic, brand, product, place or user it is tagged with. Two tags are
 * equal when they have the same type and id.
 */
public class TagItem implements Serializable {
    private String id;
    private String title;
    private String type;
    private String url;
    private String extendInfo;
    private boolean hasPrize;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public boolean isHasPrize() {
        return hasPrize;
    }

    public void setHasPrize(boolean hasPrize) {
        this.hasPrize = hasPrize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TagItem() {
    }

    public TagItem(String title) {
        this.title = title;
    }

    public TagItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TagItem)) return false;
        TagItem other = (TagItem) o;
        return Objects.equals(type, other.type) && Objects.equals(id, other.id) && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id, title);
    }
}

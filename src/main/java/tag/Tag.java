package tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import feed.Scheme;

/**
 * A tag of a discover group (a brand or store): its name, a line of text under it, its pictures
 * and the link it opens.
 */
public class Tag implements Serializable {
    private String keyword;
    private String description;
    private List<String> images;
    private Scheme scheme;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Never null: a tag without pictures gives an empty list. */
    public List<String> getImages() {
        return images != null ? images : new ArrayList<>();
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }
}

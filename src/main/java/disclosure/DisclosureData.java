package disclosure;

import java.io.Serializable;

/**
 * The disclosure sent along with a post (post/create): its type ("post"), the deal link and the
 * category id picked in the composer.
 */
public class DisclosureData implements Serializable {

    private String type;
    private String originalUrl;
    private String categoryId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}

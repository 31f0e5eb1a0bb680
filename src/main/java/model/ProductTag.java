package model;

/**
 * A tag of a product subject: its name, shown in the tag cloud, and the page it opens.
 */
public class ProductTag {
    private String tagName = "";
    private String referUrl = "";

    public String getTagName() {
        return tagName;
    }

    public String getReferUrl() {
        return referUrl;
    }
}

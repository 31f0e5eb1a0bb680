/*
 * Carries one ranked entry of a chart card as private fields with a getter and setter each, and
 * nothing else; the card reads them to draw the entry and follows scheme on a tap.
 */
package feed;

import java.io.Serializable;

/**
 * One entry of a chart card in the deal feed: the ranked deal, the chart it comes from, and what
 * a tap opens.
 */
public class ClickRankAd implements Serializable {

    private String id;
    private String title;
    private String imageUrl;
    /**
     * Kept as text, so any currency sign or formatting comes as it was set.
     */
    private String price;
    private String clickRankType;
    private String gAValue;
    /**
     * Scheme.isMatchTargetUri can tell where this link leads before it is opened.
     */
    private Scheme scheme;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getClickRankType() {
        return clickRankType;
    }

    public void setClickRankType(String clickRankType) {
        this.clickRankType = clickRankType;
    }

    public String getGAValue() {
        return gAValue;
    }

    public void setGAValue(String gAValue) {
        this.gAValue = gAValue;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }
}

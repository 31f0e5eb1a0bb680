/*
 * Holds a brand tag as plain serializable data, filled and read only through its getters and
 * setters, which do no checking or conversion.
 */
package brand;

import java.io.Serializable;

import feed.Scheme;

/**
 * A brand tag that posts can carry: its title, logo, link and how much it is used.
 */
public class BrandTag implements Serializable {

    private String id;
    private String title;
    private String type;
    private String logoUrl;
    private String convergeUrl;
    /**
     * scheme is a Scheme object held as it is given. Because BrandTag is Serializable, writing one
     * out with a non-null scheme needs Scheme to be serializable too.
     */
    private Scheme scheme;
    /**
     * useNum and viewNum are 0 until set, and as ints they can never be null.
     */
    private int useNum;
    private int viewNum;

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

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getConvergeUrl() {
        return convergeUrl;
    }

    public void setConvergeUrl(String convergeUrl) {
        this.convergeUrl = convergeUrl;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}

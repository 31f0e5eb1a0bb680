/*
 * Carries a store's id, name, url, domain and logo url as plain fields with getters and setters.
 * No method checks, derives or links any value, so every field stays null until set. The class is
 * Serializable, so a whole model can be put into an Intent or Bundle.
 */
package store;

import java.io.Serializable;

/**
 * A store (merchant) as the server describes it: name, site and logo.
 */
public class AffiliateModel implements Serializable {

    private String id;
    private String name;
    private String url;
    private String domain;
    private String logoUrl;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}

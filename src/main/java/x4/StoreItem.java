package x4;

import java.io.Serializable;

/**
 * A store (or brand) to pick in filters and lists: its id, name, logo, and the letters it is
 * sorted under.
 */
public class StoreItem implements Serializable {

    public String id;
    public String name;
    public String logoUrl;
    public String letters;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}

package model;

import java.io.Serializable;

/**
 * One entry of a store tab on a deal's comment page (an evaluated product or report): its name,
 * picture, brand, and the link it opens.
 */
public class DealItem implements Serializable {

    private String name;
    private String imageUrl;
    private String brandName;
    private String schemeUrl;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }
}

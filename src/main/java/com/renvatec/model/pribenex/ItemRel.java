package com.renvatec.model.pribenex;

import java.io.Serializable;

/**
 * An item a post or guide is linked to: its kind (5 for a product) and its id.
 */
public class ItemRel implements Serializable {

    private int type;
    private String itemId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}

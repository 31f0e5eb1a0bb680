package com.renvatec.model.pribenex;

import java.io.Serializable;

/**
 * One item a post or guide is linked to: its type (5 is a deal) and id.
 */
public class ItemRel implements Serializable {
    private int type;
    private String itemId;

    public int getType() {
        return type;
    }

    public String getItemId() {
        return itemId;
    }
}

package com.renvatec.model.guide;

import java.io.Serializable;
import java.util.ArrayList;

import app.deal.model.SingleProductDetail;

/**
 * A public test (products handed out for review) that a post or guide belongs to.
 */
public class PublicTestInfo implements Serializable {
    private String collectionName;
    private String storeId;
    private ArrayList<SingleProductDetail> goods;

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /** The products handed out in this test. */
    public ArrayList<SingleProductDetail> getGoods() {
        return goods;
    }


    public String id;
    public String title;
    public int gold;
    public int applicantsCount;
    public int userCountLimit;
}

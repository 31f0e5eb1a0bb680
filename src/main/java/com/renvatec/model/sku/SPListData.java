package com.renvatec.model.sku;

import java.io.Serializable;
import java.util.ArrayList;

import app.deal.model.SingleProductDetail;

/**
 * One page of a single-product list: the products, how many there are in all, and the picture
 * to show when there are none.
 */
public class SPListData implements Serializable {
    private int total;
    private String noDataUrl;
    private ArrayList<SingleProductDetail> data;

    public int getTotal() {
        return total;
    }

    public String getNoDataUrl() {
        return noDataUrl;
    }

    public ArrayList<SingleProductDetail> getData() {
        return data;
    }
}

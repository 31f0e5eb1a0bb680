/*
 * Holds reward details: a scheme plus lists of store deals and extended sp entries. The setters
 * store the given list references as they are, and the getters return them.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.renvatec.model.deal.StoreDeal;

import java.io.Serializable;
import java.util.ArrayList;

import app.deal.model.ExtendedSpDetail;
import feed.Scheme;

public class RewardDetail implements Serializable {

    public Scheme scheme;
    /**
     * Null when absent; neither list gets an empty-list default.
     */
    public ArrayList<StoreDeal> deals;
    public ArrayList<ExtendedSpDetail> spList;

    public ArrayList<StoreDeal> getDeals() {
        return deals;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public ArrayList<ExtendedSpDetail> getSpList() {
        return spList;
    }

    public void setDeals(ArrayList<StoreDeal> deals) {
        this.deals = deals;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public void setSpList(ArrayList<ExtendedSpDetail> spList) {
        this.spList = spList;
    }
}

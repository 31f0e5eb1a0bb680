package com.renvatec.model.pribenex;

import java.io.Serializable;

/**
 * What the editor of a post allows: how many photos and words, and whether its place can change.
 */
public class UgcEditConstraint implements Serializable {
    private int picLimit;
    private int wordLimit;
    private String wordTips;
    private boolean geoCanEdit;

    public int getPicLimit() {
        return picLimit;
    }

    public void setPicLimit(int picLimit) {
        this.picLimit = picLimit;
    }

    public int getWordLimit() {
        return wordLimit;
    }

    public void setWordLimit(int wordLimit) {
        this.wordLimit = wordLimit;
    }

    public String getWordTips() {
        return wordTips;
    }

    public void setWordTips(String wordTips) {
        this.wordTips = wordTips;
    }

    public boolean isGeoCanEdit() {
        return geoCanEdit;
    }

    public void setGeoCanEdit(boolean geoCanEdit) {
        this.geoCanEdit = geoCanEdit;
    }
}

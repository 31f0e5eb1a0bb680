/*
 * Groups single products under an id and name, with vote fields, and supports cloning.
 */
package com.renvatec.model.deal;

import app.deal.model.SingleProductDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class SpGroup implements Serializable, Cloneable {

    public String id;

    public String name;

    public ArrayList<SingleProductDetail> sps;

    public String voteId;

    public boolean isVote;

    /**
     * super.clone makes a shallow copy: the clone shares the sps list with the original, so
     * changing one list changes both.
     */
    @Override
    public SpGroup clone() {
        try {
            return (SpGroup) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }

}

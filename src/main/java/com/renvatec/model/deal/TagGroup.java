/*
 * Groups a list of LabeledItem tags under one type and id.
 */
package com.renvatec.model.deal;

import java.io.Serializable;
import java.util.ArrayList;

public class TagGroup implements Serializable {

    public String type;
    public String id;
    public ArrayList<LabeledItem> tags;
}

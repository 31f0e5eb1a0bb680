/*
 * A titled list of apply activities with a total count and a scheme; fields are public and null or
 * zero until set.
 */
package com.renvatec.model.local;

import feed.Scheme;

import java.io.Serializable;
import java.util.ArrayList;

public class SectionList implements Serializable {
    public ArrayList<ApplyActivity> data;
    public Scheme scheme;
    public String title;
    public int total;
}

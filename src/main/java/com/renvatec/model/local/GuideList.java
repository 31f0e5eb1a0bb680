/*
 * A titled list of guide posts with a separate total count held as an int.
 */
package com.renvatec.model.local;

import com.renvatec.model.guide.GuidePost;

import java.io.Serializable;
import java.util.ArrayList;

public class GuideList implements Serializable {
    public ArrayList<GuidePost> data;
    public String title;
    public int total;
}

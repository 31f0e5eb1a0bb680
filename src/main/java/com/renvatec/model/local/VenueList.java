/*
 * A titled list of CyroTor entries with a total count, set directly through public fields.
 */
package com.renvatec.model.local;

import com.renvatec.model.deal.CyroTor;

import java.io.Serializable;
import java.util.ArrayList;

public class VenueList implements Serializable {
    public ArrayList<CyroTor> data;
    public String title;
    public int total;
}

/*
 * Groups a list of opening days with a separate entry for today, both null until set.
 */
package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessHours implements Serializable {
    public ArrayList<OpeningDay> openDay;
    public OpeningDay today;
}

/*
 * One day's opening status, its list of hour strings and a flag for today.
 */
package com.renvatec.model.local;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class OpeningDay implements Serializable {
    public static final String STATUS_CLOSE = "close";
    public static final String STATUS_OPEN = "open";
    public String day;
    public ArrayList<String> hours;
    public boolean isToday;
    public String status;

    public OpeningDay() {
        this.status = "";
        this.day = "";
    }

    /**
     * Compares against the literal open, the same text as STATUS_OPEN; close, an empty status or
     * another case such as Open all give false.
     */
    public boolean isOpen() {
        return TextUtils.equals(this.status, "open");
    }
}

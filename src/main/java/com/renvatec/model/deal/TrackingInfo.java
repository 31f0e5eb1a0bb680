/*
 * Plain holder of string tracking fields plus two KeyValuePair lists; nothing is initialized, so
 * every field starts null.
 */
package com.renvatec.model.deal;

import java.util.ArrayList;

public class TrackingInfo {
    public String ic;
    public String name;
    public String nameEn;
    public String regionName;
    public String category;
    public String dst;
    public String bid;
    public String pgn;
    public String pr1id;
    public String action;
    public ArrayList<KeyValuePair> freeList;
    public ArrayList<KeyValuePair> endFreeList;
}

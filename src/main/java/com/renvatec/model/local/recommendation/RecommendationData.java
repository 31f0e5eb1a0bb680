package com.renvatec.model.local.recommendation;

import com.renvatec.model.deal.CyroTor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A business's photo album: the dishes tab ("dish") and the other photo groups by key, with the
 * order of the tabs in sortKeys.
 */
public class RecommendationData implements Serializable {
    public CyroTor businessInfo;
    public ArrayList<String> sortKeys;
    public DishGroup dish;
    public LinkedHashMap<String, AlbumGroup> albums;

    /**
     * Each group under its key; only the groups the reply holds are in it.
     */
    public HashMap<String, Object> getSortMap() {
        HashMap<String, Object> map = new HashMap<>();
        if (dish != null) {
            map.put("dish", dish);
        }
        if (albums != null) {
            map.putAll(albums);
        }
        return map;
    }
}

package com.renvatec.model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The dishes tab of a business's album.
 */
public class DishGroup implements Serializable {
    public String name;
    public ArrayList<DishInfo> data;
}

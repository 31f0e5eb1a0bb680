package com.renvatec.model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One photo tab of a business's album: its name, how many photos it has and the loaded ones.
 */
public class AlbumGroup implements Serializable {
    public String name;
    public int total;
    public ArrayList<LocalImageBean> data;
}

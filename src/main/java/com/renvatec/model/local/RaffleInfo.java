/*
 * Raffle date range text, an icon URL and a list of prizes; the strings start empty and the list
 * null.
 */
package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class RaffleInfo implements Serializable {
    public String activityDateScopeStr = "";
    public ArrayList<RaffleGood> raffleGoods;
    public String raffleIconUrl = "";
}

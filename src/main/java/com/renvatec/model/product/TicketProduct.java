/*
 * Holds one ticket's server data as public fields with plain getters, plus two fields for the
 * user's current pick. The static formatPrice turns a count of cents into a dollars-and-cents
 * string. The class has no setters, so code that changes a ticket writes its public fields
 * directly.
 */
package com.renvatec.model.product;

import java.io.Serializable;
import java.util.Locale;

/**
 * A ticket of a local event: its price and fees (in cents), stock and sale state ("active",
 * "sold_out", "not_started", "dead"), and how many the user has picked.
 */
public class TicketProduct implements Serializable {
    public int id;
    public int version;
    public String name;
    public String description;
    public int showDesc;
    public String type;
    public String currency;
    public int price;
    public String priceDesc;
    public int fees;
    public String feesDesc;
    public boolean feesInPrice;
    public int total;
    public int stock;
    public String unit;
    public String state;
    public int maxBuyNum;
    public int goodsGroupId;

    /**
     * These two fields are not transient, so they are serialized along with the server's data.
     */
    public int currentNumSelected;
    public boolean itemIsSelected;

    /** 1250 cents reads "12.50". */
    public static String formatPrice(int cents) {
        // Java's remainder keeps the sign of the dividend, so -1250 gives -12 and -50. Math.abs
        // turns that into "-12.50" instead of "-12.-50". Locale.US keeps the digits ASCII whatever
        // the device locale is.
        return String.format(Locale.US, "%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    public int getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getShowDesc() {
        return showDesc;
    }

    public String getType() {
        return type;
    }

    public String getCurrency() {
        return currency;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public int getFees() {
        return fees;
    }

    public String getFeesDesc() {
        return feesDesc;
    }

    public int getGoodsGroupId() {
        return goodsGroupId;
    }

    public boolean getFeesInPrice() {
        return feesInPrice;
    }

    public int getTotal() {
        return total;
    }

    public int getStock() {
        return stock;
    }

    public String getUnit() {
        return unit;
    }

    public String getState() {
        return state;
    }

    public int getMaxBuyNum() {
        return maxBuyNum;
    }
}

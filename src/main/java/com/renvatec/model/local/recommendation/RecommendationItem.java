/*
 * Serializable recommendation entry with public fields; businessId starts as an empty string and
 * the other references as null.
 */
package com.renvatec.model.local.recommendation;

import java.io.Serializable;

/**
 * 本地推荐信息类
 */
public class RecommendationItem implements Serializable {

    public static final int TYPE_DISH = 0;
    public static final int TYPE_MENU = 1;

    public DishInfo dishInfo;
    public String businessId = "";
    public BusinessInfo businessInfo;

    /**
     * Holds TYPE_DISH or TYPE_MENU; if never set it is 0, which equals TYPE_DISH.
     */
    public int type;
}

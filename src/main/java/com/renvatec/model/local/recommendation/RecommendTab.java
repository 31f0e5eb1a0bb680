package com.renvatec.model.local.recommendation;

/**
 * A tab of the album screen: its title and the count shown beside it.
 */
public class RecommendTab {
    public String name;
    public String num;
}

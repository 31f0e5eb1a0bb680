/*
 * Serializable bundle of a dish list and a RuleInfo, both public fields that start null.
 */
package com.renvatec.model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

public class DishRecommendation implements Serializable {
    public ArrayList<Dish> dishList;
    public RuleInfo ruleInfo;
}

package com.draleren.expressnews.home;

/**
 * The deals of a category shown on its own, such as all credit card offers ("finance"): the same
 * screen as DealListAct, under the name the router opens it by.
 */
public class CategoryDealListAct extends DealListAct {
}

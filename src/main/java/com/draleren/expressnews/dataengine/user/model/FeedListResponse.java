/*
 * Fixes BaseBeanV2's type argument to a list of FeedItem, kept visible through reflection.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.renvatec.api.BaseBeanV2;

import java.util.ArrayList;

public class FeedListResponse extends BaseBeanV2<ArrayList<FeedItem>> {

}

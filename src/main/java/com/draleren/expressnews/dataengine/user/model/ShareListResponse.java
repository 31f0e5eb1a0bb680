/*
 * Fixes BaseBeanV2's type argument to a list of TagItem, kept visible through reflection.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.renvatec.api.BaseBeanV2;

import java.util.ArrayList;

import tag.TagItem;

public class ShareListResponse extends BaseBeanV2<ArrayList<TagItem>> {

}

/*
 * Fixes BaseBeanV2's type argument to a list of UserContent, kept visible through reflection.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.renvatec.api.BaseBeanV2;

import java.util.List;

public class UserContentListResponse extends BaseBeanV2<List<UserContent>> {

}

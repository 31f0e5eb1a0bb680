/*
 * Fixes BaseBeanV2's type argument to a list of UserInfo, kept visible through reflection.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.renvatec.api.BaseBeanV2;

import java.util.ArrayList;

import user.UserInfo;

public class UserInfoListResponse extends BaseBeanV2<ArrayList<UserInfo>> {
}

/*
 * Carries a list of UserInfo through the generic BaseBeanV2 wrapper.
 */
package com.renvatec.api.user;

import com.renvatec.api.BaseBeanV2;

import java.util.ArrayList;

import user.UserInfo;

public class UserListResponse extends BaseBeanV2<ArrayList<UserInfo>> {
}

/*
 * Fixes BaseBeanV2's type argument to UserDetail, kept visible through reflection.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.renvatec.api.BaseBeanV2;

public class UserDetailResponse extends BaseBeanV2<UserDetail> {
}

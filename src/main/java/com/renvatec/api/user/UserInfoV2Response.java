/*
 * Carries the same UserInfoData payload through the generic BaseBeanV2 wrapper.
 */
package com.renvatec.api.user;

import com.renvatec.api.BaseBeanV2;

public class UserInfoV2Response extends BaseBeanV2<UserInfoResponse.UserInfoData> {
}

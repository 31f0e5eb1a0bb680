/*
 * Fixes BaseBeanV2's type argument to RewardDetail, kept visible through reflection.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.renvatec.api.BaseBeanV2;

public class RewardDetailResponse extends BaseBeanV2<RewardDetail> {
}

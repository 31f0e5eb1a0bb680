/*
 * Fixes BaseBeanV2's type argument to RecommendData, kept visible through reflection.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.renvatec.api.BaseBeanV2;

public class RecommendResponse extends BaseBeanV2<RecommendData> {
}

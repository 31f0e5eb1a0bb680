package com.renvatec.api.deal;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.deal.ApiResult;

/**
 * 获取优惠列表数据的bean
 */
public class DealListPageBean extends BaseBeanV2<ApiResult> {
}

package com.renvatec.api.deal;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.deal.VoteInfo;

/**
 * 获取优惠详情的bean
 */
public class DealDetailBean extends BaseBeanV2<VoteInfo> {
}

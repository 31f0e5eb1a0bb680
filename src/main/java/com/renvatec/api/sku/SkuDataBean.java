/*
 * Response bean for the SkuApi calls; its BaseBeanV2 payload type is ExtendedSpDetail.
 */
package com.renvatec.api.sku;

import com.renvatec.api.BaseBeanV2;

import app.deal.model.ExtendedSpDetail;

public class SkuDataBean extends BaseBeanV2<ExtendedSpDetail> {
}

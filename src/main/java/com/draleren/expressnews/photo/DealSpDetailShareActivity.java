package com.draleren.expressnews.photo;

import android.content.Intent;

import com.mb.library.utils.SharedDataStore;
import com.renvatec.model.deal.Deal;

import app.deal.model.ExtendedSpDetail;

/**
 * A deal, collection or single product as a picture to share: its image, title and price. The
 * share menu names the kind in "type" (deal, collection, sp) and hands the object over in
 * SharedDataStore under "key_share_photo_bean".
 */
public class DealSpDetailShareActivity extends SharePictureActivity {

    @Override
    protected boolean bindContent(Intent intent) {
        Object data = SharedDataStore.getInstance().get("key_share_photo_bean");
        if ("sp".equals(intent.getStringExtra("type"))) {
            if (!(data instanceof ExtendedSpDetail)) {
                return false;
            }
            ExtendedSpDetail sp = (ExtendedSpDetail) data;
            String price = sp.getFinalPriceNum() == null ? null
                    : (sp.getFinalPriceCode() == null ? "" : sp.getFinalPriceCode()) + sp.getFinalPriceNum();
            bindCard(sp.imgUrl, sp.getDisplayTitle(), price);
            return true;
        }
        if (!(data instanceof Deal)) {
            return false;
        }
        Deal deal = (Deal) data;
        bindCard(deal.imgUrl, deal.title, deal.price);
        return true;
    }
}

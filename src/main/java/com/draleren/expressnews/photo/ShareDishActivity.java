package com.draleren.expressnews.photo;

import android.content.Intent;

import com.mb.library.utils.SharedDataStore;
import com.renvatec.model.local.recommendation.DishInfo;
import com.renvatec.model.local.recommendation.RecommendationDetail;

/**
 * A recommended dish as a picture to share: its photo, name and business, or a business album
 * picture with its business. The share menu and the picture preview hand the RecommendationDetail
 * over in SharedDataStore under "key_share_photo_bean".
 */
public class ShareDishActivity extends SharePictureActivity {

    @Override
    protected boolean bindContent(Intent intent) {
        Object data = SharedDataStore.getInstance().get("key_share_photo_bean");
        if (!(data instanceof RecommendationDetail)) {
            return false;
        }
        RecommendationDetail detail = (RecommendationDetail) data;
        DishInfo dish = detail.getDishInfo();
        String imageUrl = detail.getImageBean() != null ? detail.getImageBean().getImageUrl() : dish.getFirstImgUrl();
        // Without a dish (a business album picture), the card names the picture's business.
        bindCard(imageUrl, dish != null ? dish.getName() : detail.getBusinessInfo().getName(), dish != null ? dish.getBusinessName() : null);
        return true;
    }
}

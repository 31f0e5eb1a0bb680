package com.draleren.expressnews.photo;

import android.content.Intent;

import com.mb.library.utils.SharedDataStore;
import com.renvatec.model.local.recommendation.DishInfo;
import com.renvatec.model.local.recommendation.RecommendationDetail;

/**
 * A recommended dish as a picture to share: its photo, name and business. The share menu hands
 * the RecommendationDetail over in SharedDataStore under "key_share_photo_bean".
 */
public class ShareDishActivity extends SharePictureActivity {

    @Override
    protected boolean bindContent(Intent intent) {
        Object data = SharedDataStore.getInstance().get("key_share_photo_bean");
        if (!(data instanceof RecommendationDetail) || ((RecommendationDetail) data).getDishInfo() == null) {
            return false;
        }
        RecommendationDetail detail = (RecommendationDetail) data;
        DishInfo dish = detail.getDishInfo();
        String imageUrl = detail.getImageBean() != null ? detail.getImageBean().getImageUrl() : dish.getFirstImgUrl();
        bindCard(imageUrl, dish.getName(), dish.getBusinessName());
        return true;
    }
}

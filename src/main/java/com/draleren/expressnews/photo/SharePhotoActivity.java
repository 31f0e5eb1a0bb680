package com.draleren.expressnews.photo;

import android.content.Intent;

import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNexImage;

import java.util.List;

/**
 * A post or guide as a picture to share: its first image, title and description. Opened from
 * the share menu's picture item and after a post is published, with the post in
 * "key_share_photo_bean".
 */
public class SharePhotoActivity extends SharePictureActivity {

    @Override
    protected boolean bindContent(Intent intent) {
        Object bean = intent.getSerializableExtra("key_share_photo_bean");
        if (!(bean instanceof GuidePost)) {
            return false;
        }
        GuidePost post = (GuidePost) bean;
        List<PribeNexImage> images = post.getImages();
        String imageUrl = images == null || images.isEmpty() ? null : images.get(0).getUrl();
        bindCard(imageUrl, post.getTitle(), post.getDescription());
        return true;
    }
}

/*
 * Shows the article's images in a three-column grid, where a tap returns that image's URL. The
 * album button opens the photo wall picker instead and returns whatever path it sends back. Both
 * paths end in finishWith, which sets RESULT_OK and closes.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.home.ImageGridAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.renvatec.model.pribenex.PribeNexImage;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;

import uk.co.com.belvonor.android.R;

/**
 * Picks the cover of an article: one of the article's own images ("image_list", JSON of
 * PribeNexImage) or a new one from the photo wall, cropped 16:9. The choice goes back as
 * "imagepath".
 */
public class ArticleCoverPickerActivity extends SlideBackAppCompatActivity {

    private static final int REQUEST_PHOTO_WALL = 2121;
    private final List<PribeNexImage> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_cover_picker_activity);
        String json = getIntent().getStringExtra("image_list");
        if (!TextUtils.isEmpty(json)) {
            try {
                // If the JSON cannot be parsed, the error is printed and nothing is added, so the
                // grid stays empty and only the album choice remains.
                images.addAll(JSON.parseArray(json, PribeNexImage.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.cover_picker_cancel).setOnClickListener(v -> finish());
        // Requests one image at the float ratio 16/9, about 1.78, under REQUEST_PHOTO_WALL.
        findViewById(R.id.cover_picker_album).setOnClickListener(v ->
                DeepLinkRouter.startPhotoWallPicker(this, 1, -1, -1, (float) 16 / 9, true, REQUEST_PHOTO_WALL));
        // The URLs follow the order of images, so grid position n returns the URL of the image at
        // index n.
        List<String> urls = new ArrayList<>();
        for (PribeNexImage image : images) {
            urls.add(image.getUrl());
        }
        ImageGridAdapter adapter = new ImageGridAdapter(this, R.drawable.image_placeholder_f6f5f4, urls);
        adapter.setColumnCount(3);
        GridView grid = findViewById(R.id.cover_picker_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> finishWith(urls.get(position)));
    }

    private void finishWith(String imagePath) {
        Intent data = new Intent();
        data.putExtra("imagepath", imagePath);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves this screen open for another
        // choice. The returned imagepath is passed on as it is, even when it is null.
        if (requestCode == REQUEST_PHOTO_WALL && resultCode == RESULT_OK && data != null) {
            finishWith(data.getStringExtra("imagepath"));
        }
    }
}

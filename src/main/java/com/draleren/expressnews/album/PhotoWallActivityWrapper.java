package com.draleren.expressnews.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import com.draleren.expressnews.pribenex.tipview.PribeNexImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the photo wall with the router's picker extras (pickNum, extra_pic_width/height/ratio,
 * extra_show_crop_ui) turned into the photo wall's album mode, and hands its result back to the
 * screen that asked, or for a new post (action_from new_post) goes on to tagging the picked photos.
 * The other extras (action_from, flagtagintent, key_passthrough_data,
 * bc.request.src.key) pass through as they are.
 */
public class PhotoWallActivityWrapper extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final String PHOTO_WALL = "com.draleren.expressnews.album.PhotoWallActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(toPhotoWall(getIntent()), REQUEST_PICK);
        }
    }

    /**
     * A crop to the asked size when the crop screen is wanted, several images when pickNum is above
     * 1, else one image as it is.
     */
    Intent toPhotoWall(Intent request) {
        Intent intent = new Intent();
        intent.setClassName(this, PHOTO_WALL);
        if (request.getExtras() != null) {
            intent.putExtras(request.getExtras());
        }
        int pickNum = request.getIntExtra("pickNum", 1);
        int width = request.getIntExtra("extra_pic_width", 0);
        int height = request.getIntExtra("extra_pic_height", 0);
        intent.putExtra("PICK_NUM", pickNum);
        if (request.getBooleanExtra("extra_show_crop_ui", false)) {
            intent.putExtra("album", "customer_crop");
            intent.putExtra("picwidth", width);
            intent.putExtra("picheight", height);
        } else if (pickNum > 1) {
            intent.putExtra("album", "select_more");
        } else {
            intent.putExtra("album", "original");
        }
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK) {
            ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra("imagepath");
            if (resultCode == RESULT_OK && paths != null && "new_post".equals(getIntent().getStringExtra("action_from"))) {
                // A new post goes on from the picked photos to tagging them, then to the post editor.
                List<PribeNexImageInfo> images = new ArrayList<>();
                for (String path : paths) {
                    images.add(ActivityPribeNexAddTip.imageOf(path));
                }
                Intent next = new Intent(this, ActivityPribeNexAddTip.class);
                next.putExtras(getIntent());
                next.putExtra("tip_image_list", JSON.toJSONString(images));
                startActivity(next);
            } else {
                setResult(resultCode, data);
            }
            finish();
        }
    }
}

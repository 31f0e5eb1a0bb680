/*
 * Keeps one index into the picked list and redraws from it: the tap handler moves the index, and
 * showCurrent turns it into the counter text and the image load. Nothing else changes the index
 * after onCreate.
 */
package com.draleren.expressnews.album;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

/**
 * Shows a picked image full size: "extra_default_bundle" holds the picked items under
 * "state_selection", and "position" says which one to show first; a tap on the image shows the
 * next one.
 */
public class PhotoWallScanBigPreViewActivity extends AppCompatActivity {

    private ArrayList<Item> items;
    private int position;
    private ImageView imageView;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_wall_big_preview);
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        // A missing bundle or list becomes an empty list, so the size checks in the tap handler
        // and showCurrent never meet null.
        items = bundle != null ? bundle.getParcelableArrayList("state_selection") : null;
        if (items == null) {
            items = new ArrayList<>();
        }
        position = getIntent().getIntExtra("position", 0);
        imageView = findViewById(R.id.preview_image);
        indexText = findViewById(R.id.preview_index);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        imageView.setOnClickListener(v -> {
            if (!items.isEmpty()) {
                // The index wraps around the list: with 3 items, index 2 goes to 0.
                position = (position + 1) % items.size();
                showCurrent();
            }
        });
        showCurrent();
    }

    private void showCurrent() {
        // An index outside the list, such as 5 with 3 items, or any index with an empty list,
        // blanks the counter and leaves the image as it was. A later tap brings it back into
        // range, since (5 + 1) % 3 is 0.
        if (position < 0 || position >= items.size()) {
            indexText.setText("");
            return;
        }
        // The counter is 1-based, so index 0 of 4 reads "1/4".
        indexText.setText((position + 1) + "/" + items.size());
        Glide.with(this).load(items.get(position).getContentUri()).into(imageView);
    }
}

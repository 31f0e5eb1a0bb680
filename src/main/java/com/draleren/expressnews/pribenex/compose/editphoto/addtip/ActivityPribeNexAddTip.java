/*
 * Builds the tag step from intent extras. readImages fills two lists that run side by side, images
 * and editInfos, one entry per photo at the same index, and the pager shows one page per entry. A
 * tap stores the page and the tap point as fractions, then opens the tag search for a result.
 * onActivityResult adds the returned tag to that page's edit info and redraws the page.
 * openPostEditor copies each page's tags back onto its image, forwards every incoming extra plus
 * both lists as JSON and the watermark choice, broadcasts "finish_photo" and closes.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.draleren.expressnews.pribenex.tipview.PribeNexImageInfo;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.pribenex.PribeNexTip;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * Step of the photo post where the user tags the chosen photos. A tap on a photo asks the tag
 * search for a brand, product or user tag and pins it where the photo was tapped; a long press on
 * a tag removes it. "Next" hands the photos and their edit state on to the post editor, which
 * takes them in onCreate for a new post or in onNewIntent when it is already open.
 */
public class ActivityPribeNexAddTip extends AppCompatActivity {

    /**
     * Tells the tag search's result apart in onActivityResult.
     */
    private static final int REQUEST_TIP = 103;
    /**
     * Both screens are started by class name. setClassName(Context, String) resolves the name
     * inside this app's package.
     */
    private static final String POST_EDITOR = "com.draleren.expressnews.pribenex.compose.post.PribeNexPostActivity";
    private static final String TIP_SEARCH = "com.draleren.expressnews.pribenex.compose.editphoto.addtip.PribeNexSearchTipActivity";

    /**
     * The edit state of one photo. Paths are local files; the ratio is width over height; the
     * rects are where the photo was drawn and the box it was drawn in.
     */
    public static class ImageEditInfo {
        public String mNewPath;
        /**
         * When this is non-empty, bind loads it in place of mNewPath.
         */
        public String mFilteredPath;
        public int mFilterIndex;
        public float mNewRatio;
        /**
         * Rewritten by displayRect on every bind and tap, so the JSON sent on carries the last
         * measured rects.
         */
        public Rect mDisplayRect;
        public Rect mParentContainerRect;
        public Coordinates mGpsLocation;
        /**
         * Each tag's x and y are fractions of mDisplayRect.
         */
        public ArrayList<PribeNexTip> mPribeNexTipList = new ArrayList<>();
    }

    private final ArrayList<PribeNexImageInfo> images = new ArrayList<>();
    /**
     * Must match images index for index. readImages guarantees the same size, and bind and
     * onActivityResult rely on that.
     */
    private final ArrayList<ImageEditInfo> editInfos = new ArrayList<>();
    private ViewPager2 pager;
    private TextView pageText;
    private CheckBox watermarkCheck;
    /**
     * −1 means no tag request is open. It is reset after every result.
     */
    private int tipPage = -1;
    private double tipX;
    private double tipY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pribenex_add_tip);
        readImages(getIntent());

        pager = findViewById(R.id.add_tip_pager);
        pageText = findViewById(R.id.add_tip_page);
        watermarkCheck = findViewById(R.id.add_tip_watermark);
        // The watermark choice comes in and goes back out under the same extra, so it survives a
        // return trip.
        watermarkCheck.setChecked(getIntent().getBooleanExtra("show_watermark", false));
        findViewById(R.id.add_tip_back).setOnClickListener(v -> finish());
        findViewById(R.id.add_tip_next).setOnClickListener(v -> openPostEditor());

        pager.setAdapter(new ImagePageAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updatePageText(position);
            }
        });
        // Only a start page inside range and past 0 moves the pager. Anything else stays on the
        // first page.
        int start = getIntent().getIntExtra("tip_image_click_pos", 0);
        if (start > 0 && start < images.size()) {
            pager.setCurrentItem(start, false);
        }
        updatePageText(pager.getCurrentItem());
    }

    private void readImages(Intent intent) {
        String imageUri = intent.getStringExtra("image_uri");
        // A single picked file arrives as image_uri and takes priority over the JSON lists.
        if (!TextUtils.isEmpty(imageUri)) {
            images.add(imageOf(imageUri));
        } else {
            List<PribeNexImageInfo> list = parse(intent.getStringExtra("tip_image_list"), PribeNexImageInfo.class);
            images.addAll(list);
            List<ImageEditInfo> infos = parse(intent.getStringExtra("tip_image_edit_info_list"), ImageEditInfo.class);
            // Edit infos are used only when their count matches the images. Example: 3 images with
            // 2 infos drops both infos, and 3 fresh ones are built below.
            if (infos.size() == images.size()) {
                editInfos.addAll(infos);
            }
        }
        // Also covers the single-file case, where no infos were read.
        if (editInfos.isEmpty()) {
            for (PribeNexImageInfo image : images) {
                editInfos.add(newEditInfo(image));
            }
        }
    }

    /** The photo of a picked image file, with its size. */
    public static PribeNexImageInfo imageOf(String path) {
        PribeNexImageInfo image = new PribeNexImageInfo();
        image.setImagePath(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is decoded, not the pixels. A size that can't be read is not positive,
        // which makes newEditInfo fall back to ratio 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        image.setWidth(options.outWidth);
        image.setHeight(options.outHeight);
        return image;
    }

    private static <T> List<T> parse(String json, Class<T> type) {
        // Null or empty JSON, or a null parse result, gives an empty list, never null.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<T> list = JSON.parseArray(json, type);
        return list == null ? new ArrayList<>() : list;
    }

    private static ImageEditInfo newEditInfo(PribeNexImageInfo image) {
        ImageEditInfo info = new ImageEditInfo();
        info.mNewPath = image.getImagePath();
        // Example: 4000×3000 gives a ratio of about 1.333. A missing size gives 1.
        info.mNewRatio = image.getWidth() > 0 && image.getHeight() > 0 ? (float) image.getWidth() / image.getHeight() : 1f;
        // A GPS point is kept only when both latitude and longitude are present.
        if (image.getLat() != null && image.getLon() != null) {
            Coordinates location = new Coordinates();
            location.setLat(image.getLat());
            location.setLon(image.getLon());
            info.mGpsLocation = location;
        }
        // Copies tags the image already had, so coming back to this step keeps them.
        if (image.getTipInfoList() != null) {
            info.mPribeNexTipList.addAll(image.getTipInfoList());
        }
        return info;
    }

    private void updatePageText(int position) {
        // Example: position 0 of 3 images shows "1/3".
        pageText.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    /**
     * x and y are fractions of the drawn photo, so a tag stays on the same spot at any size.
     */
    private void requestTip(int page, double x, double y) {
        // Kept in fields because the tag comes back later, in onActivityResult.
        tipPage = page;
        tipX = x;
        tipY = y;
        Intent intent = new Intent().setClassName(this, TIP_SEARCH);
        startActivityForResult(intent, REQUEST_TIP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Drops the result if the stored page is no longer valid, the request was cancelled, or
        // there is no data.
        if (requestCode == REQUEST_TIP && resultCode == RESULT_OK && data != null && tipPage >= 0 && tipPage < images.size()) {
            Object extra = data.getSerializableExtra("extra_moon_show_tip");
            if (extra instanceof PribeNexTip) {
                PribeNexTip tip = (PribeNexTip) extra;
                // The tag's own position is replaced by the tap fractions.
                tip.setX(tipX);
                tip.setY(tipY);
                editInfos.get(tipPage).mPribeNexTipList.add(tip);
                RecyclerView.Adapter<?> adapter = pager.getAdapter();
                if (adapter != null) {
                    // Rebinding that page posts layoutTips, which redraws all of its labels.
                    adapter.notifyItemChanged(tipPage);
                }
            }
        }
        // Reset after any result, including a cancelled one.
        tipPage = -1;
    }

    private void openPostEditor() {
        for (int i = 0; i < images.size(); i++) {
            // A copy, so the image and its edit info don't share one list.
            images.get(i).setTipInfoList(new ArrayList<>(editInfos.get(i).mPribeNexTipList));
        }
        Intent intent = new Intent().setClassName(this, POST_EDITOR);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        // readImages prefers image_uri over the lists. It is removed so that the lists decide if
        // these extras come back.
        intent.removeExtra("image_uri");
        intent.putExtra("tip_image_list", JSON.toJSONString(images));
        intent.putExtra("tip_image_edit_info_list", JSON.toJSONString(editInfos));
        intent.putExtra("show_watermark", watermarkCheck.isChecked());
        // CLEAR_TOP with SINGLE_TOP clears the screens above an editor already in the task and
        // gives that editor this intent, instead of starting a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_photo"));
        finish();
    }

    private String tipText(PribeNexTip tip) {
        // The tag's own title comes first, then the link view's name, then an empty string.
        if (tip.getPribeNexTag() != null && !TextUtils.isEmpty(tip.getPribeNexTag().getTitle())) {
            return tip.getPribeNexTag().getTitle();
        }
        return tip.getLabelLinkView() != null ? tip.getLabelLinkView().getContentTipName() : "";
    }

    private class ImagePageAdapter extends RecyclerView.Adapter<ImagePageHolder> {

        @NonNull
        @Override
        public ImagePageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is built in code: the photo at the bottom and the tip layer stacked over
            // it, both filling the page.
            FrameLayout page = new FrameLayout(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ImagePageHolder(page);
        }

        @Override
        public void onBindViewHolder(@NonNull ImagePageHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    private class ImagePageHolder extends RecyclerView.ViewHolder {
        private final FrameLayout page;
        private final ImageView imageView;
        private final FrameLayout tipLayer;
        private float downX;
        private float downY;

        ImagePageHolder(FrameLayout page) {
            super(page);
            this.page = page;
            imageView = new ImageView(page.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tipLayer = new FrameLayout(page.getContext());
            page.addView(tipLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void bind(int position) {
            ImageEditInfo info = editInfos.get(position);
            String path = TextUtils.isEmpty(info.mFilteredPath) ? info.mNewPath : info.mFilteredPath;
            Glide.with(imageView).load(path).into(imageView);
            // Records where the finger went down. Returning false lets the click still fire, and
            // the click listener reads that point.
            tipLayer.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                return false;
            });
            tipLayer.setOnClickListener(v -> {
                Rect rect = displayRect(info);
                // Taps on the empty bands around the fitted photo are ignored. Example: a
                // 1080×1920 page with ratio 1.5 draws 1080×720 from top 600, so a tap at (540,
                // 960) gives x 0.5 and y 0.5.
                if (rect.width() > 0 && rect.height() > 0 && rect.contains((int) downX, (int) downY)) {
                    // Takes the holder's current position, not the one it was bound with.
                    requestTip(getBindingAdapterPosition(), (downX - rect.left) / rect.width(), (downY - rect.top) / rect.height());
                }
            });
            // Posted so the page has a measured size before displayRect reads it.
            page.post(() -> layoutTips(info));
        }

        /**
         * Where the photo is drawn inside the page (fit-center), kept on the edit info.
         */
        private Rect displayRect(ImageEditInfo info) {
            int width = page.getWidth();
            int height = page.getHeight();
            float ratio = info.mNewRatio > 0 ? info.mNewRatio : 1f;
            // Fits by width first, then by height if the result is too tall. Example: 1080×1440
            // with ratio 0.5 gives a height of 2160, more than 1440, so the photo is drawn
            // 720×1440 at left 180, top 0.
            int drawnWidth = width;
            int drawnHeight = Math.round(width / ratio);
            if (drawnHeight > height) {
                drawnHeight = height;
                drawnWidth = Math.round(height * ratio);
            }
            int left = (width - drawnWidth) / 2;
            int top = (height - drawnHeight) / 2;
            info.mParentContainerRect = new Rect(0, 0, width, height);
            info.mDisplayRect = new Rect(left, top, left + drawnWidth, top + drawnHeight);
            return info.mDisplayRect;
        }

        private void layoutTips(ImageEditInfo info) {
            // Cleared first, since every redraw builds all the labels again.
            tipLayer.removeAllViews();
            Rect rect = displayRect(info);
            for (PribeNexTip tip : new ArrayList<>(info.mPribeNexTipList)) {
                TextView label = new TextView(page.getContext());
                label.setText(tipText(tip));
                label.setBackgroundResource(R.drawable.bg_add_tip_label);
                label.setTextColor(0xFFFFFFFF);
                label.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margins put the label's top-left corner on the tag point inside the drawn
                // photo.
                params.leftMargin = rect.left + (int) (tip.getX() * rect.width());
                params.topMargin = rect.top + (int) (tip.getY() * rect.height());
                // A long press removes the tag from the edit info and redraws the whole layer.
                label.setOnLongClickListener(v -> {
                    info.mPribeNexTipList.remove(tip);
                    layoutTips(info);
                    return true;
                });
                tipLayer.addView(label, params);
            }
        }
    }
}

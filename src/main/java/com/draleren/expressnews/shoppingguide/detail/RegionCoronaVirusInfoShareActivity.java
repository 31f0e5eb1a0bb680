/*
 * Builds a shareable image of coronavirus statistics for a country and its regions, with a QR
 * code, and hands it to the sharing flow inherited from GenerateAndSharePhotoActivity.
 * buildShareView reads the CoronaVirusInfo extra into the shared coronaInfo field, inflates the
 * table through RegionTableShareGenerator and starts its capture. That field is read by the
 * generator's buildItems and bindViews and by CoronaInfoTableAdapter, so it must be set before the
 * view is inflated and captured. A successful capture yields a preview bitmap for the callback, a
 * smaller share bitmap saved in the background, and a blurred backdrop; an error hides the table
 * and shrinks the image container.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.utils.DeviceUtils;
import com.draleren.expressnews.photo.BaseCapture;
import com.draleren.expressnews.photo.DmBlurringView;
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity;
import com.draleren.expressnews.photo.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import image.ImageUrlUtils;
import qrcode.QrCodeBitmapFactory;
import uk.co.com.belvonor.android.R;
import model.CoronaVirusInfo;
import model.CoronaVirusInfo.CoronaRegionStatistic;

/**
 * 各州新冠数据图片分享页
 */
public class RegionCoronaVirusInfoShareActivity extends GenerateAndSharePhotoActivity {

    /**
     * Looked up in initViews from R.id.bg_share_buttons and fed the captured table bitmap; it may
     * be absent, so every use is null-checked.
     */
    protected DmBlurringView blurringView;

    /**
     * Stays null when the intent extra is missing or is not a CoronaVirusInfo; every reader checks
     * for null before use.
     */
    private CoronaVirusInfo coronaInfo;
    private RegionTableShareGenerator tableGenerator;
    private View tableView;
    private View imageContainer;

    /**
     * Only checks that the key is present; the value's type is checked when it is read in
     * buildShareView.
     */
    @Override
    protected boolean parseIntent(Intent intent) {
        return getIntent().hasExtra("corona_virus_info");
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_share_corona_region_table);
    }

    @Override
    protected void buildShareView(ViewGroup container, final ShareCallback callback) {
        tableGenerator = new RegionTableShareGenerator(this, new BaseCapture.CaptureCallback() {

            @Override
            public void onResult(BaseCapture dataCapture, String errMsg) {

                // On success, two bitmaps come from the same capture: the whole content view at
                // ARGB_8888 goes to the callback as the preview, and captureShareBitmap produces
                // the RGB_565 image that is saved.
                if (TextUtils.isEmpty(errMsg)) {
                    Bitmap bitmap = BaseCapture.createViewBitmap(dataCapture.getContentView(), Bitmap.Config.ARGB_8888, true);
                    callback.onContentCaptured(bitmap);
                    if (TextUtils.isEmpty(errMsg)) {
                        Bitmap shareBitmap = captureShareBitmap(dataCapture);
                        dataCapture.saveBitmapInBackground(shareBitmap, true);
                    }
                    // runOnUiThread keeps the blurring view update on the main thread, whatever
                    // thread delivers this result.
                    runOnUiThread(() -> showBlurredBitmap(bitmap));
                }

                // On error, the table is hidden and the image container is clamped to the share
                // layout's measured height, e.g. a container measured at 1200 px inside a 900 px
                // layout gets a height of 900 px; a shorter container is left alone.
                if (!TextUtils.isEmpty(errMsg)) {
                    tableView.setVisibility(View.GONE);
                    int statusHeight = shareContentLayout.getMeasuredHeight();
                    int imageContainerHeight = imageContainer.getMeasuredHeight();
                    if (imageContainerHeight > statusHeight) {
                        ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
                        layoutParams.height = statusHeight;
                        imageContainer.setLayoutParams(layoutParams);
                    }

                    callback.onError(errMsg);
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }

            private void showBlurredBitmap(Bitmap bitmap) {
                if (blurringView != null) {
                    blurringView.setBitmapToBlur(bitmap);
                    blurringView.invalidate();
                }
            }
        });
        // The extra is read before getOrInflateView and capture because the generator and adapter
        // bind from the coronaInfo field, not from the data argument.
        Serializable coronaVirusInfoExtra = getIntent().getSerializableExtra("corona_virus_info");
        if (coronaVirusInfoExtra instanceof CoronaVirusInfo) {
            coronaInfo = (CoronaVirusInfo)coronaVirusInfoExtra;
        }
        tableView = tableGenerator.getOrInflateView(container, coronaInfo);
        container.addView(tableView);
        // Capture starts last, after the inflated table has been added to the container.
        tableGenerator.capture(coronaInfo);
    }

    @Override
    protected void initViews() {
        // The parent's views are set up first; the two lookups after it are specific to this
        // layout.
        super.initViews();
        imageContainer = findViewById(R.id.image_container);
        blurringView = findViewById(R.id.bg_share_buttons);
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is visible, back dismisses it and closes the whole screen
        // instead of the default back behaviour.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the corona extra, directShareMode stays unset and only the parent's setup
        // applies.
        if (!parseIntent(getIntent())) {
            return;
        }
        // Reached only when the corona extra is present; the dialog is also made cancelable by
        // back when it exists.
        directShareMode = true;
        if (loadingDialog != null) {
            loadingDialog.setBackCancelable(true);
        }
    }

    /**
     * Prefers the share_content child of the generator's view and falls back to the whole view
     * when that id is absent; RGB_565 uses 2 bytes per pixel instead of 4 and drops transparency.
     * Returns null for a null capture.
     */
    private Bitmap captureShareBitmap(BaseCapture dataCapture) {
        if (dataCapture == null) {return null;}

        View contentView = dataCapture.getOrInflateView(null, null);

        View view = contentView.findViewById(R.id.share_content);
        if (view == null) {
            view = contentView;
        }

        return BaseCapture.captureView(view, Bitmap.Config.RGB_565);
    }

    /**
     * Frees the table's drawing cache, the generator and the blurring view before the parent's
     * teardown runs.
     */
    @Override
    protected void onDestroy() {
        if (tableView != null) {
            tableView.setDrawingCacheEnabled(false);
            tableView.destroyDrawingCache();
        }
        if (tableGenerator != null) {
            tableGenerator.release();
        }
        if (blurringView != null) {
            blurringView.release();
        }
        super.onDestroy();
    }

    /**
     * Does nothing here; the QR image inside the table layout is filled in by
     * RegionTableShareGenerator.
     */
    @Override
    protected void bindPreviewImage(@NonNull ImageView ivQrCode) {
    }

    /**
     * Inner class, so its methods read the activity's coronaInfo field rather than the data they
     * are passed.
     */
    public class RegionTableShareGenerator extends BaseCapture<CoronaVirusInfo> {

        public RegionTableShareGenerator(Context context, CaptureCallback callback) {
            super(context, callback);
        }

        @Override
        public View getCaptureView() {
            return null;
        }

        /**
         * Accepts any data, null included, so binding always proceeds and copes with a null
         * coronaInfo itself.
         */
        @Override
        protected boolean isValid(CoronaVirusInfo data) {
            return true;
        }

        @Override
        protected int getLayoutId(CoronaVirusInfo data) {
            return R.layout.layout_region_corona_info_table;
        }

        /**
         * Yields one ImageItem that loads a resized copy of the adjust image URL into qr_code when
         * that URL is non-empty, otherwise an empty list; bindViews only draws a local QR code
         * when this URL is empty, so the two never both fill the view.
         */
        @Override
        protected List<ImageItem> buildItems(CoronaVirusInfo data) {
            List<ImageItem> imageItems = new ArrayList<>();
            if (coronaInfo != null) {
                String imgUrl = coronaInfo.getAndroidAdjustImageUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    imgUrl = ImageUrlUtils.getResizedImageUrl(imgUrl, 320, 0, 3);
                    // contentView must already be inflated here, since the item is bound to its
                    // qr_code view.
                    ImageView ivQrCode = contentView.findViewById(R.id.qr_code);
                    ImageItem qrCodeImageItem = new ImageItem(imgUrl, ivQrCode);
                    imageItems.add(qrCodeImageItem);
                }
            }
            return imageItems;
        }

        @Override
        protected void bindViews(CoronaVirusInfo data) {

            TextView tvTitle = contentView.findViewById(R.id.title);
            TextView tvTime = contentView.findViewById(R.id.time);

            RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(RegionCoronaVirusInfoShareActivity.this));
            CoronaInfoTableAdapter adapter = new CoronaInfoTableAdapter();
            recyclerView.setAdapter(adapter);

            ImageView qrCodeView = contentView.findViewById(R.id.qr_code);
            View maskView = contentView.findViewById(R.id.mask_more_data);
            View tipsView = contentView.findViewById(R.id.tips_more_data);
            TextView tvQrTips = contentView.findViewById(R.id.qr_code_tips);
            if (coronaInfo != null) {
                tvTitle.setText(coronaInfo.getTitle());
                if (!TextUtils.isEmpty(coronaInfo.getTitle())) {
                    // The longer the title, the smaller the text: more than 10 characters uses
                    // dip26, 9 or 10 uses dip30, and 8 or fewer uses dip32; e.g. a 9-character
                    // title gets dip30.
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, coronaInfo.getTitle().length() > 10 ? context.getResources().getDimensionPixelSize(R.dimen.dip26) : (coronaInfo.getTitle().length() > 8 ? context.getResources().getDimensionPixelSize(R.dimen.dip30) : context.getResources().getDimensionPixelSize(R.dimen.dip32)));
                }
                // Written only when overall statistics carry a time, as the prefix, the time, an
                // optional " (zone) " and an optional country name; the trailing space after the
                // zone separates it from the country.
                if (coronaInfo.getAllStatistics() != null && !TextUtils.isEmpty(coronaInfo.getAllStatistics().getTime())) {
                    StringBuilder time = new StringBuilder("截止日期 ");
                    time.append(coronaInfo.getAllStatistics().getTime());
                    if (!TextUtils.isEmpty(coronaInfo.getAllStatistics().getTimeZone())) {
                        time.append(" (");
                        time.append(coronaInfo.getAllStatistics().getTimeZone());
                        time.append(") ");
                    }
                    if (!TextUtils.isEmpty(coronaInfo.getAllStatistics().getCountryName())) {
                        time.append(coronaInfo.getAllStatistics().getCountryName());
                    }
                    tvTime.setText(time);
                }

                if (TextUtils.isEmpty(coronaInfo.getAndroidAdjustImageUrl())
                        && !TextUtils.isEmpty(coronaInfo.getAndroidAdjustUrl())) {
                    int qrCodeWidth = qrCodeView.getMeasuredWidth();
                    int qrCodeHeight = qrCodeView.getMeasuredHeight();
                    // Before layout the view measures 0, so a 100 dp square is used, e.g. density
                    // 2.0 gives 200 x 200 px.
                    if (qrCodeWidth == 0 || qrCodeHeight == 0) {
                        qrCodeWidth = Math.round(100 * App.density);
                        qrCodeHeight = qrCodeWidth;
                    }
                    Bitmap defaultBitmap = QrCodeBitmapFactory.createQrBitmap(coronaInfo.getAndroidAdjustUrl(), qrCodeWidth, qrCodeHeight);
                    qrCodeView.setImageBitmap(defaultBitmap);
                }
                // The "more data" mask and tip are hidden for 10 or fewer regions and shown for
                // more, or when the list is null; the adapter's 12-row cap shows at most the
                // header, the total and 10 regions.
                if (coronaInfo.getRegionStatistics() != null
                        && coronaInfo.getRegionStatistics().size() <= 10) {
                    maskView.setVisibility(View.GONE);
                    tipsView.setVisibility(View.GONE);
                } else {
                    maskView.setVisibility(View.VISIBLE);
                    tipsView.setVisibility(View.VISIBLE);
                }

                // Tip text depends on the device's region checks in order; any other region falls
                // through to the US text.
                if (DeviceUtils.isCanada(context)) {
                    tvQrTips.setText("长按扫码查看加拿大实时疫情");
                } else if (DeviceUtils.isUk(context)) {
                    tvQrTips.setText("长按扫码查看英国实时疫情");
                } else if (DeviceUtils.isFrance(context)) {
                    tvQrTips.setText("长按扫码查看法国实时疫情");
                } else if (DeviceUtils.isGermany(context)) {
                    tvQrTips.setText("长按扫码查看德国实时疫情");
                } else if (DeviceUtils.isAustralia(context)) {
                    tvQrTips.setText("长按扫码查看澳洲实时疫情");
                } else {
                    tvQrTips.setText("长按扫码查看美国实时疫情");
                }
            }
        }
    }

    /**
     * Holds the four columns of a total or region row; the header row uses a plain anonymous
     * holder because nothing is bound to it.
     */
    public class TableLineViewHolder extends RecyclerView.ViewHolder {
        private TextView areaView;
        private TextView newDiagnosisView;
        private TextView totalView;
        private TextView deathView;

        public TableLineViewHolder(@NonNull View itemView) {
            super(itemView);
            areaView = itemView.findViewById(R.id.area);
            newDiagnosisView = itemView.findViewById(R.id.new_diagnosis_sum);
            totalView = itemView.findViewById(R.id.total_amount);
            deathView = itemView.findViewById(R.id.death_sum);
        }
    }

    public class CoronaInfoTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // Rows are one header, one total row if overall statistics exist, and one per region,
            // capped at 12. E.g. a total plus 25 regions gives 27 and is cut to 12 (header, total,
            // 10 regions). With no data the count stays 0, and no header is shown.
            int allCount = 0;
            if (coronaInfo != null) {
                allCount = coronaInfo.getAllStatistics() != null ? 1 : 0;
                allCount += coronaInfo.getRegionStatistics() != null ? coronaInfo.getRegionStatistics().size() : 0;

                if (allCount > 0) {
                    allCount += 1;  //表头
                }
            }

            return allCount > 12 ? 12 : allCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header at position 0, type 1 is the total at position 1 when overall
            // statistics exist, and every other position is a region row of type 2.
            int type = 2;
            if (position == 0) {
                type = 0;
            } else if (coronaInfo != null && coronaInfo.getAllStatistics() != null && position == 1) {
                type = 1;
            }

            return type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            if (viewType == 0) {
                View itemView = LayoutInflater.from(RegionCoronaVirusInfoShareActivity.this).inflate(R.layout.item_corona_table_header, parent, false);
                // Anonymous subclass, since RecyclerView.ViewHolder is abstract and the header
                // needs no fields.
                return new RecyclerView.ViewHolder(itemView) {
                };
            } else if (viewType == 1) {
                View itemView = LayoutInflater.from(RegionCoronaVirusInfoShareActivity.this).inflate(R.layout.item_corona_table_total, parent, false);
                return new TableLineViewHolder(itemView);
            }

            View itemView = LayoutInflater.from(RegionCoronaVirusInfoShareActivity.this).inflate(R.layout.item_corona_table_data, parent, false);
            return new TableLineViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The row kind is recomputed from the position, and the holder's class is checked
            // again before casting.
            int viewType = getItemViewType(position);

            if (viewType == 1) {  //总的数据
                if (coronaInfo != null && coronaInfo.getAllStatistics() != null) {
                    if (holder instanceof TableLineViewHolder) {
                        TableLineViewHolder myViewHolder = (TableLineViewHolder) holder;
                        myViewHolder.newDiagnosisView.setText(coronaInfo.getAllStatistics().getShowAddNum());
                        myViewHolder.totalView.setText(coronaInfo.getAllStatistics().getShowCountNum());
                        myViewHolder.deathView.setText(coronaInfo.getAllStatistics().getShowDeathNum());
                        // With the stay-home flag set, the last of the padding spaces is replaced
                        // by the ic_stay_home icon. The icon is square at the line height, reduced
                        // by 14 px when the line is 40 px or taller, e.g. 48 becomes 34 while 36
                        // stays 36.
                        if (coronaInfo.getAllStatistics().getStayHome() == 1) {
                            String content = coronaInfo.getAllStatistics().getStateName() + "   ";
                            SpannableString spanStr = new SpannableString(content);
                            Drawable drawable = getResources().getDrawable(R.drawable.ic_stay_home);
                            int drawableHeight =
                                    myViewHolder.areaView.getLineHeight() >= 40 ? myViewHolder.areaView.getLineHeight() - 14 : myViewHolder.areaView.getLineHeight();
                            drawable.setBounds(0, 0, drawableHeight, drawableHeight);
                            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                            spanStr.setSpan(imageSpan, content.length() - 1, content.length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            myViewHolder.areaView.setText(spanStr);
                        } else {
                            myViewHolder.areaView.setText(coronaInfo.getAllStatistics().getStateName());
                        }
                    }
                }
            } else if (viewType == 2) {
                if (coronaInfo != null && coronaInfo.getRegionStatistics() != null) {
                    // Region rows start after the header and, if present, the total row, e.g. with
                    // a total, position 2 maps to region 0; without one, position 1 does.
                    int index = position - (coronaInfo.getAllStatistics() != null ? 2 : 1);
                    if (index >= 0 && coronaInfo.getRegionStatistics().size() > index) {
                        if (holder instanceof TableLineViewHolder) {
                            TableLineViewHolder myViewHolder = (TableLineViewHolder) holder;
                            // Rows alternate gray and white by adapter position, so the striping
                            // follows the table layout rather than the region index.
                            if (position % 2 == 0) {
                                myViewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.color_gray_F5));
                            } else {
                                myViewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                            CoronaRegionStatistic regionStatistic = coronaInfo.getRegionStatistics().get(index);
                            String areaName = regionStatistic.getStateName();
                            // The county name is used when a region has no state name.
                            if (TextUtils.isEmpty(areaName)) {
                                areaName = regionStatistic.getCountyName();
                            }
                            myViewHolder.newDiagnosisView.setText(regionStatistic.getShowAddNum());
                            myViewHolder.totalView.setText(regionStatistic.getShowCountNum());
                            myViewHolder.deathView.setText(regionStatistic.getShowDeathNum());
                            if (regionStatistic.getStayHome() == 1) {
                                // The icon row needs a name; when the name is empty and the flag
                                // is set, the area text is not set at all.
                                if (!TextUtils.isEmpty(areaName)) {
                                    String content = areaName + "  ";
                                    SpannableString spanStr = new SpannableString(content);
                                    Drawable drawable = getResources().getDrawable(R.drawable.ic_stay_home);
                                    int drawableHeight =
                                            myViewHolder.areaView.getLineHeight() >= 40 ? myViewHolder.areaView.getLineHeight() - 14 : myViewHolder.areaView.getLineHeight();
                                    drawable.setBounds(0, 0, drawableHeight, drawableHeight);
                                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                                    spanStr.setSpan(imageSpan, content.length() - 1, content.length(),
                                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    myViewHolder.areaView.setText(spanStr);
                                }
                            } else {
                                myViewHolder.areaView.setText(areaName);
                            }
                        }
                    }
                }
            }
        }
    }
}

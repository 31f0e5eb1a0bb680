/*
 * Builds a shareable image card of outbreak statistics and a map picture, then hands it to the
 * sharing flow of GenerateAndSharePhotoActivity. buildShareView reads the serialized info from the
 * launching intent into virusInfo, inflates the card through MapInfoRenderer, adds it to the share
 * container and starts the capture. MapInfoRenderer fills the card's texts, fits the totals and
 * region entries to the available width, and lists the images to load. Its methods read the
 * activity's virusInfo field, so that field must be set before the capture starts. The capture
 * callback then passes full, preview and blurred bitmaps on, or collapses the map view and reports
 * the error.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.library.app.App;
import com.mb.library.utils.DensityUtils;
import com.mb.library.utils.DeviceUtils;
import com.draleren.expressnews.photo.BaseCapture;
import com.draleren.expressnews.photo.DmBlurringView;
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity;
import com.draleren.expressnews.photo.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * 疫情地图分享
 */
public class CoronaVirusMapShareActivity extends GenerateAndSharePhotoActivity {


    /**
     * Renders and captures the card; created in buildShareView and released in onDestroy.
     */
    private MapInfoRenderer renderer;

    /**
     * Card view inflated by the renderer and added to the share container; hidden when the capture
     * fails, and its drawing cache is dropped in onDestroy.
     */
    private View mapView;

    /**
     * Bound in initViews; on a failed capture its height is capped to the share content layout's
     * measured height.
     */
    private View imageContainer;

    /**
     * Bound in initViews; receives the captured card bitmap as the source it blurs.
     */
    protected DmBlurringView blurringView;

    /**
     * Filled in buildShareView from the "corona_virus_info" extra and left null if that extra is
     * not a CoronaVirusInfo; the renderer reads this field instead of its data argument.
     */
    private model.CoronaVirusInfo virusInfo;

    /**
     * Returns true only when the activity's launching intent carries the "corona_virus_info"
     * extra, the one buildShareView reads later.
     */
    @Override
    protected boolean parseIntent(Intent intent){
        return getIntent().hasExtra("corona_virus_info");
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_share_corona_virus_info);
    }

    @Override
    protected void bindPreviewImage(ImageView iv) {
        // 如果需要定制，比如根据iv的分辨率来设置坐标位置，可以在这里定制
    }

    /**
     * The renderer must exist before the view is inflated, and virusInfo must be assigned before
     * getOrInflateView and capture, because the renderer's isValid, buildItems and bindViews all
     * read that field.
     */
    @Override
    protected void buildShareView(ViewGroup container, ShareCallback shareCallback) {

        renderer = new MapInfoRenderer(this, new BaseCapture.CaptureCallback() {

            // blurringView is bound in initViews and may be null, so blurring is skipped then.
            private void blurBitmap(Bitmap bitmap){
                // 以下是模糊处理
                if(blurringView != null){
                    blurringView.setBitmapToBlur(bitmap);
                    blurringView.invalidate();
                }
            }

            // An empty errorMessage means success: the card is drawn into an ARGB_8888 bitmap for
            // sharing, a cropped RGB_565 copy is saved in the background, the map picture view is
            // captured as the preview, and the full bitmap is blurred through runOnUiThread so the
            // blurring view is only touched on the UI thread.
            @Override
            public void onResult(BaseCapture capture, String errorMessage) {

                if(TextUtils.isEmpty(errorMessage)){
                    // The same full-card bitmap is later handed to the blurring view.
                    Bitmap bitmap = BaseCapture.createViewBitmap(capture.getContentView(), Bitmap.Config.ARGB_8888, true);
                    shareCallback.onContentCaptured(bitmap);
                    if(TextUtils.isEmpty(errorMessage)){
                        capture.saveBitmapInBackground(captureContent(capture), true);
                    }
                    View view = capture.getCaptureView();
                    // getCaptureView returns contentImage, so the preview is the map picture alone
                    // rather than the whole card.
                    shareCallback.onPreviewCaptured(BaseCapture.captureView(view, Bitmap.Config.ARGB_8888));

                    runOnUiThread(() -> blurBitmap(bitmap));
                }
                // On failure the map card is hidden and the image container is made no taller than
                // shareContentLayout; for example a 1500 px container beside a 1200 px layout
                // becomes 1200 px, while a 900 px container stays as is.
                if (!TextUtils.isEmpty(errorMessage)) {
                    mapView.setVisibility(View.GONE);
                    int topViewHeight = shareContentLayout.getMeasuredHeight();
                    if (imageContainer.getMeasuredHeight() > topViewHeight) {
                        ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
                        layoutParams.height = topViewHeight;
                        imageContainer.setLayoutParams(layoutParams);
                    }
                    shareCallback.onError(errorMessage);
                }
            }

            @Override
            public void onFailure() {
                shareCallback.onFailure();
            }
        });

        // A missing extra or any other type leaves virusInfo unchanged, which is null on the first
        // build.
        Serializable serializable = getIntent().getSerializableExtra("corona_virus_info");
        if(serializable instanceof model.CoronaVirusInfo){
            virusInfo = (model.CoronaVirusInfo) serializable;
        }
        mapView = renderer.getOrInflateView(container, virusInfo);
        container.addView(mapView);

        // Results come back through onResult or onFailure above.
        renderer.capture(virusInfo);
    }

    /**
     * super.initViews runs first, then the two views used by the capture callback are bound.
     */
    @Override
    protected void initViews() {
        super.initViews();

        imageContainer = findViewById(R.id.image_container);
        blurringView = findViewById(R.id.bg_share_buttons);
    }

    /**
     * Inner, non-static renderer: isValid, buildItems and bindViews ignore their data argument and
     * read the outer virusInfo, so they see whatever buildShareView assigned.
     */
    public class MapInfoRenderer extends BaseCapture<model.CoronaVirusInfo>{

        public MapInfoRenderer(Context context, CaptureCallback callback) {
            super(context, callback);
        }

        @Override
        protected boolean isValid(model.CoronaVirusInfo data) {
            return !TextUtils.isEmpty(virusInfo.getImageUrl());
        }

        @Override
        protected int getLayoutId(model.CoronaVirusInfo data) {
            return R.layout.layout_corona_virus_map;
        }

        @Override
        protected List<ImageItem> buildItems(model.CoronaVirusInfo data) {
            ArrayList<ImageItem> items = new ArrayList<>();
            if(virusInfo != null){
                String url = virusInfo.getImageUrl();
                if(!TextUtils.isEmpty(url)){
                    int displayWidth = 1080;
                    url = image.ImageUrlUtils.getResizedUrl(url, displayWidth, 0, 3);
                    contentImage = contentView.findViewById(R.id.content_image);
                    items.add(new ImageItem(url, contentImage));
                }
                url = virusInfo.getAndroidAdjustImageUrl();
                if(!TextUtils.isEmpty(url)){
                    int width = 320;
                    url = image.ImageUrlUtils.getResizedUrl(url, width, 0, 3);
                    ImageView qrCode = contentView.findViewById(R.id.qr_code);
                    items.add(new ImageItem(url, qrCode));
                }
            }
            return items;
        }

        /**
         * Map picture view, set by buildItems and bindViews and returned by getCaptureView as the
         * preview source.
         */
        private ImageView contentImage;

        @Override
        protected void bindViews(model.CoronaVirusInfo data) {
            TextView title = contentView.findViewById(R.id.title);
            TextView time = contentView.findViewById(R.id.time);
            TextView diagnosisSum = contentView.findViewById(R.id.diagnosis_sum);
            TextView newDiagnosisSum = contentView.findViewById(R.id.new_diagnosis_sum);
            TextView deathSum = contentView.findViewById(R.id.death_sum);
            View regionDetails = contentView.findViewById(R.id.region_details);
            TextView regionDetails1 = contentView.findViewById(R.id.region_details_1);
            TextView regionDetails2 = contentView.findViewById(R.id.region_details_2);
            TextView regionDetails3 = contentView.findViewById(R.id.region_details_3);
            TextView regionDetails4 = contentView.findViewById(R.id.region_details_4);
            TextView regionDetails5 = contentView.findViewById(R.id.region_details_5);
            TextView regionDetails6 = contentView.findViewById(R.id.region_details_6);
            View column2 = contentView.findViewById(R.id.column_2);
            View column3 = contentView.findViewById(R.id.column_3);
            TextView regionDetails7 = contentView.findViewById(R.id.region_details_7);
            TextView regionDetails8 = contentView.findViewById(R.id.region_details_8);
            TextView regionDetails9 = contentView.findViewById(R.id.region_details_9);
            contentImage = contentView.findViewById(R.id.content_image);
            TextView localInfo = contentView.findViewById(R.id.local_info);
            TextView viewNum = contentView.findViewById(R.id.view_num);
            ImageView qrCode = contentView.findViewById(R.id.qr_code);
            TextView qrCodeTips = contentView.findViewById(R.id.qr_code_tips);

            if(virusInfo != null){
                title.setText(virusInfo.getTitle());
                if(virusInfo.getAllStatistics() != null){
                    if(!TextUtils.isEmpty(virusInfo.getAllStatistics().getTime())){
                        // The date line is built only when the time is non-empty: time "03-20",
                        // zone "EST" and country "美国" give "截止日期 03-20 (EST) 美国"; without a zone
                        // the country follows the time with no space.
                        StringBuilder timeSB = new StringBuilder();
                        timeSB.append("截止日期 ");
                        timeSB.append(virusInfo.getAllStatistics().getTime());
                        if(!TextUtils.isEmpty(virusInfo.getAllStatistics().getTimeZone())){
                            timeSB.append(" (");
                            timeSB.append(virusInfo.getAllStatistics().getTimeZone());
                            timeSB.append(") ");
                        }
                        if(!TextUtils.isEmpty(virusInfo.getAllStatistics().getCountryName())){
                            timeSB.append(virusInfo.getAllStatistics().getCountryName());
                        }
                        time.setText(timeSB);
                    }

                    int screenWidth = DensityUtils.getScreenWidth(CoronaVirusMapShareActivity.this);
                    int dip30 = DensityUtils.dip2px(CoronaVirusMapShareActivity.this, 30);
                    int dip3 = DensityUtils.dip2px(CoronaVirusMapShareActivity.this, 3);
                    // Each of the three totals gets a third of the screen width less 30 dp per
                    // side plus 3 dp per side; at 1080 px and density 3 this is (1080 - 180 + 18)
                    // / 3 = 306 px.
                    int columnWidth = (screenWidth - dip30 * 2 + dip3 * 2) / 3;

                    String diagnosisSumText = virusInfo.getAllStatistics().getShowCountNum();
                    String newDiagnosisSumText = virusInfo.getAllStatistics().getShowAddNum();
                    String deathSumText = virusInfo.getAllStatistics().getShowDeathNum();

                    // Widths are measured with each view's current paint before its text is set,
                    // so the layout's own text size is the starting point.
                    float diagnosisSumFloat = diagnosisSum.getPaint().measureText(diagnosisSumText);
                    float newDiagnosisSumFloat = newDiagnosisSum.getPaint().measureText(newDiagnosisSumText);
                    float deathSumFloat = deathSum.getPaint().measureText(deathSumText);

                    float maxWidth = columnWidth;
                    // If any total is at least as wide as its column, all three drop to the dip20
                    // size together and are measured again; if any is still too wide, all drop to
                    // dip17. The three always share one size, and text still wider at dip17 is
                    // left as is.
                    if(diagnosisSumFloat >= maxWidth || newDiagnosisSumFloat >= maxWidth || deathSumFloat >= maxWidth){
                        int dimen20dip = context.getResources().getDimensionPixelSize(R.dimen.dip20);
                        diagnosisSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen20dip);
                        newDiagnosisSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen20dip);
                        deathSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen20dip);

                        diagnosisSumFloat = diagnosisSum.getPaint().measureText(diagnosisSumText);
                        newDiagnosisSumFloat = newDiagnosisSum.getPaint().measureText(newDiagnosisSumText);
                        deathSumFloat = deathSum.getPaint().measureText(deathSumText);

                        if(diagnosisSumFloat >= maxWidth || newDiagnosisSumFloat >= maxWidth || deathSumFloat >= maxWidth){
                            int dimen17dip = context.getResources().getDimensionPixelSize(R.dimen.dip17);
                            diagnosisSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen17dip);
                            newDiagnosisSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen17dip);
                            deathSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen17dip);
                        }
                    }
                    diagnosisSum.setText(diagnosisSumText);
                    newDiagnosisSum.setText(newDiagnosisSumText);
                    deathSum.setText(deathSumText);
                }
                if(virusInfo.getRegionStatistics() != null && virusInfo.getRegionStatistics().size() > 0) {
                    regionDetails.setVisibility(View.VISIBLE);

                    int regionDetailsWidth;
                    int regionDetailsMarginHorizontal;
                    // Before layout the container width is 0, so the screen width less 32 dp per
                    // side is used; once laid out, its own width less 2 dp per side. At 1080 px
                    // and density 3 the fallback is 1080 - 192 = 888 px.
                    if(regionDetails.getWidth() > 0){
                        regionDetailsWidth = regionDetails.getWidth();
                        regionDetailsMarginHorizontal = DensityUtils.dip2px(CoronaVirusMapShareActivity.this, 2);
                    }else{
                        regionDetailsWidth = DensityUtils.getScreenWidth(CoronaVirusMapShareActivity.this);
                        regionDetailsMarginHorizontal = DensityUtils.dip2px(CoronaVirusMapShareActivity.this, 32);
                    }
                    regionDetailsWidth = regionDetailsWidth - regionDetailsMarginHorizontal * 2;

                    // The first entry always fills view 1; entries 2 to 6 fill views 2 to 6 when
                    // present and hide them otherwise, keeping each text and measured width (null
                    // and 0 when absent) for the regrouping below.
                    model.CoronaVirusInfo.CoronaRegionStatistic regionStatistic1 = virusInfo.getRegionStatistics().get(0);
                    String regionDetails1Text = regionStatistic1.getStateName() + " " + regionStatistic1.getShowCountNum();
                    regionDetails1.setText(regionDetails1Text);
                    float regionDetails1Float = regionDetails1.getPaint().measureText(regionDetails1Text);
                    String regionDetails2Text = null;
                    float regionDetails2Float = 0;
                    if(virusInfo.getRegionStatistics().size() > 1) {
                        regionDetails2.setVisibility(View.VISIBLE);
                        model.CoronaVirusInfo.CoronaRegionStatistic regionStatistic2 = virusInfo.getRegionStatistics().get(1);
                        regionDetails2Text = regionStatistic2.getStateName() + " " + regionStatistic2.getShowCountNum();
                        regionDetails2Float = regionDetails2.getPaint().measureText(regionDetails2Text);
                        regionDetails2.setText(regionDetails2Text);
                    }else{
                        regionDetails2.setVisibility(View.GONE);
                    }
                    String regionDetails3Text = null;
                    float regionDetails3Float = 0;
                    if(virusInfo.getRegionStatistics().size() > 2) {
                        regionDetails3.setVisibility(View.VISIBLE);
                        model.CoronaVirusInfo.CoronaRegionStatistic regionStatistic3 = virusInfo.getRegionStatistics().get(2);
                        regionDetails3Text = regionStatistic3.getStateName() + " " + regionStatistic3.getShowCountNum();
                        regionDetails3Float = regionDetails3.getPaint().measureText(regionDetails3Text);
                        regionDetails3.setText(regionDetails3Text);
                    }else{
                        regionDetails3.setVisibility(View.GONE);
                    }
                    String regionDetails4Text = null;
                    float regionDetails4Float = 0;
                    if(virusInfo.getRegionStatistics().size() > 3) {
                        regionDetails4.setVisibility(View.VISIBLE);
                        model.CoronaVirusInfo.CoronaRegionStatistic regionStatistic4 = virusInfo.getRegionStatistics().get(3);
                        regionDetails4Text = regionStatistic4.getStateName() + " " + regionStatistic4.getShowCountNum();
                        regionDetails4Float = regionDetails4.getPaint().measureText(regionDetails4Text);
                        regionDetails4.setText(regionDetails4Text);
                    }else{
                        regionDetails4.setVisibility(View.GONE);
                    }
                    String regionDetails5Text = null;
                    float regionDetails5Float = 0;
                    if(virusInfo.getRegionStatistics().size() > 4) {
                        regionDetails5.setVisibility(View.VISIBLE);
                        model.CoronaVirusInfo.CoronaRegionStatistic regionStatistic5 = virusInfo.getRegionStatistics().get(4);
                        regionDetails5Text = regionStatistic5.getStateName() + " " + regionStatistic5.getShowCountNum();
                        regionDetails5Float = regionDetails5.getPaint().measureText(regionDetails5Text);
                        regionDetails5.setText(regionDetails5Text);
                    }else{
                        regionDetails5.setVisibility(View.GONE);
                    }
                    String regionDetails6Text = null;
                    float regionDetails6Float = 0;
                    if(virusInfo.getRegionStatistics().size() > 5) {
                        regionDetails6.setVisibility(View.VISIBLE);
                        model.CoronaVirusInfo.CoronaRegionStatistic regionStatistic6 = virusInfo.getRegionStatistics().get(5);
                        regionDetails6Text = regionStatistic6.getStateName() + " " + regionStatistic6.getShowCountNum();
                        regionDetails6Float = regionDetails6.getPaint().measureText(regionDetails6Text);
                        regionDetails6.setText(regionDetails6Text);
                    }else{
                        regionDetails6.setVisibility(View.GONE);
                    }

                    // Three columns are tried first, pairing entries 1 and 4, 2 and 5, 3 and 6,
                    // with the widest of each pair setting the column width. If their sum exceeds
                    // the available width, column 3 is hidden and two columns are tried with rows
                    // 1 and 2, 3 and 4, 5 and 6; for example column widths 300, 280 and 320
                    // against 888 px overflow by 12 px.
                    float col1Width = Math.max(regionDetails1Float, regionDetails4Float);
                    float col2Width = Math.max(regionDetails2Float, regionDetails5Float);
                    float col3Width = Math.max(regionDetails3Float, regionDetails6Float);
                    if(col1Width + col2Width + col3Width > regionDetailsWidth){
                        column3.setVisibility(View.GONE);

                        col1Width = Math.max(regionDetails1Float, regionDetails3Float);
                        col1Width = Math.max(col1Width, regionDetails5Float);
                        col2Width = Math.max(regionDetails2Float, regionDetails4Float);
                        col2Width = Math.max(col2Width, regionDetails6Float);

                        // If two columns also overflow, column 2 is hidden too and entries 2 and 3
                        // are moved into views 4 and 7 below entry 1; entries after the third are
                        // not moved.
                        if(col1Width + col2Width > regionDetailsWidth){
                            column2.setVisibility(View.GONE);

                            // 把所有的都一行一行放下去
                            if(!TextUtils.isEmpty(regionDetails2Text)){
                                regionDetails4.setVisibility(View.VISIBLE);
                                regionDetails4.setText(regionDetails2Text);
                            }
                            if(!TextUtils.isEmpty(regionDetails3Text)){
                                regionDetails7.setVisibility(View.VISIBLE);
                                regionDetails7.setText(regionDetails3Text);
                            }
                        }else {
                            // The texts are rewritten so that views 1, 4 and 7 hold entries 1, 3
                            // and 5, and views 2, 5 and 8 hold entries 2, 4 and 6.
                            if(!TextUtils.isEmpty(regionDetails2Text)){
                                regionDetails2.setText(regionDetails2Text);
                            }
                            if(!TextUtils.isEmpty(regionDetails3Text)){
                                regionDetails4.setVisibility(View.VISIBLE);
                                regionDetails4.setText(regionDetails3Text);
                            }
                            if(!TextUtils.isEmpty(regionDetails4Text)){
                                regionDetails5.setVisibility(View.VISIBLE);
                                regionDetails5.setText(regionDetails4Text);
                            }
                            if(!TextUtils.isEmpty(regionDetails5Text)){
                                regionDetails7.setVisibility(View.VISIBLE);
                                regionDetails7.setText(regionDetails5Text);
                            }
                            if(!TextUtils.isEmpty(regionDetails6Text)){
                                regionDetails8.setVisibility(View.VISIBLE);
                                regionDetails8.setText(regionDetails6Text);
                            }
                        }
                    }
                }else{
                    regionDetails.setVisibility(View.GONE);
                }
                // Shown only with a non-empty state name and a positive count. The prefix 我所在的 has
                // 4 characters, so the name span starts at 4; the count is red and enlarged. State
                // 纽约 and count 12 give 我所在的纽约，累计确诊12例。 with the count spanning 11 to 13.
                if(virusInfo.getLocationStatistics() != null && !TextUtils.isEmpty(virusInfo.getLocationStatistics().getStateName())
                        && virusInfo.getLocationStatistics().getCountNum() > 0){
                    String _text = "我所在的"
                            + virusInfo.getLocationStatistics().getStateName()
                            + "，累计确诊";
                    int numStart = _text.length();
                    _text += virusInfo.getLocationStatistics().getCountNum();
                    int numEnd = _text.length();
                    _text += "例。";
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(_text);
                    spannableString.setSpan(new RelativeSizeSpan(1.2f), 4, 4 + virusInfo.getLocationStatistics().getStateName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(CoronaVirusMapShareActivity.this.getResources().getColor(R.color.red));
                    spannableString.setSpan(foregroundColorSpan, numStart, numEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new RelativeSizeSpan(1.2f), numStart, numEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    localInfo.setVisibility(View.VISIBLE);
                    localInfo.setText(spannableString);
                }else{
                    localInfo.setVisibility(View.GONE);
                }
                viewNum.setText("我是第 " + virusInfo.getViewNum() + " 位关注者");

                // A QR code is drawn locally only when there is no adjust image URL but there is
                // an adjust link; with an image URL, buildItems loads that image into qr_code
                // instead. An unmeasured view falls back to a 100 dp square, 300 x 300 px at
                // density 3.
                if(TextUtils.isEmpty(virusInfo.getAndroidAdjustImageUrl())
                        && !TextUtils.isEmpty(virusInfo.getAndroidAdjustUrl())){
                    int width = qrCode.getMeasuredWidth();
                    int height = qrCode.getMeasuredHeight();
                    if(width == 0 || height == 0){
                        width = Math.round(100 * App.density);
                        height = width;
                    }
                    Bitmap qrCodeBitmap = qrcode.QrCodeBitmapFactory.createQrCode(virusInfo.getAndroidAdjustUrl(), width, height);
                    qrCode.setImageBitmap(qrCodeBitmap);
                }

                // The first matching region check picks the tip; the last text is used when none
                // match.
                if(DeviceUtils.isCanada(context)){
                    qrCodeTips.setText("长按扫码查看加拿大实时疫情");
                }else if(DeviceUtils.isUK(context)){
                    qrCodeTips.setText("长按扫码查看英国实时疫情");
                }else if(DeviceUtils.isFrance(context)){
                    qrCodeTips.setText("长按扫码查看法国实时疫情");
                }else if(DeviceUtils.isGermany(context)){
                    qrCodeTips.setText("长按扫码查看德国实时疫情");
                }else if(DeviceUtils.isAustralia(context)){
                    qrCodeTips.setText("长按扫码查看澳洲实时疫情");
                }else{
                    qrCodeTips.setText("长按扫码查看美国实时疫情");
                }
            }
        }

        @Override
        public View getCaptureView() {
            return contentImage;
        }

    }

    /**
     * Returns null for a null capture, otherwise an RGB_565 bitmap, which has no alpha and needs
     * half the bytes per pixel of the ARGB_8888 share bitmap; the renderer's view is requested
     * with null arguments.
     */
    private Bitmap captureContent(BaseCapture capture){
        if(capture == null) {
            return null;
        }
        View contentView = capture.getOrInflateView(null, null);

        // 只截取分享内容区域，找不到时截取整个视图
        View captureView = contentView.findViewById(R.id.share_content);
        if(captureView == null){
            captureView = contentView;
        }
        return BaseCapture.captureView(captureView, Bitmap.Config.RGB_565);
    }

    /**
     * While the loading dialog is showing, back dismisses it and closes the screen at once instead
     * of the default handling.
     */
    @Override
    public void onBackPressed() {
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            finish();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * directShareMode is turned on after the base setup, and the loading dialog, if one exists,
     * can be cancelled with back, which onBackPressed pairs with finishing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        directShareMode = true;
        if(loadingDialog != null){
            loadingDialog.setBackCancelable(true);
        }
    }

    /**
     * Drops the card's drawing cache and releases the renderer and the blurring view before the
     * base teardown; each is null-checked because buildShareView or initViews may not have run.
     */
    @Override
    protected void onDestroy() {
        if(mapView != null){
            mapView.setDrawingCacheEnabled(false);
            mapView.destroyDrawingCache();
        }
        if(renderer != null){
            renderer.release();
        }
        if(blurringView != null){
            blurringView.release();
        }
        super.onDestroy();
    }

}

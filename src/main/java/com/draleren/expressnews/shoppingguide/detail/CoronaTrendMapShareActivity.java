/*
 * Builds a shareable image card from a coronavirus statistics snapshot and runs its capture for
 * the share screen. parseIntent takes a CoronaVirusInfo from the intent and an image value from
 * AppPrefs, and onCreate stops early when either is missing. buildShareView inflates the inner
 * TrendMapShareCard, which binds the title, counts and QR code and lists the images to load, then
 * starts the capture. On success the callback turns the rendered card into a content bitmap, a
 * saved share bitmap, a preview of the main image and a blurred background. On error it hides the
 * card and shrinks the image container. onDestroy releases the card, the blur view and the drawing
 * cache.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.app.App;
import com.mb.library.utils.DensityUtils;
import com.mb.library.utils.DeviceUtils;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.photo.DmBlurringView;
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity;
import com.draleren.expressnews.photo.BaseCapture;
import com.draleren.expressnews.photo.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import image.ImageUrlUtils;
import qrcode.QrCodeBitmapFactory;
import model.CoronaVirusInfo;

import uk.co.com.belvonor.android.R;

public class CoronaTrendMapShareActivity extends GenerateAndSharePhotoActivity {

    /**
     * On a capture error this container is shrunk so it is no taller than shareContentLayout.
     */
    private View imageContainer;

    /**
     * Gets the captured content bitmap as its blur source once a capture succeeds.
     */
    protected DmBlurringView blurringView;

    /**
     * Set in parseIntent and read again from the intent in buildShareView. The card reads this
     * field rather than the info argument passed to its methods.
     */
    private CoronaVirusInfo virusInfo;

    /**
     * Read from AppPrefs.getHeadCoronaVirusTrendMapImage and used as the URL of the card's main
     * image in buildItems. parseIntent and isValid both fail when it is empty.
     */
    private String languageCode;

    private TrendMapShareCard shareCard;
    private View shareCardView;
    /**
     * Card that is inflated, filled by bindViews, given the images listed by buildItems and
     * captured through BaseCapture. As an inner class it reads the enclosing activity's fields, so
     * it only works through an instance of this activity.
     */
    public class TrendMapShareCard extends BaseCapture<CoronaVirusInfo> {

        public TrendMapShareCard(Context context, CaptureCallback captureCallback) {
            super(context, captureCallback);
        }
        /**
         * Assigned from the same view id in both buildItems and bindViews. It is used to fix the
         * aspect ratio and as the view captured for the preview.
         */
        private FixedAspectRatioImageView contentImage;

        @Override
        protected void onPrepare() {
            super.onPrepare();
            if (contentImage != null) {
                Drawable drawable = contentImage.getDrawable();
                if (drawable != null){
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();
                    if (width != 0 && height != 0) {
                        contentImage.setAspectRatio((float) height / (float) width);
                    }
                }
            }
        }

        @Override
        protected boolean isValid(CoronaVirusInfo info) {
            // Only the image value is checked, and the info argument is ignored.
            return !TextUtils.isEmpty(languageCode);
        }

        @Override
        protected int getLayoutId(CoronaVirusInfo info) {
            return R.layout.layout_corona_trend_map;
        }

        @Override
        protected List<ImageItem> buildItems(CoronaVirusInfo info) {
            // Returns up to two images to load: the main image resized to width 1080 and the
            // remote QR image resized to width 320. Both go through getResizedUrl with 0 and 3 as
            // the other arguments. With no virusInfo the list is empty.
            List<ImageItem> list = new ArrayList<>();
            if (virusInfo != null){
                if (!TextUtils.isEmpty(languageCode)){
                    String contentImageUrl = ImageUrlUtils.getResizedUrl(languageCode, 1080, 0, 3);
                    contentImage = (FixedAspectRatioImageView) contentView.findViewById(R.id.content_image);
                    list.add(new ImageItem(contentImageUrl, contentImage));
                }
                String qrcodeUrl = virusInfo.getAndroidAdjustImageUrl();
                // When no QR image URL is given, bindViews draws a QR code locally instead.
                if (!TextUtils.isEmpty(qrcodeUrl)){
                    qrcodeUrl = ImageUrlUtils.getResizedUrl(qrcodeUrl, 320, 0, 3);
                    ImageView qrCodeImage = (ImageView) contentView.findViewById(R.id.qr_code);
                    list.add(new ImageItem(qrcodeUrl, qrCodeImage));
                }
            }
            return list;
        }

        @Override
        protected void bindViews(CoronaVirusInfo info) {
            // All views are looked up even when virusInfo is null, in which case nothing is filled
            // in.
            TextView title = (TextView) contentView.findViewById(androidx.media.R.id.title);
            TextView time = (TextView) contentView.findViewById(androidx.media.R.id.time);
            TextView diagnosisSum = (TextView) contentView.findViewById(R.id.diagnosis_sum);
            TextView newDiagnosisSum = (TextView) contentView.findViewById(R.id.new_diagnosis_sum);
            TextView deathSum = (TextView) contentView.findViewById(R.id.death_sum);
            contentImage = (FixedAspectRatioImageView) contentView.findViewById(R.id.content_image);
            ImageView qrCodeImage = (ImageView) contentView.findViewById(R.id.qr_code);
            TextView qrCodeTips = (TextView) contentView.findViewById(R.id.qr_code_tips);
            if (virusInfo != null){
                title.setText(virusInfo.getTitle());
                if (virusInfo.getAllStatistics() != null){
                    if (!TextUtils.isEmpty(virusInfo.getAllStatistics().getTime())){
                        // The label reads "截止日期 T (Z) C" for time T, zone Z and country C. The
                        // bracketed zone and the country are each skipped when empty, and the
                        // whole label is left unset when the time is empty.
                        StringBuilder timeBuilder = new StringBuilder("截止日期 ");
                        timeBuilder.append(virusInfo.getAllStatistics().getTime());
                        if (!TextUtils.isEmpty(virusInfo.getAllStatistics().getTimeZone())){
                            timeBuilder.append(" (");
                            timeBuilder.append(virusInfo.getAllStatistics().getTimeZone());
                            timeBuilder.append(") ");
                        }
                        if (!TextUtils.isEmpty(virusInfo.getAllStatistics().getCountryName())){
                            timeBuilder.append(virusInfo.getAllStatistics().getCountryName());
                        }
                        time.setText(timeBuilder);
                    }

                    // width available to each of the three number columns
                    int tvW = (DensityUtils.getScreenWidth(CoronaTrendMapShareActivity.this) - DensityUtils.dp2px(CoronaTrendMapShareActivity.this, 30) * 2 + DensityUtils.dp2px(CoronaTrendMapShareActivity.this, 3) * 2) / 3;

                    String showCountNumStr = virusInfo.getAllStatistics().getShowCountNum();
                    String showAddNumStr = virusInfo.getAllStatistics().getShowAddNum();
                    String showDeathNumStr = virusInfo.getAllStatistics().getShowDeathNum();

                    float text1W = diagnosisSum.getPaint().measureText(showCountNumStr);
                    float text2W = newDiagnosisSum.getPaint().measureText(showAddNumStr);
                    float text3W = deathSum.getPaint().measureText(showDeathNumStr);

                    // If any count is at least as wide as its column, all three shrink together to
                    // dip20. If one still does not fit after measuring again, all three drop to
                    // dip17. Each step applies one size to all three numbers so the row stays
                    // even.
                    if (text1W >= tvW || text2W >= tvW || text3W >= tvW) {
                        float textSize = context.getResources().getDimensionPixelSize(R.dimen.dip20);
                        diagnosisSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        newDiagnosisSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        deathSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                        text1W = diagnosisSum.getPaint().measureText(showCountNumStr);
                        text2W = newDiagnosisSum.getPaint().measureText(showAddNumStr);
                        text3W = deathSum.getPaint().measureText(showDeathNumStr);

                        if (text1W >= tvW || text2W >= tvW || text3W >= tvW) {
                            textSize = context.getResources().getDimensionPixelSize(R.dimen.dip17);
                            diagnosisSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            newDiagnosisSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            deathSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        }
                    }

                    diagnosisSum.setText(showCountNumStr);
                    newDiagnosisSum.setText(showAddNumStr);
                    deathSum.setText(showDeathNumStr);
                }

                // A remote QR image takes priority, and a QR code is generated from the adjust URL
                // only when there is none.
                if (TextUtils.isEmpty(virusInfo.getAndroidAdjustImageUrl())){
                    if (!TextUtils.isEmpty(virusInfo.getAndroidAdjustUrl())) {
                        int qrCodeW = qrCodeImage.getMeasuredWidth();
                        int qrCodeH = qrCodeImage.getMeasuredHeight();
                        // Before layout the view measures 0, so a 100dp square is used instead,
                        // which is 300px at density 3.
                        if (qrCodeW == 0 || qrCodeH == 0) {
                            qrCodeW = qrCodeH = Math.round(100 * App.screenDensity);
                        }
                        Bitmap bitmap = QrCodeBitmapFactory.createQrCode(virusInfo.getAndroidAdjustUrl(), qrCodeW, qrCodeH);
                        qrCodeImage.setImageBitmap(bitmap);
                    }
                }
                // The tip text follows the first region check that matches, and the last branch is
                // the default for any other region.
                if (DeviceUtils.isCanadaRegion(context)){
                    qrCodeTips.setText("长按扫码查看加拿大实时疫情");
                } else if (DeviceUtils.isUkRegion(context)){
                    qrCodeTips.setText("长按扫码查看英国实时疫情");
                } else if (DeviceUtils.isFranceRegion(context)){
                    qrCodeTips.setText("长按扫码查看法国实时疫情");
                } else if (DeviceUtils.isGermanyRegion(context)){
                    qrCodeTips.setText("长按扫码查看德国实时疫情");
                } else if (DeviceUtils.isAustraliaRegion(context)){
                    qrCodeTips.setText("长按扫码查看澳洲实时疫情");
                } else {
                    qrCodeTips.setText("长按扫码查看美国实时疫情");
                }
            }
        }

        @Override
        public View getCaptureView() {
            // The preview is taken from the main image alone, not from the whole card.
            return contentImage;
        }
    }

    @Override
    protected boolean parseIntent(Intent intent) {
        // The stored value has to be read before setCoronaVirusTrendMapImage overwrites the
        // preference, so this order must stay.
        languageCode = AppPrefs.getHeadCoronaVirusTrendMapImage();
        AppPrefs.setCoronaVirusTrendMapImage(this, "");
        // Reads getIntent() rather than the intent parameter. A missing extra, or one of another
        // type, leaves virusInfo null.
        Serializable serializable = getIntent().getSerializableExtra("corona_virus_info");
        if (serializable != null){
            if (serializable instanceof CoronaVirusInfo){
                virusInfo = (CoronaVirusInfo) serializable;
            }
        }
        // Needs both the info and a non-empty image value. Otherwise onCreate skips the rest of
        // its setup.
        return virusInfo != null && !TextUtils.isEmpty(languageCode);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_share_corona_virus_info);
    }

    @Override
    protected void buildShareView(ViewGroup parent, GenerateAndSharePhotoActivity.ShareCallback callback) {
        // The callback turns a finished capture into the bitmaps the share screen needs, or
        // reports the error.
        shareCard = new TrendMapShareCard(this, new BaseCapture.CaptureCallback() {
            private void applyBlur(Bitmap contentBitmap) {
                if (blurringView != null) {
                    blurringView.setBitmapToBlur(contentBitmap);
                    blurringView.invalidate();
                }
            }
            @Override
            public void onResult(BaseCapture capture, String error) {
                if (TextUtils.isEmpty(error)) {
                    // Full-card bitmap in ARGB_8888. It goes to the content callback and then to
                    // the blur view.
                    Bitmap bitmap = BaseCapture.createViewBitmap(capture.getContentView(), Bitmap.Config.ARGB_8888, true);
                    callback.onContentCaptured(bitmap);
                    if (TextUtils.isEmpty(error)) {
                        // The share bitmap is saved in the background from captureShareBitmap, an
                        // RGB_565 copy of the share_content area.
                        capture.saveBitmapInBackground(captureShareBitmap(capture), true);
                    }
                    callback.onPreviewCaptured(BaseCapture.captureView(capture.getCaptureView(), Bitmap.Config.ARGB_8888));
                    // The blur is applied on the UI thread because it sets a bitmap on a view and
                    // invalidates it.
                    runOnUiThread(() -> applyBlur(bitmap));
                }
                // On error the card is hidden and the image container is clamped to the share
                // area's measured height before the error is passed on. For example, a 1400px
                // container in a 1200px area becomes 1200px.
                if (!TextUtils.isEmpty(error)) {
                    shareCardView.setVisibility(View.GONE);
                    int containerMaxHeight = shareContentLayout.getMeasuredHeight();
                    int containerHeight = imageContainer.getMeasuredHeight();
                    if (containerHeight > containerMaxHeight) {
                        ViewGroup.LayoutParams imageContainerParams = imageContainer.getLayoutParams();
                        imageContainerParams.height = containerMaxHeight;
                        imageContainer.setLayoutParams(imageContainerParams);
                    }
                    callback.onError(error);
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
        // virusInfo is read from the intent again, so the card is inflated and captured with the
        // intent's data.
        Serializable serializable = getIntent().getSerializableExtra("corona_virus_info");
        if (serializable != null){
            if (serializable instanceof CoronaVirusInfo){
                virusInfo = (CoronaVirusInfo) serializable;
            }
        }
        // The view is inflated and added to the parent before capture starts.
        shareCardView = shareCard.getOrInflateView(parent, virusInfo);
        parent.addView(shareCardView);
        shareCard.capture(virusInfo);
    }

    @Override
    protected void bindPreviewImage(ImageView imageView) {

    }

    /**
     * Returns null for a null capture. Otherwise it captures the share_content child, or the whole
     * card view when that id is absent, in RGB_565, which drops alpha and uses 2 bytes per pixel.
     */
    private Bitmap captureShareBitmap(BaseCapture captureView) {
        if (captureView == null) {
            return null;
        }

        View contentView = captureView.getOrInflateView(null, null);
        View shareView = contentView.findViewById(R.id.share_content);
        if (shareView == null) {
            shareView = contentView;
        }
        return BaseCapture.captureView(shareView, Bitmap.Config.RGB_565);
    }

    @Override
    protected void initViews() {
        // Base setup runs first. The two views found here are used only by the capture callback
        // and onDestroy.
        super.initViews();

        imageContainer = findViewById(R.id.image_container);
        blurringView = (DmBlurringView) findViewById(R.id.bg_share_buttons);
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is showing, Back closes both the dialog and the screen instead
        // of running the default back handling.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When parsing fails, super.onCreate has already run, but directShareMode and the
        // back-cancelable dialog are left as they were.
        if (!parseIntent(getIntent())) {
            return;
        }

        this.directShareMode = true;

        if (loadingDialog != null) {
            loadingDialog.setBackCancelable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The drawing cache is dropped, then the card and the blur view free their resources, all
        // before super.onDestroy.
        if (shareCardView != null) {
            shareCardView.setDrawingCacheEnabled(false);
            shareCardView.destroyDrawingCache();
        }

        if (shareCard != null) {
            shareCard.release();
        }
        if (blurringView != null) {
            blurringView.release();
        }

        super.onDestroy();
    }
}

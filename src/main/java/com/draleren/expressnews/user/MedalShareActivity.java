/*
 * Builds a shareable image of an achievement medal card. start puts the medal and a share link
 * into the Intent, and onCreate reads them back through parseIntent and the "url" extra.
 * buildShareView, overridden from the base activity, inflates a ShareCardView into the given
 * container and starts its capture. ShareCardView supplies the layout, the avatar and medal icon
 * to load, and a task that draws a QR code of the share link. On success the capture callback
 * passes a preview bitmap of the whole card and a bitmap of the background image to the
 * ShareCallback, and saves a bitmap of the card's share_content area.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mb.library.app.App;
import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.photo.BaseCapture;
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity;
import com.draleren.expressnews.photo.ImageItem;

import image.ImageLoader;
import medal.AchievementMedal;
import qrcode.QrCodeBitmapFactory;
import datetime.DateFormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

public class MedalShareActivity extends GenerateAndSharePhotoActivity {
    /**
     * Medal shown on the card, set only by parseIntent from the "medal_info" extra; the card's
     * binding and image list read this field, not the info argument they receive.
     */
    private AchievementMedal medalInfo;
    private boolean initialCategories;
    /**
     * Link encoded into the QR code; when it is null or empty, no QR task is queued.
     */
    private String shareUrl;

    /**
     * Card view inflated by buildShareView; ShareCardView.bindViews finds its child views through
     * this field.
     */
    private View contentView;
    private ShareCardView shareCardView;

    /**
     * Draws the card's share_content child into an RGB_565 bitmap (no alpha, 2 bytes per pixel),
     * or the whole card when that id isn't found; returns null for a null capture.
     */
    private Bitmap createShareBitmap(BaseCapture<AchievementMedal> capture) {
        if (capture == null) return null;
        View cardView = capture.getOrInflateView(null, null);
        View shareContent = cardView.findViewById(R.id.share_content);
        return BaseCapture.captureView(shareContent != null ? shareContent : cardView, Bitmap.Config.RGB_565);
    }

    /**
     * Capture definition for the medal card: it names the layout, lists the images to load into
     * its views, queues the QR task, binds the text, and exposes the background image as the view
     * to capture.
     */
    public class ShareCardView extends BaseCapture<AchievementMedal> {
        private ImageView backgroundImage;
        private CircleImageView avatarView;
        private TextView userNameView;
        private ImageView medalIconView;
        private TextView medalNameView;
        private TextView medalDescView;
        private TextView medalTimeView;
        private ImageView qrCodeView;

        public ShareCardView(Context context, CaptureCallback captureCallback) {
            super(context, captureCallback);
        }

        @Override
        protected boolean isValid(AchievementMedal info) {
            // Every medal passes, null included.
            return true;
        }

        @Override
        protected int getLayoutId(AchievementMedal info) {
            return R.layout.user_medal_detail_share_view;
        }

        @Override
        protected List<ImageItem> buildItems(AchievementMedal info) {
            // Each ImageItem pairs a URL with a view field assigned in bindViews; the avatar is
            // added only for a logged-in user, and the medal icon uses the 3x mini icon URL.
            List<ImageItem> items = new ArrayList<>();
            if (medalInfo != null) {
                if (UserSession.isLoggedIn()) {
                    items.add(new ImageItem(UserSession.getAvatar(), avatarView));
                }
                if (medalInfo != null) {
                    items.add(new ImageItem(medalInfo.miniIconUrl3x, medalIconView));
                }
            }
            return items;
        }

        @Override
        protected List<CaptureTask> buildTasks(AchievementMedal info) {
            // An empty or null share link yields no tasks, so setImageBitmap is never called on
            // the QR view.
            List<CaptureTask> tasks = new ArrayList<>();
            if (!TextUtils.isEmpty(shareUrl)) {
                tasks.add(() -> loadQrCode());
            }
            return tasks;
        }

        @Override
        protected void bindViews(AchievementMedal info) {
            backgroundImage = contentView.findViewById(R.id.background_image);
            Drawable backgroundDrawable = backgroundImage.getDrawable();
            if (backgroundDrawable != null) {
                // Scales the background so its intrinsic width matches the view width, anchored at
                // the top-left; e.g. a 1080px-wide drawable in a 540px view gives 0.5 on both
                // axes. If the view has no width yet, the scale is 0.
                Matrix matrix = backgroundImage.getImageMatrix();
                // Reset first so that repeated binds don't stack onto the previous scale.
                matrix.reset();
                float scale = (float) backgroundImage.getWidth() / backgroundDrawable.getIntrinsicWidth();
                matrix.preScale(scale, scale, 0, 0);
                backgroundImage.setImageMatrix(matrix);
            }
            avatarView = contentView.findViewById(R.id.avatar);
            userNameView = contentView.findViewById(R.id.user_name);
            medalIconView = contentView.findViewById(R.id.ic_medal);
            medalNameView = contentView.findViewById(R.id.medal_name);
            medalDescView = contentView.findViewById(R.id.medal_desc);
            medalTimeView = contentView.findViewById(R.id.medal_time);
            qrCodeView = contentView.findViewById(R.id.qr_code);

            if (medalInfo != null) {
                TextPaint paint = medalNameView.getPaint();
                // Fake bold draws a synthetic bold on the paint, whatever the typeface.
                paint.setFakeBoldText(true);
                medalNameView.setText(medalInfo.medalName);

                medalDescView.setText(medalInfo.medalDesc);

                // A createTime of 0 or less leaves the time view as it is; otherwise year, month
                // and day are joined by middle dots and a fixed suffix is appended.
                if (medalInfo.createTime > 0) {
                    String time = DateFormatUtils.format(medalInfo.createTime, "yyyy\u00b7MM\u00b7dd");
                    time += " \u83b7\u5f97";
                    medalTimeView.setText(time);
                }
            }

            // The user name is filled only for a logged-in session.
            if (UserSession.isLoggedIn()) {
                final String nickName = UserSession.getUserName();
                userNameView.setText(nickName);
            }
        }

        private void loadQrCode() {
            // Sizes the code from the QR view's measured size, falling back to a 100dp square when
            // it isn't measured; e.g. at density 3.0 that is 300x300 pixels, with the launcher
            // icon loaded at 100x100 as the logo.
            int width = qrCodeView.getMeasuredWidth();
            int height = qrCodeView.getMeasuredHeight();
            if (width == 0 || height == 0) {
                width = Math.round(100 * App.density);
                height = width;
            }
            Bitmap logo = ImageLoader.createResourceBitmap(MedalShareActivity.this, width / 3, height / 3, 2, R.drawable.ic_launcher);
            Bitmap qrBitmap = QrCodeBitmapFactory.createQrCodeBitmap(shareUrl, width, height, logo, 0, false);
            // The bitmap is applied through the inherited handler, not directly from inside the
            // task.
            handler.post(() -> setQrCodeBitmap(qrBitmap));
        }

        private void setQrCodeBitmap(Bitmap qrBitmap) {
            qrCodeView.setImageBitmap(qrBitmap);
        }

        /**
         * This view's capture is what onContentCaptured receives.
         */
        @Override
        public View getCaptureView() {
            return backgroundImage;
        }
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * url may be null; shareUrl then stays null and no QR code is drawn. parseIntent reads the
     * medal back as a Serializable extra.
     */
    public static void start(@NonNull Context context, @NonNull AchievementMedal medalInfo, String url) {
        Intent intent = new Intent(context, MedalShareActivity.class);
        intent.putExtra("medal_info", medalInfo);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected boolean parseIntent(Intent intent) {
        // Reads the activity's own Intent. This returns false when the extra is missing or not an
        // AchievementMedal, and onCreate then stops before reading the link or wiring the cancel
        // button.
        Serializable data = getIntent().getSerializableExtra("medal_info");
        if (data instanceof AchievementMedal) {
            medalInfo = (AchievementMedal) data;
        }
        return medalInfo != null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_medal_share);
    }

    @Override
    protected void bindPreviewImage(ImageView watermarkImage) {

    }

    @Override
    protected void buildShareView(ViewGroup container, ShareCallback callback) {
        shareCardView = new ShareCardView(this, new BaseCapture.CaptureCallback() {
            @Override
            public void onResult(BaseCapture capture, String msg) {
                // Success: the whole card is drawn as ARGB_8888 for the preview, an RGB_565 share
                // bitmap is saved in the background, and the background image is captured as the
                // content.
                if (TextUtils.isEmpty(msg) ) {
                    Bitmap b = BaseCapture.createViewBitmap(capture.getContentView(), Bitmap.Config.ARGB_8888, true);
                    callback.onPreviewCaptured(b);

                    if (TextUtils.isEmpty(msg)) {
                        capture.saveBitmapInBackground(createShareBitmap(capture), true);
                    }

                    View view = capture.getCaptureView();
                    callback.onContentCaptured(BaseCapture.captureView(view, Bitmap.Config.ARGB_8888));
                }

                // An error hides the card and forwards the message to the ShareCallback.
                if (!TextUtils.isEmpty(msg)) {
                    contentView.setVisibility(View.GONE);

                    contentView.getMeasuredHeight();
                    callback.onError(msg);
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
        // contentView is assigned before capture starts because bindViews looks up its children
        // through it.
        contentView = shareCardView.getOrInflateView(container, medalInfo);
        container.addView(contentView);
        shareCardView.capture(medalInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (!parseIntent(intent)) return;

        shareUrl = intent.getStringExtra("url");

        this.initialCategories = true;
        if (shareContentLayout != null) {
            shareContentLayout.setEnabled(true);
        }

        findViewById(R.id.btn_cancel).setOnClickListener((view) -> {
            onCancelClick(view);
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the card's drawing cache and releases the capture before the base teardown.
        if (contentView != null) {
            contentView.setDrawingCacheEnabled(false);
            contentView.destroyDrawingCache();
        }
        if (shareCardView != null) shareCardView.release();
        super.onDestroy();
    }
}

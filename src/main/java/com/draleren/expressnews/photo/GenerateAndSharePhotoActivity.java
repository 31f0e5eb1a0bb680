package com.draleren.expressnews.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.ui.activity.BaseActivity;
import com.mb.library.ui.widget.LoadingDialog;

import app.media.ImageSaver;
import uk.co.com.belvonor.android.R;
import wechat.WechatShareHelper;

/**
 * A screen that lays its content out as a picture and shares it. The subclass sets the layout
 * (with share_content_layout, capture_container, image_container, share_preview and the share
 * buttons), inflates its card into the capture container and reports through ShareCallback: the
 * content and preview bitmaps once the card is drawn, then the path of the saved picture. The
 * picture is then saved to the album, sent to WeChat or Moments, or handed to the share sheet; in
 * directShareMode it goes to the share sheet as soon as it is saved.
 */
public abstract class GenerateAndSharePhotoActivity extends BaseActivity {

    protected LoadingDialog loadingDialog;
    protected boolean directShareMode;
    protected View shareContentLayout;
    protected ViewGroup captureContainer;
    protected ImageView previewImage;
    protected String imagePath;

    public interface ShareCallback {
        /** The whole card, drawn. */
        void onContentCaptured(Bitmap bitmap);

        /** The part of the card shown as the preview. */
        void onPreviewCaptured(Bitmap bitmap);

        /** The card's second result: the path of the saved picture. */
        void onError(String message);

        void onFailure();
    }

    /** False when the intent carries nothing to draw: the screen closes. */
    protected abstract boolean parseIntent(Intent intent);

    public abstract void setContentLayout();

    protected abstract void buildShareView(ViewGroup parent, ShareCallback callback);

    protected void bindPreviewImage(ImageView imageView) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        initViews();
        if (!parseIntent(getIntent())) {
            finish();
            return;
        }
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.show();
        buildShareView(captureContainer, shareCallback);
    }

    protected void initViews() {
        shareContentLayout = findViewById(R.id.share_content_layout);
        captureContainer = findViewById(R.id.capture_container);
        previewImage = findViewById(R.id.share_preview);
        setClick(R.id.share_close, v -> finish());
        setClick(R.id.share_save, v -> saveToAlbum());
        setClick(R.id.share_wechat, v -> shareToWechat());
        setClick(R.id.share_moments, v -> shareToWechatMoments());
        setClick(R.id.share_more, v -> shareMore());
    }

    private void setClick(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    private final ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onContentCaptured(Bitmap bitmap) {
            if (previewImage != null && previewImage.getDrawable() == null) {
                previewImage.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onPreviewCaptured(Bitmap bitmap) {
            if (previewImage != null && bitmap != null) {
                previewImage.setImageBitmap(bitmap);
                bindPreviewImage(previewImage);
            }
        }

        @Override
        public void onError(String message) {
            imagePath = message;
            dismissLoading();
            if (directShareMode) {
                shareMore();
            }
        }

        @Override
        public void onFailure() {
            dismissLoading();
            ToastUtils.show(getString(R.string.share_picture_failed));
            finish();
        }
    };

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private boolean hasImage() {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.show(getString(R.string.share_picture_failed));
            return false;
        }
        return true;
    }

    protected void saveToAlbum() {
        if (hasImage()) {
            Uri uri = ImageSaver.insertImageToGallery(imagePath, this);
            ToastUtils.show(getString(uri != null ? R.string.share_picture_saved : R.string.share_picture_failed));
        }
    }

    protected void shareToWechat() {
        if (hasImage()) {
            WechatShareHelper.getInstance(this).shareImage(imagePath, false);
        }
    }

    protected void shareToWechatMoments() {
        if (hasImage()) {
            WechatShareHelper.getInstance(this).shareImage(imagePath, true);
        }
    }

    protected void shareMore() {
        if (!hasImage()) {
            return;
        }
        Uri uri = ImageSaver.insertImageToGallery(imagePath, this);
        if (uri == null) {
            ToastUtils.show(getString(R.string.share_picture_failed));
            return;
        }
        SharePictureActivity.startShareSheet(this, uri);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}

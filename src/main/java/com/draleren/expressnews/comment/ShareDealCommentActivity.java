/*
 * Activity that turns the deal and comment held in the CommentDataStore singleton into a shareable
 * image. onCreate goes on only when the store has data, then switches to direct share mode.
 * buildShareView reads the same data, inflates a ShareCapture preview into the container and
 * starts the capture. The result comes back through onPhotoReady, which either hands bitmaps to
 * the ShareCallback or, given an image path, shows the share layout and reports that path. Each
 * lifecycle hook from start to stop refreshes UserSession when it reports that it needs a refresh.
 */
package com.draleren.expressnews.comment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mb.library.utils.CommentDataStore;
import com.draleren.expressnews.photo.BaseCapture;
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity;
import com.draleren.expressnews.photo.ShareCapture;
import com.draleren.expressnews.user.UserSession;
import com.renvatec.model.comment.DealAndCommentDataBean;

import uk.co.com.belvonor.android.R;

/**
 * Shares a deal comment as a generated image, using content taken from CommentDataStore.
 */
public class ShareDealCommentActivity extends GenerateAndSharePhotoActivity {

    private ShareCapture shareView;

    private DealAndCommentDataBean dealComment;

    private View previewView;

    private View imageContainer;

    /**
     * An empty imagePath means no image exists yet: the content bitmap goes to the callback, a
     * fresh capture is saved in the background, and then the preview bitmap follows. A non-empty
     * path skips all capturing and goes straight to the UI update and callback.onError(imagePath).
     */
    private void onPhotoReady(final ShareCallback callback, final BaseCapture<DealAndCommentDataBean> capture, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {

            callback.onContentCaptured(BaseCapture.createViewBitmap(capture.getContentView(), Bitmap.Config.ARGB_8888, true));

            if (TextUtils.isEmpty(imagePath)) {
                capture.saveBitmapInBackground(createPhotoBitmap(capture), true);
            }

            callback.onPreviewCaptured(BaseCapture.captureView(capture.getCaptureView(), Bitmap.Config.ARGB_8888));
        }

        // 更新UI要放在取Bitmap之后
        if (!TextUtils.isEmpty(imagePath)) {
            shareContentLayout.setVisibility(View.VISIBLE);
            previewView.setVisibility(View.GONE);

            // Caps the image container at the share layout's measured height; with a 1200 px
            // layout and a 1500 px container, the container becomes 1200 px.
            int h = shareContentLayout.getMeasuredHeight();
            if (imageContainer.getMeasuredHeight() > h) {
                ViewGroup.LayoutParams lps = imageContainer.getLayoutParams();
                lps.height = h;
                imageContainer.setLayoutParams(lps);
            }

            callback.onError(imagePath);
        }
    }

    /**
     * Returns null for a null capture, otherwise an ARGB_8888 snapshot of the content view.
     */
    private Bitmap createPhotoBitmap(BaseCapture<DealAndCommentDataBean> capture) {
        if (capture == null) {
            return null;
        }

        return BaseCapture.captureView(capture.getContentView(), Bitmap.Config.ARGB_8888);
    }

    @Override
    protected boolean parseIntent(Intent intent) {
        // The intent is ignored; content comes only from CommentDataStore.
        return CommentDataStore.getInstance().getData() != null;
    }

    @Override
    protected void bindPreviewImage(ImageView imageView) {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_share_deal_comment_layout);
    }

    // 图片高质量分享
    protected String getImageSuffix() {
        return ".png";
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (UserSession.needsRefresh()) {
            UserSession.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserSession.needsRefresh()) {
            UserSession.refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (UserSession.needsRefresh()) {
            UserSession.refresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (UserSession.needsRefresh()) {
            UserSession.refresh();
        }
    }

    @Override
    protected void buildShareView(ViewGroup container, final ShareCallback callback) {
        // The data is read again from the store here rather than kept from parseIntent.
        dealComment = CommentDataStore.getInstance().getData();

        shareView = new ShareCapture(this, new BaseCapture.CaptureCallback<DealAndCommentDataBean>() {
            @Override
            public void onResult(BaseCapture<DealAndCommentDataBean> view, String imagePath) {
                onPhotoReady(callback, view, imagePath);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
        previewView = shareView.getOrInflateView(container, dealComment);

        container.addView(previewView);

        shareView.capture(dealComment);
    }

    @Override
    protected void initViews() {
        super.initViews();

        imageContainer = findViewById(R.id.image_container);
    }

    @Override
    public void onBackPressed() {
        // While loading, one back press both dismisses the dialog and closes the activity, instead
        // of the default back handling.
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without stored data the method returns early and leaves directShareMode unset; the
        // activity is not finished here.
        if (!parseIntent(getIntent())) {
            return;
        }

        directShareMode = true;

        if (loadingDialog != null) {
            loadingDialog.setBackCancelable(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The drawing cache and capture resources are released before the superclass tears down.
        if (previewView != null) {
            previewView.setDrawingCacheEnabled(false);
            previewView.destroyDrawingCache();
        }

        if (shareView != null) {
            shareView.release();
        }

        super.onDestroy();
    }


}

/*
 * Builds a shareable image of a hot best comment on top of GenerateAndSharePhotoActivity.
 * generateSharePreview creates a ShareGenerator, adds its view to the parent and loads the share
 * data. Its callback feeds the content bitmap, a QR-code bitmap and the preview path back to the
 * base class. Each share action first compares the requested channel with shareChannel, the
 * channel the current image was made for. On a match it calls the base method directly. Otherwise
 * it re-applies the channel, renders the image again and saves it on a background thread, then
 * runs the base action through the handler. The WeChat and Moments actions share the "wechat"
 * channel.
 */
package com.draleren.expressnews.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draleren.expressnews.utils.ToastUtils;

import storage.FileUtils;
import kd.BackgroundRunner;

import share.ShareBean;
import uk.co.com.belvonor.android.R;

public class ShareHotBestCommentActivity extends GenerateAndSharePhotoActivity {

	private View previewView;
	private ShareGenerator shareGenerator;
	/**
	 * Starts as "wechat", so the first WeChat or Moments share goes straight to the base method
	 * without building a new image.
	 */
	private String shareChannel = "wechat";
	private ShareBean shareData;
	private View imageContainer;

	@Override
	protected void initView() {
		super.initView();
		imageContainer = findViewById(R.id.image_container);
	}

	@Override
	protected boolean parseIntent(Intent intent) {
		// The launch is accepted only when share data is available; the intent itself is not read.
		return getShareData() != null;
	}

	private void generateAndShare(String channel, Runnable action, String errorMessage) {
		showLoading();
		shareGenerator.applyChannel(shareData, channel);

		// The view is rendered to a bitmap on the calling thread. Only the saving step is handed
		// to the background runner.
		Bitmap bitmap = captureShareView(shareGenerator);

		BackgroundRunner.execute(() -> onShareImageReady(bitmap, channel, action, errorMessage));
	}

	/**
	 * Builds a new, unattached view with null parent and data, then captures the share_content
	 * subtree if the view has one, otherwise the whole view. The RGB_565 config drops the alpha
	 * channel.
	 */
	private Bitmap captureShareView(SharePhotoView shareGenerator) {
		View view = shareGenerator.createView(null, null);
		View shareRoot = view.findViewById(R.id.share_content);
		if (shareRoot == null) {
			shareRoot = view;
		}
		return SharePhotoView.viewToBitmap(shareRoot, Bitmap.Config.RGB_565);
	}

	private void onShareImageReady(Bitmap bitmap, String channel, Runnable action, String errorMessage) {
		// Runs on the background thread, so every UI change below goes through handler posts.
		String displayPath = shareGenerator.saveBitmap(bitmap, true);
		if (!TextUtils.isEmpty(displayPath)) {
			// shareChannel and imagePath change only after a successful save, so a failed save
			// makes the next attempt build the image again.
			shareChannel = channel;

			// Drop the image saved for the previous channel
			if (!TextUtils.isEmpty(imagePath)) {
				FileUtils.delete(imagePath);
			}
			imagePath = displayPath;

			// Posted in this order, so loading is dismissed before the share action runs.
			handler.post(this::dismissLoading);
			handler.post(action);
		} else {
			handler.post(() -> showShareError(errorMessage));
		}
	}

	/**
	 * These wrappers give the Runnable passed to generateAndShare a way to call the base
	 * implementations, skipping the channel checks in the overrides below.
	 */
	private void callSaveToAlbum() {
		super.saveToAlbum();
	}

	private void callShareWeibo() {
		super.shareToWeibo();
	}

	private void callShareWechat() {
		super.shareToWechat();
	}

	private void callShareWechatMoments() {
		super.shareToWechatMoments();
	}

	private void showShareError(String errorMessage) {
		dismissLoading();
		ToastUtils.show(errorMessage);
	}

	private void shareToChannel(String channel, Runnable action) {
		generateAndShare(channel, action, getString(R.string.share_failed));
	}

	@Override
	protected void saveToAlbum() {
		if (shareChannel.equals("album")) {
			super.saveToAlbum();
		} else {
			// Saving to the album has its own failure message; the other channels use
			// R.string.share_failed.
			generateAndShare("album", this::callSaveToAlbum, "图片保存失败");
		}
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_share_hot_best_comment);
	}

	@Override
	protected void shareToWechat() {
		if (shareChannel.equals("wechat")) {
			super.shareToWechat();
		} else {
			shareToChannel("wechat", this::callShareWechat);
		}
	}

	@Override
	protected void shareToWechatMoments() {
		// Moments reuses the image built for "wechat", so switching between WeChat and Moments
		// needs no new image.
		if (shareChannel.equals("wechat")) {
			super.shareToWechatMoments();
		} else {
			shareToChannel("wechat", this::callShareWechatMoments);
		}
	}

	@Override
	protected void shareToWeibo() {
		if (shareChannel.equals("weibo")) {
			super.shareToWeibo();
		} else {
			shareToChannel("weibo", this::callShareWeibo);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the drawing cache of the preview view before the generator is released.
		if (previewView != null) {
			previewView.setDrawingCacheEnabled(false);
			previewView.destroyDrawingCache();
		}

		if (shareGenerator != null) {
			shareGenerator.release();
		}

		super.onDestroy();
	}

	@Override
	protected void generateSharePreview(ViewGroup parentView, final ShareResultCallback callback) {
		shareData = (ShareBean) getShareData();

		shareGenerator = new ShareGenerator(this, new SharePhotoView.SharePhotoCallback() {
			@Override
			public void onFailed() {
				callback.onGenerateFailed();
			}

			@Override
			public void onGenerated(SharePhotoView spv, String previewImgPath) {
				// An empty path means no image file exists yet. The content is drawn as an
				// ARGB_8888 bitmap for the preview, and a capture of a fresh view is stored as the
				// share image.
				if (TextUtils.isEmpty(previewImgPath)) {
					Bitmap bm = SharePhotoView.drawViewToBitmap(spv.getContentView(), Bitmap.Config.ARGB_8888, true);
					callback.onContentReady(bm);

					if (TextUtils.isEmpty(previewImgPath)) {
						spv.setShareImage(captureShareView(spv), true);
					}

					View qrView = spv.getQrCodeView();
					if (qrView != null) {
						callback.onQrCodeReady(SharePhotoView.viewToBitmap(qrView, Bitmap.Config.ARGB_8888));
					} else {
						// Without a QR view the callback still receives a bitmap: a 400×400
						// translucent fill.
						Bitmap placeholder = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
						placeholder.eraseColor(Color.parseColor("#55000000"));
						callback.onQrCodeReady(placeholder);
					}
				}

				// When an image path exists, the live view is hidden and the image container is
				// capped at the content layout's measured height. For example, a 2400 px container
				// inside a 1800 px content layout is set to 1800 px.
				if (!TextUtils.isEmpty(previewImgPath)) {
					previewView.setVisibility(View.GONE);
					int max = contentLayout.getMeasuredHeight();
					if (imageContainer.getMeasuredHeight() > max) {
						ViewGroup.LayoutParams lp = imageContainer.getLayoutParams();
						lp.height = max;
						imageContainer.setLayoutParams(lp);
					}

					callback.onPreviewReady(previewImgPath);
				}
			}
		});

		// The view is created and attached before loadData, so the generator's callback has views
		// to measure and draw.
		previewView = shareGenerator.createView(parentView, shareData);
		parentView.addView(previewView);

		shareGenerator.loadData(shareData);
	}

	@Override
	protected void setupPreviewImage(ImageView clickView) {}

}

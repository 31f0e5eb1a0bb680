package com.draleren.expressnews.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.ui.activity.BaseActivity;

import java.io.File;

import app.media.ImageSaver;
import image.ImageLoader;
import uk.co.com.belvonor.android.R;

/**
 * The share-as-picture screens: the content is laid out as a card, which is saved to the album
 * as a picture or handed to the system share sheet. A screen with nothing to show closes.
 */
public abstract class SharePictureActivity extends BaseActivity {
    private View cardView;

    /** Binds the content through bindCard; false when the intent carried none. */
    protected abstract boolean bindContent(Intent intent);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_picture);
        cardView = findViewById(R.id.share_picture_card);
        if (!bindContent(getIntent())) {
            finish();
            return;
        }
        findViewById(R.id.share_picture_close).setOnClickListener(v -> finish());
        findViewById(R.id.share_picture_save).setOnClickListener(v -> saveToAlbum());
        findViewById(R.id.share_picture_send).setOnClickListener(v -> sendPicture());
    }

    protected void bindCard(String imageUrl, String title, String subtitle) {
        ImageView imageView = findViewById(R.id.share_picture_image);
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(this, imageView, imageUrl);
        }
        ((TextView) findViewById(R.id.share_picture_title)).setText(title);
        TextView subtitleView = findViewById(R.id.share_picture_subtitle);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    /** The card drawn into a picture in the cache directory; null when it has no size yet. */
    private String renderCard() {
        if (cardView.getWidth() <= 0 || cardView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(), Bitmap.Config.ARGB_8888);
        cardView.draw(new Canvas(bitmap));
        File dir = new File(getCacheDir(), "share");
        dir.mkdirs();
        return ImageSaver.saveBitmap(this, bitmap, "share_" + System.currentTimeMillis() + ".jpg", dir.getAbsolutePath());
    }

    private Uri toGallery() {
        String path = renderCard();
        return path == null ? null : ImageSaver.insertImageToGallery(path, this);
    }

    private void saveToAlbum() {
        ToastUtils.show(getString(toGallery() != null ? R.string.share_picture_saved : R.string.share_picture_failed));
    }

    private void sendPicture() {
        Uri uri = toGallery();
        if (uri == null) {
            ToastUtils.show(getString(R.string.share_picture_failed));
            return;
        }
        startShareSheet(this, uri);
    }

    /** Hands a picture in the gallery to the system share sheet. */
    static void startShareSheet(Activity activity, Uri uri) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_menu_chooser)));
    }
}

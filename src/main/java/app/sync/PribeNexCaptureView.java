package app.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.app.App;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.photo.BaseCapture;
import com.draleren.expressnews.photo.ImageItem;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;

import java.util.ArrayList;
import java.util.List;

import image.ImageUrlUtils;
import qrcode.QrCodeBitmapFactory;
import uk.co.com.belvonor.android.R;

/**
 * Builds a shareable image of a PribeNex from a content image, title, description, author and a QR
 * image.
 */
public class PribeNexCaptureView extends BaseCapture<PribeNex> {

    private FixedAspectRatioImageView contentImage;

    public PribeNexCaptureView(Context context) {
        this(context, null);
    }

    public PribeNexCaptureView(Context context, CaptureCallback callback) {
        super(context, callback);
    }

    @Override
    protected boolean isValid(PribeNex pribeNex) {
        // An empty mini program image is acceptable when a URL exists, because bindViews then
        // generates the QR code from that URL.
        String applet = pribeNex.getShare() != null ? pribeNex.getShare().getWeChatAppletImageUrl() : null;
        return !TextUtils.isEmpty(applet) || !TextUtils.isEmpty(pribeNex.getUrl());
    }

    @Override
    protected int getLayoutId(PribeNex pribeNex) {
        // Posts and "local-deal" use the post layout, and all others use the guide layout.
        // buildItems and bindViews repeat this test, so the three must stay in sync.
        return !pribeNex.isPost() && !TextUtils.equals("local-deal", pribeNex.contentType) ?
                R.layout.guide_capture : R.layout.post_capture;
    }

    @Override
    protected List<ImageItem> buildItems(PribeNex pribeNex) {
        ArrayList<ImageItem> imageList = new ArrayList<>();

        String contentImageUrl = null;
        if (pribeNex.isPost() || TextUtils.equals("local-deal", pribeNex.contentType)) {
            if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0) {
                contentImageUrl = pribeNex.getImages().get(0).getUrl();
            }
        } else {
            // Anything that is neither a post nor "local-deal" must be a GuidePost, or this cast
            // throws.
            GuidePost guidePost = (GuidePost) pribeNex;
            if (guidePost.image != null) {
                contentImageUrl = guidePost.image.getUrl();
            }
        }
        if (!TextUtils.isEmpty(contentImageUrl)) {
            contentImageUrl = ImageUrlUtils.buildResizedUrl(contentImageUrl, 1080, 0, 3);
            // contentImage is assigned in bindViews, so this item only holds a view if bindViews ran
            // first.
            imageList.add(new ImageItem(contentImageUrl, contentImage));
        }

        String qrCodeImageUrl = pribeNex.getShare() != null ? pribeNex.getShare().getWeChatAppletImageUrl() : null;
        if (!TextUtils.isEmpty(qrCodeImageUrl)) {
            ImageView imageView = (ImageView) contentView.findViewById(R.id.image);
            // The mini program image and the generated QR code share R.id.image, and exactly one
            // of them fills it.
            imageList.add(new ImageItem(qrCodeImageUrl, imageView));
        }

        if (pribeNex.getAuthor() != null && !TextUtils.isEmpty(pribeNex.getAuthor().avatar)) {
            ImageView imageView = (ImageView) contentView.findViewById(R.id.avatar);
            imageList.add(new ImageItem(pribeNex.getAuthor().avatar, imageView));
        }

        return imageList;
    }

    @Override
    protected void bindViews(PribeNex pribeNex) {
        contentImage = (FixedAspectRatioImageView) contentView.findViewById(R.id.content_image);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        TextView subTitle = (TextView) contentView.findViewById(R.id.subtitle);
        TextView name = (TextView) contentView.findViewById(R.id.name);

        TextView qrHint = (TextView) contentView.findViewById(R.id.qr_hint);

        String appName = context.getString(context.getApplicationInfo().labelRes);
        qrHint.setText(context.getString(R.string.share_post_guide_qr_hint, appName));

        String titleText = pribeNex.getTitle();
        String descriptionText = pribeNex.getDescription();
        String cleanDescText = UgcUtils.cleanTitle(null, descriptionText);

        title.setText(titleText);
        subTitle.setText(cleanDescText);

        if (pribeNex.getAuthor() != null) {
            name.setText(pribeNex.getAuthor().name);
        }

        if (pribeNex.isPost() || TextUtils.equals("local-deal", pribeNex.contentType)) {
            if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0) {
                PribeNexImage image = pribeNex.getImages().get(0);
                // A zero dimension falls back to square to avoid a float division giving Infinity
                // or NaN. The ratio is height over width, so 1080×720 gives about 0.667.
                if (image.getWidth() != 0 && image.getHeight() != 0) {
                    contentImage.setAspectRatio((float) image.getHeight() / image.getWidth());
                } else {
                    contentImage.setAspectRatio(1);
                }
            }
            if (!TextUtils.isEmpty(titleText)) {
                title.setSingleLine(true);
                subTitle.setMaxLines(2);
            } else {
                // INVISIBLE keeps the title's space in the post layout, and the freed line goes to
                // the description.
                title.setVisibility(View.INVISIBLE);
                subTitle.setMaxLines(3);
            }
        } else {
            // 0.5625 height over width gives a 16:9 landscape box. Here GONE removes the title,
            // giving the description 5 lines.
            contentImage.setAspectRatio(9f / 16f);
            if (!TextUtils.isEmpty(titleText)) {
                title.setMaxLines(2);
                subTitle.setMaxLines(3);
            } else {
                title.setVisibility(View.GONE);
                subTitle.setMaxLines(5);
            }
        }

        // without a mini program image, a QR code is generated from the share URL
        String qrCodeImageUrl = pribeNex.getShare() != null ? pribeNex.getShare().getWeChatAppletImageUrl() : null;
        if (TextUtils.isEmpty(qrCodeImageUrl)) {
            ImageView imageView = (ImageView) contentView.findViewById(R.id.image);
            int width = imageView.getMeasuredWidth();
            int height = imageView.getMeasuredHeight();
            // The view may not be measured yet. The fallback is a 64dp square, which is 192px at
            // density 3.
            if (width == 0 || height == 0) {
                width = Math.round(64 * App.density);
                height = width;
            }
            // This branch runs only without a mini program image, where isValid required a
            // non-empty URL. A null bitmap is reported through fail.
            final Bitmap bitmap = QrCodeBitmapFactory.createQrCode(pribeNex.getUrl(), width, height);
            if (bitmap == null) {
                fail("failed to get qiCodeImage for:" + pribeNex.getUrl());
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public View getCaptureView() {
        // The capture target is the whole layout, so title, description, author and QR are included.
        return contentView;
    }
}

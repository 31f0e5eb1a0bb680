/*
 * Builds a share card for a local business recommendation, showing an image with a caption and
 * creator, the business name, phone and address, a blurred backdrop and a QR code linking back to
 * the item. The base capture class supplies the context, the inflated contentView and the fail and
 * captureView helpers. isValid gates the data, bindViews fills the text and looks up contentImage,
 * qrImage and blurringView, and buildItems lists the images to load into those views. onPrepare
 * captures contentImage and hands the bitmap to the blur view, and release frees what bindViews
 * set up. buildShareUrl composes the QR link from a stored or default URL plus a query string
 * chosen by type.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.app.App;
import com.mb.library.utils.ImageRecycler;
import com.renvatec.model.local.recommendation.BusinessInfo;
import com.renvatec.model.local.recommendation.DishInfo;
import com.renvatec.model.local.recommendation.LocalImageBean;
import com.renvatec.model.local.recommendation.RecommendationDetail;

import java.util.ArrayList;
import java.util.List;

import config.ApiConfig;
import qrcode.QrCodeBitmapFactory;
import uk.co.com.belvonor.android.R;

public class DishShareCard extends BaseCapture<RecommendationDetail> {
    /**
     * Set at the end of bindViews; onPrepare and release use it, so onPrepare needs bindViews to
     * have run first.
     */
    private DmBlurringView blurringView;

    /**
     * Main picture view: buildItems loads the main image into it, and getCaptureView returns it,
     * so it is also the source of the blurred backdrop.
     */
    private FixedAspectRatioImageView contentImage;
    /**
     * Null until bindViews sets it; loadQrCode does nothing while it is null.
     */
    private ImageView           qrImage;

    public DishShareCard(Context context, CaptureCallback callback) {
        super(context, callback);
    }

    /**
     * When shareUrl is null or empty, falls back to a default: non-release builds format the debug
     * string with the API host and business id, and release builds format only the business id. It
     * then appends "?" and a query string picked by imageType, always formatted with channel, item
     * id and business id in that order. For example, type "local_business_post" with share URL U
     * gives U + "?" + the formatted post query.
     */
    public static String buildShareUrl(Context context, String shareUrl, String businessId, int itemId, String shareChannel, String imageType) {

        String qrCodeUrl = shareUrl;

        if (TextUtils.isEmpty(shareUrl)) {
            if (ApiConfig.EnvMode.RELEASE != App.envMode) {
                String host = ApiConfig.getHost();
                qrCodeUrl = context.getString(R.string.dish_share_url_default_debug, host, businessId);
            } else {
                qrCodeUrl = context.getString(R.string.dish_share_url_default_release, businessId);
            }
        }
        if ("local_business_dish_image".equals(imageType)) {
            qrCodeUrl = qrCodeUrl + "?" + context.getString(R.string.dish_share_url_query_param,
                    shareChannel,
                    itemId,
                    businessId);
        } else if ("local_business_dish_menu".equals(imageType)) {
            qrCodeUrl = qrCodeUrl + "?" + context.getString(R.string.local_biz_carte_share_url_query_param,
                    shareChannel,
                    itemId,
                    businessId);

        } else if ("local_business_post".equals(imageType)) {
            qrCodeUrl = qrCodeUrl + "?" + context.getString(R.string.local_biz_post_share_url_query_param,
                    shareChannel,
                    itemId,
                    businessId);
        } else if ("local_business_comment".equals(imageType)){
            qrCodeUrl = qrCodeUrl + "?" + context.getString(R.string.local_biz_cmmt_share_url_query_param,
                    shareChannel,
                    itemId,
                    businessId);
        } else if ("local_business_other".equals(imageType)) {
            qrCodeUrl = qrCodeUrl + "?" + context.getString(R.string.local_biz_other_share_url_query_param,
                    shareChannel,
                    itemId,
                    businessId);
        } else {
            qrCodeUrl = qrCodeUrl + "?" + context.getString(R.string.dish_share_url_query_param,
                    shareChannel,
                    itemId,
                    businessId);
        }
        return qrCodeUrl;
    }

    @Override
    protected void onPrepare() {
        // The capture source is contentImage, so the blur shows the content image; invalidate
        // makes the blur view redraw with the new bitmap.
        super.onPrepare();
        View view = getCaptureView();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = captureView(view, Bitmap.Config.ARGB_8888);
        blurringView.setBitmapToBlur(bitmap);
        blurringView.invalidate();
    }

    /**
     * Requires business info plus either an image bean with a URL or dish info with a use-image
     * bean. buildItems and bindViews dereference these without further checks.
     */
    @Override protected boolean isValid(RecommendationDetail data) {
        // Since && binds tighter than ||, this reads as (bean and URL) or (dish and use-image
        // bean). A bean whose URL is an empty string passes here, but buildItems then skips it, so
        // no main image is loaded.
        return data != null && data.getBusinessInfo() != null && (data.getImageBean() != null && data.getImageBean().getImageUrl() != null || data.getDishInfo() != null && data.getDishInfo().getUseImageBean() != null);
    }

    @Override protected int getLayoutId(RecommendationDetail data) {
        // Every valid item uses the same layout.
        return R.layout.dish_share_capture;
    }

    /**
     * Also relies on bindViews having set contentImage. When the image bean is absent, images come
     * from the dish's use-image bean, which isValid guaranteed. The business logo is
     * loaded in either case when present.
     */
    @Override protected List<ImageItem> buildItems(RecommendationDetail data) {
        // Items are added in this order, each only when its URL is non-empty: main image, creator
        // avatar, business logo.
        List<ImageItem> imagesToLoad = new ArrayList<>();
        // The image bean is preferred even when dish info is also present, matching bindViews and
        // loadQrCode.
        if (data.getImageBean() != null) {
            if (!TextUtils.isEmpty(data.getImageBean().getImageUrl())) {
                imagesToLoad.add(new ImageItem(data.getImageBean().getImageUrl(), contentImage));
            }
            if (data.getImageBean().getCreateUser() != null && !TextUtils.isEmpty(data.getImageBean().getCreateUser().avatar)) {
                ImageView avatarImage = contentView.findViewById(R.id.avatar);
                imagesToLoad.add(new ImageItem(data.getImageBean().getCreateUser().avatar, avatarImage));
            }
        } else {
            // Reached only with no image bean, where isValid guarantees dish info and its
            // use-image bean.
            if (!TextUtils.isEmpty(data.getDishInfo().getUseImageBean().imageUrl)) {
                imagesToLoad.add(new ImageItem(data.getDishInfo().getUseImageBean().imageUrl, contentImage));
            }
            if (data.getDishInfo().getUseImageBean().getCreateUser() != null && !TextUtils.isEmpty(data.getDishInfo().getUseImageBean().getCreateUser().avatar)) {
                ImageView avatarImage = contentView.findViewById(R.id.avatar);
                imagesToLoad.add(new ImageItem(data.getDishInfo().getUseImageBean().getCreateUser().avatar, avatarImage));
            }
        }
        if (!TextUtils.isEmpty(data.getBusinessInfo().getLogo())) {
            ImageView storeImage = contentView.findViewById(R.id.store_img);
            imagesToLoad.add(new ImageItem(data.getBusinessInfo().getLogo(), storeImage));
        }
        return imagesToLoad;
    }

    @Override
    protected void bindViews(RecommendationDetail data) {
        // Assigned here so that buildItems and getCaptureView can reach it.
        contentImage = contentView.findViewById(R.id.content_image);
        TextView dishName = contentView.findViewById(R.id.dish_name);
        TextView note = contentView.findViewById(R.id.note);
        TextView name = contentView.findViewById(R.id.user_name);
        DishInfo dish = data.getDishInfo();
        LocalImageBean imageBean = data.getImageBean();
        if (imageBean != null) {
            // Comments clear the dish name and show the title as the note, hiding the note
            // container when there is no title.
            if ("local_business_comment".equals(imageBean.getType())) {
                dishName.setText("");
                if (!TextUtils.isEmpty(imageBean.getTitle())) {
                    note.setText(imageBean.getTitle());
                } else {
                    contentView.findViewById(R.id.note_container).setVisibility(View.GONE);
                }
            } else if ("local_business_dish_menu".equals(imageBean.getType())) {
                dishName.setText(imageBean.getTitle());
                contentView.findViewById(R.id.note_container).setVisibility(View.GONE);
            } else {
                dishName.setText(imageBean.getTitle());
                if (!TextUtils.isEmpty(imageBean.getDescription())) {
                    note.setText(imageBean.getDescription());
                } else {
                    contentView.findViewById(R.id.note_container).setVisibility(View.GONE);
                }
            }
            // Without a creator, the name hint label is hidden and the user name text is not set.
            if (imageBean.getCreateUser() != null) {
                name.setText(imageBean.getCreateUser().name);
            } else {
                contentView.findViewById(R.id.name_hint).setVisibility(View.GONE);
            }
            // Only media type "video" shows the video marker; other types keep the layout's
            // visibility.
            if ("video".equals(imageBean.getMediaType())) {
                contentView.findViewById(R.id.image_video).setVisibility(View.VISIBLE);
            }
        } else if (dish != null) {
            dishName.setText(dish.getName());
            if (!TextUtils.isEmpty(dish.getUseImageBean().getText())) {
                note.setText(dish.getUseImageBean().getText());
            } else {
                contentView.findViewById(R.id.note_container).setVisibility(View.GONE);
            }
            if (dish.getUseImageBean().getCreateUser() != null) {
                name.setText(dish.getUseImageBean().getCreateUser().name);
            } else {
                contentView.findViewById(R.id.name_hint).setVisibility(View.GONE);
            }
        }

        TextView storeName = contentView.findViewById(R.id.store_name);
        TextView phone = contentView.findViewById(R.id.phone);
        View addressIcon = contentView.findViewById(R.id.address_icon);
        TextView address = contentView.findViewById(R.id.address);
        BusinessInfo bizInfo = data.getBusinessInfo();

        if (!TextUtils.isEmpty(bizInfo.getName()) && !TextUtils.isEmpty(bizInfo.getNameEn())) {
            String bothNames = bizInfo.getName() + " | " + bizInfo.getNameEn();
            SpannableString storeNameSpan = new SpannableString(bothNames);
            // grey out the " | " separator
            int start = bizInfo.getName().length();
            // The separator " | " is three characters long and starts right after the name; for
            // example, name "Lotus" (5 chars) gives a grey span from 5 to 8.
            int end = start + 3;
            storeNameSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_c0c0c0)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            storeName.setText(storeNameSpan);
        } else {
            // Uses the name when it is non-empty, otherwise the English name, which may itself be
            // empty.
            storeName.setText(!TextUtils.isEmpty(bizInfo.getName()) ? bizInfo.getName() : bizInfo.getNameEn());
        }
        // The phone text is set even when empty; it is hidden only below, when there is an address
        // but no phone.
        phone.setText(bizInfo.getPhone());
        if (!TextUtils.isEmpty(bizInfo.getAddress())) {
            address.setText(bizInfo.getAddress());
            if (TextUtils.isEmpty(bizInfo.getPhone())) {
                phone.setVisibility(View.GONE);
                // With the phone hidden, the address icon is anchored below the store name so the
                // address moves up into the phone's place.
                RelativeLayout.LayoutParams addressIconLayoutParams = (RelativeLayout.LayoutParams) addressIcon.getLayoutParams();
                addressIconLayoutParams.addRule(RelativeLayout.BELOW, R.id.store_name);
            }
        } else {
            address.setVisibility(View.GONE);
            addressIcon.setVisibility(View.GONE);
        }

        // Looked up before loadQrCode, which returns early on a null view; the initial QR code
        // uses channel "wechat".
        qrImage = contentView.findViewById(R.id.qr_image);
        loadQrCode(data, "wechat");
        blurringView = contentView.findViewById(R.id.blurring_view);
    }

    /**
     * Public so that the QR code can be regenerated for another channel after binding. The id
     * passed depends on the type: dish image uses the business dish id, menu and other use the
     * image bean id, post uses the post id and comment uses the comment id. A type that matches no
     * branch leaves the bitmap null and ends in fail.
     */
    public void loadQrCode(@NonNull RecommendationDetail item, String channel) {
        if (qrImage == null) {
            return;
        }
        int w = qrImage.getMeasuredWidth();
        int h = qrImage.getMeasuredHeight();
        // Before layout the measured size is 0, so the fallback is 64 dp converted to pixels; for
        // example, density 3 gives 192 px per side.
        if (w == 0 || h == 0) {
            //unit: px
            w = h = Math.round(64 * App.density);
        }
        Bitmap qrCodeImage = null;
        if (item.getImageBean() != null) {
            if ("local_business_dish_image".equals(item.getImageBean().getType())) {
                //菜品图
                String shareUrl = buildShareUrl(context, item.getBusinessInfo().getShareUrl(), item.getBusinessInfo().getId(), item.getImageBean().getBusinessDishId(), channel, item.getImageBean().getType());
                // Each side is generated at twice the view size (w << 1), so 192 px becomes 384
                // px.
                qrCodeImage = QrCodeBitmapFactory.create(shareUrl, w << 1, h << 1, 0);
            } else if ("local_business_dish_menu".equals(item.getImageBean().getType())) {
                String shareUrl = buildShareUrl(context, item.getBusinessInfo().getShareUrl(), item.getBusinessInfo().getId(), item.getImageBean().getId(), channel, item.getImageBean().getType());
                qrCodeImage = QrCodeBitmapFactory.create(shareUrl, w << 1, h << 1, 0);
            } else if ("local_business_post".equals(item.getImageBean().getType())) {
                String shareUrl = buildShareUrl(context, item.getBusinessInfo().getShareUrl(), item.getBusinessInfo().getId(),  item.getImageBean().getBusinessPostId(),  channel, item.getImageBean().getType());
                qrCodeImage = QrCodeBitmapFactory.create(shareUrl, w << 1, h << 1, 0);
            } else if ("local_business_comment".equals(item.getImageBean().getType())) {
                String shareUrl = buildShareUrl(context, item.getBusinessInfo().getShareUrl(), item.getBusinessInfo().getId(),  item.getImageBean().getBusinessCommentId(),  channel, item.getImageBean().getType());
                qrCodeImage = QrCodeBitmapFactory.create(shareUrl, w << 1, h << 1, 0);
            } else if ("local_business_other".equals(item.getImageBean().getType())) {
                String shareUrl = buildShareUrl(context, item.getBusinessInfo().getShareUrl(), item.getBusinessInfo().getId(), item.getImageBean().getId(), channel, item.getImageBean().getType());
                qrCodeImage = QrCodeBitmapFactory.create(shareUrl, w << 1, h << 1, 0);
            }
        } else {
            // Without an image bean, the dish id is used and the link is always built as a dish
            // image. This path needs dish info, which isValid requires.
            String shareUrl = buildShareUrl(context, item.getBusinessInfo().getShareUrl(), item.getBusinessInfo().getId(), item.getDishInfo().getId(), channel, "local_business_dish_image");
            qrCodeImage = QrCodeBitmapFactory.create(shareUrl, w << 1, h << 1, 0);
        }

        // Reached when the factory returned null or when no type branch ran.
        if (qrCodeImage == null) {
            fail("failed to get qiCodeImage for dish share id:" + item.getBusinessInfo().getId());
        } else {
            qrImage.setImageBitmap(qrCodeImage);
        }
    }

    @Override
    public void release() {
        // The null checks cover release before bindViews; the QR view is recycled with its bitmap.
        super.release();
        if (blurringView != null) {
            blurringView.release();
        }
        if (qrImage != null) {
            ImageRecycler.recycle(qrImage, true);
        }
    }

    @Override
    public View getContentView() {
        // Returns the card_view child rather than the whole inflated layout.
        return contentView.findViewById(R.id.card_view);
    }

    @Override public View getCaptureView() {
        // Null until bindViews has run; onPrepare captures this view for the blur.
        return contentImage;
    }
}

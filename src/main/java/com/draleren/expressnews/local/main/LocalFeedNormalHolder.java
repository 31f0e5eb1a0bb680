/*
 * Binds one local feed item into a RecyclerView row: a square icon, a title, a count label, an
 * optional pinned tag, and one optional extra line that is either a business name or a highlight
 * text. bind reads the item's type and passes the decoded model to one of three private binders:
 * guide/post, public test, or deal for every other type. Each binder sets the visibility of the
 * count label, the highlight text and the business row on every call, so a recycled row does not
 * keep the previous item's state. getTargetId uses the same type branching to pick the model's id.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.ApplyActivity;
import com.renvatec.model.local.LocalFeedItem;
import com.renvatec.model.local.ProductDetail;

import com.mb.library.utils.DensityUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import app.local.venue.LocalBizUtils;

import uk.co.com.belvonor.android.R;

public class LocalFeedNormalHolder extends RecyclerView.ViewHolder {

    /**
     * Layout the adapter should inflate for this holder; the constructor looks up every view id in
     * it, so the two must stay in step.
     */
    public static int getLayoutRes() {
        return R.layout.view_local_feed_normal_item;
    }

    public RelativeLayout itemLayout;
    private TextView topTagView;
    private ImageView iconView;
    private TextView titleView;
    private TextView shareNumView;
    private View discountLayout;
    private ImageView bizTagView;
    private TextView bizNameView;
    private TextView lightSpotView;
    /**
     * May be null if the layout has no such view, which is why setContentPaddingTop checks it.
     */
    private View contentLayout;

    public LocalFeedNormalHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_layout);
        topTagView = itemView.findViewById(R.id.item_top_tag);
        iconView = itemView.findViewById(R.id.item_icon);
        titleView = itemView.findViewById(R.id.item_title);
        shareNumView = itemView.findViewById(R.id.text_share_num);
        discountLayout = itemView.findViewById(R.id.layout_biz_discount);
        bizTagView = itemView.findViewById(R.id.image_biz_tag);
        bizNameView = itemView.findViewById(R.id.text_biz_name);
        lightSpotView = itemView.findViewById(R.id.text_light_spot);
        contentLayout = itemView.findViewById(R.id.layout_content);

        View iconLayout = itemView.findViewById(R.id.icon_layout);
        // Three icons fit across the screen after 38dp of margins. For example, a 1080px screen at
        // density 3 gives (1080 - 114) / 3 = 322px, used for both width and height.
        int iconWidth = (App.screenWidth - DensityUtils.dp2px(38)) / 3;
        // The params object is changed in place rather than passed back through setLayoutParams,
        // so the size takes effect when the row is next measured.
        ViewGroup.LayoutParams iconLayoutParams = iconLayout.getLayoutParams();
        iconLayoutParams.width = iconWidth;
        iconLayoutParams.height = iconWidth;
    }

    /**
     * Returns the id of the model behind an item without needing a bound holder, or "" when the
     * model is missing. local_business reads getBusiness, guide and post read GuidePost, and
     * public_test turns the numeric id into text (for example 42 becomes "42"). Any other type,
     * including a null type, falls through to ProductDetail.dealId.
     */
    public static String getTargetId(LocalFeedItem item) {
        String type = item.getType();
        if ("local_business".equals(type)) {
            CyroTor bizInfo = item.getBusiness();
            return bizInfo != null ? bizInfo.getId() : "";
        } else if (TextUtils.equals(type, "guide")
                || TextUtils.equals(type, "post")) {
            GuidePost guide = (GuidePost) item.getObj(GuidePost.class);
            return guide != null ? guide.getId() : "";
        } else if (TextUtils.equals(type, "public_test")) {
            ApplyActivity test = (ApplyActivity) item.getObj(ApplyActivity.class);
            return test != null ? String.valueOf(test.id) : "";
        } else {
            ProductDetail deal = (ProductDetail) item.getObj(ProductDetail.class);
            return deal != null ? deal.dealId : "";
        }
    }

    /**
     * The top value is passed to setPadding exactly as the caller gives it. Left/right (15dp) and
     * bottom (14dp) are converted to pixels here.
     */
    public void setContentPaddingTop(int paddingTopDp) {
        if (contentLayout != null) {
            int paddingLeft = DensityUtils.dp2px(15.0f);
            int paddingRight = DensityUtils.dp2px(15.0f);
            int paddingBottom = DensityUtils.dp2px(14.0f);
            int paddingTop = paddingTopDp;
            contentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * The type decides which model class getObj is asked for. If that model is null, only the top
     * tag is updated for this row.
     */
    public void bind(Context context, LocalFeedItem item) {
        if (item == null) {
            return;
        }
        boolean showTopTag = false;
        // isTop is a string, so only the exact text "true" shows the tag; null or any other
        // spelling hides it.
        if ("true".equals(item.isTop)) {
            showTopTag = true;
        }
        // The text is set again on every bind, before the visibility is chosen.
        topTagView.setText("置顶");
        topTagView.setVisibility(showTopTag ? View.VISIBLE : View.GONE);

        String type = item.getType();
        if (TextUtils.equals(type, "guide") || TextUtils.equals(type, "post")) {
            GuidePost guide = item.getObj(GuidePost.class);
            if (guide != null) {
                bindGuide(context, guide, type);
            }
        } else if (TextUtils.equals(type, "public_test")) {
            ApplyActivity test = item.getObj(ApplyActivity.class);
            if (test != null) {
                bindPublicTest(context, test);
            }
        } else {
            // Covers local_event and every other type, including local_business, which bind does
            // not branch on.
            ProductDetail details = item.getObj(ProductDetail.class);
            if (details != null) {
                bindDeal(context, details, showTopTag, type);
            }
        }
    }

    private void bindPublicTest(Context context, ApplyActivity test) {
        // Stays empty when the test has no goods or no poster, and loadImage is still called with
        // the placeholder.
        String iconUrl = "";
        if (test.goods != null && !TextUtils.isEmpty(test.goods.poster)) {
            iconUrl = ImageUrlUtils.getResizedUrl(test.goods.poster, 320, 1);
        }
        ImageLoader.loadImage(context, R.drawable.deal_placeholder, iconView, iconUrl);

        titleView.setText(test.title);

        // A null applyNum or a count of zero hides the label instead of showing zero.
        if (test.applyNum != null && test.applyNum.applied > 0) {
            shareNumView.setVisibility(View.VISIBLE);
            shareNumView.setText(String.format("%s人申请", LocalBizUtils.formatCount(test.applyNum.applied)));
        } else {
            shareNumView.setVisibility(View.GONE);
        }
        // Public tests never show a highlight line.
        lightSpotView.setVisibility(View.GONE);

        if (test.bizInfo != null) {
            discountLayout.setVisibility(View.VISIBLE);

            // Joins both names with a bar when both exist, so "X" and "Y" become "X|Y". When the
            // main name is empty, only the English name is shown.
            String bizName = test.bizInfo.getName();
            if (TextUtils.isEmpty(bizName)) {
                bizName = test.bizInfo.getNameEn();
            } else if (!TextUtils.isEmpty(test.bizInfo.getNameEn())) {
                bizName = bizName + "|" + test.bizInfo.getNameEn();
            }
            bizNameView.setText(bizName);
            bizTagView.setImageResource(R.drawable.ic_biz_public_test);
            // The tag view is shared with bindGuide, which sets 15dp. The width is therefore set
            // on every bind so that a recycled row gets the right size.
            bizTagView.getLayoutParams().width = DensityUtils.dp2px(24f);

            // Two lines leave room for the business row; three are used when it is hidden.
            titleView.setMaxLines(2);
        } else {
            discountLayout.setVisibility(View.GONE);
            titleView.setMaxLines(3);
        }
    }

    private void bindDeal(Context context, ProductDetail details, boolean showTopTag, String type) {
        // local_event uses a resized image at 320; every other deal type uses a 300x300 cropped
        // image.
        if (TextUtils.equals(type, "local_event")) {
            String iconUrl = ImageUrlUtils.getResizedUrl(details.imgUrl, 320, 1);
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, iconView, iconUrl);
        } else {
            String iconUrl = ImageUrlUtils.getCroppedUrl(details.imgUrl, 300, 300, 2, true);
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, iconView, iconUrl);
        }

        titleView.setText(details.title);

        // favNums arrives as text. For example "1200" parses to 1200 and shows the label, while
        // empty text keeps 0 and hides it.
        int favNums = 0;
        try {
            if (!TextUtils.isEmpty(details.favNums)) {
                favNums = Integer.parseInt(details.favNums);
            }
        } catch (Exception e) {
            // a malformed count is treated as zero
        }
        if (favNums > 0) {
            shareNumView.setVisibility(View.VISIBLE);
            shareNumView.setText(String.format("%s人喜欢", LocalBizUtils.formatCount(favNums)));
        } else {
            shareNumView.setVisibility(View.GONE);
        }

        // Deals never show the business row, so only the highlight line can take the space under
        // the title.
        discountLayout.setVisibility(View.GONE);
        // A non-empty titleEx shows as the highlight line and limits the title to 2 lines;
        // otherwise the title gets 3.
        if (!TextUtils.isEmpty(details.titleEx)) {
            lightSpotView.setVisibility(View.VISIBLE);
            lightSpotView.setText(details.titleEx);
            titleView.setMaxLines(2);
        } else {
            lightSpotView.setVisibility(View.GONE);
            titleView.setMaxLines(3);
        }
    }

    private void bindGuide(Context context, GuidePost guide, String type) {
        String iconUrl = "";
        // Only the guide type tries the single cover image. A post, or a guide without a cover,
        // falls back to the first entry of its image list.
        if (TextUtils.equals(type, "guide") && guide.image != null) {
            iconUrl = ImageUrlUtils.getScaledUrl(guide.image.getUrl(), 0, 480, 3);
        }
        if (TextUtils.isEmpty(iconUrl) && guide.getImages() != null && guide.getImages().size() > 0) {
            iconUrl = ImageUrlUtils.getScaledUrl(guide.getImages().get(0).getUrl(), 0, 480, 3);
        }

        ImageLoader.loadImage(context, R.drawable.deal_placeholder, iconView, iconUrl);

        // An empty title falls back to the description, so the title view always gets one of the
        // two.
        if (!TextUtils.isEmpty(guide.getTitle())) {
            titleView.setText(guide.getTitle());
        } else {
            titleView.setText(guide.getDescription());
        }


        if (guide.getLikeNum() > 0) {
            shareNumView.setVisibility(View.VISIBLE);
            shareNumView.setText(String.format("%s人喜欢", LocalBizUtils.formatCount(guide.getLikeNum())));
        } else {
            shareNumView.setVisibility(View.GONE);
        }

        lightSpotView.setVisibility(View.GONE);

        // The row needs a non-empty highlights list, but the text shown comes from the relation
        // names and not from the highlights.
        if (guide.getGeoAddressInfo() != null
                && guide.getGeoAddressInfo().getHighlights() != null
                && guide.getGeoAddressInfo().getHighlights().size() > 0) {
            discountLayout.setVisibility(View.VISIBLE);

            // Same joining as in bindPublicTest: the Chinese and English names are joined with a
            // bar, or the English name is used alone when the Chinese one is empty.
            String bizName = guide.getGeoAddressInfo().getRelationNameCn();
            if (TextUtils.isEmpty(bizName)) {
                bizName = guide.getGeoAddressInfo().getRelationNameEn();
            } else if (!TextUtils.isEmpty(guide.getGeoAddressInfo().getRelationNameEn())) {
                bizName = bizName + "|" + guide.getGeoAddressInfo().getRelationNameEn();
            }
            bizNameView.setText(bizName);
            bizTagView.setImageResource(R.drawable.ic_business_c_new);
            bizTagView.getLayoutParams().width = DensityUtils.dp2px(15f);

            titleView.setMaxLines(2);
        } else {
            discountLayout.setVisibility(View.GONE);
            titleView.setMaxLines(3);
        }
    }


}

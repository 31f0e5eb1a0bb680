/*
 * Binds GuidePost items into rows of a vlayout-based RecyclerView list, filling in the author,
 * medals, text, up to three image previews, a shopping count, action counts and an optional
 * business card. bindItemViewHolder shifts the adapter position past an optional header and hands
 * the row to bindItem. bindItem fills the content and then calls bindActions to set counts and
 * attach click handling. Rows whose contentType is "local-deal" use favorites through
 * FavoriteClickListener and route by scheme. Other rows use likes through
 * PribeNexLikeClickListener and open a detail page. ActionClickListener handles taps on the row,
 * author, comment, share and location views, and divider and showBizInfo settings are read on each
 * bind, so changes only reach rows bound afterwards.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;
import com.draleren.expressnews.pribenex.main.explore.NormalItemViewHolder;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;

import app.pribenex.PribeNexLikeClickListener;

import analytics.EventLogger;

import app.deeplink.DeepLinkRouter;

import app.lorbemex.LocalRequestApi;

import java.util.ArrayList;

import callback.EmptyCallback;
import callback.ResponseCallback;
import app.local.venue.BizCardView;
import components.ShareContent2;
import display.DisplayUtils;
import image.ImageLoader;
import image.ImageUrlUtils;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import listener.ItemClickListener;
import medal.AchievementMedal;
import datetime.DateFormatUtils;
import share.ShareBean;
import user.UserInfo;
import sharemenu.ShareMenuListener;

import uk.co.com.belvonor.android.R;

/**
 * Rows are NormalItemViewHolder instances inflated from R.layout.pribenex_v2list_item_local.
 * dataList, context and headerView come from BaseRecyclerAdapter, and a set headerView is counted
 * before the first data item.
 */
public class BizDealReportAdapter extends BaseRecyclerAdapter<GuidePost> {

    /**
     * A View visibility constant applied to each row's top divider, hidden by default. Row 0 is
     * the exception: it gets GONE when showTopDivider is false.
     */
    private int topDividerVisibility = View.GONE;
    /**
     * A visibility constant for each row's bottom divider. The last row instead gets GONE when
     * showBottomDivider is false.
     */
    private int bottomDividerVisibility = View.VISIBLE;
    /**
     * These two flags only affect the first and last data rows. For those rows, false forces the
     * divider off whatever the visibility fields hold.
     */
    private boolean showTopDivider = true;
    private boolean showBottomDivider = true;
    /**
     * Kept as an Activity because listeners start login, detail, profile, nearby and share screens
     * from it and pass it to request and like or favorite listeners.
     */
    private final Activity activity;
    /**
     * Called with (0, item) after a tap on the row body or comment area has routed to the content.
     */
    private ItemClickListener itemClickListener;

    /**
     * When true, bindActions embeds a BizCardView for items that carry bizInfo.
     */
    private boolean showBizInfo = false;

    /**
     * Receives (0, item) when an embedded business card reports a click, and is set through
     * setOnItemClickListener2.
     */
    private ItemClickListener dmItemClickListener;

    public BizDealReportAdapter(Activity activity, ArrayList<GuidePost> items) {
        super(activity, items);
        this.activity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Lays this adapter's section out as a single linear column inside the virtual layout.
        return new LinearLayoutHelper();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.pribenex_v2list_item_local;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int positionOri) {
        // Adapter positions include the header row when headerView is set. With a header, adapter
        // position 3 maps to dataList index 2; without one, the two numbers match.
        int position = positionOri - (null == headerView ? 0 : 1);
        bindItem((NormalItemViewHolder) holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new NormalItemViewHolder(itemView);
    }

    /**
     * Takes a View visibility constant and affects rows bound after the call.
     */
    public void setTopDividerVisibility(int visibility) {
        this.topDividerVisibility = visibility;
    }

    public void setBottomDividerVisibility(int visibility) {
        this.bottomDividerVisibility = visibility;
    }

    public void setShowBizInfo(boolean showBizInfo) {
        this.showBizInfo = showBizInfo;
    }

    /**
     * Holders are recycled, so every view that any branch can hide or fill is reset on each call.
     * A null item hides the whole row and nothing else is bound. Content is filled first, then
     * bindActions adds counts and listeners.
     */
    private void bindItem(NormalItemViewHolder holder, int position) {
        GuidePost item = dataList.get(position);
        if (item == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // Only row 0 can drop its top divider and only the last row its bottom divider. All other
        // rows use the configured visibilities.
        if (position == 0 && !showTopDivider) {
            holder.titleDivider.setVisibility(View.GONE);
        } else {
            holder.titleDivider.setVisibility(topDividerVisibility);
        }
        if (position == dataList.size() - 1 && !showBottomDivider) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(bottomDividerVisibility);
        }
        holder.frTagText.setVisibility(View.GONE);
        holder.frTagLine.setVisibility(View.GONE);

        // The date text follows the language flag from AppPrefs.
        String createDateText = DateFormatUtils.formatDate(item.getPublishedTime(), AppPrefs.isChinese());
        holder.postTime.setText(createDateText);
        holder.followWidget.setVisibility(View.GONE);

        final UserInfo authorInfo = item.getAuthor();
        if (authorInfo != null) {
            holder.userName.setText(authorInfo.getName());
            holder.avatar.setVisibility(View.VISIBLE);
            holder.avatar.setUser(authorInfo);
            // One listener is shared by the medals strip. It opens the author's medal scheme or,
            // failing that, the people page.
            final View.OnClickListener clickToPeoplePageListener = view -> onAuthorClick(authorInfo, view);

            ArrayList<AchievementMedal> pMedalList = authorInfo.getAchievementMedalsAdornList();
            // Only the first achievement medal is shown, and it is shown as text, not as an icon.
            AchievementMedal pMedal = pMedalList.size() > 0 ? pMedalList.get(0) : null;
            if (pMedal != null) {
                holder.medalText.setVisibility(View.VISIBLE);
                holder.medalText.setText(pMedal.medalName);
            } else {
                holder.medalText.setVisibility(View.GONE);
                holder.medalText.setText("");
            }
            ArrayList<AchievementMedal> medalList = authorInfo.getActivityMedalsAdornList();
            if (!medalList.isEmpty()) {
                holder.medalsLayout.setVisibility(View.VISIBLE);
                holder.medalsLayout.setOnClickListener(clickToPeoplePageListener);
                // Clearing first matters because a recycled holder still holds the icons of its
                // previous item. Without it, icons would pile up with each bind.
                holder.medalsLayout.removeAllViews();
                int size = medalList.size();
                // Each icon is a 20dp square with a 5dp left gap. A failure on one medal is caught
                // so the remaining icons still load.
                for (int i = 0; i < size; i++) {
                    try {
                        AchievementMedal medal = medalList.get(i);
                        ImageView activityMedal = new ImageView(context);
                        int medalWidth = DensityUtils.dp2px(context, 20f);
                        LinearLayout.LayoutParams activityMedalLP = new LinearLayout.LayoutParams(medalWidth, medalWidth);
                        activityMedalLP.leftMargin = DensityUtils.dp2px(context, 5f);
                        activityMedal.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        holder.medalsLayout.addView(activityMedal, activityMedalLP);
                        ImageLoader.loadImage(context, activityMedal, medal.miniIconUrl3x);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                holder.medalsLayout.setVisibility(View.GONE);
            }
        } else {
            // With no author, the author views are cleared and hidden so a recycled row shows
            // nothing from its last item.
            holder.userName.setText("");
            holder.avatar.setVisibility(View.GONE);
            holder.medalText.setVisibility(View.GONE);
            holder.medalText.setText("");
            holder.medalsLayout.setVisibility(View.GONE);
        }

        //正文
        String description = item.getDescription();
        if (!TextUtils.isEmpty(description)) {
            holder.description.setVisibility(View.VISIBLE);
            // Drops whitespace-only lines together with their line break in multiline mode. For
            // example, "a\n\n  \nb" becomes "a\nb".
            description = description.replaceAll("(?m)^\\s*$(\\n|\\r\\n)", "");
            holder.description.setText(String.format("%s", description));
        } else {
            holder.description.setVisibility(View.GONE);
        }

        //标题
        if (!TextUtils.isEmpty(item.getTitle())) {
            // Line limits depend on contentType. A guide gets a 2-line title and no description,
            // overriding the visibility set just above, so this block must run after the
            // description block. local-deal gets a 2-line title and a 2-line description, and
            // other types get 1 and 2. With no title, the description may take 3 lines.
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.getTitle());
            if ("guide".equals(item.contentType)) {
                holder.title.setMaxLines(2);
                holder.description.setVisibility(View.GONE);
            } else {
                if ("local-deal".equals(item.contentType)) {
                    holder.title.setMaxLines(2);
                } else {
                    holder.title.setMaxLines(1);
                }
                holder.description.setMaxLines(2);
            }
        } else {
            holder.title.setVisibility(View.GONE);
            holder.description.setMaxLines(3);
        }

        //图片
        holder.picsLayout.setVisibility(View.GONE);

        // picsLayout, which shows the image count, starts hidden and is shown only for three or
        // more images. paddingWidth is the horizontal space kept out of every image width.
        int paddingWidth = DisplayUtils.dp2px(30f);
        if ("guide".equals(item.contentType)) {
            holder.articleView.setVisibility(View.VISIBLE);
            holder.picView0.setVisibility(View.VISIBLE);
            holder.picView1.setVisibility(View.GONE);
            holder.picView2.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
            // A guide cover fills the available width at a 178:100 aspect. With an available width
            // of 1000, the height is 100000 / 178 = 561 after integer division.
            layoutParams.width = App.screenWidth - paddingWidth;
            layoutParams.height = (App.screenWidth - paddingWidth) * 100 / 178;
            final PribeNexImage articleImgObj = item.image;
            String articleImgURL = null;
            if (articleImgObj != null && !TextUtils.isEmpty(articleImgObj.getUrl())) {
                articleImgURL = ImageUrlUtils.getSizedUrl(item.image.getUrl(), 1080, 0, 3);
            }
            ImageLoader.loadWithPlaceholder(context, R.drawable.image_placeholder_f6f5f4, holder.picView0, articleImgURL);
        } else {
            holder.articleView.setVisibility(View.GONE);
            if (item.getImages() != null && item.getImages().size() > 0) {
                int imageCount = item.getImages().size();
                if (imageCount == 1) {
                    holder.picView0.setVisibility(View.VISIBLE);
                    holder.picView1.setVisibility(View.GONE);
                    holder.picView2.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
                    PribeNexImage imageBean = (PribeNexImage) item.getImages().get(0);
                    // The fallback is a square of 200dp, clamped to the available width.
                    if (imageBean.getHeight() == 0 || imageBean.getWidth() == 0) { // 个别图片会没有height或width，显示默认尺寸
                        layoutParams.width = layoutParams.height = Math.min(App.screenWidth - paddingWidth, DisplayUtils.dp2px(200f));
                    } else { // 统一最终图片宽（高）不超过200dp
                        // A tall image (ratio above 1) gets a 200dp width and a proportional
                        // height. For example, 800 wide by 1200 high gives ratio 1.5; if 200dp is
                        // 600 px, the view becomes 600 by 900.
                        float ratio = (float) imageBean.getHeight() / (float) imageBean.getWidth();
                        int singleImgMaxHeight = DisplayUtils.dp2px(200f);
                        if (ratio > 1f) {
                            layoutParams.width = singleImgMaxHeight;
                            layoutParams.height = Math.round(singleImgMaxHeight * ratio);
                        } else { // 最大宽显示不超过列表最大宽度
                            // A wide or square image gets a 200dp height. For example, 1200 by 600
                            // gives ratio 0.5 and a width of 1200 at a 600 px height. If the
                            // available width is only 1000, the view shrinks to 1000 by 500,
                            // keeping the ratio.
                            layoutParams.height = singleImgMaxHeight;
                            layoutParams.width = Math.round(singleImgMaxHeight / ratio);
                            if (layoutParams.width > App.screenWidth - paddingWidth) {
                                layoutParams.width = App.screenWidth - paddingWidth;
                                layoutParams.height = Math.round(layoutParams.width * ratio);
                            }
                        }
                    }
                    String imgURL = ImageUrlUtils.getSizedUrl(imageBean.getUrl(), 1080, 0, 3);
                    ImageLoader.loadWithPlaceholder(context, R.drawable.dealmoonshow_d, holder.picView0, imgURL);
                } else if (imageCount == 2) {
                    // Two square images share the width minus a 6dp gap (3dp margin on each side
                    // of the gap). If 6dp and 30dp come to 18 and 90 px on a 1080 screen, each is
                    // (1080 - 108) / 2 = 486.
                    int widthPerPic = (App.screenWidth - (DisplayUtils.dp2px(6f) + paddingWidth)) / 2;
                    holder.picView0.setVisibility(View.VISIBLE);
                    holder.picView1.setVisibility(View.VISIBLE);
                    holder.picView2.setVisibility(View.GONE);

                    PribeNexImage imageBean0 = (PribeNexImage) item.getImages().get(0);
                    LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
                    layoutParams0.width = widthPerPic;
                    layoutParams0.height = widthPerPic;
                    layoutParams0.rightMargin = DisplayUtils.dp2px(3f);
                    String imgURL0 = ImageUrlUtils.getSizedUrl(imageBean0.getUrl(), 640, 0, 3);
                    ImageLoader.loadWithPlaceholder(context, R.drawable.dealmoonshow_d, holder.picView0, imgURL0);

                    PribeNexImage imageBean1 = (PribeNexImage) item.getImages().get(1);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.picView1.getLayoutParams();
                    layoutParams1.width = widthPerPic;
                    layoutParams1.height = widthPerPic;
                    layoutParams1.leftMargin = DisplayUtils.dp2px(3f);
                    String imgURL1 = ImageUrlUtils.getSizedUrl(imageBean1.getUrl(), 640, 0, 3);
                    ImageLoader.loadWithPlaceholder(context, R.drawable.dealmoonshow_d, holder.picView1, imgURL1);
                } else {
                    // Only the first three images are previewed, and the count text shows the
                    // total, for example 5.
                    holder.picsLayout.setVisibility(View.VISIBLE);
                    holder.picMoreIcon.setText(String.valueOf(imageCount));
                    // Three squares share the width minus 12dp of margins. With 36 and 90 px on a
                    // 1080 screen, each is (1080 - 126) / 3 = 318.
                    int widthPerPic = (App.screenWidth - (DisplayUtils.dp2px(12f) + paddingWidth)) / 3;
                    holder.picView0.setVisibility(View.VISIBLE);
                    holder.picView1.setVisibility(View.VISIBLE);
                    holder.picView2.setVisibility(View.VISIBLE);

                    PribeNexImage imageBean0 = (PribeNexImage) item.getImages().get(0);
                    LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
                    layoutParams0.width = widthPerPic;
                    layoutParams0.height = widthPerPic;
                    layoutParams0.rightMargin = DisplayUtils.dp2px(3f);
                    String imgURL0 = ImageUrlUtils.getSizedUrl(imageBean0.getUrl(), 480, 0, 3);
                    ImageLoader.loadWithPlaceholder(context, R.drawable.dealmoonshow_d, holder.picView0, imgURL0);

                    PribeNexImage imageBean1 = (PribeNexImage) item.getImages().get(1);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.picView1.getLayoutParams();
                    layoutParams1.width = widthPerPic;
                    layoutParams1.height = widthPerPic;
                    layoutParams1.leftMargin = DisplayUtils.dp2px(3f);
                    layoutParams1.rightMargin = DisplayUtils.dp2px(3f);
                    String imgURL1 = ImageUrlUtils.getSizedUrl(imageBean1.getUrl(), 480, 0, 3);
                    ImageLoader.loadWithPlaceholder(context, R.drawable.dealmoonshow_d, holder.picView1, imgURL1);

                    PribeNexImage imageBean2 = (PribeNexImage) item.getImages().get(2);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.picView2.getLayoutParams();
                    layoutParams2.width = widthPerPic;
                    layoutParams2.height = widthPerPic;
                    layoutParams2.leftMargin = DisplayUtils.dp2px(3f);
                    String imgURL2 = ImageUrlUtils.getSizedUrl(imageBean2.getUrl(), 480, 0, 3);
                    ImageLoader.loadWithPlaceholder(context, R.drawable.dealmoonshow_d, holder.picView2, imgURL2);
                }
            } else {
                // With no images, all three slots are hidden.
                holder.picView0.setVisibility(View.GONE);
                holder.picView1.setVisibility(View.GONE);
                holder.picView2.setVisibility(View.GONE);
            }
        }

        // 购物
        if (item.getSp() != null && item.getSp().size() > 0) {
            // goodsLayout appears only when getSp() is non-empty, labelled with the list's size.
            holder.goodsLayout.setVisibility(View.VISIBLE);
            holder.picPayIcon.setText(String.valueOf(item.getSp().size()));
        } else {
            holder.goodsLayout.setVisibility(View.GONE);
        }

        // Runs after the content so counts, listeners and the business card match the item just
        // bound.
        bindActions(item, holder);
    }

    /**
     * Prefers the author's medal scheme. Otherwise it opens the people page URL stored in
     * AppPrefs, and with neither present the tap does nothing.
     */
    private void onAuthorClick(UserInfo author, View view) {
        if (author.getMedalScheme() != null && !TextUtils.isEmpty(author.getMedalScheme().scheme)) {
            DeepLinkRouter.openScheme(context, author.getMedalScheme().scheme);
        } else {
            String peoplePageUrl = AppPrefs.getPeoplePageUrl();
            if (!TextUtils.isEmpty(peoplePageUrl)) {
                DeepLinkRouter.openUrl("", peoplePageUrl, context);
            }
        }
    }

    /**
     * The card's position argument is not forwarded; the listener gets 0 and the item.
     */
    private void onDmItemClick(GuidePost item, int position) {
        if (dmItemClickListener != null)
            dmItemClickListener.onItemClick(0, item);
    }

    /**
     * Sends a UGC event through a new EventLogger with a callback that ignores the result. shareTo
     * calls it with event id "ugc_share".
     */
    private static void reportShare(String eventId, String contentType, String label, String contentId) {
        // The parameters are passed to logUgcEvent in a different order than they are declared here:
        // content id, then the "detail" tag, then the label.
        new EventLogger(null).logUgcEvent(eventId, contentType, contentId, "detail", label, new EmptyCallback(), null);
    }

    /**
     * Counts show as numbers when positive, otherwise as a label in the app language. New
     * listeners are attached on every bind so that taps act on the item currently shown.
     */
    private void bindActions(GuidePost item, final NormalItemViewHolder viewHolder) {
        //底部信息－互动和分享
        if (item.getShareUserCount() > 0) {
            viewHolder.shareView.setText(String.valueOf(item.getShareUserCount()));
        } else {
            viewHolder.shareView.setText(AppPrefs.isChinese() ? "分享" : "Share");
        }

        if (item.getCommentNum() > 0) {
            viewHolder.commentView.setText(String.valueOf(item.getCommentNum()));
        } else {
            viewHolder.commentView.setText(AppPrefs.isChinese() ? "评论" : "Comment");
        }

        if (TextUtils.equals("local-deal", item.contentType)) {
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first. Without this, the icon would have empty bounds and not
            // appear.
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.pribenex_icon_fav);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            viewHolder.likeView.setCompoundDrawables(drawableLeft, null, null, null);

            // local-deal uses favorite state and count; every other type uses like state and
            // count.
            viewHolder.likeView.setChecked(item.getIsFavorite());
            if (item.getFavoriteNum() > 0) {
                viewHolder.likeView.setText(String.valueOf(item.getFavoriteNum()));
            } else {
                viewHolder.likeView.setText(AppPrefs.isChinese() ? "收藏" : "Favorite");
            }
        } else {
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.pribenex_icon_heart);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            viewHolder.likeView.setCompoundDrawables(drawableLeft, null, null, null);

            viewHolder.likeView.setChecked(item.getIsLike());
            if (item.getLikeNum() > 0) {
                viewHolder.likeView.setText(String.valueOf(item.getLikeNum()));
            } else {
                viewHolder.likeView.setText(AppPrefs.isChinese() ? "喜欢" : "Like");
            }
        }

        if (item.getAuthor() != null) {
            viewHolder.levelContainer.setVisibility(View.VISIBLE);
            viewHolder.userLevel.setText(item.getAuthor().getLevel());
        } else {
            viewHolder.levelContainer.setVisibility(View.GONE);
        }

        // One listener instance serves the row, user area, share, comment and location views, and
        // dispatches on the view id.
        ActionClickListener actionListener = new ActionClickListener(item);
        viewHolder.pribenexLayout.setOnClickListener(actionListener);
        viewHolder.userItemLayout.setOnClickListener(actionListener);
        viewHolder.shareView.setOnClickListener(actionListener);
        viewHolder.commentView.setOnClickListener(actionListener);
        // Tagging likeView with the bound item lets FavoriteClickListener check that the holder
        // still shows that item before it updates the view.
        viewHolder.likeView.setTag(R.id.pribenex_layout, item);
        if (TextUtils.equals("local-deal", item.contentType)) {
            viewHolder.likeView.setOnClickListener(new FavoriteClickListener(activity, item, viewHolder));
        } else {
            viewHolder.likeView.setOnClickListener(new PribeNexLikeClickListener(this.activity, item, viewHolder, ""));
        }
        // The holder's locationInfo can be null, so location binding is skipped in that case.
        if (viewHolder.locationInfo != null) {
            GeoAddress geoAddress = item.getGeoAddressInfo();
            if (geoAddress != null) {
                viewHolder.locationInfo.setVisibility(View.VISIBLE);
                viewHolder.locationInfo.setGeoAddress(geoAddress);
                viewHolder.locationInfo.setOnClickListener(actionListener);
            } else {
                viewHolder.locationInfo.setVisibility(View.GONE);
            }

        }

        if (showBizInfo) {
            if (item.bizInfo != null) {
                // The card is rebuilt with a new BizCardView on each bind so a recycled row never
                // shows the previous item's card.
                viewHolder.bizInfoLayout.removeAllViews();
                viewHolder.bizInfoLayout.setVisibility(View.VISIBLE);
                BizCardView bc = new BizCardView(context);
                bc.setOnDmItemClickListener(position -> onDmItemClick(item, position));
                bc.bindVenue(item.bizInfo);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The card gets 5dp margins on both sides and fills the width.
                params.leftMargin = params.rightMargin = DisplayUtils.dp2px(5f);
                viewHolder.bizInfoLayout.addView(bc.getView(), params);
            } else {
                viewHolder.bizInfoLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.bizInfoLayout.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Sets dmItemClickListener, which handles business card clicks rather than row clicks.
     */
    public void setOnItemClickListener2(ItemClickListener itemClickListener) {
        this.dmItemClickListener = itemClickListener;
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }

    /**
     * Applies only when the list is laid out by a StaggeredGridLayoutManager. There, rows of view
     * type 0 or 2 span every column, while other types and other layout managers are left as they
     * are. Any exception is ignored.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            //tell StaggeredGridLayoutManager to use full span
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                switch (holder.getItemViewType()) {
                    case 0:
                    case 2:
                        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)
                                holder.itemView.getLayoutParams();
                        params.setFullSpan(true);
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Toggles the favorite on a local-deal item through LocalRequestApi. After the server
     * confirms, it updates the item and, if the row still shows that item, the likeView.
     * favoriteInFlight blocks further taps until the callback arrives; the flag belongs to this
     * instance, and bindActions creates a new instance on every bind.
     */
    public static class FavoriteClickListener implements View.OnClickListener {
        private final PribeNex pribenex;
        private final RecyclerView.ViewHolder holder;
        private boolean favoriteInFlight;
        private Activity activity;
        /**
         * Shared by the add and remove requests. Both outcomes clear the flag, but only a
         * successful BaseBean result tagged "api_fav" flips the local state.
         */
        private final ResponseCallback favoriteCallback;

        FavoriteClickListener(Activity activity, PribeNex pribeNex, RecyclerView.ViewHolder holder) {
            this.pribenex = pribeNex;
            this.holder = holder;
            this.activity = activity;
            this.favoriteCallback = new EmptyCallback(activity) {
                @Override
                public void onRequestFailed(Object oTag, Object temp) {
                    favoriteInFlight = false;
                }

                @Override
                public void onRequestSuccess(Object result, Object oTag) {
                    favoriteInFlight = false;
                    if (((BaseBean) result).isSuccess() && "api_fav".equals(oTag)) {
                        toggleFavorite();
                    }
                }
            };
        }

        /**
         * Flips the favorite flag and moves the count one step the same way; for example,
         * unfavoriting at 4 leaves 3. It then refreshes likeView only if its tag is still this
         * item, because a recycled holder may now show another one.
         */
        private void toggleFavorite() {
            favoriteInFlight = false;
            pribenex.setIsFavorite(!pribenex.getIsFavorite());
            if (pribenex.getIsFavorite()) {
                pribenex.setFavoriteNum(pribenex.getFavoriteNum() + 1);
            } else {
                pribenex.setFavoriteNum(pribenex.getFavoriteNum() - 1);
            }

            if (holder instanceof NormalItemViewHolder
                    && ((NormalItemViewHolder) holder).likeView.getTag(R.id.pribenex_layout) == pribenex) {
                ((NormalItemViewHolder) holder).likeView.setChecked(pribenex.getIsFavorite());
                if (pribenex.getFavoriteNum() > 0) {
                    ((NormalItemViewHolder) holder).likeView.setText(String.valueOf(pribenex.getFavoriteNum()));
                } else {
                    ((NormalItemViewHolder) holder).likeView.setText(AppPrefs.isChinese() ? "收藏" : "Favorite");
                }
            }
        }

        @Override
        public void onClick(View v) {
            // When the user is logged in, duplicate taps are dropped while a request is pending.
            // Otherwise LoginActivity opens and no request is sent.
            if (UserSession.isLoggedIn()) {
                if (favoriteInFlight) {
                    return;
                }
                favoriteInFlight = true;
                // The current state chooses the call: not favorite adds, favorite removes. The
                // "api_fav" tag is handed back to the callback for its check.
                if (TextUtils.equals("local-deal", pribenex.contentType)) {
                    if (!pribenex.getIsFavorite()) {
                        new LocalRequestApi(activity).addDealFavorite(pribenex.getId(), "local", favoriteCallback, "api_fav");
                    } else {
                        new LocalRequestApi(activity).removeDealFavorite(pribenex.getId(), "local", favoriteCallback, "api_fav");
                    }
                }
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        }
    }


    /**
     * Handles taps for one bound item; author is read once, when the listener is built.
     */
    private class ActionClickListener implements View.OnClickListener {
        final GuidePost item;
        final UserInfo author;

        ActionClickListener(GuidePost item) {
            this.item = item;
            this.author = item.getAuthor();
        }

        /**
         * Passed to ShareMenuListener as this::shareTo with a channel key. Only the nine listed
         * keys are reported, so an empty or unknown key logs nothing.
         */
        private void shareTo(String to) {
            if (!TextUtils.isEmpty(to)) {
                if ("wechatfriend".equals(to) ||
                        "wechat".equals(to) ||
                        "weibo".equals(to) ||
                        "qq".equals(to) ||
                        "qqzone".equals(to) ||
                        "facebook".equals(to) ||
                        "email".equals(to) ||
                        "copylink".equals(to) ||
                        "message".equals(to)) {
                    reportShare("ugc_share", item.contentType, to, item.getId());
                }
            }
        }

        private void openLocation(GeoAddress geoAddress) {
            // Opens PribeNexNearbyActivity with the item's geo address.
            Intent intent = PribeNexNearbyActivity.createIntent(activity, geoAddress);
            activity.startActivity(intent);
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id; any id not listed does nothing.
            switch (view.getId()) {
                case R.id.bottom_layout:
                case R.id.pribenex_layout:
                case R.id.pribenex_comment:
                    Bundle b = null;
                    // local-deal rows navigate only through their scheme and open nothing when it
                    // is null. Other items open a detail page, and a post opened from the comment
                    // button gets a bundle holding a comment flag and the comment count.
                    if (TextUtils.equals("local-deal", item.contentType)) {
                        if (item.scheme != null) {
                            DeepLinkRouter.routeScheme(activity, item.scheme);
                        }
                    } else {
                        if (item.isPost()) {
                            if (view.getId() == R.id.pribenex_comment) {
                                b = new Bundle();
                                b.putBoolean("comment", true);
                                b.putInt("comment_num", item.getCommentNum());
                            }
                        }
                        DeepLinkRouter.openDetail(activity, item, "", b);
                    }
                    // Notified after navigation, for content taps in both branches.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(0, item);
                    }
                    break;
                case R.id.layout_item_user:
                    // The profile opens by author id, and nothing happens without an author.
                    if (item.getAuthor() != null) {
                        DeepLinkRouter.openUserProfile(activity, item.getAuthor().getId());
                    }
                    break;
                case R.id.pribenex_share:
                    if (item.getCanShare()) {
                        // A transaction string of "WX" plus the current time in milliseconds is
                        // stored on App before the share data is built.
                        App.weChatTransaction = "WX" + System.currentTimeMillis();

                        ShareBean shareBean = new ShareBean();
                        ShareBean.ShareParamsPlatform shareParams = new ShareBean.ShareParamsPlatform();

                        if (TextUtils.equals("local-deal", item.contentType)) {
                            ShareContent2 shareContent = new ShareContent2();
                            // A local deal prefers the server share block. Otherwise it falls back
                            // to the first image, the title, the description and the item URL.
                            // Both objects get the same UTM type "lorbemex_" with the deal id.
                            if (item.share != null) {
                                shareBean.setImgUrl(item.share.imageUrl);
                                shareBean.setTitle(item.share.title);
                                shareBean.setTabTitle(item.share.desc);
                                shareBean.setWapUrl(item.share.link);

                                shareContent.setTitle(item.share.title);
                                shareContent.setDescription(item.share.desc);
                                shareContent.setImageUrl(item.share.imageUrl);
                                shareContent.setLink(item.share.link);
                            } else {
                                if (item.getImages() != null && item.getImages().size() > 0) {
                                    shareBean.setImgUrl(((PribeNexImage) item.getImages().get(0)).getUrl());
                                    shareContent.setImageUrl(((PribeNexImage) item.getImages().get(0)).getUrl());
                                }
                                shareBean.setTitle(item.title);
                                shareBean.setTabTitle(item.getDescription());
                                shareBean.setWapUrl(item.getUrl());

                                shareContent.setTitle(item.title);
                                shareContent.setDescription(item.getDescription());
                                shareContent.setLink(item.getUrl());
                            }
                            // The platform params mark the share as type local with the deal id.
                            shareParams.setType("local");
                            shareParams.setDealId(item.getId());

                            ShareBean.ShareRefer utmParams = new ShareBean.ShareRefer();
                            utmParams.type = "lorbemex_";
                            utmParams.typeId = item.getId();
                            shareContent.setUtmParams(utmParams);
                            shareBean.setShareMessageConstructor(shareContent);
                            shareBean.setUtmParams(utmParams);
                        } else {
                            // Posts with a share title use that title, plus " by " and the author
                            // name when known, plus a fixed suffix; for example, "Hat" and user1
                            // give "Hat by user1" followed by the suffix. Without a share title, a
                            // sentence built from the author name and app_name_CN is used.
                            String authorName = "";
                            if (item.getAuthor() != null) {
                                authorName = item.getAuthor().getName();
                            }
                            String title;
                            if (item.isPost()) {
                                if (item.getShare() != null && !TextUtils.isEmpty(item.getShare().title)) {
                                    String shareTitle = item.getShare().title;
                                    if (!TextUtils.isEmpty(authorName)) {
                                        shareTitle += " by " + authorName;
                                    }
                                    title = shareTitle + " - 好价生活";
                                } else {
                                    title = authorName + " 在" + context.getString(R.string.app_name_CN) + "上发了一篇晒货，快点开来看看！";
                                }
                                shareBean.setTitle(title);
                                if (item.getImages() != null && item.getImages().size() > 0) {
                                    shareBean.setImgUrl(((PribeNexImage) item.getImages().get(0)).getUrl());
                                }
                            } else {
                                // Non-post items use item.image, or an empty URL when it is
                                // missing, and their own title.
                                shareBean.setImgUrl(item.image != null ? item.image.getUrl() : "");
                                shareBean.setTitle(item.title);
                            }

                            shareBean.setTabTitle(item.getDescription());

                            shareBean.setUsername(authorName);
                            shareBean.setWapUrl(item.getUrl());

                            // contentType becomes the platform type. Post ids go to setPostId and
                            // all other ids to setGuideId.
                            shareParams.setType(item.contentType);
                            if (item.isPost()) {
                                shareParams.setPostId(item.getId());
                            } else {
                                shareParams.setGuideId(item.getId());
                            }
                        }
                        // Mini-program info from the share block is attached for any content type
                        // when present.
                        if (item.share != null && item.share.miniprogram != null) {
                            shareBean.setMiniProgramInfo(item.share.miniprogram);
                        }

                        shareBean.setSharePlatform(shareParams);

                        try {
                            // ShareMenu receives the item only for content that is not local-deal;
                            // local deals pass null. Errors while building or showing the menu are
                            // printed, not rethrown.
                            ShareMenu popup = new ShareMenu(activity, !TextUtils.equals("local-deal", item.contentType) ? item : null);
                            ShareMenuListener listener = new ShareMenuListener(shareBean, activity, popup,
                                    activity, this::shareTo, null);
                            listener.setAnchorView(view);
                            popup.setOnItemListener(listener);
                            popup.showDefaultShareMenu(view, SystemBarsKt.hasNavigationBar(activity));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Items that cannot be shared only show a toast.
                        ToastUtils.show("这条帖子暂不支持分享");
                    }
                    break;
                case R.id.location_info:
                    // Only locationInfo gets this listener, and only when a geo address was
                    // present at bind time.
                    openLocation(item.getGeoAddressInfo());
                    break;
            }
        }
    }
}

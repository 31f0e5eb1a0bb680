/*
 * Binds a mixed feed of posts and advertisements into a RecyclerView section. getItemViewType maps
 * each GuidePost to a numeric view type, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder sends the row to the bind method for that type. Post and article cards are
 * filled by bindNormalItem, which lays out the author, medals, text and up to three images, then
 * calls bindItemActions for counts and click handlers. Ad rows are a Google native ad, a
 * local-business card with an image grid, or a row of suggested users. The list type given at
 * construction changes which widgets appear and which analytics are sent, and every row shares one
 * ShareBean tracker and the optional GeoAddress.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.utils.DensityUtils;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.home.ImageGridAdapter;
import com.draleren.expressnews.home.viewholder.AdActivityViewHolder;
import com.draleren.expressnews.kol.view.MayLikeUserView;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.UserSession;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.City;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexAdItem;
import com.renvatec.model.pribenex.PribeNexImage;

import app.pribenex.PribeNexLikeClickListener;
import app.user.follow.FollowClickListener;
import app.deeplink.DeepLinkRouter;
import app.format.NumberFormatUtils;
import analytics.EventLogger;
import feed.FeedItem;
import feed.Scheme;
import device.DeviceInfo;
import config.FeatureFlags;
import tag.CustomTag;
import tag.TagItem;
import share.ShareBean;
import user.Author;
import user.UserInfo;
import medal.AchievementMedal;
import image.ImageLoader;
import image.ImageUrlUtils;
import datetime.DateFormatUtils;
import ad.AdTitleBuilder;
import dimen.DimenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.com.belvonor.android.R;

public class PribeNexSubAdapter extends BaseSubAdapter<GuidePost> {

    // 记录帖子列表的数据来源, 方便标记统计用的类型
    protected String listType;
    /**
     * Used as the context for the item click listeners, the like listener and the local broadcast
     * sent after a follow.
     */
    protected final Activity activity;

    /**
     * Passed through to every PribeNexItemClickListener this adapter creates; the adapter itself
     * never launches anything with it.
     */
    protected ActivityResultLauncher<Intent> launcher;

    // 是否显示分割线
    private boolean showDivider;

    // 打开本地商家页时带上的位置信息
    private GeoAddress geoAddressInfo;

    /**
     * One instance is shared by all item click listeners built in bindItemActions, and getTracker
     * hands the host that same object.
     */
    private final ShareBean tracker = new ShareBean();

    protected LayoutInflater inflater;
    protected LoadingDialog loadingView;

    /**
     * Delegates to the full constructor with showDivider set to true, so the first row's divider
     * stays visible.
     */
    public PribeNexSubAdapter(Activity activity,
                              ActivityResultLauncher<Intent> launcher,
                              com.alibaba.android.vlayout.LayoutHelper layoutHelper, List<GuidePost> dataList, String listType) {
        this(activity, launcher, layoutHelper, dataList, listType, true);
    }

    public PribeNexSubAdapter(Activity activity,
                              ActivityResultLauncher<Intent> launcher,
                              com.alibaba.android.vlayout.LayoutHelper layoutHelper, List<GuidePost> dataList, String listType, boolean showDivider) {
        // The base constructor runs first because the inflater below is built from the inherited
        // context field.
        super(activity, layoutHelper);
        // The list is kept by reference, so entries added or removed by the host are seen by
        // getItemViewType and the bind methods.
        this.dataList = dataList;
        this.activity = activity;
        this.listType = listType;
        this.showDivider = showDivider;
        inflater = LayoutInflater.from(context);
        this.launcher = launcher;
        // When the activity is embedded in a parent activity, the loading dialog is created on the
        // parent instead.
        if (activity.getParent() != null) {
            loadingView = LoadingDialog.create(activity.getParent());
        } else {
            loadingView = LoadingDialog.create(activity);
        }
        loadingView.setMessage("loading...");
    }

    /**
     * Holder for the suggested-users row (view type 300). The inflated layout's root must be a
     * MayLikeUserView, because the constructor casts itemView to it.
     */
    public static class UserListViewHolder extends RecyclerView.ViewHolder {
        public MayLikeUserView userListView;

        public UserListViewHolder(View itemView) {
            super(itemView);
            userListView = (MayLikeUserView) itemView;
        }

        public UserListViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.pribenex_v2list_like_users_item, parent, false));
        }
    }

    /**
     * Holder for Google native ads (view types 54 and 55). Both ad layouts must contain a
     * NativeAdView with the id unified_native_ad.
     */
    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdView nativeAdView;

        public NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            nativeAdView = (NativeAdView) itemView.findViewById(R.id.unified_native_ad);
        }
    }

    public ShareBean getTracker() {
        return tracker;
    }

    /**
     * Fills a post or article card. Each visibility is set in every branch because holders are
     * recycled and would otherwise keep the previous item's state.
     */
    protected void bindNormalItem(NormalItemViewHolder holder, int position) {
        // The top divider is hidden only on the first row when showDivider is false: position 0
        // with showDivider false hides it, and any later position always shows it.
        holder.titleDivider.setVisibility((position == 0 && !showDivider) ? View.GONE : View.VISIBLE);
        GuidePost pribenex = dataList.get(position);

        //关注列表 来自你的关注
        if ("follow".equals(listType)) {
            CustomTag matchTag = pribenex.getMatchTag();
            // The matched-tag banner needs both a tag on the post and the feature flag. The
            // separate tag line stays hidden in every branch.
            boolean showTag = matchTag != null && FeatureFlags.showMatchTag;
            if (showTag) {
                holder.frTagText.setVisibility(View.VISIBLE);
                holder.frTagLine.setVisibility(View.GONE);

                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The prefix starts as the generic tag text and is replaced for brand, affiliate
                // and topic tags; any other type keeps the default.
                String type = matchTag.getType();
                String title = "来自您关注的标签  ";
                if ("brand".equals(type)) {
                    title = "来自您关注的品牌  ";
                } else if ("affiliate".equals(type)) {
                    title = "来自您关注的商家  ";
                } else if ("topic".equals(type)) {
                    title = "来自您关注的话题  ";
                }

                builder.append(title);
                builder.append(TagItem.getTagTextViewIcon(context, matchTag, R.color.color_2092EA));
                holder.frTagText.setText(builder);

                holder.frTagText.setOnClickListener(view -> {
                    // A tag that carries its own scheme is routed directly; otherwise the tag page
                    // is opened from the tag's type and id.
                    Scheme scheme = matchTag.getScheme();
                    if (scheme != null) {
                        DeepLinkRouter.routeRequest(context, scheme);
                    } else {
                        DeepLinkRouter.openTag(context, matchTag.getType(), matchTag.getId());
                    }
                });
            } else {
                holder.frTagText.setVisibility(View.GONE);
                holder.frTagLine.setVisibility(View.GONE);
            }
        } else {
            holder.frTagText.setVisibility(View.GONE);
            holder.frTagLine.setVisibility(View.GONE);
        }

        //set publishedTime
        String time = DateFormatUtils.formatPublishedTime(pribenex.getPublishedTime(), AppPrefs.isChinese());
        holder.postTime.setText(time);

        // set user info
        UserInfo userInfo = pribenex.getAuthor();
        if (userInfo != null) {

            // 不是有关注的列表， 隐藏用户关注按钮
            boolean isShowFollowBtn = !"recommend".equals(listType);

            holder.userName.setText(userInfo.getName());
            holder.avatar.setUser(userInfo);
            holder.avatar.setVisibility(View.VISIBLE);
            // The follow button needs both a list type other than recommend and the feature flag.
            // Its callback runs onAuthorItemClick, which marks the post and rebinds this same
            // button.
            if (isShowFollowBtn && FeatureFlags.showFollowButton) {
                holder.followWidget.setVisibility(View.VISIBLE);
                holder.followWidget.bind(userInfo, pribenex.isUserClicked());
                holder.followWidget.setOnClickListener(new FollowClickListener(context, userInfo, () -> onAuthorItemClick(pribenex, holder, userInfo)));
            } else {
                holder.followWidget.setVisibility(View.GONE);
            }

            // 点击勋章进勋章页
            View.OnClickListener onMedalClickListener = v -> {
                // A medal-specific scheme takes priority. Without one, the medal URL from app
                // preferences is opened as a web page, and if that is also empty the tap does
                // nothing.
                if (userInfo.getMedalScheme() != null && !TextUtils.isEmpty(userInfo.getMedalScheme().scheme)) {
                    DeepLinkRouter.openSchemeUrl(context, userInfo.getMedalScheme().scheme);
                } else {
                    String url = AppPrefs.getMedalUrl();
                    if (!TextUtils.isEmpty(url)) {
                        DeepLinkRouter.openWebPage("", url, context);
                    }
                }
            };

            // 单个勋章
            ArrayList<AchievementMedal> all = userInfo.getAchievementMedalsAdornList();
            // Only the first adorned medal is shown, as text. An empty list hides the label and
            // clears its text.
            AchievementMedal one = null;
            if (all.size() > 0) {
                one = all.get(0);
            }
            if (one != null) {
                holder.medalText.setVisibility(View.VISIBLE);
                holder.medalText.setText(one.medalName);
            } else {
                holder.medalText.setVisibility(View.GONE);
                holder.medalText.setText("");
            }

            // 多个小的活动勋章
            ArrayList<AchievementMedal> activityList = userInfo.getActivityMedalsAdornList();
            if (!activityList.isEmpty()) {
                holder.medalsLayout.setVisibility(View.VISIBLE);
                // Only the activity-medal strip gets the medal click listener; the single medal
                // label gets none here.
                holder.medalsLayout.setOnClickListener(onMedalClickListener);
                // Old icons are removed first because this layout is reused across rows; without
                // it, icons from earlier binds would pile up.
                holder.medalsLayout.removeAllViews();

                int size = activityList.size();
                for (int i = 0; i < size; i++) {
                    // Each icon is a 15dp square with a 5dp left gap, loaded from its 3x mini icon
                    // URL. A failure on one medal is caught, so the remaining icons are still
                    // added.
                    try {
                        AchievementMedal medal = activityList.get(i);
                        ImageView imageView = new ImageView(context);
                        int size15 = DensityUtils.dip2px(context, 15.0f);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size15, size15);
                        params.leftMargin = DensityUtils.dip2px(context, 5.0f);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.medalsLayout.addView(imageView, params);
                        ImageLoader.loadIcon(context, imageView, medal.miniIconUrl3x);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                holder.medalsLayout.setVisibility(View.GONE);
            }
        } else {
            // With no author, every author widget is hidden or cleared so a recycled card does not
            // show the previous author.
            holder.followWidget.setVisibility(View.GONE);
            holder.userName.setText("");
            holder.avatar.setVisibility(View.GONE);
            holder.medalText.setVisibility(View.GONE);
            holder.medalsLayout.setVisibility(View.GONE);
        }

        //set pribeNex description
        String description = pribenex.getDescription();
        if (!TextUtils.isEmpty(description)) {
            holder.description.setVisibility(View.VISIBLE);
            // The regex removes lines that are empty or whitespace-only, together with their line
            // break, so blank lines do not use up the limited description lines.
            holder.description.setText(String.format("%s", description.replaceAll("(?m)^\\s*$(\\n|\\r\\n)", "")));
        } else
            holder.description.setVisibility(View.GONE);

        // set pribeNex title
        if (!TextUtils.isEmpty(pribenex.getTitle())) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(pribenex.getTitle());
            // Posts show a one-line title and a two-line description. Other content with a title
            // shows two title lines and hides the description, even though it was just made
            // visible above. Without a title, the description gets three lines.
            if (pribenex.isPost()) {
                holder.title.setMaxLines(1);
                holder.description.setMaxLines(2);
            } else {
                holder.title.setMaxLines(2);
                holder.description.setVisibility(View.GONE);
            }
        } else {
            holder.title.setVisibility(View.GONE);
            holder.description.setMaxLines(3);
        }

        // The picture-count layout starts hidden and is shown only in the three-or-more image
        // branch.
        holder.picsLayout.setVisibility(View.GONE);
        // Every image width subtracts this 30dp horizontal padding from the screen width.
        int padding = DimenUtils.dp2px(30.0F);
        // Guide content shows one cover at a 178:100 ratio. For example, with a 1080px screen and
        // 90px of padding the width is 990 and the height is 990*100/178 = 556 by integer
        // division.
        if ("guide".equals(pribenex.contentType)) {
            holder.articleView.setVisibility(View.VISIBLE);
            holder.picView0.setVisibility(View.VISIBLE);
            holder.picView1.setVisibility(View.GONE);
            holder.picView2.setVisibility(View.GONE);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
            params1.width = App.screenWidth - padding;
            params1.height = (App.screenWidth - padding) * 100 / 178;
            String imageURL = null;
            // Without a usable cover URL, imageURL stays null and the loader gets only the
            // placeholder drawable and a null URL.
            if (pribenex.image != null && !TextUtils.isEmpty(pribenex.image.getUrl())) {
                imageURL = ImageUrlUtils.resizeUrl(pribenex.image.getUrl(),
                        1080, 0, 3);
            }
            ImageLoader.loadImage(context, R.drawable.image_placeholder_f6f5f4, holder.picView0, imageURL);
        } else {
            holder.articleView.setVisibility(View.GONE);

            if (pribenex.getImages() != null && pribenex.getImages().size() > 0) {
                int size = pribenex.getImages().size();
                if (size == 1) {
                    holder.picView0.setVisibility(View.VISIBLE);
                    holder.picView1.setVisibility(View.GONE);
                    holder.picView2.setVisibility(View.GONE);

                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
                    PribeNexImage image = pribenex.getImages().get(0);
                    // A zero width or height gives no usable ratio, so the image becomes a 200dp
                    // square capped at the available width, for example 600px against a 990px
                    // limit.
                    if (image.getHeight() == 0 || image.getWidth() == 0) {
                        params1.width = params1.height = Math.min(App.screenWidth - padding, DimenUtils.dp2px(200.0F));
                    } else {
                        // Portrait images (ratio above 1) are fixed at 200dp wide and grow in
                        // height: at 600px per 200dp, 1000x1500 becomes 600x900. Otherwise the
                        // height is fixed at 200dp and the width grows, then both shrink if the
                        // width passes the available width: 1200x600 first gives 1200x600, and
                        // since 1200 exceeds 990 it becomes 990x495. A square image takes the
                        // second branch and stays 600x600.
                        float ratio = (float) image.getHeight() / (float) image.getWidth();
                        int mild = DimenUtils.dp2px(200.0F);
                        if (ratio > 1) {
                            params1.width = mild;
                            params1.height = Math.round(ratio * mild);
                        } else {
                            params1.height = mild;
                            params1.width = Math.round(mild / ratio);
                            if (params1.width > App.screenWidth - padding) {
                                params1.width = App.screenWidth - padding;
                                params1.height = Math.round(ratio * params1.width);
                            }
                        }
                    }

                    String imageURL = ImageUrlUtils.resizeUrl(image.getUrl(), 1080, 0, 3);
                    ImageLoader.loadImage(context, R.drawable.dealmoonshow_d, holder.picView0, imageURL);
                } else if (size == 2) {
                    // Two images share the row with a 6dp gap, split into 3dp margins on each
                    // side. For example, (1080 - (18 + 90)) / 2 = 486px per square at density 3.
                    int width = (App.screenWidth - (DimenUtils.dp2px(6.0F) + padding)) / 2;
                    holder.picView0.setVisibility(View.VISIBLE);
                    holder.picView1.setVisibility(View.VISIBLE);
                    holder.picView2.setVisibility(View.GONE);

                    PribeNexImage image = pribenex.getImages().get(0);
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
                    params1.width = width;
                    params1.height = width;
                    params1.rightMargin = DimenUtils.dp2px(3.0F);
                    String imageURL = ImageUrlUtils.resizeUrl(image.getUrl(), 640, 0, 3);
                    ImageLoader.loadImage(context, R.drawable.dealmoonshow_d, holder.picView0, imageURL);

                    image = pribenex.getImages().get(1);
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.picView1.getLayoutParams();
                    params2.width = width;
                    params2.height = width;
                    params2.leftMargin = DimenUtils.dp2px(3.0F);
                    imageURL = ImageUrlUtils.resizeUrl(image.getUrl(), 640, 0, 3);
                    ImageLoader.loadImage(context, R.drawable.dealmoonshow_d, holder.picView1, imageURL);
                } else {
                    // Three or more images show only the first three, each as a square, and the
                    // overlay shows the total count; 7 images give 3 thumbnails and the text 7.
                    holder.picsLayout.setVisibility(View.VISIBLE);
                    holder.picMoreIcon.setText(String.valueOf(size));

                    holder.picView0.setVisibility(View.VISIBLE);
                    holder.picView1.setVisibility(View.VISIBLE);
                    holder.picView2.setVisibility(View.VISIBLE);
                    // The width leaves room for two 6dp gaps, built from 3dp margins with the
                    // middle image taking both sides: (1080 - (36 + 90)) / 3 = 318px at density 3.
                    int width = (App.screenWidth - (DimenUtils.dp2px(12.0F) + padding)) / 3;
                    PribeNexImage image = pribenex.getImages().get(0);
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
                    params1.width = width;
                    params1.height = width;
                    params1.rightMargin = DimenUtils.dp2px(3.0F);
                    String imageURL = ImageUrlUtils.resizeUrl(image.getUrl(), 480, 0, 3);
                    ImageLoader.loadImage(context, R.drawable.dealmoonshow_d, holder.picView0, imageURL);

                    image = pribenex.getImages().get(1);
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.picView1.getLayoutParams();
                    params2.width = width;
                    params2.height = width;
                    params2.leftMargin = DimenUtils.dp2px(3.0F);
                    params2.rightMargin = DimenUtils.dp2px(3.0F);
                    imageURL = ImageUrlUtils.resizeUrl(image.getUrl(), 480, 0, 3);
                    ImageLoader.loadImage(context, R.drawable.dealmoonshow_d, holder.picView1, imageURL);

                    image = pribenex.getImages().get(2);
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) holder.picView2.getLayoutParams();
                    params3.width = width;
                    params3.height = width;
                    params3.leftMargin = DimenUtils.dp2px(3.0F);
                    imageURL = ImageUrlUtils.resizeUrl(image.getUrl(), 480, 0, 3);
                    ImageLoader.loadImage(context, R.drawable.dealmoonshow_d, holder.picView2, imageURL);
                }
            } else {
                holder.picView0.setVisibility(View.GONE);
                holder.picView1.setVisibility(View.GONE);
                holder.picView2.setVisibility(View.GONE);
            }
        }

        // set sp
        if (pribenex.getSp() != null && pribenex.getSp().size() > 0) {
            holder.goodsLayout.setVisibility(View.VISIBLE);
            holder.picPayIcon.setText(String.valueOf(pribenex.getSp().size()));
        } else
            holder.goodsLayout.setVisibility(View.GONE);


        // set bottomView
        bindItemActions(pribenex, holder, position);
    }

    /**
     * Runs as the FollowClickListener callback. The post is marked as clicked before the follow
     * widget is rebound, so the widget reflects that state. The analytics event is sent only on
     * the explore list, and only when the author now reads as followed.
     */
    private void onAuthorItemClick(GuidePost guidePost, NormalItemViewHolder holder, UserInfo userInfo) {
        guidePost.setUserClicked(true);
        notifyAuthorFollowed(guidePost);
        holder.followWidget.bind(userInfo, guidePost.isUserClicked());

        if ("explore".equals(listType) && userInfo.getIsFollowed()) {
            AnalyticsEvent data = new AnalyticsEvent();
            data.category = "ugc";
            data.source = "dm";
            GaTracker.instance.trackEventWithDimensions(
                    "dm-ugc-click",
                    "click-dm-ugc-home-recommend-follow",
                    EventLabelBuilder.build("ugchome"),
                    data);
        }
    }

    // 关注点击 ,有关注的列表，关注完后处理
    private void notifyAuthorFollowed(PribeNex guidePost) {
        // Returns early when the author, the author id or the list is missing, so no broadcast is
        // sent.
        if (guidePost.getAuthor() == null) return;
        String userId = guidePost.getAuthor().getId();
        if (TextUtils.isEmpty(userId)) return;

        List<GuidePost> guidePostList = this.dataList;
        if (guidePostList == null) return;
        boolean hadSameUser = false;
        // Only post or article entries are compared, and the scan stops at the first matching
        // author id. The clicked post itself counts when it is a post or article.
        for (GuidePost listPost : guidePostList) {
            if (listPost != null && listPost.isPostOrArticle()) {
                UserInfo author = listPost.getAuthor();
                if (author != null && userId.equals(author.getId())) {
                    hadSameUser = true;
                    break;
                }
            }
        }

        if (hadSameUser) {
            // 列表中有该作者的帖子时发送关注广播
            Intent intent = new Intent("API_USER_FOLLOW");
            // The intent carries no extras. It goes through LocalBroadcastManager, so only
            // receivers registered in this app process get it.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }

    }

    /**
     * Sets the like state, the share, comment and like labels, the author level and the location,
     * then wires the click handlers. Counts above zero are shown formatted; zero or less falls
     * back to a word in the app language.
     */
    private void bindItemActions(GuidePost pribenex, NormalItemViewHolder holder, int position) {
        holder.likeView.setChecked(pribenex.getIsLike());
        // When the post cannot be shared the share view is hidden, although the shared listener is
        // still attached to it below.
        if (pribenex.getCanShare()) {
            holder.shareView.setVisibility(View.VISIBLE);
            if (pribenex.getShareUserCount() > 0) {
                holder.shareView.setText(NumberFormatUtils.formatCount(pribenex.getShareUserCount()));
            } else {
                holder.shareView.setText(AppPrefs.isChinese() ? "分享" : "Share");
            }
        } else {
            holder.shareView.setVisibility(View.GONE);
        }

        if (pribenex.getCommentNum() > 0) {
            holder.commentView.setText(NumberFormatUtils.formatCount(pribenex.getCommentNum()));
        } else {
            holder.commentView.setText(AppPrefs.isChinese() ? "评论" : "Comment");
        }

        if (pribenex.getLikeNum() > 0) {
            holder.likeView.setText(NumberFormatUtils.formatCount(pribenex.getLikeNum()));
        } else {
            holder.likeView.setText(AppPrefs.isChinese() ? "喜欢" : "Like");
        }

        if (pribenex.getAuthor() != null) {
            holder.levelContainer.setVisibility(View.VISIBLE);
            holder.userLevel.setText(pribenex.getAuthor().getLevel());
        } else {
            holder.levelContainer.setVisibility(View.GONE);
        }

        GeoAddress addressInfo = pribenex.getGeoAddressInfo();
        // The address row appears only on the two geo_converge list types, and only when the post
        // has an address.
        boolean showAddress = addressInfo != null && ("geo_converge".equals(listType) || "geo_converge_nearby".equals(listType));
        if (showAddress) {
            holder.locationInfo.setVisibility(View.VISIBLE);
            holder.locationInfo.setGeoAddress(addressInfo);
        } else {
            holder.locationInfo.setVisibility(View.GONE);
        }

        // This one listener handles card, avatar, author row, share, comment and location taps for
        // the post, so they all use the same activity, list type, tracker and launcher.
        View.OnClickListener listener = new PribeNexItemClickListener(pribenex, activity, listType, tracker, launcher);

        // The lambda captures the position at bind time, and that position is what the card click
        // callbacks report.
        holder.pribenexLayout.setOnClickListener(view -> {
            onLikeItemClick(position, pribenex, listener, holder, view);
        });

        // The avatar and author row get the listener only when the feature flag allows it;
        // otherwise this method sets no listener on them.
        if (FeatureFlags.authorClickable) {
            holder.avatar.setOnClickListener(listener);
            holder.userItemLayout.setOnClickListener(listener);
        }

        holder.shareView.setOnClickListener(listener);
        holder.commentView.setOnClickListener(listener);
        holder.locationInfo.setOnClickListener(listener);

        // The like button alone uses a separate listener, built with the holder and the list type.
        PribeNexLikeClickListener likeClickListener = new PribeNexLikeClickListener(activity, pribenex, holder, listType);
        holder.likeView.setOnClickListener(likeClickListener);
    }

    /**
     * Both callbacks are optional and checked for null, so either may be left unset by the host.
     */
    private void onLikeItemClick(int position, GuidePost pribenex, View.OnClickListener listener, NormalItemViewHolder holder, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, pribenex);
        }
        if (trackerListener != null) {
            trackerListener.onDmItemClick(position);
        }

        // The shared listener always receives pribenexLayout as its view, whatever view the lambda
        // was given. The item click callback runs first.
        listener.onClick(holder.pribenexLayout);
    }

    /**
     * Posts and articles map to 8. Google native ads map to 55 for the big image style and 54
     * otherwise, local ads to 43, and any other ad item to 300 for the suggested-users row. Null
     * or unrecognised entries give 0. These numbers must match the cases in onCreateViewHolder and
     * onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        GuidePost guidePost = dataList.get(position);
        if (guidePost == null) {
            return 0;
        }
        // The post-or-article test comes before the ad subclass test, so an entry that passes it
        // is typed 8 whatever its class.
        if (guidePost.isPostOrArticle()) {
            return 8;
        } else if (guidePost instanceof PribeNexAdItem) {
            PribeNexAdItem adItem = (PribeNexAdItem) guidePost;
            if (adItem.isGoogleAd()) {
                if (adItem.getAdvertisement() != null && TextUtils.equals(adItem.getAdvertisement().getShowImgType(), "big")) {
                    return 55;
                } else {
                    return 54;
                }
            } else if (adItem.isLocalAd()) {
                return 43;
            } else {
                return 300;
            }
        }
        return 0;
    }

    /**
     * Stored for openAdScheme, which writes these coordinates and this relation name onto the ad's
     * local city before opening it.
     */
    public void setGeoAddressInfo(GeoAddress itemInfo) {
        this.geoAddressInfo = itemInfo;
    }

    /**
     * The type is recomputed from the current data rather than read from the holder. Each cast
     * below relies on the entry still having the type it had when the holder was created, and type
     * 0 is not bound here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int inIndex) {
        int itemType = getItemViewType(inIndex);
        switch (itemType) {
            case 54:
            case 55:
                bindNativeAd((NativeAdViewHolder) holder, inIndex);
                break;
            case 300:
                UserListViewHolder viewHolder = (UserListViewHolder) holder;
                GuidePost guidePost = dataList.get(inIndex);
                if (guidePost instanceof PribeNexAdItem) {
                    PribeNexAdItem adItem = (PribeNexAdItem) guidePost;
                    List<UserInfo> userList = adItem.getUserList();
                    viewHolder.userListView.setDataList(userList);
                    viewHolder.userListView.setUsedPage(adItem.getDisplayPage());
                    // Same divider rule as the post cards: hidden only on the first row when
                    // showDivider is false.
                    viewHolder.userListView.setDividerVisible(inIndex > 0 || showDivider);
                }
                break;
            case 43:
                guidePost = dataList.get(inIndex);
                if (guidePost instanceof PribeNexAdItem) {
                    PribeNexAdItem adItem = (PribeNexAdItem) guidePost;
                    // isLocalAd is checked again before the advertisement is bound.
                    if (adItem.isLocalAd()) {
                        bindAdActivityHolder((AdActivityViewHolder) holder, adItem.getAdvertisement(), inIndex);
                    }
                }
                break;
            case 8:
                bindNormalItem((NormalItemViewHolder) holder, inIndex);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types without a case here, including 0, fall through to the base class.
        View itemView = null;
        switch (viewType) {
            case 8:
                return new NormalItemViewHolder(context, parent);
            case 43:
                itemView = inflater.inflate(R.layout.home_deal_list_item_advertisement_layout, parent, false);
                return new AdActivityViewHolder(itemView);
            case 300:
                return new UserListViewHolder(context, parent);
            case 54:
                itemView = inflater.inflate(R.layout.item_moon_show_follow_ad, parent, false);
                return new NativeAdViewHolder(itemView);
            case 55:
                itemView = inflater.inflate(R.layout.item_moon_show_ad_big_picture, parent, false);
                return new NativeAdViewHolder(itemView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * Always throws UnsupportedOperationException. Card clicks are reported through
     * itemClickListener and trackerListener instead.
     */
    @Override
    public void setOnItemClick2Listener(ItemClickWithViewListener clickListener) {
        throw new UnsupportedOperationException("setOnItemClick2Listener is not supported right now");
    }

    /**
     * Whole-card taps and grid cell taps on a local ad both end in openAdScheme with the row
     * position; the tapped view and cell index are not passed on.
     */
    private void onAdViewClick(FeedItem adItem, int position, View v) {
        openAdScheme(adItem, position);
    }

    private void onAdItemSelected(FeedItem adItem, int position, AdapterView<?> parent, View view, int gridPosition, long id) {
        openAdScheme(adItem, position);
    }

    /**
     * Passed to the ad grid's invalid-position touch callback, and returns false for every
     * position.
     */
    private static boolean onInvalidPositionTouch(int position) {
        return false;
    }

    /**
     * Does nothing when the ad has no scheme string. Local-business ads are always logged through
     * reportAdClick. Then, if the venue is known and the scheme path starts with /main, the local
     * home page is opened directly and an analytics event is sent; otherwise the scheme is routed
     * like any other ad.
     */
    private void openAdScheme(FeedItem adItem, int position) {
        if (adItem.getScheme() != null && !TextUtils.isEmpty(adItem.getScheme().scheme)) {
            Uri uri = Uri.parse(adItem.getScheme().scheme);
            if ("local_business".equals(adItem.getType())) {
                //打点
                CyroTor venue = adItem.getLocalBusiness();
                reportAdClick(adItem, position);

                if (venue != null && uri.getPath() != null && uri.getPath().startsWith("/main")) {
                    AnalyticsEvent googleEventObj = new AnalyticsEvent();
                    googleEventObj.deviceInfo = DeviceInfo.getInfo(context);
                    googleEventObj.source = "local";
                    if (adItem.getLocalCity() != null) {
                        // When a location was set through setGeoAddressInfo, its coordinates and
                        // relation name are written onto the ad's city before the city is passed
                        // to the city home page.
                        City city = adItem.getLocalCity();
                        if (geoAddressInfo != null) {
                            Coordinates coordinates = new Coordinates();
                            coordinates.setLon(geoAddressInfo.getLon());
                            coordinates.setLat(geoAddressInfo.getLat());
                            city.setPosition(coordinates);
                            city.setRelationName(geoAddressInfo.getRelationName());
                        }

                        // The extra argument joins the venue id, ad id and ad type with pipes, for
                        // example v1|a9|local_business.
                        DeepLinkRouter.openLocalCityHome(context, city,
                                venue.getId() + "|" + adItem.getId() + "|" + adItem.getType());
                        googleEventObj.cityName = adItem.getLocalCity().getName();
                    } else {

                        DeepLinkRouter.openLocalHome(context,
                                venue.getId() + "|" + adItem.getId() + "|" + adItem.getType());
                    }

                    // The label built here is used only for this Google Analytics event; the city
                    // name is added to the event only on the city branch above.
                    String label = buildTrackParams("local", venue.getId(), venue.getName(), adItem.getSlotShowType());
                    GaTracker.instance.trackEventWithDimensions("dm-local-promo-click", "click-dm-ugc-promo-local", label, googleEventObj);
                } else {
                    DeepLinkRouter.routeRequest(context, adItem.getScheme());
                }
            } else {
                DeepLinkRouter.routeRequest(context, adItem.getScheme());
            }
        }
    }

    /**
     * Builds a pipe-separated analytics label. For a random slot with type local, id 12 and title
     * Cafe it gives type:local|id:12|random:yes|title:Cafe|yh:<user id>|pf:android|pgn:ugcnearby.
     * Any slot type other than random gives random:no.
     */
    private String buildTrackParams(String type, String id, String title, String slotShowType) {
        return "type:" + type + "|id:" + id + "|random:" +
                (TextUtils.equals(slotShowType, "random") ? "yes" : "no") +
                "|title:" + title +
                "|yh:" + UserSession.getUserId() +
                "|pf:android" +
                "|pgn:" + "ugcnearby";
    }

    /**
     * Logs a click with the ad's scheme value and type, and returns without logging when the item
     * or its scheme is null. The city id is an empty string when the ad has no local city.
     */
    private void reportAdClick(FeedItem item, int position) {
        if (item == null) return;

        Scheme scheme = item.getScheme();
        if (scheme == null) return;

        String cityId = "";
        if (item.getLocalCity() != null) {
            cityId = item.getLocalCity().getId();
        }

        HashMap<String, Object> dimensions = new HashMap<>();
        dimensions.put("ad_type", item.getAdSlotType());
        dimensions.put("position_type", "v");
        dimensions.put("is_advertiser", item.isAdvertiser());
        dimensions.put("city_id", cityId);

        HashMap<String, Object> values = new HashMap<>();
        values.put("id", scheme.schemeValue);
        values.put("type", scheme.schemeResType);
        // The position is reported 1-based, so the first row logs 1.
        values.put("position", position + 1);
        values.put("set_position", item.getAdSlotNum());
        values.put("page", "moon_show");
        values.put("module", "nearby");

        EventLogger eventLogger = new EventLogger(context);
        eventLogger.logEventClick(values, dimensions);
    }

    /**
     * Fills a local ad card. Only local_business ads get the title with a city badge; for other
     * types this method leaves the holder's title text as it is.
     */
    private void bindAdActivityHolder(AdActivityViewHolder holder, FeedItem item, int position) {
        if (item == null) return;

        if ("local_business".equals(item.getType())) {
            CyroTor venue = item.getLocalBusiness();

            // The city text falls back in order: venue city name, local city name, local city
            // English name, then this default.
            String cityName = "周边优惠";
            if (venue != null && !TextUtils.isEmpty(venue.getCityName())) {
                cityName = venue.getCityName();
            } else if (item.getLocalCity() != null) {
                if (!TextUtils.isEmpty(item.getLocalCity().getName())) {
                    cityName = item.getLocalCity().getName();
                } else if (!TextUtils.isEmpty(item.getLocalCity().getNameEn())) {
                    cityName = item.getLocalCity().getNameEn();
                }
            }
            holder.titleText.setText(AdTitleBuilder.build(context, item.getTitle(),
                    cityName,
                    R.color.white, R.drawable.bg_ad_tips_mainred, RecyclerUtils.toPx(18.0F),
                    R.drawable.location_icon_w, 4));
            holder.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        ImageGridAdapter adapter = null;
        int columnNum = 0;
        // At most four images are shown. Six images give an adapter over the first four and 4
        // columns, three images give 3 columns, an empty list gives an empty adapter with 0
        // columns, and null gives no adapter at all.
        if (item.getImages() != null && item.getImages().size() > 4) {
            adapter = new ImageGridAdapter(context, 0, item.getImages().subList(0, 4));
        } else if (item.getImages() != null) {
            adapter = new ImageGridAdapter(context, 0, item.getImages());
        }
        if (item.getImages() != null && item.getImages().size() > 0) {
            if (item.getImages().size() < 5) {
                columnNum = item.getImages().size();
            } else if (item.getImages().size() > 4) {
                columnNum = 4;
            }
        } else {
            columnNum = 0;
        }
        // The spacing is 3dp, converted with the app's stored screen density.
        holder.gridView.setHorizontalSpacing((int) (App.density * 3.0F));
        holder.gridView.setNumColumns(columnNum);
        holder.gridView.setAdapter(adapter);
        holder.gridView.setOnItemClickListener((parent, view, gridPosition, id) -> PribeNexSubAdapter.this.onAdItemSelected(item, position, parent, view, gridPosition, id));
        holder.gridView.setOnTouchInvalidPositionListener(PribeNexSubAdapter::onInvalidPositionTouch);
        holder.itemView.setOnClickListener(v -> onAdViewClick(item, position, v));
        // For this card the divider is always shown and the bottom line is always hidden.
        holder.dividerView.setVisibility(View.VISIBLE);
        holder.bottomLineView.setVisibility(View.GONE);
    }

    /**
     * Binds a Google native ad row. Entries that are not ad items, or have no advertisement or no
     * native ad, are left unbound.
     */
    private void bindNativeAd(NativeAdViewHolder viewHolder, int position) {
        GuidePost guidePost = dataList.get(position);
        FeedItem feedItem = null;
        if (guidePost instanceof PribeNexAdItem) {
            PribeNexAdItem item = (PribeNexAdItem) guidePost;
            feedItem = item.getAdvertisement();
        }
        if (feedItem == null) return;
        if (feedItem.getNativeAd() != null) {
            populateNativeAdView(feedItem.getNativeAd(), viewHolder.nativeAdView, feedItem.getShowImgType());
        }
    }

    /**
     * Registers the media, headline, body and advertiser views with the NativeAdView and fills
     * them. setNativeAd comes last, after all the views are registered.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, String showImgType) {
        if (nativeAd == null || adView == null) return;

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The big style crops to fill and gets its height adjusted in a posted task, because the
        // media view's width is known only after it is laid out. The small style fits the whole
        // image.
        if (TextUtils.equals(showImgType, "big")) {
            mediaView.post(() -> adjustMediaHeight(mediaView, nativeAd));
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        TextView advertiserView = adView.findViewById(R.id.ad_advertiser);
        // Set the create ad components to the corresponding views
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setAdvertiserView(advertiserView);

        headlineView.setText(nativeAd.getHeadline());
        if (nativeAd.getMediaContent() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        // A missing body or advertiser uses INVISIBLE rather than GONE, so the view keeps its
        // space and the card layout does not shift.
        if (nativeAd.getBody() == null) {
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(nativeAd.getBody());
        }

        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            advertiserView.setVisibility(View.VISIBLE);
            advertiserView.setText(nativeAd.getAdvertiser());
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Sets the media height from its measured width and the content's aspect ratio, never taller
     * than width / 1.9. With a 1080px width, a ratio of 2.0 gives 540 and a ratio of 1.5 gives
     * 1080 / 1.9 = 568. Missing layout params, or a missing or non-positive ratio, leave the
     * height unchanged.
     */
    private static void adjustMediaHeight(MediaView mainMedia, NativeAd nativeAd) {
        if (mainMedia.getLayoutParams() == null) return;
        if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().getAspectRatio() > 0) {
            if (nativeAd.getMediaContent().getAspectRatio() >= 1.9) {
                mainMedia.getLayoutParams().height = (int) (mainMedia.getWidth() / nativeAd.getMediaContent().getAspectRatio());
            } else {
                mainMedia.getLayoutParams().height = (int) (mainMedia.getWidth() / 1.9);
            }
            mainMedia.requestLayout();
        }
    }

}

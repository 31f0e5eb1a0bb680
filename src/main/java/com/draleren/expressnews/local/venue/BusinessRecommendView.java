/*
 * Binds a venue's dish recommendations into a detail-page section and routes that section's
 * clicks. bindVenue shows the section only for restaurant-type venues whose recommendations allow
 * dishes. It then picks among a horizontal strip of dishes with images, a prompt to recommend, a
 * joined line of dishes without images, and a menu entry. The bound venue is kept in a field that
 * onDmItemClick and onClick read to start the recommendation list, selection or login screens and
 * to log tracking events. initViews runs from the constructor, so every view field is set before
 * any bind or click.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.local.venue.BaseBizView;
import app.local.venue.LocalBizUtils;

import com.draleren.expressnews.local.venue.recommendation.RecommendationListActivity;
import com.draleren.expressnews.local.venue.recommendation.SelectRecommendationActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.LocalShop;

import com.mb.library.utils.DensityUtils;

import ui.DialogStyler;

import listener.OnDmItemClickListener;

import uk.co.com.belvonor.android.R;

public class BusinessRecommendView extends BaseBizView implements OnDmItemClickListener {

    private View recommendLayout;
    private RecyclerView dishRecycler;
    private View menuLayout;
    private TextView recommendText;
    private TextView allDishText;
    /**
     * Created on the first bind that has dishes with images and reused afterwards, so later binds
     * only swap its data.
     */
    private BusinessRecommendAdapter dishAdapter;

    BusinessRecommendView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        dishRecycler = rootView.findViewById(R.id.recycler_view);
        // The horizontal manager reports that it cannot scroll vertically, so the strip scrolls
        // only sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        dishRecycler.setLayoutManager(layoutManager);
        recommendText = rootView.findViewById(R.id.text_recommend);
        allDishText = rootView.findViewById(R.id.text_all);
        // This view is the click listener for the all-dishes text, the recommend prompt and the
        // menu entry; onClick tells them apart by identity.
        allDishText.setOnClickListener(this);
        recommendLayout = rootView.findViewById(R.id.layout_goto_recommend);
        recommendLayout.setOnClickListener(this);
        DialogStyler.applyRoundBackground(recommendLayout, DensityUtils.dp2px(1), this.context.getResources().getColor(R.color.dm_main), this.context.getResources().getColor(R.color.dm_main), this.context.getResources().getColor(R.color.white), this.context.getResources().getColor(R.color.white), DensityUtils.dp2px((float) 17.5));

        menuLayout = rootView.findViewById(R.id.layout_menu);
        menuLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_detail_recommend_layout;
    }

    @Override
    public void bindVenue(CyroTor venue) {
        // Any failed check hides the section and returns before this.venue is assigned, so the
        // field keeps the venue last bound successfully and the click handlers act on that one.
        if (venue == null || !venue.isRestaurantType() || venue.recommendations == null || !venue.recommendations.showDish) {
            showView(false);
            return;
        }
        this.venue = venue;
        showView(true);
        // With at least one recommendation, the count line, image strip and text line are each
        // shown or hidden by their own data. With none, the else branch shows only the prompt and
        // a reward message.
        if (venue.recommendations.total > 0) {
            if (venue.recommendations.dishImageNum > 0) {
                allDishText.setVisibility(View.VISIBLE);
                // The count comes from dishImageNum, not from the size of dishWithImg; for example
                // a dishImageNum of 12 gives "查看全部推荐菜 12".
                allDishText.setText(String.format("查看全部推荐菜 %s", String.valueOf(venue.recommendations.dishImageNum)));
            } else {
                allDishText.setVisibility(View.GONE);
            }
            // Dishes with images replace the recommend prompt with the strip; with none, the
            // prompt is shown instead, so in this branch exactly one of the two is visible.
            if (venue.recommendations.dishWithImg != null && venue.recommendations.dishWithImg.size() > 0) {
                recommendLayout.setVisibility(View.GONE);
                dishRecycler.setVisibility(View.VISIBLE);
                // The adapter gets this view as its item listener only when it is created; a
                // reused adapter keeps that listener and just receives new data and a full
                // refresh.
                if (dishAdapter == null) {
                    dishAdapter = new BusinessRecommendAdapter(context);
                    dishAdapter.setData(venue.recommendations.dishWithImg, venue.recommendations.exRewardRules);
                    dishAdapter.setOnDmItemClickListener(this);
                    dishRecycler.setAdapter(dishAdapter);
                } else {
                    dishAdapter.setData(venue.recommendations.dishWithImg, venue.recommendations.exRewardRules);
                    dishAdapter.notifyDataSetChanged();
                }
            } else {
                recommendLayout.setVisibility(View.VISIBLE);
                dishRecycler.setVisibility(View.GONE);
            }

            if (venue.recommendations.dishWithoutImg != null && venue.recommendations.dishWithoutImg.size() > 0) {
                recommendText.setVisibility(View.VISIBLE);
                recommendText.setOnClickListener(this);
                StringBuilder info = new StringBuilder();
                // Names are joined with five spaces between them and none at the end; for example
                // ["A", "B", "C"] becomes "A     B     C".
                for (int j = 0; j < venue.recommendations.dishWithoutImg.size(); j++) {
                    if (j != 0) {
                        info.append("     ");
                    }
                    info.append(venue.recommendations.dishWithoutImg.get(j));
                }
                recommendText.setText(info.toString());
            } else {
                recommendText.setVisibility(View.GONE);
            }
        } else {
            // With no recommendations yet, the strip and count line are hidden and the prompt is
            // always shown, whatever dishWithImg holds.
            allDishText.setVisibility(View.GONE);
            dishRecycler.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.VISIBLE);
            // A null rewardRules gives the fixed message with no reward parts. Otherwise the
            // message is built as HTML so the numbers can be colored.
            if (venue.recommendations.rewardRules == null) {
                recommendText.setVisibility(View.VISIBLE);
                recommendText.setText("推荐第一道美食，赢取丰厚奖励");
            } else {
                recommendText.setVisibility(View.VISIBLE);
                StringBuilder info = new StringBuilder();
                info.append("推荐第一道美食，赢取");
                // rewardWritten records whether any reward part has been written yet. The first part is
                // preceded by " " and each later one by " + ". If none is written, the text falls
                // back to "丰厚奖励". For example, score 10 and gold 5 give "推荐第一道美食，赢取 10积分 + 5金币",
                // with both numbers in red.
                boolean rewardWritten = false;
                if (venue.recommendations.rewardRules.score > 0) {
                    rewardWritten = true;
                    info.append(" ");
                    info.append("<font color='#FF285A'>");
                    info.append(venue.recommendations.rewardRules.score);
                    info.append("</font>");
                    info.append("积分");
                }
                if (venue.recommendations.rewardRules.gold > 0) {
                    info.append(rewardWritten ? " + " : " ");
                    info.append("<font color='#FF285A'>");
                    info.append(venue.recommendations.rewardRules.gold);
                    info.append("</font>");
                    info.append("金币");
                    rewardWritten = true;
                }
                if (!TextUtils.isEmpty(venue.recommendations.rewardRules.card)) {
                    info.append(rewardWritten ? " + " : " ");
                    info.append("<font color='#FF285A'>");
                    info.append(venue.recommendations.rewardRules.card);
                    info.append("</font>");
                    info.append("礼卡");
                    rewardWritten = true;
                }
                if (!rewardWritten) {
                    info.append("丰厚奖励");
                }
                // 解析带有HTML标签的文本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    recommendText.setText(Html.fromHtml(info.toString(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    recommendText.setText(Html.fromHtml(info.toString()));
                }
            }
        }

        // The menu entry depends only on dishMenuNum. It is set after either branch above, for any
        // venue that passed the first check.
        if (venue.recommendations.dishMenuNum > 0) {
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            menuLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDmItemClick(int position) {
        // These checks run again on the stored venue, because it may have been bound without any
        // dishes that have images.
        if (venue == null || !venue.isRestaurantType() || venue.recommendations == null || venue.recommendations.dishWithImg == null) {
            return;
        }
        // An in-range position opens the list focused on that dish. It logs an event whose extra
        // value joins the dish id and the cleaned name with a dash, for example "42-Noodles".
        if (position >= 0 && position < venue.recommendations.dishWithImg.size()) {
            LocalShop shop = venue.recommendations.dishWithImg.get(position);
            RecommendationListActivity.startForDish(context, venue.getId(), shop.id);
            String spm = String.format("%s-%s", shop.id, LocalBizUtils.removeSpecialChars(shop.name));
            LocalBizUtils.trackVenueDetailEvent(context, "click-biz-menu", venue, "", spm);
        } else {
            // Any other position, such as -1 or the list size, opens the full list tab when there
            // are two or more dishes with images. With one or none it starts the recommend flow
            // instead.
            if (venue.recommendations.dishWithImg.size() > 1) {
                RecommendationListActivity.startForTab(context, venue.getId());
                LocalBizUtils.trackVenueDetailEvent(context, "click-biz-menu-entry-more", venue, null, "more");
            } else {
                // Signed-in users go straight to choosing a dish to recommend, with this context's
                // class name in the extras. Others are sent to login with request code 276. Both
                // paths cast context to Activity, so this view needs an Activity context or a
                // ClassCastException follows.
                if (UserSession.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key.mark.from.activity", context.getClass().getSimpleName());
                    SelectRecommendationActivity.start((Activity) context, venue.getId(), bundle);
                } else {
                    ((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), 276);
                }
                // The encourage event is logged whether or not the user was signed in.
                LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-menu-recommend-encourage", venue, null);
            }
        }

    }

    public void onClick(View v) {
        // Clicks before any successful bind do nothing, because venue is still null.
        if (venue == null) {
            return;
        }
        if (v == allDishText || v == recommendText) {
            // The text line and the count line open the list tab only when there are dish images
            // or menu entries to show; the tracking event below is sent either way.
            if (venue.recommendations != null && (venue.recommendations.dishImageNum > 0 || venue.recommendations.dishMenuNum > 0)) {
                RecommendationListActivity.startForTab(context, venue.getId());
            }
            if (v == allDishText) {
                String city = "";
                String storeName = "";
                String id = "";
                if (venue != null) {
                    city = venue.getRegionName();
                    storeName = venue.getName();
                    id = venue.getId();
                }
                // The event name has the city, "bid:" plus the venue id, and the store name
                // appended through arrowSegment, in that order.
                String area = LocalBizUtils.arrowSegment(city, true) + LocalBizUtils.arrowSegment("bid:" + id, true) + LocalBizUtils.arrowSegment(storeName, true);
                LocalBizUtils.trackSimpleEvent(context, "local-biz-menu-all" + area, "", "");
            } else {
                LocalBizUtils.trackVenueDetailEvent(context, "click-biz-menu-entry-text", venue, "", "text");
            }
        } else if (v == recommendLayout) {
            // 去推荐
            if (UserSession.isLoggedIn()) {
                Bundle bundle = new Bundle();
                bundle.putString("key.mark.from.activity", context.getClass().getSimpleName());
                SelectRecommendationActivity.start((Activity) context, venue.getId(), bundle);
            } else {
                ((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), 276);
            }
            LocalBizUtils.trackVenueDetailEvent(context, "click-biz-menu-recommend", venue, "", "");

        } else if (v == menuLayout) {
            // 查看菜单
            RecommendationListActivity.startForMenu(context, venue.getId());
            LocalBizUtils.trackVenueDetailEvent(context, "click-biz-menu-carte", venue, "", "");
        }
    }
}

/*
 * Shows one dish and the users' texts on it, taking the dish id from the "id" extra. The list
 * joins a header adapter and a comment adapter, header first. The header's backing list,
 * shownDish, stays empty until the detail request returns and then holds that one dish. onCreate
 * sends the detail request and the first page of texts together, and onSuccess tells the answers
 * apart by tag. A like or unlike request is allowed only while none is pending, and when it
 * succeeds the dish's state and count are changed locally rather than loaded again.
 */
package com.draleren.expressnews.local.venue.recommendation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.local.ListRowAdapter;
import com.draleren.expressnews.local.venue.recommendation.adapter.DishCommentListAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.BottomToolbar;
import com.renvatec.api.BaseBean;
import com.renvatec.model.local.recommendation.BusinessDishInfo;
import com.renvatec.model.local.recommendation.DishCommentResult;
import com.renvatec.model.local.recommendation.DishInfo;

import java.util.ArrayList;

import app.lorbemex.LocalRequestApi;
import app.lorbemex.RecommendationDetailResponse;
import app.lorbemex.RecommendationSummaryResponse;
import callback.ResponseCallback;
import image.ImageLoader;
import uk.co.com.belvonor.android.R;

/**
 * One recommended dish (local/dish/show?id=, a dish tile, a dish image): its name, business,
 * picture and text, who recommended it, and the users' texts on it; the toolbar's like button
 * likes or unlikes the dish. "id" is the dish id as a string.
 */
public class RecommendationDetailActivity extends SlideBackAppCompatActivity implements ResponseCallback {

    /**
     * All three requests report to this activity, so these tags are the only way to tell which one
     * a callback answers.
     */
    private static final String TAG_DETAIL = "dish_detail";
    private static final String TAG_TEXTS = "dish_texts";
    private static final String TAG_LIKE = "dish_like";

    private String dishId;
    private DishInfo dish;
    /**
     * This is true while a like or unlike request is pending, and it is cleared on any success or
     * failure under TAG_LIKE.
     */
    private boolean liking;
    /**
     * While this list is empty the header has no row, which keeps a half-loaded dish from being
     * bound.
     */
    private final ArrayList<DishInfo> shownDish = new ArrayList<>();
    private final ListRowAdapter<DishInfo> headerAdapter = new ListRowAdapter<>(R.layout.view_recommendation_detail_header, shownDish, this::bindDish);
    private DishCommentListAdapter commentAdapter;
    private BottomToolbar toolbar;
    private LocalRequestApi api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dishId = getIntent().getStringExtra("id");
        // A missing or empty id ends the screen before any layout is set or any request is sent.
        if (TextUtils.isEmpty(dishId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_recommendation_detail);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_hint_text)).setText(R.string.local_dish_detail_title);

        commentAdapter = new DishCommentListAdapter(this, new ArrayList<>());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ConcatAdapter(headerAdapter, commentAdapter));

        toolbar = findViewById(R.id.bottom_toolbar);
        toolbar.setVisibleItems(BottomToolbar.ITEM_LIKE);
        toolbar.setItemClickListener(itemId -> {
            if (itemId == BottomToolbar.ITEM_LIKE) {
                toggleLike();
            }
        });

        api = new LocalRequestApi(this);
        api.queryDishDetail(dishId, this, TAG_DETAIL);
        // Page 1 of the texts is requested together with the detail, and either answer may come
        // first, since the comments do not depend on the dish.
        api.queryDishUserTexts(dishId, 1, this, TAG_TEXTS);
    }

    private void toggleLike() {
        // Taps are ignored until the detail has loaded and while a like request is still pending.
        if (dish == null || liking) {
            return;
        }
        // Users who are not logged in go to login, and liking stays false, so they can tap again
        // afterwards.
        if (!UserSession.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        liking = true;
        if (dish.isCommend()) {
            api.cancelDishLike(dishId, this, TAG_LIKE);
        } else {
            api.likeDish(dishId, this, TAG_LIKE);
        }
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        // Answers that arrive after the activity began finishing are dropped.
        if (isFinishing()) {
            return;
        }
        if (TAG_DETAIL.equals(tag) && result instanceof RecommendationSummaryResponse) {
            RecommendationSummaryResponse.RecommendationSummaryResult data = ((RecommendationSummaryResponse) result).getResponseData();
            BusinessDishInfo info = data != null ? data.getData() : null;
            if (info != null && info.getDishInfo() != null) {
                dish = info.getDishInfo();
                // The business from the outer result is used only when the dish has none of its
                // own, so bindDish can show a business name.
                if (dish.getBusinessInfo() == null) {
                    dish.setBusinessInfo(info.getBusinessInfo());
                }
                showDish();
            }
        } else if (TAG_TEXTS.equals(tag) && result instanceof RecommendationDetailResponse) {
            RecommendationDetailResponse.RecommendationDetailResult data = ((RecommendationDetailResponse) result).getResponseData();
            DishCommentResult texts = data != null && data.getData() != null ? data.getData().getTextsInfo() : null;
            commentAdapter.setComments(texts != null ? texts.getTexts() : null);
        } else if (TAG_LIKE.equals(tag)) {
            // The flag is cleared even if the result is not a successful BaseBean, which
            // re-enables the button.
            liking = false;
            if (result instanceof BaseBean && ((BaseBean) result).isSuccess() && dish != null) {
                // The liked state flips and the count moves by one. For example, 5 unliked becomes
                // 6 liked, and 6 liked becomes 5 unliked; Math.max keeps a count of 0 from going
                // negative on unlike.
                boolean liked = !dish.isCommend();
                dish.setCommend(liked);
                dish.setLikeNum(Math.max(0, dish.getLikeNum() + (liked ? 1 : -1)));
                showDish();
            }
        }
    }

    @Override
    public void onFailure(Object error, Object tag) {
        // A failed detail or text request leaves the screen as it was.
        if (TAG_LIKE.equals(tag)) {
            liking = false;
        }
    }

    private void showDish() {
        // Clearing before adding keeps exactly one header row, however many times showDish runs.
        shownDish.clear();
        shownDish.add(dish);
        headerAdapter.notifyDataSetChanged();
        // The toolbar mirrors the dish's count and liked state after every change.
        toolbar.setItemText(BottomToolbar.ITEM_LIKE, String.valueOf(dish.getLikeNum()));
        toolbar.setItemSelected(BottomToolbar.ITEM_LIKE, dish.isCommend());
    }

    private void bindDish(View view, DishInfo dish) {
        ((TextView) view.findViewById(R.id.dish_name)).setText(dish.getName());
        ((TextView) view.findViewById(R.id.business_name)).setText(dish.getBusinessInfo() != null
                ? dish.getBusinessInfo().getName() : dish.getBusinessName());
        ((TextView) view.findViewById(R.id.dish_text)).setText(dish.getFirstText());
        ((TextView) view.findViewById(R.id.dish_like_num)).setText(getString(R.string.local_dish_like_num, dish.getLikeNum()));
        ImageView image = view.findViewById(R.id.dish_image);
        // The placeholder shows while the first image loads.
        ImageLoader.display(this, R.drawable.image_placeholder_f6f5f4, image, dish.getFirstImgUrl());
    }
}

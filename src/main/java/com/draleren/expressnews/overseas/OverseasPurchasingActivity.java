/*
 * Shows the haitao guide channel with a banner pager on top, a horizontal row of category chips,
 * and an article list fragment below. In onCreate, two RxJava requests run on the io scheduler and
 * deliver on the main thread: one fetches banners, the other fetches every guide channel. The
 * channel whose type is "haitao" fills the shared channel object that the chip adapter reads. It
 * then lists the whole channel's articles. A chip click swaps the fragment for that chip's
 * category.
 */
package com.draleren.expressnews.overseas;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.shoppingguide.main.ShoppingGuideListFragment;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.renvatec.model.category.CategoryItem2;
import com.renvatec.model.guide.GuideChannel;

import java.util.ArrayList;

import app.guide.api.GuideListResponse;
import app.guide.api.ItemListResponse;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import l4.GuideCategory;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

/**
 * The overseas purchasing (haitao) channel, opened for the app's haitao links and the
 * belvonor://haitao scheme: banners over the haitao guide channel's categories ("all" first) and
 * the overseas shopping articles of the one chosen.
 */
public class OverseasPurchasingActivity extends SlideBackAppCompatActivity {
    /** The guide channel type of the haitao channel. */
    public static final String CHANNEL_TYPE = "haitao";

    /**
     * This holds both requests so that onDestroy can drop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * This is the haitao channel's id and name, and its categories are the chips. Chip 0 stands
     * for the channel itself.
     */
    private final GuideCategory channel = new GuideCategory();
    private ViewPager bannerPager;
    private OverseasPurchasingBannerAdapter bannerAdapter;
    private GuideSubcategoriesAdapter subcategoriesAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overseas_purchasing);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        bannerPager = findViewById(R.id.banner_pager);
        bannerAdapter = new OverseasPurchasingBannerAdapter(this);
        bannerPager.setAdapter(bannerAdapter);
        // The list must exist before the adapter is built on this object, because onChannelsLoaded
        // appends to it in place.
        channel.setSubcategories(new ArrayList<>());
        subcategoriesAdapter = new GuideSubcategoriesAdapter(this, channel);
        subcategoriesAdapter.setOnItemClickListener(this::showArticles);
        RecyclerView subcategoryList = findViewById(R.id.subcategory_list);
        subcategoryList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        subcategoryList.setAdapter(subcategoriesAdapter);
        // On error the trace is only printed, so the banner pager keeps whatever visibility the
        // layout gives it.
        disposables.add(UgcApi2.getInstance().getBanners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBannersLoaded, Throwable::printStackTrace));
        disposables.add(new UgcDataEngine(this).getUserSortedChannelCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChannelsLoaded, Throwable::printStackTrace));
    }

    private void onBannersLoaded(ItemListResponse response) {
        // A failed or empty response leaves the pager unchanged.
        if (response.isSuccess() && response.getData() != null && !response.getData().isEmpty()) {
            bannerAdapter.setBanners(new ArrayList<>(response.getData()));
            bannerAdapter.notifyDataSetChanged();
            bannerPager.setVisibility(View.VISIBLE);
        }
    }

    /** The haitao channel of the guide channels, and its categories as chips. */
    private void onChannelsLoaded(GuideListResponse response) {
        if (!response.isSuccess() || response.getData() == null) {
            return;
        }
        // Only the first channel of type "haitao" is used. If no channel matches, neither the
        // chips nor the articles are filled.
        for (GuideChannel guideChannel : response.getData()) {
            if (CHANNEL_TYPE.equals(guideChannel.getType())) {
                // The id is stored as text and turned back into an int in showArticles.
                channel.setCategory_id(String.valueOf(guideChannel.getId()));
                channel.setName_ch(guideChannel.getName());
                if (guideChannel.getChildren() != null) {
                    for (GuideChannel.GuideChannelCategory child : guideChannel.getChildren()) {
                        GuideCategory category = new GuideCategory();
                        category.setCategory_id(String.valueOf(child.getId()));
                        category.setName_ch(child.getName());
                        channel.getSubcategories().add(category);
                    }
                }
                subcategoriesAdapter.notifyDataSetChanged();
                // The screen starts on the whole channel, which is chip 0.
                showArticles(0);
                return;
            }
        }
    }

    /** Position 0 lists the whole channel's articles, position k those of its k-th category. */
    private void showArticles(int position) {
        // For example, position 2 gives subcategories.get(1), the second category.
        GuideCategory chosen = position == 0 ? channel : channel.getSubcategories().get(position - 1);
        CategoryItem2 category = new CategoryItem2();
        category.setId(Integer.parseInt(chosen.getCategory_id()));
        category.setName(chosen.getName_ch());
        // The commit is allowed after the state is saved, because this can run from a network
        // callback that arrives when the screen is in the background.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ShoppingGuideListFragment.newInstance(category))
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending requests keeps their callbacks from touching views after the
        // screen is gone.
        disposables.clear();
        super.onDestroy();
    }
}

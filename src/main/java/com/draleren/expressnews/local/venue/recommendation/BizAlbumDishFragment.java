/*
 * Shows a venue's dish photos in a two-column grid and can open already scrolled to a chosen photo
 * or dish. Callers pass the venue, the dishes and the target ids through the setters before the
 * view is first created. onCreateView then flattens every dish's images into photoItems, hands
 * them to one grid adapter inside a DelegateAdapter, and scrolls to the target. The inflated root
 * view is cached, so later onCreateView calls only detach and return it, without rebuilding from
 * new setter values. tabName and businessId survive saved state, but the venue, dishes and target
 * ids do not.
 */
package com.draleren.expressnews.local.venue.recommendation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.local.venue.LocalBizUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.local.venue.recommendation.adapter.BizAlbumListAdapter;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.recommendation.DishImage;
import com.renvatec.model.local.recommendation.DishInfo;
import com.renvatec.model.local.recommendation.LocalImageBean;

import com.mb.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import uk.co.com.belvonor.android.R;

public class BizAlbumDishFragment extends BaseRecycleViewFragment {

    protected String tabName;
    private View rootView;
    private DelegateAdapter delegateAdapter;
    protected String businessId;

    protected ArrayList<LocalImageBean> photoItems;

    /**
     * dishIndex and photoIndex hold ids that are matched against businessDishId and the image id,
     * not list positions; 0 or less means no target.
     */
    private int dishIndex = 0;
    private int photoIndex = 0;
    private int defaultPosition = 0;

    protected Activity activity;

    protected CyroTor venue;

    private ArrayList<DishInfo> dishList;


    private void scrollToTarget() {
        // When both ids are set, the photo is looked up first and the dish is the fallback. For
        // example, photoItems with ids [7, 9, 11] and photoIndex 9 give position 1. Only positions
        // above 0 scroll: 0 is already the top and -1 means not found.
        if (dishIndex > 0 && photoIndex > 0) {
            int position = indexOfPhoto(photoIndex);
            if (position <= 0) {
                position = indexOfDish(dishIndex);
            }
            if (position > 0) {
                scrollToPosition(position, 0);
            }
            return;
        }

        if (photoIndex > 0) {
            int position = indexOfPhoto(photoIndex);
            if (position > 0) {
                scrollToPosition(position, 0);
            }
        } else if (dishIndex > 0) {
            int position = indexOfDish(dishIndex);
            if (position > 0) {
                scrollToPosition(position, 0);
            }
        } else {
            if (defaultPosition > 0) {
                scrollToPosition(defaultPosition, 0);
            }
        }
    }

    private void buildPhotoList(ArrayList<DishInfo> dishList) {
        // A null or empty list returns early and leaves photoItems as it was, which is null on the
        // first build, so the adapter then receives null.
        if (dishList == null || dishList.size() == 0) {
            return;
        }
        int count = dishList.size();
        ArrayList<LocalImageBean> items = new ArrayList<>();
        // Photos are laid out dish by dish in list order. A first dish with two images and a
        // second with one give positions 0 and 1 to the first and 2 to the second. Dishes whose
        // getImages() is null add nothing.
        for (int i = 0; i < count; i++) {
            DishInfo dishInfo = dishList.get(i);
            if (dishInfo.getImages() != null) {
                int num = dishInfo.getImages().size();
                for (int j = 0; j < num; j++) {
                    // Each element is cast to DishImage, so a list holding any other type throws
                    // ClassCastException.
                    DishImage dishImage = (DishImage) dishInfo.getImages().get(j);
                    LocalImageBean photoInfo = new LocalImageBean();
                    photoInfo.setType("local_business_dish_image");
                    photoInfo.setId(dishImage.id);
                    photoInfo.setBusinessDishId(dishInfo.getId());
                    photoInfo.setLikeNum(dishImage.likeNum);
                    photoInfo.setShareNum(dishImage.getShareNum());
                    photoInfo.setImageUrl(dishImage.imageUrl);
                    photoInfo.setCreateUser(dishImage.getCreateUser());
                    photoInfo.setIsExcellent(dishImage.getIsExcellent());
                    photoInfo.setIsCommend(dishImage.isCommend);
                    // The dish name becomes the photo title and the image text becomes its
                    // description.
                    photoInfo.setTitle(dishInfo.getName());
                    photoInfo.setDescription(dishImage.getText());
                    photoInfo.setCreateTime(dishImage.getCreateTime());
                    photoInfo.setFormattedCreateTime(dishImage.getFormattedCreateTime());
                    items.add(photoInfo);
                }
            }
        }
        photoItems = items;
    }

    private int indexOfDish(int dishIndex) {
        if (dishIndex <= 0) {
            return -1;
        }
        // A linear scan returns the position of the first photo that belongs to the dish. It
        // returns -1 for a non-positive id, a null photo list or no match.
        ArrayList<LocalImageBean> items = photoItems;
        if (items == null) {
            return -1;
        }
        int position = 0;
        for (LocalImageBean photoInfo : items) {
            if (photoInfo != null && photoInfo.getBusinessDishId() == dishIndex) {
                return position;
            }
            position++;
        }
        return -1;
    }

    private int indexOfPhoto(int photoIndex) {
        if (photoIndex <= 0) {
            return -1;
        }
        // The same scan, keyed on the image id. Null entries are skipped but still counted, so
        // positions stay aligned with photoItems.
        ArrayList<LocalImageBean> items = photoItems;
        if (items == null) {
            return -1;
        }

        int position = 0;
        for (LocalImageBean photoInfo : items) {
            if (photoInfo != null && photoInfo.getId() == photoIndex) {
                return position;
            }
            position++;
        }
        return -1;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onRequestFailed(Object type, Object data) {
        clearBusy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initRecycler(View parent) {
        RecyclerView recyclerView = parent.findViewById(R.id.recycler_view);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The local adapter shadows the field until the lines below. this.recyclerView is the
        // inherited field that scrollToPosition reads, so this method must run before
        // scrollToTarget.
        DmDelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
        this.recyclerView = recyclerView;
        this.delegateAdapter = delegateAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * These bundle keys match the ones written in onSaveInstanceState, so onCreateView reads both
     * sources the same way.
     */
    public static BizAlbumDishFragment newInstance(String tabName, String businessId) {
        Bundle args = new Bundle();
        BizAlbumDishFragment fragment = new BizAlbumDishFragment();
        args.putString("tabName", tabName);
        args.putString("businessId", businessId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // activity is kept for building the layout manager and the grid adapter and for tracking
        // events; the fragment is attached before onCreateView uses it.
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved state takes precedence over the original arguments.
        if (savedInstanceState != null) {
            tabName = savedInstanceState.getString("tabName");
            businessId = savedInstanceState.getString("businessId");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                tabName = arguments.getString("tabName");
                businessId = arguments.getString("businessId");
            }
        }
        // Build order matters: the recycler and the delegate adapter must exist before
        // setupAdapters. photoItems must be built before the grid adapter receives it and before
        // scrollToTarget searches it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_biz_album_list, container, false);
            initRecycler(rootView);
            buildPhotoList(dishList);
            setupAdapters();
            scrollToTarget();
        } else {
            // A reused root view is first removed from its previous parent, because a view can
            // have only one parent and adding it again would throw.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    private void scrollToPosition(int position, int offset) {
        if (position > 0 && recyclerView != null) {
            RecyclerUtils.scrollToPositionWithOffset(recyclerView, position, offset);
        }
    }

    private void setupAdapters() {
        // Two columns with auto-expand off, a 3dp top margin and 3dp gaps in both directions.
        com.alibaba.android.vlayout.layout.GridLayoutHelper helper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
        helper.setAutoExpand(false);
        int margin = DensityUtils.dp2px(3);
        helper.setMargin(0, margin, 0, 0);
        helper.setHGap(margin);
        helper.setVGap(margin);
        BizAlbumListAdapter adapter = new BizAlbumListAdapter(activity, helper);
        adapter.setLocalImages(photoItems);
        adapter.setVenue(venue);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(adapter);
        // The grid adapter is the only child adapter passed to the delegate.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tabName", tabName);
        outState.putString("businessId", businessId);

    }

    @Override
    public void onClick(View v) {

    }

    public void setVenue(CyroTor venue) {
        this.venue = venue;
    }

    public void setDishes(ArrayList<DishInfo> dishList) {
        this.dishList = dishList;
    }

    public void setDishIndex(int dishIndex) {
        this.dishIndex = dishIndex;
    }

    public void setPhotoIndex(int photoIndex) {
        this.photoIndex = photoIndex;
    }

    public void logPhotosMenuClick() {
        // Only the "dish" tab logs. City and store name stay empty strings when no venue was set,
        // and the event name appends the city, "bid:" plus businessId, and the store name.
        if ("dish".equals(tabName)) {
            String city = "";
            String storeName = "";
            if (venue != null) {
                city = venue.getRegionName();
                storeName = venue.getName();
            }
            String area = LocalBizUtils.arrowSegment(city, true)
                    + LocalBizUtils.arrowSegment("bid:" + businessId, true)
                    + LocalBizUtils.arrowSegment(storeName, true);
            LocalBizUtils.trackSimpleEvent(activity, "local-biz-photos-menu" + area, city, "");
        }
    }
}

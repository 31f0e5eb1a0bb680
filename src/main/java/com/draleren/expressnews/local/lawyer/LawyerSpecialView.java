/*
 * Displays a titled list of column items from LocalCityHome.specialList, plus an apply button that
 * opens an email draft. bindData hides the content when the list is null or empty. Otherwise it
 * stores pageData, sets the title, and creates LawyerSpecialAdapter on first use, then reuses it
 * with notifyDataSetChanged on later binds. Both the apply button and item taps read the stored
 * pageData for email fields, channel and city, and report through LocalBizUtils.trackLocalChannel.
 * initViews, called from the constructor, makes this view the apply button's listener, which is
 * why that tap arrives in onClick.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.LocalCityHome;

import app.local.venue.LocalBizUtils;

import localmodel.LawyerSpecialItem;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import app.tag.base.TagHeaderView;

public class LawyerSpecialView extends TagHeaderView {

    /**
     * Null until the first successful bind; every reader below checks for null before use.
     */
    private LocalCityHome pageData;
    private TextView applyButton;
    /**
     * Created on the first successful bind and reused afterwards.
     */
    private LawyerSpecialAdapter adapter;

    LawyerSpecialView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Only the apply button is handled; other views routed here are ignored.
        if (view == applyButton) {
            // The built-in address and subject apply unless specialApplyInfo gives non-empty
            // values. Each field is overridden on its own, so an email without a title keeps the
            // default subject.
            String defaultEmail = "localsupport@mail.example";
            String defaultSubject = "Localio周边优惠-商家专栏申请";
            
            if (pageData != null && pageData.specialList != null && pageData.specialList.specialApplyInfo != null) {
                if (!TextUtils.isEmpty(pageData.specialList.specialApplyInfo.email)) {
                    defaultEmail = pageData.specialList.specialApplyInfo.email;
                }
                if (!TextUtils.isEmpty(pageData.specialList.specialApplyInfo.title)) {
                    defaultSubject = pageData.specialList.specialApplyInfo.title;
                }
            }
            
            // The draft body is always an empty string.
            LocalBizUtils.sendEmail(context, defaultEmail, defaultSubject, "");
            
            // An empty category and city are used when pageData or its channel or city is missing,
            // so the click is still tracked.
            String category = "";
            if (pageData != null && pageData.channel != null) {
                category = pageData.channel.type;
            }
            String cityName = "";
            if (pageData != null && pageData.city != null) {
                cityName = pageData.city.getName();
            }
            LocalBizUtils.trackLocalChannel(context, "click-columnist-apply-channel-" + LocalBizUtils.normalizeCategory(category), cityName, null);
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Overriding canScrollVertically to false stops the list from scrolling by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        titleView = (TextView) rootView.findViewById(R.id.text_tips);
        subtitleView = (TextView) rootView.findViewById(R.id.text_total_num);
        applyButton = (TextView) rootView.findViewById(R.id.text_right);
        applyButton.setOnClickListener(this);
    }

    public void bindData(LocalCityHome pageData) {
        if (pageData == null || pageData.specialList == null || pageData.specialList.data == null || pageData.specialList.data.size() <= 0) {
            setContentVisible(false);
            return;
        }
        setContentVisible(true);
        this.pageData = pageData;
        // Built-in title used when specialList.title is empty.
        String title = "专栏";
        if (!TextUtils.isEmpty(pageData.specialList.title)) {
            title = pageData.specialList.title;
        }
        setText(title);
        
        // The first bind creates the adapter and attaches its listener; later binds only replace
        // the items and refresh, keeping scroll state and listener.
        if (adapter == null) {
            adapter = new LawyerSpecialAdapter(context);
            adapter.setOnItemClickListener((position, item) -> this.onItemClick(position, item));
            adapter.setItems(pageData.specialList.data);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(pageData.specialList.data);
            adapter.notifyDataSetChanged();
        }
    }

    private void onItemClick(int position, Object item) {
        // Items that are not a LawyerSpecialItem are not tracked.
        if (item instanceof LawyerSpecialItem) {
            trackSpecialClick((LawyerSpecialItem) item);
        }
    }

    private void trackSpecialClick(LawyerSpecialItem item) {
        ArrayList<KeyValuePair> otherParams = new ArrayList<>();
        
        // cid and cname identify the column item, with its name passed through removeSpecialChars.
        KeyValuePair cidParam = new KeyValuePair();
        cidParam.key = "cid";
        cidParam.value = item.id;
        otherParams.add(cidParam);
        
        KeyValuePair cnameParam = new KeyValuePair();
        cnameParam.key = "cname";
        cnameParam.value = LocalBizUtils.removeSpecialChars(item.name);
        otherParams.add(cnameParam);
        
        KeyValuePair bidParam = new KeyValuePair();
        bidParam.key = "bid";
        // bid and bname are added even when bizInfo is null, with their values left unset, so the
        // list always holds four parameters.
        if (item.bizInfo != null) {
            bidParam.value = item.bizInfo.getId();
        }
        otherParams.add(bidParam);
        
        KeyValuePair bnameParam = new KeyValuePair();
        bnameParam.key = "bname";
        if (item.bizInfo != null) {
            // The cleaned name and English name are joined by a hyphen; for example, "A" and "B"
            // give "A-B".
            bnameParam.value = LocalBizUtils.removeSpecialChars(item.bizInfo.getName()) + "-" + LocalBizUtils.removeSpecialChars(item.bizInfo.getNameEn());
        }
        otherParams.add(bnameParam);
        
        String category = "";
        if (pageData != null && pageData.channel != null) {
            category = pageData.channel.type;
        }
        String cityName = "";
        if (pageData != null && pageData.city != null) {
            cityName = pageData.city.getName();
        }
        // The action is the fixed prefix plus the normalized category, for example the prefix
        // followed by the normalized form of the channel type.
        LocalBizUtils.trackLocalChannel(context, "click-columnist-channel-" + LocalBizUtils.normalizeCategory(category), cityName, otherParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_lawyer_special;
    }
}

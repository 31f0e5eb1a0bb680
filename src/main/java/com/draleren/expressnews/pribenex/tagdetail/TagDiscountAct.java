/*
 * Lists the discounts and guides related to a tag and opens the one chosen. requestData asks
 * TagRequest for the tag detail by tag name. onRequestSuccess takes the activity's related items
 * when the response type is "activity", and a handler message then lets refreshItems merge them
 * into the list. Pull-to-refresh resets page to 1 and runs the same request. Tapping a row opens a
 * guide or a deal, depending on the item's type.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.guide.GuidePost;

import app.deeplink.DeepLinkRouter;
import de.TagRequest;
import de.TagResponse;
import fe.RelatedItem;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;

public class TagDiscountAct extends SlideBackAppCompatActivity {

    /**
     * items is the adapter's list and stays the same instance throughout. newItems is replaced by
     * each response.
     */
    private ArrayList<RelatedItem> items = new ArrayList<>();
    private ArrayList<RelatedItem> newItems = new ArrayList<>();

    TagDetailListAdapter adapter;
    private int page = 1;

    private String tagId;
    private String tagName;
    private String type;
    private XPtrClassicFrameLayout ptrFrame;
    private ListView listView;

    private void refreshItems() {
        // On page 1, as after a pull-to-refresh, the new items replace the list. Otherwise they
        // are appended.
        if (page == 1) {
            items.clear();
        }
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
        page++;
        dismissProgressDialog();
        ptrFrame.refreshComplete();

        // page is at least 2 after the increment, so an empty list after any load shows the
        // page-state empty view.
        if (page >= 2) {
            if (items == null || items.size() == 0) {
                if (pageStateController != null) {
                    pageStateController.showEmpty(0, "No Data");
                }
            }
        }
    }

    private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        RelatedItem item = null;
        if (items != null) {
            // The row position is used directly as an index into items.
            item = items.get(position);
        }

        if (item != null) {
            // Only "guide" and "deal" items open anything. Other types are ignored, as is an item
            // whose object cannot be read as the expected class.
            if ("guide".equals(item.type)) {
                GuidePost guidePost = item.getObj(GuidePost.class);
                if (guidePost != null) {
                    DeepLinkRouter.openPribeNex(this, guidePost, null);
                }
            } else if ("deal".equals(item.type)) {
                DealEntry dealEntry = item.getObj(DealEntry.class);
                if (dealEntry != null) {
                    DeepLinkRouter.openDealById(this, dealEntry.dealId, null);
                }
            }
        }
    }

    @Override
    protected void initTitleView() {
        if (this.topTitleView != null) {
            this.topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
            this.topTitleView.setCenterText("推荐折扣与攻略");
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // refreshItems closes the dialog and ends the refresh itself. Any exception it
                // throws is only printed.
                try {
                    refreshItems();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                dismissProgressDialog();
                ptrFrame.refreshComplete();
                break;
        }
    }

    @Override
    protected void requestData(int requestPage) {
        // When a request is already in progress, this returns without doing anything. This also
        // applies to pull-to-refresh, which calls this method.
        if (isBusy()) {
            return;
        }
        showProgressDialog();

        TagRequest request = new TagRequest(this);
        String params = tagName;
        request.requestTagDetail(params, this, "REQUEST.DATA");
    }

    @Override
    public void onRequestFailed(Object returnData, Object requestTag) {
        // A failure posts message 2, which closes the dialog and ends any pull-to-refresh.
        handler.sendEmptyMessage(2);
    }


    @Override
    protected void initView() {
        ptrFrame = (XPtrClassicFrameLayout) findViewById(R.id.ptr_classic_frame);
        listView = (ListView) findViewById(R.id.lv_related_discount);
        listView.setDividerHeight(0);
        adapter = new TagDetailListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemSelected(parent, view, position, id));

        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // page is reset before the request so that the result replaces the list instead of
                // adding to it.
                page = 1;
                dismissProgressDialog();
                requestData(0);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_discount_layout);

        Intent intent = getIntent();
        if (intent.hasExtra("tagid")) {
            tagId = intent.getStringExtra("tagid");
        }
        // tagName is read before init(0), and requestData sends it as the request parameter.
        if (intent.hasExtra("flagtagname")) {
            tagName = intent.getStringExtra("flagtagname");
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        init(0);

    }

    @Override
    public void onRequestSuccess(Object res, Object tag) {
        if ("REQUEST.DATA".equals(tag)) {

            TagResponse response = (TagResponse) res;

            // Only "activity" responses are used. Any other response is handled like a failure.
            if (response.getResponseData() != null && "activity".equals(response.getResponseData().getType())) {
                try {
                    // If the response has no activity, this line throws. The exception is printed,
                    // newItems keeps its previous value, and message 1 is still sent.
                    newItems = response.getResponseData().getActivity().getRelations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }

        }
    }
}

/*
 * Shows one tag's activity: a header with the activity details, a list of winners, and a share
 * action in the title bar. Both requestData and pull-to-refresh call requestActivity, which asks
 * TagRequest for the tag detail by tag name. onRequestSuccess keeps the activity, its winners and
 * the share URL, then posts message 1 when the response type is "activity" and message 2
 * otherwise. onHandleMessage runs refreshWinners for message 1, merging newWinners into the
 * adapter's list. Message 2 only closes the dialog and ends the refresh.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;

import analytics.EventLogger;
import share.ShareBean;
import sharemenu.ShareMenuListener;
import ye.TagActivity;
import award.Winner;
import de.TagRequest;
import de.TagResponse;
import callback.ShareClickListener;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class TagActiveDetailAct extends SlideBackAppCompatActivity {

    /**
     * winners is the list the adapter shows and stays the same instance throughout. newWinners is
     * replaced by each response.
     */
    private ArrayList<Winner> winners = new ArrayList<>();
    private ArrayList<Winner> newWinners = new ArrayList<>();

    private View winnersLayout;

    WinnersAdapter adapter;
    /**
     * This is the number of the next result to apply. A value of 1 means the next result replaces
     * the list, and refreshWinners adds one after applying each result.
     */
    private int page = 1;

    private String tagId;
    private String tagName;
    private String tagType;
    private XPtrClassicFrameLayout ptrFrame;
    private ListView listView;
    private ActiveHeaderView tagInfoView;

    /**
     * This holds the last activity received. It is null until a successful response arrives, and
     * refreshWinners does nothing while it is null.
     */
    TagActivity activity;

    /**
     * This is the share link from the last response. The share panel opens only while it is
     * non-empty.
     */
    private String shareUrl;

    private void refreshWinners() {
        if (activity != null) {
            if (this.topTitleView != null) {
                this.topTitleView.setCenterText("# " + activity.getTitle());
            }

            if (tagInfoView != null) {
                tagInfoView.bindData(activity);
            }

            // On page 1 the list is cleared first, so a refresh replaces it. Later pages append to
            // it.
            if (page == 1) {
                winners.clear();
            }
            // newWinners holds the last response's list. An exception here is caught in
            // onHandleMessage, which then calls refreshComplete.
            winners.addAll(newWinners);
            adapter.notifyDataSetChanged();
            page++;
            ptrFrame.refreshComplete();

            // After the increment, page is at least 2 here. The winners header is therefore shown
            // exactly when the list has entries.
            if (page >= 2) {
                if (winners == null || winners.size() == 0) {
                    winnersLayout.setVisibility(View.GONE);
                } else {
                    winnersLayout.setVisibility(View.VISIBLE);
                }
            } else {
                winnersLayout.setVisibility(View.GONE);
            }

        }
    }

    private void requestActivity() {
        TagRequest request = new TagRequest(this);
        // The tag detail is requested by tag name. The request is tagged "REQUEST.DATA", which
        // onRequestSuccess matches.
        String params = tagName;
        request.requestTagDetail(params, this, "REQUEST.DATA");
    }

    private void logShare(String do_action, String object_id, String object_type, String share_channel) {
        EventLogger logger = new EventLogger(this);
        // Each share event is logged with "tag_list" as its source and "UGC.LOG" as its request
        // tag.
        logger.logUgcEvent(do_action, object_id, object_type, "tag_list", share_channel, this, "UGC.LOG");
    }

    private final ShareClickListener shareListener = new ShareClickListener() {
        @Override
        public void onShareChannelClick(String action) {
            // Only the listed channel names are logged. An empty or unknown action logs nothing.
            if (!TextUtils.isEmpty(action)) {
                if ("wechatfriend".equals(action)
                        || "wechat".equals(action)
                        || "weibo".equals(action)
                        || "qq".equals(action)
                        || "qqzone".equals(action)
                        || "facebook".equals(action)
                        || "email".equals(action)
                        || "copylink".equals(action)
                        || "message".equals(action)
                        || "more".equals(action)
                ) {

                    if ("type_user".equals(tagType)) {
                        logShare("ugc_share", "", "", action);
                    } else if ("name".equals(tagType)) {
                        logShare("ugc_share", "", "", action);
                    } else {
                        logShare("ugc_share", "", "", action);
                    }

                }
            }
        }
    };

    private void showSharePanel(View view) {
        try {
            // Before a response has supplied a share URL, a tap does nothing. Any exception while
            // building or showing the menu is printed and swallowed.
            if (!TextUtils.isEmpty(shareUrl)) {
                ShareMenu mReportPopup = new ShareMenu(this);
                ShareBean shareBean = new ShareBean();
                if (activity != null) {
                    // Without an activity, the share has no image but still uses tagName in its
                    // title and text.
                    shareBean.setImgUrl(activity.getEliteImage());
                }
                shareBean.setTitle("我分享了来自“小不列颠晒晒君”的#" + tagName + "#标签的晒货");
                String text = "分享给大家小不列颠晒晒君网友们的#" + tagName + "#标签的晒货，上" + getResources().getString(R.string.app_name_CN)
                        + "，发现好东西！" ;
                shareBean.setTabTitle(text);
                shareBean.setUsername("小不列颠晒晒君");
                shareBean.setWapUrl(shareUrl);

                ShareBean.ShareParamsPlatform platform = new ShareBean.ShareParamsPlatform();
                platform.setType("tag");
                platform.setTagName(tagName);
                shareBean.setSharePlatform(platform);

                // shareListener is passed to ShareMenuListener, so choosing a channel leads to
                // onShareChannelClick and a logged share event.
                mReportPopup.setOnItemListener
                        (new ShareMenuListener(shareBean, this, mReportPopup, this, shareListener, activityResultLauncher));
                mReportPopup.showDefaultShareMenu(view, SystemBarsKt.hasNavigationBar(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initTitleView() {
        // The centre text is set again in refreshWinners once a response supplies the activity.
        if (this.topTitleView != null) {
            this.topTitleView.setLeftImageRes(R.drawable.title_icon_close_pink);
            this.topTitleView.setRightImageRes(R.drawable.title_icon_sharing);
            if (activity != null) {
                this.topTitleView.setCenterText("# " + activity.getTitle());
            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 follows an "activity" response. Message 2 follows a failure or any other
            // response type.
            case 1:
                dismissProgressDialog();
                try {
                    refreshWinners();
                } catch (Exception e) {
                    e.printStackTrace();
                    ptrFrame.refreshComplete();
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
        // When a load is already in progress, this returns without doing anything.
        if (isBusy()) {
            return;
        }
        showProgressDialog();
        if (pageStateController != null) {
            pageStateController.showLoading();
        }

        requestActivity();
    }

    @Override
    public void onRequestFailed(Object returnData, Object requestTag) {
        if (pageStateController != null) {
            pageStateController.hideLoading();
        }
        // The failure is sent through the handler, so onHandleMessage closes the dialog and ends
        // the refresh.
        handler.sendEmptyMessage(2);
    }


    @Override
    protected void initView() {
        ptrFrame = (XPtrClassicFrameLayout) findViewById(R.id.ptr_classic_frame);
        listView = (ListView) findViewById(R.id.lv_related_discount);
        listView.setDividerHeight(0);

        tagInfoView = new ActiveHeaderView(this);
        // Two headers come before the adapter rows: the activity details, and the winners title.
        // The winners title stays hidden until there are winners.
        listView.addHeaderView(tagInfoView.getRootView());

        View headerWinnersView = LayoutInflater.from(this).inflate(R.layout.tagheaderview_v2_winners_header, null);
        winnersLayout = headerWinnersView.findViewById(R.id.winner_content_layout);
        listView.addHeaderView(headerWinnersView);

        adapter = new WinnersAdapter(this, winners);
        adapter.setHasHeader(true);
        listView.setAdapter(adapter);

        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Reset first so the result replaces the list. This path calls requestActivity
                // directly and skips the isBusy check and the page-state loading view.
                page = 1;
                dismissProgressDialog();
                requestActivity();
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
        setContentView(R.layout.activity_tagactive_detail_layout);

        if (SystemBarsKt.hasStatusBar(this)) {
            View top_title_layout = findViewById(R.id.top_title_layout);
            ViewGroup.LayoutParams lp = top_title_layout.getLayoutParams();
            lp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            top_title_layout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        Intent intent = getIntent();
        if (intent.hasExtra("tagid")) {
            tagId = intent.getStringExtra("tagid");
        }
        if (intent.hasExtra("flagtagname")) {
            tagName = intent.getStringExtra("flagtagname");
        }
        if (intent.hasExtra("type")) {
            tagType = intent.getStringExtra("type");
        }

        // The extras are read before init(0) so that tagName is set before any request, because
        // requestActivity sends it.
        init(0);
    }

    @Override
    public void onRightTitleClick(View v) {
        showSharePanel(v);
    }

    @Override
    public void onRequestSuccess(Object res, Object tag) {
        if (pageStateController != null) {
            pageStateController.hideLoading();
        }

        if ("REQUEST.DATA".equals(tag)) {

            TagResponse response = (TagResponse) res;

            // Only responses of type "activity" are used; any other response is handled as a failure.
            if (response.getResponseData() != null && "activity".equals(response.getResponseData().getType())) {
                try {
                    // If the response has no activity, activity becomes null and the next line
                    // throws. The exception is printed, message 1 is still sent, and
                    // refreshWinners then does nothing because activity is null.
                    activity = response.getResponseData().getActivity();
                    newWinners = response.getResponseData().getActivity().getWinners();

                    shareUrl = response.getResponseData().getUrl();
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

/*
 * Shows one vote group's products in a two-column grid so the user can pick some, submit a vote
 * and then see the refreshed vote state. newInstance packs the deal id, vote status, selection
 * number, coupon and event id into arguments, and onCreate reads them back. setSpData supplies the
 * group and the selection map; initViews reads that group without a null check, so setSpData must
 * run first. The vote button sends the adapter's selected ids through submitVote; a success code
 * then triggers loadVoteData, which posts a VoteDialog on RxBus and merges the server's votes into
 * the shared map. voteStatus decides the button state, grid margins and where product clicks lead,
 * and pending requests live in disposables until onDestroyView.
 */
package com.draleren.expressnews.dealdetail.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.data.BasicDialog;
import app.dialog.data.VoteDialog;
import app.deal.api.DealRepository;
import app.deal.model.SingleProductDetail;
import app.deeplink.DeepLinkRouter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.FragmentSpVoteDialogBinding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.MessageUtils2;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dealdetail.adapter.SPVoteDialogAdapter;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.deal.DealDetailBean;
import com.renvatec.api.deal.DealListPageBean;
import com.renvatec.model.deal.SpGroup;
import bus.RxBus;
import com.renvatec.model.deal.VoteInfo;
import com.renvatec.model.deal.ApiResult;

import analytics.EventLogger;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import tracking.DealAnalytics;
import urls.UriUtils;

import uk.co.com.belvonor.android.R;

public class SPVoteDialogFragment extends BaseRecycleViewFragment {

    /**
     * Bundle key for the deal id; the other argument keys are inline literals, so newInstance and
     * onCreate must spell them the same way.
     */
    private static final String ARG_PARAM = "dealId";
    private String dealId;
    /**
     * Sent inside both VoteDialog and BasicDialog bus events, so listeners can tell which event a
     * post belongs to.
     */
    private int eventId;
    private SPVoteDialogAdapter voteAdapter;
    TextView titleView2;
    TextView voteMsgText;
    LinearLayout bottomLayout;
    RecyclerView recyclerView2;
    Button voteButton;
    /**
     * Group shown in the grid; initViews and updateVoteButton read its name, sps and isVote
     * directly, so it must be set before the view is built.
     */
    private SpGroup voteInfo;
    private Activity activity;
    /**
     * Keyed by product id and shared by reference with the adapter; server votes are put into it,
     * so a repeated id replaces the older entry, and setSpData swaps in the caller's map.
     */
    private HashMap<String, VoteInfo.SpGroup.SpVote> selectedSps = new HashMap<>();
    /**
     * Set to true only when a submit response carries code 2, and reset on every response, so it
     * reflects only the latest submission.
     */
    private boolean hasVoted = false;
    private int selectNum = 0;
    private String coupon;

    private FragmentSpVoteDialogBinding binding;

    protected CompositeDisposable disposables = new CompositeDisposable();
    private final ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();
    // 1: voting, 2: ended, 3: award results
    private int voteStatus = 1;

    /**
     * voteStatus uses 1 for voting, 2 for ended and 3 for award results; onCreate falls back to 1
     * when the key is missing.
     */
    public static SPVoteDialogFragment newInstance(String dealId, int voteStatus, int selectNum, String coupon, int eventId) {
        SPVoteDialogFragment fragment = new SPVoteDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, dealId);
        args.putInt("voteStatus", voteStatus);
        args.putInt("selectNum", selectNum);
        args.putInt("mEventId", eventId);
        args.putString("coupon", coupon);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called before initViews, this only stores the values, which initViews later passes to the
     * adapter; called afterwards, it pushes them straight in, with setData last as in the other
     * refresh paths.
     */
    public void setSpData(SpGroup voteInfo, HashMap<String, VoteInfo.SpGroup.SpVote> selectedSps) {
        this.voteInfo = voteInfo;
        this.selectedSps = selectedSps;
        if (voteAdapter != null) {
            voteAdapter.setSelectedSps(selectedSps);
            voteAdapter.setVoted(this.voteInfo.isVote);
            voteAdapter.setData(this.voteInfo.sps);
        }
    }

    // 实时获取投票信息
    private void loadVoteData() {
        // No context means the fragment is detached, and the repository needs one to be created.
        if (getContext() == null) {
            return;
        }
        // The request runs on the io scheduler and reports on the main thread; keeping it in
        // disposables lets onDestroyView cancel it.
        Disposable request = DealRepository.getInstance(getContext())
          .getVoteInfo(dealId)
          .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::onVoteDataLoaded, this::onLoadError);

        disposables.add(request);
    }

    private void submitVote(ArrayList<String> spIds) {
        // An empty or null selection only shows a centred toast; no progress dialog is opened and
        // nothing is sent.
        if (spIds == null || spIds.size() == 0) {
            ToastUtils.showTextWithGravity(getResources().getString(R.string.vote_no_msg), Gravity.CENTER);
            return;
        }
        if (getContext() == null) {
            return;
        }
        showProgressDialog();
        // The vote is filed under the deal id plus the group's voteId; the progress dialog opened
        // above is closed by whichever callback runs.
        Disposable request = DealRepository.getInstance(getContext())
          .submitVote(dealId, voteInfo.voteId, spIds)
          .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::onVoteResponse, this::onVoteRequestError);

        disposables.add(request);
    }

    private static void hideProgress(SPVoteDialogFragment context) {
        context.dismissProgressDialog();
    }

    /**
     * Prints the error and closes the progress dialog on the activity's UI thread; with no
     * activity attached nothing is closed.
     */
    private void onLoadError(Throwable e) throws Throwable {
        e.printStackTrace();
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                hideProgress(SPVoteDialogFragment.this);
            });
        }
    }

    private void onVoteDataLoaded(DealDetailBean response) throws Throwable {
        if (getActivity() == null || isDetached()) {
            return;
        }

        if (!response.isSuccess()) {
            hideProgressDialog();
            return;
        }

        VoteInfo voteData = response.getData();
        // update vote state
        RxBus.getDefault().post(new VoteDialog(eventId, voteData, hasVoted));

        List<VoteInfo.SpGroup> voteGroup = voteData.getSpGroups();
        // Only the first group whose id equals this group's id is used: it is marked voted, the
        // button is redrawn, and each of its products is merged into selectedSps.
        for (VoteInfo.SpGroup spGroup : voteGroup) {
            if (voteInfo.id.equals(spGroup.getId())) {
                voteInfo.isVote = true;
                updateVoteButton();
                // update spList
                List<VoteInfo.SpGroup.SpVote> spVotes = spGroup.getSps();
                for (VoteInfo.SpGroup.SpVote spVote : spVotes) {
                    selectedSps.put(spVote.getId(), spVote);
                }
                break;
            }
        }

        // The adapter is refreshed even when no group matched, so it shows any selection changes
        // made in the meantime.
        voteAdapter.setSelectedSps(selectedSps);
        voteAdapter.setVoted(voteInfo.isVote);
        voteAdapter.setData(voteInfo.sps);
        hideProgressDialog();
    }

    private void showVoteFailure() {
        dismissProgressDialog();
        MessageUtils2.showMessage("投票失败");
    }

    /**
     * Code 1 or 3 reloads the vote data, code 2 also sets hasVoted and posts a BasicDialog, and
     * any other code just closes the progress dialog. For codes 1 to 3 the dialog stays open until
     * the reload's callback closes it.
     */
    private void onVoteResponse(DealListPageBean response) throws Throwable {
        if (getActivity() == null || isDetached()) {
            return;
        }

        if (!response.isSuccess()) {
            showVoteFailure();
            return;
        }

        ApiResult apiResult = response.getData();
        if (apiResult == null) {
            hideProgressDialog();
            return;
        }

        MessageUtils2.showMessage(apiResult.getMessageCn());
        hasVoted = false;
        switch (apiResult.getCode()) {
            case 1:
                loadVoteData();
                break;
            case 3:
                loadVoteData();
                return;
            case 2:
                hasVoted = true;
                loadVoteData();
                RxBus.getDefault().post(new BasicDialog(eventId));
                return;
            default:
                hideProgressDialog();
                break;
        }
    }

    /**
     * Any network or parsing failure shows the same failure message as an unsuccessful response.
     */
    private void onVoteRequestError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                showVoteFailure();
            });
        }
    }

    @Override
    protected void initViews() {
        titleView2 = binding.tvName;
        voteMsgText = binding.tvMessage;
        bottomLayout = binding.llDown;
        bottomLayout.setOnClickListener(this);
        titleView2 = binding.tvName;
        recyclerView2 = binding.recyclerView;
        voteButton = binding.btnToVote;
        voteButton.setOnClickListener(this);
        // The product count fills the first placeholder of the vote message below.
        int spSize = voteInfo.sps.size();
        titleView2.setText(voteInfo.name);

        // Clearing keeps a second initViews call from adding the vote adapter twice.
        adapters.clear();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, activity.getClass().getSimpleName());

        int pad5 = getResources().getDimensionPixelSize(R.dimen.pad5);
        // Two equal columns (weights 50 and 50); with pad5 = 10 px the horizontal gap is 20 px and
        // the vertical gap 50 px.
        GridLayoutHelper gridHelper = new GridLayoutHelper(2);
        gridHelper.setAutoExpand(false);
        // Award results hide the message and use a bottom margin of pad5, for example 10 px,
        // against pad5 * 15 = 150 px in the other states.
        if (3 == voteStatus) {
            voteMsgText.setVisibility(View.GONE);
            gridHelper.setMargin(pad5 * 2, pad5, pad5 * 2, pad5);
        } else {
            voteMsgText.setVisibility(View.VISIBLE);
            // Placeholders take the product count, then selectNum; for example, 8 products and a
            // selectNum of 3 format as 8 and 3.
            voteMsgText.setText(String.format(getResources().getString(R.string.vote_msg), spSize, selectNum));
            gridHelper.setMargin(pad5 * 2, pad5, pad5 * 2, pad5 * 15);
        }
        gridHelper.setHGap(pad5 * 2);
        gridHelper.setVGap(pad5 * 5);
        gridHelper.setWeights(new float[] {50f, 50f});
        voteAdapter = new SPVoteDialogAdapter(activity, gridHelper);
        voteAdapter.setOnVoteItemChoiceListener(new SPVoteDialogAdapter.OnVoteItemChoiceListener() {
            @Override
            public void onDetailClick(int position, SingleProductDetail sp) {
                openDealDetail(sp);
            }

            @Override
            public void onSelectionChanged(int position, int selectionTotal) {
                trackClick("click-dm-votedetail-spselected");
                if (selectionTotal == 0) {
                    voteButton.setText("投票");
                } else {
                    voteButton.setText(String.format(getResources().getString(R.string.btn_vote_num), selectionTotal));
                }
            }

            @Override
            public void onAwardClick(int position, SingleProductDetail singleProductDetail) {
                // In award-results mode the item opens award detail with its rank; otherwise it
                // opens the product's deal page.
                if (3 == voteStatus) {
                    openAwardDetail(singleProductDetail, position);
                } else {
                    openDealDetail(singleProductDetail);
                }
            }
        });
        // Settings and selection reach the adapter before setData, matching the order used in
        // setSpData and onVoteDataLoaded.
        voteAdapter.setSelectNum(selectNum);
        voteAdapter.setVoteStatus(voteStatus);
        voteAdapter.setSelectedSps(selectedSps);
        voteAdapter.setVoted(voteInfo.isVote);
        voteAdapter.setData(voteInfo.sps);
        adapters.add(voteAdapter);

        delegateAdapter.setAdapters(adapters);
        recyclerView2.setAdapter(delegateAdapter);
        // Run last, so the button matches voteStatus and voteInfo.isVote once the views are bound.
        updateVoteButton();
    }

    private void trackDealClick(String dealId, String rip, String txtImgButton) {
        // Nothing is logged when the deal id is null or empty.
        if (!TextUtils.isEmpty(dealId)) {
            new EventLogger(activity).logDealEvent("deal_click", dealId, "deal_detail", txtImgButton, rip, null, null);
        }
    }

    private void trackClick(String rip) {
        GaTracker.instance.trackPageEvent("dm-sp-click", rip, "spvotedetail");
    }

    private void trackBuyClick(String rip, String types, SingleProductDetail singleProductDetail) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.type = "sp";
        event.channel = "dm";
        // Label joins product id and display title with a dash, for example id 42 becomes "42-"
        // followed by the title.
        event.label = singleProductDetail.id + "-" + singleProductDetail.getDisplayTitle();
        event.storeName = singleProductDetail.storeName;
        // The category path is only filled when the product carries analytics info.
        if (singleProductDetail.getGoogleAnalyticsInfo() != null) {
            event.categoryPath = singleProductDetail.getGoogleAnalyticsInfo().getCategoryPath();
        }
        GaTracker.instance.trackEventWithDimensions("dm-sp-buy", rip, EventLabelBuilder.build(types), event);
    }

    /**
     * Starts from the disabled grey ended state and changes only what differs: status 1 unvoted
     * becomes a red enabled vote button, status 1 or 2 voted shows the voted label, status 2
     * unvoted stays ended, and any other status hides the button and appends the Top suffix to the
     * group name.
     */
    private void updateVoteButton() {
        voteButton.setEnabled(false);
        voteButton.setBackgroundResource(R.drawable.bg_btn_vote_gray_nomal);
        voteButton.setText("已结束");
        voteButton.setTextColor(getResources().getColor(R.color.color_c0c0c0));
        switch (voteStatus){
            case 1:
                if (voteInfo.isVote) {
                    voteButton.setText("已投票");
                }else{
                    voteButton.setEnabled(true);
                    voteButton.setBackgroundResource(R.drawable.bg_btn_vote_red_nomal);
                    voteButton.setText("投票");
                    voteButton.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case 2:
                if (voteInfo.isVote) {
                    voteButton.setText("已投票");
                }
                break;
            default:
                voteButton.setVisibility(View.GONE);
                titleView2.setText(voteInfo.name + "Top榜");
                break;
        }

    }

    private void openAwardDetail(SingleProductDetail singleProductDetail, int position) {
        trackClick("click-dm-awarddetail-spdetail");
        // position + 1 gives a 1-based rank, so the first item is sent as "1".
        DeepLinkRouter.openDealWithRip(activity, singleProductDetail.spId, singleProductDetail.discountId, "awarddetail",
          "awardspflow", String.valueOf(position + 1), "award");
    }

    /**
     * Tracking labels depend on award mode. If the router handles the product URL as a deep link,
     * navigation stops there; otherwise a deal view is logged and the URL, with rip parameters
     * added, opens either in an external shopping app or as a coupon page.
     */
    private void openDealDetail(SingleProductDetail sp) {
        if (3 == voteStatus) {
            trackBuyClick("buy-dm-awarddetail-buybutton", "spawarddetail", sp);
        } else {
            trackBuyClick("click-dm-votedetail-title", "spvotedetail", sp);
        }
        trackDealClick(dealId, sp.id, EventLogger.txtImgButton);
        String deepLink = sp.convertedProductUrl;
        if (DeepLinkRouter.handleDeepLinkSimple(deepLink, activity)) {
            return;
        }
        DealAnalytics.logDealView(activity, sp.id, "deal", sp.titleCn);

        // The page title follows the Chinese-news preference.
        String title = AppPrefs.isChinaNewsEnabled(activity) ? "折扣详情" : "Deal Detail";
        String converted = sp.convertedProductUrl;

        // 增加rip 统计参数
        HashMap<String, String> append = new HashMap<>();
        append.put("rip", "votedetail");
        append.put("rip_value", "sptitle");
        append.put("protocol", "1.1.47");
        append.put("click_page", "votedetail-sptitle");
        // These tracking parameters go only to the coupon or shopping page; the deep-link check
        // above used the plain URL.
        String uploadUrl = UriUtils.appendParams(converted, append);

        // External opening needs both the product's flag and the user not having turned it off;
        // the app-specific URL wins over the tagged URL when it is non-empty.
        if (sp.openInExternal && !AppPrefs.isCloseInExternal(activity)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("coupon", coupon);
            params.put("title", title);
            params.put("buyUrl", uploadUrl);
            String shoppingUrl;
            if (!TextUtils.isEmpty(sp.openInExternalAppUrl)) {
                shoppingUrl = sp.openInExternalAppUrl;
            } else {
                shoppingUrl = uploadUrl;
            }
            DeepLinkRouter.openShoppingUrl(activity, sp.openInExternalAppScheme, shoppingUrl, params);
        } else {
            DeepLinkRouter.openCouponUrl(coupon, title, uploadUrl, activity);
        }
    }

    /**
     * The stored activity is used for the layout manager, tracking, routing and closing, so those
     * paths assume the fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The vote button submits the adapter's current selection; the bottom bar logs a cancel
        // event for the current mode and then finishes the whole host activity, not just this
        // fragment.
        switch (v.getId()) {
            case R.id.btnToVote:
                trackClick("click-dm-votedetail-votebutton");
                submitVote(voteAdapter.getSelectedSpIds());
                break;
            case R.id.llDown:
                if (3 == voteStatus) {
                    trackClick("click-dm-awarddetail-cancel");
                } else {
                    trackClick("click-dm-votedetail-cancel");
                }
                activity.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys fall back to status 1, selectNum and eventId 0, and a null coupon.
        if (getArguments() != null) {
            Bundle args = getArguments();
            dealId = args.getString(ARG_PARAM);
            voteStatus = args.getInt("voteStatus", 1);
            selectNum = args.getInt("selectNum");
            eventId = args.getInt("mEventId");
            coupon = args.getString("coupon", null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSpVoteDialogBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cancelling pending requests stops their callbacks from updating views after the view is
        // destroyed.
        disposables.clear();
        dismissProgressDialog();
        if (binding != null) binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Exceptions from the base class's page setup are printed and swallowed, so view creation
        // still completes.
        try {
            initPageForCode(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

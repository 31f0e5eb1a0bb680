/*
 * Shows a disclosure leaderboard with the top three monthly stars in a header and a list of ranked
 * users below it. On create, two loads start. An RxJava fetch of the month-star page fills the
 * header. A callback-based ranking request reports success by posting message 2 to the handler,
 * which copies the fetched entries into the list the adapter reads. Tapping the header opens a web
 * page whose URL is cached in preferences, fetching the app config first when that URL is missing.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.FeatureFlags;
import login.LoginChecker;

import app.dialog.AlertDialogHelper;

import app.disclosure.DisclosureApi;
import app.disclosure.DisclosureRankingResponse;

import app.disclosure2.DisclosureRepository;

import image.ImageLoader;
import image.ImageUrlUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import monthstar.MonthStarItem;

import model.RankingEntry;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.user.release.UserReleaseActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.user.AppConfigResponse;
import com.renvatec.api.user.UserApi;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

public class DisclosureRankActivity extends BaseListAppCompatAct {

    /**
     * Backing list shared with the adapter, which reads it directly; only updateRankList changes
     * it, and it calls notifyDataSetChanged afterwards.
     */
    private final ArrayList<RankingEntry> items = new ArrayList<>();
    private DisclosureRankAdapter adapter;
    /**
     * Entries from the latest ranking response; onRequestSuccess replaces this reference and
     * updateRankList appends its entries to items.
     */
    private ArrayList<RankingEntry> fetchedItems = new ArrayList<>();
    /**
     * Last ranking response; updateRankList reads its result code and tips, and treats null as a
     * data error.
     */
    private DisclosureRankingResponse response = null;
    Activity activity;
    private RequestOptions imageOptions;
    private View rankTopLayout;
    private View monthStarTipLayout;
    /**
     * Slots 0 to 2 hold the rank 1 to 3 header views, filled in that order in initViews and
     * indexed the same way by showTopThree.
     */
    private final ImageView[] avatarViews = new ImageView[3];
    private final TextView[] nameViews = new TextView[3];

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Month-star subscription, kept so a reload or onDestroy can dispose it.
     */
    private Disposable disposable;

    private void loadRankList() {
        // Disposing a still-running request first means only the latest result reaches
        // showTopThree.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Requests page 1 off the main thread and delivers on the main thread, since the result
        // touches views; errors are only printed and leave the header as it was.
        disposable = DisclosureRepository.getInstance().getMonthStar(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showTopThree(list), Throwable::printStackTrace);
    }

    private void showTopThree(List<MonthStarItem> list) {
        // The header has exactly three slots, so a null list or one with fewer than three entries
        // hides both the tip and the podium rather than half-filling them; a list of two hides
        // both.
        if (list == null || list.size() < 3) {
            monthStarTipLayout.setVisibility(View.GONE);
            rankTopLayout.setVisibility(View.GONE);
            return;
        }

        monthStarTipLayout.setVisibility(View.VISIBLE);
        rankTopLayout.setVisibility(View.VISIBLE);
        int size = list.size();
        for (int i = 0; i < 3 && i < size; i++) {
            MonthStarItem user = list.get(i);
            String avatar = null;
            if (user != null) {
                nameViews[i].setText(user.getUserName());
                avatar = user.getHeadUrl();
                avatar = ImageUrlUtils.buildSizedUrl(avatar, 240, 1);
            } else {
                nameViews[i].setText("");
            }
            // A null entry passes a null URL, so the fallback avatar from imageOptions is shown.
            ImageLoader.displayImage(this, avatarViews[i], avatar, imageOptions);
        }
    }

    /**
     * Click handler for both header views. With no cached URL, the first tap only requests the
     * system config tagged "extra.system.config"; onRequestSuccess stores the month-star URL from
     * it, so a later tap opens the page.
     */
    private void openWapStore(@SuppressWarnings("unused") View v) {
        String url = AppPrefs.getMonthStarUrl(this);
        if (TextUtils.isEmpty(url)) {
            UserApi api = new UserApi(this);
            api.getSystemConfig(this, "extra.system.config");
            return;
        }
        Intent intent = new Intent(this, WapStoreAct.class);
        intent.putExtra("key.url", url);
        startActivity(intent);
    }

    @Override
    protected void initTitleBar() {
        if (topTitleView != null) {
            topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
            topTitleView.setRightImageRes(R.drawable.title_icon_more);
            // The "more" icon is set but hidden at once.
            topTitleView.getRightView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Message 2 comes from onRequestSuccess, and message 10 comes from onActivityResult after
        // the editor returns an id.
        switch (msg.what) {
            case 2:
                updateRankList();
                break;
            case 10:
                // The dialog is shown only while the activity is alive, since the message can be
                // handled after finish.
                if (!isFinishing() && !isDestroyed()) {
                    dialog.hideButtons();
                    dialog.setTitle("提交成功");
                    dialog.setMessage(getString(R.string.tips_disclosure_submit_success));
                    dialog.setCancelText("好的，我知道了");
                    dialog.applyOkStyle();
                    dialog.show();
                }
            default:
                break;
        }
    }

    @Override
    protected void onDelayedAction(int page) {
        // Skips the call while a request is pending per isBusy, and marks busy before issuing a
        // new one so overlapping ranking requests are not sent.
        if (isBusy()) {
            return;
        }
        markBusy();

        DisclosureApi api = new DisclosureApi(this.getApplicationContext());
        // All four filter strings are empty; the outcome arrives in onRequestSuccess or
        // onRequestFailed.
        api.ranking("", "", "", "", this, null);
    }

    @Override
    protected void onNetworkAvailable() {

    }

    @Override
    public void onRequestFailed(Object result, Object tag) {
        // Config-fetch failures from openWapStore are dropped silently; any other failure goes
        // through the base handling and then posts message 7, as handleResultMessage does.
        if (!TextUtils.equals("extra.system.config", (String) tag)) {
            super.onRequestFailed(result, tag);
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    protected void onNetworkUnavailable() {

    }


    @Override
    protected void initViews() {
        // Built from the activity field, which onCreate sets right after super.onCreate; its ok
        // and cancel buttons route to onClick, which dismisses it.
        dialog = new AlertDialogHelper(activity);
        dialog.setCancelListener(this);
        dialog.setOkListener(this);
        dialog.setContinueListener(this);

        TextView tv = findViewById(R.id.img_title);
        tv.setText(AppPrefs.isChinaNewsEnabled(this) ? "爆料排行榜" : "Rank");

        ImageView ib = findViewById(R.id.img_back);
        ib.setOnClickListener(this);

        tv = findViewById(R.id.img_done);
        tv.setOnClickListener(this);
        tv.setText(getString(R.string.mine));

        View view = findViewById(R.id.edit_disclosure_view);
        // The entry to the disclosure editor shows if either feature flag is on.
        boolean showView = FeatureFlags.editEnabled || FeatureFlags.postEnabled;
        view.setVisibility(showView ? View.VISIBLE : View.GONE);
        view.setOnClickListener(this);

        View.OnClickListener openListener = this::openWapStore;
        monthStarTipLayout = findViewById(R.id.month_star_tip_layout);
        monthStarTipLayout.setOnClickListener(openListener);

        rankTopLayout = findViewById(R.id.rank_top_layout);
        rankTopLayout.setOnClickListener(openListener);

        avatarViews[0] = findViewById(R.id.rank_top1_avatar);
        nameViews[0] = findViewById(R.id.rank_top1_user_name);

        avatarViews[1] = findViewById(R.id.rank_top2_avatar);
        nameViews[1] = findViewById(R.id.rank_top2_user_name);

        avatarViews[2] = findViewById(R.id.rank_top3_avatar);
        nameViews[2] = findViewById(R.id.rank_top3_user_name);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The adapter gets the same items list that updateRankList fills, so refreshing needs only
        // a notify call.
        adapter = new DisclosureRankAdapter(this, items);
        adapter.setOnItemClickListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Posts message 7 after the base handling, the same message onRequestFailed sends.
     */
    @Override
    protected void handleResultMessage(Message msg) {
        super.handleResultMessage(msg);
        handler.sendEmptyMessage(7);
    }

    private AlertDialogHelper dialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled login, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOGIN_DISCLOSURE:
                    // This request code is used for the disclosure editor; an "id" extra in its
                    // result is kept in selectedId and announced with a success dialog through
                    // message 10.
                    if (data != null && data.hasExtra("id")) {
                        selectedId = data.getStringExtra("id");
                        handler.sendEmptyMessage(10);
                    }
                    break;
                // Reached after logging in from the "mine" button, so the user continues to the
                // release page.
                case REQUEST_CODE_LOGIN:
                    Intent i = new Intent(this, UserReleaseActivity.class);
                    i.putExtra("current_page", "page_disclosure");
                    startActivity(i);
                    break;
            }
        }
    }

    static final int REQUEST_CODE_LOGIN_DISCLOSURE = 30000;
    static final int REQUEST_CODE_LOGIN = 30001;
    String selectedId = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ok_btn:
            case R.id.cancel_btn:
                dialog.dismiss();
                break;
            // Logged-out users log in for a result, so onActivityResult opens the release page
            // once login succeeds.
            case R.id.img_done:
                if (UserSession.isLoggedIn()) {
                    Intent i = new Intent(this, UserReleaseActivity.class);
                    i.putExtra("current_page", "page_disclosure");
                    startActivity(i);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.edit_disclosure_view:
                // Unlike the "mine" button, a logged-out tap here starts login without a result,
                // so the editor is not opened afterwards.
                if (UserSession.isLoggedIn()) {
                    Intent i = new Intent(activity, EditDisclosureActivity.class);
                    i.putExtra("mActionFrom", "1");
                    startActivityForResult(i, REQUEST_CODE_LOGIN_DISCLOSURE);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Circle-cropped avatar options with the default avatar as placeholder, error and fallback
        // image, used by showTopThree.
        imageOptions = new RequestOptions()
                .placeholder(R.drawable.account_avatar)
                .error(R.drawable.account_avatar)
                .fallback(R.drawable.account_avatar)
                .transform(new CircleCrop());
        // Any exception during setup, including inflation, is printed and swallowed, leaving the
        // activity open.
        try {
            setContentView(R.layout.disclosure_rank_list);
            // With a status bar, the toolbar is grown and top-padded by its height, and the tip
            // header is pushed down by status bar plus title bar height; with 24 and 48 pixels,
            // the margin becomes 72.
            if (SystemBarsKt.hasStatusBar(this)) {
                View toolbar = findViewById(R.id.toolbar);
                toolbar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
                View monthStarTipLayout = findViewById(R.id.month_star_tip_layout);
                if (monthStarTipLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) monthStarTipLayout.getLayoutParams()).topMargin = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                }
                setStatusBarLightMode(true);
            }

            // Both loads start here, and the ranking request is sent only while items is still
            // empty.
            initPage(0);
            loadRankList();
            if (items.isEmpty()) {
                onDelayedAction(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps a pending month-star result from reaching the views of a destroyed
        // activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is tracked only when LoginChecker.check() passes.
        if (LoginChecker.check()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.section = "baoliao";
            GaTracker.INSTANCE.trackScreenWithDimensions("dm-baoliao-chart", event);
        }
    }

    @Override
    public void onRequestSuccess(Object result, Object tag) {
        if (result instanceof DisclosureRankingResponse) {
            response = (DisclosureRankingResponse) result;
            // A response with no data posts message 6 instead of 2, so the list is not touched.
            if (response.getResponseData() != null) {
                fetchedItems.clear();
                // The previous list is cleared before the reference is replaced; items already
                // took its entries through addAll.
                fetchedItems = response.getResponseData().getData();

                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(6);
            }
        } else if (result instanceof AppConfigResponse) {
            AppConfigResponse configResponse = (AppConfigResponse) result;
            // A config without data leaves the cached URL unset, so openWapStore keeps requesting
            // it.
            if (configResponse.getResponseData() == null) {
                return;
            }
            AppPrefs.setMonthStarUrl(this, configResponse.getResponseData().getMonthStar());
        }
    }

    /**
     * Runs on the handler for message 2. A result code of 0 appends the fetched entries, clearing
     * first when page is 1, so page 1 replaces the list and later pages extend it; any other code
     * toasts the server's tips. Each path reports the current count to updateLoadState, passing
     * true only on success.
     */
    public void updateRankList() {
        if (response != null) {
            if (response.getResult().getCode() == 0) {
                if (page == 1) {
                    items.clear();
                }
                items.addAll(fetchedItems);
                adapter.notifyDataSetChanged();
                updateLoadState(items.size(), true);
            } else {
                // display error from server
                ToastUtils.show(response.getResult().getTips());
                updateLoadState(items.size(), false);
            }
        } else {
            //display error to UI
            ToastUtils.show("数据出错");
            updateLoadState(items.size(), false);
        }
    }
}

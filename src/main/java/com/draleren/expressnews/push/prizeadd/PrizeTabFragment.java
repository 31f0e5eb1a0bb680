/*
 * Shows one tab of the user's prize coupons, filtered by the status string passed to newInstance,
 * with paged loading, pull-to-refresh and a multi-select delete mode. Page requests go out through
 * CouponApi tagged "belvonor.coupon". onRequestSuccess copies each page into responseCoupons and
 * sends handler message 1. updateList then merges that page into couponList, which the adapter
 * reads directly, and advances currentPage. In edit mode, item clicks keep the confirm button in
 * step with the selection, and the button opens a dialog that sends a batch delete tagged
 * "belvonor_delete_coupon"; a successful delete reloads, clears the selection, notifies the
 * listener and presses back.
 */
package com.draleren.expressnews.push.prizeadd;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AlertDialogHelper;

import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.api.push.CouponApi;
import com.renvatec.api.push.CouponListResponse;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import coupon.PrizeItem;

import uk.co.com.belvonor.android.R;

import listener.LoadMoreListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

public class PrizeTabFragment extends BaseRecycleViewFragment implements LoadMoreListener {
    private PrizeRecycleAdapter prizeAdapter;

    /**
     * Backs the adapter directly, so changes made here show once notifyDataSetChanged runs;
     * updateList clears it when page 1 arrives.
     */
    private final List<PrizeItem> couponList = new ArrayList<>();
    /**
     * Holds only the latest page from the server, replaced on each list success and then appended
     * to couponList by updateList.
     */
    private final List<PrizeItem> responseCoupons = new ArrayList<>();
    /**
     * Status filter read from the arguments bundle; it is sent with each list request and picks
     * the empty-state text in onReady.
     */
    private String couponStatus;

    /**
     * While true, pull-to-refresh is refused and the confirm button is shown and kept in step with
     * the selection.
     */
    private boolean editMode;
    private View confirmDeleteButton;
    private View rootView;

    /**
     * Set only in newInstance and never stored in the arguments, so a fragment built any other way
     * has none; onRequestSuccess checks it for null.
     */
    private OnCouponDeletedListener deleteListener;

    private void onConfirmDeleteClick(View v) {
        showDeleteConfirm();
    }

    private static void dismissDialog(AlertDialogHelper dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Runs from the dialog's OK button: it closes the dialog, shows the host's loading dialog and
     * starts the batch delete. The cast requires the host activity to be a PrizeActivity.
     */
    private void deleteSelectedCoupons(AlertDialogHelper dialog,
            ArrayList ids, View v) {
        dialog.dismiss();
        PrizeActivity activity = (PrizeActivity)
                getActivity();
        if (activity != null) {
            activity.showLoadingDialog("正在删除优惠券");
        }
        // The tag "belvonor_delete_coupon" is what routes the result in onRequestSuccess and
        // onRequestFailed.
        new CouponApi(getContext())
                .batchDeleteCoupons(ids, this,
                        "belvonor_delete_coupon");
    }

    /**
     * Posted through the handler by onRequestFailed when a delete fails; it hides the host's
     * loading dialog and shows a failure toast.
     */
    private void onDeleteFailed() {
        dismissPrizeProgress();
        ToastUtils.show("删除优惠券失败");
    }

    private void hideLoading() {
        CustomLoadingBar loadingBar = this.loadingBar;
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    private void onItemClick(View view) {
        if (editMode) {
            // 只更新当前 tab 的删除按钮状态
            updateConfirmButton();
        }
    }

    /**
     * The status goes into the arguments bundle so onCreate can read it back, while the listener
     * is assigned straight to the field.
     */
    public static PrizeTabFragment newInstance(String status, OnCouponDeletedListener listener) {
        PrizeTabFragment fragment = new PrizeTabFragment();
        Bundle args = new Bundle();
        args.putString("couponStatus", status);
        fragment.setArguments(args);
        fragment.deleteListener = listener;
        return fragment;
    }

    private void showDeleteConfirm() {
        ArrayList ids = prizeAdapter.getSelectedIds();
        // Returns silently when nothing is selected, so no dialog appears for an empty selection.
        if (ids == null || ids.size() <= 0) return;
        // Cancel only closes the dialog; OK passes the same id list on to deleteSelectedCoupons.
        AlertDialogHelper dialog = new AlertDialogHelper(getContext());
        dialog.hideTitle();
        dialog.applyOkStyle();
        dialog.setCancelListener(
                        v -> dismissDialog(dialog, v))
                .setOkListener(
                        v -> deleteSelectedCoupons(dialog, ids, v))
                .setMessage("是否确认删除选中优惠券？")
                .setOkText("确认")
                .setCancelText("取消")
                .show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments couponStatus stays null, which matches none of the empty-text cases in
        // onReady.
        if (getArguments() != null) {
            couponStatus = getArguments().getString("couponStatus");
        }
    }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_prize_tab, container, false);

            confirmDeleteButton = rootView.findViewById(R.id.conform_delete);
            confirmDeleteButton.setOnClickListener(this::onConfirmDeleteClick);

            this.ptrFrame = rootView.findViewById(R.id.ptr_layout);
            recyclerView = rootView.findViewById(R.id.ptr_recyclerview);
            // 1. PtrFrameLayout 的下拉刷新监听
            this.ptrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Reloads, then ends the pull animation after 800 ms whether or not the data
                    // has arrived; updateList also calls refreshComplete when the data does
                    // arrive.
                    PrizeTabFragment.this.onRefresh();
                    PrizeTabFragment.this.ptrFrame.postDelayed(this::finishRefresh, 800);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Pulling is refused while editing, so a reload cannot replace the list under
                    // a selection.
                    if (editMode) return false;
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }

                private void finishRefresh() {
                    PrizeTabFragment.this.ptrFrame.refreshComplete();
                }
            });

            // 2. Recycler 的滚动监听（空实现）
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            });

            return rootView;
        }

    @Override
    public void onRequestSuccess(Object value, Object parameter) {
        // Cleared first for every tag so that onDelayedAction will accept the next page request.
        isLoading = false;

        if ("belvonor.coupon".equals(parameter)) {
            if (value instanceof CouponListResponse) {
                CouponListResponse response = (CouponListResponse) value;

                // The previous page is dropped even when the response carries no data, and
                // updateList then appends nothing.
                responseCoupons.clear();
                if (response.getResponseData() != null) {
                    responseCoupons.addAll(response.getResponseData()
                            .getCoupons());
                }
                // The merge is passed to the handler as message 1, which onHandleMessage turns
                // into a call to updateList.
                handler.sendEmptyMessage(1);
            }
        } else if ("belvonor_delete_coupon"
                .equals(parameter)) {
            // The loading dialog is closed for every delete reply, before the result is checked.
            dismissPrizeProgress();
            if (value instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) value;
                // On failure the server's tips text is shown instead of the fixed message.
                ToastUtils.show(baseBean.isSuccess() ?
                        "已删除优惠券" : baseBean.getTips());
                // 删除成功后：重新加载、清空选中、通知监听并尝试返回
                if (baseBean.isSuccess()) {
                    onRefresh();
                    prizeAdapter.clearSelection();
                    if (deleteListener != null) {
                        deleteListener.onCouponDeleted();
                    }
                    if (getActivity() != null) {
                        // Leaves the screen after the delete, even though the reload started above
                        // may still be running.
                        getActivity().onBackPressed();
                    }
                }
            } else {
                ToastUtils.show("删除优惠券失败");
            }
        }
    }

    @Override
    public void onRequestFailed(Object value, Object parameter) {
        isLoading = false;
        if ("belvonor_delete_coupon"
                .equals(parameter)) {
            // A failed delete is posted as a task; a failed list load is sent as message -1 that
            // carries the raw failure value.
            handler.post(this::onDeleteFailed);
        } else if ("belvonor.coupon".equals(parameter)) {
            Message message = Message.obtain();
            message.what = -1;
            message.obj = value;
            handler.sendMessage(message);
        }
    }

    @Override
        protected void initViews() {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            prizeAdapter = new PrizeRecycleAdapter(
                    getActivity(),
                    couponList,
                    couponStatus);

            prizeAdapter.setOnItemClickListener(
                    this::onItemClick);

            // 初始化一次确认按钮状态
            updateConfirmButton();

            recyclerView.setAdapter(prizeAdapter);
            prizeAdapter.setLoadMoreListener(this);
        }

    @Override
    protected void handleResultMessage(Message msg) {
        // Handles the -1 code set in onRequestFailed by passing the loading bar the current item
        // count and false, for example 0 when nothing has loaded yet.
        if (msg.what == -1) {
            int count = couponList != null ? couponList.size() : 0;
            showLoadingBar(count, false);
        }
    }

    @Override
            protected void onHandleMessage(Message msg) {
                if (msg.what == 1) {
                    updateList();
                }
            }

    @Override
            protected void onDelayedAction(int messageId) {
                // Ignores the call while a request is out; both request callbacks clear the flag,
                // so one page is asked for at a time.
                if (isLoading) return;
                isLoading = true;

                CouponApi couponApi = new CouponApi(getActivity());
                // Asks for page currentPage with a page size of "10", the same size updateList
                // uses to decide whether more pages exist.
                couponApi.getCouponList(String.valueOf(currentPage),
                        "10", couponStatus, this,
                        "belvonor.coupon");
            }

    @Override
    public void onLoadMore() {
        // The adapter's load-more callback goes straight to the request path and does not pass
        // through runWhenReady.
        onDelayedAction(0);
    }


    @Override
    protected void runWhenReady(int messageId) {
        // Only the first page goes through the base handling; later pages just hide the loading
        // bar, posted through the handler.
        if (currentPage == 1) {
            super.runWhenReady(messageId);
        } else {
            handler.post(this::hideLoading);
        }
    }

    @Override
            public void onActivityCreated(Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);
                // Any exception from the first page setup is printed and swallowed so the fragment
                // stays open.
                try {
                    initPageForCode(0);
                } catch (Exception e) {
                    e.printStackTrace(); // 避免奔溃
                }
            }

    @Override
    protected void onReady() {
        // Looks up the bar in rootView, so onCreateView must already have run; if the layout has
        // no bar, loadingBar becomes null and nothing below is set.
        CustomLoadingBar bar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar = bar;
        if (bar != null) {
            bar.setEmptyImageViewResource(R.drawable.icon_no_data_coupon);

            // Any status other than these three keeps the bar's default empty text.
            if (TextUtils.equals(couponStatus, "NotExpired")) {
                bar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_coupon_t1));
            } else if (TextUtils.equals(couponStatus, "Expired")) {
                bar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_coupon_t2));
            } else if (TextUtils.equals(couponStatus, "Deleted")) {
                bar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_coupon_t3));
            }

            bar.setEmptyButtonVisibility(View.GONE);

            bar.setRetryButtonListener(
                    this::retryLoad);

            bar.showLoadingLayout();
        }
    }

    // 重新加载
    private void retryLoad() {
        // Shows the loading layout at once and reloads 1500 ms later; loadingBar must be non-null
        // here, which holds when onReady found it.
        this.loadingBar.showLoadingLayout();
        this.loadingBar.postDelayed(
                this::refreshData, 1500);
    }

    private void refreshData() {
        onRefresh();
    }

    private void updateList() {
        // Page 1 replaces the list and later pages append, so currentPage must still hold the
        // number of the page just loaded.
        if (this.currentPage == 1) {
            couponList.clear();
        }
        couponList.addAll(responseCoupons);
        // The adapter is normally built in initViews; this branch builds one if a result arrives
        // before that.
        if (prizeAdapter == null) {
            prizeAdapter = new PrizeRecycleAdapter(getActivity(), this.couponList, this.couponStatus);
            recyclerView.setAdapter(prizeAdapter);
            prizeAdapter.setLoadMoreListener(this);
        } else {
            prizeAdapter.notifyDataSetChanged();
        }

        // Advanced after the merge, so the next request asks for the following page.
        this.currentPage++;

        // A short page ends paging: 7 coupons hides the footer, while exactly 10 keeps it and
        // allows another load.
        if (responseCoupons.size() < 10) {
            prizeAdapter.setShowFooter(false);
        } else {
            prizeAdapter.setShowFooter(true);
        }

        // In edit mode an empty list leaves nothing to select, so the screen is left.
        if (couponList.isEmpty() && editMode) {
            getActivity().onBackPressed();
        }

        showLoadingBar(couponList.size(), true);

        ptrFrame.refreshComplete();
    }

    private void updateConfirmButton() {
        if (!editMode) {
            return;
        }
        // Enabled only while the adapter reports at least one selected coupon.
        confirmDeleteButton.setEnabled(prizeAdapter.hasSelection());
    }

    private void dismissPrizeProgress() {
        PrizeActivity activity =   (PrizeActivity) getActivity();
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
    }

    public boolean hasData() {
        return couponList != null && couponList.size() > 0;
    }

    public void setEditMode(boolean enable) {
        // Setting the same value again changes nothing.
        if (enable == this.editMode) return;
        this.editMode = enable;

        if (prizeAdapter != null) {
            prizeAdapter.setEditMode(enable);
            prizeAdapter.notifyDataSetChanged();
        }

        // confirmDeleteButton is assigned in onCreateView, so this must only be called after the
        // view exists.
        confirmDeleteButton.setVisibility(enable ? View.VISIBLE : View.GONE);
        updateConfirmButton();
    }

    public interface OnCouponDeletedListener {
        void onCouponDeleted();
    }
}

/*
 * Connects the rule list screen's layout to typed view fields. mapBindings walks the root into a
 * 21-slot array, the constructor passes the slots to the parent in its parameter order, and the
 * hot-rule section is wrapped in its own binding class. With no variables or expressions,
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear one dirty flag
 * under the instance lock.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

public class ActivityRuleListBindingImpl extends ActivityRuleListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No include tags are mapped, so the hot-rule section is bound by hand in the constructor.
        sIncludes = null;
        // Slots 2 to 20 come from these ids. Slot 0 is the root, and slot 1 is found by the
        // layout's binding tag rather than by id; it is passed to the parent as the third
        // argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_rule_hot, 2);
        sViewsWithIds.put(R.id.ll_main, 3);
        sViewsWithIds.put(R.id.titleBarLayout, 4);
        sViewsWithIds.put(R.id.refresh_recycler, 5);
        sViewsWithIds.put(R.id.smart_refresh_layout, 6);
        sViewsWithIds.put(R.id.smart_header, 7);
        sViewsWithIds.put(R.id.scroll_view, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
        sViewsWithIds.put(R.id.rl_rule_add, 10);
        sViewsWithIds.put(R.id.txt_add_info, 11);
        sViewsWithIds.put(R.id.btn_add_rule, 12);
        sViewsWithIds.put(R.id.smart_footer, 13);
        sViewsWithIds.put(R.id.custom_loading_bar, 14);
        sViewsWithIds.put(R.id.ll_add_rule_bottom, 15);
        sViewsWithIds.put(R.id.txt_add_rule, 16);
        sViewsWithIds.put(R.id.notify_login_layout, 17);
        sViewsWithIds.put(R.id.notify_text, 18);
        sViewsWithIds.put(R.id.notify_login_text, 19);
        sViewsWithIds.put(R.id.rl_prompt_layout, 20);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public ActivityRuleListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 must equal the highest slot index, 20, plus one, or mapBindings would have no room
        // for rl_prompt_layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityRuleListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed, and each cast throws ClassCastException if the layout's
        // view in a slot has another type. Slot 2 is wrapped with LayoutRuleHotBinding.bind only
        // when present; if ll_rule_hot is absent from the layout, the parent gets null.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[3]
            , (bindings[2] != null) ? LayoutRuleHotBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (com.mb.library.ui.widget.SlideRecyclerView) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.mb.library.ui.widget.DmSlideNestedScrollView) bindings[8]
            , (com.mb.library.ui.widget.updownwidget.JClassicsFooter) bindings[13]
            , (com.mb.library.ui.widget.updownwidget.JClassicsHeader) bindings[7]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
            , (com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[16]
            );
        // Clears this view's tag; the root's tag is cleared below and then replaced by setRootTag,
        // which ties this binding to root.
        this.customLoadingBar.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

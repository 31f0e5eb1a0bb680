/*
 * Builds the local evaluation binding from an inflated view tree. mapBindings fills thirteen
 * slots: slot 0 holds the root LinearLayout and slots 1 to 12 hold the views listed in
 * sViewsWithIds. The private constructor then casts these into the superclass fields and wraps the
 * three filter slots in their own bindings. The layout has no variables, so the dirty flag only
 * records whether the first, empty binding pass is still pending.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draleren.expressnews.widget.CenterTabViewLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

public class ActivityEvaluationLocalLayoutBindingImpl extends ActivityEvaluationLocalLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indexes start at 1 because slot 0 is kept for the root. That is why mapBindings is asked
        // for 13 slots: twelve ids plus the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ctvlCategoryLayout, 1);
        sViewsWithIds.put(R.id.ctvlCityLayout, 2);
        sViewsWithIds.put(R.id.ctvlSortLayout, 3);
        sViewsWithIds.put(R.id.ctvlStoreLayout, 4);
        sViewsWithIds.put(R.id.flFilterLayout, 5);
        sViewsWithIds.put(R.id.llFilterCategoryViewBinding, 6);
        sViewsWithIds.put(R.id.llFilterCityViewBinding, 7);
        sViewsWithIds.put(R.id.llFilterStoreViewBinding, 8);
        sViewsWithIds.put(R.id.refreshLayout, 9);
        sViewsWithIds.put(R.id.rlFilterSortLayout, 10);
        sViewsWithIds.put(R.id.rvArticle, 11);
        sViewsWithIds.put(R.id.rvSort, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityEvaluationLocalLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityEvaluationLocalLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CenterTabViewLayout) bindings[1]
            , (CenterTabViewLayout) bindings[2]
            , (CenterTabViewLayout) bindings[3]
            , (CenterTabViewLayout) bindings[4]
            , (FrameLayout) bindings[5]
            , (bindings[6] != null) ? ViewEvaluationLocalCategoryFilterLayoutBinding.bind((View) bindings[6]) : null
            , (bindings[7] != null) ? ViewEvaluationLocalCityFilterLayoutBinding.bind((View) bindings[7]) : null
            , (bindings[8] != null) ? ViewEvaluationLocalStoreFilterLayoutBinding.bind((View) bindings[8]) : null
            , (SmartRefreshLayout) bindings[9]
            , (RelativeLayout) bindings[10]
            , (RecyclerView) bindings[11]
            , (RecyclerView) bindings[12]
            );
        // Assigned only after super because Java allows no instance field writes before the
        // superclass constructor returns.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and queues the first rebind, so hasPendingBindings reports
        // true until executeBindings runs.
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
        // No layout variables exist, so every id is rejected with false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions, so this pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

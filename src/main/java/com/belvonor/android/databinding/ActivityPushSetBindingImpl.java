/*
 * Binds the push settings screen layout to typed view fields. The constructor has mapBindings walk
 * the root view into a 15-slot array, hands the slots to the parent constructor as typed views,
 * and wires one included add-item layout as a child binding. The layout has no variables or
 * expressions, so the dirty-flag methods only track whether a rebind is pending. They also pass
 * invalidation, the lifecycle owner and binding execution on to the included binding. Each access
 * to mDirtyFlags is guarded by the instance lock.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

public class ActivityPushSetBindingImpl extends ActivityPushSetBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fifteen slots: index 0 is the root, 1 is the view that hosts the include, 2 receives the
        // included binding, and 3 to 14 hold the id-mapped views listed below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        // The view in slot 1 hosts one include, and its add-item layout binding is stored in slot
        // 2 of the array.
        sIncludes.setIncludes(1, 
            new String[] {"view_push_excluded_category_add_item_layout"},
            new int[] {2},
            new int[] { R.layout.view_push_excluded_category_add_item_layout});
        // Each entry maps a view id to its slot so mapBindings can place views found by id; for
        // example, R.id.push_main_switch lands in bindings[4].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBarLayout, 3);
        sViewsWithIds.put(R.id.push_main_switch, 4);
        sViewsWithIds.put(R.id.ivPushMainSwitch, 5);
        sViewsWithIds.put(R.id.tv_push_main_switch_prompt, 6);
        sViewsWithIds.put(R.id.push_hot_switch, 7);
        sViewsWithIds.put(R.id.ivPushHotSwitch, 8);
        sViewsWithIds.put(R.id.categoryLayout, 9);
        sViewsWithIds.put(R.id.push_personalized_switch, 10);
        sViewsWithIds.put(R.id.ivPushPersonalizedSwitch, 11);
        sViewsWithIds.put(R.id.push_guide_switch, 12);
        sViewsWithIds.put(R.id.ivPushGuideSwitch, 13);
        sViewsWithIds.put(R.id.txt_rule_manager, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Nullable
    private final com.belvonor.android.databinding.ViewPushExcludedCategoryAddItemLayoutBinding excludedCategoryAddItemBinding;

    public ActivityPushSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings has to run before the private constructor, so it is called in the delegating
        // call's argument; 15 must match the slot count above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityPushSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not in index order, and each cast
        // throws ClassCastException if the layout's view in that slot has another type. The 0 says
        // this binding observes no local fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (com.google.android.flexbox.FlexboxLayout) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.Switch) bindings[12]
            , (android.widget.Switch) bindings[7]
            , (android.widget.Switch) bindings[4]
            , (android.widget.Switch) bindings[10]
            , (com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            );
        // Clears the tag on this view and, below, on the root layout; setRootTag then ties this
        // binding to root so it can be found again from the view.
        this.categoryLayout.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.excludedCategoryAddItemBinding = (com.belvonor.android.databinding.ViewPushExcludedCategoryAddItemLayoutBinding) bindings[2];
        // Links the included binding to this one as its container; it must follow the field
        // assignment above.
        setContainedBinding(this.excludedCategoryAddItemBinding);
        setRootTag(root);
        // Marks everything pending so the first pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        excludedCategoryAddItemBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (excludedCategoryAddItemBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        excludedCategoryAddItemBinding.setLifecycleOwner(lifecycleOwner);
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
        executeBindingsOn(excludedCategoryAddItemBinding);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Wraps a list item that shows a subject title and two RecyclerViews, one for categories and one
 * for products. bind fetches the three views under the root LinearLayout in a fixed order and
 * throws with the resource name of the first one absent. inflate builds the item and calls bind.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.home_deal_list_item_sp_subject_layout}.
 */
public final class HomeDealListItemSpSubjectLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Holds the view only; this class sets no adapter on either list.
     */
    @NonNull
    public final RecyclerView subjectCategorys;

    @NonNull
    public final RecyclerView subjectProducts;

    @NonNull
    public final TextView txtSpSubjectName;

    private HomeDealListItemSpSubjectLayoutBinding(@NonNull LinearLayout rootLayout,
            @NonNull RecyclerView subjectCategorys, @NonNull RecyclerView subjectProducts,
            @NonNull TextView txtSpSubjectName) {
        this.rootLayout = rootLayout;
        this.subjectCategorys = subjectCategorys;
        this.subjectProducts = subjectProducts;
        this.txtSpSubjectName = txtSpSubjectName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static HomeDealListItemSpSubjectLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is assigned before each lookup so that, on break, it names the missing view; with
            // both lists missing, subject_categorys is reported.
            id = R.id.subject_categorys;
            RecyclerView subjectCategorys = ViewBindings.findChildViewById(rootView, id);
            if (subjectCategorys == null) {
                break missingId;
            }

            id = R.id.subject_products;
            RecyclerView subjectProducts = ViewBindings.findChildViewById(rootView, id);
            if (subjectProducts == null) {
                break missingId;
            }

            id = R.id.txt_sp_subject_name;
            TextView txtSpSubjectName = ViewBindings.findChildViewById(rootView, id);
            if (txtSpSubjectName == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; otherwise ClassCastException is
            // thrown instead of the missing-id error.
            return new HomeDealListItemSpSubjectLayoutBinding((LinearLayout) rootView,
                    subjectCategorys, subjectProducts, txtSpSubjectName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static HomeDealListItemSpSubjectLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false returns the item view itself, which bind needs as its root; the parent,
        // when given, only supplies layout parameters at this point.
        View root = inflater.inflate(R.layout.home_deal_list_item_sp_subject_layout, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, where a null parent makes addView throw
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
}

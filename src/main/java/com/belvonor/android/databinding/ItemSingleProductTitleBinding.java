/*
 * Gives typed access to a title row with filter and sort controls from item_single_product_title.
 * inflate inflates without attaching, adds the view to the parent on request, and passes the root
 * to bind. bind looks up six child views in a fixed order and builds the binding only when all of
 * them are found; the first one that is missing stops the search and is reported by its resource
 * name. The root LinearLayout is stored twice, once as rootView and once as rlFilterSort.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.com.belvonor.android.R;

public final class ItemSingleProductTitleBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the root for both parameters, so it
   * is never a separate child view.
   */
  @NonNull
  public final android.widget.LinearLayout rlFilterSort;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.LinearLayout spCategoryFilter;

  @NonNull
  public final android.widget.ImageView imgFilterCategory;

  @NonNull
  public final android.widget.TextView tvFilterCategory;

  @NonNull
  public final android.widget.LinearLayout spCategorySort;

  @NonNull
  public final android.widget.TextView tvSortCategory;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the arguments is null.
   */
  private ItemSingleProductTitleBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout rlFilterSort, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.LinearLayout spCategoryFilter, @NonNull android.widget.ImageView imgFilterCategory, @NonNull android.widget.TextView tvFilterCategory, @NonNull android.widget.LinearLayout spCategorySort, @NonNull android.widget.TextView tvSortCategory) {
    this.rootView = rootView;
    this.rlFilterSort = rlFilterSort;
    this.tvTitle = tvTitle;
    this.spCategoryFilter = spCategoryFilter;
    this.imgFilterCategory = imgFilterCategory;
    this.tvFilterCategory = tvFilterCategory;
    this.spCategorySort = spCategorySort;
    this.tvSortCategory = tvSortCategory;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached.
   */
  @NonNull
  public static ItemSingleProductTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleProductTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is applied through the addView below rather than by inflate itself.
    View root = inflater.inflate(R.layout.item_single_product_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleProductTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found. For example, if tv_title exists but sp_category_filter does not, id is left equal
    // to R.id.sp_category_filter.
    missingId: {
      id = R.id.tv_title;
      // ViewBindings.findChildViewById searches the root's descendants and not the root itself,
      // which is why the root id is never looked up.
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.sp_category_filter;
      android.widget.LinearLayout spCategoryFilter = ViewBindings.findChildViewById(rootView, id);
      if (spCategoryFilter == null) {
        break missingId;
      }

      id = R.id.img_filter_category;
      android.widget.ImageView imgFilterCategory = ViewBindings.findChildViewById(rootView, id);
      if (imgFilterCategory == null) {
        break missingId;
      }

      id = R.id.tv_filter_category;
      android.widget.TextView tvFilterCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterCategory == null) {
        break missingId;
      }

      id = R.id.sp_category_sort;
      android.widget.LinearLayout spCategorySort = ViewBindings.findChildViewById(rootView, id);
      if (spCategorySort == null) {
        break missingId;
      }

      id = R.id.tv_sort_category;
      android.widget.TextView tvSortCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvSortCategory == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root is cast to LinearLayout and passed
      // both as rootView and as rlFilterSort.
      return new ItemSingleProductTitleBinding((android.widget.LinearLayout) rootView, (android.widget.LinearLayout) rootView, tvTitle, spCategoryFilter, imgFilterCategory, tvFilterCategory, spCategorySort, tvSortCategory);
    }
    // Reached only through a break, so id names the first view in lookup order that is missing,
    // and its resource name builds the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

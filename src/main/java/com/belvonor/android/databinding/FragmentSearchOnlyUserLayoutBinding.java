/*
 * Exposes the six id-bearing views of fragment_search_only_user_layout as final fields: a mask
 * view, two radio buttons, a radio group, a user list and a pager. A subclass locates the views
 * and passes them into the protected constructor. The static inflate and bind methods always use
 * DataBindingUtil's default component.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.com.belvonor.android.R;

public abstract class FragmentSearchOnlyUserLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View mMaskView;

  @NonNull
  public final android.widget.RadioButton officialRadio;

  @NonNull
  public final android.widget.RadioGroup radioGroup;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvUser;

  @NonNull
  public final android.widget.RadioButton talentRadio;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  /**
   * The views arrive already cast to their widget types, and this class only stores them without
   * ever looking them up itself.
   */
  protected FragmentSearchOnlyUserLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View mMaskView, android.widget.RadioButton officialRadio, android.widget.RadioGroup radioGroup, androidx.recyclerview.widget.RecyclerView rvUser, android.widget.RadioButton talentRadio, androidx.viewpager.widget.ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mMaskView = mMaskView;
    this.officialRadio = officialRadio;
    this.radioGroup = radioGroup;
    this.rvUser = rvUser;
    this.talentRadio = talentRadio;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentSearchOnlyUserLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentSearchOnlyUserLayoutBinding>inflateInternal(inflater, R.layout.fragment_search_only_user_layout, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchOnlyUserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root element's layout params are not
    // resolved against any container.
    return ViewDataBinding.<FragmentSearchOnlyUserLayoutBinding>inflateInternal(inflater, R.layout.fragment_search_only_user_layout, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSearchOnlyUserLayoutBinding bind(@NonNull View view) {
    // The view passed in should be this layout's root, and the cast expects the runtime to return
    // a binding of this type.
    return (FragmentSearchOnlyUserLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_search_only_user_layout);
  }
}

/*
 * Exposes the body, headline, media and native ad container views of the item_moon_show_explore_ad
 * layout as fields of a data binding. Callers obtain instances through the static inflate and bind
 * methods, both of which use the default binding component and that layout resource; the concrete
 * subclass supplies the views to the protected constructor.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import uk.co.com.belvonor.android.R;

/**
 * Binding for item_moon_show_explore_ad: a native ad cell among the posts of a feed.
 */
public abstract class ItemPribeNexExploreAdBinding extends ViewDataBinding {
  @NonNull
  public final TextView bodyView;

  @NonNull
  public final TextView headlineView;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final NativeAdView nativeAdView;

  protected ItemPribeNexExploreAdBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView bodyView, TextView headlineView, MediaView mediaView, NativeAdView nativeAdView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bodyView = bodyView;
    this.headlineView = headlineView;
    this.mediaView = mediaView;
    this.nativeAdView = nativeAdView;
  }

  @NonNull
  public static ItemPribeNexExploreAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates item_moon_show_explore_ad through the data binding machinery, attaching to root
    // only when attachToRoot is true.
    return ViewDataBinding.<ItemPribeNexExploreAdBinding>inflateInternal(inflater, R.layout.item_moon_show_explore_ad, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static ItemPribeNexExploreAdBinding bind(@NonNull View view) {
    // Binds a view already inflated from the same layout; the cast assumes the resolved binding is
    // of this type.
    return (ItemPribeNexExploreAdBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_moon_show_explore_ad);
  }
}

/*
 * Data-binding base for the CDN edge server screen's layout. It holds final references to the
 * title bar, the back and share buttons, the title, and text views named for hosts and IP
 * addresses, set once by the constructor. Its static inflate and bind methods create the concrete
 * binding for the layout, or attach one to an inflated view, through ViewDataBinding. The
 * overloads without a component argument pass the default component from DataBindingUtil, while
 * the deprecated ones take it explicitly.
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

public abstract class ActivityCdnEdgeServerBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnBack;

  @NonNull
  public final android.widget.TextView btnShare;

  @NonNull
  public final android.widget.RelativeLayout titleBar;

  @NonNull
  public final android.widget.TextView tvAnalyticsIp;

  @NonNull
  public final android.widget.TextView tvApi2Host;

  @NonNull
  public final android.widget.TextView tvApi2Ip;

  @NonNull
  public final android.widget.TextView tvImgcacheIp;

  @NonNull
  public final android.widget.TextView tvPublicIp;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvWsapiHost;

  @NonNull
  public final android.widget.TextView tvWsapiIp;

  /**
   * Each view arrives already found in the inflated tree and is stored in a final field, so the
   * binding never swaps views.
   */
  protected ActivityCdnEdgeServerBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView btnBack
      , android.widget.TextView btnShare
      , android.widget.RelativeLayout titleBar
      , android.widget.TextView tvAnalyticsIp
      , android.widget.TextView tvApi2Host
      , android.widget.TextView tvApi2Ip
      , android.widget.TextView tvImgcacheIp
      , android.widget.TextView tvPublicIp
      , android.widget.TextView tvTitle
      , android.widget.TextView tvWsapiHost
      , android.widget.TextView tvWsapiIp) {
    // Passes the binding component, the root view and the count of observed local fields on to
    // ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnShare = btnShare;
    this.titleBar = titleBar;
    this.tvAnalyticsIp = tvAnalyticsIp;
    this.tvApi2Host = tvApi2Host;
    this.tvApi2Ip = tvApi2Ip;
    this.tvImgcacheIp = tvImgcacheIp;
    this.tvPublicIp = tvPublicIp;
    this.tvTitle = tvTitle;
    this.tvWsapiHost = tvWsapiHost;
    this.tvWsapiIp = tvWsapiIp;
  }

  @NonNull
  public static ActivityCdnEdgeServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Three-argument form: supplies the default component and forwards to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCdnEdgeServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic inflateInternal returns the right type, so no cast is needed here, unlike in
    // bind.
    return ViewDataBinding.<ActivityCdnEdgeServerBinding>inflateInternal(inflater, R.layout.activity_cdn_edge_server, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCdnEdgeServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Unlike the brand store binding, this goes through the component overload, which inflates
    // with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCdnEdgeServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the layout root's own layout params are not applied.
    return ViewDataBinding.<ActivityCdnEdgeServerBinding>inflateInternal(inflater, R.layout.activity_cdn_edge_server, null, false, component);
  }

  public static ActivityCdnEdgeServerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCdnEdgeServerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the binding for this layout; the result is cast to
    // this type.
    return (ActivityCdnEdgeServerBinding)bind(component, view, R.layout.activity_cdn_edge_server);
  }
}

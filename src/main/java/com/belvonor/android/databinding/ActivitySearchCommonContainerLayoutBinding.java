/*
 * Abstract holder for the search container screen. The constructor initialises ViewDataBinding
 * with the binding component, root and local field count, then stores a divider view, the content
 * frame and the included search title's binding, each set once in public final fields.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ActivitySearchCommonContainerLayoutBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.view.View dividerLine;

  @NonNull
  public final android.widget.FrameLayout flContainer;

  @NonNull
  public final com.belvonor.android.databinding.LayoutSearchTitleBinding searchTitle;

  protected ActivitySearchCommonContainerLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, android.view.View dividerLine, android.widget.FrameLayout flContainer,
      com.belvonor.android.databinding.LayoutSearchTitleBinding searchTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerLine = dividerLine;
    this.flContainer = flContainer;
    this.searchTitle = searchTitle;
  }
}

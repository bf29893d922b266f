package com.renrerex.captain.custom.pulltorefresh.internal;

import android.view.View;

/**
 * Simple Interface used to make it easy to bind the Method Accessor methods.
 */
public interface EmptyViewMethodAccessor {

  /**
   * Sets the given View as the empty View
   * @param emptyView - View to set as the empty View
   */
  public void setEmptyView(View emptyView);

  /**
   * Sets the given View as the empty View internally
   * @param newEmptyView - View to set as the empty View
   */
  public void setEmptyViewInternal(View newEmptyView);

}

/*
 * Binds the activity's two list views. bind looks each one up by id in the source and stores it in
 * the matching field, and unbind clears both fields. The activity's list code needs bind to have
 * run first.
 */
package com.renrerex.batman.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renrerex.batman.R;

public class MainRangeActivity$$ViewBinder<T extends com.renrerex.batman.activity.MainRangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_list, "field 'parentListView'");
    target.parentListView = finder.castView(view, R.id.parent_list, "field 'parentListView'");
    view = finder.findRequiredView(source, R.id.child_list, "field 'childListView'");
    target.childListView = finder.castView(view, R.id.child_list, "field 'childListView'");
  }

  @Override
  public void unbind(T target) {
    target.parentListView = null;
    target.childListView = null;
  }
}

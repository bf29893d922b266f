/*
 * ButterKnife binder for SystemInfoActivity: bind finds the system_info view in the source and
 * stores it, cast to the field's type, in systemInfo; unbind sets that field back to null.
 */
package com.renrerex.batman.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrerex.batman.R;

public class SystemInfoActivity$$ViewBinder<T extends com.renrerex.batman.activity.SystemInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.system_info, "field 'systemInfo'");
    target.systemInfo = finder.castView(view, R.id.system_info, "field 'systemInfo'");
  }

  @Override public void unbind(T target) {
    target.systemInfo = null;
  }
}

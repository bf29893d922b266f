/*
 * Links DevelopActivity's switchBtn and testSeverTv fields to the views with ids switch_btn and
 * test_sever_tv. bind finds each required view in the source and casts it into the target's field,
 * and unbind sets both fields back to null.
 */
package com.renrerex.batman.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrerex.batman.R;

public class DevelopActivity$$ViewBinder<T extends DevelopActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_btn, "field 'switchBtn'");
    target.switchBtn = finder.castView(view, R.id.switch_btn, "field 'switchBtn'");
    view = finder.findRequiredView(source, R.id.test_sever_tv, "field 'testSeverTv'");
    target.testSeverTv = finder.castView(view, R.id.test_sever_tv, "field 'testSeverTv'");
  }

  @Override public void unbind(T target) {
    target.switchBtn = null;
    target.testSeverTv = null;
  }
}

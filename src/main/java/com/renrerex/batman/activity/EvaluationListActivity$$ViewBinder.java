/*
 * Binds the evaluation list screen's three views into the activity's fields by resource id, and
 * clears them again on unbind so the activity stops holding the views.
 */
package com.renrerex.batman.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.renrerex.batman.R;

public class EvaluationListActivity$$ViewBinder<T extends EvaluationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent from the source, so all three ids must exist in
    // the inflated layout; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.lv_evaluation, "field 'lvEvaluation'");
    target.lvEvaluation = finder.castView(view, R.id.lv_evaluation, "field 'lvEvaluation'");
    view = finder.findRequiredView(source, R.id.iv_no_data, "field 'ivNoData'");
    target.ivNoData = finder.castView(view, R.id.iv_no_data, "field 'ivNoData'");
    view = finder.findRequiredView(source, R.id.no_data_layout, "field 'noDataLayout'");
    target.noDataLayout = finder.castView(view, R.id.no_data_layout, "field 'noDataLayout'");
  }

  @Override
  public void unbind(T target) {
    // After unbind every view field is null, so the activity must not touch these views until it
    // is bound again.
    target.lvEvaluation = null;
    target.ivNoData = null;
    target.noDataLayout = null;
  }
}

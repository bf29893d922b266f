/*
 * Connects ShopFeatureActivity's annotated fields to the views in its layout. bind looks up
 * thirteen IDs in the given source, casts each view into its field, and routes the two tappable
 * text views to the activity's onClick. unbind drops every one of those references. bind must run
 * after the layout holding these IDs is attached, because each lookup is required.
 */
package com.renrerex.batman.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerex.batman.R;

public class ShopFeatureActivity$$ViewBinder<T extends com.renrerex.batman.activity.ShopFeatureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each view, so a click listener can be set on it right after its field
    // is assigned.
    View view;
    // findRequiredView throws when the ID is missing from source, and the quoted text names the
    // field in that error; castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.et_service, "field 'etService'");
    target.etService = finder.castView(view, R.id.et_service, "field 'etService'");
    view = finder.findRequiredView(source, R.id.tv_service_txt_length, "field 'tvServiceTxtLength'");
    target.tvServiceTxtLength = finder.castView(view, R.id.tv_service_txt_length, "field 'tvServiceTxtLength'");
    view = finder.findRequiredView(source, R.id.et_feature, "field 'etFeature'");
    target.etFeature = finder.castView(view, R.id.et_feature, "field 'etFeature'");
    view = finder.findRequiredView(source, R.id.tv_feature_txt_length, "field 'tvFeatureTxtLength'");
    target.tvFeatureTxtLength = finder.castView(view, R.id.tv_feature_txt_length, "field 'tvFeatureTxtLength'");
    view = finder.findRequiredView(source, R.id.et_env, "field 'etEnv'");
    target.etEnv = finder.castView(view, R.id.et_env, "field 'etEnv'");
    view = finder.findRequiredView(source, R.id.tv_env_txt_length, "field 'tvEnvTxtLength'");
    target.tvEnvTxtLength = finder.castView(view, R.id.tv_env_txt_length, "field 'tvEnvTxtLength'");
    view = finder.findRequiredView(source, R.id.et_around, "field 'etAround'");
    target.etAround = finder.castView(view, R.id.et_around, "field 'etAround'");
    view = finder.findRequiredView(source, R.id.tv_around_txt_length, "field 'tvAroundTxtLength'");
    target.tvAroundTxtLength = finder.castView(view, R.id.tv_around_txt_length, "field 'tvAroundTxtLength'");
    // The description names both the field and onClick, since a missing tv_scan_url would break
    // both.
    view = finder.findRequiredView(source, R.id.tv_scan_url, "field 'tvScanUrl' and method 'onClick'");
    target.tvScanUrl = finder.castView(view, R.id.tv_scan_url, "field 'tvScanUrl'");
    // The debouncing wrapper keeps a rapid double tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_seller, "field 'etSeller'");
    target.etSeller = finder.castView(view, R.id.et_seller, "field 'etSeller'");
    view = finder.findRequiredView(source, R.id.et_star, "field 'etStar'");
    target.etStar = finder.castView(view, R.id.et_star, "field 'etStar'");
    view = finder.findRequiredView(source, R.id.tv_star_txt_length, "field 'tvStarTxtLength'");
    target.tvStarTxtLength = finder.castView(view, R.id.tv_star_txt_length, "field 'tvStarTxtLength'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    // This uses the same routing as the scan link; onClick tells the two views apart by their ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling all thirteen fields stops the activity from holding views of a layout that is no
    // longer bound.
    target.etService = null;
    target.tvServiceTxtLength = null;
    target.etFeature = null;
    target.tvFeatureTxtLength = null;
    target.etEnv = null;
    target.tvEnvTxtLength = null;
    target.etAround = null;
    target.tvAroundTxtLength = null;
    target.tvScanUrl = null;
    target.etSeller = null;
    target.etStar = null;
    target.tvStarTxtLength = null;
    target.tvSave = null;
  }
}

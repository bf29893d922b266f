/*
 * Binds the single-product recommendation page's views to the matching fields of
 * SingleRecommendActivity by resource id. Each field is found with findRequiredView, which throws
 * when the view is absent; the description string names the field in that error. The title image
 * also gets a debounced click listener that forwards to the activity's viewClick. unbind later
 * sets all twelve bound fields back to null, so the activity no longer holds these views.
 */
package com.renrerex.batman.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerex.batman.R;

/**
 * 单品推荐页面的视图绑定
 */
public class SingleRecommendActivity$$ViewBinder<T extends SingleRecommendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title image lookup serves two bindings: it fills ivTitleImg, and the same view gets the
    // click handler below.
    view = finder.findRequiredView(source, R.id.iv_title_img, "field 'ivTitleImg' and method 'viewClick'");
    target.ivTitleImg = finder.castView(view, R.id.iv_title_img, "field 'ivTitleImg'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so one tap opens a
    // single permission request and picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_title_name, "field 'etTitleName'");
    target.etTitleName = finder.castView(view, R.id.et_title_name, "field 'etTitleName'");
    view = finder.findRequiredView(source, R.id.et_material, "field 'etMaterial'");
    target.etMaterial = finder.castView(view, R.id.et_material, "field 'etMaterial'");
    view = finder.findRequiredView(source, R.id.et_match_advice, "field 'etMatchAdvice'");
    target.etMatchAdvice = finder.castView(view, R.id.et_match_advice, "field 'etMatchAdvice'");
    view = finder.findRequiredView(source, R.id.et_design, "field 'etDesign'");
    target.etDesign = finder.castView(view, R.id.et_design, "field 'etDesign'");
    view = finder.findRequiredView(source, R.id.et_size, "field 'etSize'");
    target.etSize = finder.castView(view, R.id.et_size, "field 'etSize'");
    view = finder.findRequiredView(source, R.id.et_benifit_price, "field 'etBenifitPrice'");
    target.etBenifitPrice = finder.castView(view, R.id.et_benifit_price, "field 'etBenifitPrice'");
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.et_feature, "field 'etFeature'");
    target.etFeature = finder.castView(view, R.id.et_feature, "field 'etFeature'");
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'tvScan'");
    target.tvScan = finder.castView(view, R.id.tv_scan, "field 'tvScan'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.list_layout, "field 'listLayout'");
    target.listLayout = finder.castView(view, R.id.list_layout, "field 'listLayout'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is cleared here, one per id, so after unbind the views can be
    // collected with their layout.
    target.ivTitleImg = null;
    target.etTitleName = null;
    target.etMaterial = null;
    target.etMatchAdvice = null;
    target.etDesign = null;
    target.etSize = null;
    target.etBenifitPrice = null;
    target.etPrice = null;
    target.etFeature = null;
    target.tvScan = null;
    target.tvSave = null;
    target.listLayout = null;
  }
}

/*
 * Connects InfoSetActivity's annotated view fields and its click handler to the inflated layout.
 * bind looks up each required view by id, casts it, and stores it in the target's field. For the
 * five clickable views, it also installs a listener that forwards to btnClick. unbind clears the
 * same eight fields so the views are no longer referenced. The quoted descriptions are used only
 * in the error ButterKnife raises when a required view is absent.
 */
package com.renrerex.batman.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerex.batman.R;

public class InfoSetActivity$$ViewBinder<T extends InfoSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so a layout without one of these ids fails here,
   * before any field is assigned. The fields must be non-private for these direct writes to
   * compile.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tags_layout, "field 'tagsLayout' and method 'btnClick'");
    target.tagsLayout = finder.castView(view, R.id.tags_layout, "field 'tagsLayout'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handled. This keeps rapid taps from starting the same screen twice through
    // btnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_location_addr, "field 'tvLocationAddr'");
    target.tvLocationAddr = finder.castView(view, R.id.tv_location_addr, "field 'tvLocationAddr'");
    view = finder.findRequiredView(source, R.id.city_layout, "field 'cityLayout' and method 'btnClick'");
    target.cityLayout = finder.castView(view, R.id.city_layout, "field 'cityLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_range_layout, "field 'mainRangeLayout' and method 'btnClick'");
    target.mainRangeLayout = finder.castView(view, R.id.main_range_layout, "field 'mainRangeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_main_range, "field 'tvMainRange'");
    target.tvMainRange = finder.castView(view, R.id.tv_main_range, "field 'tvMainRange'");
    view = finder.findRequiredView(source, R.id.et_text_tags, "field 'etTextTags' and method 'btnClick'");
    target.etTextTags = finder.castView(view, R.id.et_text_tags, "field 'etTextTags'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_tags, "field 'textTags' and method 'btnClick'");
    target.textTags = finder.castView(view, R.id.text_tags, "field 'textTags'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_selling_point, "field 'etSellingPoint'");
    target.etSellingPoint = finder.castView(view, R.id.et_selling_point, "field 'etSellingPoint'");
  }

  /**
   * Nulls every field that bind set, including the three that have no click listener.
   */
  @Override public void unbind(T target) {
    target.tagsLayout = null;
    target.tvLocationAddr = null;
    target.cityLayout = null;
    target.mainRangeLayout = null;
    target.tvMainRange = null;
    target.etTextTags = null;
    target.textTags = null;
    target.etSellingPoint = null;
  }
}

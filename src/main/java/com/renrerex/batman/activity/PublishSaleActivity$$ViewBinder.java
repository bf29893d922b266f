/*
 * Connects PublishSaleActivity's view fields to the widgets of its inflated layout and releases
 * them again. bind looks up each required id in source through the finder, casts it to the field's
 * widget type and stores it on target. For the cover image and the three date and time views it
 * also installs a debouncing listener that forwards to target.click. unbind nulls the same
 * eighteen fields, so it is meant to follow a bind on the same target.
 */
package com.renrerex.batman.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerex.batman.R;

/**
 * T may be PublishSaleActivity or a subclass, since bind only writes fields and calls the click
 * method declared on PublishSaleActivity.
 */
public class PublishSaleActivity$$ViewBinder<T extends PublishSaleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id below
    // must exist in the layout reachable from source. The description mentions 'click' because
    // this view also receives a listener.
    view = finder.findRequiredView(source, R.id.iv_title_img, "field 'ivTitleImg' and method 'click'");
    // castView returns the same view and fails, again using the description, if it is not an
    // ImageView.
    target.ivTitleImg = (ImageView) finder.castView(view, R.id.iv_title_img, "field 'ivTitleImg'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled; doClick then hands the view to click, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views from here get no listener in this binder; the activity gives tvScan and tvSave its own
    // onClick after binding.
    view = finder.findRequiredView(source, R.id.et_title_name, "field 'etTitleName'");
    target.etTitleName = (EditText) finder.castView(view, R.id.et_title_name, "field 'etTitleName'");
    view = finder.findRequiredView(source, R.id.et_addr, "field 'etAddr'");
    target.etAddr = (EditText) finder.castView(view, R.id.et_addr, "field 'etAddr'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.etDesc = (EditText) finder.castView(view, R.id.et_desc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.et_feature, "field 'etFeature'");
    target.etFeature = (EditText) finder.castView(view, R.id.et_feature, "field 'etFeature'");
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'tvScan'");
    target.tvScan = (TextView) finder.castView(view, R.id.tv_scan, "field 'tvScan'");
    view = finder.findRequiredView(source, R.id.et_sales_abstract, "field 'etSalesAbstract'");
    target.etSalesAbstract = (EditText) finder.castView(view, R.id.et_sales_abstract, "field 'etSalesAbstract'");
    // The three date and time views share target.click, which chooses the date or time picker by
    // view id.
    view = finder.findRequiredView(source, R.id.tv_sales_date, "field 'tvSalesDate' and method 'click'");
    target.tvSalesDate = (TextView) finder.castView(view, R.id.tv_sales_date, "field 'tvSalesDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sales_start_time, "field 'tvSalesStartTime' and method 'click'");
    target.tvSalesStartTime = (TextView) finder.castView(view, R.id.tv_sales_start_time, "field 'tvSalesStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sales_end_time, "field 'tvSalesEndTime' and method 'click'");
    target.tvSalesEndTime = (TextView) finder.castView(view, R.id.tv_sales_end_time, "field 'tvSalesEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_sales_cost, "field 'etSalesCost'");
    target.etSalesCost = (EditText) finder.castView(view, R.id.et_sales_cost, "field 'etSalesCost'");
    view = finder.findRequiredView(source, R.id.et_sales_place, "field 'etSalesPlace'");
    target.etSalesPlace = (EditText) finder.castView(view, R.id.et_sales_place, "field 'etSalesPlace'");
    view = finder.findRequiredView(source, R.id.et_sale_price_low, "field 'etSalePriceLow'");
    target.etSalePriceLow = (EditText) finder.castView(view, R.id.et_sale_price_low, "field 'etSalePriceLow'");
    view = finder.findRequiredView(source, R.id.et_sale_price_high, "field 'etSalePriceHigh'");
    target.etSalePriceHigh = (EditText) finder.castView(view, R.id.et_sale_price_high, "field 'etSalePriceHigh'");
    view = finder.findRequiredView(source, R.id.et_discount, "field 'etDiscount'");
    target.etDiscount = (EditText) finder.castView(view, R.id.et_discount, "field 'etDiscount'");
    // listLayout is the container the activity fills with its picture selector once binding is
    // done.
    view = finder.findRequiredView(source, R.id.list_layout, "field 'listLayout'");
    target.listLayout = (RelativeLayout) finder.castView(view, R.id.list_layout, "field 'listLayout'");
    view = finder.findRequiredView(source, R.id.sales_layout, "field 'salesLayout'");
    target.salesLayout = (LinearLayout) finder.castView(view, R.id.sales_layout, "field 'salesLayout'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = (TextView) finder.castView(view, R.id.tv_save, "field 'tvSave'");
  }

  @Override
  public void unbind(T target) {
    // Only the references are cleared; the listeners set in bind stay attached to the views.
    target.ivTitleImg = null;
    target.etTitleName = null;
    target.etAddr = null;
    target.etDesc = null;
    target.etFeature = null;
    target.tvScan = null;
    target.etSalesAbstract = null;
    target.tvSalesDate = null;
    target.tvSalesStartTime = null;
    target.tvSalesEndTime = null;
    target.etSalesCost = null;
    target.etSalesPlace = null;
    target.etSalePriceLow = null;
    target.etSalePriceHigh = null;
    target.etDiscount = null;
    target.listLayout = null;
    target.salesLayout = null;
    target.tvSave = null;
  }
}

/*
 * Ties an UploadShopActivity to its inflated layout. bind looks up each view by resource id and
 * stores it in the matching activity field. For the four clickable views, bind also installs a
 * listener that forwards to the activity's single onClick, and unbind nulls the same eight fields.
 * bind must run after the layout with these ids is in place, because every lookup is a required
 * one.
 */
package com.renrerex.batman.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerex.batman.R;

public class UploadShopActivity$$ViewBinder<T extends UploadShopActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field and method, so ButterKnife can
   * say which binding failed when a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_img, "field 'ivTitleImg' and method 'onClick'");
    target.ivTitleImg = finder.castView(view, R.id.iv_title_img, "field 'ivTitleImg'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_title_name, "field 'etTitleName'");
    target.etTitleName = finder.castView(view, R.id.et_title_name, "field 'etTitleName'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.etDesc = finder.castView(view, R.id.et_desc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'tvScan' and method 'onClick'");
    target.tvScan = finder.castView(view, R.id.tv_scan, "field 'tvScan'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_scan_url, "field 'tvScanUrl' and method 'onClick'");
    target.tvScanUrl = finder.castView(view, R.id.tv_scan_url, "field 'tvScanUrl'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_list_layout, "field 'shopListLayout'");
    target.shopListLayout = finder.castView(view, R.id.shop_list_layout, "field 'shopListLayout'");
    view = finder.findRequiredView(source, R.id.product_list_layout, "field 'productListLayout'");
    target.productListLayout = finder.castView(view, R.id.product_list_layout, "field 'productListLayout'");
  }

  /**
   * Only the activity's view references are released here. The click listeners set in bind stay on
   * the views.
   */
  @Override public void unbind(T target) {
    target.ivTitleImg = null;
    target.etTitleName = null;
    target.etDesc = null;
    target.tvScan = null;
    target.tvScanUrl = null;
    target.tvSave = null;
    target.shopListLayout = null;
    target.productListLayout = null;
  }
}

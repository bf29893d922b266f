/*
 * Wires the publish-campaign form's views into the activity's fields and clears them again. bind
 * looks up each required view by id in source through finder, casts it to the field's type and
 * stores it on target. Six of those views (cover image, event date, start time, end time, deadline
 * date and deadline time) also get a debounced listener that forwards the tap to target.click.
 * unbind nulls every field that bind set, so the activity stops holding its views. bind needs a
 * layout that contains every listed id, because each lookup is required.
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
 * Generic over the activity type so the same binder also serves subclasses of
 * PublishCampaignActivity.
 */
public class PublishCampaignActivity$$ViewBinder<T extends com.renrerex.batman.activity.PublishCampaignActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how views are looked up in source. For an activity target, source is the
   * activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source. The text names the field and the
    // method for that error message.
    view = finder.findRequiredView(source, R.id.iv_title_img, "field 'ivTitleImg' and method 'click'");
    // castView casts to the declared field type and reports a type mismatch using the field
    // description.
    target.ivTitleImg = finder.castView(view, R.id.iv_title_img, "field 'ivTitleImg'");
    // The debouncing listener suppresses rapid repeat taps, so one quick double tap opens one
    // picker, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views bound without a listener are only stored. Their input is read later by the activity
    // when it validates and saves.
    view = finder.findRequiredView(source, R.id.et_title_name, "field 'etTitleName'");
    target.etTitleName = finder.castView(view, R.id.et_title_name, "field 'etTitleName'");
    view = finder.findRequiredView(source, R.id.et_abstract, "field 'etAbstract'");
    target.etAbstract = finder.castView(view, R.id.et_abstract, "field 'etAbstract'");
    view = finder.findRequiredView(source, R.id.tv_campaign_date, "field 'tvCampaignDate' and method 'click'");
    target.tvCampaignDate = finder.castView(view, R.id.tv_campaign_date, "field 'tvCampaignDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'click'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'click'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_cost, "field 'etCost'");
    target.etCost = finder.castView(view, R.id.et_cost, "field 'etCost'");
    view = finder.findRequiredView(source, R.id.et_place, "field 'etPlace'");
    target.etPlace = finder.castView(view, R.id.et_place, "field 'etPlace'");
    view = finder.findRequiredView(source, R.id.tv_deadline_date, "field 'tvDeadlineDate' and method 'click'");
    target.tvDeadlineDate = finder.castView(view, R.id.tv_deadline_date, "field 'tvDeadlineDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_deadline_time, "field 'tvDeadlineTime' and method 'click'");
    target.tvDeadlineTime = finder.castView(view, R.id.tv_deadline_time, "field 'tvDeadlineTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_addr, "field 'etAddr'");
    target.etAddr = finder.castView(view, R.id.et_addr, "field 'etAddr'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.etDesc = finder.castView(view, R.id.et_desc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.et_feature, "field 'etFeature'");
    target.etFeature = finder.castView(view, R.id.et_feature, "field 'etFeature'");
    // tvScan and tvSave get no listener here. The activity's init sets itself as their
    // OnClickListener.
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'tvScan'");
    target.tvScan = finder.castView(view, R.id.tv_scan, "field 'tvScan'");
    view = finder.findRequiredView(source, R.id.campaign_layout, "field 'campaignLayout'");
    target.campaignLayout = finder.castView(view, R.id.campaign_layout, "field 'campaignLayout'");
    view = finder.findRequiredView(source, R.id.list_layout, "field 'listLayout'");
    target.listLayout = finder.castView(view, R.id.list_layout, "field 'listLayout'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
  }

  /**
   * Clears the same 17 fields that bind set. The views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.ivTitleImg = null;
    target.etTitleName = null;
    target.etAbstract = null;
    target.tvCampaignDate = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.etCost = null;
    target.etPlace = null;
    target.tvDeadlineDate = null;
    target.tvDeadlineTime = null;
    target.etAddr = null;
    target.etDesc = null;
    target.etFeature = null;
    target.tvScan = null;
    target.campaignLayout = null;
    target.listLayout = null;
    target.tvSave = null;
  }
}

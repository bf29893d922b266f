/*
 * Binds the discount-publishing layout to its activity: each view is looked up by id through the
 * Finder, cast, and stored in the matching field of the target. The cover image and the two date
 * labels also get a debounced click listener that forwards to target.click. bind must run only
 * after the layout has been added to the source, because findRequiredView fails when an id is
 * missing. unbind only sets the fields back to null; it does not detach the listeners.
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

public class PublishDiscountActivity$$ViewBinder<T extends PublishDiscountActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Runs once for each bind call, in the order shown. The description string passed with each id
	 * only feeds the error that is raised when that view is missing or has the wrong type.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description names both the field and the click method, so a missing view is reported
		// against both bindings.
		view=(View) finder.findRequiredView(source, R.id.iv_title_img, "field 'ivTitleImg' and method 'click'");
		target.ivTitleImg = finder.castView(view, R.id.iv_title_img, "field 'ivTitleImg'");
		// DebouncingOnClickListener ignores further taps until the main thread has handled its
		// next message, so a fast double tap reaches click only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
		// Views with no click handler are found and cast in a single call, because no listener
		// needs the intermediate view.
		target.etTitleName = finder.castView((View) finder.findRequiredView(source, R.id.et_title_name, "field 'etTitleName'"), R.id.et_title_name, "field 'etTitleName'");
		target.etDesc = finder.castView((View) finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'"), R.id.et_desc, "field 'etDesc'");
		target.etFeature = finder.castView((View) finder.findRequiredView(source, R.id.et_feature, "field 'etFeature'"), R.id.et_feature, "field 'etFeature'");
		target.tvScan = finder.castView((View) finder.findRequiredView(source, R.id.tv_scan, "field 'tvScan'"), R.id.tv_scan, "field 'tvScan'");
		target.etDiscountAbstract = finder.castView((View) finder.findRequiredView(source, R.id.et_discount_abstract, "field 'etDiscountAbstract'"), R.id.et_discount_abstract, "field 'etDiscountAbstract'");

		// The same view variable is reused for each clickable view: it is cast into the field
		// first and then given its own listener.
		view = (View) finder.findRequiredView(source, R.id.tv_discount_start_date, "field 'tvDiscountStartDate' and method 'click'");
		target.tvDiscountStartDate = finder.castView(view, R.id.tv_discount_start_date, "field 'tvDiscountStartDate'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_discount_end_date, "field 'tvDiscountEndDate' and method 'click'");
		target.tvDiscountEndDate = finder.castView(view, R.id.tv_discount_end_date, "field 'tvDiscountEndDate'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
		target.etPriceScaleL = finder.castView((View) finder.findRequiredView(source, R.id.et_price_scale_l, "field 'etPriceScaleL'"), R.id.et_price_scale_l, "field 'etPriceScaleL'");
		target.etPriceScaleH = finder.castView((View) finder.findRequiredView(source, R.id.et_price_scale_h, "field 'etPriceScaleH'"), R.id.et_price_scale_h, "field 'etPriceScaleH'");
		target.etDiscountCost = finder.castView((View) finder.findRequiredView(source, R.id.et_discount_cost, "field 'etDiscountCost'"), R.id.et_discount_cost, "field 'etDiscountCost'");
		target.discountLayout = finder.castView((View) finder.findRequiredView(source, R.id.discount_layout, "field 'discountLayout'"), R.id.discount_layout, "field 'discountLayout'");
		target.listLayout = finder.castView((View) finder.findRequiredView(source, R.id.list_layout, "field 'listLayout'"), R.id.list_layout, "field 'listLayout'");
		target.tvSave = finder.castView((View) finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'"), R.id.tv_save, "field 'tvSave'");
	}

	/**
	 * Clears exactly the fields that bind set, so the activity no longer holds the views after
	 * teardown.
	 */
	@Override
	public void unbind(T target) {
		target.ivTitleImg = null;
		target.etTitleName = null;
		target.etDesc = null;
		target.etFeature = null;
		target.tvScan = null;
		target.etDiscountAbstract = null;
		target.tvDiscountStartDate = null;
		target.tvDiscountEndDate = null;
		target.etPriceScaleL = null;
		target.etPriceScaleH = null;
		target.etDiscountCost = null;
		target.discountLayout = null;
		target.listLayout = null;
		target.tvSave = null;
	}
}

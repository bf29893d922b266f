/*
 * ButterKnife binder for ShopTagsActivity: bind finds the tag_layout view in the source and stores
 * it, cast to the field's type, in tagLayout; unbind sets that field back to null.
 */
package com.renrerex.batman.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.renrerex.batman.R;

public class ShopTagsActivity$$ViewBinder<T extends com.renrerex.batman.activity.ShopTagsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_layout, "field 'tagLayout'");
    target.tagLayout = finder.castView(view, R.id.tag_layout, "field 'tagLayout'");
  }

  @Override public void unbind(T target) {
    target.tagLayout = null;
  }
}

/*
 * Copies seven views out of a layout source into the matching fields of a MainActivity, and later
 * clears them. bind looks up each id with findRequiredView, passing a field description for its
 * error message, then castView converts the view to the field's declared type. unbind sets the
 * same seven fields back to null, so bind has to run before the activity touches any of them.
 */
package com.renrerex.batman.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerex.batman.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder decides how source is searched. Every lookup here is required, so a layout without
   * one of these ids fails during bind instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_task_notification, "field 'topRightImageView'");
    target.topRightImageView = finder.castView(view, R.id.iv_task_notification, "field 'topRightImageView'");
    view = finder.findRequiredView(source, R.id.head_img, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_img, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'tvStoreName'");
    target.tvStoreName = finder.castView(view, R.id.tv_store_name, "field 'tvStoreName'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_username, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'");
    target.tvReadCount = finder.castView(view, R.id.tv_read_count, "field 'tvReadCount'");
    view = finder.findRequiredView(source, R.id.tv_like_count, "field 'tvLikeCount'");
    target.tvLikeCount = finder.castView(view, R.id.tv_like_count, "field 'tvLikeCount'");
    view = finder.findRequiredView(source, R.id.rl_head_info, "field 'headInfoLayout'");
    target.headInfoLayout = finder.castView(view, R.id.rl_head_info, "field 'headInfoLayout'");
  }

  @Override public void unbind(T target) {
    target.topRightImageView = null;
    target.headImage = null;
    target.tvStoreName = null;
    target.tvUserName = null;
    target.tvReadCount = null;
    target.tvLikeCount = null;
    target.headInfoLayout = null;
  }
}

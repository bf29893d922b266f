/*
 * Connects ShareResultActivity's layout views to its fields and routes clicks to its onClick. bind
 * first sets closeImg and wires its click, then the three text views, which get no listeners. It
 * then wires the six share buttons, each forwarding to target.onClick. unbind clears the same ten
 * fields. Each view is looked up with findRequiredView, whose description string names the field
 * and method for the error raised when the id is missing from the layout.
 */
package com.renrerex.batman.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerex.batman.R;

public class ShareResultActivity$$ViewBinder<T extends ShareResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view must have been bound in the activity's layout before target's fields can be read; a
   * missing id stops bind with an error naming that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close_img, "field 'closeImg' and method 'onClick'");
    target.closeImg = finder.castView(view, R.id.close_img, "field 'closeImg'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been processed, so rapid taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Title, subtitle and content are display-only, so no click listener is attached.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.sub_title, "field 'subTitle'");
    view = finder.findRequiredView(source, R.id.share_content, "field 'shareContent'");
    target.shareContent = finder.castView(view, R.id.share_content, "field 'shareContent'");
    view = finder.findRequiredView(source, R.id.share_wx, "field 'shareWx' and method 'onClick'");
    target.shareWx = finder.castView(view, R.id.share_wx, "field 'shareWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_wx_circle, "field 'shareWxCircle' and method 'onClick'");
    target.shareWxCircle = finder.castView(view, R.id.share_wx_circle, "field 'shareWxCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_sina_wb, "field 'shareSinaWb' and method 'onClick'");
    target.shareSinaWb = finder.castView(view, R.id.share_sina_wb, "field 'shareSinaWb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq, "field 'shareQq' and method 'onClick'");
    target.shareQq = finder.castView(view, R.id.share_qq, "field 'shareQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qzone, "field 'shareQzone' and method 'onClick'");
    target.shareQzone = finder.castView(view, R.id.share_qzone, "field 'shareQzone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_tx_wb, "field 'shareTxWb' and method 'onClick'");
    target.shareTxWb = finder.castView(view, R.id.share_tx_wb, "field 'shareTxWb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the ten view fields so the activity holds no view references; the click listeners set
   * in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.closeImg = null;
    target.title = null;
    target.subTitle = null;
    target.shareContent = null;
    target.shareWx = null;
    target.shareWxCircle = null;
    target.shareSinaWb = null;
    target.shareQq = null;
    target.shareQzone = null;
    target.shareTxWb = null;
  }
}

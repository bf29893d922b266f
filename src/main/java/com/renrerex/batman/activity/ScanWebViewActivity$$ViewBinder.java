/*
 * Connects the activity's view fields to views found by id through the ButterKnife Finder, and
 * sends clicks on the share and cancel views to the activity's onClick. bind finds each required
 * view and casts it into its field. unbind sets the same five fields back to null so the activity
 * no longer holds the views.
 */
package com.renrerex.batman.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerex.batman.R;

public class ScanWebViewActivity$$ViewBinder<T extends ScanWebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field and method in the description if
        // source has no view with this id, so the layout must contain all five ids.
        view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
        target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
        // The debouncing listener ignores further taps that come in quick succession, so a rapid
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
        target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
        view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
        target.webview = finder.castView(view, R.id.webview, "field 'webview'");
        view = finder.findRequiredView(source, R.id.myProgressBar, "field 'bar'");
        target.bar = finder.castView(view, R.id.myProgressBar, "field 'bar'");
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared; the click listeners stay set on the views themselves.
        target.tvShare = null;
        target.tvCancel = null;
        target.bottomLayout = null;
        target.webview = null;
        target.bar = null;
    }
}

/*
 * ButterKnife view binder for ConsumerServiceActivity: bind looks up each of the seventeen
 * annotated view ids in source and assigns the view, cast to the field's type, to the matching
 * field on the target; unbind sets the same seventeen fields back to null. The fields are
 * package-private, so this class in the same package can write them directly.
 */
package com.renrerex.batman.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrerex.batman.R;

public class ConsumerServiceActivity$$ViewBinder<T extends ConsumerServiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind(this) in the activity, so every id must exist in the already
   * attached layout. findRequiredView fails when an id is missing, and the quoted field name is
   * the text of that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local reused for each lookup before it is cast.
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone_version, "field 'tvPhoneVersion'");
    target.tvPhoneVersion = finder.castView(view, R.id.tv_phone_version, "field 'tvPhoneVersion'");
    view = finder.findRequiredView(source, R.id.tv_os_version, "field 'tvOsVersion'");
    target.tvOsVersion = finder.castView(view, R.id.tv_os_version, "field 'tvOsVersion'");
    view = finder.findRequiredView(source, R.id.tv_software_version, "field 'tvSoftWareVersion'");
    target.tvSoftWareVersion = finder.castView(view, R.id.tv_software_version, "field 'tvSoftWareVersion'");
    view = finder.findRequiredView(source, R.id.tv_contact_number, "field 'tvContactNumber'");
    target.tvContactNumber = finder.castView(view, R.id.tv_contact_number, "field 'tvContactNumber'");
    view = finder.findRequiredView(source, R.id.tv_work_time, "field 'tvWorkTime'");
    target.tvWorkTime = finder.castView(view, R.id.tv_work_time, "field 'tvWorkTime'");
    view = finder.findRequiredView(source, R.id.tv_title_phone, "field 'tvTitlePhone'");
    target.tvTitlePhone = finder.castView(view, R.id.tv_title_phone, "field 'tvTitlePhone'");
    view = finder.findRequiredView(source, R.id.tv_title_service, "field 'tvTitleService'");
    target.tvTitleService = finder.castView(view, R.id.tv_title_service, "field 'tvTitleService'");
    view = finder.findRequiredView(source, R.id.tv_title_feedback, "field 'tvTitleFeedback'");
    target.tvTitleFeedback = finder.castView(view, R.id.tv_title_feedback, "field 'tvTitleFeedback'");
    view = finder.findRequiredView(source, R.id.tv_feedback_text1, "field 'tvFeedbackText1'");
    target.tvFeedbackText1 = finder.castView(view, R.id.tv_feedback_text1, "field 'tvFeedbackText1'");
    view = finder.findRequiredView(source, R.id.tv_feedback_text2, "field 'tvFeedbackText2'");
    target.tvFeedbackText2 = finder.castView(view, R.id.tv_feedback_text2, "field 'tvFeedbackText2'");
    view = finder.findRequiredView(source, R.id.title_phone_version, "field 'titlePhoneVersion'");
    target.titlePhoneVersion = finder.castView(view, R.id.title_phone_version, "field 'titlePhoneVersion'");
    view = finder.findRequiredView(source, R.id.title_os_version, "field 'titleOsVersion'");
    target.titleOsVersion = finder.castView(view, R.id.title_os_version, "field 'titleOsVersion'");
    view = finder.findRequiredView(source, R.id.title_software_version, "field 'titleSoftwareVersion'");
    target.titleSoftwareVersion = finder.castView(view, R.id.title_software_version, "field 'titleSoftwareVersion'");
    view = finder.findRequiredView(source, R.id.title_contact_number, "field 'titleContactNumber'");
    target.titleContactNumber = finder.castView(view, R.id.title_contact_number, "field 'titleContactNumber'");
    view = finder.findRequiredView(source, R.id.title_work_time, "field 'titleWorkTime'");
    target.titleWorkTime = finder.castView(view, R.id.title_work_time, "field 'titleWorkTime'");
    // castView takes its return type from the assigned field, so these two lookups yield Button
    // rather than TextView.
    view = finder.findRequiredView(source, R.id.bt_call, "field 'btCall'");
    target.btCall = finder.castView(view, R.id.bt_call, "field 'btCall'");
    view = finder.findRequiredView(source, R.id.bt_feedback, "field 'btFeedback'");
    target.btFeedback = finder.castView(view, R.id.bt_feedback, "field 'btFeedback'");
  }

  /**
   * Clears every field that bind set, so the target no longer references the views once unbinding
   * runs.
   */
  @Override public void unbind(T target) {
    target.tvPhoneVersion = null;
    target.tvOsVersion = null;
    target.tvSoftWareVersion = null;
    target.tvContactNumber = null;
    target.tvWorkTime = null;
    target.tvTitlePhone = null;
    target.tvTitleService = null;
    target.tvTitleFeedback = null;
    target.tvFeedbackText1 = null;
    target.tvFeedbackText2 = null;
    target.titlePhoneVersion = null;
    target.titleOsVersion = null;
    target.titleSoftwareVersion = null;
    target.titleContactNumber = null;
    target.titleWorkTime = null;
    target.btCall = null;
    target.btFeedback = null;
  }
}

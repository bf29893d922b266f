/*
 * Wires PersonalProfileActivity's etSelfIntro field to the EditText with id et_self_intro in bind
 * and clears it in unbind; findRequiredView makes the bind fail if the layout lacks that view.
 */
package com.renrerex.batman.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.renrerex.batman.R;

public class PersonalProfileActivity$$ViewBinder<T extends PersonalProfileActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_self_intro, "field 'etSelfIntro'");
    target.etSelfIntro = finder.castView(view, R.id.et_self_intro, "field 'etSelfIntro'");
  }

  @Override public void unbind(T target) {
    target.etSelfIntro = null;
  }
}

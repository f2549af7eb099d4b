/*
 * Binds ForeignLanguageActivity's list view and fragment container from the layout, and clears
 * them again on unbind.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lanrerio.tiansheng.R;

public class ForeignLanguageActivity$$ViewBinder<T extends ForeignLanguageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is absent, rather than leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
  }

  @Override public void unbind(T target) {
    // Setting the fields to null drops the activity's references to the views after unbinding.
    target.lv = null;
    target.fragmentContainer = null;
  }
}

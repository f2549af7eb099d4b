/*
 * Connects a ForeignFragment's list field and refresh-layout field to views found by resource id,
 * and detaches them again. bind finds each required view through the Finder and casts it to the
 * field's type. unbind resets both fields to null.
 */
package com.lanrerio.tiansheng.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lanrerio.tiansheng.R;

public class ForeignFragment$$ViewBinder<T extends ForeignFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'materialRefreshLayout'");
    target.materialRefreshLayout = finder.castView(view, R.id.refresh, "field 'materialRefreshLayout'");
  }

  /**
   * Called when the view is torn down, so the fragment keeps no reference to destroyed views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.materialRefreshLayout = null;
  }
}

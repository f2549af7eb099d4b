package com.lanrerio.tiansheng.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.lanrerio.tiansheng.R;

public class ForeignFragment$$ViewBinder<T extends com.lanrerio.tiansheng.ui.fragment.ForeignFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'materialRefreshLayout'");
    target.materialRefreshLayout = finder.castView(view, R.id.refresh, "field 'materialRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.materialRefreshLayout = null;
  }
}

/*
 * Wires the seven TextView fields of an OrderDetailActivity to views looked up by resource id, and
 * clears them again on unbind. bind finds each view in the source through the finder, which
 * reports the quoted field description if the view is missing, then casts it and stores it on the
 * target. unbind nulls the same seven fields, so the target no longer holds references to the
 * views.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrerio.tiansheng.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: a required lookup by id, then a cast to the field's type, both
   * passing the same description for error messages.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_orderTitle, "field 'tvOrderTitle'");
    target.tvOrderTitle = finder.castView(view, R.id.tv_orderTitle, "field 'tvOrderTitle'");
    view = finder.findRequiredView(source, R.id.tv_orderCode, "field 'tvOrderCode'");
    target.tvOrderCode = finder.castView(view, R.id.tv_orderCode, "field 'tvOrderCode'");
    view = finder.findRequiredView(source, R.id.tv_orderPrice, "field 'tvOrderPrice'");
    target.tvOrderPrice = finder.castView(view, R.id.tv_orderPrice, "field 'tvOrderPrice'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_comname, "field 'tvComname'");
    target.tvComname = finder.castView(view, R.id.tv_comname, "field 'tvComname'");
    view = finder.findRequiredView(source, R.id.tv_linkman, "field 'tvLinkman'");
    target.tvLinkman = finder.castView(view, R.id.tv_linkman, "field 'tvLinkman'");
    view = finder.findRequiredView(source, R.id.tv_linkmanPhone, "field 'tvLinkmanPhone'");
    target.tvLinkmanPhone = finder.castView(view, R.id.tv_linkmanPhone, "field 'tvLinkmanPhone'");
  }

  /**
   * Mirrors bind field for field, so any code reading these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.tvOrderTitle = null;
    target.tvOrderCode = null;
    target.tvOrderPrice = null;
    target.tvType = null;
    target.tvComname = null;
    target.tvLinkman = null;
    target.tvLinkmanPhone = null;
  }
}

/*
 * ButterKnife binder for the registration fragment: bind looks up six views by id in the given
 * source, casts each one to its field's type and stores it on the fragment, and unbind nulls those
 * same fields. VipRgFragment reaches these methods through ButterKnife.bind and
 * ButterKnife.unbind.
 */
package com.lanrerio.tiansheng.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrerio.tiansheng.R;

public class VipRgFragment$$ViewBinder<T extends VipRgFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the inflated
    // layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_pass, "field 'etPass'");
    target.etPass = finder.castView(view, R.id.et_pass, "field 'etPass'");
    view = finder.findRequiredView(source, R.id.et_conpass, "field 'etConpass'");
    target.etConpass = finder.castView(view, R.id.et_conpass, "field 'etConpass'");
    view = finder.findRequiredView(source, R.id.et_tel, "field 'etTel'");
    target.etTel = finder.castView(view, R.id.et_tel, "field 'etTel'");
    view = finder.findRequiredView(source, R.id.et_referral_code, "field 'etReferralCode'");
    target.etReferralCode = finder.castView(view, R.id.et_referral_code, "field 'etReferralCode'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    // Register-button clicks are forwarded to the fragment's onClick, and the debouncing base
    // class drops a click that follows too closely on one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Nulling the fields drops the references to the destroyed view tree, so the fields must not be
   * used again until the next bind.
   */
  @Override public void unbind(T target) {
    target.etAccount = null;
    target.etPass = null;
    target.etConpass = null;
    target.etTel = null;
    target.etReferralCode = null;
    target.btnRegister = null;
  }
}

package com.lanrerio.tiansheng.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.widget.ClearEditText;

public class VipRgFragment$$ViewBinder<T extends com.lanrerio.tiansheng.ui.fragment.VipRgFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = (ClearEditText) finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = (View) finder.findRequiredView(source, R.id.et_pass, "field 'etPass'");
    target.etPass = (ClearEditText) finder.castView(view, R.id.et_pass, "field 'etPass'");
    view = (View) finder.findRequiredView(source, R.id.et_conpass, "field 'etConpass'");
    target.etConpass = (ClearEditText) finder.castView(view, R.id.et_conpass, "field 'etConpass'");
    view = (View) finder.findRequiredView(source, R.id.et_tel, "field 'etTel'");
    target.etTel = (ClearEditText) finder.castView(view, R.id.et_tel, "field 'etTel'");
    view = (View) finder.findRequiredView(source, R.id.et_referral_code, "field 'etReferralCode'");
    target.etReferralCode = (ClearEditText) finder.castView(view, R.id.et_referral_code, "field 'etReferralCode'");
    view = (View) finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = (Button) finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etAccount = null;
    target.etPass = null;
    target.etConpass = null;
    target.etTel = null;
    target.etReferralCode = null;
    target.btnRegister = null;
  }
}

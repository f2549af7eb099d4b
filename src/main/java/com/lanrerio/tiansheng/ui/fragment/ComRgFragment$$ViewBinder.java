/*
 * Connects the views of the company registration fragment's layout to the fragment's fields, and
 * routes clicks on its three buttons to the fragment's onClick. bind looks up each view by id in
 * the source, casts it to the field's type and stores it on the target. For the select-location,
 * register and upload buttons it also installs a listener that calls target.onClick with the
 * clicked view. unbind clears every field it set, so bind must run after the layout is inflated
 * and unbind once that view hierarchy is torn down.
 */
package com.lanrerio.tiansheng.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrerio.tiansheng.R;

public class ComRgFragment$$ViewBinder<T extends ComRgFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that carries the quoted description if the id is absent
    // from the source, so every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    // castView converts the found view to the field's declared type, such as ClearEditText or
    // Button, and reports the same description if the cast does not fit.
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_pass, "field 'etPass'");
    target.etPass = finder.castView(view, R.id.et_pass, "field 'etPass'");
    view = finder.findRequiredView(source, R.id.et_conpass, "field 'etConpass'");
    target.etConpass = finder.castView(view, R.id.et_conpass, "field 'etConpass'");
    view = finder.findRequiredView(source, R.id.et_com, "field 'etCom'");
    target.etCom = finder.castView(view, R.id.et_com, "field 'etCom'");
    // The description names both the field and the onClick method because this one view feeds the
    // field assignment and the click binding below.
    view = finder.findRequiredView(source, R.id.btn_selectLocation, "field 'btnSelectLocation' and method 'onClick'");
    target.btnSelectLocation = finder.castView(view, R.id.btn_selectLocation, "field 'btnSelectLocation'");
    // ButterKnife's DebouncingOnClickListener drops further clicks until the current one has been
    // handled, so a quick double tap does not start two actions.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // p0 is the clicked button; the fragment's onClick switches on its id to choose the
          // action.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_comAddress, "field 'etComAddress'");
    target.etComAddress = finder.castView(view, R.id.et_comAddress, "field 'etComAddress'");
    view = finder.findRequiredView(source, R.id.et_comTel, "field 'etComTel'");
    target.etComTel = finder.castView(view, R.id.et_comTel, "field 'etComTel'");
    view = finder.findRequiredView(source, R.id.et_comLinkMan, "field 'etComLinkMan'");
    target.etComLinkMan = finder.castView(view, R.id.et_comLinkMan, "field 'etComLinkMan'");
    view = finder.findRequiredView(source, R.id.et_linkManPhone, "field 'etLinkManPhone'");
    target.etLinkManPhone = finder.castView(view, R.id.et_linkManPhone, "field 'etLinkManPhone'");
    view = finder.findRequiredView(source, R.id.et_comQQ, "field 'etComQQ'");
    target.etComQQ = finder.castView(view, R.id.et_comQQ, "field 'etComQQ'");
    view = finder.findRequiredView(source, R.id.et_referral_code, "field 'etReferralCode'");
    target.etReferralCode = finder.castView(view, R.id.et_referral_code, "field 'etReferralCode'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    // Same click routing as above, here for the register button that starts validation and upload.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onClick'");
    target.btnUpload = finder.castView(view, R.id.btn_upload, "field 'btnUpload'");
    // Same click routing, here for the button that opens the licence picture chooser.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_picname, "field 'tvPicname'");
    target.tvPicname = finder.castView(view, R.id.tv_picname, "field 'tvPicname'");
  }

  /**
   * Nulls all fifteen view fields assigned in bind so the fragment keeps no references to a
   * destroyed view hierarchy; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.etAccount = null;
    target.etPass = null;
    target.etConpass = null;
    target.etCom = null;
    target.btnSelectLocation = null;
    target.etComAddress = null;
    target.etComTel = null;
    target.etComLinkMan = null;
    target.etLinkManPhone = null;
    target.etComQQ = null;
    target.etReferralCode = null;
    target.btnRegister = null;
    target.tvArea = null;
    target.btnUpload = null;
    target.tvPicname = null;
  }
}

/*
 * Registration screen where the user enters an account name, a password and its confirmation, a
 * phone number and an optional referral code. Pressing the register button runs onClick, which
 * checks the fields in a fixed order; once every check passes, register posts the fields to the
 * server. ButterKnife fills the view fields in onCreateView and clears them in onDestroyView, so
 * they are only valid between those two calls. The server's JSON reply becomes a short toast, and
 * on success the hosting activity is replaced by LoginActivity.
 */
package com.lanrerio.tiansheng.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.callback.StringDialogCallback;
import com.lanrerio.tiansheng.ui.activity.LoginActivity;
import com.lanrerio.tiansheng.utils.CheckUtils;
import com.lanrerio.tiansheng.utils.MyHttpUtils;
import com.lanrerio.tiansheng.utils.ToastUtils;
import com.lanrerio.tiansheng.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class VipRgFragment extends Fragment {
    /**
     * Saved at attach and used for every toast, including the toasts raised later from the network
     * callback.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Bind(R.id.et_account)
    ClearEditText etAccount;
    @Bind(R.id.et_pass)
    ClearEditText etPass;
    @Bind(R.id.et_conpass)
    ClearEditText etConpass;
    @Bind(R.id.et_tel)
    ClearEditText etTel;
    @Bind(R.id.btn_register)
    Button btnRegister;
    @Bind(R.id.et_referral_code)
    ClearEditText etReferralCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vip_rg, container, false);
        // Must run after inflation, because the binder requires every bound id to exist in this
        // view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the bind in onCreateView; after this call the view fields are null.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_register)
    public void onClick() {
        if (TextUtils.isEmpty(etAccount.getText().toString())) {
            ToastUtils.showShort(mContext, "请输入用户名");
        } else if (etAccount.getText().toString().length() < 4) {
            ToastUtils.showShort(mContext, "用户名长度太短");
        } else if (!CheckUtils.isUserName(etAccount.getText().toString())) {
            ToastUtils.showShort(mContext, "用户名不匹配");
        } else if (TextUtils.isEmpty(etPass.getText().toString())) {
            ToastUtils.showShort(mContext, "请输入密码");
        } else if (etPass.getText().toString().length() < 6) {
            ToastUtils.showShort(mContext, "密码长度太短");
        } else if (!CheckUtils.isPwd(etPass.getText().toString())) {
            ToastUtils.showShort(mContext, "请勿输入非法字符");
        } else if (TextUtils.isEmpty(etConpass.getText().toString())) {
            ToastUtils.showShort(mContext, "请输入确认密码");
        } else if (!etPass.getText().toString().equals(etConpass.getText().toString())) {
            ToastUtils.showShort(mContext, "两次密码不一致");
        } else if (TextUtils.isEmpty(etTel.getText().toString())) {
            ToastUtils.showShort(mContext, "请输入手机号");
        } else if (!CheckUtils.isPhone(etTel.getText().toString())) {
            ToastUtils.showShort(mContext, "请输入正确的手机号");
        } else {
            //注册
            register();
        }
    }

    /**
     * Builds a UTF-8 form body from the fields that passed validation and sends it as a POST
     * through the shared HttpUtils client. The callback is built from the activity and a waiting
     * message.
     */
    private void register() {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("uname", etAccount.getText().toString());
        params.addBodyParameter("password", etPass.getText().toString());
        params.addBodyParameter("con_password", etConpass.getText().toString());
        params.addBodyParameter("tel", etTel.getText().toString());
        // The referral code is optional, so the parameter is left out entirely when the field is
        // empty instead of being sent blank.
        if (!TextUtils.isEmpty(etReferralCode.getText().toString())) {
            params.addBodyParameter("referral_code", etReferralCode.getText().toString());
        }
        MyHttpUtils.getInstance().send(HttpRequest.HttpMethod.POST,
                "http://www.app-host.example/app/member.php?action=register", params,
                new StringDialogCallback(getActivity(), "正在注册请稍后...") {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            String status = jsonObject.getString("status");
                            // The status string is parsed to an int. A value of 1 means success,
                            // and 0, -1 and -6 each map to their own failure message; any other
                            // value shows nothing.
                            switch (Integer.valueOf(status)) {
                                case 0:
                                    ToastUtils.showShort(mContext, "注册失败");
                                    break;
                                case 1:
                                    ToastUtils.showShort(mContext, "注册成功");
                                    // The reply can arrive after the fragment has left its
                                    // activity, when getActivity returns null; in that case the
                                    // navigation is skipped but the toast above has already shown.
                                    if (getActivity() != null) {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finish();
                                    }
                                    break;
                                case -1:
                                    ToastUtils.showShort(mContext, "该用户名已经注册过");
                                    break;
                                case -6:
                                    ToastUtils.showShort(mContext, "用户名过短");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(mContext, "注册失败");
                        }
                    }
                });
    }
}

/*
 * Base request callback that ties a ProgressDialog to one request. The dialog is shown in onStart
 * and dismissed on success or failure, and a failure also shows a toast. Subclasses override
 * onSuccess to read the response and must call super.onSuccess, or the dialog stays open.
 */
package com.lanrerio.tiansheng.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lanrerio.tiansheng.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 请求期间显示加载框的回调：开始时显示，成功或失败时关闭。子类重写onSuccess时需调用super.onSuccess
 */
public abstract class StringDialogCallback extends RequestCallBack<String> {
    private final Activity activity;
    private final ProgressDialog dialog;

    public StringDialogCallback(Activity activity, String message) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Only touches outside the dialog are ignored; the back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        dialog.dismiss();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        dialog.dismiss();
        ToastUtils.showShort(activity, "网络连接失败，请检查网络设置！");
    }
}

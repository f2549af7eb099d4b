/*
 * Changes the current user's password. Three fields (old, new, confirm) are checked locally in a
 * fixed order, stopping at the first problem with a toast. Only when all checks pass is a POST
 * sent to the server's password-edit action for the stored user id, carrying all three values. The
 * numeric status in the reply picks one message. Status 1 sends the user to the saved-account
 * login screen and closes this one, matching the toast that asks them to log in again.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.utils.MyHttpUtils;
import com.lanrerio.tiansheng.utils.ToastUtils;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;
import com.lanrerio.tiansheng.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity {
    /**旧密码*/
    private ClearEditText oldPwd;
    /**新密码*/
    private ClearEditText newPwd;
    /**再次新密码*/
    private ClearEditText newPwd2;

    /**保存按钮*/
    private Button btn_save;
    private boolean progressShow;
    private ProgressDialog progressDialog;
    /**当前用户id*/
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        setStatusBarHeightPadding(R.id.layout_modify_pwd);

        setTitleName(getString(R.string.modifyPwd));

        //获取当前用户的id
        userId = PreferenceManager.getInstance().getCurrentUserId();

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setVisibility(View.VISIBLE);

        initView();

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPwd();

            }
        });
    }

    /**
     * 修改密码
     */
    private void modifyPwd() {
        // The checks run in this order and stop at the first failure: empty old, empty new, empty
        // confirm, length of new, length of confirm, then equality. For example, a 5-character new
        // password fails the length check even when the confirm text matches it.
        if (TextUtils.isEmpty(oldPwd.getText().toString())) {
            ToastUtils.showShort(this, "旧密码不能为空");
        } else if (TextUtils.isEmpty(newPwd.getText().toString())) {
            ToastUtils.showShort(this, "新密码不能为空");
        } else if (TextUtils.isEmpty(newPwd2.getText().toString())) {
            ToastUtils.showShort(this, "确认密码不能为空");
        } else if (newPwd.getText().length() > 20 || newPwd.getText().length() < 6) {
            ToastUtils.showShort(this, "密码长度为6-20个字符");
        } else if (newPwd2.getText().length() > 20 || newPwd2.getText().length() < 6) {
            ToastUtils.showShort(this, "密码长度为6-20个字符");
        } else if (!newPwd.getText().toString().equals(newPwd2.getText().toString())) {
            ToastUtils.showShort(this, "两次输入的密码不一致");
        } else {
            //去服务器修改密码
            progressDialog = getProgressDialog();
            progressDialog.setMessage("正在修改。。。");
            progressDialog.show();

            HttpUtils httpUtils = MyHttpUtils.getInstance();
            RequestParams params = new RequestParams("UTF-8");
            // The server also receives the confirm value and runs its own checks, which come back
            // as statuses 2 to 4.
            params.addBodyParameter("old_password",oldPwd.getText().toString());
            params.addBodyParameter("new_password",newPwd.getText().toString());
            params.addBodyParameter("new_password2",newPwd2.getText().toString());
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/app/member.php?action=editPass&id="+userId, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.i("修改密码信息","<<<<"+responseInfo.result);
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String status = jsonObject.getString("status");
                        // A status outside 0 to 4 matches no case and shows no message, but the
                        // dialog is still dismissed after the switch.
                        switch (Integer.valueOf(status)){
                            case 0://修改失败
                                ToastUtils.showShort(ModifyPwdActivity.this,"修改失败！");
                                break;
                            case 1://修改成功
                                ToastUtils.showShort(ModifyPwdActivity.this,"修改成功，请重新登录");
                                // Goes to the saved-account login screen, which reloads the stored
                                // user in its onResume.
                                goToActivity(ModifyPwdActivity.this, LoginSaveInfoActivity.class);
                                finish();
                                break;
                            case 2://旧密码错误
                                ToastUtils.showShort(ModifyPwdActivity.this,"旧密码输入错误！");
                                break;
                            case 3://密码长度在6-20之间
                                ToastUtils.showShort(ModifyPwdActivity.this,"长度在6-20之间！");
                                break;
                            case 4://两次输入不一致
                                ToastUtils.showShort(ModifyPwdActivity.this,"两次输入不一致！");
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(ModifyPwdActivity.this,"修改失败！");
                    }
                    // Placed after the try/catch so the dialog closes for every handled status and
                    // for a JSON parse error alike.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    progressDialog.dismiss();
                    ToastUtils.showShort(ModifyPwdActivity.this,"网络连接失败，请检查网络设置！");
                }
            });
        }
    }

    /**
     * Must run before the save button can be clicked, since modifyPwd reads these three fields.
     */
    private void initView() {
        oldPwd = (ClearEditText) findViewById(R.id.edit_oldpass);
        newPwd = (ClearEditText) findViewById(R.id.edit_newpass);
        newPwd2 = (ClearEditText) findViewById(R.id.edit_newpass2);
    }

    /**
     * Created on first use and reused for later attempts; a cancel only clears progressShow.
     */
    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressShow = false;
                }
            });
        }
        return progressDialog;
    }

}

/*
 * Edits one profile field, chosen by the "name" extra, which also serves as the screen title. The
 * title maps to the server field key, and the two phone fields also get a numeric keyboard. Save
 * POSTs that one key with the typed text to the member-info URL built from the current user id. On
 * status "1", the same title switch updates the matching value in PreferenceManager, RESULT_OK is
 * returned and the screen closes. Any other reply, a parse error or a network failure shows a
 * toast and keeps the screen open.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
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
import com.lanrerio.tiansheng.constant.AppUrl;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.utils.MyHttpUtils;
import com.lanrerio.tiansheng.utils.ToastUtils;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;
import com.lanrerio.tiansheng.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyInfoActivity extends BaseActivity {
    /**
     * Serves as the title and as the selector for which field is edited. The switches in onCreate
     * and in onSuccess must use the same four strings.
     */
    private String name;
    private Button btn_save;
    private ClearEditText clearEditText;
    /**当前用户id*/
    private String userId;
    /**
     * Server field name for the edited value; it stays null when the title matches none of the
     * four cases.
     */
    private String key;
    private boolean progressShow;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        setStatusBarHeightPadding(R.id.layout_modify_info);

        // getExtras() is used directly, so the starting intent must carry the "name" extra.
        name = getIntent().getExtras().getString("name");

        //获取当前用户的id
        userId = PreferenceManager.getInstance().getCurrentUserId();
        LogUtil.i("当前用户id", "<<<<" + userId);

        setTitleName(name);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setVisibility(View.VISIBLE);

        clearEditText = (ClearEditText) findViewById(R.id.edit_modify);

        // A switch on a String compares with equals. An unmatched title leaves key null and keeps
        // the layout's default input type.
        switch (name) {
            case "修改昵称":
                key = "nickname";
                break;
            case "修改手机号":
                key = "tel";
                // Limits the keyboard to digits for the two phone-number fields only.
                clearEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "修改联系人":
                key = "com_linkman";
                break;
            case "修改电话":
                key = "linkman_phone";
                clearEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改用户信息
                modifyUserInfo(key,clearEditText.getText().toString());
            }
        });
    }

    /**
     * 修改用户信息
     */
    private void modifyUserInfo(String key,final String info) {
        // The dialog is shown before validation, so the empty-text branch below must dismiss it
        // again right away.
        progressDialog = getProgressDialog();
        progressDialog.setMessage("正在修改请稍后。。。");
        progressDialog.show();

        // Only an empty string is rejected; text of spaces is sent as typed.
        if (TextUtils.isEmpty(info)) {
            progressDialog.dismiss();
            ToastUtils.showShort(this, "请输入修改信息");
        }else {
            HttpUtils httpUtils = MyHttpUtils.getInstance();
            RequestParams params = new RequestParams("UTF-8");
            // Exactly one field is sent, under the key chosen in onCreate from the title.
            params.addBodyParameter(key, info);
            httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getMemberInfoUrl(userId), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.i("修改用户信息+statusCode", "-->" + responseInfo.result + responseInfo.statusCode);

                    //服务器返回的数据
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {//修改成功
                            ToastUtils.showShort(ModifyInfoActivity.this, "修改成功");
                            // The server value has already changed by this point. This switch
                            // copies the same text into the stored user so that the local copy
                            // matches.
                            switch (name) {
                                case "修改昵称":
                                    PreferenceManager.getInstance().setCurrentUserNickName(info);
                                    break;
                                case "修改手机号":
                                    PreferenceManager.getInstance().setCurrentUserTel(info);
                                    break;
                                case "修改联系人":
                                    PreferenceManager.getInstance().setCurrentUserLinkMan(info);
                                    break;
                                case "修改电话":
                                    PreferenceManager.getInstance().setCurrentUserLinkmanPhone(info);
                                    break;
                            }
                            progressDialog.dismiss();
                            //告诉上一个界面刷新当前界面显示
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            progressDialog.dismiss();
                            ToastUtils.showShort(ModifyInfoActivity.this, "修改失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        ToastUtils.showShort(ModifyInfoActivity.this, "修改失败");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    progressDialog.dismiss();
                    ToastUtils.showShort(ModifyInfoActivity.this, "网络连接失败，请检查网络设置！");
                }
            });
        }
    }

    /**
     * Created on first use and reused afterwards. The back key cancels it, but touches outside it
     * do not.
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

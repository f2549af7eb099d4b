/*
 * Signs a user in either with an account and password or through SINA or QQ authorization via
 * UMShareAPI, posts the result to the app's member endpoint, and stores the returned user before
 * logging into the chat server through EMChatManager and opening MainActivity. Both server paths
 * share one lazily created ProgressDialog and the progressShow flag. Cancelling the dialog clears
 * that flag, so a later chat login success or error is ignored. The text watchers only recolor the
 * login button, while input checks happen in onClick. onActivityResult forwards results to
 * UMShareAPI so the authorization callbacks can complete.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.bean.ThirdLogin;
import com.lanrerio.tiansheng.bean.User;
import com.lanrerio.tiansheng.utils.AppManager;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.utils.MyHttpUtils;
import com.lanrerio.tiansheng.utils.SharedPreferencesUtils;
import com.lanrerio.tiansheng.utils.ToastUtils;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;
import com.lanrerio.tiansheng.widget.ClearEditText;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity{

	private ClearEditText et_account;
	
	private ClearEditText et_pass;
	
	private Button btn_login;
	
	/**
	 * Mirror the two fields' text as last seen by their watchers; they are read only to pick the
	 * login button's color, not for the login request.
	 */
	private String username;
	private String pwd;
	
	/**
	 * 软键盘管理类
	 */
	private InputMethodManager inputManager;
	
	 //umeng
	 private UMShareAPI umShareAPI;
	/**
	 * 用于加载登录的弹框
	 */
	private ProgressDialog  progressDialog;
	
	/**
	 * Set true whenever a login request starts and false when the progress dialog is cancelled;
	 * the chat login callbacks check it before acting.
	 */
	private boolean progressShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setStatusBarHeightPadding(R.id.layout_login);
		setTitleName(getString(R.string.userLogin));
		//umeng
	     umShareAPI = UMShareAPI.get(this);
		
		initView();
	}
	
	private void initView() {
		// Kept in a field so hideKeyboard can use it later.
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		et_account = (ClearEditText) findViewById(R.id.et_account);
		et_pass    = (ClearEditText) findViewById(R.id.et_pass);
		btn_login = (Button) findViewById(R.id.btn_login);
		et_account.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Store the current text, then show colorWhite only when both fields are
				// non-empty; for example, account "a" with an empty password keeps colorLogin.
				username = s.toString();
				if(s.length() == 0||TextUtils.isEmpty(pwd)){
					btn_login.setTextColor(getResources().getColor(R.color.colorLogin));
				}else{
					btn_login.setTextColor(getResources().getColor(R.color.colorWhite));
				}
				
			}
		});
		
		et_pass.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as the account watcher with the roles swapped, so whichever field
				// changes last decides the color.
				pwd = s.toString();
				if(s.length() == 0 || TextUtils.isEmpty(username)){
					btn_login.setTextColor(getResources().getColor(R.color.colorLogin));
				}else{
					btn_login.setTextColor(getResources().getColor(R.color.colorWhite));
				}
				
			}
		});

	}

	/**
	 * 收起键盘
	 */
	public void hideKeyboard() {
		// Skip the work when the window's soft input mode is already hidden; a focused view is
		// needed because its window token is what hideSoftInputFromWindow takes.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Routes clicks by view id; the login branch re-reads both fields instead of using the cached
	 * username and pwd.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_login:
			// The account is checked before the password, so an empty form shows only the account
			// toast.
			if(TextUtils.isEmpty(et_account.getText().toString())){
				ToastUtils.showShort(this, "用户名不能为空");
			}else if(TextUtils.isEmpty(et_pass.getText().toString())){
				ToastUtils.showShort(this, "密码不能为空");
			}else{
				hideKeyboard();
				loginMyServer(et_account.getText().toString(), et_pass.getText().toString());
			}
			
			break;
		case R.id.btn_register:
			hideKeyboard();
			goToActivity(this, RegisterActivity.class);
			break;
		case R.id.weibo:
			 // The loginType string passed alongside the platform picks which profile parser runs
			 // in thirdLoginClick.
			 SHARE_MEDIA weibo = SHARE_MEDIA.SINA;
			 thirdLoginClick(weibo,"sina");
			
			break;
		case R.id.qq:
			//QQ授权
			SHARE_MEDIA qq = SHARE_MEDIA.QQ;
			thirdLoginClick(qq,"qq");
			break;

		default:
			break;
		}
	}
	/**
	 * 第三方的授权登录
	 */
	private void thirdLoginClick(final  SHARE_MEDIA platform , final String loginType){
		// Two steps: doOauthVerify obtains authorization, and only its onComplete asks
		// getPlatformInfo for the profile that is sent to the server.
		umShareAPI.doOauthVerify(this, platform, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				Toast.makeText( getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
				
				umShareAPI.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
					@Override
					public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> map) {
						Set<String> keySet = map.keySet();
						for(String key : keySet){
							// 只记录键名，值中可能含有授权令牌
							LogUtil.i("获取信息key:"+key);
						}
						if(loginType.equals("sina")){
							try {
								// The SINA profile arrives as a JSON string under "result"; idstr,
								// screen_name and profile_image_url fill the ThirdLogin, and
								// optString gives "" for a missing key.
								JSONObject jsonObject = new JSONObject(map.get("result"));
								ThirdLogin loginWeibo = new ThirdLogin();
								loginWeibo.setLogin_type("sina");
								loginWeibo.setUser_id(jsonObject.optString("idstr"));
								loginWeibo.setNickname(jsonObject.optString("screen_name"));
								loginWeibo.setPhoto_url(jsonObject.optString("profile_image_url"));
								LogUtil.i("获取微博用户信息","-->"+loginWeibo.toString());
								loginFromThirdInfo(loginWeibo);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}else if(loginType.equals("qq")){
							// QQ profile values are read straight from the map, with openid used
							// as the user id; a missing key leaves that field null.
							ThirdLogin loginQQ = new ThirdLogin();
							loginQQ.setLogin_type("qq");
							loginQQ.setUser_id(map.get("openid"));
							loginQQ.setNickname(map.get("screen_name"));
							loginQQ.setPhoto_url(map.get("profile_image_url"));
							loginFromThirdInfo(loginQQ);
						}
					}

					@Override
					public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {

					}

					@Override
					public void onCancel(SHARE_MEDIA shareMedia, int action) {

					}
				});
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				Toast.makeText( getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				Toast.makeText( getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 第三方登录获取
	 */
	private void loginFromThirdInfo(ThirdLogin thirdLogin) {
		// Raised before the shared dialog is shown so a chat login reached from this request is
		// not ignored.
		progressShow = true;
		progressDialog = getProgressDialog();
		progressDialog.setMessage("正在登录。。。");
		progressDialog.show();
		RequestParams requestParams = new RequestParams("UTF-8");
		requestParams.addBodyParameter("login_type",thirdLogin.getLogin_type());
		requestParams.addBodyParameter("photo_url",thirdLogin.getPhoto_url());
		requestParams.addBodyParameter("user_id",thirdLogin.getUser_id());
		requestParams.addBodyParameter("nickname",thirdLogin.getNickname());
		HttpUtils httpUtils = MyHttpUtils.getInstance();
		// The four ThirdLogin fields go as UTF-8 form fields in a POST; the reply is JSON whose
		// "status" selects the outcome.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api-host.example/app/member.php?action=umeng_login", requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.i("第三方登录获取的用户信息","-->"+responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					// The status string is parsed as an integer: -1 means no such user, 0 a failed
					// login, 1 success.
					switch (Integer.valueOf(status)){
						case -1:
							//用户不存在
							progressDialog.dismiss();
                            ToastUtils.showShort(LoginActivity.this,"用户名不存在");

							break;
						case 0:
							//登录失败
							progressDialog.dismiss();
                            ToastUtils.showShort(LoginActivity.this,"登录失败");

							break;
						case 1:
							//登录成功
							SharedPreferencesUtils.remove(LoginActivity.this,"isFirstLogin");
							JSONObject data = jsonObject.getJSONObject("data");
							//获取用户信息并保存
							User user = new User();
							user.parseUserInfoJson(data);
							PreferenceManager.getInstance().saveUserInfo(user);
							// Chat login needs a non-null hx_user object; this path passes the
							// parsed user's id as the chat password, where the password path
							// passes the typed password.
							if(jsonObject.has("hx_user")&&!jsonObject.isNull("hx_user")){
								try {
									JSONObject hx_user = jsonObject.getJSONObject("hx_user");
									loginHuanxinServer(hx_user.optString("username"),user.getUser_id());
								} catch (JSONException e) {
									progressDialog.dismiss();
									ToastUtils.showShort(LoginActivity.this,"服务器异常，请稍后登录！");
								}
							} else {
								progressDialog.dismiss();
								ToastUtils.showShort(LoginActivity.this,"服务器异常，请稍后登录！");
							}
							break;
						default:
							break;
					}


				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					ToastUtils.showShort(LoginActivity.this,"服务器异常，请稍后登录！");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				progressDialog.dismiss();
                ToastUtils.showShort(LoginActivity.this,"网络连接失败，请检查网络设置！");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without forwarding, the UMAuthListener callbacks in thirdLoginClick would not receive
		// the platform's result.
		umShareAPI.onActivityResult(requestCode,resultCode,data);
	}

	/**
	 * 用户登录我们自己的服务器,并将用户信息保存至本地
	 */
	private void loginMyServer(String uName,final String pwd){
		progressShow = true;
		progressDialog = getProgressDialog();
		progressDialog.setMessage("正在登录。。。");
		progressDialog.show();
		HttpUtils httpUtils = MyHttpUtils.getInstance();
		RequestParams requestParams = new RequestParams("UTF-8");
		requestParams.addBodyParameter("uname",uName);
		requestParams.addBodyParameter("password",pwd);
		// Account name and password are posted as form fields; the JSON reply drives the same
		// save-then-chat-login sequence as the third-party path.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.api-host.example/app/member.php?action=login", requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.i("登录返回的信息","<<<<"+responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					//登录成功
					if (jsonObject.getString("status").equals("1")) {
						SharedPreferencesUtils.remove(LoginActivity.this,"isFirstLogin");
						// Stored user info is cleared before saving the new user, which the
						// third-party path does not do.
						PreferenceManager.getInstance().clearUserInfo();
						JSONObject data = jsonObject.getJSONObject("data");
						//获取用户信息并保存
						User user = new User();
						user.parseUserInfoJson(data);
						PreferenceManager.getInstance().saveUserInfo(user);
						if(jsonObject.has("hx_user")&&!jsonObject.isNull("hx_user")){
							try {
								JSONObject hx_user = jsonObject.getJSONObject("hx_user");
								// pwd is final so this callback can pass the typed password on as
								// the chat password.
								loginHuanxinServer(hx_user.optString("username"),pwd);
							} catch (JSONException e) {
								progressDialog.dismiss();
								ToastUtils.showShort(LoginActivity.this,"服务器异常，请稍后登录！");
							}
						} else {
							progressDialog.dismiss();
							ToastUtils.showShort(LoginActivity.this,"服务器异常，请稍后登录！");
						}
						} else {
						progressDialog.dismiss();
						ToastUtils.showShort(LoginActivity.this, "用户名或者密码错误");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					ToastUtils.showShort(LoginActivity.this,"服务器异常，请稍后登录！");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				progressDialog.dismiss();
                ToastUtils.showShort(LoginActivity.this,"网络连接失败，请检查网络设置！");
			}
		});
	}

	private ProgressDialog getProgressDialog() {
		// Built once and reused by both login paths; touches outside do not cancel it, so only a
		// back press reaches the cancel listener that clears progressShow.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                	progressShow = false;
                }
            });
		}
		return progressDialog;
	}

	/**
	 * 登录环信服务器
	 */
	private void loginHuanxinServer(String huanxinUName,String pwd){

        // login huanxin server
        EMChatManager.getInstance().login(huanxinUName, pwd, new EMCallBack() {
	
            @Override
            public void onSuccess() {
            	// If the dialog was cancelled, progressShow is false and the success is ignored,
            	// so the user stays on this screen.
            	if (progressShow) {
            		// If loading local conversations throws, the dialog is dismissed and the
            		// method returns without navigating or setting isFirstLogin.
            		try {
                    // 加载所有本地会话
                    	EMChatManager.getInstance().loadAllConversations();
                	} catch (Exception e) {
                    	e.printStackTrace();
                    	progressDialog.dismiss();
                    	return;
                	}
                	SharedPreferencesUtils.put(LoginActivity.this,"isFirstLogin",false);
				   progressDialog.dismiss();
				   //回到初始界面
					AppManager.getAppManager().finishAllActivity();
					startActivity(new Intent(LoginActivity.this,MainActivity.class));
					finish();
            	   
                }
            }
	
            @Override
            public void onProgress(int progress, String status) {
                
            }
	
            @Override
            public void onError(int code, final String message) {
                if (progressShow) {
                	// Dismissal and the toast with the server message are posted through
                	// runOnUiThread so they run on the main thread whatever thread delivers the
                	// callback.
                	runOnUiThread(new Runnable() {
                    public void run() {
                       progressDialog.dismiss();
                       Toast.makeText(LoginActivity.this, "登录失败："+ message, Toast.LENGTH_SHORT).show();
                    }
                });
                }
            }
        });
	}

}

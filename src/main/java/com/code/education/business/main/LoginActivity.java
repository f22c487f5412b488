/*
 * Runs the login screen, which offers two routes into MainActivity. The first is an account and
 * password form that is posted to /app/login. The second is WeChat authorization: a broadcast
 * triggers checkWeiXinBind, which either sends the user to bind an account or logs them in. A
 * successful login stores the session through WorkApplication's preference helper, sets the role,
 * binds a push alias and marks my_pref. initView restores the remembered account and the
 * DES-decrypted password. The watchers show the clear and show-password icons only for a focused,
 * non-empty field.
 */
package com.code.education.business.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LoginResult;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.business.mine.mySetting.UserAgreementActivity;
import com.code.education.business.test.drawingboard.mqtt.MyMqttService;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.AppRoleSet;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DESEncryption;
import com.code.education.frame.utils.Md5Utils;
import com.code.education.frame.utils.StringUtils;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	/**
	 * Set to "false" in my_pref after every successful login, by either route.
	 */
	private static final String KEY_GUIDE_ACTIVITY = "login_activity";
	@InjectView(id = R.id.login)
	private Button login;
	@InjectView(id = R.id.register)
	private TextView register;
	@InjectView(id = R.id.forget_psw)
	private TextView forget;
	@InjectView(id = R.id.user_account)
	private EditText account;
	@InjectView(id = R.id.user_password)
	private EditText password;
	@InjectView(id = R.id.user_choose)
	private CheckBox user_choose;
	@InjectView(id = R.id.remember_password)
	private CheckBox remember;
	@InjectView(id = R.id.seePsw)
	private ImageView seePsw;
	@InjectView(id = R.id.deleteAccount)
	private ImageView deleteAccount;
	@InjectView(id = R.id.deletePsw)
	private ImageView deletePsw;
	@InjectView(id = R.id.user_agreement)
	private TextView user_agreement;
	private Context context;
	/**
	 * Used as the DES key both when storing the password after login and when restoring it in
	 * initView.
	 */
	public static final String GET_PASSWORD = "getpwd";
	private boolean rember;
	/**
	 * Tracks whether the password is shown in plain text. seePsw toggles it and deletePsw resets
	 * it to hidden.
	 */
	private boolean isVisible = false;
	@InjectView(id = R.id.login_with_wx)
	private ImageButton login_with_wx;

	private String serialNumber;
	private IWXAPI api;
	/**
	 * Filled from the checkWeiXinBind reply and read only within that same reply.
	 */
	boolean bind = false;
	String openId;
	String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_activity);
		CommonStyle.fullScreen(getActivity());
	}

	@Override
	protected void setOnClickListener() {

		login.setOnClickListener(this);
		forget.setOnClickListener(this);
		register.setOnClickListener(this);
		deleteAccount.setOnClickListener(this);
		deletePsw.setOnClickListener(this);
		seePsw.setOnClickListener(this);
		login_with_wx.setOnClickListener(this);
		user_agreement.setOnClickListener(this);
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.user_agreement:
			// 用户协议
			openActivity(UserAgreementActivity.class);
			break;
		case R.id.login:
			// Login is blocked with a toast until the agreement checkbox is ticked.
			if (user_choose.isChecked()) {
				checkInfo();
			} else
				CommonToast.commonToast(this, "请先阅读《用户服务协议及隐私保护政策》");
			break;
		case R.id.register:
			register();
			break;
		case R.id.login_with_wx:
			weChatAuth();
			break;
		case R.id.forget_psw:
			forgetPsw();
			break;
		case R.id.deleteAccount:
			deleteAccount();
			break;
		case R.id.deletePsw:
			deletePsw();
			break;
		case R.id.seePsw:
			seePsw();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen instead of finishing, so this activity stays in
		// the back stack.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	@Override
	protected void initView() {
		context = this.getActivity();
		seePsw.setImageResource(R.drawable.invisible);
		rember = WorkApplication.getmSpUtil().getRemberMe();

		if (rember) {
			account.setText(WorkApplication.getmSpUtil().getAccount());
		}
		remember.setChecked(rember);
		if (rember) {
			// If decryption throws, the error is only printed and the password field stays empty.
			try {
				password.setText(DESEncryption.decrypt(WorkApplication.getmSpUtil().getPsd(), GET_PASSWORD));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		account.addTextChangedListener(new myTextWatcher());
		password.addTextChangedListener(new myTextWatcher());
	}

	/**
	 * One instance is attached to each field. Whichever field changes, both clear icons are
	 * re-evaluated, and a clear icon is shown only when its field is non-empty and focused.
	 */
	class myTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override

		public void afterTextChanged(Editable s) {

			if (StringUtils.isEmpty(account.getText().toString())) {
				deleteAccount.setVisibility(View.GONE);

			} else if (!account.hasFocus()) {
				deleteAccount.setVisibility(View.GONE);
			} else
				deleteAccount.setVisibility(View.VISIBLE);

			if (StringUtils.isEmpty(password.getText().toString())) {
				deletePsw.setVisibility(View.GONE);
				seePsw.setVisibility(View.GONE);
			} else if (!password.hasFocus()) {
				deletePsw.setVisibility(View.GONE);
				seePsw.setVisibility(View.GONE);
			} else {
				deletePsw.setVisibility(View.VISIBLE);
				seePsw.setVisibility(View.VISIBLE);

			}

		}
	}

	/**
	 * Stops with a prompt toast when StringUtils.isNull reports the account or the password as
	 * null. Otherwise it passes the raw text on to login.
	 */
	private void checkInfo() {

		if (StringUtils.isNull(account.getText().toString())) {
			CommonToast.commonToast(this, "请输入账号");
			return;
		}

		if (StringUtils.isNull(password.getText().toString())) {
			CommonToast.commonToast(this, "请输入密码");
			return;
		}

		login(account.getText().toString(), password.getText().toString());
	}

	/**
	 * Session user from the last successful login, by either route.
	 */
	UserInfoVO userinfo;

	private void login(final String account, final String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		// Only the MD5 hash of the password is sent, but the plain password is kept for local
		// storage below.
		params.put("password", Md5Utils.string2MD5(password));
		params.put("deviceId", PushManager.getInstance().getClientid(getApplication()));
		// 1代表安卓手机
		params.put("platformType", "1");

		// Every callback path below calls cancelProgress, so the spinner cannot stay open.
		showProgress();
		PostFormBuilder builder = OkHttpUtils.post();
		builder.url(BaseUrl.getUrlLogin("/app/login"));
		builder.params(params).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				cancelProgress();
				CommonToast.commonToast(LoginActivity.this, e.getMessage());
			}

			@Override
			public void onResponse(String response, int id) {
				LoginResult loginResult = new LoginResult();
				try {
					loginResult = ObjectMapperFactory.getInstance().readValue(response, LoginResult.class);
				} catch (Exception e) {
					e.printStackTrace();
					cancelProgress();
					CommonToast.commonToast(LoginActivity.this, e.getMessage());
					return;
				}

				cancelProgress();
				if (loginResult.isSuccess()) {
					userinfo = loginResult.getData();
					WorkApplication.getmSpUtil().setLogOut("NO");
					WorkApplication.getmSpUtil().setModel(userinfo);
					WorkApplication.getmSpUtil().setToken(loginResult.getData().getToken());
					WorkApplication.getmSpUtil().setAccount(account);
					// 在登录的时候，设置是否同意过投屏设置
					WorkApplication.getmSpUtil().setTouPin(false);
					WorkApplication.getmSpUtil().setUserName(loginResult.getData().getName());
					AppRoleSet.setRole(loginResult.getData().getUserType().intValue());
					try {
						// The password is stored on every success, whatever the state of the
						// remember checkbox. That checkbox only controls whether initView restores
						// it.
						WorkApplication.getmSpUtil().setPsd(DESEncryption.encrypt(password, GET_PASSWORD));
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 这里是与个推公司绑定别名的。
					serialNumber = android.os.Build.SERIAL;
					// Binds the push alias to the typed account, using the device serial as the
					// session id.
					PushManager.getInstance().bindAlias(context, account, serialNumber);
					PushManager.getInstance().getClientid(getApplication());

					WorkApplication.getmSpUtil().setRemberMe(remember.isChecked());
					Log.d("username:", account);

					SharedPreferences sharedPreferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString(KEY_GUIDE_ACTIVITY, "false");
					editor.commit();

					// 断开已有的MQTT连接
					if (MyMqttService.isConnected()) {
						MyMqttService.disconnect();
					}

					openActivity(MainActivity.class);

				} else {
					CommonToast.commonToast(LoginActivity.this, loginResult.getMsg());
				}
			}
		});
	}

	/* 注册账号 */
	public void register() {
		openActivity(RegisterActivity.class);
	}

	/* 忘记密码 */
	public void forgetPsw() {
		openActivity(ForgetPswActivity.class);
	}

	/* 删除账号信息 */
	public void deleteAccount() {
		account.setText("");
		deleteAccount.setVisibility(View.GONE);
	}

	/* 删除密码信息 */
	public void deletePsw() {
		// Clearing also forces the field back to hidden input and the closed-eye icon, so the next
		// seePsw call shows the text.
		password.setText("");
		deletePsw.setVisibility(View.GONE);
		seePsw.setVisibility(View.GONE);
		isVisible = false;
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		seePsw.setImageResource(R.drawable.invisible);

	}

	/* 查看密码 */
	public void seePsw() {
		isVisible = !isVisible;
		if (isVisible) {
			password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			seePsw.setImageResource(R.drawable.visible);
		} else {
			/* 默认隐藏密码 */
			password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			seePsw.setImageResource(R.drawable.invisible);
		}
		// Puts the cursor at the end of the text after the transformation changes.
		password.setSelection(password.getText().length());
	}

	/* 微信授权登录获取权限 */
	private void weChatAuth() {
		// The WeChat API is created and registered lazily, and the install check runs only when it
		// is first created.
		if (api == null) {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			if (!api.isWXAppInstalled()) {
				CommonToast.commonToast(context, "您还未安装微信客户端");
				return;
			}
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
		// Asks for user-info scope. The authorization code this yields is read later by
		// ReceiveBroadCast from the WX_SP preferences.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wx_login_demo";
		api.sendReq(req);
	}

	private ReceiveBroadCast receiveBroadCast;

	@Override
	public void onResume() {
		super.onResume();
		// The null check keeps repeated onResume calls from registering a second receiver.
		if (receiveBroadCast != null) return;
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("authlogin");
		this.getActivity().registerReceiver(receiveBroadCast, filter);
	}

	@Override
	public void onDestroy() {
		this.getActivity().unregisterReceiver(receiveBroadCast);
		super.onDestroy();
	}

	class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(android.content.Context context, Intent intent) {
			SharedPreferences sp = getApplicationContext().getSharedPreferences("WX_SP", Context.MODE_PRIVATE);
			code = sp.getString("code", "");
			checkWeiXinBind();
		}
	}

	// 获取微信用的openId
	private void checkWeiXinBind() {
		// Posts the WeChat code. A reply whose "bind" is false opens WXBindAccountActivity with
		// the openId and request code 9001. Otherwise the user is logged in from "userInfo".
		// Unlike the password route, this route stores no account, password or remember flag and
		// does not disconnect MQTT.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		PostFormBuilder builder = OkHttpUtils.post();
		builder.url(BaseUrl.getUrlLogin("/app/checkWeiXinBind"));
		builder.params(params).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				CommonToast.commonToast(LoginActivity.this.getActivity(), e.getMessage());
				cancelProgress();
			}

			@Override
			public void onResponse(String response, int id) {
				CommonResult result = new CommonResult();
				try {
					result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
					RequestDemo.checkTokenFilure(LoginActivity.this.getActivity(), result.getResultCode());
					if (result.isSuccess()) {

						@SuppressWarnings("unchecked")
						Map<String, Object> map = (Map<String, Object>) result.getObj();
						bind = (boolean) map.get("bind");// 表示当前微信是否已绑定账号
						openId = (String) map.get("openId");

						if (!bind) {

							Intent intent = new Intent(LoginActivity.this, WXBindAccountActivity.class);
							intent.putExtra("openId", openId);
							startActivityForResult(intent, 9001);

						} else {
							@SuppressWarnings("unchecked")
							Map<String, Object> map1 = (Map<String, Object>) map.get("userInfo");
							Gson gson = new Gson();
							String str = gson.toJson(map1);
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(str);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							userinfo = ObjectMapperFactory.getInstance().readValue(jsonObject.toString(),
									UserInfoVO.class);
							WorkApplication.getmSpUtil().setLogOut("NO");
							WorkApplication.getmSpUtil().setModel(userinfo);
							WorkApplication.getmSpUtil().setToken(userinfo.getToken());
							AppRoleSet.setRole(userinfo.getUserType().intValue());
							// 这里是与个推公司绑定别名的。
							serialNumber = android.os.Build.SERIAL;
							PushManager.getInstance().bindAlias(context, userinfo.getAccount(), serialNumber);
							PushManager.getInstance().getClientid(getApplication());
							SharedPreferences sharedPreferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
									MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString(KEY_GUIDE_ACTIVITY, "false");
							editor.commit();
							openActivity(MainActivity.class);
						}
					} else {
						CommonToast.commonToast(LoginActivity.this, result.getMsg());
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					CommonToast.commonToast(LoginActivity.this, "登录失败");
				}
				cancelProgress();
			}
		});
	}

	@Override
	protected void reload() {
	}
}

/*
 * Registration screen: the user enters a phone number, requests a verification code, then submits
 * phone, code and password to create an account. Requesting a code posts the phone with an Md5
 * value derived from it. A non-error reply starts a 60-second TimeCount that locks the request
 * link. A reply with ErrorCode 1 opens a popup that leads to LoginActivity. Registering needs all
 * three fields filled and shows a progress dialog while it posts. On a "success" status it makes
 * the first parsed user current, saves the phone as userName, drops any saved passWord and closes
 * the screen about a second later.
 */
package com.solranex.businesslisting;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.UserInfo;
import com.solranex.businesslisting.utils.Md5;
import com.solranex.businesslisting.widgets.MyDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	// 跳转到登录界面
	private TextView login;
	// 显示密码
	private CheckBox is_show_password;
	// 获取验证码
	private TextView get_verificationcode;
	// 注册
	private Button register;
	// 密码
	private static EditText password;
	// 手机号
	private static EditText phonenumber;
	// 验证码
	private static EditText verificationcode;
	/**
	 * Users parsed from the register response's data; only the first element is used.
	 */
	private List<UserInfo> userinfor;
	/**
	 * Anchor view for the "go to login" popup.
	 */
	private RelativeLayout ll_title;
	/**
	 * Kept as a field so the popup's cancel listener can dismiss it.
	 */
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.instance.addActivity(this);
		setContentView(R.layout.activity_register);
		// Must follow setContentView, since initView finds every view by id in that layout.
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		txt_title.setText("注册");
		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		is_show_password = (CheckBox) findViewById(R.id.is_show_password);
		register = (Button) findViewById(R.id.register);
		get_verificationcode = (TextView) findViewById(R.id.get_verificationcode);
		login = (TextView) findViewById(R.id.login);
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		password = (EditText) findViewById(R.id.password);
		verificationcode = (EditText) findViewById(R.id.verificationcode);
		// 文本中是密码的样式或者文本不是密码的样式设置
		is_show_password
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// 如果选中，显示密码
							password.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
						} else {
							// 否则隐藏密码
							password.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
						}
					}
				});
		// 点击获取验证码
		get_verificationcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness after trimming is checked here; no length or format check is
				// made.
				if (TextUtils.isEmpty(phonenumber.getText().toString().trim())) {
					new MyDialog(RegisterActivity.this, "请输入手机号");
				} else {
					getCheckNum();
				}
			}
		});
		// 注册
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in the order phone, code, password; the first empty one gets
				// a dialog and nothing is sent. Input of only spaces counts as empty because of
				// trim.
				if (TextUtils.isEmpty(phonenumber.getText().toString().trim())) {
					new MyDialog(RegisterActivity.this, "请输入手机号");
				} else if (TextUtils.isEmpty(verificationcode.getText()
						.toString().trim())) {
					new MyDialog(RegisterActivity.this, "请输入验证码");
				} else if (TextUtils.isEmpty(password.getText().toString()
						.trim())) {
					new MyDialog(RegisterActivity.this, "请输入密码");
				} else {
					Register(RegisterActivity.this,
							"https://api.directory.example/App/register", "注册中...");
				}
			}
		});
		// 点击获取登录界面
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing after opening LoginActivity means Back does not return to this screen.
				openActivity(LoginActivity.class);
				finish();
			}
		});
	}
	/***
	 * 注册
	 * 
	 */
	private void Register(final Context context, String url,
			final String Message) {
		// A null message falls back to the default loading text.
		String msg = Message;
		if (msg == null) {
			msg = "加载中...";
		}
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// The user can cancel the dialog with Back, but the request still runs and its callback
		// still fires.
		dialog.setCancelable(true);
		dialog.show();
		RequestParams params = new RequestParams();
		// name and mail are sent empty, src is always "2", and version comes from
		// BaseApplication.VersionName.
		params.addBodyParameter("name", "");
		params.addBodyParameter("mobile", phonenumber.getText().toString()
				.trim());
		params.addBodyParameter("mail", "");
		params.addBodyParameter("code", verificationcode.getText().toString()
				.trim());
		params.addBodyParameter("pwd", password.getText().toString().trim());
		params.addBodyParameter("src", "2");
		params.addBodyParameter("domain", "耐材名录");
		params.addBodyParameter("version", BaseApplication.VersionName);
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The isShowing check skips dismissing a dialog the user already
						// cancelled.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						new MyDialog(context, "无法连接服务器");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (responseInfo.result != null) {
							System.out.println("@@@@@@@@@@@@@@@@+"
									+ responseInfo.result);
							// status picks the branch, data feeds LoginActivity.parseData, and Msg
							// is what the user sees when registration is refused.
							String status = JSON.parseObject(
									responseInfo.result).getString("status");
							String data = JSON.parseObject(responseInfo.result)
									.getString("data");
							String msg = JSON.parseObject(responseInfo.result)
									.getString("Msg");
							String IntegralMsg = JSON.parseObject(
									responseInfo.result).getString(
									"IntegralMsg");
							String totalCount = JSON.parseObject(
									responseInfo.result).getString("totalCount");
							String ErrorCode = JSON.parseObject(
									responseInfo.result).getString("ErrorCode");
							if ("success".equals(status)) {
								// On success, data must parse to at least one user; the first
								// becomes the application's current user.
								userinfor = LoginActivity.parseData(data);
								BaseApplication.instance
										.SetUserInfo(userinfor.get(0));
								// Stores the trimmed phone as userName and removes passWord;
								// commit writes the preferences synchronously.
								BaseApplication.editer.putString("userName",
										phonenumber.getText().toString().trim());
								BaseApplication.editer.remove("passWord");
								BaseApplication.editer.commit();
								new MyDialog(context, 0, "注册成功");
								// A background thread waits 1000 ms before finish(), so the screen
								// closes about one second after the success dialog appears.
								new Thread(new Runnable() {

									@Override
									public void run() {
										try {
											Thread.sleep(1000);
											finish();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}).start();
							} else {
								new MyDialog(context, msg);
							}
						} else {
							// A null response body is reported the same way as a connection
							// failure.
							new MyDialog(context, "无法连接服务器");
						}
					}
				});
	}

	// / 获取验证码
	private void getCheckNum() {
		// 60000 ms in total with a tick every 1000 ms. It is created before the request but
		// started only on a non-error reply, so a failed request leaves the link clickable.
		final TimeCount time = new TimeCount(60000, 1000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phonenumber.getText().toString()
				.trim());
		// vcode is the Md5 of the same trimmed phone sent as mobile, followed by a fixed string.
		params.addBodyParameter("vcode", Md5
				.md5(phonenumber.getText().toString().trim()
						+ "VERIFY_CODE_SALT_PLACEHOLDER"));
		params.addBodyParameter("domain", "耐材名录");
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST,
				"https://api.directory.example/App/GetVerifyCode2", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result != null) {
							try {
								System.out.println(responseInfo.result);
								// org.json throws JSONException when status, Msg or ErrorCode is
								// missing; the exception is only printed, so no dialog appears in
								// that case.
								JSONObject json = new JSONObject(
										responseInfo.result);
								String status = json.getString("status");
								String msg = json.getString("Msg");
								int ErrorCode = json.getInt("ErrorCode");
								// "error" with ErrorCode 1 opens the login popup, and any other
								// error code shows Msg. Any status other than "error" starts the
								// countdown.
								if (status.equals("error")) {
									if (ErrorCode == 1) {
										showPopWindow();
									} else {
										new MyDialog(RegisterActivity.this, msg);
									}
								} else {
									time.start();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							new MyDialog(RegisterActivity.this, "无法连接服务器");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						new MyDialog(RegisterActivity.this, "无法连接服务器");
					}
				});
	}

	// 自定义弹出框
	private void showPopWindow() {
		// Inflated with no parent; the popup window supplies the container.
		View view = getLayoutInflater().inflate(R.layout.go_login, null, false);
		// 生成一个PopupWindow对象
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Fully transparent background, set before the popup is shown.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 设置背景
		// Placed just below the title bar.
		popupWindow.showAsDropDown(ll_title);
		popupWindow.setFocusable(false);
		TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
		// This local shadows the login field and refers to the popup's own link.
		TextView login = (TextView) view.findViewById(R.id.login);
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same action as the screen's login link: open LoginActivity and close
				// registration.
				openActivity(LoginActivity.class);
				finish();
			}
		});

	}

	/* 倒计时 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			// Restores the link's idle look (label, size 16, blue) and makes it clickable again.
			get_verificationcode.setText("获取验证码");
			get_verificationcode.setTextSize(16);
			get_verificationcode.setTextColor(Color.parseColor("#3CA0F6"));
			get_verificationcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			// Every tick keeps the link disabled and shows whole seconds left through integer
			// division. For example, 45300 ms left shows 45.
			get_verificationcode.setClickable(false);
			get_verificationcode.setText(millisUntilFinished / 1000 + "秒后重试");
			get_verificationcode.setTextColor(Color.parseColor("#BDBDBD"));
			get_verificationcode.setTextSize(14);
		}
	}

}

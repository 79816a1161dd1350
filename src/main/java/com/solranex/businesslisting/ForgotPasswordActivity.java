/*
 * Resets a forgotten password in two steps: the user asks for a verification code for a phone
 * number, then submits that code together with a new password. Tapping the code link requires a
 * non-blank phone and calls getCheckNum, which posts the phone and a digest of it; a non-error
 * reply starts a 60-second TimeCount that locks the link and shows the remaining seconds. Tapping
 * save checks phone, code and new password in that order and then calls Save, which shows a
 * progress dialog and posts all three values. On a "success" status it shows a confirmation and
 * closes the activity after one second; otherwise it shows the server's Msg. The three input
 * fields are static and are read by the listeners, the request builders and the callbacks alike.
 */
package com.solranex.businesslisting;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.utils.Md5;
import com.solranex.businesslisting.widgets.MyDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 * 
 */
public class ForgotPasswordActivity extends BaseActivity {
	private Button save;
	private CheckBox is_show_password;
	private TextView get_verificationcode;
	/**
	 * These static fields are reassigned on every initView call, and every listener and request in
	 * this class reads the input from them.
	 */
	private static EditText phonenumber;
	private static EditText password;
	private static EditText verificationcode;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_forgot_password);
		BaseApplication.instance.addActivity(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// txt_title is not declared here, so it comes from BaseActivity.
		txt_title.setText("忘记密码");
		save = (Button) findViewById(R.id.save);
		is_show_password = (CheckBox) findViewById(R.id.is_show_password);
		get_verificationcode = (TextView) findViewById(R.id.get_verificationcode);
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		password = (EditText) findViewById(R.id.password);
		verificationcode = (EditText) findViewById(R.id.verificationcode);

		// 点击获取验证码
		get_verificationcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming makes a phone made only of spaces count as empty, so no code request is
				// sent for it.
				if (TextUtils.isEmpty(phonenumber.getText().toString().trim())) {
					new MyDialog(ForgotPasswordActivity.this, "请输入手机号");
				} else {
					getCheckNum();
				}
			}
		});

		// 点击显示密码
		is_show_password
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// 如果选中，显示密码
							password.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
							// After the transformation changes, the cursor is put after the last
							// character so that showing the password leaves the caret at the end
							// of the text.
							password.setSelection(password.getText().toString()
									.length());
						} else {
							// 否则隐藏密码
							password.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
							// The hidden branch does the same cursor move, so both directions end
							// with the caret at the end.
							password.setSelection(password.getText().toString()
									.length());
						}
					}
				});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first empty field, in the order phone, code, password, is reported, and
				// Save runs only when all three hold non-blank text.
				if (TextUtils.isEmpty(phonenumber.getText().toString().trim())) {
					new MyDialog(ForgotPasswordActivity.this, "请输入手机号");
				} else if (TextUtils.isEmpty(verificationcode.getText()
						.toString().trim())) {
					new MyDialog(ForgotPasswordActivity.this, "请输入验证码");
				} else if (TextUtils.isEmpty(password.getText().toString()
						.trim())) {
					new MyDialog(ForgotPasswordActivity.this, "请输入新密码");
				} else {
					Save(ForgotPasswordActivity.this,
							"https://api.listing.example/App/ResetPassword", "新密码设置中...");
				}

			}
		});
	}

	/**
	 * 密码忘记后修改
	 * 
	 * @param context
	 * @param url
	 * @param message
	 */
	private void Save(final Context context, String url, String message) {
		// A null message falls back to the loading text; the save listener always passes its own
		// message.
		if (message == null) {
			message = "加载中...";
		}
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Being cancelable, the dialog can be closed with back while the request keeps running,
		// which is why both callbacks check isShowing before dismissing it.
		dialog.setCancelable(true);
		dialog.show();
		RequestParams params = new RequestParams();
		// The same trimmed values that passed validation are sent, so spaces around the new
		// password are dropped.
		params.addBodyParameter("mobile", phonenumber.getText().toString()
				.trim());
		params.addBodyParameter("code", verificationcode.getText().toString()
				.trim());
		params.addBodyParameter("NewPassWord", password.getText().toString()
				.trim());
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						new MyDialog(context, "无法连接服务器");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (arg0.result != null) {
							System.out.println("@@@@@@@@@@@@@@@@+"
									+ arg0.result.toString());
							String json = arg0.result;
							// Only status and Msg decide what the user sees; the reply text is
							// parsed once for each key read.
							final String status = JSON.parseObject(json)
									.getString("status");
							final String Data = JSON.parseObject(json)
									.getString("data");
							final String Msg = JSON.parseObject(json)
									.getString("Msg");
							final String IntegralMsg = JSON.parseObject(json)
									.getString("IntegralMsg");
							final String totalCount = JSON.parseObject(json)
									.getString("totalCount");
							final String ErrorCode = JSON.parseObject(json)
									.getString("ErrorCode");
							// Only the exact status "success" counts; any other value, or a
							// missing status, shows Msg instead.
							if ("success".equals(status)) {
								new MyDialog(context, 0, "新密码设置成功");
								// The one-second sleep keeps the success dialog on screen before
								// the activity closes.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											// 睡眠一下
											Thread.sleep(1000);
											finish();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}).start();
							} else {
								new MyDialog(context, Msg);
							}
						} else {
							new MyDialog(context, "无法连接服务器");
						}
					}
				});
	}

	/**
	 * 获取验证码
	 */
	private void getCheckNum() {
		// The timer runs for 60000 ms with a tick every 1000 ms, but it starts only after a
		// non-error reply, so a failed request leaves the link clickable.
		final TimeCount time = new TimeCount(60000, 1000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phonenumber.getText().toString()
				.trim());
		// vcode is the Md5.md5 result for the trimmed phone with a fixed suffix appended.
		params.addBodyParameter("vcode", Md5.md5(phonenumber.getText()
				.toString().trim() + "VCODE_SALT_PLACEHOLDER"));
		params.addBodyParameter("domain", "耐材名录");
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST,
				"https://api.listing.example/App/CheckUser2", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (arg0.result != null) {
							try {
								System.out.println(arg0.result);
								JSONObject jsonObj = new JSONObject(arg0.result);
								String status = jsonObj.getString("status");
								String msg = jsonObj.getString("Msg");
								// Any status other than the literal "error" starts the countdown;
								// if status or Msg is missing, getString throws, the stack trace
								// is printed and nothing is shown.
								if (!status.equals("error")) {
									time.start();
								} else {
									new MyDialog(ForgotPasswordActivity.this,
											msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							new MyDialog(ForgotPasswordActivity.this, "无法连接服务器");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						new MyDialog(ForgotPasswordActivity.this, "无法连接服务器");
					}
				});
	}

	/**
	 * The countdown changes get_verificationcode directly, so it assumes initView has already run.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the link gets back its original label, size 16, blue color
			// and clickability, so a new code can be requested.
			get_verificationcode.setText("获取验证码");
			get_verificationcode.setTextSize(16);
			get_verificationcode.setTextColor(Color.parseColor("#3CA0F6"));
			get_verificationcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick keeps the link disabled and shows whole seconds; for example 59999 ms left
			// gives 59999 / 1000 = 59, so "59秒后重试" is shown.
			get_verificationcode.setClickable(false);
			get_verificationcode.setText(millisUntilFinished / 1000 + "秒后重试");
			get_verificationcode.setTextColor(Color.parseColor("#BDBDBD"));
			get_verificationcode.setTextSize(14);

		}
	}
}

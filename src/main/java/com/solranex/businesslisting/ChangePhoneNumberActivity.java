/*
 * Lets the logged-in user change the phone number that serves as their login name. Tapping the
 * code link checks that the number is not blank, then getCheckNum posts it to request an SMS code.
 * If the server does not answer "error", a 60-second TimeCount starts and disables the link. Save
 * checks that the password, number and code are all filled in, and that the MD5 of the typed
 * password equals BaseApplication.UserRcode, before GetHttpData posts the change. On "success" the
 * first parsed user record goes to SetUserInfo, the new number is saved under userName, and the
 * screen closes after about one second.
 */
package com.solranex.businesslisting;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ChangePhoneNumberActivity extends BaseActivity{
	private Button save;
	private EditText verificationcode,password;
	private TextView get_verificationcode;
    private EditText phonenumber;
	/**
	 * Filled from the modify response by LoginActivity.parseData; only its first element is ever
	 * read.
	 */
	private  List<UserInfo> userinfor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.instance.addActivity(ChangePhoneNumberActivity.this);
		setContentView(R.layout.activity_change_phone_number);
		// initView must run after setContentView, because its findViewById calls look up views in
		// the layout that was just set.
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		txt_title.setText("修改登录手机号");
		save=(Button) findViewById(R.id.save);
		verificationcode=(EditText) findViewById(R.id.verificationcode);
		get_verificationcode=(TextView) findViewById(R.id.get_verificationcode);
		phonenumber=(EditText) findViewById(R.id.phonenumber);
		password=(EditText) findViewById(R.id.password);
		get_verificationcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only blankness is checked, so any non-blank text, in any format, is sent as the
				// mobile number.
				if(TextUtils.isEmpty(phonenumber.getText().toString().trim())){
					new MyDialog(ChangePhoneNumberActivity.this, "请输入手机号");
				}
				else {
					getCheckNum();
				}
			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(TextUtils.isEmpty(password.getText().toString().trim()))
					new MyDialog(ChangePhoneNumberActivity.this, "请输入密码");
				else if(TextUtils.isEmpty(phonenumber.getText().toString().trim()))
					new MyDialog(ChangePhoneNumberActivity.this, "请输入手机号");
				else if(TextUtils.isEmpty(verificationcode.getText().toString().trim()))
					new MyDialog(ChangePhoneNumberActivity.this, "请输入验证码");
				else {
					//校验旧密码
					if(!Md5.md5(password.getText().toString().trim()).equals(BaseApplication.UserRcode))
					{
						new MyDialog(ChangePhoneNumberActivity.this, "密码错误，请重新输入");
					}
					else {
						GetHttpData( ChangePhoneNumberActivity.this,"https://api.directory.example/App/ModifyUserName","修改中...");
					}
					
					
				}
			}
		});
	}
	/**
	 * Shows a progress dialog while the form fields are posted; every callback path dismisses the
	 * dialog before showing a result. A null prompt falls back to the default loading text.
	 */
	private void GetHttpData(final Context context, String url,String prompt) 
	{
		if (prompt == null)
			prompt = "加载中...";
		final ProgressDialog dialog = new ProgressDialog(context); // 耗时的商作，比如登陆或加载网络数据的时候可以使用
		dialog.setMessage(prompt);
		// Cancelable, so the user can close the spinner while the request keeps running; this is
		// why both callbacks check isShowing before dismissing.
		dialog.setCancelable(true); 
		dialog.show();
		RequestParams params= new RequestParams();
		// Concatenating with "" turns the numeric UserId into the string form the request
		// parameters need.
		params.addBodyParameter("compid", BaseApplication.UserId+"");
		params.addBodyParameter("rcode", BaseApplication.UserRcode);
		params.addBodyParameter("code", verificationcode.getText().toString().trim());
		params.addBodyParameter("username", phonenumber.getText().toString().trim());
		params.addBodyParameter("rcode", BaseApplication.UserRcode);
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
						// A null body is reported with the same connection-error message as a
						// transport failure.
						if (arg0.result != null) {
							System.out.println("@@@@@@@@@@@@@@@@+" + arg0.result);
							String status = JSON
									.parseObject(arg0.result)
									.getString("status");
							String data = JSON
									.parseObject(arg0.result)
									.getString("data");
							String msg = JSON
									.parseObject(arg0.result)
									.getString("Msg");
							JSON
									.parseObject(arg0.result)
									.getString("IntegralMsg");
							JSON
									.parseObject(arg0.result)
									.getString("totalCount");
							JSON
									.parseObject(arg0.result)
									.getString("ErrorCode");
							// Any other status, including a missing one (which gives null), shows
							// the server's Msg instead.
							if ("success".equals(status)) {
								userinfor=LoginActivity.parseData(data);
								// get(0) assumes parseData returned at least one user; an empty
								// list would throw here.
								BaseApplication.instance.SetUserInfo(userinfor.get(0));
								// Stores the new number as userName; commit() writes the
								// preference synchronously.
								BaseApplication.editer.putString("userName", phonenumber.getText().toString().trim()).commit();
								new MyDialog(context,0,"修改成功");
								// The one-second sleep runs on a separate thread so the success
								// dialog stays visible before finish() closes the screen, without
								// blocking the UI thread.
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
							} 
							else {
								new MyDialog(context, msg);
							}
						} 
						else {
							new MyDialog(context, "无法连接服务器");
						}
					}
				});
	}
	private void getCheckNum() {
		// 60000 ms in total with 1000 ms ticks. The timer is created for every request but started
		// only on a non-error status.
		TimeCount time = new TimeCount(60000, 1000);
		RequestParams params= new RequestParams();
		params.addBodyParameter("mobile",phonenumber.getText().toString().trim());
		// vcode is the MD5 of the trimmed number followed by a fixed suffix, and it is sent
		// alongside the plain number.
		params.addBodyParameter("vcode",Md5.md5(phonenumber.getText().toString().trim()+"VCODE_SALT_PLACEHOLDER"));
		params.addBodyParameter("domain","耐材名录");
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST, "https://api.directory.example/App/GetVerifyCode2",params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result != null) {
							try {
								System.out.println(responseInfo.result);
								JSONObject json = new JSONObject(responseInfo.result);
								// getString throws JSONException if status or Msg is missing. That
								// exception is caught below and only printed, so the user sees no
								// dialog and no countdown.
								String status = json.getString("status");
								String msg = json.getString("Msg");
								// Only the exact status "error" blocks the countdown; any other
								// value starts it.
								if (!status.equals("error")) 
									time.start();
								else {
									new MyDialog(ChangePhoneNumberActivity.this, msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							new MyDialog(ChangePhoneNumberActivity.this,"无法连接服务器");
						}
					}
                   
					@Override
					public void onFailure(HttpException error, String msg) {
						new MyDialog(ChangePhoneNumberActivity.this,"无法连接服务器");
					}
				});
	}
	/**
	 * While counting down, the timer locks the code link and shows the seconds left; onFinish
	 * restores the link's text, size, colour and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			get_verificationcode.setText("获取验证码");
			get_verificationcode.setTextSize(16);
			get_verificationcode.setTextColor(Color.parseColor("#3CA0F6"));
			get_verificationcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			get_verificationcode.setClickable(false);
			// Integer division drops the remainder, so 45999 ms left displays as 45.
			get_verificationcode.setText(millisUntilFinished / 1000 + "秒后重试");
			get_verificationcode.setTextColor(Color.parseColor("#BDBDBD"));
			get_verificationcode.setTextSize(14);
		}
	}
}

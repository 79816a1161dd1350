/*
 * Collects a user name and password, posts them to the login endpoint with the password
 * MD5-hashed, and on success stores the returned user through the application object before
 * closing itself a second later. A saved user name and password prefill the fields; after a
 * successful login only the user name stays saved and any saved password is removed. Empty input,
 * server refusals and connection failures are reported through dialogs.
 */
package com.solranex.businesslisting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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
import com.alibaba.fastjson.JSONArray;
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

public class LoginActivity extends BaseActivity{

	private EditText username,password;
	private Button login;
	/**
	 * List parsed from the login response; only its first user is used.
	 */
	private List<UserInfo> userinfor;
	private TextView forget_password,register;
	private CheckBox is_show_password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.instance.addActivity(this);
		setContentView(R.layout.activity_login);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		txt_title.setText("登录");
		
		// Both default to empty when nothing is saved.
		String name=BaseApplication.sp.getString("userName", "");
		String pass=BaseApplication.sp.getString("passWord", "");
		forget_password=(TextView) findViewById(R.id.forget_password);
		register=(TextView) findViewById(R.id.register);
		is_show_password=(CheckBox) findViewById(R.id.is_show_password);
		username=(EditText) findViewById(R.id.username);
		password=(EditText) findViewById(R.id.password);
		login=(Button) findViewById(R.id.login);
		username.setText(name);
		password.setText(pass);
		
		forget_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openActivity(ForgotPasswordActivity.class);
				
			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openActivity(RegisterActivity.class);
				// Registration replaces this screen rather than stacking on it.
				finish();
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Input is trimmed before the empty check, so all-space input counts as empty, and
				// the same trimmed values are sent.
				if (TextUtils.isEmpty(username.getText().toString().trim())) {
					new MyDialog(LoginActivity.this, "请输入用户名或手机号");
				} else if (TextUtils.isEmpty(password.getText().toString().trim())) {
					new MyDialog(LoginActivity.this, "请输入密码");
				} else {
					Login(LoginActivity.this,"https://api.listing.example/App/Login","登录中...");
					
				}
			}
		});
		is_show_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					password.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					// Changing the transformation moves the cursor, so it is put back at the end
					// of the text.
					password.setSelection(password.getText().toString().length());
				} else {
					password.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					password.setSelection(password.getText().toString().length());
				}
			}
		});
		
	}
	
	/**
	 * A null message falls back to a default. The progress dialog can be cancelled by the user, so
	 * both callbacks dismiss it only if it is still showing.
	 */
	private void Login(final Context context, String url, String msg) {
		if (msg == null) {
			msg = "加载中...";
		}
		
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		dialog.show();

		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username.getText().toString().trim()); 
		// Only the MD5 of the trimmed password is sent, never the plain text.
		params.addBodyParameter("password", Md5.md5(password.getText().toString().trim()));
		params.addBodyParameter("source","2");
		params.addBodyParameter("domain","耐材名录");
		params.addBodyParameter("version",BaseApplication.VersionName);
		
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				new MyDialog(context,"无法连接服务器");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// A null body is reported the same way as a failed connection.
				if (arg0.result!=null) {
					
				String status = JSON.parseObject(arg0.result).getString("status");
			String data = JSON.parseObject(arg0.result).getString("data");
			String Msg = JSON.parseObject(arg0.result).getString("Msg");
			String IntegralMsg=JSON.parseObject(arg0.result).getString("IntegralMsg");
			String DayRemain = JSON.parseObject(arg0.result).getString("totalCount");
			String ErrorCode = JSON.parseObject(arg0.result).getString("ErrorCode");
			// status picks the branch, data holds the user array on success, and Msg is the text
			// shown on refusal.
			if ("success".equals(status)) {
				userinfor=parseData(data);
				// data must hold at least one user; the first becomes the current user.
				BaseApplication.instance.SetUserInfo(userinfor.get(0));
				BaseApplication.editer.putString("userName", username.getText().toString().trim());
				BaseApplication.editer.remove("passWord");
				BaseApplication.editer.commit();
				new MyDialog(context,0,"登录成功");
				// Waits one second on a worker thread so the success dialog stays visible before
				// the screen closes.
				new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            finish();
                            finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        }
                    }).start();
			} else {
				new MyDialog(context,Msg);
			}
				} else {
					new MyDialog(context,"无法连接服务器");
				}
			
			}
		});
	}
	
	/**
	 * Parses data into a JSON array, writes it back to JSON text, then binds that text to a list
	 * of UserInfo.
	 */
	public static List<UserInfo> parseData(String data) {
		
		JSONArray products=JSONArray.parseArray(data);
		 List<UserInfo> list =JSON.parseArray(products.toJSONString(),UserInfo.class);
		return list;
	}
}

/*
 * Lets the logged-in user change their password. Save requires all three fields to be filled in,
 * the new password to differ from the old one, and both new entries to match. GetHttpData then
 * posts the company id, rcode, and the old and new passwords. On "success" the first parsed user
 * record goes to BaseApplication.SetUserInfo, the stored passWord preference is removed, a success
 * dialog is shown, and the screen closes after about one second. Any other status shows the
 * server's Msg, and a null body or a transport failure shows a connection error.
 */
package com.solranex.businesslisting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.UserInfo;
import com.solranex.businesslisting.widgets.MyDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class ChangePswActivity extends BaseActivity  {
    private EditText oldpassword,newpassword,true_password;
    private Button save;
    /**
     * Parsed from the success response; only its first element is read.
     */
    private  List<UserInfo> userinfor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.instance.addActivity(ChangePswActivity.this);
		setContentView(R.layout.activity_change_psw);
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		txt_title.setText("修改密码");
		oldpassword=(EditText) findViewById(R.id.oldpassword);
		newpassword=(EditText) findViewById(R.id.newpassword);
		true_password=(EditText) findViewById(R.id.true_password);
		save=(Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(TextUtils.isEmpty(oldpassword.getText().toString().trim()))
					new MyDialog(ChangePswActivity.this, "请输入原密码");
				else if (TextUtils.isEmpty(newpassword.getText().toString().trim()))
					new MyDialog(ChangePswActivity.this, "请输入新密码");
				else if (TextUtils.isEmpty(true_password.getText().toString().trim()))
					new MyDialog(ChangePswActivity.this, "请确认新密码");
				else if(oldpassword.getText().toString().trim().equals(newpassword.getText().toString().trim()))
					new MyDialog(ChangePswActivity.this, "新密码与原密码相同");
				else if(!true_password.getText().toString().trim().equals(newpassword.getText().toString().trim()))
					new MyDialog(ChangePswActivity.this, "两次输入的新密码不相同");
				else {
					GetHttpData( ChangePswActivity.this,"https://api.directory.example/App/ModifyPw","密码修改中...");
				}
				
			}
		
	});
	}
	private void GetHttpData(final Context context, String url,String prompt) 
	{
		if (prompt == null)
			prompt = "加载中...";
		// Cancelable, so the spinner can be closed while the request runs; both callbacks check
		// isShowing before dismissing it.
		final ProgressDialog dialog = new ProgressDialog(context); // 耗时的商作，比如登陆或加载网络数据的时候可以使用
		dialog.setMessage(prompt);
		dialog.setCancelable(true); 
		dialog.show();
		RequestParams params= new RequestParams();
		params.addBodyParameter("compid", BaseApplication.UserId+"");
		params.addBodyParameter("rcode", BaseApplication.UserRcode);
		// Both passwords are sent as the trimmed text typed by the user.
		params.addBodyParameter("oldpw", oldpassword.getText().toString().trim());
		params.addBodyParameter("newpw", newpassword.getText().toString().trim());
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
						// A null body is reported with the same connection-error message as
						// onFailure.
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
							// A missing status reads as null and falls through to the Msg dialog.
							if ("success".equals(status)) {
								userinfor=LoginActivity.parseData(data);
								// get(0) assumes the response data parsed to at least one user.
								BaseApplication.instance.SetUserInfo(userinfor.get(0));
								// Drops the saved password value from preferences after the change
								// succeeds.
								BaseApplication.editer.remove("passWord").commit();
								new MyDialog(context,0,"密码修改成功");
								// Sleeping on a separate thread keeps the success dialog visible
								// for about one second before finish(), without blocking the UI
								// thread.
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
						} 	else {
							new MyDialog(context, "无法连接服务器");
						}
					}
				});
	}
}

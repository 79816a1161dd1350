/*
 * Hub for a personal account's basic profile. Its rows open screens for editing basic info,
 * changing the phone number and changing the password. The logout button asks for confirmation and
 * then logs out locally. The cancel-account row asks for confirmation and then posts an account
 * removal request. Most clicks go through the activity's own onClick switch; the cancel-account
 * row has a separate listener.
 */
package com.solranex.businesslisting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.widgets.MyDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 基本资料
 */
public class BasicInformationPersonActivity extends BaseActivity {
	private RelativeLayout rl_basic_jibenxinxi, rl_basic_changephonenum, rl_person_mima,rl_zhuxiao;
	private Button logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_information_person);
		BaseApplication.instance.addActivity(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		txt_title.setText("基本资料");
		rl_basic_jibenxinxi = (RelativeLayout) findViewById(R.id.rl_basic_jibenxinxi);
		rl_basic_changephonenum = (RelativeLayout) findViewById(R.id.rl_basic_changephonenum);
		rl_person_mima = (RelativeLayout) findViewById(R.id.rl_person_mima);
		logout = (Button) findViewById(R.id.logout);
		// Passing this routes these clicks to the onClick override below.
		rl_basic_jibenxinxi.setOnClickListener(this);
		rl_basic_changephonenum.setOnClickListener(this);
		rl_person_mima.setOnClickListener(this);
		logout.setOnClickListener(this);

		rl_zhuxiao = (RelativeLayout)findViewById(R.id.rl_person_zhuxiao);
		// This row has its own listener, so it is not part of the onClick switch.
		rl_zhuxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zhuxiao();
			}
		});
	}

	private void zhuxiao() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("注销账户");
		builder.setMessage("您确定要注销账号吗");
		// Only the positive button sends the request; the negative one just closes the dialog.
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteAccount();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();

	}

	private void deleteAccount() {
		RequestParams params = new RequestParams();
		// Only the user id is sent here, without the rcode that the modify requests include.
		params.addBodyParameter("i_ui_identifier", "" + BaseApplication.UserId);
		BaseApplication.utils.send(
				HttpRequest.HttpMethod.POST,
				"https://api.example/CompanyApp/loginOut",
				params,
				new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						if (arg0.result != null) {
							System.out.println("@@@@@@@@@@@@@@@@+" + arg0.result);

							// 解析数据
							String status_json = JSON.parseObject(String.valueOf(arg0.result)).getString("status");
							String msg = JSON.parseObject(String.valueOf(arg0.result)).getString("Msg");

							// 进行判断
							if (status_json.equals("success")) {
								// On success the local session is cleared first. The message is
								// shown, and the screen closes after a one-second sleep on a
								// background thread, so the message is visible before the activity
								// goes away.
								BaseApplication.instance.logout();
								new MyDialog(
										BasicInformationPersonActivity.this, 0,
										msg);
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(1000);
											BasicInformationPersonActivity.this
													.finish();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}).start();

							} else {
								// A non-success status shows the server message and closes the
								// screen at once.
								new MyDialog(
										BasicInformationPersonActivity.this, 0,
										msg);
								BasicInformationPersonActivity.this.finish();
							}

						} else {
							new MyDialog(BasicInformationPersonActivity.this,
									"无法连接服务器");
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first so any handling in BaseActivity still happens before the
		// switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_basic_jibenxinxi:
			openActivity(BasicInformationPerson_JIbenxinx_Activity.class);
			break;
		case R.id.rl_basic_changephonenum:
			openActivity(ChangePhoneNumberActivity.class);
			break;
		case R.id.rl_person_mima:
			openActivity(ChangePswActivity.class);
			break;
		// Logout asks for confirmation; the null negative listener just dismisses the dialog.
		case R.id.logout:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// 创建用于创建对话框的构建器
			builder.setTitle("提示");
			builder.setMessage("确定要退出登录吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Logout only clears local state through BaseApplication; no request is sent.
					BaseApplication.instance.logout();
					finish();
				}
			}).setNegativeButton("取消", null);
			builder.create().show();
			break;
		}
	}
}

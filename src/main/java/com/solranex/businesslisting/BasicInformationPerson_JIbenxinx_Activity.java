/*
 * Edits a person's name and company name. Both fields are prefilled from BaseApplication. Saving
 * posts the trimmed non-empty values, together with compid and rcode, to the modify endpoint. On
 * success the returned user replaces the stored login info and the screen closes.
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

/**
 * 个人基本信息
 */
public class BasicInformationPerson_JIbenxinx_Activity extends BaseActivity {
	private EditText name, companyName;
	private Button save;
	private List<UserInfo> userinfor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.instance.addActivity(this);
		setContentView(R.layout.activity_basic_information_person__jibenxinx);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		txt_title.setText("基本信息");
		save = (Button)findViewById(R.id.save);
		name = (EditText)findViewById(R.id.name);
		companyName = (EditText)findViewById(R.id.companyName);
		name.setText(BaseApplication.UserName);
		companyName.setText(BaseApplication.companyName);
		// Places each cursor at the end of its prefilled text.
		companyName.setSelection(companyName.getText().toString().length());
		name.setSelection(name.getText().toString().length());
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Field values are read inside GetHttpData, at the moment of the click.
				GetHttpData(BasicInformationPerson_JIbenxinx_Activity.this, "https://api.example/App/Modify", "修改中...");
			}
		});
	}

	/**
	 * 网络获取数据
	 */
	private void GetHttpData(final Context context, String url, String msg) {
		// A null message falls back to the default loading text.
		if (msg == null) {
			msg = "加载中...";
		}
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// The dialog can be cancelled while the request continues, so both callbacks check
		// isShowing before dismissing.
		dialog.setCancelable(true);
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("compid", BaseApplication.UserId + "");
		params.addBodyParameter("rcode", BaseApplication.UserRcode);
		// A field that is blank after trimming is omitted, so clearing it sends no name or
		// companyName parameter at all.
		if (!TextUtils.isEmpty(name.getText().toString().trim())) {
			params.addBodyParameter("name", name.getText().toString().trim());
		}
		if (!TextUtils.isEmpty(companyName.getText().toString().trim())) {
			params.addBodyParameter("companyName", companyName.getText().toString().trim());
		}
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// 弹出框
				new MyDialog(context, "无法连接服务器");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// A null body is treated like a connection failure.
				if (arg0.result != null) {
					System.out.println("@@@@@@@@@@@@@@@@+" + arg0.result);
					// 解析数据
					String status_json = JSON.parseObject(arg0.result).getString("status");
					String info_json = JSON.parseObject(arg0.result).getString("data");
					String msg = JSON.parseObject(arg0.result).getString("Msg");
					String IntegralMsg = JSON.parseObject(arg0.result).getString("IntegralMsg");
					String totalCount = JSON.parseObject(arg0.result).getString("totalCount");
					String ErrorCode = JSON.parseObject(arg0.result).getString("ErrorCode");
					// 进行判断
					if (status_json.equals("success")) {
						// The first parsed user becomes the stored login info, so data must yield
						// at least one entry. The screen then closes right after the message is
						// shown.
						userinfor = LoginActivity.parseData(info_json);
						// 存储登录信息.
						BaseApplication.instance.SetUserInfo(userinfor.get(0));
						new MyDialog(context, 0,"修改成功");
						finish();
					} else {
						// 弹出框
						new MyDialog(context, msg);
					}
				} else {
					// 弹出框
					new MyDialog(context, "无法连接服务器");
				}
			}
		});
	}
}

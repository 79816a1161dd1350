/*
 * Lets the user edit one profile field, chosen by the "title" intent extra and prefilled from the
 * matching static BaseApplication value. On save, the trimmed text is compared with that stored
 * value: if it is equal, a dialog blocks the save; otherwise GetHttpData posts it with compid and
 * rcode, under the body key that the same title selects. A "success" status replaces the cached
 * user info with the first record parsed from the response and closes the screen. Any other status
 * shows the server's Msg. The title set in initView is read again by the click handler and by
 * GetHttpData, so newContent must be assigned before GetHttpData runs.
 */
package com.solranex.businesslisting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
 * 修改个人资料
 *
 */
public class EditProfileActivity extends BaseActivity {
	private String title;
	private EditText editText;
	private Button save;
	private String newContent;
	private List<UserInfo> userinfor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.instance.addActivity(this);
		setContentView(R.layout.activity_edit_profile);
		// initView must run after setContentView, because findViewById only finds views in the
		// layout that is already set.
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		Intent intent = getIntent();
		// A missing or unmatched title leaves the box empty and makes the save button do nothing,
		// since no branch below or in the click handler matches it.
		title = intent.getStringExtra("title");
		editText = (EditText) findViewById(R.id.editText);
		save = (Button) findViewById(R.id.save);
		txt_title.setText(title);
		if("姓名".equals(title)){
			editText.setText(BaseApplication.UserName);
		}else if("邮箱".equals(title)){
			editText.setText(BaseApplication.mail);
		}else if("单位名称".equals(title)){
			editText.setText(BaseApplication.companyName);
		}else if("公司名称".equals(title)){
			editText.setText(BaseApplication.UserName);
		}else if("邮编".equals(title)){
			editText.setText(BaseApplication.postcode);
		}else if("地址".equals(title)){
			editText.setText(BaseApplication.address);
		}
		
		editText.setSelection(editText.getText().toString().length());//光标位置，使光标在编辑框最后
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming means that input "  abc " counts as unchanged when the stored value is
				// "abc", and the request is not sent.
				newContent = editText.getText().toString().trim();
				if("姓名".equals(title)){
					if(newContent.equals(BaseApplication.UserName)){
						new MyDialog(EditProfileActivity.this, "新内容不能与原内容相同");
					}else{
						GetHttpData(EditProfileActivity.this, "https://api.example/App/Modify", "修改中...");
					}
				}else if("邮箱".equals(title)){
					if(newContent.equals(BaseApplication.mail)){
						new MyDialog(EditProfileActivity.this, "新内容不能与原内容相同");
					}else{
						GetHttpData(EditProfileActivity.this, "https://api.example/App/Modify", "修改中...");
					}
				}else if("单位名称".equals(title)){
					if(newContent.equals(BaseApplication.companyName)){
						new MyDialog(EditProfileActivity.this, "新内容不能与原内容相同");
					}else{
						GetHttpData(EditProfileActivity.this, "https://api.example/App/Modify", "修改中...");
					}
				}else if("公司名称".equals(title)){
					if(newContent.equals(BaseApplication.UserName)){
						new MyDialog(EditProfileActivity.this, "新内容不能与原内容相同");
					}else{
						GetHttpData(EditProfileActivity.this, "https://api.example/App/Modify", "修改中...");
					}
				}else if("邮编".equals(title)){
					if(newContent.equals(BaseApplication.postcode)){
						new MyDialog(EditProfileActivity.this, "新内容不能与原内容相同");
					}else{
						GetHttpData(EditProfileActivity.this, "https://api.example/App/Modify", "修改中...");
					}
				}else if("地址".equals(title)){
					if(newContent.equals(BaseApplication.address)){
						new MyDialog(EditProfileActivity.this, "新内容不能与原内容相同");
					}else{
						GetHttpData(EditProfileActivity.this, "https://api.example/App/Modify", "修改中...");
					}
				}
			}
		});
	}
	/**
	 * Shows a cancelable progress dialog with the given message, or a default message when it is
	 * null, then sends the POST asynchronously. Cancelling the dialog does not stop the request.
	 */
	private void GetHttpData(final Context context, String url,
			String content) {
		final ProgressDialog dialog;
		if (content == null) {
			content = "加载中...";
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage(content);
		dialog.setCancelable(true);
		dialog.show();
		RequestParams params = new RequestParams();
		// Appending "" turns the user id into the string form that a body parameter needs.
		params.addBodyParameter("compid", BaseApplication.UserId + "");
		params.addBodyParameter("rcode", BaseApplication.UserRcode);
		if("姓名".equals(title)){
			params.addBodyParameter("name", newContent);
		}else if("邮箱".equals(title)){
			params.addBodyParameter("mail", newContent);
		}else if("单位名称".equals(title)){
			params.addBodyParameter("companyName", newContent);
		}else if("公司名称".equals(title)){
			params.addBodyParameter("name", newContent);
		}else if("邮编".equals(title)){
			params.addBodyParameter("postcode", newContent);
		}else if("地址".equals(title)){
			params.addBodyParameter("address", newContent);
		}
		
		// The callbacks run later, so the screen may have been left before they dismiss the dialog
		// or call finish.
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// The dialog is dismissed only if it is still showing, because the user
						// may already have cancelled it.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						new MyDialog(context, "无法连接服务器");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (result.result != null) {
							System.out.println("@@@@@@@@@@@@@@@@+"
									+ result.result);
							// Each getString call parses the whole response text again.
							String status = JSON.parseObject(result.result)
									.getString("status");
							String data = JSON.parseObject(result.result)
									.getString("data");
							String Msg = JSON.parseObject(result.result)
									.getString("Msg");
							JSON.parseObject(result.result)
									.getString("IntegralMsg");
							JSON.parseObject(result.result)
									.getString("totalCount");
							JSON.parseObject(result.result)
									.getString("ErrorCode");
							if ("success".equals(status)) {
								// The data field is expected to parse to at least one record,
								// because only get(0) becomes the new cached login info.
								userinfor = LoginActivity.parseData(data);
								BaseApplication.instance.SetUserInfo(userinfor.get(0));//更新登录信息
								new MyDialog(context, 0,"修改成功");
								finish();
							}else{
								new MyDialog(context, Msg);
							}
						} else {
							// An empty response body is reported the same way as a network
							// failure.
							new MyDialog(context, "无法连接服务器");
						}
					}
				});
	}
}

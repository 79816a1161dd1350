/*
 * Collects a company name, a contact name and a mobile number, checks them, and posts them as a
 * join request. The save button's listener runs the checks in a fixed order and calls
 * ChangeBasisInformationPerson only once every field is filled and the number passes TelNumMatch.
 * That method builds the POST body from the current text of the three fields. When the shared
 * BaseApplication state says a user is logged in, it also adds that user's id and code. On success
 * the callback shows the server message and clears the form.
 */
package com.solranex.businesslisting.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.utils.TelNumMatch;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WantJoinFragment extends Fragment {
	private View view;
	
	private EditText et_com_name;
	private EditText et_per_name;
	private EditText et_com_phone;
	private Button save;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_want_join, container, false);
		initview();
		return view;
	}
	
	private void initview() {
		et_com_name = (EditText) view.findViewById(R.id.et_com_name);
		et_per_name = (EditText) view.findViewById(R.id.et_per_name);
		et_com_phone = (EditText) view.findViewById(R.id.et_com_phone);
		save = (Button) view.findViewById(R.id.save);
		// The checks stop at the first one that fails, so each tap shows at most one toast; for
		// example, an empty company name is reported even when the phone field is also empty.
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et_com_name.getText().toString())) {
					Toast.makeText(BaseApplication.instance, "请输入公司名称", Toast.LENGTH_SHORT).show();
				}else if (TextUtils.isEmpty(et_per_name.getText().toString())) {
					Toast.makeText(BaseApplication.instance, "请输入姓名", Toast.LENGTH_SHORT).show();
				}else if (TextUtils.isEmpty(et_com_phone.getText().toString())) {
					Toast.makeText(BaseApplication.instance, "请输入手机号", Toast.LENGTH_SHORT).show();
				}else if (TelNumMatch.isValidPhoneNumber(et_com_phone.getText().toString())) {
					ChangeBasisInformationPerson();
				}else {
					Toast.makeText(BaseApplication.instance, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
	}
	
	private void ChangeBasisInformationPerson() {
		RequestParams params = new RequestParams();
		// Values are trimmed here, while the emptiness checks above ran on the untrimmed text.
		params.addBodyParameter("name", et_per_name.getText().toString().trim());
		params.addBodyParameter("phone", et_com_phone.getText().toString().trim());
		params.addBodyParameter("company", et_com_name.getText().toString().trim());
		params.addBodyParameter("content", "");
		params.addBodyParameter("srcVal", "ANDROID");
		params.addBodyParameter("type", "1");
		
		// Logged-out users still submit; their request simply carries no compid or rcode.
		if (BaseApplication.isLogin) {
			params.addBodyParameter("compid", BaseApplication.UserId+"");
			params.addBodyParameter("rcode", BaseApplication.UserRcode);
		}
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST, "https://api.company.example/CompanyApp/Join", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					if (arg0.result != null) {
						System.out.println(arg0.result);
						JSONObject jobj = new JSONObject(arg0.result);
						String status = jobj.getString("status");
						String msg = jobj.getString("Msg");
						// Any status other than success shows nothing and leaves the form filled
						// in, so the user can send it again.
						if ("success".equals(status)) {
							Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
							et_per_name.setText("");
							et_com_phone.setText("");
							et_com_name.setText("");
						}
					}else {
						Toast.makeText(BaseApplication.instance, "无法连接服务器", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(BaseApplication.instance, "无法连接服务器", Toast.LENGTH_SHORT).show();
			}
		});
	}

}

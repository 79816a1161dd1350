/*
 * Collects a suggestion with the sender's company, name and phone number, and posts it to the
 * server as one form. Tapping save checks that each field is filled in, then checks the phone
 * format, and only then builds the request. A successful reply shows the server's message and
 * empties the form. Any other reply leaves the fields as typed.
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

public class AskAddFragment extends Fragment {
	private EditText et_com_name;
	private EditText et_per_name;
	private EditText et_com_phone;
	private EditText et_advise;
	private Button save;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_ask_add, container, false);
		initview();
		return view;
	}
	/**
	 * Must run after onCreateView has assigned view, because every lookup below searches that
	 * inflated layout.
	 */
	private void initview(){
		et_com_name = (EditText) view.findViewById(R.id.et_com_name);
		et_per_name = (EditText) view.findViewById(R.id.et_per_name);
		et_com_phone = (EditText) view.findViewById(R.id.et_com_phone);
		et_advise= (EditText) view.findViewById(R.id.et_advise);
		save = (Button) view.findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in a fixed order: suggestion, company, name, phone. Only the
				// first empty field gets a message, so a user with several blanks sees them one at
				// a time.
				if (TextUtils.isEmpty(et_advise.getText().toString())) {
					Toast.makeText(getActivity(), "请输入建议内容", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(et_com_name.getText().toString())) {
					Toast.makeText(getActivity(), "请输入公司名称", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(et_per_name.getText().toString())) {
					Toast.makeText(getActivity(), "请输入姓名", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(et_com_phone.getText().toString())) {
					Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
				} else {
					// The phone format is checked only after all four fields are non-empty, so an
					// empty phone never reaches TelNumMatch.
					if (TelNumMatch.isValidPhoneNumber(et_com_phone.getText().toString())) {
						ChangeBasisInformationPerson();
					} else {
						Toast.makeText(BaseApplication.instance, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		});
	}
	
	/**
	 * Builds the POST body from the trimmed field values plus the fixed srcVal and type values,
	 * then sends it asynchronously; the results come back in the callback below.
	 */
	private void ChangeBasisInformationPerson(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", et_per_name.getText().toString().trim());
		params.addBodyParameter("phone", et_com_phone.getText().toString().trim());
		params.addBodyParameter("company", et_com_name.getText().toString().trim());
		params.addBodyParameter("content", et_advise.getText().toString().trim());
		params.addBodyParameter("srcVal", "ANDROID");
		params.addBodyParameter("type", "2");
		// compid and rcode are added only for a logged-in user, so an anonymous submission still
		// goes out without them.
		if(BaseApplication.isLogin){
			params.addBodyParameter("compid", BaseApplication.UserId+"");
			params.addBodyParameter("rcode", BaseApplication.UserRcode);
		}
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST, "https://api.listing.example/CompanyApp/Join", params, new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A null body is treated the same as a network failure and shows the same message.
				if(responseInfo.result!=null){
					
					try {
						System.out.println(responseInfo.result);
						JSONObject obj = new JSONObject(responseInfo.result);
						// getString throws JSONException when status or Msg is missing; the catch
						// below only logs it, so the user sees nothing in that case.
						String status = obj.getString("status");
						String Msg = obj.getString("Msg");
						if("success".equals(status)){
							Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT).show();
							// The fields are cleared only on a success status, so after a rejected
							// submission the user can retry without retyping.
							et_per_name.setText("");
							et_com_phone.setText("");
							et_com_name.setText("");
							et_advise.setText("");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getActivity(), "无法连接服务器", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(), "无法连接服务器", Toast.LENGTH_SHORT).show();
			}
		});
	}
}

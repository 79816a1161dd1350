/*
 * Shows and edits a company's basic profile: company type, business mode, country, region,
 * postcode and street address. The views are filled from static fields on BaseApplication, and the
 * region label also uses province, city and county indexes stored in the "AddressID" preferences.
 * The four labels open picker screens, and the chosen values arrive through the EventBus handlers
 * below, which set the pending id fields. Saving posts only the non-empty pending values to the
 * modify endpoint; on success it replaces the stored user info and closes the screen. The EventBus
 * registration made in initView is undone in onDestroy.
 */
package com.solranex.businesslisting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.UserEvent;
import com.solranex.businesslisting.beans.UserEvent3;
import com.solranex.businesslisting.beans.UserEvent4;
import com.solranex.businesslisting.beans.UserEvent6;
import com.solranex.businesslisting.beans.UserInfo;
import com.solranex.businesslisting.select_address.AddressData;
import com.solranex.businesslisting.widgets.MyDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基本资料公司
 */
public class BasicInformationCompany_JIbenxinx_Activity extends BaseActivity {

	/**
	 * These views show only display text; the values sent to the server are held in the separate
	 * string fields below.
	 */
	private TextView gongsimingcheng, qiyeleixing, jingyingmoshi, guojia, diqu;
	private EditText youbian, dizhi;
	private Button save;
	private SharedPreferences sp;
	private SharedPreferences.Editor editer;
	/**
	 * Indexes into the AddressData arrays, read from preferences and used only to build the
	 * initial region label.
	 */
	private  int getShengid;
	private int getShiid;
	private  int getQuid;
	 private List<UserInfo> userinfor;
	/**
	 * Pending edits stay null until the matching event or save click sets them, and a null or
	 * empty value is left out of the request.
	 */
	private String enterpriseTypeId;
	private String businessModeId;
	private String countryName;
	private String provinceId, regionText;
	private String cityId;
	private String countyId;
	private String postcode;
	private String detailedAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.instance.addActivity(this);
		setContentView(R.layout.activity_basic_information__company_jibenxinxi);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// A missing key reads as 0, so the region label then falls back to index 0 of each
		// AddressData array.
		sp = getSharedPreferences("AddressID", MODE_PRIVATE);
		editer = sp.edit();
		getShengid = sp.getInt("shengid", 0);
		getShiid = sp.getInt("shiid", 0);
		getQuid = sp.getInt("quid", 0);
		txt_title.setText("基本信息");
		EventBus.getDefault().register(this);
		gongsimingcheng = (TextView) findViewById(R.id.gongsimingcheng);
		qiyeleixing = (TextView) findViewById(R.id.qiyeleixing);
		jingyingmoshi = (TextView) findViewById(R.id.jingyingmoshi);
		guojia = (TextView) findViewById(R.id.guojia);
		diqu = (TextView) findViewById(R.id.diqu);
		youbian = (EditText) findViewById(R.id.youbian);
		dizhi = (EditText) findViewById(R.id.dizhi);
		save = (Button)findViewById(R.id.save);
		gongsimingcheng.setText(BaseApplication.UserName);
		youbian.setText(BaseApplication.postcode);
		dizhi.setText(BaseApplication.address);
		// A type of "0" means nothing is chosen; BaseApplication.type must be non-null here.
		// Otherwise the label is found by matching dataID against the parallel data array, and the
		// view keeps its layout text if no id matches.
		if (BaseApplication.type.equals("0")) {
			qiyeleixing.setText("请选择");
		}else {
			for (int i = 0; i < SelectTypeActivity.dataID.length; i++) {
				if (BaseApplication.type.equals(SelectTypeActivity.dataID[i])) {
					qiyeleixing.setText(SelectTypeActivity.data[i]);
				}
			}
		}
		
		// Same lookup as the type label, using the mode picker's parallel id and text arrays.
		if (BaseApplication.model.equals("0")) {
			jingyingmoshi.setText("请选择");	
		}else {
			for (int i = 0; i < SelectModeAvtivity.dataID.length; i++) {
				if (BaseApplication.model.equals(SelectModeAvtivity.dataID[i])) {
					jingyingmoshi.setText(SelectModeAvtivity.data[i]);
				}
			}
		}
		if (TextUtils.isEmpty(BaseApplication.country)) {
			guojia.setText("请选择");
		}else {
			guojia.setText(BaseApplication.country);
		}
		// All three zero means no region is set. A province of zero with a city or county set
		// shows "不限". Otherwise names are joined down to the deepest non-zero level. For example,
		// a non-zero province and city with county 0 gives the province name plus the city name.
		// The array indexes come from preferences, not from the BaseApplication values tested
		// here.
		if (BaseApplication.province == 0&&BaseApplication.city==0&&BaseApplication.county==0) {
			diqu.setText("请选择");
		}else {
			String str="" ;
			if (BaseApplication.province == 0) {
				str = "不限";	
			}else if (BaseApplication.city == 0) {
				str = AddressData.PROVINCES[getShengid];
			}
			else if (BaseApplication.county==0) {
				str = AddressData.PROVINCES[getShengid]
						+ AddressData.CITIES[getShengid][getShiid];
			}else {
				str = AddressData.PROVINCES[getShengid]
						+ AddressData.CITIES[getShengid][getShiid]
								+ AddressData.COUNTIES[getShengid][getShiid][getQuid];
				
			}
			diqu.setText(str);	
		}
		
		qiyeleixing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every picker uses request code 0, and onActivityResult only calls super, so
				// picked values reach this screen through the EventBus handlers.
				startActivityForResult(new Intent(BasicInformationCompany_JIbenxinx_Activity.this, SelectTypeActivity.class), 0);
			}
		});
		jingyingmoshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(BasicInformationCompany_JIbenxinx_Activity.this, SelectModeAvtivity.class), 0);
			}
		});
		guojia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(BasicInformationCompany_JIbenxinx_Activity.this, SelectGuoJiaActivity.class), 0);
			}
		});
		diqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The region picker is started without a result; its choice comes back through
				// onUserEvent6.
				startActivity(new Intent(BasicInformationCompany_JIbenxinx_Activity.this, SelectAddressActivity.class));
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Postcode and address are read from the edit texts only when saving, while the
				// other pending values come from events.
				postcode = youbian.getText().toString().trim();
				detailedAddress = dizhi.getText().toString().trim();
				GetHttpData(BasicInformationCompany_JIbenxinx_Activity.this, "https://api.example/App/Modify", "修改中...");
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
		// The dialog can be cancelled while the request keeps running, so both callbacks check
		// isShowing before dismissing.
		dialog.setCancelable(true);
		dialog.show();
		RequestParams params = new RequestParams();
		// compid and rcode are always sent to identify the user; appending "" turns the numeric id
		// into a string.
		params.addBodyParameter("compid", BaseApplication.UserId + "");
		params.addBodyParameter("rcode", BaseApplication.UserRcode);
		// TextUtils.isEmpty is true for null as well as "", so untouched fields are omitted from
		// the body.
		if (!TextUtils.isEmpty(enterpriseTypeId)) {
			params.addBodyParameter("type", enterpriseTypeId);
		}
		if (!TextUtils.isEmpty(businessModeId)) {
			params.addBodyParameter("model", businessModeId);
		}
		if (!TextUtils.isEmpty(countryName)) {
			params.addBodyParameter("country", countryName);
		}
		if (!TextUtils.isEmpty(provinceId)) {
			params.addBodyParameter("province", provinceId);
		}
		if (!TextUtils.isEmpty(cityId)) {
			params.addBodyParameter("city", cityId);
		}
		if (!TextUtils.isEmpty(countyId)) {
			params.addBodyParameter("county", countyId);
		}
		if (!TextUtils.isEmpty(postcode)) {
			params.addBodyParameter("postcode", postcode);
		}
		if (!TextUtils.isEmpty(detailedAddress)) {
			params.addBodyParameter("address", detailedAddress);
		}
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A connection failure closes the dialog and shows an error; the screen stays
				// open.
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
				// A null body is reported the same way as a connection failure.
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
						// The first parsed user replaces the stored login info, so data must yield
						// at least one entry. The screen closes right after the message is shown.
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

	/**
	 * Stores the picked company type id. Empty text is displayed as "不限", while the id is kept
	 * exactly as received.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent3(UserEvent3 userEvent3) {
		// eventBus来获取传递过来的值
		enterpriseTypeId = userEvent3.getId();
		qiyeleixing.setText(userEvent3.getText());
		if ("".equals(userEvent3.getText())) {
			qiyeleixing.setText("不限");
		}
		System.out.println("@@@@@@@@@@@@@@@@+" + enterpriseTypeId);
	}

	// 在主线程处理接收到的事件  企业模式
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent4(UserEvent4 userEvent4) {
		// eventBus来获取传递过来的值
		businessModeId = userEvent4.getId();
		// Same as the type handler, for the business mode id and label.
		jingyingmoshi.setText(userEvent4.getText());
		if ("".equals(userEvent4.getText())) {
			jingyingmoshi.setText("不限");
		}
		System.out.println("@@@@@@@@@@@@@@@@+" + businessModeId);
	}

	// 在主线程处理接收到的事件 地区
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent6(UserEvent6 userEvent6) {
		// eventBus来获取传递过来的值
		regionText = userEvent6.getText();
		// The text must hold at least four comma-separated parts: label, province id, city id,
		// county id. For example, "A,11,101,1001" shows "A" and sends province "11", city "101"
		// and county "1001". Fewer parts throw ArrayIndexOutOfBoundsException.
		String[] identifierStrings = regionText.split(",");
		provinceId = identifierStrings[1];
		cityId = identifierStrings[2];
		countyId = identifierStrings[3];
		diqu.setText(identifierStrings[0]);
		System.out.println("@@@@@@@@@@@@@@@@+" + provinceId);
		System.out.println("@@@@@@@@@@@@@@@@+" + cityId);
		System.out.println("@@@@@@@@@@@@@@@@+" + countyId);
	}
	// 在主线程处理接收到的事件  国家
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(UserEvent userEvent) {
		// eventBus来获取传递过来的值
		countryName = userEvent.getText();
		guojia.setText(countryName);
	}

	/**
	 * 返回上一个activity的返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to super; no result is read here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops events from reaching this destroyed activity and lets it be
		// released.
		EventBus.getDefault().unregister(this);
	}
}

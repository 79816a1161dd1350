/*
 * Bottom-anchored picker with three linked wheels for province, city and county, filled from
 * AddressData's parallel arrays. Changing the province reloads the cities through updateCities,
 * which also reloads counties through updateAreas. The listeners then reset the lower wheels to
 * their first item. Finishing maps the selected indexes to ids, posts the text address and the
 * three ids as a UserEvent6 on EventBus, and saves the indexes in the "AddressID" preferences.
 * onResume restores those indexes so the last choice reappears.
 */
package com.solranex.businesslisting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.adapter.ArrayWheelAdapter;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.UserEvent6;
import com.solranex.businesslisting.beans.UserInfo;
import com.solranex.businesslisting.select_address.AddressData;
import com.solranex.businesslisting.widget.OnWheelChangedListener;
import com.solranex.businesslisting.widget.WheelView;
import com.solranex.businesslisting.widgets.MyDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectAddressActivity extends Activity {
	private WheelView country;
	private WheelView city;
	private WheelView ccity;
	private TextView finish;
	/**
	 * Ids looked up from AddressData's P_ID, C_ID and C_C_ID when the user finishes.
	 */
	private int sheng = 0;
	private int shi = 0;
	private int qu = 0;
	/**
	 * Current wheel indexes, used to index every AddressData array.
	 */
	private int shengid = 0;
	private int shiid = 0;
	private int quid = 0;
	/**
	 * Last address text built on finish; static, so it stays readable after this screen closes.
	 */
	public static String ADDRESS;
	private List<UserInfo> userinfor;
	private SharedPreferences sp;
	private SharedPreferences.Editor editer;
	/**
	 * Saved indexes read back in onResume.
	 */
	private int getShengid = 0;
	private int getShiid = 0;
	private int getQuid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		BaseApplication.instance.addActivity(this);
		// Private preferences that hold the indexes under shengid, shiid and quid.
		sp = getSharedPreferences("AddressID", MODE_PRIVATE);
		editer = sp.edit();
		// 设置window的大小
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window is 28% of the display height and full width; for example, a 1920-pixel-tall
		// display gives 537 after truncation.
		p.height = (int) (d.getHeight() * 0.28);
		p.width = (int) (d.getWidth() * 1.0);
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.BOTTOM);
		country = (WheelView) findViewById(R.id.country);
		city = (WheelView) findViewById(R.id.city);
		ccity = (WheelView) findViewById(R.id.ccity);
		city.setVisibleItems(7);
		ccity.setVisibleItems(7);
		country.setVisibleItems(7);
		// A new province reloads cities and counties, then moves both lower wheels back to their
		// first entry.
		country.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				System.out.println("@@@@@@@@@@@@@@@@+sheng");
				updateCities();
				city.setCurrentItem(0);
				ccity.setCurrentItem(0);
			}
		});
		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				System.out.println("@@@@@@@@@@@@@@@@+shi");
				updateAreas();
				ccity.setCurrentItem(0);
			}
		});
		ccity.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				System.out.println("@@@@@@@@@@@@@@@@+qu");
				// The county index changes only here; the city and province indexes are refreshed
				// inside updateCities and updateAreas.
				quid = newValue;
			}
		});
		finish = (TextView) findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An id of 0 at any level ends the text at the level above. A province id of 0
				// gives "不限", and a nonzero province with city id 0 gives just the province name.
				sheng = AddressData.P_ID[shengid];
				shi = AddressData.C_ID[shengid][shiid];
				qu = AddressData.C_C_ID[shengid][shiid][quid];
				if (sheng == 0) {
					ADDRESS = "不限";
				} else if (shi == 0) {
					ADDRESS = AddressData.PROVINCES[shengid];
				} else if (qu == 0) {
					ADDRESS = AddressData.PROVINCES[shengid]
							+ AddressData.CITIES[shengid][shiid];
				} else {
					ADDRESS = AddressData.PROVINCES[shengid]
							+ AddressData.CITIES[shengid][shiid]
							+ AddressData.COUNTIES[shengid][shiid][quid];
				}
				UserEvent6 event = new UserEvent6();
				// The event text joins four values with commas: address, province id, city id,
				// county id.
				event.setText(ADDRESS + "," + sheng + "," + shi + "," + qu);
				EventBus.getDefault().post(event);
				// Indexes, not ids, are saved, because onResume needs wheel positions.
				editer.putInt("shengid", shengid);
				editer.putInt("shiid", shiid);
				editer.putInt("quid", quid);
				System.out.println("@@@@@@@@@@@@@@@@+" + shengid);
				System.out.println("@@@@@@@@@@@@@@@@+" + shiid);
				System.out.println("@@@@@@@@@@@@@@@@+" + quid);
				editer.commit();
				finish();
			}
		});
		setUpData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each index defaults to 0 when nothing has been saved yet.
		getShengid = sp.getInt("shengid", 0);
		getShiid = sp.getInt("shiid", 0);
		getQuid = sp.getInt("quid", 0);
		System.out.println("aaa@@@@@@@@@@@@@@@@+" + getShengid);
		System.out.println("aaa@@@@@@@@@@@@@@@@+" + getShiid);
		System.out.println("aaa@@@@@@@@@@@@@@@@+" + getQuid);
		// Restored top-down, so each wheel is set after the wheel above it.
		country.setCurrentItem(getShengid);
		city.setCurrentItem(getShiid);
		ccity.setCurrentItem(getQuid);
	}
	/***
	 * 初始化省级列表
	 */

	private void setUpData() {
		// Province list in gray text; the city and county wheels are then loaded for the initial
		// province.
		ArrayWheelAdapter mArrayWheelAdapter = new ArrayWheelAdapter<String>(
				SelectAddressActivity.this, AddressData.PROVINCES);
		mArrayWheelAdapter.setTextColor(Color.GRAY);
		country.setViewAdapter(mArrayWheelAdapter);
		updateCities();
		updateAreas();
	}

	/****
	 * 市的处理
	 */
	private void updateCities() {
		// 获得滑轮当前选中的子项
		shengid = country.getCurrentItem();
		// 由选中的省份取得列表
		String cities[] = AddressData.CITIES[shengid];
		// A province with no city row gets a single empty item, so the wheel always has at least
		// one entry.
		if (cities == null) {
			cities = new String[] { "" };
		}
		// 显示与省级选项相关的市级选项
		ArrayWheelAdapter mArrayWheelAdapter = new ArrayWheelAdapter<String>(
				SelectAddressActivity.this, cities);
		mArrayWheelAdapter.setTextColor(Color.GRAY);
		city.setViewAdapter(mArrayWheelAdapter);
		// Reloads counties so they match the first city of the new list.
		updateAreas();
	}

	/****
	 * 区的处理
	 */
	private void updateAreas() {
		// Reads the city index and combines it with the shengid stored by updateCities, so the
		// province must be resolved first.
		shiid = city.getCurrentItem();
		// 取出该市所拥有的区
		String areas[] = AddressData.COUNTIES[shengid][shiid];
		// 没有区级数据时显示一个空项
		if (areas == null) {
			// A city with no county row gets a single empty item, as in updateCities.
			areas = new String[] { "" };
		}
		// 设置区级列表
		ArrayWheelAdapter mArrayWheelAdapter = new ArrayWheelAdapter<String>(
				SelectAddressActivity.this, areas);
		mArrayWheelAdapter.setTextColor(Color.GRAY);
		ccity.setViewAdapter(mArrayWheelAdapter);
	}

	/**
	 * 网络的数据
	 */
	private void GetHttpData(final Context context, String url,
			final String Message, String province, String city, String county) {
		// Posts the user's compid and rcode with the given province, city and county. On "success"
		// it makes the first parsed user current, shows a success dialog and closes the screen.
		String msg = Message;
		if (msg == null) {
			msg = "加载中...";
		}
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		dialog.show();
		RequestParams params = new RequestParams();
		// The numeric user id is sent as a string.
		params.addBodyParameter("compid", "" + BaseApplication.UserId);
		params.addBodyParameter("rcode", BaseApplication.UserRcode);
		params.addBodyParameter("province", province);
		params.addBodyParameter("city", city);
		params.addBodyParameter("county", county);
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (responseInfo.result != null) {
							System.out.println("@@@@@@@@@@@@@@@@+"
									+ responseInfo.result);
							String status = JSON.parseObject(
									responseInfo.result).getString("status");
							String data = JSON.parseObject(responseInfo.result)
									.getString("data");
							String msg = JSON.parseObject(responseInfo.result)
									.getString("Msg");
							String IntegralMsg = JSON.parseObject(
									responseInfo.result).getString(
									"IntegralMsg");
							String totalCount = JSON.parseObject(
									responseInfo.result).getString("totalCount");
							String ErrorCode = JSON.parseObject(
									responseInfo.result).getString("ErrorCode");
							if ("success".equals(status)) {
								userinfor = LoginActivity.parseData(data);
								BaseApplication.instance
										.SetUserInfo(userinfor.get(0));
								new MyDialog(context, 0, "修改成功");
								finish();
							} else {
								new MyDialog(context, msg);
							}
						} else {
							new MyDialog(context, "无法连接服务器");
						}
					}
				});
	}
}

/*
 * Shows a three-wheel picker for province, city and county, filled from the arrays in AddressData.
 * Changing the province rebuilds the city and county wheels; changing the city rebuilds the county
 * wheel. The chosen indices are kept in public static fields that other classes can read. On
 * resume the wheels are restored to positions read from the "Addressid" preferences.
 */
package com.solranex.businesslisting.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solranex.businesslisting.CompanyList;
import com.solranex.businesslisting.R;
import com.solranex.businesslisting.adapter.ArrayWheelAdapter;
import com.solranex.businesslisting.select_address.AddressData;
import com.solranex.businesslisting.widget.OnWheelChangedListener;
import com.solranex.businesslisting.widget.WheelView;

public class GuoneiFragment extends Fragment {
	/**
	 * Indices of the current selection: shengid and shiid are set by the update methods, and quid
	 * only by the county wheel's listener.
	 */
	public static int shengid, shiid, quid;
	public static int ProvinceId, CityId, CountyId;
	/**
	 * Positions read from preferences, where a missing key means 0, the first entry of each wheel.
	 */
	public static int getShengid, getShiid, getQuid;
	private View view;
	private TextView finish, finish1;
	public static String chooseGuonei;
	public static String ADDRESS;
	private WheelView country, city, ccity;
	private boolean scrolling = false;
	public static String province1;
	public static String city1;
	public static String county1;
	private SharedPreferences sp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_guonei,container, false);
		sp = getActivity().getSharedPreferences("Addressid", Context.MODE_PRIVATE);
		getShengid = sp.getInt("shengid", 0);
		getShiid = sp.getInt("shiid", 0);
		getQuid = sp.getInt("quid", 0);
		// Each new view resets these shared static selections, including CompanyList.Wai, before
		// the wheels are built.
		CompanyList.Wai = "";
		chooseGuonei = "不限";
		province1 = "";
		city1 = "";
		county1 = "";
		initview();
		setUpData();
		return view;
	}

	private void initview() {
		country = (WheelView) view.findViewById(R.id.country);
		city = (WheelView) view.findViewById(R.id.city);
		ccity = (WheelView) view.findViewById(R.id.ccity);

		city.setVisibleItems(7);
		ccity.setVisibleItems(7);
		country.setVisibleItems(7);

		// updateCities rebuilds the city and county adapters for the new province; the child
		// wheels then return to their first row so they never point past the new arrays.
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities();
				city.setCurrentItem(0);
				ccity.setCurrentItem(0);
			}
		});

		city.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateAreas();
				ccity.setCurrentItem(0);

			}
		});

		ccity.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// quid is set only here, so it reflects the last county scroll, not a county
				// chosen by a parent wheel's change.
				quid = newValue;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		getShengid = sp.getInt("shengid", 0);
		getShiid = sp.getInt("shiid", 0);
		getQuid = sp.getInt("quid", 0);
		System.out.println("aaa@@@@@@@@@@@@@@@@+" + getShengid);
		System.out.println("aaa@@@@@@@@@@@@@@@@+" + getShiid);
		System.out.println("aaa@@@@@@@@@@@@@@@@+" + getQuid);
		// The wheels are restored from parent to child. If the province listener fires, it resets
		// the city and county wheels to 0, so those are set after it.
		country.setCurrentItem(getShengid);
		city.setCurrentItem(getShiid);
		ccity.setCurrentItem(getQuid);
	}

	/**
	 * Sets up data
	 */
	private void setUpData() {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), AddressData.PROVINCES);
		adapter.setTextColor(Color.GRAY);
		country.setViewAdapter(adapter);
		country.setCurrentItem(getShengid);

		updateCities();
		updateAreas();
	}

	private void updateCities() {
		shengid = country.getCurrentItem();
		// CITIES is indexed by province position. A null entry becomes one blank row, so the wheel
		// always has an adapter with at least one item.
		String cities[] = AddressData.CITIES[shengid];
		if (cities == null) {
			cities = new String[] { "" };
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), cities);
		adapter.setTextColor(Color.GRAY);
		city.setViewAdapter(adapter);
		updateAreas();
	}

	private void updateAreas() {
		shiid = city.getCurrentItem();
		// COUNTIES is indexed by province and then city position, so shengid must already match
		// the province wheel; updateCities sets it before calling this method.
		String areas[] = AddressData.COUNTIES[shengid][shiid];
		if (areas == null) {
			areas = new String[] { "" };
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), areas);
		adapter.setTextColor(Color.GRAY);
		ccity.setViewAdapter(adapter);
	}
}

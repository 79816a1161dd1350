/*
 * Shows a menu of five rows, each of which opens its own activity with a left-push slide
 * animation. onCreateView inflates fragment_open and then calls initview, which finds every row
 * inside that inflated view and attaches its click listener, so initview relies on view already
 * being set.
 */
package com.solranex.businesslisting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solranex.businesslisting.GuanJianZiActivity;
import com.solranex.businesslisting.HuiYuanActivity;
import com.solranex.businesslisting.PinPaiActivity;
import com.solranex.businesslisting.QiYeActivity;
import com.solranex.businesslisting.QuanWeiActivity;
import com.solranex.businesslisting.R;

public class OpenServiceFragment extends Fragment{
	/**
	 * Root view kept from onCreateView so that initview can look the rows up inside it.
	 */
	private View view;
	/**
	 * The row references are used only to attach the listeners; nothing else in the class reads
	 * them.
	 */
	private RelativeLayout rl_member;
	private RelativeLayout rl_keyword;
	private RelativeLayout rl_brand;
	private RelativeLayout rl_power;
	private RelativeLayout rl_company;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_open, container, false);
		initview();
		return view;
	}
	/**
	 * Wires all five rows the same way: find the row by id, then on a click start the matching
	 * activity from the hosting activity.
	 */
	private void initview() {
		rl_member = (RelativeLayout) view.findViewById(R.id.rl_member);
		rl_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), HuiYuanActivity.class));
				// Replaces the default transition for the activity just started; it comes after
				// startActivity so that it applies to that launch.
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		rl_keyword = (RelativeLayout) view.findViewById(R.id.rl_keyword);
		rl_keyword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), GuanJianZiActivity.class));
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		rl_brand = (RelativeLayout) view.findViewById(R.id.rl_brand);
		rl_brand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PinPaiActivity.class));
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		rl_power = (RelativeLayout) view.findViewById(R.id.rl_power);
		rl_power.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), QuanWeiActivity.class));
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		rl_company = (RelativeLayout) view.findViewById(R.id.rl_company);
		rl_company.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), QiYeActivity.class));
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
}

/*
 * Hosts the company list: it sets pan mode for the keyboard, registers with BaseApplication,
 * builds NCompanyListFragment from the intent's "valus" extra and the static qiyeId, and attaches
 * a CompanyListPresenter to that fragment.
 */
package com.solranex.businesslisting.companylist;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.companylist.presenter.CompanyListPresenter;
import com.solranex.businesslisting.companylist.view.NCompanyListFragment;

public class NCompanyListActivity extends AppCompatActivity {
	public static String Wai = "";
	public static int qiyeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_ncompany_list);
		BaseApplication.instance.addActivity(this);
		// The starting intent must carry extras, and "valus" holds the starting filter or keyword
		// handed to the fragment.
		String startValue = getIntent().getExtras().getString("valus");

		// qiyeId is static and turned into text, so it is "0" when nothing has set it.
		NCompanyListFragment fragment = NCompanyListFragment.newInstance(startValue, qiyeId + "");
		getSupportFragmentManager().beginTransaction().replace(R.id.rela_company, fragment).commit();
		// The presenter is not stored here; its constructor calls setPresenter on the fragment,
		// which keeps the reference.
		new CompanyListPresenter(this, fragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		// true is returned for every key, so no key event reaches the default handling.
		return true;
	}
}

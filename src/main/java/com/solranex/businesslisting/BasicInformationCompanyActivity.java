package com.solranex.businesslisting;

import android.view.View;

/**
 * 基本资料（企业用户）: the personal page's rows and handling, with 基本信息 opening the company form.
 */
public class BasicInformationCompanyActivity extends BasicInformationPersonActivity {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_basic_jibenxinxi) {
			openActivity(BasicInformationCompany_JIbenxinx_Activity.class);
		} else {
			super.onClick(v);
		}
	}
}

/*
 * Hosts the naicai search screen. onCreate registers the activity with BaseApplication and sets
 * the layout, then on older platforms applies a color through TranslucentUtils. It adds a
 * NaicaiFragment and pairs it with a NaicaiPresenter that is not stored here.
 */
package com.solranex.businesslisting.categorysearch.naicaisearch;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.categorysearch.naicaisearch.presenter.NaicaiPresenter;
import com.solranex.businesslisting.categorysearch.naicaisearch.view.NaicaiFragment;
import com.solranex.businesslisting.utils.TranslucentUtils;

public class NaicaiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the metallurgy screen, registration happens before the layout is set.
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_naicai);
        if (Build.VERSION.SDK_INT < 23) {
            TranslucentUtils.setColor(this, Color.parseColor("#3CA0F6"));
        }
        NaicaiFragment fragment = NaicaiFragment.newInstance("","");
        this.getSupportFragmentManager().beginTransaction().add(R.id.rela_naicai,fragment).commit();

        // The presenter lives on through the fragment, which receives it in setPresenter. This
        // activity is the Context, which the presenter casts to Activity when it navigates.
        new NaicaiPresenter(fragment,this);

    }
}

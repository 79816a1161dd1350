/*
 * Hosts the metallurgy search screen. onCreate sets the layout and registers the activity with
 * BaseApplication. On older platforms it also applies a color through TranslucentUtils. It then
 * adds a MetallurgyFragment and pairs it with a MetallurgyPresenter, which this class does not
 * keep.
 */
package com.solranex.businesslisting.categorysearch.metallurgysearch;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.categorysearch.metallurgysearch.presenter.MetallurgyPresenter;
import com.solranex.businesslisting.categorysearch.metallurgysearch.view.MetallurgyFragment;
import com.solranex.businesslisting.utils.TranslucentUtils;

public class MetallurgyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metallurgy);
        // Registration happens right after the layout is set and before the fragment is created.
        BaseApplication.instance.addActivity(this);

        if (Build.VERSION.SDK_INT < 23) {
            TranslucentUtils.setColor(this, Color.parseColor("#3CA0F6"));
        }
        MetallurgyFragment fragment = MetallurgyFragment.newInstance("","");
        this.getSupportFragmentManager().beginTransaction().add(R.id.rale_metallurgy,fragment).commit();

        // The presenter stays reachable because its constructor hands itself to the fragment
        // through setPresenter. This activity is the Context, which the presenter later casts to
        // Activity for its screen transitions.
        new MetallurgyPresenter(fragment,this);
    }
}

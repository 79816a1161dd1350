/*
 * Hosts the refractory-material search screen in the same steps as the equipment screen. It sets
 * the layout, registers with the application and applies a fixed status-bar color below API 23. It
 * then adds the fragment into rela_refractory and attaches a presenter.
 */
package com.solranex.businesslisting.categorysearch.refractorysearch;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.categorysearch.refractorysearch.presenter.RefractorySearchPresenter;
import com.solranex.businesslisting.categorysearch.refractorysearch.view.RefractoryFragment;
import com.solranex.businesslisting.utils.TranslucentUtils;

public class RefractoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refractory);
        BaseApplication.instance.addActivity(this);
        if (Build.VERSION.SDK_INT<23){
            TranslucentUtils.setColor(this, Color.parseColor("#3CA0F6"));
        }

        RefractoryFragment refractoryFragment = RefractoryFragment.newInstance("", "");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rela_refractory, refractoryFragment)
                .commit();

        // The presenter reference is dropped here: its constructor hands itself to the fragment
        // via setPresenter. This activity serves as the Context that the presenter later casts to
        // Activity.
        new RefractorySearchPresenter(refractoryFragment, this);

    }
}

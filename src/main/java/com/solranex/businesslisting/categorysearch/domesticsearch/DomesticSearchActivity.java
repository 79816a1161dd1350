/*
 * Builds the domestic search screen: it passes itself to BaseApplication's addActivity, sets the
 * layout, and calls TranslucentUtils.setColor with a fixed color only below SDK 23. It then pairs
 * the fragment in the rela_domestic container with a fresh DomesticPresenter.
 */
package com.solranex.businesslisting.categorysearch.domesticsearch;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.categorysearch.domesticsearch.presenter.DomesticPresenter;
import com.solranex.businesslisting.categorysearch.domesticsearch.view.DomesticSearchFragment;
import com.solranex.businesslisting.utils.TranslucentUtils;

public class DomesticSearchActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_domestic_search);
        if (Build.VERSION.SDK_INT<23){
            TranslucentUtils.setColor(this, Color.parseColor("#3CA0F6"));
        }
        // Both arguments are empty strings, and the fragment only stores them. A fragment the
        // system restored is kept and given the new presenter.
        DomesticSearchFragment mDomesticSearchFragment= (DomesticSearchFragment) getSupportFragmentManager().findFragmentById(R.id.rela_domestic);
        if (mDomesticSearchFragment==null){
            mDomesticSearchFragment= DomesticSearchFragment.newInstance("","");
            getSupportFragmentManager().beginTransaction().add(R.id.rela_domestic,mDomesticSearchFragment).commit();
        }
        // No reference to the presenter is kept here; its constructor hands itself to the fragment
        // through setPresenter. Because the add transaction commits asynchronously, the fragment's
        // onResume, which calls start, comes after this line.
        new DomesticPresenter(mDomesticSearchFragment,this);
    }

}

/*
 * Builds the fuzzy-search screen from three string extras of the launching Intent. After
 * registering with the application, setting the layout and tinting the status bar below API 23, it
 * passes dbTable to a new FuzzySearchFragment. The cache key and request type go to a
 * FuzzySearchPresenter, which binds itself to the fragment.
 */
package com.solranex.businesslisting.categorysearch.fuzzysearch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.categorysearch.fuzzysearch.presenter.FuzzySearchPresenter;
import com.solranex.businesslisting.categorysearch.fuzzysearch.view.FuzzySearchFragment;
import com.solranex.businesslisting.utils.TranslucentUtils;

public class FuzzySearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_fuzzy_search);
        final int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk < 23) {
            TranslucentUtils.setColor(FuzzySearchActivity.this, Color.parseColor("#3CA0F6"));
        }
        //获取Intent
        Intent mIntent = getIntent();
        // Each extra that the caller did not supply arrives as null.
        String dbTable = mIntent.getStringExtra("dbTable");
        // The extra name AChacheType must match the caller's spelling exactly; its value becomes
        // the presenter's ACache key for history.
        String aCacheType = mIntent.getStringExtra("AChacheType");
        String urlType = mIntent.getStringExtra("urlType");
        // A fragment the system restored is kept and given the new presenter.
        FuzzySearchFragment fuzzySearchFragment = (FuzzySearchFragment) getSupportFragmentManager().findFragmentById(R.id.rela_fuzzy);
        if (fuzzySearchFragment == null) {
            // dbTable reaches only a newly made fragment; a restored one keeps the arguments it
            // was first created with.
            fuzzySearchFragment = FuzzySearchFragment.newInstance(dbTable, "");
            getSupportFragmentManager().beginTransaction().add(R.id.rela_fuzzy, fuzzySearchFragment).commit();
        }
        FuzzySearchPresenter fuzzySearchPresenter = new FuzzySearchPresenter(FuzzySearchActivity.this, fuzzySearchFragment, aCacheType, urlType);
    }
}

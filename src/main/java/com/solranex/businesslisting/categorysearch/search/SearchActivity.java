/*
 * Screen that hosts the search fragment and wires it to a SearchPresenter. onCreate registers the
 * activity with the application, sets the status bar colour, reuses or adds the fragment in
 * R.id.rela_search, and only then creates the presenter.
 */
package com.solranex.businesslisting.categorysearch.search;

import android.graphics.Color;
import android.os.Bundle;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.categorysearch.search.presenter.SearchPresenter;
import com.solranex.businesslisting.categorysearch.search.view.SearchFragment;
import com.solranex.businesslisting.utils.TranslucentUtils;

public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_search);
        TranslucentUtils.setColor(SearchActivity.this, Color.parseColor("#3CA0F6"));
        // The fragment is added into R.id.rela_search.
        // A fragment the system restored is kept and given the new presenter.
        SearchFragment searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.rela_search);
        if (searchFragment == null) {
            searchFragment = SearchFragment.newInstance("", "");
            getSupportFragmentManager().beginTransaction().add(R.id.rela_search, searchFragment).commit();
        }
        // The presenter is not stored here; its constructor calls setPresenter on the fragment,
        // which keeps the reference.
        new SearchPresenter(searchFragment, SearchActivity.this);
    }


}

/*
 * Sets up the foreign-search screen. The activity registers itself with the application, inflates
 * its layout and tints the status bar on older API levels. It then makes sure a
 * ForeignSearchFragment sits in the rela_foreign container and binds a ForignSearchPresenter to
 * it. The presenter's constructor hands itself to the fragment through setPresenter, so the local
 * variable is not read again here.
 */
package com.solranex.businesslisting.categorysearch.foreignsearch;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.categorysearch.foreignsearch.presenter.ForignSearchPresenter;
import com.solranex.businesslisting.categorysearch.foreignsearch.view.ForeignSearchFragment;
import com.solranex.businesslisting.utils.TranslucentUtils;

public class ForeignSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_foreign_search);
        final int sdk = android.os.Build.VERSION.SDK_INT;
        // The tint call is made only below API level 23; newer devices skip it.
        if (sdk < 23) {
            TranslucentUtils.setColor(ForeignSearchActivity.this, Color.parseColor("#3CA0F6"));
        }
        // A fragment the system restored is kept and given the new presenter.
        ForeignSearchFragment foreignSearch = (ForeignSearchFragment) getSupportFragmentManager().findFragmentById(R.id.rela_foreign);
        if (foreignSearch == null) {
            foreignSearch = ForeignSearchFragment.newInstance("", "");
            getSupportFragmentManager().beginTransaction().add(R.id.rela_foreign, foreignSearch).commit();
        }
        ForignSearchPresenter presenter = new ForignSearchPresenter(foreignSearch, ForeignSearchActivity.this);
    }
}

package com.solranex.businesslisting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

/** Test-only stand-in for HomeActivity: hosts one tab fragment, as the home screen would. */
public class TestTabHost extends AppCompatActivity {
    static Fragment next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, next).commitNow();
    }

    /** Shows the fragment in a resumed host and returns the host. */
    static TestTabHost show(Fragment fragment) {
        next = fragment;
        return Robolectric.buildActivity(TestTabHost.class).setup().get();
    }
}

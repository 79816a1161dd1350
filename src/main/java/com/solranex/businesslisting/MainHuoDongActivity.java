/*
 * Shows a promotion screen with a close image and a join image. Close just finishes the screen.
 * Join first stores true under "MainHuoDong" in a private preference file of that name. A
 * logged-in user then goes to the details screen and this one finishes; anyone else is sent to
 * registration.
 */
package com.solranex.businesslisting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.solranex.businesslisting.base.BaseApplication;

public class MainHuoDongActivity extends AppCompatActivity {
    private ImageView canyu, guanbi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_huo_dong);
        canyu = (ImageView) findViewById(R.id.canyu);
        guanbi = (ImageView) findViewById(R.id.guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        canyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = BaseApplication.instance.getSharedPreferences("MainHuoDong", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("MainHuoDong", true);
                // commit writes the flag synchronously, so it is already stored before either
                // screen is started.
                editor.commit();
                if (BaseApplication.isLogin) {

                    startActivity(new Intent(MainHuoDongActivity.this, ZuiXinHuoDongDetailsActivity.class));
                    finish();
                } else {

                    // There is no finish here, so leaving registration returns the user to this
                    // screen.
                    startActivity(new Intent(MainHuoDongActivity.this, RegisterActivity.class));
                }
            }
        });
    }
}

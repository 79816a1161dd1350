/*
 * Hosts the production-equipment search screen. It sets the layout and registers with the
 * application's activity list. Below API 23 it tints the status bar, then adds the fragment into
 * rela_equipment and attaches a presenter to that fragment.
 */
package com.solranex.businesslisting.categorysearch.produceequipmentSearch;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.categorysearch.produceequipmentSearch.presenter.EquipmentPresenter;
import com.solranex.businesslisting.categorysearch.produceequipmentSearch.view.EquipmentFragment;
import com.solranex.businesslisting.utils.TranslucentUtils;

/**
 * 生产设备activity
 */
public class EquipmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment);
        BaseApplication.instance.addActivity(this);
        // The fixed color is applied through TranslucentUtils only below API 23; on 23 and above
        // this step is skipped.
        if (Build.VERSION.SDK_INT<23){
            TranslucentUtils.setColor(this, Color.parseColor("#3CA0F6"));
        }

        EquipmentFragment equipmentFragment = EquipmentFragment.newInstance("", "");

        getSupportFragmentManager().beginTransaction()
                .add(R.id.rela_equipment, equipmentFragment)
                .commit();
        // The presenter is not kept here: its constructor hands itself to the fragment through
        // setPresenter. This activity becomes the Context that the presenter later casts to
        // Activity for its transitions.
        new EquipmentPresenter(equipmentFragment, this);
    }
}

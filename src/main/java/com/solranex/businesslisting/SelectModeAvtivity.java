/*
 * Shows a bottom-anchored wheel picker for choosing one business mode, then returns the choice
 * through the default EventBus and closes. onCreate sizes and places the window, binds the wheel
 * to data through an ArrayWheelAdapter, and starts it on index 0. The finish button reads the
 * wheel's current index, looks up the label and the code at that same index in the two parallel
 * arrays, and posts them in a UserEvent4.
 */
package com.solranex.businesslisting;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solranex.businesslisting.adapter.ArrayWheelAdapter;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.UserEvent4;
import com.solranex.businesslisting.widget.WheelView;

import org.greenrobot.eventbus.EventBus;

public class SelectModeAvtivity extends Activity {

    /**
     * Parallel to dataID: index i gives the label shown on the wheel and the code posted with it,
     * so both arrays must keep the same length and order.
     */
    public static String[] data ={"不限","生产加工","经商贸易","商业服务"};
    public static String[] dataID ={"0","1","2","3"};

    private WheelView mode;
    private String chooseMode;
    private TextView finish_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mode_avtivity);

        // Registers with the application so BaseApplication.exit can finish this screen too.
        BaseApplication.instance.addActivity(this);
        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值

        p.height = (int) (d.getHeight() * 0.28); //高度设置为屏幕的0.28
        p.width = (int) (d.getWidth() * 1.0); //宽度设置为屏幕的1.0
        this.getWindow().setAttributes(p);     //设置生效

        this.getWindow().setGravity(Gravity.BOTTOM);//设置靠下显示

        mode = (WheelView) findViewById(R.id.mode);
        finish_mode = (TextView) findViewById(R.id.finish_mode);

        setUpData();
        // 设置可见条目数量
        mode.setCurrentItem(0);
        mode.setVisibleItems(7);

        finish_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the third row, index 2, posts the text data[2] with id "2"; the same
                // index feeds both lookups.
                chooseMode = data[mode.getCurrentItem()];
                UserEvent4 userEvent4 = new UserEvent4();
                userEvent4.setText(chooseMode);
                userEvent4.setId(dataID[mode.getCurrentItem()]);
                EventBus.getDefault().post(userEvent4);
                finish();
            }
        });
    }

    private void setUpData() {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this,data);
        adapter.setTextColor(Color.GRAY);
        mode.setViewAdapter(adapter);
    }

}

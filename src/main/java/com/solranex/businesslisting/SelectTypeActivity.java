/*
 * Shows a bottom-anchored wheel picker for choosing one enterprise type and hands the choice back
 * through the default EventBus before closing. The window is cut to 28% of the screen height at
 * full width and pinned to the bottom. The wheel is filled from data and opened on the index
 * stored in NCompanyListActivity.qiyeId. The finish button posts a UserEvent3 carrying the label
 * and the code found at the wheel's current index.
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
import com.solranex.businesslisting.beans.UserEvent3;
import com.solranex.businesslisting.companylist.NCompanyListActivity;
import com.solranex.businesslisting.widget.WheelView;

import org.greenrobot.eventbus.EventBus;

public class SelectTypeActivity extends Activity {
    /**
     * Ten labels paired by index with the ten codes in dataID; the click handler reads both arrays
     * with the same index, so they must stay the same length and order.
     */
    public static String[] data ={"不限","原料企业","制品企业","辅料企业","装备企业","钢铁企业","铸造企业","水泥企业","玻璃企业","陶瓷企业"};
    public static String[] dataID ={"0","1","2","3","4","5","6","7","8","9"};

    private WheelView type;
    private String chooseType;
    private TextView finish_type;

    private boolean scrolling =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);

        // Registers with the application so BaseApplication.exit can finish this screen as well.
        BaseApplication.instance.addActivity(this);
        System.out.println("@@@@@@@@@@@@@@@@+"+data.length);
        System.out.println("@@@@@@@@@@@@@@@@+"+dataID.length);
        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.28); //高度设置为屏幕的0.28
        p.width = (int) (d.getWidth() * 1.0); //宽度设置为屏幕的1.0
        this.getWindow().setAttributes(p);     //设置生效
        this.getWindow().setGravity(Gravity.BOTTOM);//设置靠下显示
        type = (WheelView) findViewById(R.id.type);
        finish_type = (TextView) findViewById(R.id.finish_type);
        setUpData();
        // 设置可见条目数量
        type.setCurrentItem(NCompanyListActivity.qiyeId);

        type.setVisibleItems(7);

        finish_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 4 yields the fifth label and id "4", which are posted together in the
                // event.
                chooseType = data[type.getCurrentItem()];
                UserEvent3 userEvent3 = new UserEvent3();
                userEvent3.setText(chooseType);
                userEvent3.setId(dataID[type.getCurrentItem()]);
                EventBus.getDefault().post(userEvent3);
                finish();
            }
        });
    }

    private void setUpData() {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this,data);
        adapter.setTextColor(Color.GRAY);
        type.setViewAdapter(adapter);
    }
}

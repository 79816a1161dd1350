/*
 * Shows a bottom-anchored window hosting a GuowaiFragment2 in frag_show, and closes as soon as any
 * UserEvent arrives on EventBus, including the one its own finish button posts. onCreate registers
 * the activity on the bus before building the views, and onDestroy unregisters it.
 */
package com.solranex.businesslisting;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.UserEvent;
import com.solranex.businesslisting.fragment.GuowaiFragment2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectGuoJiaActivity extends Activity implements View.OnClickListener {

    private TextView finish;

    private GuowaiFragment2 guowaiFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_select_guo_jia);
        WindowManager windowManager = getWindowManager();

        Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.28); // 高度设置为屏幕的0.28
        p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
        getWindow().setAttributes(p); // 设置生效
        getWindow().setGravity(Gravity.BOTTOM); // 设置靠底部对齐

        // Registration comes before initview so the activity can already receive a UserEvent on
        // the main thread once the fragment is up.
        EventBus.getDefault().register(this);
        initview();
    }

    private void initview() {
        finish = (TextView) findViewById(R.id.finish);
        finish.setOnClickListener(this);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        // On a fresh creation no fragment is there yet, so one is added and shown; after a
        // recreation the framework has restored the old one.
        guowaiFragment = (GuowaiFragment2) getFragmentManager().findFragmentById(R.id.frag_show);
        if (guowaiFragment == null) {
            guowaiFragment = new GuowaiFragment2();
            addFragment(guowaiFragment);
            showFragment(guowaiFragment);
        } else {
            if (guowaiFragment.isHidden()) {
                showFragment(guowaiFragment);
            }
        }

        // These attributes replace the 0.28 height set in onCreate, so the window ends at 0.8 of
        // the screen height, for example 1536 px on a 1920 px display.
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
        getWindow().setAttributes(p); // 设置生效
        getWindow().setGravity(Gravity.BOTTOM); // 设置靠底部对齐
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                UserEvent userEvent = new UserEvent();
                // Every registered UserEvent subscriber receives this post, this activity's
                // onUserEvent included.
                EventBus.getDefault().post(userEvent);
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent userEvent) {
        finish();
    }

    private void addFragment(Fragment openFragment) {
        FragmentManager fm_AddHome = getFragmentManager();
        FragmentTransaction ft_AddHome = fm_AddHome.beginTransaction();
        ft_AddHome.add(R.id.frag_show, openFragment);
        ft_AddHome.commit();
    }

    /**
     * Only guowaiFragment is passed in, so the hide and the later show target the same fragment
     * and it ends visible. commitAllowingStateLoss accepts running after the state is saved, at
     * the cost of that change possibly being lost.
     */
    private void showFragment(Fragment openFragment) {
        FragmentManager fm_ShowHome = this.getFragmentManager();
        FragmentTransaction ft_ShowHome = fm_ShowHome.beginTransaction();
        if (guowaiFragment != null) {
            ft_ShowHome.hide(guowaiFragment);
        }

        ft_ShowHome.show(openFragment);
        ft_ShowHome.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus drops this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}

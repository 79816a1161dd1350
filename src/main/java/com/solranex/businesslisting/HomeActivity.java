/*
 * Runs the app's five-tab main screen: a pager that cannot be swiped holds five fragments, and a
 * bottom navigation bar switches between them by index. On creation the activity registers itself
 * with the application object. A launch link with a numeric id is forwarded to
 * IssueCompanyActivity, then the pager and bar are built and an update check starts. The back key
 * is intercepted so that two presses within two seconds call the application's exit().
 */
package com.solranex.businesslisting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.base.BaseConstants;
import com.solranex.businesslisting.fragment.CollectionFragment;
import com.solranex.businesslisting.fragment.JoinFragment;
import com.solranex.businesslisting.fragment.MainFragment;
import com.solranex.businesslisting.fragment.MineFragment;
import com.solranex.businesslisting.fragment.ZixunFragment;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.solranex.businesslisting.utils.UpdateUtil;
import com.solranex.businesslisting.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener {
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long exitTime = 0;
    /**
     * Index of the last tab chosen through onTabSelected, kept static so it can be read without a
     * reference to this activity; its default is 0.
     */
    public static int myPosition;
    private NoScrollViewPager myViewPager;
    private BottomNavigationBar bottomNavigationBar;
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the same application object whose exit() the back key calls.
        BaseApplication.instance.addActivity(this);
        // ADJUST_PAN pans the window rather than resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_home);
        initView();
    }

    private void initView() {
        // A launch URI such as ?id=42 opens IssueCompanyActivity with 42 in the "id" extra; a
        // missing, empty or non-digit id such as ?id=abc skips this.
        Uri uri = this.getIntent().getData();
        if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter(
                "id")) && TextUtils.isDigitsOnly(uri.getQueryParameter("id"))) {
            int id = Integer.parseInt(uri.getQueryParameter("id"));
            Bundle bundle=new Bundle();
            bundle.putInt("id",id);
            // The detail screen starts before the pager is built, so it shows on top and this
            // activity is left beneath it.
            Intent intent=new Intent(HomeActivity.this,IssueCompanyActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        fragments = getFragments();
        myViewPager=(NoScrollViewPager)findViewById(R.id.myViewPager);
        // With five pages, a limit of 5 keeps every fragment alive once created, so switching tabs
        // does not rebuild them.
        myViewPager.setOffscreenPageLimit(5);
        // Swiping is off, so pages change only through onTabSelected and always match the
        // highlighted tab.
        myViewPager.setNoScroll(true);
        myViewPager.setAdapter(new FragAdapter(getSupportFragmentManager(),fragments));

        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottomNavigationBar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        bottomNavigationBar.setTabSelectedListener(this);
        // Highlights the first tab, matching page 0, which the pager shows by default.
        setBottomNavigationBar(0);
        // 初始化升级管理
        UpdateUtil.checkForUpdateSilence(this, "https://api.directory.example/CompanyApp/Version", BaseConstants.SAVE_APK_PATH);

    }





    /**
     * Tabs are added in the same order as getFragments, because onTabSelected uses the tab
     * position directly as the pager index; initialise() must come last for the items and the
     * first selection to take effect.
     */
    private void setBottomNavigationBar(int position) {
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.mipmap.shouye2, "首页")
                        .setInactiveIconResource(R.mipmap.shouye1)
                        .setActiveColorResource(R.color.selected_color)
                        .setInActiveColorResource(R.color.colorNoSelect))
                .addItem(new BottomNavigationItem(R.mipmap.zixun2, "资讯")
                        .setInactiveIconResource(R.mipmap.zixun)
                        .setActiveColorResource(R.color.selected_color)
                        .setInActiveColorResource(R.color.colorNoSelect))
                .addItem(new BottomNavigationItem(R.mipmap.jiaru2, "加入")
                        .setInactiveIconResource(R.mipmap.jiaru1)
                        .setActiveColorResource(R.color.selected_color)
                        .setInActiveColorResource(R.color.colorNoSelect))
                .addItem(new BottomNavigationItem(R.mipmap.shoucang2, "收藏")
                        .setInactiveIconResource(R.mipmap.shoucang1)
                        .setActiveColorResource(R.color.selected_color)
                        .setInActiveColorResource(R.color.colorNoSelect))
                .addItem(new BottomNavigationItem(R.mipmap.wode2, "我的")
                        .setInactiveIconResource(R.mipmap.wode1)
                        .setActiveColorResource(R.color.selected_color)
                        .setInActiveColorResource(R.color.colorNoSelect))
                .setFirstSelectedPosition(position)
                .initialise();
    }
    /**
     * 设置默认的
     */
    private void setDefaultFragment() {
        FragmentManager fm = this.getSupportFragmentManager();//碎片管理器
        FragmentTransaction transaction = fm.beginTransaction();
    }

    /**
     * 外部嵌套fragment
     */
    private ArrayList<Fragment> getFragments(){
        // This order decides which page each tab shows; reordering it needs the same change in
        // setBottomNavigationBar.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(MainFragment.newInstance("MainFragment", "MainFragment"));
        fragments.add(ZixunFragment.newInstance("ZixunFragment", "ZixunFragment"));
        fragments.add(JoinFragment.newInstance("JoinFragment", "JoinFragment"));
        fragments.add(CollectionFragment.newInstance("CollectionFragment", "CollectionFragment"));
        fragments.add(MineFragment.newInstance("MineFragment", "MineFragment"));
        return fragments;
    }



    @Override
    public void onTabSelected(int position) {
        Timber.d("onTabSelected" + position);
        // Ignores calls made before the list exists and positions past its end.
        if (fragments == null || position >= fragments.size())
            return;
        myPosition = position;
        // Passing false switches pages without the slide animation.
        myViewPager.setCurrentItem(position,false);
    }

    @Override
    public void onTabUnselected(int position) {
        Timber.d("onTabUnselected" + position);
        if (fragments == null || position >= fragments.size())
            return;
    }

    @Override
    public void onTabReselected(int position) {
        Timber.d("onTabReselected" + position);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Example: a press at 10000 ms with exitTime 0 shows the hint and stores 10000; a
            // press at 11500 is 1500 ms later, within 2000, so exit() runs; a press at 12500 would
            // show the hint again.
            if ((System.currentTimeMillis()-exitTime) > 2000){
                Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                BaseApplication.instance.exit();
            }
            // Both branches consume the back key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }
    /**
     * The single-argument overload passes null, which skips putExtras; both start cls with the
     * left-push transition.
     */
    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Serves pages by index from the list it is given, keeping that same list reference rather
     * than a copy.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}

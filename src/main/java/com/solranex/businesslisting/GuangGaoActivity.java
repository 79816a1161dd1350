/*
 * Shows a full-screen ad image, given by the "url" extra, with a four-second countdown, then opens
 * HomeActivity. Tapping the image opens IssueCompanyActivity with the "id" extra when no "link"
 * extra is set, and otherwise opens the link with ACTION_VIEW. Tapping the countdown text skips
 * straight to the home screen. The Time field drives both the countdown label and the automatic
 * move to home, so each path that leaves the screen by hand cancels it first.
 */
package com.solranex.businesslisting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solranex.businesslisting.base.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GuangGaoActivity extends AppCompatActivity {

    private ImageView img_gg;
    private String url;
    private TextView tv_daojishi;
    private Time time;
    private int id;
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guang_gao);

        url = getIntent().getStringExtra("url");
        // A missing "id" extra gives 0, and that value is passed on to IssueCompanyActivity.
        id = getIntent().getIntExtra("id", 0);
        link = getIntent().getStringExtra("link");

        initView();

        // The total is 4000 ms with 1000 ms ticks; it is created after initView because the click
        // listeners only use it once it exists.
        time = new Time(4000, 1000);
        time.start();
    }

    /**
     * 初始化View
     */
    protected void initView() {
        img_gg = (ImageView) findViewById(R.id.img_gg);
        tv_daojishi = (TextView) findViewById(R.id.tv_daojishi);
        ImageLoader.getInstance().displayImage(url, img_gg);
        img_gg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for a null or empty link, so a missing extra leads to
                // the company page.
                if (TextUtils.isEmpty(link)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    openActivity(IssueCompanyActivity.class, bundle);
                    finish();
                    // Cancelling stops onFinish from opening HomeActivity after the user has
                    // already left for the company page.
                    time.cancel();
                } else {
                    // This branch does not cancel the timer or finish, so the countdown keeps
                    // running while the link is shown.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    startActivity(intent);
                }
            }
        });

        tv_daojishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuangGaoActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Cancelling here keeps onFinish from starting a second HomeActivity after the
                // skip.
                time.cancel();
            }
        });
    }

    class Time extends CountDownTimer {
        public Time(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            openActivity(HomeActivity.class);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

        // 计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            // The label is the whole seconds left minus one: 3000 ms shows "2s", and because of
            // integer division 2999 ms shows "1s".
            tv_daojishi.setText(millisUntilFinished / 1000 - 1 + "s");
        }
    }

    /**
     * @param clz 所要跳转的Activity
     */
    protected void openActivity(Class<?> clz) {
        // Passing a null bundle means no extras are added to the intent.
        openActivity(clz, null);
    }

    /**
     * @param clz    所要跳转的Activity
     * @param bundle 需要传输的数据
     */
    protected void openActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Every screen opened through these helpers uses the same left-push animation.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}

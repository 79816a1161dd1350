/*
 * Pages through three guide images with captions and shows the start button only on the last page.
 * Tapping it records in private preferences that the guide was seen, then forwards to the next
 * screen and closes itself.
 */
package com.solranex.businesslisting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solranex.businesslisting.base.BaseApplication;

/**
 * First-run guide opened by WelecomeActivity (extras url, id, link of the first ad, if any).
 * Leaving it marks the guide as seen, so later launches go straight on, and opens the ad screen
 * with those extras when there is an ad, otherwise the home screen.
 */
public class GuideActivity extends Activity {

	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * PICS and TITLES are paired by index. The page count is PICS.length, so TITLES needs at least
	 * that many entries.
	 */
	private static final int[] PICS = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};
	private static final String[] TITLES = {"海量耐材企业 一查即得", "行业资讯 实时掌握", "权威排行 一目了然"};

	private ViewPager vp_guide;
	private TextView tv_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's activity list itself, because this class extends
		// Activity rather than BaseActivity.
		BaseApplication.instance.addActivity(this);
		setContentView(R.layout.activity_guide);
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		tv_start = (TextView) findViewById(R.id.tv_start);
		vp_guide.setAdapter(new GuideAdapter());
		vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			// With three pages only position 2 shows the button, and swiping back hides it again.
			@Override
			public void onPageSelected(int position) {
				// 最后一页显示"立即体验"
				tv_start.setVisibility(position == PICS.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		tv_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
	}

	// 引导页已看过，跳转至广告页或主页
	private void goHome() {
		SharedPreferences.Editor editor = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the flag is stored before the next screen starts.
		editor.commit();
		Intent intent;
		// Only the presence of url decides the route. All extras of this intent are copied on, so
		// id and link travel with it.
		if (getIntent().getStringExtra("url") != null) {
			intent = new Intent(GuideActivity.this, GuangGaoActivity.class);
			intent.putExtras(getIntent());
		} else {
			intent = new Intent(GuideActivity.this, HomeActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Finishing removes the guide from the back stack.
		GuideActivity.this.finish();
	}

	class GuideAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return PICS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated with attachToRoot false and then added by hand, so the page view itself is
			// returned as the key that isViewFromObject compares.
			View page = getLayoutInflater().inflate(R.layout.guide_page, container, false);
			((ImageView) page.findViewById(R.id.img_guide)).setImageResource(PICS[position]);
			((TextView) page.findViewById(R.id.tv_guide)).setText(TITLES[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned as this position's key.
			container.removeView((View) object);
		}
	}
}

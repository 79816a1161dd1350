/*
 * Shows a bottom-anchored region picker that hosts two fragments in R.id.frag_show and switches
 * between them, resizing the window to 28% of display height for GuoneiFragment and 80% for
 * GuowaiFragment. On confirm, the province, city and county indexes held by GuoneiFragment are
 * resolved against the AddressData tables into a label and id strings. These are posted as a
 * UserEvent2 on EventBus, and the indexes are saved to the "Addressid" preferences. Static fields
 * carry state in and out: NCompanyListActivity.Wai picks the starting fragment and is cleared in
 * onDestroy, and GuowaiFragment.chooseGuowai being "" closes the picker at once. onStart and
 * onStop bracket an App Indexing view action.
 */
package com.solranex.businesslisting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.UserEvent;
import com.solranex.businesslisting.beans.UserEvent2;
import com.solranex.businesslisting.companylist.NCompanyListActivity;
import com.solranex.businesslisting.fragment.GuoneiFragment;
import com.solranex.businesslisting.fragment.GuowaiFragment;
import com.solranex.businesslisting.select_address.AddressData;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiquActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Click targets: finish confirms, finish1 and finish1Copy switch to GuowaiFragment, finish12
     * and finish12Copy switch back, and finish2 posts a fixed UserEvent.
     */
    private TextView finish, finish1, finish1Copy, finish2;
    private TextView finish12, finish12Copy;
    /**
     * Exactly one of these two rows is left visible after a switch: guonei_dianji while
     * GuowaiFragment shows, guowai_dianji while GuoneiFragment shows.
     */
    private RelativeLayout guonei_dianji, guowai_dianji;
    /**
     * Created lazily and null until first needed; showFragment hides only the ones that are
     * non-null.
     */
    private GuoneiFragment guoneiFragment;
    private GuowaiFragment guowaiFragment;
    /**
     * Preferences file "Addressid", where confirm stores the int keys shengid, shiid and quid.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editer;
    private RelativeLayout relat_tou;
    // Client for the App Indexing API
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diqu);
        BaseApplication.instance.addActivity(this);
        // Registration lets onUserEvent receive events; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        sp = getSharedPreferences("Addressid", MODE_PRIVATE);
        editer = sp.edit();
        initview();
        // Runs after initview has already built the window; "".equals(null) is false, so only an
        // empty string closes it, not null.
        if ("".equals(GuowaiFragment.chooseGuowai)) {
            finish();
        }
        // Built here but only connected in onStart, which the framework calls after onCreate.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Queues an add with commit; a showFragment issued afterwards is committed later and runs
     * after it, so the fragment exists before it is shown.
     */
    private void addFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frag_show, fragment);
        ft.commit();
    }

    private void initview() {
        relat_tou = (RelativeLayout) findViewById(R.id.rela_tou);
        // Any touch on the header row closes the picker, and returning true consumes the event.
        relat_tou.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
                finish();
                return true;
        }
    });
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams window = getWindow().getAttributes();
        // Default compact size: for a 1920-pixel-tall display, 1920 * 0.28 = 537.6, which the cast
        // truncates to 537; full width at the bottom edge.
        window.height = (int) (display.getHeight() * 0.28);
        window.width = (int) (display.getWidth() * 1.0);
        getWindow().setAttributes(window);
        getWindow().setGravity(Gravity.BOTTOM);
        finish1 = (TextView) findViewById(R.id.finish1);
        finish1Copy = (TextView) findViewById(R.id.finish1Copy);
        finish2 = (TextView) findViewById(R.id.finish2);
        finish12 = (TextView) findViewById(R.id.finish12);
        finish12Copy = (TextView) findViewById(R.id.finish12Copy);
        finish1.setOnClickListener(this);
        finish1Copy.setOnClickListener(this);
        finish2.setOnClickListener(this);
        finish12.setOnClickListener(this);
        finish12Copy.setOnClickListener(this);
        finish = (TextView) findViewById(R.id.finish);
        finish.setOnClickListener(this);
        guonei_dianji = (RelativeLayout) findViewById(R.id.guonei_dianji);
        guonei_dianji.setOnClickListener(this);
        guowai_dianji = (RelativeLayout) findViewById(R.id.guowai_dianji);
        guowai_dianji.setOnClickListener(this);
        // The first fragment is attached and shown by default before the Wai check decides whether
        // to switch.
        if (guoneiFragment == null) {
            guoneiFragment = new GuoneiFragment();
            addFragment(guoneiFragment);
            showFragment(guoneiFragment);
        } else {
            showFragment(guoneiFragment);
        }
        // A non-empty Wai opens straight onto GuowaiFragment at 80% height; null fails the second
        // test, so null behaves like "".
        if (!"".equals(NCompanyListActivity.Wai) && NCompanyListActivity.Wai != null) {
            guowai_dianji.setVisibility(View.GONE);
            guonei_dianji.setVisibility(View.VISIBLE);
            if (guowaiFragment == null) {
                guowaiFragment = new GuowaiFragment();
                addFragment(guowaiFragment);
                showFragment(guowaiFragment);
            } else {
                if (guowaiFragment.isHidden()) {
                    showFragment(guowaiFragment);
                }
            }
            Display display1 = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams window1 = getWindow().getAttributes();
            window1.height = (int) (display1.getHeight() * 0.8);
            window1.width = (int) (display1.getWidth() * 1.0);
            getWindow().setAttributes(window1);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
    //显示隐藏Fragment

    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (guowaiFragment != null) {
            ft.hide(guowaiFragment);
        }
        if (guoneiFragment != null) {
            ft.hide(guoneiFragment);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Filled from guoneiFragment on confirm and copied into the UserEvent2 payload.
     */
    private String getGuonei, getProvince, getCity, getCounty;

    //移除Fragment
    public void removeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                // Must run first: it rewrites chooseGuonei, province1, city1 and county1 from the
                // current indexes, which the next lines read.
                getAdd();
                getGuonei = guoneiFragment.chooseGuonei;
                Log.e("getGuonei", "getGuonei:" + getGuonei);
                getProvince = guoneiFragment.province1;
                getCity = guoneiFragment.city1;
                getCounty = guoneiFragment.county1;
                UserEvent2 userEvent2 = new UserEvent2();
                userEvent2.setText(getGuonei);
                userEvent2.setProvince(getProvince);
                userEvent2.setCity(getCity);
                userEvent2.setCounty(getCounty);
                EventBus.getDefault().post(userEvent2);
                // Stores the raw indexes, not the ids; commit writes synchronously before finish.
                editer.putInt("shengid", guoneiFragment.shengid);
                editer.putInt("shiid", guoneiFragment.shiid);
                editer.putInt("quid", guoneiFragment.quid);
                editer.commit();
                finish();
                break;
            case R.id.finish1:
                // Swaps the visible header rows, then shows GuowaiFragment, creating and adding it
                // on first use.
                guowai_dianji.setVisibility(View.GONE);
                guonei_dianji.setVisibility(View.VISIBLE);
                if (guowaiFragment == null) {
                    guowaiFragment = new GuowaiFragment();
                    addFragment(guowaiFragment);
                    showFragment(guowaiFragment);
                } else {
                    // If the fragment is already visible, no transaction is issued.
                    if (guowaiFragment.isHidden()) {
                        showFragment(guowaiFragment);
                    }
                }
                Display display1 = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams window1 = getWindow().getAttributes();
                // Expanded size: a 1920-pixel-tall display gives 1920 * 0.8 = 1536.
                window1.height = (int) (display1.getHeight() * 0.8);
                window1.width = (int) (display1.getWidth() * 1.0);
                getWindow().setAttributes(window1);
                getWindow().setGravity(Gravity.BOTTOM);
                break;
            case R.id.finish2:
                UserEvent userEvent = new UserEvent();
                // This activity also subscribes to UserEvent on the main thread, so it receives
                // its own post and onUserEvent calls finish as well.
                userEvent.setText("不限");
                EventBus.getDefault().post(userEvent);
                finish();
                break;
            case R.id.finish12:
                // Reverse of finish1: shows GuoneiFragment and shrinks the window back to 28%
                // height.
                guonei_dianji.setVisibility(View.GONE);
                guowai_dianji.setVisibility(View.VISIBLE);
                if (guoneiFragment == null) {
                    guoneiFragment = new GuoneiFragment();
                    addFragment(guoneiFragment);
                    showFragment(guoneiFragment);
                } else {
                    if (guoneiFragment.isHidden()) {
                        showFragment(guoneiFragment);
                    }
                }
                Display display12 = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams window12 = getWindow().getAttributes();
                window12.height = (int) (display12.getHeight() * 0.28);
                window12.width = (int) (display12.getWidth() * 1.0);
                getWindow().setAttributes(window12);
                getWindow().setGravity(Gravity.BOTTOM);
                break;
            case R.id.finish12Copy:
                // Same steps as finish12.
                guonei_dianji.setVisibility(View.GONE);
                guowai_dianji.setVisibility(View.VISIBLE);
                if (guoneiFragment == null) {
                    guoneiFragment = new GuoneiFragment();
                    addFragment(guoneiFragment);
                    showFragment(guoneiFragment);
                } else {
                    if (guoneiFragment.isHidden()) {
                        showFragment(guoneiFragment);
                    }
                }
                Display display12Copy = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams window12copy = getWindow().getAttributes();
                window12copy.height = (int) (display12Copy.getHeight() * 0.28);
                window12copy.width = (int) (display12Copy.getWidth() * 1.0);
                getWindow().setAttributes(window12copy);
                getWindow().setGravity(Gravity.BOTTOM);
                break;
            case R.id.finish1Copy:
                // Same steps as finish1.
                guowai_dianji.setVisibility(View.GONE);
                guonei_dianji.setVisibility(View.VISIBLE);
                if (guowaiFragment == null) {
                    guowaiFragment = new GuowaiFragment();
                    addFragment(guowaiFragment);
                    showFragment(guowaiFragment);
                } else {
                    if (guowaiFragment.isHidden()) {
                        showFragment(guowaiFragment);
                    }
                }
                Display display1Copy = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams window1copy = getWindow().getAttributes();
                window1copy.height = (int) (display1Copy.getHeight() * 0.8);
                window1copy.width = (int) (display1Copy.getWidth() * 1.0);
                getWindow().setAttributes(window1copy);
                getWindow().setGravity(Gravity.BOTTOM);
                break;
        }
    }

    /**
     * Resolves shengid, shiid and quid against parallel tables: PROVINCES, CITIES and COUNTIES for
     * names, and P_ID, C_ID and C_C_ID for ids. It picks the deepest level whose entry is not the
     * placeholder. If the province is "不限", the label is "不限" and all ids are "". For example, if
     * CITIES[2][0] is "不限", the label is PROVINCES[2], province1 is P_ID[2] as a string, and the
     * city and county ids are "". Indexes must lie inside the tables.
     */
    private void getAdd() {
        if (AddressData.PROVINCES[guoneiFragment.shengid].equals("不限")) {
            guoneiFragment.chooseGuonei = "不限";
            guoneiFragment.province1 = "";
            guoneiFragment.city1 = "";
            guoneiFragment.county1 = "";
        } else {
            if (AddressData.CITIES[guoneiFragment.shengid][guoneiFragment.shiid].equals("不限")) {
                guoneiFragment.chooseGuonei = AddressData.PROVINCES[guoneiFragment.shengid];
                guoneiFragment.province1 = String.valueOf(AddressData.P_ID[guoneiFragment.shengid]);
                guoneiFragment.city1 = "";
                guoneiFragment.county1 = "";
            } else {
                // A county of "市辖区" or "不限" falls back to the city name, with province and city
                // ids and an empty county id.
                if (AddressData.COUNTIES[guoneiFragment.shengid][guoneiFragment.shiid][guoneiFragment.quid].equals("市辖区") || AddressData.COUNTIES[guoneiFragment.shengid][guoneiFragment.shiid][guoneiFragment.quid].equals("不限")) {
                    guoneiFragment.chooseGuonei = AddressData.CITIES[guoneiFragment.shengid][guoneiFragment.shiid];
                    guoneiFragment.province1 = String.valueOf(AddressData.P_ID[guoneiFragment.shengid]);
                    guoneiFragment.city1 = String.valueOf(AddressData.C_ID[guoneiFragment.shengid][guoneiFragment.shiid]);
                    guoneiFragment.county1 = "";
                } else {
                    // A specific county gives its own name and all three ids as strings.
                    guoneiFragment.chooseGuonei = AddressData.COUNTIES[guoneiFragment.shengid][guoneiFragment.shiid][guoneiFragment.quid];
                    guoneiFragment.province1 = String.valueOf(AddressData.P_ID[guoneiFragment.shengid]);
                    guoneiFragment.city1 = String.valueOf(AddressData.C_ID[guoneiFragment.shengid][guoneiFragment.shiid]);
                    guoneiFragment.county1 = String.valueOf(AddressData.C_C_ID[guoneiFragment.shengid][guoneiFragment.shiid][guoneiFragment.quid]);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static so the next picker opens on GuoneiFragment unless Wai is set again.
        NCompanyListActivity.Wai = "";
    }

    /**
     * MAIN thread mode delivers on the UI thread, so finish runs there, whether the event came
     * from this activity or elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent userEvent) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the view action starts; onStop ends the action before
        // disconnecting.
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Diqu Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.solranex.businesslisting/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Rebuilt with the same type, title and URIs as in onStart so that end matches the action
        // that was started.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Diqu Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.solranex.businesslisting/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }
}

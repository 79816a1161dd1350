/*
 * Sets up process-wide state when the app starts and keeps the signed-in user's profile in two
 * mirrored places: the private SharedPreferences file named UserInfo and the public static fields,
 * which other code reads directly. onCreate stores itself in instance, creates the shared
 * HttpUtils, opens the preferences and loads any saved login into the statics, then configures
 * Timber and the Universal Image Loader. SetUserInfo writes a profile to both places and logout
 * clears part of it. The activity list fed by addActivity and pruned on destroy lets exit finish
 * every tracked screen before ending the process.
 */
package com.solranex.businesslisting.base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.beans.UserInfo;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {
    /**
     * Set in onCreate; activities call instance.addActivity, which works because the Application
     * is created before any activity.
     */
    public static BaseApplication instance;
    public static HttpUtils utils;

    public static int versionCode;
    /**
     * Filled from the package's versionName at startup; versionCode is set as a side effect of the
     * same call.
     */
    public static String VersionName = "";   //版本名

    public static SharedPreferences sp;
    public static SharedPreferences.Editor editer;

    /**
     * These statics hold the current profile; they are loaded from preferences only when the
     * islogin flag is set, otherwise they keep Java defaults (false, 0, null).
     */
    public static boolean isLogin;
    public static int UserId;
    public static String UserName;
    public static int userType;
    public static String companyName;
    public static int level;
    public static String logo;
    public static String ewm;
    public static String timeStampLogo;
    public static String timeStampEwm;

    public static String mobile;
    public static String mail;
    public static String weixin;
    public static String UserRcode;

    public static int province;
    public static int city;
    public static int county;
    public static String postcode;
    public static String address;
    public static String type;
    public static String model;

    public static String country;
    public static String companyMember;
    public static String fmMember;


    /**
     * Screens that registered through addActivity; each entry is removed again when that activity
     * is destroyed.
     */
    private List<Activity> activityList = new LinkedList<>();

    public void onCreate() {

        super.onCreate();
        // xUtils HTTP client shared through the static utils, with a 40000 millisecond connection
        // timeout.
        utils = new HttpUtils(40000);

        instance = this;
        // sp must be opened before GetUserInfo reads it, and editer must exist before any
        // SetUserInfo or logout call writes through it.
        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        VersionName = BaseApplication.this.getVersionName();
        editer = sp.edit();

        GetUserInfo();
        Timber.plant(new Timber.DebugTree());
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                .cacheOnDisc(true).build();

        // Images load on threads below normal priority, newest request first (LIFO), with disc
        // cache files named by MD5 and only one decoded size kept in memory per image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            // Dropping destroyed activities keeps exit from finishing dead screens and stops the
            // list from holding on to them.
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    public void GetUserInfo() {
        // Missing keys fall back to 0 or the empty string, so a partly written profile still
        // loads.
        if (sp.getBoolean("islogin", false)) {

            isLogin = true;
            UserId = sp.getInt("id", 0);
            UserName = sp.getString("name", "");
            userType = sp.getInt("userType", 0);
            companyName = sp.getString("companyName", "");
            level = sp.getInt("level", 0);
            logo = sp.getString("logo", "");
            ewm = sp.getString("ewm", "");
            timeStampLogo = sp.getString("timeStampLogo", "");
            timeStampEwm = sp.getString("timeStampEwm", "");

            mobile = sp.getString("mobile", "");
            mail = sp.getString("mail", "");
            weixin = sp.getString("weixin", "");
            UserRcode = sp.getString("UserRcode", "");

            province = sp.getInt("province", 0);
            city = sp.getInt("city", 0);
            county = sp.getInt("county", 0);
            postcode = sp.getString("postcode", "");
            address = sp.getString("address", "");
            type = sp.getString("type", "");
            model = sp.getString("model", "");
            country = sp.getString("country", "");
            companyMember = sp.getString("companyMember", "");
            fmMember = sp.getString("fmMember", "");

        }
    }

    /**
     * Persists a profile and makes it current: every value is put into the editor and committed
     * synchronously before the static fields are updated from the same object.
     */
    public void SetUserInfo(UserInfo userInfo) {
        editer.putBoolean("islogin", true);
        editer.putInt("id", userInfo.getId());
        editer.putString("name", userInfo.getName());
        editer.putInt("userType", userInfo.getUserType());
        editer.putString("companyName", userInfo.getCompanyName());
        editer.putInt("level", userInfo.getLevel());
        editer.putString("logo", userInfo.getLogo());
        editer.putString("ewm", userInfo.getEwm());
        editer.putString("timeStampLogo", userInfo.getTimeStampLogo());
        editer.putString("timeStampEwm", userInfo.getTimeStampEwm());

        editer.putString("mobile", userInfo.getMobile());
        editer.putString("mail", userInfo.getMail());
        editer.putString("weixin", userInfo.getWeixin());
        editer.putString("UserRcode", userInfo.getRcode());

        editer.putInt("province", userInfo.getProvince());
        editer.putInt("city", userInfo.getCity());
        editer.putInt("county", userInfo.getCounty());
        editer.putString("postcode", userInfo.getPostcode());
        editer.putString("address", userInfo.getAddress());
        // Type and model are turned into text with + "" so they are saved under string keys and
        // match what GetUserInfo reads back with getString.
        editer.putString("type", userInfo.getType() + "");
        editer.putString("model", userInfo.getModel() + "");
        editer.putString("country", userInfo.getCountry());
        editer.putString("companyMember", userInfo.getCompanyMember());
        editer.putString("fmMember", userInfo.getFmMember());

        // 提交保存数据
        editer.commit();

        isLogin = true;
        UserId = userInfo.getId();
        UserName = userInfo.getName();
        userType = userInfo.getUserType();
        companyName = userInfo.getCompanyName();
        level = userInfo.getLevel();
        logo = userInfo.getLogo();
        ewm = userInfo.getEwm();
        timeStampLogo = userInfo.getTimeStampLogo();
        timeStampEwm = userInfo.getTimeStampEwm();

        mobile = userInfo.getMobile();
        mail = userInfo.getMail();
        weixin = userInfo.getWeixin();
        UserRcode = userInfo.getRcode();

        province = userInfo.getProvince();
        city = userInfo.getCity();
        county = userInfo.getCounty();
        postcode = userInfo.getPostcode();
        address = userInfo.getAddress();
        type = userInfo.getType() + "";
        model = userInfo.getModel() + "";
        country = userInfo.getCountry();
        companyMember = userInfo.getCompanyMember();
        fmMember = userInfo.getFmMember();

    }


    /**
     * 获取版本号
     *
     * @return String
     */
    public String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        // Looks up this app's own PackageInfo with no extra flags and records versionCode as it
        // goes.
        try {
            packInfo = packageManager
                    .getPackageInfo(getPackageName(),
                            0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        versionCode = packInfo.versionCode;
        return version;
    }

    // 退出登录
    public void logout() {
        // Only these four statics are reset; fields such as UserName keep their values in memory
        // until overwritten.
        isLogin = false;
        logo = "";
        UserId = 0;
        UserRcode = "";
        editer.remove("UserRcodeid");
        // Removing islogin is what makes GetUserInfo skip loading on the next start; the other
        // stored profile keys stay in the file.
        editer.remove("islogin");
        editer.remove("id");
        editer.commit();
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * finish only requests destruction, so the destroy callback does not edit the list during this
     * loop; System.exit(0) then ends the process.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        System.exit(0);
    }
}

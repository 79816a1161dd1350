/*
 * Reports whether the mobile or the Wi-Fi network is connected. The answer and the
 * ConnectivityManager are kept in static fields that each call overwrites.
 */
package com.solranex.businesslisting.widgets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WangLuoJianCe {
   private  static ConnectivityManager manager;
   private  static Boolean ischoose=true;
    /**
     验证网络
     */
    public  static boolean isNetWorkConnectivity(Context context) {

        // Looked up again from the passed context on every call rather than kept from an earlier
        // one.
        manager= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 没有移动网络模块的设备返回 null
        if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected()))
            ischoose=true;
        else ischoose=false;
        return ischoose;

    }
}

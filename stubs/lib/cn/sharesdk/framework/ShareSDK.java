package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK's ShareSDK: the app only initialises it; sharing goes through OnekeyShare. */
public class ShareSDK {
    public static void initSDK(Context context) {
    }
}

/*
 * Reads the context's current display metrics; dp2px scales a dp count by the screen density, so
 * 10 dp at density 2.0 gives 20.0 px.
 */
package com.solranex.businesslisting.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen sizes and unit conversion.
 */
public class DisplayUtils {

    public static float dp2px(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

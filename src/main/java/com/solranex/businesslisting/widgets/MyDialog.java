/*
 * Toast subclass whose constructors each show a short toast of mTitle at once, so creating an
 * instance is all a caller needs to do.
 */
package com.solranex.businesslisting.widgets;

import android.content.Context;
import android.widget.Toast;

public class MyDialog extends Toast {
    public MyDialog(Context context,int resId,String mTitle) {
        super(context);
         makeText(context,	mTitle, Toast.LENGTH_SHORT).show();
    }
    public MyDialog(Context context, String mTitle) {
        super(context);
        makeText(context, mTitle,	Toast.LENGTH_SHORT).show();
    }


}

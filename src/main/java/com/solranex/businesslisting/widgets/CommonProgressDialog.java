package com.solranex.businesslisting.widgets;

import android.app.ProgressDialog;
import android.content.Context;

/** The download progress dialog: a horizontal bar that the user cannot cancel. */
public class CommonProgressDialog extends ProgressDialog {
    public CommonProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}

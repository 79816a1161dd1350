package com.solranex.businesslisting.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A dialog showing the given view, width and height in pixels (0: as wide or tall as its content). */
public class Mydialog extends Dialog {
    public Mydialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        getWindow().setLayout(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

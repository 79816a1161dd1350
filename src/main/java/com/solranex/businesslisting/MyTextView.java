/*
 * A TextView that can set a text with every occurrence of a given substring drawn in one colour.
 */
package com.solranex.businesslisting;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can show a text with every occurrence of a given part in another colour.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置文字，并把其中所有的specified标成color色
     */
    public void setSpecifiedTextsColor(String text, String specified, int color) {
        // Null text becomes empty, so the span building below still works.
        if (text == null) {
            text = "";
        }
        SpannableString ss = new SpannableString(text);
        // A null or empty pattern leaves the text uncoloured; an empty one would match at index 0
        // forever.
        if (specified != null && specified.length() > 0) {
            int start = text.indexOf(specified);
            while (start >= 0) {
                ss.setSpan(new ForegroundColorSpan(color), start, start + specified.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after each match, so matches never overlap: "aaa" with "aa"
                // colours only 0 to 2.
                start = text.indexOf(specified, start + specified.length());
            }
        }
        setText(ss);
    }
}

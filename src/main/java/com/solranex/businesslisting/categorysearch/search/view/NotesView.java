/*
 * A panel of up to six keyword labels under a title, filled from a list of HotsBean and reporting
 * taps through a Notesable. setDataH clears every label; mode 1 shows at most three and hides the
 * last three labels, mode 2 shows up to six, and any other mode or a null or empty list hides the
 * whole view. A tap builds a probe bean from the label's text and, if indexOf finds an equal bean
 * in the stored list, passes that stored bean to getHot.
 */
package com.solranex.businesslisting.categorysearch.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.jiekou.Notesable;

import java.util.ArrayList;

public class NotesView extends LinearLayout {
    private TextView txt_title;
    private TextView[] textViews;
    private Notesable notesable;
    private Context mContext;
    /**
     * The list from the last setDataH call that showed the panel; tap handlers look beans up in it
     * at tap time.
     */
    private ArrayList<HotsBean> Hlist;

    public NotesView(Context context) {
        super(context);
        this.mContext = context;
        init(context);
    }

    public NotesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context);
        // Attributes are read after init because txt_title is found there. Settle defaults to 1.
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.NotesView);
        String Title = ty.getString(R.styleable.NotesView_titleText);
        int Settle = ty.getInt(R.styleable.NotesView_settle, 1);
        txt_title.setText(Title);
        // An empty list takes the else branch, so a view built from XML starts hidden until
        // setDataH receives data.
        setDataH(new ArrayList<HotsBean>(), Settle);

    }

    /**
     * Like the one-argument constructor, this reads no attributes, so the title stays as in the
     * layout and visibility is unchanged until setDataH.
     */
    public NotesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_notesview, this, true);
        txt_title = (TextView) findViewById(R.id.title);
        // Array order decides placement: index 0 shows the first keyword, index 5 the sixth.
        textViews = new TextView[]{(TextView) findViewById(R.id.one), (TextView) findViewById(R.id.two), (TextView) findViewById(R.id.three)
                , (TextView) findViewById(R.id.four), (TextView) findViewById(R.id.five), (TextView) findViewById(R.id.six)};
    }

    public void setDataH(ArrayList<HotsBean> data, int Settle) {
        // Clearing first stops old text lingering: after three items, a two-item call in mode 1
        // leaves the third label empty.
        for (TextView textView : textViews) {
            textView.setText("");
        }
        if (Settle == 1 && data != null && data.size() > 0) {//最多显示三个热词

            Hlist = data;
            setVisibility(VISIBLE);
            textViews[3].setVisibility(GONE);
            textViews[4].setVisibility(GONE);
            textViews[5].setVisibility(GONE);
            for (int i = 0, l = data.size(); i < l; i++) {
                // Only the first three items are shown. Labels beyond data.size() stay empty.
                if (i < 3) {
                    textViews[i].setText(data.get(i).getKeyword());
                }
            }
            // Only labels holding non-blank text get the R.drawable.notetext background; the rest
            // have it removed.
            for (TextView textView : textViews) {
                if (textView.getText().toString().trim().length() > 0) {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.notetext));
                } else {
                    textView.setBackground(null);
                }
            }
            for (TextView t : textViews
                    ) {

                // Handlers read the label's text when tapped, not when set, and each setDataH call
                // replaces them.
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (notesable != null && Hlist != null) {
                            HotsBean bean = new HotsBean();
                            bean.setKeyword(t.getText().toString());
                            // The probe's hot type is fixed; whether it must match depends on
                            // HotsBean.equals, which indexOf uses.
                            bean.setHotType("d");
                            if (Hlist.indexOf(bean) > -1) {
                                // The stored bean is passed on, not the probe, so the listener
                                // gets the bean's own fields.
                                notesable.getHot(Hlist.get(Hlist.indexOf(bean)));
                            }
                        }

                    }
                });
            }
        } else if (Settle == 2 && data != null && data.size() > 0) {//最多显示六个热词
            Hlist = data;
            setVisibility(VISIBLE);
            // Mode 2 makes labels 3 to 5 visible again after a mode-1 call hid them; items past
            // the sixth are ignored.
            textViews[3].setVisibility(VISIBLE);
            textViews[4].setVisibility(VISIBLE);
            textViews[5].setVisibility(VISIBLE);
            for (int i = 0, l = data.size(); i < l; i++) {
                if (i < 6) {
                    textViews[i].setText(data.get(i).getKeyword());
                }
            }
            for (TextView textView : textViews) {
                if (textView.getText().toString().trim().length() > 0) {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.notetext));
                } else {
                    textView.setBackground(null);
                }
                for (TextView et : textViews
                        ) {

                    // Same lookup as in mode 1: the tapped label's text selects the stored bean
                    // passed to getHot.
                    et.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (notesable != null && Hlist != null) {
                                HotsBean bean = new HotsBean();
                                bean.setKeyword(et.getText().toString());
                                bean.setHotType("d");
                                if (Hlist.indexOf(bean) != -1) {
                                    notesable.getHot(Hlist.get(Hlist.indexOf(bean)));
                                }
                            }

                        }
                    });
                }
            }
        } else {
            // A mode other than 1 or 2, or a null or empty list, hides the view, and Hlist keeps
            // its earlier value.
            setVisibility(GONE);
        }


    }


    /**
     * Can be set before or after setDataH, since handlers check notesable only when tapped.
     */
    public void setOnNotesable(Notesable notesable) {
        this.notesable = notesable;
    }
}

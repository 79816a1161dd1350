/*
 * Title bar search view that forwards edits, search taps, editor actions, clears and focus gains
 * to listeners set through setOnSearch and setOngetFocusListener, and shows the clear button only
 * while the field holds text. After each edit the trimmed text goes to changeText, while the
 * search button and editor action send untrimmed text to keysearch. setKeyWord and getKeyWord
 * write and read the field directly, and writing it also runs the watcher.
 */
package com.solranex.businesslisting.categorysearch.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.jiekou.OngetFocusListener;
import com.solranex.businesslisting.jiekou.Searchable;

public class BLSearchTitle extends LinearLayout {
    private ImageButton imgbtn_caozuo,imgbtn_search;
    private EditText edit_content;
    private Searchable searchable;
    /**
     * Hint read from attributes; only the two-argument constructor sets it, and it does so before
     * init runs so init can apply it.
     */
    private String title;
    private OngetFocusListener ongetFocusListener;

    public BLSearchTitle(Context context) {
        super(context);
        init(context);
    }

    public BLSearchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads attributes: searchHint of R.styleable.BLSearchTitle becomes
        // the hint.
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.BLSearchTitle);
        title = ty.getString(R.styleable.BLSearchTitle_searchHint);
        ty.recycle();
        init(context);

    }

    public BLSearchTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor; the hint is applied only if title was read beforehand, so the
     * one- and three-argument constructors keep the layout's own hint.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_blsearchtitle, this, true);
        imgbtn_caozuo = (ImageButton) findViewById(R.id.imgbtn_caoz);
        edit_content = (EditText) findViewById(R.id.edit_search);
        imgbtn_search= (ImageButton) findViewById(R.id.imgbtn_search);
        imgbtn_caozuo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires afterTextChanged at once, so changeText("") and hiding the clear
                // button happen before clean is called.
                edit_content.setText("");
                if (searchable != null) {
                    searchable.clean();
                }
            }
        });
        imgbtn_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchable != null) {
                    searchable.keysearch(edit_content.getText().toString());
                }
            }
        });
        if (title != null) {
            edit_content.setHint(title);
        }
        edit_content.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (searchable != null)
                    searchable.changeText(edit_content.getText().toString().trim());
                // Visibility follows the untrimmed length, so a field holding only spaces still
                // shows the clear button.
                if (editable.length() > 0) {
                    imgbtn_caozuo.setVisibility(VISIBLE);
                } else {
                    imgbtn_caozuo.setVisibility(GONE);
                }
            }
        });
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (searchable != null) {
                    searchable.keysearch(textView.getText().toString());
                }
                // false leaves the editor action unconsumed, so default handling still runs.
                return false;
            }
        });
        edit_content.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus is reported; losing focus does nothing.
                if (b) {
                    if (ongetFocusListener != null) {
                        ongetFocusListener.hasFocus();
                    }
                }
            }
        });
    }

    /**
     * Both focusable flags are set first because requestFocus has no effect on a view that cannot
     * take focus.
     */
    public void editFocusable() {
        edit_content.setFocusable(true);

        edit_content.setFocusableInTouchMode(true);
        edit_content.requestFocus();
    }

    /**
     * Setting the text runs the watcher, reporting the keyword through changeText and updating the
     * clear button, and then the cursor moves to the end: for "abc" the selection goes to 3.
     */
    public void setKeyWord(String keyword) {
        edit_content.setText(keyword);
        edit_content.setSelection(edit_content.getText().toString().length());
    }

    public String getKeyWord() {
        return edit_content.getText().toString();
    }

    public void setOnSearch(Searchable searchable) {
        this.searchable = searchable;
    }

    public void setOngetFocusListener(OngetFocusListener ongetFocusListener) {
        this.ongetFocusListener = ongetFocusListener;
    }
}

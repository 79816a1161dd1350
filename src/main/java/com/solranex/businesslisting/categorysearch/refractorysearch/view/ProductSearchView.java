/*
 * A search bar view that inflates its own layout, swaps the action button's icon as the user
 * types, and forwards edits and editor actions to a Searchable registered through setOnSearch.
 * Each edit sends the trimmed text to changeText, while an editor action sends the untrimmed text
 * to keysearch; both are skipped while no Searchable is set. The button only clears the field, and
 * that clearing itself fires the watcher, so changeText then receives an empty string.
 */
package com.solranex.businesslisting.categorysearch.refractorysearch.view;

import android.content.Context;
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
import com.solranex.businesslisting.jiekou.Searchable;

public class ProductSearchView extends LinearLayout {
    private ImageButton imgbtn_caozuo;
    private EditText edit_content;
    private Searchable searchable;

    public ProductSearchView(Context context) {
        super(context);
        init(context);
    }

    public ProductSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this; the layout is attached to this view (attachToRoot true), so
     * the findViewById lookups below search the children just added.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_productsearch, this, true);
        imgbtn_caozuo = (ImageButton) findViewById(R.id.imgbtn_caoz);
        edit_content = (EditText) findViewById(R.id.edit_search);
        imgbtn_caozuo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_content.setText("");
            }
        });

        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters this edit inserted, not the total length.
                // Deleting one character from "abc" gives count = 0 and shows the ser icon.
                if (count > 0) {
                    imgbtn_caozuo.setImageResource(R.mipmap.guanbiss);
                } else {
                    imgbtn_caozuo.setImageResource(R.mipmap.ser);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so a listener sees each intermediate text: typing "ab"
                // reports "a" and then "ab".
                if (searchable != null)
                    searchable.changeText(edit_content.getText().toString().trim());
            }
        });
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (searchable != null) {
                    searchable.keysearch(textView.getText().toString());
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for it still runs.
                return false;
            }
        });

    }

    /**
     * Listeners read this field at each event, so it can be set at any time after construction,
     * and passing null stops the callbacks.
     */
    public void setOnSearch(Searchable searchable) {
        this.searchable = searchable;
    }
}

/*
 * Supplies wheel rows from an array. Each index becomes a centred single-line TextView showing
 * String.valueOf of that element, in the current text colour at 14sp. Cached views are reused when
 * they are TextViews, and observers are registered on a DataSetObservable.
 */
package com.solranex.businesslisting.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组滚轮适配器: one centred text row per array element.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final T[] items;
    /**
     * Rows start black until setTextColor is called.
     */
    private int textColor = Color.BLACK;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Applies to views built or reused after the call; rows already shown keep their colour.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = (TextView) getEmptyItem(cachedView, parent);
        // String.valueOf turns a null element into the text "null".
        view.setText(String.valueOf(items[index]));
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        // A cached view of any other type is dropped and a new TextView is made.
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        view.setText("");
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}

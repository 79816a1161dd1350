/*
 * Binds a list of strings to rows of a list widget, one inflated item_searchresult row per entry,
 * with the delete icon shown or hidden for every row by the flag given at construction. The
 * adapter keeps a reference to the caller's list, not a copy. A tap on a row's delete icon removes
 * that entry from the caller's list, refreshes the rows, then hands the removed string to the
 * delete listener if one is set.
 */
package com.solranex.businesslisting.companylist.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solranex.businesslisting.R;

import java.util.ArrayList;

/**
 * Rows of words: the search history (with a delete button on each row) or the suggestions.
 */
public class SearchResultAdapter extends BaseAdapter {
    private ArrayList<String> list;
    private Context context;
    private boolean isDelete;
    private deleteItemListener deleteListener;

    public SearchResultAdapter(ArrayList<String> list, Context context) {
        this(list, context, false);
    }

    public SearchResultAdapter(ArrayList<String> list, Context context, boolean isDelete) {
        this.list = list;
        this.context = context;
        this.isDelete = isDelete;
    }

    public interface deleteItemListener {
        void delete(String s);
    }

    public void setDeleteListener(deleteItemListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows and getItem and getView are
        // not reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a passed-in view is reused and only re-bound below, so every field
        // shown must be reset on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_searchresult, parent, false);
        }
        TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        ImageView img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
        txt_name.setText(list.get(position));
        img_delete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        // A new listener replaces the one from the row's previous position on each bind, so a
        // recycled row removes the entry it now shows.
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除这条历史
                String s = list.remove(position);
                // The entry is removed before the refresh so the rows rebind to the shortened
                // list.
                notifyDataSetChanged();
                if (deleteListener != null) {
                    deleteListener.delete(s);
                }
            }
        });
        return convertView;
    }
}

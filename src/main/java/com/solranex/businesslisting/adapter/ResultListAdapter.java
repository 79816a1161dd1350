/*
 * Shows a list of name records in the city row layout with the letter header hidden. The list is
 * held by reference and counts as empty while it is null; getView reads only getName.
 */
package com.solranex.businesslisting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.model.City;

import java.util.List;

/**
 * The rows found by a search in a name list (no rows while the list is null).
 */
public class ResultListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<City> mResults;

    public ResultListAdapter(Context context, List<City> results) {
        this.mContext = context;
        this.mResults = results;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows instead of throwing.
        return mResults == null ? 0 : mResults.size();
    }

    @Override
    public City getItem(int position) {
        // Only called for positions below getCount, which is 0 while the list is null.
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, parent, false);
            // Hidden once at inflation. Recycled views come back from this adapter, so they stay
            // hidden.
            convertView.findViewById(R.id.tv_item_city_letter).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_city_name)).setText(getItem(position).getName());
        return convertView;
    }
}

package com.solranex.businesslisting.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;

import java.util.List;

/**
 * A grid of hot words (one cell per keyword).
 */
public class HotCityGridAdapter2 extends BaseAdapter {
    private final Context mContext;
    private final List<HotsBean> mHots;

    public HotCityGridAdapter2(Context context, List<HotsBean> hots) {
        this.mContext = context;
        this.mHots = hots;
    }

    @Override
    public int getCount() {
        return mHots == null ? 0 : mHots.size();
    }

    @Override
    public HotsBean getItem(int position) {
        return mHots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        cell.setGravity(Gravity.CENTER);
        cell.setText(getItem(position).getKeyword());
        return cell;
    }
}

/*
 * Flattens up to four sources into one list of Row objects: an optional 不限 row, the history, the
 * hot words, then the name list grouped by the first letter of each pinyin. buildRows runs in the
 * constructor and on every notifyDataSetChanged, so callers change the lists they passed in and
 * then notify. getView binds each row's header and name and routes taps by row kind to the two
 * listeners. getLetterPosition searches the built rows, so it reflects the last rebuild.
 */
package com.solranex.businesslisting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * The country list: a "不限" row, the history, the hot words, then every country under its
 * letter. A country row reports its index in the list it was given; a history or hot row its
 * HotsBean; the "不限" row sets BuXianTrue to "yes" and reports a HotsBean "不限".
 */
public class CityListAdapter2 extends BaseAdapter {
    /** "yes" after the "不限" row was picked; the company lists read it and set it back to "no". */
    public static String BuXianTrue = "no";

    /**
     * Row kinds. History and hot rows share HOT and differ only by their section title.
     */
    private static final int BUXIAN = 0, HOT = 1, CITY = 2;

    private final LayoutInflater inflater;
    private final List<HotsBean> hot, history;
    private final List<City> all;
    private final boolean buxian;
    /**
     * Derived from the lists on every rebuild; never edited directly.
     */
    private final List<Row> rows = new ArrayList<>();
    private OnCityClickListener onCityClickListener;
    private OnHotClickListener onHotClickListener;

    /**
     * The public constructor always adds the 不限 row.
     */
    public CityListAdapter2(Context context, List<HotsBean> hot, ArrayList<HotsBean> history, List<City> all) {
        this(context, hot, history, all, true);
    }

    protected CityListAdapter2(Context context, List<HotsBean> hot, List<HotsBean> history, List<City> all,
                               boolean buxian) {
        inflater = LayoutInflater.from(context);
        this.hot = hot;
        this.history = history;
        this.all = all;
        this.buxian = buxian;
        buildRows();
    }

    /** The rows follow the lists as they are now. */
    @Override
    public void notifyDataSetChanged() {
        // Rebuilt first, so the base notification reports the new row count.
        buildRows();
        super.notifyDataSetChanged();
    }

    private void buildRows() {
        rows.clear();
        if (buxian) {
            // The 不限 row has index -1 and no bean; its tap builds a bean in getView.
            rows.add(new Row(BUXIAN, null, "不限", -1, null));
        }
        addHots("历史记录", history);
        addHots("热门", hot);
        String letter = null;
        for (int i = 0; all != null && i < all.size(); i++) {
            City city = all.get(i);
            String l = letterOf(city.getPinyin());
            // A header is set only where the letter changes from the previous name, so the list
            // must already be sorted by pinyin for each letter to appear once. For example,
            // Beijing, Baoding, Chengdu gives headers B, none, C.
            rows.add(new Row(CITY, l.equals(letter) ? null : l, city.getName(), i, null));
            letter = l;
        }
    }

    private void addHots(String title, List<HotsBean> beans) {
        for (int i = 0; beans != null && i < beans.size(); i++) {
            // Only the first bean of each section carries the title, so an empty or null list adds
            // no rows and no title.
            rows.add(new Row(HOT, i == 0 ? title : null, beans.get(i).getKeyword(), i, beans.get(i)));
        }
    }

    private static String letterOf(String pinyin) {
        // Null or empty pinyin, or a first character outside A to Z after upper-casing, goes under
        // #. For example, "3d" gives "#" and "ao" gives "A".
        String l = pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        return l.charAt(0) >= 'A' && l.charAt(0) <= 'Z' ? l : "#";
    }

    /** The position of the first row under letter ("#": the top), or -1 if no row has it. */
    public int getLetterPosition(String letter) {
        // # maps to row 0, the top, not to the rows grouped under #.
        if ("#".equals(letter)) {
            return 0;
        }
        for (int i = 0; i < rows.size(); i++) {
            // Only name rows are searched, so a letter never matches a history or hot section
            // title.
            if (rows.get(i).kind == CITY && letter.equals(rows.get(i).header)) {
                return i;
            }
        }
        return -1;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    public void setOnHotCityClickListener(OnHotClickListener listener) {
        this.onHotClickListener = listener;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position).name;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so the header, name and click listener are set again for every
        // position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_list, parent, false);
        }
        final Row row = rows.get(position);
        TextView letter = (TextView) convertView.findViewById(R.id.tv_item_city_letter);
        TextView name = (TextView) convertView.findViewById(R.id.tv_item_city_name);
        // Rows with no header hide the letter view, so only the first row of a section or letter
        // shows it.
        letter.setVisibility(row.header == null ? View.GONE : View.VISIBLE);
        letter.setText(row.header);
        name.setText(row.name);
        // The listener is on the name view, not the whole row, and it captures this position's
        // Row.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (row.kind == CITY) {
                    if (onCityClickListener != null) {
                        // Reports the index into the original list, not the adapter position.
                        onCityClickListener.onCityClick(row.index);
                    }
                } else {
                    HotsBean bean = row.bean;
                    if (row.kind == BUXIAN) {
                        // The flag is static, so it is shared by every instance until a reader
                        // sets it back.
                        BuXianTrue = "yes";
                        // A new bean with hot type country and keyword 不限 is made on each tap.
                        bean = new HotsBean();
                        bean.setHotType("country");
                        bean.setKeyword("不限");
                    }
                    if (onHotClickListener != null) {
                        onHotClickListener.onHotCityClick(bean);
                    }
                }
            }
        });
        return convertView;
    }

    private static class Row {
        final int kind;
        final String header;
        final String name;
        final int index;
        final HotsBean bean;

        Row(int kind, String header, String name, int index, HotsBean bean) {
            this.kind = kind;
            this.header = header;
            this.name = name;
            this.index = index;
            this.bean = bean;
        }
    }

    public interface OnCityClickListener {
        void onCityClick(int position);
    }

    public interface OnHotClickListener {
        void onHotCityClick(HotsBean bean);
    }
}

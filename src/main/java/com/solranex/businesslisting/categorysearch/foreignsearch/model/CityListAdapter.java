package com.solranex.businesslisting.categorysearch.foreignsearch.model;

import android.content.Context;

import com.solranex.businesslisting.adapter.CityListAdapter2;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * The name list of the search screens (countries, products): the rows of CityListAdapter2
 * without its "不限" row; the hot list may be null.
 */
public class CityListAdapter extends CityListAdapter2 {

    public CityListAdapter(Context context, List<HotsBean> hot, ArrayList<HotsBean> history, List<City> all) {
        super(context, hot, history, all, false);
    }

    public interface OnCityClickListener extends CityListAdapter2.OnCityClickListener {
        void onLocateClick();
    }

    public interface OnHotClickListener extends CityListAdapter2.OnHotClickListener {
        void onLocateClick();
    }
}

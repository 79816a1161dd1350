package com.solranex.businesslisting.adapter;

import android.content.Context;

import com.solranex.businesslisting.beans.ProdectBeas;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.model.City;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The product list: history, hot words, then every product under its letter (the rows of
 * CityListAdapter2 without "不限"). A product row reports its index in the list given.
 */
public class CityListAdapter extends CityListAdapter2 {

    public CityListAdapter(Context context, List<HotsBean> hot, ArrayList<HotsBean> history, List<ProdectBeas> all) {
        super(context, hot, history, rows(all), false);
    }

    /** The products as name rows, following the list as it changes. */
    private static List<City> rows(final List<ProdectBeas> products) {
        return new AbstractList<City>() {
            @Override
            public City get(int index) {
                City city = new City();
                city.setName(products.get(index).getProduct());
                city.setPinyin(products.get(index).getPinyin());
                return city;
            }

            @Override
            public int size() {
                return products == null ? 0 : products.size();
            }
        };
    }

    public interface OnCityClickListener extends CityListAdapter2.OnCityClickListener {
    }

    public interface OnHotClickListener extends CityListAdapter2.OnHotClickListener {
    }
}

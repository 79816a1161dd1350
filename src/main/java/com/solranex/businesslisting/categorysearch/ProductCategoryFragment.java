/*
 * Shared base of the product category search screens: a subclass passes its title to the
 * constructor and supplies its presenter and its search action. onCreateView inflates the layout,
 * sets the title, lets the back icon finish the activity and routes the search box's submitted
 * keyword to goSearch. onResume starts the presenter when one is set, and showList is the hook
 * through which an adapter reaches the list.
 */
package com.solranex.businesslisting.categorysearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BasePresenter;
import com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter;
import com.solranex.businesslisting.categorysearch.refractorysearch.view.ProductSearchView;
import com.solranex.businesslisting.jiekou.Searchable;

import java.util.ArrayList;

/**
 * A product category's search screen: the product list with its history and hot rows, as the
 * presenter builds it (a pick opens CompanyList through the presenter's listeners); the search box
 * opens the fuzzy search of this category.
 */
public abstract class ProductCategoryFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private final String title;
    private ListView mListView;

    /**
     * Protected and taking a title: Android recreates fragments through a public no-argument
     * constructor, so each subclass supplies one that passes its fixed title here, and the title
     * survives recreation.
     */
    protected ProductCategoryFragment(String title) {
        this.title = title;
    }

    /**
     * Stores both params under the fixed keys and returns the same fragment typed as its subclass,
     * so each newInstance can return the result directly.
     */
    protected static <T extends ProductCategoryFragment> T withArguments(T fragment, String param1, String param2) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * May return null until the subclass's setPresenter has run; onResume checks for that.
     */
    protected abstract BasePresenter presenter();

    protected abstract void goSearch(String keyword);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_search, container, false);
        // Null until this runs, and showList dereferences it, so an adapter can only be shown once
        // the view exists.
        mListView = (ListView) view.findViewById(R.id.listview_all_city);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity rather than just removing this fragment.
                getActivity().finish();
            }
        });
        ((ProductSearchView) view.findViewById(R.id.product_search)).setOnSearch(new Searchable() {
            @Override
            public void changeText(String s) {
            }

            @Override
            public void clean() {
            }

            // The submitted text goes straight to the subclass's goSearch; typing and clearing do
            // nothing here.
            @Override
            public void keysearch(String text) {
                goSearch(text);
            }
        });
        return view;
    }

    /**
     * start() runs on every resume, so the history rows are fresh when coming back from CompanyList.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Without a presenter the list is left as it is and nothing is loaded.
        if (presenter() != null) {
            presenter().start();
        }
    }

    public void showList(CityListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void showListResult(ArrayList<String> list) {
    }

    public void startDate(ArrayList<String> list) {
    }
}

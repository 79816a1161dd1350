package com.solranex.businesslisting.categorysearch.produceequipmentSearch.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter;
import com.solranex.businesslisting.categorysearch.produceequipmentSearch.contract.EquipmentContract;
import com.solranex.businesslisting.categorysearch.refractorysearch.view.ProductSearchView;
import com.solranex.businesslisting.jiekou.Searchable;

import java.util.ArrayList;

/**
 * 生产装备 search screen: the product list with its history and hot rows, as the presenter builds
 * it (a pick opens CompanyList through the presenter's listeners); the search box opens the
 * fuzzy search of this category.
 */
public class EquipmentFragment extends Fragment implements EquipmentContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private EquipmentContract.Presenter presenter;
    private ListView mListView;
    View view;

    public static EquipmentFragment newInstance(String param1, String param2) {
        EquipmentFragment fragment = new EquipmentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_search, container, false);
        mListView = (ListView) view.findViewById(R.id.listview_all_city);
        ((TextView) view.findViewById(R.id.tv_title)).setText("生产装备");
        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

            @Override
            public void keysearch(String text) {
                presenter.goSearch(text);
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
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void setPresenter(EquipmentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showList(CityListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public void showListResult(ArrayList<String> list) {
    }

    @Override
    public void startDate(ArrayList<String> list) {
    }
}

/*
 * Shows the country list of the foreign search. onCreateView inflates the layout, sets the fixed
 * title and makes the back icon finish the activity. The presenter, handed in through
 * setPresenter, is started on each resume and delivers a ready adapter through showForeignCity.
 */
package com.solranex.businesslisting.categorysearch.foreignsearch.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solranex.businesslisting.R;
import com.solranex.businesslisting.categorysearch.foreignsearch.contract.ForeignSearch;
import com.solranex.businesslisting.categorysearch.foreignsearch.model.CityListAdapter;

import java.util.ArrayList;

/**
 * Foreign search screen: the country list with its history and hot rows, as the presenter builds
 * it. A pick opens CompanyList through the presenter's listeners.
 */
public class ForeignSearchFragment extends Fragment implements ForeignSearch.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Null until setPresenter runs; onResume then skips start, and the list stays empty.
     */
    private ForeignSearch.Presenter presenter;
    private ListView mListView;
    View view;

    /**
     * Packs both params into the argument bundle, so they survive fragment recreation and onCreate
     * can read them back.
     */
    public static ForeignSearchFragment newInstance(String param1, String param2) {
        ForeignSearchFragment fragment = new ForeignSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance; both params then
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here too would fail.
        view = inflater.inflate(R.layout.fragment_foreign_search, container, false);
        mListView = (ListView) view.findViewById(R.id.listview_all_city);
        ((TextView) view.findViewById(R.id.tv_title)).setText("国外");
        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * start() runs on every resume, so the history row is fresh when coming back from CompanyList.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void setPresenter(ForeignSearch.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showForeignCity(CityListAdapter adapter) {
        // Dereferences the list set in onCreateView, so it must be called after the view exists.
        mListView.setAdapter(adapter);
    }

    @Override
    public void startDate(ArrayList<String> data) {
    }

    @Override
    public void showListResult(ArrayList<String> result) {
    }

    @Override
    public void showHots(ArrayList<String> data) {
    }
}

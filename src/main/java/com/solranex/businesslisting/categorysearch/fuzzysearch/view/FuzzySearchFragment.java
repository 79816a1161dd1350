/*
 * Runs a type-ahead search over names held in a local SQLite table and sends each choice on to the
 * CompanyList screen. As the user types, the search title's changeText callback queries the table
 * for names or pinyin containing the text near their start, fills the result list and switches
 * which panels are visible. Picking a result, a history tag or a hot tag records the choice with
 * the presenter and starts CompanyList with the keyword as an intent extra. The presenter is
 * injected through setPresenter and calls back into showHistory, showHots and showNoHots, while
 * onResume starts it and, after a delay, raises the keyboard.
 */
package com.solranex.businesslisting.categorysearch.fuzzysearch.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solranex.businesslisting.CompanyList;
import com.solranex.businesslisting.R;
import com.solranex.businesslisting.categorysearch.fuzzysearch.contract.FuzzySearchContract;
import com.solranex.businesslisting.categorysearch.naicaisearch.model.NaicaiBeans;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.categorysearch.search.view.BLSearchTitle;
import com.solranex.businesslisting.categorysearch.search.view.NotesView;
import com.solranex.businesslisting.jiekou.Notesable;
import com.solranex.businesslisting.jiekou.Searchable;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FuzzySearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FuzzySearchFragment extends Fragment implements FuzzySearchContract.View {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1, if given, replaces the default table name in dbtable, and mParam2 becomes the hot
     * type recorded for names picked from the result list.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Root of the inflated layout; initView and the callbacks look up their child views from it.
     */
    private View view;

    private BLSearchTitle searchTitle;

    private NotesView note_history;
    private NotesView note_hots;
    private EditText searchInput;
    //显示搜索
    private ListView list_search;
    /**
     * Distinct names from the latest query, in rank order; replaced on each successful query, and
     * the item click listener reads this field at click time, so a position indexes the list the
     * current adapter was built from.
     */
    private ArrayList<String> array;
    private RelativeLayout rela_xuan;
    private InputMethodManager imm;
    private Timer timer;
    List<NaicaiBeans> naicaiList;
    /**
     * Table that the search queries; onCreate replaces this default with the param1 argument when
     * one is given.
     */
    String dbtable = "com_solranex_businesslisting_categorysearch_naicaisearch_model_naicaibeans";
    private RelativeLayout rela_noreresult;
    /**
     * Tag view inside the no-result panel; it is looked up only in keysearch, and showNoHots fills
     * it.
     */
    private NotesView note_noren;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FuzzySearchFragment.
     */
    public static FuzzySearchFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle so they survive the system recreating the fragment; onCreate
        // reads them back.
        FuzzySearchFragment fragment = new FuzzySearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FuzzySearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // A null param1 keeps the default table name.
            if (mParam1!=null){
                dbtable=mParam1;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fast_search, container, false);
        initView();
        searchTitle.setOnSearch(new Searchable() {
            @Override
            public void changeText(String text) {
                // Non-empty text shows the result list and hides the pick panel and the no-result
                // panel; empty text, in the else branch, brings the pick panel back.
                if (text.length() > 0) {
                    list_search.setVisibility(View.VISIBLE);
                    rela_xuan.setVisibility(View.GONE);
                    rela_noreresult.setVisibility(View.GONE);
                    // Opens the database named chanpin, which is expected to hold the dbtable
                    // table.
                    DbUtils db = DbUtils.create(getActivity(), "chanpin");
                    // quotes are doubled so the text stays inside the SQL literal
                    String escapedText = text.replace("'", "''");
                    // Thirteen unioned selects look for the text at each start offset from 1 to 13
                    // of pinyin or name (SQLite substr is 1-based) and tag each hit with that
                    // offset as temp, so ordering by temp puts prefix matches first. For the text
                    // ab, substr(name,1,2)=='ab' matches abc with temp 1, and
                    // substr(name,3,2)=='ab' matches xyab with temp 3, so abc is listed before
                    // xyab. Text that starts after the thirteenth character is not matched.
                    String sql = "select * from (" +
                            "select * ,1 temp from  " + dbtable + " " +
                            "where substr(pinyin,1," + text.length() + ")==" + "'" + escapedText + "' " +
                            " or substr(name,1," + text.length() + ")=='" + escapedText + "'" + " " +
                            "\n" +
                            " union select *,2 temp from  " + dbtable + " " +
                            "where substr(pinyin,2," + text.length() + ")==" + "'" + escapedText + "' " +
                            " or substr(name,2," + text.length() + ")=='" + escapedText + "' " +
                            " union select *,3 temp from  " + dbtable + " " +
                            "where substr(pinyin,3," + text.length() + ")==" + "'" + escapedText + "' " +
                            " or substr(name,3," + text.length() + ")=='" + escapedText + "' " +
                            " union select * ,4 temp from  " + dbtable + " " +
                            "where substr(pinyin,4," + text.length() + ")==" + "'" + escapedText + "' " +
                            " or substr(name,4," + text.length() + ")=='" + escapedText + "' " +
                            " union select * ,5 temp from  " + dbtable + " " +
                            "where substr(pinyin,5," + text.length() + ")==" + "'" + escapedText + "' " +
                            " or substr(name,5," + text.length() + ")=='" + escapedText + "' " +
                            " union select * ,6 temp from  " + dbtable + " " +
                            "where substr(pinyin,6," + text.length() + ")==" + "'" + escapedText + "' " +
                            " or substr(name,6," + text.length() + ")=='" + escapedText + "' " + "" + "\n" +
                            " union select * ,7 temp from  " + dbtable + " " +
                            "where substr(pinyin,7," + text.length() + ")==" + "'" + escapedText + "' " +
                            " or substr(name,7," + text.length() + ")=='" + escapedText + "' " + "" +
                            " union select * ,8 temp from  " + dbtable + " " +
                            "where substr(pinyin,8," + text.length() + ")==" + "'" + escapedText + "' " +
                            " or substr(name,8," + text.length() + ")=='" + escapedText + "' " +
                            " union select * ,9 temp from  " + dbtable + " " +
                            "where substr(pinyin,9," + text.length() + ")==" + "'" + escapedText + "' " +
                            " or substr(name,9," + text.length() + ")=='" + escapedText + "' " +
                            " union select * ,10 temp from  " + dbtable + " " +
                            "where substr(pinyin,10," + text.length() + ")==" + "'" + escapedText + "' " +
                            " or substr(name,10," + text.length() + ")=='" + escapedText + "' " +
                            " union select * ,11 temp from  " + dbtable + " " +
                            "where substr(pinyin,11," + text.length() + ")==" + "'" + escapedText + "' " +
                            " or substr(name,11," + text.length() + ")=='" + escapedText + "' " +
                            " union select * ,12 temp from  " + dbtable + " " +
                            "where substr(pinyin,12," + text.length() + ")==" + "'" + escapedText + "' " +
                            " or substr(name,12," + text.length() + ")=='" + escapedText + "' " +
                            " union select * ,13 temp from  " + dbtable + " " +
                            "where substr(pinyin,13," + text.length() + ")==" + "'" + escapedText + "' " +
                            " or substr(name,13," + text.length() + ")=='" + escapedText + "' " +
                            ") order by  temp";
                    try {
                        Cursor cursor = db.execQuery(sql);
                        Timber.d(cursor.getColumnCount() + "个" + sql);
                        array = new ArrayList<String>();
                        array.clear();
                        // Only the name column reaches the list, in the query's order, once each (a row
                        // matched at several offsets comes back once per offset).
                        int nameIndex = cursor.getColumnIndex("name");
                        while (cursor.moveToNext()) {
                            if (!array.contains(cursor.getString(nameIndex)))
                                array.add(cursor.getString(nameIndex));
                            Timber.d(cursor.getString(nameIndex));
                        }
                        // Closed before the adapter is set, because only the copied names are used
                        // from here on.
                        cursor.close();
                        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(array);
                        list_search.setAdapter(searchResultAdapter);
                        // A click records the picked name with mParam2 as its hot type, then opens
                        // CompanyList with the name under the key product.
                        list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                HotsBean hotsBean = new HotsBean();
                                hotsBean.setKeyword(array.get(position));
                                hotsBean.setHotType(mParam2);
                                presenter.insert(hotsBean);
                                putSearchFactor("product", array.get(position));
                            }
                        });

                    } catch (DbException e) {
                        // If the query fails, the list keeps its previous adapter and contents,
                        // since nothing above is replaced before the exception.
                        e.printStackTrace();
                    }

                } else {
                    list_search.setVisibility(View.GONE);
                    rela_xuan.setVisibility(View.VISIBLE);
                    rela_noreresult.setVisibility(View.GONE);
                }
            }

            @Override
            public void clean() {

            }

            @Override
            public void keysearch(String text) {

                // Submitting a search shows only the no-result panel. note_noren is looked up
                // here, ahead of presenter.goSearch(), and showNoHots writes into that view.
                rela_noreresult.setVisibility(View.VISIBLE);
                list_search.setVisibility(View.GONE);
                rela_xuan.setVisibility(View.GONE);
                note_noren = (NotesView) view.findViewById(R.id.notes_wuremen);
                presenter.goSearch();
            }
        });

        // History and hot tags behave the same way: the tapped tag is recorded with the presenter,
        // then CompanyList opens with the tag's hot type as the extra key and its keyword as the
        // value.
        note_history.setOnNotesable(new Notesable() {
            @Override
            public void getText(String keyword) {

            }

            @Override
            public void getHot(HotsBean hotsBean) {
                presenter.insert(hotsBean);
                putSearchFactor(hotsBean.getHotType(), hotsBean.getKeyword());
            }
        });
        note_hots.setOnNotesable(new Notesable() {
            @Override
            public void getText(String keyword) {

            }

            @Override
            public void getHot(HotsBean hotsBean) {
                presenter.insert(hotsBean);
                putSearchFactor(hotsBean.getHotType(), hotsBean.getKeyword());
            }
        });


        // The back button finishes the host activity, not just this fragment.
        view.findViewById(R.id.imageButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // Making the title focusable in touch mode lets requestFocus take effect while the device
        // is in touch mode.
        searchTitle.setFocusable(true);
        searchTitle.setFocusableInTouchMode(true);
        searchTitle.requestFocus();
        // The keyboard is shown about one second after resume, once the title has had time to take
        // focus. onPause cancels it.
        timer = new Timer();
        // The task runs on the Timer's own thread. It shows the soft input there and sends an
        // empty Message so that the handler calls editFocusable on its looper.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        searchTitle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchTitle, 0);
                Message message = new Message();
                handler.sendMessage(message);
            }
        }, 998);
        // presenter stays null until setPresenter has been called, so start is skipped in that
        // case.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling drops the delayed keyboard task if the fragment pauses within the delay. A
        // cancelled Timer cannot take new tasks, which is why onResume builds a fresh one each
        // time.
        timer.cancel();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Any message it receives, whatever its content, triggers
     * editFocusable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            searchTitle.editFocusable();
        }
    };


    /**
     * Caches the child views; it must run after view is inflated and before the callbacks in
     * onCreateView use these fields.
     */
    private void initView() {
        searchTitle = (BLSearchTitle) view.findViewById(R.id.blsearch);
        list_search = (ListView) view.findViewById(R.id.list_search);
        note_history = (NotesView) view.findViewById(R.id.notes_lishi);
        note_hots = (NotesView) view.findViewById(R.id.notes_remen);
        rela_xuan = (RelativeLayout) view.findViewById(R.id.rela_xuan);
        rela_noreresult = (RelativeLayout) view.findViewById(R.id.relativeLayout2);

    }

    /**
     * Opens CompanyList with a single string extra and a left-push transition. The key is product
     * for picks from the result list, and the tag's hot type for history, hot and no-result tags.
     */
    private void putSearchFactor(String key, String value) {
        Intent intent = new Intent(getActivity(), CompanyList.class);
        intent.putExtra(key, value);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    //显示输入结果的适配器
    class SearchResultAdapter extends BaseAdapter {
        /**
         * Holds the list passed in by reference; each row is a newly inflated item_searchresult
         * layout with the name set in txt_name.
         */
        private ArrayList<String> arrayList;
        private Context mContext;

        public SearchResultAdapter(ArrayList<String> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_searchresult, null);
            TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_name.setText(arrayList.get(i));
            return view;
        }
    }


    /**
     * Set through setPresenter; the search callbacks, the tag listeners and onResume all use it,
     * but only onResume checks it for null.
     */
    FuzzySearchContract.Presenter presenter;

    @Override
    public void setPresenter(FuzzySearchContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showHistory(ArrayList<String> list, List<HotsBean> hotsBeans) {
        // The first list argument is not used; only the beans are shown, with mode 1. The casts
        // require the presenter to pass ArrayList instances, otherwise a ClassCastException is
        // thrown.
        note_history.setDataH((ArrayList<HotsBean>) hotsBeans, 1);
    }

    @Override
    public void showHots(List<HotsBean> hotsBeans) {
        // Hot tags use mode 2, the same mode as the no-result panel.
        note_hots.setDataH((ArrayList<HotsBean>) hotsBeans, 2);
    }

    @Override
    public void showNoHots(List<HotsBean> hotsBeans) {
        // Fills the view found in keysearch and gives its tags their own listener. Here
        // CompanyList is opened before the choice is recorded, the reverse of the order used by
        // the history and hot tag listeners.
        note_noren.setDataH((ArrayList<HotsBean>) hotsBeans, 2);
        note_noren.setOnNotesable(new Notesable() {
            @Override
            public void getText(String keyword) {

            }

            @Override
            public void getHot(HotsBean hotsBean) {
                //全参数搜索
                putSearchFactor(hotsBean.getHotType(), hotsBean.getKeyword());
                presenter.insert(hotsBean);
            }
        });
    }
}

/*
 * Shows the domestic search screen: a history NotesView and a hot NotesView fed by the presenter,
 * plus three linked wheels for province, city and county drawn from AddressData2. Picking a note
 * or confirming the wheels records a HotsBean through presenter.insert. It then opens CompanyList
 * with one extra whose key is the entry's hot type and whose value is its keyword. The presenter
 * arrives through setPresenter and is started on every onResume. The wheel indexes shengid, shiid
 * and quid are shared between the change listeners and the confirm button.
 */
package com.solranex.businesslisting.categorysearch.domesticsearch.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solranex.businesslisting.CompanyList;
import com.solranex.businesslisting.R;
import com.solranex.businesslisting.adapter.ArrayWheelAdapter;
import com.solranex.businesslisting.categorysearch.domesticsearch.contract.DomesticContract;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.categorysearch.search.view.BLSearchTitle;
import com.solranex.businesslisting.categorysearch.search.view.NotesView;
import com.solranex.businesslisting.jiekou.Notesable;
import com.solranex.businesslisting.jiekou.Searchable;
import com.solranex.businesslisting.select_address.AddressData2;
import com.solranex.businesslisting.widget.OnWheelChangedListener;
import com.solranex.businesslisting.widget.WheelView;

import java.util.ArrayList;

public class DomesticSearchFragment extends Fragment implements DomesticContract.view,Searchable,Notesable {
    /**
     * Argument keys used by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ImageView img_back;
    private NotesView notesView,notes_remen;
    private BLSearchTitle blSearchTitle;
    private RelativeLayout rela_xuan;
    private DomesticContract.Presenter presenter;
    private ListView list_result;
    View view;

    /**
     * Values go into the arguments Bundle rather than fields, so they come back when the system
     * recreates the fragment.
     */
    public static DomesticSearchFragment newInstance(String param1, String param2) {
        DomesticSearchFragment fragment = new DomesticSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private TextView tv_title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when built by the plain constructor, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_domestic_search, container, false);
        // initView must run first because initData writes to tv_title, which initView looks up.
        initView();
        initData();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs only once a presenter has been attached, and again on every resume, so
        // history and hot lists are refetched each time the screen returns.
        if (presenter!=null){
            presenter.start();
        }
    }

    private void initData() {
        tv_title.setText("国内");
    }
    private void initView() {
        img_back= (ImageView) view.findViewById(R.id.img_back);
        notesView= (NotesView) view.findViewById(R.id.notes_lishi);
        notes_remen= (NotesView) view.findViewById(R.id.notes_remen);
        tv_title= (TextView) view.findViewById(R.id.tv_title);
        // History notes report back to this fragment's getText and getHot.
        notesView.setOnNotesable(this);
        // Hot notes ignore plain text and only act on a tapped HotsBean, the same as getHot below.
        notes_remen.setOnNotesable(new Notesable() {
            @Override
            public void getText(String text) {
            }
            @Override
            public void getHot(HotsBean hot) {
                presenter.insert(hot);
                putSearchFactor(hot.getHotType(),hot.getKeyword());
            }
        });

        country = (WheelView) view.findViewById(R.id.country);
        city = (WheelView) view.findViewById(R.id.city);
        ccity = (WheelView) view.findViewById(R.id.ccity);

        // 添加change事件
        country.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        // 添加change事件
        city.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateAreas();
            }
        });
        ccity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The county wheel only records its index; nothing is rebuilt below it.
                quid = newValue;
            }
        });

        city.setVisibleItems(7);
        ccity.setVisibleItems(7);
        country.setVisibleItems(7);

        // Adapters are set only after all three listeners are in place.
        setUpData();
        //省级默认选中第二项
        country.setCurrentItem(1);

        view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotsBean hotsBean=new HotsBean();

                ADDRESS = AddressData2.PROVINCES[shengid]+AddressData2.CITIES[shengid][shiid]+AddressData2.COUNTIES[shengid][shiid][quid];
                // The most specific level that is not 不限 wins: a real province and city with
                // county 市辖区 gives hot type city and the city name as keyword. When the province
                // itself is 不限, the keyword is 不限 and no hot type is set.
                if (AddressData2.PROVINCES[shengid].equals("不限")){
                    ADDRESS="不限";
                }else if (AddressData2.CITIES[shengid][shiid].equals("不限")){
                    hotsBean.setHotType("province");
                    ADDRESS=AddressData2.PROVINCES[shengid];
                }else if (AddressData2.COUNTIES[shengid][shiid][quid].equals("市辖区")||AddressData2.COUNTIES[shengid][shiid][quid].equals("不限")){
                    hotsBean.setHotType("city");
                    ADDRESS=AddressData2.CITIES[shengid][shiid];
                }else {
                    hotsBean.setHotType("county");
                    ADDRESS=AddressData2.COUNTIES[shengid][shiid][quid];
                }
                hotsBean.setKeyword(ADDRESS);
                // The pick is saved to history before CompanyList opens.
                presenter.insert(hotsBean);
                //跳到公司列表页面
                putSearchFactor(hotsBean.getHotType(),hotsBean.getKeyword());
            }
        });
    }

    @Override
    public void setPresenter(DomesticContract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void clean() {

    }
    @Override
    public void keysearch(String text) {
    }
    @Override
    public void showListResult(ArrayList<String> result) {

    }
    /**
     * Non-empty text swaps the picker area for the result list and asks the presenter for results;
     * empty text swaps them back.
     */
    @Override
    public void changeText(String text) {
        if (text.length()>0){
            list_result.setVisibility(View.VISIBLE);
            rela_xuan.setVisibility(View.GONE);
            presenter.getSearchResult(text);
        }else {
            rela_xuan.setVisibility(View.VISIBLE);
            list_result.setVisibility(View.GONE);
        }
    }
    @Override
    public void getText(String text) {
        // Typed text is only recorded as a recent keyword; no list page opens.
        presenter.insert(text);
    }
    @Override
    public void getHot(HotsBean hot) {
        presenter.insert(hot);
        putSearchFactor(hot.getHotType(),hot.getKeyword());
    }
    @Override
    public void showHots(ArrayList<String> hots, ArrayList<HotsBean> lists) {
        /**
         * type
         * 1历史记录
         * 2热门搜索
         * */
        notes_remen.setDataH(lists,2);

    }

    @Override
    public void showHistory(ArrayList<String> recentKeywords,ArrayList<HotsBean> lishi) {
        // The keyword list is not read; history is drawn from the HotsBean picks only.
        notesView.setDataH(lishi,1);
    }

    @Override
    public void startDate(ArrayList<String> lishi) {
    }
    /**
     * The extra's key is the entry's hot type, such as province, city or county, and its value is
     * the keyword. The transition is set right after startActivity, which is when
     * overridePendingTransition takes effect.
     */
    private void putSearchFactor(String qiye,String anliang){
        Intent intent = new Intent(getActivity(), CompanyList.class);
        intent.putExtra(qiye,anliang);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    /**
     * Current province and city indexes, set by updateCities and updateAreas and read when the
     * selection is confirmed; quid holds the county index.
     */
    private int shengid;
    private int shiid;
    public static int ProvinceId;
    public static int CityId;
    public static int CountyId;
    private int quid;
    private boolean scrolling = false;
    private WheelView country, city, ccity;
    /**
     * Last confirmed address text; each confirm overwrites it.
     */
    public String ADDRESS;
    /**
     * 设置省市区数据
     *
     */
    private void setUpData() {
        // The province wheel gets its adapter once; the city and county wheels are rebuilt from
        // its selection.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), AddressData2.PROVINCES);
        adapter.setTextColor(Color.GRAY);
        country.setViewAdapter(adapter);
        updateCities();
        updateAreas();
    }


    private void updateCities() {
        // shengid is stored here before updateAreas runs, since that method indexes COUNTIES by
        // it.
        shengid = country.getCurrentItem();
        String[] cities = AddressData2.CITIES[shengid];
        // A province without a city row gets one empty item, so the wheel still has something to
        // show.
        if (cities == null) {
            cities = new String[] { "" };
        }
        ArrayWheelAdapter<String> adapters = new ArrayWheelAdapter<String>(getActivity(), cities);
        adapters.setTextColor(Color.GRAY);
        city.setViewAdapter(adapters);
        // A province change always restarts the city wheel at its first row.
        city.setCurrentItem(0);
        updateAreas();
    }

    private void updateAreas() {
        // Uses the shengid left by the last updateCities call, so the two must stay in this order.
        shiid = city.getCurrentItem();
        String[] areas = AddressData2.COUNTIES[shengid][shiid];
        if (areas == null) {
            areas = new String[] { "" };
        }
        ArrayWheelAdapter<String> adapterss = new ArrayWheelAdapter<String>(getActivity(), areas);
        adapterss.setTextColor(Color.GRAY);
        ccity.setViewAdapter(adapterss);
        // Counties restart at the first row whenever the city changes.
        ccity.setCurrentItem(0);
    }
}

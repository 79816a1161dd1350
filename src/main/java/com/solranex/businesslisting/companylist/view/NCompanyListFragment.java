/*
 * Shows a paged, filterable list of companies in either supplier mode (isPurchase "0") or purchase
 * mode (isPurchase "1"), and gets its data through the CompanylistContract presenter. Filters
 * start from the launch argument mParam1 and are later changed by EventBus events from the chooser
 * screens. Each filter change clears mlist and requests page 1; pulling up appends the next page
 * of 10 until a short page disables paging. The search title drives keyword searches and
 * suggestions, and a global-layout listener opens a search-history panel when it sees the soft
 * keyboard appear. setPresenter must run before onCreateView, or presenter.start and the first
 * request in initData are skipped.
 */
package com.solranex.businesslisting.companylist.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solranex.businesslisting.Complentity;
import com.solranex.businesslisting.DiquActivity;
import com.solranex.businesslisting.IssueCompanyActivity;
import com.solranex.businesslisting.LoginActivity;
import com.solranex.businesslisting.MyTextView;
import com.solranex.businesslisting.R;
import com.solranex.businesslisting.SelectGoodsActivity;
import com.solranex.businesslisting.SelectModeAvtivity;
import com.solranex.businesslisting.SelectTypeActivity;
import com.solranex.businesslisting.adapter.CityListAdapter2;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.UserEvent;
import com.solranex.businesslisting.beans.UserEvent2;
import com.solranex.businesslisting.beans.UserEvent3;
import com.solranex.businesslisting.beans.UserEvent4;
import com.solranex.businesslisting.beans.UserEvent5;
import com.solranex.businesslisting.categorysearch.search.view.BLSearchTitle;
import com.solranex.businesslisting.companylist.NCompanyListActivity;
import com.solranex.businesslisting.companylist.contract.CompanylistContract;
import com.solranex.businesslisting.companylist.module.adapter.SearchResultAdapter;
import com.solranex.businesslisting.jiekou.Searchable;
import com.solranex.businesslisting.utils.DisplayUtils;
import com.solranex.businesslisting.utils.utils;
import com.solranex.businesslisting.view.VipView;
import com.solranex.businesslisting.widgets.MyDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.abslistview.CommonAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's CompanyView, which receives list results, counts and suggestions, and
 * also handles its own clicks and list-row clicks.
 */
public class NCompanyListFragment extends Fragment implements CompanylistContract.CompanyView, View.OnClickListener
		, AdapterView.OnItemClickListener {
	/**
	 * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private String mParam1;
	private String mParam2;
	private RadioButton rb_gongying, rb_caigou;
	private TextView txt_header;
	private Button toTopBtn;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Set from outside through setPresenter. Every request and every history read, insert or
	 * delete goes through it.
	 */
	private CompanylistContract.CompanyPresnter presenter;
	//下拉刷新时清空列表
	private boolean IsRefresh = false;
	//设置刷新页码
	private int page = 1;
	/**
	 * The one backing list shared by adapter, adaptercai and adaptergong. Clearing or filling it
	 * changes whichever adapter is attached to the list view.
	 */
	private List<Complentity> mlist = new ArrayList<>();
	private RelativeLayout rela_history, rela_lvnull;
	// 组件
	private ListView ls_history;
	//判断是否需要请求联想词
	private boolean isKeywords = true;
	//判断是否需要执行联想词搜索
	private boolean istrigger = true;
	private LinearLayout linelayGoods;
	private VipView renzheng;
	private ImageView back;
	private TextView txt_diqu, txt_leixing, txt_moshi, txt_chanpin;
	/**
	 * Current filter values that every request builder sends, as country, province, city, county,
	 * comid, rcode, hotType, product, type and model. Each field is reset or replaced by initData
	 * or by an EventBus handler.
	 */
	private String getProvince, getCity, getCounty, getGuonei, getGuowai, getComid, getRcode,
			getHotType, getChanpin, getLeixing, getMoshi;
	private LinearLayout silan, gongcai, ddd;
	private BLSearchTitle blSearchTitle;
	private TextView dd1, dd2, eee;
	//从前一个页面携带的搜索关键字
	private String keyWords;
	//底部标签搜索采购商，供应商的标记（默认供应商）
	private String isPurchase = "0";
	private ImageView tuiguang;
	/**
	 * Scratch value for the row being bound: the item's material, or "" when that is null. It is
	 * written again on every convert call.
	 */
	private String yy;
	private LinearLayout layout_main;
	//键盘弹出的判断
	private boolean isShowKeyboard;
	//键盘高度
	private int keyboardHeight;
	//状态栏高度
	private int statusBarHeight;
	/**
	 * Detects the soft keyboard from layout changes, because no direct show/hide callback is used.
	 * When the keyboard appears it fills the history panel, and when it goes away it hides the
	 * history list.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// heightDiff is the root view height minus the visible frame height. For example, with
			// a root of 1920, a 72 px status bar and no keyboard, the frame is 72..1920, so the
			// diff is 72. With an 800 px keyboard the frame is 72..1120, so the diff is 872.
			Rect r = new Rect();
			//获取当前界面可视部分,其中会去掉状态栏高度
			layout_main.getWindowVisibleDisplayFrame(r);
			//大致键盘的高度
			int heightDiff = layout_main.getRootView()
					.getHeight() - (r.bottom - r.top);

			// Stores the keyboard height only the first time the diff goes above the status bar
			// height. In the example above, keyboardHeight becomes 872 - 72 = 800 and is not
			// recomputed after that.
			if (keyboardHeight == 0 && heightDiff > statusBarHeight) {
				keyboardHeight = heightDiff - statusBarHeight;
			}


			// isShowKeyboard flips only when the diff crosses statusBarHeight, so each open and
			// each close is handled once. If getStatusBarHeight returned 0, any positive diff
			// counts as an open keyboard.
			if (isShowKeyboard) {
				// 如果软键盘是弹出的状态，并且heightDiff小于等于状态栏高度，
				// 说明这时软键盘已经收起
				if (heightDiff <= statusBarHeight) {
					isShowKeyboard = false;
					if (ls_history != null) {
						yincangList();
					}
				}
			} else {
				// 如果软键盘是收起的状态，并且heightDiff大于状态栏高度，
				// 说明这时软键盘已经弹出
				if (heightDiff > statusBarHeight) {
					isShowKeyboard = true;
					// History entries come from the presenter each time the keyboard opens. With
					// no entries the panel stays as it was.
					final ArrayList<String> history = presenter.backhistory();

					if (history != null && history.size() > 0) {
						// Turns suggestion requests back on, even when the screen was opened with
						// a keyword that had set isKeywords to false in initData.
						isKeywords = true;
						xianshi();
						ls_history.setVisibility(View.VISIBLE);
						rela_history.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								hideKeyBoard(v);
							}
						});

						// A new history adapter over this snapshot is built on every keyboard
						// open. Item clicks and deletes both index into the same history list.
						final SearchResultAdapter bas1 = new SearchResultAdapter(history, getActivity(), true);
						ls_history.setAdapter(bas1);
						ls_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Picking a history entry puts it into the search box and
								// keyWords, clears the rows, requests page 1 of the supplier list
								// through GetCompl, and saves the entry again through
								// presenter.insert. istrigger is cleared so that showRelate
								// ignores suggestions until the text changes again.
								blSearchTitle.setKeyWord(history.get(position));
								istrigger = false;

								keyWords = history.get(position);
								yincangList();
								clearList();
								GetCompl();
								presenter.insert(history.get(position));
								pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								hideKeyBoard(view);

							}
						});
						// Deleting a history row only forwards the text to presenter.delete. This
						// list keeps the snapshot it was given.
						bas1.setDeleteListener(new SearchResultAdapter.deleteItemListener() {
							@Override
							public void delete(String s) {
								presenter.delete(s);
							}
						});

					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are present only when the fragment was built through newInstance. Otherwise
		// mParam1 and mParam2 stay null, and initData then treats mParam1 as none of its known
		// labels.
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registers for the chooser events handled by the @Subscribe methods. The matching
		// unregister happens in onDestroy.
		EventBus.getDefault().register(this);
		View view = inflater.inflate(R.layout.activity_company_list, container, false);
		// presenter.start runs only if setPresenter was called before the view was created.
		if (presenter != null) {
			presenter.start();
		}
		// initView must come before initData, because initData writes into views that initView
		// looks up.
		initView(view);
		initData();
		return view;
	}

	public NCompanyListFragment() {
	}

	/**
	 * Packs the two strings into the argument Bundle so they survive recreation and are read again
	 * in onCreate.
	 */
	public static NCompanyListFragment newInstance(String param1, String param2) {
		NCompanyListFragment fragment = new NCompanyListFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	private void initView(View view) {

		layout_main = (LinearLayout) view.findViewById(R.id.layout_main);
		txt_header = (TextView) view.findViewById(R.id.kongbai);

		// Measured once from the application context. The keyboard listener compares against this
		// value.
		statusBarHeight = getStatusBarHeight(getActivity().getApplicationContext());
		// The listener stays attached to layout_main for the life of this view.
		layout_main.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

		//返回按钮
		back = (ImageView) view.findViewById(R.id.img_back);
		back.setOnClickListener(this);
		//4个RelativeLayout组添加点击事件，点击即可以跳转相关页面
		click1 = (RelativeLayout) view.findViewById(R.id.click1);
		click1.setOnClickListener(this);
		click2 = (RelativeLayout) view.findViewById(R.id.click2);
		click2.setOnClickListener(this);
		click3 = (RelativeLayout) view.findViewById(R.id.click3);
		click3.setOnClickListener(this);
		click4 = (RelativeLayout) view.findViewById(R.id.click4);
		click4.setOnClickListener(this);
		// 底部导航
		rb_gongying = (RadioButton) view.findViewById(R.id.rb_gongying);
		rb_gongying.setOnClickListener(this);
		rb_caigou = (RadioButton) view.findViewById(R.id.rb_caigou);
		rb_caigou.setOnClickListener(this);
		toTopBtn = (Button) view.findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);

		// 5个组件相关的textview
		txt_comp_yuanliao = (MyTextView) view.findViewById(R.id.txt_comp_yuanliao);

		txt_diqu = (TextView) view.findViewById(R.id.txt_diqu);
		txt_leixing = (TextView) view.findViewById(R.id.txt_leixing);
		txt_moshi = (TextView) view.findViewById(R.id.txt_moshi);
		txt_chanpin = (TextView) view.findViewById(R.id.txt_chanpin);


		// 小箭头
		dd1 = (TextView) view.findViewById(R.id.dd1);
		dd2 = (TextView) view.findViewById(R.id.dd2);
		eee=(TextView) view.findViewById(R.id.eee);
		// 顶部搜索
		blSearchTitle = (BLSearchTitle) view.findViewById(R.id.blsearch);
		blSearchTitle.setOnClickListener(this);

		//搜索无结果界面
		rela_lvnull = (RelativeLayout) view.findViewById(R.id.relativeLayout2);

		ls_history = (ListView) view.findViewById(R.id.list_hoisty);
		rela_history = (RelativeLayout) view.findViewById(R.id.rela_hoisty);


		silan = (LinearLayout) view.findViewById(R.id.silan);
		gongcai = (LinearLayout) view.findViewById(R.id.gongcai);
		ddd = (LinearLayout) view.findViewById(R.id.ddd);



		// 下拉刷新
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listv_comp);
		pullToRefreshListView.setOnItemClickListener(this);
		// Only pull-up paging is enabled at first. Each new search sets this mode again, and a
		// short page switches it to DISABLED.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		// The first supplier adapter, bound to item_complist over mlist. CG2GYCompanyList later
		// replaces it with an adapter of the same layout.
		adapter = new CommonAdapter<Complentity>(getActivity(), R.layout.item_complist, mlist) {

			@Override
			public void convert(ViewHolder helper, Complentity item) {
				// A null material becomes "", so the purchase-mode material text never shows
				// "null".
				if (item.getMaterial() == null) {
					yy = "";
				} else {
					yy = item.getMaterial();
				}
				// The time text is the part of getDate() before the first "T".
				helper.setText(R.id.txt_comp_name, item.getName()).setText(R.id.txt_comp_add, (item.getAddress()))
						.setText(R.id.txt_comp_goods, (item.getProduct()))
						.setText(R.id.txt_comp_time, (item.getDate().substring(0, item.getDate().indexOf("T"))));
				// The material line is filled only in purchase mode ("1").
				if (isPurchase != null && isPurchase.equals("1")) {
					helper.setText(R.id.txt_comp_yuanliao, (yy));
				}
				// These fields end up pointing at the views of the row bound most recently, not of
				// any particular row.
				renzheng = (VipView) helper.getConvertView().findViewById(R.id.img_renzheng);
				tuiguang = (ImageView) helper.getConvertView().findViewById(R.id.img_tuiguang);

				linelayGoods = (LinearLayout) helper.getConvertView().findViewById(R.id.linelayGoods);

				// Rows whose type is above 5 hide the goods line. Types 5 and below show it.
				if (item.getType() > 5) {
					linelayGoods.setVisibility(View.GONE);
				} else {
					linelayGoods.setVisibility(View.VISIBLE);
				}
				// A member level of 0 hides the badge. Any other level is shown as text on the
				// VipView.
				if (item.getCompanyMember() == 0) {
					renzheng.setVisibility(View.GONE);
				} else {
					renzheng.setVisibility(View.VISIBLE);
					renzheng.setTextVip(item.getCompanyMember() + "");
				}
				// The promotion marker is shown only when getPromotion() is exactly 1.
				if (item.getPromotion() == 1) {
					tuiguang.setVisibility(View.VISIBLE);
				} else {
					tuiguang.setVisibility(View.GONE);
				}

				// The name, address and product views are cast to MyTextView so that
				// setSpecifiedTextsColor can paint keyWords red inside the text already set above.
				gyChanpin = item.getProduct();
				txt_comp_name = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_name);
				txt_comp_add = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_add);
				txt_comp_goods = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_goods);
				txt_comp_yuanliao = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_yuanliao);
				//引用截取方法

				Log.e("<<", "complentity.getCompanyMember()" + item.getCompanyMember());
				Log.e("<<", "complentity.getName()" + item.getName());
				// Highlighting is skipped while keyWords is null. clean() and initData set it to
				// "".
				if (keyWords != null && "" != keyWords) {
					txt_comp_name.setSpecifiedTextsColor(item.getName(), keyWords, Color.RED);
				}
				if (keyWords != null && "" != keyWords) {
					txt_comp_add.setSpecifiedTextsColor(item.getAddress(), keyWords, Color.RED);
				}
				if (keyWords != null && "" != keyWords) {
					txt_comp_goods.setSpecifiedTextsColor(item.getProduct(), keyWords, Color.RED);
				}
			}
		};
		// Attaches the first adapter. The pull listener below then drives paging.
		pullToRefreshListView.setAdapter(adapter);
		//上拉加载监听
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only resets paging state. The next CompanyList or CompanyCGList result then sees
				// IsRefresh and replaces mlist instead of appending.
				page = 1;
				IsRefresh = true;

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads the next page to append. For example, after page 1 this requests pageIndex
				// 2 with the same filters, using the loader that matches the current mode.
				IsRefresh = false;
				page++;
				if ("0".equals(isPurchase)) {
					loadData();
				} else {
					loadDataCG();
				}
			}

		});


		// Wires the search title: changeText runs on each edit, keysearch runs on submit, and
		// clean runs when the box is cleared.
		blSearchTitle.setOnSearch(new Searchable() {
			@Override
			public void changeText(final String s) {

				istrigger = true;
				// Empty text while the keyboard is open shows the saved history, or hides both the
				// panel and its list when there is none.
				if (s.equals("")) {
					if (isShowKeyboard) {
						final ArrayList<String> history = presenter.backhistory();
						// Builds the same history panel as the keyboard listener. The only
						// difference is that tapping the backdrop hides the panel and toggles the
						// keyboard directly.
						if (history != null && history.size() > 0) {
							xianshi();
							ls_history.setVisibility(View.VISIBLE);

							ls_history.setVisibility(View.VISIBLE);
							rela_history.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									yincang();
									InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
									inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
								}
							});


							final SearchResultAdapter bas1 = new SearchResultAdapter(history, getActivity(), true);
							ls_history.setAdapter(bas1);
							ls_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// A history pick here follows the same sequence as in the
									// keyboard listener: fill the box, search page 1 of the
									// supplier list, and save the entry.
									istrigger = false;
									blSearchTitle.setKeyWord(history.get(position));


									keyWords = history.get(position);
									yincangList();
									clearList();
									GetCompl();
									presenter.insert(history.get(position));
									pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
									hideKeyBoard(view);

								}
							});
							bas1.setDeleteListener(new SearchResultAdapter.deleteItemListener() {
								@Override
								public void delete(String s) {
									presenter.delete(s);
								}
							});
						} else {
							yincang();
							yincangList();
						}
					}
				} else {
					// Suggestions are requested only while isKeywords is true. initData sets it
					// false when the screen is opened with a free-text keyword, and the keyboard
					// listener sets it true again.
					if (isKeywords) {
						//不是从首页进来就直接执行相应的
						presenter.getRelateKey(s);
					}

				}
			}

			@Override

			public void keysearch(String s) {
				// Shows silan and stores the submitted text before validating it, so keyWords also
				// takes an empty submission.
				silan.setVisibility(View.VISIBLE);
				keyWords = s;

				// A non-empty submit hides the keyboard and clears the rows. GetCompl and the
				// history insert run only when utils.isDoblue() returns false.
				if (s != null && !"".equals(s)) {
					pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					hideKeyBoard(view);
					clearList();

					if (!utils.isDoblue()) {
						GetCompl();
						presenter.insert(s);
					}
				} else {
					if (!utils.isDoblue()) {
						// An empty submit shows a MyDialog prompt instead of searching, again only
						// when utils.isDoblue() returns false.
						new MyDialog(getActivity(), "请输入搜索内容");
					}

				}
			}

			@Override
			public void clean() {
				// Clearing the box empties keyWords. Later requests then send an empty keyword,
				// and rows are no longer highlighted.
				keyWords = "";
			}
		});
	}

	/**
	 * Hides the history panel, then toggles the soft input with HIDE_NOT_ALWAYS. The view argument
	 * is not read.
	 */
	public void hideKeyBoard(View view) {
		yincang();
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Turns the launch argument mParam1 into the first set of filters and labels, then sends the
	 * first supplier-list request with page still at 1.
	 */
	private void initData() {
		isfrist = true;
		keyWords = "";
		//如果初始页面启动模式是国内国外，国内国外中含有该文本框，则进行设置
		if ("国内".equals(mParam1) || "国外".equals(mParam1)) {
			// Only the two region labels become the country filter. Any other mParam1 leaves the
			// country filter empty.
			getGuowai = mParam1;
		} else {
			getGuowai = "";
		}
		//初始化地区数据（省县城市等）
		getProvince = "";
		getCounty = "";
		getCity = "";
		//如果初始页面启动模式是企业类型那几个的其中一个。一种进行设置
		if ("原料企业".equals(mParam1) || "制品企业".equals(mParam1) || "辅料企业".equals(mParam1)
				|| "装备企业".equals(mParam1) || "钢铁企业".equals(mParam1) || "铸造企业".equals(mParam1)
				|| "水泥企业".equals(mParam1) || "玻璃企业".equals(mParam1) || "陶瓷企业".equals(mParam1)) {
			// Finds the ID for a type label by matching it in SelectTypeActivity.data and taking
			// dataID at the same index. The search starts at index 1 and stops at the first match.
			for (int i = 1; SelectTypeActivity.data.length >= i; i++) {
				if (SelectTypeActivity.data[i].equals(mParam1))
				{
					getLeixing = SelectTypeActivity.dataID[i];
					break;
				}
			}
		} else {
			// Type "0" is sent when the launch argument is not one of the type labels.
			getLeixing = "0";
		}
		//其他的数据初始化设定
		getMoshi = "";
		getHotType = "";
		getComid = "";
		getRcode = "";

		//初始页面根据启动模式进行设定TextView的内容
		if ("国内".equals(mParam1)) {
			txt_diqu.setText(mParam1);
		} else if ("国外".equals(mParam1)) {
			// The foreign-region label is also stored in the static NCompanyListActivity.Wai.
			// onDestroy resets it to "".
			NCompanyListActivity.Wai = mParam1;
			txt_diqu.setText(NCompanyListActivity.Wai);
		} else if ("原料企业".equals(mParam1) || "制品企业".equals(mParam1) || "辅料企业".equals(mParam1) || "装备企业".equals(mParam1)) {
			txt_leixing.setText(mParam1);
		} else if ("钢铁企业".equals(mParam1) || "铸造企业".equals(mParam1) || "水泥企业".equals(mParam1) || "玻璃企业".equals(mParam1) || "陶瓷企业".equals(mParam1)) {
			txt_leixing.setText(mParam1);
		} else if ("".equals(mParam1)) {
			// An empty launch argument turns off the count header for the first result, because
			// showCount checks isfrist.
			isfrist = false;
		} else {
			// Any other launch text is treated as a search keyword. It is placed in the search box
			// and read back into keyWords, and suggestions stay off until the keyboard listener
			// turns them on.
			isKeywords = false;
			//放到搜索栏
			blSearchTitle.setKeyWord(mParam1);
			//放到关键字
			keyWords = blSearchTitle.getKeyWord();
		}

		// The request body that every loader in this class builds: the filters, the mode, the
		// user's id and rcode from BaseApplication, the page index, a page size of 10, and a
		// source value.
		RequestParams rp = new RequestParams();
		//装配数据
		rp.addBodyParameter("keyword", keyWords);
		rp.addBodyParameter("country", getGuowai);
		rp.addBodyParameter("province", getProvince);
		rp.addBodyParameter("city", getCity);
		rp.addBodyParameter("county", getCounty);
		rp.addBodyParameter("product", getChanpin);
		rp.addBodyParameter("type", getLeixing);
		// An empty mode is sent as "0". This builder and GetCompl do that; the other builders send
		// getMoshi unchanged.
		rp.addBodyParameter("model", (getMoshi.equals("") ? "0" : getMoshi));
		rp.addBodyParameter("hotType", getHotType);
		rp.addBodyParameter("isPurchase", isPurchase);
		rp.addBodyParameter("compid", BaseApplication.UserId + "");
		rp.addBodyParameter("rcode", BaseApplication.UserRcode);
		rp.addBodyParameter("pageIndex", page + "");
		rp.addBodyParameter("pageSize", "10");
		rp.addBodyParameter("srcVal", "ANDROID");
		//发起网络请求
		if (presenter != null) {
			// Without a presenter no first request is made, and the list stays empty.
			presenter.getCompanyList(rp);
		}
	}

	/**
	 * Starts a new supplier-list search. It sets isfrist so the count header shows, resets page to
	 * 1, turns pull-up paging back on, and always sends pageIndex 1.
	 */
	private void GetCompl() {
		isfrist = true;
		//从新请求的话page=1
		page = 1;
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		RequestParams rp = new RequestParams();

		rp.addBodyParameter("keyword", keyWords);
		rp.addBodyParameter("country", getGuowai);
		rp.addBodyParameter("province", getProvince);
		rp.addBodyParameter("city", getCity);
		rp.addBodyParameter("county", getCounty);
		rp.addBodyParameter("product", getChanpin);
		rp.addBodyParameter("type", getLeixing);
		rp.addBodyParameter("model", (getMoshi.equals("") ? "0" : getMoshi));
		rp.addBodyParameter("hotType", getHotType);
		rp.addBodyParameter("isPurchase", isPurchase);
		rp.addBodyParameter("compid", BaseApplication.UserId + "");
		rp.addBodyParameter("rcode", BaseApplication.UserRcode);
		// Sends a literal 1 rather than page, even though page was also reset just above.
		rp.addBodyParameter("pageIndex", 1 + "");
		rp.addBodyParameter("pageSize", "10");
		rp.addBodyParameter("srcVal", "ANDROID");
		//发起网络请求
		presenter.getCompanyList(rp);
	}

	/**
	 * The purchase-mode twin of GetCompl, which calls getCompanyCGList. The mode is sent as is,
	 * without the empty-to-"0" mapping.
	 */
	private void GetComplCG() {

		isfrist = true;
		//从新请求的话page=1
		page = 1;
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		RequestParams rp = new RequestParams();

		rp.addBodyParameter("keyword", keyWords);
		rp.addBodyParameter("country", getGuowai);
		rp.addBodyParameter("province", getProvince);
		rp.addBodyParameter("city", getCity);
		rp.addBodyParameter("county", getCounty);
		rp.addBodyParameter("product", getChanpin);
		rp.addBodyParameter("type", getLeixing);
		rp.addBodyParameter("model", getMoshi);
		rp.addBodyParameter("hotType", getHotType);
		rp.addBodyParameter("isPurchase", isPurchase);
		rp.addBodyParameter("compid", BaseApplication.UserId + "");
		rp.addBodyParameter("rcode", BaseApplication.UserRcode);
		rp.addBodyParameter("pageIndex", 1 + "");
		rp.addBodyParameter("pageSize", "10");
		rp.addBodyParameter("srcVal", "ANDROID");
		//发起网络请求
		presenter.getCompanyCGList(rp);
	}

	//设置一个供应采购界面切换数据的方法
	private void changeAdapter() {
		// Re-queries page 1 after the supplier/purchase tabs switch. The presenter's changeData
		// receives the new isPurchase value along with the request.
		isfrist = true;
		//从新请求的话page=1
		page = 1;
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("keyword", keyWords);
		rp.addBodyParameter("country", getGuowai);
		rp.addBodyParameter("province", getProvince);
		rp.addBodyParameter("city", getCity);
		rp.addBodyParameter("county", getCounty);
		rp.addBodyParameter("product", getChanpin);
		rp.addBodyParameter("type", getLeixing);
		rp.addBodyParameter("model", getMoshi);
		rp.addBodyParameter("hotType", getHotType);
		rp.addBodyParameter("isPurchase", isPurchase);
		rp.addBodyParameter("compid", BaseApplication.UserId + "");
		rp.addBodyParameter("rcode", BaseApplication.UserRcode);
		rp.addBodyParameter("pageIndex", 1 + "");
		rp.addBodyParameter("pageSize", "10");
		rp.addBodyParameter("srcVal", "ANDROID");
		//发起网络请求
		presenter.changeData(rp,isPurchase);
	}


	@Override
	public void setPresenter(CompanylistContract.CompanyPresnter presenter) {
		// Called by the owner before the view is created, so that onCreateView and initData can
		// use the presenter.
		this.presenter = presenter;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The clicked position is shifted down by one before indexing mlist, so position 1 maps to
		// mlist.get(0). The selected company's id and name are passed to IssueCompanyActivity.
		position = position - 1;
		bundle.putInt("id", mlist.get(position).getId());
		bundle.putString("title", mlist.get(position).getName());
		getActivity().startActivity(new Intent(getActivity(), IssueCompanyActivity.class).putExtras(bundle));
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void CompanyList(List<Complentity> list) {
		// Set on every result so that rela_lvnull appears when mlist ends up empty.
		pullToRefreshListView.setEmptyView(rela_lvnull);
		// IsRefresh set means this result replaces the list, and unset means it appends. For
		// example, page 2 with 10 rows grows mlist from 10 to 20.
		if (IsRefresh) {
			//清空list
			mlist.clear();
			Log.e("<<<", "list清空了吗?list=" + mlist.size());
		}

		mlist.addAll(list);
		Log.e("<<<", "有数据吗list的长度:" + mlist.size());

		adapter.notifyDataSetChanged();
		pullToRefreshListView.onRefreshComplete();
		// pageSize is 10, so a page with fewer rows is taken as the last one. For example, 7 rows
		// disables further pulls until a new search turns paging back on.
		if (list.size() < 10) {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

	}

	@Override
	public void CompanyCGList(List<Complentity> list) {
		// Purchase results also show the back-to-top button.
		toTopBtn.setVisibility(View.VISIBLE);
		pullToRefreshListView.setEmptyView(rela_lvnull);
		if (IsRefresh) {
			//清空list
			mlist.clear();
			Log.e("<<<", "list清空了吗?list=" + mlist.size());
		}
		mlist.addAll(list);
		Log.e("<<<", "有数据吗list的长度:" + mlist.size());
		// Notifies only adaptercai, the purchase adapter, which exists only after GY2CGCompanyList
		// has run.
		if (adaptercai != null) {
			adaptercai.notifyDataSetChanged();
		}
		pullToRefreshListView.onRefreshComplete();

		if (list.size() < 10) {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

	}

	@Override
	public void CG2GYCompanyList(List<Complentity> list) {
		// The result of switching to supplier mode. It replaces mlist wholesale and attaches a
		// fresh item_complist adapter; its row binding matches the one in initView.
		mlist.clear();
		mlist.addAll(list);

		// Assigning the new adapter to the adapter field means clearList and CompanyList notify
		// this one from now on.
		adapter = new CommonAdapter<Complentity>(getActivity(), R.layout.item_complist, mlist) {

			@Override
			public void convert(ViewHolder helper, Complentity item) {
				if (item.getMaterial() == null) {
					yy = "";
				} else {
					yy = item.getMaterial();
				}
				helper.setText(R.id.txt_comp_name, item.getName()).setText(R.id.txt_comp_add, (item.getAddress()))
						.setText(R.id.txt_comp_goods, (item.getProduct()))
						.setText(R.id.txt_comp_time, (item.getDate().substring(0, item.getDate().indexOf("T"))));
				if (isPurchase != null && isPurchase.equals("1")) {
					helper.setText(R.id.txt_comp_yuanliao, (yy));
				}
				renzheng = (VipView) helper.getConvertView().findViewById(R.id.img_renzheng);
				tuiguang = (ImageView) helper.getConvertView().findViewById(R.id.img_tuiguang);

				linelayGoods = (LinearLayout) helper.getConvertView().findViewById(R.id.linelayGoods);

				if (item.getType() > 5) {
					linelayGoods.setVisibility(View.GONE);
				} else {
					linelayGoods.setVisibility(View.VISIBLE);
				}
				if (item.getCompanyMember() == 0) {
					renzheng.setVisibility(View.GONE);
				} else {
					renzheng.setVisibility(View.VISIBLE);
					renzheng.setTextVip(item.getCompanyMember() + "");
				}
				if (item.getPromotion() == 1) {
					tuiguang.setVisibility(View.VISIBLE);
				} else {
					tuiguang.setVisibility(View.GONE);
				}

				gyChanpin = item.getProduct();
				txt_comp_name = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_name);
				txt_comp_add = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_add);
				txt_comp_goods = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_goods);
				txt_comp_yuanliao = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_yuanliao);
				//引用截取方法

				Log.e("<<", "complentity.getCompanyMember()" + item.getCompanyMember());
				Log.e("<<", "complentity.getName()" + item.getName());
				if (keyWords != null && "" != keyWords) {
					txt_comp_name.setSpecifiedTextsColor(item.getName(), keyWords, Color.RED);
				}
				if (keyWords != null && "" != keyWords) {
					txt_comp_add.setSpecifiedTextsColor(item.getAddress(), keyWords, Color.RED);
				}
				if (keyWords != null && "" != keyWords) {
					txt_comp_goods.setSpecifiedTextsColor(item.getProduct(), keyWords, Color.RED);
				}
			}
		};
		pullToRefreshListView.setAdapter(adapter);
		// Paging is disabled here on a short page. Otherwise the mode left by changeAdapter
		// (PULL_FROM_END) stays in place.
		if (list.size() < 10) {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void GY2CGCompanyList(List<Complentity> list) {
		mlist.clear();
		mlist.addAll(list);

		// The purchase adapter uses item_complist1. On top of keyword highlighting, it paints the
		// selected product filter red in both the goods line and the material line.
		adaptercai = new CommonAdapter<Complentity>(getActivity(), R.layout.item_complist1, mlist) {

			@Override
			public void convert(ViewHolder helper, Complentity item) {
				if (item.getMaterial() == null) {
					yy = "";
				} else {
					yy = item.getMaterial();
				}
				helper.setText(R.id.txt_comp_name, item.getName()).setText(R.id.txt_comp_add, (item.getAddress()))
						.setText(R.id.txt_comp_goods, (item.getProduct()))
						.setText(R.id.txt_comp_time, (item.getDate().substring(0, item.getDate().indexOf("T"))));
				if (isPurchase != null && isPurchase.equals("1")) {
					helper.setText(R.id.txt_comp_yuanliao, (yy));
				}
				renzheng = (VipView) helper.getConvertView().findViewById(R.id.img_renzheng);
				tuiguang = (ImageView) helper.getConvertView().findViewById(R.id.img_tuiguang);

				linelayGoods = (LinearLayout) helper.getConvertView().findViewById(R.id.linelayGoods);

				if (item.getType() > 5) {
					linelayGoods.setVisibility(View.GONE);
				} else {
					linelayGoods.setVisibility(View.VISIBLE);
				}
				if (item.getCompanyMember() == 0) {
					renzheng.setVisibility(View.GONE);
				} else {
					renzheng.setVisibility(View.VISIBLE);
					renzheng.setTextVip(item.getCompanyMember() + "");
				}
				if (item.getPromotion() == 1) {
					tuiguang.setVisibility(View.VISIBLE);
				} else {
					tuiguang.setVisibility(View.GONE);
				}

				gyChanpin = item.getProduct();
				cgYuanliao = yy;
				txt_comp_name = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_name);
				txt_comp_add = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_add);
				txt_comp_goods = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_goods);
				txt_comp_yuanliao = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_yuanliao);
				//引用截取方法
				if (getChanpin != null && "" != getChanpin) {
					// The product filter is highlighted before the keyword, so when keyWords is
					// set the goods line is painted again with the keyword.
					txt_comp_goods.setSpecifiedTextsColor(gyChanpin, getChanpin, Color.RED);
				}
				if (getChanpin != null && "" != getChanpin) {
					txt_comp_yuanliao.setSpecifiedTextsColor(cgYuanliao, getChanpin, Color.RED);
				}


				Log.e("<<", "complentity.getCompanyMember()" + item.getCompanyMember());
				Log.e("<<", "complentity.getName()" + item.getName());
				if (keyWords != null && "" != keyWords) {
					txt_comp_name.setSpecifiedTextsColor(item.getName(), keyWords, Color.RED);
				}
				if (keyWords != null && "" != keyWords) {
					txt_comp_add.setSpecifiedTextsColor(item.getAddress(), keyWords, Color.RED);
				}
				if (keyWords != null && "" != keyWords) {
					txt_comp_goods.setSpecifiedTextsColor(item.getProduct(), keyWords, Color.RED);
				}
			}
		};
		pullToRefreshListView.setAdapter(adaptercai);
		if (list.size() < 10) {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void CompanyListNull() {
		// No results: shows the empty view, stops paging, clears mlist and ends any running pull
		// animation.
		pullToRefreshListView.setEmptyView(rela_lvnull);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

		// clearList already notifies adapter, so the list is notified twice here.
		clearList();
		adapter.notifyDataSetChanged();
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void showRelate(SearchResultAdapter bas1) {
		// Suggestions are shown only while istrigger is true. Picking a suggestion clears it, and
		// changeText sets it again on the next edit.
		if (istrigger) {
			final SearchResultAdapter finalBas = bas1;
			xianshi();
			rela_history.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideKeyBoard(v);
				}
			});
			ls_history.setVisibility(View.VISIBLE);
			ls_history.setAdapter(bas1);
			ls_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					blSearchTitle.setKeyWord(finalBas.getItem(position));
					// A suggestion pick runs a supplier search on page 1 and stores the word in
					// the search history.
					istrigger = false;

					keyWords = finalBas.getItem(position);
					ls_history.setVisibility(View.VISIBLE);
					yincangList();
					clearList();
					GetCompl();
					presenter.insert(finalBas.getItem(position));
					pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					hideKeyBoard(view);

				}
			});

		}

	}

	@Override
	public void showCount(int count) {
		// isfrist is set by the search builders and by initData; it is cleared only when initData
		// sees an empty launch argument.
		if (isfrist) {
			showCountCompany(count);
		}
	}

	/**
	 * Requests page 1 of the supplier list with the current filters. It leaves page, isfrist and
	 * the pull mode untouched.
	 */
	private void ageinloadData() {

		RequestParams rp = new RequestParams();
		rp.addBodyParameter("keyword", keyWords);
		rp.addBodyParameter("country", getGuowai);
		rp.addBodyParameter("province", getProvince);
		rp.addBodyParameter("city", getCity);
		rp.addBodyParameter("county", getCounty);
		rp.addBodyParameter("product", getChanpin);
		rp.addBodyParameter("type", getLeixing);
		rp.addBodyParameter("model", getMoshi);
		rp.addBodyParameter("hotType", getHotType);
		rp.addBodyParameter("isPurchase", isPurchase);
		rp.addBodyParameter("compid", BaseApplication.UserId + "");
		rp.addBodyParameter("rcode", BaseApplication.UserRcode);
		rp.addBodyParameter("pageIndex", 1 + "");
		rp.addBodyParameter("pageSize", "10");
		rp.addBodyParameter("srcVal", "ANDROID");
		//发起网络请求
		presenter.getCompanyList(rp);
	}

	/**
	 * Requests the current page of the supplier list. It is called from the pull-up handler after
	 * page was incremented, so the result is appended.
	 */
	private void loadData() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("keyword", keyWords);
		rp.addBodyParameter("country", getGuowai);
		rp.addBodyParameter("province", getProvince);
		rp.addBodyParameter("city", getCity);
		rp.addBodyParameter("county", getCounty);
		rp.addBodyParameter("product", getChanpin);
		rp.addBodyParameter("type", getLeixing);
		rp.addBodyParameter("model", getMoshi);
		rp.addBodyParameter("hotType", getHotType);
		rp.addBodyParameter("isPurchase", isPurchase);
		rp.addBodyParameter("compid", BaseApplication.UserId + "");
		rp.addBodyParameter("rcode", BaseApplication.UserRcode);
		rp.addBodyParameter("pageIndex", page + "");
		rp.addBodyParameter("pageSize", "10");
		rp.addBodyParameter("srcVal", "ANDROID");
		//发起网络请求
		presenter.getCompanyList(rp);
	}

	/**
	 * Purchase-mode version of loadData. It calls getCompanyCGList with the same body.
	 */
	private void loadDataCG() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("keyword", keyWords);
		rp.addBodyParameter("country", getGuowai);
		rp.addBodyParameter("province", getProvince);
		rp.addBodyParameter("city", getCity);
		rp.addBodyParameter("county", getCounty);
		rp.addBodyParameter("product", getChanpin);
		rp.addBodyParameter("type", getLeixing);
		rp.addBodyParameter("model", getMoshi);
		rp.addBodyParameter("hotType", getHotType);
		rp.addBodyParameter("isPurchase", isPurchase);
		rp.addBodyParameter("compid", BaseApplication.UserId + "");
		rp.addBodyParameter("rcode", BaseApplication.UserRcode);
		rp.addBodyParameter("pageIndex", page + "");
		rp.addBodyParameter("pageSize", "10");
		rp.addBodyParameter("srcVal", "ANDROID");
		//发起网络请求
		presenter.getCompanyCGList(rp);
	}

	/**
	 * adapter is the supplier adapter attached in initView and CG2GYCompanyList. adaptercai is the
	 * purchase adapter built in GY2CGCompanyList. adaptergong is built by the supplier tab click.
	 * All three share mlist.
	 */
	private BaseAdapter adapter;
	private BaseAdapter adapterKey;
	private BaseAdapter adaptercai;
	private BaseAdapter adaptergong;
	private RelativeLayout click1, click2, click3, click4;
	/**
	 * Written inside the convert methods. They hold the views and texts of whichever row was bound
	 * last.
	 */
	private MyTextView txt_comp_name, txt_comp_add, txt_comp_goods, txt_comp_yuanliao;
	private String cgYuanliao;
	private String gyChanpin;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the region chooser from the fragment. The chosen region comes back through
			// onUserEvent or onUserEvent2.
			case R.id.click1:

				//跳转地区界面

				startActivityForResult(new Intent(getActivity(), DiquActivity.class), 0);
				break;
			// The type chooser is started from the activity rather than the fragment. Its choice
			// arrives as a UserEvent3.
			case R.id.click2:
				//跳转选择类型界面
				getActivity().startActivityForResult(new Intent(getActivity(), SelectTypeActivity.class), 0);
				break;
			case R.id.click3:
				//跳转选择模式界面
				startActivityForResult(new Intent(getActivity(), SelectModeAvtivity.class), 0);
				break;
			// The goods chooser receives mParam1 as its "type" extra.
			case R.id.click4:

				//跳转选择商品界面
				startActivityForResult(new Intent(getActivity(), SelectGoodsActivity.class).putExtra("type", mParam1), 0);
				break;
			case R.id.img_back:
				//销毁
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			// Supplier tab: sets the mode to "0" and re-queries page 1 before building
			// adaptergong.
			case R.id.rb_gongying:
				//转换为供应企业查询
				isPurchase = "0";
				changeAdapter();
				// This adapter prefixes the address and product texts with labels, and highlights
				// the labelled texts. adaptergong is notified when a count of 0 arrives.
				adaptergong = new CommonAdapter<Complentity>(getActivity(), R.layout.item_complist, mlist) {

					@Override
					public void convert(ViewHolder helper, Complentity item) {
						helper.setText(R.id.txt_comp_name, item.getName()).setText(R.id.txt_comp_add, ("地址:" + item.getAddress()))
								.setText(R.id.txt_comp_goods, ("产品:" + item.getProduct()))
								.setText(R.id.txt_comp_time, (item.getDate().substring(0, item.getDate().indexOf("T"))));
						renzheng = (VipView) helper.getConvertView().findViewById(R.id.img_renzheng);
						tuiguang = (ImageView) helper.getConvertView().findViewById(R.id.img_tuiguang);

						linelayGoods = (LinearLayout) helper.getConvertView().findViewById(R.id.linelayGoods);

						if (item.getType() > 5) {
							linelayGoods.setVisibility(View.GONE);
						} else {
							linelayGoods.setVisibility(View.VISIBLE);
						}
						if (item.getCompanyMember() == 0) {
							renzheng.setVisibility(View.GONE);
						} else {
							renzheng.setVisibility(View.VISIBLE);
							renzheng.setTextVip(item.getCompanyMember() + "");
						}
						if (item.getPromotion() == 1) {
							tuiguang.setVisibility(View.VISIBLE);
						} else {
							tuiguang.setVisibility(View.GONE);
						}

						gyChanpin = "产品:" + item.getProduct();
						txt_comp_name = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_name);
						txt_comp_add = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_add);
						txt_comp_goods = (MyTextView) helper.getConvertView().findViewById(R.id.txt_comp_goods);
						if (getChanpin != null && "" != getChanpin) {
							txt_comp_goods.setSpecifiedTextsColor(gyChanpin, getChanpin, Color.RED);
						}

						Log.e("<<", "complentity.getCompanyMember()" + item.getCompanyMember());
						Log.e("<<", "complentity.getName()" + item.getName());
						if (keyWords != null && "" != keyWords) {
							txt_comp_name.setSpecifiedTextsColor(item.getName(), keyWords, Color.RED);
						}
						if (keyWords != null && "" != keyWords) {
							txt_comp_add.setSpecifiedTextsColor("地址:" + item.getAddress(), keyWords, Color.RED);
						}
						if (keyWords != null && "" != keyWords) {
							txt_comp_goods.setSpecifiedTextsColor("产品:" + item.getProduct(), keyWords, Color.RED);
						}
					}
				};
				// Shows dd1, the marker for the supplier tab, and hides dd2, the marker for the
				// purchase tab.
				dd1.setVisibility(View.VISIBLE);
				dd2.setVisibility(View.INVISIBLE);
				eee.setVisibility(View.VISIBLE);
				break;
			// The purchase tab needs a logged-in user whose BaseApplication.companyMember is not
			// "0". Otherwise the mode stays as it was and only the tab's text colour is reset.
			case R.id.rb_caigou:
				//判断是否登录
				if (BaseApplication.isLogin) {
					//判断公司等级
					if ("0".equals(BaseApplication.companyMember)) {
						// A company member level of "0" gets a toast instead of the purchase list.
						rb_caigou.setTextColor(Color.BLACK);
						Toast.makeText(getActivity(), "抱歉,你的权限不足详情\n请致电400-000-0000", Toast.LENGTH_LONG).show();
					} else {
						Log.e("BaseApplication.level","BaseApplication.level"+BaseApplication.level);
						dd2.setVisibility(View.VISIBLE);
						dd1.setVisibility(View.INVISIBLE);
						eee.setVisibility(View.VISIBLE);

						// Allowed users switch the mode to "1" and re-query page 1. The
						// presenter's changeData result then comes back through one of the two
						// mode-switch callbacks.
						isPurchase = "1";
						changeAdapter();
					}
				} else {
					rb_caigou.setTextColor(Color.BLACK);
					getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				break;
			// Scrolls the list back to its first row.
			case R.id.top_btn:
				setListViewPos(0);
				break;
			default:
				break;
		}
	}

	/**
	 * Smooth-scrolls the inner ListView of the pull-to-refresh wrapper to pos.
	 */
	private void setListViewPos(int pos) {
		if (Build.VERSION.SDK_INT < 8) {
			pullToRefreshListView.getRefreshableView().smoothScrollToPosition(pos);
		} else {
			pullToRefreshListView.getRefreshableView().smoothScrollToPosition(pos);
		}
	}

	/**
	 * Region result without province detail: resets province, city and county, and uses the chosen
	 * text as the country filter.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(UserEvent event) {
		clearList();
		getProvince = "";
		getCity = "";
		getCounty = "";
		txt_diqu.setText(event.getText());
		// The "不限" label maps to an empty country, so the request sends no country filter.
		if ("不限".equals(event.getText())) {
			getGuowai = "";
		} else {
			getGuowai = event.getText().toString();
		}
		// CityListAdapter2.BuXianTrue is a static one-shot flag. When it is "yes", it is consumed
		// by resetting it to "no", and the region falls back to "不限" with an empty country.
		if ("yes".equals(CityListAdapter2.BuXianTrue)) {
			CityListAdapter2.BuXianTrue = "no";
			txt_diqu.setText("不限");
			getGuowai = "";
		}
		// Re-queries page 1 in the current mode, then jumps the list to the top.
		if ("0".equals(isPurchase)) {
			GetCompl();
		}else
		{
			GetComplCG();
		}
		pullToRefreshListView.getRefreshableView().setSelection(0);

	}

	/**
	 * Domestic region result: clears the country filter and takes province, city and county from
	 * the event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent2(UserEvent2 event) {
		getGuowai = "";
		getProvince = "";
		getCity = "";
		getCounty = "";
		clearList();

		// getGuonei only feeds the label text. The request uses province, city and county.
		getGuonei = event.getText();
		txt_diqu.setText(getGuonei);
		// A null region text is shown as "不限".
		if (getGuonei == null) {
			getGuonei = "不限";
			txt_diqu.setText(getGuonei);
		}
		getProvince = event.getProvince();
		Log.e("<<<getProvince", "getProvince:" + getProvince);
		getCity = event.getCity();
		Log.e("<<<getCity", "getCity:" + getCity);
		getCounty = event.getCounty();
		Log.e("<<<getCounty", "getCounty:" + getCounty);
		if ("0".equals(isPurchase)) {
			GetCompl();
		}else
		{
			GetComplCG();
		}

		pullToRefreshListView.getRefreshableView().setSelection(0);
	}

	/**
	 * Product result: sets the product filter and decides which tab strips and markers are
	 * visible.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent1(UserEvent5 event) {
		clearList();
		txt_chanpin.setText(event.getText());
		getChanpin = event.getText().toString();

		// An empty product or the all-products label hides the gongcai, eee and ddd strips.
		if ("".equals(getChanpin) || getChanpin == null || "全部产品".equals(getChanpin)) {
			txt_chanpin.setText("全部产品");
			gongcai.setVisibility(View.GONE);
			eee.setVisibility(View.GONE);
			ddd.setVisibility(View.GONE);

		} else if ("装备企业".equals(event.getType())||"制品企业".equals(event.getType())) {
			// Products chosen under either of those two type labels also hide the tab strips.
			gongcai.setVisibility(View.GONE);
			eee.setVisibility(View.GONE);
			ddd.setVisibility(View.GONE);
		} else {
			// For other products the strips appear. dd1 is shown only when dd2 is not already
			// visible, so exactly one marker stays lit.
			ddd.setVisibility(View.VISIBLE);
			gongcai.setVisibility(View.VISIBLE);
			eee.setVisibility(View.VISIBLE);
			if (dd2.getVisibility() != View.VISIBLE) {
				dd1.setVisibility(View.VISIBLE);
			}

		}
		Log.e("<<<<", "getChanpin" + getChanpin);
		if ("0".equals(isPurchase)) {
			GetCompl();
		}else
		{
			GetComplCG();
		}
		pullToRefreshListView.getRefreshableView().setSelection(0);
	}

	/**
	 * Type result: getLeixing takes the event's ID. An empty ID is shown as "不限" and sent as
	 * empty.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent3(UserEvent3 event) {
		clearList();
		txt_leixing.setText(event.getText());
		getLeixing = event.getId();
		if ("".equals(getLeixing)) {
			txt_leixing.setText("不限");
		}
		if ("0".equals(isPurchase)) {
			GetCompl();
		}else
		{
			GetComplCG();
		}
		pullToRefreshListView.getRefreshableView().setSelection(0);
	}

	/**
	 * Mode result: getMoshi takes the event's ID. GetCompl sends "0" for an empty mode, while
	 * GetComplCG sends it empty.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent4(UserEvent4 event) {
		clearList();
		txt_moshi.setText(event.getText());
		getMoshi = event.getId();
		if ("".equals(getMoshi)) {
			txt_moshi.setText("不限");
		}
		if ("0".equals(isPurchase)) {
			GetCompl();
		}else
		{
			GetComplCG();
		}
		pullToRefreshListView.getRefreshableView().setSelection(0);
	}

	/**
	 * Reads the platform's status_bar_height dimension through reflection into
	 * com.android.internal.R$dimen and converts it to pixels with the context's resources.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");

			//必须要实例化对象才能获取到后面的属性
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");

			int x = Integer.parseInt(field.get(obj).toString());
			// The field holds a resource ID, which getDimensionPixelSize turns into pixels.
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Any reflection or lookup failure is printed and leaves the result at 0.
		return result;
	}

	/** Empties the shared list and tells the adapters over it, so the list view drops its rows too. */
	private void clearList() {
		mlist.clear();
		if (adaptercai != null) {
			adaptercai.notifyDataSetChanged();
		}
		// Relies on adapter, which initView creates, so this must not run before initView.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the history/suggestion panel rela_history.
	 */
	private void xianshi() {
		rela_history.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the whole rela_history panel.
	 */
	private void yincang() {
		rela_history.setVisibility(View.GONE);
	}

	/**
	 * Fades rela_history and hides only ls_history. The panel itself is not set to GONE here.
	 */
	private void yincangList() {
        /*
         * 设置透明度从1.0到0.1，fromAlpha为起始透明度,toAlpha为结束透明度
         */
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
        /* 设置动画持续时间为200毫秒 */
		animation.setDuration(200);
		rela_history.startAnimation(animation);
		// With the list gone, rela_history keeps its visibility, and so does its backdrop click
		// listener.
		ls_history.setVisibility(View.GONE);
	}

	/**
	 * Controls whether showCount draws the result-count header. The search builders set it to
	 * true.
	 */
	private boolean isfrist;

	/**
	 * Turns txt_header into a 36 dp strip below silan that shows the result count, with the number
	 * in a different colour.
	 */
	private void showCountCompany(int count) {
		RelativeLayout.LayoutParams par;
		try {
			// If dp2px throws, a fixed 72 px height is used instead. The padding below falls back
			// to 20 px in the same way.
			par = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
					, (int) DisplayUtils.dp2px(BaseApplication.instance, 36));
		} catch (Exception e) {
			par = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 72);
		}
		par.addRule(RelativeLayout.BELOW, silan.getId());
		txt_header.setLayoutParams(par);
		txt_header.setBackgroundResource(R.color.cutline);
		try {
			txt_header.setPadding((int) DisplayUtils.dp2px(BaseApplication.instance, 10), 0, 0, 0);
		} catch (Exception e) {
			txt_header.setPadding(20, 0, 0, 0);
		}
		txt_header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		txt_header.setTextColor(Color.parseColor("#858585"));
		txt_header.setGravity(Gravity.CENTER_VERTICAL);
		// For count 25, s is "搜索到25家企业". "到" is at index 2, so the span covers indices 3 to 5,
		// which is exactly "25".
		String s = "搜索到" + count + "家企业";
		SpannableString countText = new SpannableString(s);
		ForegroundColorSpan orange = new ForegroundColorSpan(Color.parseColor("#fe4d1b"));
		countText.setSpan(orange, s.indexOf("到") + 1
				, s.indexOf("家企业"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txt_header.setText(countText);
		// A count of 0 empties mlist and notifies every adapter that exists, so no old rows
		// remain.
		if (count == 0) {
			mlist.clear();
			if (adaptercai != null) {
				adaptercai.notifyDataSetChanged();
			}
			if (adaptergong != null) {
				adaptergong.notifyDataSetChanged();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shrinks the header to 8 dp and clears its text.
	 */
	private void nullResult() {

		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
				, (int) DisplayUtils.dp2px(getActivity(), 8));
		txt_header.setLayoutParams(par);
		txt_header.setText("");
	}

	//生命周期
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops event delivery to this fragment and resets the static foreign-region label that
		// initData may have set.
		EventBus.getDefault().unregister(this);
		NCompanyListActivity.Wai="";
	}
}

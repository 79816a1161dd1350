/*
 * Runs the search screen. It shows saved history and hot searches, takes a typed keyword, saves
 * each chosen term through the presenter, then opens CompanyList with the term as an extra and
 * finishes its own activity. The presenter is handed in through setPresenter, and tap handlers
 * call it without a null check, so it must be attached before the user can act. On each resume the
 * fragment focuses the search title, schedules the keyboard through a Timer and the main-thread
 * handler, and restarts the presenter; onPause cancels that timer.
 */
package com.solranex.businesslisting.categorysearch.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solranex.businesslisting.CompanyList;
import com.solranex.businesslisting.R;
import com.solranex.businesslisting.categorysearch.search.contract.SearchContract;
import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;
import com.solranex.businesslisting.jiekou.Notesable;
import com.solranex.businesslisting.jiekou.Searchable;
import com.solranex.businesslisting.utils.utils;
import com.solranex.businesslisting.widgets.MyDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SearchFragment extends Fragment implements SearchContract.View, Searchable, Notesable {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	/**
	 * Set from outside through setPresenter; only onResume checks it for null, while keysearch,
	 * getText and the note listeners call it directly.
	 */
	private SearchContract.Presenter searchPresenter;
	private BLSearchTitle blSearchTitle;
	private View view;
	private NotesView notesView,notes_remen;
	private RelativeLayout rela_xuan;
	private ArrayList<String> arrayResult;
	private InputMethodManager imm;
	private Timer timer;
	private Handler handler = new Handler() {
		//主线程里创建handler
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			blSearchTitle.editFocusable();
		}
	};
	private String mParam1;
	private String mParam2;

	/**
	 * The two strings travel in the arguments bundle, so onCreate reads them back even when the
	 * system recreates the fragment.
	 */
	public static SearchFragment newInstance(String param1, String param2) {
		SearchFragment fragment = new SearchFragment();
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
	public void onResume() {
		super.onResume();
		imm = (InputMethodManager) getActivity().getSystemService(Context.
				INPUT_METHOD_SERVICE);
		blSearchTitle.setFocusable(true);
		blSearchTitle.setFocusableInTouchMode(true);
		blSearchTitle.requestFocus();
		// This runs once on a new Timer thread about one second after each resume. It shows the
		// keyboard from there, then posts to the handler so the focus change happens on the main
		// thread. onPause cancels it.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) blSearchTitle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(blSearchTitle, 0);
				Message message = new Message();
				handler.sendMessage(message);
			}
		}, 998);
		// start is skipped until setPresenter has run, and is called again on every resume, not
		// only the first.
		if (searchPresenter != null) {
			searchPresenter.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// A fresh Timer is made on each resume, so cancelling here drops a keyboard task that has
		// not fired yet; onResume always runs before onPause, so timer is set here.
		timer.cancel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_search, container,
				false);
		blSearchTitle = (BLSearchTitle) view.findViewById(R.id.blsearch);
		notesView = (NotesView) view.findViewById(R.id.notes_lishi);
		notes_remen = (NotesView) view.findViewById(R.id.notes_remen);
		rela_xuan=(RelativeLayout)view.findViewById(R.id.rela_xuan);
		view.findViewById(R.id.imageButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		blSearchTitle.setOnSearch(this);
		notesView.setOnNotesable(this);
		// Tapping a hot entry saves it to history and opens the list keyed by its type, e.g. type
		// "keyword" with keyword "tea" sends the extra keyword=tea.
		notes_remen.setOnNotesable(new Notesable() {
			@Override
			public void getHot(HotsBean hot) {
				searchPresenter.insert(hot);
				putSearchFactor(hot.getHotType(), hot.getKeyword());
			}

			@Override
			public void getText(String text) {

			}
		});
		// Set after the call above, this listener replaces the fragment as the history view's
		// handler, so a tapped history entry is saved and opened the same way as a hot entry.
		notesView.setOnNotesable(new Notesable() {

			@Override
			public void getHot(HotsBean hot) {
				searchPresenter.insert(hot);
				putSearchFactor(hot.getHotType(), hot.getKeyword());
			}

			@Override
			public void getText(String text) {

			}
		});

		return view;
	}

	@Override
	public void setPresenter(SearchContract.Presenter presenter) {
		this.searchPresenter = presenter;
	}

	@Override
	public void keysearch(String key) {

		// Only the exact empty string is refused; a key of spaces takes the else branch and is
		// saved and searched.
		if ("".equals(key)) {
			MyDialog myDialog=new MyDialog(getActivity(), "请输入搜索内容");
		} else {
			HotsBean hot = new HotsBean();
			hot.setHotType("keyword");
			hot.setKeyword(key);
			//1.将搜索记录保存
			searchPresenter.insert(hot);
			Intent intent = new Intent(getActivity(), CompanyList.class);
			intent.putExtra("keyword", key);
			// When utils.isDoblue() returns true the list is not opened, yet the activity still
			// finishes below.
			if(!utils.isDoblue()){
				startActivity(intent);
			}
			getActivity().finish();
		}
	}

	@Override
	public void changeText(String text) {

	}

	@Override
	public void clean() {

	}

	/**
	 * Saves a plain-text term through the presenter without opening any list.
	 */
	@Override
	public void getText(String text) {
		searchPresenter.insert(text);
	}

	@Override
	public void getHot(HotsBean hot) {

	}

	@Override
	public void startDate(ArrayList<String> nameList) {

	}

	@Override
	public void showHots(ArrayList<String> nameList, ArrayList<HotsBean> hotbeans) {
		// Only the beans are used; the hot list fills notes_remen with mode 2, while history fills
		// notesView with mode 1.
		notes_remen.setDataH(hotbeans,2);
	}

	@Override
	public void showHistory(ArrayList<String> nameList,
							ArrayList<HotsBean> hotbeans) {
		notesView.setDataH(hotbeans,1);
	}

	/**
	 * The hot type becomes the extra's key, so an entry saved by keysearch with type "keyword"
	 * reopens the list just as a typed search does. The slide animation is set right after
	 * startActivity so it applies to this transition.
	 */
	private void putSearchFactor(String hotType, String factor) {
		Intent intent = new Intent(getActivity(), CompanyList.class);
		intent.putExtra(hotType, factor);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		getActivity().finish();
	}
	/**
	 * Shows one text row per string; getCount returns 0 for a null list, while getItem and getView
	 * index the list directly.
	 */
	class SearchResultAdapter extends BaseAdapter {
		private ArrayList<String> arrayList;
		private Context mContext;

		public SearchResultAdapter(ArrayList<String> arrayList) {
			this.arrayList = arrayList;
		}

		@Override
		public int getCount() {
			return arrayList != null ? arrayList.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return arrayList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A new row is inflated on every call; the view passed in is not reused.
			view = LayoutInflater.from(getActivity()).inflate(R.layout.item_searchresult, null);
			TextView textView = (TextView) view.findViewById(R.id.txt_name);
			textView.setText(arrayList.get(i));
			return view;
		}

	}

	@Override
	public void showListResult(ArrayList<String> nameList) {
		SearchResultAdapter adapter = new SearchResultAdapter(nameList);
	}

}

/*
 * Shows a paged list of news items fetched from the server, loaded 20 at a time by pulling up at
 * the end of the list. onCreateView only finds the views and creates the list and its adapter.
 * onResume then empties the list, resets pageIndex to 1 and calls initData, which sets the title,
 * footer labels, adapter and listeners and requests the first page. Each pull-up raises pageIndex
 * before GetHttpData runs, and GetHttpData appends the parsed page to the list it shares with
 * MyAdapter. Tapping a row's layout opens IssueCompanyActivity with that item's id.
 */
package com.solranex.businesslisting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.businesslisting.IssueCompanyActivity;
import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.MZixun;
import com.solranex.businesslisting.widgets.MyDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ZixunFragment extends Fragment {
	/**
	 * Keys under which newInstance stores its two strings in the arguments bundle and onCreate
	 * reads them back.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;

	private TextView txt_title, zanwushoucang;
	private PullToRefreshListView mListView;
	private List<MZixun> myCollections;
	private MyAdapter myAdapter;
	/**
	 * Page number sent with each request, starting at 1; a pull-up raises it before the request,
	 * and a failed request lowers it again.
	 */
	private int pageIndex = 1;
	private ImageView img_back;

	public static ZixunFragment newInstance(String param1, String param2) {
		ZixunFragment fragment = new ZixunFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public ZixunFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are absent when the fragment is built with the no-argument constructor instead
		// of newInstance.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zixun, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading from page 1 on every resume keeps a fresh first page from being appended after
		// the items already shown.
		if (myCollections != null) {
			myCollections.clear();
		}
		pageIndex = 1;
		initData();
	}

	private void initView(View view) {
		txt_title = (TextView) view.findViewById(R.id.tv_title);
		// The same list instance is passed to MyAdapter, so additions made here reach the adapter
		// once notifyDataSetChanged is called.
		myCollections = new ArrayList<MZixun>();
		myAdapter = new MyAdapter(myCollections);
		mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
		zanwushoucang = (TextView) view.findViewById(R.id.zanwushoucang);
		// Only the end of the list reacts to pulls, which is why onPullDownToRefresh can stay
		// empty.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		img_back = (ImageView) view.findViewById(R.id.img_back);
	}

	private void initData() {

		txt_title.setText("资讯");
		img_back.setVisibility(View.INVISIBLE);
		// With includeStart false and includeEnd true, the labels below go to the footer shown
		// while pulling up, whatever the variable name says.
		ILoadingLayout headerLayout = mListView
				.getLoadingLayoutProxy(false, true);

		headerLayout.setPullLabel("上拉加载更多...");
		headerLayout.setRefreshingLabel("正在加载...");
		headerLayout.setReleaseLabel("放开刷新...");

		mListView.setAdapter(myAdapter);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Raised before the request so that GetHttpData sends the next page
						// number, for example 2 after the first page.
						pageIndex++;
						GetHttpData(getActivity(),
								"https://api.company.example/CompanyApp/indinfo", null);
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// 请求网络
		GetHttpData(getActivity(), "https://api.company.example/CompanyApp/indinfo",
				null);
	}

	private void GetHttpData(final Context context, String url, String keyword) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("compid", BaseApplication.UserId + "");
		params.addBodyParameter("rcode", BaseApplication.UserRcode);
		params.addBodyParameter("pageIndex", pageIndex + "");
		params.addBodyParameter("pageSize", 20 + "");
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Undoes the pull-up increment so that the next attempt asks for the same
						// page again.
						pageIndex--;
						mListView.onRefreshComplete();
						new MyDialog(context, "无法连接服务器");
						// The empty-state text appears only while the list has no items to show.
						mListView.setEmptyView(zanwushoucang);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String status, data, Msg, ErrorCode;
						int totalCount;
						if (arg0.result != null) {
							System.out.println("@@@@@@@@@@@@@@@@+"
									+ arg0.result);
							status = JSON.parseObject(arg0.result).getString(
									"status");
							data = JSON.parseObject(arg0.result).getString(
									"data");
							Msg = JSON.parseObject(arg0.result).getString(
									"Msg");
							totalCount = JSON.parseObject(arg0.result)
									.getIntValue("totalCount");
							ErrorCode = JSON.parseObject(arg0.result)
									.getString("ErrorCode");

							// A successful page is appended to the earlier pages rather than
							// replacing them; onRefreshComplete is called on each outcome so the
							// footer leaves its loading state.
							if ("success".equals(status)) {
								Log.e("=====", "data===" + data);
								myCollections.addAll(parseData(data));
								myAdapter.notifyDataSetChanged();
								mListView.onRefreshComplete();
							} else {
								mListView.onRefreshComplete();
								new MyDialog(context, Msg);
							}
							// A totalCount below the page size of 20 turns pulling off in this
							// view. For example, a reply with totalCount 12 means no further pages
							// are offered, and onResume does not turn pulling back on.
							if (totalCount < 20) {
								mListView.setMode(PullToRefreshBase.Mode.DISABLED);
							}
						} else {
							mListView.onRefreshComplete();
							new MyDialog(context, "无法连接服务器");
						}
					}
				});
	}

	/**
	 * Turns the data field, which holds JSON array text, into MZixun objects by first parsing it
	 * as an array and then binding the re-serialized text to the class.
	 */
	public static List<MZixun> parseData(String data) {
		// 获取　ｎｅｗｓ
		JSONArray jsonArray = JSONArray.parseArray(data);
		return JSON.parseArray(jsonArray.toJSONString(),
				MZixun.class);
	}

	/**
	 * Reads directly from the list it is given, which is the fragment's own myCollections.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<MZixun> myCollections;

		public MyAdapter(List<MZixun> myCollections) {
			this.myCollections = myCollections;
		}

		@Override
		public int getCount() {
			return myCollections == null ? 0 : myCollections.size();
		}

		@Override
		public Object getItem(int position) {
			return myCollections.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder viewholder;
			// Rows are reused: a new row is inflated and its holder stored as the tag only when no
			// recycled view is passed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_my_zixun, null);
				viewholder = new Viewholder(convertView);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}
			viewholder.setdata(myCollections.get(position));
			return convertView;
		}

		public class Viewholder {
			TextView tv_title, tv_content, tv_time;
			LinearLayout layout;

			public Viewholder(View view) {
				tv_title = (TextView) view.findViewById(R.id.tv_title);
				tv_content = (TextView) view.findViewById(R.id.tv_content);
				tv_time = (TextView) view.findViewById(R.id.tv_time);
				layout = (LinearLayout) view.findViewById(R.id.layout);
			}

			public void setdata(final MZixun model) {
				tv_title.setText(model.getTitle());
				Log.e("===", "=====" + model.getContent());
				// The content is read as HTML, so its markup is rendered rather than shown as
				// text; trim runs first, so the content is expected to be non-null.
				tv_content.setText(Html.fromHtml(model.getContent().trim()));
				tv_time.setText(model.getTime());
				// A new listener is set on each bind, so a reused row opens the item it currently
				// shows.
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The extras give the opened activity the item id, a zixun flag set to
						// true and a title string.
						Bundle bundle = new Bundle();
						bundle.putInt("id", model.getId());
						bundle.putBoolean("zixun", true);
						bundle.putString("title", "资讯");
						startActivity(new Intent(getActivity(),
								IssueCompanyActivity.class).putExtras(bundle));
					}
				});
			}
		}
	}
}

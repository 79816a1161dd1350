/*
 * Shows the logged-in user's saved companies in a list that loads more when pulled up, ten per
 * request. Each time the fragment resumes, it empties the list, goes back to page 1 and fetches
 * again; each pull-up asks for the next page and appends it. Tapping a row opens that company's
 * page, and the star icon in a row removes the favourite on the server and then from the local
 * list. pageIndex and total are shared between the loading and removal callbacks, and together
 * they decide when loading more is switched off.
 */
package com.solranex.businesslisting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.businesslisting.IssueCompanyActivity;
import com.solranex.businesslisting.R;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.MyCollection;
import com.solranex.businesslisting.utils.HttpUtils;
import com.solranex.businesslisting.view.VipView;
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

/**
 * Use the {@link CollectionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CollectionFragment extends Fragment {
    /**
     * Keys for the argument Bundle written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

	private PullToRefreshListView mListView;
	private MyAdapter myAdapter;
	/**
	 * This same list instance is handed to MyAdapter, so adding or removing items here changes
	 * what the adapter shows once notifyDataSetChanged is called.
	 */
	private List<MyCollection> myCollections;
	/**
	 * One-based page number sent with every list request; it is raised before a load-more request
	 * and lowered again if that request fails.
	 */
	private int pageIndex = 1;
	/**
	 * Server-side favourite count from the last successful page load, decremented on each removal
	 * to decide when no more pages remain.
	 */
	private int total;
	/**
	 * Registered as the list's empty view after each response, so it appears only while the list
	 * has no rows.
	 */
	private TextView zanwushoucang;

	private TextView txt_title;
	private ImageView img_back;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CollectionFragment.
     */
    public static CollectionFragment newInstance(String param1, String param2) {
        // Stores both strings in the argument Bundle so they survive the fragment being recreated;
        // onCreate reads them back.
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public CollectionFragment() {
        // Required empty public constructor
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
     View view=inflater.inflate(R.layout.fragment_collection, container, false);
        initView(view);
        return view;
    }

    /**
     * Reloads from scratch on every resume, so a favourite changed on another screen is picked up.
     * The mode is reset because a short page or a removal may have disabled loading.
     */
    @Override
    public void onResume() {
        super.onResume();
          // initView has already created the list in onCreateView before onResume runs; clearing
          // it keeps the adapter bound to the same instance.
          if (myCollections != null) {
			myCollections.clear();
		}
		pageIndex = 1;
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    	initData();
    }
	/**
	 * Creates the shared list and its adapter, but does not attach the adapter; initData does
	 * that.
	 */
	private void initView(View view) {
		txt_title=(TextView) view.findViewById(R.id.tv_title);
		myCollections = new ArrayList<MyCollection>();
		myAdapter = new MyAdapter(myCollections);
		mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
		zanwushoucang=(TextView) view.findViewById(R.id.zanwushoucang);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		img_back=(ImageView) view.findViewById(R.id.img_back);
	}

	/**
	 * Runs on every resume: it sets the labels, attaches the adapter and listeners again, then
	 * requests page 1.
	 */
	private void initData() {
		txt_title.setText("收藏");
		img_back.setVisibility(View.INVISIBLE);
		// The (false, true) arguments pick only the footer loading layout, which matches the
		// pull-from-end mode.
		ILoadingLayout footerLoadingLayout = mListView.getLoadingLayoutProxy(false, true);
		footerLoadingLayout.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
		footerLoadingLayout.setRefreshingLabel("正在加载...");// 刷新时
		footerLoadingLayout.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示

		mListView.setAdapter(myAdapter);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					
					// Never triggered while the mode is PULL_FROM_END or DISABLED.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page number goes up before the request so GetHttpData sends the next
						// page. For example, after page 1 the pull requests page 2.
						pageIndex = pageIndex + 1;
						GetHttpData(getActivity(), "https://api.listing.example/CompanyApp/CollectList", null);
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the pull-to-refresh header
				Bundle bundle=new Bundle();
				// Subtract one to get the list index: tapping the first favourite gives position
				// 1, which maps to index 0.
				bundle.putInt("id", myCollections.get(position-1).getId());
				bundle.putString("title", myCollections.get(position-1).getName());
				startActivity(new Intent(getActivity(),IssueCompanyActivity.class).putExtras(bundle));
				getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		GetHttpData(getActivity(), "https://api.listing.example/CompanyApp/CollectList", null);
		
	}
	
	//获取我的收藏数据
		private void GetHttpData(final Context context, String url, final String LoadMessage) {
			// 创建RequestParams对象
			RequestParams params = new RequestParams();
			// Sends the user's compid and rcode with the current pageIndex and a fixed page size
			// of 10; the response is appended in onSuccess.
			params.addBodyParameter("compid", BaseApplication.UserId + "");
			params.addBodyParameter("rcode", BaseApplication.UserRcode);
			params.addBodyParameter("pageIndex", pageIndex + "");
			params.addBodyParameter("pageSize", "10");
			BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
				   @Override
				    public void onFailure(HttpException error, String msg) {
					// Rolls back the increment made in onPullUpToRefresh, so the next pull retries
					// the same page. For example, a failed request for page 2 leaves pageIndex at
					// 1, and the next pull asks for 2 again.
					pageIndex--;
					mListView.onRefreshComplete();
			    	new MyDialog(context, "无法连接服务器");
			    	mListView.setEmptyView(zanwushoucang);
			    }
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result != null) {
								// 请求成功
								System.out.println("@@@@@@@@@@@@@@@@+"
										+ responseInfo.result);
								// Each field is read by parsing the whole response again.
								String status = JSON.parseObject(responseInfo.result).getString(
										"status");
								String data = JSON.parseObject(responseInfo.result).getString(
										"data");
								String Msg = JSON.parseObject(responseInfo.result).getString(
										"Msg");
								String IntegralMsg = JSON.parseObject(responseInfo.result)
										.getString("IntegralMsg");
								// fastjson's getIntValue gives 0 when totalCount is absent, which
								// also disables loading below.
								int totalCount = JSON.parseObject(responseInfo.result)
										.getIntValue("totalCount");
								String ErrorCode = JSON.parseObject(responseInfo.result)
										.getString("ErrorCode");

								// Results are appended, not replaced, so each pulled page adds to
								// what is already shown.
								if ("success".equals(status)) {
									myCollections.addAll(parseData(data));
									myAdapter.notifyDataSetChanged();
									mListView.onRefreshComplete();
									// total is updated only on a success status, so a failed page
									// leaves the previous count in place.
									total = totalCount;
								} else {
									mListView.onRefreshComplete();
								}
								// 数据不满一页上拉加载更多。设置不可用
								if (totalCount < 10) {
									mListView.setMode(PullToRefreshBase.Mode.DISABLED);
								} 
							} else {
								// 请求失败
								mListView.onRefreshComplete();
								new MyDialog(context, "无法连接服务器");
							}
							// Set after every response, so an empty result or a failed first load
							// shows the empty message.
							mListView.setEmptyView(zanwushoucang);
						}

					});
		}
		//取消收藏
		private void CollectRemove(final Context context, String url, final String LoadMessage,int CollectCompId,final int postion) {
			// 创建RequestParams对象
			RequestParams params = new RequestParams();
			// Removes the favourite CollectCompId on the server; postion is the adapter index to
			// drop locally once the server confirms.
			params.addBodyParameter("compid", BaseApplication.UserId + "");
			params.addBodyParameter("rcode", BaseApplication.UserRcode);
			params.addBodyParameter("CollectCompId",CollectCompId+"");
			BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
				   @Override
				    public void onFailure(HttpException error, String msg) {
				    	new MyDialog(context, "无法连接服务器");
			    }
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result != null) {
								// 请求成功
								System.out.println("@@@@@@@@@@@@@@@@+"
										+ responseInfo.result);
								String status = JSON.parseObject(responseInfo.result).getString(
										"status");
								String data = JSON.parseObject(responseInfo.result).getString(
										"data");
								String Msg = JSON.parseObject(responseInfo.result).getString(
										"Msg");
								String IntegralMsg = JSON.parseObject(responseInfo.result)
										.getString("IntegralMsg");
								int totalCount = JSON.parseObject(responseInfo.result)
										.getIntValue("totalCount");
								int ErrorCode = JSON.parseObject(responseInfo.result)
										.getIntValue("ErrorCode");

								if ("success".equals(status)) {
									new MyDialog(context, 0, "取消收藏");
									// postion is an int, so this calls remove(int) and drops the
									// item at that index, not by equality.
									myCollections.remove(postion);
									// Once the list holds every favourite the server has left,
									// loading more is switched off.
									if(myCollections.size()>=--total){
										// total is decremented permanently before the comparison.
										// For example, with total 5 and 5 rows shown, one removal
										// leaves 4 rows, total becomes 4, and loading is disabled.
										// With total 12 and 10 rows, it leaves 9 rows and a total
										// of 11, so loading stays on.
										mListView.setMode(PullToRefreshBase.Mode.DISABLED);
									}
									myAdapter.notifyDataSetChanged();
								}else{
									new MyDialog(context, Msg);
								}
							} else {
								// 请求失败
								new MyDialog(context, "无法连接服务器");
							}
						}

					});
		}
		/**
		 * Converts the data array string into a list of MyCollection beans by parsing it to a
		 * JSONArray, serializing it again, and mapping each element.
		 */
		public static List<MyCollection> parseData(String data) {// 解析json数据
			return JSON.parseArray(
					JSONArray.parseArray(data).toJSONString(), MyCollection.class);
		}

		/**
		 * Reads the list it is given without copying it; the fragment passes its own
		 * myCollections, so adding and removing items there is reflected here.
		 */
		public class MyAdapter extends BaseAdapter {

			private List<MyCollection> myCollections;

			public MyAdapter(List<MyCollection> myCollections) {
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
				// Row ids are just positions, so they change whenever an earlier item is removed.
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// Recycled rows keep the previous item's state, so every view is looked up and
				// every field and visibility is set again on each call.
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_collection,
							null);
				}
					TextView companyName = (TextView) convertView.findViewById(R.id.companyName);
					TextView address = (TextView) convertView.findViewById(R.id.address);
					TextView product=(TextView)convertView.findViewById(R.id.product);
					TextView time = (TextView) convertView.findViewById(R.id.time);
					VipView vipView = (VipView) convertView
							.findViewById(R.id.vip);
					ImageView tuiguang = (ImageView) convertView.findViewById(R.id.tuiguang);
					ImageView collect = (ImageView) convertView.findViewById(R.id.collect);

					companyName.setText(myCollections.get(position).getName());
					address.setText(myCollections.get(position).getAddress());
					product.setText(myCollections.get(position).getProduct());
					time.setText(HttpUtils.getTime(myCollections
							.get(position).getCollectDate()));
					// A companyMember of "0" hides the VIP badge; any other value is shown as the
					// badge text.
					if ("0".equals(myCollections.get(position)
							.getCompanyMember())) {
						vipView.setVisibility(View.GONE);
					} else {
						vipView.setVisibility(View.VISIBLE);
						vipView.setTextVip(myCollections
								.get(position).getCompanyMember());
					}
					if (myCollections.get(position)
							.getPromotion() == 1) {
						tuiguang.setVisibility(View.VISIBLE);
					} else {
						tuiguang.setVisibility(View.GONE);
					}
					// A new listener is attached on every bind, capturing this call's position, so
					// a recycled row removes the item it currently shows.
					collect.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							CollectRemove(getActivity(), "https://api.listing.example/CompanyApp/CollectRemove", "取消收藏中...",myCollections.get(position).getId(),position);
						}
					});
				return convertView;
				}
			}

	
}

/*
 * Shows the signed-in user's saved companies as a paged list that loads more on pull-up, and lets
 * each row be removed from the saved set. Each resume empties the shared list, resets to page one
 * and calls initData, which sets the labels, adapter and listeners and requests the first page.
 * Each pull-up then asks for the next page. Both the list and remove requests post the stored user
 * id and rcode, and their callbacks change the one list the adapter also holds before notifying
 * it. The server's reported total decides when pulling for more is switched off.
 */
package com.solranex.businesslisting;

import android.content.Context;
import android.os.Bundle;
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
import com.solranex.businesslisting.base.BaseActivity;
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

public class MyCollectionActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private MyAdapter myAdapter;
    private TextView zanwushoucang;
    /**
     * 1-based page number sent as pageIndex. onResume resets it to 1, a pull-up raises it before
     * the request, and a failed request lowers it again, so the next pull asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Item count the server reported with the last successful page. A successful removal lowers it
     * by one so it can be compared with the number of rows loaded.
     */
    private int total;
    /**
     * The same list object is handed to myAdapter, so rows appended or removed here appear after
     * notifyDataSetChanged.
     */
    private List<MyCollection> myCollections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_my_collection);
        // initView has to run here, before onResume, because onResume clears myCollections and
        // uses mListView, and both are created in initView.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including coming back from a company page, reloads from
        // page 1. Clearing first keeps pages from being appended twice, and setting the mode again
        // undoes a DISABLED mode left by an earlier short result.
        myCollections.clear();
        pageIndex = 1;
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        initData();
    }


    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("我的收藏");
        myCollections = new ArrayList<MyCollection>();
        myAdapter = new MyAdapter(myCollections);
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        zanwushoucang = (TextView) findViewById(R.id.zanwushoucang);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);


    }

    @Override
    protected void initData() {
        super.initData();
        //设置上拉刷新文本
        ILoadingLayout endLabels = mListView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多...");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开刷新...");


        mListView.setAdapter(myAdapter);
        // Only the pull-up method does work. The pull-down method is empty because the mode is
        // only ever set to PULL_FROM_END or DISABLED.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                pageIndex++;
                GetHttpData(MyCollectionActivity.this, "https://api.directory.example/CompanyApp/CollectList", null);
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the list view's header takes position 0
                Bundle bundle = new Bundle();
                // Example: tapping the first company gives position 1, which reads index 0. Its id
                // and name are passed to IssueCompanyActivity in the bundle.
                bundle.putInt("id",myCollections.get(position-1).getId());
                bundle.putString("title",myCollections.get(position-1).getName());
                openActivity(IssueCompanyActivity.class, bundle);
            }
        });


        // Requests the page in pageIndex, which onResume has just set to 1.
        GetHttpData(MyCollectionActivity.this, "https://api.directory.example/CompanyApp/CollectList", null);


    }


    /**
     * Posts one request for 10 items from url; msg is not read. Both callbacks end any pull-up
     * animation and set zanwushoucang as the empty view, so it shows whenever the list has no
     * rows.
     */
    private void GetHttpData(final Context context, String url, String msg) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("compid",BaseApplication.UserId+"");
        params.addBodyParameter("rcode", BaseApplication.UserRcode);
        params.addBodyParameter("pageIndex",pageIndex+"");
        params.addBodyParameter("pageSize","10");

        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On a failed first load this leaves pageIndex at 0 until the next pull-up or
                // resume.
                pageIndex--;
                mListView.onRefreshComplete();
                new MyDialog(context, "无法连接服务器");
                mListView.setEmptyView(zanwushoucang);
            }


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    System.out.println("@@@@@@@@@@@@@@@@+"+responseInfo.result);
                    // The body is parsed again for each field, but only status, data and
                    // totalCount are used below. getIntValue gives 0 when totalCount is absent.
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String data = JSON.parseObject(responseInfo.result).getString("data");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    String IntegralMsg = JSON.parseObject(responseInfo.result).getString("IntegralMsg");
                    int totalCount = JSON.parseObject(responseInfo.result).getIntValue("totalCount");
                    String ErrorCode = JSON.parseObject(responseInfo.result).getString("ErrorCode");
                    if ("success".equals(status)) {

                        total = totalCount;
                        // The page's rows are added after those already loaded, so pages build up
                        // in the order they were requested.
                        myCollections.addAll(parseData(data));
                        myAdapter.notifyDataSetChanged();
                        mListView.onRefreshComplete();
                    } else {
                        mListView.onRefreshComplete();
                    }




                    // Pull-up turns off when the reported total is under one page of 10. For
                    // example, totalCount 7 disables it after the first page, while 10 or more
                    // leaves it on. This check also runs when status is not success.
                    if (totalCount < 10) {
                        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                } else {
                    mListView.onRefreshComplete();
                    new MyDialog(context, "无法连接服务器");

                }
                mListView.setEmptyView(zanwushoucang);
            }
        });

    }


    /**
     * Asks the server to drop company id from the user's saved set and, on success, removes the
     * row at position locally. msg is not read.
     */
    private void CollectRemove(final Context context, String url, String msg,int id ,final int position) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("compid", BaseApplication.UserId + "");
        params.addBodyParameter("rcode", BaseApplication.UserRcode);
        params.addBodyParameter("CollectCompId", id + "");
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                new MyDialog(context, "无法连接服务器");
            }


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    System.out.println("@@@@@@@@@@@@@@@@+"+responseInfo.result);
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String data = JSON.parseObject(responseInfo.result).getString("data");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    String IntegralMsg = JSON.parseObject(responseInfo.result).getString("IntegralMsg");
                    int totalCount = JSON.parseObject(responseInfo.result).getIntValue("totalCount");
                    int ErrorCode = JSON.parseObject(responseInfo.result).getIntValue("ErrorCode");
                    if ("success".equals(status)) {
                        new MyDialog(context,0,"取消收藏");
                       // position is the adapter index captured when the row was bound. It equals
                       // the list index because the adapter shares this list.
                       myCollections.remove(position);
                        // total is lowered before the comparison on every success. Example: with
                        // total 10 and 10 rows loaded, the removal leaves 9 >= 9, so pull-up turns
                        // off. With total 25 and 10 rows loaded, 9 >= 24 is false, so it stays on.
                        if (myCollections.size() >= --total){
                            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        myAdapter.notifyDataSetChanged();
                    } else {

                        new MyDialog(context, Msg);
                    }
                } else {
                    new MyDialog(context, "无法连接服务器");
                }
            }
        });

    }


    /**
     * Turns the text of the data field, a JSON array, into MyCollection beans. It parses the
     * array, writes it back to text, and binds that text with fastjson.
     */
    public static List<MyCollection> parseData(String data) {
        JSONArray jsonArray = JSONArray.parseArray(data);
        String listProduct = jsonArray.toJSONString();
        return JSON.parseArray(listProduct, MyCollection.class);
    }

    /**
     * Binds each saved company to a row and starts a removal when that row's collect icon is
     * tapped.
     */
    public class MyAdapter extends BaseAdapter {
        private List<MyCollection> myCollections;

        public MyAdapter(List<MyCollection> myCollectionList) {
            this.myCollections = myCollectionList;
        }

        @Override
        public int getCount() {
            return myCollections == null ? 0 : myCollections.size();
        }

        @Override
        public Object getItem(int i) {
            return myCollections.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position also serves as the row id, so ids are not stable across removals.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as it is. Its child views are looked up again on each
                // call and every field below is reset, so no value carries over from the company
                // it showed before.
                convertView = LayoutInflater.from(MyCollectionActivity.this).inflate(R.layout.item_my_collection, null);
            }

            TextView comName = (TextView) convertView.findViewById(R.id.companyName);
            TextView address = (TextView) convertView.findViewById(R.id.address);
            TextView product = (TextView) convertView.findViewById(R.id.product);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            VipView vip = (VipView) convertView.findViewById(R.id.vip);
            ImageView tuiguang = (ImageView) convertView.findViewById(R.id.tuiguang);
            ImageView shoucang = (ImageView) convertView.findViewById(R.id.collect);

            comName.setText(myCollections.get(position).getName());
            address.setText(myCollections.get(position).getAddress());
            product.setText(myCollections.get(position).getProduct());
            time.setText(HttpUtils.getTime(myCollections.get(position).getCollectDate()));

            // A CompanyMember of "0" hides the vip badge. Any other value, null included, shows
            // the badge with that value as its text.
            if ("0".equals(myCollections.get(position).getCompanyMember()))
                vip.setVisibility(View.GONE);
            else{
                vip.setVisibility(View.VISIBLE);
                vip.setTextVip(myCollections.get(position).getCompanyMember());
            }

            // The promotion icon shows only when getPromotion() returns 1.
            if (myCollections.get(position).getPromotion()==1)
                tuiguang.setVisibility(View.VISIBLE);
            else
                tuiguang.setVisibility(View.GONE);
            // The listener is replaced on every bind, so a recycled row removes the company now at
            // this position and not the one it first showed.
            shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CollectRemove(MyCollectionActivity.this, "https://api.directory.example/CompanyApp/CollectRemove", "取消收藏中...",myCollections.get(position).getId(),position);
                }
            });


            return convertView;
        }
    }


}

/*
 * Shows a list of titles fetched from the server and opens a ranking screen for the tapped one.
 * The "from" extra picks both the screen title and the "tp" request value, so one activity serves
 * two kinds of list. initView binds an adapter to the shared topLists list and then calls TopList
 * to post the request. onSuccess adds the parsed items to that same list and notifies the adapter,
 * so new rows appear without rebuilding it. Each row click passes that row's id and title to
 * RankingListActivity.
 */
package com.solranex.businesslisting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.TopList;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class QuanWeiListActivity extends BaseActivity {
    private String  from;
    private ListView listViewQuanWei;
    private int pageIndex = 1;


    private MyAdapter adapter;

    private List<TopList> topLists = new ArrayList<>();

    private boolean isRefrsh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_quan_wei_list);
        // The launching intent must carry extras with a "from" string; getExtras returns null when
        // there are none, and a null "from" makes the equals check in initView throw.
        from = getIntent().getExtras().getString("from");
        initView();
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {

        // txt_title is not declared in this class; it is inherited from BaseActivity.
        super.initView();
        if (from.equals("权威发布")) {
            txt_title.setText("权威发布");
        } else {
            txt_title.setText("排行榜");
        }
        listViewQuanWei = (ListView) findViewById(R.id.listViewQuanWei);
        // The adapter keeps a reference to topLists rather than a copy, so the later addAll in
        // onSuccess is what the list view shows after notifyDataSetChanged.
        adapter = new MyAdapter(topLists);
        listViewQuanWei.setAdapter(adapter);
        TopList();
    }


    /**
     * 权威发布列表
     */
    private void TopList(){
        RequestParams params = new RequestParams();

        // "tp" is "0" when from equals the title text compared here, and "1" for every other
        // value.
        if (from.equals("权威发布")) {
            params.addBodyParameter("tp", "0");
        }else{
            params.addBodyParameter("tp", "1");
        }
        params.addBodyParameter("pageIndex", pageIndex+"");
        // A page size of 99999 with pageIndex left at 1 asks for all rows in one response;
        // pageIndex is not changed anywhere in this class.
        params.addBodyParameter("pageSize", "99999");

        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, "https://api.directory.example/CompanyApp/TopList", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null ) {

                    // "status", "Msg" and "data" are each read from a separate parse of the same
                    // response text.
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    if ("success".equals(status)) {
                        // The data array is serialized back to a string and parsed again with
                        // TopList as the element type, turning the generic JSON array into typed
                        // beans.
                        JSONArray data_array = JSONArray.parseArray(JSON.parseObject(responseInfo.result).getString("data"));
                        String s = data_array.toJSONString();
                        List<TopList> jsonList = JSON.parseArray(s, TopList.class);
                        // isRefrsh starts false and is not set elsewhere in this class, so each
                        // response is appended to whatever topLists already holds.
                        if (isRefrsh) {
                            topLists.clear();
                        }
                        topLists.addAll(jsonList);
                        adapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(BaseApplication.instance, Msg, Toast.LENGTH_LONG).show();
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    Toast.makeText(BaseApplication.instance, "无法连接服务器", Toast.LENGTH_LONG).show();
                    adapter.notifyDataSetChanged();
                }

                // The raw result is logged after every branch, including when it is null.
                Timber.d("@@@@" + responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Timber.d("@@@@@" + e);
            }
        });

    }

    /**
     * Adapter over the activity's topLists reference; getCount returns 0 when the list is null.
     */
    public class MyAdapter extends BaseAdapter{


        private List<TopList> GetTypeRecommendDataList = new ArrayList<>();

        public MyAdapter(List<TopList> GetTypeRecommendDataList){
            this.GetTypeRecommendDataList = GetTypeRecommendDataList;
        }

        @Override
        public int getCount() {

            return GetTypeRecommendDataList == null ? 0 : GetTypeRecommendDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return GetTypeRecommendDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is not reused, so each row and
            // its click listener are bound to the current position from scratch.
            convertView = LayoutInflater.from(QuanWeiListActivity.this).inflate(R.layout.list_item_quanwei, parent, false);

            RelativeLayout relativeLayoutQuanWeiFaBu = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutQuanWeiFaBu);
            TextView txtQuanWeiFaBuTitle = (TextView) convertView.findViewById(R.id.txtQuanWeiFaBuTitle);

            //赋值
            txtQuanWeiFaBuTitle.setText(GetTypeRecommendDataList.get(position).getTitle());


            relativeLayoutQuanWeiFaBu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click opens RankingListActivity with the row's int id and title in a
                    // Bundle, under the "id" and "title" keys that screen reads in onCreate.
                    Intent intent = new Intent(QuanWeiListActivity.this,RankingListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id",GetTypeRecommendDataList.get(position).getId());
                    bundle.putString("title", GetTypeRecommendDataList.get(position).getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
            });
            return convertView;
        }
    }



}

/*
 * Loads one ranking by id and shows it as a list with a header row on top. onCreate reads the id
 * and title extras, initView sets the title and item listener, and getTopData posts the id with
 * the stored user fields. On a "success" status with data, the parsed rows replace datas and
 * initData builds the adapter, so the list has no adapter until a good response arrives. Adapter
 * positions are offset by one because position 0 is the header, and onItemClick applies the same
 * offset when opening IssueCompanyActivity. Error paths show a MyDialog with the server message or
 * a connection error.
 */
package com.solranex.businesslisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.beans.Top;
import com.solranex.businesslisting.widgets.MyDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class RankingListActivity extends BaseActivity {

    private ListView lv_ranking_list;
    private int id;
    private String title;
    private TextView tv_adapter_list_head_danwei;
    private List<Top.DataBean.DatasBean> datas = new ArrayList<>();
    private RankingListAdapter adapter;
    private Top top;
    private TextView tv_ranking_list_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        setContentView(R.layout.activity_ranking_list);
        // The id comes from the extras bundle, and getStringExtra reads the same bundle, matching
        // the "id" and "title" keys put there by QuanWeiListActivity.
        id = getIntent().getExtras().getInt("id");
        title = getIntent().getStringExtra("title");
        System.out.println( "@@@@@@@@@@@@id"  + id);
        System.out.println( "@@@@@@@@@@@@title"  + title);

        // initView runs before the request is sent, because the success callback's initData sets
        // the adapter on lv_ranking_list, which initView looks up.
        initView();
        getTopData();
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new RankingListAdapter(datas);

        lv_ranking_list.setAdapter(adapter);
    }



    @Override
    protected void initView() {
        super.initView();

        lv_ranking_list = (ListView) findViewById(R.id.lv_ranking_list);

        txt_title.setText(title);

        // Passes this activity as the listener, so taps land in onItemClick below.
        lv_ranking_list.setOnItemClickListener(this);

    }



    /**
     * 获取排行榜数据
     */
    private void getTopData() {
        RequestParams params = new RequestParams();
        // Unlike the join form, the user id and rcode are added here whether or not anyone is
        // logged in.
        params.addBodyParameter("compid", BaseApplication.UserId + "");
        params.addBodyParameter("rcode", BaseApplication.UserRcode );
        params.addBodyParameter("id", id+"");
        params.addBodyParameter("srcVal", "ANDROID");

        // This request uses a fresh HttpUtils instance instead of the shared
        // BaseApplication.utils.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.directory.example/CompanyApp/Top", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                System.out.println("@@@@@@@@@@" + responseInfo.result);
                if (responseInfo.result != null) {
                    // Maps the whole body onto the Top bean; getStatus must return non-null for
                    // the equals call that follows.
                    top = JSON.parseObject(responseInfo.result, Top.class);

                    if (top.getStatus().equals("success")) {

                        if (top.getData() != null) {


                            // datas is pointed at the server's list and initData then wraps that
                            // list, replacing any earlier adapter.
                            datas = top.getData().getData();
                            initData();

                        } else {

                            new MyDialog(RankingListActivity.this, top.getMsg());

                        }
                    } else {

                        new MyDialog(RankingListActivity.this, top.getMsg());

                    }

                } else {
                    new MyDialog(RankingListActivity.this, "无法连接服务器");
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                new MyDialog(RankingListActivity.this, "无法连接服务器");
            }
        });
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Position 0 is the header row, so it opens nothing. Row n maps to datas index n - 1:
        // tapping position 2 opens datas.get(1), the second entry.
        if (position == 0) {
            System.out.println( "@@@@@@@@@@@@@@@@@@@position" + position);
        } else {

            Bundle bundle = new Bundle();
            bundle.putInt("id", datas.get(position - 1).getId());
            // The ranking's own id travels as "topId" beside the row's id, along with a flag
            // marking this screen as the caller.
            bundle.putInt("topId", this.id);
            bundle.putBoolean("RankingListActivity", true);
            bundle.putString("title", datas.get(position - 1).getName());
            openActivity(IssueCompanyActivity.class, bundle);

            System.out.println( "@@@@@@@@@@@@@@@@@@@  id" + datas.get(position - 1).getId());

        }



    }








    /**
     * Adapter whose row count is the data size plus one for the header; the header is view type 0
     * and every data row is type 1.
     */
    class RankingListAdapter extends BaseAdapter {


        private List<Top.DataBean.DatasBean> datas;


        public RankingListAdapter(List<Top.DataBean.DatasBean> datas) {
            this.datas = datas;

        }

        @Override
        public int getCount() {
            // With three entries getCount is 4: the header at position 0 and the entries at 1 to
            // 3. A null list gives 0, so not even the header is shown.
            return datas == null ? 0 : datas.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The header text comes from the activity's top field, which onSuccess sets before
            // initData creates this adapter.
            if (getViewTypeCount() == 0 || position == 0) {
                convertView = LayoutInflater.from(RankingListActivity.this).inflate(R.layout.adapter_ranking_list_head, null);
                tv_adapter_list_head_danwei = (TextView) convertView.findViewById(R.id.tv_adapter_list_head_danwei);
                tv_adapter_list_head_danwei.setText(top.getData().getDataName());
                System.out.println( "@@@@@@@@@@@@top" +top.getData().getDataName()  );

            } else {

                MyViewHolder holder = new MyViewHolder();
                convertView = LayoutInflater.from(RankingListActivity.this).inflate(R.layout.adapter_ranking_list, parent, false);
                holder.tv_adapter_ranking_list_number = (TextView) convertView.findViewById(R.id.tv_adapter_ranking_list_number);
                holder.tv_adapter_ranking_list_channeng = (TextView) convertView.findViewById(R.id.tv_adapter_ranking_list_channeng);
                holder.tv_adapter_ranking_list_name = (TextView) convertView.findViewById(R.id.tv_adapter_ranking_list_name);

                // Positions 1 to 3, the first three entries, get the red badge and later ones get
                // yellow; the badge text is the position itself, so ranks start at 1.
                if (position < 4) {
                    holder.tv_adapter_ranking_list_number.setBackgroundResource(R.mipmap.red);
                } else {

                    holder.tv_adapter_ranking_list_number.setBackgroundResource(R.mipmap.yellow);
                }
                holder.tv_adapter_ranking_list_number.setText(position + "");
                holder.tv_adapter_ranking_list_name.setText(datas.get(position - 1).getName());
                // A value of "0" or null is shown as blank; any other string is shown as received.
                if ("0".equals(datas.get(position - 1).getData()) || datas.get(position - 1).getData() == null) {

                    holder.tv_adapter_ranking_list_channeng.setText("");
                } else {
                    holder.tv_adapter_ranking_list_channeng.setText(datas.get(position - 1).getData());
                }

            }
            return convertView;
        }

        /**
         * 多条目
         *
         * @return 返回条目类型的个数
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        /**
         * Holds the three row views; getView creates a new holder for each row and does not store
         * it on the view.
         */
        class MyViewHolder {

            private TextView tv_adapter_ranking_list_number;
            private TextView tv_adapter_ranking_list_channeng;
            private TextView tv_adapter_ranking_list_name;

        }

    }
}

/*
 * Loads the list of activities from the server and shows each title and time. Tapping any row
 * opens the same details screen. initView binds a SimpleAdapter to huodongs, and initData posts
 * the user's id and rcode. On a success status, initData appends one map per element of the data
 * array and then notifies the adapter. Any other status shows the server's Msg, and null bodies
 * and failures show the connection message.
 */
package com.solranex.businesslisting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.base.BaseConstants;
import com.solranex.businesslisting.widgets.MyDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新动态
 */
public class ZuiXinHuoDong_Activity extends BaseActivity {
    private ListView lv_huodong;
    /**
     * The adapter holds this list by reference, so rows added here appear after
     * notifyDataSetChanged.
     */
    private List<Map<String, String>> huodongs = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zui_xin_huo_dong);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("最新动态");
        lv_huodong = (ListView) findViewById(R.id.lv_huodong);
        // Title is shown in tv_huodong_title and Time in tv_huodong_time, matched by array
        // position.
        adapter = new SimpleAdapter(this, huodongs, R.layout.item_huodong,
                new String[]{"Title", "Time"}, new int[]{R.id.tv_huodong_title, R.id.tv_huodong_time});
        lv_huodong.setAdapter(adapter);
        // Taps reach this class's own onItemClick override, through the listener interface that
        // BaseActivity implements.
        lv_huodong.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is not passed on, so every row opens the same details screen.
        openActivity(ZuiXinHuoDongDetailsActivity.class);
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("compid", BaseApplication.UserId + "");
        params.addBodyParameter("rcode", BaseApplication.UserRcode);
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.NEW_ACTIVITY_URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result == null) {
                            new MyDialog(ZuiXinHuoDong_Activity.this, "无法连接服务器");
                            return;
                        }
                        JSONObject object = JSON.parseObject(responseInfo.result);
                        // Any status other than exactly success shows the server's Msg and adds no
                        // rows.
                        if (!"success".equals(object.getString("status"))) {
                            new MyDialog(ZuiXinHuoDong_Activity.this, object.getString("Msg"));
                            return;
                        }
                        // data must be a JSON array. Each element supplies Title and Time strings,
                        // and a missing key puts null into the map.
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.size(); i++) {
                            Map<String, String> huodong = new HashMap<>();
                            huodong.put("Title", data.getJSONObject(i).getString("Title"));
                            huodong.put("Time", data.getJSONObject(i).getString("Time"));
                            // Rows are appended to whatever the list already holds.
                            huodongs.add(huodong);
                        }
                        // Needed because the list was changed in place; without it the ListView
                        // shows no new rows.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        new MyDialog(ZuiXinHuoDong_Activity.this, "无法连接服务器");
                    }
                });
    }
}

/*
 * Sends typed feedback to the server and lists the user's past feedback and replies. initView
 * binds a SimpleAdapter to the feedbacks list of maps once. initData posts the user's id and rcode
 * and, on a success status, replaces the list contents and notifies the adapter. Sending posts the
 * trimmed text with the same credentials; on success it clears the input and reloads the history
 * through initData. A null body or a failed request shows a MyDialog and leaves the list as it
 * was.
 */
package com.solranex.businesslisting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.base.BaseConstants;
import com.solranex.businesslisting.beans.Yijianfankui;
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
 * 意见反馈: 发送文字反馈，列出最近的反馈和回复
 */
public class FeedBackActivity extends BaseActivity {
    private EditText et_feedback;
    private Button btn_send;
    private ListView lv_feedback;
    /**
     * The adapter holds this list by reference. It is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing it.
     */
    private List<Map<String, String>> feedbacks = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("意见反馈");
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        btn_send = (Button) findViewById(R.id.btn_send);
        lv_feedback = (ListView) findViewById(R.id.lv_feedback);
        // Keys map to views in item_feedback by position: Speaker to tv_speaker, Text to
        // tv_feedback_text, Time to tv_feedback_time.
        adapter = new SimpleAdapter(this, feedbacks, R.layout.item_feedback,
                new String[]{"Speaker", "Text", "Time"},
                new int[]{R.id.tv_speaker, R.id.tv_feedback_text, R.id.tv_feedback_time});
        lv_feedback.setAdapter(adapter);
        // The activity itself is the listener: onClick below handles the send button, and the base
        // class handles back.
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity finish the screen when the back image was tapped.
        super.onClick(v);
        if (v.getId() == R.id.btn_send) {
            // Whitespace-only input counts as empty: "  " trims to "" and shows the prompt instead
            // of sending.
            if (TextUtils.isEmpty(et_feedback.getText().toString().trim())) {
                new MyDialog(this, "请输入反馈内容");
            } else {
                uploadText(et_feedback.getText().toString().trim());
            }
        }
    }

    /**
     * 我的反馈
     */
    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        // The user id is sent as its decimal string, so 42 becomes "42".
        params.addBodyParameter("compid", BaseApplication.UserId + "");
        params.addBodyParameter("rcode", BaseApplication.UserRcode);
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.FeedbackHistory15_Url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null body is treated like onFailure and shows the connection message.
                        if (responseInfo.result == null) {
                            new MyDialog(FeedBackActivity.this, "无法连接服务器");
                            return;
                        }
                        JSONObject object = JSON.parseObject(responseInfo.result);
                        // Any status other than exactly success shows the server's Msg and keeps
                        // the old rows.
                        if (!"success".equals(object.getString("status"))) {
                            new MyDialog(FeedBackActivity.this, object.getString("Msg"));
                            return;
                        }
                        // Cleared before refilling, so the reload after a send does not duplicate
                        // rows.
                        feedbacks.clear();
                        // 文字反馈的内容在 AudioPath 中
                        for (Yijianfankui item : JSON.parseArray(object.getString("data"), Yijianfankui.class)) {
                            Map<String, String> row = new HashMap<>();
                            row.put("Speaker", item.getSpeaker());
                            row.put("Text", item.getAudioPath());
                            row.put("Time", item.getFeedBackTime());
                            feedbacks.add(row);
                        }
                        // Needed because the list was changed in place; without it the ListView
                        // keeps showing the old rows.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        new MyDialog(FeedBackActivity.this, "无法连接服务器");
                    }
                });
    }

    /**
     * 用户反馈
     */
    private void uploadText(String text) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("compid", BaseApplication.UserId + "");
        params.addBodyParameter("rcode", BaseApplication.UserRcode);
        // The text goes in a body parameter named content, next to the same compid and rcode as
        // the history request.
        params.addBodyParameter("content", text);
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.UploadText_Url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result == null) {
                            new MyDialog(FeedBackActivity.this, "无法连接服务器");
                            return;
                        }
                        JSONObject object = JSON.parseObject(responseInfo.result);
                        // The server's Msg is shown whatever the status is.
                        new MyDialog(FeedBackActivity.this, object.getString("Msg"));
                        if ("success".equals(object.getString("status"))) {
                            // Only on success is the input cleared and the history reloaded, so
                            // the new entry appears in the list.
                            et_feedback.setText("");
                            initData();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        new MyDialog(FeedBackActivity.this, "无法连接服务器");
                    }
                });
    }
}

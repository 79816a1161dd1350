/*
 * Collects a name, phone number and company name from three text fields and posts them, with a
 * fixed source tag, through the shared BaseApplication HTTP utility. The submit button's listener
 * validates the fields and calls Join only when all three are filled. Join reads the fields again,
 * adds login identifiers when BaseApplication.isLogin is set, and its callback shows the server's
 * Msg in a MyDialog, closing the activity only when status is "success". A second listener opens
 * the dialer with a fixed number.
 */
package com.solranex.businesslisting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.widgets.MyDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class ApplytoJoinActivity extends BaseActivity {

    private EditText name, phonenumber, gongsimingcheng;//姓名、电话、公司名称
    private Button tijiao;
    private TextView phoneNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyto_join);
        // initView must come after setContentView, because findViewById only searches the layout
        // already set; called earlier, every field would stay null and the listeners would fail on
        // first use.
        initView();
    }

    @Override
    protected void initView() {
        // The parent's initView runs first, and txt_title, which comes from BaseActivity, is used
        // right after it.
        super.initView();
        txt_title.setText("申请加入");
        name = (EditText) findViewById(R.id.name);
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        gongsimingcheng = (EditText) findViewById(R.id.gongsimingcheng);
        tijiao = (Button) findViewById(R.id.tijiao);
        phoneNo = (TextView) findViewById(R.id.phoneNo);
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String S_name = name.getText().toString().trim();
                String S_no = phonenumber.getText().toString().trim();
                String S_gongsi = gongsimingcheng.getText().toString().trim();

                // The checks run in the order company, name, phone, and only the first empty field
                // is reported: with company and name both blank, only the company prompt appears.
                // Because the values are trimmed, a field holding only spaces counts as empty.
                if (TextUtils.isEmpty(S_gongsi)) {
                    new MyDialog(ApplytoJoinActivity.this, R.mipmap.cuowus, "请输入公司名称");
                } else if (TextUtils.isEmpty(S_name)) {
                    new MyDialog(ApplytoJoinActivity.this, R.mipmap.cuowus, "请输入姓名");
                } else if (TextUtils.isEmpty(S_no)) {
                    new MyDialog(ApplytoJoinActivity.this, R.mipmap.cuowus, "请输入手机号");
                } else {
                    // The trimmed strings checked above are not passed on; Join reads and trims
                    // the same three fields again.
                    Join(ApplytoJoinActivity.this, "https://www.businesslisting.example/CompanyApp/Join", "提交中...");
                }
            }
        });
        phoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    private void Join(final Context context, String url, String dialogMsg) {
        RequestParams params = new RequestParams();
        // Trimming here matches the listener, so the values sent are the ones that passed the
        // empty checks.
        params.addBodyParameter("name", name.getText().toString().trim() );
        params.addBodyParameter("phone", phonenumber.getText().toString().trim());
        params.addBodyParameter("company", gongsimingcheng.getText().toString().trim());
        // compid and rcode are added only for a logged-in user; an anonymous applicant sends just
        // name, phone, company and srcVal.
        if (BaseApplication.isLogin) {
            params.addBodyParameter("compid", BaseApplication.UserId + "");
            params.addBodyParameter("rcode", BaseApplication.UserRcode);
        }
        params.addBodyParameter("srcVal", "ANDROID");
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST,
                url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A transport failure shows the same message as a response with a null
                        // result.
                        new MyDialog(context, R.mipmap.cuowus, "无法连接服务器");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result != null) {
                            System.out.println("@@@@@@@@@@@@@@@@+" + responseInfo.result);
                            // Every value is read by parsing the whole response text again; only
                            // status and Msg decide what happens next.
                            String status = JSON.parseObject(responseInfo.result).getString("status");
                            String data = JSON
                                    .parseObject(responseInfo.result)
                                    .getString("data");

                            String Msg = JSON.parseObject(responseInfo.result).getString("Msg");

                            String IntegralMsg = JSON
                                    .parseObject(responseInfo.result)
                                    .getString("IntegralMsg");

                            String totalCount = JSON.parseObject(responseInfo.result).getString("totalCount");
                            String ErrorCode = JSON.parseObject(responseInfo.result).getString("ErrorCode");

                            // With the literal first, a response that has no status gives null
                            // here and falls to the error branch instead of throwing.
                            if ("success".equals(status)) {

                                new MyDialog(context, 0, Msg);
                                finish();
                            } else {
                                new MyDialog(context, R.mipmap.cuowus, Msg);
                            }
                        } else {
                            new MyDialog(context, R.mipmap.cuowus, "无法连接服务器");
                        }
                    }
                });
    }
}

/*
 * Shows the promotion screen and, when its button is tapped, posts the user's id and rcode to the
 * membership endpoint. Whatever the server replies, its Msg is shown in a MyDialog. A null body or
 * a transport failure shows the connection message instead. Nothing on the screen changes after
 * the request.
 */
package com.solranex.businesslisting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.solranex.businesslisting.base.BaseActivity;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.base.BaseConstants;
import com.solranex.businesslisting.widgets.MyDialog;

/**
 * 活动详情: the current promotion (免费加入名录会员) and the button that claims it.
 */
public class ZuiXinHuoDongDetailsActivity extends BaseActivity {
    private Button btn_lingqu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zui_xin_huo_dong_details);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txt_title.setText("活动详情");
        btn_lingqu = (Button) findViewById(R.id.btn_lingqu);
        // Every tap calls FreeMembership, and each call sends its own request.
        btn_lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeMembership();
            }
        });
    }

    /**
     * The status field is not read here, so a success and a refusal both end in the server's Msg
     * dialog.
     */
    private void FreeMembership() {
        RequestParams params = new RequestParams();
        // compid is the user id as a decimal string, for example "42".
        params.addBodyParameter("compid", BaseApplication.UserId + "");
        params.addBodyParameter("rcode", BaseApplication.UserRcode);
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, BaseConstants.FreeMembership_URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null body is treated like onFailure and shows the connection message.
                        if (responseInfo.result == null) {
                            new MyDialog(ZuiXinHuoDongDetailsActivity.this, "无法连接服务器");
                            return;
                        }
                        new MyDialog(ZuiXinHuoDongDetailsActivity.this,
                                JSON.parseObject(responseInfo.result).getString("Msg"));
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        new MyDialog(ZuiXinHuoDongDetailsActivity.this, "无法连接服务器");
                    }
                });
    }
}

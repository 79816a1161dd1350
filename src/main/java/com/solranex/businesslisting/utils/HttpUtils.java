/*
 * Shows a cancelable progress dialog, posts a fixed set of form fields to a URL through the shared
 * BaseApplication.utils client, then dismisses the dialog and reports the outcome with a MyDialog
 * toast. The response body is read as a JSON object. A status other than "success" shows the
 * server's Msg field, while a null body or a transport failure shows a fixed connection message.
 * getTime trims a timestamp to its date part.
 */
package com.solranex.businesslisting.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.widgets.MyDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

    private void GetHttpData(final Context context, String url, String strinfo) {
        // A null message falls back to the default loading text; an empty string is kept as given.
        if (strinfo == null) {
            strinfo = "加载中...";
        }
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(strinfo);
        dialog.setCancelable(true);
        dialog.show();

        RequestParams params = new RequestParams();
        params.addBodyParameter("username", "");
        params.addBodyParameter("password", "");
        params.addBodyParameter("source", "2");
        params.addBodyParameter("domain", "耐材名录");
        params.addBodyParameter("version", "1.0");
        // The send is asynchronous and both callbacks run later, so the dialog is held in a final
        // local that the anonymous callback can still reach to dismiss it.
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                new MyDialog(context, "无法连接服务器");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (responseInfo.result != null) {
                    System.out.println("@@@@@@@@@@@@@@@@+" + responseInfo.result);
                    // Each field is read by reparsing the whole body; a missing key gives a null
                    // string, and getIntValue gives 0 for a missing totalCount or ErrorCode.
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String data = JSON.parseObject(responseInfo.result).getString("data");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");
                    String IntegralMsg = JSON.parseObject(responseInfo.result).getString("IntegralMsg");
                    int totalCount = JSON.parseObject(responseInfo.result).getIntValue("totalCount");
                    int ErrorCode = JSON.parseObject(responseInfo.result).getIntValue("ErrorCode");
                    // With the literal on the left, a missing status counts as failure instead of
                    // throwing.
                    if (!"success".equals(status)) {
                        new MyDialog(context, Msg);
                    }

                } else {
                    new MyDialog(context, "无法连接服务器");
                }
            }
        });
    }


    //截取日期
    public static String getTime(String s) {
        // A value of the form yyyy-MM-ddTHH:mm:ss returns yyyy-MM-dd, text without a T comes back
        // unchanged, and text starting with T gives an empty string.
        if (s.indexOf("T") != -1) {
            return s.split("T")[0];
        } else {
            return s;
        }
    }

    public static void parseData(String s) {
    }
}

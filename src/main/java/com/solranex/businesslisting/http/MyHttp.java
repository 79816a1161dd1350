/*
 * Static helpers that send a POST through xUtils HttpUtils, using the URL and RequestParams held
 * by a MyRequest, and unwrap the JSON envelope the server returns. Each call builds a fresh
 * HttpUtils and sends asynchronously, so results reach the caller only through the callback
 * methods. In onSuccess the body is parsed, its status field is compared with "success", and then
 * either a payload goes to callback.onSuccess or the server's Msg is shown. Transport errors go to
 * callback.onFail with a fixed "cannot connect to server" message, and onLoading forwards the
 * total size and direction to onPress. The variants differ in envelope key casing, what they pass
 * on, and whether messages use MyDialog or Toast.
 */
package com.solranex.businesslisting.http;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.utils.Logger.Timber;
import com.solranex.businesslisting.widgets.MyDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyHttp {

    /**
     * List-callback variant that reads lowercase "status" and "data" keys. For example,
     * {"status":"success","data":[1,2]} yields onSuccess("[1,2]"), because fastjson's getString
     * returns a nested array or object as its JSON text. If "data" is absent, the caller gets
     * onFail with a new HttpException, and Msg also goes to a MyDialog.
     */
    public static void post(final Context context, MyRequest myRequest, final MyListCallback callback, final
    Class<?> cls) {
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = myRequest.getRequestParams();
        // Logs the declared body length, read from the entity before the request is sent.
        Timber.d(params.getEntity().getContentLength() + "");

        // Copies the request body into memory only to log it after the URL, like a query string.
        // ISO-8859-1 maps each byte to exactly one char, so any body bytes decode without error.
        // An IOException here is only logged, and the request is still sent.
        try {
            InputStream reader = params.getEntity().getContent();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len = 0;

            // read returns -1 at end of stream and may fill fewer than 1024 bytes, so only the
            // first len bytes of each chunk are kept.
            while ((len = reader.read(buffer, 0, 1024)) != -1) {
                bos.write(buffer, 0, len);
            }

            Timber.d("%s?%s", myRequest.getUrl(), new String(bos.toByteArray(), "ISO-8859-1"));
        } catch (IOException e) {
            e.printStackTrace();
            Timber.d(e.getMessage());
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, myRequest.getUrl(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null result is treated like a connection failure, but only the dialog is shown
                // and the callback is not told.
                if (responseInfo.result != null) {
                    // The body is parsed once per field read. If the text is not a JSON object,
                    // parseObject throws inside this callback.
                    String status = JSON.parseObject(responseInfo.result).getString("status");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");

                    // Writing the literal first makes the check null-safe: a missing status falls
                    // to the else branch. The match is case-sensitive, so "Success" is not
                    // accepted.
                    if ("success".equals(status)) {
                        String jsonStr = JSON.parseObject(responseInfo.result).getString("data");

                        Timber.d(responseInfo.result);

                        if (jsonStr != null) {
                            callback.onSuccess(jsonStr);
                        } else {
                            callback.onFail(new HttpException());
                            new MyDialog(context, Msg);
                        }
                    } else {
                        // For a non-success status the callback receives neither onSuccess nor
                        // onFail; only Msg is shown.
                        new MyDialog(context, Msg);
                    }
                } else {
                    new MyDialog(context, "无法连接服务器");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Timber.d(msg + "错误");
                callback.onFail(error);
                new MyDialog(context, "无法连接服务器");
                Timber.d(msg);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                callback.onPress(total, isUploading);
            }
        });
    }

    /**
     * Same flow as the list-callback post, but the envelope keys are capitalised "Status" and
     * "Data". The null check on Data is written the other way round, with the same outcome: onFail
     * plus dialog when Data is missing, otherwise onSuccess.
     */
    public static void postCang(final Context context, MyRequest myRequest, final MyListCallback callback, final Class<?> cls) {
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = myRequest.getRequestParams();
        Timber.d(params.getEntity().getContentLength() + "");

        try {
            InputStream reader = params.getEntity().getContent();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len = 0;

            while ((len = reader.read(buffer, 0, 1024)) != -1) {
                bos.write(buffer, 0, len);
            }

            Timber.d("%s?%s", myRequest.getUrl(), new String(bos.toByteArray(), "ISO-8859-1"));
        } catch (IOException e) {
            e.printStackTrace();
            Timber.d(e.getMessage());
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, myRequest.getUrl(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    String status = JSON.parseObject(responseInfo.result).getString("Status");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");

                    if ("success".equals(status)) {
                        String jsonStr = JSON.parseObject(responseInfo.result).getString("Data");

                        Timber.d(responseInfo.result);
                        if (jsonStr == null) {
                            callback.onFail(new HttpException());
                            new MyDialog(context, Msg);
                        } else {
                            callback.onSuccess(jsonStr);
                        }
                    } else {
                        new MyDialog(context, Msg);
                    }
                } else {
                    new MyDialog(context, "无法连接服务器");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Timber.d(msg + "错误");
                callback.onFail(error);
                new MyDialog(context, "无法连接服务器");
                Timber.d(msg);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                callback.onPress(total, isUploading);
            }
        });
    }

    /**
     * Chosen over the list overload when the callback's static type is MyClassCallback. It reads
     * "Status"/"Data" like postCang. It does not log the body length. When Data is missing it only
     * shows Msg, without calling onFail. On transport failure it shows the dialog before calling
     * onFail and logs nothing.
     */
    public static void post(final Context context, MyRequest myRequest, final MyClassCallback callback, final Class<?> cls) {
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = myRequest.getRequestParams();

        try {
            InputStream reader = params.getEntity().getContent();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len = 0;

            while ((len = reader.read(buffer, 0, 1024)) != -1) {
                bos.write(buffer, 0, len);
            }

            Timber.d("%s?%s", myRequest.getUrl(), new String(bos.toByteArray(), "ISO-8859-1"));
        } catch (IOException e) {
            e.printStackTrace();
            Timber.d(e.getMessage());
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, myRequest.getUrl(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    String status = JSON.parseObject(responseInfo.result).getString("Status");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");

                    if ("success".equals(status)) {
                        String jsonStr = JSON.parseObject(responseInfo.result).getString("Data");

                        Timber.d(responseInfo.result);
                        if (jsonStr != null) {
                            callback.onSuccess(jsonStr);
                        } else {
                            new MyDialog(context, Msg);
                        }
                    } else {
                        new MyDialog(context, Msg);
                    }
                } else {
                    new MyDialog(context, "无法连接服务器");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                new MyDialog(context, "无法连接服务器");
                callback.onFail(error);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                callback.onPress(total, isUploading);
            }
        });
    }

    /**
     * Sends without the in-memory body dump, so the entity is read only by the send itself. On
     * success it hands the whole response text, not just Data, to the callback. Messages are shown
     * as short Toasts instead of MyDialog.
     */
    public static void postVoice(final Context context, MyRequest myRequest, final MyCallback callback) {
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = myRequest.getRequestParams();

        Timber.d(params.getEntity().getContentLength() + "");

        httpUtils.send(HttpRequest.HttpMethod.POST, myRequest.getUrl(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    String status = JSON.parseObject(responseInfo.result).getString("Status");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");

                    if ("success".equals(status)) {
                        JSON.parseObject(responseInfo.result).getString("Data");

                        Timber.d(responseInfo.result);
                        // The full envelope including Status and Msg is passed on, so the caller
                        // must extract Data itself.
                        callback.onSuccess(responseInfo.result);
                    } else {
                        Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "无法连接服务器", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.onFail(e);
                Toast.makeText(context, "无法连接服务器", Toast.LENGTH_SHORT).show();
                Timber.d(s);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                callback.onPress(total, isUploading);
            }
        });
    }

    /**
     * Same handling as postVoice: the full response on success, Toast messages, and error
     * forwarding to onFail.
     */
    public static void postCollect(final Context context, MyRequest myRequest, final MyCallback callback) {
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = myRequest.getRequestParams();

        Timber.d(params.getEntity().getContentLength() + "");

        httpUtils.send(HttpRequest.HttpMethod.POST, myRequest.getUrl(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    String status = JSON.parseObject(responseInfo.result).getString("Status");
                    String Msg = JSON.parseObject(responseInfo.result).getString("Msg");

                    if ("success".equals(status)) {
                        JSON.parseObject(responseInfo.result).getString("Data");

                        Timber.d(responseInfo.result);
                        callback.onSuccess(responseInfo.result);
                    } else {
                        Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "无法连接服务器", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.onFail(e);
                Toast.makeText(context, "无法连接服务器", Toast.LENGTH_SHORT).show();
                Timber.d(s);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                callback.onPress(total, isUploading);
            }
        });
    }
}

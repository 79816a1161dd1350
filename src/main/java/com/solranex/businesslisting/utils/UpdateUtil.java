/*
 * Checks a server for a newer app build and, if the user agrees, downloads and installs it.
 * checkForUpdateSilence posts to the given URL and reads status and a nested data object. When the
 * server's VersionCode exceeds BaseApplication.versionCode, it shows a dialog whose confirm button
 * starts downLoadApk and whose cancel button exits the app. downLoadApk saves the file under path,
 * drives the shared static mDialog from the download callbacks, and on success passes the file to
 * installApk, which opens it with the package-archive MIME type.
 */
package com.solranex.businesslisting.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.widgets.CommonProgressDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class UpdateUtil {
    /**
     * Shared by all calls, and each downLoadApk call replaces it, so the callbacks act on
     * whichever dialog the latest download created.
     */
    private static CommonProgressDialog mDialog;

    private static void downLoadApk(final Context context, String downurl, final String path, final int ncml) {
        File dir = new File(path);

        // Creates the target directory and any missing parents so the download has somewhere to
        // write.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("正在下载");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        mDialog = new CommonProgressDialog(context);
        mDialog.setMessage("正在下载");
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        File f = new File(path + "/ncml_" + BaseApplication.VersionName + ".apk");

        // Removes an existing file at the target name first, so the download starts with nothing
        // at that path.
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            }
        }

        // The target name is the same one deleted above and is built from the running app's
        // VersionName, not from the version being fetched.
        BaseApplication.utils.download(downurl, path + "/ncml_" + BaseApplication.VersionName + ".apk",
                true, true, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // The dialog is only shown from onLoading, so it may not be showing if the
                        // download ends before any progress callback; hence the isShowing check.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        installApk(context, responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        Toast.makeText(context, "下载出错，请稍后再试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // The dialog first appears on the first progress callback rather than when
                        // the download starts, and calling show() again on a dialog already
                        // showing opens no second window.
                        mDialog.show();
                        // Example: total 5,000,000 and current 1,250,000 set max 5000000 and
                        // progress 1250000, filling a quarter of the bar.
                        mDialog.setMax((int) (float) (total));
                        mDialog.setProgress((int) current);
                    }
                });
    }

    private static void installApk(Context mContext, File file) {
        Intent installApkIntent = new Intent();
        installApkIntent.setAction(Intent.ACTION_VIEW);
        installApkIntent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        mContext.startActivity(installApkIntent);
    }

    public static void checkForUpdateSilence(final Context mContext,
                                             String url, final String path) {

        // No request body is sent, and a failure is dropped without any message, so the user sees
        // nothing unless a newer version is found.
        BaseApplication.utils.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("@@@@@@@@@@@@@@@@+" + responseInfo.result);
                        // The body is parsed as a JSON object; only a "success" status with
                        // non-empty data goes further.
                        String status = JSON.parseObject(responseInfo.result).getString("status");
                        String Data = JSON.parseObject(responseInfo.result).getString("data");
                        if ("success".equals(status)) {
                            if (!TextUtils.isEmpty(Data)) {

                                String VersionName = JSON.parseObject(Data).getString("VersionName");
                                // getIntValue yields 0 for a missing VersionCode, so such a
                                // response never beats an installed build with a positive
                                // versionCode.
                                int VersionCode = JSON.parseObject(Data).getIntValue("VersionCode");
                                String Message = JSON.parseObject(Data).getString("Message");
                                final String DownLoad = JSON.parseObject(Data).getString("DownLoad");
                                if (VersionCode > BaseApplication.versionCode) {
                                    new AlertDialog.Builder(mContext)
                                            .setTitle("发现新版本")//设置对话框标题
                                            .setMessage(Message)//设置显示的内容
                                            .setPositiveButton("立即去更新", new DialogInterface.OnClickListener() {//添加确定按钮
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {//确定按键响应函数
                                                    // The download starts only on confirm, into the path
                                                    // given to checkForUpdateSilence.
                                                    downLoadApk(mContext, DownLoad, path, 7);
                                                }
                                            })
                                            .setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {//添加返回按钮
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {//响应事件
                                                    // Declining the update exits the whole app through
                                                    // BaseApplication.instance.exit(), so the user
                                                    // cannot go on with the old version from this
                                                    // dialog.
                                                    BaseApplication.instance.exit();
                                                }
                                            }).show();

                                }

                            }
                        }
                    }
                });
    }
}

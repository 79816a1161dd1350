/*
 * Callback contract for MyHttp requests: success payload text, progress total with direction, or
 * transport failure.
 */
package com.solranex.businesslisting.http;

import com.lidroid.xutils.exception.HttpException;

public interface MyCallback {
    public void onSuccess(String jsonStr);
    public void onPress(long total, Boolean isUploading);
    public void onFail(HttpException e);
}

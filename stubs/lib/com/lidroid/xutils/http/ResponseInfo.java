package com.lidroid.xutils.http;

/** Stand-in for xUtils 2's ResponseInfo: the reply body (or downloaded file) handed to onSuccess. */
public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

package com.lidroid.xutils.exception;

import java.io.IOException;

/** Stand-in for xUtils 2's HttpException: a failed request, with the HTTP status in its message when there was one. */
public class HttpException extends IOException {
    public HttpException() {
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(exceptionCode + " " + message);
    }
}

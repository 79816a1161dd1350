/*
 * Runs each request on a pooled daemon thread with java.net's HttpURLConnection and posts every
 * callback, onStart first, to the main looper; a status of 300 or above, or any I/O error, ends in
 * onFailure.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils 2's HttpUtils (no registry serves xUtils): the members the app calls.
 * Real HTTP over java.net off the main thread (the app only posts); the callbacks run on the main
 * thread, as the app's callbacks touch views.
 */
public class HttpUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    private final int timeout;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, new RequestParams(), callBack);
    }

    @SuppressWarnings("unchecked")
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        POOL.execute(() -> {
            try {
                HttpURLConnection c = open(url);
                c.setRequestMethod(method.name());
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(params.getEntity().bytes());
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(c, bytes, null, null);
                final String text = bytes.toString("UTF-8");
                main.post(() -> callBack.onSuccess(new ResponseInfo<>((T) text)));
            } catch (final IOException e) {
                fail(main, callBack, e);
            }
        });
    }

    /** GETs the file at url into target, reporting progress through onLoading. */
    public void download(final String url, final String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        // autoResume and autoRename are ignored in this stub: the file is always written from the
        // start under target, unlike xUtils, which can resume a partial download and rename the
        // file from the reply.
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        POOL.execute(() -> {
            try {
                final File file = new File(target);
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(open(url), out, main, callBack);
                }
                main.post(() -> callBack.onSuccess(new ResponseInfo<>(file)));
            } catch (final IOException e) {
                fail(main, callBack, e);
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        return c;
    }

    private static void copy(HttpURLConnection c, OutputStream out, Handler main, final RequestCallBack<?> callBack)
            throws IOException {
        int code = c.getResponseCode();
        if (code >= 300) {
            throw new HttpException(code, c.getResponseMessage());
        }
        final long total = c.getContentLengthLong();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = c.getInputStream()) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                if (main != null) {
                    final long done = current;
                    main.post(() -> callBack.onLoading(total, done, false));
                }
            }
        }
    }

    private static void fail(Handler main, final RequestCallBack<?> callBack, final IOException e) {
        final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
        main.post(() -> callBack.onFailure(error, String.valueOf(e.getMessage())));
    }
}

/*
 * Collects form fields into one url-encoded UTF-8 string, a null value sent as empty, and hands
 * out its bytes through getEntity.
 */
package com.lidroid.xutils.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Stand-in for xUtils 2's RequestParams: form fields sent url-encoded as UTF-8. */
public class RequestParams {
    private final StringBuilder body = new StringBuilder();

    public void addBodyParameter(String name, String value) {
        try {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public Entity getEntity() {
        try {
            return new Entity(body.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request body, as the app reads it back for its log. */
    public static class Entity {
        private final byte[] bytes;

        Entity(byte[] bytes) {
            this.bytes = bytes;
        }

        public long getContentLength() {
            return bytes.length;
        }

        public InputStream getContent() {
            return new ByteArrayInputStream(bytes);
        }

        public byte[] bytes() {
            return bytes;
        }
    }
}

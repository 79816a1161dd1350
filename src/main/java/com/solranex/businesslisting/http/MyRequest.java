package com.solranex.businesslisting.http;

import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

/** A request for MyHttp: its URL and its form parameters. */
public class MyRequest {
    private String url;
    private RequestParams requestParams = new RequestParams();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    /** Sends each entry of the map as a form parameter. */
    public void setCan(Map<String, String> can) {
        requestParams = new RequestParams();
        for (Map.Entry<String, String> entry : can.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
    }
}

/*
 * Generic request in which the caller supplies the method type, the URL and a body object.
 * createConfig turns that body into params with the inherited toParams.
 */
package com.solderio.vweather.ui.api.request;

import org.peldelin.http.BaseRequest;
import org.peldelin.http.HttpCallback;
import org.peldelin.http.RequestConfig;

public class ApiRequest extends BaseRequest {
    private HttpCallback callback;
    private String url;
    private int type;
    private Object body;

    public ApiRequest(int type, final String url, Object body, HttpCallback callback) {
        // The URL doubles as the name handed to the superclass.
        super(url);
        this.type = type;
        this.url = url;
        this.callback = callback;
        this.body = body;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    @Override
    public RequestConfig createConfig() {
        RequestConfig config = new RequestConfig();
        config.setCallback(this.callback);
        // With type 0, ApiManager moves these params into the query string; a relative url is also
        // prefixed with the base URL.
        config.setMethod(type);
        config.setParams(toParams(body));
        config.setUrl(url);
        return config;
    }
}

/*
 * Mutable description of one request, filled through setters before it is handed to
 * HttpManager.execute.
 */
package org.peldelin.http;

import java.util.Map;

/**
 * method 0 = GET (ApiManager puts the params in the URL), 1 = POST (sends body as JSON).
 */
public class RequestConfig {
    private String url;
    /**
     * The int defaults to 0, so a config whose method is never set is sent as GET.
     */
    private int method;
    private Map<String, String> params;
    /**
     * Read only for method 1; a null body there ends the request with status -1.
     */
    private String body;
    /**
     * A null callback fails inside HttpManager's catch and is only logged.
     */
    private HttpCallback callback;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }
}

/*
 * Builds a method-0 request to a fixed absolute URL, converting the sdk object to params with the
 * inherited toParams when createConfig runs.
 */
package com.solderio.vweather.ui.api.request;

import com.google.gson.Gson;
import com.solderio.vweather.ui.api.entry.CoolookSDK;

import java.util.HashMap;
import java.util.Map;

import org.peldelin.http.BaseRequest;
import org.peldelin.http.HttpCallback;
import org.peldelin.http.RequestConfig;

public class Switch3Request extends BaseRequest {
    /**
     * Starts with "http", so ApiManager adds no base URL.
     */
    private final String url = "http://sdk.partner-backend.example/switch3";
    private CoolookSDK sdk;
    private HttpCallback callback;
    private Map<String, String> headers = new HashMap<>();

    public Switch3Request(CoolookSDK sdk, HttpCallback callback) {
        super("switch3");
        this.sdk = sdk;
        this.callback = callback;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    @Override
    public RequestConfig createConfig() {
        RequestConfig config = new RequestConfig();
        config.setCallback(this.callback);
        // Method 0 makes ApiManager append the params as a query string, such as url?key=value,
        // and then clear them; if they build to an empty string, the URL is left bare.
        config.setMethod(0);
        config.setParams(toParams(sdk));
        config.setUrl(url);
        return config;
    }

    protected String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

}

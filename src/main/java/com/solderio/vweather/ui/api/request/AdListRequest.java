/*
 * Builds a request that posts an ad-list query as JSON to a fixed absolute URL. The AdList is
 * turned into JSON with Gson inside createConfig, not in the constructor, so any change made to it
 * before sending is included.
 */
package com.solderio.vweather.ui.api.request;

import com.google.gson.Gson;
import com.solderio.vweather.ui.api.entry.AdList;

import java.util.HashMap;
import java.util.Map;

import org.peldelin.http.BaseRequest;
import org.peldelin.http.HttpCallback;
import org.peldelin.http.RequestConfig;

public class AdListRequest extends BaseRequest {
    /**
     * Absolute, so ApiManager sends to it as given and does not add its base URL.
     */
    private final String url = "http://games.store-backend.example/api/game/ad/adListNoPage";
    private AdList adList;
    private HttpCallback callback;
    private Map<String, String> headers = new HashMap<>();

    public AdListRequest(AdList adList, HttpCallback callback) {
        super("adListNoPage");
        this.adList = adList;
        this.callback = callback;
        headers.put("Content-Type", "application/json");
    }

    public HttpCallback getCallback() {
        return callback;
    }

    @Override
    public RequestConfig createConfig() {
        RequestConfig config = new RequestConfig();
        config.setCallback(this.callback);
        // Any method other than 0 leaves the JSON body in place, and ApiManager adds no query
        // string.
        config.setMethod(1);
        config.setBody(toJson(adList));
        config.setUrl(url);
        return config;
    }

    protected String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

}

/*
 * Sends requests through one shared HTTP manager. Each request builds its own config, and any URL
 * that is not absolute is joined onto a fixed weather base URL. For method 0 the parameters are
 * moved into the query string before the config is executed. After execution the call is recorded
 * with the point tracker under the request's name.
 */
package com.solderio.vweather.ui.api;

import android.text.TextUtils;

import com.solderio.vweather.ui.manager.PointTracker;

import org.peldelin.http.BaseRequest;
import org.peldelin.http.HttpManager;
import org.peldelin.http.RequestConfig;

public class ApiManager {


    private final static String TAG = "HttpApi";
    private final String baseUrl;
    /**
     * Created lazily by getInstance, which holds a lock so the null check and the creation run
     * together and later calls return the same object.
     */
    private static ApiManager instance;

    public ApiManager() {
        baseUrl = "http://forecast.store-backend.example/weather/";
    }

    public static ApiManager getInstance() {
        synchronized (TAG) {
            if (instance == null) {
                instance = new ApiManager();
            }

            return instance;
        }
    }

    public void sendRequest(BaseRequest request) {
        if (null == request) {
            return;
        }
        final RequestConfig requestConfig = request.createConfig();


        if (requestConfig == null) {
            return;
        }

        String originalUrl = requestConfig.getUrl();
        String newUrl;
        // URLs that already start with "http" are used unchanged; any other value is appended to
        // baseUrl, so "daily" becomes baseUrl + "daily".
        if (originalUrl.startsWith("http")) {
            newUrl = originalUrl;
        } else {
            newUrl = baseUrl + requestConfig.getUrl();
        }

        // method 0 sends its params in the query string instead of the body
        if (requestConfig.getMethod() == 0) {
            String params = HttpManager.buildQuery(requestConfig.getParams());
            if (TextUtils.isEmpty(params)) {
                requestConfig.setUrl(newUrl);
            } else {
                requestConfig.setUrl(newUrl + "?" + HttpManager.buildQuery(requestConfig.getParams()));
                requestConfig.setParams(null);
            }
            // Params are cleared in both branches, so after this point a method-0 config carries
            // its data only in the URL.
            requestConfig.setParams(null);
        } else {
            requestConfig.setUrl(newUrl);
        }

        HttpManager.getInstance().execute(requestConfig);

        // Tracking runs only after execute returns, so a request dropped above for a null request
        // or null config is never recorded.
        PointTracker.getInstance().recordAccuInterface(request.name);
    }
}

package org.peldelin.http;

/**
 * Called exactly once per request, on a worker thread of HttpManager (never the UI thread).
 */
public interface HttpCallback {
    void onResponse(HttpResponse response);
}

/*
 * Sends HTTP requests described by RequestConfig through one lazily created shared instance.
 * execute hands the config to a cached thread pool; perform opens the connection, writes a JSON
 * body for method 1, reads the reply as UTF-8 text from the input or error stream and wraps it in
 * an HttpResponse, and the callback then runs on that same pool thread. buildQuery is a separate
 * static helper that turns params into a query string.
 */
package org.peldelin.http;

import org.peldelin.common.log.TagLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on its own thread pool and calls its callback exactly once on that pool
 * thread: with the HTTP status and body, or with status -1 and no body when the request failed.
 */
public class HttpManager {
    private static final String TAG = "HttpManager";
    private static final int TIMEOUT_MS = 15000;

    private static HttpManager instance;

    /**
     * A cached pool makes threads as needed and reuses idle ones, so a request never waits for a
     * free thread.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        // Locking on the class makes the null check and the creation one step, so racing first
        // callers still share one instance.
        synchronized (HttpManager.class) {
            if (instance == null) {
                instance = new HttpManager();
            }
            return instance;
        }
    }

    /**
     * "k=v&k=v" with keys and values URL-encoded; null values are skipped. "" for no params.
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                // Example: {q: "a b", lang: null} skips lang and gives "q=a+b", because URLEncoder
                // turns a space into a plus.
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    public void execute(final RequestConfig config) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = perform(config);
                try {
                    // Catching Throwable means a failing callback is only logged and cannot end
                    // the pool thread; the callback is not called again.
                    config.getCallback().onResponse(response);
                } catch (Throwable e) {
                    TagLogger.debugWithThrowable(TAG, "callback failed for " + config.getUrl(), e);
                }
            }
        });
    }

    private HttpResponse perform(RequestConfig config) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(config.getUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any method other than 1 writes no body and keeps the connection's default GET;
            // params are not added here, so the URL must already hold them.
            if (config.getMethod() == 1) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(config.getBody().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            // At 400 and above the text comes from the error stream, so a 404 reply still carries
            // its body; a null error stream becomes a null body in read.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpResponse(status, read(in));
        } catch (Throwable e) {
            TagLogger.warn(TAG, "request failed: " + config.getUrl() + " " + e);
            // Any failure, including a bad URL, a 15-second timeout or an error while writing the
            // body, becomes status -1 with no body instead of an exception.
            return new HttpResponse(-1, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

/*
 * Tests of the request path through ApiManager.sendRequest and HttpManager.execute. For each test,
 * a local HttpServer on a free port records the method, raw query, Content-Type and body of each
 * request into seen, then answers 200 "ok". Callbacks push their responses into BlockingQueues.
 * Each poll waits at most 30 seconds, so a missing request or callback shows up as null and fails
 * the next assertion instead of hanging. The last test checks that the first log call of a run
 * does not throw when an extra log file exists.
 */
package org.peldelin.http;

import android.os.Looper;

import com.google.gson.Gson;
import com.solderio.vweather.ui.api.ApiManager;
import com.solderio.vweather.ui.api.entry.Checkpoint;
import com.solderio.vweather.ui.api.entry.HotCityList;
import com.solderio.vweather.ui.api.entry.ReqHeadPoint;
import com.solderio.vweather.ui.api.entry.SearchCity;
import com.solderio.vweather.ui.api.request.ApiRequest;
import com.solderio.vweather.ui.api.request.CheckpointRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peldelin.common.log.FileLogger;
import org.peldelin.common.log.FileUtil;
import org.peldelin.common.log.TagLogger;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The request path of ApiManager and the app's request classes: what goes on the wire (recorded by
 * a local capture server; 127.0.0.1 bypasses the proxy) and how failures come back.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * A new capture server is made for each test; base is its root URL.
     */
    private HttpServer capture;
    private String base;
    /** method, raw query, content type, body of each request the capture server got */
    private final BlockingQueue<String[]> seen = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void server() {
        // This runs once for the class, before any test.
        StandInServer.ensureStarted();
    }

    @Before
    public void startCapture() throws Exception {
        // Port 0 lets the system pick a free port. A backlog of 0 means the system default.
        capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path. The four strings are stored in the order the tests
        // index them: [0] method, [1] query, [2] type, [3] body.
        capture.createContext("/", ex -> {
            seen.add(new String[]{ex.getRequestMethod(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"),
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            byte[] ok = "ok".getBytes(StandardCharsets.UTF_8);
            // The length is 2 here, the byte count of "ok".
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        capture.start();
        base = "http://127.0.0.1:" + capture.getAddress().getPort();
    }

    @After
    public void stopCapture() {
        capture.stop(0);
    }

    @Test
    public void getPutsTheEntryInTheQueryAndPostSendsJson() throws Exception {
        // The space, the non-ASCII letter and the & test the encoding. If the & went out
        // unencoded, decode() would split the value into two pairs and this lookup would fail.
        SearchCity entry = new SearchCity();
        entry.CityName = "São Paulo & Co";
        BlockingQueue<HttpResponse> replies = new LinkedBlockingQueue<>();
        // The list is synchronized because callbacks may arrive on another thread. Each call adds
        // whether it ran on the main looper.
        List<Boolean> onMain = Collections.synchronizedList(new ArrayList<>());
        HttpCallback callback = response -> {
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
            replies.add(response);
        };
        ApiManager.getInstance().sendRequest(new ApiRequest(0, base + "/searchCity", entry, callback));

        String[] get = seen.poll(30, TimeUnit.SECONDS);
        assertEquals("GET", get[0]);
        Map<String, String> query = decode(get[1]);
        assertEquals("São Paulo & Co", query.get("CityName"));
        assertEquals(entry.time, query.get("time")); // BaseParam's fields come along
        assertEquals("30", query.get("curClientVersionCode"));
        assertFalse(query.containsKey("imei")); // null fields are left out
        HttpResponse response = replies.poll(30, TimeUnit.SECONDS);
        assertEquals(200, response.statusCode);
        assertEquals("ok", response.body().string());

        Checkpoint checkpoint = new Checkpoint();
        checkpoint.reqHead = new ReqHeadPoint();
        checkpoint.reqBody = "{\"a\":1}";
        // createConfig builds the POST config. setUrl then points it at the capture server before
        // HttpManager sends it.
        RequestConfig config = new CheckpointRequest(checkpoint, callback).createConfig();
        config.setUrl(base + "/checkpoint");
        HttpManager.getInstance().execute(config);

        String[] post = seen.poll(30, TimeUnit.SECONDS);
        assertEquals("POST", post[0]);
        assertTrue(post[2], post[2].startsWith("application/json"));
        // reqBody is a String, so Gson escapes its quotes, and the body must match that
        // serialization exactly.
        assertEquals(new Gson().toJson(checkpoint), post[3]);
        assertNotNull(replies.poll(30, TimeUnit.SECONDS));
        // The list must be exactly [false, false]: both calls ran off the main looper, and there
        // were only two.
        assertEquals(Collections.nCopies(2, false), onMain);
    }

    @Test
    public void failuresCallBackOnceWithTheirStatus() throws Exception {
        int closedPort;
        // Binding to port 0 and closing the socket leaves a port that was just free. A connection
        // to it is then refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        BlockingQueue<HttpResponse> replies = new LinkedBlockingQueue<>();
        ApiManager.getInstance().sendRequest(new ApiRequest(0, "http://127.0.0.1:" + closedPort + "/x",
                new HotCityList(), replies::add));
        HttpResponse refused = replies.poll(30, TimeUnit.SECONDS);
        // On a refused connection, the callback gets statusCode -1 and a null body.
        assertEquals(-1, refused.statusCode);
        assertNull(refused.getBody());

        // an endpoint the server does not have: its error body is still delivered
        ApiManager.getInstance().sendRequest(new ApiRequest(0, "noSuchEndpoint", new HotCityList(), replies::add));
        HttpResponse missing = replies.poll(30, TimeUnit.SECONDS);
        assertEquals(404, missing.code);
        assertTrue(missing.body().string().contains("\"Code\":\"1\""));

        // After 500 ms the queue must still be empty: a second callback for either failure would
        // land here.
        Thread.sleep(500);
        assertTrue("called back more than once", replies.isEmpty());
    }

    @Test
    public void theFirstLogCallSkipsANewestLogFileOfAnotherSuffix() throws Exception {
        File other = FileUtil.createFile(FileLogger.logDir + FileLogger.filePrefix + "3.log");
        // Clearing the static executor makes the next call behave as the first log call of a run.
        ReflectionHelpers.setStaticField(FileLogger.class, "executor", null); // as on a fresh start
        try {
            TagLogger.warn("test", "first line of the run");
        } finally {
            // The extra log file is removed even when the log call throws.
            other.delete();
        }
    }

    /**
     * Each pair is split at its first '=', so an '=' inside a value survives. A pair without '='
     * throws. URLDecoder turns both '+' and %20 back into spaces, so "S%C3%A3o+Paulo+%26+Co" gives
     * back "São Paulo & Co".
     */
    private static Map<String, String> decode(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return map;
    }
}

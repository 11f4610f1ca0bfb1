/*
 * Keeps page state (current, previous and pre-share page) under the instance lock and turns each
 * event into a row built by newNode. Page-changing calls go through newPageNode, which moves
 * curPage into lastPage before the row is built. Every insert and every upload query runs on the
 * single HandlerExecutor thread. A row stays pending until an upload gets a 200 reply, so after a
 * failed upload the next uploadPending call sends it again.
 */
package com.solderio.vweather.ui.manager;

import com.google.gson.Gson;
import com.solderio.vweather.db.DatabaseManager;
import com.solderio.vweather.db.greendao.PointNodeDao;
import com.solderio.vweather.db.greendao.WeatherDaoSession;
import com.solderio.vweather.executor.HandlerExecutor;
import com.solderio.vweather.ui.api.ApiManager;
import com.solderio.vweather.ui.api.entry.CheckPointData;
import com.solderio.vweather.ui.api.entry.Checkpoint;
import com.solderio.vweather.ui.api.entry.ReqHeadPoint;
import com.solderio.vweather.ui.api.request.CheckpointRequest;
import com.solderio.vweather.ui.model.PointNode;

import java.util.List;

import org.peldelin.common.log.TagLogger;
import org.peldelin.http.HttpCallback;
import org.peldelin.http.HttpResponse;

/**
 * Usage reporting. Every record call stores one PointNode row (state 0, pending) on the
 * HandlerExecutor's background thread, so rows keep the order of the calls. uploadPending sends
 * the pending rows in one CheckpointRequest and marks them sent (state 1) when the server
 * answers 200.
 */
public class PointTracker {

    private static final String TAG = "PointTracker";

    /**
     * The name CheckpointRequest gives itself. ApiManager records the name of every request it
     * sends, so the upload would otherwise leave a new pending row behind each time.
     */
    private static final String UPLOAD_NAME = "rePortUserBehavior";

    /**
     * Values of the row state; upload selects rows equal to STATE_PENDING, and only a 200 reply
     * moves them to STATE_SENT.
     */
    static final int STATE_PENDING = 0;
    static final int STATE_SENT = 1;

    /**
     * Written into checkPointType, one per record method; manageCity and pageView rows also shift
     * the page fields.
     */
    static final String TYPE_INTERFACE = "interface";
    static final String TYPE_MANAGE_CITY = "manageCity";
    static final String TYPE_SHARE_ENTRY = "shareEntry";
    static final String TYPE_SHARE_RETURN = "shareReturn";
    static final String TYPE_SHARE = "share";
    static final String TYPE_PAGE_VIEW = "pageView";

    /**
     * Page name recorded while the share popup is open.
     */
    private static final String PAGE_SHARE = "share";

    private static PointTracker instance;

    /**
     * curPage, lastPage and pageBeforeShare are read and written only inside code synchronized on
     * this instance.
     */
    private String curPage;
    private String lastPage;
    private String pageBeforeShare;

    private PointTracker() {
    }

    public static synchronized PointTracker getInstance() {
        if (instance == null) {
            instance = new PointTracker();
        }
        return instance;
    }

    public void recordAccuInterface(String interfaceName) {
        if (UPLOAD_NAME.equals(interfaceName)) {
            return;
        }
        PointNode node = newNode(TYPE_INTERFACE);
        node.setInterfaceName(interfaceName);
        save(node);
    }

    public void recordManageCity(String page, String action, String cityName) {
        // Also a page change: page becomes curPage and the previous curPage becomes lastPage.
        PointNode node = newPageNode(TYPE_MANAGE_CITY, page);
        node.setCityAction(action);
        node.setCityname(cityName);
        save(node);
    }

    public void recordShareEntry() {
        save(newNode(TYPE_SHARE_ENTRY));
    }

    public void recordShareReturn() {
        save(newNode(TYPE_SHARE_RETURN));
    }

    public void recordShare(String channel) {
        PointNode node = newNode(TYPE_SHARE);
        node.setShareChannel(channel);
        save(node);
    }

    /**
     * The share popup was shown: the current page becomes "share".
     */
    public void startSharing() {
        // Saves the page under the popup before newPageNode replaces curPage with "share".
        synchronized (this) {
            pageBeforeShare = curPage;
        }
        save(newPageNode(TYPE_PAGE_VIEW, PAGE_SHARE));
    }

    /**
     * The share popup was dismissed: back to the page it was opened from.
     */
    public void stopSharing() {
        String page;
        synchronized (this) {
            page = pageBeforeShare;
        }
        // Example: from page main, startSharing writes a row (share, last main), then stopSharing
        // writes (main, last share). Without an earlier startSharing, page is null, so the row's
        // curPage is null.
        save(newPageNode(TYPE_PAGE_VIEW, page));
    }

    public void recordPageView(String page) {
        save(newPageNode(TYPE_PAGE_VIEW, page));
    }

    /**
     * Sends the rows recorded so far, off the calling thread.
     */
    public void uploadPending() {
        // Posting queues the query behind every save already queued, so rows recorded before this
        // call are included.
        HandlerExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    /**
     * Holds the same lock as newNode, which it re-enters, so the page shift and the row's page
     * fields come from one state.
     */
    private synchronized PointNode newPageNode(String type, String page) {
        lastPage = curPage;
        curPage = page;
        return newNode(type);
    }

    /**
     * The common fields come from a CheckPointData, filled as every request's BaseParam is.
     */
    private synchronized PointNode newNode(String type) {
        // A new CheckPointData for each row; its values are read here on the calling thread,
        // before the row is queued.
        CheckPointData data = new CheckPointData();
        data.curPage = curPage;
        data.lastPage = lastPage;

        PointNode node = new PointNode();
        node.setChannel(data.channel);
        node.setBrand(data.brand);
        node.setTime(data.time);
        // saveTime is the build time on the calling thread, not the later insert time.
        node.setSaveTime(System.currentTimeMillis());
        node.setCurClientVersionName(data.curClientVersionName);
        node.setCurClientVersionCode(data.curClientVersionCode);
        node.setCountryCode(data.countryCode);
        node.setImei(data.imei);
        node.setImsi(data.imsi);
        node.setCheckPointType(type);
        node.setCurPage(data.curPage);
        node.setLastPage(data.lastPage);
        // Every new row starts pending; only the success path in upload changes that.
        node.setState(STATE_PENDING);
        return node;
    }

    private void save(final PointNode node) {
        HandlerExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // With no DaoSession, getDao returns null and the row is dropped, not retried.
                PointNodeDao dao = getDao();
                if (dao != null) {
                    dao.insert(node);
                }
            }
        });
    }

    private void upload() {
        final PointNodeDao dao = getDao();
        if (dao == null) {
            return;
        }
        // Reads every pending row with no limit, so one request carries the whole backlog.
        final List<PointNode> rows = dao.queryBuilder()
                .where(PointNodeDao.Properties.State.eq(STATE_PENDING)).list();
        if (rows.isEmpty()) {
            return;
        }

        Checkpoint checkpoint = new Checkpoint();
        checkpoint.reqHead = new ReqHeadPoint();
        // The body is the whole row list as one JSON string from Gson.
        checkpoint.reqBody = new Gson().toJson(rows);

        // Only the rows captured by this query get marked; rows saved while the request is in
        // flight stay pending for the next upload.
        ApiManager.getInstance().sendRequest(new CheckpointRequest(checkpoint, new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // Any other status, such as 500, leaves every row pending.
                if (response.statusCode == 200) {
                    for (PointNode row : rows) {
                        row.setState(STATE_SENT);
                    }
                    // updateInTx writes all the state changes in one transaction.
                    dao.updateInTx(rows);
                } else {
                    TagLogger.warn(TAG, "upload failed: " + response.statusCode);
                }
            }
        }));
    }

    /**
     * Null when DatabaseManager has no session; save and upload then do nothing.
     */
    private static PointNodeDao getDao() {
        WeatherDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        return daoSession.getPointNodeDao();
    }
}

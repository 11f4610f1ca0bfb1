/*
 * Keeps the app's city data in the local greenDAO database and fetches city lists from the remote
 * API. Network work goes through TaskExecutor and ApiManager. The hot-city path runs
 * loadHotCitiesIfEmpty, then fetchHotCities, then saveHotCities, which flattens the response by
 * reflection (toAzMap, then buildMiniInfoList), stores the rows and reports the outcome as an
 * event through ListenerRegistry. The remaining methods read and write City rows, where
 * LocationType 0 marks the current-location city. The database methods first get a DAO from
 * DatabaseManager and return a neutral value (null, -1, false or an empty list) when there is no
 * session.
 */
package com.solderio.vweather.ui.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solderio.vweather.db.DatabaseManager;
import com.solderio.vweather.db.greendao.CityDao;
import com.solderio.vweather.db.greendao.CityMiniInfoDao;
import com.solderio.vweather.db.greendao.WeatherDaoSession;
import com.solderio.vweather.executor.TaskExecutor;
import com.solderio.vweather.ui.api.ApiManager;
import com.solderio.vweather.ui.api.bean.hotcity.AZBean;
import com.solderio.vweather.ui.api.bean.hotcity.DataBean;
import com.solderio.vweather.ui.api.bean.hotcity.HotCityListBean;
import com.solderio.vweather.ui.api.bean.searchcity.SearchCityBean;
import com.solderio.vweather.ui.api.entry.HotCityList;
import com.solderio.vweather.ui.api.entry.SearchCity;
import com.solderio.vweather.ui.api.request.ApiRequest;
import com.solderio.vweather.ui.callback.EventCodes;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.model.City;
import com.solderio.vweather.ui.model.CityMiniInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.peldelin.http.HttpCallback;
import org.peldelin.http.HttpResponse;
import org.peldelin.http.ResponseBody;
import org.greenrobot.greendao.query.QueryBuilder;

public class CityManager {
    private static final Object lock = new Object();
    private static CityManager instance;
    private static final String TAG = "CityManager";

    /**
     * Set while a hot-city request is in flight, so a second fetchHotCities call returns at once.
     * The response callback clears it on each of its paths, success or failure, and the flag is
     * shared by all callers of the single instance.
     */
    private boolean hotCityLoading;

    private CityManager(){}

    public static CityManager getInstance(){
        synchronized (lock){
            if (instance == null){
                instance = new CityManager();
            }

            return instance;
        }
    }

    /**
     * 搜索 city
     * @param cityName 城市名
     * @param httpCallback 回调
     */
    public void searchCity(final String cityName, final HttpCallback httpCallback){
        // The request is built and sent on the executor thread. A null name stops there without
        // calling httpCallback, so the caller gets no response at all.
        TaskExecutor.getInstance().execute(new Runnable(){
            @Override
            public void run() {
                if (cityName == null){
                    return;
                }
                SearchCity searchCity = new SearchCity();
                searchCity.CityName = cityName;
                ApiRequest apiRequest = new ApiRequest(0,
                        "searchCity", searchCity, httpCallback);
                ApiManager.getInstance().sendRequest(apiRequest);
            }
        });
    }

    /**
     * 获取hot city
     * @param httpCallback 回调
     */
    private void requestHotCityList(final HttpCallback httpCallback){
        TaskExecutor.getInstance().execute(new Runnable(){
            @Override
            public void run() {
                ApiRequest request = new ApiRequest(0,
                        "getHotCitysList", new HotCityList(), httpCallback);
                ApiManager.getInstance().sendRequest(request);
            }
        });
    }

    /**
     * Fetches only when the CityMiniInfo table has no rows. A missing DAO also counts as empty:
     * the request still runs, the insert is then skipped, and the loaded event still fires with
     * the parsed count.
     */
    public void loadHotCitiesIfEmpty(){
        if (hasCityMiniInfo()){
            return;
        }

        fetchHotCities();
    }

    private boolean hasCityMiniInfo(){
        CityMiniInfoDao cityMiniInfoDao = getCityMiniInfoDao();

        if (cityMiniInfoDao == null){
            return false;
        }

        QueryBuilder<CityMiniInfo> queryBuilder = cityMiniInfoDao.queryBuilder();
        // count() issues a COUNT query, so no rows are loaded just to test for emptiness.
        return queryBuilder != null && queryBuilder.count() > 0;
    }

    private void fetchHotCities(){
        if (hotCityLoading){
            return;
        }

        hotCityLoading = true;
        requestHotCityList(new HttpCallback(){
            @Override
            public void onResponse(HttpResponse httpResponse) {
                // No response, or any status other than 200, sends EVENT_LOAD_FAILED with an empty
                // payload.
                if (httpResponse == null || httpResponse.code != 200){
                    hotCityLoading = false;
                    // 热门城市加载失败
                    ListenerRegistry.getInstance().dispatch(EventCodes.EVENT_LOAD_FAILED, "");
                    return;
                }

                ResponseBody body = httpResponse.body();

                if (body != null){
                    String json = body.string();
                    if (!TextUtils.isEmpty(json)){
                        try {
                            HotCityListBean hotCityListBean = new Gson().fromJson(json, HotCityListBean.class);
                            // If the bean's code is not "0" or it has no data, saveHotCities
                            // stores and dispatches nothing. This path still returns as a success,
                            // so listeners hear neither event.
                            saveHotCities(hotCityListBean);
                            hotCityLoading = false;
                            return;
                        } catch (RuntimeException e){
                            // a malformed body or a failed insert: handled as a failed request below
                        }
                    }
                }

                // Reached when the body is missing, empty, malformed or not stored. This is treated
                // the same as a failed request.
                hotCityLoading = false;
                ListenerRegistry.getInstance().dispatch(EventCodes.EVENT_LOAD_FAILED, "");
            }
        });
    }

    private CityMiniInfoDao getCityMiniInfoDao(){
        WeatherDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null){
            return null;
        }

        return daoSession.getCityMiniInfoDao();
    }

    /**
     * 存储HotCityListBean中数据、通知更新
     */
    private void saveHotCities(HotCityListBean listBean){
        if (listBean == null){
            return;
        }

        // Only the code "0" counts as success; any other value is dropped silently.
        if ("0".equals(listBean.getCode())){
            // 成功获取列表
            DataBean dataBean = listBean.getData();

            if (dataBean != null){
                // The order is fields to groups, groups to rows, then insert, then notify. The
                // payload is the row count as a decimal string, for example "0" for an empty list,
                // and it is sent even when the insert was skipped for lack of a DAO.
                final Map<String, List<AZBean>> data = toAzMap(dataBean);
                List<CityMiniInfo> miniInfo = buildMiniInfoList(data);
                insertCityMiniInfos(miniInfo);
                // hot city 获取完毕
                ListenerRegistry.getInstance().dispatch(EventCodes.EVENT_HOT_CITIES_LOADED, miniInfo == null ? "" : (miniInfo.size() + ""));
            }
        }
    }

    private void insertCityMiniInfos(List<CityMiniInfo> miniInfos){
        CityMiniInfoDao cityMiniInfoDao = getCityMiniInfoDao();
        // Empty input returns before insertInTx, so no empty transaction is opened.
        if (cityMiniInfoDao == null || miniInfos == null || miniInfos.isEmpty()){
            return;
        }

        // All rows go in one transaction. An exception from it propagates up to fetchHotCities,
        // which reports EVENT_LOAD_FAILED and clears the loading flag.
        cityMiniInfoDao.insertInTx(miniInfos);
    }

    /**
     * 将一个 Map type=String , value List<T> 结构的数据变成 数据库 可以存储的对象
     * @param map 输入数据
     * @return 输出数据
     */
    private List<CityMiniInfo> buildMiniInfoList(Map<String, List<AZBean>> map){
        // A null or empty map gives an immutable empty list, never null.
        if (!(map != null && !map.isEmpty())){
            return Collections.emptyList();
        }

        List<CityMiniInfo> infoList = new ArrayList<>();

        // Groups are visited in the TreeMap's key order, so rows come out sorted by group name;
        // within a group the response order is kept.
        for (Map.Entry<String, List<AZBean>> entry : map.entrySet()) {
            String indexStr = entry.getKey();
            List<AZBean> azValue = entry.getValue();
            int i = 0;
            for (AZBean bean : azValue) {
                CityMiniInfo info = new CityMiniInfo();
                info.setKey(bean.getKey());
                info.setName(bean.getName());

                // Only the first row of each group carries the group name, marking where a section
                // starts. For example {A:[a1,a2], B:[b1]} gives a1 with indexStr "A", a2 with
                // none, and b1 with "B".
                if (i++ == 0) {
                    // 每一组保留第一个的indexStr
                    info.setIndexStr(indexStr);
                }

                infoList.add(info);
            }
        }

        return infoList;
    }

    /**
     * 将一个对象的所有字段 变成 Map<String, List<T>> 结构
     * @param src 输入对象
     * @return 输出Map
     */
    private Map<String, List<AZBean>> toAzMap(Object src){
        // TreeMap sorts the groups by field name in String order, in which uppercase letters come
        // before lowercase ones.
        Map<String, List<AZBean>> map = new TreeMap<>();

        if (src == null){
            return map;
        }

        // Only fields declared on the object's own class are read; inherited fields are not
        // included.
        Field[] fields = src.getClass().getDeclaredFields();
        if (fields == null){
            return map;
        }

        for (Field field : fields){
            try {
                // setAccessible lets private fields be read. A failure here or in get is logged
                // with message "2", and that field is skipped.
                field.setAccessible(true);
                if (field.get(src) != null){
                    try{
                        // Generics are erased, so this cast checks only that the value is a List.
                        // A non-List field throws ClassCastException, which is logged as "1" and
                        // skipped.
                        List<AZBean> l = (List<AZBean>)field.get(src);
                        map.put(field.getName(), l);
                    } catch (Exception e){
                        Log.e("SKY", "1", e);
                    }
                }
            } catch (Exception e){
                Log.e("SKY", "2", e);
            }

        }

        return map;
    }


    /**
     * Returns null, not an empty list, when the DAO or query builder is missing; getAllCities
     * behaves differently.
     */
    public List<CityMiniInfo> getAllCityMiniInfos(){
        CityMiniInfoDao cityMiniInfoDao = getCityMiniInfoDao();
        if (cityMiniInfoDao == null){
            return null;
        }

        QueryBuilder<CityMiniInfo> cityMiniInfoQueryBuilder = cityMiniInfoDao.queryBuilder();

        if (cityMiniInfoQueryBuilder == null){
            return null;
        }

        return cityMiniInfoQueryBuilder.list();
    }

    private CityDao getCityDao(){
        WeatherDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();

        if (daoSession == null){
            return null;
        }

        return daoSession.getCityDao();
    }

    public long findOrInsertCity(City city){
        // Returns -1 without touching the database when the city is null, has no location ID, or
        // has a latitude above zero.
        if (city == null || TextUtils.isEmpty(city.getLocationID()) || city.getLatitude() > 0){
            return -1;
        }

        CityDao cityDao = getCityDao();

        if (cityDao == null){
            return -1;
        }

        // Rows matching any one of location ID, latitude or longitude are fetched, but the loop
        // below accepts only a row with an equal location ID. Rows that share only a coordinate
        // are ignored and lead to an insert.
        QueryBuilder<City> qb = cityDao.queryBuilder().
                whereOr(CityDao.Properties.LocationID.eq(city.getLocationID()),
                        CityDao.Properties.Latitude.eq(city.getLatitude()),
                        CityDao.Properties.Longitude.eq(city.getLongitude()));

        if (qb == null){
            return -1;
        }

        List<City> dbCities = qb.list();

        if (dbCities != null && !dbCities.isEmpty()){
            for (City dbCity : dbCities){
                if (dbCity != null && city.getLocationID().equals(dbCity.getLocationID())){
                    return dbCity.get_id();
                }
            }
        }

        // insert returns the new row's key, so both outcomes give a row id.
        return cityDao.insert(city);
    }

    /**
     * Matches the argument against rows with LocationType 0 by coordinates, reusing or overwriting
     * the existing row rather than adding a second one.
     */
    public long saveCityByCoordinates(City city){
        // Unset (zero) coordinates return 0; a missing DAO returns -1.
        if (city == null || city.getLatitude() == 0 || city.getLongitude() == 0){
            return 0;
        }
        CityDao dao = getCityDao();
        if (dao == null){
            return -1;
        }

        QueryBuilder<City> qb = dao.queryBuilder().where(CityDao.Properties.LocationType.eq(0));
        if (qb == null){
            return -1;
        }

        List<City> list = qb.list();

        if (list != null && !list.isEmpty()){
            // Only the first non-null row is examined. Exactly equal coordinates return its id
            // unchanged; any other difference, however small, makes the argument take that row's
            // id and overwrite it. If every row is null, -1 is returned.
            for (City dbCity : list){
                if (dbCity == null){
                    continue;
                }

                if (dbCity.getLatitude() == city.getLatitude() && dbCity.getLongitude() == city.getLongitude()){
                    return dbCity.get_id();
                } else {
                    // This changes the caller's City object, giving it the stored key.
                    city.set_id(dbCity.get_id());
                    dao.update(city);
                    return dbCity.get_id();
                }
            }

            return -1;
        } else {
            // There is no current-location row yet, so the city is inserted and its new key
            // returned.
            return dao.insert(city);
        }
    }

    /**
     * Package-private lookup by primary key; returns null when the row is not found or there is no
     * DAO.
     */
    City getCityById(long id){
        CityDao dao = getCityDao();
        if (dao == null){
            return null;
        }
        QueryBuilder<City> qb = dao.queryBuilder().where(CityDao.Properties._id.eq(id)).limit(1);
        if (qb == null){
            return null;
        }
        List<City> list = qb.list();
        if (list != null && !list.isEmpty()){
            return list.get(0);
        }

        return null;
    }

    public City getCurrentCity(){
        CityDao cityDao = getCityDao();

        if (cityDao == null){
            return null;
        }

        // With several LocationType 0 rows, whichever the query returns first is used.
        // hasCurrentCity runs the same query.
        QueryBuilder<City> qb = cityDao.queryBuilder().where(CityDao.Properties.LocationType.eq(0)).limit(1);

        if (qb == null){
            return null;
        }

        List<City> dbCities = qb.list();
        if (dbCities != null && !dbCities.isEmpty()){
            return dbCities.get(0);
        }

        return null;
    }

    /**
     * When the DAO is missing, returns an immutable empty list instead of null.
     */
    public List<City> getAllCities(){
        CityDao dao = getCityDao();
        if (dao == null){
            return Collections.emptyList();
        }
        QueryBuilder<City> qb = dao.queryBuilder();
        if (qb == null){
            return Collections.emptyList();
        }
        return qb.list();
    }

    public boolean hasCurrentCity(){
        CityDao cityDao = getCityDao();

        if (cityDao == null){
            return false;
        }

        QueryBuilder<City> qb = cityDao.queryBuilder().where(CityDao.Properties.LocationType.eq(0)).limit(1);

        if (qb == null){
            return false;
        }

        List<City> dbCities = qb.list();
        return dbCities != null && !dbCities.isEmpty();
    }

    public boolean hasAnyCity(){
        CityDao cityDao = getCityDao();

        if (cityDao == null){
            return false;
        }

        QueryBuilder<City> qb = cityDao.queryBuilder();

        if (qb == null){
            return false;
        }

        // limit(1) loads at most one row just to test whether any exist.
        List<City> cities = qb.limit(1).list();

        return cities != null && !cities.isEmpty();
    }

    /**
     * Returns null for a failed request, an empty body or malformed JSON. Otherwise the JSON is
     * parsed as-is.
     */
    public SearchCityBean parseSearchCity(HttpResponse httpResponse){
        if (httpResponse == null || httpResponse.code != 200){
            return null;
        }

        ResponseBody body = httpResponse.body();

        if (body != null){
            String json = body.string();
            if (!TextUtils.isEmpty(json)){
                try {
                    // Only JsonParseException is caught; Gson's syntax errors are subclasses of
                    // it, so they also yield null.
                    return new Gson().fromJson(json, SearchCityBean.class);
                } catch (JsonParseException e){
                    return null;
                }
            }
        }

        return null;
    }

    void deleteCities(List<Long> ids){
        if (ids == null || ids.isEmpty()){
            return;
        }

        CityDao dao = getCityDao();
        if (dao == null){
            return;
        }

        // All keys are deleted in one transaction; a key with no row simply matches nothing.
        dao.deleteByKeyInTx(ids);
    }
}

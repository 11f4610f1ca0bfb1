/*
 * Fetches weather forecasts for cities from a remote API, stores the parsed hourly, daily and
 * headline data per city in greenDAO tables, and maps weather phrases or numeric codes to
 * categories, icons and animated effects. Requests are built on a TaskExecutor thread and sent
 * through ApiManager. Each response is parsed with Gson; the city's old forecast rows are deleted,
 * new ones are inserted, and an outcome event is dispatched through ListenerRegistry. The
 * CityCurWeather table holds the list of tracked cities, which the listing, refresh and alarm
 * routines walk and join to the forecast tables by city id. The static helpers share one set of
 * category strings, so phrases and codes resolve to the same icon and effect tables.
 */
package com.solderio.vweather.ui.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solderio.vweather.R;
import com.solderio.vweather.db.DatabaseManager;
import com.solderio.vweather.db.greendao.CityCurWeatherDao;
import com.solderio.vweather.db.greendao.WeatherAlarmDao;
import com.solderio.vweather.db.greendao.WeatherDaoSession;
import com.solderio.vweather.db.greendao.WeatherDayDao;
import com.solderio.vweather.db.greendao.WeatherHeadDao;
import com.solderio.vweather.db.greendao.WeatherHourDao;
import com.solderio.vweather.effect.weather.animation.CloudEffect;
import com.solderio.vweather.effect.weather.animation.CloudyEffect;
import com.solderio.vweather.effect.weather.animation.FogEffect;
import com.solderio.vweather.effect.weather.animation.MostlyCloudyEffect;
import com.solderio.vweather.effect.weather.animation.RainEffect;
import com.solderio.vweather.effect.weather.animation.SnowEffect;
import com.solderio.vweather.effect.weather.animation.StarEffect;
import com.solderio.vweather.effect.weather.animation.SunEffect;
import com.solderio.vweather.effect.weather.animation.WeatherEffect;
import com.solderio.vweather.executor.HandlerExecutor;
import com.solderio.vweather.executor.TaskExecutor;
import com.solderio.vweather.ui.api.ApiManager;
import com.solderio.vweather.ui.api.bean.AllDataBean;
import com.solderio.vweather.ui.api.bean.DailyForecastsBean;
import com.solderio.vweather.ui.api.bean.HeadlineBean;
import com.solderio.vweather.ui.api.bean.TwentyFourHoursForecastsBean;
import com.solderio.vweather.ui.api.bean.daysalarm.AlarmsBean;
import com.solderio.vweather.ui.api.bean.daysalarm.DaysAlarmBean;
import com.solderio.vweather.ui.api.bean.daysalarm.FiveDaysAlarmBean;
import com.solderio.vweather.ui.api.bean.weather.CityAllWeatherBean;
import com.solderio.vweather.ui.api.entry.Get5DaysAlarm;
import com.solderio.vweather.ui.api.entry.WeatherByGeo;
import com.solderio.vweather.ui.api.entry.WeatherByLocationKey;
import com.solderio.vweather.ui.api.request.ApiRequest;
import com.solderio.vweather.ui.callback.EventCodes;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.model.City;
import com.solderio.vweather.ui.model.CityCurWeather;
import com.solderio.vweather.ui.model.WeatherAlarm;
import com.solderio.vweather.ui.model.WeatherDay;
import com.solderio.vweather.ui.model.WeatherHead;
import com.solderio.vweather.ui.model.WeatherHour;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peldelin.common.log.TagLogger;
import org.peldelin.http.HttpBody;
import org.peldelin.http.HttpCallback;
import org.peldelin.http.HttpResponse;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Process-wide singleton with no per-city fields: all forecast, listing and alarm state lives in
 * the database reached through DatabaseManager, so every read or write depends on that manager
 * having a session.
 */
public class WeatherManager {

    private static final String TAG = "WeatherManager";

    /**
     * Created lazily by getInstance and never reset, so the same manager serves the whole process
     * after the first call.
     */
    private static WeatherManager INSTANCE = null;

    private WeatherManager() {
    }

    public static WeatherManager getInstance() {
        // Every call takes the lock, not just the first, so two threads racing on first access
        // still end up with one shared instance.
        synchronized (TAG) {
            if (INSTANCE == null) {
                INSTANCE = new WeatherManager();
            }
            return INSTANCE;
        }
    }

    /**
     * Returns at once: the request object is built and sent on a TaskExecutor thread. The result
     * reaches the caller only through the callback, which ApiManager invokes with the HTTP
     * response.
     */
    public void requestWeatherByLocationKey(final String locationKey, final HttpCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                WeatherByLocationKey entry = new WeatherByLocationKey();
                entry.LocationKey = locationKey;
                // The operation name string picks the remote call; the WeatherByLocationKey entry
                // carries its single parameter.
                ApiRequest request = new ApiRequest(0,
                        "getWeatherByLocationKey", entry, callback);
                ApiManager.getInstance().sendRequest(request);
            }
        });
    }

    /**
     * Same flow as the location-key request, but with both coordinates passed as strings. Used by
     * fetchWeatherForCity and requestWeatherByCoords.
     */
    private void requestWeatherByGeo(final String longitude, final String latitude, final HttpCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                WeatherByGeo entry = new WeatherByGeo();
                entry.longitude = longitude;
                entry.latitude = latitude;
                ApiRequest request = new ApiRequest(0,
                        "getWeatherByGeo", entry, callback);
                ApiManager.getInstance().sendRequest(request);
            }
        });
    }

    /**
     * Entry point for a city known only by coordinates. Nothing is returned; the outcome arrives
     * later as EVENT_WEATHER_LOADED or EVENT_WEATHER_FAILED, dispatched from onWeatherFetched on
     * the callback thread.
     */
    public void fetchWeatherForCity(final City city) {
        // Both coordinates must be set (non-zero; west and south are negative). Otherwise the fetch
        // is abandoned and only a log line is written, with no event dispatched.
        if (city == null || city.getLongitude() == 0 || city.getLatitude() == 0) {
            // The message ends with true or false, which tells a null city apart from one with an
            // unset coordinate.
            TagLogger.error(TAG, "locationSuccessed(), city is null?" + (city == null));
            return;
        }

        // String.valueOf on a double keeps its decimal form, e.g. longitude -0.1276 becomes
        // "-0.1276".
        requestWeatherByGeo(String.valueOf(city.getLongitude()), String.valueOf(city.getLatitude()),
                new HttpCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        onWeatherFetched(city, response);
                    }
                });
    }

    /**
     * 解析天气数据
     *
     * @param response HttpResponse
     * @return CityAllWeatherBean
     */
    public CityAllWeatherBean parseWeatherResponse(HttpResponse response) {
        // Each guard can leave the result null: a null response, any status other than 200, a null
        // body, empty content, or JSON that Gson rejects. The API's own code field is not checked
        // here, so callers must test getCode() themselves.
        CityAllWeatherBean parseData = null;
        // Only exactly 200 is accepted; other 2xx statuses are treated like failures.
        if (response != null && response.statusCode == 200) {
            HttpBody body = response.getBody();
            if (body != null) {
                String json = body.getContent();
                if (!TextUtils.isEmpty(json)) {
                    parseData = parseWeatherJson(json);
                }
            }
        }
        return parseData;
    }

    /**
     * Runs on whatever thread ApiManager uses for callbacks, so the database writes in saveWeather
     * happen there too.
     */
    private void onWeatherFetched(City city, HttpResponse response) {
        CityAllWeatherBean parseData = parseWeatherResponse(response);
        // Success needs a parsed body with code "0", as on the other fetch paths; its lists are
        // checked later in saveAllWeatherData.
        if (parseData != null && "0".equals(parseData.getCode())) {
            // 保存天气预报数据
            saveWeather(city, parseData, true);
            // 通知天气数据获取成功
            ListenerRegistry.getInstance().dispatch(EventCodes.EVENT_WEATHER_LOADED, "");
        } else {
            // A null parse result and a non-"0" code reach this same event, so listeners cannot
            // tell transport errors from API errors.
            ListenerRegistry.getInstance().dispatch(EventCodes.EVENT_WEATHER_FAILED, "");
        }
    }

    /**
     * Deletion has to come first: inserting and then deleting by city id would wipe the rows just
     * written. Because of this order, a save that fails partway (for example an empty daily list)
     * still leaves the city's earlier rows gone. Passing false for isSaveCurrentTable refreshes
     * the forecast tables without adding or touching the city's listing row.
     */
    public void saveWeather(City city, CityAllWeatherBean parseData, boolean isSaveCurrentTable) {
        // 先删除之前存储的城市天气数据
        deleteCityWeather(city);

        // 保存从服务器获取的天气
        saveAllWeatherData(city, parseData);

        // 记录当前城市天气
        if (isSaveCurrentTable) {
            // Writing the listing row is what makes the city appear in getCurrentWeatherList and
            // in later refresh and alarm scans.
            saveCurrentWeather(city, parseData);
        }

    }

    /**
     * Keeps one listing row per cityId: a count of matches decides between update and insert. Only
     * the city id, name and type are set; the display fields weather and iconPhrase are filled in
     * on load by loadCurrentWeathers from the forecast tables.
     */
    private void saveCurrentWeather(City city, CityAllWeatherBean parseData) {
        CityCurWeatherDao dao = getCurrentWeatherDao();
        if (dao == null) {
            return;
        }
        // Precondition: city is non-null. The delete and save steps before this one tolerate null,
        // but this step does not check.
        WhereCondition where = CityCurWeatherDao.Properties.cityId.eq(city.get_id());
        QueryBuilder<CityCurWeather> builder = dao.queryBuilder().where(where);
        // A count above zero means the city is already listed, so another insert would create a
        // duplicate listing row.
        if (builder != null && builder.count() > 0) {
            CityCurWeather entry = new CityCurWeather();
            entry.setCityId(city.get_id());
            entry.setCityName(city.getCityName());
            entry.setType(city.getType());
            dao.update(entry);
        } else {
            CityCurWeather entry = new CityCurWeather();
            entry.setCityId(city.get_id());
            entry.setCityName(city.getCityName());
            entry.setType(city.getType());
            dao.insert(entry);
        }
    }

    /**
     * Unsorted variant; the order is whatever the plain query returns. refreshCityAt indexes into
     * this order.
     */
    public List<CityCurWeather> getCurrentWeatherList() {
        return loadCurrentWeathers(false);
    }

    /**
     * Reports false both when no session exists and when the table is empty.
     */
    public boolean hasCurrentWeather() {
        CityCurWeatherDao dao = getCurrentWeatherDao();
        if (dao == null) {
            return false;
        }
        return dao.queryBuilder().count() > 0;
    }

    /**
     * Returns null when no session exists or the query gives null. Each returned row gets its
     * display text from its city's first stored day row and its icon phrase from its first hour
     * row, taken in query order.
     */
    public List<CityCurWeather> loadCurrentWeathers(boolean sorted) {
        CityCurWeatherDao dao = getCurrentWeatherDao();
        if (dao == null) {
            return null;
        }
        List<CityCurWeather> list = null;
        if (sorted) {
            // Sorting by type first, then cityId, groups cities by type. Example: rows (type 1, id
            // 5), (type 0, id 9) and (type 0, id 3) come back as ids 3, 9, 5.
            QueryBuilder<CityCurWeather> builder = dao.queryBuilder().orderAsc(CityCurWeatherDao.Properties.type
                    , CityCurWeatherDao.Properties.cityId);

            list = builder.list();
        } else {
            list = dao.queryBuilder().list();
        }

        if (list == null) {
            return null;
        }

        // The continue statements mean a city with no day rows gets neither field set, and a city
        // with day rows but no hour rows gets the temperature text but no icon phrase.
        for (CityCurWeather cityCurWeather : list) {
            List<WeatherDay> weatherDays = getWeatherDays(cityCurWeather.getCityId());
            if (weatherDays == null || weatherDays.isEmpty()) {
                continue;
            }

            WeatherDay weatherDay = weatherDays.get(0);
            if (weatherDay == null) {
                continue;
            }

            // Both bounds are rounded and the maximum's unit is appended. Example: min 12.6, max
            // 20.4, unit "C" gives "13~ 20°C".
            cityCurWeather.setWeather(Math.round(weatherDay.getMin_Value()) + "~ " +
                    Math.round(weatherDay.getMax_Value()) + "°" +
                    weatherDay.getMax_Unit());

            // The icon phrase comes from the first hourly entry rather than from the day row, so
            // it follows the nearer forecast.
            List<WeatherHour> weatherHours = getWeatherHours(cityCurWeather.getCityId());
            if (weatherHours == null || weatherHours.isEmpty()) {
                continue;
            }

            WeatherHour weatherHour = weatherHours.get(0);
            if (weatherHour == null) {
                continue;
            }

            cityCurWeather.setIconPhrase(weatherHour.getIconPhrase());
        }

        return list;
    }

    /**
     * Every DAO getter in this class follows this pattern: a null session gives a null DAO, and
     * callers must check for it.
     */
    private CityCurWeatherDao getCurrentWeatherDao() {
        WeatherDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        return daoSession.getCityCurWeatherDao();
    }

    /**
     * A null city maps to id -1, so one test covers both a missing city and a negative id. The
     * three tables are cleared independently; a missing session skips each of them.
     */
    private void deleteCityWeather(City city) {
        long id = city == null ? -1 : city.get_id();
        // Ids below zero are never stored by this class, so there is nothing to delete for them.
        if (id < 0) {
            return;
        }
        deleteHeadWeather(id);
        deleteHourWeather(id);
        deleteDayWeather(id);
    }

    /**
     * Removes every stored daily row for the city with a raw DELETE keyed on the greenDAO CityId
     * column name, so rows from all earlier fetches go in one statement.
     */
    private void deleteDayWeather(long cityId) {
        WeatherDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return;
        }

        WeatherDayDao dao = daoSession.getWeatherDayDao();
        // The count covers the whole table, not just this city, so it only short-circuits when no
        // city has daily rows at all.
        if (dao.queryBuilder().count() <= 0) {
            return;
        }

        Database database = daoSession.getDatabase();
        if (database == null) {
            return;
        }
        // Example: cityId 7 gives "DELETE  FROM WEATHER_DAY WHERE <CityId column> =7;". The id is
        // a long, so the value part is always a plain number.
        String sql = "DELETE  FROM WEATHER_DAY WHERE " + WeatherDayDao.Properties.CityId.columnName + " =" + cityId + ";";
        database.execSQL(sql);
    }

    /**
     * Same steps as deleteDayWeather, applied to the hourly table.
     */
    private void deleteHourWeather(long cityId) {
        WeatherDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return;
        }

        WeatherHourDao dao = daoSession.getWeatherHourDao();
        if (dao.queryBuilder().count() <= 0) {
            return;
        }

        Database database = daoSession.getDatabase();
        if (database == null) {
            return;
        }
        String sql = "DELETE  FROM WEATHER_HOUR WHERE " + WeatherHourDao.Properties.CityId.columnName + " =" + cityId + ";";
        database.execSQL(sql);
    }

    /**
     * Same steps as deleteDayWeather, applied to the headline table.
     */
    private void deleteHeadWeather(long cityId) {
        WeatherDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return;
        }

        WeatherHeadDao dao = daoSession.getWeatherHeadDao();
        if (dao.queryBuilder().count() <= 0) {
            return;
        }

        Database database = daoSession.getDatabase();
        if (database == null) {
            return;
        }
        String sql = "DELETE  FROM WEATHER_HEAD WHERE " + WeatherHeadDao.Properties.CityId.columnName + " =" + cityId + ";";
        database.execSQL(sql);
    }

    /**
     * Writes the three forecast parts for one city and reports true only when all three succeed.
     * The null checks and the code check repeat the caller's checks, so a direct call with an
     * unchecked bean is also handled.
     */
    private boolean saveAllWeatherData(City city, CityAllWeatherBean entryData) {
        if (city == null || entryData == null) {
            return false;
        }
        // An API-level error code means the data block cannot be trusted even when the JSON
        // parsed.
        if (!"0".equals(entryData.getCode())) {
            return false;
        }

        AllDataBean apiData = entryData.getData();
        if (apiData == null) {
            return false;
        }
        List<TwentyFourHoursForecastsBean> forecastsList = apiData.getTwentyFourHoursForecasts();
        List<DailyForecastsBean> dailyForecastsList = apiData.getDailyForecasts();
        HeadlineBean headline = apiData.getHeadline();

        // Storing each result before combining them makes all three saves run. Inlining the calls
        // into && would skip the later saves once one returned false.
        boolean hourSaved = saveHourlyForecasts(city, forecastsList);
        boolean daySaved = saveDailyForecasts(city, dailyForecastsList);
        boolean headSaved = saveHeadline(city, headline);

        // Example: hourly saved, daily list empty, headline saved gives true && false && true =
        // false, even though hour and headline rows were written.
        return hourSaved && daySaved && headSaved;
    }

    /**
     * Inserts one headline row per call. deleteHeadWeather in saveWeather has already removed the
     * earlier one, so each city keeps a single headline after a full save. Success means insert
     * returned a non-negative row id.
     */
    private boolean saveHeadline(City city, HeadlineBean headline) {
        WeatherHeadDao dao = getHeadDao();
        if (dao == null || city == null || headline == null) {
            return false;
        }

        long rowID = city.get_id();
        if (rowID < 0) {
            return false;
        }
        WeatherHead weatherHead = buildWeatherHead(rowID, headline);

        // greenDAO's insert returns the new row id, which is what the >= 0 test checks.
        long headID = dao.insert(weatherHead);

        return headID >= 0;
    }

    private WeatherHeadDao getHeadDao() {
        WeatherDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        return daoSession.getWeatherHeadDao();
    }

    /**
     * The save time is stamped at build time and is what staleness checks would compare against.
     */
    private WeatherHead buildWeatherHead(long rowID, HeadlineBean headline) {
        WeatherHead weatherHead = new WeatherHead();
        weatherHead.setCityID(rowID);
        weatherHead.setSaveTime(System.currentTimeMillis());

        // A null headline still yields a row holding only the city id and save time. saveHeadline
        // never reaches this case because it rejects null first.
        if (headline == null) {
            return weatherHead;
        }
        weatherHead.setCategory(headline.getCategory());
        weatherHead.setEffectiveDate(headline.getEffectiveDate());
        weatherHead.setEffectiveEpochDate(headline.getEffectiveEpochDate());
        weatherHead.setEndDate(headline.getEndDate());
        weatherHead.setEndEpochDate(headline.getEndEpochDate());
        weatherHead.setSeverity(headline.getSeverity());
        weatherHead.setText(headline.getText());
        weatherHead.setLocationKey(headline.getLocationKey());

        return weatherHead;
    }

    /**
     * A null or empty list returns false and writes nothing, so after saveWeather's delete that
     * city has no daily rows. Each bean becomes one row tied to the city id.
     */
    private boolean saveDailyForecasts(City city,
                                       List<DailyForecastsBean> dailyForecasts) {
        WeatherDayDao dao = getDayDao();
        if (dao == null || city == null || dailyForecasts == null
                || dailyForecasts.isEmpty()) {
            return false;
        }

        List<WeatherDay> daysInfo = new ArrayList<WeatherDay>();

        long rowID = city.get_id();
        if (rowID < 0) {
            return false;
        }

        // Null beans are not filtered; buildWeatherDay turns them into rows carrying only the city
        // id and save time.
        for (DailyForecastsBean day : dailyForecasts) {
            WeatherDay weatherDay = buildWeatherDay(rowID, day);
            daysInfo.add(weatherDay);
        }

        // All rows of one fetch go in a single transaction, so readers see either none or all of
        // that day's batch.
        dao.insertInTx(daysInfo);

        return true;
    }

    /**
     * Copies date, icon and min/max temperature. Any missing sub-object (day part, temperature,
     * minimum or maximum) leaves the matching fields at the model's defaults instead of failing.
     */
    private WeatherDay buildWeatherDay(long rowID, DailyForecastsBean day) {
        WeatherDay weatherDay = new WeatherDay();
        weatherDay.setCityID(rowID);
        weatherDay.setSaveTime(System.currentTimeMillis());

        if (day == null) {
            return weatherDay;
        }

        weatherDay.setDate(day.getDate());
        weatherDay.setEpochDate(day.getEpochDate());
        // Icon and phrase come only from the day part of the forecast bean; no night part is read.
        if (day.getDay() != null) {
            weatherDay.setIcon(day.getDay().getIcon());
            weatherDay.setIconPhrase(day.getDay().getIconPhrase());
        }
        if (day.getTemperature() != null) {
            if (day.getTemperature().getMinimum() != null) {
                weatherDay.setMin_Unit(day.getTemperature().getMinimum().getUnit());
                weatherDay.setMin_UnitType(day.getTemperature().getMinimum().getUnitType());
                weatherDay.setMin_Value(day.getTemperature().getMinimum().getValue());
            }

            if (day.getTemperature().getMaximum() != null) {
                weatherDay.setMax_Unit(day.getTemperature().getMaximum().getUnit());
                weatherDay.setMax_UnitType(day.getTemperature().getMaximum().getUnitType());
                weatherDay.setMax_Value(day.getTemperature().getMaximum().getValue());
            }
        }

        return weatherDay;
    }

    /**
     * Mirrors saveDailyForecasts for the hourly list: empty or null input returns false with no
     * rows written, otherwise one transactional batch insert.
     */
    private boolean saveHourlyForecasts(City city,
                                        List<TwentyFourHoursForecastsBean> forecastsList) {
        WeatherHourDao dao = getHourDao();
        if (dao == null || city == null || forecastsList == null
                || forecastsList.isEmpty()) {
            return false;
        }

        long rowID = city.get_id();
        if (rowID < 0) {
            return false;
        }

        List<WeatherHour> hourInfoList = new ArrayList<>();
        for (TwentyFourHoursForecastsBean forecasts : forecastsList) {

            WeatherHour entry = buildWeatherHour(rowID, forecasts);
            hourInfoList.add(entry);
        }
        // A single transaction keeps the hourly batch whole, which matters because
        // loadCurrentWeathers and the refresh check read the first hourly row.
        dao.insertInTx(hourInfoList);

        return true;
    }

    /**
     * Unlike buildWeatherDay, a negative id or null bean returns an entry with no city id and no
     * save time at all, not just one with empty weather fields.
     */
    private WeatherHour buildWeatherHour(long rowID, TwentyFourHoursForecastsBean forecasts) {
        WeatherHour entry = new WeatherHour();
        // saveHourlyForecasts has already rejected negative ids, so only a null bean in the list
        // reaches this branch from there.
        if (rowID < 0 || forecasts == null) {
            return entry;
        }
        entry.setCityID(rowID);
        entry.setSaveTime(System.currentTimeMillis());

        entry.setEpochDateTime(forecasts.getEpochDateTime());
        entry.setDateTime(forecasts.getDateTime());
        entry.setIconPhrase(forecasts.getIconPhrase());
        // The daylight flag is stored per hour and gives callers the day or night input for the
        // icon and effect helpers.
        entry.setIsDaylight(forecasts.isIsDaylight());

        if (forecasts.getTemperature() != null) {
            entry.setUnit(forecasts.getTemperature().getUnit());
            entry.setUnitType(forecasts.getTemperature().getUnitType());
            entry.setValue(forecasts.getTemperature().getValue());
        }

        // These scalar values are copied as-is; the nested values below are copied only when their
        // parent object is present.
        entry.setHumidity(forecasts.getRelativeHumidity());
        entry.setUVIndex(forecasts.getUVIndex());
        entry.setPrecipitation(forecasts.getPrecipitationProbability());
        if (forecasts.getRain() != null) {
            entry.setRain(forecasts.getRain().getValue());
            entry.setRain_UNIT(forecasts.getRain().getUnit());
        }

        if (forecasts.getDewPoint() != null) {
            entry.setDewPoint(forecasts.getDewPoint().getValue());
            entry.setDewPoint_UNIT(forecasts.getDewPoint().getUnit());
        }

        if (forecasts.getVisibility() != null) {
            entry.setVisibility(forecasts.getVisibility().getValue());
            entry.setVisibility_UNIT(forecasts.getVisibility().getUnit());
        }

        // Speed and direction are checked separately, so a wind block with only a direction still
        // records that direction. Only the English direction text is kept.
        if (forecasts.getWind() != null) {
            if (forecasts.getWind().getSpeed() != null) {
                entry.setWind_SPEED(forecasts.getWind().getSpeed().getValue());
                entry.setWind_Uint(forecasts.getWind().getSpeed().getUnit());
            }
            if (forecasts.getWind().getDirection() != null) {
                entry.setWind_direction(forecasts.getWind().getDirection().getEnglish());
            }
        }

        return entry;
    }

    private WeatherHourDao getHourDao() {
        WeatherDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        return daoSession.getWeatherHourDao();
    }

    private WeatherDayDao getDayDao() {
        WeatherDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        return daoSession.getWeatherDayDao();
    }

    /**
     * Malformed or truncated JSON gives null, as a missing body does.
     */
    private CityAllWeatherBean parseWeatherJson(String rawJson) {
        // Gson reports bad syntax and type mismatches as JsonParseException or one of its
        // subclasses, which the catch turns into null.
        Gson gson = new Gson();
        try {
            return gson.fromJson(rawJson, CityAllWeatherBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Takes one headline row for the city with no explicit ordering. After a full saveWeather only
     * one exists, so that row is the latest. Precondition: a session exists, since getDaoSession()
     * is dereferenced without a null check.
     */
    public WeatherHead getLatestWeatherHead(long cityId) {
        WeatherHead latest = null;
        List<WeatherHead> list = DatabaseManager.getInstance().getDaoSession().
                getWeatherHeadDao().queryBuilder().where
                (WeatherHeadDao.Properties.CityId.eq(cityId))
                .limit(1).list();
        // An empty result returns null, which requestDaysAlarm treats as having no location key.
        if (list != null && list.size() > 0) {
            latest = list.get(0);
        }
        return latest;
    }

    /**
     * Returns every stored daily row for the city in query order. Like the other direct queries
     * here, it needs a live session.
     */
    public List<WeatherDay> getWeatherDays(long cityId) {
        return DatabaseManager.getInstance().getDaoSession().
                getWeatherDayDao().queryBuilder().where
                (WeatherDayDao.Properties.CityId.eq(cityId))
                .list();
    }

    /**
     * Hourly counterpart of getWeatherDays, with the same session precondition; the refresh check
     * reads its first row.
     */
    public List<WeatherHour> getWeatherHours(long cityId) {
        return DatabaseManager.getInstance().getDaoSession().getWeatherHourDao()
                .queryBuilder().where(WeatherHourDao.Properties.CityId.eq(cityId))
                .list();
    }

    /**
     * Removes cities from the tracked list: first the City records through CityManager, then the
     * listing rows in one transaction. If no session is available, the city records are already
     * gone but the listing rows stay.
     */
    public void deleteCurrentWeathers(List<CityCurWeather> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Null entries are skipped only when collecting ids for CityManager.
        List<Long> cityIDList = new ArrayList<>();
        for (CityCurWeather curWeather : list) {
            if (curWeather == null) {
                continue;
            }
            cityIDList.add(curWeather.getCityId());
        }

        //删除城市数据
        CityManager.getInstance().deleteCities(cityIDList);

        // The DAO is fetched after the CityManager call, so a missing session stops only the
        // second half of the removal.
        CityCurWeatherDao dao = getCurrentWeatherDao();
        if (dao == null) {
            return;
        }

        //删除当前城市天气数据
        dao.deleteInTx(list);
    }

    /**
     * Posts the scan to HandlerExecutor and returns at once. The same REFRESH_TASK instance is
     * reused for every post.
     */
    public void refreshCurrentWeathers() {
        HandlerExecutor.getInstance().post(REFRESH_TASK);
    }

    /**
     * 刷新过期的天气
     */
    private void refreshOutdatedWeather() {
        // Scans the listed cities and re-requests weather for any whose stored data has gone
        // stale. The results arrive later as events.
        List<CityCurWeather> curWeatherList = getCurrentWeatherList();
        if (curWeatherList == null || curWeatherList.isEmpty()) {
            return;
        }

        // Trails the scan by one outdated city. Example: A, B and C are outdated; B's arrival
        // sends A with events 0,0, C's arrival sends B the same way, and C is sent after the loop
        // with the real events.
        CityCurWeather lastOutdated = null;
        for (CityCurWeather curWeather : curWeatherList) {
            boolean outdated = false;
            // A city with no hourly rows stays not outdated here and falls through to the daily
            // check; a city with neither kind of row is never refreshed by this scan.
            List<WeatherHour> hoursList = WeatherManager.getInstance().getWeatherHours(curWeather.getCityId());
            if (hoursList != null && hoursList.size() > 0 && hoursList.get(0) != null) {
                long saveTime = hoursList.get(0).getSaveTime();
                Calendar now = Calendar.getInstance();
                int nowHour = now.get(Calendar.HOUR);
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(saveTime);
                int lastHour = date.get(Calendar.HOUR);
                // Stale when the data is at least 3,600,000 ms (one hour) old, or when the
                // Calendar.HOUR of now is greater than that of the save time. Example: saved at
                // 10:50 and checked at 11:05 gives 15 minutes of age, but 11 > 10, so it is
                // outdated.
                outdated = (System.currentTimeMillis() - saveTime >= 60 * 60 * 1000L
                        || (nowHour > lastHour));
            }
            // 小时数据未过期时再检查每日数据
            if (!outdated) {
                List<WeatherDay> dayList = WeatherManager.getInstance().getWeatherDays(curWeather.getCityId());
                if (dayList != null && dayList.size() > 0 && dayList.get(0) != null) {
                    long saveTime = dayList.get(0).getSaveTime();
                    Calendar now = Calendar.getInstance();
                    int nowHour = now.get(Calendar.HOUR);
                    Calendar date = Calendar.getInstance();
                    date.setTimeInMillis(saveTime);
                    int lastHour = date.get(Calendar.HOUR);
                    outdated = (System.currentTimeMillis() - saveTime >= 60 * 60 * 1000L
                            || (nowHour > lastHour));
                }
            }

            // Cities that are fresh on both checks are skipped without a request.
            if (!outdated) {
                continue;
            }

            // Only the last outdated city carries the real events, 1004 on success and 1000 on
            // failure; it is requested after the scan. Every earlier one passes 0 for both.
            if (lastOutdated != null) {
                requestCityRefresh(lastOutdated, 0, 0);
            }
            lastOutdated = curWeather;
        }
        if (lastOutdated != null) {
            requestCityRefresh(lastOutdated, EventCodes.EVENT_WEATHERS_REFRESHED, EventCodes.EVENT_LOAD_FAILED);
        }
    }

    /**
     * Held as a field so refreshCurrentWeathers posts one shared Runnable instead of creating a
     * new one per call.
     */
    private Runnable REFRESH_TASK = new Runnable() {
        @Override
        public void run() {
            refreshOutdatedWeather();
        }
    };

    /**
     * Resolves the stored City by id and requests its weather. The index is always 0 here, so a
     * success event from a refresh carries 0 as its payload.
     */
    private void requestCityRefresh(CityCurWeather curWeather,
                                    final int successEvent,
                                    final int failedEvent) {
        long cityId = curWeather.getCityId();
        City city = CityManager.getInstance().getCityById(cityId);

        // A city id with no stored City still goes to requestCityWeather, which then dispatches
        // failedEvent; for non-last cities that event is 0.
        int index = 0;

        requestCityWeather(city, successEvent, failedEvent, index);
    }

    /**
     * Picks the request path for one city: its location ID when set, otherwise its coordinates.
     * The outcome is only reported by dispatching successEvent (with index) or failedEvent (with
     * null).
     */
    private void requestCityWeather(City city,
                                    int successEvent,
                                    int failedEvent,
                                    int index) {
        // A missing city fails at once with no network call.
        if (city == null) {
            ListenerRegistry.getInstance().dispatch(failedEvent, null);
            return;
        }

        // 优先使用城市对应的地址做天气请求
        if (!TextUtils.isEmpty(city.getLocationID())) {
            requestWeatherByKeyWithCallbacks(city.getLocationID(),
                    city.getCityName(),
                    successEvent,
                    failedEvent,
                    index);
            return;
        }

        // A city with no location ID and an unset (zero) coordinate reports failedEvent without a
        // request.
        if (city.getLongitude() == 0 || city.getLatitude() == 0) {
            ListenerRegistry.getInstance().dispatch(failedEvent, null);
            return;
        }

        requestWeatherByCoords(city.getCityName(),
                city.getLongitude(),
                city.getLatitude(),
                successEvent,
                failedEvent,
                index);
    }

    /**
     * Sends the coordinates as "" + double, e.g. 51.5 becomes "51.5". The response goes to
     * handleGeoResponse with a null key, so the resulting City is saved as a coordinate city.
     */
    private void requestWeatherByCoords(final String cityName,
                                        final double longitude,
                                        final double latitude,
                                        final int successEvent,
                                        final int failedEvent,
                                        final int index) {
        // requestWeatherByGeo moves the request to a TaskExecutor thread, so this method returns
        // before any response.
        WeatherManager.getInstance().requestWeatherByGeo("" + longitude,
                "" + latitude,
                new HttpCallback() {

                    @Override
                    public void onResponse(HttpResponse response) {
                        handleGeoResponse(response,
                                null,
                                longitude,
                                latitude,
                                cityName,
                                successEvent,
                                failedEvent,
                                index);
                    }
                });
    }

    /**
     * Shared response handler for both the key and the coordinate paths. It rebuilds a City from
     * the name plus the key or the coordinates, lets CityManager save it or find it to get an id,
     * then stores the forecast under that id with the listing row. Exactly one of successEvent or
     * failedEvent is dispatched on every path.
     */
    private void handleGeoResponse(final HttpResponse response,
                                   final String key,
                                   final double longitude,
                                   final double latitude,
                                   final String cityName,
                                   final int successEvent,
                                   final int failedEvent,
                                   final int index) {
        // Parsing and the code check match onWeatherFetched, so the two fetch paths accept the
        // same responses.
        CityAllWeatherBean parsedBean = WeatherManager.getInstance().parseWeatherResponse(response);
        if (parsedBean == null || !"0".equals(parsedBean.getCode())) {
            ListenerRegistry.getInstance().dispatch(failedEvent,
                    null);
            return;
        }

        // A fresh City object is built instead of the one looked up earlier, so only the name, key
        // or coordinates and type reach CityManager.
        City entry = new City();
        entry.setCityName(cityName);
        // A location key marks the city as type 1. Set (non-zero) coordinates override that to
        // type 0. The key path passes 0,0 and the coordinate path passes a null key, so each call
        // sets exactly one of the two.
        if (!TextUtils.isEmpty(key)) {
            entry.setLocationID(key);
            entry.setType(1);
        }
        if (longitude != 0 && latitude != 0) {
            entry.setLatitude(latitude);
            entry.setLongitude(longitude);
            entry.setType(0);
        }

        // -1 marks "no id yet". Any id above -1, including 0, counts as stored.
        long cityID = -1;
        if (entry.getType() == 0) {
            cityID = CityManager.getInstance().saveCityByCoordinates(entry);
        } else {
            cityID = CityManager.getInstance().findOrInsertCity(entry);
        }

        boolean result = false;
        // The id must be set before saveWeather, because the delete and insert steps key every
        // forecast row on city.get_id().
        if (cityID > -1) {
            // 更新天气之前先更新城市id
            entry.set_id(cityID);
            WeatherManager.getInstance().saveWeather(entry, parsedBean, true);
            // 通知天气数据获取成功
            ListenerRegistry.getInstance().dispatch(successEvent, index);
            result = true;
        }

        // Reached when CityManager returns -1, so a parsed forecast with no stored city is
        // reported as a failure and not saved.
        if (!result) {
            ListenerRegistry.getInstance().dispatch(failedEvent, null);
        }
    }

    /**
     * Passes 0 for both coordinates so handleGeoResponse keeps the location-key type and calls
     * findOrInsertCity.
     */
    private void requestWeatherByKeyWithCallbacks(final String key,
                                                  final String cityName,
                                                  final int successEvent,
                                                  final int failedEvent,
                                                  final int index) {
        // The location-key request also runs on a TaskExecutor thread; this method returns before
        // the callback.
        WeatherManager.getInstance().requestWeatherByLocationKey(key,
                new HttpCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        handleGeoResponse(response,
                                key,
                                0,
                                0,
                                cityName,
                                successEvent,
                                failedEvent,
                                index);
                    }
                });
    }

    /**
     * Refreshes one city by its position in the unsorted listing. An empty or missing list
     * dispatches EVENT_CITY_REFRESH_FAILED. If the position resolves to no stored City, no event
     * is dispatched.
     */
    public void refreshCityAt(int index) {
        List<CityCurWeather> list = WeatherManager.getInstance().getCurrentWeatherList();
        if (list == null || list.isEmpty()) {
            ListenerRegistry.getInstance().dispatch(EventCodes.EVENT_CITY_REFRESH_FAILED, null);
            return;
        }

        // Clamps the position into range. Example with three cities: index 5 becomes 2, index -1
        // becomes 0, and index 1 stays 1.
        int position = index < 0 ? 0 : index > list.size() - 1 ? list.size() - 1
                : index;

        CityCurWeather currWeather = list.get(position);
        // The clamped position, not the raw index, is what the success event carries back.
        City city = CityManager.getInstance().getCityById(currWeather.getCityId());

        if (city != null) {
            requestCityWeather(city, EventCodes.EVENT_CITY_REFRESHED,
                    EventCodes.EVENT_CITY_REFRESH_FAILED, position);
        }
    }

    /**
     * Checks each listed city's alarm data and requests new alarms for the stale ones. Each
     * request runs on its own TaskExecutor task, so several can be in flight at once.
     */
    public void refreshAlarms() {
        List<CityCurWeather> list = getCurrentWeatherList();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (CityCurWeather curWeather : list) {
            // A city with no stored alarms counts as outdated, so newly listed cities get their
            // first alarm request here.
            if (isAlarmOutdated(curWeather.getCityId())) {
                requestDaysAlarm(curWeather.getCityId());
            }
        }
    }

    /**
     * Returns null when no session exists, which isAlarmOutdated treats like an empty list.
     */
    public List<WeatherAlarm> getAlarms(Long cityID) {
        WeatherAlarmDao dao = getAlarmDao();
        if (dao == null) {
            return null;
        }
        QueryBuilder<WeatherAlarm> builder = dao.queryBuilder();
        if (builder == null) {
            return null;
        }
        return builder.where(WeatherAlarmDao.Properties.CityId.eq(cityID)).list();
    }

    /**
     * Writes back an alarm row by its entity key. Null input or a missing session does nothing.
     */
    public void updateAlarm(WeatherAlarm alarm) {
        if (alarm == null) {
            return;
        }
        WeatherAlarmDao dao = getAlarmDao();
        if (dao == null) {
            return;
        }
        dao.update(alarm);
    }

    /**
     * True when nothing is stored, or when any stored row is at least 432,000,000 ms (5 × 24 × 60
     * × 60 × 1000, five days) old.
     */
    private boolean isAlarmOutdated(Long cityID) {
        List<WeatherAlarm> alarmList = getAlarms(cityID);
        if (alarmList == null || alarmList.isEmpty()) {
            return true;
        }

        boolean outdated = false;
        // The loop stops at the first stale row; an earlier fresh row does not hide a later stale
        // one, because each pass overwrites the flag.
        for (WeatherAlarm alarm : alarmList) {
            // 预警数据保存超过 5 天即过期
            outdated = System.currentTimeMillis() - alarm.getSaveTime() >= 5 * 24 * 60 * 60 * 1000L;
            if (outdated) {
                break;
            }
        }
        return outdated;
    }

    /**
     * Resolves a location key for the city and fetches its five-day alarms on a TaskExecutor
     * thread. Stored alarms are replaced only after a successful response with code "0"; any
     * earlier failure returns quietly and leaves the old rows in place.
     */
    private void requestDaysAlarm(final long cityID) {
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // Runs on the executor thread, so the City lookup is done there too.
                City city = CityManager.getInstance().getCityById(cityID);
                if (city == null) {
                    return;
                }
                // Cities fetched by coordinates may have no location ID; the stored headline's
                // LocationKey from the last forecast is used instead. With neither key, no request
                // is made.
                String locationID = city.getLocationID();
                if (TextUtils.isEmpty(locationID)) {
                    WeatherHead head = WeatherManager.getInstance()
                            .getLatestWeatherHead(cityID);
                    if (head != null) {
                        locationID = head.getLocationKey();
                    }
                    if (TextUtils.isEmpty(locationID)) {
                        return;
                    }
                }

                Get5DaysAlarm entry = new Get5DaysAlarm();
                entry.LocationKey = locationID;
                ApiRequest request = new ApiRequest(0,
                        "get5DaysAlarm", entry, new HttpCallback() {

                    @Override
                    public void onResponse(HttpResponse response) {

                        // A failed request leaves the existing alarms and dispatches no event, so
                        // the city stays outdated and is tried again on the next refreshAlarms.
                        if (response == null
                                || response.statusCode != 200) {
                            return;
                        }

                        HttpBody body = response.getBody();
                        if (body == null) {
                            return;
                        }

                        String rawJson = body.getContent();

                        Gson gson = new Gson();
                        // A fresh Gson instance is built on each callback, as in parseWeatherJson.
                        FiveDaysAlarmBean fiveDaysBean = gson.fromJson(
                                rawJson, FiveDaysAlarmBean.class);
                        // An API error code also keeps the previously stored alarms.
                        if (fiveDaysBean == null || !"0".equals(fiveDaysBean.getCode())) {
                            return;
                        }

                        List<DaysAlarmBean> daysList = fiveDaysBean.getData();

                        // An empty alarm list still writes one placeholder row with an empty date
                        // and type and the current save time. That fresh row makes isAlarmOutdated
                        // return false for five days, so the city is not asked again on every
                        // refresh. This branch dispatches no EVENT_ALARMS_SAVED.
                        if (daysList == null || daysList.isEmpty()) {
                            // 删除特定城市的预警
                            deleteAlarms(cityID);

                            List<WeatherAlarm> alarmList = new ArrayList<WeatherAlarm>();
                            WeatherAlarm alarmInfo = new WeatherAlarm();
                            alarmInfo.setCityId(cityID);
                            alarmInfo.setDate("");
                            alarmInfo.setEpochDate(0);
                            alarmInfo
                                    .setSaveTime(System.currentTimeMillis());
                            alarmInfo.setAlarmType("");
                            alarmList.add(alarmInfo);
                            insertAlarms(alarmList);

                            return;
                        }

                        // Old alarms for the city are deleted right before the new batch is
                        // inserted, so the table holds only the latest response.
                        List<WeatherAlarm> alarmList = new ArrayList<WeatherAlarm>();

                        // 删除特定城市的预警
                        deleteAlarms(cityID);

                        // Each day bean becomes one alarm row; all of one day's alarm types are
                        // joined into a single string.
                        for (DaysAlarmBean daysAlarmBean : daysList) {
                            alarmList.add(buildWeatherAlarm(cityID, daysAlarmBean));
                        }

                        insertAlarms(alarmList);
                        // Listeners are told only after the insert, so a reload on this event sees
                        // the new rows.
                        ListenerRegistry.getInstance().dispatch(
                                EventCodes.EVENT_ALARMS_SAVED, "");

                    }
                });
                ApiManager.getInstance().sendRequest(request);
            }
        });
    }

    /**
     * Null when no session exists; getAlarms, updateAlarm and insertAlarms all stop in that case.
     */
    private WeatherAlarmDao getAlarmDao() {
        WeatherDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        return daoSession.getWeatherAlarmDao();
    }

    /**
     * Removes all alarm rows for a city with a raw DELETE on the CityId column. Unlike the
     * forecast deletes, it skips the table-wide count check.
     */
    private void deleteAlarms(long cityID) {
        WeatherDaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return;
        }
        Database database = daoSession.getDatabase();
        if (database == null) {
            return;
        }
        // Example: cityID 12 gives "DELETE FROM WEATHER_ALARM WHERE <CityId column>=12;".
        String sql = "DELETE FROM WEATHER_ALARM WHERE " +
                WeatherAlarmDao.Properties.CityId.columnName + "=" + cityID + ";";
        database.execSQL(sql);
    }

    /**
     * Inserts the whole batch in one transaction; an empty list or missing session writes nothing.
     */
    private void insertAlarms(List<WeatherAlarm> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        WeatherAlarmDao dao = getAlarmDao();
        if (dao == null) {
            return;
        }

        dao.insertInTx(list);
    }

    /**
     * Precondition: bean is non-null, since its getters are called without a check.
     */
    private WeatherAlarm buildWeatherAlarm(long cityID, DaysAlarmBean bean) {
        WeatherAlarm entry = new WeatherAlarm();
        entry.setCityId(cityID);
        entry.setDate(bean.getDate());
        entry.setEpochDate(bean.getEpochDate());
        entry.setSaveTime(System.currentTimeMillis());
        entry.setAlarmType(joinAlarmTypes(bean.getAlarms()));

        return entry;
    }

    /**
     * Joins the non-empty alarm types with "#". Example: types "Rain", "" and "Wind" give
     * "Rain#Wind"; a null or empty list gives "".
     */
    private String joinAlarmTypes(List<AlarmsBean> alarmsList) {
        StringBuffer buffer = new StringBuffer();
        if (alarmsList == null || alarmsList.isEmpty()) {
            return buffer.toString();
        }

        for (AlarmsBean alarmsBean : alarmsList) {
            String alarmType = alarmsBean.getAlarmType();
            if (TextUtils.isEmpty(alarmType)) {
                continue;
            }
            // The separator goes in only after something is already in the buffer, so there is no
            // leading "#" and skipped empty types leave no doubled separator.
            if (buffer.length() > 0) {
                buffer.append("#");
            }
            buffer.append(alarmType);
        }
        return buffer.toString();
    }


    /**
     * Phrase texts that mapToCategory compares case-insensitively against incoming weather
     * descriptions.
     */
    private static final String T_STORMS = "T-Storms";
    private static final String THUNDERSTORMS = "Thunderstorms";
    private static final String MOSTLY_CLOUDY_T_STORMS = "Mostly Cloudy w/ T-Storms";
    private static final String PARTLY_SUNNY_T_STORMS = "Partly Sunny w/ T-Storms";
    private static final String RAIN = "Rain";
    private static final String FLURRIES = "Flurries";
    private static final String MOSTLY_CLOUDY_FLURRIES = "Mostly Cloudy w/ Flurries";
    private static final String PARTLY_SUNNY_FLURRIES = "Partly Sunny w/ Flurries";
    private static final String SNOW = "Snow";
    private static final String MOSTLY_CLOUDY_SNOW = "Mostly Cloudy w/ Snow";
    private static final String ICE = "Ice";
    private static final String SLEET = "Sleet";
    private static final String FREEZING_RAIN = "Freezing Rain";
    private static final String RAIN_AND_SNOW = "Rain and Snow";
    private static final String HOT = "Hot";
    private static final String COLD = "Cold";
    private static final String WINDY = "Windy";
    private static final String CLEAR = "Clear";
    private static final String MOSTLY_CLEAR = "Mostly Clear";
    private static final String PARTLY_CLOUDY = "Partly Cloudy";
    private static final String INTERMITTENT_CLOUDS = "Intermittent Clouds";
    private static final String HAZY_MOONLIGHT = "Hazy Moonlight";
    private static final String MOSTLY_CLOUDY = "Mostly Cloudy";
    private static final String PARTLY_CLOUDY_SHOWERS = "Partly Cloudy w/ Showers";
    private static final String MOSTLY_CLOUDY_SHOWERS = "Mostly Cloudy w/ Showers";
    private static final String PARTLY_CLOUDY_T_STORMS = "Partly Cloudy w/ T-Storms";

    private static final String MOSTLY_CLOUDY_T_STORMS_ALT = "Mostly Cloudy w/ T-Storms";
    private static final String MOSTLY_CLOUDY_FLURRIES_ALT = "Mostly Cloudy w/ Flurries";
    private static final String MOSTLY_CLOUDY_SNOW_ALT = "Mostly Cloudy w/ Snow";

    /**
     * Category strings that the mapping methods return and that the icon and effect methods
     * compare with equals. Some names share text with phrase constants: WINDY and WINDY_LABEL are
     * both "Windy", and CLEAR and CLEAR_LABEL are both "Clear". Comparing a returned category
     * against either name of a pair therefore gives the same result.
     */
    private static final String SUNNY_DAY = "Sunny";
    private static final String MOSTLY_CLOUDY_DAY = "Mostly Cloudy Day";
    private static final String CLOUDY_DAY = "Cloudy";
    private static final String FOG_DAY = "Fog";
    private static final String RAIN_DAY = "Rain Day";
    private static final String SNOW_DAY = "Snow Day";
    private static final String WINDY_LABEL = "Windy";

    /**
     * Night-side categories; the icon and effect methods give them night variants.
     */
    private static final String CLEAR_LABEL = "Clear";
    private static final String MOSTLY_CLOUDY_NIGHT = "Mostly Cloudy Night";
    private static final String RAIN_NIGHT = "Rain Night";
    private static final String SNOW_NIGHT = "Snow Night";

    /**
     * Phrase texts for sunny and cloudy descriptions, matched case-insensitively in mapToCategory.
     */
    private static final String SUNNY_LABEL = "Sunny";
    private static final String MOSTLY_SUNNY = "Mostly Sunny";
    private static final String PARTLY_SUNNY = "Partly Sunny";
    private static final String INTERMITTENT_CLOUDS_LABEL = "Intermittent Clouds";
    private static final String HAZY_SUNSHINE = "Hazy Sunshine";

    private static final String MOSTLY_CLOUDY_LABEL = "Mostly Cloudy";
    private static final String CLOUDY_LABEL = "Cloudy";
    private static final String DREARY_OVERCAST = "Dreary (Overcast)";
    private static final String FOG_LABEL = "Fog";
    private static final String SHOWERS = "Showers";
    private static final String MOSTLY_CLOUDY_SHOWERS_ALT =
            "Mostly Cloudy w/ Showers";
    private static final String PARTLY_SUNNY_SHOWERS = "Partly Sunny w/ Showers";

    /**
     * Checks run top to bottom and the first match wins. The daytime flag matters in only three
     * branches: mostly cloudy, cloudy rain/storm mixes and cloudy snow mixes. Examples: "mostly
     * cloudy" at night gives "Mostly Cloudy Night"; "Showers" gives "Rain Day" at any hour;
     * "Partly Sunny w/ Showers" at night gives "Rain Night". Phrases not listed, such as "Hot",
     * fall through to "Clear".
     */
    public static String mapToCategory(String phrase, boolean isDaytime) {
        // A null or empty phrase gives "Clear" (the CLEAR text equals CLEAR_LABEL), so this method
        // never returns null or empty.
        if (TextUtils.isEmpty(phrase)) {
            return CLEAR;
        }

        if (phrase.equalsIgnoreCase(SUNNY_LABEL) ||
                phrase.equalsIgnoreCase(PARTLY_SUNNY) ||
                phrase.equalsIgnoreCase(MOSTLY_SUNNY)) {
            return SUNNY_DAY;
        }

        if (phrase.equalsIgnoreCase(INTERMITTENT_CLOUDS) ||
                phrase.equalsIgnoreCase(MOSTLY_CLOUDY_LABEL)) {
            return isDaytime ? MOSTLY_CLOUDY_DAY : MOSTLY_CLOUDY_NIGHT;
        }

        if (phrase.equalsIgnoreCase(HAZY_SUNSHINE)) {
            return MOSTLY_CLOUDY_DAY;
        }

        if (phrase.equalsIgnoreCase(PARTLY_CLOUDY)) {
            return MOSTLY_CLOUDY_NIGHT;
        }

        if (phrase.equalsIgnoreCase(CLOUDY_LABEL)) {
            return CLOUDY_DAY;
        }

        if (phrase.equalsIgnoreCase(FOG_LABEL)) {
            return FOG_DAY;
        }

        if (phrase.equalsIgnoreCase(SHOWERS) ||
                phrase.equalsIgnoreCase(T_STORMS) ||
                phrase.equalsIgnoreCase(THUNDERSTORMS) ||
                phrase.equalsIgnoreCase(RAIN)) {
            return RAIN_DAY;
        }

        // These mixed phrases never match the plain "Showers" or "T-Storms" checks above, because
        // equalsIgnoreCase compares whole strings.
        if (phrase.equalsIgnoreCase(MOSTLY_CLOUDY_SHOWERS_ALT) ||
                phrase.equalsIgnoreCase(PARTLY_SUNNY_SHOWERS) ||
                phrase.equalsIgnoreCase(MOSTLY_CLOUDY_T_STORMS) ||
                phrase.equalsIgnoreCase(PARTLY_SUNNY_T_STORMS)) {
            return isDaytime ? RAIN_DAY : RAIN_NIGHT;
        }

        if (phrase.equalsIgnoreCase(FLURRIES) ||
                phrase.equalsIgnoreCase(PARTLY_SUNNY_FLURRIES) ||
                phrase.equalsIgnoreCase(SNOW) ||
                phrase.equalsIgnoreCase(ICE) ||
                phrase.equalsIgnoreCase(SLEET) ||
                phrase.equalsIgnoreCase(FREEZING_RAIN) ||
                phrase.equalsIgnoreCase(RAIN_AND_SNOW)) {
            return SNOW_DAY;
        }

        if (phrase.equalsIgnoreCase(MOSTLY_CLOUDY_FLURRIES) ||
                phrase.equalsIgnoreCase(MOSTLY_CLOUDY_SNOW)) {
            return isDaytime ? SNOW_DAY : SNOW_NIGHT;
        }

        // Returns WINDY_LABEL, whose text equals WINDY, so the icon and effect methods' WINDY
        // checks match it.
        if (phrase.equalsIgnoreCase(WINDY)) {
            return WINDY_LABEL;
        }

        if (phrase.equalsIgnoreCase(CLEAR) ||
                phrase.equalsIgnoreCase(MOSTLY_CLEAR)) {
            return CLEAR_LABEL;
        }

        // Any unmatched phrase ends up as "Clear", the same result as an explicit "Clear" or
        // "Mostly Clear".
        return CLEAR_LABEL;
    }

    /**
     * Small-icon shortcut: with both flags false, getIconForCategory picks the _56 variant.
     */
    public static int getIconForCode(int code) {
        return getIconForCodeSize(code, false, false);
    }

    /**
     * Maps the numeric code to a category first, so codes and phrases share one icon table.
     */
    public static int getIconForCodeSize(int code, boolean isBig, boolean w96) {

        String category = mapCodeToCategory(code);
        return getIconForCategory(category, isBig, w96);
    }

    /**
     * Size choice: isBig picks the _64 variant and wins over w96; otherwise w96 picks _48, and
     * neither picks _56. An empty or unknown category returns 0, meaning no resource. Example:
     * category "Fog", isBig false, w96 true gives icon_fog_48.
     */
    public static int getIconForCategory(String category, boolean isBig, boolean w96) {
        if (TextUtils.isEmpty(category)) {
            return 0;
        }

        if (SUNNY_DAY.equals(category)) {
            // Day and night sunny share this category; a nighttime clear sky reaches the
            // sunny-night icon only through the "Clear" category below.
            return isBig ? R.mipmap.icon_sunny_64 : (w96 ? R.mipmap.icon_sunny_48 : R.mipmap.icon_sunny_56);
        }
        if (MOSTLY_CLOUDY_DAY.equals(category)) {
            return isBig ? R.mipmap.icon_mostly_cloudy_64 : (w96 ? R.mipmap.icon_mostly_cloudy_48 : R.mipmap.icon_mostly_cloudy_56);
        }
        if (CLOUDY_DAY.equals(category)) {
            return isBig ? R.mipmap.icon_cloudy_64 : (w96 ? R.mipmap.icon_cloudy_48 : R.mipmap.icon_cloudy_56);
        }
        if (FOG_DAY.equals(category)) {
            return isBig ? R.mipmap.icon_fog_64 : (w96 ? R.mipmap.icon_fog_48 : R.mipmap.icon_fog_56);
        }
        if (RAIN_DAY.equals(category)) {
            return isBig ? R.mipmap.icon_rainy_64 : (w96 ? R.mipmap.icon_rainy_48 : R.mipmap.icon_rainy_56);
        }
        if (SNOW_DAY.equals(category)) {
            return isBig ? R.mipmap.icon_snow_64 : (w96 ? R.mipmap.icon_snow_48 : R.mipmap.icon_snow_56);
        }

        // WINDY has the same text as WINDY_LABEL, which mapToCategory and mapCodeToCategory
        // return.
        if (WINDY.equals(category)) {
            return isBig ? R.mipmap.icon_windy_64 : (w96 ? R.mipmap.icon_windy_48 : R.mipmap.icon_windy_56);
        }

        if (CLEAR.equals(category)) {
            return isBig ? R.mipmap.icon_sunny_night_64 : (w96 ? R.mipmap.icon_sunny_night_48 : R.mipmap.icon_sunny_night_56);
        }
        if (MOSTLY_CLOUDY_NIGHT.equals(category)) {
            return isBig ? R.mipmap.icon_mostly_cloudy_night_64 : (w96 ? R.mipmap.icon_mostly_cloudy_night_48 : R.mipmap.icon_mostly_cloudy_night_56);
        }
        // Rain and snow at night reuse the day icons; only clear and mostly-cloudy skies have
        // night artwork in this table.
        if (RAIN_NIGHT.equals(category)) {
            return isBig ? R.mipmap.icon_rainy_64 : (w96 ? R.mipmap.icon_rainy_48 : R.mipmap.icon_rainy_56);
        }
        if (SNOW_NIGHT.equals(category)) {
            return isBig ? R.mipmap.icon_snow_64 : (w96 ? R.mipmap.icon_snow_48 : R.mipmap.icon_snow_56);
        }

        return 0;
    }

    /**
     * Widget icons come in one size. Empty or unknown categories fall back to the sunny icon, so
     * the result is never 0.
     */
    public static int getWidgetIcon(String category) {
        if (TextUtils.isEmpty(category)) {
            return R.mipmap.icon_widget_sunny_128;
        }

        if (SUNNY_DAY.equals(category)) {
            return R.mipmap.icon_widget_sunny_128;
        }
        if (MOSTLY_CLOUDY_DAY.equals(category)) {
            return R.mipmap.icon_widget_mostlycloudy_128;
        }
        if (CLOUDY_DAY.equals(category)) {
            return R.mipmap.icon_widget_cloudy_128;
        }
        if (FOG_DAY.equals(category)) {
            return R.mipmap.icon_widget_fog_128;
        }
        if (RAIN_DAY.equals(category)) {
            return R.mipmap.icon_widget_rainy_128;
        }
        if (SNOW_DAY.equals(category)) {
            return R.mipmap.icon_widget_snow_128;
        }

        if (WINDY.equals(category)) {
            return R.mipmap.icon_widget_windy_128;
        }

        if (CLEAR.equals(category)) {
            return R.mipmap.icon_widget_sunny_night_128;
        }
        if (MOSTLY_CLOUDY_NIGHT.equals(category)) {
            return R.mipmap.icon_widget_mostly_cloudy_night_128;
        }
        if (RAIN_NIGHT.equals(category)) {
            return R.mipmap.icon_widget_rainy_128;
        }
        if (SNOW_NIGHT.equals(category)) {
            return R.mipmap.icon_widget_snow_128;
        }

        return R.mipmap.icon_widget_sunny_128;
    }

    /**
     * Runs the phrase through mapToCategory with the same isDay flag that then picks the notice
     * icon's variant.
     */
    public static int getNoticeIconForPhrase(String phrase, boolean isDay) {
        String category = mapToCategory(phrase, isDay);
        return getNoticeIcon(category, isDay);
    }

    /**
     * isDay only changes the result for the sunny and mostly-cloudy-day categories. Empty input
     * returns 0, and any unmatched category returns the cold icon.
     */
    public static int getNoticeIcon(String category, boolean isDay) {
        if (TextUtils.isEmpty(category)) {
            return 0;
        }

        if (SUNNY_DAY.equals(category)) {
            // A phrase such as "Sunny" reaches this branch whatever the time, so the night choice
            // here gives night art to a day-only category.
            return isDay ? R.mipmap.icon_notice_sunny_128 : R.mipmap.icon_notice_sunny_night_128;
        }
        if (MOSTLY_CLOUDY_DAY.equals(category)) {
            return isDay ? R.mipmap.icon_notice_mostlycloudy_128 : R.mipmap.icon_notice_mostly_cloudy_night_128;
        }
        if (CLOUDY_DAY.equals(category)) {
            return R.mipmap.icon_notice_cloudy_128;
        }
        if (FOG_DAY.equals(category)) {
            return R.mipmap.icon_notice_fog_128;
        }
        if (RAIN_DAY.equals(category)) {
            return R.mipmap.icon_notice_rainy_128;
        }
        if (SNOW_DAY.equals(category)) {
            return R.mipmap.icon_notice_snow_128;
        }

        if (WINDY.equals(category)) {
            return R.mipmap.icon_notice_windy_128;
        }

        if (CLEAR.equals(category)) {
            return R.mipmap.icon_notice_sunny_night_128;
        }
        if (MOSTLY_CLOUDY_NIGHT.equals(category)) {
            return R.mipmap.icon_notice_mostly_cloudy_night_128;
        }
        if (RAIN_NIGHT.equals(category)) {
            return R.mipmap.icon_notice_rainy_128;
        }
        if (SNOW_NIGHT.equals(category)) {
            return R.mipmap.icon_notice_snow_128;
        }

        // Categories outside the table, such as one built by hand, get the cold notice icon.
        return R.mipmap.icon_notice_cold_128;
    }

    /**
     * Never asks for the big variant, so the result is _48 when w96 is true and _56 otherwise.
     */
    public static int getIconForPhrase(String phrase, boolean isDaytime, boolean w96) {
        return getIconForPhraseWithFlags(phrase, isDaytime, false, w96);
    }

    /**
     * Phrase-based counterpart of getIconForCodeSize: phrase to category with the day flag, then
     * the same size rules.
     */
    public static int getIconForPhraseWithFlags(String phrase,
                                                boolean isDaytime,
                                                boolean showBig,
                                                boolean w96) {
        String category = mapToCategory(phrase, isDaytime);
        return getIconForCategory(category, showBig, w96);
    }

    /**
     * Picks an animated effect for the phrase's category and switches it to night mode when day is
     * false. Every category mapToCategory can return has a branch, so any phrase yields a non-null
     * effect. "Windy" uses CloudEffect and "Clear" uses StarEffect.
     */
    public static WeatherEffect createWeatherEffect(Context context, String weatherDes, boolean day) {
        String category = mapToCategory(weatherDes, day);
        if (TextUtils.isEmpty(category)) {
            return null;
        }

        WeatherEffect effect = null;
        if (SUNNY_DAY.equals(category)) {
            effect = new SunEffect(context);
            if (!day) {
                // toNight is applied after construction; the effect is returned already switched,
                // so callers need not change its mode.
                effect.toNight();
            }
            return effect;
        }
        if (MOSTLY_CLOUDY_DAY.equals(category)) {
            effect = new MostlyCloudyEffect(context);
            if (!day) {
                effect.toNight();
            }
            return effect;
        }
        if (CLOUDY_DAY.equals(category)) {
            effect = new CloudyEffect(context);
            if (!day) {
                effect.toNight();
            }
            return effect;
        }
        if (FOG_DAY.equals(category)) {
            effect = new FogEffect(context);
            if (!day) {
                effect.toNight();
            }
            return effect;
        }
        if (RAIN_DAY.equals(category)) {
            effect = new RainEffect(context);
            if (!day) {
                effect.toNight();
            }
            return effect;
        }
        if (SNOW_DAY.equals(category)) {
            effect = new SnowEffect(context);
            if (!day) {
                effect.toNight();
            }
            return effect;
        }

        if (WINDY.equals(category)) {
            effect = new CloudEffect(context);
            if (!day) {
                effect.toNight();
            }
            return effect;
        }

        if (CLEAR.equals(category)) {
            effect = new StarEffect(context);
            if (!day) {
                effect.toNight();
            }
            return effect;
        }
        // Night categories call toNight whatever the day flag is. Only a night phrase with day
        // true, such as "mostly cloudy" mapped at night elsewhere, could reach here in daytime.
        if (MOSTLY_CLOUDY_NIGHT.equals(category)) {
            effect = new MostlyCloudyEffect(context);
            effect.toNight();
            return effect;
        }
        if (RAIN_NIGHT.equals(category)) {
            effect = new RainEffect(context);
            effect.toNight();
            return effect;
        }
        if (SNOW_NIGHT.equals(category)) {
            effect = new SnowEffect(context);
            effect.toNight();
            return effect;
        }

        return effect;
    }

    /**
     * Deletes one hourly row by its entity key; a missing session does nothing.
     */
    public void deleteHour(WeatherHour weatherHour) {
        WeatherHourDao dao = getHourDao();
        if (dao == null) {
            return;
        }

        dao.delete(weatherHour);
    }

    /**
     * Range lookup from numeric condition code to category. Values at or below 0 and codes outside
     * every listed range give "Clear". Examples: 14 gives "Rain Day", 37 gives "Mostly Cloudy
     * Night", 29 gives "Snow Day", and 9 gives "Clear".
     */
    public static String mapCodeToCategory(int code) {
        if (code <= 0) {
            return CLEAR_LABEL;
        }
        if (code <= 3) {
            return SUNNY_DAY;
        }
        if (code >= 4 && code <= 6) {
            return MOSTLY_CLOUDY_DAY;
        }
        if (code >= 7 && code <= 7) {
            return CLOUDY_DAY;
        }
        if (code >= 11 && code <= 11) {
            return FOG_DAY;
        }
        if (code >= 12 && code <= 18) {
            return RAIN_DAY;
        }
        if (code >= 19 && code <= 26) {
            return SNOW_DAY;
        }
        if (code >= 29 && code <= 29) {
            return SNOW_DAY;
        }

        if (code >= 32 && code <= 32) {
            return WINDY_LABEL;
        }

        if (code >= 33 && code <= 34) {
            return CLEAR_LABEL;
        }
        if (code >= 35 && code <= 38) {
            return MOSTLY_CLOUDY_NIGHT;
        }
        if (code >= 39 && code <= 42) {
            return RAIN_NIGHT;
        }
        if (code >= 43 && code <= 44) {
            return SNOW_NIGHT;
        }

        // Codes such as 8 to 10, 27, 28, 30, 31 and anything above 44 reach this fallback.
        return CLEAR_LABEL;
    }
}

/*
 * Exercises the city and weather managers, the listener registry and the point tracker against the
 * app's database and the HTTP server that StandInServer starts. Cities are stored either by
 * location key or by coordinates. Weather is saved from replies parsed out of the WEATHER template
 * and read back through WeatherManager getters, or fetched in the background and awaited with
 * StoredWeather.waitFor, which idles the main looper while it polls. The tests call
 * clearIdentityScopes before reads that must see the stored rows rather than entities cached in
 * the session.
 */
package com.solderio.vweather.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.solderio.vweather.db.DatabaseManager;
import com.solderio.vweather.db.greendao.PointNodeDao;
import com.solderio.vweather.db.greendao.WeatherDaoSession;
import com.solderio.vweather.ui.api.bean.weather.CityAllWeatherBean;
import com.solderio.vweather.ui.callback.DataListener;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.model.City;
import com.solderio.vweather.ui.model.CityCurWeather;
import com.solderio.vweather.ui.model.PointNode;
import com.solderio.vweather.ui.model.WeatherAlarm;
import com.solderio.vweather.ui.model.WeatherHour;
import com.solderio.vweather.ui.service.StoredWeather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peldelin.http.HttpResponse;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The data layer through the app's own managers, on the database StartApplication opens. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /** A reply shaped like the server's getWeatherBy* answer (gaps/network.md 3.1), shortened. */
    private static final String WEATHER = """
            {"Code":"0","Message":"ok","Data":{
             "Headline":{"EffectiveDate":"2025-01-10T07:00:00+08:00","EffectiveEpochDate":1736463600,"Severity":4,
               "Text":"Rain late","Category":"rain","LocationKey":"KEY"},
             "TwentyFourHoursForecasts":[
              {"DateTime":"2025-01-10T14:00:00+08:00","EpochDateTime":1736488800,"IsDaylight":true,
               "IconPhrase":"Mostly Cloudy","RelativeHumidity":"65%","Temperature":{"Value":12.3,"Unit":"C","UnitType":17},
               "Wind":{"Speed":{"Value":"11.1","Unit":"km/h"},"Direction":{"Degrees":270,"English":"W"}}},
              {"DateTime":"2025-01-10T15:00:00+08:00","EpochDateTime":1736492400,"IsDaylight":true,
               "IconPhrase":"Rain","Temperature":{"Value":11.0,"Unit":"C","UnitType":17}}],
             "DailyForecasts":[
              {"Date":"2025-01-10T07:00:00+08:00","EpochDate":1736463600,"Day":{"Icon":6,"IconPhrase":"Mostly cloudy"},
               "Temperature":{"Minimum":{"Value":6.1,"Unit":"C"},"Maximum":{"Value":14.0,"Unit":"C"}}},
              {"Date":"2025-01-11T07:00:00+08:00","EpochDate":1736550000,"Day":{"Icon":18,"IconPhrase":"Rain"},
               "Temperature":{"Minimum":{"Value":4.0,"Unit":"C"},"Maximum":{"Value":9.6,"Unit":"C"}}}]}}""";

    /**
     * Singleton managers and the session DatabaseManager opened; the session gives direct DAO
     * access and lets a test drop cached entities.
     */
    private final CityManager cities = CityManager.getInstance();
    private final WeatherManager weather = WeatherManager.getInstance();
    private final WeatherDaoSession session = DatabaseManager.getInstance().getDaoSession();

    /**
     * Runs before each test, so any request a manager sends has the server to answer it.
     */
    @Before
    public void startServer() {
        StandInServer.ensureStarted();
    }

    /**
     * Replaces the "KEY" placeholder so the headline's LocationKey is the given key;
     * bean("520174") yields a headline whose key getLatestWeatherHead later returns as "520174". A
     * fresh Gson parses each call.
     */
    private static CityAllWeatherBean bean(String key) {
        return new Gson().fromJson(WEATHER.replace("KEY", key), CityAllWeatherBean.class);
    }

    /**
     * A located city: type 0 with a name and coordinates but no location ID, the same shape
     * StoredWeather.locate builds.
     */
    private static City located(String name, double lat, double lon) {
        City city = new City();
        city.setCityName(name);
        city.setLatitude(lat);
        city.setLongitude(lon);
        city.setType(0);
        return city;
    }

    @Test
    public void addedCityWeatherIsStoredAndReadBack() {
        City city = new City();
        city.setCityName("Berlin");
        city.setType(1);
        city.setLocationID("520174");
        // A new row's id is positive.
        long id = cities.findOrInsertCity(city);
        assertTrue(id > 0);
        City again = new City();
        again.setLocationID("520174");
        // A second City that carries only the same location ID resolves to the stored row instead
        // of inserting another.
        assertEquals(id, cities.findOrInsertCity(again));

        // saveWeather ties the rows to the id held by the City object, so the id is set before
        // saving.
        city.set_id(id);
        weather.saveWeather(city, bean("520174"), true);
        weather.saveWeather(city, bean("520174"), true); // a refresh replaces the rows

        // After two saves for the same city, exactly one current-weather row remains.
        List<CityCurWeather> list = weather.getCurrentWeatherList();
        assertEquals(1, list.size());
        CityCurWeather current = list.get(0);
        assertEquals(Long.valueOf(id), current.getCityId());
        assertEquals("Berlin", current.getCityName());
        assertEquals(1, current.getType());
        // Built from the first daily forecast: its minimum 6.1 and maximum 14.0 show as 6 and 14.
        assertEquals("6~ 14°C", current.getWeather());
        // Taken from the first hourly entry, "Mostly Cloudy", and not from the daily "Mostly
        // cloudy", whose case differs.
        assertEquals("Mostly Cloudy", current.getIconPhrase());
        // WEATHER holds two daily and two hourly entries, and the second save did not double them.
        assertEquals(2, weather.getWeatherDays(id).size());
        List<WeatherHour> hours = weather.getWeatherHours(id);
        assertEquals(2, hours.size());
        // The first hour's Wind.Direction.English; the second hourly entry has no Wind object at
        // all.
        assertEquals("W", hours.get(0).getWind_direction());
        assertEquals("520174", weather.getLatestWeatherHead(id).getLocationKey());
    }

    @Test
    public void locatedCityFollowsEachFixAndBadInputIsRefused() {
        // The first fix inserts the located city and returns its id.
        long id = cities.saveCityByCoordinates(located("Here", 30.0, 120.0));
        assertTrue(id > 0);
        // A fix at a new latitude updates the same row and returns the same id.
        assertEquals(id, cities.saveCityByCoordinates(located("North", 31.0, 120.0)));
        // only the longitude moved: still stored (CityManager mismatch #12)
        assertEquals(id, cities.saveCityByCoordinates(located("East", 31.0, 121.5)));
        // Drops greenDAO's cached entities, so getCurrentCity reads the row as stored rather than
        // an object already in memory.
        session.clearIdentityScopes();
        City current = cities.getCurrentCity();
        // The last fix's name and longitude are what the row holds.
        assertEquals("East", current.getCityName());
        assertEquals(121.5, current.getLongitude(), 0);
        // Three fixes, one stored city.
        assertEquals(1, cities.getAllCities().size());

        // A fix with latitude 0 is refused with 0 in place of an id.
        assertEquals(0, cities.saveCityByCoordinates(located("Nowhere", 0, 120.0)));
        City noKey = new City();
        noKey.setType(1);
        // A type 1 city without a location ID, and a null city, both give -1.
        assertEquals(-1, cities.findOrInsertCity(noKey));
        assertEquals(-1, cities.findOrInsertCity(null));

        // Weather saved under id -1 leaves nothing readable under that id: no days, no hours, no
        // headline.
        City unsaved = new City();
        unsaved.set_id(-1L);
        weather.saveWeather(unsaved, bean("520174"), false);
        assertTrue(weather.getWeatherDays(-1).isEmpty());
        assertTrue(weather.getWeatherHours(-1).isEmpty());
        assertNull(weather.getLatestWeatherHead(-1));
    }

    @Test
    public void aCityWestAndSouthIsLocatedStoredAndRefreshed() throws Exception {
        City lima = StoredWeather.locate("Lima", -12.05, -77.04); // waits for its weather (1001)
        assertTrue(lima.get_id() > 0);
        // The negative longitude is stored with its sign.
        assertEquals(-77.04, cities.getCurrentCity().getLongitude(), 0);
        // The first hour's save time before the refresh; only a later value shows the refresh
        // stored new rows.
        long saved = weather.getWeatherHours(lima.get_id()).get(0).getSaveTime();
        // Lets the millisecond clock move on, so rows saved by the refresh can carry a strictly
        // greater save time.
        Thread.sleep(5);
        weather.refreshCityAt(0); // by its coordinates: it has no location key
        StoredWeather.waitFor("refreshed", () -> {
            List<WeatherHour> hours = weather.getWeatherHours(lima.get_id());
            return !hours.isEmpty() && hours.get(0).getSaveTime() > saved;
        });
    }

    @Test
    public void aRefusedOrBrokenReplyKeepsTheStoredWeatherAndReportsFailure() throws Exception {
        City city = StoredWeather.locate("Beijing", 39.9, 116.4);
        List<Integer> events = new ArrayList<>();
        DataListener recorder = (type, data) -> events.add(type);
        // Records the type of every event dispatched under 1001 (stored weather) and 1013.
        ListenerRegistry.getInstance().register(1001, recorder);
        ListenerRegistry.getInstance().register(1013, recorder);
        // A refused reply (Code "1") and a truncated body, both sent with HTTP status 200, so any
        // failure must come from reading the body.
        for (String body : new String[]{"{\"Code\":\"1\",\"Message\":\"not found\"}", "{\"Code\":\"0\",\"Data\":{"}) {
            // onWeatherFetched is not public, so it is invoked by reflection with a made-up
            // response and no network request.
            ReflectionHelpers.callInstanceMethod(weather, "onWeatherFetched", ClassParameter.from(City.class, city),
                    ClassParameter.from(HttpResponse.class, new HttpResponse(200, body)));
        }
        // The recorder is removed before the assertions run, so a failed assertion cannot leave it
        // registered for later tests.
        ListenerRegistry.getInstance().unregister(1001, recorder);
        ListenerRegistry.getInstance().unregister(1013, recorder);
        // Each bad reply reports 1013 once, and neither reports 1001.
        assertEquals(List.of(1013, 1013), events);
        // The weather that locate stored is still there.
        assertFalse(weather.getWeatherHours(city.get_id()).isEmpty());
        // A truncated search reply gives null rather than an exception.
        assertNull(cities.parseSearchCity(new HttpResponse(200, "{\"Code\":\"0\",\"Data\":[")));
    }

    @Test
    public void alarmsComeByTheHeadlineKeyAndAreRefetchedOnlyWhenStale() throws Exception {
        City city = located("Beijing", 39.9, 116.4); // no LocationID: the headline's key is used
        long id = cities.saveCityByCoordinates(city);
        city.set_id(id);
        // The headline key 520137 is what the alarm fetch uses for this city.
        weather.saveWeather(city, bean("520137"), true);

        // The fetch runs in the background; five rows are expected from the server's answer.
        weather.refreshAlarms();
        StoredWeather.waitFor("alarms", () -> weather.getAlarms(id).size() == 5);
        List<WeatherAlarm> alarms = weather.getAlarms(id);
        assertEquals(id, alarms.get(0).getCityId());
        assertFalse(alarms.get(0).getDate().isEmpty());
        // This first save time later tells a refetch apart from rows that were kept.
        long firstSaved = alarms.get(0).getSaveTime();

        weather.refreshAlarms(); // fresh: nothing is fetched, the rows stay
        // Gives a background fetch, had one started, time to replace the rows before they are
        // checked.
        Thread.sleep(1000);
        session.clearIdentityScopes();
        assertEquals(firstSaved, weather.getAlarms(id).get(0).getSaveTime());

        WeatherAlarm old = alarms.get(2);
        // Six days back (6 × 24 × 3600 × 1000 = 518,400,000 ms), beyond the five days that make a
        // row stale.
        old.setSaveTime(System.currentTimeMillis() - 6 * 24 * 3600 * 1000L);
        old.setIsNotied(true);
        weather.updateAlarm(old);
        session.clearIdentityScopes();
        // updateAlarm wrote the notified flag to the stored row, not only to the cached entity.
        assertTrue(weather.getAlarms(id).get(2).getIsNotied());

        weather.refreshAlarms(); // one row over five days old: all of the city's alarms are fetched again
        StoredWeather.waitFor("new alarms", () -> { // one read: the refetch replaces the rows meanwhile
            List<WeatherAlarm> fresh = weather.getAlarms(id);
            return fresh.size() == 5 && fresh.get(2).getSaveTime() > firstSaved;
        });
    }

    @Test
    public void trackedEventsAreStoredThenUploadedAndMarkedSent() throws Exception {
        // Six calls, six rows: startSharing and stopSharing each record a row of their own.
        PointTracker tracker = PointTracker.getInstance();
        tracker.recordPageView("widget");
        tracker.startSharing();
        tracker.recordShare("3");
        tracker.stopSharing();
        tracker.recordManageCity("city_edit", "cityDelete", "Berlin");
        tracker.recordAccuInterface("getWeatherByGeo");

        PointNodeDao dao = session.getPointNodeDao();
        // Rows are written in the background, so the test polls for the count.
        StoredWeather.waitFor("rows", () -> dao.count() == 6);
        // Ordered by Id so the indexes follow the order of the calls.
        List<PointNode> rows = dao.queryBuilder().orderAsc(PointNodeDao.Properties.Id).list();
        PointNode share = rows.get(2);
        // The share is recorded on the page "share", coming from "widget", the page viewed before
        // sharing started.
        assertEquals(PointTracker.TYPE_SHARE, share.getCheckPointType());
        assertEquals("3", share.getShareChannel());
        assertEquals("share", share.getCurPage());
        assertEquals("widget", share.getLastPage());
        // The row stopSharing records is the way back, from "share" to "widget".
        PointNode back = rows.get(3);
        assertEquals("widget", back.getCurPage());
        assertEquals("share", back.getLastPage());
        PointNode edit = rows.get(4);
        assertEquals("cityDelete", edit.getCityAction());
        assertEquals("Berlin", edit.getCityname());
        assertEquals("getWeatherByGeo", rows.get(5).getInterfaceName());
        // New rows start pending and carry a time.
        assertEquals(PointTracker.STATE_PENDING, edit.getState());
        assertNotNull(edit.getTime());

        // sent to the stand-in's checkpoint; the upload's own request leaves no new pending row
        tracker.uploadPending();
        // The upload has finished once no row is pending.
        StoredWeather.waitFor("sent", () -> dao.queryBuilder()
                .where(PointNodeDao.Properties.State.eq(PointTracker.STATE_PENDING)).count() == 0);
        // Gives any row the upload itself might record time to appear before the total is checked
        // again.
        Thread.sleep(300);
        // Still six: the upload marked the rows sent and added none.
        assertEquals(6, dao.count());
    }
}

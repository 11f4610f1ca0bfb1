/*
 * Holds one DAO per entity for a single unit of work, reachable by getter or, through the base
 * session, by entity class. The constructor copies each DAO config from the master's map and gives
 * the copy its own identity scope of the requested type. It then builds the DAO on that copy and
 * registers the DAO under its entity class. Because the configs are copies, two sessions from the
 * same master keep separate entity caches over the same database. clearIdentityScopes empties only
 * this session's caches.
 */
package com.solderio.vweather.db.greendao;

import com.solderio.vweather.ui.api.bean.ad.IDBean;
import com.solderio.vweather.ui.model.City;
import com.solderio.vweather.ui.model.CityCurWeather;
import com.solderio.vweather.ui.model.CityMiniInfo;
import com.solderio.vweather.ui.model.PointNode;
import com.solderio.vweather.ui.model.WeatherAlarm;
import com.solderio.vweather.ui.model.WeatherDay;
import com.solderio.vweather.ui.model.WeatherHead;
import com.solderio.vweather.ui.model.WeatherHour;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class WeatherDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each carries the identity scope that its DAO
     * uses as an entity cache.
     */
    private final DaoConfig iDBeanDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig cityCurWeatherDaoConfig;
    private final DaoConfig cityMiniInfoDaoConfig;
    private final DaoConfig pointNodeDaoConfig;
    private final DaoConfig weatherAlarmDaoConfig;
    private final DaoConfig weatherDayDaoConfig;
    private final DaoConfig weatherHeadDaoConfig;
    private final DaoConfig weatherHourDaoConfig;

    /**
     * One DAO per entity, each bound to its config above and to this session.
     */
    private final IDBeanDao iDBeanDao;
    private final CityDao cityDao;
    private final CityCurWeatherDao cityCurWeatherDao;
    private final CityMiniInfoDao cityMiniInfoDao;
    private final PointNodeDao pointNodeDao;
    private final WeatherAlarmDao weatherAlarmDao;
    private final WeatherDayDao weatherDayDao;
    private final WeatherHeadDao weatherHeadDao;
    private final WeatherHourDao weatherHourDao;

    public WeatherDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for every DAO class below, as the master constructor
        // registers them; a missing one returns null and the clone call fails. Cloning keeps the
        // scope set on the next line off the master's shared template.
        iDBeanDaoConfig = daoConfigMap.get(IDBeanDao.class).clone();
        // With IdentityScopeType.Session this attaches a fresh cache to the copy; with None no
        // cache is attached.
        iDBeanDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        cityCurWeatherDaoConfig = daoConfigMap.get(CityCurWeatherDao.class).clone();
        cityCurWeatherDaoConfig.initIdentityScope(type);

        cityMiniInfoDaoConfig = daoConfigMap.get(CityMiniInfoDao.class).clone();
        cityMiniInfoDaoConfig.initIdentityScope(type);

        pointNodeDaoConfig = daoConfigMap.get(PointNodeDao.class).clone();
        pointNodeDaoConfig.initIdentityScope(type);

        weatherAlarmDaoConfig = daoConfigMap.get(WeatherAlarmDao.class).clone();
        weatherAlarmDaoConfig.initIdentityScope(type);

        weatherDayDaoConfig = daoConfigMap.get(WeatherDayDao.class).clone();
        weatherDayDaoConfig.initIdentityScope(type);

        weatherHeadDaoConfig = daoConfigMap.get(WeatherHeadDao.class).clone();
        weatherHeadDaoConfig.initIdentityScope(type);

        weatherHourDaoConfig = daoConfigMap.get(WeatherHourDao.class).clone();
        weatherHourDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO takes its
        // identity scope from the config when it is constructed.
        iDBeanDao = new IDBeanDao(iDBeanDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        cityCurWeatherDao = new CityCurWeatherDao(cityCurWeatherDaoConfig, this);
        cityMiniInfoDao = new CityMiniInfoDao(cityMiniInfoDaoConfig, this);
        pointNodeDao = new PointNodeDao(pointNodeDaoConfig, this);
        weatherAlarmDao = new WeatherAlarmDao(weatherAlarmDaoConfig, this);
        weatherDayDao = new WeatherDayDao(weatherDayDaoConfig, this);
        weatherHeadDao = new WeatherHeadDao(weatherHeadDaoConfig, this);
        weatherHourDao = new WeatherHourDao(weatherHourDaoConfig, this);

        // Registering by entity class lets the base session's generic calls, such as insert or
        // load, find the matching DAO from the object's class.
        registerDao(IDBean.class, iDBeanDao);
        registerDao(City.class, cityDao);
        registerDao(CityCurWeather.class, cityCurWeatherDao);
        registerDao(CityMiniInfo.class, cityMiniInfoDao);
        registerDao(PointNode.class, pointNodeDao);
        registerDao(WeatherAlarm.class, weatherAlarmDao);
        registerDao(WeatherDay.class, weatherDayDao);
        registerDao(WeatherHead.class, weatherHeadDao);
        registerDao(WeatherHour.class, weatherHourDao);
    }
    
    /**
     * Drops cached entities so the next load rereads rows from the database. Objects already
     * handed out keep their current field values.
     */
    public void clearIdentityScopes() {
        iDBeanDaoConfig.getIdentityScope().clear();
        cityDaoConfig.getIdentityScope().clear();
        cityCurWeatherDaoConfig.getIdentityScope().clear();
        cityMiniInfoDaoConfig.getIdentityScope().clear();
        pointNodeDaoConfig.getIdentityScope().clear();
        weatherAlarmDaoConfig.getIdentityScope().clear();
        weatherDayDaoConfig.getIdentityScope().clear();
        weatherHeadDaoConfig.getIdentityScope().clear();
        weatherHourDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO instance for the life of the session.
     */
    public IDBeanDao getIDBeanDao() {
        return iDBeanDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public CityCurWeatherDao getCityCurWeatherDao() {
        return cityCurWeatherDao;
    }

    public CityMiniInfoDao getCityMiniInfoDao() {
        return cityMiniInfoDao;
    }

    public PointNodeDao getPointNodeDao() {
        return pointNodeDao;
    }

    public WeatherAlarmDao getWeatherAlarmDao() {
        return weatherAlarmDao;
    }

    public WeatherDayDao getWeatherDayDao() {
        return weatherDayDao;
    }

    public WeatherHeadDao getWeatherHeadDao() {
        return weatherHeadDao;
    }

    public WeatherHourDao getWeatherHourDao() {
        return weatherHourDao;
    }

}

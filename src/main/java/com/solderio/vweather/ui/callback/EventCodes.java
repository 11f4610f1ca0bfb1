/*
 * Integer codes used as keys in ListenerRegistry. Each must stay distinct, and none may be 0,
 * because register and unregister silently ignore event 0.
 */
package com.solderio.vweather.ui.callback;

public interface EventCodes {

    int EVENT_LOAD_FAILED = 1000;
    int EVENT_WEATHER_LOADED = 1001;
    int EVENT_HOT_CITIES_LOADED = 1002;
    int EVENT_SELECT_PAGE = 1003;
    int EVENT_WEATHERS_REFRESHED = 1004;
    int EVENT_CITIES_DELETED = 1005;
    int EVENT_CITY_REFRESHED = 1006;
    int EVENT_CITY_REFRESH_FAILED = 1007;
    int EVENT_ALARMS_SAVED = 1008;
    /**
     * BaseParam dispatches this with an empty string whenever a request is built without an imei.
     */
    int EVENT_IMEI_MISSING = 1009;
    int EVENT_CITY_ADDED = 1010;
    int EVENT_LOCATION_SUCCESS = 1011;
    int EVENT_LOCATION_FAILED = 1012;
    int EVENT_WEATHER_FAILED = 1013;
}

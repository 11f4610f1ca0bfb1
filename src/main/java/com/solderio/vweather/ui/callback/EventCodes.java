package com.solderio.vweather.ui.callback;

public interface EventCodes {

    int EVENT_CODE_1000 = 1000;
    int EVENT_CODE_1001 = 1001;
    int EVENT_CODE_1002 = 1002;
    int EVENT_CODE_1003 = 1003;
    int EVENT_CODE_1004 = 1004;
    int EVENT_CODE_1005 = 1005;
    int EVENT_CODE_1006 = 1006;
    int EVENT_CODE_1007 = 1007;
    int EVENT_CODE_1008 = 1008;
    /**
     * Dispatched by BaseParam with an empty string whenever StartApplication.imei is empty.
     */
    int EVENT_IMEI_MISSING = 1009;
    int EVENT_CODE_1010 = 1010;
    int EVENT_CODE_1011 = 1011;
    int EVENT_CODE_1012 = 1012;
    int EVENT_CODE_1013 = 1013;
}

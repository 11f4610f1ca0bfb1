/*
 * Common request fields filled in whenever any subclass request is constructed. Channel, country
 * code, imei and imsi are copied from StartApplication at that moment, alongside the device brand,
 * the formatted current time and fixed client version strings.
 */
package com.solderio.vweather.ui.api.entry;

import android.os.Build;
import android.text.TextUtils;

import com.solderio.vweather.StartApplication;
import com.solderio.vweather.ui.callback.EventCodes;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.util.DateUtil;

public class BaseParam {
    public String channel;
    public String brand;
    public String time;
    public String curClientVersionName;
    public String curClientVersionCode;
    public String countryCode;
    public String imei;
    public String imsi;

    public BaseParam() {
        channel = StartApplication.channel;
        brand = Build.BRAND;
        time = DateUtil.formatDateTime(System.currentTimeMillis());
        // Version name and code are literal strings, not read from the installed package, so they
        // only change when edited here.
        curClientVersionName = "1.3.0";
        curClientVersionCode = "30";
        countryCode = StartApplication.countryCode;
        imei = StartApplication.imei;
        imsi = StartApplication.imsi;

        // A null or empty imei does not stop construction; it only dispatches EVENT_IMEI_MISSING
        // with an empty string, synchronously on this thread, once per object built.
        if (TextUtils.isEmpty(StartApplication.imei)) {
            ListenerRegistry.getInstance().dispatch(EventCodes.EVENT_IMEI_MISSING, "");
        }
    }
}

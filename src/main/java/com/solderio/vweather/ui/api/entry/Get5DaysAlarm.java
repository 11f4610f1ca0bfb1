/*
 * Base request fields plus the location key whose alarms are requested.
 */
package com.solderio.vweather.ui.api.entry;

public class Get5DaysAlarm extends BaseParam {
    public String LocationKey;
}

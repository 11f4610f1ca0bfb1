/*
 * Holds one alarm of a day's entry, exposing only its type.
 */
package com.solderio.vweather.ui.api.bean.daysalarm;

public class AlarmsBean {

    private String AlarmType;

    public String getAlarmType() {
        return AlarmType;
    }
}

/*
 * One day's alarm entry: its date text, epoch date and alarm list. A field never set stays null,
 * or 0 for EpochDate.
 */
package com.solderio.vweather.ui.api.bean.daysalarm;

import java.util.List;

public class DaysAlarmBean {

    private String Date;
    private int EpochDate;
    private List<AlarmsBean> Alarms;

    public String getDate() {
        return Date;
    }

    public int getEpochDate() {
        return EpochDate;
    }

    public List<AlarmsBean> getAlarms() {
        return Alarms;
    }
}

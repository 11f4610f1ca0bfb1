/*
 * Top-level alarm response: a result code string and a list of per-day entries, each a
 * DaysAlarmBean.
 */
package com.solderio.vweather.ui.api.bean.daysalarm;

import java.util.List;

public class FiveDaysAlarmBean {

    private String Code;
    private List<DaysAlarmBean> Data;

    public String getCode() {
        return Code;
    }

    public List<DaysAlarmBean> getData() {
        return Data;
    }
}

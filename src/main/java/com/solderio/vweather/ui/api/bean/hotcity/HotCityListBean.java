/*
 * Hot-city response: a result code string plus the cities grouped by letter in a DataBean.
 */
package com.solderio.vweather.ui.api.bean.hotcity;

public class HotCityListBean {

    private String Code;
    private DataBean Data;

    public String getCode() {
        return Code;
    }

    public DataBean getData() {
        return Data;
    }
}

/*
 * City search response; SelectCityActivity lists Data only when Code equals "0" and the list is
 * neither null nor empty.
 */
package com.solderio.vweather.ui.api.bean.searchcity;

import java.util.List;

public class SearchCityBean {

    private String Code;
    private List<CityDataBean> Data;

    public String getCode() {
        return Code;
    }

    public List<CityDataBean> getData() {
        return Data;
    }
}

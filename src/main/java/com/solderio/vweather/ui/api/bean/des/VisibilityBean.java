/*
 * Visibility as value and unit strings, exposed only through getters and never converted.
 */
package com.solderio.vweather.ui.api.bean.des;

public class VisibilityBean {

    private String Value;
    private String Unit;

    public String getValue() {
        return Value;
    }

    public String getUnit() {
        return Unit;
    }
}

/*
 * Single temperature reading: a unit type code, a numeric value and a unit name.
 */
package com.solderio.vweather.ui.api.bean;

public class MaximumBean {

    private int UnitType;//类型（℃/℉）
    private float Value;//温度
    private String Unit;//单位名称（英文）

    public int getUnitType() {
        return UnitType;
    }

    public void setUnitType(int unitType) {
        UnitType = unitType;
    }

    public float getValue() {
        return Value;
    }

    /**
     * Takes an int and stores it as a float, so 21 reads back as 21.0 and no fraction can be set
     * through this method.
     */
    public void setValue(int value) {
        Value = value;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }
}

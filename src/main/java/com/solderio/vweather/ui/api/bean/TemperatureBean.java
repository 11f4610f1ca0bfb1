/*
 * Hourly temperature reading with a unit type, a value and a unit name, plus a short display
 * string built from the value.
 */
package com.solderio.vweather.ui.api.bean;

public class TemperatureBean {

    private int UnitType;
    private float Value;
    private String Unit;

    public int getUnitType() {
        return UnitType;
    }

    public void setUnitType(int UnitType) {
        this.UnitType = UnitType;
    }

    public float getValue() {
        return Value;
    }
    /**
     * The cast truncates toward zero before the degree sign is added: 21.7 gives "21°" and -3.9
     * gives "-3°". The unit name is not included.
     */
    public String getValueAndUnit() {
        return (int) Value+"°";
    }

    public void setValue(int Value) {
        this.Value = Value;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }
}

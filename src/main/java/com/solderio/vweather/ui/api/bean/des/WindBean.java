/*
 * Wind reading split into a speed, held as value and unit strings, and a direction, of which only
 * the English text is kept. Either part stays null if it was never set.
 */
package com.solderio.vweather.ui.api.bean.des;

public class WindBean {

    private SpeedBean Speed;
    private DirectionBean Direction;

    public SpeedBean getSpeed() {
        return Speed;
    }

    public DirectionBean getDirection() {
        return Direction;
    }

    public static class SpeedBean {

        private String Value;
        private String Unit;

        public String getValue() {
            return Value;
        }

        public String getUnit() {
            return Unit;
        }
    }

    public static class DirectionBean {

        private String English;

        public String getEnglish() {
            return English;
        }
    }
}

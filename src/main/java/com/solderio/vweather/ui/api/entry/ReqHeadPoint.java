/*
 * Checkpoint request head with defaults for proName and clientType; sign stays null until set.
 */
package com.solderio.vweather.ui.api.entry;

public class ReqHeadPoint {
    public String proName="YoWeather";
    public String clientType="AD";
    public String sign;
}

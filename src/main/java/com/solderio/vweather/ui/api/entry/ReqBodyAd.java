/*
 * Ad request body; all five identifiers are strings left null until set.
 */
package com.solderio.vweather.ui.api.entry;

public class ReqBodyAd{
    public String packageName;
    public String channel;
    public String appId;
    public String typeId;
    public String adId;
}

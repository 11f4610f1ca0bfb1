/*
 * Carries one record of device and client details, the current and previous page, search and city
 * actions, a share channel, an int state, a string time and a long saveTime as a mutable bean.
 * Every field has a plain getter and setter, and there is only an empty constructor and one that
 * fills every field. @Keep makes code shrinking leave the class and its members in place under
 * their own names, so code reaching them by name still finds them.
 */
package com.solderio.vweather.ui.model;

import android.support.annotation.Keep;

@Keep
public class PointNode {
    /**
     * Boxed Long, so a record built with the empty constructor has a null _id rather than 0.
     */
    private Long _id;
    private String channel;   // 渠道
    private String brand;   //品牌

    /**
     * time is kept as a String while saveTime is a long; the two are set independently and nothing
     * here keeps them consistent.
     */
    private String time;       //当前时间
    private long saveTime;     //保存的时间
    private String interfaceName;  //接口名称


    private String curClientVersionName;  //当前客户端版本名字
    private String curClientVersionCode;   //当前客户端版本号

    private String countryCode;
    private String imei;

    private String imsi;
    /**
     * The field name is capitalised while its accessors are getCheckPointType/setCheckPointType,
     * so anything matching by field name sees CheckPointType and anything using bean accessors
     * sees checkPointType.
     */
    private String CheckPointType;   //检测类型

    private String curPage;
    private String lastPage;

    private String searchContent;
    private String cityAction;

    private String cityname;
    private String shareChannel;
    /**
     * Primitive int, so it reads 0 until set or passed to the full constructor.
     */
    private int state;


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCityAction() {
        return cityAction;
    }

    public void setCityAction(String cityAction) {
        this.cityAction = cityAction;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public String getCurPage() {
        return curPage;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public String getCheckPointType() {
        return CheckPointType;
    }

    public void setCheckPointType(String checkPointType) {
        CheckPointType = checkPointType;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCurClientVersionCode() {
        return curClientVersionCode;
    }

    public void setCurClientVersionCode(String curClientVersionCode) {
        this.curClientVersionCode = curClientVersionCode;
    }

    public String getCurClientVersionName() {
        return curClientVersionName;
    }

    public void setCurClientVersionName(String curClientVersionName) {
        this.curClientVersionName = curClientVersionName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    /**
     * Parameter order differs from field order: interfaceName comes second to last, just before
     * state, and curPage, lastPage, searchContent, cityAction, cityname and shareChannel are
     * Strings in a row, so two swapped arguments compile and silently land in the wrong fields.
     */
    public PointNode(Long _id, String channel, String brand, String time, long saveTime, String curClientVersionName,
                     String curClientVersionCode, String countryCode, String imei, String imsi,
                     String CheckPointType, String curPage, String lastPage, String searchContent,
                     String cityAction, String cityname, String shareChannel, String interfaceName, int state) {
        this._id = _id;
        this.channel = channel;
        this.brand = brand;
        this.time = time;
        this.saveTime = saveTime;
        this.curClientVersionName = curClientVersionName;
        this.curClientVersionCode = curClientVersionCode;
        this.countryCode = countryCode;
        this.imei = imei;
        this.imsi = imsi;
        this.CheckPointType = CheckPointType;
        this.curPage = curPage;
        this.lastPage = lastPage;
        this.searchContent = searchContent;
        this.cityAction = cityAction;
        this.cityname = cityname;
        this.shareChannel = shareChannel;
        this.interfaceName = interfaceName;
        this.state = state;
    }

    /**
     * Leaves every reference field null and saveTime and state at 0, for filling through the
     * setters.
     */
    public PointNode() {
    }
}

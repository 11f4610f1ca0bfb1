/*
 * Summary headline of a forecast response: category, severity, text, effective and end dates as
 * strings and as epoch numbers, and a location key. Fields are plain and have getters and setters.
 * Each of the two epoch fields has both an int setter and a long setter.
 */
package com.solderio.vweather.ui.api.bean;

public class HeadlineBean {

    private String Category;
    private String EndDate;
    private long EffectiveEpochDate;
    /**
     * Plain int with no range check; it stays 0 until set.
     */
    private int Severity;
    private String Text;
    private String EffectiveDate;
    private long EndEpochDate;
    private String LocationKey;

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public long getEndEpochDate() {
        return EndEpochDate;
    }

    /**
     * This int overload widens its argument into the long field. Java picks it for int arguments
     * and picks the long overload further down for long arguments.
     */
    public void setEndEpochDate(int EndEpochDate) {
        this.EndEpochDate = EndEpochDate;
    }

    public long getEffectiveEpochDate() {
        return EffectiveEpochDate;
    }

    public void setEffectiveEpochDate(int EffectiveEpochDate) {
        this.EffectiveEpochDate = EffectiveEpochDate;
    }

    public int getSeverity() {
        return Severity;
    }

    public void setSeverity(int Severity) {
        this.Severity = Severity;
    }

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getEffectiveDate() {
        return EffectiveDate;
    }

    public void setEffectiveDate(String EffectiveDate) {
        this.EffectiveDate = EffectiveDate;
    }

    /**
     * Chosen for long arguments, so a value beyond int range, such as 3000000000L, is stored
     * unchanged.
     */
    public void setEndEpochDate(long endEpochDate) {
        EndEpochDate = endEpochDate;
    }

    public void setEffectiveEpochDate(long effectiveEpochDate) {
        EffectiveEpochDate = effectiveEpochDate;
    }

    public String getLocationKey() {
        return LocationKey;
    }

    public void setLocationKey(String locationKey) {
        LocationKey = locationKey;
    }
}

/*
 * Daytime description for a daily forecast: a phrase, a numeric icon code and a nested
 * local-source object, kept in plain fields with getters and setters.
 */
package com.solderio.vweather.ui.api.bean;

public class DayBean {

    private String IconPhrase;
    private LocalSourceBean LocalSource;
    /**
     * Defaults to 0 until set.
     */
    private int Icon;

    public String getIconPhrase() {
        return IconPhrase;
    }

    public void setIconPhrase(String IconPhrase) {
        this.IconPhrase = IconPhrase;
    }

    public LocalSourceBean getLocalSource() {
        return LocalSource;
    }

    public void setLocalSource(LocalSourceBean LocalSource) {
        this.LocalSource = LocalSource;
    }

    public int getIcon() {
        return Icon;
    }

    public void setIcon(int Icon) {
        this.Icon = Icon;
    }


}

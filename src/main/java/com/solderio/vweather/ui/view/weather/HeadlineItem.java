/*
 * Holds one headline entry: a title, a link and an integer level. The HeadlineBean constructor
 * sets none of them, so they stay null, null and 0.
 */
package com.solderio.vweather.ui.view.weather;

import com.solderio.vweather.ui.api.bean.HeadlineBean;

public class HeadlineItem {

    public String title;
    public String url;
    public int level;

    public HeadlineItem(String title, String url, int level) {
        this.title = title;
        this.url = url;
        this.level = level;
    }

    public HeadlineItem(HeadlineBean bean){

    }
}

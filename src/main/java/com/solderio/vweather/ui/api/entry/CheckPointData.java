/*
 * Request fields for a page checkpoint: the base fields plus current and previous page.
 */
package com.solderio.vweather.ui.api.entry;

import com.google.gson.Gson;

public class CheckPointData extends BaseParam {
    public String curPage;
    public String lastPage;

    /**
     * Builds a new Gson per call and includes inherited BaseParam fields in the output.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}

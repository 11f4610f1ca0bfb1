package com.solderio.vweather.ui.model;

import android.view.View;

public class ClickableListItem {
    public String title;
    public int textResId;
    public boolean selected;
    public int itemType;
    public int iconResId;
    /**
     * Starts at 1; every other field defaults to 0, false or null.
     */
    public int spanCount = 1;

    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
}

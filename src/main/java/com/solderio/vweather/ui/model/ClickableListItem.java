/*
 * Bundles one list row's title, icon resource ids, selection flag and click handlers as public
 * fields; hideDots starts at 1.
 */
package com.solderio.vweather.ui.model;

import android.view.View;

public class ClickableListItem {
    public String title;
    public int rightIcon1ResId;
    public boolean selected;
    public int leftIconResId;
    public int rightIcon0ResId;
    public int hideDots = 1;

    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
}

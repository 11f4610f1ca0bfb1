/*
 * Keeps the three views of one detail tile and fills them from a LocationItem. bindViews must run
 * before bind, or the view fields are still null when bind uses them.
 */
package com.solderio.vweather.ui.head;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.vweather.R;
import com.solderio.vweather.ui.model.LocationItem;

/**
 * One detail tile: icon, value and label.
 */
public class TipHolder {
    private ImageView iconView;
    private TextView valueView;
    private TextView labelView;

    public void bindViews(View parent) {
        iconView = (ImageView) parent.findViewById(R.id.des_item_icon);
        valueView = (TextView) parent.findViewById(R.id.des_item_value);
        labelView = (TextView) parent.findViewById(R.id.des_item_label);
    }

    public void bind(LocationItem item) {
        // When bind is called again, an icon id of 0 or less clears the old image instead of
        // leaving it in place.
        if (item.iconResId > 0) {
            iconView.setImageResource(item.iconResId);
        } else {
            iconView.setImageDrawable(null);
        }
        valueView.setText(item.value);
        labelView.setText(item.label);
    }
}

/*
 * One cell of the details grid, which inflates its own layout when constructed. Each LocationItem
 * is passed to a TipHolder, which is created and bound to this view's children on the first
 * setData and reused on later calls.
 */
package com.solderio.vweather.effect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.solderio.vweather.R;
import com.solderio.vweather.ui.head.TipHolder;
import com.solderio.vweather.ui.model.LocationItem;

/**
 * * 6个Item的Item
 */
public class WeatherDesItemView extends BaseView {

    /**
     * Stays null until the first setData, so cells that never get data never create a holder.
     */
    private TipHolder presenter;

    public WeatherDesItemView(@NonNull Context context) {
        super(context);
    }

    public WeatherDesItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherDesItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.weather_des_item, this);
    }


    public void setData(LocationItem locationItem) {
        if (presenter == null) {
            presenter = new TipHolder();
            presenter.bindViews(this);
        }
        presenter.bind(locationItem);
    }

}

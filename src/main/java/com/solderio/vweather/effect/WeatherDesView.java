/*
 * Grid of detail cells placed two to a row, with each row followed by a 1-pixel divider, built
 * from a list of LocationItem. setHourDetails turns a WeatherHour into six labelled items and
 * passes them to setData. The first setData with data builds the rows and sets this view's height
 * from the row count plus fixed bottom spacing. Later calls, once rows exist, only rebind the
 * existing cells and leave the height as it was. getViewHeight reports the height computed by the
 * last build.
 */
package com.solderio.vweather.effect;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solderio.vweather.R;
import com.solderio.vweather.ui.model.LocationItem;
import com.solderio.vweather.ui.model.WeatherHour;

import java.util.ArrayList;
import java.util.List;

/**
 * * 6个Item的容器
 */
public class WeatherDesView extends BaseView {

    /**
     * Height written into this view's layout params by the last build; stays zero until rows have
     * been built once.
     */
    private int totalHeight;
    private LinearLayout itemContainer;

    public WeatherDesView(Context context) {
        super(context);
    }

    public WeatherDesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherDesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.weather_des_layout, this);
        itemContainer = (LinearLayout) findViewById(R.id.linear_layout);
    }


    public void setData(List<LocationItem> locations) {
        if (locations == null || locations.isEmpty() || itemContainer == null) {
            return;
        }
        int count = locations.size();
        final int childHeight = getContext().getResources().getDimensionPixelSize(R.dimen.weather_des_item_height);

        final int childCount = itemContainer.getChildCount();

        // Once rows exist the layout is never rebuilt. cCount counts rows and dividers together,
        // so it matches the item count only for some sizes: six items build three rows and three
        // dividers, six children, and are rebound; five items also build six children, so they are
        // not rebound.
        if (childCount > 0) {//已有View内容，只更新数据
            int cCount = itemContainer.getChildCount();
            if (cCount == count) {
                int index = 0;
                for (int i = 0; i < cCount; i++) {

                    View v = itemContainer.getChildAt(i);
                    // Horizontal dividers are plain Views and are skipped here.
                    if (!(v instanceof LinearLayout)) {
                        continue;
                    }
                    LinearLayout lineLayout = (LinearLayout) itemContainer.getChildAt(i);
                    int columnCount = lineLayout.getChildCount();
                    if (columnCount <= 0) {
                        continue;
                    }
                    for (int j = 0; j < columnCount; j++) {
                        View view = lineLayout.getChildAt(j);
                        // Vertical separators inside a row fail the type check, so only cells
                        // consume list entries; index < count stops at the end of the list.
                        if (view instanceof WeatherDesItemView && index < count) {
                            LocationItem data = locations.get(index++);
                            WeatherDesItemView itemView = (WeatherDesItemView) lineLayout.getChildAt(j);
                            itemView.setData(data);
                        }
                    }
                }
            }
            invalidate();
            return;
        }


        // Reached only when the container has no children.
        itemContainer.removeAllViews();
        // i advances by two for a full row and by one for a trailing single cell.
        for (int i = 0; i < count; ) {
            LinearLayout lineLayout = new LinearLayout(getContext());
            lineLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, childHeight));
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            int index = i;
            LocationItem data1 = locations.get(index);

            WeatherDesItemView itemView1 = new WeatherDesItemView(getContext());
            itemView1.setData(data1);
            // Zero-ish width with weight 1 makes the two cells share the row width equally.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
            layoutParams1.weight = 1;
            itemView1.setLayoutParams(layoutParams1);
            lineLayout.addView(itemView1);


            // The 1-pixel vertical separator after the first cell is added even when the row ends
            // up with one cell.
            View v1 = new View(getContext());
            v1.setLayoutParams(new LinearLayout.LayoutParams(1, childHeight));
            // The color string is white with an alpha of 0x20, a faint translucent line.
            v1.setBackgroundColor(Color.parseColor("#20ffffff"));
            lineLayout.addView(v1);


            if (index + 1 < count) {
                LocationItem data2 = locations.get(index + 1);

                WeatherDesItemView itemView2 = new WeatherDesItemView(getContext());
                itemView2.setData(data2);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
                layoutParams2.weight = 1;
                itemView2.setLayoutParams(layoutParams2);
                lineLayout.addView(itemView2);
                i += 2;
            } else {
                i += 1;
            }

            // Each row is followed by a full-width 1-pixel divider, so a row costs childHeight
            // plus one pixel.
            itemContainer.addView(lineLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, childHeight));
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            view.setBackgroundColor(Color.parseColor("#20ffffff"));
            itemContainer.addView(view);
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Covers the case where this view has not yet been given layout params by a parent.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        // Rounds up: 5 items give 2 + 1 = 3 rows.
        int rows = count / 2 + (count % 2 == 0 ? 0 : 1);
        // Adds one pixel per row for its divider: 3 rows of 100 px give 3 + 300 = 303 px.
        int childH = rows + childHeight * rows;

        int paddingBottom = getContext().getResources().getDimensionPixelSize(R.dimen.details_m_b);
        int textToBottom = getContext().getResources().getDimensionPixelSize(R.dimen.details_b_t);
        int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.details_txt_size);
        int bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.details_bottom_m);


        // The row height plus four fixed bottom dimensions.
        totalHeight = childH + paddingBottom + textToBottom + textSize + bottomMargin;

        layoutParams.height = totalHeight;
        setLayoutParams(layoutParams);
        invalidate();
    }

    public int getViewHeight() {
        return totalHeight;
    }

    public void setHourDetails(WeatherHour hourData) {
        if (hourData == null) {
            return;
        }
        // Six items in a fixed order: humidity, visibility, wind, dew point, UV index, rainfall.
        // Each value string is joined with its unit.
        List<LocationItem> locations = new ArrayList<>();

        LocationItem humidity = new LocationItem();
        humidity.iconResId = R.mipmap.img_humidity;
        humidity.value = hourData.getHumidity();
        humidity.label = "Humidity";
        locations.add(humidity);


        LocationItem visibility = new LocationItem();
        visibility.iconResId = R.mipmap.img_visibility;
        visibility.value = hourData.getVisibility() + hourData.getVisibility_UNIT();
        visibility.label = "Visibility";
        locations.add(visibility);


        LocationItem speed = new LocationItem();
        speed.iconResId = R.mipmap.img_rainfall;
        speed.value = hourData.getWind_SPEED() + hourData.getWind_Uint() + " " + hourData.getWind_direction();
        speed.label = "Wind";
        locations.add(speed);


        LocationItem dewPont = new LocationItem();
        dewPont.iconResId = R.mipmap.img_dewpoint;
        dewPont.value = hourData.getDewPoint() + "\u00b0" + hourData.getDewPoint_UNIT();
        dewPont.label = "DewPoint";
        locations.add(dewPont);


        LocationItem uvIndex = new LocationItem();
        uvIndex.iconResId = R.mipmap.img_uvindex;
        uvIndex.value = hourData.getUVIndex();
        uvIndex.label = "UVIndex";
        locations.add(uvIndex);


        LocationItem rainfall = new LocationItem();
        rainfall.iconResId = R.mipmap.img_precipitation;
        rainfall.value = hourData.getRain() + hourData.getRain_UNIT() + "/h";
        rainfall.label = "Rainfall";
        locations.add(rainfall);


        // Goes through setData, so once the grid is built these values only rebind the existing
        // cells.
        setData(locations);
    }
}

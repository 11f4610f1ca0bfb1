/*
 * Shows one row per saved city in the city management list, with a weather icon, the city name and
 * a weather text. getView reuses rows through a holder kept in each view's tag and binds the
 * CityCurWeather at that position. The located city, type 0, gets a location marker after its
 * name. setWeathers swaps the whole list and redraws.
 */
package com.solderio.vweather.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.vweather.R;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.CityCurWeather;

import java.util.List;

/**
 * 城市管理页面的适配器
 */
public class CityManagerAdapter extends BaseAdapter {

    private List<CityCurWeather> weathers;
    private Context context;

    public CityManagerAdapter(List<CityCurWeather> weathers, Context context) {
        this.weathers = weathers;
        this.context = context;
    }

    /**
     * Keeps the given list reference without copying it and redraws the list.
     */
    public void setWeathers(List<CityCurWeather> weathers) {
        this.weathers = null;
        this.weathers = weathers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return weathers == null ? 0 : weathers.size();
    }

    public CityCurWeather getWeather(int position) {
        return weathers == null ? null : weathers.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getWeather(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a row slot rather than a city.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityWeatherViewHolder viewHolder;
        // A new row is inflated and its views are looked up once into a holder stored in the tag;
        // a reused row takes its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_city_manager, null);
            viewHolder = new CityWeatherViewHolder();
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CityWeatherViewHolder) convertView.getTag();
        }
        viewHolder.bind(position, getWeather(position));
        return convertView;
    }

    private class CityWeatherViewHolder {
        ImageView iconView;
        TextView cityNameView;
        TextView weatherView;
        View bottomLine;
        View bottomLineLong;

        public void bindViews(View convertView) {
            if (convertView == null)
                return;

            iconView = (ImageView) convertView.findViewById(R.id.list_item_city_manager_weather_icon);
            cityNameView = (TextView) convertView.findViewById(R.id.list_item_city_manager_city_name);
            weatherView = (TextView) convertView.findViewById(R.id.list_item_city_manager_weather);
            bottomLine = convertView.findViewById(R.id.bottom_line);
            bottomLineLong = convertView.findViewById(R.id.bottom_line_long);
        }

        public void bind(int position, CityCurWeather weather) {
            // A null entry returns before any view is touched.
            if (weather == null) {
                return;
            }
            // The last row gets the long bottom line and the others the short one; both are set
            // every time because a row can be reused at any position.
            if(position==getCount()-1) {
                bottomLineLong.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
            }else{
                bottomLineLong.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
            }

            int iconResId = getIconResId(weather.getIconPhrase());
            // A negative id from getIconResId means no icon, so the icon view is hidden.
            if (iconResId < 0) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setImageResource(iconResId);
                iconView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(weather.getCityName())) {
                cityNameView.setText(weather.getCityName());
                cityNameView.setVisibility(View.VISIBLE);
                // 定位城市
                if (weather.getType() == 0) {
                    // setCompoundDrawables draws with the drawable's own bounds, so these are set
                    // to its minimum size first; the marker goes in the right-hand slot, after the
                    // name.
                    Drawable locationDrawable = context.getResources().getDrawable(R.mipmap.img_city_manage_location);
                    locationDrawable.setBounds(0, 0, locationDrawable.getMinimumWidth(), locationDrawable.getMinimumHeight());
                    int drawablePadding=context.getResources().getDimensionPixelSize(R.dimen.item_city_location_pad);
                    cityNameView.setCompoundDrawablePadding(drawablePadding);
                    cityNameView.setCompoundDrawables(null, null, locationDrawable, null);
                }else{
                    // Other cities clear the padding and drawable so a row reused from the located
                    // city does not keep its marker.
                    cityNameView.setCompoundDrawablePadding(0);
                    cityNameView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                cityNameView.setVisibility(View.GONE);
            }

            // An empty weather text hides its view entirely.
            if (!TextUtils.isEmpty(weather.getWeather())) {
                weatherView.setText(weather.getWeather());
                weatherView.setVisibility(View.VISIBLE);
            } else {
                weatherView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the icon phrase to a drawable resource through WeatherManager with fixed flags; bind
     * treats a negative result as no icon.
     */
    private int getIconResId(String iconPhrase) {
        return WeatherManager.getIconForPhraseWithFlags(iconPhrase, true, true, false);
    }
}

/*
 * Backs the city edit list, where each row shows a selection mark, a weather icon, the weather
 * text and the city name, with a location marker for type 0. Rows are recycled through a holder
 * stored in the view's tag. bind sets each state in both branches, since a row may have shown
 * another city before. The located city's selection mark is disabled and hidden. For other rows
 * the selected state comes from the item's isSelected flag, where 1 means selected.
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

public class EditCityAdapter extends BaseAdapter {

    private List<CityCurWeather> weathers;
    private Context context;

    public EditCityAdapter(List<CityCurWeather> weathers, Context context) {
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
        EditCityViewHolder viewHolder;
        // A new row is inflated and its views are looked up once into a holder stored in the tag;
        // a reused row takes its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_edit_city, null);
            viewHolder = new EditCityViewHolder();
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EditCityViewHolder) convertView.getTag();
        }
        viewHolder.bind(position, getWeather(position));
        return convertView;
    }

    private class EditCityViewHolder {
        ImageView selectedIcon;
        ImageView iconView;
        TextView cityNameView;
        TextView weatherView;
        View bottomLine;
        View bottomLineLong;

        public void bindViews(View convertView) {
            if (convertView == null)
                return;

            selectedIcon = (ImageView) convertView.findViewById(R.id.list_item_edit_city_selected_icon);
            iconView = (ImageView) convertView.findViewById(R.id.list_item_edit_city_weather_icon);
            cityNameView = (TextView) convertView.findViewById(R.id.list_item_edit_city_city_name);
            weatherView = (TextView) convertView.findViewById(R.id.list_item_edit_city_weather);
            bottomLine = convertView.findViewById(R.id.bottom_line);
            bottomLineLong = convertView.findViewById(R.id.bottom_line_long);
        }

        public void bind(int position, CityCurWeather weather) {
            // A null entry returns before any view is touched.
            if (weather == null) {
                return;
            }

            // The last row gets the long bottom line and the others the short one; both are set
            // every time because rows are reused.
            if(position==getCount()-1) {
                bottomLineLong.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
            }else{
                bottomLineLong.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
            }

            // Only the value 1 marks the row selected; any other value clears the selected state.
            if (weather.getIsSelected()==1) {
                selectedIcon.setSelected(true);
            } else {
                selectedIcon.setSelected(false);
            }

            int iconResId = getIconResId(weather.getIconPhrase());
            // Only a positive resource id is drawn; zero or a negative id hides the icon.
            if (iconResId > 0) {
                iconView.setImageResource(iconResId);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            // An empty weather text hides its view entirely.
            if (!TextUtils.isEmpty(weather.getWeather())) {
                weatherView.setText(weather.getWeather());
                weatherView.setVisibility(View.VISIBLE);
            } else {
                weatherView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(weather.getCityName())) {
                cityNameView.setText(weather.getCityName());
                cityNameView.setVisibility(View.VISIBLE);
                if (weather.getType() == 0) {
                    // setCompoundDrawables draws with the drawable's own bounds, so these are set
                    // to its minimum size before it is placed in the right-hand slot after the
                    // name.
                    Drawable locationDrawable = context.getResources().getDrawable(R.mipmap.img_city_manage_location);
                    locationDrawable.setBounds(0, 0, locationDrawable.getMinimumWidth(), locationDrawable.getMinimumHeight());
                    int drawablePadding=context.getResources().getDimensionPixelSize(R.dimen.item_city_location_pad);
                    cityNameView.setCompoundDrawablePadding(drawablePadding);
                    cityNameView.setCompoundDrawables(null, null, locationDrawable, null);
                    // 定位城市不可被选中
                    selectedIcon.setEnabled(false);
                    selectedIcon.setVisibility(View.INVISIBLE);
                }else{
                    // Other cities clear the marker and re-enable and show the selection mark,
                    // undoing what a row reused from the located city left behind.
                    cityNameView.setCompoundDrawablePadding(0);
                    cityNameView.setCompoundDrawables(null, null, null, null);
                    selectedIcon.setEnabled(true);
                    selectedIcon.setVisibility(View.VISIBLE);
                }
            } else {
                cityNameView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the icon phrase to a drawable resource through WeatherManager with fixed flags; bind
     * draws only positive results.
     */
    private int getIconResId(String iconPhrase) {
        return WeatherManager.getIconForPhraseWithFlags(iconPhrase, true, true, false);
    }
}

/*
 * Feeds a list of cities to a list view and narrows it by a typed name through the Filter. getView
 * reuses row views through a holder kept in each view's tag, and the holder reads filterText,
 * which the filter sets, to decide whether the index string shows. The filter copies the current
 * list into allCities on its first run and from then on filters that copy. It publishes its result
 * back into cities, which getCount and getView read.
 */
package com.solderio.vweather.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.solderio.vweather.R;
import com.solderio.vweather.ui.model.CityMiniInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityAdapter extends BaseAdapter implements Filterable {

    /**
     * Rows come from this list: the constructor and setCities store the given reference, and
     * publishResults replaces it with the filter's own result list.
     */
    private List<CityMiniInfo> cities;
    private Context context;
    private Object lock = new Object();
    /**
     * Snapshot of the full list taken at the first filtering; null until then.
     */
    private ArrayList<CityMiniInfo> allCities;
    /**
     * Lower-cased pattern of the latest filtering, or empty when no filter applies; bind hides the
     * index string while it is non-empty.
     */
    private String filterText="";
    public ChooseCityAdapter(List<CityMiniInfo> cities, Context context) {
        this.cities = cities;
        this.context = context;
    }

    /**
     * Stores the given reference without copying it and redraws; allCities is left as it is.
     */
    public void setCities(List<CityMiniInfo> cities) {
        this.cities = null;
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    public CityMiniInfo getCity(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityMiniViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once into a holder stored in the
        // tag; a reused row takes its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_choose_city, null);
            viewHolder = new CityMiniViewHolder();
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CityMiniViewHolder) convertView.getTag();
        }
        viewHolder.bind(position, getCity(position));
        return convertView;
    }

    private class CityMiniViewHolder {
        private TextView indexView;
        private TextView nameView;
        private View topLine;

        private void bindViews(View convertView) {
            if (convertView == null)
                return;

            indexView = (TextView) convertView.findViewById(R.id.index_str);
            nameView = (TextView) convertView.findViewById(R.id.city_name);
            topLine = convertView.findViewById(R.id.top);
        }

        private void bind(int position, CityMiniInfo city) {
            if (city == null) {
                return;
            }
            // The index string shows only while no filter is active; INVISIBLE rather than GONE
            // keeps its space in the row.
            if (!TextUtils.isEmpty(city.getIndexStr())&&TextUtils.isEmpty(filterText)) {
                indexView.setText(city.getIndexStr());
                indexView.setVisibility(View.VISIBLE);
            } else {
                indexView.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(city.getName())) {
                // Label is the name, then " -- country" and "(area)" when present, so name A,
                // country B, area C gives "A -- B(C)".
                StringBuffer sb=new StringBuffer(city.getName());
                if(!TextUtils.isEmpty(city.getCountry())){
                    sb.append(" -- ").append(city.getCountry());
                }
                if(!TextUtils.isEmpty(city.getAdministrativeArea())){
                    sb.append("(").append(city.getAdministrativeArea()).append(")");
                }
                nameView.setText(sb.toString());
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }
            // Only the first row draws the top line, and every other row hides it, because rows
            // are reused at any position.
            if (position == 0) {
                topLine.setVisibility(View.VISIBLE);
            } else {
                topLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Filter getFilter() {
        return cityFilter;
    }
    Filter cityFilter=	new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // Keep a copy of the full list on the first filtering:
            synchronized (lock) {
                // Copied only while still null, so later runs keep filtering from the list that
                // cities held at the first run.
                if (allCities == null) {
                    allCities = new ArrayList<CityMiniInfo>(
                            cities);
                }
            }

            // Cleared before each run so an empty constraint leaves the index strings showing
            // again.
            filterText="";
            // A null or empty constraint hands back a fresh copy of the whole snapshot.
            if (constraint == null || constraint.length() <= 0) {
                // Restore the full list:
                ArrayList<CityMiniInfo> list;
                synchronized (lock) {
                    list = new ArrayList<CityMiniInfo>(
                            allCities);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Filter based on the pattern:
                String pattern = constraint.toString().toLowerCase();
                ArrayList<CityMiniInfo> list;
                synchronized (lock) {
                    list = new ArrayList<CityMiniInfo>(
                            allCities);
                }
                ArrayList<CityMiniInfo> result=new 	ArrayList<CityMiniInfo>();
                filterText=pattern;
                for (CityMiniInfo cityMiniInfo:list) {
                    // Case-insensitive substring match on the name: "lon" keeps "London" and
                    // "Barcelona"; null entries and entries with empty names never match.
                    if(cityMiniInfo!=null&&!TextUtils.isEmpty(cityMiniInfo.getName())&&(cityMiniInfo.getName()).toLowerCase()
                                    .contains(pattern)) {
                        result.add(cityMiniInfo);
                    }
                }
                results.values = result;
                results.count = result.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            if (results == null)
                return;
            // noinspection unchecked
            cities = (List<CityMiniInfo>) results.values;
            // An empty result invalidates the data set; otherwise the view redraws with the new
            // list.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    };

}

/*
 * Lists city search results as plain text rows, one per CityDataBean. getView builds each row in
 * code as a TextView sized from dimension resources and fills it from formatName, reusing any row
 * the list hands back.
 */
package com.solderio.vweather.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.vweather.R;
import com.solderio.vweather.ui.api.bean.searchcity.CityDataBean;

import java.util.List;

public class SearchCityAdapter extends BaseAdapter {

    /**
     * Stored as given; a null list counts as empty.
     */
    private List<CityDataBean> beans;
    private Context context;

    public SearchCityAdapter(Context context, List<CityDataBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    public CityDataBean getBean(int position) {
        return beans == null ? null : beans.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row height and text size are read as pixel values, so the text size is set with
        // COMPLEX_UNIT_PX to keep it from being scaled a second time.
        if (convertView == null) {
            // 创建item
            TextView textView = new TextView(context);
            int itemHeight= context.getResources().getDimensionPixelSize(R.dimen.choose_city_item_height);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            textView.setLayoutParams(params);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            int textSize=context.getResources().getDimensionPixelSize(R.dimen.choose_city_item_text_size);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            convertView = textView;
        }
        // Only TextView rows get their text set; every row this adapter builds is one.
        if (convertView instanceof TextView) {
            ((TextView) convertView).setText(formatName(getBean(position)));
        }
        return convertView;
    }

    private String formatName(CityDataBean bean) {
        // Without an English name the label is empty, even when a country or area is known.
        if (bean == null || TextUtils.isEmpty(bean.getEnglishName())) {
            return "";
        }
        // Missing parts are left out, so English name A, country B, area C gives "A -- B(C)", and
        // A alone gives "A".
        StringBuffer sb = new StringBuffer(bean.getEnglishName());
        if (!TextUtils.isEmpty(bean.getCountry())) {
            sb.append(" -- ").append(bean.getCountry());
        }
        if (!TextUtils.isEmpty(bean.getAdministrativeArea())) {
            sb.append("(").append(bean.getAdministrativeArea()).append(")");
        }
        return sb.toString();
    }
}

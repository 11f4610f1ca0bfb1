/*
 * Lets the user mark saved cities and delete the marked ones. Each row's selection is an int flag
 * on its CityCurWeather that switches between 0 and 1. Rows whose type is 0 ignore taps and are
 * left out of the count, the all-selected check and deletion. After every change,
 * updateSelectionUi recomputes the select-all label and the count on the delete button. A delete
 * removes the rows through WeatherManager, broadcasts EVENT_CITIES_DELETED with the number
 * removed, and reloads the list.
 */
package com.solderio.vweather.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.vweather.BaseActivity;
import com.solderio.vweather.R;
import com.solderio.vweather.ui.adapter.EditCityAdapter;
import com.solderio.vweather.ui.callback.EventCodes;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.manager.PointTracker;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.CityCurWeather;
import com.solderio.vweather.ui.model.ClickableListItem;
import com.solderio.vweather.ui.view.act.ActTitleView;

import java.util.ArrayList;
import java.util.List;

public class EditCityActivity extends BaseActivity implements View.OnClickListener {

    private ListView cityList;
    private EditCityAdapter cityAdapter;

    private TextView selectAllBtn;
    private TextView deleteBtn;
    /**
     * Format string that updateSelectionUi fills with the number of selected rows.
     */
    private String deleteStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_city);
        ActTitleView actTitleView = (ActTitleView) findViewById(R.id.act_title_view);
        actTitleView.setActTitle(buildTitleConfig());

        deleteBtn = (TextView) findViewById(R.id.edit_city_delete);
        selectAllBtn = (TextView) findViewById(R.id.edit_city_all);
        deleteBtn.setOnClickListener(this);
        selectAllBtn.setOnClickListener(this);

        cityList = (ListView) findViewById(R.id.list_view);
        deleteStr = getResources().getString(R.string.edit_city_selected_del);

        loadCities();

    }


    /**
     * Only the first call binds the adapter and the tap handler. Later calls, such as the one
     * after a delete, replace the adapter's data and refresh both buttons.
     */
    private void loadCities(){
        List<CityCurWeather> weathers = WeatherManager.getInstance().loadCurrentWeathers(true);
        if (cityAdapter == null) {
            cityAdapter = new EditCityAdapter(weathers, this);
            cityList.setAdapter(cityAdapter);
            cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (cityAdapter == null) {
                        return;
                    }
                    CityCurWeather cur = cityAdapter.getWeather(position);
                    // Rows of type 0 cannot be selected by tapping.
                    if (cur == null || cur.getType() == 0) {
                        return;
                    }
                    // Flips the flag: (0+1)%2 gives 1 and (1+1)%2 gives 0.
                    cur.setIsSelected((cur.getIsSelected() + 1) % 2);
                    cityAdapter.notifyDataSetChanged();
                    updateSelectionUi();
                }
            });
        } else {
            cityAdapter.setWeathers(weathers);
        }
        updateSelectionUi();
    }

    private ClickableListItem buildTitleConfig() {
        ClickableListItem config = new ClickableListItem();
        config.clickListener = this;
        config.leftIconResId = R.drawable.act_back_selector;
        config.title = getResources().getString(R.string.edit_city);
        return config;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_title_left_layout://back
                finish();
                break;
            case R.id.edit_city_all://select all
                toggleSelectAll();
                updateSelectionUi();
                break;
            case R.id.edit_city_delete://delete
                // Collects selected rows but skips type 0 rows even if flagged. loadCities then
                // reloads the list from WeatherManager, which drops the deleted rows.
                int size = cityAdapter.getCount();
                List<CityCurWeather> weathers = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    if (cityAdapter.getWeather(i).getIsSelected() == 1 && cityAdapter.getWeather(i).getType() != 0) {
                        weathers.add(cityAdapter.getWeather(i));
                        PointTracker.getInstance().recordManageCity("city_edit","cityDelete",cityAdapter.getWeather(i).getCityName());
                    }
                }
                WeatherManager.getInstance().deleteCurrentWeathers(weathers);
                // The broadcast carries the count even when it is 0, for example when only type 0
                // rows were flagged.
                ListenerRegistry.getInstance().dispatch(EventCodes.EVENT_CITIES_DELETED, Integer.valueOf(weathers.size()));
                loadCities();
                break;
        }
    }

    private void updateSelectionUi() {
        int selected = countSelected();
        // The selected > 0 test keeps an empty list, or one with only type 0 rows, from showing
        // the unselect-all label. In those cases isAllSelected is still true, because no
        // selectable row exists to make it false.
        if (isAllSelected() && selected > 0) {
            selectAllBtn.setText(R.string.edit_city_un_all);
        } else {
            selectAllBtn.setText(R.string.edit_city_sel_all);
        }
        if (selected == 0) {
            deleteBtn.setText(R.string.delete);
        } else {
            // For example, three selected rows fill the format string with 3.
            String text = String.format(deleteStr, selected);
            deleteBtn.setText(text);
        }
    }

    private int countSelected() {
        int size = cityAdapter.getCount();
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (cityAdapter.getWeather(i).getIsSelected() == 1 && cityAdapter.getWeather(i).getType() != 0) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Returns false as soon as a selectable row is unflagged. Rows of type 0 can never make it
     * false, so an empty list returns true.
     */
    private boolean isAllSelected() {
        int size = cityAdapter.getCount();
        for (int i = 0; i < size; i++) {
            if (cityAdapter.getWeather(i).getIsSelected() == 0 && cityAdapter.getWeather(i).getType() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * If every selectable row is already flagged, all rows are cleared; otherwise all rows are
     * flagged. The loop also sets rows of type 0, which every other check ignores.
     * notifyDataSetInvalidated makes the list rebuild its rows.
     */
    private void toggleSelectAll() {
        boolean isClearAll = isAllSelected();
        int v = isClearAll ? 0 : 1;
        int size = cityAdapter.getCount();
        for (int i = 0; i < size; i++) {
            cityAdapter.getWeather(i).setIsSelected(v);
        }
        cityAdapter.notifyDataSetInvalidated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}

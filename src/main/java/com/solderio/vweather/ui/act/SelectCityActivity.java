package com.solderio.vweather.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.vweather.BaseActivity;
import com.solderio.vweather.R;
import com.solderio.vweather.ui.adapter.ChooseCityAdapter;
import com.solderio.vweather.ui.adapter.SearchCityAdapter;
import com.solderio.vweather.ui.api.bean.searchcity.CityDataBean;
import com.solderio.vweather.ui.api.bean.searchcity.SearchCityBean;
import com.solderio.vweather.ui.callback.DataListener;
import com.solderio.vweather.ui.callback.EventCodes;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.manager.CityManager;
import com.solderio.vweather.ui.model.CityMiniInfo;
import com.solderio.vweather.ui.model.ClickableListItem;
import com.solderio.vweather.ui.view.act.ActTitleView;

import org.peldelin.common.log.TagLogger;
import org.peldelin.http.HttpCallback;
import org.peldelin.http.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 上：标题、搜索框；
 * 下：热门城市列表（按字母分组，输入时本地过滤）或服务器搜索结果。
 * A tapped city is added by SelectCity2Activity; its RESULT_OK is passed on to the caller.
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener, DataListener {

    private static final String LOG_TAG = "SelectCityActivity";

    /**
     * SelectCity2Activity 添加城市成功后，关闭本页面并把结果传给打开本页面的页面
     */
    private static final int REQUEST_ADD_CITY = 120;

    private EditText searchEdit;
    private ListView cityList;
    private View loadingView;
    private TextView tipView;

    private ChooseCityAdapter chooseAdapter;

    /**
     * Rows of the hot list give CityMiniInfo, rows of a search result give CityDataBean.
     */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof CityMiniInfo) {
                openAddCity(((CityMiniInfo) item).getKey(), ((CityMiniInfo) item).getName());
            } else if (item instanceof CityDataBean) {
                openAddCity(((CityDataBean) item).getKey(), ((CityDataBean) item).getEnglishName());
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Typing always goes back to the hot list, filtered by the text; clearing it shows the
         * whole list again.
         */
        @Override
        public void afterTextChanged(Editable s) {
            showChooseList();
            chooseAdapter.getFilter().filter(s.toString().trim());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ActTitleView actTitleView = (ActTitleView) findViewById(R.id.act_title_view);
        actTitleView.setActTitle(buildTitleConfig());

        searchEdit = (EditText) findViewById(R.id.select_city_edit);
        cityList = (ListView) findViewById(R.id.list_view);
        loadingView = findViewById(R.id.select_city_loading);
        tipView = (TextView) findViewById(R.id.select_city_tip);
        tipView.setOnClickListener(this);
        findViewById(R.id.select_city_search).setOnClickListener(this);
        cityList.setOnItemClickListener(itemListener);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchCity();
                    return true;
                }
                return false;
            }
        });

        ListenerRegistry.getInstance().register(EventCodes.EVENT_LOAD_FAILED, this);
        ListenerRegistry.getInstance().register(EventCodes.EVENT_HOT_CITIES_LOADED, this);
        showHotCities();
    }

    /**
     * Shows the stored hot list; an empty table starts the download, which answers with 1002 or
     * 1000.
     */
    private void showHotCities() {
        List<CityMiniInfo> cities = loadCities();
        chooseAdapter = new ChooseCityAdapter(cities, this);
        cityList.setAdapter(chooseAdapter);
        if (cities.isEmpty()) {
            loadHotCities();
        }
    }

    /**
     * Never null, so the adapter's filter always has a list to copy.
     */
    private List<CityMiniInfo> loadCities() {
        List<CityMiniInfo> cities = CityManager.getInstance().getAllCityMiniInfos();
        return cities == null ? new ArrayList<CityMiniInfo>() : cities;
    }

    private void loadHotCities() {
        tipView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        CityManager.getInstance().loadHotCitiesIfEmpty();
    }

    private ClickableListItem buildTitleConfig() {
        ClickableListItem config = new ClickableListItem();
        config.leftIconResId = R.drawable.act_back_selector;
        config.clickListener = this;
        config.title = getResources().getString(R.string.add_city);
        return config;
    }

    /**
     * Events come on the thread that dispatched them, so the views are updated on the UI thread.
     */
    @Override
    public void onEvent(final int event, Object obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case EventCodes.EVENT_HOT_CITIES_LOADED://hot cities stored
                        onHotCitiesLoaded();
                        break;
                    case EventCodes.EVENT_LOAD_FAILED://hot cities failed
                        onHotCitiesFailed();
                        break;
                }
            }
        });
    }

    /**
     * A new adapter, not setCities: the adapter keeps the list of its first filtering, which is
     * still empty if the user typed before the list arrived.
     */
    private void onHotCitiesLoaded() {
        boolean showingHotList = cityList.getAdapter() == chooseAdapter;
        chooseAdapter = new ChooseCityAdapter(loadCities(), this);
        if (showingHotList) {
            loadingView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            cityList.setAdapter(chooseAdapter);
        }
        String text = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            chooseAdapter.getFilter().filter(text);
        }
    }

    /**
     * 1000 also reports a failed weather refresh (WeatherManager), so the tip is shown only while
     * no hot city is stored.
     */
    private void onHotCitiesFailed() {
        if (!loadCities().isEmpty()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        tipView.setText(R.string.hot_city_load_failed);
        tipView.setVisibility(View.VISIBLE);
    }

    private void showChooseList() {
        loadingView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        if (cityList.getAdapter() != chooseAdapter) {
            cityList.setAdapter(chooseAdapter);
        }
    }

    /**
     * Sends the trimmed text to the server; an empty text sends nothing.
     */
    private void searchCity() {
        final String text = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        hideKeyboard();
        tipView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        CityManager.getInstance().searchCity(text, new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                final SearchCityBean bean = CityManager.getInstance().parseSearchCity(response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSearchResult(text, bean);
                    }
                });
            }
        });
    }

    /**
     * A result for a text the user has since changed is dropped.
     */
    private void showSearchResult(String text, SearchCityBean bean) {
        if (!text.equals(searchEdit.getText().toString().trim())) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (bean != null && "0".equals(bean.getCode()) && bean.getData() != null && !bean.getData().isEmpty()) {
            tipView.setVisibility(View.GONE);
            cityList.setAdapter(new SearchCityAdapter(this, bean.getData()));
        } else {
            TagLogger.info(LOG_TAG, "searchCity(), no city for " + text);
            cityList.setAdapter(new SearchCityAdapter(this, null));
            tipView.setText(R.string.search_city_empty);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * An empty key is ignored, since SelectCity2Activity could not ask for its weather.
     */
    private void openAddCity(String key, String name) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Intent intent = new Intent(this, SelectCity2Activity.class);
        intent.putExtra("CITY_KEY", key);
        intent.putExtra("CITY_NAME", name);
        startActivityForResult(intent, REQUEST_ADD_CITY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_title_left_layout://back
                finish();
                break;
            case R.id.select_city_search://search
                searchCity();
                break;
            case R.id.select_city_tip://retry, only while the hot list is missing
                if (loadCities().isEmpty()) {
                    loadHotCities();
                }
                break;
        }
    }

    /**
     * SelectCity2Activity stays open to show its result, so the OK arrives when the user leaves
     * it; it is passed on to MainActivity or CityManagerActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_ADD_CITY == requestCode && RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_LOAD_FAILED, this);
        ListenerRegistry.getInstance().unregister(EventCodes.EVENT_HOT_CITIES_LOADED, this);
        super.onDestroy();
    }
}

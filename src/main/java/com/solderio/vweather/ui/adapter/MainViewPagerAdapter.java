package com.solderio.vweather.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solderio.vweather.effect.RefreshListener;
import com.solderio.vweather.effect.WeatherInfoView2;
import com.solderio.vweather.ui.model.WeatherForecast;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page is a WeatherInfoView2 from pageViews, bound to the forecast at the same index in
 * cityPages. Views are created on demand and reused, and rebound on every bind.
 */
public class MainViewPagerAdapter extends PagerAdapter {
    private static final boolean DEBUG = false;
    //预加载缓存页数
    private int preloadCount = 0;
    private Context context;
    private List<WeatherInfoView2> pageViews;
    private List<WeatherForecast> cityPages;


    /**
     * Returns null when no views exist yet. Otherwise the position wraps over the cache, e.g. with
     * 3 cached views, position 4 returns view 1.
     */
    public WeatherInfoView2 getPageView(int position){
        if(this.pageViews==null|| this.pageViews.isEmpty()){
            return null;
        }
        position%= this.pageViews.size();
        return this.pageViews.get(position);
    }

    public MainViewPagerAdapter(Context context, List<WeatherForecast> cityPages, RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        this.context = context.getApplicationContext();
        this.cityPages = cityPages;
        pageViews = new ArrayList<WeatherInfoView2>();
        // With preloadCount at 0 no views are created here, so every page is created later in
        // bindPageView.
        for (int i = 0; i < cityPages.size() && i < preloadCount; i++) {
            WeatherInfoView2 view = new WeatherInfoView2(context);
            pageViews.add(view);
        }
    }

    public void setCityPages(List<WeatherForecast> cityPages) {
        if (cityPages == null)
            return;
        this.cityPages = null;
        this.cityPages = cityPages;

        if (pageViews == null) {
            pageViews = new ArrayList<WeatherInfoView2>();
        }
        int cityNum = cityPages.size();
        int cacheNum = pageViews.size();
        if (cityNum > cacheNum) {
            // Capped by preloadCount, so with the value 0 setCityPages adds no views.
            for (int i = cacheNum; i < cityPages.size() && i < preloadCount; i++) {
                WeatherInfoView2 view = new WeatherInfoView2(context);
                pageViews.add(view);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.cityPages == null ? 0 : this.cityPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(bindPageView(position));
        return pageViews.get(position % pageViews.size());
    }

    /**
     * 传入的位置可能超出缓存页面范畴<br/>
     * <li/>1.如果页面缓存数量小于页面最大位置，立刻补充到目标位置</br>
     * <li/>2.如果目标位置在缓存内，能取到的缓存view刷新数据返回</br>
     */
    private WeatherInfoView2 bindPageView(int position) {
        // Grows the cache up to the requested position so the modulo lookup below lands on that
        // exact index. E.g. with size 2, position 4 adds views 2, 3 and 4, giving size 5.
        if (position >= pageViews.size()) {
            for (int i = pageViews.size(); i <= position; i++) {
                pageViews.add(new WeatherInfoView2(context));
            }
        }

        WeatherInfoView2 weatherInfoView = pageViews.get(position % pageViews.size());
        // A view can have only one parent, so it is detached first. Otherwise container.addView in
        // instantiateItem would throw IllegalStateException.
        if (weatherInfoView.getParent() != null) {
            ViewGroup parent=(ViewGroup) weatherInfoView.getParent();
            parent.removeView(weatherInfoView);
        }
        {
            // Always rebound: the value kept through setCityId is the city id (MainManager stores it
            // from the city's row), so it does not change when the city's weather does.
            WeatherForecast weather=cityPages.get(position);
            boolean bNeedToRefresh=false;
            // City type 0 (the located city) asks the view to refresh its data.
            if(weather.getCityType()==0){
                bNeedToRefresh=true;
            }
            weatherInfoView.setWeatherData(weather, bNeedToRefresh);
            weatherInfoView.setCityId(weather.getCityId());
            weatherInfoView.setRefreshListener(refreshListener);
        }
        return weatherInfoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    public void preloadPage(int position) {
        // Positions outside cityPages are ignored, and so are pages the pager holds already:
        // bindPageView would take them out of it.
        if (position >= 0 && position <= cityPages.size() - 1
                && (position >= pageViews.size() || pageViews.get(position).getParent() == null)) {
            bindPageView(position);
        }
    }

    private RefreshListener refreshListener;

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so
        // setCityPages rebinds all visible pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object.
        return view == o;
    }

}

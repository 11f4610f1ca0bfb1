/*
 * Runs a single AMap location fix through a singleton and turns the result into app state. A
 * caller gets the instance, calls init to create the client and attach the listener, then calls
 * start to apply options and begin locating. On success the listener builds a City, saves it
 * through CityManager, asks WeatherManager for its weather, dispatches a success event, then stops
 * and destroys the client. A null result or a nonzero error code is logged with diagnostics and
 * dispatches a failure event. Because success destroys the client, another fix needs init again
 * before start.
 */
package com.solderio.vweather.sdk.location;

import android.Manifest;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.solderio.vweather.ui.callback.EventCodes;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.manager.CityManager;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.City;

import org.peldelin.common.log.TagLogger;

public class LocationManager {

	private static final String TAG = "LocationManager";

	private static final boolean DEBUG = true;

	/**
	 * Null until init and again after destroy; stop, destroy and start all check it.
	 */
	private AMapLocationClient client = null;
	private AMapLocationClientOption clientOption;

	public static final int STATE_STOPPED = 0;
	public static final int STATE_RUNNING = 1;

	private static LocationManager instance;

	protected static String[] REQUIRED_PERMISSIONS = new String[]{
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE
	};

	private LocationManager() {
	}

	/**
	 * AMapLocationListener 定位监听器
	 */
	private AMapLocationListener locationListener = new AMapLocationListener() {
		/**
		 * 定位回调函数
		 * @param loc 定位结果
         */
		public void onLocationChanged(AMapLocation loc) {
			// A null result is logged and falls through to the failure dispatch at the end.
			if (null == loc) {
				TagLogger.error(TAG, "定位失败，loc is nul");

			} else {
				StringBuffer sb = new StringBuffer();
				//errCode等于0代表定位成功，其他的为定位失败
				if(loc.getErrorCode() == 0){
					String locCountry = loc.getCountry();//国家信息
					String locProvince = loc.getProvince();//省信息
					String locCity = loc.getCity();//城市信息
					double locLongtitude = loc.getLongitude();
					double locLantitude = loc.getLatitude();
					City city = new City();
					city.setCityName(locCity);
					city.setCountry(locCountry);
					city.setProvince(locProvince);
					city.setLongitude(locLongtitude);
					city.setLatitude(locLantitude);
					city.setType(0);

					// save location city
					long cityId = CityManager.getInstance().saveCityByCoordinates(city);
					// Only a non-negative id from the save is copied onto the city, so a negative
					// result leaves its id unset before the weather fetch.
					if(cityId >= 0){
						city.set_id(cityId); //更新 city id
					}

					//获取当前地理信息成功，开始获取相应的 天气信息
					WeatherManager.getInstance().fetchWeatherForCity(city);

					//分发 定位成功 事件
					ListenerRegistry.getInstance().dispatch(EventCodes.EVENT_LOCATION_SUCCESS, "success");
					sb.append("定位成功" + "\n");
					sb.append("定位类型: " + loc.getLocationType() + "\n");
					sb.append("经    度    : " + loc.getLongitude() + "\n");
					sb.append("纬    度    : " + loc.getLatitude() + "\n");
					sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
					sb.append("提供者    : " + loc.getProvider() + "\n");

					sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
					sb.append("角    度    : " + loc.getBearing() + "\n");
					// 获取当前提供定位服务的卫星个数
					sb.append("星    数    : " + loc.getSatellites() + "\n");
					sb.append("国    家    : " + loc.getCountry() + "\n");
					sb.append("省            : " + loc.getProvince() + "\n");
					sb.append("市            : " + loc.getCity() + "\n");
					sb.append("城市编码 : " + loc.getCityCode() + "\n");
					sb.append("区            : " + loc.getDistrict() + "\n");
					sb.append("区域 码   : " + loc.getAdCode() + "\n");
					sb.append("地    址    : " + loc.getAddress() + "\n");
					sb.append("兴趣点    : " + loc.getPoiName() + "\n");

					// Stopping then destroying here ends the one-shot session; the return also
					// keeps the failure event below from firing after a success.
					stop();
					destroy();
					return;
				} else {
					//定位失败
					sb.append("定位失败" + "\n");
					sb.append("错误码:" + loc.getErrorCode() + "\n");
					sb.append("错误信息:" + loc.getErrorInfo() + "\n");
					sb.append("错误描述:" + loc.getLocationDetail() + "\n");
					//定位质量报告
					sb.append("***定位质量报告***").append("\n");
					sb.append("* WIFI开关：").append(loc.getLocationQualityReport().isWifiAble() ? "开启"
							: "关闭").append("\n");
					// GPS定位卫星数
					sb.append("* GPS星数：").append(loc.getLocationQualityReport().getGPSSatellites()).append("\n");
					sb.append("****************").append("\n");
				}

				String result = sb.toString();
				TagLogger.error(TAG, "定位result is " + result);
			}
			//分发 定位失败 事件
			ListenerRegistry.getInstance().dispatch(EventCodes.EVENT_LOCATION_FAILED, "failed");
		}
	};


	/**
	 * Locks on the TAG constant so concurrent first calls create only one instance.
	 */
	public static LocationManager getInstance() {
		synchronized (TAG) {
			if(instance == null){
				instance = new LocationManager();
			}

			return instance;
		}

	}


	/**
	 * 初始化定位客户端并设置定位回调监听
	 */

	public void init(Context context) {
		TagLogger.error(TAG, "init,");
		// An existing client is reused, and a new one is built from the application context so it
		// does not hold the caller's context.
		if(client == null){
			client = new AMapLocationClient(context.getApplicationContext());
		}
		if(clientOption == null){
			clientOption = createClientOption();
		}
		if (locationListener != null) {
			//设置定位回调监听
			client.setLocationListener(locationListener);
		}
	}

	/**
	 * 创建 AMapLocationClientOption参数
	 * */
	private AMapLocationClientOption createClientOption(){
		// Asks for one fix with address data, which the listener needs for country, province and
		// city, in battery-saving mode without GPS priority, sensors or cached results, and with a
		// 30000 ms network timeout. The protocol setter is static, so HTTP applies beyond this
		// option object.
		AMapLocationClientOption option = new AMapLocationClientOption();

		//可选，设置定位模式
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		//可选，设置是否gps优先
		option.setGpsFirst(false);
		//可选，设置网络请求超时时间
		option.setHttpTimeOut(30000);
		//可选，设置定位间隔
		option.setInterval(2000);
		//可选，设置是否返回逆地理地址信息
		option.setNeedAddress(true);
		//可选，设置是否单次定位
		option.setOnceLocation(true);
		//可选，设置是否等待wifi刷新
		option.setOnceLocationLatest(true);
		//可选，设置网络请求的协议
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		//可选，设置是否使用传感器
		option.setSensorEnable(false);
		//可选，设置是否开启WiFi扫描
		option.setWifiScan(true);
		//可选，设置是否使用缓存定位
		option.setLocationCacheEnable(false);
		return option;
	}

	/**
	 * stop 定位
	 */
	public void stop() {
		if(client != null) {
			client.stopLocation();
		}

	}

	/**
	 * 销毁定位客户端
	 */
	public void destroy() {
		// Clearing both fields means the next init builds a fresh client and option; until then
		// start returns early.
		if(client != null) {
			client.onDestroy();
			client = null;
			clientOption = null;
		}
	}

	/**
	 * 开始定位
	 */
	public void start() {
		// Without init, or after destroy, start does nothing and reports nothing.
		if(client == null) {
			return;
		}
		// Rebuilds the option if it is missing, so setLocationOption gets a value.
		if(clientOption == null) {
			clientOption = createClientOption();
		}
		//设置定位参数
		client.setLocationOption(clientOption);
		// 启动定位
		client.startLocation();
		TagLogger.error(TAG, "startLocation, " + "开始定位");
	}
}

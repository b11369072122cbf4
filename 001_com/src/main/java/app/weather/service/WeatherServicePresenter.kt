package app.weather.service

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.hiboard.operation.OperationAdapter
import com.vivo.mirafen.operation.opype.weatherService.model.WeatherServiceBean
import com.vivo.mirafen.widgetcard.R
import com.vivo.weathersdk.bean.info.WeatherInfo
import app.log.AppLog
import app.http.NetworkManager
import app.model2.ToggleItem
import app.model2.ValueHolder
import app.threading.HeavyWorkerThread
import weatherclient.LocationSettingsNavigator
import weatherrequest.LocationRequest
import weatherrequest.WeatherRequest
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object WeatherServicePresenter {

    private var weatherAppStateChanged = true
    private var weatherAppInstalled = false
    private var mainHandler = Handler(Looper.getMainLooper())
    private var lastLocateTime: Long = -1
    private var currentAdapter: OperationAdapter? = null

    fun isWeatherAppInstalled(context: Context): Boolean {
        AppLog.debugLegacy(
            "WeatherServicePresenter",
            "isWeatherAppInstall: mIsWeatherAppStatesChanged = " + weatherAppStateChanged + " , mIsWeatherAppInstalled : " + weatherAppInstalled
        )
        // The install check is cached and redone only after a package replace, a provider data
        // clear or resetWeatherAppState marks it stale.
        if (weatherAppStateChanged) {
            weatherAppInstalled = AppUtils2.isAppInstalled(context, "com.vivo.weather")
            weatherAppStateChanged = false
            AppLog.debugLegacy(
                "WeatherServicePresenter",
                "mIsWeatherAppInstalled: mIsWeatherAppInstalled = " + weatherAppInstalled
            )
        }
        return weatherAppInstalled
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationReplace(replaceEvent: ToggleItem) {
        AppLog.debugLegacy(
            "WeatherServicePresenter",
            "onApplicationReplace receive app " + replaceEvent.label
        )
        if (TextUtils.equals(replaceEvent.label, "com.vivo.weather")) {
            weatherAppStateChanged = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationDataCleared(event: ValueHolder) {
        AppLog.debugLegacy(
            "WeatherServicePresenter",
            "onApplicationDataCleared receive app " + event.value
        )
        // The provider package, not the app package, signals a data clear; the weather is
        // re-fetched for the last adapter seen.
        if (TextUtils.equals(event.value, "com.vivo.weather.provider")) {
            weatherAppStateChanged = true
            if (currentAdapter != null) {
                requestWeatherData(currentAdapter!!)
            }
        }
    }

    fun requestWeatherData(adapter: OperationAdapter) {
        AppLog.debugLegacy("WeatherServicePresenter", "requestWeatherData")
        // Registration happens on the first request, so the replace and data-clear events are only
        // received after some card has asked for weather.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
        currentAdapter = adapter
        // The provider query runs off the main thread; every result is posted back to mainHandler
        // before touching the adapter.
        HeavyWorkerThread.getInstance().execute { obtainWeatherInfo(adapter) }
    }

    private fun obtainWeatherInfo(adapter: OperationAdapter) {
        //1.查看天气权限
        val isAuthorize = isWeatherAuthorized()
        if (!isAuthorize) {
            mainHandler.post { this.notifyNoAuthorization(adapter) }
            return
        }

        //2.触发天气刷新
        val now = SystemClock.elapsedRealtime()
        // Throttles the locate broadcast to at most once per 60,000 ms of elapsed realtime; with
        // lastLocateTime at -1 the first request always sends it. Data is still queried below even
        // when the broadcast is skipped.
        if (now - lastLocateTime > 60 * 1000) {
            lastLocateTime = SystemClock.elapsedRealtime()
            try {
                AppLog.debugLegacy(
                    "WeatherServicePresenter",
                    "getWeatherInfo: send startLocate broadcast"
                )
                //broadcast
                val startLocate = Intent("com.vivo.weather.startlocation")
                // Targeting the provider package makes this an explicit broadcast that only that
                // package receives.
                startLocate.setPackage("com.vivo.weather.provider")
                startLocate.putExtra("from", "mirafen")
                AppContextProvider.getContext().sendBroadcast(startLocate)
            } catch (e: Exception) {
                AppLog.debugLegacyWithThrowable(
                    "WeatherServicePresenter",
                    "getWeatherInfo: sendBroadcast exception e = ",
                    e
                )
            }
        }

        //3.请求数据
        var weatherInfo: WeatherServiceBean? = WeatherServiceBean()
        weatherInfo?.viewType = -1003
        weatherInfo?.state = WeatherServiceBean.getStateNormal()
        try {
            val mLocationRequest = LocationRequest()
            mLocationRequest.setQueryFlags(255)
            val mWeatherRequest = WeatherRequest(1)
            val weatherInfoResult =
                LocationSettingsNavigator.getInstance(AppContextProvider.getContext()).queryWeatherInfo(
                    mWeatherRequest,
                    mLocationRequest
                )
            // A null list is treated as "no local city": the no-city card is shown and the method
            // returns without reaching step 4.
            if (weatherInfoResult.getWeatherInfos() == null) {
                AppLog.debugLegacy(
                    "WeatherServicePresenter",
                    "weatherInfoResult no local city data "
                )
                mainHandler.post { this.notifyNoLocalCity(adapter) }
                FFPMReporter.getInstance().reportEvent(
                    90,
                    FFPMLevel.LevelTwo(),
                    1,
                    FFPMTrouble.TroubleOne(),
                    "weather card return data list is null " + weatherInfoResult.getCode(),
                    null
                )
                return
            }
            val bean: WeatherInfo? =
                weatherInfoResult.getWeatherInfos()!!.get(0) as WeatherInfo?
            if (bean != null) {
                weatherInfo!!.cityName = bean.getCityBean().getCityName()
                weatherInfo!!.cityId = bean.getCityBean().getCityId()
                weatherInfo!!.countryCode = bean.getCityBean().getCountryCode()
                weatherInfo!!.isLBS = bean.getCityBean().isLocal()
                var nowDate = ""
                val liveBean = bean.getLiveBean()
                if (liveBean != null) {
                    weatherInfo!!.currentTemp = liveBean.getTemp()
                    weatherInfo!!.condition = liveBean.getCondition()
                    weatherInfo!!.icon = liveBean.getLiveIcon()
                    weatherInfo!!.liveNewIcon = liveBean.getLiveNewIcon()
                    weatherInfo!!.liveUrl = liveBean.getUrl()
                    // nowDate stays empty when there is no live data, and is still passed to the
                    // day/night check below.
                    nowDate = liveBean.getCurrentdate()
                }

                val dayBeans = bean.getDayBeans()
                if (dayBeans != null && !dayBeans.isEmpty()) {
                    val dayBean = dayBeans[0]
                    weatherInfo!!.lowTemp = dayBean.getLowTemp()
                    weatherInfo!!.highTemp = dayBean.getHighTemp()
                }
                val detailBean = bean.getDetailBean()
                if (detailBean != null) {
                    val sunRise = detailBean.getSunRise()
                    val sunSet = detailBean.getSunSet()
                    // 是否白天 false 夜晚
                    val curDayOfCurHour = DateTimeUtils.isDayOfCurHour(nowDate, sunRise, sunSet)
                    weatherInfo!!.isDay = curDayOfCurHour
                }

                val alertBean = bean.getAlertBean()
                if (alertBean != null) {
                    weatherInfo!!.alertType = alertBean.getType()
                    weatherInfo!!.alertUrl = alertBean.getUrl()
                    weatherInfo!!.alertMsg = alertBean.getDescription()
                    weatherInfo!!.alertLevel = alertBean.getLevel()
                    weatherInfo!!.alertEn = alertBean.getDescriptionEn()
                }
                val alertBeans = bean.getAlertBeanList()
                // A null alert list throws here, which discards the whole bean through the catch
                // even after the other fields were filled.
                weatherInfo!!.alertBeanList = alertBeans!!
            } else {
                FFPMReporter.getInstance().reportEvent(
                    90,
                    FFPMLevel.LevelTwo(),
                    1,
                    FFPMTrouble.TroubleOne(),
                    "weather card return info data is null " + weatherInfoResult.getCode(),
                    null
                )
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable("WeatherServicePresenter", "error get weather info", e)
            FFPMReporter.getInstance().reportEvent(
                90,
                FFPMLevel.LevelTwo(),
                4,
                FFPMTrouble.TroubleOne(),
                "weather card exception = $e",
                e.cause
            )
            // Clearing the bean routes any failure above to the no-data path in step 4.
            weatherInfo = null
        }

        //4.处理数据
        val weatherServiceInfo = ArrayList<WeatherServiceBean?>()
        if (weatherInfo != null) {
            weatherServiceInfo.add(weatherInfo)
        }
        AppLog.debugLegacy(
            "WeatherServicePresenter",
            "weather card onCardDataChanged, size: " + weatherServiceInfo.size
        )
        if (!weatherServiceInfo.isEmpty()) {
            // The list holds at most one bean here, so notifyWeatherData can index 0 safely.
            mainHandler.post { this.notifyWeatherData(weatherServiceInfo, adapter) }
        } else {
            mainHandler.post { this.notifyNoData(adapter) }
            val map: MutableMap<String?, String?> =
                HashMap()
            map.put("exception_id", "2")
            map.put("card_id", "2")
            VivoDataReporter.getInstance().reportEventChecked(
                0,
                "00048|035",
                map
            )
        }
    }

    private fun isWeatherAuthorized(): Boolean {
        val context = AppContextProvider.getContext()
        val state = LocationSettingsNavigator.getInstance(context).getAuthorizationState()
        AppLog.debugLegacy(
            "WeatherServicePresenter",
            "requestWeatherAuthorizationStatus , state : $state"
        )
        // States 0 and 2 are treated as not authorized; every other value, including unknown ones,
        // is treated as authorized.
        return !(0 == state || 2 == state)
    }

    private fun notifyNoAuthorization(adapter: OperationAdapter) {
        val noAuthBean = createBean(
            -1003,
            WeatherServiceBean.getStateNoAuth(),
            R.drawable.weather_service_error_no_auth_icon,
            AppContextProvider.getContext().getString(R.string.click_to_authorize_access_weather_data)
        )
        adapter.setWeatherData(noAuthBean)
    }

    private fun notifyNoLocalCity(adapter: OperationAdapter) {
        val noLocalCityBean = createBean(
            -1003,
            WeatherServiceBean.getStateNoLocalCity(),
            R.drawable.weather_service_local_city_icon,
            AppContextProvider.getContext().getString(R.string.access_weather_local_city_data)
        )
        adapter.setWeatherData(noLocalCityBean)
    }

    private fun notifyWeatherData(weatherInfo: ArrayList<WeatherServiceBean?>, adapter: OperationAdapter) {
        val ofv3ServiceBean = weatherInfo[0]
        // Only a located (LBS) city is shown; a non-local city is replaced by the same
        // no-local-city prompt as an empty result.
        if (ofv3ServiceBean!!.isLBS) {
            adapter.setWeatherData(ofv3ServiceBean)
        } else {
            val noLocalCityBean = createBean(
                -1003,
                WeatherServiceBean.getStateNoLocalCity(),
                R.drawable.weather_service_local_city_icon,
                AppContextProvider.getContext().getString(R.string.access_weather_local_city_data)
            )
            adapter.setWeatherData(noLocalCityBean)
        }
    }

    private fun notifyNoData(adapter: OperationAdapter) {
        val blankBean: WeatherServiceBean?
        val networkAvailable = NetworkManager.getInstance().isNetworkAvailable;
        // Without network the no-network message is shown; otherwise the blank hint with the
        // Celsius unit stands in for missing data.
        if (!networkAvailable) {
            AppLog.debugLegacy("WeatherServicePresenter", "weather card no data , network error")
            blankBean = createBean(
                -1003,
                WeatherServiceBean.getStateNoNetwork(),
                R.drawable.weather_service_error_no_auth_icon,
                AppContextProvider.getContext().getString(R.string.network_erro_access_data_failed)
            )
        } else {
            AppLog.debugLegacy("WeatherServicePresenter", "weather card no data , network normal")
            blankBean = createBean(
                -1003,
                WeatherServiceBean.getStateNoData(),
                R.drawable.weather_service_error_no_auth_icon,
                WeatherServiceBean.getBlankHint() + AppContextProvider.getContext()
                    .getString(R.string.temperature_unit_celsius)
            )
        }
        adapter.setWeatherData(blankBean)
    }

    private fun createBean(
        viewType: Int,
        state: Int,
        icon: Int,
        content: String
    ): WeatherServiceBean? {
        val bean = WeatherServiceBean()
        bean.viewType = viewType
        bean.state = state
        bean.errorIcon = icon
        bean.errorMsg = content
        return bean
    }

    fun resetWeatherAppState() {
        // Forces the next isWeatherAppInstalled call to query the package manager again.
        this.weatherAppStateChanged = true
    }

}

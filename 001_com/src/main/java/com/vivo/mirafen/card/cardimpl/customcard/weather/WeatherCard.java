/*
 * Shows a weather card that either prompts the user to install the weather app or fills its views
 * from a weather query. On becoming visible or being refreshed, it checks that the weather app
 * package is installed, then getWeatherInfo runs the query on HeavyWorkerThread, first asking for
 * a new location by broadcast at most once a minute when forced. The first city in the result is
 * copied into a WeatherInfo and passed through onCardDataChange to refreshView, which posts view
 * updates through mHandler. A receiver registered in onCardInit and removed in onCardDelete
 * repeats the query without forcing location when data or location change. mLastWeatherCode and
 * mLastWeatherState keep the background from being redrawn when neither icon nor day state
 * changed.
 */
package com.vivo.mirafen.card.cardimpl.customcard.weather;

import android.annotation.NonNull;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ImageUtils;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.operation.utils.WeatherIconUtils;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.v5.webkit.MimeTypeMap;
import com.vivo.weathersdk.bean.info.AlertBean;
import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.weathersdk.bean.info.DetailBean;
import com.vivo.weathersdk.bean.info.HourBean;
import com.vivo.weathersdk.bean.info.LiveBean;

import weatherrequest.LocationRequest;
import weatherrequest.WeatherRequest;
import weatherclient.LocationSettingsNavigator;
import weatherclient.WeatherInfoResult;

import card2.WeatherTextUtils;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import app.event.FoldState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 天气卡片
 */
public class WeatherCard extends AbstractCardLinearLayoutView {

    private Context mContext;
    private TextView mTitleView;
    private TextView mLocationView;
    private View mContentLayout;
    private TextView mErrorView;
    private View mWarningView;
    private View mWarningBgView;
    private TextView mWeatherCondicationView;
    private TextView mTemperatureView;
    /**
     * Forecast item layouts found in onFinishInflate, in id order. refreshView fills them only
     * when the data has at least this many entries, and onFold sets the outer margins of the first
     * and last items.
     */
    ArrayList<ViewGroup> mFutureWeathers = new ArrayList<>();
    /**
     * Last non-empty data shown. Background redraws for night mode or card-background changes read
     * it, and it is still null until the first successful refresh.
     */
    private WeatherInfo mWeatherInfo;
    private ImageView mLocationIcon;
    private Bitmap mBitmap;
    private TextView mTemperatureUnit;
    private View mCardContainer;
    private View mContentView;
    public static final String ACTION_DATA_CHANGE = "com.vivo.weather.data.change";
    public static final String ACTION_LBSCHANGE = "com.vivo.weather.ACTION_LBSCHANGE";
    /**
     * Counts clicks that pass the animation check in mOnClickListener.
     */
    private int mClickedCount = 0;
    private long mLastRecommandTime = -1;
    /**
     * Values stored on mErrorView under R.integer.weather_tag by showSetupView and
     * showDownloadView. The click listener compares the tag with them to choose between launching
     * the weather app and opening its installer.
     */
    public static final String ERROR_MSG_SETUP = "error_msg_setup";
    public static final String ERROR_MSG_DOWNLOAD = "error_msg_download";

    private final String TAG = "WeatherCard";

    private static final int ERROR_MSG = 1;
    private boolean mIsExpandFoldBtnVisible = false;

    /**
     * Icon code and day flag of the background last drawn. resetContentView and showForbiddenView
     * set the code back to -1, so the next refresh with any other icon code redraws the
     * background.
     */
    private int mLastWeatherCode = -1;
    private int mLastWeatherState = -1;

    public WeatherCard(Context context) {
        this(context, null);
    }

    public WeatherCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The three shorter constructors all delegate here. mCardTypeId is 2, the same card id that
     * the reports and activity launches in this class pass as a string.
     */
    public WeatherCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardTypeId = 2;
    }

    /**
     * Expanding and folding need no work for this card.
     */
    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        // Each time the card becomes visible it reloads: refreshCard checks the install state and
        // runs a forced-location query.
        refreshCard(null, null);
    }

    /**
     * isForceLocation is true only from refreshCard. The location broadcast needs both that flag
     * and more than 60 000 ms since the last one, while the data query below runs on every call.
     * Example: last broadcast at elapsed 100 000 ms and a call at 150 000 ms gives 50 000, so no
     * broadcast, but the query still runs.
     */
    private void getWeatherInfo(boolean isForceLocation) {
        long UPDATE_WEATHER_INTERVAL = 60 * 1000;
        // With the initial -1, the first forced call broadcasts as soon as elapsed realtime is
        // above 59 999 ms.
        if (SystemClock.elapsedRealtime() - mLastUpdateWeatherTime > UPDATE_WEATHER_INTERVAL
                && isForceLocation) {
            // The time is stamped before sending, so a send that throws still counts toward the
            // one-minute interval.
            mLastUpdateWeatherTime = SystemClock.elapsedRealtime();
            try {
                AppLog.debugLegacy(TAG, "getWeatherInfo: send startLocate broadcast");
                Intent locationBroadcast = new Intent("com.vivo.weather.startlocation");
                // Setting the package restricts delivery of the broadcast to the provider package.
                locationBroadcast.setPackage("com.vivo.weather.provider");
                locationBroadcast.putExtra("from", "mirafen");
                getContext().sendBroadcast(locationBroadcast);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "getWeatherInfo: sendBroadcast exception e = ", e);
            }
        }
        // The query runs off the caller's thread. The card is only updated later, through
        // onCardDataChange and the handler post in refreshView.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // weatherInfo starts unfilled. When the result lists or the first entry are null,
                // it is still passed on, and refreshView's isEmpty check decides whether the setup
                // view is shown.
                WeatherInfo weatherInfo = new WeatherInfo();
                try {
                    LocationRequest localRequest = new LocationRequest();
                    localRequest.setQueryFlags(255);
                    WeatherRequest request = new WeatherRequest(1);
                    WeatherInfoResult result = LocationSettingsNavigator.getInstance(getContext()).queryWeatherInfo(request, localRequest);
                    if (result.getWeatherInfos() != null) {
                        List<Object> infos = result.getWeatherInfos();
                        // Only the first entry is read; other cities in the list are ignored.
                        com.vivo.weathersdk.bean.info.WeatherInfo infoBean = (com.vivo.weathersdk.bean.info.WeatherInfo) infos.get(0);
                        if (infoBean != null) {
                            AppLog.debugLegacy(TAG, "weatherInfo = " + infoBean);
                            weatherInfo.setLocation(infoBean.getCityBean().getCityName());
                            weatherInfo.setVisibility(infoBean.getCityBean().isLocal());
                            LiveBean liveBean = infoBean.getLiveBean();
                            if (liveBean != null) {
                                weatherInfo.setCurrentTemp(liveBean.getTemp());
                                weatherInfo.setCondition(liveBean.getCondition());
                                weatherInfo.setIcon(liveBean.getLiveNewIcon());
                                weatherInfo.setSdkBackground(liveBean.getNew_bg());
                            }

                            // Only the first day entry supplies the low and high temperature for
                            // the range text.
                            List<DayBean> dayBeans = infoBean.getDayBeans();
                            if (dayBeans != null && !dayBeans.isEmpty()) {
                                DayBean dayBean = dayBeans.get(0);
                                weatherInfo.setLowTemp(dayBean.getLowTemp());
                                weatherInfo.setHighTemp(dayBean.getHighTemp());
                            }

                            // These stay empty when there is no detail bean, and the hourly loop
                            // below passes them to isDayByHour as they are.
                            String sunrise = "";
                            String sunset = "";

                            DetailBean detailBean = infoBean.getDetailBean();
                            // The day flag is set only when detail data exists; otherwise it keeps
                            // WeatherInfo's default.
                            if (detailBean != null) {
                                sunrise = detailBean.getSunRise();
                                sunset = detailBean.getSunSet();
                                boolean isDay = DateTimeUtils.isDayByHour(String.valueOf(System.currentTimeMillis()), sunrise, sunset);
                                weatherInfo.setDay(isDay);
                            }

                            // Only the first alert is used. Its type goes into description and its
                            // level into extra, which refreshView later uses to look up the alert
                            // name, icon and badge background.
                            List<AlertBean> alertBeans = infoBean.getAlertBeanList();
                            if (alertBeans != null && !alertBeans.isEmpty()) {
                                AlertBean alertBean = alertBeans.get(0);
                                weatherInfo.setAlertInfo(alertBean.getDescription());
                                weatherInfo.setDescription(alertBean.getType());
                                weatherInfo.setExtra(alertBean.getLevel());
                                weatherInfo.setDescriptionEn(alertBean.getDescriptionEn());
                            }

                            // Copies at most six hourly entries, one per forecast slot that
                            // onFinishInflate can find. Example: 24 entries give the first 6, and
                            // 4 entries give 4, after which refreshView leaves six slots untouched
                            // because the data is shorter than the slot list.
                            List<HourBean> mHourBeanList = infoBean.getHourBeans();
                            if (mHourBeanList != null && !mHourBeanList.isEmpty()) {
                                ArrayList<FetureWeather> mFetureWeathers = new ArrayList<>();
                                int size = Math.min(6, mHourBeanList.size());
                                for (int i = 0; i < size; i++) {
                                    HourBean hourBean = mHourBeanList.get(i);
                                    FetureWeather fetureWeather = new FetureWeather();
                                    AppLog.debugLegacy(TAG, "run:  i " + i + ", time = " + hourBean.getTime());
                                    fetureWeather.setTime(hourBean.getTime());
                                    fetureWeather.setTemp(hourBean.getTemp());
                                    // The flag is inverted: 1 marks an hour that isDayByHour
                                    // judges to be night, and 0 marks a day hour.
                                    boolean night = !DateTimeUtils.isDayByHour(hourBean.getTime(), sunrise, sunset);
                                    fetureWeather.setDayFlag(night ? 1 : 0);
                                    fetureWeather.setIcon(hourBean.getNewIcon());
                                    mFetureWeathers.add(fetureWeather);
                                }
                                weatherInfo.setFeatureWeathers(mFetureWeathers);
                            }
                        } else {
                            // Reached when the list exists but its first entry is null. The result
                            // code is added to the report text.
                            FFPMReporter.getInstance().reportEvent(51, new FFPMLevel.LevelTwo(),
                                    1, new FFPMTrouble.TroubleOne(),
                                    "weather card return info data is null " + result.getCode(), null);
                        }
                    } else {
                        FFPMReporter.getInstance().reportEvent(51, new FFPMLevel.LevelTwo(),
                                1, new FFPMTrouble.TroubleOne(),
                                "weather card return data list is null " + result.getCode(), null);
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "error get weather info", e);
                    FFPMReporter.getInstance().reportEvent(51, new FFPMLevel.LevelTwo(),
                            4, new FFPMTrouble.TroubleOne(),
                            "weather card exception = " + e, e.getCause());
                    // A failed query sends an empty list, so onCardDataChange reports and returns
                    // without touching any view, and the previous content stays on screen.
                    weatherInfo = null;
                }
                List<WeatherInfo> cardInfos = new ArrayList<>();
                if (weatherInfo != null) {
                    cardInfos.add(weatherInfo);
                }
                // Called on the worker thread. Only refreshView touches views, and it does so
                // through mHandler.
                onCardDataChange(cardInfos);
            }
        });
    }

    /**
     * Elapsed realtime of the last location broadcast, or -1 before the first one.
     */
    private long mLastUpdateWeatherTime = -1;

    /**
     * A null or empty list only logs a report event with exception_id 2. Otherwise only the first
     * element is shown, since getWeatherInfo puts in at most one.
     */
    private void onCardDataChange(List<WeatherInfo> cardInfos) {
        AppLog.debugLegacy(TAG, "weather card onCardDataChanged, size: " + (cardInfos != null ? cardInfos.size() : 0));
        if (cardInfos == null || cardInfos.isEmpty()) {
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("exception_id", "2");
            extraMap.put("card_id", String.valueOf(2));
            VivoDataReporter.getInstance().reportEventChecked(0, "00048|035", extraMap);
            return;
        }

        refreshView(cardInfos.get(0));
    }

    /**
     * The RECEIVER_EXPORTED flag exists from API 33 and lets broadcasts from other apps reach this
     * receiver; below that, the two-argument overload is used.
     */
    @SuppressLint({"WrongConstant", "UnspecifiedRegisterReceiverFlag"})
    private void registerWeatherReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DATA_CHANGE);
        filter.addAction(ACTION_LBSCHANGE);
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(mWeatherReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(mWeatherReceiver, filter);
        }
    }

    /**
     * unregisterReceiver throws for a receiver that is not registered, for example a delete
     * without a prior init, so the exception is logged instead of propagating.
     */
    private void unRegisterWeatherReceiver() {
        try {
            getContext().unregisterReceiver(mWeatherReceiver);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "unregister weather receiver error", e);
        }
    }

    /**
     * Posts through mHandler so the worker that calls this never touches views. Non-empty data
     * updates the text, forecast, alert and background and ends with onCardLoadFinish. Empty data
     * shows the setup view and returns early.
     */
    private void refreshView(final WeatherInfo weatherInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AppLog.debugLegacy(TAG, "refreshView, weather info: " + weatherInfo);
                int fontLevel = FontSizeUtils.getSystemLevel(mContext);
                if (!weatherInfo.isEmpty()) {
                    mWeatherInfo = weatherInfo;
                    // Leaves the error state only when the content is hidden. This restores the
                    // white title that the setup, download and forbidden views turn black.
                    if (mContentLayout.getVisibility() != View.VISIBLE) {
                        mContentLayout.setVisibility(View.VISIBLE);
                        mErrorView.setVisibility(View.GONE);
                        mTitleView.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    }

                    if (mWeatherCondicationView != null) {
                        String weatherCondition;
                        // At font levels 5 to 7 the range goes on its own line. Example: condition
                        // "Sunny", low "12", high "20" gives "Sunny 12~20" followed by the Celsius
                        // unit string, with a newline instead of the space at level 6.
                        if (fontLevel == 5 || fontLevel == 6 || fontLevel == 7) {
                            weatherCondition = weatherInfo.getCondition() + "\n" + getLocaleTemp(weatherInfo.getLowTemp()) + "~" + getLocaleTemp(weatherInfo.getHighTemp()) + getResources().getString(R.string.temperature_unit_celsius);
                        } else {
                            weatherCondition = weatherInfo.getCondition() + " " + getLocaleTemp(weatherInfo.getLowTemp()) + "~" + getLocaleTemp(weatherInfo.getHighTemp()) + getResources().getString(R.string.temperature_unit_celsius);
                        }
                        mWeatherCondicationView.setText(weatherCondition);
                    }

                    if (mLocationView != null) {
                        mLocationView.setText(weatherInfo.getLocation());
                    }

                    if (mTemperatureView != null) {
                        mTemperatureView.setText(getLocaleTemp(weatherInfo.getCurrentTemp()));
                    }
                    // With no slots found, the else branch reports exception_id 1. With slots but
                    // too few forecast entries, the slots keep their previous contents.
                    if (mFutureWeathers != null && mFutureWeathers.size() > 0) {
                        ArrayList<FetureWeather> mFutureWeatherList = weatherInfo.getFeatureWeathers();
                        FontSizeUtils.getSystemLevel(mContext);
                        if (mFutureWeatherList != null && mFutureWeatherList.size() >= mFutureWeathers.size()) {
                            for (int i = 0; i < mFutureWeathers.size(); i++) {
                                ViewGroup itemLayout = mFutureWeathers.get(i);
                                FetureWeather fetureWeather = mFutureWeatherList.get(i);
                                TextView timeView = (SmartTextView) itemLayout.findViewById(R.id.weather_card_future_time);
                                ImageView iconView = (ImageView) itemLayout.findViewById(R.id.weather_card_future_icon);
                                ReflectUtils2.setNightMode(iconView, 0);
                                TextView tempView = (SmartTextView) itemLayout.findViewById(R.id.weather_card_future_temp);
                                String hourTime = WeatherTextUtils.formatTime(fetureWeather.getTime());
                                String weather = WeatherTextUtils.getWeatherText(
                                        fetureWeather.getTemp(), getContext());
                                // Text is set only when it differs, so an unchanged forecast does
                                // not reset the views on every refresh.
                                if (!TextUtils.equals(timeView.getText(), hourTime)) {
                                    timeView.setText(hourTime);
                                }
                                if (!TextUtils.equals(tempView.getText(), weather)) {
                                    tempView.setText(weather);
                                }
                                // The icon is chosen from the hour's icon code, temperature and
                                // day flag.
                                Drawable icon = WeatherIconUtils.getWeatherIcon(fetureWeather.getIcon(), fetureWeather.getTemp(), fetureWeather.isDay(), 2);
                                iconView.setImageDrawable(icon);
                            }
                        }
                    } else {
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("exception_id", "1");
                        extraMap.put("card_id", String.valueOf(2));
                        VivoDataReporter.getInstance().reportEventChecked(0, "00048|035", extraMap);
                    }

                    //根据字体等级调整未来天气的上边距
                    ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) findViewById(R.id.weather_future_weather_1).getLayoutParams();
                    if (fontLevel == 5) {
                        params.topMargin = BaseUtils.dpToPx(mContext, 10.0F);
                    } else if (fontLevel == 4) {
                        params.topMargin = BaseUtils.dpToPx(mContext, 10.0F);
                    } else if (fontLevel == 3) {
                        params.topMargin = BaseUtils.dpToPx(mContext, 8.0F);
                    } else if (fontLevel == 2) {
                        params.topMargin = BaseUtils.dpToPx(mContext, 4.0F);
                    } else if (fontLevel == 1) {
                        params.topMargin = BaseUtils.dpToPx(mContext, 1.0F);
                    }

                    // The badge stays visible only when both the alert name and the alert icon
                    // resolve from the description and level. Otherwise it is hidden as if there
                    // were no alert.
                    if (weatherInfo.hasAlertInfo()) {
                        mWarningView.setVisibility(View.VISIBLE);
                        TextView warningTitle = (TextView) findViewById(R.id.weather_warning_title);
                        ImageView warningIcon = (ImageView) findViewById(R.id.weather_warning_icon);
                        ImageView warningIconBg = (ImageView) findViewById(R.id.weather_service_warning_icon_bg);
                        ReflectUtils2.setNightMode(warningIconBg, 0);
                        ReflectUtils2.setNightMode(warningIcon, 0);
                        ReflectUtils2.setNightMode(warningTitle, 0);

                        String alertName = WeatherIconUtils.INSTANCE.getAlertName(getContext(), weatherInfo.getDescription(), weatherInfo.getDescriptionEn());
                        Drawable alertIcon = WeatherIconUtils.INSTANCE.getAlertIcon(getContext(), weatherInfo.getDescription(), weatherInfo.getExtra());
                        if (alertName != null && alertIcon != null) {
                            Drawable alertBackground = WeatherIconUtils.INSTANCE.createAlertBackground(weatherInfo.getExtra(), BaseUtils.dpToPx(getContext(), 2.0F));
                            warningIconBg.setImageDrawable(alertBackground);
                            warningTitle.setText(alertName);
                            // While an alert badge is shown, the condition text is capped at 100
                            // dp wide so it leaves room for the badge.
                            mWeatherCondicationView.setMaxWidth(BaseUtils.dpToPx(getContext(), 100.0F));
                            warningIcon.setImageDrawable(alertIcon);
                        } else {
                            mWarningView.setVisibility(View.GONE);
                        }
                    } else {
                        mWarningView.setVisibility(View.GONE);
                    }

                    // Redraws only when the icon or day flag differs from the last drawn pair.
                    // Example: icon 3 with day flag 1 twice in a row skips the second redraw and
                    // only logs.
                    if (mLastWeatherCode != weatherInfo.getIcon() || mLastWeatherState != weatherInfo.day) {
                        mLastWeatherCode = weatherInfo.getIcon();
                        mLastWeatherState = weatherInfo.day;
                        updateWeatherBackground(weatherInfo);
                    } else {
                        AppLog.debugLegacy(TAG, "weather state not changed");
                    }
                } else {
                    Map<String, String> extraMap = new HashMap<>();
                    extraMap.put("exception_id", "2");
                    extraMap.put("card_id", String.valueOf(2));
                    VivoDataReporter.getInstance().reportEventChecked(0, "00048|035", extraMap);
                    showSetupView();
                    return;
                }
                // Reached only on the non-empty path; the setup path returns before it.
                onCardLoadFinish();
            }
        });
    }

    /**
     * Parses an integer and re-formats it in the default locale, so digits follow the device
     * locale. Anything that is not an integer, such as "12.5", "" or null, throws
     * NumberFormatException and yields "--". Example: "-3" gives "-3".
     */
    public String getLocaleTemp(String temp) {
        String localTemp = "--";
        try {
            int t = Integer.parseInt(temp);
            localTemp = String.format(Locale.getDefault(), "%d", t);
        } catch (NumberFormatException e) {
        }
        return localTemp;
    }

    /**
     * Type 1 sets the share_more drawable as the background; any other value clears it.
     */
    private void changeBg(int type) {
        AppLog.debugLegacy(TAG, "Weather card startload");
        if (type == 1) {
            setBackground(mContext.getResources().getDrawable(R.drawable.share_more));
        } else {
            setBackground(null);
        }
    }

    /**
     * Callers pass null from the setup and download views and from night-mode changes before any
     * data arrives. The drawable is turned into a bitmap and wrapped again before it is set, and
     * clearParentBg runs after it.
     */
    private void updateWeatherBackground(WeatherInfo weatherInfo) {
        Drawable background = ContextCompat.getDrawable(getContext(), WeatherIconUtils.INSTANCE.getWeatherBackgroundResId(weatherInfo));
        Bitmap drawable = ImageUtils.drawableToBitmap(background);
        WeatherCard.this.setBackground(new BitmapDrawable(drawable));
        clearParentBg();
    }

    /**
     * Ignores both arguments and redraws from the last stored data.
     */
    protected void updateCardBg(boolean oldNightMode, float oldAlpha) {
        updateWeatherBackground(mWeatherInfo);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While animating, drawing is clipped to the actual height rather than the view's full
        // height.
        if (isAnimating()) {
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        // Looks up every view once. Up to six forecast slots come from WEATHER_FUTURE_VIEW_IDS,
        // and missing ids are skipped, so the slot list may be shorter. The list is cleared first
        // so that a repeated call does not duplicate slots. onNightModeChanged needs mTitleView
        // and mWarningBgView, so it must stay after their lookups.
        super.onFinishInflate();
        mCardType = 2;
        mTitleView = (TextView) findViewById(R.id.card_headline_title);
        mTitleView.setTextColor(mContext.getResources().getColor(R.color.white_color));
        mContentLayout = findViewById(R.id.weather_content_layout);
        mContentLayout.setOnClickListener(mOnClickListener);
        mErrorView = (TextView) findViewById(R.id.weather_card_error_layout);
        mErrorView.setOnClickListener(mOnClickListener);
        mWarningView = findViewById(R.id.weather_warning_layout);
        mWarningBgView = findViewById(R.id.weather_warning_layout_bg);
        mLocationView = (TextView) findViewById(R.id.weather_location);
        mWeatherCondicationView = (TextView) findViewById(R.id.weather_condition);
        mWeatherCondicationView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        mTemperatureView = (TextView) findViewById(R.id.weather_temperature);
        mTemperatureView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        mTemperatureUnit = (TextView) findViewById(R.id.weather_unit);
        mTemperatureUnit.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        FontSizeUtils.limitFontSize(mContext, mLocationView, 5);
        FontSizeUtils.limitFontSize(mContext, mWeatherCondicationView, 5);
        FontSizeUtils.limitFontSize(mContext, mTemperatureView, 5);
        FontSizeUtils.limitFontSize(mContext, mErrorView, 5);

        FontSizeUtils.limitFontSize(mContext, mTemperatureUnit, 5);
        mFutureWeathers.clear();
        for (int i = 0; i < 6; i++) {
            ViewGroup layout = findViewById(MirafenConstants.WEATHER_FUTURE_VIEW_IDS[i]);
            if (layout != null) {
                mFutureWeathers.add(layout);
            }
        }
        mCardContainer = findViewById(R.id.weather_card_layout);
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        // Assigned after the night-mode call. getContentView returns null until then, or when this
        // view is not a ViewGroup.
        mContentView = findViewById(R.id.weather_content_container);
    }

    @Nullable
    @Override
    public ViewGroup getContentView() {
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        }
        return null;
    }

    @Override
    public void onCardDelete() {
        super.onCardDelete();
        // Removes the receiver that onCardInit registered, so the receiver's lifetime matches the
        // card's.
        unRegisterWeatherReceiver();
    }

    @Override
    public void onCardInit(@NonNull ICardInfo cardInfo) {
        super.onCardInit(cardInfo);
        // From here on, data-change and location-change broadcasts trigger unforced reloads.
        registerWeatherReceiver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldState foldEvent) {
        int size = mFutureWeathers.size();
        for (int i = 0; i < size; i++) {
            ViewGroup itemView = mFutureWeathers.get(i);
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) itemView.getLayoutParams();
            if (i == 0) {
                params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.weath_card_item_margig_left_right);
            } else if (i == size - 1) {
                params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.weath_card_item_margig_left_right);
            }
        }
    }

    /**
     * onReceive hands the work to the worker thread, which checks the action and the install state
     * there. It then calls getWeatherInfo(false), which never broadcasts a location request, so a
     * location-change broadcast does not trigger another request.
     */
    private BroadcastReceiver mWeatherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            HeavyWorkerThread.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if ((ACTION_DATA_CHANGE.equals(action) || ACTION_LBSCHANGE.equals(action))
                            && BaseUtils.isPackageInstalled("com.vivo.weather", context)) {
                        getWeatherInfo(false);
                    }
                }
            });
        }
    };

    @Override
    public void onNightModeChanged(boolean nightMode) {
        super.onNightModeChanged(nightMode);
        updateWeatherBackground(mWeatherInfo);
        mTitleView.setTextColor(mContext.getResources().getColor(R.color.white_color));

        if (nightMode) {
            mWarningBgView.setBackgroundResource(R.drawable.bg_weather_card_alert_night);
        } else {
            mWarningBgView.setBackgroundResource(R.drawable.bg_weather_card_alert);
        }
    }

    @Override
    public void refreshCard(ICardInfo cardInfo, Bundle bundle) {
        super.refreshCard(cardInfo, bundle);
        AppLog.debugLegacy(TAG, "Weather card start load");
        if (!BaseUtils.isPackageInstalled("com.vivo.weather", getContext())) {
            showDownloadView();
        } else {
            getWeatherInfo(true);
        }
    }

    @Override
    public void resetContentView(int cardStatus) {
        // 重置下，无数据时默认状态
        mLastWeatherCode = -1;
        super.resetContentView(cardStatus);
    }

    @Override
    public void showForbiddenView(int type, int textResId, String runningPkg) {
        super.showForbiddenView(type, textResId, runningPkg);
        if (mTitleView != null) {
            mTitleView.setTextColor(mContext.getResources().getColor(R.color.black_color));
        }
        mLastWeatherCode = -1;
    }

    @Override
    public void resetCardBg() {
        if (mTitleView != null) {
            mTitleView.setTextColor(mContext.getResources().getColor(R.color.black_color));
        }
    }

    /**
     * Used for the setup tag; it launches the weather app the same way a content click does.
     */
    private void startWeatherAndSetup() {
        startWeather();
    }

    /**
     * Builds an explicit launch intent for the weather app's launcher activity, marked as coming
     * from this app, and starts it through mMainAppModuleService. Nothing is launched when that
     * service is null, and exceptions from the launch are only logged.
     */
    private void startWeather() {
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("come_from", "com.vivo.mirafen");
        } catch (ActivityNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "can not find weather activity", e);
            return;
        }
        try {
            if (mMainAppModuleService != null) {
                mMainAppModuleService.startToActivityFromDismiss(intent, getContext(), -1,
                        String.valueOf(2));
            }
        } catch (Exception e) {
            try {
                AppLog.debugLegacy(TAG, "startWeatherApp by startActivity failed,exception=" + e.getMessage());
            } catch (ActivityNotFoundException ex) {
                AppLog.errorWithThrowable(TAG, "can not find weather activity", ex);
            }
        }
    }

    /**
     * Opens the bundled installer file with a view intent whose MIME type comes from the "apk"
     * extension. It is launched through the same service call as startWeather, and only
     * ActivityNotFoundException is caught.
     */
    private void startDownloadWeather() {
        File file = new File("/system/custom/app/BBKWeather/BBKWeather.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            if (mMainAppModuleService != null) {
                mMainAppModuleService.startToActivityFromDismiss(intent, getContext(), -1,
                        String.valueOf(2));
            }
        } catch (ActivityNotFoundException e1) {
            AppLog.errorWithThrowable(TAG, "error start install weather", e1);
        }
    }

    /**
     * Posted through mHandler like refreshView. It hides the content, shows the setup text, tags
     * the error view so a click launches the weather app, turns the title black and redraws the
     * background with null data.
     */
    private void showSetupView() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mTitleView.setTextColor(mContext.getResources().getColor(R.color.black_color));
                mErrorView.setText(getResources().getString(R.string.click_setup_weather));
                mErrorView.setTag(R.integer.weather_tag, ERROR_MSG_SETUP);
                mIsExpandFoldBtnVisible = false;
                updateWeatherBackground(null);
            }
        };
        mHandler.post(runnable);
    }

    /**
     * Same steps as showSetupView, but with the download text and tag, so a click opens the
     * installer instead.
     */
    private void showDownloadView() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mTitleView.setTextColor(mContext.getResources().getColor(R.color.black_color));
                mErrorView.setText(getResources().getString(R.string.click_download_weather));
                mErrorView.setTag(R.integer.weather_tag, ERROR_MSG_DOWNLOAD);
                mIsExpandFoldBtnVisible = false;
                updateWeatherBackground(null);
            }
        };
        mHandler.post(runnable);
    }

    /**
     * Clicks are ignored while the card animates. Accepted clicks store the current height in
     * mActualHeight before acting. The error view dispatches on its tag, and an untagged error
     * view does nothing. A content click reports the click for card 2 and then launches the
     * weather app.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAnimating()) {
                return;
            }
            mClickedCount++;
            mActualHeight = WeatherCard.this.getHeight();
            if (v == mErrorView) {
                String msg = (String) v.getTag(R.integer.weather_tag);
                if (TextUtils.equals(ERROR_MSG_DOWNLOAD, msg)) {
                    startDownloadWeather();
                } else if (TextUtils.equals(ERROR_MSG_SETUP, msg)) {
                    startWeatherAndSetup();
                }
            } else if (v == mContentLayout) {
                DataReportHelper2.getInstance().reportCardClick(2, "0", "1", getCardExposedType(), getOpenId(), getCardPos(), null);
                startWeather();
            }
        }
    };
}

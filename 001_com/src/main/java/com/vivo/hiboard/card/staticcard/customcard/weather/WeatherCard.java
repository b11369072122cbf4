/*
 * Weather card view. The presenter pushes a WeatherInfo into refreshView, which fills in the
 * current conditions, up to six forecast slots, a warning row and a background chosen from the
 * weather code and the day flag. showSetupView and showDownloadView replace the content with a
 * clickable message; a tag on that message decides which presenter action the click runs. Clicks,
 * visibility changes and detach are all forwarded to the presenter. EventBus subscribers swap the
 * content for the privacy view on keyguard changes and set the forecast margins on fold.
 * setPresenter must run before any click or launcher callback, because those paths call mPresenter
 * without a null check.
 */
package com.vivo.hiboard.card.staticcard.customcard.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.FoldMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ImageUtils;
import com.vivo.hiboard.basemodules.util.LexiconConstants;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.common.utils.WeatherFormatUtils;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.frame.log.HiLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 天气
 *
 */
public class WeatherCard extends AbstractCardView {
    /**
     * This is the only focus value that changeBg treats specially.
     */
    private static final int ERROR_MSG = 1;
    /**
     * Both tags are stored on mErrorView under R.integer.weather_tag, and onClick compares against
     * them to choose between download and setup.
     */
    public static final String ERROR_MSG_DOWNLOAD = "error_msg_download";
    public static final String ERROR_MSG_SETUP = "error_msg_setup";
    /**
     * Forecast slot views, found in onFinishInflate in id order. Ids that are not found are
     * skipped, so the list can hold fewer than six.
     */
    ArrayList<ViewGroup> mFutureWeathers = new ArrayList<>();
    private final String TAG = "WeatherCard";
    private Context mContext;
    private WeatherContract.CalendarPresenter mPresenter;
    private View mCardContainer; // 卡片容器
    private View mContentView; // 天气内容
    private View mContentLayout;
    private TextView mTitleView; // 标题
    private TextView mLocationView; // 地点
    private TextView mWeatherCondicationView;
    private TextView mTemperatureView; // 当前气温
    private View mWarningView; // 预警
    private TextView mErrorView;
    private View mDividerView;
    private ImageView mLocationIcon;
    private WeatherInfo mWeatherInfo;
    private boolean mIsExpandFoldBtnVisible = false;
    /**
     * Counts only clicks that arrive while no animation runs; shouldShowRecommandAlert reads it.
     */
    private int mClickedCount = 0;
    /**
     * -1 until the first recommend dialog is shown; after that it holds the time that dialog was
     * shown, in milliseconds.
     */
    private long mLastRecommandTime = -1;
    /**
     * Together with mLastWeatherState, this caches the icon code and dayFlag of the background
     * last drawn. A value of -1 makes the next refreshView redraw the background.
     */
    private int mLastWeatherCode = -1;
    private int mLastWeatherState = -1;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks during an animation are dropped without being counted.
            if (isAnimating()) {
                return;
            }

            mClickedCount++;
            // When the recommend dialog appears, it takes the place of the click's normal action.
            if (shouldShowRecommandAlert()) {
                return;
            }
            // Records the current height into the base-class field before any action runs.
            mActualHeight = getHeight();
            if (v == mErrorView) {
                // showSetupView or showDownloadView sets this tag. If the tag is any other value,
                // the click does nothing.
                String tag = (String) v.getTag(R.integer.weather_tag);
                if (TextUtils.equals(ERROR_MSG_DOWNLOAD, tag)) {
                    mPresenter.downloadWeather();
                } else if (TextUtils.equals(ERROR_MSG_SETUP, tag)) {
                    mPresenter.setupWeather();
                }
            } else if (v == mContentLayout) {
                // "1" is sent when the presenter reports auto location and "2" otherwise; the
                // value goes out as the third report argument.
                String autoLocation = "2";
                if (mPresenter.isAutoLocation()) {
                    autoLocation = "1";
                }
                ClickReporter.getInstance().report(2,
                        "0",
                        autoLocation,
                        mPresenter.getCityCode(), mPresenter.getCityName(), mPresenter.getCardId(),
                        null);
                mPresenter.openWeatherPage();
            }
        }
    };

    public WeatherCard(Context context) {
        this(context, null);
    }

    public WeatherCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WeatherCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // The type id 2 is set here, and mCardType gets the same value in onFinishInflate.
        mCardTypeId = 2;
    }

    @Override
    protected void changeMoreViewVisibility(boolean more) {
        super.changeMoreViewVisibility(more);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 2;

        mTitleView = (TextView) findViewById(R.id.card_headline_title);
        mTitleView.setTextColor(mContext.getResources().getColor(R.color.white_color));

        mContentLayout = findViewById(R.id.weather_content_layout);
        mContentLayout.setOnClickListener(mOnClickListener);

        mErrorView = (TextView) findViewById(R.id.weather_card_error_layout);
        mErrorView.setOnClickListener(mOnClickListener);

        //预警布局
        mWarningView = findViewById(R.id.weather_warning_layout);

        mLocationView = (TextView) findViewById(R.id.weather_location);
        BaseUtils.setTypeface(mLocationView, "DroidSansBoldBBK.ttf");

        //分割线
        mDividerView = findViewById(R.id.card_headline_view_divider);
        mDividerView.setBackgroundColor(getResources().getColor(R.color.weather_card_title_divider_color, null));

        mWeatherCondicationView = (TextView) findViewById(R.id.weather_condition);

        mTemperatureView = (TextView) findViewById(R.id.weather_temperature);

        // Clearing first keeps a repeated inflate from adding the same slots twice.
        mFutureWeathers.clear();
        for (int i = 0; i < 6; i++) {
            // Reads the first six entries of FUTURE_WEATHER_IDS, so that array needs at least six
            // elements.
            ViewGroup future_weather = (ViewGroup) findViewById(LexiconConstants.FUTURE_WEATHER_IDS[i]);

            if (null != future_weather) {
                mFutureWeathers.add(future_weather);
            }
        }

        mCardContainer = findViewById(R.id.weather_card_layout);
        // mWeatherInfo is still null at this point, so this sets the default background and resets
        // the cached code and state to -1.
        onNightModeChange(ThemeManager.getInstance().isNightMode());
        mContentView = findViewById(R.id.weather_content_container);
    }

    /**
     * The argument is ignored; updateWeatherBackground asks ThemeManager for night mode itself.
     */
    public void onNightModeChange(boolean isNightMode) {
        updateWeatherBackground(mWeatherInfo);
    }

    @Override
    protected void updateCardBg() {
        updateWeatherBackground(mWeatherInfo);
    }

    private boolean shouldShowRecommandAlert() {
        // Fires only without auto location, on click counts that are multiples of five (5, 10, 15
        // …), and only when isRecommandAlertToday rejects the last alert time. Returning true
        // consumes the click.
        if (!mPresenter.isAutoLocation() && mClickedCount > 1 && mClickedCount % 5 == 0) {
            if (!isRecommandAlertToday(mLastRecommandTime)) {
                showRecommandDialog(com.vivo.hiboard.card.staticcard.customcard.common.recommend.info.RecommendInfoHelper.getRecommendInfo(mContext, 2), 2);
                mLastRecommandTime = System.currentTimeMillis();
                return true;
            } else {
                HiLogger.info(TAG, "has alerted today");
            }
        }
        return false;
    }

    public void fromLauncherInOut(boolean in) {
        HiLogger.debug(TAG, "fromLauncherInOut: direction: " + in);
        // Moving in reports the card visible only when getVisibleState is nonzero. Moving out
        // always reports the package change.
        if (in && BaseUtils.getVisibleState(this) != 0) {
            HiLogger.debug(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardVisibleMessage2(2));
            mPresenter.onCardShow(true);
        }

        if (!in) {
            mPresenter.onPackageChanged("com.vivo.hiboard");
        }
    }

    /**
     * show card content or Privacy View
     *
     * @param keyguardMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage keyguardMessage) {
        HiLogger.debug(TAG, "KeyguardOffOrOnMessage visibility: " + (mContentView != null ? mContentView.getVisibility() : null) + " privacySwitch: " + mPrivacySwitch + " locked: " + keyguardMessage.isLocked());
        // Both views are required; without them the handler logs and leaves visibility alone.
        if (mContentView == null || mPrivacyView == null) {
            HiLogger.error(TAG, "mContentView or mPrivacyView is null");
            return;
        }
        // Content is hidden behind the privacy view only when it is showing, the privacy switch is
        // off, the service reports a secure device and the keyguard is locked. The next block
        // shows content again whenever the message says unlocked.
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch && mMainAppModuleService != null 
                && mMainAppModuleService.getIsDeviceSecure() && keyguardMessage.isLocked()) {
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
            BaseUtils.adjustPrivacyView(mPrivacyView, mContentView);

        }

        if (mContentView.getVisibility() != View.VISIBLE && !keyguardMessage.isLocked()) {
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
        }
    }

    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        HiLogger.debug(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        mPrivacySwitch = isPrivacyOpen;
        // With the switch on, a null service or an insecure device, the else branch makes content
        // visible. Otherwise content is hidden only while the keyguard is locked and the content
        // is showing.
        if (!mPrivacySwitch && mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure()) {
            if (mMainAppModuleService.getIsKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                BaseUtils.adjustPrivacyView(mPrivacyView, mContentView);
            }
        } else {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // Reports visibility only for a view that has an id. The check condition reduces to: no
        // check needed, or the check passed.
        if (view.getId() != View.NO_ID && visibility == VISIBLE && (!BaseUtils
                .needVisibilityCheck() || (BaseUtils.needVisibilityCheck() && BaseUtils.isVisibilityCheckPassed()))) {
            BaseUtils.onCardVisible(this);
            EventBus.getDefault().post(new CardVisibleMessage2(2));
            if (mPresenter != null) {
                mPresenter.onCardShow(true);
            }
        }
        // The view is recognized by the prefix of its toString output, compared against a fixed
        // package string. When that view becomes GONE, the package change is sent to the
        // presenter.
        if (visibility == View.GONE && view.toString().startsWith("com.evmerel.launcher2")) {
            if (mPresenter != null) {
                mPresenter.onPackageChanged("com.vivo.hiboard");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach, the card is reported hidden and the package change is sent.
        if (null != mPresenter) {
            mPresenter.onCardShow(false);
            mPresenter.onPackageChanged("com.vivo.hiboard");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // During animation, drawing is clipped to getActualHeight, so content below the animated
        // height stays hidden.
        if (isAnimating()) {
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    /**
     * expandCard and foldCard are empty overrides, so expanding and folding change nothing in this
     * view.
     */
    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {

    }

    public void refreshView(final WeatherInfo info) {
        // Updates run as a Runnable posted to mHandler. info must not be null, because isEmpty is
        // called on it before any check.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                HiLogger.debug(TAG, "refreshView, weather info: " + info);
                // Empty info reports exception_id 2, shows the setup view and keeps the previous
                // mWeatherInfo.
                if (info.isEmpty()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("exception_id", "2");
                    map.put("card_id", String.valueOf(2));
                    ReportManager.getInstance().reportEvent(0,
                            "00048|035", map);
                    showSetupView();
                    return;
                }
                mWeatherInfo = info;
                // Restores the content layout and title color if a setup or download message was
                // showing.
                if (mContentLayout.getVisibility() != View.VISIBLE) {
                    mContentLayout.setVisibility(View.VISIBLE);
                    mErrorView.setVisibility(View.GONE);
                    mTitleView.setTextColor(mContext.getResources().getColor(R.color.white_color));
                }

                if (null != mWeatherCondicationView) {
                    // Example: condition "Sunny", low "18", high "26" gives "Sunny 18-26" followed
                    // by the Celsius unit string. A temperature that is not an integer appears as
                    // "--".
                    String content = info.getCondition() + " " + getLocaleTemp(info.getLowTemp()) + "-" + getLocaleTemp(info.getHighTemp()) + getResources().getString(R.string.temperature_unit_celsius);
                    mWeatherCondicationView.setText(content);
                }

                if (null != mLocationView) {
                    mLocationView.setText(info.getLocation());
                }
                
                if (null != mTemperatureView) {
                    BaseUtils.setTypeface(mTemperatureView, "DroidSansFallbackBBK.ttf");
                    mTemperatureView.setText(getLocaleTemp(info.getCurrentTemp()));
                }

                // When no slots were found, exception_id 1 is reported and the forecast is
                // skipped.
                if (null == mFutureWeathers || mFutureWeathers.size() <= 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("exception_id", "1");
                    map.put("card_id", String.valueOf(2));
                    ReportManager.getInstance().reportEvent(0,
                            "00048|035", map);
                } else {
                    ArrayList<FetureWeather> weathers = info.getFeatureWeathers();
                    // Forecasts are filled only when the list has at least as many entries as
                    // there are slots. With 6 slots and 5 entries, every slot keeps its old
                    // content; extra entries beyond the slot count are ignored.
                    if (weathers != null && weathers.size() >= mFutureWeathers.size()) {
                        for (int i = 0; i < mFutureWeathers.size(); i++) {
                            ViewGroup future_weather = mFutureWeathers.get(i);
                            FetureWeather featureWeather = weathers.get(i);
                            TextView time = (TextView) future_weather.findViewById(R.id.weather_card_future_time);
                            ImageView icon = (ImageView) future_weather.findViewById(R.id.weather_card_future_icon);
                            TextView temp = (TextView) future_weather.findViewById(R.id.weather_card_future_temp);

                            String timeStr = WeatherFormatUtils.formatTime(featureWeather.getTime());
                            String tempStr = WeatherFormatUtils.formatTemp(featureWeather.getTemp(), getContext());
                            // Text is set only when it differs from what the slot already shows;
                            // the icon below is set every time.
                            if (!TextUtils.equals(time.getText(), timeStr)) {
                                time.setText(timeStr);
                            }
                            if (!TextUtils.equals(temp.getText(), tempStr)) {
                                temp.setText(tempStr);
                            }
                            icon.setImageResource(WeatherFormatUtils.weatherIconRes(featureWeather.getIcon(), featureWeather.getTemp(), featureWeather.isNormal()));
                        }
                    }
                }
                if (info.hasAlertInfo()) {
                    mWarningView.setVisibility(View.VISIBLE);
                    TextView warningTitle = (TextView) findViewById(R.id.weather_warning_title);
                    ImageView icon = (ImageView) findViewById(R.id.weather_warning_icon);

                    String title = WeatherFormatUtils.alertText(info.getAlertInfo(), getContext());
                    int resId = WeatherFormatUtils.alertIcon(info.getExtraInfo());

                    // alertText returning null, or alertIcon returning -1, hides the warning row
                    // even though alert info exists.
                    if (null == title || resId == -1) {
                        mWarningView.setVisibility(View.GONE);
                    } else {
                        warningTitle.setText(title);
                        icon.setImageResource(resId);
                    }
                } else {
                    mWarningView.setVisibility(View.GONE);
                }

                // The background is rebuilt only when the icon code or dayFlag differs from the
                // cached pair. Resetting the cache to -1 forces a rebuild.
                if (mLastWeatherCode == info.getIcon() && mLastWeatherState == info.dayFlag) {
                    HiLogger.debug(TAG, "weather state not changed");
                } else {
                    mLastWeatherCode = info.getIcon();
                    mLastWeatherState = info.dayFlag;
                    updateWeatherBackground(info);
                }
            }
        });
    }

    /**
     * Looks up a drawable in DAY_ICONS or NIGHT_ICONS, chosen by isDay, using the icon code as the
     * index. A code at or past the array length returns null.
     */
    private Drawable getWeatherIcon(WeatherInfo info) {
        int iconKey = info.getIcon();

        boolean isDay = info.isDay();
        Drawable drawable = null;
        if (isDay) {
            if (iconKey < LexiconConstants.DAY_ICONS.length) {
                drawable = getResources().getDrawable(LexiconConstants.DAY_ICONS[iconKey], null);
            }
        } else {
            if (iconKey < LexiconConstants.NIGHT_ICONS.length) {
                drawable = getResources().getDrawable(LexiconConstants.NIGHT_ICONS[iconKey], null);
            }
        }

        return drawable;
    }

    private void updateWeatherBackground(WeatherInfo info) {
         // A null info, or a code at or past the DAY_BACKGROUNDS length, sets the default
         // background and resets the cache. That reset lets the next valid refreshView redraw.
         if (info == null || info.getIcon() >= LexiconConstants.DAY_BACKGROUNDS.length) {
            mCardMoreView.setImageResource(R.drawable.card_title_more_icon_white);
            setBackground(getResources().getDrawable(R.drawable.card_bg, null));
            mLastWeatherCode = -1;
            mLastWeatherState = -1;
            return;
        }
        // In night mode a fixed night background is used whatever the weather.
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        if (isNightMode) {
            mCardMoreView.setImageResource(R.drawable.card_title_more_icon_white);
            setBackground(getResources().getDrawable(R.drawable.card_bg_night, null));
        } else {
            int iconKey = info.getIcon();

            boolean isDay = info.isDay();
            Drawable drawable = null;

            if (isDay) {
                drawable = getResources().getDrawable(LexiconConstants.DAY_BACKGROUNDS[iconKey], null);
            } else {
                drawable = getResources().getDrawable(LexiconConstants.NIGHT_BACKGROUNDS[iconKey], null);
            }

            try {
                mCardMoreView.setImageResource(R.drawable.card_title_more_icon_white);
                float radius = getResources().getDimension(R.dimen.card_view_radius);
                // The cast happens before doubling: a radius of 12.5 becomes 12, and 24 is passed.
                // The drawable is turned into a bitmap with rounded corners and set as the
                // background.
                setBackground(new BitmapDrawable(ImageUtils.roundCorners(ImageUtils.drawableToBitmap(drawable), (int) radius * 2, 255)));
            } catch (Exception e) {
                HiLogger.error(TAG, "update background error:" + e.toString());
            }
        }
    }

    public void changeBg(int focus) {
        HiLogger.debug(TAG, "Weather card startload");
        // ERROR_MSG sets the share_more drawable; any other value clears the background.
        switch (focus) {
            case ERROR_MSG: {
                setBackground(mContext.getResources().getDrawable(R.drawable.share_more));
            }
            break;
            default: {
                setBackground(null);
            }
            break;
        }
    }

    public void showSetupView() {
        // Hides the content, shows the setup prompt and tags it ERROR_MSG_SETUP so that a click
        // calls setupWeather. The title turns black and the default background is applied.
        Runnable r = new Runnable() {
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
        mHandler.post(r);
    }

    public void showDownloadView() {
        // Same as showSetupView, but the tag ERROR_MSG_DOWNLOAD makes a click call
        // downloadWeather.
        Runnable r = new Runnable() {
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
        mHandler.post(r);
    }

    public void setPresenter(WeatherContract.CalendarPresenter presenter) {
        mPresenter = presenter;
    }

    public String getLocaleTemp(String temp) {
        String degree = "--";
        try {
            // parseInt throws NumberFormatException for null, "" or "23.5", and each of those
            // gives "--". "23" is reformatted with %d for the default locale.
            int value = Integer.parseInt(temp);
            degree = String.format(Locale.getDefault(), "%d", value);
        } catch (NumberFormatException e) {
            degree = "--";
        }
        return degree;
    }

    @Override
    public ViewGroup getContentView() {
        // Returns null when the content view is missing or is not a ViewGroup.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        }
        return null;
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void resetContentView(int cardPos) {

        // Clearing the cached code makes the next refreshView redraw the weather background.
        mLastWeatherCode = -1;  //reset weather code
        super.resetContentView(cardPos);
    }

    @Override
    public void showForbiddenView(int cardType, int forbiddenOption, String backUrl) {
        super.showForbiddenView(cardType,forbiddenOption,backUrl);
        if (null != mTitleView) {
            mTitleView.setTextColor(mContext.getResources().getColor(R.color.black_color));
        }
        // The forbidden view changes the card's look, so the cache is cleared to force a
        // background redraw on the next refresh.
        mLastWeatherCode = -1;
    }

    @Override
    public void resetCardBg() {
        // Only the title color changes; the background is left untouched.
        if (null != mTitleView) {
            mTitleView.setTextColor(mContext.getResources().getColor(R.color.black_color));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldMessage foldMessage) {
        // Gives the first slot a left margin and the last slot a right margin of the same size.
        // With a single slot, only the left margin is set, because the i == 0 branch wins.
        int size = mFutureWeathers.size();
        for (int i = 0; i < size; i++) {
            ViewGroup future_weather = mFutureWeathers.get(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) future_weather.getLayoutParams();
            if (i == 0) {
                params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.weath_card_item_margig_left_right);
            } else if (i == size - 1) {
                params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.weath_card_item_margig_left_right);
            }
        }
    }


}

/*
 * Shows weather in a card view: current conditions, a forecast strip, a warning banner and an
 * error prompt that asks the user to set up or download weather. Data comes in through
 * refreshView, which posts every view update to the inherited mHandler; showSetupView and
 * showDownloadView switch the card to the error prompt the same way. Clicks, visibility changes
 * and detach all call the presenter, so setPresenter must run before any of them. The flags
 * mExpanded, mIsExpandFoldBtnVisible and mPrivacySwitch are shared between the refresh, privacy
 * and fold/expand paths.
 */
package com.vivo.hiboard.card.customcard.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.aidl.FetureWeather;
import com.vivo.mirafen.aidl.WeatherInfo;
import com.vivo.hiboard.basemodules.anim.CardAnimationUtils;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.utils.LexiconConstants;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.basemodules.utils.WeatherUtils;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.hiboard.model.PrivacyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherCard extends AbstractCardView {
    private View mContentView;
    private TextView mLocationView;
    private ImageView mLocationIcon;
    private TextView mWeatherCondicationView;
    private ImageView mIconView;
    private TextView mTemperatureView;
    /**
     * Forecast slot views, found in onFinishInflate. It holds up to six, only for ids that exist,
     * and refreshView fills them in list order.
     */
    ArrayList<ViewGroup> mFutureWeathers = new ArrayList<>();
    private View mContentLayout;
    private TextView mErrorView;
    private ViewGroup mExpandView;
    private View mWarningView;
    private ImageView mFoldExpandBtn;
    /**
     * Changed only by foldCard and expandCard. Click handling reads it to pick the toggle
     * direction, and refreshView's last posted step reads it.
     */
    private boolean mExpanded = false;
    private static final int ERROR_MSG = 1;
    /**
     * Counts every click not dropped by the animation check, including clicks that end up showing
     * the recommendation alert.
     */
    private int mClickedCount = 0;
    /**
     * Stays -1 until the alert is first shown by this instance. After that it holds the time of
     * the last alert.
     */
    private long mLastRecommandTime = -1;
    private WeatherContract.AppRecommandPresenter mPresenter;

    private Context mContext;
    public static final String ERROR_MSG_DOWNLOAD = "error_msg_download";
    public static final String ERROR_MSG_SETUP = "error_msg_setup";
    private View mCardContainer;
    private final String TAG = "WeatherCard";
    /**
     * Whether the fold button should return when the privacy view is dismissed. refreshView sets
     * it true and the setup and download prompts set it false.
     */
    private boolean mIsExpandFoldBtnVisible = false;

    public WeatherCard(Context context) {
        this(context, null);
    }

    public WeatherCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WeatherCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // The same value 2 is used as this card's id in the reports, the CardEventMessage posts
        // and the dialog text lookup below.
        mCardTypeId = 2;
    }

    @Override
    protected void changeMoreViewVisibility(boolean visible) {
        super.changeMoreViewVisibility(visible);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 2;
        mExpandView = (ViewGroup) findViewById(R.id.weather_expand_layout);
        mFoldExpandBtn = (ImageView) findViewById(R.id.card_headline_expand);
        mFoldExpandBtn.setOnClickListener(mOnClickListener);
        mContentLayout = findViewById(R.id.weather_content_layout);
        mContentLayout.setOnClickListener(mOnClickListener);
        mErrorView = (TextView) findViewById(R.id.weather_card_error_layout);
        mErrorView.setOnClickListener(mOnClickListener);
        mWarningView = findViewById(R.id.weather_warning_layout);

        mLocationView = (TextView) findViewById(R.id.weather_location);
        ViewUtils.setCustomFont(mLocationView, "DroidSansBoldBBK.ttf");
        mLocationIcon = (ImageView) findViewById(R.id.weather_loc_icon);

        mWeatherCondicationView = (TextView) findViewById(R.id.weather_condition);
        mIconView = (ImageView) findViewById(R.id.weather_icon);
        mTemperatureView = (TextView) findViewById(R.id.weather_temperature);
        // Clearing first keeps a repeated inflate from adding duplicate slots.
        mFutureWeathers.clear();
        for (int i = 0; i < 6; i++) {
            // A missing id is skipped, so the list may hold fewer than six slots. An empty list
            // makes refreshView report exception_id "1" instead of filling the forecast.
            ViewGroup vg = (ViewGroup) findViewById(LexiconConstants.FUTURE_ITEM_IDS[i]);
            if (vg != null) {
                mFutureWeathers.add(vg);
            }
        }

        mCardContainer = findViewById(R.id.weather_card_layout);
        // mCardContainer must be found before this call, because onNightModeChange reads its
        // background without a null check.
        onNightModeChange(NightModeManager.getInstance().isNightMode());
        mContentView = findViewById(R.id.weather_content_container);
    }

    /**
     * Sets the container background alpha to 217 of 255 in night mode, about 85% opaque, and to
     * fully opaque otherwise. A container with no background is left alone.
     */
    public void onNightModeChange(boolean mode) {
        Drawable bgDrawable = mCardContainer.getBackground();
        int alpha = mode ? 217 : 255;
        if (bgDrawable != null) {
            bgDrawable.setAlpha(alpha);
        }
    }
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks during a fold or expand animation are dropped before they are counted, so
            // they never advance the alert cadence.
            if (isAnimating()) {
                return;
            }
            // The count goes up before the alert check, so the fifth click itself can trigger the
            // alert.
            mClickedCount++;

            // When the alert is shown, the click's own action is swallowed.
            if (shouldShowRecommandAlert()) {
                return;
            }

            // Records the height before any fold or expand animation starts. onDraw clips to
            // getActualHeight while animating.
            mActualHeight = getHeight();
            if (v == mFoldExpandBtn) {
                if (mExpanded) {
                    foldCard();
                    ReportManager.getInstance().reportEvent(2, 0, mPresenter.getRecommandId());
                } else {
                    expandCard();
                    ReportManager.getInstance().reportEvent(2, 1, mPresenter.getRecommandId());
                }
            } else if (v == mErrorView) {
                // The tag comes from showSetupView or showDownloadView. An untagged error view
                // does nothing when clicked.
                String tag = (String) v.getTag(R.integer.weather_tag);
                if (TextUtils.equals(ERROR_MSG_DOWNLOAD, tag)) {
                    mPresenter.onDownloadClick();
                } else if (TextUtils.equals(ERROR_MSG_SETUP, tag)) {
                    mPresenter.onSetupClick();
                }
            } else if (v == mContentLayout) {
                // The third report field is "1" when recommendation is enabled and "2" when it is
                // not.
                ReportManager.getInstance().reportContentEvent(2, "0",
                        mPresenter.isRecommandEnabled() ? "1" : "2", mPresenter.getPosition(),
                        mPresenter.getSource(), mPresenter.getRecommandId());
                mPresenter.onContentClick();
            }
        }
    };

    // While recommendation is off, offer it on every fifth click, at most once a day.
    private boolean shouldShowRecommandAlert() {
        boolean shouldAlert = false;
        // Only clicks 5, 10, 15 and so on qualify. For example, click 5 shows the dialog if none
        // was shown today. Click 10 on the same day only logs, returns false, and lets the click
        // act normally.
        if (!mPresenter.isRecommandEnabled() && (mClickedCount > 1)
                && (mClickedCount % 5 == 0)) {
            if (!isRecommandAlertToday(mLastRecommandTime)) {
                showRecommandDialog(ViewUtils.getDialogText(mContext, 2), 2);
                // Storing the time is what lets later qualifying clicks on the same day be
                // suppressed.
                mLastRecommandTime = System.currentTimeMillis();
                shouldAlert = true;
            } else {
                Logger.error(TAG, "has alerted today");
            }
        }

        return shouldAlert;
    }

    public void fromLauncherInOut(boolean moveIn) {
        Logger.debug(TAG, "fromLauncherInOut: direction: " + moveIn);
        // A move-in counts only when some part of the card is on screen.
        if (moveIn && ViewUtils.getVisibleHeight(this) != 0) {
            Logger.debug(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardEventMessage(2));
            mPresenter.setVisible(true);
        }

        if (!moveIn) {
            // Moving out reports this app's package as the launcher change, the same as detach
            // does.
            mPresenter.onLauncherChanged("com.vivo.hiboard");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage keyguardPrivacyMessage) {
        Logger.debug(TAG,"KeyguardOffOrOnMessage visibility: " +
                ((mContentView != null)?mContentView.getVisibility():null) +
                " privacySwitch: " + mPrivacySwitch +
                " locked: " + keyguardPrivacyMessage.isLocked());
        // Content is hidden only when it is showing, this card's privacy switch is off, global
        // privacy is on, and the keyguard is locked.
        if (mContentView.getVisibility() == VISIBLE && !mPrivacySwitch &&
                PrivacyManager.getInstance().isPrivacyOn() && keyguardPrivacyMessage.isLocked()) {
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
            mFoldExpandBtn.setVisibility(View.GONE);
            ViewUtils.transitionView(mPrivacyView, mContentView);
        }
        // On unlock the content comes back whatever the privacy settings are. The fold button
        // follows mIsExpandFoldBtnVisible rather than being forced visible, so a setup or download
        // prompt keeps it hidden.
        if (mContentView.getVisibility() != VISIBLE && !keyguardPrivacyMessage.isLocked()) {
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
            setExpandImageBtnVisible();
        }
    }

    /**
     * With the switch off and global privacy on, content hides only while the privacy lock is
     * held. With the switch on, or privacy off, hidden content is restored.
     */
    public void onPrivacySwitchChange(boolean open) {
        Logger.debug(TAG, "onPrivacySwitchChange isPrivacyOpen: " + open);
        mPrivacySwitch = open;
        if (!mPrivacySwitch && PrivacyManager.getInstance().isPrivacyOn()) {
            if (PrivacyManager.getInstance().isPrivacyLocked() &&
                    mContentView.getVisibility() == VISIBLE) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                mFoldExpandBtn.setVisibility(View.GONE);
                ViewUtils.transitionView(mPrivacyView, mContentView);
            }
        } else {
            if (mContentView.getVisibility() != VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
                setExpandImageBtnVisible();
            }
        }
    }

    private void setExpandImageBtnVisible() {
        mFoldExpandBtn.setVisibility(mIsExpandFoldBtnVisible ? VISIBLE : GONE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Acts only for a view with an id that became visible, on a phone or on a pad in split
        // screen. It then refreshes the layout, announces the card and marks the presenter
        // visible.
        if (changedView.getId() != -1 && visibility == VISIBLE && (!ViewUtils.isPadDevice() ||
                ViewUtils.isPadDevice() && ViewUtils.isSplitScreen())) {
            ViewUtils.refreshCardLayout(this);
            EventBus.getDefault().post(new CardEventMessage(2));
            mPresenter.setVisible(true);
        }

        // the launcher itself was hidden
        if (visibility == GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            mPresenter.onLauncherChanged("com.vivo.hiboard");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching marks the card invisible to the presenter and reports the same launcher change
        // as moving out.
        mPresenter.setVisible(false);
        mPresenter.onLauncherChanged("com.vivo.hiboard");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While a fold or expand animates, drawing is clipped to the animated height so content
        // below it is not painted.
        if (isAnimating()) {
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    public void refreshView(final WeatherInfo info) {
        // Every update runs on mHandler. info must be non-null, since it is dereferenced at once
        // inside the posted task.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG,"refreshView, weather info: "+String.valueOf(info));
                // When setup is needed, it reports exception_id "2" and shows the setup prompt. No
                // weather fields are updated in that case.
                if (info.isNeedSetup()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("exception_id", "2");
                    map.put("card_id", String.valueOf(2));
                    ReportManager.getInstance().reportDetail(0, "00048|035", map);
                    showSetupView();
                } else {
                    // Leaving the error state: the content layout returns and the error prompt is
                    // hidden.
                    if (mContentLayout.getVisibility() != VISIBLE) {
                        mContentLayout.setVisibility(VISIBLE);
                        mErrorView.setVisibility(GONE);
                    }

                    if (mWeatherCondicationView != null) {
                        // For example, text "Sunny" with low "3" and high "12" gives "Sunny,3~12"
                        // followed by the Celsius unit string. A non-numeric temperature shows as
                        // "--".
                        String weatherTemp = info.getWeatherText() + "," + getLocaleTemp(info.getLowTemp()) + "~" + getLocaleTemp(info.getHighTemp()) + getResources().getString(R.string.temperature_unit_celsius);
                        mWeatherCondicationView.setText(weatherTemp);
                    }
                    if (mLocationView != null) {
                        mLocationView.setText(info.getCityName());
                    }
                    if (mIconView != null) {
                        Drawable drawable = getWeatherIcon(info);
                        if (drawable != null) {
                            mIconView.setImageDrawable(drawable);
                        }
                    }
                    if (mTemperatureView != null) {
                        ViewUtils.setCustomFont(mTemperatureView, "HYQiHei-45.ttf");
                        mTemperatureView.setText(getLocaleTemp(info.getCurrentTemp()));
                    }
                    if (mLocationIcon != null) {
                        mLocationIcon.setVisibility(info.isLocated() ? VISIBLE : GONE);
                    }
                    if (mFutureWeathers != null && mFutureWeathers.size() > 0) {
                        final ArrayList<FetureWeather> fetureWeathers = info.getFutureWeathers();
                        // Slots are filled only when info has at least as many entries as there
                        // are slots, and extra entries are ignored. With fewer entries, every slot
                        // keeps its previous text and icon.
                        if (fetureWeathers != null && fetureWeathers.size() >= mFutureWeathers.size()) {
                            for (int i = 0; i < mFutureWeathers.size(); i++) {
                                ViewGroup vg = mFutureWeathers.get(i);
                                FetureWeather weather = fetureWeathers.get(i);
                                TextView time = (TextView) vg.findViewById(R.id.weather_card_future_time);
                                ImageView icon = (ImageView) vg.findViewById(R.id.weather_card_future_icon);
                                TextView temp = (TextView) vg.findViewById(R.id.weather_card_future_temp);

                                String timeText = WeatherUtils.getTimeText(weather.getTime());
                                String tempText = WeatherUtils.getTemperatureText(weather.getTemperature(),getContext());
                                // Text is set only when it changes. The icon resource is set on
                                // every refresh.
                                if (!TextUtils.equals(time.getText(), timeText)){
                                    time.setText(timeText);
                                }
                                if (!TextUtils.equals(temp.getText(), tempText)){
                                    temp.setText(tempText);
                                }

                                icon.setImageResource(WeatherUtils.getFutureIconRes(weather.getIconCode(), weather.getTemperature(), weather.isDay()));
                            }
                        }
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("exception_id", "1");
                        map.put("card_id", String.valueOf(2));
                        ReportManager.getInstance().reportDetail(0, "00048|035", map);
                    }

                    // Shows the fold button when the card's switch is on, privacy is off, or the
                    // privacy lock is not held. This path never hides the button.
                    if (mFoldExpandBtn != null && (mPrivacySwitch || !PrivacyManager.getInstance().isPrivacyOn()
                            || !PrivacyManager.getInstance().isPrivacyLocked())) {
                        mIsExpandFoldBtnVisible = true;
                        mFoldExpandBtn.setVisibility(VISIBLE);
                    }

                    if (info.hasWarning()) {
                        mWarningView.setVisibility(VISIBLE);
                        TextView alertMsgView = (TextView) mWarningView.findViewById(R.id.weather_warning_title);
                        ImageView alertIconView = (ImageView) mWarningView.findViewById(R.id.weather_warning_icon);
                        String realAlertMsg = WeatherUtils.getWarningText(info.getWarningCode(),getContext());
                        int realAlertIcon = WeatherUtils.getWarningIconRes(info.getWarningCode(),getContext());

                        // The banner appears only when both the text and the icon resolve. A null
                        // message or an icon of -1 hides it.
                        if (realAlertMsg != null && realAlertIcon != -1) {
                            alertMsgView.setText(realAlertMsg);
                            alertIconView.setImageResource(realAlertIcon);
                        } else {
                            mWarningView.setVisibility(GONE);
                        }
                    } else {
                        mWarningView.setVisibility(GONE);
                    }

                    // Queued behind the current update, this keeps the expand section gone while
                    // the card is folded. It does not touch the section when the card is expanded.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mExpanded) {
                                mExpandView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Picks the day or night icon table by isDay. A code at or beyond the table length returns
     * null, and refreshView then keeps the previous icon.
     */
    private Drawable getWeatherIcon(WeatherInfo info) {
        int iconCode = info.getIconCode();
        boolean isDay = info.isDay();
        Drawable iconDrawable = null;
        if (isDay) {
            if (iconCode < LexiconConstants.DAY_ICON_IDS.length) {
                iconDrawable = getResources().getDrawable(LexiconConstants.DAY_ICON_IDS[iconCode], null);
            }
        } else {
            if (iconCode < LexiconConstants.NIGHT_ICON_IDS.length) {
                iconDrawable = getResources().getDrawable(LexiconConstants.NIGHT_ICON_IDS[iconCode], null);
            }
        }

        return iconDrawable;
    }

    /**
     * ERROR_MSG (1) sets the share_more background. Any other id clears the background.
     */
    public void changeBg(int msgID) {
        Logger.debug(TAG, "Weather card startload");
        if (msgID == ERROR_MSG) {
            setBackground(mContext.getResources().getDrawable(R.drawable.share_more));
        } else {
            setBackground(null);
        }
    }

    /**
     * Posts the switch to the setup prompt. The tag routes the next error-view click to
     * onSetupClick, and clearing mIsExpandFoldBtnVisible keeps the fold button hidden after a
     * privacy restore.
     */
    public void showSetupView() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(GONE);
                mErrorView.setVisibility(VISIBLE);
                mFoldExpandBtn.setVisibility(View.GONE);
                mErrorView.setText(getResources().getString(R.string.click_setup_weather));
                mErrorView.setTag(R.integer.weather_tag, ERROR_MSG_SETUP);
                mIsExpandFoldBtnVisible = false;
            }
        };

        mHandler.post(run);
    }

    /**
     * Same as showSetupView, but the tag routes the next error-view click to onDownloadClick.
     */
    public void showDownloadView() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(GONE);
                mErrorView.setVisibility(VISIBLE);
                mFoldExpandBtn.setVisibility(View.GONE);
                mErrorView.setText(getResources().getString(R.string.click_download_weather));
                mErrorView.setTag(R.integer.weather_tag, ERROR_MSG_DOWNLOAD);
                mIsExpandFoldBtnVisible = false;
            }
        };

        mHandler.post(run);
    }

    @Override
    protected void foldCard() {
        // The flag is set before the animation, so the next click and refreshView's posted check
        // see the new state at once.
        mExpanded = false;
        CardAnimationUtils.animateExpand(this, mExpandView, false, false);
        CardAnimationUtils.animateFade(mFoldExpandBtn, true);
    }

    @Override
    protected void expandCard() {
        // Set before animating for the same reason as in foldCard. The next button click will fold
        // the card.
        mExpanded = true;
        CardAnimationUtils.animateExpand(this, mExpandView, true, false);
        CardAnimationUtils.animateFade(mFoldExpandBtn, false);
    }

    public void setPresenter(WeatherContract.AppRecommandPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Parses the string as an integer and formats it with the default locale, so the digits follow
     * that locale. Null, "12.5" or out-of-range input throws NumberFormatException and yields
     * "--".
     */
    public String getLocaleTemp(String tempStr) {
        String result="--";
        try{
            result = String.format(Locale.getDefault(), "%d", Integer.parseInt(tempStr));
        } catch(NumberFormatException e){
            return result;
        }
        return result;
    }

}

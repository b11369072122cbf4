/*
 * Shows a weather card with current conditions, an hourly forecast row, an optional alert banner
 * and a scaled background image, and animates it between a folded and an expanded layout.
 * onFinishInflate looks up the views, scales their margins and starts scaling the bundled default
 * background. refreshView then fills the views from a WeatherInfo on the UI thread, and 50 ms
 * later sizes the background to the visible height. refreshWeatherBg loads a bitmap on an IO
 * thread and passes it to displayWeatherBg, which rescales it on an IO thread and shows it on the
 * main thread. mIsExpand, mIsAnimating and isFirstMeasure are shared by these paths: the animation
 * flag blocks clicks while it runs, and isFirstMeasure asks for one height-aware rescale.
 */
package com.vivo.mirafen.ui.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.aidl.FetureWeather;
import com.vivo.mirafen.aidl.WeatherInfo;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.ui.presenter.CardPresenter3;
import com.vivo.mirafen.util.AnimationUtil;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.CardStatisticsManager;
import com.vivo.mirafen.util.Constant;
import com.vivo.mirafen.util.DensityUtil;
import com.vivo.mirafen.util.DeviceFoldUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.ViewHelper;
import com.vivo.mirafen.util.WeatherUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;

import m2.BezierPathFactory;
import n.ColorResources;
import p2.ExposeEvent;
import p2.ReportDispatcher;
import p2.ReportEvent;
import p2.ReportManager;

import t2.ImageLoader;
import t3.WeatherPresenter;
import x2.CardConfigManager;

/**
 * The generic type is CardPresenter3, but setPresenter casts whatever it receives to
 * WeatherPresenter, so the click handler and refreshView call WeatherPresenter methods on
 * mPresenter.
 */
public class WeatherCard extends AbstractCardFrameLayoutView<CardPresenter3> {
    private static final String TAG = "WeatherCard";
    private static final int ERROR_MSG = 1;
    /**
     * The show*View methods store these tag values on the error view under R.integer.weather_tag,
     * and the click listener compares against them to choose what a tap on the error text does.
     */
    public static final String ERROR_MSG_DOWNLOAD = "error_msg_download";
    public static final String ERROR_MSG_ENABLE = "error_msg_enable";
    public static final String ERROR_MSG_SETUP = "error_msg_setup";
    private TextView mWarningTitle;
    private ImageView mWarningIcon;
    private ImageView mLocationIcon;
    private ImageView mIconView;
    private TextView mTemperatureView;
    private View mContentLayout;
    private TextView mTemperatureUnit;
    private TextView mWeatherCondicationView;
    private TextView mLocationView;
    private TextView mErrorView;
    private View mWarningView;
    private View mRootLayout;
    private LinearLayout mWeatherTempLayout;
    /**
     * Holds the forecast slot containers collected in onFinishInflate. It is created in the
     * constructor so onFinishInflate can clear it before refilling.
     */
    ArrayList<ViewGroup> mFutureWeathers;
    private ImageView mImgBg;
    /**
     * Holds the most recent bitmap: first the decoded default, then a downloaded one, and after
     * each displayWeatherBg run the scaled result. A later rescale therefore starts from whatever
     * was last shown.
     */
    private Bitmap mBgBitmap;
    private WeatherPresenter mPresenter;
    private DensityUtil densityUtil;

    private ViewGroup mFoldView;
    private ViewGroup mExpandView;
    /**
     * Restored from the persisted card state in refreshView, and flipped immediately by expandCard
     * and foldCard before their animation runs.
     */
    private boolean mIsExpand = false;
    /**
     * Set when the fold/expand animator starts and cleared when it ends. While it is true, clicks
     * and further fold/expand requests are ignored.
     */
    private boolean mIsAnimating = false;
    /**
     * When true on a large screen, or at a density scale of exactly 1.3, displayWeatherBg makes
     * sure the bitmap also covers the full expanded height. It is cleared after that scaling and
     * set again when an alert is shown or a new background bitmap arrives.
     */
    private boolean isFirstMeasure = true;

    public WeatherCard(Context context) {
        this(context, null);
    }

    public WeatherCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setPresenter(CardPresenter3 presenter) {
        // A presenter that is not a WeatherPresenter makes this cast throw ClassCastException.
        mPresenter = (WeatherPresenter) presenter;
    }

    public WeatherCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WeatherCard(Context context, AttributeSet attrs,
                       int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Created here rather than in onFinishInflate, so the list exists before inflation
        // callbacks clear and fill it.
        mFutureWeathers = new ArrayList();
    }

    /**
     * Needs densityUtil, mExpandView, mFoldView and mImgBg, so it can only run after
     * onFinishInflate has looked them up. The bitmap is scaled on an IO thread and set on mImgBg
     * on the main thread.
     */
    private void displayWeatherBg(Bitmap bitmap) {
        // Measuring with UNSPECIFIED specs makes the expand view report its natural height even
        // while it is GONE. The IO step below reads that measured height.
        if (isFirstMeasure && (densityUtil.isLargeScreen() || densityUtil.getDensityScale() == 1.3F)) {
            int wSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mExpandView.measure(wSpec, hSpec);
        }
        Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(SingleEmitter<Bitmap> emitter) throws Exception {
                Matrix mat = new Matrix();
                float paddingLeft = mContext.getResources().getDimension(R.dimen.card_list_padding_left);
                // The card spans the screen width minus the list's left padding on both sides. For
                // example, a 1080 px screen with 24 px padding gives 1032 px, and a 516 px wide
                // bitmap then gets scaleX 2.0.
                float cardWidth = CommonUtils.getScreenWidth(mContext) - paddingLeft * 2.0F;
                float scaleX = cardWidth / bitmap.getWidth();

                if (isFirstMeasure && (densityUtil.isLargeScreen() || densityUtil.getDensityScale() == 1.3F)) {
                    int absBarHeight = CommonUtils.dpToPx(getContext(), 38);
                    //获取高度
                    int height = absBarHeight + mFoldView.getMeasuredHeight() + mExpandView.getMeasuredHeight();
                    //图片无法缩放到height的高度。需要再次缩放，做个判断
                    if (bitmap.getHeight() * scaleX < height) {
                        scaleX = (float) height / bitmap.getHeight();
                        LogUtils.info(TAG, "根据高度再变化一次 scaleX = " + scaleX);
                    }
                    // Cleared so later calls scale by width only, until an alert or a new
                    // background sets the flag again.
                    isFirstMeasure = false;
                }

                // The same factor is used on both axes to keep the aspect ratio; the final true
                // argument asks createBitmap to filter while scaling.
                mat.setScale(scaleX, scaleX);
                Bitmap resizeBmp = Bitmap.createBitmap(bitmap,
                        0, 0,
                        bitmap.getWidth(), bitmap.getHeight(),
                        mat, true);
                emitter.onSuccess(resizeBmp);
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        // The scaled bitmap replaces mBgBitmap, so the next rescale works from
                        // this size.
                        mBgBitmap = bitmap;
                        mImgBg.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Returns null when the icon index is -1 or past the end of the chosen table; refreshView then
     * falls back to the cloudy drawable. isVisible() picks the day table when true and the night
     * table otherwise.
     */
    private Drawable getWeatherIcon(WeatherInfo mWeatherInfo) {
        int index = mWeatherInfo.getIcon();
        boolean isDay = mWeatherInfo.isVisible();
        Drawable drawable = null;
        if (index == -1) {
            return drawable;
        }

        if (isDay) {
            if (index < Constant.dayWeatherIcons.length) {
                drawable = getResources().getDrawable(Constant.dayWeatherIcons[index], null);
            }
        } else {
            if (index < Constant.nightWeatherIcons.length) {
                drawable = getResources().getDrawable(Constant.nightWeatherIcons[index], null);
            }
        }
        return drawable;
    }


    /**
     * Toggles on the in-memory mIsExpand and reports a click event naming the fold or expand area.
     * The from-type is "2" when mFromType is 1, and "1" for any other value.
     */
    @Override
    protected void doExpandFoldAnim() {
        if (mIsExpand) {
            foldCard();

            ReportEvent event = new ReportEvent(2);
            event.setFromType(this.mFromType == 1 ? String.valueOf(2) : String.valueOf(1));
            event.setArea(this.mContext.getString(R.string.report_card_fold));
            event.setTarget("");
            ReportManager.getInstance().report(event);

        } else {

            expandCard();

            ReportEvent event = new ReportEvent(2);
            event.setFromType(this.mFromType == 1 ? String.valueOf(2) : String.valueOf(1));
            event.setArea(this.mContext.getString(R.string.report_card_expand));
            event.setTarget("");
            ReportManager.getInstance().report(event);
        }
    }

    /**
     * 展开卡片
     */
    @Override
    protected void expandCard() {
        // Returning while an animator runs stops two animators from writing the same layout params
        // at once.
        if (mIsAnimating) {
            return;
        }

        if (mIsExpand) {
            return;
        }
        // The flag flips before the animation, so a second tap during the 400 ms is judged against
        // the new state.
        mIsExpand = true;

        playFoldExpandAnim(this, mExpandView, true);
        AnimationUtil.rotateExpandIcon(mCardTitleView.getExpandIv(), false);
        // 记录展开折叠状态
        CardConfigManager.getInstance().setExpand(2, true);
    }

    /**
     * 关闭卡片
     */
    @Override
    protected void foldCard() {
        if (mIsAnimating) {
            return;
        }

        if (!mIsExpand) {
            return;
        }
        // Cleared before the animation starts, matching expandCard.
        mIsExpand = false;
        playFoldExpandAnim(this, mExpandView, false);

        AnimationUtil.rotateExpandIcon(mCardTitleView.getExpandIv(), true);
        // 记录展开折叠状态
        CardConfigManager.getInstance().setExpand(2, false);
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        // Card id 2 is the same key used when persisting and reporting this card.
        return CardConfigManager.getInstance().getCardInfo(2);
    }

    /**
     * Parses an integer and reprints it with the default locale's digits, for example "12" stays
     * "12" in English. Input that Integer.parseInt rejects, such as null, "" or "12.5", returns
     * "--".
     */
    public String getLocaleTemp(String ota) {
        String hyta="--";
        try {
            hyta = String.format(Locale.getDefault(), "%d", Integer.parseInt(ota));
        } catch (NumberFormatException e) {
        }
        return hyta;
    }

    /**
     * Reads the persisted expansion state, not mIsExpand; returns false when no card info is
     * stored.
     */
    public boolean isExpand() {
        CardInfo cardInfo = getCustomCardInfo();
        if (cardInfo != null) {
            return cardInfo.isExpand();
        }
        return false;
    }

    /**
     * 卡片曝光
     */
    @Override
    public String onCardExpose() {
        // The expose event is posted, so dispatch happens on the UI thread after the current work
        // finishes. Its from-type is 1 when mFromType is 0 and 2 otherwise, a different mapping
        // from the click events, which key on mFromType 1.
        post(new Runnable() {
            @Override
            public void run() {
                ExposeEvent exposeEvent = new ExposeEvent(2, 2);
                exposeEvent.setFromType(mFromType == 0 ? 1 : 2);
                ReportDispatcher.dispatch(exposeEvent);
            }
        });
        // The returned string is the card id used for the config and report calls.
        return String.valueOf(2);
    }

    /**
     * One listener serves both the error text and the card container; it tells them apart by view
     * identity.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mIsAnimating) {
                return;
            }
            // Records the current height in the inherited mActualHeight before any action runs.
            mActualHeight = WeatherCard.this.getHeight();
            if (view == mErrorView) {
                // The tag is whichever constant the last show*View call stored. An untagged view
                // matches no branch, so the tap does nothing.
                String errorMsg = (String) mErrorView.getTag(R.integer.weather_tag);
                if (TextUtils.equals(ERROR_MSG_DOWNLOAD, errorMsg)) {
                    mPresenter.A();
                } else if (TextUtils.equals(ERROR_MSG_SETUP, errorMsg)) {
                    mPresenter.z();
                } else if (TextUtils.equals(ERROR_MSG_ENABLE, errorMsg)) {
                    // The enable case opens the weather application package named here directly,
                    // instead of calling the presenter.
                    CommonUtils.openPackage(getContext(), "com.vivo.weather");
                }
            } else if (view == mRootLayout) {
                // A tap on the card body calls the presenter and then reports a home-target click
                // with source "3".
                mPresenter.w();
                //天气小部件点击事件上报
                ReportEvent event = new ReportEvent(2);
                event.setFromType(WeatherCard.this.mFromType == 1 ? String.valueOf(2) : String.valueOf(1));
                event.setArea(mContext.getString(R.string.report_card_area));
                event.setTarget(mContext.getString(R.string.report_weather_card_home));
                event.setSource("3");
                ReportManager.getInstance().report(event);
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The white expand arrow is meant to sit over the image background; the show*View methods
        // hide it when the error layout is shown.
        mCardTitleView.getExpandIv().setImageResource(R.drawable.ic_card_common_btn_expand_white);
        mExpandView = (ViewGroup) findViewById(R.id.weather_expand_layout);
        mFoldView = (ViewGroup) findViewById(R.id.weather_fold_layout);
        mRootLayout = findViewById(R.id.card_view_container);
        mContentLayout = findViewById(R.id.weather_content_layout);
        // The card and the error view are both passed through ViewHelper.adapt before listeners
        // are attached.
        ViewHelper.adapt(this);
        mRootLayout.setOnClickListener(mOnClickListener);
        mErrorView = findViewById(R.id.weather_card_error_layout);
        ViewHelper.adapt(mErrorView);
        mErrorView.setOnClickListener(mOnClickListener);
        mWarningView = findViewById(R.id.weather_warning_layout);
        mWarningTitle = mWarningView.findViewById(R.id.weather_warning_title);
        mWarningIcon = mWarningView.findViewById(R.id.weather_warning_icon);
        mLocationView = findViewById(R.id.weather_location);
        CommonUtils.setTypeface(mLocationView, "DroidSansBoldBBK.ttf");
        mLocationIcon = findViewById(R.id.weather_loc_icon);
        mWeatherCondicationView = findViewById(R.id.weather_condition);
        mIconView = findViewById(R.id.weather_icon);
        mTemperatureView = findViewById(R.id.weather_temperature);
        mTemperatureUnit = findViewById(R.id.weather_temperature_unit);

        // densityUtil must exist before the margin adjustments below and before displayWeatherBg,
        // which reads it.
        densityUtil = new DensityUtil(mContext);
        LinearLayout.LayoutParams tempUnitLayoutParams = (LinearLayout.LayoutParams) mTemperatureUnit.getLayoutParams();
        // The layout params are changed in place before the first layout pass, so no
        // setLayoutParams call is needed here.
        tempUnitLayoutParams.setMarginEnd(densityUtil.adjustMargin(tempUnitLayoutParams.getMarginEnd()));

        LinearLayout.LayoutParams tempLayoutParams = (LinearLayout.LayoutParams) mTemperatureView.getLayoutParams();
        tempLayoutParams.setMarginStart(densityUtil.adjustMargin(tempLayoutParams.getMarginStart()));

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_location);
        LinearLayout.LayoutParams locLayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        locLayoutParams.setMarginStart(densityUtil.adjustMargin(locLayoutParams.getMarginStart()));

        // Runs only after mContentLayout has been found above, because updateFoldPadding returns
        // early while it is null.
        updateFoldPadding();
        mImgBg = findViewById(R.id.img);
        mFutureWeathers.clear();
        // Checks up to six forecast slot ids and skips any not found in this layout, so the list
        // can hold fewer than six and refreshView loops over only those found.
        for (int i = 0; i < 6; i++) {
            ViewGroup viewGroup = findViewById(Constant.futureWeatherViewIds[i]);
            if (viewGroup != null) {
                mFutureWeathers.add(viewGroup);
            }
        }
        mWeatherTempLayout = findViewById(R.id.weather_temp_layout);
        // The bundled sunny-day drawable is the background until refreshWeatherBg delivers a
        // downloaded one.
        mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sun_day);
        displayWeatherBg(mBgBitmap);
    }

    /**
     * Drives the card height, and the background height with it, from a 0→1 ValueAnimator shaped
     * by a Bezier path interpolator. Callers set mIsExpand before calling.
     */
    public void playFoldExpandAnim(View card, View expandView, boolean expand) {
        final Path mPath1 = BezierPathFactory.create(new PointF(0.2f, 0), new PointF(0.1f, 1.0f));
        final PathInterpolator interpolator = new PathInterpolator(mPath1);
        if (card == null || expandView == null) {
            LogUtils.error(TAG, "error playing foldExpand animation");
            return;
        }
        // An UNSPECIFIED measure gives the expand view's natural height even when it is GONE and
        // has never been laid out.
        expandView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The card's current measured height is the start height. When folding this is the
        // expanded height, so subtracting the expand height brings the card back to its folded
        // size.
        final int cardFoldHeight = card.getMeasuredHeight();
        // The laid-out height is preferred; it is 0 for a GONE or not yet laid out view, and then
        // the measured height from above is used.
        int expandViewHeight = expandView.getHeight();
        if (expandViewHeight == 0) {
            expandViewHeight = expandView.getMeasuredHeight();
        }
        final int expandViewTemp = expandViewHeight;

        final ViewGroup.LayoutParams cardLayoutParams = card.getLayoutParams();
        final ViewGroup.LayoutParams expandLayoutParams = expandView.getLayoutParams();
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);

        // The image is shown and the view's own background cleared, so the image is the card's
        // backdrop throughout the animation.
        mImgBg.setVisibility(VISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float expandFraction = interpolator.getInterpolation(fraction);
                final int height;
                if (expand) {
                    // Example: a folded height of 400 and an expand height of 300 give 400→700
                    // when expanding, or 700→400 when folding from a measured 700.
                    height = (int) (cardFoldHeight + expandFraction * expandViewTemp);
                } else {
                    height = (int) (cardFoldHeight - expandFraction * expandViewTemp);
                }
                //卡片高度
                cardLayoutParams.height = height;
                //展开区高度
                expandLayoutParams.height = expandViewTemp;
                //背景高度
                mImgBg.getLayoutParams().height = height;
                // One requestLayout on the card applies both params and the background height each
                // frame.
                card.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When folding, the expand area is hidden only at the end, so it stays visible
                // while the card shrinks over it.
                if (!expand) {
                    expandView.setVisibility(View.GONE);
                }
                // Back to WRAP_CONTENT so later content changes resize the card naturally. The
                // background image keeps its last animated height.
                cardLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                expandLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                card.requestLayout();
                mIsAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
                if (expand) {
                    // When expanding, the area becomes visible at start so its content lays out
                    // while the card grows.
                    expandView.setVisibility(View.VISIBLE);
                }
            }
        });
        va.setDuration(400).start();
    }

    /**
     * isExpand() is read on the calling thread before posting; all view updates run in the posted
     * runnable on the UI thread.
     */
    public void refreshView(final WeatherInfo info) {
        final boolean isExpand = isExpand();
        post(new Runnable() {
            @Override
            public void run() {
                // Without a location, the setup error view is shown and a failed statistic is
                // reported for card "2"; nothing else is filled.
                if (info.hasNoLocation()) {
                    showSetupView();
                    CardStatisticsManager.getInstance().report(false, "2", 2);
                } else {
                    if (mContentLayout.getVisibility() != VISIBLE) {
                        mContentLayout.setVisibility(VISIBLE);
                        mErrorView.setVisibility(GONE);
                    }
                    // Switches the title to the white icon and title color used over the image
                    // background; the show*View methods switch it back.
                    mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more_white_selector);
                    mCardTitleView.getTitleTv().setTextColor(getResources().getColor(R.color.hot_game_title_color, null));
                    // Passes the background value and 1 or 2, depending on isVisible(), to the
                    // presenter.
                    mPresenter.t(info.getBackground(), info.isVisible() ? 1 : 2);
                    if (mWeatherCondicationView != null) {
                        // A temp unit of 0 shows Celsius values as given; any other unit converts
                        // both bounds with WeatherUtils.toFahrenheit first. The U+200E
                        // left-to-right mark keeps a range such as "3~12" in order inside
                        // right-to-left text, giving for example "Cloudy, 3~12" plus the unit
                        // string.
                        if (info.getTempUnit() == 0) {
                            mWeatherCondicationView.setText(info.getCondition() + ", "
                                    + '\u200E' + getLocaleTemp(info.getLowTemp()) + '~' + getLocaleTemp(info.getHighTemp())
                                    + getResources().getString(R.string.temperature_unit_celsius));
                        } else {
                            mWeatherCondicationView.setText(info.getCondition() + ", "
                                    + '\u200E' + getLocaleTemp(WeatherUtils.toFahrenheit(info.getLowTemp())) + '~'
                                    + getLocaleTemp(WeatherUtils.toFahrenheit(info.getHighTemp()))
                                    + getResources().getString(R.string.temperature_unit_fahrenheit));
                        }
                    }

                    if (mLocationView != null) {
                        mLocationView.setText(info.getLocation());
                    }

                    if (mIconView != null) {
                        // A null icon, from index -1 or an index past the table, falls back to the
                        // cloudy drawable.
                        Drawable mIcon = getWeatherIcon(info);
                        if (mIcon != null) {
                            mIconView.setImageDrawable(mIcon);
                        } else {
                            mIconView.setImageDrawable(getResources().getDrawable(R.drawable.m_cloudy, null));
                        }
                    }
                    //兼容阿拉伯语
                    if (mWeatherTempLayout != null) {
                        Locale locale = Locale.getDefault();
                        LogUtils.info(TAG, "local country : " + locale.getCountry()
                                + " language: " + locale.getLanguage());
                        // Only an Arabic language setting switches the temperature row to the
                        // locale's direction; other locales keep the layout's own direction.
                        if (TextUtils.equals(locale.getLanguage(), "ar")) {
                            mWeatherTempLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                        }
                    }
                    if (mTemperatureView != null) {
                        CommonUtils.setTypeface(mTemperatureView, "HYQiHei-45.ttf");
                        if (info.getTempUnit() == 0) {
                            mTemperatureView.setText(getLocaleTemp(info.getCurrentTemp()));
                            mTemperatureUnit.setText(getResources().getString(R.string.temperature_unit_celsius));
                        } else {
                            mTemperatureView.setText(getLocaleTemp(WeatherUtils.toFahrenheit(info.getCurrentTemp())));
                            mTemperatureUnit.setText(getResources().getString(R.string.temperature_unit_fahrenheit));
                        }
                    }
                    if (mLocationIcon != null) {
                        // The location icon follows isUnitVisible(), not the presence of a
                        // location string.
                        mLocationIcon.setVisibility(info.isUnitVisible() ? VISIBLE : GONE);
                    }
                    if (mFutureWeathers != null && mFutureWeathers.size() > 0) {
                        ArrayList<FetureWeather> fetureWeathers = info.getFeatureWeathers();
                        String preTime = "00:00";
                        // Slot i shows forecast entry i. Slots past the end of the forecast list,
                        // or every slot when the list is null, get a time one step after the
                        // previous slot via getNextTime, starting from "00:00", a "--"
                        // temperature, and the text placeholder in place of the icon.
                        for (int i = 0; i < mFutureWeathers.size(); i++) {
                            ViewGroup itemView = mFutureWeathers.get(i);
                            TextView timeView = itemView.findViewById(R.id.weather_card_future_time);
                            ImageView iconImageView = itemView.findViewById(R.id.weather_card_future_icon);
                            TextView iconTvException = itemView.findViewById(R.id.weather_card_future_icon_text);
                            TextView tempView = itemView.findViewById(R.id.weather_card_future_temp);
                            if (fetureWeathers != null && i < fetureWeathers.size()) {
                                FetureWeather fetureWeather = fetureWeathers.get(i);
                                iconImageView.setVisibility(VISIBLE);
                                iconTvException.setVisibility(GONE);
                                final String time = WeatherUtils.formatTime(fetureWeather.getTime());
                                final String temp = WeatherUtils.formatTemp(fetureWeather.getTemp(), getContext(), info.getTempUnit());
                                // Text is set only when it changed, which avoids re-laying out
                                // unchanged forecast cells on each refresh.
                                if (!TextUtils.equals(timeView.getText(), time)) {
                                    timeView.setText(time);
                                }
                                if (!TextUtils.equals(tempView.getText(), temp)) {
                                    tempView.setText(temp);
                                }
                                int res = WeatherUtils.getWeatherIconRes(fetureWeather.getIcon(), fetureWeather.getTemp(), fetureWeather.isDefaultType());
                                iconImageView.setImageResource(res);
                                // Remembered so any placeholder slot that follows continues from
                                // the last real forecast time.
                                preTime = time;
                            } else {
                                String time = CommonUtils.getNextTime(preTime);
                                timeView.setText(time);
                                tempView.setText("--");
                                iconImageView.setVisibility(GONE);
                                iconTvException.setVisibility(VISIBLE);
                                preTime = time;
                            }
                        }
                    }
                    if (mCardTitleView.getExpandIv() != null) {
                        mCardTitleView.getExpandIv().setVisibility(VISIBLE);
                    }

                    // An alert needs non-empty alert info; the icon comes from the description,
                    // and -1 means no icon, which hides the icon view but still shows the title.
                    String warningTitle = null;
                    int warningIcon = -1;
                    if (!TextUtils.isEmpty(info.getAlertInfo())) {
                        warningTitle = info.getAlertInfo();

                        if (!TextUtils.isEmpty(info.getDescription())) {
                            String warningInfo = info.getDescription();
                            warningIcon = WeatherUtils.getAlertIconRes(mContext, warningInfo);
                        }
                    } else {
                        mWarningView.setVisibility(GONE);
                    }

                    if (TextUtils.isEmpty(warningTitle)) {
                        mWarningView.setVisibility(GONE);
                    } else {
                        mWarningView.setVisibility(View.VISIBLE);
                        if (warningIcon == -1) {
                            mWarningTitle.setText(warningTitle);
                            mWarningIcon.setVisibility(View.GONE);
                        } else {
                            mWarningTitle.setText(warningTitle);
                            mWarningIcon.setVisibility(View.VISIBLE);
                            mWarningIcon.setImageResource(warningIcon);
                        }
                        // Showing an alert sets isFirstMeasure, so the delayed step below rescales
                        // the background against the new content heights.
                        isFirstMeasure = true;
                    }

                    // The persisted state overrides the in-memory flag, and visibility is set
                    // directly without animation.
                    mIsExpand = isExpand;
                    if (mIsExpand) {
                        mExpandView.setVisibility(VISIBLE);
                    } else {
                        mExpandView.setVisibility(GONE);
                    }

                    // On large screens a unit string longer than 5 characters drops to 18 dip, and
                    // a condition line longer than 25 characters drops to 12 dip.
                    if (densityUtil.isLargeScreen() && mTemperatureUnit.getText().length() > 5) {
                        mTemperatureUnit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    }

                    if (densityUtil.isLargeScreen() && mWeatherCondicationView.getText().length() > 25) {
                        mWeatherCondicationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    }

                    // Delaying 50 ms gives the text changes above a chance to go through layout
                    // before the fold view's measured height is read.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int absBarHeight = CommonUtils.dpToPx(getContext(), 38);
                            int bgHeight = 0;
                            if (mIsExpand) {
                                int wSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                                int hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                                mExpandView.measure(wSpec, hSpec);
                                // Example: a 38 dp bar at 3x density is 114 px; with a fold area
                                // of 360 and an expand area of 420 the background is 894 px tall.
                                // When folded only the first two terms apply.
                                bgHeight = absBarHeight + mFoldView.getMeasuredHeight() + mExpandView.getMeasuredHeight();
                                // Sets the arrow to match the restored state, since this path does
                                // not go through expandCard or foldCard.
                                AnimationUtil.rotateExpandIcon(mCardTitleView.getExpandIv(), false);
                            } else {
                                bgHeight = absBarHeight + mFoldView.getMeasuredHeight();
                                AnimationUtil.rotateExpandIcon(mCardTitleView.getExpandIv(), true);
                            }
                            ViewGroup.LayoutParams imgLp = mImgBg.getLayoutParams();
                            imgLp.height = bgHeight;
                            mImgBg.setVisibility(VISIBLE);
                            setBackgroundColor(Color.TRANSPARENT);
                            requestLayout();
                            // Rescales only when isFirstMeasure is set, that is after an alert was
                            // shown or a new background arrived, so ordinary refreshes reuse the
                            // current bitmap.
                            if (mBgBitmap != null && isFirstMeasure) {
                                displayWeatherBg(mBgBitmap);
                            }
                        }
                    }, 50);
                }
            }
        });
    }

    /**
     * The bitmap is loaded on an IO thread and handed to displayWeatherBg on the main thread. A
     * null bitmap is only logged and the Single never emits, so the background stays as it was.
     */
    public void refreshWeatherBg(final String bgUrl) {
        Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(SingleEmitter<Bitmap> emitter) throws Exception {
                ImageLoader loader = ImageLoader.getInstance(mContext);
                Bitmap bitmap = loader.load(bgUrl).getBitmap();
                if (bitmap != null) {
                    // Setting the flag here makes the next displayWeatherBg apply the height check
                    // against the full card.
                    isFirstMeasure = true;
                    emitter.onSuccess(bitmap);
                } else {
                    LogUtils.error(TAG, "下载天气背景图片失败");
                }
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        mBgBitmap = bitmap;
                        displayWeatherBg(mBgBitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Exceptions thrown by the loader arrive here and are logged; the current
                        // background stays.
                        LogUtils.error(TAG, "下载天气背景图片失败: " + throwable);
                    }
                });
    }


    /**
     * Posted to the UI thread. Hides the content, expand arrow and image, restores the plain title
     * styling, and tags the error view so a tap takes the download branch.
     */
    public void showDownloadView() {
        post(new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mCardTitleView.getExpandIv().setVisibility(View.GONE);
                mImgBg.setVisibility(View.GONE);
                mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more_selector);
                mCardTitleView.getTitleTv().setTextColor(ColorResources.getColor(mContext, R.color.card_headline_title_text_color));
                mErrorView.setText(getResources().getString(R.string.click_download_weather));
                mErrorView.setTag(R.integer.weather_tag, ERROR_MSG_DOWNLOAD);
            }
        });
    }

    /**
     * Same layout change as showDownloadView, but with the enable text and tag, so a tap opens the
     * weather package.
     */
    public void showEnableView() {
        post(new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mCardTitleView.getExpandIv().setVisibility(View.GONE);
                mImgBg.setVisibility(View.GONE);
                mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more_selector);
                mCardTitleView.getTitleTv().setTextColor(ColorResources.getColor(mContext, R.color.card_headline_title_text_color));
                mErrorView.setText(getResources().getString(R.string.click_enable_weather));
                mErrorView.setTag(R.integer.weather_tag, ERROR_MSG_ENABLE);
            }
        });
    }

    /**
     * Same layout change with the setup text and tag; refreshView calls it when the info has no
     * location.
     */
    public void showSetupView() {
        post(new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mCardTitleView.getExpandIv().setVisibility(View.GONE);
                mImgBg.setVisibility(View.GONE);
                mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more_selector);
                mCardTitleView.getTitleTv().setTextColor(ColorResources.getColor(mContext, R.color.card_headline_title_text_color));
                mErrorView.setText(getResources().getString(R.string.click_setup_weather));
                mErrorView.setTag(R.integer.weather_tag, ERROR_MSG_SETUP);
            }
        });
    }

    /**
     * Only fold devices are affected: content margins are 16 dp on both sides when folded and 39
     * dp when unfolded. It returns early before the views are inflated.
     */
    public void updateFoldPadding() {
        DeviceFoldUtils utils = DeviceFoldUtils.instance;
        boolean folded = utils.isFolded(getContext());
        LogUtils.error(TAG, "updateFoldPadding = " + folded);
        if (mContentLayout == null || !utils.isFoldDevice()) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentLayout.getLayoutParams();
        if (utils.isFolded(getContext())) {
            params.setMarginStart(CommonUtils.dpToPx(getContext(), 16));
            params.setMarginEnd(CommonUtils.dpToPx(getContext(), 16));
        } else {
            params.setMarginStart(CommonUtils.dpToPx(getContext(), 39));
            params.setMarginEnd(CommonUtils.dpToPx(getContext(), 39));
        }
        // Setting the params back triggers a relayout with the new margins.
        mContentLayout.setLayoutParams(params);
    }
}

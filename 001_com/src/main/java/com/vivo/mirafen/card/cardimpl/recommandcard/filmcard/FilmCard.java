/*
 * Renders a recommendation card for a film booking. init fills the card once from a FilmCardInfo,
 * and refreshRecommendCard updates it later. Both choose one of two ViewStub layouts by the card
 * source, use the shared TextView fields that initContentLayout binds, then build the seat, code
 * and talkback text. Card source 3 uses the layout with a poster, source label and separator; any
 * other source uses the normal layout. refreshForNight recolors the bound views and reads the
 * image-state tag that loadImage writes, so it can swap the poster placeholder when the theme
 * changes. onFinishInflate must run first, because it binds the content layout and builds the
 * image request options.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.filmcard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.card.exposure.CardReporter;
import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torviria.core.utils.SmoothCornerUtils;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FilmCardInfo;
import com.vivo.mirafen.settings.AppletSettingActivity;
import com.vivo.mirafen.settings.SettingMyScheduleActivity;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.FastClickUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.RomVersionUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import image.loader2.LoadResultListener;

import org.json.JSONObject;

/**
 * 电影安排卡片
 */
public class FilmCard extends BaseRecommandCard implements View.OnClickListener {

    private static final String TAG = "jovicard_FilmCard";

    /**
     * Last card data passed to init or refreshRecommendCard. The click, report and talkback code
     * read it, and it stays null until the first FilmCardInfo arrives.
     */
    private FilmCardInfo mFilmCardInfo; //卡片数据
    private ClickableRelatvieLayoutAlpha mContentLayout;

    /**
     * These text views are bound by initContentLayout from whichever stub layout is active and are
     * re-bound each time the layout switches, so they always point into mFilmInfoContainer.
     */
    private TextView mName; //电影名
    private TextView mCode; //取票码
    private TextView mTimeData; //日期 时间
    private TextView mTimeHour; //小时
    private TextView mAddress; //地址
    private TextView mSeat; //座位地址
    /**
     * Built in onFinishInflate and rebuilt by refreshForNight after a failed poster load; the
     * placeholder and error drawables follow the night mode at the time of building.
     */
    private RequestOptions mOptions;
    /**
     * Formatted date and start/end hour strings from the last init or refresh; mStartTime and
     * mStartTimeHour also feed getCardPrivateData.
     */
    private String mStartTime;
    private String mStartTimeHour;
    private String mEndTimeHour;
    private Context mContext;

    /**
     * Each stub is inflated at most once; the inflated view is then kept and toggled between
     * VISIBLE and GONE.
     */
    private ViewStub mNormalStub;
    private View mNormalView;
    private ViewStub mTaoPiaoStub;
    private View mTaoPiaoView;
    /**
     * These exist only in the source-3 layout, so they stay null until that layout has been
     * inflated; refreshRecommendCard uses mPoster's visibility to tell which layout is showing.
     */
    private ImageView mPoster;
    private TextView mSource;
    private View mSeparateLine;
    /**
     * Values stored on the poster under R.id.film_card_tag_image_state by loadImage and read back
     * by refreshForNight.
     */
    private static final String STATE_SUCCESS = "success";
    private static final String STATE_FAILED = "failed";
    /**
     * Root of the currently visible stub layout; the text views are looked up inside it and it
     * receives the detailed talkback description.
     */
    private RelativeLayout mFilmInfoContainer;

    public FilmCard(@NonNull Context context) {
        this(context, null);
    }

    public FilmCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilmCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors end here; the context is kept for resources, image loading and
     * starting activities.
     */
    public FilmCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Work is posted so it runs after the next layout pass, when the name's line count reflects
     * its wrapped text.
     */
    private void adjustTextLayout() {
        if (mAddress == null || mName == null || mPoster == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // A one-line film name lets the address use two lines, and a longer name limits it
                // to one; before layout getLineCount returns 0, and then neither branch changes
                // the address.
                if(mName.getLineCount() == 1) {
                    mAddress.setMaxLines(2);
                } else if (mName.getLineCount() > 1) {
                    mAddress.setMaxLines(1);
                }
                // The date's start margin becomes 6 dp or 12 dp, and the params are set again so
                // the change is applied.
                RelativeLayout.LayoutParams timeDataParam = (RelativeLayout.LayoutParams) mTimeData.getLayoutParams();
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                int densityDpi = dm.densityDpi;
                int stableDensityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
                AppLog.debugLegacy(TAG, "adjustTextLayout densityDpi densityDpi : " + densityDpi
                        + "  DisplayMetrics.DENSITY_DEVICE_STABLE : " + stableDensityDpi);
                // 显示密度高于设备真实密度时缩小日期的起始边距
                if (dm.densityDpi > stableDensityDpi) {
                    timeDataParam.setMarginStart(BaseUtils.dpToPx(mContext, 6f));
                } else {
                    timeDataParam.setMarginStart(BaseUtils.dpToPx(mContext, 12f));
                }
                mTimeData.setLayoutParams(timeDataParam);
            }
        });
    }

    /**
     * Shows the layout that matches the card source and hides the other one. A stub is inflated
     * only when its view is still null, because a ViewStub can be inflated just once. The end of
     * the method reads mFilmCardInfo rather than the parameter, so the caller must set the field
     * first; both callers pass the field itself.
     */
    private void initContentLayout(FilmCardInfo filmCardInfo) {
        if (filmCardInfo.getCardSource() == 3) {
            if (mTaoPiaoView == null) {
                mTaoPiaoView = mTaoPiaoStub.inflate();
            } else {
                mTaoPiaoView.setVisibility(View.VISIBLE);
            }
            if (mNormalView != null) {
                mNormalView.setVisibility(View.GONE);
            }
            // On the first switch to source 3 these are still null, and the lookups below assign
            // them.
            if (mPoster != null) {
                mPoster.setVisibility(View.VISIBLE);
            }
            if (mSource != null) {
                mSource.setVisibility(View.VISIBLE);
            }
            mFilmInfoContainer = (RelativeLayout) mTaoPiaoView;
        } else {
            if (mNormalView == null) {
                mNormalView = mNormalStub.inflate();
            } else {
                mNormalView.setVisibility(View.VISIBLE);
            }
            if (mTaoPiaoView != null) {
                mTaoPiaoView.setVisibility(View.GONE);
            }
            if (mPoster != null) {
                mPoster.setVisibility(View.GONE);
            }
            if (mSource != null) {
                mSource.setVisibility(View.GONE);
            }
            mFilmInfoContainer = (RelativeLayout) mNormalView;
        }

        // Re-binding every text view from the active container makes later setText calls reach the
        // visible layout, not the hidden one.
        mName = (TextView) mFilmInfoContainer.findViewById(R.id.film_name);
        mTimeData = (TextView) mFilmInfoContainer.findViewById(R.id.film_time_date);
        mTimeHour = (TextView) mFilmInfoContainer.findViewById(R.id.film_time_hour);
        mAddress = (TextView) mFilmInfoContainer.findViewById(R.id.film_address);
        mCode = (TextView) mFilmInfoContainer.findViewById(R.id.film_verycode);
        mSeat = (TextView) mFilmInfoContainer.findViewById(R.id.film_seat);
        if (mFilmCardInfo.getCardSource() == 3) {
            mPoster = (ImageView) mFilmInfoContainer.findViewById(R.id.film_poster_image);
            mSource = (TextView) mFilmInfoContainer.findViewById(R.id.film_source);
            // The separator is looked up from the whole card rather than from the container.
            mSeparateLine = findViewById(R.id.film_separate_line);
            if (mPoster != null) {
                ReflectUtils2.setNightMode(mPoster, 0);
                // This uses mOptions, so onFinishInflate must have run before the first source-3
                // card is shown.
                loadImage(mFilmCardInfo.getPosterUrl(), mOptions, mPoster);
                SmoothCornerUtils.B(mPoster, BaseUtils.dpToPx(mContext, 8f));
            }
            if (mSource != null) {
                mSource.setText(
                        mContext.getResources().getString(R.string.express_data_source_new,
                                mFilmCardInfo.getCardSourceName()));
            }
            if (mSeparateLine != null) {
                ReflectUtils2.setNightMode(mSeparateLine, 0);
            }
            // Only the source-3 layout gets the post-layout line and margin adjustment.
            adjustTextLayout();
        }
    }

    /**
     * Loads the URL into the view with the given options and records success or failure as a tag
     * on that view. refreshForNight reads the tag to tell whether the poster is still showing a
     * placeholder.
     */
    private void loadImage(String url, RequestOptions options, ImageView imageView) {
        ImageLoaderFactory.createImageLoader(mContext)
                .load(url)
                .apply(options)
                .listener(new LoadResultListener() {
                    @Override
                    public boolean onLoadingFailed(String loadUrl, Exception e) {
                        AppLog.debugLegacy(TAG, "loadImage failed, url:" + url + ", e:" + e);
                        imageView.setTag(R.id.film_card_tag_image_state, STATE_FAILED);
                        return false;
                    }

                    @Override
                    public boolean onLoadingSuccess(String loadUrl, Object resource) {
                        AppLog.debugLegacy(TAG, "loadImage Success, url:" + url);
                        imageView.setTag(R.id.film_card_tag_image_state, STATE_SUCCESS);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Turns the separators between several seats into the enumeration comma '、', but only the
     * first kind found, checked in the order '|', ',', space. For example "5排6座|5排7座" becomes
     * "5排6座、5排7座", while "A1,A2 B3" becomes "A1、A2 B3" with its space kept. seat must not be null.
     */
    public static String returnReplaceSeat(String seat) {
        String tempStr = seat;
        if (tempStr.contains("|")) {
            tempStr = tempStr.replace('|', '、');
        } else if (tempStr.contains(",")) {
            tempStr = tempStr.replace(",", "、");
        } else if (tempStr.contains(" ")) {
            tempStr = tempStr.replace(" ", "、");
        }
        return tempStr;
    }

    /**
     * 分别设定影院和座位号,若影院名字含空格，则第一个出现空格间的内容为影院名；
     * 若影院无空格，影院名为整个字符串
     */
    private void setRoomAndSeat(String roomAndSeat, String seatStr) {
        // The room-and-seat string is split at spaces. The first token goes to the address view
        // and the second, if any, becomes the leading seat part; seatStr is the space-joined seat
        // list built from the tickets.
        String cinemaName = "";
        String roomStr = "";
        String seat = "";

        // Empty input or a leading space hides the address, and the whole trimmed string is then
        // treated as the seat part instead.
        if (TextUtils.isEmpty(roomAndSeat) || roomAndSeat.charAt(0) == ' ') {
            mAddress.setVisibility(GONE);
            AppLog.debugLegacy(TAG, "cinemaName null ");
            seat = roomAndSeat == null ? "" : roomAndSeat.trim();
            roomAndSeat = seat;
        } else {
            mAddress.setVisibility(VISIBLE);
            String[] infos;
            try {
                // split keeps empty tokens between adjacent spaces. So "Hall 3" gives address
                // "Hall" and seat part "3", while "Hall  3" gives an empty seat part and drops the
                // "3"; tokens after the second are never used.
                infos = roomAndSeat.split(" ");
                if (infos == null || TextUtils.isEmpty(infos[0])) {
                    cinemaName = roomAndSeat.trim();
                    mAddress.setText(cinemaName);
                } else {
                    roomStr = infos[0].trim();
                    mAddress.setText(roomStr);
                    if (infos.length > 1) {
                        seat = infos[1];
                    }
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "setRoomAndSeat: e = ", e);
            }
        }
        // Trace: roomAndSeat "Hall3 VIP" with seatStr "5-6 5-7" gives address "Hall3" and seat
        // text "VIP | 5-6、5-7". Without a seat part the text is just "5-6、5-7", and when both are
        // empty the seat view is hidden.
        String seatString = returnReplaceSeat(seatStr.trim());
        if (!TextUtils.isEmpty(seat) && !TextUtils.isEmpty(seatString)) {
            roomAndSeat = seat + " | ";
        } else {
            roomAndSeat = seat;
        }
        roomAndSeat += seatString;
        if (TextUtils.isEmpty(roomAndSeat.trim())) {
            mSeat.setVisibility(GONE);
        } else {
            mSeat.setVisibility(VISIBLE);
            mSeat.setText(roomAndSeat);
        }
    }

    /**
     * Builds the talkback text for the info container from the start date and time, an optional
     * end time, the film name, the address and seat texts already on the views, the codes and, for
     * source 3, the source label. It reads mAddress, mSeat and mSource, so it must run after
     * setRoomAndSeat and after the source text is set.
     */
    private void setTalkback() {
        StringBuilder sb = new StringBuilder();
        String startTimeStr = TimeUtils.formatWithPattern(
                mFilmCardInfo.getStartTime(), "yyyy/MM/dd/ HH:mm", TimeUtils.getCurrentTimeZoneName());
        sb.append(startTimeStr);

        StringBuilder timePeriodSb = new StringBuilder();
        // An end time of 0 is treated as absent, so the "to HH:mm" part is left out.
        if (mFilmCardInfo.getEndTime() != 0) {
            timePeriodSb.append(mContext.getResources().getString(R.string.no_translateable_to));
            String endTimeStr = TimeUtils.formatWithPattern(
                    mFilmCardInfo.getEndTime(), "HH:mm", TimeUtils.getCurrentTimeZoneName());
            timePeriodSb.append(endTimeStr);
        }
        String movieName = mFilmCardInfo.getMovieName();

        StringBuilder sbOrder = new StringBuilder();
        sbOrder.append(getResources().getString(R.string.jovi_film_card_order));
        String stringTmp = getResources().getString(R.string.jovi_film_card_number);

        String verificationCode = "";
        String orderNumber = "";
        for (int i = 0; null != mFilmCardInfo.getTicket() && i < mFilmCardInfo.getTicket().size(); i++) {
            FilmCardInfo.Ticket ticket = mFilmCardInfo.getTicket().get(i);
            if (i == 0) {
                if (!TextUtils.isEmpty(ticket.verificationCode)) {
                    verificationCode = ticket.verificationCode;
                    // split("") breaks the code into single characters, so "123" is appended as "1
                    // 2 3". Later tickets' codes follow after a space, giving "1 2 3 4 5" for
                    // codes "123" and "45".
                    sbOrder.append(String.join(" ", verificationCode.split("")));
                }
                if (!TextUtils.isEmpty(ticket.orderNumber)) {
                    orderNumber = ticket.orderNumber;
                }
            } else {
                if (!TextUtils.isEmpty(ticket.verificationCode)) {
                    verificationCode = ticket.verificationCode;
                    sbOrder.append(" " + String.join(" ", verificationCode.split("")));
                }
                if (!TextUtils.isEmpty(ticket.orderNumber)) {
                    orderNumber = " " + ticket.orderNumber;
                }
            }
        }
        StringBuilder sourceStr = new StringBuilder((""));
        if (mFilmCardInfo.getCardSource() == 3) {
            sourceStr.append("-").append(mSource.getText());
        }
        // Parts are joined with "-", except that the seat text follows the address text with no
        // separator.
        StringBuilder talkBackStr =
                sb.append(timePeriodSb)
                        .append("-").append(movieName)
                        .append("-").append(mAddress.getText())
                        .append(mSeat.getText())
                        .append("-").append(sbOrder)
                        .append(sourceStr);
        mFilmInfoContainer.setContentDescription(talkBackStr);
    }


    /**
     * Serializes the film name, plus the start date and hour from the last init or refresh, as
     * JSON for click reporting. Returns an empty string before any film data arrives or if
     * building the JSON throws.
     */
    @Override
    public String getCardPrivateData() {
        if (mFilmCardInfo == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("film_name", mFilmCardInfo.getMovieName());
            jsonObject.put("start_time", mStartTime + " " + mStartTimeHour);
            return jsonObject.toString();
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "initCard: e = ", e);
            return "";
        }

    }

    @Override
    public String getCardStatus() {
        return "";
    }

    /**
     * The same type value is passed to CardReporter in onClick.
     */
    @Override
    public String getCardType() {
        return "11";
    }

    /**
     * 首次加载卡片内容 拿到卡片的全量数据
     */
    @Override
    public void init(RecommandCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        // Only a FilmCardInfo fills the card; any other type skips straight to refreshForNight.
        // The stubs are found before initContentLayout because it inflates one of them, and the
        // fonts come after it because it binds the text views.
        if (cardInfo instanceof FilmCardInfo) {
            mFilmCardInfo = (FilmCardInfo) cardInfo;
            AppLog.debugLegacy(TAG, "refreshExpressCardInfo: tempInfo = getCardSource() : " + mFilmCardInfo.getCardSource());
            mNormalStub = (ViewStub) findViewById(R.id.film_content_container_normal_stub);
            mTaoPiaoStub = (ViewStub) findViewById(R.id.film_content_container_tao_piao_stub);
            initContentLayout(mFilmCardInfo);
            mName.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
            mCode.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
            mTimeData.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
            mAddress.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
            mSeat.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
            FontUtils.INSTANCE.setBebasTypeface(mTimeHour);

            // Below OS 14 the hour text is forced to 26 sp; otherwise the layout's own size stays.
            if (!SystemPropertyUtil2.isOsAtLeast14()) {
                mTimeHour.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
            }
            mContentLayout.setOnClickListener(this);
            setOnClickListener(this);

            // The card-level description is chosen by isQualifiedWidget and set on the card
            // itself. The detailed description that setTalkback builds goes on the inner
            // container.
            if (SystemPropertyUtil2.isQualifiedWidget()) {
                String talkBackString = mContext.getString(R.string.jovi_advice_new) + ","
                        + mContext.getString(R.string.jovi_film_card_title) + ","
                        + mContext.getString(R.string.jovi_card_talkback_hotel_card);
                setContentDescription(talkBackString);
            } else {
                String talkBackString = getResources().getString(R.string.jovi_card_talkback_film);
                setContentDescription(talkBackString);
            }
            AccessibilityUtils.setAggregationAccessibility(this);

            // From OS 15 on, the active container gets a 2 dp top margin by changing its existing
            // layout params in place.
            if (SystemPropertyUtil2.isOsAtLeast15()) {
               RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFilmInfoContainer.getLayoutParams();
               layoutParams.topMargin = BaseUtils.dpToPx(mContext,2f);
            }

            mName.setText(mFilmCardInfo.getMovieName());
            // The date is formatted in the fixed Asia/Shanghai zone, while the start and end hours
            // use the device's current zone id.
            mStartTime = TimeUtils.getFilmDateTimeString(mContext,mFilmCardInfo.getStartTime(), "Asia/Shanghai");
            mStartTimeHour = DateTimeUtils.formatTimeInZone(mContext, mFilmCardInfo.getStartTime(),
                    TimeUtils.getCurrentTimeZoneId());
            StringBuilder moreStringBuilder = new StringBuilder();
            mTimeData.setText(mStartTime);
            if (!TextUtils.isEmpty(mStartTimeHour)) {
                moreStringBuilder.append(mStartTimeHour);
            }
            // The hour text is "start-end", for example "19:30-21:45". It shows only the start
            // when the end time is 0 or formats to an empty string.
            if (mFilmCardInfo.getEndTime() != 0) {
                mEndTimeHour = DateTimeUtils.formatTimeInZone(mContext, mFilmCardInfo.getEndTime(),
                        TimeUtils.getCurrentTimeZoneId());
                if (!TextUtils.isEmpty(mEndTimeHour)) {
                    moreStringBuilder.append("-");
                    moreStringBuilder.append(mEndTimeHour);
                }
            }
            mTimeHour.setText(moreStringBuilder);
            // A null ticket list goes on like refreshRecommendCard: the code is hidden and the
            // cinema name is shown without seats.
            StringBuilder seatStringBuilder = new StringBuilder();
            StringBuilder codeStringBuilder = new StringBuilder();
            // Empty seats and seats equal to "--" are skipped, and codes are joined with spaces.
            // Two tickets with seats "5排6座" and "--" and codes "1234" and "5678" give seats "5排6座"
            // and a code text of the order label followed by ": 1234 5678".
            for (int i = 0; null != mFilmCardInfo.getTicket() && i < mFilmCardInfo.getTicket().size(); i++) {
                FilmCardInfo.Ticket ticket = mFilmCardInfo.getTicket().get(i);
                if (i == 0) {
                    if (!TextUtils.isEmpty(ticket.seats) && !TextUtils.equals("--", ticket.seats)) {
                        seatStringBuilder.append(ticket.seats);
                    }
                    if (!TextUtils.isEmpty(ticket.verificationCode)) {
                        codeStringBuilder.append(ticket.verificationCode);
                    }
                } else {
                    if (!TextUtils.isEmpty(ticket.seats) && !TextUtils.equals("--", ticket.seats)) {
                        seatStringBuilder.append(" " + ticket.seats);
                    }
                    if (!TextUtils.isEmpty(ticket.verificationCode)) {
                        codeStringBuilder.append(" " + ticket.verificationCode);
                    }
                }
            }
            if (TextUtils.isEmpty(codeStringBuilder.toString().trim())) {
                mCode.setVisibility(GONE);
            } else {
                mCode.setVisibility(VISIBLE);
                mCode.setText(mContext.getResources().getString(R.string.jovi_film_card_order) + ": " + codeStringBuilder.toString());
            }


            // Must run before setTalkback, which reads the address and seat texts set here.
            setRoomAndSeat(mFilmCardInfo.getCinemaName(), seatStringBuilder.toString());

            setTalkback();

        }

        // Applies the day or night colors to the views bound by initContentLayout.
        refreshForNight();
    }

    @Override
    protected boolean isNewCardBg() {
        return false;
    }


    @Override
    protected void onCardLongClick() {
        super.onCardLongClick();
        mContentLayout.resetAlpha();
    }

    @Override
    public void onClick(View v) {
        // When launch animations are supported, the rapid-click window is 100 ms. Otherwise
        // FastClickUtils's default window applies.
        if (mIMainAppModuleService.isSupportLaunchAnim()) {
            if (FastClickUtils.INSTANCE.isRapidClickOnButtonWithin(v.getId(), 100L)){
                AppLog.debugLegacy(TAG,"support anim click to fast");
                return;
            }
        } else {
            if (FastClickUtils.INSTANCE.isRapidClickOnButton(v.getId())) {
                AppLog.debugLegacy(TAG,"click to fast");
                return;
            }
        }

        AppLog.debugLegacy(TAG, "this card onClick");

        // Source 3 opens the detail URL from the card data in a fixed package. Every other source
        // opens the schedule page in the assistant package, and so does a click before any data
        // arrives. The card id is added only when data exists.
        String deeplinkUrlCard;
        String deeplinkPkg;
        if (null != mFilmCardInfo) {
            if (mFilmCardInfo.getCardSource() == 3) {
                deeplinkUrlCard = mFilmCardInfo.getDetailUrl();
                AppLog.debugLegacy(TAG, "this card onClick deeplinkUrl : " + deeplinkUrlCard);
                deeplinkPkg = "com.taobao.movie.android";
            } else {
                deeplinkUrlCard = "assistant://vivo.com/guide?to=schedulemain&from=mirafen&id=" + mFilmCardInfo.getRecommendCardId() + "&parm=FILM";
                deeplinkPkg = "com.vivo.assistant";
            }
        } else {
            deeplinkUrlCard = "assistant://vivo.com/guide?to=schedulemain&from=mirafen";
            deeplinkPkg = "com.vivo.assistant";
        }
        // The jump is skipped when the service is null. Either way the click is then reported with
        // the card type, token, status, list position (empty without data) and the JSON from
        // getCardPrivateData.
        if(null != mIMainAppModuleService) {
            mIMainAppModuleService.jumpToDeeplink4App(deeplinkUrlCard, deeplinkPkg, mContext, "FILM", true);
        }
        //  曝光点击
        CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(),
                null != mFilmCardInfo ? mFilmCardInfo.getListpos() : "", getCardPrivateData(), "1", "2",
                "com.vivo.assistant", getPageStatus());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header icon depends on the ROM version, while the title is fixed.
        if (RomVersionUtils.isRomVersionAtLeast16()) {
            mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_film_os6);
        } else {
            mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_film);
        }
        mHeaderTitle.setText(R.string.jovi_film_card_title);
        mContentLayout = (ClickableRelatvieLayoutAlpha) findViewById(R.id.content_layout);
        mContentLayout.setClickAlphaEnable(false);
        // Built here so the first loadImage has options. The placeholder and error drawables
        // follow the night mode at inflate time, and only refreshForNight rebuilds them, after a
        // failed load. PREFER_RGB_565 asks for 16-bit bitmaps, half the memory of ARGB_8888, and
        // DiskCacheStrategy.DATA caches the original downloaded data.
        mOptions = (RequestOptions) new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                .placeholder(NightModeManager.getInstance().isNightMode()
                        ? R.drawable.film_poster_default_night : R.drawable.film_poster_default)
                .diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate()
                .error(NightModeManager.getInstance().isNightMode()
                        ? R.drawable.film_poster_default_night : R.drawable.film_poster_default)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    protected void onPopWindowSettingClicked() {
        // Qualified widgets open the assistant's settings page by deeplink. Otherwise the main
        // screen gets SettingMyScheduleActivity, and other screens get AppletSettingActivity with
        // the task cleared. FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a
        // context that is not an Activity. Launch failures are logged, not rethrown.
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            JoviAdviceSettingsDataManager.INSTANCE.jumpAssistantByDeeplink(mContext,
                   "assistant://vivo.com/guide?to=basebizsettingactivity&from=mirafen&parm=film_select");
        } else {
            try {
                if (ScreenUtils.INSTANCE.isMainScreen(mContext)) {
                    Intent intent = new Intent(mContext, SettingMyScheduleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("index", 4);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, AppletSettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("selectView", 2);
                    intent.putExtra("index", 4);
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                AppLog.error(TAG, "jump to jovi schedule setting error: " + e.getMessage());
            }
        }
    }

    /**
     * The base handling runs first, then this card's own colors are applied.
     */
    @Override
    public void onNightModeChanged(boolean enable) {
        super.onNightModeChanged(enable);
        refreshForNight();
    }

    /**
     * Recolors the bound text views and the separator for the current mode. mSource and
     * mSeparateLine are null-checked because they exist only once the source-3 layout has been
     * inflated.
     */
    public void refreshForNight() {
        if (NightModeManager.getInstance().isNightMode()) {
            mTimeData.setTextColor(this.mContext.getColor(R.color.color_A6FFFFFF));
            mSeat.setTextColor(this.mContext.getColor(R.color.color_E6FFFFFF));
            mAddress.setTextColor(this.mContext.getColor(R.color.color_A6FFFFFF));
            mCode.setTextColor(this.mContext.getColor(R.color.color_A6FFFFFF));
            if (mSource != null) {
                mSource.setTextColor(this.mContext.getColor(R.color.color_73FFFFFF));
            }
            if (mSeparateLine != null) {
                mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_dotted_line_26_white, null));
            }
        } else {
            mTimeData.setTextColor(this.mContext.getColor(R.color.color_first_level_text));
            mSeat.setTextColor(this.mContext.getColor(R.color.color_FF000000));
            mAddress.setTextColor(this.mContext.getColor(R.color.color_first_level_text));
            mCode.setTextColor(this.mContext.getColor(R.color.color_first_level_text));
            if (mSource != null) {
                mSource.setTextColor(this.mContext.getColor(R.color.color_second_level_text));
            }
            if (mSeparateLine != null) {
                mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_dotted_line_26000000, null));
            }
        }

        // 昼夜间切换时，如果占位图片未加载成功，两种状态的占位图片改为对应状态下的占位图片
        if (mPoster != null && mPoster.getTag(R.id.film_card_tag_image_state) == STATE_FAILED) {
            if (NightModeManager.getInstance().isNightMode()) {
                mPoster.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.film_poster_default_night));
            } else {
                mPoster.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.film_poster_default));
            }
            // The options are rebuilt only in this branch, so later poster loads use the new
            // mode's placeholder; after a successful load the inflate-time options stay.
            mOptions = (RequestOptions) new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                    .placeholder(NightModeManager.getInstance().isNightMode()
                            ? R.drawable.film_poster_default_night : R.drawable.film_poster_default)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate()
                    .error(NightModeManager.getInstance().isNightMode()
                            ? R.drawable.film_poster_default_night : R.drawable.film_poster_default)
                    .format(DecodeFormat.PREFER_RGB_565);
        }
    }

    /**
     * 刷新卡片内容
     */
    @Override
    public void refreshRecommendCard(RecommandCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        if (cardInfo instanceof FilmCardInfo) {
            mFilmCardInfo = (FilmCardInfo) cardInfo;
            AppLog.debugLegacy(TAG, "refreshExpressCardInfo: tempInfo = " + mFilmCardInfo.getCardSource());
            // True when the visible layout does not match the new source: a source other than 3
            // while the poster is visible, or source 3 while the poster is missing or gone. Only
            // then is the layout switched and the fonts and colors reapplied to the newly bound
            // views.
            boolean sourceChange = (null != mFilmCardInfo) && ((mFilmCardInfo.getCardSource() != 3
                    && mPoster != null
                    && mPoster.getVisibility() == View.VISIBLE)
                    || (mFilmCardInfo.getCardSource() == 3
                    && (mPoster == null
                    || mPoster.getVisibility() == View.GONE)));
            AppLog.debugLegacy(TAG, "refresh content layout ， shouldRefresh ： "+sourceChange);
            if (sourceChange) {
                initContentLayout(mFilmCardInfo);
                mName.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
                mCode.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
                mTimeData.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
                mAddress.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
                mSeat.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
                FontUtils.INSTANCE.setBebasTypeface(mTimeHour);
                refreshForNight();
            }
            // Each text is set only when it differs from what the view already shows, so an
            // unchanged field leaves its view untouched.
            if (!TextUtils.equals(mFilmCardInfo.getMovieName(), mName.getText())) {
                mName.setText(mFilmCardInfo.getMovieName());
            }
            mStartTime = TimeUtils.getFilmDateTimeString(mContext,mFilmCardInfo.getStartTime(), "Asia/Shanghai");
            if (!TextUtils.equals(mStartTime, mTimeData.getText())) {
                mTimeData.setText(mStartTime);
            }

            mStartTimeHour = DateTimeUtils.formatTimeInZone(mContext, mFilmCardInfo.getStartTime(),
                    TimeUtils.getCurrentTimeZoneId());
            StringBuilder moreStringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(mStartTimeHour)) {
                moreStringBuilder.append(mStartTimeHour);
            }
            if (mFilmCardInfo.getEndTime() != 0) {
                mEndTimeHour = DateTimeUtils.formatTimeInZone(mContext, mFilmCardInfo.getEndTime(),
                        TimeUtils.getCurrentTimeZoneId());
                if (!TextUtils.isEmpty(mEndTimeHour)) {
                    moreStringBuilder.append("-");
                    moreStringBuilder.append(mEndTimeHour);
                }
            }
            if (!TextUtils.equals(moreStringBuilder, mTimeHour.getText())) {
                mTimeHour.setText(moreStringBuilder);
            }
            StringBuilder seatStringBuilder = new StringBuilder();
            StringBuilder codeStringBuilder = new StringBuilder();
            for (int i = 0; null != mFilmCardInfo.getTicket() && i < mFilmCardInfo.getTicket().size(); i++) {
                FilmCardInfo.Ticket ticket = mFilmCardInfo.getTicket().get(i);
                if (i == 0) {
                    if (!TextUtils.isEmpty(ticket.seats) && !TextUtils.equals("--", ticket.seats)) {
                        seatStringBuilder.append(ticket.seats);
                    }
                    if (!TextUtils.isEmpty(ticket.verificationCode)) {
                        codeStringBuilder.append(ticket.verificationCode);
                    }
                } else {
                    if (!TextUtils.isEmpty(ticket.seats) && !TextUtils.equals("--", ticket.seats)) {
                        seatStringBuilder.append(" " + ticket.seats);
                    }
                    if (!TextUtils.isEmpty(ticket.verificationCode)) {
                        codeStringBuilder.append(" " + ticket.verificationCode);
                    }
                }
            }
            if (TextUtils.isEmpty(codeStringBuilder.toString().trim())) {
                mCode.setVisibility(GONE);
            } else {
                mCode.setVisibility(VISIBLE);
                if (!TextUtils.equals(codeStringBuilder.toString().trim(), mCode.getText())) {
                    mCode.setText(mContext.getResources().getString(R.string.jovi_film_card_order) + ": " + codeStringBuilder.toString());
                }
            }
            setRoomAndSeat(mFilmCardInfo.getCinemaName(), seatStringBuilder.toString());
            // For source 3, every refresh reloads the poster and reapplies the source label and
            // the post-layout adjustment, not just refreshes that switch the layout.
            if (mFilmCardInfo.getCardSource() == 3) {
                if (mPoster != null) {
                    ReflectUtils2.setNightMode(mPoster, 0);
                    loadImage(mFilmCardInfo.getPosterUrl(), mOptions, mPoster);
                    SmoothCornerUtils.B(mPoster, BaseUtils.dpToPx(mContext, 8f));
                }
                if (mSource != null) {
                    mSource.setText(
                            mContext.getResources().getString(R.string.express_data_source_new,
                                    mFilmCardInfo.getCardSourceName()));
                }
                if (mSeparateLine != null) {
                    ReflectUtils2.setNightMode(mSeparateLine, 0);
                }
                adjustTextLayout();
            }
            // Rebuilt last, after setRoomAndSeat and the source text, because it reads those
            // views.
            setTalkback();
        }

    }

    /**
     * Clears only the texts. Visibility, the poster and mFilmCardInfo stay, so a later refresh
     * compares its data against empty texts.
     */
    @Override
    public void resetCard() {

        mTimeData.setText("");
        mTimeHour.setText("");
        mAddress.setText("");
        mName.setText("");
        mCode.setText("");
        mSeat.setText("");

    }

    /**
     * Same literal that onClick passes to jumpToDeeplink4App and puts in the schedule deeplink.
     */
    @Override
    public String getSchema() {
        return "FILM";
    }

}

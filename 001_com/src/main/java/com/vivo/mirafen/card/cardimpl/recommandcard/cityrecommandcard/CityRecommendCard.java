/*
 * Fills and drives a recommendation card that shows a city image, a location name, two sight
 * names, an optional row of scenery/food/hotel rank tiles and an optional bottom button bar.
 * onFinishInflate binds every view first; init or refreshRecommendCard then stores a
 * CityRecommendInfo in mCityRecommendInfo and calls initServiceContent, which loads images, sets
 * text and decides which of the rank row, button bar and empty view is visible. Taps on the city
 * area, the rank tiles and the bottom buttons read the stored info, hand its link map to
 * CityRecommendUtils and report an event through CardReporter only when at least two urls come
 * back. Fold changes rewrite widths and rebuild the content, and night mode changes recolor the
 * rank descriptions.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.cityrecommandcard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.CityRecommendInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.settings.AppletSettingActivity;
import com.vivo.mirafen.settings.SettingScenesServiceActivity;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.RoundedCornersTransformation;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.imageloader.ImageLoaderFactory;

import app.log.AppLog;

import org.json.JSONObject;

import app.card.exposure.CardReporter;

/**
 * Serves as its own listener twice: the bottom bar calls btnClick with a button id, and the three
 * rank tiles call onClick with their view id, so both paths end in the same jump methods.
 */
public class CityRecommendCard extends BaseRecommandCard implements
        OSCustomBottomButton.OnBtnClickListener, View.OnClickListener {
    private static final String TAG = "jovicard_CityRecommendCard";
    /**
     * Last info accepted by init or refreshRecommendCard; stays null until then, which is why
     * every click path and getCardPrivateData check it before use.
     */
    private CityRecommendInfo mCityRecommendInfo;
    private OSCustomBottomButton mCityBottomBtn;
    private ClickableRelatvieLayoutAlpha mCityLayout;
    private long mLastClickTime = -1L;
    private TextView mTvLocation;
    private TextView mTvTitle;
    private TextView mSight1NameTv;
    private TextView mSight2NameTv;
    private ImageView mCityIv;
    private LinearLayout mRankLayout;
    private ImageView mSceneIv;
    private ImageView mFoodIv;
    private ImageView mHotelIv;
    private LinearLayout mSceneRankLayout;
    private LinearLayout mFoodRankLayout;
    private LinearLayout mHotelRankLayout;
    private TextView mSceneRankTv;
    private TextView mFoodRankTv;
    private TextView mHotelRankTv;
    /**
     * Shared by the city image and all three rank images; it rounds each corner by 10 and is
     * rebuilt with the same settings on fold changes.
     */
    private RequestOptions mImageOptions;

    /**
     * Shown only when both the rank row and the bottom bar are gone, so the card keeps a bottom
     * area in every case.
     */
    private View mEmptyView;

    public CityRecommendCard(@NonNull Context context) {
        this(context, null);
    }

    public CityRecommendCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The no-argument init called here only builds the image options; the child views are not
     * bound until onFinishInflate.
     */
    public CityRecommendCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        AppLog.debugLegacy(TAG, "init");
        mImageOptions = new RequestOptions().transform(new RoundedCornersTransformation(10, 10, 10, 10)).skipMemoryCache(false).dontAnimate();
    }

    @Override
    protected OSCustomBottomButton getOSCustomBottomButton() {
        return mCityBottomBtn;
    }

    /**
     * Because this reads the bar's visibility, the background choice follows whatever
     * initServiceContent last decided about the buttons.
     */
    @Override
    protected boolean isNewCardBg() {
        if (mCityBottomBtn != null && mCityBottomBtn.getVisibility() == VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * 手势长按事件触发
     */
    @Override
    protected void onCardLongClick() {
        super.onCardLongClick();
        // Clears the pressed alpha on the city container so it does not stay dimmed after the long
        // press takes over the gesture.
        mCityLayout.resetAlpha();
    }

    /**
     * 初始化卡片，
     */
    @Override
    public void init(@Nullable RecommandCardInfo recommandCardInfo) {
        // Anything that is not a CityRecommendInfo, null included, is logged and dropped, and the
        // previously shown info stays in place.
        if (!(recommandCardInfo instanceof CityRecommendInfo)) {
            AppLog.error(TAG, "invalid card info: ");
            return;
        }
        AppLog.debugLegacy(TAG, "init city recommend card");
        mCityRecommendInfo = (CityRecommendInfo) recommandCardInfo;
        // Only the first fill stamps the click time with the current time; refreshRecommendCard
        // leaves it unchanged.
        mCityRecommendInfo.setLastClickTime(System.currentTimeMillis());
        initServiceContent(mCityRecommendInfo);
    }

    @Override
    public void refreshRecommendCard(@Nullable RecommandCardInfo recommandCardInfo) {
        if (!(recommandCardInfo instanceof CityRecommendInfo)) {
            AppLog.error(TAG, "refreshCard:invalid card info: ");
            return;
        }
        AppLog.debugLegacy(TAG, "refreshCard city recommend card");
        mCityRecommendInfo = (CityRecommendInfo) recommandCardInfo;
        initServiceContent(mCityRecommendInfo);
    }

    /**
     * Must run after onFinishInflate, since every view here is used without a null check; each
     * call rebuilds the whole card state from cityInfo.
     */
    private void initServiceContent(final CityRecommendInfo cityInfo) {
        AppLog.debugLegacy(TAG, "init service content");
        ImageLoaderFactory.createImageLoader(mContext)
                .load(cityInfo.getCityImageUrl())
                .apply(mImageOptions).into(mCityIv);

        // A new listener replaces the old one on each fill, so it always captures the cityInfo
        // that was last shown.
        mCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCityRecommendInfo.setLastClickTime(System.currentTimeMillis());
                HashMap<String, String> cityLinkMap = cityInfo.getCityLinkMap();
                // The app, k and h5 link entries of the city map go to CityRecommendUtils; a null
                // result or one with fewer than two entries means nothing is reported.
                String[] urls = CityRecommendUtils.startFromUrls(BaseModuleApplication.getApplication(),
                        cityLinkMap.get("districtAppurl"),
                        cityLinkMap.get("districtKurl"), cityLinkMap.get("districtH5url"));
                if (urls == null || urls.length < 2) {
                    return;
                }
                // Uses the literal card type "6", matching getCardType, with action "4"; the rank
                // jumps use "1", "2" and "3" for scenery, food and hotel.
                CardReporter.getInstance().reportCardEvent(
                        "6",
                        getToken(),
                        getCardStatus(),
                        mCityRecommendInfo != null ? mCityRecommendInfo.getListpos() : "",
                        getCardPrivateData(),
                        "4",
                        urls[0],
                        urls[1],
                        getPageStatus());
            }
        });

        mTvLocation.setText(cityInfo.getCityName());
        RelativeLayout.LayoutParams mTvLocationLp = (RelativeLayout.LayoutParams)
                mTvLocation.getLayoutParams();

        // Both sight names are hidden when either is empty, so a single name is never shown alone.
        if (TextUtils.isEmpty(cityInfo.getSight1Name()) || TextUtils.isEmpty(cityInfo.getSight2Name())) {
            mSight1NameTv.setVisibility(GONE);
            mSight2NameTv.setVisibility(GONE);
        } else {
            // Both names are shown here; the text is set now and the width limits are applied
            // once layout has run.
            mSight1NameTv.setVisibility(VISIBLE);
            mSight1NameTv.setText(cityInfo.getSight1Name());

            mSight2NameTv.setVisibility(VISIBLE);
            mSight2NameTv.setText(cityInfo.getSight2Name());

            // Posting defers the width logic until after the layout pass, when getMeasuredWidth
            // returns the real container width instead of 0.
            post(new Runnable() {
                @Override
                public void run() {
                    int cardLayoutWidth = mCityLayout.getMeasuredWidth();
                    int GAP_21 = BaseUtils.dpToPx(mContext, 20.0F);
                    float sight1Width = mSight1NameTv.getPaint().measureText(mSight1NameTv.getText().toString());
                    float sight2Width = mSight2NameTv.getPaint().measureText(mSight2NameTv.getText().toString());

                    // Example with width 600, gap 60, sight1 150 and sight2 500: 710 exceeds 600,
                    // so both are capped at 270 and ellipsized; then 150 < 300 lifts sight2's cap
                    // to 600 - 60 - 150 = 390, while 500 is not under 300, so sight1 keeps 270.
                    int allowWidth = (cardLayoutWidth - GAP_21) / 2;
                    if (cardLayoutWidth < sight1Width + sight2Width + GAP_21) {
                        mSight1NameTv.setMaxWidth(allowWidth);
                        mSight1NameTv.setSingleLine();
                        mSight1NameTv.setEllipsize(TextUtils.TruncateAt.END);

                        mSight2NameTv.setMaxWidth(allowWidth);
                        mSight2NameTv.setSingleLine();
                        mSight2NameTv.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    // A short first name hands the rest of the row, minus the gap, to the second
                    // name; the next check does the same for a short second name.
                    if (sight1Width < cardLayoutWidth / 2) {
                        mSight2NameTv.setMaxWidth(
                                (int) (cardLayoutWidth - GAP_21 - sight1Width));
                    }
                    if (sight2Width < cardLayoutWidth / 2) {
                        mSight1NameTv.setMaxWidth(
                                (int) (cardLayoutWidth - GAP_21 - sight2Width));
                    }
                }
            });
        }

        // The rank row and its three images are loaded only when detail is requested; otherwise
        // the row is hidden and its images are left as they were.
        if (cityInfo.isShowDetail()) {
            mRankLayout.setVisibility(VISIBLE);

            ImageLoaderFactory.createImageLoader(mContext)
                    .load(cityInfo.getSceneImageUrl())
                    .apply(mImageOptions).into(mSceneIv);

            ImageLoaderFactory.createImageLoader(mContext)
                    .load(cityInfo.getFoodImageUrl())
                    .apply(mImageOptions).into(mFoodIv);

            ImageLoaderFactory.createImageLoader(mContext)
                    .load(cityInfo.getHotelImageUrl())
                    .apply(mImageOptions).into(mHotelIv);

        } else {
            mRankLayout.setVisibility(GONE);
        }

        // Ids 8, 9 and 10 are the same ids that btnClick dispatches on, so changing one side means
        // changing the other.
        List<OSCardBtnInfo> btnInfos = new ArrayList<>();
        // Clearing first keeps repeated refreshes from stacking old buttons on top of new ones.
        mCityBottomBtn.removeAllViewsRoot();
        if (cityInfo.isHaveSceneryService()) {
            String sceneryBtnStr = getResources().getString(R.string.city_recommend_scenery);
            btnInfos.add(new OSCardBtnInfo(8, sceneryBtnStr));
        }
        if (cityInfo.isHaveFoodService()) {
            String foodBtnStr = getResources().getString(R.string.city_recommend_food);
            btnInfos.add(new OSCardBtnInfo(9, foodBtnStr));
        }
        if (cityInfo.isHaveHotelService()) {
            String hotelBtnStr = getResources().getString(R.string.city_recommend_hotel);
            btnInfos.add(new OSCardBtnInfo(10, hotelBtnStr));
        }
        // The bar appears only when at least one service exists and the rank row is hidden, so the
        // rank tiles and the buttons are never visible together.
        if (btnInfos.size() > 0 && mRankLayout.getVisibility() == GONE) {
            mCityBottomBtn.setVisibility(VISIBLE);
            mCityBottomBtn.showBtnView(btnInfos);
        } else {
            mCityBottomBtn.setVisibility(GONE);
        }
        mEmptyView.setVisibility(mRankLayout.getVisibility() == GONE && mCityBottomBtn.getVisibility() == GONE ? VISIBLE : GONE);
        // Runs after all visibility decisions because isNewCardBg reads the bar's visibility to
        // choose the background.
        updateCardBg(NightModeManager.getInstance().isNightMode(),
                LauncherRadiusManager.INSTANCE.getWidgetRadius());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mCityLayout = findViewById(R.id.city_card_city_container);
        // Turns off the container's own pressed alpha; onCardLongClick still resets it explicitly.
        mCityLayout.setClickAlphaEnable(false);
        mEmptyView = findViewById(R.id.bottom_empty_view);
        mCityIv = findViewById(R.id.city_card_city_image);
        mSight1NameTv = findViewById(R.id.city_card_city_sight1);
        mSight2NameTv = findViewById(R.id.city_card_city_sight2);
        mTvLocation = findViewById(R.id.city_recommend_tv_location);
        mRankLayout = findViewById(R.id.city_card_rank_layout);
        mSceneIv = findViewById(R.id.scene_rank_image);
        mFoodIv = findViewById(R.id.food_rank_image);
        mHotelIv = findViewById(R.id.hotel_rank_image);

        mSceneRankLayout = findViewById(R.id.scene_rank_layout);
        mFoodRankLayout = findViewById(R.id.food_rank_layout);
        mHotelRankLayout = findViewById(R.id.hotel_rank_layout);
        mSceneRankLayout.setOnClickListener(this);
        mFoodRankLayout.setOnClickListener(this);
        mHotelRankLayout.setOnClickListener(this);

        mCityBottomBtn = findViewById(R.id.city_card_bottom_btn);
        // The "CITY" type given to the bar matches the value returned by getSchema.
        mCityBottomBtn.setCardType("CITY");
        mCityBottomBtn.setBtnBarActionListener(this);
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_city);
        mTvTitle = findViewById(R.id.card_headline_title);
        mTvTitle.setText(R.string.jovi_city_card_title);

        mSceneRankTv = findViewById(R.id.scene_rank_desc);
        mFoodRankTv = findViewById(R.id.food_rank_desc);
        mHotelRankTv = findViewById(R.id.hotel_rank_desc);
        // 设置日夜间模式自适应
        ReflectUtils2.setNightMode(mSceneRankTv, 0);
        ReflectUtils2.setNightMode(mFoodRankTv, 0);
        ReflectUtils2.setNightMode(mHotelRankTv, 0);

        mTvLocation.setTypeface(
                FontUtils.INSTANCE.getDefaultTypefaceWithWdth(75, 2));
        mSight1NameTv.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mSight2NameTv.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        FontSizeUtils.limitFontSize(mContext, mTvLocation, 5);
        FontSizeUtils.limitFontSize(mContext, mSight1NameTv, 5);
        FontSizeUtils.limitFontSize(mContext, mSight2NameTv, 5);
        FontSizeUtils.limitFontSize(mContext, mSceneRankTv, 5);
        FontSizeUtils.limitFontSize(mContext, mFoodRankTv, 5);
        FontSizeUtils.limitFontSize(mContext, mHotelRankTv, 5);

        // On systems below OS 14 the location text is forced to 22sp.
        if (!SystemPropertyUtil2.isOsAtLeast14()) {
            mTvLocation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }

        // Qualified widgets read out three joined strings separated by commas; other builds use a
        // single city description.
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            setContentDescription(mContext.getString(R.string.jovi_advice_new) + ","
                    + mContext.getString(R.string.jovi_city_card_title) + ","
                    + mContext.getString(R.string.jovi_card_talkback_hotel_card));
        } else {
            setContentDescription(mContext.getResources().getString(R.string.jovi_card_talkback_city_recommend));
        }

        // The cast assumes the container's parent is a LinearLayout; on OS 15 and later it gains a
        // 6dp top margin.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            LinearLayout.LayoutParams cityLayoutParams =
                    (LinearLayout.LayoutParams) mCityLayout.getLayoutParams();
            cityLayoutParams.topMargin = BaseUtils.dpToPx(mContext, 6.0F);
        }
        resolveDayNight();
    }

    @Override
    protected void onPopWindowSettingClicked() {
        // Qualified widgets open settings through a deep link; other builds start a settings
        // activity directly.
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            JoviAdviceSettingsDataManager.INSTANCE.jumpAssistantByDeeplink(
                    mContext, "assistant://assistant.example/guide?to=basebizsettingactivity&from=mirafen&parm=jovi_advice_city_switch_select");
        } else {
            try {
                // On the main screen the scenes settings open with index 4; elsewhere
                // AppletSettingActivity is started in a cleared task and told which activity to
                // show by its simple name.
                if (ScreenUtils.INSTANCE.isMainScreen(mContext)) {
                    Intent i = new Intent(mContext, SettingScenesServiceActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("index", 4);
                    mContext.startActivity(i);
                } else {
                    Intent i = new Intent(mContext, AppletSettingActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("selectView", 2);
                    i.putExtra("index", 4);
                    i.putExtra("toActivity", SettingScenesServiceActivity.class.getSimpleName());
                    mContext.startActivity(i);
                }
            } catch (Exception e) {
                AppLog.error(TAG, "jump to jovi scenes setting error: " + e.getMessage());
            }
        }
    }

    @Override
    public void resetCard() {
    }

    /**
     * Always empty, and passed as the status field in every reported event.
     */
    @Override
    public String getCardStatus() {
        return "";
    }

    @Override
    public void btnClick(View view, String schema, int id, String path) {
        AppLog.debugLegacy(TAG, "btnClick:id=" + id);
        if (null == mCityRecommendInfo) {
            AppLog.debugLegacy(TAG, "btnClick:mCityRecommendInfo=null");
            return;
        }

        if (8 == id) {
            jumpSceneRank();
        } else if (9 == id) {
            jumpFoodRank();
        } else if (10 == id) {
            jumpHotelRank();
        }

    }

    @Override
    public String getCardType() {
        return "6";
    }

    @Override
    public String getSchema() {
        return "CITY";
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scene_rank_layout) {
            jumpSceneRank();
        } else if (view.getId() == R.id.food_rank_layout) {
            jumpFoodRank();
        } else if (view.getId() == R.id.hotel_rank_layout) {
            jumpHotelRank();
        }
    }

    /**
     * Stamps the click time, opens the scenery rank links and reports action "1" when two urls are
     * returned; the food and hotel jumps follow the same steps with their own maps.
     */
    private void jumpSceneRank() {
        if (null == mCityRecommendInfo) {
            AppLog.debugLegacy(TAG, "jumpSceneRank = null");
            return;
        }
        mCityRecommendInfo.setLastClickTime(System.currentTimeMillis());
        HashMap<String, String> sceneryLinkMap = mCityRecommendInfo.getSceneryLinkMap();
        String[] urls = CityRecommendUtils.startFromRankUrls(BaseModuleApplication.getApplication(), sceneryLinkMap);
        if (urls == null || urls.length < 2) {
            return;
        }
        CardReporter.getInstance().reportCardEvent(
                getCardType(),
                getToken(),
                getCardStatus(),
                mCityRecommendInfo != null ? mCityRecommendInfo.getListpos() : "",
                getCardPrivateData(),
                "1",
                urls[0],
                urls[1],
                getPageStatus());
    }

    /**
     * Same flow as the scenery jump, using the food link map and action "2".
     */
    private void jumpFoodRank() {
        if (null == mCityRecommendInfo) {
            AppLog.debugLegacy(TAG, "jumpFoodRank = null");
            return;
        }
        mCityRecommendInfo.setLastClickTime(System.currentTimeMillis());
        HashMap<String, String> foodLinkMap = mCityRecommendInfo.getFoodLinkMap();
        String[] urls = CityRecommendUtils.startFromRankUrls(BaseModuleApplication.getApplication(), foodLinkMap);
        if (urls == null || urls.length < 2) {
            return;
        }
        CardReporter.getInstance().reportCardEvent(
                getCardType(),
                getToken(),
                getCardStatus(),
                mCityRecommendInfo != null ? mCityRecommendInfo.getListpos() : "",
                getCardPrivateData(),
                "2",
                urls[0],
                urls[1],
                getPageStatus());
    }

    /**
     * Same flow as the scenery jump, using the hotel link map and action "3".
     */
    private void jumpHotelRank() {
        if (null == mCityRecommendInfo) {
            AppLog.debugLegacy(TAG, "jumpHotelRank = null");
            return;
        }
        mCityRecommendInfo.setLastClickTime(System.currentTimeMillis());
        HashMap<String, String> hotelLinkMap = mCityRecommendInfo.getHotelLinkMap();
        String[] urls = CityRecommendUtils.startFromRankUrls(BaseModuleApplication.getApplication(), hotelLinkMap);
        if (urls == null || urls.length < 2) {
            return;
        }
        CardReporter.getInstance().reportCardEvent(
                getCardType(),
                getToken(),
                getCardStatus(),
                mCityRecommendInfo != null ? mCityRecommendInfo.getListpos() : "",
                getCardPrivateData(),
                "3",
                urls[0],
                urls[1],
                getPageStatus());
    }

    @Override
    public String getCardPrivateData() {
        if (mCityRecommendInfo == null) {
            return "";
        }

        try {
            JSONObject object = new JSONObject();
            object.put("city", mCityRecommendInfo.getCityName());
            object.put("hotel", mCityRecommendInfo.isHaveHotelService());
            object.put("food", mCityRecommendInfo.isHaveFoodService());
            object.put("scenery", mCityRecommendInfo.isHaveSceneryService());
            return object.toString();
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "initCard: e = ", e);
            return "";
        }
    }

    @Override
    public void onNexFoldStateChanged(boolean isUnfold) {
        AppLog.debugLegacy(TAG, "onNexFoldStateChanged: ");
        ViewGroup.LayoutParams sceneParams = mSceneIv.getLayoutParams();
        ViewGroup.LayoutParams foodParams = mFoodIv.getLayoutParams();
        ViewGroup.LayoutParams hotelParams = mHotelIv.getLayoutParams();
        ViewGroup.MarginLayoutParams rankLayoutParams =
                (ViewGroup.MarginLayoutParams) mRankLayout.getLayoutParams();

        sceneParams.width = getResources().getDimensionPixelOffset(R.dimen.bottom_image_width);
        foodParams.width = getResources().getDimensionPixelOffset(R.dimen.bottom_image_width);
        hotelParams.width = getResources().getDimensionPixelOffset(R.dimen.bottom_image_width);
        rankLayoutParams.topMargin =
                getResources().getDimensionPixelOffset(R.dimen.city_card_rank_layout_margin_top);

        mSceneIv.setLayoutParams(sceneParams);
        mFoodIv.setLayoutParams(foodParams);
        mHotelIv.setLayoutParams(hotelParams);
        mRankLayout.setLayoutParams(rankLayoutParams);

        mImageOptions = new RequestOptions().transform(new RoundedCornersTransformation(10, 10, 10, 10)).skipMemoryCache(false).dontAnimate();
        ViewGroup.LayoutParams layoutParams = mCityLayout.getLayoutParams();
        // Example: content width 1000px at density 3 gives 18dp = 54px, so the container becomes
        // 1000 - 108 = 892px; the city image gets the same width.
        layoutParams.width = BaseUtils.getCardContentWidth(mContext) - (BaseUtils.dpToPx(mContext, 18.0F))*2;
        mCityLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = mCityIv.getLayoutParams();
        layoutParams1.width = BaseUtils.getCardContentWidth(mContext) - (BaseUtils.dpToPx(mContext, 18.0F))*2;
        mCityIv.setLayoutParams(layoutParams1);
        // The content is rebuilt only once an info has arrived; before that there is nothing to
        // show.
        if (mCityRecommendInfo != null) {
            initServiceContent(mCityRecommendInfo);
        }
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        resolveDayNight();
    }

    private void resolveDayNight() {
        // Reads the global night mode flag rather than a passed value, so it gives the same result
        // whether it is called from onFinishInflate or from a mode change.
        if (NightModeManager.getInstance().isNightMode()) {
            mSceneRankTv.setTextColor(
                    mContext.getColor(R.color.color_E6FFFFFF));
            mFoodRankTv.setTextColor(
                    mContext.getColor(R.color.color_E6FFFFFF));
            mHotelRankTv.setTextColor(
                    mContext.getColor(R.color.color_E6FFFFFF));
        } else {
            mSceneRankTv.setTextColor(
                    mContext.getColor(R.color.color_CC000000));
            mFoodRankTv.setTextColor(
                    mContext.getColor(R.color.color_CC000000));
            mHotelRankTv.setTextColor(
                    mContext.getColor(R.color.color_CC000000));
        }
    }
}

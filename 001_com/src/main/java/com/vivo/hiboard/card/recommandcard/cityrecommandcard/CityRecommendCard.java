/*
 * Shows a city recommendation card built from a CityRecommendInfo: a city image with its name and
 * up to two sight names, then either a row of three rank images or a bottom button bar for
 * scenery, food and hotel. Both init(RecommandCardInfo) and refreshCard store the info in
 * mCityRecommendInfo and call initServiceContent, which rebinds every view; onNexFoldStateChanged
 * resizes the images first and then rebinds. Taps on the rank tiles arrive through onClick and
 * taps on the bar through btnClick, and both lead to the three jump methods. Each jump method
 * stamps the click time, resolves a link map with CityLinkResolver and reports the click.
 * onFinishInflate must run before any binding, because it looks up every view the binding code
 * uses.
 */
package com.vivo.hiboard.card.recommandcard.cityrecommandcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.card.recommandcard.model.bean.CityRecommendInfo;
import app.card.exposure.CardReporter;
import com.vivo.hiboard.imageloader.ImageLoader;
import com.vivo.hiboard.logging.core.Logger;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.RoundedCornersTransform;
import com.vivo.hiboard.typography.TextPaintUtils;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the three rank tiles and as the action listener for the bottom
 * button bar, so both kinds of tap reach the same jump methods.
 */
public class CityRecommendCard extends BaseRecommandCard implements View.OnClickListener, OSCustomBottomButton.BtnBarActionListener {
    private static final String TAG = "jovicard_CityRecommendCard";
    private OSCustomBottomButton mCityBottomBtn;
    private ImageView mCityIv;
    private RelativeLayout mCityLayout;
    /**
     * Holds the most recently bound info. It stays null until init or refreshCard receives a
     * CityRecommendInfo, and the click paths check it before they use it.
     */
    private CityRecommendInfo mCityRecommendInfo;
    private View mEmptyView;
    private ImageView mFoodIv;
    private LinearLayout mFoodRankLayout;
    private ImageView mHotelIv;
    private LinearLayout mHotelRankLayout;
    /**
     * Shared by all four image loads. It is built in init() and rebuilt in onNexFoldStateChanged.
     */
    private RequestOptions mImageOptions;
    private ClickableImageViewAlpha mMoreIcon;
    private LinearLayout mRankLayout;
    private ImageView mSceneIv;
    private LinearLayout mSceneRankLayout;
    private TextView mSight1NameTv;
    private TextView mSight2NameTv;
    private TextView mTvLocation;
    private TextView mTvTitle;
    private long mLastClickTime = -1;

    @Override
    protected boolean isNewCardBg() {
        return false;
    }

    @Override
    public void resetCard() {
    }

    public CityRecommendCard(Context context) {
        this(context, null);
    }

    public CityRecommendCard(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Both shorter constructors end here. The init() call is the private no-argument overload,
     * which only prepares the image options; content is bound later through
     * init(RecommandCardInfo).
     */
    public CityRecommendCard(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        Logger.debug(TAG, "init");
        // Uses a RoundedCornersTransform with 10 on each of its four corner arguments, so every
        // image loaded with these options gets the same corner treatment.
        this.mImageOptions = new RequestOptions().a(new RoundedCornersTransform(10, 10, 10, 10)).b(false).j();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.mCityLayout = (RelativeLayout) findViewById(R.id.city_card_city_container);
        this.mEmptyView = findViewById(R.id.bottom_empty_view);
        this.mCityIv = (ImageView) findViewById(R.id.city_card_city_image);
        this.mSight1NameTv = (TextView) findViewById(R.id.city_card_city_sight1);
        this.mSight2NameTv = (TextView) findViewById(R.id.city_card_city_sight2);
        this.mTvLocation = (TextView) findViewById(R.id.city_recommend_tv_location);
        this.mRankLayout = (LinearLayout) findViewById(R.id.city_card_rank_layout);
        this.mSceneIv = (ImageView) findViewById(R.id.scene_rank_image);
        this.mFoodIv = (ImageView) findViewById(R.id.food_rank_image);
        this.mHotelIv = (ImageView) findViewById(R.id.hotel_rank_image);
        this.mSceneRankLayout = (LinearLayout) findViewById(R.id.scene_rank_layout);
        this.mFoodRankLayout = (LinearLayout) findViewById(R.id.food_rank_layout);
        this.mHotelRankLayout = (LinearLayout) findViewById(R.id.hotel_rank_layout);
        // The three tiles share one listener, and onClick tells them apart by view id.
        this.mSceneRankLayout.setOnClickListener(this);
        this.mFoodRankLayout.setOnClickListener(this);
        this.mHotelRankLayout.setOnClickListener(this);
        this.mCityBottomBtn = (OSCustomBottomButton) findViewById(R.id.city_card_bottom_btn);
        // Uses the same "CITY" string that getSchema returns.
        this.mCityBottomBtn.setCardType("CITY");
        this.mCityBottomBtn.setBtnBarActionListener(this);
        this.mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_city);
        this.mTvTitle = (TextView) findViewById(R.id.card_headline_title);
        this.mTvTitle.setText(R.string.jovi_city_card_title);
        this.mMoreIcon = (ClickableImageViewAlpha) findViewById(R.id.card_more_setting_headline);
        FontUtils.INSTANCE.applyFont(this.mTvLocation, 75, 2);
        // A failure while setting tracking is only logged, so inflation still completes and the
        // sight names keep their default spacing.
        try {
            TextPaintUtils.setTracking(this.mSight1NameTv.getPaint(), 65);
            TextPaintUtils.setTracking(this.mSight2NameTv.getPaint(), 65);
        } catch (Exception e) {
            Logger.debug(TAG, "onFinishInflate: e = " + e);
        }
    }

    @Override
    public void init(RecommandCardInfo recommandCardInfo) {
        // A null argument also fails the instanceof test. It is logged and ignored, and the
        // previously bound info stays in place.
        if (!(recommandCardInfo instanceof CityRecommendInfo)) {
            Logger.warning(TAG, "invalid card info: ");
            return;
        }
        Logger.debug(TAG, "init city recommend card");
        CityRecommendInfo cityRecommendInfo = (CityRecommendInfo) recommandCardInfo;
        this.mCityRecommendInfo = cityRecommendInfo;
        // Only this first bind stamps the click time; refreshCard skips it.
        this.mCityRecommendInfo.setLastClickTime(System.currentTimeMillis());
        initServiceContent(cityRecommendInfo);
    }

    @Override
    public void onNightModeChange(NightModeChangeEvent nightModeChangeEvent) {
        super.onNightModeChange(nightModeChangeEvent);
        refreshBackground(ThemeManager.getInstance().isNightMode());
    }

    // The "new" backgrounds are used while the bottom button bar is shown
    private void refreshBackground(boolean z) {
        OSCustomBottomButton oSCustomBottomButton = this.mCityBottomBtn;
        // Visibility 0 is View.VISIBLE. The night flag picks between the dark and light drawable
        // of whichever pair applies.
        if (oSCustomBottomButton != null && oSCustomBottomButton.getVisibility() == 0) {
            if (z) {
                setBackgroundResource(R.drawable.card_bg_night_new);
                return;
            } else {
                setBackgroundResource(R.drawable.card_bg_new);
                return;
            }
        }
        if (z) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    @Override
    public void refreshCard(RecommandCardInfo recommandCardInfo) {
        // As in init, any other info type, or null, leaves the current content untouched.
        if (!(recommandCardInfo instanceof CityRecommendInfo)) {
            Logger.warning(TAG, "refreshCard:invalid card info: ");
            return;
        }
        Logger.debug(TAG, "refreshCard city recommend card");
        CityRecommendInfo cityRecommendInfo = (CityRecommendInfo) recommandCardInfo;
        this.mCityRecommendInfo = cityRecommendInfo;
        initServiceContent(cityRecommendInfo);
    }

    /**
     * Rebuilds every part of the card from info. It is safe to call repeatedly because it replaces
     * the click listener, clears the button bar and sets each visibility explicitly.
     */
    private void initServiceContent(final CityRecommendInfo info) {
        Logger.debug(TAG, "init service content");
        ImageLoader.with(this.mContext).load(info.getCityImageUrl()).apply(this.mImageOptions).into(this.mCityIv);
        // A new listener is installed on every bind and captures this bind's info, so its link map
        // always matches the content on screen.
        this.mCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CityRecommendCard.this.mCityRecommendInfo.setLastClickTime(System.currentTimeMillis());
                HashMap<String, String> cityLinkMap = info.getCityLinkMap();
                String districtAppurl = cityLinkMap.get("districtAppurl");
                // Passes the app link, the "districtKurl" entry and the H5 link from the city's
                // link map to the resolver.
                String[] resolve = CityLinkResolver.resolve(JoviCardApplication.getApplication(), districtAppurl, cityLinkMap.get("districtKurl"), cityLinkMap.get("districtH5url"));
                // When the resolver gives null or fewer than two entries, nothing is reported.
                if (resolve == null || resolve.length < 2) {
                    return;
                }
                // "6" matches getCardType. "4" marks a tap on the city area, while the rank jumps
                // use "1", "2" and "3". The first two resolved entries go into the report.
                CardReporter.getInstance().reportClick("6", CityRecommendCard.this.getToken(), CityRecommendCard.this.getCardStatus(), CityRecommendCard.this.mCityRecommendInfo != null ? CityRecommendCard.this.mCityRecommendInfo.getListpos() : "", CityRecommendCard.this.getCardPrivateData(), "4", resolve[0], resolve[1], CityRecommendCard.this.getPageStatus());
            }
        });
        this.mTvLocation.setText(info.getCityName());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mTvLocation.getLayoutParams();
        // The sight names are shown only if both are non-empty. For example, sight1 "A" with an
        // empty sight2 hides both names and drops the location's bottom margin from 39dp to 9dp.
        if (TextUtils.isEmpty(info.getSight1Name()) || TextUtils.isEmpty(info.getSight2Name())) {
            layoutParams.bottomMargin = BaseUtils.dp2px(this.mContext, 9.0f);
            this.mTvLocation.setLayoutParams(layoutParams);
            this.mSight1NameTv.setVisibility(8);
            this.mSight2NameTv.setVisibility(8);
        } else {
            layoutParams.bottomMargin = BaseUtils.dp2px(this.mContext, 39.0f);
            this.mTvLocation.setLayoutParams(layoutParams);
            this.mSight1NameTv.setVisibility(0);
            this.mSight1NameTv.setText(info.getSight1Name());
            this.mSight2NameTv.setVisibility(0);
            this.mSight2NameTv.setText(info.getSight2Name());
        }
        // Visibility 8 is View.GONE. Hiding the rank row is what allows the bottom bar to appear
        // below.
        if (info.isShowDetail()) {
            this.mRankLayout.setVisibility(0);
            ImageLoader.with(this.mContext).load(info.getSceneImageUrl()).apply(this.mImageOptions).into(this.mSceneIv);
            ImageLoader.with(this.mContext).load(info.getFoodImageUrl()).apply(this.mImageOptions).into(this.mFoodIv);
            ImageLoader.with(this.mContext).load(info.getHotelImageUrl()).apply(this.mImageOptions).into(this.mHotelIv);
        } else {
            this.mRankLayout.setVisibility(8);
        }
        // The button ids 8, 9 and 10 are the ids that btnClick dispatches on. Buttons are added in
        // the order scenery, food, hotel.
        List<OSCardBtnInfo> arrayList = new ArrayList<>();
        // Clears the previous buttons so a rebind does not keep stale entries.
        this.mCityBottomBtn.removeAllViewsRoot();
        if (info.isHaveSceneryService()) {
            String string = getResources().getString(R.string.city_recommend_scenery);
            arrayList.add(new OSCardBtnInfo(8, string));
        }
        if (info.isHaveFoodService()) {
            String string2 = getResources().getString(R.string.city_recommend_food);
            arrayList.add(new OSCardBtnInfo(9, string2));
        }
        if (info.isHaveHotelService()) {
            String string3 = getResources().getString(R.string.city_recommend_hotel);
            arrayList.add(new OSCardBtnInfo(10, string3));
        }
        // Bottom buttons are shown only when the rank row is hidden
        if (arrayList.size() <= 0 || this.mRankLayout.getVisibility() != 8) {
            this.mCityBottomBtn.setVisibility(8);
        } else {
            this.mCityBottomBtn.setVisibility(0);
            this.mCityBottomBtn.showBtnView(arrayList);
        }
        // The spacer shows only when both the rank row and the bar are gone. For example,
        // showDetail false with no services hides the bar, so the spacer appears.
        this.mEmptyView.setVisibility((this.mRankLayout.getVisibility() == 8 && this.mCityBottomBtn.getVisibility() == 8) ? 0 : 8);
        // Must run after the bar's visibility is set, because refreshBackground reads it to choose
        // the background pair.
        refreshBackground(ThemeManager.getInstance().isNightMode());
    }

    @Override
    public void onNexFoldStateChanged(boolean z) {
        Logger.debug(TAG, "onNexFoldStateChanged: ");
        ViewGroup.LayoutParams layoutParams = this.mSceneIv.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = this.mFoodIv.getLayoutParams();
        ViewGroup.LayoutParams layoutParams3 = this.mHotelIv.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mRankLayout.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.bottom_image_width);
        layoutParams2.width = getResources().getDimensionPixelOffset(R.dimen.bottom_image_width);
        layoutParams3.width = getResources().getDimensionPixelOffset(R.dimen.bottom_image_width);
        marginLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.city_card_rank_layout_margin_top);
        this.mSceneIv.setLayoutParams(layoutParams);
        this.mFoodIv.setLayoutParams(layoutParams2);
        this.mHotelIv.setLayoutParams(layoutParams3);
        this.mRankLayout.setLayoutParams(marginLayoutParams);
        this.mImageOptions = new RequestOptions().a(new RoundedCornersTransform(10, 10, 10, 10)).b(false).j();
        ViewGroup.LayoutParams layoutParams4 = this.mCityLayout.getLayoutParams();
        // Fills the screen width minus 18dp on each side. For example, at a density of 3 a 1080px
        // screen gives 1080 − 54×2 = 972px.
        layoutParams4.width = BaseUtils.getScreenWidth(this.mContext) - (BaseUtils.dp2px(this.mContext, 18.0f) * 2);
        this.mCityLayout.setLayoutParams(layoutParams4);
        ViewGroup.LayoutParams layoutParams5 = this.mCityIv.getLayoutParams();
        layoutParams5.width = BaseUtils.getScreenWidth(this.mContext) - (BaseUtils.dp2px(this.mContext, 18.0f) * 2);
        this.mCityIv.setLayoutParams(layoutParams5);
        // Before any info has been bound, only the sizes change.
        if (this.mCityRecommendInfo != null) {
            initServiceContent(this.mCityRecommendInfo);
        }
    }

    @Override
    public String getCardType() {
        return "6";
    }

    @Override
    public String getCardStatus() {
        return "";
    }

    @Override
    public String getCardPrivateData() {
        CityRecommendInfo cityRecommendInfo = this.mCityRecommendInfo;
        if (cityRecommendInfo == null) {
            return "";
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("city", this.mCityRecommendInfo.getCityName());
            jSONObject.put("hotel", this.mCityRecommendInfo.isHaveHotelService());
            jSONObject.put("food", this.mCityRecommendInfo.isHaveFoodService());
            jSONObject.put("scenery", this.mCityRecommendInfo.isHaveSceneryService());
            return jSONObject.toString();
        } catch (Exception e) {
            Logger.debug(TAG, "initCard: e = " + e);
            return "";
        }
    }

    @Override
    public void btnClick(View view, String str, int i, String str2) {
        Logger.debug(TAG, "btnClick:id=" + i);
        if (this.mCityRecommendInfo == null) {
            Logger.debug(TAG, "btnClick:mCityRecommendInfo=null");
        } else if (i == 8) {
            jumpSceneRank();
        } else if (i == 9) {
            jumpFoodRank();
        } else if (i == 10) {
            jumpHotelRank();
        }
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
     * The three jump methods have the same shape and differ only in the link map they resolve and
     * the code they report: "1" for scenery, "2" for food, "3" for hotel.
     */
    private void jumpSceneRank() {
        if (this.mCityRecommendInfo == null) {
            Logger.debug(TAG, "jumpSceneRank = null");
            return;
        }
        // The click time is stamped before resolving, so it is updated even when the resolver
        // returns nothing and no report follows.
        this.mCityRecommendInfo.setLastClickTime(System.currentTimeMillis());
        String[] resolve = CityLinkResolver.resolve(JoviCardApplication.getApplication(), this.mCityRecommendInfo.getSceneryLinkMap());
        if (resolve == null || resolve.length < 2) {
            return;
        }
        CardReporter.getInstance().reportClick(getCardType(), getToken(), getCardStatus(), this.mCityRecommendInfo != null ? this.mCityRecommendInfo.getListpos() : "", getCardPrivateData(), "1", resolve[0], resolve[1], getPageStatus());
    }

    private void jumpFoodRank() {
        if (this.mCityRecommendInfo == null) {
            Logger.debug(TAG, "jumpFoodRank = null");
            return;
        }
        this.mCityRecommendInfo.setLastClickTime(System.currentTimeMillis());
        String[] resolve = CityLinkResolver.resolve(JoviCardApplication.getApplication(), this.mCityRecommendInfo.getFoodLinkMap());
        if (resolve == null || resolve.length < 2) {
            return;
        }
        CardReporter.getInstance().reportClick(getCardType(), getToken(), getCardStatus(), this.mCityRecommendInfo != null ? this.mCityRecommendInfo.getListpos() : "", getCardPrivateData(), "2", resolve[0], resolve[1], getPageStatus());
    }

    private void jumpHotelRank() {
        if (this.mCityRecommendInfo == null) {
            Logger.debug(TAG, "jumpHotelRank = null");
            return;
        }
        this.mCityRecommendInfo.setLastClickTime(System.currentTimeMillis());
        // Resolves the hotel link map and reports with code "3". The other report fields are the
        // same as in the scenery and food jumps.
        String[] resolve = CityLinkResolver.resolve(JoviCardApplication.getApplication(), this.mCityRecommendInfo.getHotelLinkMap());
        if (resolve == null || resolve.length < 2) {
            return;
        }
        CardReporter.getInstance().reportClick(getCardType(), getToken(), getCardStatus(), this.mCityRecommendInfo != null ? this.mCityRecommendInfo.getListpos() : "", getCardPrivateData(), "3", resolve[0], resolve[1], getPageStatus());
    }

    @Override
    public String getSchema() {
        return "CITY";
    }
}

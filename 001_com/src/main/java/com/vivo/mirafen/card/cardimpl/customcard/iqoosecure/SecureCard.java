/*
 * Shows a card with data read from a security-manager app: a function area with a score, an
 * optimize button and protection text, usage figures, and a storage-space row with a progress bar.
 * onFinishInflate looks up the views and hands them to three binders. onCardInit creates an
 * IqooSecureDataClient for this card, and each onCardVisible goes through refreshCard to
 * getSecureInfo. Data reaching onCardDataChange is copied and posted to refreshCardContent, which
 * picks list entries based on the installed app's version code and feeds them to the binders. Fold
 * events, night-mode changes and resetCardBg only restyle views already bound at inflation.
 */
package com.vivo.mirafen.card.cardimpl.customcard.iqoosecure;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.vivo.mirafen.aidl.IqooSecureInfo;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ThemeManager2;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.customcard.iqoosecure.widget.CardProgressView;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.DeviceStateUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import app.event.FoldState;

import app.log.AppLog;

import app.card.secure.SecureCardBinder;
import app.card.secure.SecureCardView;
import app.card.secure.SecureUsageCardsBinder;

import ostype.OsTypeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类名: iQoo手机管家卡片
 */
public class SecureCard extends AbstractCardLinearLayoutView {
    private static final String TAG = "SecureCard";

    /**
     * Kept as fields because onFold and onNightModeChanged restyle these views after inflation.
     */
    private TextView optimizeBtn;
    private TextView protectTv;
    private TextView protectTvTag;
    public static final int SUPPORT_DEEPLINK_VERSION = 712000;

    /**
     * 手机管家卡片跳转：优化明细页
     */
    public static final String DEEPLINK_SECURE_OPTIMIZE = "iqoo://com.cymerio.secure/main_guide?StartUp=3&from_deeplink=1&deeplink_page_from=11";

    public static final String SECURE_JUMP_OPTIMIZE_TAG = "secureOptimize";

    /**
     * 手机管家信息获取服务
     */
    private IqooSecureDataClient mSecureCardDataService;

    private Context mContext;
    private View mContentView;
    private View mCardContainer;
    private ImageView mIvCardIcon;
    private TextView mSpaceCleanTv;

    /**
     * Each binder gets its views once in onFinishInflate and its data on every refreshCardContent,
     * so views must be inflated before data arrives.
     */
    private SecureCardView mFuncManager = new SecureCardView();
    private SecureUsageCardsBinder mUsageDataManager = new SecureUsageCardsBinder();
    private SecureCardBinder mSpaceManager = new SecureCardBinder();

    public SecureCard(Context context) {
        this(context, null);
    }

    public SecureCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecureCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor chains here, so the context and the card type ids are set the same
     * way however the view is created.
     */
    public SecureCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        mCardTypeId = 11;
        mCardType = 11;
    }

    @Override
    public ViewGroup getContentView() {
        // Callers get null when the content view is missing or is not a ViewGroup.
        return mContentView instanceof ViewGroup ? (ViewGroup) mContentView : null;
    }

    /**
     * Maps a flat info list onto the function, usage and space binders, using index positions that
     * depend on the secure app's version code.
     */
    private void refreshCardContent(List<IqooSecureInfo> infoList) {
        // Runs on mHandler so all view updates happen on that handler's thread, not on the thread
        // that delivered the data.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The code treats a result of 0 as a failed lookup.
                    int versionCode = AppUtils2.getAppVersionCode(mContext, "com.cymerio.secure");
                    // The icon is set before any validation, so it updates even when the data is
                    // later rejected. For example, 830000 or higher gets the 830 icon, and 700000
                    // gets the monster or fos icon depending on the UI type.
                    if (versionCode >= 830000) {
                        mIvCardIcon.setImageResource(R.drawable.iqoo_secure_card_icon_830);
                    } else {
                        if (OsTypeUtils.isMonsterUi()) {
                            mIvCardIcon.setImageResource(R.drawable.iqoo_secure_card_icon_monster);
                        } else {
                            mIvCardIcon.setImageResource(R.drawable.iqoo_secure_card_icon_fos);
                        }
                    }

                    if (versionCode == 0) {
                        AppLog.debugLegacy(TAG, "get iqoo secure version code error");
                        return;
                    }

                    // Every branch reads fixed indices up to 3 or relative to the end, so fewer
                    // than 4 entries would not map to the three areas.
                    if (infoList == null || infoList.size() < 4) {
                        AppLog.error(TAG, "refreshCard params error");
                        return;
                    }

                    // These two values go to every bindData call below.
                    String openId = getOpenId();
                    int cardPos = getCardPos();
                    AppLog.debugLegacy(TAG, "iqoo secure version code: " + versionCode + ", info size: " + infoList.size());
                    for (IqooSecureInfo item : infoList) {
                        AppLog.debugLegacy(TAG, "title: " + item.getTitle() + " summary: " +
                                item.getSummary() + " type: " + item.getType() + " colorType: " +
                                item.getColorType() + " progress: " + item.getProgress());
                    }

                    // Legacy order: entry 0 is space and entry 1 is usage, while entries 2 and 3
                    // are function and month usage in either order. If entry 2's title equals the
                    // month-usage string, entry 3 goes to the function area and the usage list
                    // becomes [1, 2]. Otherwise entry 2 goes to the function area and the usage
                    // list becomes [1, 3].
                    if (versionCode < 620000) {
                        List<IqooSecureInfo> infoL = new ArrayList<>();

                        infoL.add(infoList.get(1));

                        if (TextUtils.equals(infoList.get(2).getTitle(),
                                mContext.getString(R.string.secure_card_month_usage_title))) {
                            mFuncManager.bindData(infoList.get(3), "0", "1",
                                    "com.vivo.mirafen", openId, cardPos);
                            infoL.add(infoList.get(2));
                        } else {
                            mFuncManager.bindData(infoList.get(2), "0", "1",
                                    "com.vivo.mirafen", openId, cardPos);
                            infoL.add(infoList.get(3));
                        }
                        mUsageDataManager.bindData(infoL, "0", "1",
                                "com.vivo.mirafen", openId, cardPos);
                        mSpaceManager.bindData(infoList.get(0), "0", "1",
                                "com.vivo.mirafen", openId, cardPos);
                    } else if (versionCode >= 620000 && versionCode < 632000) {
                        mFuncManager.bindData(infoList.get(0), "0", "1",
                                "com.vivo.mirafen", openId, cardPos);
                        if (infoList.size() == 4) {
                            mUsageDataManager.bindData(infoList.subList(1, 3), "0", "1",
                                    "com.vivo.mirafen", openId, cardPos);
                        } else if (infoList.size() == 5) {
                            mUsageDataManager.bindData(infoList.subList(1, 4), "0", "1",
                                    "com.vivo.mirafen", openId, cardPos);
                        }
                        mSpaceManager.bindData(infoList.get(infoList.size() - 1), "0", "1",
                                "com.vivo.mirafen", openId, cardPos);
                    } else if (versionCode >= 632000) {
                        mFuncManager.bindData(infoList.get(0), "0", "1",
                                "com.vivo.mirafen", openId, cardPos);
                        if (infoList.size() == 5) {
                            mUsageDataManager.bindData(infoList.subList(1, 3), "0", "1",
                                    "com.vivo.mirafen", openId, cardPos);
                        } else if (infoList.size() == 6) {
                            mUsageDataManager.bindData(infoList.subList(1, 4), "0", "1",
                                    "com.vivo.mirafen", openId, cardPos);
                        }
                        mSpaceManager.bindData(infoList.get(infoList.size() - 2), "0", "1",
                                "com.vivo.mirafen", openId, cardPos);
                    }
                    // Reached only when binding finished; the early returns and any exception skip
                    // it.
                    onCardLoadFinish();
                } catch (Exception e) {
                    // The exception is logged and not rethrown, so the card keeps whatever the
                    // binders last showed.
                    AppLog.errorWithThrowable(TAG, "refresh secure card error", e);
                }
            }
        });
    }

    /**
     * A non-null list is copied before posting, so later changes the caller makes to its own list
     * do not reach the runnable; the copy is shallow. A null list triggers no refresh and reports
     * an event with exception_id 2 and card_id 11 instead.
     */
    public void onCardDataChange(List<IqooSecureInfo> iqooSecureInfoList) {
        AppLog.debugLegacy(TAG, "secure card on CardDataChange, data size: "
                + (iqooSecureInfoList == null ? 0 : iqooSecureInfoList.size()));
        if (iqooSecureInfoList != null) {
            refreshCardContent(new ArrayList<>(iqooSecureInfoList));
        } else {
            Map<String, String> maps = new HashMap<>();
            maps.put("exception_id", "2");
            maps.put("card_id", String.valueOf(11));
            BigDataReporter.getInstance().reportEventChecked(0,
                    "00048|035", maps);
        }
    }

    /**
     * No expanded state exists for this card; this and foldCard are no-ops.
     */
    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }

    /**
     * Releasing and nulling the client makes later refreshCard calls skip the data request.
     */
    @Override
    public void onCardDelete() {
        super.onCardDelete();
        if (mSecureCardDataService != null) {
            mSecureCardDataService.release();
            mSecureCardDataService = null;
        }
    }

    @Override
    public void onCardInit(@NonNull ICardInfo iCardInfo) {
        super.onCardInit(iCardInfo);
        mSecureCardDataService = new IqooSecureDataClient(getContext(), this);
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        // Every visibility change triggers a fresh data request through refreshCard.
        super.onCardVisible(bundle);
        refreshCard(mCardInfo, bundle);
    }

    @Override
    public void onFinishInflate() {
        // Finds every card view, applies fonts and night-mode styling, and passes the views to the
        // three binders; refreshCardContent relies on this having run.
        super.onFinishInflate();

        mCardContainer = findViewById(R.id.iqoo_secure_card_layout);
        mContentView = findViewById(R.id.iqoo_secure_card_content);

        mIvCardIcon = findViewById(R.id.card_headline_icon);
        //时间/流量
        RelativeLayout todayUsageLayout = findViewById(R.id.today_usage_layout);
        ImageView protectIcon = findViewById(R.id.protect_icon);
        protectTv = findViewById(R.id.protect_text);
        protectTvTag = findViewById(R.id.protect_text_tag);

        TextView protectNum = findViewById(R.id.secure_score);
        FontSizeUtils.limitFontSize(mContext, protectNum, 7);

        Group scoreOptGroup = findViewById(R.id.secure_score_and_optimize_group);
        Group protectRiskGroup = findViewById(R.id.secure_protect_and_risk_group);

        // Below OS 14 the score gets a fixed 60sp size instead of the layout's size.
        if (!SystemPropertyUtil2.isOsAtLeast14()) {
            protectNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60.0f);
        }
        FontUtils.INSTANCE.setBebasTypeface(protectNum);
        TextView optTv = findViewById(R.id.optimize_text);

        optimizeBtn = findViewById(R.id.optimize_btn);

        TextView riskTv = findViewById(R.id.real_time_protection);
        protectTvTag.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));

        protectTv.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));

        // The function binder also receives the today-usage layout, which the usage binder gets
        // too.
        mFuncManager.bindViews(mContentView, todayUsageLayout, scoreOptGroup, protectRiskGroup,
                protectIcon, protectTv, protectNum, optTv, optimizeBtn,
                protectTvTag, riskTv);

        //今日用机
        TextView titleToday = findViewById(R.id.today_title);
        TextView todayNum = findViewById(R.id.today_usage_num);
        TextView todayUnit = findViewById(R.id.today_usage_unit);

        //本月用机
        RelativeLayout monthUsageLayout = findViewById(R.id.month_usage_layout);
        TextView titleMonth = findViewById(R.id.month_title);
        TextView monthNum = findViewById(R.id.month_usage_num);
        TextView monthUnit = findViewById(R.id.month_usage_unit);

        //使用时间/使用流量
        RelativeLayout timeAndFlowLayout = findViewById(R.id.time_data_layout);
        TextView timeAndFlowTitle = findViewById(R.id.time_usage_title);
        TextView timeAndFlowNum = findViewById(R.id.time_usage_tv);
        TextView timeNumAnchor = findViewById(R.id.time_usage_tv_anchor);

        View monthLayout = findViewById(R.id.separate_month_usage_layout);
        View flowLayout = findViewById(R.id.separate_time_layout);

        ReflectUtils2.setNightMode(monthLayout, 10);
        ReflectUtils2.setNightMode(flowLayout, 10);

        FontSizeUtils.limitFontSize(getContext(), todayNum, 4);
        FontSizeUtils.limitFontSize(getContext(), monthNum, 4);
        FontSizeUtils.limitFontSize(getContext(), timeAndFlowNum, 4);
        FontSizeUtils.limitFontSize(getContext(), timeNumAnchor, 5);

        mUsageDataManager.bindViews(todayUsageLayout, titleToday, todayNum, todayUnit,
                monthUsageLayout, titleMonth, monthNum, monthUnit, timeAndFlowLayout,
                timeAndFlowTitle, timeAndFlowNum, timeNumAnchor);
        // Screen type and orientation are read once here; onFold below changes only button and
        // text sizes, not these weights.
        boolean cardWeights = DeviceStateUtils.INSTANCE.isMainScreen(mContext);
        boolean isCurrentOrientationPort = isCurrentOrientationPort();
        mUsageDataManager.setCardWeights(cardWeights, isCurrentOrientationPort);
        mFuncManager.setProtectIconLayout(cardWeights);

        //空间清理
        RelativeLayout spaceLayout = findViewById(R.id.space_area);
        TextView spaceTitle = findViewById(R.id.space_title);
        TextView spaceNum = findViewById(R.id.space_info);
        mSpaceCleanTv = findViewById(R.id.space_clean_tv);

        ReflectUtils2.setNightMode(mSpaceCleanTv, 0);
        // Picks the arrow for the current theme at inflation; onNightModeChanged swaps it again
        // later.
        Drawable arrow;
        if (ThemeManager2.getInstance().isNightMode()) {
            arrow = mContext.getDrawable(R.drawable.ic_secure_space_arrow_night);
        } else {
            arrow = mContext.getDrawable(R.drawable.ic_secure_space_arrow);
        }
        // Compound drawables draw only within their bounds, so the bounds are set to the
        // drawable's minimum size.
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        // Auto-mirroring flips the arrow in right-to-left layouts, where the relative end drawable
        // sits on the left.
        arrow.setAutoMirrored(true);
        mSpaceCleanTv.setCompoundDrawablesRelative(null, null, arrow, null);
        // An alpha of 0x4D is about 30% opacity: faint white on night theme, faint black
        // otherwise.
        mSpaceCleanTv.setTextColor(Color.parseColor(ThemeManager2.getInstance().isNightMode()
                ? "#4DFFFFFF" : "#4D000000"));
        CardProgressView spaceProgressView = findViewById(R.id.progress);

        ReflectUtils2.setNightMode(spaceProgressView, 0);
        spaceTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        spaceNum.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));
        mSpaceCleanTv.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));

        mSpaceManager.bindViews(spaceTitle, spaceNum, mSpaceCleanTv, spaceLayout, spaceProgressView);

    }


    /**
     * EventBus delivers this on the main thread. Dimensions are reread from resources, so the
     * button and protection texts pick up values for the current configuration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldState event) {
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.ipoo_secure_optimize_btn_width);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.ipoo_secure_optimize_btn_height);
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.ipoo_secure_optimize_btn_txt_size);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size from getDimensionPixelSize is
        // used as is.
        optimizeBtn.setTextSize(0, textSize);
        ConstraintLayout.LayoutParams btnParams = (ConstraintLayout.LayoutParams) optimizeBtn.getLayoutParams();
        btnParams.width = width;
        btnParams.height = height;
        optimizeBtn.setLayoutParams(btnParams);

        int protectMarginStart = mContext.getResources().getDimensionPixelSize(R.dimen.ipoo_secure_protect_margin_start);
        int protectTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.ipoo_secure_protect_txt_size);
        ConstraintLayout.LayoutParams tagParams = (ConstraintLayout.LayoutParams) protectTvTag.getLayoutParams();
        // Only the left margin changes; top, right and bottom are copied from the existing params.
        tagParams.setMargins(protectMarginStart, tagParams.topMargin, tagParams.rightMargin, tagParams.bottomMargin);
        protectTvTag.setLayoutParams(tagParams);
        protectTvTag.setTextSize(0, protectTextSize);
        ConstraintLayout.LayoutParams protectParams = (ConstraintLayout.LayoutParams) protectTv.getLayoutParams();
        protectParams.setMargins(protectMarginStart, protectParams.topMargin, protectParams.rightMargin, protectParams.bottomMargin);
        protectTv.setLayoutParams(protectParams);
        protectTv.setTextSize(0, protectTextSize);
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        super.onNightModeChanged(isNight);
        // Each binder restyles its own views; the arrow and the texts below are handled here.
        if (mFuncManager != null) {
            mFuncManager.refreshTextStyles();
        }

        if (mSpaceManager != null) {
            mSpaceManager.setNightMode(isNight);
        }

        // The theme is read from ThemeManager2 rather than from isNight to choose the arrow and
        // the color.
        Drawable arrow;
        if (ThemeManager2.getInstance().isNightMode()) {
            arrow = mContext.getDrawable(R.drawable.ic_secure_space_arrow_night);
        } else {
            arrow = mContext.getDrawable(R.drawable.ic_secure_space_arrow);
        }

        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        // Placed as the right drawable with setCompoundDrawables, unlike the relative end slot
        // used at inflation.
        mSpaceCleanTv.setCompoundDrawables(null, null, arrow, null);
        mSpaceCleanTv.setTextColor(Color.parseColor(ThemeManager2.getInstance().isNightMode()
                ? "#4DFFFFFF" : "#4D000000"));

        // Outside Chinese, both protection texts are set again from their plain string form, which
        // drops any styling spans they carried.
        if (!BaseUtils.isChineseLanguage(AppContextHolder.getContext())) {
            protectTv.setText(protectTv.getText().toString());
            protectTvTag.setText(protectTvTag.getText().toString());
        }
    }

    @Override
    public void refreshCard(ICardInfo item, Bundle bundle) {
        super.refreshCard(item, bundle);
        AppLog.debugLegacy(TAG, "iqoo secure card start load");
        if (mSecureCardDataService != null) {
            mSecureCardDataService.getSecureInfo();
        }
    }

    @Override
    public void resetCardBg() {
        // Reapplies all night-mode styling using the theme currently active.
        onNightModeChanged(ThemeManager2.getInstance().isNightMode());
    }
}

/*
 * Extends the androidx Preference with extra row options: subtitle, badge, custom right-hand
 * widget, divider, side margins, icon size, click behaviour and a card-group layout. The
 * constructors run loadVivoStyleRes, which first reads system-wide Preference attributes found
 * through reflection and then the VPreference attributes and app manifest metadata into the
 * fields. onBindViewHolder pushes that state onto the row when it is a VListContent, and setters
 * that change visible state call notifyChanged so the row is bound again. Card type, radius and
 * spacing fields are only filled for card-group rows and are read by code that lays out the cards.
 */
package androidx.preference;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.listitem.VListHeading;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * description ：PreferenceView 扩展
 */
public class VPreference extends Preference {

    /**
     * Log tag passed to every LogUtils2 call in this class.
     */
    private final static String TAG = "vandroidxpreference_6.0.0.4_VPreference";
    /**
     * ROM version threshold: mIsOverOS5 is true only when the ROM version is at least this value
     * and the build is not an overseas one.
     */
    public final static float OS5 = 15.0f;
    /**
     * Icon size constants that callers may pass to setIconSize; the class itself only stores the
     * value in mAppIconSize.
     */
    public static final int ICON_SIZE_24 = 24;
    public static final int ICON_SIZE_28 = 28;
    public static final int ICON_SIZE_30 = 30;
    public static final int ICON_SIZE_36 = 36;
    public static final int ICON_SIZE_48 = 48;
    public static final int ICON_SIZE_64 = 64;

    /**
     * Attribute array of the system Preference styleable, filled once by the static block; stays
     * null when the reflection fails, and setUpVivoAttrs then does nothing.
     */
    private static int[] sAttrPreferenceID;
    /**
     * Index into sAttrPreferenceID of the extra summary attribute; read with the same TypedArray
     * that sAttrPreferenceID produces.
     */
    private static int sAttrPreferenceSummaryExID;
    private static int sAttrPreferenceShowDividerID;

    /**
     * Process-wide cache marker for getIsItemClick: -1 means the manifest has not been checked
     * yet, and 1 means it was checked and held no usable value, so later calls return
     * sIsManifestItemClick straight away.
     */
    protected static int sManifestItemClickTAG = -1;
    protected static boolean sIsManifestItemClick;

    // 卡片圆角等级：小
    protected final static int CORNER_RADIUS_SMALL_LEVEL = 0;
    // 卡片圆角等级：中
    protected final static int CORNER_RADIUS_MEDIUM_LEVEL = 2;
    // 卡片圆角等级：大
    protected final static int CORNER_RADIUS_LARGE_LEVEL = 3;
    // 卡片上下间隙  有标题：12dp 或 8dp       无标题：16dp
    private final static int DEFAULT_TITLE_CARD_PADDING = DensityUtils2.dp2Px(FeatureUtils.useLargeTitleSpacing() ? 12 : 8);
    /**
     * Gap between card groups when the group has no title; mCardSpacing defaults to it, while
     * mTitleCardSpacing defaults to the 12dp or 8dp title value above.
     */
    private final static int DEFAULT_NO_TITLE_CARD_PADDING = DensityUtils2.dp2Px(16);
    // 卡片内上下间距
    protected final static int DEFAULT_CARD_PADDING = DensityUtils2.dp2Px(4);
    // 卡片圆角半径
    protected static int DEFAULT_CARD_RADIUS;

    // 通过反射读取系统内部的 Preference 属性
    static {
        // Runs once when the class loads, so the arrays are still null and the lookup always runs;
        // each field is made accessible and read as a static. Any missing class or field is only
        // logged, leaving the values unset.
        if (sAttrPreferenceID == null || sAttrPreferenceID.length == 0) {
            try {
                Class<?> styleable = Class.forName("com.vivo.internal.R$styleable");
                Field preferenceField = styleable.getDeclaredField("Preference");
                preferenceField.setAccessible(true);
                sAttrPreferenceID = (int[]) preferenceField.get(null);
                Field summaryExField = styleable.getDeclaredField("Preference_summaryEx");
                summaryExField.setAccessible(true);
                sAttrPreferenceSummaryExID = (Integer) summaryExField.get(null);
                Field showDividerField = styleable.getDeclaredField("Preference_showDivider");
                showDividerField.setAccessible(true);
                sAttrPreferenceShowDividerID = (Integer) showDividerField.get(null);
            } catch (Exception e) {
                LogUtils2.d(TAG, "setUpVivoAttrs Exception:" + e);
            }
        }
    }

    /**
     * Subtitle shown on the bound VListContent; taken from the vsubtitle attribute, or else from
     * mSummaryEx when that is non-empty.
     */
    protected CharSequence mSubtitle;
    /**
     * Extra summary read from the system Preference attributes by setUpVivoAttrs; it must be read
     * before the VPreference attributes so it can act as the subtitle fallback.
     */
    protected CharSequence mSummaryEx;
    /**
     * Radius in use for the card; updateRadius may replace it, but only when mDefaultCardRadius
     * still matches the built-in 12dp value.
     */
    protected int mCardRadius;
    /**
     * Radius from the vCardRadius attribute or setCardRadius; it stays 0 unless the row is a card
     * group or setCardRadius is called, and updateRadius compares it with DEFAULT_CARD_RADIUS to
     * tell whether the radius was customised.
     */
    protected int mDefaultCardRadius;
    protected int mCardSpacing;
    protected int mTitleCardSpacing;
    /**
     * Receives the bound row once per bind, posted after onBindViewHolder finishes.
     */
    protected ViewListener mViewListener;
    protected TextView mTitleView;
    protected TextView mSubtitleView;
    protected Drawable mCustomDrawable;
    protected String vLocaleLanguage;
    protected int mDefaultTitleResId;
    /**
     * Right-hand view set by setWidget; it is attached to the row on bind only while mShowWidget
     * is true.
     */
    protected View mWidgetView;// 自定义的布局
    // move button callback
    protected Object mMoveButtonWaitListener;

    protected boolean mShowBadge;// 控制是否显示小红点
    protected boolean mShowWidget;// 控制右侧布局是否显示
    protected boolean mShowArrow;// 控制右侧箭头是否显示
    /**
     * Starts true, may be set by the system showDivider attribute, and is then overridden only
     * when vshowDivider is present in the XML.
     */
    protected boolean mShowDivider = true;// 控制是否显示分割线
    /**
     * -1 means no size was set in XML or through setIconSize.
     */
    protected int mAppIconSize = -1;// 控制图标大小
    /**
     * Start and end margin put on the bound VListContent; -1 keeps the row's own margin, and card
     * groups default to 14dp.
     */
    protected int mListContentSAEMargin = -1;// 列表项左右边距
    protected int mListContentEndMargin = -1;
    protected int mListHeadingSAEMargin = -1;
    protected boolean mShowLoading;// 控制是否显示ConfirmProgressBar
    protected boolean isLoadFragment;// 是否加载嵌套的fragment
    protected boolean mShowIcon;// 控制是否显示图标
    /**
     * Resolved as the vIsItemClick attribute OR'd with the manifest flag from getIsItemClick, so
     * either source can turn item clicks on.
     */
    protected boolean mIsItemClick;// 控制点击事件是否在item生效，默认只在右侧栏生效
    /**
     * Set from the vAccessClickable attribute (default true) and then OR'd with the manifest flag,
     * so it is false only when both are false.
     */
    protected boolean mAccessClickable = true;//  control click event if it's checkbox or not  <!-- accessClickable -->
    protected boolean mIsEditTextCache;// 控制EditText点击后是否缓存数据
    protected boolean mIsNeedSelectedBackground;// 控制是否需要点击背景
    protected boolean mDisableReuse;// 控制disable样式在adapter视图复用时候显示异常的问题(0)
    protected boolean vDisFocusDivider;// 去掉焦点选中后两侧竖线
    protected boolean vIsAlertDialog;// 是否在对话框中加载
    protected boolean vIsGearSeekbar;// 非一般动效时长的seekbar使用此标记
    protected boolean mFrequentRefresh;// 频繁刷新

    protected boolean mIsCollapsed; // whether collapse or not expand.

    /**
     * True only when the system property reads exactly "1"; a missing property counts as "0".
     */
    protected boolean isSupportAmplitudeMotor = "1".equals(ResUtils.getSystemProperty("persist.vivo.support.lra", "0"));//是否支持线性马达震动
    protected boolean mHasCustomWidget;// 自定义控件背景的话用到
    protected int mCustomWidgetLayout;// 自定义控件最外层布局的layout资源ID

    protected int mItemClickBackground = 0;                 //点击背景
    protected int mCardBackground = 0;                    // 卡片背景色
    protected int mCardDividerColor = 0;                  // 卡片线颜色
    protected boolean mFollowSystemColor;
    protected Context mContext;
    protected boolean mIsOverOS5;
    private boolean mIsCardGroup;
    /**
     * Read once per instance when it is constructed; gates mIsOverOS5 and is the build check
     * behind isDomesticStyle.
     */
    protected boolean isOverSeas = CanvasUtils.isOverSeas();
    protected boolean mIsGlobalTheme = false;

    /**
     * Divider flag passed to the row's showDividerLine on each bind; setCardType and
     * setCardCardDividerShow overwrite it.
     */
    protected boolean mShowDividerLine = true;
    protected boolean mHalfDividerLine = true;
    /**
     * Position of this row in its card group as set by setCardType; -1 means no position, which
     * gives no extra padding and no divider.
     */
    private int mCardType = -1;
    protected int mLastCardType = -1;
    /**
     * Per-item side inset inside a card; -1 when not set, and only written while card style is
     * enabled.
     */
    protected int mCardMargin = -1;// 卡片中可能每一项距离两边有一小段距离
    /**
     * Extra top and bottom padding chosen by setCardType: DEFAULT_CARD_PADDING at the outer edges
     * of a group, 0 elsewhere.
     */
    protected int mItemIncreasePaddingTop = 0;
    protected int mItemIncreasePaddingBottom = 0;
    /**
     * True when the ROM version is above 5 and the ROM name matches a fixed name, ignoring case;
     * isOnlyVos60 requires the version to be exactly 6. mIsVos60 selects the subtitle colour in
     * prefrenceFollowSystemColor.
     */
    protected boolean mIsVos60;
    protected boolean isOnlyVos60;

    /**
     * Returns true at once when mAccessClickable is already true. Otherwise it reads the app's
     * manifest meta-data and parses the stored value with Boolean.parseBoolean, so any text other
     * than "true" (ignoring case) gives false. A missing bundle or key, or a lookup exception,
     * leaves the field unchanged.
     */
    private boolean getAccessClickable(Context context){
        if (mAccessClickable){
            return mAccessClickable;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                Object obj = bundle.get("torviria.checkboxPreference.accessClickable");
                if (obj != null) {
                    String value = obj.toString();
                    if (!TextUtils.isEmpty(value)) {
                        mAccessClickable = Boolean.parseBoolean(value);
                        LogUtils2.log("getAccessClickable mAccessClickable : " + mAccessClickable);
                        return mAccessClickable;
                    }
                }
            }
        } catch (Exception e) {
            if (LogUtils2.isDebug) {
                LogUtils2.e(TAG, "getAccessClickable error = ", e);
            }
        }
        return mAccessClickable;
    }

    /**
     * Reads the item-click flag from manifest meta-data into the static sIsManifestItemClick,
     * shared by all instances. When a non-empty value is found it is returned without setting
     * sManifestItemClickTAG, so the next call reads the metadata again. When no value is present
     * the tag is set to 1 and later calls return the cached false without touching PackageManager.
     */
    private boolean getIsItemClick(Context context){
        if (sManifestItemClickTAG != -1) {
            return sIsManifestItemClick;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                Object obj = bundle.get("torviria.checkboxPreference.itemClick");
                if (obj != null) {
                    String value = obj.toString();
                    if (!TextUtils.isEmpty(value)) {
                        sIsManifestItemClick = Boolean.parseBoolean(value);
                        LogUtils2.log("getIsItemClick mIsItemClick : " + sIsManifestItemClick);
                        return sIsManifestItemClick;
                    }
                }
            }
            sManifestItemClickTAG = 1;
        } catch (Exception e) {
            if (LogUtils2.isDebug) {
                LogUtils2.e(TAG, "getIsItemClick error = ", e);
            }
        }
        return sIsManifestItemClick;
    }
    // CHECKSTYLE:OFF

    /**
     * Override for add custom attrs supported for the Preference.
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    protected void loadVivoStyleRes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        // Must run first: it fills mSummaryEx and mShowDivider, which the lines below read as
        // fallbacks or override.
        setUpVivoAttrs(context, attrs, defStyleAttr, defStyleRes);
        mCardRadius = DensityUtils2.dp2PxWithContext(context, 12f);
        // Stores this context's 12dp value in the static shared by all instances; updateRadius
        // treats any radius within 1px of it as uncustomised.
        DEFAULT_CARD_RADIUS = mCardRadius;
        mContext = context;
        // Following the system colour requires a domestic ROM and the system-wide follow setting
        // at construction; setFollowSystemColor can change it later.
        mFollowSystemColor = OsVersionUtils.isDomesticRom(context) && VThemeIconUtils.isFollowSystemColor();
        mIsGlobalTheme = ResourceIdUtils.isGlobalTheme(mContext);
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.VPreference, defStyleAttr, defStyleRes);
        if(a.hasValue(R.styleable.VPreference_vsubtitle)){
            mSubtitle = a.getText(R.styleable.VPreference_vsubtitle);
        } else if(!TextUtils.isEmpty(mSummaryEx)){
            mSubtitle = mSummaryEx;
        }
        mShowWidget = a.getBoolean(R.styleable.VPreference_vshowWidget, true);
        mShowBadge = a.getBoolean(R.styleable.VPreference_vshowBadge, false);
        if (a.hasValue(R.styleable.VPreference_vshowDivider)) {
            mShowDivider = a.getBoolean(R.styleable.VPreference_vshowDivider, true);
        }
        mAppIconSize = a.getInt(R.styleable.VPreference_vAppIconSize, -1);
        mShowLoading = a.getBoolean(R.styleable.VPreference_vshowLoading, false);
        isLoadFragment = a.getBoolean(R.styleable.VPreference_vloadFragment, false);
        mShowIcon = a.getBoolean(R.styleable.VPreference_vshowIcon, true);
        // The default depends on isDomesticStyle, which reads mContext, so mContext must already
        // be set above.
        mShowArrow =  a.getBoolean(R.styleable.VPreference_vshowArrow, isDomesticStyle(mContext));
        mIsItemClick = a.getBoolean(R.styleable.VPreference_vIsItemClick, false);
        // The right-hand assignment also stores the manifest result into the shared static before
        // it is OR'd into the per-instance flag.
        mIsItemClick |= sIsManifestItemClick = getIsItemClick(context);//判断AndroidMainfests中是否设置开关
        mAccessClickable = a.getBoolean(R.styleable.VPreference_vAccessClickable, true);
        mAccessClickable |= getAccessClickable(context);
        LogUtils2.d(TAG, "mIsItemClick=" + mIsItemClick + ",mAccessClickable=" + mAccessClickable);
        mIsEditTextCache = a.getBoolean(R.styleable.VPreference_vIsEditTextCache, true);
        mIsNeedSelectedBackground = a.getBoolean(R.styleable.VPreference_vIsNeedSelectedBackground, true);
        mDisableReuse = a.getBoolean(R.styleable.VPreference_vDisableReuse, false);
        vDisFocusDivider = a.getBoolean(R.styleable.VPreference_vDisFocusDivider, false);
        vIsAlertDialog = a.getBoolean(R.styleable.VPreference_vIsAlertDialog, false);
        vIsGearSeekbar = a.getBoolean(R.styleable.VPreference_vIsGearSeekbar, false);
        mFrequentRefresh = a.getBoolean(R.styleable.VPreference_vFrequentRefresh, false);

        // For example, a ROM version of 15.0 on a non-overseas build gives true, while 14.x or any
        // overseas build gives false.
        mIsOverOS5 = OsVersionUtils.getRomVersion(context) >= OS5 && !isOverSeas;
        // Card style needs all three: the attribute (which defaults to the fragment-wide
        // sCardStyle), either a ROM of version 15 or above or a domestic ROM, and VListBase
        // allowing card display for this context.
        mIsCardGroup = a.getBoolean(R.styleable.VPreference_vIsCardGroup, VPreferenceFragmentCompat.sCardStyle) && (mIsOverOS5 || OsVersionUtils.isDomesticRom(mContext)) && VListBase.enableShowCardStyle(context);
        mListContentSAEMargin = a.getDimensionPixelOffset(R.styleable.VPreference_vCardPadding, mIsCardGroup ? DensityUtils2.dp2Px(14) : -1);
        if (mIsCardGroup) {
            mCardMargin = a.getDimensionPixelOffset(R.styleable.VPreference_vCardMargin, -1);
            mCardType = a.getInt(R.styleable.VPreference_vCardType,-1);
            // Both spacings read the same vCardSpacing attribute: when it is set they are equal,
            // otherwise untitled groups get 16dp and titled groups get 12dp or 8dp.
            mCardSpacing = a.getDimensionPixelOffset(R.styleable.VPreference_vCardSpacing, DEFAULT_NO_TITLE_CARD_PADDING);
            mTitleCardSpacing = a.getDimensionPixelOffset(R.styleable.VPreference_vCardSpacing, DEFAULT_TITLE_CARD_PADDING);
            mDefaultCardRadius = mCardRadius = a.getDimensionPixelOffset(R.styleable.VPreference_vCardRadius, mCardRadius);
            // Applies the padding and divider rules for the XML card type; with no vCardType it
            // gets -1, which takes the default branch of no padding and no divider.
            setCardType(mCardType);
        }
        a.recycle();
        Resources resources = context.getResources();
        // Language of the current configuration's primary locale, kept in vLocaleLanguage.
        vLocaleLanguage = resources.getConfiguration().locale.getLanguage();
        float osVersion = OsVersionUtils.getRomVersion(context);
        String rom = OsVersionUtils.getRomName();
        mIsVos60 = (osVersion > 5) && "vos".equalsIgnoreCase(rom);
        isOnlyVos60 = osVersion == 6 && "vos".equalsIgnoreCase(rom);
    }
    // CHECKSTYLE:ON

    /**
     * 通过反射调用 VListBase 的 enableCustomWidgetAlpha
     */
    public void enableCustomWidgetAlpha(View widgetView, boolean enabled) {
        // Only VListContent rows carry the custom widget; any other view, including null, is
        // ignored.
        if (!(widgetView instanceof VListContent)) {
            return;
        }
        try {
            int widgetNone = VListBase.WIDGET_NONE;
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = boolean.class;
            // The method is looked up on VListBase and invoked on the VListContent instance, which
            // inherits it; reflection reaches it even when it is not public. Failures are logged
            // in debug builds only.
            Method method = VListBase.class.getDeclaredMethod("enableCustomWidgetAlpha", parameterTypes);
            method.setAccessible(true);
            method.invoke(widgetView, enabled);
        } catch (Exception e) {
            if (LogUtils2.isDebug) {
                LogUtils2.e(TAG, "enableCustomWidgetAlpha :", e);
            }
        }
    }

    /**
     * Sets up custom-defined attributes.
     */
    protected void setUpVivoAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        try {
            // No system attribute array was found in the static block, so mSummaryEx and
            // mShowDivider keep their defaults.
            if(sAttrPreferenceID == null || sAttrPreferenceID.length <= 0){
                return;
            }
            TypedArray ttA = context.obtainStyledAttributes(attrs,
                    sAttrPreferenceID, defStyleAttr, defStyleRes);
            mSummaryEx = ttA.getText(sAttrPreferenceSummaryExID);
            // Without the attribute the divider defaults to true, the same as the field's initial
            // value.
            mShowDivider = ttA.getBoolean(sAttrPreferenceShowDividerID, true);
            ttA.recycle();
        } catch (Exception ex) {
        }
    }

    /**
     * Reports whether a custom widget view was supplied; setWidget keeps this in step with
     * mWidgetView.
     */
    public boolean getCustomWidget() {
        return mHasCustomWidget;
    }

    public void setCustomWidget(boolean hasCustomWidget) {
        mHasCustomWidget = hasCustomWidget;
    }

    public View getCustomWidgetView() {
        return mWidgetView;
    }

    /**
     * Replaces any earlier listener; it is called after each later bind.
     */
    public void setViewListener(ViewListener viewListener) {
        mViewListener = viewListener;
    }

    /**
     * All other constructors end here, so the style loading below runs for every instance after
     * the base Preference has read its own attributes.
     */
    public VPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
    }

    public VPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Default style comes from the androidx preferenceStyle theme attribute when the theme defines
     * it, otherwise from the platform preferenceStyle.
     */
    public VPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.core.content.res.TypedArrayUtils.getAttr(context,
                R.attr.preferenceStyle, android.R.attr.preferenceStyle));
    }

    public VPreference(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Binds the row: a list item row becomes mListContent and takes the subtitle, badge, custom
     * widget, divider and side margins kept here; the view listener then sees the bound row.
     */
    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        if (itemView instanceof VListContent) {
            mListContent = (VListContent) itemView;
            mListContent.setSubtitle(mSubtitle);
            mListContent.setBadgeVisible(mShowBadge);
            // The widget is attached only when one was set and mShowWidget allows it; otherwise
            // the row keeps whatever widget state it already had.
            if (mWidgetView != null && mShowWidget) {
                mListContent.setCustomWidgetView(mWidgetView);
            }
            mListContent.showDividerLine(mShowDividerLine, mHalfDividerLine);
            // -1 leaves the row's own margin alone, so a margin is set only for card groups or
            // after setMarginStartAndEnd was called before binding.
            if (mListContentSAEMargin != -1) {
                mListContent.setMarginStartAndEnd(mListContentSAEMargin);
            }
            // Matches the custom widget's alpha to the enabled state on each bind, so a reused row
            // does not keep the previous item's look.
            enableCustomWidgetAlpha(mListContent, isEnabled());
        }
        onBindVivoHolder(itemView);
        // Told after the bind pass: a listener that changes this preference rebinds the row, which
        // the list refuses while it is laying out.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                if (mViewListener != null) {
                    mViewListener.viewInit(itemView);
                }
            }
        });
    }

    /**
     * Called from onBindViewHolder with the bound row, after the row has taken this preference's
     * subtitle, badge and widget; subclasses bind their own views here.
     */
    protected void onBindVivoHolder(View view) {
    }

    /**
     * 设置副标题
     */
    public void setSubtitle(CharSequence subtitle) {
        // TextUtils.equals treats two nulls as equal, so setting the same text, or null twice,
        // neither touches the row nor triggers a rebind.
        if (!TextUtils.equals(mSubtitle, subtitle)) {
            mSubtitle = subtitle;
            // Updates the bound row at once, then notifyChanged asks the list to rebind it.
            if (mListContent != null) {
                mListContent.setSubtitle(subtitle);
            }
            notifyChanged();
        }
    }

    public CharSequence getSubtitle() {
        return mSubtitle;
    }

    /**
     * 控制是否显示小红点
     */
    public void setBadgeVisibility(boolean isShow) {
        // Skips work when the badge state is unchanged, and otherwise updates the bound row
        // directly as well as rebinding it.
        if (mShowBadge != isShow) {
            mShowBadge = isShow;
            if (mListContent != null) {
                mListContent.setBadgeVisible(isShow);
            }
            notifyChanged();
        }
    }

    /**
     * 设置右侧自定义控件，传 null 移除
     */
    public void setWidget(View widget) {
        // Always notifies, even for the same view; null clears the custom-widget flag, but an
        // already attached widget is only replaced on the next bind that has one.
        mWidgetView = widget;
        mHasCustomWidget = widget != null;
        notifyChanged();
    }

    public void setTitleColorResId(int resId) {
        mDefaultTitleResId = resId;
    }

    /**
     * 设置APPIcon的尺寸
     * @param size 图标尺寸
     */
    public void setIconSize(int size) {
        // Only stored here; the value is used by code that reads mAppIconSize.
        mAppIconSize = size;
    }

    /**
     * 设置item是否可点击
     * 默认是点击右侧才可生效
     * @param clickable 设置true的话，点击item可生效
     */
    public void setItemClick(boolean clickable) {
        // Overrides the combined XML and manifest value from construction for this instance only.
        mIsItemClick = clickable;
    }

    public void setItemClickBackground(int resId) {
        mItemClickBackground = resId;
    }

    public void setCardBackground(int resId) {
        mCardBackground = resId;
    }

    public void setDividerLineColor(int resId) {
        mCardDividerColor = resId;
    }

    /**
     * 列表支持卡片样式显示
     * @param isCardGroup 是否显示卡片样式
     */
    public void setCardGroup(boolean isCardGroup) {
        // Ignored while card style is off for the fragment, so the value resolved at construction
        // stays.
        if (VPreferenceFragmentCompat.sCardStyle) {
            mIsCardGroup = isCardGroup;
        }
    }

    public void setCardMargin(int margin) {
        if (VPreferenceFragmentCompat.sCardStyle) {
            mCardMargin = margin;
        }
    }

    /**
     * 设置组与组之间的间距
     */
    public void setCardSpacing(int cardSpacing) {
        // Sets titled and untitled spacing to the same value, unlike XML defaults, which differ.
        mCardSpacing = cardSpacing;
        mTitleCardSpacing = cardSpacing;
    }

    /**
     * 设置卡片样式，只有卡片Group 样式可以调用
     * @param cardType 1：组中仅有一项  2：组顶Item  3：组末尾Item  4：组中间Item  其他：无额外间距与分割线
     */
    public void setCardType(int cardType) {
        // Does nothing while card style is off. For example, type 2 (top item) adds 4dp top
        // padding, no bottom padding, and shows a divider below it, while type 3 (last item) adds
        // 4dp bottom padding and hides the divider. Any value outside 1 to 4 resets both paddings
        // to 0 and hides the divider.
        if (VPreferenceFragmentCompat.sCardStyle) {
            mCardType = cardType;
            switch (cardType) {
                case 1:
                    increasePaddingTop(DEFAULT_CARD_PADDING);
                    increasePaddingBottom(DEFAULT_CARD_PADDING);
                    setCardCardDividerShow(false);
                    break;
                case 2:
                    increasePaddingTop(DEFAULT_CARD_PADDING);
                    increasePaddingBottom(0);
                    setCardCardDividerShow(true);
                    break;
                case 3:
                    increasePaddingTop(0);
                    increasePaddingBottom(DEFAULT_CARD_PADDING);
                    setCardCardDividerShow(false);
                    break;
                case 4:
                    increasePaddingTop(0);
                    increasePaddingBottom(0);
                    setCardCardDividerShow(true);
                    break;
                default:
                    increasePaddingTop(0);
                    increasePaddingBottom(0);
                    setCardCardDividerShow(false);
                    break;
            }
        }
    }

    /**
     * 修改卡片圆角大小
     * @param radius
     */
    public void setCardRadius(int radius) {
        // Setting both fields marks the radius as custom whenever it differs from the 12dp default
        // by more than 1px, so updateRadius will then leave it unchanged.
        mCardRadius = radius;
        mDefaultCardRadius = radius;
    }

    /**
     * 配置组件的左右间距
     * @param spacing 间距大小
     */
    public void setMarginStartAndEnd(int spacing) {
        LogUtils2.d(TAG, "setMarginStartAndEnd margin=" + spacing );
        // Before any row is bound, the value is only stored and applied to content rows during
        // onBindViewHolder; after binding it goes straight to the bound views and the stored
        // fields are not changed.
        if (mListContent == null && mListHeading == null) {
            mListContentSAEMargin = spacing;
            mListHeadingSAEMargin = spacing;
            return;
        }
        try {
            int widgetNone = VListBase.WIDGET_NONE;
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = int.class;
            // Uses the same reflected VListBase method for both the content row and the heading; a
            // spacing of -1 is skipped for each.
            Method method = VListBase.class.getDeclaredMethod("setMarginStartAndEnd", parameterTypes);
            method.setAccessible(true);
            if (mListContent != null && spacing != -1) {
                method.invoke(mListContent, spacing);
            }
            if (mListHeading != null && spacing != -1) {
                method.invoke(mListHeading, spacing);
            }
        } catch (Exception e) {
            if (LogUtils2.isDebug) {
                LogUtils2.e(TAG, "setMarginStartAndEnd :", e);
            }
        }
    }

    public void setMarginEndDiff(int distance) {
    }

    // 是否是卡片样式
    public boolean isCardGroup() {
        return mIsCardGroup;
    }

    // 设置是否显示卡片分割线显示
    public void setCardCardDividerShow(boolean show) {
        // Changes only the stored flag; the row shows it on its next bind through showDividerLine.
        this.mShowDividerLine = show;
    }

    public void increasePaddingTop(int paddingTOP) {
        mItemIncreasePaddingTop = paddingTOP;
    }

    public void increasePaddingBottom(int paddingBottom) {
        mItemIncreasePaddingBottom = paddingBottom;
    }

    public int getCardType() {
        return mCardType;
    }

    public int getLastCardType() {
        return mLastCardType;
    }


    public boolean isCardDividerShow() {
        return mShowDividerLine;
    }

    /**
     *  设置浅色主题下是否跟随系统主题色
     * @param followSystemColor 是否跟随系统色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        mFollowSystemColor = followSystemColor;
    }

    public void categoryFollowSystemColor(Context context, TextView title) {
        // A null title returns at once without reading any theme state.
        if (title == null) {
            return;
        }
        // Which callback runs is decided by setSystemColor from the follow-system setting and the
        // theme mode; each sets only the text colour.
        VThemeIconUtils.setSystemColor(context, VThemeIconUtils.isFollowSystemColor(), new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                title.setTextColor(
                        VThemeIconUtils.getThemeColor(
                                context, VThemeIconUtils.THEME_COLOR_SYSTEM,
                                VThemeIconUtils.SUBTITLE_COLOR));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                title.setTextColor(
                        VThemeIconUtils.getThemeColor(
                                context, VThemeIconUtils.THEME_COLOR_SYSTEM,
                                VThemeIconUtils.SUBTITLE_COLOR_NIGHT));
            }

            @Override
            public void setViewDefaultColor() {
                // Falls back to the category title colour resource; a lookup failure is logged and
                // the title keeps its colour.
                try {
                    title.setTextColor(context.getResources().
                            getColor(PreferenceResUtils.getCategoryTitleColorResID()));
                } catch (Exception e) {
                    LogUtils2.e(TAG, title.getText() + " categoryFollowSystemColor title error:", e);
                }
            }
        });
    }

    public void prefrenceFollowSystemColor(Context context, TextView title, TextView summary, boolean enabled) {
        // Only overseas builds take their colours from here; on other builds the title and summary
        // colour and alpha are left alone.
        if (!CanvasUtils.isOverSeas()) {
            return;
        }
        VThemeIconUtils.setSystemColor(context  , VThemeIconUtils.isFollowSystemColor() , new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                if (title != null) {
                        title.setTextColor(
                                VThemeIconUtils.getThemeColor(
                                        context , VThemeIconUtils.THEME_COLOR_SYSTEM ,
                                        VThemeIconUtils.TITLE_COLOR));
                }
                if (summary != null) {
                        summary.setTextColor(
                                VThemeIconUtils.getThemeColor(
                                        context , VThemeIconUtils.THEME_COLOR_SYSTEM ,
                                        VThemeIconUtils.SUBTITLE_COLOR));
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (title != null) {
                        title.setTextColor(
                                VThemeIconUtils.getThemeColor(
                                        context , VThemeIconUtils.THEME_COLOR_SYSTEM ,
                                        VThemeIconUtils.TITLE_COLOR_NIGHT));
                }
                if (summary != null) {
                        summary.setTextColor(
                                VThemeIconUtils.getThemeColor(
                                        context , VThemeIconUtils.THEME_COLOR_SYSTEM ,
                                        VThemeIconUtils.SUBTITLE_COLOR_NIGHT));
                }
            }

            @Override
            public void setViewDefaultColor() {
                if (title != null) {
                    try {
                        if (LogUtils2.isDebug) {
                            if (PreferenceResUtils.getTitleColorResID() != 0) {
                                LogUtils2.d(TAG, title.getText() + " setViewDefaultColor getTitleColorResID:" + context.getResources().getResourceName(PreferenceResUtils.getTitleColorResID()));
                            }
                            if (mDefaultTitleResId != 0) {
                                LogUtils2.d(TAG, title.getText() +" setViewDefaultColor mDefaultTitleResId:" + context.getResources().getResourceName(mDefaultTitleResId));
                            }
                        }
                        // A title colour set with setTitleColorResId wins; 0 means none was set,
                        // so the shared resource colour is used.
                        title.setTextColor(context.getResources().getColor(mDefaultTitleResId != 0 ? mDefaultTitleResId : PreferenceResUtils.getTitleColorResID()));
                    } catch (Exception e) {
                        LogUtils2.e(TAG, title.getText() +  " setViewDefaultColor title error:", e);
                    }
                }
                if (summary != null) {
                    try {
                        if (LogUtils2.isDebug && PreferenceResUtils.getSubTitleColorResID(mIsVos60) != 0) {
                            LogUtils2.d(TAG, "setViewDefaultColor getSubTitleColorResID:" + context.getResources().getResourceName(PreferenceResUtils.getSubTitleColorResID(mIsVos60)));
                        }
                        // The subtitle colour resource depends on mIsVos60, resolved at
                        // construction.
                        summary.setTextColor(context.getResources().getColor(
                                PreferenceResUtils.getSubTitleColorResID(mIsVos60)));
                    } catch (Exception e) {
                        LogUtils2.e(TAG, "setViewDefaultColor subtitleView error:", e);
                    }
                }
            }
        });

        // Disabled rows are dimmed after the colour step: to 40% opacity in night mode and 30% in
        // day mode; enabled rows are reset to full opacity so reused rows do not stay dimmed.
        if (VThemeIconUtils.isNightMode(context)) {
            if (title != null) {
                title.setAlpha(enabled ? 1.0f : 0.4f);
            }
            if (summary != null) {
                summary.setAlpha(enabled ? 1.0f : 0.4f);
            }
        } else {
            if (title != null) {
                title.setAlpha(enabled ? 1.0f : 0.3f);
            }
            if (summary != null) {
                summary.setAlpha(enabled ? 1.0f : 0.3f);
            }
        }
    }

    public boolean isDisableReuse() {
        return mDisableReuse;
    }

    public void setDisableReuse(boolean disableReuse) {
        this.mDisableReuse = disableReuse;
    }

    public boolean isAlertDialog() {
        return vIsAlertDialog;
    }

    public boolean isGearSeekbar() {
        return vIsGearSeekbar;
    }

    public boolean isDomesticStyle(Context context) {
        // True on any non-overseas build, or on an overseas build running a domestic ROM; it reads
        // mContext, so it needs loadVivoStyleRes to have set it.
        return !CanvasUtils.isOverSeas() || OsVersionUtils.isDomesticRom(mContext);
    }

    public Object getWaitListener() {
        return mMoveButtonWaitListener;
    }
    /**
     * Always true here; subclasses can override it.
     */
    protected boolean isAllowNotify() {
        return true;
    }

    /**
     * Callback given the bound row view once for each bind, after the bind pass.
     */
    public interface ViewListener {

        void viewInit(View view);
    }

    /**
     * 设置是否需要点击背景
     * @param isSelectedBackground 是否需要点击背景
     */
    public void setNeedSelectedBackground(boolean isSelectedBackground){
        // Only stored; code that reads mIsNeedSelectedBackground applies it.
        mIsNeedSelectedBackground = isSelectedBackground;
    }

    /**
     * 刷新对应的标题和摘要，由子类实现
     */
    public void refreshText() {
    }

    /**
     * 动态变更是否显示Group底部分割线的开关
     * @param showLine 是否展示分割线
     * @param isHalf 是否占了半个Item（true为半个）
     */
    public void showDividerLine(boolean showLine, boolean isHalf) {
        // Stored only; the bound row is updated on its next bind through onBindViewHolder.
        mShowDividerLine = showLine;
        mHalfDividerLine = isHalf;
    }

    /**
     * Row bound most recently in onBindViewHolder; null until the first bind, and the setters use
     * it to update the visible row directly.
     */
    protected VListContent mListContent;
    /**
     * Heading view used by setMarginStartAndEnd; nothing in this class assigns it.
     */
    protected VListHeading mListHeading;
    public VListContent getListContent(){
        return mListContent;
    }
    public VListHeading getListHeading(){
        return mListHeading;
    }

    public void showCardListItemSelector() {
        // No-op until a content row has been bound.
        if (mListContent != null) {
            mListContent.showCardListItemSelector();
        }
    }

    /**
     * 根据圆角等级更新卡片圆角
     * @param level 圆角等级
     */
    public void updateRadius(int level) {
        if (LogUtils2.isDebug) {
            LogUtils2.d(TAG,  "updateRadius level=" + level + ",VPixelUtils.dp2Px(12)=" + DEFAULT_CARD_RADIUS + ",mDefaultCardRadius=" + mDefaultCardRadius);
        }
        // Only an uncustomised radius is replaced: for example, if 12dp converts to 36px, a stored
        // radius of 35, 36 or 37 is updated, while 0 (never set) or 48 is kept.
        if (Math.abs(mDefaultCardRadius - DEFAULT_CARD_RADIUS) <= 1) {
            // The system-wide radius setting takes priority over the level argument.
            if (OsVersionUtils.isSystemRadiusEnabled(mContext)) {
                mCardRadius = VThemeIconUtils.getSystemRadius(mContext, 100, true);
            } else {
                // Levels 3, 2 and 0 give 24dp, 17dp and 4dp; level 1 or any unknown level gives
                // the 12dp default.
                switch (level) {
                    case CORNER_RADIUS_LARGE_LEVEL:
                        mCardRadius = DensityUtils2.dp2Px(24f);
                        break;
                    case CORNER_RADIUS_MEDIUM_LEVEL:
                        mCardRadius = DensityUtils2.dp2Px(17f);
                        break;
                    case CORNER_RADIUS_SMALL_LEVEL:
                        mCardRadius = DensityUtils2.dp2Px(4f);
                        break;
                    default:
                        mCardRadius = DensityUtils2.dp2Px(12f);
                        break;
                }
            }
        }
    }
}

/*
 * An ImageView that draws a vertical index bar into an offscreen bitmap and turns touch, hover and
 * accessibility input into item positions, which it reports through SlideListener. Almost every
 * entry point first calls isDomesticStyle. When that returns false, the call goes to
 * mVThumbSelectorEx, the helper built in the constructor, and the local fields stay unused.
 * Otherwise, content setters fill mAlphabetbackup (the full list) and mAlphabet (the rows shown),
 * set isNeedUpdate and request layout. onMeasure then picks normal or simplified mode, changeMode
 * folds entries into placeholder rows when space is short, and onLayout and onDraw rebuild the
 * bitmap through createIfNeed. mAlphabetPrePos and mAlphabetPreRealPos carry the highlighted entry
 * between touch, list-sync and accessibility calls.
 */
package com.torviria.widget.components.indexbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class VThumbSelector extends ImageView {
    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_BOTTOM = 2;
    private static final String DEFAULT_CONTENT = "";
    /**
     * Text of the placeholder rows that changeMode creates for folded runs of entries;
     * createAlphabetBitmap recognises rows with this text and draws them a quarter of the font
     * height higher than normal rows.
     */
    private static final String DEFAULT_PLACEHOLDER = ".";
    /**
     * Sentinel returned by getSimpledModePosition when a touch lies below the view or its row
     * cannot be resolved; onTouchEvent skips the action switch for it, but setOnTouchEvent still
     * receives it.
     */
    private static final int INVALID_POSITION = -1000;
    private static final String TAG = "vindexbar_6.0.0.5_VThumbSelector";
    /**
     * Contents that isSpecial marks special wherever they appear, in addition to the first and
     * last entries; in simplified mode, special entries stay as rows of their own instead of being
     * folded into placeholders.
     */
    private static final List<String> DEFAULT_SPECIAL = Arrays.asList("#", "#", "A", "a", "Z", "z");
    /**
     * Static, so it is shared by all instances and rewritten from a system property each time a
     * constructor gets past the style check; vibrate is only called when this flag and the user's
     * haptic setting are both true.
     */
    private static boolean isSupportAmplitudeMotor = false;
    /**
     * Reflective handle cached by getSystemPropString after the first successful lookup, so later
     * reads skip Class.forName.
     */
    private static Method getStringPropMethod = null;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mHoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mTextHeight = 0;
    private Typeface mTypeface;
    private float mTextWidth = 0;
    private float mLastWidth = 0;
    private float mLastHeight = 0;
    private float mFontHeight = 0;
    private float mActiveWidth = 0;
    private float mActiveHeight = 0;
    private float mActiveRadius = 0;
    /**
     * Rows actually drawn: equal to the full list in normal mode, and a mix of kept entries and
     * placeholder rows in simplified mode.
     */
    private List<VIndexBarContent> mAlphabet = new ArrayList<>();
    /**
     * Simplified mode only: for each shown row, the index in mAlphabetbackup where that row
     * starts; changeActivePosition, getActiveCenterY and getSimpledModePosition translate between
     * rows and entries through it.
     */
    private List<Integer> mPosition = new ArrayList<>();
    /**
     * Full entry list in caller order; itemCount, accessibility scrolling and announcements index
     * into this list, never into mAlphabet.
     */
    private List<VIndexBarContent> mAlphabetbackup = new ArrayList<>();
    private List<Bitmap> mHeader = new ArrayList<>();
    private List<Bitmap> mFooter = new ArrayList<>();
    /**
     * Dirty flag: createIfNeed rebuilds the bitmap only while this is true (or while hover is
     * pending) and clears it after the rebuild.
     */
    private boolean isNeedUpdate = true;
    private boolean isHover = false;
    private boolean isSimpledMode = false;
    private boolean enableAutoSwitch = false;
    /**
     * Entry index of the highlighted row; in normal mode it equals the row index, in simplified
     * mode it is the start index of a row from mPosition. It starts at -1, which getActiveCenterY
     * treats as the first row.
     */
    private int mAlphabetPrePos = -1;
    /**
     * Entry index refined inside a placeholder row, as reported to the listener; accessibility
     * scrolling steps this value by one.
     */
    private int mAlphabetPreRealPos = -1;
    /**
     * Row under the mouse pointer from hover events, or -1 when the pointer has left the view.
     */
    private int mAlphabetHoverPos = -1;
    /**
     * Empty space above the first row, derived from mGravity in createIfNeed and never negative;
     * touch and hover code add it to the top padding before dividing by row height.
     */
    protected float mAlphabetOffset = 0;
    private Context mContext = null;
    private boolean hapticEnabled = false;
    private SlideListener mListener = null;
    private SimpleChangedListener mOnSimpleChangedListener;
    /**
     * Measured height that forced simplified mode, or 0 when the mode was not forced by space;
     * changeMode folds entries only while this is positive.
     */
    private float mLimitedHeight = 0;
    protected boolean isToastFixed = true;
    protected boolean isTouching = false;
    protected float mTouchY = 0;
    protected int mToastBgColor = 0;
    protected boolean isToastBgColorSet = false;
    protected boolean isAutoAdaptNightMode = true;
    private int mGravity = GRAVITY_CENTER;
    private boolean isFullDisplayMode = false;
    private boolean isFollowSystemScaling = false;
    private boolean isTalkback;
    /**
     * Written by the DensityUtils2 listener whenever applyDensityDpi reports a density.
     */
    public float densityTemp = 0;
    private float mCustomHeight;
    /**
     * 条目高度
     */
    private float itemtTextHeight;
    /**
     * 横屏条目高度
     */
    private float itemtTextHeightLandscapeScreen;
    /**
     * 简易模式高度
     */
    private float itemtSimpledTextHeight;
    protected BaseThumbSelector mVThumbSelectorEx;
    protected boolean isApplyGlobalTheme;

    /**
     * Last orientation seen, compared in onConfigurationChanged so the bitmap is only recreated
     * when the orientation actually changes.
     */
    private int oldOrientation;

    /**
     * With auto switch enabled, any measured height below this value forces simplified mode; the
     * constructor defaults it to 1000 times the density.
     */
    private int autoSwitchHeight;
    private int bitmapHeight;
    private int bitmapWidth;
    /**
     * Backing bitmap reused across rebuilds while its size stays the same; alphabetCanvas draws
     * into it.
     */
    private Bitmap drawableBitmap;
    /**
     * Set on orientation change so the next createBitmapCanvas allocates a fresh bitmap even when
     * width and height match the old ones.
     */
    private boolean isConfigChanged;
    private Canvas alphabetCanvas;
    protected float mRomVersion;
    private boolean isFollowColor;
    protected boolean isFollowRadius;
    private String mRoleDes;
    private Vibrator mVibrator;

    public VThumbSelector(Context context) {
        this(context, null);
    }

    public VThumbSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VThumbSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For the other style, all work is handed to a helper and construction stops here, so
        // mContext and the local paints are never set up; later methods recheck isDomesticStyle
        // and forward.
        if (!isDomesticStyle(context)) {
            // VToastThumb instances get a PopupThumbSelector helper, and every other instance gets
            // a BaseThumbSelector.
            if (this instanceof VToastThumb) {//使用独立的类处理该风格下的逻辑
                mVThumbSelectorEx = new PopupThumbSelector(context, attrs, (VToastThumb) this);
            } else {
                mVThumbSelectorEx = new BaseThumbSelector(context, attrs, defStyleAttr, this);
            }
            return;
        }
        View view = this;
        CanvasUtils.setViewMode(view, 0);
        // From here on, resources are resolved through the context returned by
        // ResMapManager.byRomVer, not through the context passed in.
        mContext = ResMapManager.byRomVer(context);
        final TypedArray typedArray = ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VThumbSelector,
                defStyleAttr, R.style.Vigour_Widget_VThumbSelector);
        // applyDensityDpi returns the previous dpi, and setDensityDpi restores it at the end of
        // the constructor. Dimension reads between the two calls use the applied density. The same
        // bracket appears in onConfigurationChanged and setFollowRadius.
        int savedDpi = DensityUtils2.applyDensityDpi(mContext, new DensityUtils2.DensityListener() {
            @Override
            public void onDensityChanged(float density) {
                densityTemp = density;
            }
        });
        LogUtils2.info(TAG, "init ");
        // Three fixed row heights: portrait, landscape and simplified mode.
        // calculateFontAndTextHeight and getTextHeight choose among them by rotation and mode.
        itemtTextHeight = mContext.getResources().getDimension(R.dimen.vigour_tmbsel_text_height_rom16_0);
        itemtTextHeightLandscapeScreen = mContext.getResources().getDimension(R.dimen.vigour_tmbsel_landscape_text_height_rom16_0);
        itemtSimpledTextHeight = mContext.getResources().getDimension(R.dimen.vigour_tmbsel_simpled_mode_text_height_rom16_0);

        isApplyGlobalTheme = ResourceIdUtils.isApplyGlobalTheme(context);

        oldOrientation = getResources().getConfiguration().orientation;

        // isFollowSystemScaling is never set to true in this class, so this density comes from
        // getDefaultDisplayDensity, the initial display density, rather than the current display
        // metrics. The 12, 16 and 3 dp defaults below scale with it.
        float density = getCurrentDensity();
        autoSwitchHeight = (int) typedArray.getDimension(R.styleable.VThumbSelector_autoSwitchHeight, density * 1000f);
        float fontSize = typedArray.getDimension(R.styleable.VThumbSelector_thumbSelectorTextSize, 12 * density);
        mPaint.setTextSize(fontSize);
        mRomVersion = OsVersionUtils.getRomVersion(context);
        // Text colour choice: before version 15, the result depends on isForceRom15Style; from
        // version 15 on, the rom15 colour is used regardless. A colour given in XML overrides
        // both.
        int colorId = OsVersionUtils.isForceRom15Style() ? R.color.torviria_vindexbar_text_color_rom15_0 : R.color.torviria_vindexbar_text_color;
        colorId = OsVersionUtils.isBeforeRom15(mRomVersion) ? colorId : R.color.torviria_vindexbar_text_color_rom15_0;
        int textColorId = typedArray.getResourceId(R.styleable.VThumbSelector_thumbSelectorTextColor, colorId);
        mPaint.setColor(ColorUtils2.getColor(context, textColorId));
        // Below version 13 the typeface is left alone; from 13 on, a variable font gets weight 50
        // at the current size, and otherwise a static typeface of weight 60 is used.
        if (mRomVersion >= 13.0f) {//rom13以下不使用字体特征
            if (TextStyleUtils.isVariableFontSupported()) {//使用可变字体
                // The variable typeface takes its size in sp. For example, a 36 px font at density
                // 3 gives 12.
                float textSizeSp = fontSize / density;
                mPaint.setTypeface(TextStyleUtils.getVariableTypeface(50, (int) textSizeSp));
            } else {//静态字体使用固定字重
                mPaint.setTypeface(TextStyleUtils.getStaticTypeface(60));
            }
        }
        mPaint.setAntiAlias(true);

        // Size of the rounded highlight box, truncated to whole pixels; it defaults to a 16 dp
        // square with a 3 dp corner radius.
        mActiveHeight = (int) typedArray.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveHeight, 16 * density);
        mActiveWidth = (int) typedArray.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveWidth, 16 * density);
        mActiveRadius = (int) typedArray.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveRadius, 3 * density);

        // Hover and active colours are read from the same thumbSelectorActiveColor attribute, so
        // when it is set they match; they differ only in their fallback resources.
        int hooverID = typedArray.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveColor, R.color.torviria_vindexbar_hover_color_rom14_0);
        int activeColorId = OsVersionUtils.isBeforeRom15(mRomVersion) ? R.color.torviria_vindexbar_active_color_rom14_0 :
                (FeatureUtils.isPad() ? R.color.torviria_vindexbar_active_color_pad_rom15_0 : R.color.torviria_vindexbar_active_color_rom15_0);
        int activeId = typedArray.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveColor, activeColorId);
        mActivePaint.setColor(ColorUtils2.getColor(context, activeId));
        mHoverPaint.setColor(ColorUtils2.getColor(context, hooverID));
        isFollowColor = typedArray.getBoolean(R.styleable.VThumbSelector_thumbSelectorFollowColor, VThemeIconUtils.isFollowSystemColor());
        isFollowRadius = typedArray.getBoolean(R.styleable.VThumbSelector_thumbSelectorFollowRadius, VThemeIconUtils.isFollowSystemRadius());
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The property must read exactly "1" to enable haptics; the fallback "0" is used when the
        // property is missing or cannot be read.
        isSupportAmplitudeMotor = "1".equals(getSystemPropString("persist.vivo.support.lra", "0"));

        // Runs after the typeface branch above and sets mPaint's typeface again, by weight, from
        // the font weight adjustment and mTypeface.
        setPaintBold();

        // Must follow the text size and typeface setup, because the row height depends on the
        // paint's font metrics.
        calculateFontAndTextHeight();
        // Focusable and clickable, so the view receives touch streams and accessibility focus.
        setFocusableInTouchMode(true);
        setFocusable(true);
        setClickable(true);
        VStyleUtils.setComponentVersion(this, "6.0.0.5");
        // Restores the dpi saved when the density was applied, before the typed array is released.
        DensityUtils2.setDensityDpi(mContext, savedDpi);
        typedArray.recycle();
    }

    /**
     * 添加头部图标
     *
     * @param icon 小控件
     * @return 小label对应的bitmap对象
     */
    public Bitmap addHeader(Drawable icon) {
        // The drawable is drawn once into a new bitmap, and that bitmap is returned; delHeader
        // removes entries by object, so callers need this returned instance to remove the header
        // again.
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.addHeader(icon);
        }
        if (icon != null) {
            Bitmap bitmap = drawableToBitmap(icon);
            addHeader(bitmap);
            return bitmap;
        }
        return null;
    }

    public void addHeader(Bitmap bitmap) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.addHeader(bitmap);
            return;
        }
        if (bitmap != null) {
            // Header bitmaps are drawn above all text rows in insertion order, each scaled into
            // one row, and they count toward both itemCount and showItemCount.
            mHeader.add(bitmap);
            updateThumbSelector();
        }
    }

    public void delHeader(Bitmap bitmap) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.delHeader(bitmap);
            return;
        }
        if (bitmap != null) {
            // Removing a bitmap that is not in the list leaves it unchanged but still marks the
            // bar for a rebuild.
            mHeader.remove(bitmap);
            updateThumbSelector();
        }
    }

    public Bitmap addFooter(Drawable icon) {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.addFooter(icon);
        }
        if (icon != null) {
            // The drawable is drawn once into a new bitmap, which is appended below all text rows
            // and returned so it can later be passed to delFooter.
            Bitmap bitmap = drawableToBitmap(icon);
            mFooter.add(bitmap);
            return bitmap;
        }
        return null;
    }

    public void addFooter(Bitmap bitmap) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.addFooter(bitmap);
            return;
        }
        if (bitmap != null) {
            // Footer bitmaps are drawn after the last text row, in insertion order, and count
            // toward both item totals.
            mFooter.add(bitmap);
            updateThumbSelector();
        }
    }

    public void delFooter(Bitmap bitmap) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.delFooter(bitmap);
            return;
        }
        if (bitmap != null) {
            mFooter.remove(bitmap);
            updateThumbSelector();
        }
    }

    public List<Bitmap> getHeader() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getHeader();
        }
        // Returns the live list, so direct edits skip updateThumbSelector and only show up after
        // some other change triggers a rebuild.
        return mHeader;
    }

    public List<Bitmap> getFooter() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getFooter();
        }
        return mFooter;
    }

    public boolean isSimpledMode() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.isSimpledMode();
        }
        return isSimpledMode;
    }

    /**
     * Moves the highlight to an entry index from outside the bar; indexes outside the full range
     * become -1 and are ignored.
     */
    protected void changeActivePosition(int position) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.changeActivePosition(position);
            return;
        }
        if (position >= itemCount() || position < 0) {
            position = -1;
        }
        // In simplified mode, an index that does not start a row snaps to the nearest row start
        // below it. For example, with mPosition [0,3,6,7], index 4 becomes 3 and index 9 becomes
        // 7. Once snapped, the value is below every later entry, so the loop leaves it alone.
        if (isSimpledMode) {
            if (!mPosition.contains(position)) {
                int size = mPosition.size();
                for (int i = 0; i < size; i++) {
                    if (position > mPosition.get(i)) {
                        if (i == size - 1) {
                            position = mPosition.get(i);
                        } else {
                            if (position < mPosition.get(i + 1)) {
                                position = mPosition.get(i);
                            }
                        }
                    }
                }
            }
        }
        // Only a real change marks the bitmap dirty; requestLayout leads to onLayout and
        // createIfNeed, which redraw the highlight. The refined position is set to the snapped row
        // start here.
        if (position >= 0 && position != mAlphabetPrePos) {
            mAlphabetPrePos = position;
            mAlphabetPreRealPos = position;
            isNeedUpdate = true;
            requestLayout();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.onConfigurationChanged(newConfig);
            return;
        }
        int savedDpi = DensityUtils2.applyDensityDpi(mContext, new DensityUtils2.DensityListener() {
            @Override
            public void onDensityChanged(float density) {
                densityTemp = density;
            }
        });
        setPaintBold();
        if (oldOrientation != newConfig.orientation) { //横竖屏切换的时候需要进行屏幕适配
            isConfigChanged = true;
            isNeedUpdate = true;
            invalidate();
            oldOrientation = newConfig.orientation;
        }
        checkFollowColor();
        checkFollowRadius();
        DensityUtils2.setDensityDpi(mContext, savedDpi);
    }

    public void setTextColor(int color) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setTextColor(color);
            return;
        }
        // The colour lives only in mPaint; the drawn bitmap changes only once updateThumbSelector
        // triggers a rebuild.
        mPaint.setColor(color);
        updateThumbSelector();
    }

    public void setAutoSwitchHeight(int autoSwitchHeight) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setAutoSwitchHeight(autoSwitchHeight);
            return;
        }
        // Read only by onMeasure, and no layout is requested here, so the new threshold applies at
        // the next measure pass.
        this.autoSwitchHeight = autoSwitchHeight;
    }

    public int getAutoSwitchHeight() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getAutoSwitchHeight();
        }
        return autoSwitchHeight;
    }

    public void setTextSize(float size) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setTextSize(size);
            return;
        }
        // The row height is the larger of the configured height and the font height, so it is
        // recomputed before the rebuild is requested.
        mPaint.setTextSize(size);
        calculateFontAndTextHeight();
        updateThumbSelector();
    }

    public void setActiveColor(int color) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setActiveColor(color);
            return;
        }
        mActivePaint.setColor(color);
        updateThumbSelector();
    }

    public void setActiveHeight(int height) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setActiveHeight(height);
            return;
        }
        // Highlight dimensions are kept as floats but set here in whole pixels; drawActive and
        // drawHoverActive centre a box of this size on the row.
        mActiveHeight = height;
        updateThumbSelector();
    }

    public void setActiveWidth(int width) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setActiveWidth(width);
            return;
        }
        mActiveWidth = width;
        updateThumbSelector();
    }

    public void setActiveRadius(int radius) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setActiveRadius(radius);
            return;
        }
        mActiveRadius = radius;
        updateThumbSelector();
    }

    protected void checkFollowColor() {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.checkFollowColor();
            return;
        }
        // VThemeIconUtils picks one of these callbacks from isFollowColor and the current theme.
        // The three system-colour hooks are empty here so subclasses can fill them; the dynamic
        // and default callbacks change the paints directly.
        VThemeIconUtils.applySystemColor(VThumbSelector.this.getContext(), isFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                VThumbSelector.this.setThumbSystemColorRom13AndLess(alpha);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                VThumbSelector.this.setThumbSystemColorByDayModeRom14(colors);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                VThumbSelector.this.setThumbSystemColorNightModeRom14(colors);
            }

            @Override
            public void setMyDynamicColor() {
                VThumbSelector.this.setThumbMyDynamicColor();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                VThumbSelector.this.setThumbMyDynamicNightColor();
            }

            @Override
            public void setViewDefaultColor() {
                VThumbSelector.this.setThumbViewDefaultColor();
            }
        });
    }

    protected void checkFollowRadius() {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.checkFollowRadius();
            return;
        }
        // Passes 1 when the system radius is not followed; setThumbRadius itself only forwards for
        // the other style, so any effect in this style comes from a subclass override.
        if (!isFollowRadius) {
            setThumbRadius(1);
        } else {
            setThumbRadius(VThemeIconUtils.getSystemRadius());
        }
    }

    protected void setThumbMyDynamicColor() {
        // Dynamic colours: text from COLOR_TEXT and highlight from COLOR_ACTIVE; the night variant
        // below differs only in its highlight key.
        int thumbSelectorTextColor = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.COLOR_SCHEME, VThemeIconUtils.COLOR_TEXT);
        int thumbSelectorActiveColor = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.COLOR_SCHEME, VThemeIconUtils.COLOR_ACTIVE);
        mPaint.setColor(thumbSelectorTextColor);
        mActivePaint.setColor(thumbSelectorActiveColor);
    }

    protected void setThumbMyDynamicNightColor() {
        int thumbSelectorTextColor = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.COLOR_SCHEME, VThemeIconUtils.COLOR_TEXT);
        int thumbSelectorActiveColor = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.COLOR_SCHEME, VThemeIconUtils.COLOR_ACTIVE_NIGHT);
        mPaint.setColor(thumbSelectorTextColor);
        mActivePaint.setColor(thumbSelectorActiveColor);
    }

    protected void setThumbViewDefaultColor() {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setThumbViewDefaultColor();
            return;
        }
        // Only under a global theme are colours reset to the default resources, with the hover
        // paint taking the active colour; otherwise the current colours are kept.
        if (isApplyGlobalTheme) {
            int textColor = R.color.torviria_vindexbar_text_color;
            int activeColor = R.color.torviria_vindexbar_active_color_rom14_0;
            mPaint.setColor(ColorUtils2.getColor(mContext, textColor));
            mActivePaint.setColor(ColorUtils2.getColor(mContext, activeColor));
            mHoverPaint.setColor(ColorUtils2.getColor(mContext, activeColor));
        }
    }

    /**
     * Empty hooks that checkFollowColor calls; they are protected so subclasses can apply system
     * colours.
     */
    protected void setThumbSystemColorByDayModeRom14(int[] thumbSelectorTextColors) {
    }

    protected void setThumbSystemColorNightModeRom14(int[] thumbSelectorTextColors) {
    }

    protected void setThumbSystemColorRom13AndLess(float thumbSelectorAlpha) {
    }

    protected void setThumbRadius(int radius) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setThumbRadius(radius);
            return;
        }
    }

    public void setAlphabet(List<String> list) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setAlphabet(list);
            return;
        }
        // Both lists are cleared first, so a null argument leaves the bar empty.
        mAlphabet.clear();
        mAlphabetbackup.clear();
        if (list != null) {
            final int size = list.size();
            for (int i = 0; i < size; i++) {
                // Each string is wrapped in a non-special content, and the flag is then derived
                // from position and value. For example, ["A","B","C"] makes A special (first) and
                // C special (last), and leaves B normal.
                VIndexBarContent content = new VIndexBarContent(list.get(i), false);
                content.setSpecial(isSpecial(i, size, content));
                mAlphabet.add(content);
                mAlphabetbackup.add(content);
            }
        }
        // Resets the field directly instead of calling setSimpledMode, so changeMode does not run
        // here; the next onMeasure decides the mode again for the new list.
        isSimpledMode = false;
        updateThumbSelector();
    }

    public void setAlphabetContent(List<VIndexBarContent> list) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setAlphabetContent(list);
            return;
        }
        mAlphabet.clear();
        mAlphabetbackup.clear();
        if (list != null) {
            final int size = list.size();
            for (int i = 0; i < size; i++) {
                // The caller's own objects are stored, and their special flag is overwritten in
                // place; mAlphabet and mAlphabetbackup share the same instances.
                VIndexBarContent content = list.get(i);
                content.setSpecial(isSpecial(i, size, content));
                mAlphabet.add(content);
                mAlphabetbackup.add(content);
            }
        }
        isSimpledMode = false;
        updateThumbSelector();
    }

    public List<VIndexBarContent> getAlphabet() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getAlphabet();
        }
        // In simplified mode this list holds placeholder rows rather than the caller's entries;
        // getAlphabetBackup returns the full list.
        return mAlphabet;
    }

    public List<VIndexBarContent> getAlphabetBackup() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getAlphabetBackup();
        }
        return mAlphabetbackup;
    }

    /**
     * 设置高亮位置
     */
    public void setActivePostion(int posistion) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setActivePostion(posistion);
            return;
        }
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, "setActivePostion=" + posistion + ", isTouching=" + isTouching);
        }
        // Ignored while a finger drag is in progress (isTouching is set on ACTION_MOVE), so list
        // scrolling cannot pull the highlight away from the user's finger.
        if (isTouching) {
            return;
        }
        changeActivePosition(posistion);
    }

    /**
     * 设置高亮位置
     */
    public void setActivePostion(int posistion, boolean isModuleScroll) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setActivePostion(posistion, isModuleScroll);
            return;
        }
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, "setActivePostion2=" + posistion + ", isModuleScroll=" + isModuleScroll
                    + ", isTouching=" + isTouching);
        }
        if (isTouching) {
            return;
        }
        // false means the list was scrolled by the bar itself through onItemSelected; acting on it
        // would feed the bar's own selection back into itself, so it is dropped.
        if (!isModuleScroll) {
            LogUtils2.debug(TAG, "The index bar drives the module list to slide");
            return;
        }
        changeActivePosition(posistion);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first super call only fills getMeasuredWidth and getMeasuredHeight from the specs,
        // as a starting size for the decisions below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isDomesticStyle(mContext)) {
            float[] size = mVThumbSelectorEx.measureSize(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) size[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) size[1], MeasureSpec.EXACTLY));
            return;
        }
        int widTmOde = MeasureSpec.getMode(widthMeasureSpec);
        int hTmOde = MeasureSpec.getMode(heightMeasureSpec);
        float drawWidth = getMeasuredWidth();
        float height = getMeasuredHeight();
        calculateFontAndTextHeight();
        // Always uses the normal-mode row height, so the fit test does not depend on whether
        // simplified mode is currently on.
        float textHeight = getTextHeight(false);

        if (enableAutoSwitch) {
            // A zero or negative height means no size is known yet, so normal mode is used and the
            // limit is cleared.
            if (height <= 0) {//未获取到高度，设为非简易
                mLimitedHeight = 0;
                setSimpledMode(false);
            } else if (autoSwitchHeight > 0 && height < autoSwitchHeight) {//小于指定切换高度，就切换
                // changed forces changeMode to fold again when the available height differs from
                // last time, because the number of rows that fit depends on it.
                boolean changed = height != mLimitedHeight;
                mLimitedHeight = height;
                setSimpledMode(true, changed);
            } else if (height < textHeight * itemCount() + getPaddingTop() + getPaddingBottom()) {
                boolean changed = height != mLimitedHeight;
                mLimitedHeight = height;
                setSimpledMode(true, changed);//小于自适应按内容计算的高度，就切换
            } else {
                mLimitedHeight = 0;
                setSimpledMode(false);
            }
        } else {
            mLimitedHeight = 0;
            setSimpledMode(false);
            // Without auto switch, the height grows until every row fits; because the final spec
            // is EXACTLY, the bar can end up taller than its parent offered.
            if (height < itemCount() * textHeight + getPaddingTop() + getPaddingBottom()) {
                height = textHeight * itemCount() + getPaddingTop() + getPaddingBottom();
            }
        }
        // Width is the widest entry text or the highlight width, whichever is larger, plus
        // horizontal padding, and never less than the provisional width.
        if (widTmOde != MeasureSpec.EXACTLY) {
            int textWidth = 0;
            for (VIndexBarContent item : mAlphabet) {
                final String text = (item != null && !TextUtils.isEmpty(item.getContent())) ? item.getContent() : DEFAULT_CONTENT;
                if (textWidth < (int) mPaint.measureText(text)) {
                    textWidth = (int) mPaint.measureText(text);
                }
            }
            textWidth = (textWidth < mActiveWidth) ? (int) mActiveWidth : textWidth;
            drawWidth = textWidth + getPaddingLeft() + getPaddingRight();
            if (drawWidth <= getMeasuredWidth()) {
                drawWidth = getMeasuredWidth();
            }
        }
        if (hTmOde != MeasureSpec.EXACTLY) {
            // Only a zero height in a non-exact mode falls back to rows times mTextHeight, clamped
            // to the ImageView's maximum and minimum heights.
            if (height == 0) {
                height = (int) (mTextHeight * itemCount() + getPaddingTop() + getPaddingBottom());
                if (height > getMaxHeight()) {
                    height = getMaxHeight();
                } else if (height < getMinimumHeight()) {
                    height = getMinimumHeight();
                }
            }
        }
        // The final spec is forced to EXACTLY, so the size worked out above is used as is.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) drawWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY));
    }

    private int itemCount() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.itemCount();
        }
        // Counts the full list, not the shown rows; fit tests and getDrawHeight in normal mode
        // rely on this total.
        return mAlphabetbackup.size() + mHeader.size() + mFooter.size();
    }

    private boolean isSpecial(int index, int size, VIndexBarContent content) {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.isSpecial(index, size, content);
        }
        // Empty or null content is never special; otherwise the first and last entries and values
        // in DEFAULT_SPECIAL are. A middle entry keeps its current flag, so one cleared by an
        // earlier changeMode stays cleared.
        if (content == null || TextUtils.isEmpty(content.getContent())) {
            return false;
        }
        if (index == 0 || index == (size - 1)) {
            return true;
        } else if (DEFAULT_SPECIAL.contains(content.getContent())) {
            return true;
        } else {
            return content.isSpecial();
        }
    }

    /**
     * 计算字体高度及条目高度
     */
    private void calculateFontAndTextHeight() {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.calculateFontAndTextHeight();
            return;
        }
        float density = getCurrentDensity();
        // Font height is |leading + ascent| + descent, truncated. For example, ascent -28, leading
        // 0 and descent 7 give 35.
        mFontHeight = (int) (Math.abs(mPaint.getFontMetrics().leading + mPaint.getFontMetrics().ascent) + mPaint.getFontMetrics().descent);
        Context application = mContext.getApplicationContext();
        // The rotation comes from the default display through the window service; the application
        // context is preferred when there is one.
        WindowManager wm = (WindowManager) ((application == null) ? mContext : application).getSystemService(Context.WINDOW_SERVICE);
        int frotate = wm.getDefaultDisplay().getRotation();
        float textHeight = isSimpledMode ? itemtSimpledTextHeight : itemtTextHeight;
        if (frotate == Surface.ROTATION_90 || frotate == Surface.ROTATION_270) {
            textHeight = isSimpledMode ? itemtSimpledTextHeight : itemtTextHeightLandscapeScreen;
        }
        // Full display mode replaces the chosen height with 16 times the density in simplified
        // mode, or with the caller's custom height otherwise. The row height then never drops
        // below the font height: 40 against 35 gives 40.
        textHeight = isFullDisplayMode() ? (isSimpledMode ? density * 16 : getCustomHeight()) : textHeight;
        mTextHeight = Math.max(textHeight, mFontHeight);
    }

    private float getDefaultDisplayDensity() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getDefaultDisplayDensity();
        }
        float defaultDensity = 0;
        try {
            // Reflection on the hidden WindowManagerGlobal service reads the initial density of
            // display 0, ignoring any display-size change made by the user.
            Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
            Method mMethod = wmgClass.getMethod("getWindowManagerService");
            mMethod.setAccessible(true);
            Object wms = mMethod.invoke(null);
            Method mInitialDisplayDensity = wms.getClass().getMethod("getInitialDisplayDensity", int.class);
            mInitialDisplayDensity.setAccessible(true);
            int initialDisplayDensity = (Integer) mInitialDisplayDensity.invoke(wms, 0);
            if (initialDisplayDensity != 0) {
                // Converts dpi to a density scale with Android's 160 dpi baseline; for example,
                // 480 dpi gives 3.0.
                defaultDensity = initialDisplayDensity / 160f;
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getDefaultDisplayDensity," + e.getMessage());
        }
        // Returns 0 when the call fails or reports 0; callers then get zero-sized defaults.
        return defaultDensity;
    }

    protected float getCurrentDensity() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getCurrentDensity();
        }
        Resources r = mContext.getResources();
        float density = r.getDisplayMetrics().density;
        if (!isFollowSystemScaling) {
            density = getDefaultDisplayDensity();
            LogUtils2.debug(TAG, "default density = " + density);
        }
        return density;
    }

    /**
     * VThumbSelector有两个高度，第一个是控件总的高度，第二个是控件的绘制区域的高度。
     * 这两个高度通过getHeight()和getDrawHeight()获取。
     * 普通模式下，VThumbSelector控件的总高度和绘制区域的高度相等；而简易模式下，两者则不一样。
     */
    public float getDrawHeight() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getDrawHeight();
        }
        // In simplified mode only the shown rows count, so this can be less than the view's
        // height, which onMeasure set from the limited height.
        float height = (float) (mTextHeight * itemCount() + getPaddingTop() + getPaddingBottom());
        if (isSimpledMode) {
            height = (float) (mTextHeight * showItemCount() + getPaddingTop() + getPaddingBottom());
        }
        return height;
    }

    protected int showItemCount() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.showItemCount();
        }
        // Shown rows plus headers and footers; this is the number of bands that touch, hover and
        // gravity offsets use.
        return mAlphabet.size() + mHeader.size() + mFooter.size();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.dispatchTouchEvent(event);
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture once a finger lands on the bar,
                // and releases it on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.dispatchHoverEvent(event);
            return super.dispatchHoverEvent(event);
        }
        // Under touch exploration, hover events drive accessibility focus, so the custom hover
        // highlight is skipped.
        isTalkback = isTalkBackOpen();
        if (isTalkback) {
            LogUtils2.debug(TAG, "In talkback mode, custom hover events are not executed");
            return super.dispatchHoverEvent(event);
        }
        float y = getPaddingTop() + mAlphabetOffset;
        if (showItemCount() > 0 && mTextHeight > 0) {
            // Row under the pointer, clamped to the first and last rows. For example, top padding
            // 10, offset 20 and row height 40 put y = 115 in row (115 - 30) / 40 = 2.
            int index = (int) ((event.getY() - y) / mTextHeight);
            if (index < 0) {
                index = 0;
            }
            if (index >= showItemCount()) {
                index = showItemCount() - 1;
            }
            int[] ints = getSimpledModePosition(event, index, y);
            int position = ints[0];
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER: //鼠标悬浮进入
                    if (position >= 0 && position != mAlphabetHoverPos) {
                        isHover = true;
                        // Only sets state and invalidates; the hover box is drawn on the next draw
                        // pass, when createIfNeed sees isHover.
                        invalidate();
                        mAlphabetHoverPos = position;
                    }
                    break;
                case MotionEvent.ACTION_HOVER_MOVE: //悬浮移动，记录悬浮选中的下标
                    if (position >= 0 && position != mAlphabetHoverPos) {
                        isHover = true;
                        mAlphabetHoverPos = position;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT: //鼠标悬浮退出把悬浮选中的下标剔除
                    isHover = false;
                    mAlphabetHoverPos = -1;
                    // The hover box stays in the bitmap until a rebuild, so exit marks it dirty to
                    // redraw without the box.
                    isNeedUpdate = true;
                    invalidate();
                    break;
                default:
                    if (LogUtils2.isDebug) {
                        LogUtils2.debug(TAG, "event.getAction() nothing");
                    }
                    break;
            }
        }
        return super.dispatchHoverEvent(event);
    }

    protected Bitmap drawableToBitmap(Drawable drawable) {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.drawableToBitmap(drawable);
        }
        // Sized to the drawable's intrinsic size. An opaque drawable gets RGB_565, which has no
        // alpha; any other gets ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(mContext.getResources().getDisplayMetrics(), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private Canvas createBitmapCanvas(int width, int height) {
        // The bitmap and canvas are reused across rebuilds and only reallocated when the size
        // changes or after rotation, so a rebuild usually just clears and redraws.
        if (drawableBitmap == null || bitmapHeight != height ||
                bitmapWidth != width || isConfigChanged) {
            LogUtils2.debug(TAG, "create drawableBitmap");
            isConfigChanged = false;
            drawableBitmap = Bitmap.createBitmap(mContext.getResources().getDisplayMetrics(), width, height,
                    Bitmap.Config.ARGB_8888);
            bitmapHeight = height;
            bitmapWidth = width;
            alphabetCanvas = new Canvas(drawableBitmap);
            CanvasUtils.setCanvasMode(alphabetCanvas, 0);
        }
        return alphabetCanvas;
    }

    private Bitmap createAlphabetBitmap(int width, int height) {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.createAlphabetBitmap(width, height);
        }
        Canvas canvas = createBitmapCanvas(width, height);
        // Clears the whole reused bitmap to transparent before redrawing, so nothing from the
        // previous frame remains.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Row width comes from mTextWidth, which createIfNeed sets to the padded-out width just
        // before this call.
        float widthItem = mTextWidth;
        // Captured before the recomputation on the next line, so this pass lays out rows with the
        // earlier mTextHeight.
        float textHeight = mTextHeight;
        calculateFontAndTextHeight();

        int y = (int) (getPaddingTop() + mAlphabetOffset);
        int i = 0;
        int centerMiddle = width / 2;
        // The highlight is painted before the text, so the letters sit on top of the rounded box.
        if (isHover) {
            drawHoverActive(centerMiddle, canvas);
        } else {
            drawActive(centerMiddle, canvas);
        }

        for (Bitmap bitmap : mHeader) {
            Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Each bitmap is centred horizontally when narrower than the row, then scaled into the
            // rectangle from that left edge to the row's right edge and one row tall.
            float itemLeft = (widthItem > bitmap.getWidth()) ? ((widthItem - bitmap.getWidth()) / 2) : 0;
            float itemTop = i * textHeight + y;
            Rect dstRect = new Rect((int) itemLeft, (int) itemTop, (int) widthItem, (int) (itemTop + textHeight));
            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
            i++;
        }
        for (VIndexBarContent info : mAlphabet) {
            // i runs on across headers, entries and footers, so each row's top is i times the row
            // height below the first row's top.
            String text = (info != null && !TextUtils.isEmpty(info.getContent())) ? info.getContent() : DEFAULT_CONTENT;
            float startX = (widthItem > mPaint.measureText(text)) ? (widthItem - mPaint.measureText(text)) / 2 : 0;
            // Baseline that centres the font box in the row. For example, row 2 with top 30, row
            // height 40, font height 35 and descent 7 gives 80 + 30 + 2.5 + 35 - 7 = 140.5.
            float startY = i * textHeight + y + ((textHeight - mFontHeight) / 2 + mFontHeight - Math.abs(fontMetrics.descent));
            if (DEFAULT_PLACEHOLDER.equals(text)) {
                startY = i * textHeight + y + ((textHeight - mFontHeight) / 2 + mFontHeight
                        - Math.abs(fontMetrics.descent)) - mFontHeight / 4;
            }
            canvas.drawText(text, startX, startY, mPaint);
            ++i;
        }

        for (Bitmap bitmap : mFooter) {
            Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            float itemLeft = (widthItem > bitmap.getWidth()) ? ((widthItem - bitmap.getWidth()) / 2) : 0;
            float itemTop = i * textHeight + y;
            Rect dstRect = new Rect((int) itemLeft, (int) itemTop, (int) widthItem, (int) (itemTop + textHeight));
            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
            i++;
        }
        return drawableBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw paints the current bitmap first; a rebuild inside createIfNeed then calls
        // setImageBitmap, which schedules the frame that shows it.
        CanvasUtils.setCanvasMode(canvas, 0);
        super.onDraw(canvas);
        createIfNeed(canvas.getWidth(), canvas.getHeight(), 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.onLayout(changed, left, top, right, bottom);
            return;
        }
        // Layout passes pass flag 2 with the laid-out size; draw passes pass flag 1 with the
        // canvas size.
        createIfNeed(right - left, bottom - top, 2);
    }

    private void createIfNeed(int width, int height, int flag) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.createIfNeed(width, height, flag);
            return;
        }
        //系统绘制时flag为1，布局时flag为2
        if (flag == 1) {
            // In a draw pass, the measured size takes priority when it is positive and differs
            // from the canvas size.
            if (getMeasuredHeight() > 0 && getMeasuredHeight() != height) {
                height = getMeasuredHeight();
            }
            if (getMeasuredWidth() > 0 && getMeasuredWidth() != width) {
                width = getMeasuredWidth();
            }
        }
        int drawWidth = width - getPaddingLeft() - getPaddingRight();
        int drawHeight = height - getPaddingTop() - getPaddingBottom();
        // With no room left inside the padding, nothing is rebuilt and the old bitmap stays.
        if (drawWidth <= 0 || drawHeight <= 0) {
            return;
        }
        // Any size change forces a rebuild even if no content changed.
        if (mLastWidth != width || mLastHeight != height) {
            mLastWidth = width;
            mLastHeight = height;
            isNeedUpdate = true;
        }
        if (isNeedUpdate && showItemCount() > 0) {
            mTextWidth = drawWidth;
            // Gravity offset. For example, 600 px of drawing height and 10 rows of 40 px give 0
            // for top, 200 for bottom and 100 for centre; overflowing rows clamp to 0 and start at
            // the top.
            if (mGravity == GRAVITY_TOP) {
                mAlphabetOffset = 0;
            } else if (mGravity == GRAVITY_BOTTOM) {
                mAlphabetOffset = drawHeight - showItemCount() * mTextHeight;
            } else {
                mAlphabetOffset = (drawHeight - showItemCount() * mTextHeight) / 2;
            }
            mAlphabetOffset = mAlphabetOffset > 0 ? mAlphabetOffset : 0;
            Bitmap bitmap = createAlphabetBitmap(drawWidth, drawHeight);
            setImageBitmap(bitmap);
            isNeedUpdate = false;
        }
        // A pending hover rebuilds once more with both boxes and then clears isHover, so the hover
        // box is drawn once per hover update.
        if (isHover && showItemCount() > 0) {
            mTextWidth = drawWidth;
            if (mGravity == GRAVITY_TOP) {
                mAlphabetOffset = 0;
            } else if (mGravity == GRAVITY_BOTTOM) {
                mAlphabetOffset = drawHeight - showItemCount() * mTextHeight;
            } else {
                mAlphabetOffset = (drawHeight - showItemCount() * mTextHeight) / 2;
            }
            mAlphabetOffset = mAlphabetOffset > 0 ? mAlphabetOffset : 0;
            Bitmap bitmap = createAlphabetBitmap(drawWidth, drawHeight);
            setImageBitmap(bitmap);
            isHover = false;
        }
    }

    protected int getActiveCenterY() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getActiveCenterY();
        }
        int y = (int) (getPaddingTop() + mAlphabetOffset);
        // indexOf returns -1 when the highlighted entry starts no row; -1 and 0 both map to the
        // first row.
        if (isSimpledMode) {
            int index = 0;
            try {
                index = mPosition.indexOf(mAlphabetPrePos);
            } catch (Exception e) {
            }
            y = index > 0 ? (int) (y + mTextHeight * index + mTextHeight / 2) : (int) (y + mTextHeight / 2);
        } else {
            // Row centre is the top plus index times the row height plus half a row. For example,
            // top 30, row height 40 and entry 3 give 170. The initial -1 lands on the first row.
            y = mAlphabetPrePos > 0 ? (int) (y + mTextHeight * mAlphabetPrePos + mTextHeight / 2) : (int) (y + mTextHeight / 2);
        }
        return y;
    }

    protected int getActiveHoverCenterY() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getActiveHoverCenterY();
        }
        int y = (int) (getPaddingTop() + mAlphabetOffset);
        if (isSimpledMode) {
            int index = 0;
            try {
                index = mPosition.indexOf(mAlphabetHoverPos);
            } catch (Exception e) {

            }
            y = index > 0 ? (int) (y + mTextHeight * index + mTextHeight / 2) : (int) (y + mTextHeight / 2);
        } else {
            // Same rule as getActiveCenterY but for the hover entry; -1 after hover exit also maps
            // to the first row.
            y = mAlphabetHoverPos > 0 ? (int) (y + mTextHeight * mAlphabetHoverPos + mTextHeight / 2) : (int) (y + mTextHeight / 2);
        }
        return y;
    }


    private void drawActive(int centerMiddle, Canvas canvas) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.drawActive(centerMiddle, canvas);
            return;
        }
        int centerHeight = getActiveCenterY();
        // Box of the active size centred horizontally on the bitmap and vertically on the
        // highlighted row's centre.
        RectF mCandicateRectF = new RectF(centerMiddle - mActiveWidth / 2,
                centerHeight - mActiveHeight / 2, centerMiddle + mActiveWidth / 2,
                centerHeight + mActiveHeight / 2);
        float rx = mActiveRadius;
        float ry = mActiveRadius;
        canvas.drawRoundRect(mCandicateRectF, rx, ry, mActivePaint);
    }

    /**
     * 功能：画选中位置及悬浮位置的高亮背景
     *
     * @param centerMiddle
     * @param canvas
     */
    private void drawHoverActive(int centerMiddle, Canvas canvas) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.drawHoverActive(centerMiddle, canvas);
            return;
        }
        int centerHeight = getActiveCenterY();
        final float hX = centerMiddle - mActiveWidth / 2;
        final float hY = centerHeight - mActiveHeight / 2;
        final float halfActiveSelectorWidth = mActiveWidth / 2;
        final float activeSelectorHeight = centerHeight + mActiveHeight / 2;
        RectF mActiveRectFArea = new RectF(hX, hY, centerMiddle + halfActiveSelectorWidth, activeSelectorHeight);
        float rx = mActiveRadius;
        float ry = mActiveRadius;
        // The selected box is drawn first in the active colour, then a box of the same size on the
        // hover row in the hover colour, which wins where the two overlap.
        canvas.drawRoundRect(mActiveRectFArea, rx, ry, mActivePaint);
        //H
        int hoverY = getActiveHoverCenterY();
        final float hoverHX = centerMiddle - mActiveWidth / 2;
        final float hoverHY = hoverY - mActiveHeight / 2;
        final float hoverHeightX = mActiveWidth / 2;
        final float hoverHeightY = hoverY + mActiveHeight / 2;
        RectF mRectFArea = new RectF(hoverHX, hoverHY, centerMiddle + hoverHeightX, hoverHeightY);
        float hrx = mActiveRadius;
        float hry = mActiveRadius;
        canvas.drawRoundRect(mRectFArea, hrx, hry, mHoverPaint);
    }

    /**
     * 为了判断点击的位置,改变实际选中的item位置
     * 1.获得简易模式下选中的item下标
     * 2.在选中的item中,求出当前y值点击的位置选中item的下标
     *
     * @param event  触摸事件
     * @param index  下标位置
     * @param height 绘制区域顶部的y值
     * @return 包含两个下标的数组
     */
    private int[] getSimpledModePosition(MotionEvent event, int index, float height) {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getSimpledModePosition(event, index, height);
        }
        int[] location = new int[]{0, 0};
        // In normal mode, rows are entries, so both results equal the row index.
        if (!isSimpledMode) {
            location[0] = index;
            location[1] = index;
            return location;
        } else {
            // The height parameter is reused as the distance below the first row's top; a touch
            // above that maps to entry 0.
            height = event.getY() - height;
            if (height <= 0) {
                location[0] = 0;
                location[1] = 0;
                return location;
            } else if (height >= getHeight()) {
                location[0] = INVALID_POSITION;
                location[1] = INVALID_POSITION;
                return location;
            } else {
                try {
                    // First result: the row's start entry from mPosition; an out-of-range row
                    // index throws and yields INVALID_POSITION for both results.
                    int position = mPosition.get(index);
                    location[0] = position;
                    try {
                        List<VIndexBarContent> list = mAlphabet.get(index).getPlacedContent();
                        if (list != null && list.size() > 0) {
                            int itemC = list.size();
                            float itemH = mTextHeight / itemC;
                            // A placeholder row is split into equal bands, one per folded entry.
                            // For example, row 2 of height 40 holding 4 entries has 10 px bands,
                            // so a distance of 95 gives start + (95 - 80) / 10 = start + 1.
                            position += (int) ((height - mTextHeight * index) / itemH);
                        }
                    } catch (Exception e) {
                        LogUtils2.exception(TAG, "getSimpledModePosition ex, ex=", e);
                    }
                    location[1] = position;
                } catch (Exception e) {
                    location[0] = INVALID_POSITION;
                    location[1] = INVALID_POSITION;
                }
                return location;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A DOWN above the first row or below the last row is refused by returning false, so
            // the rest of that gesture is not delivered to this view.
            final float y = mAlphabetOffset + getPaddingTop();
            if (event.getY() < y) {
                return false;
            }
            if (event.getY() > y + (showItemCount() - 1) * mTextHeight + mTextHeight) {
                return false;    //超出条目范围的按下事件不响应
            }
        }
        float y = mAlphabetOffset + getPaddingTop();
        if (showItemCount() > 0 && mTextHeight > 0) {
            int index = (int) ((event.getY() - y) / mTextHeight);
            if (index < 0) {
                index = 0;
            }
            if (index >= showItemCount()) {
                index = showItemCount() - 1;
            }
            final float drawItemY;
            // Centre of the touched row, passed to setOnTouchEvent for subclasses.
            if (index <= 0) {
                drawItemY = y + mTextHeight / 2;
            } else {
                drawItemY = y + index * mTextHeight + mTextHeight / 2;
            }
            int[] ints = getSimpledModePosition(event, index, y);
            int position = ints[0];
            int realPosition = ints[1];
            mTouchY = event.getY();
            // Invalid positions skip the switch; negative positions are refused only on
            // ACTION_DOWN.
            if (position != INVALID_POSITION && (position >= 0 || event.getAction() != MotionEvent.ACTION_DOWN)) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The haptic setting is read once per gesture, on DOWN, and reused for the
                        // MOVE vibrations that follow; it defaults to enabled when unset.
                        boolean hapticEnabledSetting = Settings.System.getInt(mContext.getContentResolver(),
                                Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
                        hapticEnabled = hapticEnabledSetting;
                        if (isSupportAmplitudeMotor && hapticEnabled) {
                            vibrate();
                        }
                        if (mListener != null) {
                            // onSlideStart gets the refined entry on DOWN; onItemSelected is not
                            // called for the DOWN itself.
                            mListener.onSlideStart(this, realPosition);
                        }
                        if (position >= 0 && position != mAlphabetPrePos) {
                            mAlphabetPrePos = position;
                            mAlphabetPreRealPos = realPosition;
                            isNeedUpdate = true;
                            invalidate();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Set on the first MOVE, which makes setActivePostion ignore list-driven
                        // updates until UP or CANCEL.
                        isTouching = true;
                        if (position >= 0 && position != mAlphabetPrePos) {
                            isNeedUpdate = true;
                            invalidate();
                        }
                        // Fires when either the row start or the refined entry changes, so moving
                        // between bands inside one placeholder row still selects a new entry.
                        boolean isFilterPressPosition = ((position >= 0 && position != mAlphabetPrePos)
                                || (realPosition >= 0 && realPosition != mAlphabetPreRealPos));
                        if ((mListener != null) && isFilterPressPosition) {
                            if (getImportantForAccessibility() != IMPORTANT_FOR_ACCESSIBILITY_NO) {
                                if (isTalkBackOpen()) {
                                    accessibilityAction(realPosition);
                                }
                            }
                            // The stored positions are updated only after the listener call; a
                            // MOVE that changes neither value leaves them as they are.
                            mListener.onItemSelected(this, realPosition);
                            mAlphabetPrePos = position;
                            mAlphabetPreRealPos = realPosition;
                            // 触发震动
                            if (isSupportAmplitudeMotor && hapticEnabled) {
                                vibrate();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Ends the drag state and redraws; onSlideEnd runs for both UP and CANCEL.
                        isTouching = false;
                        isNeedUpdate = true;
                        invalidate();
                        if (mListener != null) {
                            mListener.onSlideEnd(this);
                        }
                        break;
                    default:
                        if (LogUtils2.isDebug) {
                            LogUtils2.debug(TAG, "event.getAction() nothing");
                        }
                        break;
                }
            }
            // Runs for every event that reached the row computation, including INVALID_POSITION,
            // so an override has to handle that value.
            setOnTouchEvent(event, position, realPosition, drawItemY);
        }

        return true;
    }

    protected void setOnTouchEvent(MotionEvent motionEvent, int position, int realPosition,
                                   float drawItemY) {
    }

    /**
     * 只供内部调用的方法,这里进行震动反馈调用
     */
    private void vibrate() {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.vibrate();
            return;
        }
        // With no vibrator service, nothing happens.
        if (mVibrator == null) {
            return;
        }
        Class<?> mVibratorClass = mVibrator.getClass();
        try {
            // Reflectively looks up a vibratorPro(int, long, int) method on the vibrator's runtime
            // class and calls it with fixed arguments; a missing method or any failure is only
            // logged.
            Method vibratorPro = mVibratorClass.getDeclaredMethod("vibratorPro",
                    new Class[]{int.class, long.class, int.class});
            if (vibratorPro != null) {
                ((Long) vibratorPro.invoke(mVibrator, 112, -1, -1)).longValue();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "vibrate exception = " + e.getMessage());
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.performAccessibilityAction(action, arguments);
            return super.performAccessibilityAction(action, arguments);
        }
        if (!isEnabled()) {
            return false;
        }
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            // Scroll backward moves to the next entry and scroll forward to the previous one,
            // bounded by the full list. For example, entry 0 of 26 goes to 1 on backward and stays
            // at 0 on forward. Both actions return true even at the ends.
            int maxPos = mAlphabetbackup.size() - 1;
            if (mAlphabetPreRealPos < maxPos) {
                int curPos = mAlphabetPreRealPos + 1;
                if (LogUtils2.isDebug) {
                    LogUtils2.debug(TAG, "ACTION_SCROLL_BACKWARD");
                }
                // Goes through setActivePostion, which is ignored during a drag, then announces
                // the entry and notifies the listener through accessibilityAction.
                setActivePostion(curPos);
                accessibilityAction(curPos);
                mAlphabetPreRealPos = curPos;
            }
            return true;
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            if (mAlphabetPreRealPos > 0) {
                int curPos = mAlphabetPreRealPos - 1;
                if (LogUtils2.isDebug) {
                    LogUtils2.debug(TAG, "ACTION_SCROLL_FORWARD");
                }
                setActivePostion(curPos);
                accessibilityAction(curPos);
                mAlphabetPreRealPos = curPos;
            }
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.onInitializeAccessibilityNodeInfo(info);
            return;
        }
        String description = DEFAULT_CONTENT;
        if (mAlphabetbackup != null && mAlphabetbackup.size() > 0) {
            // Clamps the stored entry into the full list's range before reading it; this writes
            // the clamped value back to mAlphabetPreRealPos.
            mAlphabetPreRealPos = Math.max(mAlphabetPreRealPos, 0);
            if (mAlphabetPreRealPos >= mAlphabetbackup.size()) {
                mAlphabetPreRealPos = mAlphabetbackup.size() - 1;
            }
            description = mAlphabetbackup.get(mAlphabetPreRealPos).getContent();
            // "#" is read out through a localized string resource instead of the bare symbol.
            if ("#".equals(description)) {
                description = ColorUtils2.getString(mContext, R.string.torviria_vindex_selected_special_symbols);
            }
        }
        info.setContentDescription(description);
        Bundle extras = info.getExtras();
        extras.putCharSequence("AccessibilityNodeInfo.roleDescription",
                TextUtils.isEmpty(mRoleDes)
                        ? getResources().getString(R.string.torviria_vindex_role_description_rom13_5) : mRoleDes
        );
        info.setScrollable(true);
        // Reporting the SeekBar class together with the scroll actions lets accessibility services
        // offer adjust gestures that arrive in performAccessibilityAction.
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
    }

    private void accessibilityAction(int position) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.accessibilityAction(position);
            return;
        }
        try {
            AccessibilityManager accessibility = (AccessibilityManager) mContext.getSystemService(Context
                    .ACCESSIBILITY_SERVICE);
            // Cuts off any ongoing speech so fast scrolling announces only the latest entry.
            accessibility.interrupt();
            // A position outside the full list throws inside the try; it is logged, and the
            // listener call and vibration below still run.
            String des = getAlphabetBackup().get(position).getContent();
            des = "#".equals(des) ? ColorUtils2.getString(mContext,
                    R.string.torviria_vindex_selected_special_symbols) : des;
            des = ColorUtils2.getFormatString(mContext, R.string.torviria_vindex_selected, des);
            announceForAccessibility(des);
        } catch (Exception e) {
            LogUtils2.error(TAG, "accessibilityAction exception = " + e.getMessage());
        }
        if (mListener != null) {
            mListener.onItemSelected(this, position);
        }
        // 触发震动
        if (isSupportAmplitudeMotor && hapticEnabled) {
            vibrate();
        }
    }

    boolean isTalkBackOpen() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.isTalkBackOpen();
        }
        AccessibilityManager manager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // True only when accessibility is on and touch exploration is enabled; that state changes
        // how hover and MOVE events are handled.
        if (manager != null && manager.isEnabled()) {
            if (manager.isTouchExplorationEnabled()) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    protected int getThemeColor(Context context, int colorId) {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getThemeColor(context, colorId);
        }
        // Returns a resource id, not a colour: the night variant of the id when auto adaptation is
        // on and night mode is active.
        if (isAutoAdaptNightMode) {
            if (VThemeIconUtils.isNightMode(context)) {
                colorId = VThemeIconUtils.toNightColor(colorId);
            }
        }
        return colorId;
    }

    public void setTypeface(Typeface typeface) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setTypeface(typeface);
            return;
        }
        // Kept in mTypeface so setPaintBold restores it after configuration changes, unless a
        // positive font weight adjustment forces weight 700.
        mTypeface = typeface;
        mPaint.setTypeface(typeface);
        calculateFontAndTextHeight();
        updateThumbSelector();
    }

    public void setSimpledMode(boolean isSimpledMode) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setSimpledMode(isSimpledMode);
            return;
        }
        // Acts only when the mode actually changes. It does not touch mLimitedHeight, so entries
        // are folded only if onMeasure has already set a limit, and the next onMeasure decides the
        // mode again.
        if (mAlphabetbackup == null) {
            return;
        }
        if (this.isSimpledMode != isSimpledMode) {
            this.isSimpledMode = isSimpledMode;
            calculateFontAndTextHeight();
            changeMode(isSimpledMode);
        }
    }

    private static void readComponentNamesFromStringLocked(String settingList,
                                                           Set<ComponentName> outSet, boolean canonical) {
        // Parses a colon-separated list of flattened component names into outSet, skipping empty
        // and unparseable entries; the set is cleared first unless canonical is true.
        if (!canonical) {
            outSet.clear();
        }
        if (settingList != null) {
            final TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(
                    ':');
            splitter.setString(settingList);
            while (splitter.hasNext()) {
                final String str = splitter.next();
                if (str == null || str.length() <= 0) {
                    continue;
                }
                final ComponentName enabledService = ComponentName
                        .unflattenFromString(str);
                if (enabledService != null) {
                    outSet.add(enabledService);
                }
            }
        }
    }

    /**
     * 设置默认字重
     */
    private void setPaintBold() {
        Typeface typeFace;
        int fontWeight = 0;
        // fontWeightAdjustment exists only from API 31, so older versions treat the adjustment as
        // 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            fontWeight = mContext.getResources().getConfiguration().fontWeightAdjustment;
        }
        if (fontWeight > 0) {
            // Any positive system font weight adjustment takes priority over a caller's typeface
            // and uses weight 700; otherwise the caller's typeface or weight 500 is used.
            typeFace = TextStyleUtils.getTypefaceByWeight(700);
        } else {
            if (mTypeface != null) {//使用指定字体
                typeFace = mTypeface;
            } else {
                typeFace = TextStyleUtils.getTypefaceByWeight(500);
            }
        }
        mPaint.setTypeface(typeFace);
    }

    public void setSlideListener(SlideListener listener) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setSlideListener(listener);
            return;
        }
        mListener = listener;
    }

    public float getTextSize() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getTextSize();
        }
        return mPaint.getTextSize();
    }

    public float getCustomHeight() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getCustomHeight();
        }
        // Row height used in full display mode outside simplified mode, as stored by
        // setFullDisplayMode.
        return mCustomHeight;
    }

    public int getTextColor() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getTextColor();
        }
        return mPaint.getColor();
    }

    private void setSimpledMode(boolean isSimpledMode, boolean checkAndChange) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setSimpledMode(isSimpledMode, checkAndChange);
            return;
        }
        if (mAlphabetbackup == null) {
            return;
        }
        // checkAndChange forces a re-fold even when the mode is unchanged; onMeasure uses it when
        // the available height changes.
        if (checkAndChange || this.isSimpledMode != isSimpledMode) {
            this.isSimpledMode = isSimpledMode;
            calculateFontAndTextHeight();
            changeMode(isSimpledMode);
        }
    }

    private void changeMode(boolean isSimpledMode) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.changeMode(isSimpledMode);
            return;
        }
        final int size = mAlphabetbackup.size();
        // Special flags are worked out again for the full list first, because the folding below
        // clears some of them.
        for (int i = 0; i < size; i++) {
            VIndexBarContent content = mAlphabetbackup.get(i);
            content.setSpecial(isSpecial(i, size, content));
        }
        List<VIndexBarContent> copy = new ArrayList<>(mAlphabetbackup);
        mAlphabet.clear();
        mPosition.clear();
        if (isSimpledMode && mLimitedHeight > 0) {
            // Rows that fit in the limited height. For example, 600 px of height and 40 px rows
            // give 15.
            final int limitedCount = (int) (mLimitedHeight / mTextHeight);
            if (LogUtils2.isDebug) {
                LogUtils2.debug(TAG, "limitedCount=" + limitedCount);
            }
            setVisibility(limitedCount > 3 ? View.VISIBLE : View.INVISIBLE);
            int specialNumber = mHeader.size() + mFooter.size();
            // Headers and footers use up the row budget first; each later special entry keeps its
            // flag while the budget is below limitedCount and is demoted to normal otherwise.
            for (VIndexBarContent info : copy) {
                if (info.isSpecial()) {
                    if (specialNumber >= limitedCount) {
                        info.setSpecial(false);
                    } else {
                        ++specialNumber;
                    }
                }
            }
            if (LogUtils2.isDebug) {
                LogUtils2.debug(TAG, "specialNumber=" + specialNumber);
            }
            // This second visibility call replaces the one above; the bar is shown only while the
            // kept special rows leave at least one row free.
            setVisibility(specialNumber < limitedCount ? View.VISIBLE : View.INVISIBLE);
            int secondLeaveNormal, secondPickNumber, firstPickNumber, secondPickInterval;
            int normalNumber = copy.size() - specialNumber + mHeader.size() + mFooter.size();
            // Spacing of kept entries. For example, 26 entries A–Z with 2 specials and 15 rows
            // give normalNumber 24, secondLeaveNormal 6, interval 18 / 7 = 2 and pickNumber 22 / 3
            // + 1 = 8. Since (2 + 16 - 1) × 40 = 680 exceeds 600, the interval becomes 3.
            secondLeaveNormal = (limitedCount - specialNumber - 1) / 2;
            secondPickInterval = (normalNumber - secondLeaveNormal) / (secondLeaveNormal + 1);
            secondPickNumber = (normalNumber - secondPickInterval) / (secondPickInterval + 1) + 1;
            if ((specialNumber + secondPickNumber * 2 - 1) * mTextHeight > mLimitedHeight) {
                secondPickInterval++;
            }
            // Run length for folding; an interval of 1 is raised to 2, so each placeholder holds
            // at least two entries.
            firstPickNumber = secondPickInterval == 1 ? 2 : secondPickInterval;
            List<VIndexBarContent> imageList = new ArrayList<>();
            for (int j = 0, contentCount = 0, itemSize = copy.size(); j < itemSize; ++j) {
                VIndexBarContent info = copy.get(j);
                // Normal entries gather into a run; when the run reaches firstPickNumber entries,
                // one placeholder row holding the run is added. With a run length of 3, A–Z shows
                // as A, a placeholder for B–D, E, a placeholder for F–H, I, and so on.
                if (!info.isSpecial() && contentCount != firstPickNumber) {
                    if (contentCount == 0) {
                        mPosition.add(j);
                    }
                    imageList.add(info);
                    if (contentCount == firstPickNumber - 1) {
                        VIndexBarContent holder = new VIndexBarContent(DEFAULT_PLACEHOLDER, false);
                        holder.setPlaceHolder(true);
                        holder.addPlacedContent(imageList, true);
                        mAlphabet.add(holder);
                    }
                    ++contentCount;
                } else if (contentCount == firstPickNumber && j < itemSize - 1 && copy.get(j + 1).isSpecial()
                        && !info.isSpecial()) {
                    if (info.isSpecial()) {
                        mAlphabet.add(info);
                        mPosition.add(j);
                    } else {
                        int index = mAlphabet.size();
                        imageList.add(info);
                        mAlphabet.get(index - 1).addPlacedContent(imageList, true);
                    }
                } else {
                    // At the last entry, if the previous entry is not special, the last shown row
                    // is dropped and the preceding entries are appended to the placeholder before
                    // it, so the list does not end with a lone short run.
                    if (contentCount < firstPickNumber && j == copy.size() - 1
                            && !copy.get(j - 1).isSpecial()) {
                        try {
                            mPosition.remove(mPosition.size() - 1);
                            mPosition.remove(mPosition.size() - 1);
                            mAlphabet.remove(mAlphabet.size() - 1);
                            for (int k = j - 1 - contentCount; k < j; k++) {
                                mAlphabet.get(mAlphabet.size() - 1).getPlacedContent().add(copy.get(k));
                            }
                        } catch (Exception e) {
                            LogUtils2.error(TAG, e.getMessage());
                        }
                    }
                    imageList.clear();
                    // Kept rows, special entries or the single entry after a full run, are added
                    // unchanged, and their start index is recorded in mPosition.
                    mAlphabet.add(info);
                    mPosition.add(j);
                    contentCount = 0;
                }
            }
        } else {
            // Without folding, every entry is shown, and mPosition stays empty.
            mAlphabet.addAll(copy);
            setVisibility(View.VISIBLE);
        }
        updateThumbSelector();
    }

    public void updateThumbSelector() {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.updateThumbSelector();
            return;
        }
        // Does nothing while the bar is hidden or gone; changeMode sets visibility before calling
        // this, so a bar hidden for lack of room is not rebuilt.
        if (getVisibility() == VISIBLE) {
            isNeedUpdate = true;
            requestLayout();
        }
    }

    private float getTextHeight(boolean simpledMode) {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.getTextHeight(simpledMode);
        }
        float density = getCurrentDensity();
        // Same formula as calculateFontAndTextHeight, but for the requested mode, and without
        // storing anything.
        float textHeight = (int) (Math.abs(mPaint.getFontMetrics().leading + mPaint.getFontMetrics().ascent) + mPaint.getFontMetrics().descent);
        Context application = mContext.getApplicationContext();
        WindowManager wm = (WindowManager) ((application == null) ? mContext : application).getSystemService(Context.WINDOW_SERVICE);
        int frotate = wm.getDefaultDisplay().getRotation();
        float itemTextHeight = simpledMode ? itemtSimpledTextHeight : itemtTextHeight;
        if (frotate == Surface.ROTATION_90 || frotate == Surface.ROTATION_270) {
            itemTextHeight = simpledMode ? itemtSimpledTextHeight : itemtTextHeightLandscapeScreen;
        }
        itemTextHeight = isFullDisplayMode() ? (simpledMode ? density * 16 : getCustomHeight()) : itemTextHeight;
        textHeight = Math.max(itemTextHeight, textHeight);
        return textHeight;
    }

    public boolean isFullDisplayMode() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.isFullDisplayMode();
        }
        return isFullDisplayMode;
    }

    public void setFullDisplayMode(boolean isFullDisplayMode, float customHeight) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setFullDisplayMode(isFullDisplayMode, customHeight);
            return;
        }
        // Stored only; row heights change the next time calculateFontAndTextHeight runs, which
        // happens at the next measure pass.
        this.isFullDisplayMode = isFullDisplayMode;
        mCustomHeight = customHeight;
    }

    public void setGravity(int gravity) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setGravity(gravity);
            return;
        }
        // Values other than GRAVITY_TOP and GRAVITY_BOTTOM fall through to the centred offset in
        // createIfNeed.
        mGravity = gravity;
        if (getVisibility() == View.VISIBLE) {
            isNeedUpdate = true;
            requestLayout();
        }
    }

    /**
     * 已废弃，空实现
     */
    @Deprecated
    public void setFollowSystemScaling(boolean isFollowSystemScaling) {

    }

    public boolean isFollowSystemScaling() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.isFollowSystemScaling();
        }
        return isFollowSystemScaling;
    }

    public void setToastBgColor(int color) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setToastBgColor(color);
            return;
        }
        // The colour is kept for subclasses, together with a flag that marks it as explicitly set;
        // theme colours are then reapplied at once.
        mToastBgColor = color;
        isToastBgColorSet = true;
        checkFollowColor();
    }

    public void setAutoAdaptNightMode(boolean autoAdaptNightMode) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setAutoAdaptNightMode(autoAdaptNightMode);
            return;
        }
        // Affects only getThemeColor's mapping of resource ids to night variants.
        isAutoAdaptNightMode = autoAdaptNightMode;
    }

    /**
     * onSlideStart gets the refined entry at touch down, onItemSelected gets entries from the full
     * list during drags and accessibility actions, and onSlideEnd fires on up or cancel.
     */
    public interface SlideListener {

        /**
         * 选中条目变化时回调
         *
         * @param position VThumbSelector中选中content的下标
         */
        void onItemSelected(View view, int position);

        void onSlideStart(View view, int position);

        void onSlideEnd(View view);
    }

    public void setOnSimpleChangedListener(final SimpleChangedListener listener) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setOnSimpleChangedListener(listener);
        }
    }

    public interface SimpleChangedListener {
    }

    public boolean isNeedUpdate() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.isNeedUpdate();
        }
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setNeedUpdate(needUpdate);
            return;
        }
        // Setting this to true alone requests no layout; the rebuild waits for the next
        // createIfNeed, driven by layout or drawing.
        isNeedUpdate = needUpdate;
    }

    public boolean isEnableAutoSwitchMode() {
        if (!isDomesticStyle(mContext)) {
            return mVThumbSelectorEx.isEnableAutoSwitchMode();
        }
        return enableAutoSwitch;
    }

    public void setEnableAutoSwitchMode(boolean enable) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setEnableAutoSwitchMode(enable);
            return;
        }
        // Read only in onMeasure, and no layout is requested here, so it takes effect at the next
        // measure pass.
        enableAutoSwitch = enable;
    }

    public static String getSystemPropString(String key, String def) {
        try {
            // Reflection on the hidden SystemProperties.get(String, String); any failure returns
            // def.
            if (getStringPropMethod == null) {
                Class cl = Class.forName("android.os.SystemProperties");
                getStringPropMethod = cl.getMethod("get", String.class, String.class);
            }
            return (String) getStringPropMethod.invoke(null, key, def);
        } catch (Exception x) {
        }
        return def;
    }

    public void setCusRolDes(String mRoleDes) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setCusRolDes(mRoleDes);
            return;
        }
        // Used as the roleDescription extra in onInitializeAccessibilityNodeInfo; null or empty
        // falls back to the default role string.
        this.mRoleDes = mRoleDes;
    }

    public boolean isDomesticStyle(Context context) {
        // True when CanvasUtils does not report overseas, or when it does and the ROM version is
        // strictly above 6.0; an overseas device at exactly 6.0 gets false.
        if (!CanvasUtils.isOverseas()) {
            return true;
        } else {
            if (CanvasUtils.isOverseas() && OsVersionUtils.getRomVersion(context) > 6.0f) {
                return true;
            }
        }
        return false;
    }

    public void setFollowColor(boolean followColor) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setFollowColor(followColor);
            return;
        }
        // Theme colours are reapplied at once with the new setting.
        isFollowColor = followColor;
        checkFollowColor();
    }

    public void setFollowRadius(boolean followRadius) {
        if (!isDomesticStyle(mContext)) {
            mVThumbSelectorEx.setFollowRadius(followRadius);
            return;
        }
        // The density bracket matches the constructor, so any dimension read while the radius is
        // reapplied uses the bar's own density.
        int savedDpi = DensityUtils2.applyDensityDpi(mContext, new DensityUtils2.DensityListener() {
            @Override
            public void onDensityChanged(float density) {
                densityTemp = density;
            }
        });
        isFollowRadius = followRadius;
        checkFollowRadius();
        DensityUtils2.setDensityDpi(mContext, savedDpi);
    }

}

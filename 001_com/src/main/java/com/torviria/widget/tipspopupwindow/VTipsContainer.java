/*
 * Hosts a tip popup's bubble: it inflates a layout holding a VTipsLayout bubble and a content
 * RelativeLayout, then styles both for a help tip or a tool tip. The plain setters only store
 * values (type, custom radius, fillet cap, colors, close icon, view holder), which take effect on
 * the next setFollowSystemRadius or setFollowSystemColor call. checkFollowRadius picks a corner
 * radius, passes it to the bubble and, on API 34 and above, clips the parent view to the bubble's
 * rounded body joined with its arrow. setFollowSystemColor gives VThemeIconUtils.applySystemColor
 * a callback whose four methods color the bubble, texts and icon. onConfigurationChanged runs both
 * passes again.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.TorviRiaUtils;

import java.lang.reflect.Method;

/**
 * Holds the styling settings for one bubble; each pass reads these fields when it runs rather than
 * when a setter is called.
 */
public class VTipsContainer extends RelativeLayout {

    private static final String TAG = "VTipsContainer";
    /**
     * Help and tool are the only tip types the color and radius code acts on; any other value of
     * mTipType, including the initial -1, leaves all colors untouched.
     */
    private static final int TIP_TYPE_HELP = 0;
    private static final int TIP_TYPE_TOOL = 1;

    /**
     * Bubble view found in the inflated layout by id; checkFollowRadius and the tool branches use
     * it without a null check, so the layout must contain tips_root.
     */
    private VTipsLayout VTips = null;
    private RelativeLayout mVTipsContent = null;

    private int mRadius;

    private Context mContext;

    /**
     * Both follow flags start true and are stored again by their setters, so
     * onConfigurationChanged can repeat the last choice.
     */
    private boolean mFollowSystemColor = true;
    private boolean mFollowSystemRadius = true;
    private int mTipType = -1;
    /**
     * For this int color field and the two below, 0 means "not set" and selects a resource color,
     * so fully transparent black cannot be chosen through them.
     */
    private int textBtnColor = 0;
    private int mBackgroundColor = 0;
    private int mTipTextColor = 0;
    private Drawable mCloseImageDrawable = null;
    /**
     * Upper bound for the system fillet level before it is mapped to a radius.
     */
    private int mMaxFilletLevel = 3;
    /**
     * -1 means no custom radius; any other value, including 0, is used as the radius in pixels
     * without conversion.
     */
    private int mCustomRadius = -1;

    /**
     * Sets mRadius and, where supported, installs a clipping outline on the parent.
     * setCustomRadius, setTipType and setMaxFilletLevel must be called before this runs, since
     * they only store values.
     */
    private void checkFollowRadius() {
        if (mCustomRadius != -1) {
            mRadius = mCustomRadius;
        } else {
            // With no tip type set, the radius is a fixed 5dp whatever the follow flag says.
            if (mTipType == -1) {
                mRadius = TipsUtils.dpToPx(mContext, 5);

            } else {
                // The system fillet level is used only when following is on and the ROM version is
                // at least 14; otherwise the radius falls back to 12dp.
                if (mFollowSystemRadius && !(OsVersionUtils.getRomVersion(mContext) < 14)) {
                    int level = VThemeIconUtils.getSystemFilletLevel();
                    // The level is capped at mMaxFilletLevel: with level 3 and a cap of 2 it
                    // becomes 2, giving 17dp instead of 24dp. The cap does not raise low levels.
                    if (level > mMaxFilletLevel) {
                        level = mMaxFilletLevel;
                    }
                    switch (level) {
                        case 0:
                            mRadius = TipsUtils.dpToPx(mContext, 4);
                            break;
                        case 2:
                            mRadius = TipsUtils.dpToPx(mContext, 17);
                            break;
                        case 3:
                            mRadius = TipsUtils.dpToPx(mContext, 24);
                            break;
                        // Level 1, negative levels and levels above 3 (possible only when the cap
                        // is above 3) all land here and give 12dp.
                        default:
                            mRadius = TipsUtils.dpToPx(mContext, 12);
                            break;
                    }
                } else {
                    mRadius = TipsUtils.dpToPx(mContext, 12);
                }
            }
        }
        // The bubble gets the radius on every call, even when the outline step below is skipped.
        VTips.setRadius(mRadius);

        // Outline clipping happens only on API 34 and above, and only when the container already
        // has a parent, so calling this before attachment skips the clip.
        if (supportSpaceAndClipPath()) {
            View contentView = (View) getParent();
            if (contentView != null) {
                // Each call replaces the parent's previous outline provider. The provider reads
                // mRadius and the bubble's arrow geometry whenever the outline is computed, not
                // when it is installed.
                contentView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {

                        // Apex of the arrow in the parent view's coordinates; the triangle's base
                        // is drawn arrow-height in from the edge that the arrow gravity names.
                        PointF arrowTopPoint = VTips.getArrowTopPoint();

                        Path path = new Path();
                        Path arrowPath = new Path();

                        // Only these exact gravity values are handled; for any other value both
                        // paths stay empty, so the union below is empty too.
                        switch (VTips.getArrowGravity()) {
                            case Gravity.TOP:
                            case Gravity.TOP | Gravity.LEFT:
                            case Gravity.TOP | Gravity.RIGHT:
                                // For a top arrow, the rounded body starts arrow-height below the
                                // top so the arrow fits above it.
                                path.set(TorviRiaUtils.createRoundRectPath(0, VTips.getArrowHeight(), view.getWidth(), view.getHeight(), mRadius));

                                // Base of the triangle sits on the body's top edge, centred under
                                // the apex: with apex x 100 and arrow width 20 it runs from x 90
                                // to x 110 at y equal to the arrow height.
                                arrowPath.moveTo(arrowTopPoint.x - (VTips.getArrowWidth() / 2.0F), VTips.getArrowHeight());
                                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                                arrowPath.lineTo(arrowTopPoint.x + (VTips.getArrowWidth() / 2.0F), VTips.getArrowHeight());
                                break;
                            case Gravity.BOTTOM:
                            case Gravity.BOTTOM | Gravity.LEFT:
                            case Gravity.BOTTOM | Gravity.RIGHT:
                                // For a bottom arrow, the body ends arrow-height above the bottom
                                // edge.
                                path.set(TorviRiaUtils.createRoundRectPath(0, 0, view.getWidth(), view.getHeight() - VTips.getArrowHeight(), mRadius));

                                // The base is arrow-height above the apex, so a bottom apex at y
                                // 120 with arrow height 10 gives a base at y 110.
                                arrowPath.moveTo(arrowTopPoint.x - (VTips.getArrowWidth() / 2.0F), arrowTopPoint.y - VTips.getArrowHeight());
                                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                                arrowPath.lineTo(arrowTopPoint.x + (VTips.getArrowWidth() / 2.0F), arrowTopPoint.y - VTips.getArrowHeight());
                                break;
                            case Gravity.LEFT:
                                // Side arrows shift the body horizontally by the arrow height, and
                                // the base becomes a vertical segment of arrow width centred on
                                // the apex's y.
                                path.set(TorviRiaUtils.createRoundRectPath(VTips.getArrowHeight(), 0, view.getWidth(), view.getHeight(), mRadius));

                                arrowPath.moveTo(VTips.getArrowHeight(), arrowTopPoint.y - (VTips.getArrowWidth() / 2.0F));
                                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                                arrowPath.lineTo(VTips.getArrowHeight(), arrowTopPoint.y + (VTips.getArrowWidth() / 2.0F));
                                break;
                            case Gravity.RIGHT:
                                // A right arrow trims the arrow height off the body's right side;
                                // the base lies on that trimmed edge at width minus arrow height.
                                path.set(TorviRiaUtils.createRoundRectPath(0, 0, view.getWidth() - VTips.getArrowHeight(), view.getHeight(), mRadius));

                                arrowPath.moveTo(view.getWidth() - VTips.getArrowHeight(), arrowTopPoint.y - (VTips.getArrowWidth() / 2.0F));
                                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                                arrowPath.lineTo(view.getWidth() - VTips.getArrowHeight(), arrowTopPoint.y + (VTips.getArrowWidth() / 2.0F));
                                break;
                        }
                        // Closing the triangle makes it a filled region that the union can merge
                        // with the body.
                        arrowPath.close();

                        // The union leaves one outline covering body and arrow, so clipping
                        // follows the bubble's full shape.
                        path.op(arrowPath, Path.Op.UNION);

                        // Outline.setPath exists from API 30, so the path is set only there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            outline.setPath(path);
                        }
                    }
                });
                // Without this the outline would only shape shadows; with it the parent's drawing
                // is clipped to the bubble shape.
                contentView.setClipToOutline(true);
            }
        }
    }

    public VTipsContainer(Context context) {
        this(context, null);
    }

    public VTipsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; init inflates the layout at once, so the child views exist before
     * any setter runs.
     */
    public VTipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * The layout is inflated with this container as parent, so its views become this container's
     * children.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.torviria_tipspopupwindow_layout_rom13_5, this);
        // Both lookups give null if the layout lacks these ids.
        VTips = findViewById(R.id.tips_root);
        mVTipsContent = findViewById(R.id.tips_content);
    }

    //判断是否有空间特性
    private Method isFeatureSupportMethod;

    /**
     * Asks the platform through reflection whether a named feature is present; any failure (class
     * or method missing, a non-Boolean or null result) is logged and gives false.
     */
    private boolean isSpaceShadowSupport() {
        try {
            // The Method is looked up once and cached in the field for later calls.
            if (isFeatureSupportMethod == null) {
                isFeatureSupportMethod = Class.forName("android.util.FtFeature").getDeclaredMethod("isFeatureSupport", String.class);
                isFeatureSupportMethod.setAccessible(true);
            }
            // Called with a null receiver, so the looked-up method must be static.
            Object result = isFeatureSupportMethod.invoke(null, SPACE_FEATURE);
            // A null result throws on unboxing inside the try, so it is caught and returns false
            // as well.
            return (Boolean) result;
        } catch (Exception e) {
            LogUtils2.d(TAG, "isFeatureSupport failed: " + e.toString());
            return false;
        }
    }

    /**
     * Feature name passed to the reflective query above.
     */
    private static final String SPACE_FEATURE = "vivo.software.spacesystem";

    /**
     * True only on API 34 (UPSIDE_DOWN_CAKE) and above; it gates both the outline clip and
     * painting the parent's background for tool tips.
     */
    private boolean supportSpaceAndClipPath() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return false;
        }
        return true;
    }

    /**
     * Gives access to the message, button, title and icon views and the anchor view; while it is
     * null, the color pass styles only the bubble.
     */
    private TipsViewHolder mViewWrap;

    public void setViewWrap(TipsViewHolder viewWrap) {
        this.mViewWrap = viewWrap;
    }

    public int getRadius() {
        return mRadius;
    }

    public VTipsLayout getVTips() {
        return VTips;
    }

    public RelativeLayout getVTipsContent() {
        return mVTipsContent;
    }

    /**
     * Theme changes such as night mode or a new fillet level reach the popup here, by repeating
     * both passes with the saved flags.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The radius runs first, so the parent's outline is replaced before colors are applied.
        setFollowSystemRadius(mFollowSystemRadius);
        setFollowSystemColor(mFollowSystemColor);
    }

    /**
     * Stores the flag, tints the anchor's scrollbar if a holder is set, then lets VThemeIconUtils
     * call one of the callback's methods to apply colors.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        mFollowSystemColor = followSystemColor;
        if (mViewWrap != null) {
            setVerticalScrollBarThumbDrawable(mViewWrap.getAnchorView());
        }

        // The callback reads the fields at the moment it runs, so color setters called before this
        // take effect and ones called after wait for the next call.
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                // In day mode help tips take text color from index 1 and background from index 6
                // of the system palette, so the array needs at least seven entries.
                int grade1 = systemColor[1];
                if (mTipType == TIP_TYPE_HELP) {
                    if (VTips != null) {
                        VTips.setBackgroundColor(systemColor[6]);
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if (mViewWrap != null && mViewWrap.getMessageView() != null) {
                        mViewWrap.getMessageView().setTextColor(grade1);
                    }
                    if (mViewWrap != null && mViewWrap.getButtonView() != null) {
                        mViewWrap.getButtonView().setTextColor(grade1);
                    }
                } else if (mTipType == TIP_TYPE_TOOL) {
                    // Tool tips use fixed resource colors in every branch, whatever the mode or
                    // follow flag; custom colors and drawables affect them only in
                    // setViewDefaultColor.
                    VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    // On API 34 and above the stroke matches the background, and the parent is
                    // painted the same color so the clipped shape shows no second color.
                    if (supportSpaceAndClipPath()) {
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View contentView = (View) getParent();
                        if (contentView != null) {
                            contentView.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (mViewWrap != null && mViewWrap.getTitleView() != null) {
                        mViewWrap.getTitleView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (mViewWrap != null && mViewWrap.getIconView() != null) {
                        mViewWrap.getIconView().setImageDrawable(mContext.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }
                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {

                // At night the text normally uses index 2, but index 1 when the palette counts as
                // a special scheme.
                int grade1 = systemColor[2];
                int grade2 = systemColor[1];

                if (mTipType == TIP_TYPE_HELP) {
                    if (VTips != null) {
                        VTips.setBackgroundColor(systemColor[6]);
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if (mViewWrap != null && mViewWrap.getMessageView() != null) {
                        if (VThemeIconUtils.isSpecialColorScheme(systemColor)) {
                            mViewWrap.getMessageView().setTextColor(grade2);
                        } else {
                            mViewWrap.getMessageView().setTextColor(grade1);
                        }
                    }
                    if (mViewWrap != null && mViewWrap.getButtonView() != null) {
                        if (VThemeIconUtils.isSpecialColorScheme(systemColor)) {
                            mViewWrap.getButtonView().setTextColor(grade2);
                        } else {
                            mViewWrap.getButtonView().setTextColor(grade1);
                        }
                    }
                } else if (mTipType == TIP_TYPE_TOOL) {
                    VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (supportSpaceAndClipPath()) {
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View contentView = (View) getParent();
                        if (contentView != null) {
                            contentView.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (mViewWrap != null && mViewWrap.getTitleView() != null) {
                        mViewWrap.getTitleView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (mViewWrap != null && mViewWrap.getIconView() != null) {
                        mViewWrap.getIconView().setImageDrawable(mContext.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float version) {
                // Used on ROM 13 and below: custom colors win, then resource defaults, then, from
                // ROM 13 on, the system primary color.
                if (mTipType == TIP_TYPE_HELP) {
                    // A custom background also becomes the stroke color, so the bubble has no
                    // contrasting border.
                    if (mBackgroundColor != 0) {
                        VTips.setBackgroundColor(mBackgroundColor);
                        VTips.setStrokeColor(mBackgroundColor);
                    } else {
                        VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    // A custom text color skips both the resource color and the system primary
                    // color.
                    if (textBtnColor != 0) {
                        if (mViewWrap != null && mViewWrap.getMessageView() != null) {
                            mViewWrap.getMessageView().setTextColor(textBtnColor);
                        }
                        if (mViewWrap != null && mViewWrap.getButtonView() != null) {
                            mViewWrap.getButtonView().setTextColor(textBtnColor);
                        }
                    } else {
                        if (mViewWrap != null && mViewWrap.getMessageView() != null) {
                            mViewWrap.getMessageView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                        if (mViewWrap != null && mViewWrap.getButtonView() != null) {
                            mViewWrap.getButtonView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                        // Resource colors are set first and then replaced by the system primary
                        // color only when the system color is enabled and its value is not -1.
                        if (version >= 13.0f) {
                            boolean enable = VThemeIconUtils.isSystemColorEnabled();
                            int systemColor = VThemeIconUtils.getSystemPrimaryColor();
                            if (enable && systemColor != -1) {
                                if (mViewWrap != null && mViewWrap.getMessageView() != null) {
                                    mViewWrap.getMessageView().setTextColor(systemColor);
                                }
                                if (mViewWrap != null && mViewWrap.getButtonView() != null) {
                                    mViewWrap.getButtonView().setTextColor(systemColor);
                                }
                            }
                        }
                    }

                } else if (mTipType == TIP_TYPE_TOOL) {
                    VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (supportSpaceAndClipPath()) {
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View contentView = (View) getParent();
                        if (contentView != null) {
                            contentView.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if (mViewWrap != null && mViewWrap.getTitleView() != null) {
                        mViewWrap.getTitleView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (mViewWrap != null && mViewWrap.getIconView() != null) {
                        mViewWrap.getIconView().setImageDrawable(mContext.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
                // Unlike the other branches, this one also applies the custom title color and
                // close icon to help tips.
                if (mTipType == TIP_TYPE_HELP) {
                    if (mBackgroundColor != 0) {
                        VTips.setBackgroundColor(mBackgroundColor);
                        VTips.setStrokeColor(mBackgroundColor);
                    } else {
                        VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if (textBtnColor != 0) {
                        if (mViewWrap != null && mViewWrap.getMessageView() != null) {
                            mViewWrap.getMessageView().setTextColor(textBtnColor);
                        }
                        if (mViewWrap != null && mViewWrap.getButtonView() != null) {
                            mViewWrap.getButtonView().setTextColor(textBtnColor);
                        }
                    } else {
                        if (mViewWrap != null && mViewWrap.getMessageView() != null) {
                            mViewWrap.getMessageView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                        if (mViewWrap != null && mViewWrap.getButtonView() != null) {
                            mViewWrap.getButtonView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                    }
                    // Title color and close icon change only when a custom value is set; otherwise
                    // those views keep whatever they already show.
                    if (mTipTextColor != 0) {
                        if (mViewWrap != null && mViewWrap.getTitleView() != null) {
                            mViewWrap.getTitleView().setTextColor(mTipTextColor);
                        }
                    }
                    if (mCloseImageDrawable != null) {
                        if (mViewWrap != null && mViewWrap.getIconView() != null) {
                            mViewWrap.getIconView().setImageDrawable(mCloseImageDrawable);
                        }
                    }
                } else if (mTipType == TIP_TYPE_TOOL) {
                    VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if (supportSpaceAndClipPath()) {
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View contentView = (View) getParent();
                        if (contentView != null) {
                            contentView.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    // Tool tips get the custom close icon if one is set, else the resource exit
                    // icon; the title likewise gets the custom color or the resource color.
                    if (mViewWrap != null && mViewWrap.getIconView() != null) {
                        if (mCloseImageDrawable != null) {
                            if (mViewWrap != null && mViewWrap.getIconView() != null) {
                                mViewWrap.getIconView().setImageDrawable(mCloseImageDrawable);
                            }
                        } else {
                            mViewWrap.getIconView().setImageDrawable(mContext.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                        }
                    }
                    if (mViewWrap != null && mViewWrap.getTitleView() != null) {
                        if (mTipTextColor != 0) {
                            mViewWrap.getTitleView().setTextColor(mTipTextColor);
                        } else {
                            mViewWrap.getTitleView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }
                    }
                }
            }
        });
    }

    /**
     * Stores the flag and recomputes the radius at once, which also reinstalls the outline
     * provider on API 34 and above.
     */
    public void setFollowSystemRadius(boolean followSystemRadius) {
        mFollowSystemRadius = followSystemRadius;
        checkFollowRadius();
    }

    /**
     * Only stored; the next radius or color pass reads it, so call this before
     * setFollowSystemRadius and setFollowSystemColor.
     */
    public void setTipType(int tipType) {
        mTipType = tipType;
    }

    /**
     * Overrides the View method without calling super: the container's own background is left
     * unchanged, and the color is used only for help tips at the next color pass.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    /**
     * Text color for the help message and button in the non-palette branches; stored only.
     */
    public void setTextBtnColor(int textBtnColor) {
        this.textBtnColor = textBtnColor;
    }

    public void setTipTextColor(int color) {
        mTipTextColor = color;
    }

    public void setCloseImageDrawable(Drawable closeImageDrawable) {
        mCloseImageDrawable = closeImageDrawable;
    }

    public void setMaxFilletLevel(int maxFilletLevel) {
        mMaxFilletLevel = maxFilletLevel;
    }

    /**
     * Stored only; call setFollowSystemRadius afterwards to apply it.
     */
    public void setCustomRadius(int customRadius) {
        mCustomRadius = customRadius;
    }

    //set系统滚动条色调
    private void setVerticalScrollBarThumbDrawable(View view) {
        // Scrollbar thumb drawables can be set from API 29 on, so older versions and a null anchor
        // are skipped.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable thumb = mContext.getDrawable(R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0);
            view.setVerticalScrollbarThumbDrawable(thumb);
        }
    }
}

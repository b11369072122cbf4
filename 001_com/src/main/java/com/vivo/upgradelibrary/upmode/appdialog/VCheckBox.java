/*
 * Checkbox whose background, frame and tick colours are baked into its button drawable. It is
 * configured only when SystemUtils.isTorviRiaSupported() is true; otherwise the constructor sets
 * up nothing beyond the plain CheckBox. The constructor resolves base colours from layout
 * attributes or system colour keys, copies them into the current* fields, builds the drawables
 * with refreshColors, and then lets setSystemColorOS4 choose a colour scheme. Each scheme setter
 * compares its colours with the current ones and calls refreshColors only on a change.
 * refreshColors re-tints four cached drawables and installs a new AnimatedStateListDrawable that
 * animates between checked and unchecked.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.widget.CheckBox;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLogger;
import com.vivo.upgradelibrary.common.utils.NightModeUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.vivostyledialog.common.utils.DrawableTintUtils;
import com.vivo.upgradelibrary.vivostyledialog.common.utils.SystemColorUtils;

import java.util.HashMap;

@SuppressLint({"AppCompatCustomView"})
public class VCheckBox extends CheckBox {
    // Keys for SystemColorUtils.getColorByKey. The constructor passes the same strings as
    // literals, so a change here must be made there as well.
    public static final String TORVIRIA_CHECKBOX_BACKGROUND_COLOR = "torviria.checkbox.background_color";
    public static final String TORVIRIA_CHECKBOX_FRAME_COLOR = "torviria.checkbox.frame_color";
    public static final String TORVIRIA_CHECKBOX_TICK_COLOR = "torviria.checkbox.tick_color";
    // Static checked and unchecked images plus two animated ones. Each is loaded once while null,
    // then re-tinted on every refresh.
    Drawable checkedDrawable = null;
    Drawable uncheckedDrawable = null;
    Drawable checkedAnimDrawable = null;
    Drawable uncheckedAnimDrawable = null;
    private Context context;
    // The current* fields hold the colours now baked into the drawables. The plain fields hold the
    // base colours that setViewDefaultColor restores.
    private int currentBackgroundColor;
    private int currentFrameColor;
    private int currentTickColor;
    private int backgroundColor;
    private int frameColor;
    private int tickColor;
    // Kept so that later refreshes load drawables with the same style resource as the constructor.
    private int defStyleRes;

    public VCheckBox(Context context) {
        this(context, (AttributeSet)null);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.vivo_upgrade_VCheckBox_Default);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        if (SystemUtils.isTorviRiaSupported()) {
            // A themed context is created before attributes are read, so values missing from the layout
            // resolve against the default checkbox style.
            context = new ContextThemeWrapper(context, R.style.vivo_upgrade_VCheckBox_Default);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.vivo_upgrade_VCheckBox);
            this.context = context;
            this.defStyleRes = defStyleRes;
            UpgradeLogger.log("VCheckBox", "show VCheckBox");
            // Each colour prefers an explicit layout attribute. Otherwise it uses the system
            // colour key, falling back to the default theme colour or a library colour resource.
            if (a.hasValue(R.styleable.vivo_upgrade_VCheckBox_vivo_upgrade_VCheckBox_Background)) {
                this.backgroundColor = a.getColor(R.styleable.vivo_upgrade_VCheckBox_vivo_upgrade_VCheckBox_Background, this.backgroundColor);
            } else {
                this.backgroundColor = SystemColorUtils.getColorByKey(this.context, "torviria.checkbox.background_color", SystemColorUtils.getDefaultThemeColor(this.context));
            }
            this.currentBackgroundColor = this.backgroundColor;

            if (a.hasValue(R.styleable.vivo_upgrade_VCheckBox_vivo_upgrade_VCheckBox_Frame)) {
                this.frameColor = a.getColor(R.styleable.vivo_upgrade_VCheckBox_vivo_upgrade_VCheckBox_Frame, this.getResources().getColor(R.color.vivo_upgrade_os20_checkbox_unselect_color_day_night));
            } else {
                this.frameColor = SystemColorUtils.getColorByKey(this.context, "torviria.checkbox.frame_color", this.getResources().getColor(R.color.vivo_upgrade_os20_checkbox_unselect_color_day_night));
            }
            this.currentFrameColor = this.frameColor;

            if (a.hasValue(R.styleable.vivo_upgrade_VCheckBox_vivo_upgrade_VCheckBox_Tick)) {
                this.tickColor = a.getColor(R.styleable.vivo_upgrade_VCheckBox_vivo_upgrade_VCheckBox_Tick, this.getResources().getColor(R.color.vivo_upgrade_white));
            } else {
                this.tickColor = SystemColorUtils.getColorByKey(this.context, "torviria.checkbox.tick_color", this.getResources().getColor(R.color.vivo_upgrade_white));
            }

            this.currentTickColor = this.tickColor;
            a.recycle();
            // Runs unconditionally so the drawables exist even when setSystemColorOS4 finds
            // nothing changed and skips its own refresh.
            this.refreshColors();
            setSystemColorOS4(this.context);
        }
    }

    private void refreshColors() {
        this.tintDrawables();
        this.applyButtonDrawable();
    }

    // The button tint list is cleared so platform tinting cannot override the colours baked into
    // the drawables. The background is cleared so only the button drawable shows.
    private void applyButtonDrawable() {
        AnimatedStateListDrawable buttonDrawable = this.createStateDrawable();
        this.setButtonDrawable(buttonDrawable);
        this.setButtonTintList((ColorStateList)null);
        this.setBackground((Drawable)null);
    }

    // The order matters: the animated drawables and their transitions must be tinted before
    // createStateDrawable reads the fields.
    private void tintDrawables() {
        int defStyleRes = this.defStyleRes;
        // One map is cleared and refilled for each drawable, so each one receives only its own
        // keys. The checked image gets background and tick, and the unchecked image gets frame
        // only.
        HashMap<String, Integer> typeAndTinColor = new HashMap();
        typeAndTinColor.put("CHECK_BOX_BACKGROUND", this.currentBackgroundColor);
        typeAndTinColor.put("CHECK_BOX_TICK", this.currentTickColor);

        // On the first call the static images are loaded and the map is not passed. Later calls
        // re-tint the cached instance with the current colours.
        if (this.checkedDrawable != null) {
            this.checkedDrawable = DrawableTintUtils.tintDrawable(this.checkedDrawable, typeAndTinColor);
        } else {
            this.checkedDrawable = DrawableTintUtils.loadDrawable(this.context, defStyleRes, R.drawable.vivo_upgrade_vcheckbox_all_none_on_normal_light_rom13_5);
        }

        typeAndTinColor.clear();
        typeAndTinColor.put("CHECK_BOX_FRAME", this.currentFrameColor);
        if (this.uncheckedDrawable != null) {
            this.uncheckedDrawable = DrawableTintUtils.tintDrawable(this.uncheckedDrawable, typeAndTinColor);
        } else {
            this.uncheckedDrawable = DrawableTintUtils.loadDrawable(this.context, defStyleRes, R.drawable.vivo_upgrade_vcheckbox_all_none_off_normal_light_rom13_5);
        }

        Drawable checkedAnim;
        // Unlike the static images, the animated drawables are tinted even right after their first
        // load.
        if (this.checkedAnimDrawable == null) {
            this.checkedAnimDrawable = DrawableTintUtils.loadAnimatedDrawable(this.context, this.defStyleRes, R.drawable.vivo_upgrade_vcheckbox_all_none_anim_on_light_rom13_5);
        }

        typeAndTinColor.clear();
        typeAndTinColor.put("CHECK_BOX_TICK", this.currentTickColor);
        typeAndTinColor.put("CHECK_BOX_FRAME", this.currentFrameColor);
        checkedAnim = this.checkedAnimDrawable;
        this.checkedAnimDrawable = DrawableTintUtils.tintAnimatedDrawable(checkedAnim, typeAndTinColor);
        // The checked animation moves the frame from the frame colour to the background colour,
        // and the tick keeps one colour throughout.
        HashMap<String, Pair<Integer, Integer>> typeAndColorMap2 = new HashMap();
        Pair<Integer, Integer> fromToPair1 = new Pair(this.currentFrameColor, this.currentBackgroundColor);
        typeAndColorMap2.put("CHECK_BOX_FRAME", fromToPair1);
        fromToPair1 = new Pair(this.currentTickColor, this.currentTickColor);
        typeAndColorMap2.put("CHECK_BOX_TICK", fromToPair1);
        checkedAnim = this.checkedAnimDrawable;
        this.checkedAnimDrawable = DrawableTintUtils.tintAnimatedTransition(checkedAnim, typeAndColorMap2);
        if (this.uncheckedAnimDrawable == null) {
            this.uncheckedAnimDrawable = DrawableTintUtils.loadAnimatedDrawable(this.context, this.defStyleRes, R.drawable.vivo_upgrade_vcheckbox_all_none_anim_off_light_rom13_5);
        }

        typeAndTinColor.clear();
        typeAndTinColor.put("CHECK_BOX_TICK", this.currentTickColor);
        Drawable uncheckedAnim = this.uncheckedAnimDrawable;
        this.uncheckedAnimDrawable = DrawableTintUtils.tintAnimatedDrawable(uncheckedAnim, typeAndTinColor);
        // The unchecked animation moves the background from the background colour to the frame
        // colour, the reverse of the checked transition.
        HashMap<String, Pair<Integer, Integer>> typeAndColorMap = new HashMap();
        Pair<Integer, Integer> fromToPair = new Pair(this.currentBackgroundColor, this.currentFrameColor);
        typeAndColorMap.put("CHECK_BOX_BACKGROUND", fromToPair);
        Drawable tintedUncheckedAnim = this.uncheckedAnimDrawable;
        this.uncheckedAnimDrawable = DrawableTintUtils.tintAnimatedTransition(tintedUncheckedAnim, typeAndColorMap);
        typeAndTinColor.clear();
    }

    @SuppressLint({"RestrictedApi"})
    private AnimatedStateListDrawable createStateDrawable() {
        // A new drawable is built on each refresh and replaces the previous one through
        // setButtonDrawable.
        AnimatedStateListDrawable stateDrawable = new AnimatedStateListDrawable();
        // Ids 1 and 2 name the checked and unchecked entries so the transitions below can refer to
        // them. Neither state is added unless both images exist.
        if (this.checkedDrawable != null && this.uncheckedDrawable != null) {
            stateDrawable.addState(new int[]{16842910, 16842912}, this.checkedDrawable, 1);
            stateDrawable.addState(new int[]{16842910, -16842912}, this.uncheckedDrawable, 2);
        }

        if (this.checkedAnimDrawable != null && this.uncheckedAnimDrawable != null) {
            // Going from 1 to 2 plays the unchecked animation, and from 2 to 1 the checked one;
            // neither is reversible. The casts require both cached drawables to be
            // AnimatedVectorDrawable instances.
            stateDrawable.addTransition(1, 2, (AnimatedVectorDrawable)this.uncheckedAnimDrawable, false);
            stateDrawable.addTransition(2, 1, (AnimatedVectorDrawable)this.checkedAnimDrawable, false);
        }

        return stateDrawable;
    }

    // Takes entries 2 and 11 of colorArr for background and frame, and always uses the white
    // resource for the tick. currentTickColor is assigned before the check, so the tick test
    // compares the new tick with the base tickColor. For example, with a white base tick and
    // unchanged background and frame, nothing is refreshed.
    public void setSystemColorByDayModeRom14(int[] colorArr) {
        int newBackgroundColor = colorArr[2];
        int newFrameColor = colorArr[11];
        int newTickColor = this.currentTickColor = this.getResources().getColor(R.color.vivo_upgrade_white);
        if (this.currentBackgroundColor != newBackgroundColor || this.currentFrameColor != newFrameColor || newTickColor != this.tickColor) {
            this.currentBackgroundColor = newBackgroundColor;
            this.currentFrameColor = newFrameColor;
            this.refreshColors();
        }

    }

    // Takes entries 1 and 7 of colorArr. The tick is black when SystemColorUtils.useBlackTick
    // accepts the array and white otherwise, with the same base-tick comparison as the day
    // variant.
    public void setSystemColorNightModeRom14(int[] colorArr) {
        int newBackgroundColor = colorArr[1];
        int newFrameColor = colorArr[7];
        int newTickColor = this.currentTickColor = this.getResources().getColor(SystemColorUtils.useBlackTick(colorArr) ? R.color.vivo_upgrade_black : R.color.vivo_upgrade_white);
        if (this.currentBackgroundColor != newBackgroundColor || this.currentFrameColor != newFrameColor || newTickColor != this.tickColor) {
            this.currentBackgroundColor = newBackgroundColor;
            this.currentFrameColor = newFrameColor;
            this.refreshColors();
        }

    }

    // The checks run in order: a null context, theme mapping or disabled system colours all fall
    // back to the base colours. A non-Rom14 array uses the Rom13 path. Otherwise the night-mode
    // setting picks day or night colours, and the custom and auto-reverse modes ask the context
    // whether it is actually in night mode.
    public void setSystemColorOS4(Context context) {
        if (context != null && SystemUtils.isTorviRiaSupported()) {
            if (UpgradeModleBuilder.isUseThemeMapping()) {
                this.setViewDefaultColor();
            } else if (!SystemColorUtils.isSystemColorEnabled()) {
                this.setViewDefaultColor();
            } else {
                int[] colorArr = SystemColorUtils.getSystemColors();
                if (!SystemColorUtils.isRom14ColorScheme(colorArr)) {
                    this.setSystemColorRom13AndLess();
                } else {
                    switch(UpgradeModleBuilder.getNightMode()) {
                        case NIGHT_MODE:
                            this.setSystemColorNightModeRom14(colorArr);
                            break;
                        case CUSTOM_NIGHT_MODE:
                        case SYSTEM_AUTO_REVERSE_NIGHT_MODE:
                            if (!NightModeUtils.isNightMode(context)) {
                                this.setSystemColorByDayModeRom14(colorArr);
                            } else {
                                this.setSystemColorNightModeRom14(colorArr);
                            }
                            break;
                        case NOT_SUPPORT_NIGHT_MODE:
                        case DAY_MODE:
                            this.setSystemColorByDayModeRom14(colorArr);
                    }

                }
            }
        } else {
            this.setViewDefaultColor();
        }
    }

    // Uses the Rom13 theme colour as the background, restores the base frame colour, and sets a
    // white tick. It refreshes only when one of these differs.
    public void setSystemColorRom13AndLess() {
        int newBackgroundColor = SystemColorUtils.getRom13ThemeColor();
        int newTickColor = this.currentTickColor = this.getResources().getColor(R.color.vivo_upgrade_white);
        if (this.currentBackgroundColor != newBackgroundColor || this.currentFrameColor != this.frameColor || newTickColor != this.tickColor) {
            this.currentBackgroundColor = newBackgroundColor;
            this.currentFrameColor = this.frameColor;
            this.refreshColors();
        }

    }

    // Restores all three base colours and refreshes only when at least one current colour differs
    // from its base.
    public void setViewDefaultColor() {
        if (this.currentBackgroundColor != this.backgroundColor || this.currentFrameColor != this.frameColor || this.currentTickColor != this.tickColor) {
            this.currentBackgroundColor = this.backgroundColor;
            this.currentFrameColor = this.frameColor;
            this.currentTickColor = this.tickColor;
            this.refreshColors();
        }

    }
}

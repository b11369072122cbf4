/*
 * Checkbox shown in a VToolbar. Its frame color comes from a shared menu-icon tint resource unless
 * a custom frame color is set, and it forwards multi-status changes to one optional listener.
 * preLoadCheckFrameColor should run before construction, because init and
 * getCurrentCheckFrameColor read the static menuIconTintResId it fills, which otherwise holds 0.
 * The checkbox registers itself as its own CheckStatusListener, so status changes go from the
 * VCheckBox base to onStatusChanged and then on to the CheckMultiStatusListener. Plain
 * requestLayout calls are dropped; layout passes go through requestLayoutInternal.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.CompoundButton;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.selection.CheckStatusListener;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarCheckBox extends VCheckBox implements CheckStatusListener {
    private static final String TAG = "VToolbarCheckBox";
    private Context mContext;
    protected VToolbar mVToolbar;
    private CheckMultiStatusListener mOnCheckedMultiStatusChangeListener;
    private int mCustomCheckFrameColor = 0;
    private int mCustomCheckBackgroundColor = 0;
    /**
     * This is shared by all instances. A later preLoadCheckFrameColor call for another toolbar
     * overwrites it for every checkbox that reads it afterwards.
     */
    private static int menuIconTintResId;

    public VToolbarCheckBox(Context context, VToolbar toolbar) {
        super(context);
        init(context, toolbar);
        setFontLimit(OsVersionUtils.isAtLeastTargetVersion() ? 3 : 4);
    }

    public static void preLoadCheckFrameColor(VToolbar toolbar) {
        menuIconTintResId = VToolbarUtils.computeMenuIconColor(toolbar, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        // The color is resolved in two steps. The computed resource id is passed to
        // ResourceIdUtils together with the toolbar's global-theme flag and a named color
        // resource, and the id returned replaces the stored one.
        menuIconTintResId = ResourceIdUtils.getResourceId(toolbar.getContext(), menuIconTintResId, toolbar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
    }

    @Override
    protected int getCurrentCheckFrameColor(int style) {
        // Zero means no custom frame color, so a custom value of exactly 0 is not kept and the
        // shared tint is used instead.
        if (mCustomCheckFrameColor != 0) {
            return mCustomCheckFrameColor;
        }
        return ColorUtils2.getColor(getContext(), menuIconTintResId);
    }

    /**
     * Layout requests from the view system or the base class end here without effect; a real
     * layout pass happens only through requestLayoutInternal.
     */
    @Override
    public void requestLayout() {

    }

    public void requestLayoutInternal() {
        super.requestLayout();
    }


    public int getVCheckBoxSelectType() {
        return getCurrentCheckMultiStatus();
    }

    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    public void init(Context context, VToolbar toolbar) {
        mContext = context;
        mVToolbar = toolbar;
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
        setCheckFrameColor(ColorUtils2.getColor(getContext(), menuIconTintResId));
        // Because the checkbox listens to itself, base-class status changes reach onStatusChanged
        // below, which relays them to the external listener if one is set.
        setCheckMultiStatusChangeListener(this);
        VViewUtils.applyDefaultTouchAnimation(this);
        VViewUtils.setFocusableIfChanged(this, false);
        VViewUtils.setImportantForAccessibility(this, 2);
    }

    @Override
    public void onStatusChanged(CompoundButton buttonView, int status) {
        if (LogUtils2.debugEnabled) {
            LogUtils2.debug(TAG, "onStatusChanged: status: " + status);
        }
        if (mOnCheckedMultiStatusChangeListener != null) {
            // A null listener is allowed: the change is then only logged, when debug logging is
            // on.
            mOnCheckedMultiStatusChangeListener.onStatusChanged(buttonView, status);
        }
    }

    public void setCheckTypeChangedListener(CheckMultiStatusListener checkMultiStatusListener) {
        this.mOnCheckedMultiStatusChangeListener = checkMultiStatusListener;
    }

    public void setCustomCheckBackgroundColor(int checkBackgroundColor) {
        setFollowSystemColor(false);
        this.mCustomCheckBackgroundColor = checkBackgroundColor;
        setCheckBackgroundColor(checkBackgroundColor);
    }

    public void setCustomCheckFrameColor(int strokeColor) {
        setFollowSystemColor(false);
        this.mCustomCheckFrameColor = strokeColor;
        setCheckFrameColor(strokeColor);
    }

    public void setVCheckBoxSelectType(@VCheckboxSelectType int selectType, CheckMultiStatusListener statusListener) {
        // This returns early when the status is already current, so in that case the given
        // listener is not installed and no status change is requested.
        if (selectType == getCurrentCheckMultiStatus()) {
            return;
        }
        // The listener is installed before the status changes, so it is in place if
        // setCheckMultiStatus calls back through onStatusChanged.
        setCheckTypeChangedListener(statusListener);
        if (LogUtils2.debugEnabled) {
            LogUtils2.debug(TAG, "setVCheckBoxSelectType: selectType: " + selectType);
        }
        setCheckMultiStatus(selectType);
    }

    //multi status listener
    public interface CheckMultiStatusListener {
        /**
         * This default does nothing, so implementers only need to override the callbacks they use.
         */
        default void onStatusChanged(CompoundButton buttonView, int status) {
        }

        /**
         * 获取复选框动画的延迟时长。
         *
         * @return 动画延迟
         */
        default long getCheckBoxAnimDelay() {
            return 150;
        }
    }
}

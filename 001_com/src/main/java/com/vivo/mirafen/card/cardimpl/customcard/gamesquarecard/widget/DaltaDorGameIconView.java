/*
 * Icon cell for one game entry in the drag framework: a title plus an add/remove button whose look
 * depends on the icon location. After inflation the view finds its children, colors the title for
 * night or day mode and rounds the title background to match the theme's icon style. setIconInfo
 * has to run before setIconAndName, which otherwise only logs. setIconLocation switches the button
 * between add (2), remove (1) and hidden (3, 4), and the click listener forwards button taps to
 * the drag listener according to the stored location. Grey and pressed states are color filters
 * and alpha on the button drawable.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.ui.widget.drag.DragBaseIconView;
import com.vivo.mirafen.ui.widget.drag.DragItemInfo;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import app.game.GameListItemInfo;

import app.log.AppLog;

public class DaltaDorGameIconView extends DragBaseIconView {
    private static final String TAG = "DaltaDorGameIconView";

    /**
     * One filter shared by all instances; SRC_ATOP tints only the opaque pixels of the button
     * drawable grey.
     */
    private static final ColorFilter sGreyFilter = new PorterDuffColorFilter(0x9FA9A9A9, PorterDuff.Mode.SRC_ATOP);

    private GameListItemInfo mItemInfo;
    private ClickableImageViewAlpha mRemoveAddView;
    private TextView mTitleView;
    /**
     * Starts in the add state until setIconLocation is called; the click listener reads this
     * value.
     */
    private int mIconLocation = 2;
    public DaltaDorGameIconView(Context context) {
        super(context);
    }

    public DaltaDorGameIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DaltaDorGameIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Maps the theme's round-icon style 0 to 3 to a corner radius in dp, for example style 2 gives
     * 17dp, which dpToPx converts to pixels; any other style keeps the default 12.
     */
    private void setTitleBackground() {
        int corner = 12;
        int roundIconStyle = VThemeIconUtils.u();
        switch (roundIconStyle) {
            case 0:
                corner = 4;
                break;
            case 1:
                corner = 12;
                break;
            case 2:
                corner = 17;
                break;
            case 3:
                corner = 24;
                break;
        }

        // The resource must be a shape that inflates to a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable backgroundDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.game_square_activity_title_bg);
        backgroundDrawable.setCornerRadius(BaseUtils.dpToPx(getContext(), corner));
        mTitleView.setBackground(backgroundDrawable);
    }

    public void adaptTitleSize() {
        // Only system font level 7 shrinks the title to 13sp; every other level keeps the current
        // size.
        if(FontSizeUtils.getSystemLevel(getContext()) == 7) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
    }

    @Override
    public void clearGreyState() {
        // The null check covers a button with no image yet; only the grey filter is removed, alpha
        // is left alone.
        if (mRemoveAddView.getDrawable() != null) {
            mRemoveAddView.getDrawable().clearColorFilter();
        }
    }

    @Override
    public void clearPressedState() {
        // Besides the filter, restores full image alpha 255 to undo pressed dimming; with no
        // drawable nothing is reset.
        if (mRemoveAddView.getDrawable() != null) {
            mRemoveAddView.getDrawable().clearColorFilter();
            mRemoveAddView.setImageAlpha(255);
        }
    }

    @Override
    public int getIconLocation() {
        return mIconLocation;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The other methods use these fields without null checks, so they work only after
        // inflation has finished.
        mRemoveAddView = findViewById(R.id.gs_view_add_remove_btn);
        mTitleView = findViewById(R.id.gs_view_title);
        ReflectUtils2.setNightMode(mTitleView, 0);
        mRemoveAddView.setOnClickListener(mOnClickListener);

        // The title color is chosen once, from the mode current at inflation; this class does not
        // change it later.
        if (NightModeManager.getInstance().isNightMode()) {
            mTitleView.setTextColor(Color.WHITE);
        } else {
            mTitleView.setTextColor(Color.BLACK);
        }

        setTitleBackground();
    }

    @Override
    public void setGreyState() {
        if (mRemoveAddView.getDrawable() != null) {
            mRemoveAddView.getDrawable().setColorFilter(sGreyFilter);
        }
    }

    @Override
    public void setIconAndName() {
        // Without a prior valid setIconInfo call this only logs and leaves the title untouched.
        if (mItemInfo == null) {
            AppLog.debugLegacy(TAG, "setIconAndName info is null");
            return;
        }

        mTitleView.setText(mItemInfo.getName());
    }

    @Override
    public void setIconInfo(DragItemInfo dragItemInfo) {
        // Any other DragItemInfo type is rejected, leaving the previous item and tag in place.
        if (!(dragItemInfo instanceof GameListItemInfo)) {
            AppLog.debugLegacy(TAG, "setIconInfo info error");
            return;
        }

        // Stored as the view tag as well, so code holding only the view can get the item back.
        setTag(dragItemInfo);
        mItemInfo = (GameListItemInfo)dragItemInfo;
    }

    @Override
    public void setIconLocation(int iconLocation) {
        // Stored before the switch, so an unhandled value still changes what getIconLocation and
        // the click listener see while leaving the button as it was.
        mIconLocation = iconLocation;

        switch (iconLocation) {
            case 2:
                mRemoveAddView.setVisibility(VISIBLE);
                if (NightModeManager.getInstance().isNightMode()) {
                    if (SystemPropertyUtil2.isOsAtLeast15()) {
                        mRemoveAddView.setImageResource(R.drawable.qf_view_add_btn_os50_night);
                    } else {
                        mRemoveAddView.setImageResource(R.drawable.qf_view_add_btn_night);
                    }
                } else {
                    if (SystemPropertyUtil2.isOsAtLeast15()) {
                        mRemoveAddView.setImageResource(R.drawable.qf_view_add_os50_btn);
                    } else {
                        mRemoveAddView.setImageResource(R.drawable.qf_view_add_btn);
                    }
                }
                // Drops any grey filter so the add button appears untinted after switching.
                mRemoveAddView.getDrawable().clearColorFilter();
                mRemoveAddView.setContentDescription(getResources().getString(R.string.quick_service_icon_add));
                break;
            case 1:
                mRemoveAddView.setVisibility(VISIBLE);
                if (NightModeManager.getInstance().isNightMode()) {
                    if (SystemPropertyUtil2.isOsAtLeast15()) {
                        mRemoveAddView.setImageResource(R.drawable.qf_view_remove_btn_os50_night);
                    } else {
                        mRemoveAddView.setImageResource(R.drawable.qf_view_remove_btn_night);
                    }
                } else {
                    // In day mode the remove image does not depend on the OS check, unlike the add
                    // image.
                    mRemoveAddView.setImageResource(R.drawable.qf_view_remove_btn);
                }
                mRemoveAddView.getDrawable().clearColorFilter();
                mRemoveAddView.setContentDescription(getResources().getString(R.string.quick_service_icon_remove));
                break;
            case 3:
                mRemoveAddView.setVisibility(GONE);
                break;
            // Hides the button like case 3 and also removes the title background set at inflation;
            // no other case here puts that background back.
            case 4:
                mRemoveAddView.setVisibility(GONE);
                mTitleView.setBackground(null);
                break;
        }
    }

    /**
     * At location 1 the item's unique id is reported as dragged, at location 2 the listener is
     * asked to add this view to the added area; other locations, a null listener or taps on other
     * views do nothing.
     */
    private View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mRemoveAddView) {
                // location 1 shows the remove button, location 2 the add button
                if (1 == mIconLocation && mItemDragListener != null) {
                    // mItemInfo is dereferenced here, so a tap at location 1 needs setIconInfo to
                    // have stored a valid item first.
                    mItemDragListener.onItemDragged(DaltaDorGameIconView.this, mItemInfo.getUniqueId());
                } else if (2 == mIconLocation && mItemDragListener != null) {
                    mItemDragListener.addSelfToAddedArea(DaltaDorGameIconView.this);
                }
            }
        }
    };
}

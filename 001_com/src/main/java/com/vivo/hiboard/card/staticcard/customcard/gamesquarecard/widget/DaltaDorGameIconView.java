/*
 * Draggable game icon showing a title and one add/remove button whose role depends on the location
 * code set through setIconLocation. That code decides the button's image and visibility, and what
 * a click on it does. With code 1 a click asks the drag listener to remove this icon, with code 2
 * it asks to add it, and with other codes a click does nothing. setIconInfo must supply a GameInfo
 * before setIconAndName runs or a remove click happens, because both read the stored item. The
 * grey and pressed states change only the button drawable's colour filter and alpha.
 */
package com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.model.GameInfo;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.hiboard.common.view.ViewUtils;
import com.vivo.mirafen.ui.widget.drag.DragBaseIconView;
import com.vivo.hiboard.ui.widget.drag.DragItem;

/**
 * 游戏广场的游戏icon
 */
public class DaltaDorGameIconView extends DragBaseIconView {
    private static final String TAG = "DaltaDorGameIconView";
    /**
     * Shared by all instances. SRC_ATOP tints only the drawable's painted pixels and leaves its
     * transparent areas clear.
     */
    private static final ColorFilter sGreyFilter =
            new PorterDuffColorFilter(0x9fa9a9a9, PorterDuff.Mode.SRC_ATOP);
    private GameInfo mItemInfo;
    /**
     * Starts at 2, so before setIconLocation is called a click on the button asks to add the icon.
     */
    private int mIconLocation = 2;
    private TextView mTitleView;
    private ImageView mRemoveAddView;

    public DaltaDorGameIconView(Context context) {
        super(context);
    }
    public DaltaDorGameIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DaltaDorGameIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRemoveAddView = (ImageView) findViewById(R.id.gs_view_add_remove_btn);
        mTitleView = (TextView) findViewById(R.id.gs_view_title);
        ViewUtils.applyTextStyle(mTitleView,0);
        mRemoveAddView.setOnClickListener(mOnClickListener);
        // The title colour is chosen once, at inflation, so a later dark mode change does not
        // recolour an existing view.
        if (ThemeManager.getInstance().isDarkMode()) {
            mTitleView.setTextColor(0xffffffff);
        } else {
            mTitleView.setTextColor(0xFF000000);
        }
    }

    /**
     * 添加/删除按钮的点击处理
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mRemoveAddView) {
                // Nothing happens when no drag listener is set.
                if ((mIconLocation == 1) && (mItemDragListener != null)) {
                    mItemDragListener.removeSelfFromAddedArea(DaltaDorGameIconView.this,
                            mItemInfo.getUniqueId());
                } else if ((mIconLocation == 2) && (mItemDragListener != null)) {
                    mItemDragListener.addSelfToAddedArea(DaltaDorGameIconView.this);
                }
            }
        }
    };

    @Override
    public void setIconInfo(DragItem info) {
        // Any other type is logged and ignored, leaving the earlier item and tag in place.
        if (!(info instanceof GameInfo)) {
            Logger.info(TAG,"setIconInfo info error");
            return;
        }
        // The item is also set as the view's tag, so it can be read back from the view itself.
        setTag(info);
        mItemInfo = (GameInfo) info;
    }

    @Override
    public void setIconAndName() {
        if (mItemInfo == null) {
            Logger.info(TAG,"setIconAndName info is null");
            return;
        }
        mTitleView.setText(mItemInfo.getTitle());
    }

    @Override
    public void setIconLocation(int location) {
        // Stored even for unknown codes, which leave the views as they were.
        mIconLocation = location;
        switch (location) {
            case 1:// 已添加的view，显示删除按钮
                mRemoveAddView.setVisibility(VISIBLE);
                mRemoveAddView.setImageResource(R.drawable.qf_view_remove_icon);
                mRemoveAddView.getDrawable().clearColorFilter();
                break;
            case 2:// 未添加的view，显示添加按钮
                mRemoveAddView.setVisibility(VISIBLE);
                mRemoveAddView.setImageResource(R.drawable.qf_view_add_icon);
                mRemoveAddView.getDrawable().clearColorFilter();
                break;
            case 3:
                mRemoveAddView.setVisibility(GONE);
                break;
            case 4:
                mRemoveAddView.setVisibility(GONE);
                // Code 4 also removes the title's background, and none of codes 1 to 3 puts it
                // back.
                mTitleView.setBackground(null);
                break;
            default:
                break;
        }
    }

    @Override
    public int getIconLocation() {
        return mIconLocation;
    }

    @Override
    public void clearPressedState() {
        if (mRemoveAddView.getDrawable() != null) {
            mRemoveAddView.getDrawable().clearColorFilter();
            // Unlike clearGreyState, this also restores full opacity (255) to the button image.
            mRemoveAddView.setImageAlpha(255);
        }
    }

    @Override
    public void setGreyState() {
        if (mRemoveAddView.getDrawable() != null) {
            mRemoveAddView.getDrawable().setColorFilter(sGreyFilter);
        }
    }

    @Override
    public void clearGreyState() {
        if (mRemoveAddView.getDrawable() != null) {
            mRemoveAddView.getDrawable().clearColorFilter();
        }
    }
}

/*
 * Toolbar for the news history page that switches between two states: a normal view with a back
 * arrow and an Edit menu item, and an edit mode with a Cancel button and a selection-count title.
 * The page supplies its behaviour through four listener setters. The toolbar does the visual
 * switch itself in enterTitleEditMode, showNormalLayout and updateTitle, and forwards clicks to
 * those listeners. Setup runs in onFinishInflate, which Android calls after XML inflation, so the
 * menu item and listeners exist only for inflated instances.
 */
package com.vivo.mirafen.mine;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.StatusBarUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.utils.common.FastClickUtils;

import app.log.AppLog;

public class NewsMineTitleLayout extends VToolbar {
    private static final String TAG = "NewsMineTitleLayout";
    private final Context mContext;
    private boolean mEditMode;
    private boolean mIsSelectedAll; // 是否全选 false单选，true全选
    private View.OnClickListener mEditImgClickListener;
    private View.OnClickListener mReturnClickListener;
    private View.OnClickListener mSelectCancelClickListener;
    private View.OnClickListener mTitleClickListener;
    /**
     * Id returned by addMenuTextItem for the Edit item. It is used to match clicks, to tint the
     * item and to toggle its visibility.
     */
    private int mEditBtnId;

    public NewsMineTitleLayout(Context context) {
        this(context, null);
    }

    public NewsMineTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Resets both flags before building the toolbar, so each inflated instance starts in
        // normal mode.
        mEditMode = false;
        mIsSelectedAll = false;
        initTitle();
    }

    private void initTitle() {
        setVisibility(VISIBLE);
        setTitle(getStringFromRes(R.string.mine_news_history));
        setNavigationIcon(3859);
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReturnClickListener != null) {
                    mReturnClickListener.onClick(v);
                }
            }
        });
        mEditBtnId = addMenuTextItem(getStringFromRes(R.string.edit)); // 设置menu，通过id设置文字
        setMenuItemClickListener(menuItem -> {
            // Rapid repeat taps are ignored, and every path returns false.
            if (FastClickUtils.INSTANCE.isRapidClick()) {
                return false;
            }
            if (menuItem.getItemId() == mEditBtnId) {
                // The toolbar switches to edit mode before the page's listener runs, so the
                // listener sees the edit state already applied.
                enterTitleEditMode();
                if (mEditImgClickListener != null) {
                    mEditImgClickListener.onClick(this);
                }
            }
            return false;
        });
        setLeftButtonTextColor(NewsBackgroundButtonUtils.getSystemColor(mContext));
        ColorStateList colorState = VViewUtils.n(NewsBackgroundButtonUtils.getSystemColor(mContext));
        setMenuItemTint(mEditBtnId, colorState, false);
        // Only on API level 29 is the status bar height passed to VViewUtils.Q0 for this view.
        if (Build.VERSION.SDK_INT == 29) {
            VViewUtils.Q0(this, StatusBarUtils.getStatusBarHeight(getContext()));
        }
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // A failure while restoring child view state is logged and swallowed, so it does not
        // escape the restore.
        try {
            super.dispatchRestoreInstanceState(container);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "dispatchRestoreInstanceState: ", e);
        }
    }

    public void enterTitleEditMode() {
        mEditMode = true;
        setEditMode(true);
        setLeftButtonText(getStringFromRes(R.string.cancel));
        setCenterTitleText(getStringFromRes(R.string.choose_news_item));
        // Each entry into edit mode starts with the selection flag cleared and registers the
        // Cancel and title listeners again.
        mIsSelectedAll = false;
        setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.INSTANCE.isRapidClick()) {
                    return;
                }
                // Cancel only clears the flags and notifies the listener. It does not call
                // setEditMode(false), so the toolbar stays in edit mode until something such as
                // showNormalLayout is called.
                mEditMode = false;
                mIsSelectedAll = false;
                if (mSelectCancelClickListener != null) {
                    mSelectCancelClickListener.onClick(v);
                }
            }
        });
        setCenterTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title taps are forwarded without the rapid-click guard that the other buttons
                // use.
                if (mTitleClickListener != null) {
                    mTitleClickListener.onClick(v);
                }
            }
        });
    }

    public String getStringFromRes(int res) {
        return mContext.getString(res);
    }

    public void setEditImgClickListener(View.OnClickListener editImgClickListener) {
        this.mEditImgClickListener = editImgClickListener;
    }

    public void setReturnClickListener(View.OnClickListener returnlistener) {
        this.mReturnClickListener = returnlistener;
    }

    public void setSelectCancelClickListener(View.OnClickListener l) {
        this.mSelectCancelClickListener = l;
    }

    public void setTitleClickListener(View.OnClickListener l) {
        this.mTitleClickListener = l;
    }

    /**
     * Puts the toolbar back in normal mode and clears both flags; the counterpart of
     * enterTitleEditMode.
     */
    public void showNormalLayout() {
        mEditMode = false;
        mIsSelectedAll = false;
        setEditMode(false);
    }

    public void showOrHideEditImg(boolean isShow) {
        setMenuItemVisibility(mEditBtnId, isShow);
    }

    /**
     * Sets both flags to true without changing any toolbar view.
     */
    public void showSelectNone() {
        mEditMode = true;
        mIsSelectedAll = true;
    }

    /**
     * For example, 0 shows the choose prompt, while 3 formats news_mine_title_selected_count with
     * 3.
     */
    public void updateTitle(int selectCount) {
        if (selectCount == 0) {
            setCenterTitleText(getStringFromRes(R.string.choose_news_item));
        } else {
            setCenterTitleText(mContext.getString(R.string.news_mine_title_selected_count, selectCount));
        }
    }
}

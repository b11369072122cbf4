/*
 * Shows a blank-state panel for network, data, account and no-data errors. It does this by
 * rebuilding one VBlankView child, found by id after inflation, through its builder, and by
 * switching this layout's own visibility. Each show method makes the panel visible and sets the
 * content, and several then call updateBlackView, which recolours the centre buttons 200 ms later
 * in the news scene. Retry clicks hide the panel and pass control to the RefreshListener. Inside a
 * NestedRecyclerView the layout follows that ancestor's visible rect and pads itself to fit, and
 * outside one updateViewInScreen pads the bottom by the on-screen top offset. setShowPlace should
 * be called before a show method, because the scene and main-view flags are read while the content
 * is built.
 */
package com.vivo.mirafen.ui.widget.web;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.common.R;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.ui.widget.nested.NestedRecyclerView;
import com.vivo.mirafen.ui.widget.OnVisibilityChangedListener;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.utils.common.MainThreadHandler;
import com.vivo.webviewsdk.ui.widget.NetWorkErrorView;

import java.lang.ref.WeakReference;

import app.http.NetworkManager;

public class NetWorkErrorLayout extends ConstraintLayout implements NetWorkErrorView {
    /**
     * Icon types accepted by getIconResource; any value other than 6, 7 and 8, including 9, yields
     * the network-error image.
     */
    public static final int TYPE_NEWS_INVALID_ICON_RESOURCE = 7;
    public static final int TYPE_NETWORK_ERROR_ICON_RESOURCE = 9;
    public static final int TYPE_NEWS_NO_DATA_ICON_RESOURCE = 6;
    public static final int TYPE_NEWS_SEARCH_ICON_RESOURCE = 8;
    private VBlankView mBlankView;
    /**
     * Kept from the constructor and used for every string lookup and for the wireless-settings
     * jump.
     */
    private Context mContext;
    private RefreshListener mRefreshListener;
    private OnVisibilityChangedListener mOnVisibilityChangedListener;

    private boolean mIsFromMainView;
    /**
     * Set to true by the first updateViewInScreen call and never reset; after that, each changed
     * layout without a NestedRecyclerView ancestor recomputes the bottom padding.
     */
    private boolean needViewInScreen = false;
    //当前显示的页面
    private int mCurrentScene;
    /**
     * Scene value compared with mCurrentScene; only this scene gets the news-specific texts and
     * the delayed button recolouring in updateBlackView.
     */
    public static int SHOW_PLACE_NEWS = 2;
    public static final int NET_ERROR_SHOW_TYPE_DATA_FAILED = 0x0002;//数据加载异常
    public static final int NET_ERROR_SHOW_TYPE_NET_NONE = 0x0003;//无网
    public static final int NET_ERROR_SHOW_TYPE_NET_ERROR = 0x0004;//网络异常
    public static final int NET_ERROR_SHOW_TYPE_FORBIDDEN_COMMENT = 0x0005;//发言审核不通过被禁言状态
    public static final int NET_ERROR_SHOW_TYPE_GONE = 0x0001;

    public NetWorkErrorLayout(Context context) {
        this(context, null);
    }

    public NetWorkErrorLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetWorkErrorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    public interface RefreshListener {
        void refresh();
    }

    public void setRefreshListener(RefreshListener listener) {
        this.mRefreshListener = listener;
    }

    public void darkModeChange() {
        if(mBlankView == null) {
            return;
        }
        mBlankView.darkModeChange();
    }

    /**
     * Each branch picks an os6 drawable when SystemPropertyUtil2 reports ROM version 16 or later,
     * and an older one otherwise. For example, type 8 on an older ROM returns news_data_empty_os,
     * the same drawable as type 6.
     */
    public int getIconResource(int iconType) {
        if (iconType == TYPE_NEWS_NO_DATA_ICON_RESOURCE) {
            return SystemPropertyUtil2.isRomVersionAtLeast16() ? R.drawable.news_data_empty_os6 : R.drawable.news_data_empty_os;
        } else if (iconType == TYPE_NEWS_SEARCH_ICON_RESOURCE) {
            return SystemPropertyUtil2.isRomVersionAtLeast16() ? R.drawable.news_search_empty_os6 : R.drawable.news_data_empty_os;
        } else if (iconType == TYPE_NEWS_INVALID_ICON_RESOURCE) {
            return SystemPropertyUtil2.isRomVersionAtLeast16() ? R.drawable.news_data_empty_os6 : R.drawable.news_deleted_os;
        }
        return SystemPropertyUtil2.isRomVersionAtLeast16() ? R.drawable.network_error_img_os6 : R.drawable.network_error_img_os2;
    }

    /**
     * 错误或无网，点击后的刷新界面设定
     */
    private View.OnClickListener mRefreshClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
            if (mRefreshListener != null) {
                mRefreshListener.refresh();
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                }, 200);
            }
        }

    };

    /**
     * Settings-button handler that opens the wireless settings through JumpUtils3 with the stored
     * context.
     */
    private View.OnClickListener mGoSetting = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JumpUtils3.startWirelessSettings(mContext);
        }
    };

    public OnVisibilityChangedListener getOnVisibilityChangedListener() {
        return mOnVisibilityChangedListener;
    }

    /**
     * Goes through the overridden setVisibility, so the visibility listener hears about the
     * change.
     */
    public void hide() {
        this.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent ancestor = getParent();
        // Walks up to the nearest NestedRecyclerView, which alone holds the listener and the weak
        // reference.
        while (ancestor != null) {
            if (ancestor instanceof NestedRecyclerView) {
                NestedRecyclerView nestedRecyclerView = (NestedRecyclerView) ancestor;
                nestedRecyclerView.setOnVisibilityRectChangeListener(mOnVisibilityRectChangeListener);
                attachedAncestor = new WeakReference<NestedRecyclerView>(nestedRecyclerView);
                break;
            }
            ancestor = ancestor.getParent();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachedAncestor != null) {
            NestedRecyclerView ancestor = attachedAncestor.get();
            if (ancestor != null) {
                ancestor.setOnVisibilityRectChangeListener(null);
                attachedAncestor = null;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBlankView = findViewById(R.id.blank);
        // Sets the initial content for the network-error state. It passes the network-error icon,
        // the check-connections text, and the retry and settings labels paired with
        // mRefreshClickListener and mGoSetting.
        new VBlankView.i_2(mBlankView).r(getIconResource(TYPE_NETWORK_ERROR_ICON_RESOURCE))
                .w(mContext.getResources().getString(R.string.network_abnormal_check_connections))
                .o(mContext.getResources().getString(R.string.news_try_again_os5),
                        mContext.getResources().getString(R.string.network_abnormal_check_setting),
                        mRefreshClickListener,
                        mGoSetting).a();
        // mBlankView.show is handed to MainThreadHandler so it runs on the main thread; this
        // layout's own visibility is not changed here.
        MainThreadHandler.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mBlankView.show();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // When the bounds change inside a NestedRecyclerView, the ancestor's current rect is
        // passed to the listener again, so the padding follows the new size before super.onLayout
        // places the children. For example, growing from 1080x1800 to 1080x2000 recomputes right
        // and bottom from the new getWidth and getHeight.
        if (changed && attachedAncestor != null) {
            NestedRecyclerView ancestor = attachedAncestor.get();
            if (ancestor != null) {
                Rect rect = ancestor.getVisibilityRect();
                mOnVisibilityRectChangeListener.
                        onVisibilityRectChanged(ancestor, rect.left, rect.top, rect.right, rect.bottom);
            }
        }
        // Outside a NestedRecyclerView, the bottom padding is refreshed only after
        // updateViewInScreen has been called once.
        if(changed && attachedAncestor == null) {
            if(needViewInScreen) {
                updateViewInScreen();
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /** Re-applies the theme-coloured button strokes of the state on show for the OS 2.0 look. */
    public void setOS20Style() {
        updateBlackView(false);
    }

    /** Without night-mode support the tip keeps a fixed dark colour, as the topic error layout does. */
    public void setIsSupportNightMode(boolean isSupportNightMode) {
        if (mBlankView == null) {
            return;
        }
        if (isSupportNightMode) {
            mBlankView.darkModeChange();
        } else {
            // 0x4d000000 is ARGB black with alpha 0x4d, about 30% opacity.
            mBlankView.getBlankTextView().setTextColor(0x4d000000);
        }
    }

    public void refreshBlackViewIcon() {
        if (mBlankView != null) {
            mBlankView.darkModeChange();
        }
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener mOnVisibilityChangedListener) {
        this.mOnVisibilityChangedListener = mOnVisibilityChangedListener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // With no parent yet, or a parent that already has a layout request pending, a
        // requestLayout is posted to run later, so a following layout pass picks up the padding
        // that super.setPadding stores right away.
        if(getParent() == null || getParent().isLayoutRequested()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
        super.setPadding(left, top, right, bottom);
    }

    public void setShowPlace(int currentScene) {
        mCurrentScene = currentScene;
    }

    /**
     * Sets both flags read while the states are built. The scene selects the news texts and the
     * recolouring, and the main-view flag adds the builder's u(5) call in showNoNetworkLayout and
     * showNetErrorStatusLayout.
     */
    public void setShowPlace(int currentScene, boolean mIsFromMainView) {
        this.mCurrentScene = currentScene;
        this.mIsFromMainView = mIsFromMainView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (null != mOnVisibilityChangedListener) {
            mOnVisibilityChangedListener.onVisibilityChanged(this, visibility);
        }
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the account-failure text with only the retry label and mRefreshClickListener; the
     * second slot gets a null label and a null listener.
     */
    public void showAccountLogOutLayout() {
        this.setVisibility(View.VISIBLE);
        new VBlankView.i_2(mBlankView)
                .w(mContext.getResources().getString(R.string.news_account_failed_info))
                .o(mContext.getResources().getString(R.string.news_try_again_os5), null,
                        mRefreshClickListener, null)
                .a();
        mBlankView.show();
        updateBlackView(false);
    }

    public void showDataErrorLayout(@ColorRes int backGroundColor, @DrawableRes int ic) {
        // The background colour set here persists after this state is left, since no other method
        // in this class sets the background.
        setBackgroundColor(getResources().getColor(backGroundColor, null));
        this.setVisibility(View.VISIBLE);
        VBlankView.i_2 builder = new VBlankView.i_2(mBlankView)
                .r(ic)
                .o(mContext.getResources().getString(R.string.news_try_again_os5), "",
                        mRefreshClickListener, null);
        // The news net-error text is added only in the news scene; in other scenes no text call is
        // made here.
        if(mCurrentScene == SHOW_PLACE_NEWS) {
            builder.w(mContext.getResources().getString(R.string.news_net_error_os5));
        }
        builder.a();
        mBlankView.show();
        updateBlackView(false);
    }

    /**
     * 发言审核不通过被禁言
     */
    public void showForbiddenCommentStatusLayout() {
        // Empty labels and null listeners leave no button handler, and unlike the other error
        // states no updateBlackView recolouring follows.
        this.setVisibility(View.VISIBLE);
        // 只显示提示文案
        VBlankView.i_2 builder = new VBlankView.i_2(mBlankView).o("", "", null, null);
        builder.w(mContext.getResources().getString(R.string.comment_write_tips_forbidden));

        builder.a().show();
    }

    @Override
    public void showNetErrorStatusLayout() {
        // Reads the current state code from the NetworkManager singleton and lets the int overload
        // map it to a message.
        NetworkManager networkManager = NetworkManager.getInstance();
        int netState = networkManager.getPemNetState();
        showNetErrorStatusLayout(netState);
    }

    @Override
    public void showNetWorkErrorLayout() {
        // Rebuilds the default network-error text and both buttons; no icon is passed and no
        // updateBlackView call follows.
        this.setVisibility(View.VISIBLE);
        new VBlankView.i_2(mBlankView)
                .w(mContext.getResources().getString(R.string.network_abnormal_check_connections))
                .o(mContext.getResources().getString(R.string.news_try_again_os5),
                        mContext.getResources().getString(R.string.network_abnormal_check_setting),
                        mRefreshClickListener,
                        mGoSetting).a();
        mBlankView.show();
    }

    public void showNoDataLayout(@DrawableRes int iconId,@StringRes int messageId) {
        this.setVisibility(View.VISIBLE);
        new VBlankView.i_2(mBlankView)
                .r(iconId)
                .o(null, null, null, null)
                .w(mContext.getString(messageId))
                .a();
        // Centre alignment is set only here and is not reset by the other states, so it stays on
        // the shared text view afterwards.
        mBlankView.getBlankTextView().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mBlankView.show();
        // Refreshes dark mode directly, rather than through the delayed, news-only
        // updateBlackView.
        refreshBlackViewIcon();
    }

    /**
     * The caller's button label and listener take the place of the retry handler; the second slot
     * gets null.
     */
    public void showNoDataLayoutWithButton(@DrawableRes int iconId, @StringRes int messageId, @StringRes int buttonStringRes, View.OnClickListener onClickListener) {
        this.setVisibility(View.VISIBLE);
        new VBlankView.i_2(mBlankView)
                .r(iconId)
                .o(mContext.getString(buttonStringRes), null, onClickListener, null)
                .w(mContext.getString(messageId))
                .a();
        mBlankView.show();
        refreshBlackViewIcon();
    }

    @Override
    public void showNoNetworkLayout() {
        // Both buttons are wired as in the default state; text is added only in the news scene,
        // and the main-view flag adds u(5).
        this.setVisibility(View.VISIBLE);
        VBlankView.i_2 builder = new VBlankView.i_2(mBlankView)
                .o(mContext.getResources().getString(R.string.news_try_again_os5),
                        mContext.getResources().getString(R.string.network_abnormal_check_setting),
                        mRefreshClickListener,
                        mGoSetting);
        if(mCurrentScene == SHOW_PLACE_NEWS) {
            builder.w(mContext.getResources().getString(R.string.news_net_error_os5));
        }
        if(mIsFromMainView) {
            builder.u(5);
        }
        builder.a();
        mBlankView.show();
        updateBlackView(false);
    }

    /**
     * Delegates to showNoDataLayout with the type-7 icon and the deleted-news message.
     */
    public void showRmoteErrorLayout() {
        showNoDataLayout(getIconResource(TYPE_NEWS_INVALID_ICON_RESOURCE),
                R.string.network_error_news_already_delete);
    }

    public void updateBlackView(boolean needRefreshDark) {
        // Runs only when the news scene is set and the panel is visible at call time. Calling it
        // while the panel is hidden does nothing, even if the panel becomes visible within the 200
        // ms.
        if(mCurrentScene == SHOW_PLACE_NEWS && getVisibility() == View.VISIBLE) {
            postDelayed(() -> {
                View view = mBlankView.getFirstCenterButtonView();
                // Each centre button is recoloured only if it is a VButton; null and other view
                // types are skipped.
                if (view instanceof VButton) {
                    ((VButton) view).setStrokeColor(ButtonBackgroundUtils.getPrimaryThemeColor(getContext()));
                }
                view = mBlankView.getSecondCenterButtonView();
                if (view instanceof VButton) {
                    ((VButton) view).setStrokeColor(ButtonBackgroundUtils.getPrimaryThemeColor(getContext()));
                }
                if(needRefreshDark) {
                    mBlankView.darkModeChange();
                }
            }, 200);
        }
    }

    /**
     * Pads the bottom by the view's top y on screen. For example, if the top edge sits at y = 240,
     * the bottom padding becomes 240, and a second call at the same position leaves the padding
     * untouched.
     */
    public void updateViewInScreen() {
        needViewInScreen = true;
        int[] location = new int[2];
        getLocationOnScreen(location);
        if (getPaddingBottom() != location[1]) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), location[1]);
        }
    }

    /**
     * Weak reference to the NestedRecyclerView found on attach, so this view does not keep the
     * ancestor reachable; null when no such ancestor was found.
     */
    private WeakReference<NestedRecyclerView> attachedAncestor;
    private NestedRecyclerView.OnVisibilityRectChangeListener mOnVisibilityRectChangeListener =
            new NestedRecyclerView.OnVisibilityRectChangeListener() {
                @Override
                public void onVisibilityRectChanged(View view, int v0, int v1, int v2, int v3) {
                    int bottom = 0, left = 0, top = 0, right = 0;
                    if (NewsStateType.INSTANCE.isFloated()) {
                        left = v0;
                        top = v1;
                        right = getWidth() - v2;
                        bottom = getHeight() - v3 + Math.max(view.getPaddingTop() - v1, 0);
                    }
                    setPadding(left, top, right, bottom);
                }
            };

    public void showNetErrorStatusLayout(int netState) {
        this.setVisibility(View.VISIBLE);
        VBlankView.i_2 builder = new VBlankView.i_2(mBlankView)
                .o(mContext.getResources().getString(R.string.news_try_again_os5),
                        mContext.getResources().getString(R.string.network_abnormal_check_setting),
                        mRefreshClickListener,
                        mGoSetting);
        // Matches the state code against fixed values. For 2 and 4, a second o call overrides the
        // first with an empty first label and a null retry listener, keeping only the settings
        // handler; the other listed values keep both buttons and only add their own text.
        switch (netState) {
            case 2:
                builder.w(mContext.getResources().getString(R.string.network_abnormal_status_bg_download_text))
                        .o("", mContext.getResources().getString(R.string.network_abnormal_check_setting),null, mGoSetting);
                break;
            case 4:
                builder.w(mContext.getResources().getString(R.string.network_abnormal_status_limit_speed_text))
                        .o("", mContext.getResources().getString(R.string.network_abnormal_check_setting),null, mGoSetting);
                break;
            case 8:
                builder.w(mContext.getResources().getString(R.string.network_abnormal_status_unstable_text));
                break;
            case 16:
                builder.w(mContext.getResources().getString(R.string.network_abnormal_status_signal_strength_text));
                break;
            case 32:
                builder.w(mContext.getResources().getString(R.string.network_abnormal_status_not_confirm_text));
                break;
            case 64:
                builder.w(mContext.getResources().getString(R.string.network_abnormal_status_wlan_weak_text));
                break;
            case 128:
                builder.w(mContext.getResources().getString(R.string.network_abnormal_status_wlan_not_work_text));
                break;
            case 512:
                builder.w(mContext.getResources().getString(R.string.news_server_error_os5));
                break;
            case 1024:
                builder.w(mContext.getResources().getString(R.string.load_failed));
                break;
            // Unlisted codes, including 0, fall back on the scene: the news error text in the news
            // scene, the check-connections text elsewhere.
            default:
                if(mCurrentScene == SHOW_PLACE_NEWS) {
                    builder.w(mContext.getResources().getString(R.string.news_net_error_os5));
                } else {
                    builder.w(mContext.getResources().getString(R.string.network_abnormal_check_connections));
                }
                break;
        }
        if(mIsFromMainView) {
            builder.u(5);
        }
        builder.a().show();
        updateBlackView(false);
    }
}

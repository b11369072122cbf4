/*
 * Shows a popup menu of card operations beside an anchor view, and closes it when app-wide events
 * arrive. The constructor builds a vertical content layout, lets the subclass fill it through
 * initContent, wraps it in a WidgetPopupWindow and registers the instance on EventBus2. Each show
 * call does these steps in order: it hands the items to the subclass, closes any window already
 * up, and asks the subclass for the popup size. It then picks x/y offsets and an animation pivot
 * through one of two placement routines, shows the window, patches its layout params by reflection
 * and starts the show animation. The static pending runnable is shared by every instance.
 */
package com.vivo.mirafen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.vivo.mirafen.basemodules.message.MiraFenHorizonScrollMessage;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.opwindow.CardOpWindowData;
import com.vivo.mirafen.ui.WidgetPopupWindow;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;

import java.lang.ref.WeakReference;

import app.event.AppletValueState;
import app.event.CardListScrollStartMessage;
import event.CloseOverlayMessage;
import app.event.ConfigChangeMessage;
import event.NightModeChangeMessage;
import app.event.ShowState;

import app.model2.CodeHolder;
import app.model2.GestureEndEvent;
import message.HomeKeyEvent;
import message.RecentAppsEvent;
import message.ScreenOffEvent;

import app.display3.DisplayUtils;
import app.display3.ScreenInfo2;

import eventbus.EventBus2;

import app.log.AppLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the item list, its measured size, the content views and the cleanup after
 * dismissal. This base does the placement, the closing on events and the success, failure and
 * state callbacks.
 */
public abstract class BaseCardOpWindow {
    private static final String TAG = "BaseCardOpWindow";
    /**
     * Padding of the content layout, which the offset formulas also use. initPadding sets all four
     * to zero, so those padding terms are zero unless a subclass reassigns them; the layout itself
     * keeps the padding applied in the constructor.
     */
    protected int mPaddingLeft;
    protected int mPaddingRight;
    protected int mPaddingTop;
    protected int mPaddingBottom;
    protected final LinearLayout mContentLayout;
    /**
     * Ten dp converted to pixels with the application context's density, fixed at construction.
     */
    protected final int mOffsetPx;
    protected CardOpWindowData mOpItems;
    protected WidgetPopupWindow mPopupWindow;
    protected Context mContext;
    protected RelativeLayout mPrimaryLayout;
    protected RelativeLayout mSecondaryLayout;
    /**
     * Main-looper handler that runs the 30 ms delayed closing after scroll events.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    // Blur views whose material the popup's show/hide animation fades.
    protected final PopupMaterial mPopupMaterial = new PopupMaterial();
    /**
     * Refers to the same object as mPopupMaterial, so calls through either name reach one shared
     * view list.
     */
    protected final PopupMaterial mWindowAnimHelper = mPopupMaterial;

    /**
     * As an inner class it writes through the outer mPopupWindow, so its setters work only once
     * the constructor has created that window, that is from initContent onward.
     */
    protected final class PopupMaterial {
        private final java.util.List<View> mViews = new java.util.ArrayList<>();

        /**
         * Replaces the whole list on each call and drops null arguments and null elements. For
         * example, setViews(a, null, b) passes [a, b], and setViews((View[]) null) passes an empty
         * array to setAnimatedViews.
         */
        public void setViews(View... views) {
            mViews.clear();
            if (views != null) {
                for (View view : views) {
                    if (view != null) {
                        mViews.add(view);
                    }
                }
            }
            mPopupWindow.setAnimatedViews(mViews.toArray(new View[0]));
        }

        /**
         * Same effect as setViews: blur views are not kept apart from other animated views.
         */
        public void setBlurViews(View... views) {
            setViews(views);
        }

        // The blur views get their material radius in initBlurView; this keeps the window's one.
        private float mCornerRadius;

        public void setCornerRadius(float radius) {
            mCornerRadius = radius;
        }
    }
    /**
     * Optional callbacks, set together by setListeners; every use checks for null, so any of them
     * may be left unset.
     */
    private OnStateChangeListener mStateListener;
    private OnSuccessListener mSuccessListener;
    private OnFailListener mFailListener;

    /**
     * Static, so one runnable is shared by all instances. A window built while it is set passes it
     * to setQosRunnable, and every show runs it synchronously before measuring. It stays set after
     * running until setPendingRunnable replaces it.
     */
    private static Runnable sPendingRunnable;

    /**
     * Must return at least two entries in pixels: width at index 0 and height at index 1. show
     * calls it after setOpItems, so the size can reflect the new items.
     */
    protected abstract int[] getListViewMeasureSize();

    protected abstract void setOpItems(CardOpWindowData... opItems);

    /**
     * Called from the onDismiss callback that each show installs on the popup.
     */
    protected abstract void onWindowDismissed();

    /**
     * Called from the base constructor, so subclass fields with initializers are not yet assigned
     * when it runs. The popup already exists at that point, and mContentLayout becomes its content
     * only after this returns.
     */
    protected abstract void initContent(LinearLayout rootLayout);

    /**
     * Receives the current night-mode flag right before each showAsDropDown; the default does
     * nothing.
     */
    protected void onPerformAnimChanged(boolean isPerformAnim) {
    }

    public BaseCardOpWindow() {
        mContext = BaseModuleApplication.getApplication();
        mOffsetPx = BaseUtils.dpToPx(mContext, 10.0F);
        initPadding(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentLayout = new LinearLayout(mContext);
        // Only logs the drag action. Returning false declines the drag, so the framework sends
        // this view no further events for that drag operation.
        mContentLayout.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                AppLog.debugLegacy(TAG, "onDragEvent: " + dragEvent.getAction());
                return false;
            }
        });
        mContentLayout.setLayoutParams(params);
        mContentLayout.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        // Taps that reach the layout itself, rather than a child that consumes them, close the
        // popup through the hide() path.
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismissIfShowing();
                }
            }
        });
        mPopupWindow = new WidgetPopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a runnable set before this instance is built reaches setQosRunnable. A later
        // setPendingRunnable is seen by show but is not passed to this popup.
        if (sPendingRunnable != null) {
            mPopupWindow.setQosRunnable(sPendingRunnable);
        }
        // Registration lets the @Subscribe methods below receive events, each delivered on the
        // main thread.
        EventBus2.getDefault().register(this);

        // initContent runs before setContentView, so the layout already holds the subclass's
        // children when the popup takes it.
        initContent(mContentLayout);

        mPopupWindow.setContentView(mContentLayout);
    }

    /**
     * 计算弹窗位置
     *
     * @param view     锚点view
     * @param itemSize 弹窗的SIZE：0为宽度，1为高度
     *                 <p>
     *                 Vertical offset: determined by size and location of the anchor view within the screen,
     *                 in order to display the window as possible on the screen.
     * @return 弹窗位置
     */
    private int[] calculateCardOpOffset(View view, int[] itemSize, int verticalParentOffset, int verticalCardOffset) {
        // Returns {x, y} for showAsDropDown and sets the popup's animation pivot as a side effect.
        // y counts from the anchor's bottom edge, which is why the overlay and above cases
        // subtract the anchor height. isLandScape only chooses pivot 1/3 versus 2/4.
        int xOff = 0;
        int yOff = 0;
        int width = view.getWidth();
        int height = view.getHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int rtlScreenWidth = 0;
        boolean isLandScape = false;
        // On an RTL layout away from the main screen, the anchor's x is shifted left by the gap
        // between the screen's short side and the inner screen width. This affects only the
        // location[0] > width test below.
        if (BaseUtils.isRtlLayout(mContext) && !ScreenUtils.INSTANCE.isMainScreen(mContext)) {
            rtlScreenWidth = ScreenInfo2.INSTANCE.getShortSide() - DisplayUtils.getInnerScreenWidth(mContext, false);
            location[0] -= rtlScreenWidth;
        }
        //Calculate horizontal offset
        if (width > mContext.getResources().getDimensionPixelOffset(com.vivo.mirafen.widgets.R.dimen.span_four_card_critical_value)) {
            // Anchors wider than the span_four_card_critical_value dimension count as wide cards.
            // In LTR the popup's right edge lines up with the anchor's right edge. For example,
            // width 900, popup 400, right padding 0 and parent offset 20 give xOff = 900 - 400 + 0
            // - 20 = 480.
            if (!BaseUtils.isRtlLayout(mContext)) {
                xOff = width - itemSize[0] + mPaddingRight - verticalParentOffset;
            } else {
                xOff = itemSize[0] - width;
            }
            isLandScape = true;
        } else {
            // A narrow anchor whose screen x exceeds its own width is right-aligned in LTR.
            // Otherwise LTR uses xOff 0, so the popup starts at the anchor's left edge.
            if (location[0] > width) {
                if (BaseUtils.isRtlLayout(mContext)) {
                    xOff = 0;
                } else {
                    xOff = width - itemSize[0] + mPaddingRight - verticalParentOffset;
                }
                isLandScape = false;
            } else {
                if (!BaseUtils.isRtlLayout(mContext)) {
                    xOff = 0;
                } else {
                    xOff = itemSize[0] - width;
                }
                isLandScape = true;
            }
        }

        //Calculate vertical offset
        int cardMarginSize = BaseUtils.getCardMarginSize(mContext);

        int mStatusBarHeight = BaseUtils.getRealStatusBarHeight(mContext);
        int getRootWindowInsetsBottom = 0;
        WindowInsetsCompat insetsCompat = ViewCompat.getRootWindowInsets(view);
        if (insetsCompat != null) {
            getRootWindowInsetsBottom = insetsCompat.getInsets(WindowInsetsCompat
                    .Type.navigationBars()).bottom;
            AppLog.debugLegacy(TAG, "calculateCardOpWindowOffset getRootWindowInsetsBottom = " + getRootWindowInsetsBottom);
        }

        // When the navigation bar is on, its cached height is used. Otherwise the root
        // navigation-bar bottom inset is used, which stays 0 if the view has no root insets yet.
        int bottomSwitchBarHeight;
        if (NavBarManager.getInstance(mContext).isNavBarOn()) {

            bottomSwitchBarHeight = NavBarManager.getInstance(mContext).getCachedNavBarHeight();
        } else {
            bottomSwitchBarHeight = getRootWindowInsetsBottom != 0 ? getRootWindowInsetsBottom : 0;
        }
        int distanceBetweenCardOp = mContext.getResources().getDimensionPixelOffset(com.vivo.mirafen.widgets.R.dimen.base_card_op_distance_card);
        AppLog.info(TAG, "calculateCardOpWindowOffset: location[1] = " + location[1]
                + ", windowSize[1] = " + itemSize[1]
                + ", navBarHeight = " + bottomSwitchBarHeight
                + ", distanceBetweenCardOp = " + distanceBetweenCardOp
                + ", statusBarHeight = " + mStatusBarHeight);
        // cardMarginSize acts here as the lower bound of the usable area. This overlay branch runs
        // when the popup fits neither above nor below. Example: status bar 100, gap 20, popup 600,
        // anchor top 500, anchor height 1600, cardMarginSize 2400, bar 0, no card offset. Then 500
        // < 720, and 2400 - 500 - 1600 - 20 = 280 < 600. This gives yOff = 20 - 1600 = -1580 with
        // no anchor bottom padding, so the popup top lands at 2100 - 1580 = 520, 20 px below the
        // card top.
        if (location[1] + verticalCardOffset < itemSize[1] + mStatusBarHeight + distanceBetweenCardOp
                && cardMarginSize - location[1] - height - verticalCardOffset - bottomSwitchBarHeight - distanceBetweenCardOp < itemSize[1]) {
            // 卡片上方和下方都放不下完整弹窗：覆盖在卡片上展示
            yOff = -view.getPaddingBottom() + distanceBetweenCardOp - mPaddingTop - height;

            // Pivots 1 and 2 are used when the popup starts at or below the card's top, and 3 and
            // 4 when it opens above the card.
            if (isLandScape) {
                mPopupWindow.setAnimPivot(1);
            } else {
                mPopupWindow.setAnimPivot(2);
            }
        } else if (location[1] - mStatusBarHeight < cardMarginSize - location[1] - verticalCardOffset - height - bottomSwitchBarHeight) {
            // 卡片下方空间更大：向下弹出
            yOff = -view.getPaddingBottom() + distanceBetweenCardOp - mPaddingTop;
            // Reached when free space above (anchor top minus status bar) is smaller than free
            // space below. The yOff just set starts the popup one gap under the anchor, less the
            // anchor's bottom padding.
            if (isLandScape) {
                mPopupWindow.setAnimPivot(1);
            } else {
                mPopupWindow.setAnimPivot(2);
            }
        } else {
            // 卡片上方弹出
            yOff = -itemSize[1] - height + mPaddingBottom - distanceBetweenCardOp;

            // Reached when the space above is at least as large. Example: top 1500, height 400,
            // status bar 100, cardMarginSize 2400, bar 0. Above is 1400 and below is 500, so a 600
            // px popup with a 20 px gap gets yOff = -600 - 400 - 20 = -1020, and its bottom ends
            // 20 px over the anchor's top.
            if (isLandScape) {
                mPopupWindow.setAnimPivot(3);
            } else {
                mPopupWindow.setAnimPivot(4);
            }
        }

        AppLog.info(TAG, "calculateCardOpWindowOffset: =========================xOffset = " + xOff + " yOffset = " + yOff);
        return new int[]{xOff, yOff};
    }

    /**
     * Placement for the non-card path: the popup is put to the start side of the anchor, below it
     * when the space there suffices and above it otherwise. The pivot follows RTL here, not
     * isLandScape.
     */
    private int[] calculateOffsetForNonAnchor(View view, int[] windowSize) {
        int yOffset = 0;
        view.getWidth();
        int height = view.getHeight();
        // Unlike the card path, only the cached navigation-bar height counts here; window insets
        // are not consulted.
        int bottomSwitchBarHeight = NavBarManager.getInstance(mContext).isNavBarOn() ? NavBarManager.getInstance(mContext).getCachedNavBarHeight() : 0;
        int screenHeight = BaseUtils.getScreenLongSide(mContext);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Space under the anchor down to the screen's long side, less the bar. For example, long
        // side 2400, bar 100, top 1800 and height 200 leave 300.
        int leftScreenHeight = screenHeight - bottomSwitchBarHeight - location[1] - height;
        AppLog.debugLegacy(TAG, "left screen height: " + leftScreenHeight);

        // In LTR the popup ends 8 dp right of the anchor's left edge. For example, a 300 px popup
        // at density 3 gets -300 + 24 = -276.
        int xOffset = -windowSize[0] + BaseUtils.dpToPx(mContext, 8.0F);
        if (BaseUtils.isRtlLayout(mContext)) {
            xOffset = windowSize[0] - BaseUtils.dpToPx(mContext, 5.0F);
        }
        // 竖直方向偏移
        // 根据剩余屏幕显示高度，和弹窗展示高度进行比较，确定弹窗方向
        if (leftScreenHeight > windowSize[1] - this.mPaddingBottom) {
            // The popup's bottom padding may overhang the space. With the 300 px from the example
            // and a 400 px popup with 0 padding, 300 is not greater than 400. The popup therefore
            // goes above the anchor, with yOffset = -400 - 200 minus the gap; yOffset stays 0 only
            // when the popup drops below.
            if (BaseUtils.isRtlLayout(mContext)) {
                mPopupWindow.setAnimPivot(1);
            } else {
                mPopupWindow.setAnimPivot(2);
            }
        } else {
            // 下方空间不足，将弹窗设置在按钮上方
            yOffset = -windowSize[1] - height + this.mPaddingBottom - mContext.getResources().getDimensionPixelOffset(com.vivo.mirafen.widgets.R.dimen.base_card_op_distance_card);
            if (BaseUtils.isRtlLayout(mContext)) {
                mPopupWindow.setAnimPivot(3);
            } else {
                mPopupWindow.setAnimPivot(4);
            }
        }
        return new int[]{xOffset, yOffset};
    }




    /**
     * All four paddings end at zero either way, since the early return on a null context leaves
     * the int fields at their default of 0.
     */
    private void initPadding(Context context) {
        if (context == null) {
            return;
        }
        this.mPaddingLeft = 0;
        this.mPaddingRight = 0;
        this.mPaddingTop = 0;
        this.mPaddingBottom = 0;
    }

    /**
     * Replaces all three listeners at once; passing null for one clears it.
     */
    public void setListeners(OnFailListener failListener, OnSuccessListener successListener, OnStateChangeListener stateListener) {
        this.mFailListener = failListener;
        this.mSuccessListener = successListener;
        this.mStateListener = stateListener;
    }


    /**
     * Order matters here: items go to the subclass first so that getListViewMeasureSize sees them,
     * and any open window is closed before the new size is applied. verticalParentOffset shifts x
     * only on the card path. verticalCardOffset feeds the card-path checks and is also added to y
     * at showAsDropDown on both paths.
     */
    public void show(View view, boolean isCardOpWindow, int verticalParentOffset, int verticalCardOffset, CardOpWindowData... opItems) {
        AppLog.info(TAG, "show: ------------------ isCardAnchor = " + isCardOpWindow + ", offsetY = " + verticalCardOffset);
        setOpItems(opItems);
        if (isShowing()) {
            AppLog.debugLegacy(TAG, "isShowing, dismiss");
            dismissIfShowing();
        }

        // Runs the shared runnable on the calling thread before every show, not just once.
        if (sPendingRunnable != null) {
            sPendingRunnable.run();
        }
        int[] listViewMeasureSize = getListViewMeasureSize();
        mPopupWindow.setWidth(listViewMeasureSize[0]);
        mPopupWindow.setHeight(listViewMeasureSize[1]);

        int offsetX, offsetY = 0;
        if (isCardOpWindow) {
            int[] correctOffset = calculateCardOpOffset(view, listViewMeasureSize, verticalParentOffset, verticalCardOffset);
            offsetX = correctOffset[0];
            offsetY = correctOffset[1];
        } else {
            int[] correctOffset = calculateOffsetForNonAnchor(view, listViewMeasureSize);
            offsetX = correctOffset[0];
            offsetY = correctOffset[1];
        }
        // A fresh listener is installed on each show. The state listener gets the flag passed to
        // onDismissAnimStart, and the final dismissal reaches the subclass through
        // onWindowDismissed.
        mPopupWindow.setDismissListener(new WidgetPopupWindow.DismissListener() {
            @Override
            public void onDismissAnimStart(boolean closeAnimStart) {
                if (mStateListener != null) {
                    mStateListener.onStateChanged(closeAnimStart);
                }

            }

            @Override
            public void onDismiss() {
                onWindowDismissed();
            }
        });

        try {
            // Posted before showAsDropDown, so the event goes out even if showing then fails.
            EventBus2.getDefault().post(new ShowState(true));
            onPerformAnimChanged(NightModeManager.getInstance().isNightMode());
            AppLog.info(TAG, "show: locationOffset[0] = " + offsetX + ", locationOffset[1] = " + offsetY + ", listViewMeasureSize[0] = " + listViewMeasureSize[0] + ", listViewMeasureSize[1] = " + listViewMeasureSize[1]);
            mPopupWindow.showAsDropDown(view, offsetX, offsetY + verticalCardOffset);
            // Must follow showAsDropDown, because the reflective patch reads the decor layout
            // params and the anchor that showing sets up.
            updatePopupWindowFlags();
            mPopupWindow.startShowAnim();
            if (mSuccessListener != null) {
                mSuccessListener.onSuccess();
            }
        } catch (Exception e) {
            // An exception from posting, showing or animating goes to the fail listener instead of
            // the success listener, and a partly shown window is closed.
            AppLog.errorWithThrowable(TAG, "cardOp show error", e);
            if (mFailListener != null) {
                mFailListener.onFail();
            }
            if (isShowing()) {
                dismissIfShowing();
            }
        }
    }

    /**
     * 在PopupWindow show后，通过反射修改PopupWindow的inputFeatures并刷新窗口。
     */
    private void updatePopupWindowFlags() {
        // Sets inputFeatures on the popup's decor layout params to a fixed value, then reapplies
        // them through PopupWindow.update(View, LayoutParams), only while the weakly held anchor
        // is still alive. Any failure, including missing members or null params, is logged and
        // swallowed, so show carries on without the change.
        try {
            String popupWindowClassName = "android.widget.PopupWindow";
            Object lp = ReflectUtils2.callNoArgMethod(Class.forName(popupWindowClassName), mPopupWindow, "getDecorViewLayoutParams");
            ReflectUtils2.setFieldValue(lp.getClass(), lp, "inputFeatures", 1073741824);
            Object anchorObject = ReflectUtils2.getFieldValue(Class.forName(popupWindowClassName), mPopupWindow, "mAnchor");
            View anchor = ((WeakReference<View>) anchorObject).get();
            if (anchor != null) {
                ReflectUtils2.callMethod(Class.forName(popupWindowClassName), mPopupWindow, "update", new Class[]{View.class, WindowManager.LayoutParams.class}, anchor, lp);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "update popup window flag fail", e);
        }

    }


    /**
     * Card or non-card placement without a horizontal parent offset.
     */
    public void showWithOffset(View anchorView, boolean isCardOpWindow, int verticalCardOffset, CardOpWindowData... opItems) {
        show(anchorView, isCardOpWindow, 0, verticalCardOffset, opItems);
    }

    /**
     * Non-card placement with no vertical offset.
     */
    public void showWithoutAnchor(View anchorView, CardOpWindowData... opItems) {
        showWithOffset(anchorView, false, 0, opItems);
    }

    /**
     * Closes through the popup's hide(), while hideIfShowing uses dismiss2(). Each event handler
     * below calls one or the other.
     */
    public void dismissIfShowing() {
        if (isShowing()) {
            mPopupWindow.hide();
        }
    }

    public void hideIfShowing() {
        if (isShowing()) {
            mPopupWindow.dismiss2();
        }
    }

    /**
     * Every show and close guard in this class goes through the popup's isPopupShowing.
     */
    public boolean isShowing() {
        return mPopupWindow.isPopupShowing();
    }

    /**
     * 卡片列表开始滚动时，延迟关闭弹窗
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardListScrollStart(CardListScrollStartMessage message) {
        // Deferred 30 ms on the main handler. The showing check happens when the runnable runs, so
        // a window shown within that interval is closed too.
        mHandler.postDelayed(() -> {
            handleCardListScrollStart();
        }, 30);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirafenScrollStateChange(MiraFenHorizonScrollMessage message) {
        // Also deferred 30 ms; the message is captured and read only when the runnable runs.
        mHandler.postDelayed(() -> {
            handleMirafenScrollState(message);
        }, 30);
    }


    private void handleCardListScrollStart() {
        AppLog.debugLegacy(TAG, "onCardListScrollStart, isShowing: " + isShowing());
        hideIfShowing();
    }

    private void handleMirafenScrollState(MiraFenHorizonScrollMessage message) {
        AppLog.debugLegacy(TAG, "onMirafenScrollStateChange isShowing: " + isShowing()
                + ", isMoveIn : " + message.isMoveIn()
                + ", ScrollState: "
                + message.getScrollState());
        // Only a message whose isMoveIn() is false closes the window; move-in scrolls leave it
        // open.
        if (!message.isMoveIn()) {
            hideIfShowing();
        }
    }


    /**
     * EventBus picks the handler by parameter type, so this overload and the ScreenOffEvent one
     * each receive only their own event. Like the home handler, both close through dismiss2().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenOff(CodeHolder messageEvent) {
        AppLog.debugLegacy(TAG, "orientationChangeMessage");
        hideIfShowing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenOff(ScreenOffEvent messageEvent) {
        AppLog.debugLegacy(TAG, "screen off");
        hideIfShowing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeClick(HomeKeyEvent messageEvent) {
        AppLog.debugLegacy(TAG, "click home ");
        hideIfShowing();
    }


    /**
     * From this handler on, events close the window through dismissIfShowing and the popup's
     * hide().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMirafen(AppletValueState messageEvent) {
        AppLog.debugLegacy(TAG, "onMovingOutMirafen ");
        dismissIfShowing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChange(ConfigChangeMessage event) {
        AppLog.debugLegacy(TAG, "system onConfigChange type = " + event.getType());
        dismissIfShowing();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeMessage messageEvent) {
        AppLog.debugLegacy(TAG, "night mode change");
        dismissIfShowing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGestureEnd(GestureEndEvent messageEvent) {
        AppLog.debugLegacy(TAG, "gesture end");
        dismissIfShowing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuClick(RecentAppsEvent messageEvent) {
        AppLog.debugLegacy(TAG, "menu click");
        dismissIfShowing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseOverlay(CloseOverlayMessage messageEvent) {
        AppLog.debugLegacy(TAG, "onCloseOverlay");
        dismissIfShowing();
    }

    /**
     * Replaces the runnable for all instances, and null stops show from running one. Windows
     * already built are not passed the new value.
     */
    public static void setPendingRunnable(Runnable pendingRunnable) {
        sPendingRunnable = pendingRunnable;
    }

    /**
     * Receives the closeAnimStart flag from the popup's dismiss-animation callback.
     */
    public interface OnStateChangeListener {
        void onStateChanged(boolean isWindowShowing);
    }

    public interface OnFailListener {
        void onFail();
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    public enum CustomType {
        CUSTOM_OP_TYPE_OVERRIDE,
        CUSTOM_OP_TYPE_APPEND
    }

}

/*
 * Declares the operations a workspace view exposes, with no implementation here, so call order and
 * shared state are left to implementers. The methods cover attaching to a window through
 * WindowManager layout parameters, and binding a MiraFenWorkspace and a RealtimeBlur card. They
 * also take motion, touch and scroll input, and lifecycle calls such as onResume, startUpdates,
 * pauseUpdates and release. The remaining queries and setters handle edit mode, pages, overlays,
 * widgets and night mode state.
 */
package com.vivo.mirafen.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.vivo.hiboard.ui.widget.HidableBitmapDrawable;
import com.vivo.jovi.remoteservice.launcherclient.ILauncherOverlayCallback;

import blur.RealtimeBlur;

import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;

import app.event.AppletMarkedState;

public interface MiraFenWorkspaceView {
    void addOverlayView(View overlayView);

    void addWidget(HidableBitmapDrawable view);

    void attachToWindow(WindowManager.LayoutParams layoutParams, WindowManager windowManager);

    void bindCard(RealtimeBlur scaleLayout);

    void bindWorkspace(MiraFenWorkspace workspace);

    void clearWidgets();

    void computeScroll();

    void endScroll();

    void exitEditMode();

    int getCurrentPage();

    String getPageId();

    String getTitle();

    void invalidateLayout();

    boolean isAttached();

    boolean isDragging();

    boolean isEditMode();

    boolean isFocused();

    boolean isOpened();

    boolean isOverlayShown();

    boolean isTouchLocked();

    void loadData();

    boolean onGenericMotionEvent(MotionEvent event);

    boolean onInterceptTouchEvent(MotionEvent event);

    void onResume();

    void onScroll(float progress);

    void onScrollEvent(int action, float x, float y);

    boolean onTouchEvent(MotionEvent event);

    void onVisibilityChanged(boolean newVisibility);

    void onWindowFocusChanged(boolean hasWindowFocus);

    void pauseUpdates();

    void refreshData();

    void release();

    void resetIsMovingByLauncher();

    void resetState();

    void scrollToPosition(long position, boolean animate);

    void setCurrentPage(int index);

    void setEditMode(boolean editMode);

    void setOverlayCallback(ILauncherOverlayCallback callback);

    void setPageState(boolean openState, String id, boolean saveState);

    void setScrollEnabled(boolean isEnabled);

    void setWidgetInfo(AppletMarkedState data);

    void setWorkspaceState(NightModeChangeEvent state);

    void onHomeKeyPressed();

    void startUpdates();

    void updateLayout(boolean isResume, boolean isBind, boolean isOrient);

    boolean hasContent();
}

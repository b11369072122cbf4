/*
 * Process-wide singleton holding in-memory UI and session state: display and layout mode, page
 * index, edit mode, widget-drag state, blur background, full-screen flag, notification id and
 * source. Callers write through the setters and read through the getters, and nothing here is
 * persisted. The public static fields are shared apart from the instance. getInstance creates the
 * single instance lazily under a class lock.
 */
package com.vivo.mirafen.basemodules.util;

import app.log.AppLog;

import androidx.annotation.Nullable;

public class MiraFenStatusManager {

    /**
     * Public mutable static that starts at "1"; readable and writable without the singleton.
     */
    public static String sdkVersion = "1";
    public static String appVersion;
    /**
     * -1 sentinel that also seeds startTime.
     */
    public static int defaultState = -1;
    // Page the news list was last entered from, as reported for the full-screen news view
    public static String sOriginReportFullScreen;
    private static MiraFenStatusManager instance;
    /**
     * Starts at defaultState (-1), widened to long.
     */
    private long startTime = defaultState;
    private String source = "";
    private String sourceTag = "";
    private boolean forceRefresh = false;

    /**
     * Starts at 1 and is set through setDisplayMode with no range check.
     */
    private int displayMode = 1;

    private int layoutMode = 1;

    private int pageIndex = 0;

    private boolean isEditMode = false;

    private int delayMs = 3000;

    private int delayCount = 0;

    private int timeoutMs = 3000;

    private int tryCount = 0;

    private long lastTimeMs = 0;

    private boolean enabled = true;

    private int cardType = -1;

    private boolean isWidgetDragging = false;

    private String widgetDraggingName = "";

    private boolean isActiveBlurBg = false;

    private int windowState = -1;

    private boolean inMiraFen = false;

    private boolean isFullScreen = false;

    private boolean dropOnTarget = false;


    /**
     * Double-checked locking. The unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from both creating
     * one.
     */
    public static MiraFenStatusManager getInstance() {
        if (instance == null) {
            synchronized (MiraFenStatusManager.class) {
                if (instance == null) {
                    instance = new MiraFenStatusManager();
                }
            }
        }
        return instance;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public boolean isInMirafen() {
        // Every read is logged along with the value.
        AppLog.debugLegacy("MiraFenStatusManager", "getInMiraFen: sInMirafen = " + inMiraFen);
        return inMiraFen;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSource() {
        return source;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public String getWidgetDraggingName() {
        return widgetDraggingName;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public boolean isActiveBlurBg() {
        return isActiveBlurBg;
    }

    /**
     * True while a card is shown over the whole board (for example the expanded Jovi advice card).
     */
    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public boolean isWidgetDragging() {
        return isWidgetDragging;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setInMirafen(boolean inMirafen) {
        this.inMiraFen = inMirafen;
    }

    public void setActiveBlurBg(boolean isActiveBlurBg) {
        this.isActiveBlurBg = isActiveBlurBg;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /** Id of the push notification the board was last opened from; empty until one is clicked. */
    private String notifyId = "";

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setWidgetDragging(boolean isWidgetDragging) {
        this.isWidgetDragging = isWidgetDragging;
    }

    public void setDropOnTarget(boolean dropOnTarget) {
        this.dropOnTarget = dropOnTarget;
    }

    /**
     * Accepts null, so getWidgetDraggingName can return null even though the field starts empty.
     */
    public void setWidgetDraggingName(@Nullable String name) {
        AppLog.debugLegacy("MiraFenStatusManager", "setWidgetDraggingName: widgetDraggingName = " + name);
        this.widgetDraggingName = name;
    }
}

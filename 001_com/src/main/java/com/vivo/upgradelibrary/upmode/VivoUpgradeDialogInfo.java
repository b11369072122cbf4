/*
 * Holds the content of an upgrade dialog: text and click listeners keyed by the int constants
 * below, plus flags for the back key, target version, upgrade level and user mode. Callers chain
 * addViewInfo and addViewListener, and each map is created the first time something is added to
 * it. commit stores the object in a static ThreadLocal, so a later reader on the same thread picks
 * it up. getThreadLoaclInsatnce must create that ThreadLocal before commit, and
 * resetDialogInfoState drops it along with every value committed through it.
 */
package com.vivo.upgradelibrary.upmode;

import android.view.View;

import com.vivo.upgradelibrary.utils.PrinterHelperUtils;

import java.util.HashMap;
import java.util.Map;

public class VivoUpgradeDialogInfo {

    // dialog information keys ///////////////////////////
    public final static int TEXTVIEW_BUTTON_LEFT_OK = 0x01;
    public final static int TEXTVIEW_BUTTON_MIDDLE_CANCEL = 0x02;
    public final static int TEXTVIEW_BUTTON_RIGHT_CANCEL = 0x03;

    /**
     * Keys used in both maps; the same key can hold a text and a listener at once.
     */
    public final static int TEXTVIEW_DOWNLOAD_TIP = 0x04;
    public final static int TEXTVIEW_VERSION_DESCRIPTION = 0x05;
    public final static int TEXTVIEW_INSATLL_MESSAGE = 0x06;
    public final static int CHECKBOX_NONE_NOTIFICATION = 0x07;
    public final static int TEXTVIEW_TITLE = 0x08;
    public final static int TEXTVIEW_VERSION = 0x09;
    public final static int LAYOUT_PROGRESSBAR_BAR = 0x0A;
    public final static int TEXTVIEW_VERSION_SIZE = 0x0B;

    // internal data
    private static ThreadLocal sThreadLocal = null;
    /**
     * Raw maps keyed by the boxed int constants; they stay null until first use unless passed to
     * the constructor.
     */
    private Map mLocalViewInfoMap = null;
    private Map mLocalViewListenerMap = null;
    private boolean mBackKeyIsUsed = false;

    /**
     * Both start at -1 and keep that value until a setter is called.
     */
    private int mTargetVersion = -1;
    private boolean mUserMode = false;
    private int mUpgradeLevel = -1;

    public VivoUpgradeDialogInfo() {
    }

    /**
     * Keeps the given maps themselves, so later adds write into the caller's maps.
     */
    public VivoUpgradeDialogInfo(Map model, Map textListener) {
        mLocalViewInfoMap = model;
        mLocalViewListenerMap = textListener;
    }

    public static ThreadLocal getThreadLoaclInsatnce() {
        // Created on first request; after resetDialogInfoState a new, empty ThreadLocal is made
        // here.
        if (sThreadLocal == null) {
            sThreadLocal = new ThreadLocal();
        }
        return sThreadLocal;
    }

    private Map getViewInfoInnerMap() {
        if (mLocalViewInfoMap == null) {
            mLocalViewInfoMap = new HashMap();
        }
        return mLocalViewInfoMap;
    }

    private Map getViewListenerInnerMap() {
        if (mLocalViewListenerMap == null) {
            mLocalViewListenerMap = new HashMap();
        }
        return mLocalViewListenerMap;
    }

    public static void resetDialogInfoState() {
        // Once this is cleared, commit cannot be used until getThreadLoaclInsatnce has run again.
        sThreadLocal = null;
    }

    public VivoUpgradeDialogInfo addViewInfo(int key, String viewinfo) {
        // Adding a key that is already present replaces its earlier text; returning this allows
        // chained calls.
        getViewInfoInnerMap().put(key, viewinfo);
        return this;
    }

    public VivoUpgradeDialogInfo addViewListener(int key, View.OnClickListener listener) {
        getViewListenerInnerMap().put(key, listener);
        return this;
    }

    public void commit() {
        // Binds the object only for the calling thread; a second commit on that thread replaces
        // the first.
        sThreadLocal.set(this);
    }

    public boolean getBackKeyState() {
        return mBackKeyIsUsed;
    }

    public int getTargetVersion() {
        return mTargetVersion;
    }

    public int getUpgradeLevel() {
        return mUpgradeLevel;
    }

    public boolean getUserMode() {
        return mUserMode;
    }

    /**
     * Returns the view info stored for the key; the default is not applied.
     */
    public String getViewInfo(int key, String defaultStr) {
        if (mLocalViewInfoMap != null) {
            return (String) mLocalViewInfoMap.get(key);
        }
        return null;
    }

    public Map getViewInfoMap() {
        // Returns the live map, or null when no text was ever added.
        return mLocalViewInfoMap;
    }

    /**
     * Returns the listener stored for the key; the default is not applied.
     */
    public View.OnClickListener getViewListener(int key, View.OnClickListener defaultListener) {
        if (mLocalViewListenerMap != null) {
            return (View.OnClickListener) mLocalViewListenerMap.get(key);
        }
        return null;
    }

    public Map getViewListenerMap() {
        return mLocalViewListenerMap;
    }

    public void setBackKeyState(boolean mBackKeyState) {
        this.mBackKeyIsUsed = mBackKeyState;
    }

    public void setTargetVersion(int mTargetVersion) {
        this.mTargetVersion = mTargetVersion;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.mUpgradeLevel = upgradeLevel;
    }

    public void setUserMode(boolean mUserMode) {
        this.mUserMode = mUserMode;
    }

    @Override
    public String toString() {
        // Joins the printouts of both maps, text first, then listeners.
        return PrinterHelperUtils.printMapString(mLocalViewInfoMap) +
                PrinterHelperUtils.printMapString(mLocalViewListenerMap);
    }
}

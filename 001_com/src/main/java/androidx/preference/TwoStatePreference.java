/*
 * Runs a preference as a switch row whose checked state is kept in mChecked and mTempChecked,
 * persisted as a boolean, and mirrored onto a loading switch button taken from the bound list row.
 * When a row binds, initListContentLayout wires the button's callbacks. A later change on the
 * button goes through onPerformCheckedChanged, which asks the change listener and applies the
 * result through performSwitchCheck or setCheckedAlways; resetNotWaitChange then decides whether
 * the next toggle must wait. The wait listener and wait type are also stored as tags on a detached
 * view, and getWaitListener and getWaitType read those tags first. A deferred toggle is finished
 * by stopWaiting, which ends loading and applies the final state.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

public abstract class TwoStatePreference extends TwoStateCompat {
    /**
     * Wait types read by resetNotWaitChange: ON_TO_OFF holds only the on-to-off toggle, OFF_TO_ON
     * holds only off-to-on, BOTH_WAIT holds both, and any other value, such as -1, holds neither.
     */
    public static final int OFF_TO_ON = 1;
    public static final int ON_TO_OFF = 0;
    public static final int BOTH_WAIT = 2;
    /**
     * Message code for the delayed checked-change delivery that mCheckedChangeHandler handles.
     */
    protected static final int MSG_CHEKECED_CHANGED = 1024;
    private static final String TAG = "vandroidxpreference_6.0.0.4_VTwoStatePreference";
    private CharSequence mSummaryOn;
    private CharSequence mSummaryOff;
    /**
     * Used by subclasses to know whether {@link #setChecked(boolean)} was called.
     */
    private boolean mCheckedSet;
    /**
     * True when the next toggle is applied at once instead of being held; resetNotWaitChange sets
     * it and onClick reads it.
     */
    private boolean mIsNotWait;
    /**
     * If this is true, the dependents evaluation must be inverted, i.e., dependents must be
     * disabled when the TwoStatePreference is checked.
     */
    private boolean mDisableDependentsState;
    /**
     * Latest state the switch reported; every setter also copies mChecked here, and the handler
     * passes it on.
     */
    protected boolean mTempChecked;
    private VMoveBoolButton.OnWaitListener mOnWaitListener;
    /**
     * Runs on the main looper, so the delivered change reaches the views on the UI thread
     * whichever thread posted the message.
     */
    protected final Handler mCheckedChangeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHEKECED_CHANGED) {
                onPerformCheckedChanged(mVLoadingMoveBoolButton, mTempChecked);
            }
        }
    };

    public TwoStatePreference(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Detached view whose only use in this class is as a tag store for the wait listener and
        // the wait type.
        singleView = new View(context);
    }

    public TwoStatePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TwoStatePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoStatePreference(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Hands this preference to the manager's tree-click listener; it does nothing if either the
     * manager or the listener is null.
     */
    private void callPreferenceTreeClick() {
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, "callPreferenceTreeClick ");
        }
        PreferenceManager preferenceManager = getPreferenceManager();
        if (preferenceManager != null) {
            PreferenceManager.OnPreferenceTreeClickListener treeClickListener =
                preferenceManager.getOnPreferenceTreeClickListener();
            if (treeClickListener != null) {
                treeClickListener.onPreferenceTreeClick(this);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The custom node is built only when accessible clicking is enabled and the build is
        // overseas or the ROM version is 12.0 or higher.
        if (mAccessClickable && (isOverSeas || OsVersionUtils.getRomVersion() >= 12.0F)) {
            info.setStateDescription(isChecked() ? mTextOn : mTextOff);
            if (mAccessNewText == null) {
                mAccessNewText = new StringBuilder();
            }
            // The description is the title, plus "." and the subtitle when one is set, so a title
            // "Sync" with subtitle "Daily" reads "Sync.Daily".
            mAccessNewText.append(getTitle());
            if (!TextUtils.isEmpty(mSubtitle)) {
                mAccessNewText.append(".");
                mAccessNewText.append(mSubtitle);
            }
            info.setContentDescription(mAccessNewText.toString());
            info.setClassName(Switch.class.getName());
            info.setCheckable(true);
            info.setChecked(isChecked());
            // The builder is shared across calls, so it must be emptied here or the next
            // description would repeat this one.
            mAccessNewText.setLength(0);
        }
    }

    @Override
    protected void onAccessResponse() {
        super.onAccessResponse();
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, getTitle() + " " + "ContentObserver onChange ");
        }
        View mListContent = this.mListContent;
        if (mListContent != null) {
            // The refresh waits 500 ms after the change and is skipped entirely when no row is
            // bound.
            mListContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAccessState();
                }
            }, 500);
        }
    }

    @Override
    protected void onClick() {
        super.onClick();

        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, getTitle() + "," + "onClick mTempItemClick=" + mTempItemClick + ","
                + "mVLoadingMoveBoolButton=" + mVLoadingMoveBoolButton + "," + "mIsNotWait=" + mIsNotWait);
        }
        // The click is handled only in whole-row click mode or when animation is supported.
        if (mTempItemClick || CanvasUtils.isSupportAnimation()) {
            // A click that arrives while the button shows its loading state is dropped, so an
            // unfinished wait cannot be toggled again.
            if (mVLoadingMoveBoolButton != null && mVLoadingMoveBoolButton.isLoading()
                && CanvasUtils.isSupportAnimation()) {
                LogUtils2.debug(TAG, "mVLoadingMoveBoolButton is loading");
                return;
            }
            boolean newChecked = !isChecked();
            Boolean accepted = null;
            if (mVLoadingMoveBoolButton != null && mVLoadingMoveBoolButton.getMoveBoolButton() != null) {
                // With a button, the click goes to the inner button and the button's own callbacks
                // report the change; mChecked is updated here only on the no-wait path below.
                mVLoadingMoveBoolButton.getMoveBoolButton().performClick();
                // 判断版本是否支持震动马达
                if (CanvasUtils.isSupportAnimation() && isSupportAmplitudeMotor) {
                    mVLoadingMoveBoolButton.getMoveBoolButton().vibrate();
                }

                // 若为不等待的状态直接改变isCheck()值
                if (mWaitType == -1 || mIsNotWait) {
                    mChecked = newChecked;
                    mTempChecked = newChecked;
                }
            } else {
                // With no button this is the plain preference path, and only here is accepted set;
                // in the button branch it stays null.
                accepted = callChangeListener(newChecked);
                if (accepted) {
                    setChecked(newChecked);
                }
            }
            // Keep the standard switch widget in sync
            if (mGoogleItemView != null) {
                View view = mGoogleItemView.findViewById(android.R.id.switch_widget);
                if (view instanceof Switch) {
                    LogUtils2.debug(TAG, "mGoogleItemView view sync");
                    Switch mSwitchWidget = (Switch) view;
                    // Uses newChecked when the change was accepted, and the old state otherwise;
                    // for example, going from off to on with a refusing listener sets the switch
                    // back to false.
                    boolean tempChec = (accepted != null ? accepted : callChangeListener(newChecked))
                        ? newChecked : (newChecked ? false : true);
                    mSwitchWidget.setChecked(tempChec);
                }
            }
        }
    }

    @Nullable
    @Override
    protected Object onGetDefaultValue(@NonNull TypedArray a, int index) {
        // A missing attribute defaults to false.
        return a.getBoolean(index, false);
    }

    @Override
    protected void onSetInitialValue(Object defaultValueObj) {
        // A null default counts as false; a persisted value, when one exists, takes precedence
        // over the default.
        boolean defaultValue = (Boolean) (defaultValueObj == null ? Boolean.FALSE : defaultValueObj);
        setChecked(this.getPersistedBoolean(defaultValue));
    }

    /**
     * Variant whose second flag skips the full refresh and drives the button directly; stopWaiting
     * calls it with true.
     */
    public void setChecked(boolean checked, boolean isNotNeedAnim) {
        LogUtils2.debug(TAG, "setChecked checked=" + checked + ",mChecked=" + mChecked);
        final boolean changed = mChecked != checked;
        // The first call runs even when the value is unchanged, so the initial value is persisted
        // and mCheckedSet becomes true.
        if (changed || !mCheckedSet) {
            mChecked = checked;
            mTempChecked = checked;
            mCheckedSet = true;

            // Save to persistent storage (this might do nothing)
            persistBoolean(checked);
            // A full rebind happens only when the value changed, whole-row click mode is off, the
            // context has no switch animation, and the caller did not skip animation.
            if (changed && !mTempItemClick
                && !com.torviria.widget.components.switches.MoveSwitchUtils.isSupportAnim(mContext)
                && !isNotNeedAnim) {
                LogUtils2.debug(TAG, "setChecked notifyChanged");
                // Data has changed, notify so UI can be refreshed!
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            } else if (isNotNeedAnim) {
                if (mVLoadingMoveBoolButton != null) {
                    LogUtils2.debug(TAG, "setChecked Anim");
                    mVLoadingMoveBoolButton.setChecked(checked);
                    resetNotWaitChange(mChecked);
                } else {
                    LogUtils2.debug(TAG, "setChecked Anim notify");
                    notifyChanged();
                }
                notifyDependencyChange(shouldDisableDependents());
            }
        }
    }

    /** Sets the checked state and persists it, even when the value did not change. */
    protected void setCheckedAlways(boolean checked) {
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, "setCheckedAlways checked=" + checked + ",mChecked=" + mChecked);
        }
        // 值不变也需要更新状态
        boolean changed = mChecked != checked;
        // Always set value.
        mChecked = checked;
        mTempChecked = checked;
        mCheckedSet = true;
        // Save to persistent storage (this might do nothing)
        persistBoolean(checked);
        // By Java precedence this reads as (not row-click and no animation) or (changed and no
        // button); either case rebinds the row.
        if (!mTempItemClick && !com.torviria.widget.components.switches.MoveSwitchUtils.isSupportAnim(mContext)
            || (changed && mVLoadingMoveBoolButton == null)) {
            if (LogUtils2.isDebug) {
                LogUtils2.debug(TAG, "setCheckedAlways notifyChanged");
            }
            // Data has changed, notify so UI can be refreshed!
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        } else if (mTempItemClick && com.torviria.widget.components.switches.MoveSwitchUtils.isSupportAnim(mContext)
            && mVLoadingMoveBoolButton != null) {
            if (LogUtils2.isDebug) {
                LogUtils2.debug(TAG, "setCheckedAlways VLoadingMoveBoolButton Anim");
            }
            notifyDependencyChange(shouldDisableDependents());
            mVLoadingMoveBoolButton.setChecked(checked);
            resetNotWaitChange(mChecked);
        } else {
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        }
    }

    @Override
    public void resetNotWaitChange(boolean isChecked) {
        if (getWaitListener() != null && mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(true);
            mVLoadingMoveBoolButton.setNotWait(false);
            mVLoadingMoveBoolButton.setOnWaitListener((VMoveBoolButton.OnWaitListener) getWaitListener());
        } else if (mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(false);
            mVLoadingMoveBoolButton.setNotWait(true);
            mVLoadingMoveBoolButton.setOnWaitListener(null);
        }
        LogUtils2.debug(TAG,
            "resetNotWaitChange isChecked=" + isChecked + ",mWaitType=" + mWaitType + ","
                + "mVLoadingMoveBoolButton=" + mVLoadingMoveBoolButton);
        // Example: with OFF_TO_ON and isChecked false, mIsNotWait becomes false, so the next
        // toggle to on waits; once the switch is checked it becomes true and turning off is
        // immediate.
        switch (getWaitType()) {
            case ON_TO_OFF:
                if (mVLoadingMoveBoolButton != null) {
                    mIsNotWait = !isChecked;
                    mVLoadingMoveBoolButton.setNotWait(!isChecked);
                }
                break;
            case OFF_TO_ON:
                if (mVLoadingMoveBoolButton != null) {
                    mIsNotWait = isChecked;
                    mVLoadingMoveBoolButton.setNotWait(isChecked);
                }
                break;
            case BOTH_WAIT:
                mIsNotWait = false;
                mVLoadingMoveBoolButton.setNotWait(false);
                break;
            // Unknown types, including the -1 that stopWaiting(boolean) passes along, make every
            // toggle immediate.
            default:
                if (mVLoadingMoveBoolButton != null) {
                    mIsNotWait = true;
                    mVLoadingMoveBoolButton.setNotWait(true);
                }
                break;
        }
    }

    /**
     * Delegates to the button; returns false when no row has bound one yet.
     */
    public boolean setLoadingType(int type) {
        if (mVLoadingMoveBoolButton != null) {
            return mVLoadingMoveBoolButton.setLoadingType(type);
        }
        return false;
    }

    /**
     * Same as above, with a speed passed through to the button.
     */
    public boolean setLoadingType(int type, int speed) {
        if (mVLoadingMoveBoolButton != null) {
            return mVLoadingMoveBoolButton.setLoadingType(type, speed);
        }
        return false;
    }

    /**
     * Starts only if the button is not already loading; exceptions from the button are logged and
     * swallowed.
     */
    public void startLoading() {
        if (mVLoadingMoveBoolButton != null && !mVLoadingMoveBoolButton.isLoading()) {
            try {
                mVLoadingMoveBoolButton.startLoading();
            } catch (Exception e) {
                LogUtils2.error(TAG, "startLoading error:" + e);
            }
        }
    }

    /**
     * Ends only if the button is loading; exceptions are logged and swallowed.
     */
    public void endLoading() {
        if (mVLoadingMoveBoolButton != null && mVLoadingMoveBoolButton.isLoading()) {
            try {
                mVLoadingMoveBoolButton.endLoading();
            } catch (Exception e) {
                LogUtils2.error(TAG, "endLoading error:" + e);
            }
        }
    }

    /**
     * Returns false when no button is bound or when the button's check throws.
     */
    public boolean isLoading() {
        if (mVLoadingMoveBoolButton != null) {
            try {
                return mVLoadingMoveBoolButton.isLoading();
            } catch (Exception e) {
                LogUtils2.error(TAG, "isLoading error:" + e);
            }
        }
        return false;
    }

    /**
     * Stores the flag in the inherited field; this class never reads it.
     */
    public void notifySuspend(boolean notifySuspend) {
        this.notifySuspend = notifySuspend;
    }

    /**
     * If the listener accepts, the new value is committed; if it refuses, the button is set
     * straight back to the old value. The base click handling runs in both cases.
     */
    public void performSwitchCheck(boolean newChecked) {
        if (callChangeListener(newChecked)) {
            setChecked(newChecked);
        } else {
            mVLoadingMoveBoolButton.setCheckedDirectly(!newChecked);
        }
        super.performClick();
    }

    /**
     * Changes the checked state of this object.
     *
     * @param checked True to check the TwoStatePreference.
     */
    @Override
    public void setChecked(boolean checked) {
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, getTitle() + " " + "setChecked checked=" + checked + ",mChecked=" + mChecked);
        }
        final boolean changed = mChecked != checked;
        // Like the two-argument form, the first call runs even when the value is unchanged, so the
        // initial value is persisted.
        if (changed || !mCheckedSet) {
            mChecked = checked;
            mTempChecked = checked;
            mCheckedSet = true;
            persistBoolean(checked);
            // A full rebind happens when the value changed and either the context has no switch
            // animation or no button is bound.
            if ((changed && !com.torviria.widget.components.switches.MoveSwitchUtils.isSupportAnim(mContext))
                || (changed && mVLoadingMoveBoolButton == null)) {
                if (LogUtils2.isDebug) {
                    LogUtils2.debug(TAG, "setChecked notifyChanged");
                }
                // Data has changed, notify so UI can be refreshed!
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            } else if (changed && com.torviria.widget.components.switches.MoveSwitchUtils.isSupportAnim(mContext)
                && mVLoadingMoveBoolButton != null) {
                if (LogUtils2.isDebug) {
                    LogUtils2.debug(TAG, "setChecked VLoadingMoveBoolButton Anim");
                }
                mVLoadingMoveBoolButton.setChecked(checked);
                resetNotWaitChange(checked);
            } else if (changed) {
                if (LogUtils2.isDebug) {
                    LogUtils2.debug(TAG, "setChecked");
                }
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }

    /**
     * Checks whether this TwoStatePreference is checked.
     *
     * @return True if the TwoStatePreference is checked, false otherwise.
     */
    @Override
    public boolean isChecked() {
        // On a waiting toggle this can differ from the button until stopWaiting commits the
        // result.
        return mChecked;
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Persistent preferences restore from storage, so nothing extra is saved.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }
        final SavedState myState = new SavedState(superState);
        myState.mChecked = isChecked();
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Parcelable state) {
        // Only an exact SavedState is unpacked; any other state, or null, goes to the superclass
        // unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // The superclass state is restored first, then the checked value goes through setChecked
        // so it is persisted and shown.
        setChecked(myState.mChecked);
    }

    @Override
    protected void onPrepareForRemoval() {
        super.onPrepareForRemoval();
        if (mVLoadingMoveBoolButton != null) {
            // Stops the button's running animation before the preference is detached.
            mVLoadingMoveBoolButton.removeAnimation();
        }
    }

    @Override
    public boolean shouldDisableDependents() {
        // Example: with mDisableDependentsState false and mChecked false, dependents are disabled;
        // they are also disabled whenever the superclass asks for it.
        boolean shouldDisable = mDisableDependentsState ? mChecked : !mChecked;
        return shouldDisable || super.shouldDisableDependents();
    }

    /**
     * Returns the summary of this TwoStatePreference.
     *
     * @return The summary.
     * @see #setSummaryOff(CharSequence)
     */
    @Nullable
    public CharSequence getSummaryOff() {
        return mSummaryOff;
    }

    /**
     * Sets the summary to be shown when this TwoStatePreference is switched off.
     *
     * @param summary The summary to be shown when off.
     */
    public void setSummaryOff(@Nullable CharSequence summary) {
        mSummaryOff = summary;
        // The row is rebound only when the off summary is the one currently on screen.
        if (!isChecked()) {
            notifyChanged();
        }
    }

    /**
     * @see #setSummaryOff(CharSequence)
     */
    public void setSummaryOff(int summaryResId) {
        // Resolves the resource to text and uses the CharSequence setter.
        setSummaryOff(getContext().getString(summaryResId));
    }

    /**
     * Returns the summary of this TwoStatePreference.
     *
     * @return The summary.
     * @see #setSummaryOn(CharSequence)
     */
    @Nullable
    public CharSequence getSummaryOn() {
        return mSummaryOn;
    }

    /**
     * Sets the summary to be shown when this TwoStatePreference is switched on.
     *
     * @param summary The summary to be shown when on.
     */
    public void setSummaryOn(@Nullable CharSequence summary) {
        mSummaryOn = summary;
        // The row is rebound only when the on summary is the one currently on screen.
        if (isChecked()) {
            notifyChanged();
        }
    }

    /**
     * @see #setSummaryOn(CharSequence)
     */
    public void setSummaryOn(int summaryResId) {
        // Resolves the resource to text and uses the CharSequence setter.
        setSummaryOn(getContext().getString(summaryResId));
    }

    /**
     * Sets the dependents state of this TwoStatePreference. This TwoStatePreference's dependents will be
     * disabled when this setting is {@code true} and this TwoStatePreference is checked, or when this
     * setting is {@code false} and this TwoStatePreference is not checked.
     *
     * @param disableDependentsState the new dependents state
     * @see #getDisableDependentsState()
     */
    public void setDisableDependentsState(boolean disableDependentsState) {
        mDisableDependentsState = disableDependentsState;
    }

    public boolean getDisableDependentsState() {
        return mDisableDependentsState;
    }

    @Override
    protected void onBindVivoHolder(View view) {
        super.onBindVivoHolder(view);
        // Only VListContent rows get the list layout; other views keep the superclass binding.
        if (view instanceof VListContent) {
            initListContentLayout(view);
        }
    }

    /** 以下为新的列表布局实现 */
    protected void initListContentLayout(View view) {
        refreshAccessState();
        mListContent = (VListContent) view;
        mListContent.setOnClickListener(mClickListener);
        // -1 means no custom icon size was set.
        if (mAppIconSize != -1) {
            mListContent.setIconSize(mAppIconSize);
        }
        mListContent.setIcon(mShowIcon ? getIcon() : null);

        // 没图标控件取消占位
        if ((mShowIcon && getIcon() == null) && mAppIconSize != -1) {
            mListContent.getIconView().setVisibility(isIconSpaceReserved() ? View.INVISIBLE : View.GONE);
        }

        mListContent.setTitle(getTitle());

        if (!getCustomWidget()) {
            mListContent.setWidgetType(3); // 使其默认显示开关
        }
        if (mShowBadge) {
            mListContent.setBadgeVisible(true);
        } else {
            mListContent.setBadgeVisible(false);
        }

        // In whole-row click mode the row gets a clickable background, so the row rather than the
        // switch takes the tap.
        if (mTempItemClick) {
            setListBackground(mListContent, true);

            // 全局主题且未设置卡片类型时替换Item背景
            if (mIsGlobalTheme && getCardType() == -1) {
                mListContent.setBackground(ColorUtils2.getDrawable(mContext, ResourceIdUtils.getGlobalIdentifier(mContext,
                    com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_background_rom13_5, true,
                    "vigour_preference_unround_light", "drawable", "vivo")));
            }
        }

        // 当Preference禁用后可交互的ItemTitle、SwitchButton等颜色变化
        setEnabledStateOnViews(view, isEnabled());

        LogUtils2.debug(TAG, "initSwitchButtonRom14");
        // Custom widgets skip all switch wiring, so mVLoadingMoveBoolButton keeps its previous
        // value.
        if (getCustomWidget()) {
            LogUtils2.debug(TAG, "SwitchButton Custom");
            return;
        }

        // 初始化switchButton
        VLoadingMoveBoolButton mSwitchButton = (VLoadingMoveBoolButton) mListContent.getSwitchView();
        // No-op listeners are in place while the button is configured; the real change listener is
        // attached only at the end of this method, after the button has been synced to
        // isChecked().
        mSwitchButton.setComptCheckedChangedListener(new VLoadingMoveBoolButton.OnLoadingCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View v, boolean isChecked) {
            }
        });
        mSwitchButton.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VMoveBoolButton button, boolean isChecked) {
            }
        });

        mVLoadingMoveBoolButton = mSwitchButton;
        // With accessible clicking, the row reports itself as one checkable Switch node, and the
        // button is removed from focus and the accessibility tree so it is not announced twice.
        if (mAccessClickable) {
            mListContent.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // State descriptions require API 30 or higher; older versions get only the
                    // description and class.
                    if (Build.VERSION.SDK_INT >= 30) {
                        info.setStateDescription(isChecked() ? mTextOn : mTextOff);
                    }
                    if (mAccessNewText == null) {
                        mAccessNewText = new StringBuilder();
                    }
                    mAccessNewText.append(getTitle());
                    if (!TextUtils.isEmpty(mSubtitle)) {
                        mAccessNewText.append(".");
                        mAccessNewText.append(mSubtitle);
                    }
                    info.setContentDescription(mAccessNewText.toString());
                    info.setClassName(Switch.class.getName());
                    info.setCheckable(true);
                    mAccessNewText.setLength(0);
                }
            });
            mVLoadingMoveBoolButton.setFocusable(false);
            mVLoadingMoveBoolButton.setFocusableInTouchMode(false);
            mVLoadingMoveBoolButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        mVMoveBoolButton = mSwitchButton.getMoveBoolButton();
        mVLoadingMoveBoolButton.enableFollowSystemColor(VThemeIconUtils.getFollowSystemColor());
        // 设置回调
        if (getWaitListener() != null && mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(true);
            mVLoadingMoveBoolButton.setNotWait(false);
            mVLoadingMoveBoolButton.setOnWaitListener((VMoveBoolButton.OnWaitListener) getWaitListener());
            isDefaultInit = false;
            resetNotWaitChange(isChecked());
        } else if (mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(false);
            mVLoadingMoveBoolButton.setNotWait(true);
            mVLoadingMoveBoolButton.setOnWaitListener(null);
            isDefaultInit = false;
        }
        // 设置拦截(PreferenceIntercept)
        if (CanvasUtils.isSupportAnimation()) {
            mVLoadingMoveBoolButton.setTouchIntercept(false);
        }
        mVLoadingMoveBoolButton.setCallbackType(1);
        LogUtils2.debug(TAG, getTitle() + ":" + "initSwitchButtonRom14 isChecked()=" + isChecked() + ","
            + "mVLoadingMoveBoolButton.isChecked()=" + mVLoadingMoveBoolButton.isChecked() + "," + "mTempChecked="
            + mTempChecked);
        // Compares the button with mTempChecked but syncs it to isChecked(), without animation.
        if (mTempChecked != mVLoadingMoveBoolButton.isChecked()) {
            mVLoadingMoveBoolButton.setCheckedDirectly(isChecked());
        }
        // 设置系统颜色
        mSwitchButton.setColorFromSystem();
        // Changes are delivered at once unless mFrequentRefresh is set; in that case each click
        // records the state and restarts a 250 ms timer, so three taps within 250 ms deliver only
        // the last state.
        mSwitchButton.setComptCheckedChangedListener(new VLoadingMoveBoolButton.OnLoadingCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View buttonView, boolean isChecked) {
                if (!mFrequentRefresh) {
                    LogUtils2.debug(TAG, "onCheckedChanged isChecked=" + isChecked + "," + "isChecked()=" + isChecked()
                        + "," + "mTempItemClick=" + mTempItemClick);
                    onPerformCheckedChanged(buttonView, isChecked);
                }
            }

            @Override
            public void onPerformClickCheckedChanged(boolean isChecked) {
                LogUtils2.debug(TAG, getTitle() + " " + "onPerformClickCheckedChanged isChecked=" + isChecked + ","
                    + "mFrequentRefresh=" + mFrequentRefresh);
                mTempChecked = isChecked;
                if (mFrequentRefresh) {
                    mCheckedChangeHandler.removeCallbacksAndMessages(null);
                    mCheckedChangeHandler.sendEmptyMessageDelayed(MSG_CHEKECED_CHANGED, 250);
                }
            }
        });
    }

    @Override
    protected void onPerformCheckedChanged(View buttonView, boolean isChecked) {
        LogUtils2.debug(TAG, "onPerformCheckedChanged isChecked=" + isChecked);
        if (isChecked) {
            // Announces the platform on or off text on the button view.
            buttonView.announceForAccessibility(mTextOn);
        } else {
            buttonView.announceForAccessibility(mTextOff);
        }
        // Outside row-click mode, performSwitchCheck consults the listener and can revert the
        // button; then the wait rules are recomputed.
        if (!mTempItemClick) {
            performSwitchCheck(isChecked);
            resetNotWaitChange(isChecked);
        } else {
            if (LogUtils2.isDebug) {
                LogUtils2.debug(TAG, "onCheckedChanged callChangeListener");
            }
            // A refusal forces and persists the opposite value through setCheckedAlways and
            // returns before the wait rules are recomputed.
            if (!callChangeListener(isChecked)) {
                // Listener didn't like it, change it back.
                setCheckedAlways(!isChecked);
                return;
            }
            setCheckedAlways(isChecked);
            resetNotWaitChange(isChecked);
        }
    }

    /**
     * 初始化构造时强制使用其中一种加载样式
     */
    @Override
    protected void loadVivoStyleRes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super.loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
        // The spoken on and off words are looked up by name from the platform's string resources.
        mTextOn = ColorUtils2.getString(context, ResourceIdUtils.getIdentifier(mContext,
            "accessibility_shortcut_menu_item_status_on", "string", "android"));
        mTextOff = ColorUtils2.getString(context, ResourceIdUtils.getIdentifier(mContext,
            "accessibility_shortcut_menu_item_status_off", "string", "android"));
        // 不支持动画时将类型设置为兼容
        if (!CanvasUtils.isSupportAnimation()) {
            // Called on the class rather than on a button instance, whenever animation is not
            // supported.
            VLoadingMoveBoolButton.setCompatible(true);
        }
        // Stays true until initListContentLayout wires a button.
        isDefaultInit = true;
    }

    /**
     * The listener is kept in the field, in the inherited field, and as a tag; getWaitListener
     * reads the tag first. If a button is bound it is rewired now, otherwise the listener is
     * applied at the next bind.
     */
    public void setOnWaitListener(VMoveBoolButton.OnWaitListener listener) {
        mOnWaitListener = listener;
        this.mMoveButtonWaitListener = mOnWaitListener;
        VViewUtils.setViewTag(singleView, R.id.torviria_switch_waitlistener_rom14, listener);
        if (mOnWaitListener != null && mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(true);
            mVLoadingMoveBoolButton.setNotWait(false);
            mVLoadingMoveBoolButton.setOnWaitListener(mOnWaitListener);
            resetNotWaitChange(isChecked());
        } else if (mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(false);
            mVLoadingMoveBoolButton.setNotWait(true);
            mVLoadingMoveBoolButton.setOnWaitListener(null);
        }
    }

    @Override
    public Object getWaitListener() {
        // A listener stored as a tag takes precedence over the field; the field is the fallback.
        Object tempListener = VViewUtils.getViewTag(singleView, R.id.torviria_switch_waitlistener_rom14);
        if (tempListener instanceof VMoveBoolButton.OnWaitListener) {
            if (LogUtils2.isDebug) {
                LogUtils2.debug(TAG, "getWaitListener waitListener=" + tempListener);
            }
            return (VMoveBoolButton.OnWaitListener) tempListener;
        }
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, "getWaitListener mOnWaitListener=" + mOnWaitListener);
        }
        return mOnWaitListener;
    }

    public int getWaitType() {
        // A wait type stored as a tag overrides mWaitType, which is refreshed from it as a cache.
        Object type = VViewUtils.getViewTag(singleView, R.id.torviria_switch_waittype_rom14);
        if (type instanceof Integer) {
            mWaitType = (Integer) type;
            if (LogUtils2.isDebug) {
                LogUtils2.debug(TAG, getTitle() + " " + "getWaitType mWaitType=" + mWaitType);
            }
        }
        return mWaitType;
    }

    /**
     * The flag goes only to the button; mIsNotWait is left unchanged. The type is stored through
     * setWaitType.
     */
    public void setNotWait(boolean isChecked, int type) {
        if (mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setNotWait(isChecked);
        }
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, getTitle() + " " + "setNotWait status=" + type);
        }
        setWaitType(type);
    }

    public void setWaitType(int type) {
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, getTitle() + " " + "setWaitType type=" + type + ",mListContent=" + mListContent);
        }
        mWaitType = type;
        VViewUtils.setViewTag(singleView, R.id.torviria_switch_waittype_rom14, type);
    }

    /**
     * Order: end loading, move the button to the result, set not-wait to false for BOTH_WAIT and
     * true otherwise while keeping the wait type, then commit the value. The type parameter is not
     * read.
     */
    public void stopWaiting(boolean isChecked, int type) {
        LogUtils2.debug(TAG, "stopWaiting isChecked=" + isChecked + "," + "mWaitType=" + getWaitType());
        if (mVLoadingMoveBoolButton != null && mVLoadingMoveBoolButton.isLoading()) {
            LogUtils2.debug(TAG, "stopWaiting endLoading");
            mVLoadingMoveBoolButton.endLoading();
        }
        if (mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setChecked(isChecked);
        }
        if (getWaitType() == BOTH_WAIT) {
            setNotWait(!true, getWaitType());
        } else {
            setNotWait(!false, getWaitType());
        }
        // The true flag routes through the skip-animation branch. Example: with OFF_TO_ON and
        // stopWaiting(true) from off, mChecked changes, the button is set on, and
        // resetNotWaitChange(true) makes the next toggle immediate.
        setChecked(isChecked, true);
    }

    public void stopWaiting(boolean isChecked) {
        // Passes -1 as the type.
        stopWaiting(isChecked, -1);
    }

    /**
     * Overrides the flag that loadVivoStyleRes sets and initListContentLayout clears.
     */
    public void setInit(boolean isDefaultInit) {
        this.isDefaultInit = isDefaultInit;
    }

    protected void syncSummaryView(@NonNull PreferenceViewHolder holder) {
        // Looks up the platform summary id in the holder and syncs that view.
        View summaryView = holder.findViewById(android.R.id.summary);
        syncSummaryView(summaryView);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    protected void syncSummaryView(View view) {
        if (!(view instanceof TextView)) {
            return;
        }

        TextView summaryView = (TextView) view;
        final boolean useDefaultSummary = true;
        Object useSummaryOnView = false;
        CharSequence summaryToUse = null;

        if (mChecked && !TextUtils.isEmpty(mSummaryOn)) {
            summaryToUse = mSummaryOn;
            useSummaryOnView = true;
        } else if (!mChecked && !TextUtils.isEmpty(mSummaryOff)) {
            summaryToUse = mSummaryOff;
            useSummaryOnView = true;
        }

        Object useDefaultSummaryView =
            useDefaultSummary && !(boolean) (Boolean) useSummaryOnView;
        if ((boolean) (Boolean) useDefaultSummaryView) {
            summaryToUse = getSummary();
            if (!TextUtils.isEmpty(summaryToUse)) {
                useSummaryOnView = true;
            }
        }

        if ((boolean) (Boolean) useSummaryOnView) {
            summaryView.setText(summaryToUse);
        }

        // Set visibility
        final int newVisibility = (boolean) (Boolean) useSummaryOnView ? View.VISIBLE : View.GONE;
        if (newVisibility != summaryView.getVisibility()) {
            summaryView.setVisibility(newVisibility);
        }
    }

    public VLoadingMoveBoolButton getSwitchLoadingButton() {
        return mVLoadingMoveBoolButton;
    }

    public VMoveBoolButton getSwitchButton() {
        return mVMoveBoolButton;
    }

    @Override
    public void setBadgeVisibility(boolean isShow) {
        // The row is rebound only when the badge state actually changes.
        if (mShowBadge != isShow) {
            mShowBadge = isShow;
            notifyChanged();
        }
    }

    /**
     * Stores the checked flag after the parent state; the read order in the parcel constructor
     * must match the write order in writeToParcel.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        boolean mChecked;

        SavedState(Parcel source) {
            super(source);
            // Reads the int that writeToParcel wrote, where 1 means checked.
            mChecked = source.readInt() == 1;
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the superclass data, as the parcel constructor expects.
            dest.writeInt(mChecked ? 1 : 0);
        }
    }
}

package com.quadedor.vv.baselibrary.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import androidx.annotation.CheckResult;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadedor.vv.export.R;

import logging.Logger;

import compat.WindowLayoutUtils;

/**
 * The base dialog fragment. Provide a Dialog style.
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Dim used when no subclass sets another; isDimAmountZero and isWindowDimDisabled can still
     * override it.
     */
    private float dimAmount = 0.6f;
    protected View contentView = null;
    private OnDismissListener dismissListener;

    @Override
    public void showNow(FragmentManager fm, String tag) {
        try {
            // Returns without effect if already added or the tag is taken, so repeated calls never
            // add a second dialog.
            if (fm == null || isAdded() || fm.findFragmentByTag(tag) != null) {
                return;
            }
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Set gravity of the dialog fragment.
     */
    protected boolean isGravityBottom() {
        return false;
    }

    protected boolean isGravityTop() {
        return false;
    }

    protected boolean isGravityTopLeft() {
        return false;
    }

    protected boolean isGravityRight() {
        return false;
    }

    /**
     * Set dim amount of the dialog.
     * Default is 0.6f if not set.
     */
    protected void setDimAmount(float fEachElementHeightMidDp) {
        this.dimAmount = fEachElementHeightMidDp;
    }

    /**
     * If returns true, the dim amount will be 0f.
     */
    protected boolean isDimAmountZero() {
        return false;
    }

    /**
     * If clicked on outside window, the dialog will be dismissed .
     */
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    /**
     * If returns true, the window is laid out with FLAG_LAYOUT_NO_LIMITS.
     */
    protected boolean isLayoutNoLimits() {
        return false;
    }

    /**
     * Set width to be match_parent.
     */
    protected boolean isMatchParentWidth() {
        return false;
    }

    /**
     * Set height to be match_parent.
     */
    protected boolean isMatchParentHeight() {
        return false;
    }

    /**
     * The initialization layout id for dialog fragment.
     */
    protected abstract int getLayoutId();

    /**
     * If the dialog has default height, will use this function.
     */
    protected int getWindowHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Return the animation style.
     */
    protected int getAnimationStyle() {
        return R.style.ugcDialogAnimationStyle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A restored instance removes itself rather than reappearing after process or
            // configuration re-creation.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Shows the dialog under the tag, as showNow. */
    public void showDialog(FragmentManager fm, String tag) {
        showNow(fm, tag);
    }

    public boolean isDialogShowing() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    protected boolean isViewWithId(View view, @IdRes int id) {
        return view.getId() == id;
    }

    /**
     * Sets this fragment as click listener of the content views with the given ids.
     */
    public void setClickListenersByIds(int... ids) {
        for (int id : ids) {
            // Throws if contentView is null or an id is missing from the layout; unlike
            // setClickListeners there is no null check.
            contentView.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Sets this fragment as click listener of the given non-null views.
     */
    protected void setClickListeners(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Called first when the content view is created.
     */
    protected void initData() {
    }

    /**
     * Init views after finishing parsing layout xml.
     * You should set layout by override function {@link #getLayoutId()}.
     */
    protected void initViews() {
    }

    /**
     * Init default values for views.
     */
    protected void initDefaults() {
    }

    /**
     * Init click/long-click listeners.
     */
    protected void initListeners() {
    }

    /**
     * Init event observers.
     */
    protected void initObservers() {
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before the superclass creates the dialog, because the theme is
        // read at creation.
        setTranslucentStyle();

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Title feature is requested before any content is set, as the window requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyWindowParams(dialog);
        onWindowReady(dialog.getWindow());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 leaves contentView as it was, possibly null, which the hooks below and
        // findViewSafe must tolerate.
        if (getLayoutId() != 0) {
            contentView = inflater.inflate(getLayoutId(), container, false);
        }
        // Hooks run in this fixed order: data, views, listeners, defaults, observers.
        initData();
        initViews();
        initListeners();
        initDefaults();
        initObservers();

        return contentView;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Dismisses allowing state loss, only when the fragment manager is present and its state is not saved.
     */
    public void dismissSafely() {
        try {
            if (getFragmentManager() == null || getFragmentManager().isStateSaved()) {
                return;
            }
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Proxy contentView.findViewById().
     */
    @CheckResult
    protected <T extends View> T findViewSafe(@IdRes int id) {
        return contentView.findViewById(id);
    }


    /**
     * Hook to adjust the dialog window after its parameters are applied.
     */
    protected void onWindowReady(Window window) {
    }

    /**
     * Applies the translucent dialog style.
     */
    public void setTranslucentStyle() {
        setStyle(0, R.style.LibTranslucentDialogStyle);
    }

    /**
     * The block to define the windows's params.
     * Groups:
     * 1. touch outside
     * 2. backgroundDrawable
     * 3. gravity
     * 4. animation style
     * 5. layout params
     */
    private void applyWindowParams(Dialog dialog) {
        {
            // touch outside
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        }
        Window window = dialog.getWindow();
        // Cancel-on-touch-outside above is applied even when there is no window; the other
        // parameters need one.
        if (window == null) return;
        {
            // backgroundDrawable
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        {
            // gravity
            if (isGravityBottom()) {
                window.setGravity(Gravity.BOTTOM);
            } else if (isGravityTop()) {
                window.setGravity(Gravity.TOP);
            } else if (isGravityRight()) {
                window.setGravity(Gravity.RIGHT);
            } else {
                window.setGravity(Gravity.CENTER);
            }
            // Checked after the other gravities so top-left overrides bottom, top, right or
            // center.
            if (isGravityTopLeft()) {
                window.setGravity(Gravity.LEFT | Gravity.TOP);
            }
        }
        {
            // animation style
            if (getAnimationStyle() != -1) {
                window.getAttributes().windowAnimations = getAnimationStyle();
            } else {
                window.getAttributes().windowAnimations = R.style.NoAnimationDialog;
            }
        }
        {
            // layout params
            LayoutParams lp = window.getAttributes();
            // Zero padding lets width and height below fill the window edge to edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            if (isMatchParentWidth()) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (isMatchParentHeight()) {
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else if (getWindowHeight() != ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.height = getWindowHeight();
            }

            if (isLayoutNoLimits()) {
                // The extra layout flag is applied only from API level R; the no-limits flag is
                // set on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowLayoutUtils.applyLayoutFlag(lp, 1);
                }
                window.setFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS, LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            lp.dimAmount = dimAmount;
            if (isDimAmountZero()) {
                // Zero dim overrides any amount given through setDimAmount.
                lp.dimAmount = 0f;
            }
            if (isWindowDimDisabled()) {
                // Sets dim on the window directly; the setAttributes call below then writes lp,
                // whose dimAmount may still be non-zero.
                window.setDimAmount(0f);
            }
            window.setAttributes(lp);
        }
    }

    /*
     * If returns true, the window dim amount is set to 0.
     */
    protected boolean isWindowDimDisabled() {
        return false;
    }
}

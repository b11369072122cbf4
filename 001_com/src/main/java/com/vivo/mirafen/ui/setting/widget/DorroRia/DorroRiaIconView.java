/*
 * A RelativeLayout cell that shows one quick-function entry as an icon with a title and starts
 * that function when the icon is tapped. setIconType picks the icon and title by type range:
 * built-in types below the length of Constant.dorroRiaIcons, 100 for an app component, 101 to 999
 * for a dual-instance app, and 1000 and up for a deep-link service described by the DorroRiaInfo.
 * A tap goes through mOnClickListener into startDorroRia, which reports the click and then hands
 * off to startDorroRiaNative or startDorroRiaDeepLink. setIconLocation decides whether the
 * add/remove button shows and which ItemDragListener callback it fires. The child views are bound
 * in onFinishInflate, and setDorroRiaInfo must be called before a tap or before a type of 1000 or
 * more is set.
 */
package com.vivo.mirafen.ui.setting.widget.DorroRia;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.content.ImageUtil;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.DialogInfo;
import com.vivo.mirafen.model.config.DorroRiaInfo;
import com.vivo.mirafen.model.config.ViewClick;
import com.vivo.mirafen.util.AppIconUtils;
import com.vivo.mirafen.util.AppInfoUtils;
import com.vivo.mirafen.util.CardStatisticsManager;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.Constant;
import com.vivo.mirafen.util.DeepLinkUtils;
import com.vivo.mirafen.util.ImageUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.MainHandler;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.vivo.mirafen.basemodules.util.DualInstanceUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import effect.ViewEffectUtils;

import eventbus.EventDispatcher;

import image.ImageLoader;

import locale.LocaleUtils;

import app.card.CardDataManager;
import manager.IconLoader;

import message.OperationMessage;
import message.QuickFunctionEvent;

import report.ReportManager;

import theme.ThemeManager;

/**
 * One instance is reused for every placement of an entry; mIconLocation and mIconType together
 * decide what a tap on the icon or on the small add/remove button does.
 */
public class DorroRiaIconView extends RelativeLayout {
    /**
     * Location values stored in mIconLocation: 0 lets an icon tap launch the function, 1 shows a
     * remove button and allows long-press dragging, 2 shows an add button, and 3 shows the empty
     * placeholder image.
     */
    public static final int ICON_LOCATION_ADDED = 1;
    public static final int ICON_LOCATION_CARD = 0;
    public static final int ICON_LOCATION_EMPTY = 3;
    public static final int ICON_LOCATION_NONADDED = 2;
    /**
     * Start-type values matched against the local startType in startDorroRiaNative to choose
     * between startActivity, startService, sendBroadcast and a reflective per-user activity start.
     */
    public static final int QF_START_TYPE_ACTIVITY = 0;
    public static final int QF_START_TYPE_ACTIVITY_DUAL_INSTANCE = 4;
    public static final int QF_START_TYPE_ACTIVITY_FOR_RESULT = 5;
    public static final int QF_START_TYPE_BROADCAST = 2;
    public static final int QF_START_TYPE_FOREGROUNDSERVICE = 3;
    public static final int QF_START_TYPE_SERVICE = 1;
    private static final String ACTION_FINISH_SPEED_UP = "bbk.intent.action.KILL_ALL_APPS_DONE";
    private static final int DEFAULT_APP_RAM_SIZE = 10;
    /**
     * Set on the add/remove button drawable by setGreyState and removed again by clearGreyState or
     * clearPressedState.
     */
    private static final ColorFilter sGreyFilter = new PorterDuffColorFilter(-1616270935, PorterDuff.Mode.SRC_ATOP);
    private static String TAG = "DorroRiaView";
    private ObjectAnimator mAnimator;
    private ComponentName mAppComp;
    /**
     * Both cell coordinates stay at -1 until setCellXY is called, and CommonUtils.getCellId turns
     * the pair into the cell id sent with every click report.
     */
    private int mCellXFromCard;
    private int mCellYFromCard;
    private Context mContext;
    private FlashlightController mFlashlightController;
    private FlashlightController.FlashlightListener mFlashlightListener;
    private ImageView mIconView;
    /**
     * Holds one of the ICON_LOCATION_* values; the click listener and the long-press listener both
     * check it at the moment of the event, not when they were installed.
     */
    private int mIconLocation;
    /**
     * -1 is the manage entry, small values index the built-in tables, 100 to 999 are app
     * components and 1000 and up are deep-link services.
     */
    private int mIconType;
    private ItemDragListener mItemDragListener;
    private DorroRiaInfo mItemInfo;
    /**
     * Only ever set to true, by getIconForApp when the package is out of time, and never reset, so
     * clearPressedState leaves that icon's filter and alpha alone from then on.
     */
    private boolean mIsOutOfTimeApp;
    private View.OnClickListener mOnClickListener;
    private int mOperationId;
    /**
     * Supplies the operation id and tip data that startQFManage reports and forwards to the
     * settings screen; a null or invalid message falls back to -1 ids.
     */
    private OperationMessage mOperationMessage;
    private ImageView mReddot;
    private ImageView mRemoveAddView;
    private ImageView mRotationView;
    private TextView mTitleView;

    public DorroRiaIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Defaults mean a fresh view sits in the card location as the manage type (-1) with no app
        // component, until setters change them.
        this.mCellXFromCard = -1;
        this.mCellYFromCard = -1;
        this.mIconLocation = 0;
        this.mIconType = -1;
        this.mAppComp = null;
        this.mItemInfo = null;
        this.mAnimator = null;
        this.mIsOutOfTimeApp = false;
        this.mOperationId = -1;
        // A single listener serves both the icon and the add/remove button and tells them apart by
        // reference, so it relies on onFinishInflate having stored both views.
        this.mOnClickListener = new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // An icon tap starts the function only in the card location; in the other
                // locations a tap on the icon does nothing here.
                if (view == DorroRiaIconView.this.mIconView && DorroRiaIconView.this.mIconLocation == 0) {
                    DorroRiaIconView.this.startDorroRia();
                } else if (view == DorroRiaIconView.this.mRemoveAddView) {
                    // In the added area the button removes the entry and reports its type; without
                    // a drag listener the tap is ignored.
                    if (DorroRiaIconView.this.mIconLocation == 1 && DorroRiaIconView.this.mItemDragListener != null) {
                        DorroRiaIconView.this.mItemDragListener.onItemRemoveClicked(DorroRiaIconView.this, DorroRiaIconView.this.mIconType);
                    } else if (DorroRiaIconView.this.mIconLocation == 2 && DorroRiaIconView.this.mItemDragListener != null) {
                        DorroRiaIconView.this.mItemDragListener.addSelfToAddedArea(DorroRiaIconView.this);
                    }
                }
            }
        };
        this.mContext = context;
        // The controller comes from a shared singleton, so flashlight state and listeners are
        // common to every icon view.
        this.mFlashlightController = FlashlightController.getInstance();
    }

    /**
     * Reports whether the package is known to the PackageManager; NameNotFoundException is the
     * only path to false, and it is logged.
     */
    private boolean checkDorroRiaExist(String packageName) {
        PackageManager packageManager = getContext().getPackageManager();
        try {
            packageManager.getApplicationInfo(packageName, 8192);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d(TAG, "packageName: " + packageName + " does not exist");
            return false;
        }
    }

    /**
     * Returns the installed app's label for type 14 (either of two scanner packages, chosen by
     * isNewScanner) and type 2; every other type, and any lookup failure, gives the empty string,
     * which getTitleForQF reads as "keep the resource title".
     */
    private String getAppNameFromSystem(int type) {
        String appName = "";
        try {
            if (type == 14) {
                boolean isNewScanner = CommonUtils.isNewScanner(this.mContext);
                String packageName = isNewScanner ? "com.vivo.vtouch" : "com.vivo.scanner";
                appName = this.mContext.getPackageManager().getApplicationInfo(packageName, 128).loadLabel(this.mContext.getPackageManager()).toString();
                // With the new scanner the fetched label is discarded and replaced by the string
                // resource, so the lookup above only serves to throw when that package is missing.
                if (isNewScanner) {
                    appName = this.mContext.getString(R.string.quick_function_title_scanner_new);
                }
            } else if (type == 2) {
                appName = this.mContext.getPackageManager().getApplicationInfo("com.vivo.easyshare", 128).loadLabel(this.mContext.getPackageManager()).toString();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getAppNameFromSystem error = " + e);
        }
        return appName;
    }

    /**
     * Builds the icon for an app component: below API 29 the calendar package gets its own icon
     * and skips the out-of-time and style steps; otherwise the app icon is decorated when its
     * package is out of time and then styled.
     */
    private Drawable getIconForApp(ComponentName componentName) {
        if (Build.VERSION.SDK_INT < 29 && TextUtils.equals(componentName.getPackageName(), "com.evmerel.calendar")) {
            return AppInfoUtils.getCalendarIcon(this.mContext, componentName.getPackageName());
        }
        Drawable appIcon = AppInfoUtils.getAppIcon(this.mContext, componentName);
        // Besides swapping in the decorated icon, this marks the whole view as out of time for
        // clearPressedState.
        if (IconLoader.getInstance().isOutOfTimePackage(componentName.getPackageName())) {
            this.mIsOutOfTimeApp = true;
            appIcon = IconLoader.getInstance().getOutOfTimeIcon(appIcon);
        }
        if (appIcon != null) {
            return ImageUtils.applyAppIconStyle(this.mContext, appIcon, componentName.getPackageName(), true);
        }
        // A null icon from AppInfoUtils reaches here, and setIconType then falls back to the
        // built-in table icon for the types it handles.
        return null;
    }

    /**
     * Looks up the built-in icon for a type and processes it; a type at or past the table length
     * gives null, while a negative type is not guarded, which is why -1 has its own branch in
     * setIconType.
     */
    private Drawable getIconForQF(int type) {
        int[] icons = Constant.dorroRiaIcons;
        if (type >= icons.length) {
            return null;
        }
        // The themed table Constant.dorroRiaIconsMy is indexed with the same type, so it must
        // be at least as long as dorroRiaIcons.
        Drawable drawable = getResources().getDrawable(CommonUtils.isThemeEnabled(this.mContext) && ThemeManager.getInstance().isMyTheme() ? Constant.dorroRiaIconsMy[type] : icons[type], null);
        if (drawable != null) {
            return ImageUtils.processIcon(this.mContext, drawable, true);
        }
        return null;
    }

    /**
     * Falls back to the view's own context when there is no application context, and re-renders
     * the background through ImageUtil into a new bitmap drawable.
     */
    private Drawable getSpeedUpBackground() {
        Context applicationContext = getContext().getApplicationContext() == null ? getContext() : getContext().getApplicationContext();
        int backgroundRes = R.drawable.qf_icon_speed_up_load_background;
        ImageUtil instance = ImageUtil.getInstance(applicationContext);
        Resources resources = getResources();
        Drawable drawable = resources.getDrawable(backgroundRes, null);
        if (drawable != null) {
            return new BitmapDrawable(resources, instance.createRedrawIconBitmap(drawable));
        }
        return null;
    }

    /**
     * Returns the app label, run through getOutOfTimeLabel when the package is out of time.
     */
    private CharSequence getTitleForApp(ComponentName componentName) {
        CharSequence appLabel = AppInfoUtils.getAppLabel(this.mContext, componentName);
        return IconLoader.getInstance().isOutOfTimePackage(componentName.getPackageName()) ? IconLoader.getInstance().getOutOfTimeLabel(appLabel.toString()) : appLabel;
    }

    /**
     * Resolves a built-in title in layers: -1 gets the manage string, an out-of-range type gets
     * "", then the resource title, an OS-version rename, the new-scanner string, an installed app
     * label that overrides all of these, and finally the out-of-time decoration.
     */
    private CharSequence getTitleForQF(int type) {
        if (type == -1) {
            return getResources().getString(R.string.qf_type_manage);
        }
        int[] titles = Constant.dorroRiaTitles;
        // For example, with a titles table of length 19, type 19 returns "" here before any
        // resource is read.
        if (type >= titles.length) {
            return "";
        }
        CharSequence title = getResources().getText(titles[type]).toString();
        try {
            // The OS version must parse as a float; if it does not, the exception is logged and
            // the title stays as it is.
            if (Float.parseFloat(CommonUtils.getOsVersion()) < 6.0f && "Super screenshot".equals(title)) {
                title = "S-Capture";
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "getOSVersion error", e);
        }
        if (type == 14 && CommonUtils.isNewScanner(this.mContext)) {
            title = this.mContext.getString(R.string.quick_function_title_scanner_new);
        }
        // For type 2, when the package is installed its label replaces the resource title; when it
        // is missing the empty result keeps the resource title.
        CharSequence appNameFromSystem = getAppNameFromSystem(type);
        if (!TextUtils.isEmpty(appNameFromSystem)) {
            title = appNameFromSystem;
        }
        return isSetLabelWithTimeIcon(type) ? IconLoader.getInstance().getOutOfTimeLabel(title.toString()) : title;
    }

    /**
     * Each of types 3, 4, 6, 7 and 2 is tied to one fixed package, and only an out-of-time state
     * of that package marks the label; every other type returns false.
     */
    private boolean isSetLabelWithTimeIcon(int type) {
        return (type == 3 && IconLoader.getInstance().isOutOfTimePackage("com.android.bbkcalculator")) || (type == 2 && IconLoader.getInstance().isOutOfTimePackage("com.vivo.easyshare")) || ((type == 4 && IconLoader.getInstance().isOutOfTimePackage("com.android.bbksoundrecorder")) || ((type == 6 && IconLoader.getInstance().isOutOfTimePackage("com.android.BBKClock")) || (type == 7 && IconLoader.getInstance().isOutOfTimePackage("com.google.android.googlequicksearchbox"))));
    }

    /**
     * Offers to install a bundled APK through the app's TransparentDialogActivity using dialog
     * type 2, with the APK path carried as extra info; when the file is missing nothing is shown
     * beyond a log line.
     */
    private void jumpToAppInstallPage(String apkPath, String message) {
        if (!new File(apkPath).exists()) {
            LogUtils.w(TAG, "apk does not exist, apkPath: " + apkPath);
            return;
        }
        Resources resources = this.mContext.getResources();
        String title = resources.getString(R.string.app_store_update_alert_title);
        String negativeText = resources.getString(R.string.cancel);
        String positiveText = resources.getString(R.string.download_dialog_pos_btn);
        DialogInfo dialogInfo = new DialogInfo(2);
        dialogInfo.setDialogTitle(title);
        dialogInfo.setDialogMessage(message);
        dialogInfo.setNegativeStr(negativeText);
        dialogInfo.setPositiveStr(positiveText);
        dialogInfo.setExtraInfo(apkPath);
        try {
            Intent intent = new Intent();
            intent.putExtra("dialoginfo", dialogInfo);
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.TransparentDialogActivity");
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK
            // (268435456), which this sets.
            if (!(this.mContext instanceof Activity)) {
                intent.setFlags(268435456);
            }
            this.mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtils.d(TAG, "jumpTo TransparentDialogActivity: error ", e);
        }
    }

    /**
     * Opens an app-store details page for the package; the parsed intent's selector and component
     * are cleared so that only the explicit package decides who handles it, and any failure is
     * logged and swallowed.
     */
    private void jumpToAppStore(String packageName) {
        String uri = "vivomarket://details?id=" + packageName;
        try {
            Intent parseUri = Intent.parseUri(uri, 0);
            parseUri.addCategory("android.intent.category.BROWSABLE");
            parseUri.setSelector(null);
            parseUri.setComponent(null);
            parseUri.setPackage("com.vivo.appstore");
            parseUri.addFlags(268435456);
            this.mContext.startActivity(parseUri);
        } catch (Exception e) {
            LogUtils.d(TAG, "can not jump to app stoew", e);
        }
    }

    /**
     * Shows a dialog of the given type through TransparentDialogActivity, carrying the entry type
     * as a string in the extra info so the dialog can act on that entry.
     */
    private void showDeepLinkDialog(int type, int dialogType, String source, String title, String message, String positiveText, String negativeText) {
        DialogInfo dialogInfo = new DialogInfo(dialogType);
        dialogInfo.setDialogTitle(title);
        dialogInfo.setDialogMessage(message);
        dialogInfo.setNegativeStr(negativeText);
        dialogInfo.setPositiveStr(positiveText);
        dialogInfo.setExtraInfo(String.valueOf(type));
        try {
            Intent intent = new Intent();
            intent.putExtra("dialoginfo", dialogInfo);
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.TransparentDialogActivity");
            if (!(this.mContext instanceof Activity)) {
                // 268468224 is FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK, used
                // when there is no Activity context.
                intent.setFlags(268468224);
            }
            this.mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtils.d(TAG, "jumpToAppStore: error ", e);
        }
    }

    /**
     * Shows the loading background and spins the rotation overlay until cancelAnimator ends it; an
     * 8 s timeout ends it if nothing else does.
     */
    private void speedUpAnimation(final ImageView imageView) {
        if (this.mAnimator != null) {
            // Ending a previous animator fires its end listener, which hides the overlay and
            // restores the icon before the new run begins.
            this.mAnimator.end();
        }
        imageView.setImageDrawable(getSpeedUpBackground());
        this.mRotationView.setVisibility(0);
        this.mAnimator = ObjectAnimator.ofFloat(this.mRotationView, "rotation", 0.0f, 360.0f);
        this.mAnimator.setInterpolator(new LinearInterpolator());
        // One full turn takes 700 ms and repeats without limit, so only end() or cancelAnimator
        // stops it.
        this.mAnimator.setDuration(700L);
        this.mAnimator.setRepeatCount(-1);
        this.mAnimator.start();
        this.mAnimator.addListener(new Animator.AnimatorListener() {

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                DorroRiaIconView.this.mRotationView.setVisibility(8);
                imageView.setImageDrawable(DorroRiaIconView.this.getIconForQF(0));
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
            }
        });
        postDelayed(new Runnable() {

            @Override
            public void run() {
                // After 8000 ms this calls cancelAnimator(0, false): if the animator is still
                // running it ends and the second toast shows; if it was already cleared, only the
                // overlay and icon are reset.
                DorroRiaIconView.this.cancelAnimator(0, false);
                LogUtils.i(DorroRiaIconView.TAG, "has not receive speed up finish broadcast");
            }
        }, 8000);
    }

    /**
     * Starts the given clock intent and, if that throws, falls back to launching the clock
     * package's timer screen as a new-task launcher activity; a null intent does nothing.
     */
    private void startClockActivity(Intent intent) {
        if (intent != null) {
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                LogUtils.d(TAG, "startClockActivity: ", e);
                try {
                    Intent timerIntent = new Intent();
                    timerIntent.setComponent(new ComponentName("com.android.BBKClock", "com.android.BBKClock.Timer"));
                    timerIntent.setAction("android.intent.action.MAIN");
                    timerIntent.addCategory("android.intent.category.LAUNCHER");
                    timerIntent.setFlags(270532608);
                    getContext().startActivity(timerIntent);
                } catch (Exception fallbackException) {
                    LogUtils.d(TAG, "startClockMainActivity: error", e);
                }
            }
        }
    }

    /**
     * Opens the quick-function settings screen after reporting the click, passing the operation id
     * and tip id from a valid operation message, or -1 for both.
     */
    private void startQFManage() {
        int tipDorroRiaId;
        int tipState;
        int operationId;
        OperationMessage operationMessage = this.mOperationMessage;
        if (operationMessage == null || !operationMessage.isValid()) {
            operationId = -1;
            tipDorroRiaId = -1;
            tipState = 0;
        } else {
            operationId = this.mOperationMessage.getOperationId();
            tipDorroRiaId = this.mOperationMessage.getTipDorroRiaId();
            // Tip state is 1 when the message has no tip text and 2 when it has some, while an
            // absent or invalid message gives 0.
            tipState = TextUtils.isEmpty(this.mOperationMessage.getTipText()) ? 1 : 2;
        }
        // The tip state is only reported for a positive tip id; for example, id 5 with empty text
        // reports 1, while id 0 reports 0 whatever the text.
        int reportTipState = tipDorroRiaId > 0 ? tipState : 0;
        int cellId = CommonUtils.getCellId(this.mCellXFromCard, this.mCellYFromCard);
        // The last argument is 1 when no Activity wraps the context and 2 when one does.
        ReportManager.getInstance().reportDorroRia(String.valueOf(this.mIconType), cellId, reportTipState, !isFromHome(this.mContext) ? 1 : 2);
        LogUtils.d(TAG, "start qfsetting activity");
        Intent intent = new Intent();
        intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.setting.QFSettingActivity");
        intent.putExtra("operation_id", operationId);
        intent.putExtra("tipDorroRiaId", tipDorroRiaId);
        try {
            if (!(this.mContext instanceof Activity)) {
                intent.setFlags(268468224);
            }
            this.mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.d(TAG, "can not jump to setting activity");
        }
    }

    /**
     * Reports the tap, runs the function, and then posts a QuickFunctionEvent with the entry type
     * and the elapsed realtime.
     */
    private void startDorroRia() {
        int cellId = CommonUtils.getCellId(this.mCellXFromCard, this.mCellYFromCard);
        int iconType = this.mIconType;
        // App entries are reported under the type joined with the package name, for example 100
        // and "com.example" give "100com.example"; if no component is set, nothing is reported.
        if (iconType >= 100 && iconType < 1000) {
            ComponentName componentName = this.mAppComp;
            if (componentName != null) {
                String key = this.mIconType + componentName.getPackageName();
                // The third argument records whether the red dot was visible (1) or not (0) at the
                // moment of the tap.
                ReportManager.getInstance().reportDorroRia(key, cellId, this.mReddot.getVisibility() == 0 ? 1 : 0, !isFromHome(this.mContext) ? 1 : 2);
            }
        } else if (iconType != -1) {
            ReportManager.getInstance().reportDorroRia(String.valueOf(this.mIconType), cellId, this.mReddot.getVisibility() == 0 ? 1 : 0, !isFromHome(this.mContext) ? 1 : 2);
        }
        // Types below 1000, including -1, go through the native switch; 1000 and up go through the
        // deep-link path.
        if (this.mIconType < 1000) {
            startDorroRiaNative();
        } else {
            startDorroRiaDeepLink();
        }
        // mItemInfo is dereferenced on every click, so setDorroRiaInfo has to be called
        // before the icon can be tapped.
        EventDispatcher.getDefault().post(new QuickFunctionEvent(this.mItemInfo.getType(), "1", SystemClock.elapsedRealtime()));
    }

    /**
     * Builds an intent for the entry type and starts it by startType at the end; several cases act
     * on their own and return early, and type 6 is launched inside its case and skipped at the
     * end.
     */
    private void startDorroRiaNative() {
        Intent intent;
        // one of the QF_START_TYPE_* values
        int startType = 0;
        switch (this.mIconType) {
            case 100:
                Intent appIntent = new Intent();
                appIntent.putExtra("cfrom", "mirafen");
                appIntent.setComponent(this.mAppComp);
                appIntent.setAction("android.intent.action.MAIN");
                appIntent.addCategory("android.intent.category.LAUNCHER");
                // 270532608 is FLAG_ACTIVITY_NEW_TASK together with
                // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, the usual pair for launching an app as from
                // a launcher.
                appIntent.setFlags(270532608);
                intent = appIntent;
                break;
            case 101:
                Intent dualAppIntent = new Intent();
                dualAppIntent.setComponent(this.mAppComp);
                dualAppIntent.setAction("android.intent.action.MAIN");
                dualAppIntent.addCategory("android.intent.category.LAUNCHER");
                dualAppIntent.setFlags(270532608);
                dualAppIntent.putExtra("startDoubleApp", true);
                intent = dualAppIntent;
                // Start type 4 sends this intent to the dual-app user through startActivityAsUser
                // instead of the current user.
                startType = 4;
                break;
            case -1:
                startQFManage();
                return;
            case 0:
                Intent speedUpIntent = new Intent();
                speedUpIntent.setPackage("com.vivo.upslide");
                speedUpIntent.setAction("com.android.KILL_BG_APPS_SERVICE");
                speedUpIntent.putExtra("PKGNAME", "com.vivo.mirafen");
                speedUpIntent.putExtra("INCLUDEWHITE", false);
                // The animation starts before the service is started, and it still runs if the
                // service start then fails.
                speedUpAnimation(this.mIconView);
                startType = 1;
                intent = speedUpIntent;
                break;
            case 1:
                Intent spaceManagerIntent = new Intent();
                spaceManagerIntent.setAction("com.cymerio.secure.action.SPACE_MANAGER");
                spaceManagerIntent.putExtra("intent_from", 11);
                spaceManagerIntent.setFlags(270532608);
                intent = spaceManagerIntent;
                break;
            case 2:
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("open://com.vivo.easyshare/transferfile/send"));
                intent.setPackage("com.vivo.easyshare");
                intent.addFlags(67108864);
                intent.addFlags(268435456);
                // 65536 is MATCH_DEFAULT_ONLY; if no activity takes the deep link with that
                // filter, the launcher splash component is used instead.
                List<ResolveInfo> resolveInfos = this.mContext.getPackageManager().queryIntentActivities(intent, 65536);
                LogUtils.i(TAG, "resolveInfos size is " + resolveInfos.size());
                if (resolveInfos.size() == 0) {
                    Intent splashIntent = new Intent();
                    splashIntent.setComponent(new ComponentName("com.vivo.easyshare", "com.vivo.easyshare.activity.SplashScreenActivity"));
                    splashIntent.setAction("android.intent.action.MAIN");
                    splashIntent.addCategory("android.intent.category.LAUNCHER");
                    splashIntent.setFlags(270532608);
                    intent = splashIntent;
                    break;
                }
                break;
            case 3:
                Intent calculatorIntent = new Intent();
                // The device-type value "vos" picks a different calculator package; the same test
                // picks the recorder and clock components below.
                ComponentName calculatorComponent = TextUtils.equals(CommonUtils.getDeviceType(), "vos") ? new ComponentName("com.vivo.calculator", "com.vivo.calculator.Calculator") : new ComponentName("com.android.bbkcalculator", "com.android.bbkcalculator.Calculator");
                calculatorIntent.setComponent(calculatorComponent);
                calculatorIntent.setAction("android.intent.action.MAIN");
                calculatorIntent.addCategory("android.intent.category.LAUNCHER");
                calculatorIntent.setFlags(270532608);
                intent = calculatorIntent;
                break;
            case 4:
                Intent recorderIntent = new Intent();
                recorderIntent.setComponent(TextUtils.equals(CommonUtils.getDeviceType(), "vos") ? new ComponentName("com.vivo.soundrecorder", "com.vivo.activity.SoundRecorder") : new ComponentName("com.android.bbksoundrecorder", "com.android.bbksoundrecorder.SoundRecorder"));
                recorderIntent.addCategory("android.intent.category.DEFAULT");
                recorderIntent.setFlags(270532608);
                intent = recorderIntent;
                break;
            case 5:
                Intent screenshotIntent = new Intent();
                screenshotIntent.setAction("vivo.action.ACTION_FLOAT_MAIN_WINDOW");
                screenshotIntent.setPackage("com.vivo.smartshot");
                Bundle bundle = new Bundle();
                bundle.putString("action_intent", "launch_main_floating_window");
                bundle.putString("send_package_name_intent", "com.vivo.mirafen");
                screenshotIntent.putExtras(bundle);
                // When the screenshot package is missing, the user is offered the bundled APK
                // install with the localized title in the message, and no service is started.
                if (!checkDorroRiaExist("com.vivo.smartshot")) {
                    String title = getResources().getString(R.string.quick_function_title_super_screenshot);
                    try {
                        if (Float.parseFloat(CommonUtils.getOsVersion()) < 6.0f && "Super screenshot".equals(title)) {
                            title = "S-Capture";
                        }
                    } catch (Exception e) {
                        LogUtils.w(TAG, "getOSVersion error", e);
                    }
                    jumpToAppInstallPage("/system/app/SmartShot/SmartShot.apk", getResources().getString(R.string.quick_function_app_install_hint, title));
                    return;
                }
                // This function is a service, so the intent goes to startService.
                startType = 1;
                intent = screenshotIntent;
                break;
            case 6:
                Intent clockIntent = new Intent();
                if (TextUtils.equals(CommonUtils.getDeviceType(), "vos")) {
                    clockIntent.setAction("android.intent.action.SHOW_ALARMS");
                    clockIntent.setPackage("com.android.deskclock");
                } else {
                    clockIntent.setComponent(new ComponentName("com.android.BBKClock", "com.android.BBKClock.AlertClock.SetAlarm"));
                }
                // 335577088 is NEW_TASK, CLEAR_TOP and CLEAR_TASK together.
                clockIntent.setFlags(335577088);
                // Launched here with its own fallback; the final dispatch skips type 6 so the
                // activity is not started a second time.
                startClockActivity(clockIntent);
                intent = clockIntent;
                break;
            case 7:
                Intent googleIntent = new Intent();
                googleIntent.setComponent(new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity"));
                googleIntent.setAction("android.intent.action.MAIN");
                googleIntent.addCategory("android.intent.category.LAUNCHER");
                googleIntent.setFlags(270532608);
                intent = googleIntent;
                break;
            case 8:
                intent = new Intent();
                intent.setFlags(268468224);
                intent.setComponent(new ComponentName("com.android.settings", "com.vivo.settings.secret.ChooseSecretLockGeneric"));
                intent.putExtra("from_app", "fingerprint");
                break;
            case 9:
                intent = new Intent();
                intent.setComponent(new ComponentName("com.vivo.scanner", "com.vivo.scanner.view.CaptureActivity"));
                // Cases 9, 10 and 11 differ only in the mode extra (100, 102 and 101) sent to the
                // same capture activity.
                intent.putExtra("mode", 100);
                intent.putExtra("come_from", "takepicture");
                intent.setFlags(270532608);
                break;
            case 10:
                intent = new Intent();
                intent.setComponent(new ComponentName("com.vivo.scanner", "com.vivo.scanner.view.CaptureActivity"));
                intent.putExtra("mode", 102);
                intent.putExtra("come_from", "takepicture");
                intent.setFlags(270532608);
                break;
            case 11:
                intent = new Intent();
                intent.setComponent(new ComponentName("com.vivo.scanner", "com.vivo.scanner.view.CaptureActivity"));
                intent.putExtra("mode", 101);
                intent.putExtra("come_from", "takepicture");
                intent.setFlags(270532608);
                break;
            case 12:
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://paytm.com/recharge?$utm_medium=Minus1$utm_source=VIVO$utm_campaign=recharge16102019"));
                intent.setPackage("net.one97.paytm");
                intent.addFlags(67108864);
                intent.addFlags(268435456);
                // If the target package is not installed, the user is sent to its app-store page
                // instead of the link.
                if (!checkDorroRiaExist("net.one97.paytm")) {
                    jumpToAppStore("net.one97.paytm");
                    return;
                }
                break;
            case 14:
                // The new-scanner path builds and starts its own intent and returns, so nothing is
                // reported through CardStatisticsManager for it.
                if (CommonUtils.isNewScanner(this.mContext)) {
                    try {
                        LogUtils.i(TAG, "start scan activity , new version");
                        this.mContext.startActivity(CommonUtils.buildScanIntent("mirafen", null, "scan_code", null, null));
                        return;
                    } catch (Exception e) {
                        LogUtils.d(TAG, "start scan activity , new version exception :", e);
                        return;
                    }
                } else {
                    LogUtils.i(TAG, "start scan activity , old version");
                    intent = new Intent();
                    intent.setComponent(new ComponentName("com.vivo.scanner", "com.vivo.scanner.view.CaptureActivity"));
                    intent.putExtra("from", 0);
                    intent.setFlags(268435456);
                    break;
                }
            case 15:
                try {
                    // Toggles the flashlight from its current state; the icon changes later
                    // through the registered listener's onStateChanged, not here.
                    boolean isFlashlightEnabled = this.mFlashlightController.isFlashlightEnabled();
                    LogUtils.i(TAG, "flashlightController.isEnabled :" + isFlashlightEnabled);
                    if (isFlashlightEnabled) {
                        this.mFlashlightController.setFlashlightEnabled(false);
                    } else {
                        this.mFlashlightController.setFlashlightEnabled(true);
                    }
                    // On the first use with the red dot showing, the dot is hidden and 99 is
                    // stored under the exposure-times setting.
                    if (this.mReddot.getVisibility() == 0) {
                        isShowReddot(false);
                        CommonUtils.saveIntSetting(this.mContext, "dorroRia_flash_light_exposed_times", 99);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    LogUtils.e(TAG, e.toString());
                    return;
                }
            case 16:
                // Cases 16 to 18 start nothing themselves; they report a SHORT_CUT click with the
                // keys hotel, flight or movie through CardDataManager.
                CardDataManager.getInstance().reportClick(new ViewClick.Builder().setTypeKey("SHORT_CUT").setKey("hotel").setCardId(-1).setFlag(0).setData(null).build());
                return;
            case 17:
                CardDataManager.getInstance().reportClick(new ViewClick.Builder().setTypeKey("SHORT_CUT").setKey("flight").setCardId(-1).setFlag(0).setData(null).build());
                return;
            case 18:
                CardDataManager.getInstance().reportClick(new ViewClick.Builder().setTypeKey("SHORT_CUT").setKey("movie").setCardId(-1).setFlag(0).setData(null).build());
                return;
            default:
                // An unknown type leaves the intent null, so nothing is started and no result is
                // reported.
                LogUtils.w(TAG, "wrong item type: " + this.mIconType);
                intent = null;
                break;
        }
        // An intent reaches this point only from the non-returning cases; type 6 has already been
        // started by startClockActivity.
        if (intent != null && this.mIconType != 6) {
            try {
                Context context = getContext();
                if (startType == 0) {
                    context.startActivity(intent);
                } else if (startType == 1) {
                    context.startService(intent);
                } else if (startType == 2) {
                    context.sendBroadcast(intent);
                } else if (startType == 4) {
                    // startActivityAsUser is hidden, so it is reached by reflection
                    Object userHandle = Class.forName("android.os.UserHandle").getConstructor(int.class).newInstance(DualInstanceUtils.loadDoubleAppUserId(context));
                    Method method = Class.forName("android.content.Context").getMethod("startActivityAsUser", Intent.class, UserHandle.class);
                    method.invoke(context, intent, (UserHandle) userHandle);
                }
                // Success is reported as soon as the start call returns without throwing; any
                // exception, including a reflective one, reports failure with code "1".
                CardStatisticsManager.getInstance().reportResult(true, "", 4);
            } catch (Exception e) {
                LogUtils.d(TAG, "start quick function fail", e);
                CardStatisticsManager.getInstance().reportResult(false, "1", 4);
            }
        }
    }

    /**
     * Handles services of type 1000 and up: a disabled service (state -1) gets a dialog of type 7
     * that offers removal; jump type 1 needs both the app and deep-link support, and otherwise
     * goes to the app store; other jump types do nothing.
     */
    private void startDorroRiaDeepLink() {
        boolean success = false;
        if (this.mItemInfo.getServiceState() == -1) {
            showDeepLinkDialog(this.mItemInfo.getType(), 7, "2", getResources().getString(R.string.jump_failed), getResources().getString(R.string.qf_is_disabled), getResources().getString(R.string.remove), getResources().getString(R.string.cancel));
        } else if (this.mItemInfo.getJumpType() == 1) {
            if (CommonUtils.isAppInstalled(this.mItemInfo.getPackageName(), this.mContext) && DeepLinkUtils.isDeepLinkSupported(this.mItemInfo.getJumpUrl(), this.mContext)) {
                // The result reported is whatever isDeepLinkInstalled returns, and the method
                // returns here so the app-store fallback runs only when the app or the link
                // support is missing.
                if (DeepLinkUtils.isDeepLinkInstalled(this.mItemInfo.getJumpUrl(), this.mItemInfo.getPackageName(), this.mContext)) {
                    success = true;
                }
                CardStatisticsManager.getInstance().reportResult(success, success ? "" : "1", 4);
                return;
            }
            jumpToAppStore(this.mItemInfo.getPackageName());
        }
    }

    /**
     * The flashlight icon is refreshed to the current state before the listener is registered, so
     * the first state change is not the first update. The listener is created once, so repeated
     * calls register the same one.
     */
    public void addFlashlightListener() {
        if (this.mFlashlightController != null) {
            updateLightIcon();
            if (this.mFlashlightListener != null) {
                this.mFlashlightController.registerListener(this.mFlashlightListener);
                return;
            }
            this.mFlashlightListener = new FlashlightController.FlashlightListener() {

                @Override
                public void onSwitched(boolean switched) {
                }

                @Override
                public void onStateChanged(boolean enabled) {
                    DorroRiaIconView.this.updateLightIcon(enabled);
                }

                @Override
                public void onReady() {
                }
            };
            this.mFlashlightController.registerListener(this.mFlashlightListener);
        }
    }

    /**
     * Stops the speed-up spin and shows a toast: the first message is formatted with value, the
     * second is shown when isFirst is false; with no animator running, it only resets the overlay
     * and icon, if the views exist.
     */
    public void cancelAnimator(long value, boolean isFirst) {
        if (this.mAnimator != null) {
            // end() fires the end listener, which hides the overlay and restores the icon, before
            // the field is cleared.
            this.mAnimator.end();
            this.mAnimator = null;
            if (isFirst) {
                ToastUtils.show(this.mContext, getResources().getString(R.string.quick_function_speed_up_toast_first, Long.valueOf(value)), 0);
            } else {
                ToastUtils.show(this.mContext, getResources().getString(R.string.quick_function_speed_up_toast_second), 0);
            }
        } else if (this.mRotationView != null && this.mIconView != null) {
            this.mRotationView.setVisibility(8);
            this.mIconView.setImageDrawable(getIconForQF(0));
        }
    }

    /**
     * Removes the grey filter from the add/remove button drawable, if one is set.
     */
    public void clearGreyState() {
        if (this.mRemoveAddView.getDrawable() != null) {
            this.mRemoveAddView.getDrawable().clearColorFilter();
        }
    }

    /**
     * Resets the pressed look of both images to no filter and full alpha (255), but leaves the
     * icon of an out-of-time app as it is.
     */
    public void clearPressedState() {
        if (this.mRemoveAddView.getDrawable() != null) {
            this.mRemoveAddView.getDrawable().clearColorFilter();
            this.mRemoveAddView.setImageAlpha(255);
        }
        if (this.mIconView.getDrawable() != null && !this.mIsOutOfTimeApp) {
            this.mIconView.getDrawable().clearColorFilter();
            this.mIconView.setImageAlpha(255);
        }
    }

    public ComponentName getAppComp() {
        return this.mAppComp;
    }

    /**
     * Returns null until onFinishInflate has bound the icon view.
     */
    public Drawable getIcon() {
        ImageView imageView = this.mIconView;
        if (imageView != null) {
            return imageView.getDrawable();
        }
        return null;
    }

    public int getIconLocation() {
        return this.mIconLocation;
    }

    public ImageView getIconView() {
        return this.mIconView;
    }

    public String getTitle() {
        TextView textView = this.mTitleView;
        if (textView != null) {
            return textView.getText().toString();
        }
        return null;
    }

    public TextView getTitleView() {
        return this.mTitleView;
    }

    /**
     * Shows the red dot when true and sets it to GONE otherwise; startDorroRia reads this
     * visibility for its reports.
     */
    public void isShowReddot(boolean show) {
        this.mReddot.setVisibility(show ? 0 : 8);
    }

    /**
     * The flashlight listener is held by the controller only while the view is attached.
     */
    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.mFlashlightController != null && this.mFlashlightListener != null) {
            updateLightIcon();
            this.mFlashlightController.registerListener(this.mFlashlightListener);
        }
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        // Unregistering on detach keeps the shared controller from holding a detached view;
        // onAttachedToWindow registers the same listener again.
        super.onDetachedFromWindow();
        if (this.mFlashlightController != null && this.mFlashlightListener != null) {
            this.mFlashlightController.unregisterListener(this.mFlashlightListener);
        }
    }

    /**
     * Binds the child views by id and attaches the shared click listener, so every other method
     * that touches them needs inflation to have finished first.
     */
    @Override // android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mIconView = (ImageView) findViewById(R.id.qf_view_icon);
        this.mRotationView = (ImageView) findViewById(R.id.qf_view_icon_rotation_view);
        this.mTitleView = (TextView) findViewById(R.id.qf_view_title);
        ViewEffectUtils.setTextAnimation(this.mTitleView, 400);
        // With a Latvian locale the title may use two lines.
        if (TextUtils.equals("lv_LV", LocaleUtils.getLanguage(this.mContext))) {
            this.mTitleView.setMaxLines(2);
        }
        this.mRemoveAddView = (ImageView) findViewById(R.id.qf_view_add_remove_btn);
        this.mReddot = (ImageView) findViewById(R.id.img_reddot);
        this.mIconView.setOnClickListener(this.mOnClickListener);
        this.mRemoveAddView.setOnClickListener(this.mOnClickListener);
    }

    /**
     * Each part is updated only if its view is bound; null checks keep this usable before
     * inflation.
     */
    public void refreshIconAndTitle(Drawable drawable, CharSequence title) {
        ImageView imageView = this.mIconView;
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
        TextView textView = this.mTitleView;
        if (textView != null) {
            textView.setText(title);
        }
    }

    public void setCellXY(int cellX, int cellY) {
        this.mCellXFromCard = cellX;
        this.mCellYFromCard = cellY;
    }

    /**
     * Greys only the add/remove button drawable; the icon image is left untouched.
     */
    public void setGreyState() {
        if (this.mRemoveAddView.getDrawable() != null) {
            this.mRemoveAddView.getDrawable().setColorFilter(sGreyFilter);
        }
    }

    /**
     * Sets the location and updates the add/remove button for it; location 1 also installs a
     * long-press drag listener on the icon, and location 3 replaces the icon with the empty
     * placeholder.
     */
    public void setIconLocation(int location) {
        LogUtils.i(TAG, "setIconLocation: " + location);
        this.mIconLocation = location;
        if (location == 0) {
            this.mRemoveAddView.setVisibility(8);
        } else if (location == 1) {
            this.mRemoveAddView.setVisibility(0);
            this.mRemoveAddView.setImageResource(R.drawable.qf_view_remove_btn_new);
            // The new drawable's filter is cleared so a grey state set earlier does not carry
            // over.
            this.mRemoveAddView.getDrawable().clearColorFilter();
            // The listener stays installed after a move to another location, but it only starts a
            // drag while the location is still 1, and it always consumes the long press.
            this.mIconView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    // This log line reads mItemInfo, so setDorroRiaInfo has to come before a long
                    // press.
                    LogUtils.d(DorroRiaIconView.TAG, "start drag, DorroRiaInfo: " + DorroRiaIconView.this.mItemInfo.toString());
                    if (DorroRiaIconView.this.mItemDragListener != null && DorroRiaIconView.this.mIconLocation == 1) {
                        DorroRiaIconView.this.mItemDragListener.onDragStarted(DorroRiaIconView.this, DorroRiaIconView.this.mItemInfo, true);
                    }
                    return true;
                }
            });
        } else if (location == 2) {
            this.mRemoveAddView.setVisibility(0);
            // The add drawable depends on VThemeIconUtils.s; both branches then clear the filter.
            if (VThemeIconUtils.s(this.mContext)) {
                this.mRemoveAddView.setImageResource(R.drawable.qf_view_add_btn_my_new);
            } else {
                this.mRemoveAddView.setImageResource(R.drawable.qf_view_add_btn_new);
            }
            this.mRemoveAddView.getDrawable().clearColorFilter();
        } else if (location == 3) {
            this.mRemoveAddView.setVisibility(8);
            this.mIconView.setImageResource(R.drawable.quick_function_empty_pos);
        }
    }

    /**
     * Stores the type and loads its icon and title; only the app types store appComp, and only
     * when it is non-null.
     */
    public void setIconType(final int iconType, final ComponentName appComp) {
        LogUtils.i(TAG, "setIconType: " + iconType);
        this.mIconType = iconType;
        // Built-in types, including -1 for manage, must index into Constant.dorroRiaIcons.
        // The icon and title are loaded through MainHandler and then posted back onto this view.
        if (iconType < Constant.dorroRiaIcons.length) {
            MainHandler.getInstance().post(new Runnable() {

                private void applyIconAndTitle(final Drawable drawable, final int type) {
                    DorroRiaIconView.this.post(new Runnable() {

                        @Override
                        public void run() {
                            DorroRiaIconView.this.mIconView.setImageDrawable(drawable);
                            DorroRiaIconView.this.mTitleView.setText(DorroRiaIconView.this.getTitleForQF(type));
                        }
                    });
                }

                @Override
                public void run() {
                    Drawable drawable = null;
                    // The branch reads mIconType again when it runs, while the table fallback and
                    // the title use the iconType captured when the task was posted.
                    if (DorroRiaIconView.this.mIconType == 3) {
                        // For types 3, 2, 4, 6 and 7 the installed app's icon is preferred and the
                        // table icon is used only when that gives null.
                        drawable = DorroRiaIconView.this.getIconForApp(TextUtils.equals(CommonUtils.getDeviceType(), "vos") ? new ComponentName("com.vivo.calculator", "com.vivo.calculator.Calculator") : new ComponentName("com.android.bbkcalculator", "com.android.bbkcalculator.Calculator"));
                        if (drawable == null) {
                            drawable = DorroRiaIconView.this.getIconForQF(3);
                        }
                    } else if (DorroRiaIconView.this.mIconType == 2) {
                        drawable = DorroRiaIconView.this.getIconForApp(new ComponentName("com.vivo.easyshare", "com.vivo.easyshare.activity.SplashScreenActivity"));
                        if (drawable == null) {
                            drawable = DorroRiaIconView.this.getIconForQF(2);
                        }
                    } else if (DorroRiaIconView.this.mIconType == 4) {
                        drawable = DorroRiaIconView.this.getIconForApp(TextUtils.equals(CommonUtils.getDeviceType(), "vos") ? new ComponentName("com.vivo.soundrecorder", "com.vivo.activity.SoundRecorder") : new ComponentName("com.android.bbksoundrecorder", "com.android.bbksoundrecorder.SoundRecorder"));
                        if (drawable == null) {
                            drawable = DorroRiaIconView.this.getIconForQF(4);
                        }
                    } else if (DorroRiaIconView.this.mIconType == 6) {
                        drawable = DorroRiaIconView.this.getIconForApp(TextUtils.equals(CommonUtils.getDeviceType(), "vos") ? new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock") : new ComponentName("com.android.BBKClock", "com.android.BBKClock.AlertClock.SetAlarm"));
                        if (drawable == null) {
                            drawable = DorroRiaIconView.this.getIconForQF(6);
                        }
                    } else if (DorroRiaIconView.this.mIconType == 7) {
                        drawable = DorroRiaIconView.this.getIconForApp(new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity"));
                        if (drawable == null) {
                            LogUtils.e(DorroRiaIconView.TAG, "getIconForApp QF_ICON_TYPE_GOOGLE null");
                            drawable = DorroRiaIconView.this.getIconForQF(7);
                        }
                    } else if (DorroRiaIconView.this.mIconType == -1) {
                        // The manage icon uses its themed or plain drawable, and the drawable is
                        // processed only when the same resource also loads through getResources.
                        if (CommonUtils.isThemeEnabled(DorroRiaIconView.this.mContext) && ThemeManager.getInstance().isMyTheme()) {
                            drawable = DorroRiaIconView.this.mContext.getDrawable(R.drawable.qf_icon_manage_my);
                            if (DorroRiaIconView.this.getResources().getDrawable(R.drawable.qf_icon_manage_my, null) != null) {
                                drawable = ImageUtils.processIcon(DorroRiaIconView.this.mContext, drawable, true);
                            }
                        } else {
                            drawable = DorroRiaIconView.this.mContext.getDrawable(R.drawable.qf_icon_manage);
                            if (DorroRiaIconView.this.getResources().getDrawable(R.drawable.qf_icon_manage, null) != null) {
                                drawable = ImageUtils.processIcon(DorroRiaIconView.this.mContext, drawable, true);
                            }
                        }
                    } else {
                        drawable = DorroRiaIconView.this.getIconForQF(iconType);
                    }
                    applyIconAndTitle(drawable, iconType);
                }
            });
        } else if (iconType == 100) {
            if (appComp != null) {
                this.mAppComp = appComp;
                MainHandler.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        // Icon and label are built inside the posted task, then applied with
                        // View.post so the views change on the view's own thread.
                        final Drawable iconForApp = DorroRiaIconView.this.getIconForApp(appComp);
                        final CharSequence titleForApp = DorroRiaIconView.this.getTitleForApp(appComp);
                        DorroRiaIconView.this.post(new Runnable() {

                            @Override
                            public void run() {
                                DorroRiaIconView.this.mIconView.setImageDrawable(iconForApp);
                                DorroRiaIconView.this.mTitleView.setText(titleForApp);
                            }
                        });
                    }
                });
            }
        } else if (iconType > 100 && iconType < 1000) {
            if (appComp != null) {
                this.mAppComp = appComp;
                BitmapDrawable iconForApp = (BitmapDrawable) getIconForApp(appComp);
                // A null icon leaves both the icon and the title as they were.
                if (iconForApp != null) {
                    Drawable createIcon = AppIconUtils.createIconDrawable(iconForApp.getBitmap(), this.mContext, appComp.getPackageName());
                    String formatTitle = DualInstanceUtils.getBadgedLabel(getTitleForApp(appComp).toString(), this.mContext);
                    this.mIconView.setImageDrawable(createIcon);
                    this.mTitleView.setText(formatTitle);
                }
            }
        } else if (iconType >= 1000) {
            this.mTitleView.setText(this.mItemInfo.getServiceName());
            MainHandler.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    final Bitmap bitmap = ImageLoader.with(DorroRiaIconView.this.mContext).load(DorroRiaIconView.this.mItemInfo.getIconUrl()).getBitmap();
                    DorroRiaIconView.this.post(new Runnable() {

                        @Override
                        public void run() {
                            Drawable drawable;
                            // When the bitmap does not load, a placeholder background is processed
                            // instead, picked by isFos9.
                            if (bitmap == null) {
                                Drawable placeholder;
                                if (CommonUtils.isFos9()) {
                                    placeholder = DorroRiaIconView.this.getResources().getDrawable(R.drawable.quick_function_place_bg_fos9);
                                } else {
                                    placeholder = DorroRiaIconView.this.getResources().getDrawable(R.drawable.quick_function_place_bg);
                                }
                                drawable = ImageUtils.processIcon(DorroRiaIconView.this.mContext, placeholder, false);
                            } else {
                                drawable = ImageUtils.processIcon(DorroRiaIconView.this.mContext, new BitmapDrawable(bitmap), false);
                            }
                            DorroRiaIconView.this.mIconView.setImageDrawable(drawable);
                        }
                    });
                }
            });
        } else {
            // Types from the table length up to 99, and other unmatched values, leave the view
            // unchanged except for mIconType.
            LogUtils.w(TAG, "set a invalid iconType: " + this.mIconType);
        }
    }

    public void setOnItemDragListener(ItemDragListener itemDragListener) {
        this.mItemDragListener = itemDragListener;
    }

    public void setOperationId(int operationId) {
        this.mOperationId = operationId;
    }

    public void setOperationMessage(OperationMessage operationMessage) {
        this.mOperationMessage = operationMessage;
    }

    /**
     * Also stores the info as the view's tag, so code holding only the View can read the entry
     * back.
     */
    public void setDorroRiaInfo(DorroRiaInfo dorroRiaInfo) {
        this.mItemInfo = dorroRiaInfo;
        setTag(dorroRiaInfo);
    }

    /**
     * Reads the current state from the shared controller and redraws the icon for it.
     */
    public void updateLightIcon() {
        updateLightIcon(this.mFlashlightController.isFlashlightEnabled());
    }

    /**
     * Picks one of four drawables by on/off state and whether a theme is enabled with isMyTheme,
     * then sets it on the UI thread through ThreadUtils2, because listener callbacks may come from
     * other threads.
     */
    public void updateLightIcon(boolean enabled) {
        final Drawable drawable;
        if (enabled) {
            if (CommonUtils.isThemeEnabled(this.mContext) && ThemeManager.getInstance().isMyTheme()) {
                drawable = getResources().getDrawable(R.drawable.ic_qf_icon_flash_light_open_my);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_qf_icon_flash_light_open);
            }
        } else if (CommonUtils.isThemeEnabled(this.mContext) && ThemeManager.getInstance().isMyTheme()) {
            drawable = getResources().getDrawable(R.drawable.qf_icon_flash_light_my);
        } else {
            drawable = getResources().getDrawable(R.drawable.qf_icon_flash_light);
        }
        if (this.mIconView != null && drawable != null) {
            ThreadUtils2.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    DorroRiaIconView.this.mIconView.setImageDrawable(ImageUtils.processIcon(DorroRiaIconView.this.mContext, drawable, false));
                }
            });
        }
    }

    /**
     * Whether the icon sits in a page of the app (an Activity under its context) rather than on
     * the side screen; the home view's check, which this view reports as the enter source.
     */
    private static boolean isFromHome(Context context) {
        // Walks down the ContextWrapper chain through each base context, and stops at the first
        // context that is not a wrapper.
        for (; context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                return true;
            }
        }
        return false;
    }

    /**
     * The callbacks match the view's gestures: the remove button in location 1, the add button in
     * location 2, and a long press in location 1, which passes fromLongClick as true.
     */
    public interface ItemDragListener {
        void addSelfToAddedArea(View view);

        void onDragStarted(View view, DorroRiaInfo dorroRiaInfo, boolean fromLongClick);

        void onItemRemoveClicked(View view, int iconType);
    }
}

/*
 * Renders a step, distance, calorie and climb sport card, or a prompt state when data is
 * unavailable or the health app is missing. init picks the data source (SportVipcMode when the
 * assistant's meta-data allows it, else DragController), and the source's data arrives in
 * refreshCardData. There it is compared with mLastVipcData and posted through mHandler to
 * refreshView, which maps it to a state number and draws either the prompt layout
 * (realShowErrorData) or the data layout (updateCardView). mBtnState carries the last drawn state
 * into click handling, where jumpSpecialState reads it. Views must be bound by onFinishInflate
 * before any drawing, and the source exists only after onCardInit.
 */
package com.vivo.mirafen.card.cardimpl.customcard.health;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.AlertDialogBuilder;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.publicwidgets.LineColorBackgroundSpan;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager2;
import com.vivo.mirafen.basemodules.util.DialogUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardFrameLayoutView;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.SportVipcInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import sportsource.DragController;
import sportsource.SportSourceMode;
import sportsource.SportVipcMode;

import eventbus.EventBus2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.model2.NameHolder;
import app.model2.ValueHolder;
import app.model2.TagHolder;
import app.model2.ToggleItem;

import app.event.AppletSortState;
import app.event.AppletOffsetState;
import cardevent.HealthCardUiErrorEvent;
import app.event.AppletTotalState;

import app.log4.LogUtil2;

import app.log.AppLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthCard extends AbstractCardFrameLayoutView implements View.OnClickListener {
    private static final String TAG = "HealthCard";
    private TextView mCalorie;
    private View mCalorieLayout;
    private TextView mCalorieTitle;
    private TextView mClimbHeight;
    private TextView mClimbHeightTitle;
    private View mClimbLayout;
    private TextView mDistance;
    private View mDistanceLayout;
    private TextView mDistanceTitle;
    private View mHealthGuide;
    private TextView mHealthUnit;
    /**
     * Last info handed to refreshView; refreshCardData skips any info equal to it. Clicks, the UI
     * error event and package removal or data clearing set it to null, so the next delivery is
     * drawn even if it is unchanged.
     */
    private SportVipcInfo mLastVipcData;
    private TextView mNoData;
    private View mSeparateLine;
    /**
     * Null until init runs, which is why every caller checks it; init stops the old source before
     * replacing it.
     */
    private SportSourceMode mSportSourceMode;
    // Vendor sensor type used for climb detection
    int TYPE_SENSOR_CLIMB = 66589;
    private View mStepLayout;
    private SmartTextView mStep;
    private VButton mBtnName;
    private SmartTextView mGuideTitle;
    private TextView mGuideTv;
    private RelativeLayout mLayout;
    /**
     * The state last drawn or requested. realShowErrorData, showErrorDataView, updateCardView and
     * updateBtnState write it. jumpSpecialState reads it to route taps, and refreshView reports it
     * to MiraFenStatusManager.
     */
    private @HealthConstants$HealthState
    int mBtnState;
    /**
     * Captured by init. It decides both which source class is built and which branch refreshView
     * takes, so it only changes when init runs again.
     */
    private boolean mSupportVipc;
    /**
     * Set by init and by the add and remove package events. refreshView does not read it; it
     * queries AppUtils2 directly.
     */
    private boolean mHealthInstalled;

    private String mCardExposedType = "com.vivo.mirafen";
    private boolean mExposed;
    private boolean mIsDeleted = false;

    /**
     * Kept so that at most one install dialog is open, and so that a configuration change or
     * leaving the screen can reach it.
     */
    private Dialog mInstallDialog;

    public HealthCard(Context context) {
        super(context);
    }

    public HealthCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HealthCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the cached flag from the last init or package event, not a live package lookup.
     */
    public boolean getHealthInstallState() {
        return mHealthInstalled;
    }

    private int getHealthState() {
        LogUtil2.debug(TAG, "getHealthState:" + mBtnState);
        return mBtnState;
    }

    /**
     * Binds every view field, so it must run before any drawing method; onFinishInflate calls it.
     * Until then the view fields are null.
     */
    private void initViews() {
        mStep = findViewById(R.id.tv_card_health_step);
        mBtnName = findViewById(R.id.tv_card_health_state);
        mStepLayout = findViewById(R.id.card_health_layout1);
        mHealthGuide = findViewById(R.id.health_jovi_auth_container);
        mGuideTv = findViewById(R.id.health_jovi_guide_open);
        mGuideTitle = findViewById(R.id.health_guide_text);
        mNoData = findViewById(R.id.tv_card_health_data);
        mSeparateLine = findViewById(R.id.separate_line);
        ReflectUtils2.setNightMode(mSeparateLine, 0);
        mLayout = findViewById(R.id.card_health_content);
        mDistanceLayout = findViewById(R.id.tv_card_health_distance_layout);
        mDistance = findViewById(R.id.tv_card_health_distance);
        mCalorieLayout = findViewById(R.id.tv_card_health_calorie_layout);
        mCalorie = findViewById(R.id.tv_card_health_calorie);
        mClimbLayout = findViewById(R.id.tv_card_health_clim);
        mClimbHeight = findViewById(R.id.tv_card_health_clim_meter);
        mHealthUnit = findViewById(R.id.tv_card_health_unit);
        mDistanceTitle = findViewById(R.id.tv_card_health_distance_des);
        mCalorieTitle = findViewById(R.id.tv_card_health_calorie_des);
        mClimbHeightTitle = findViewById(R.id.tv_card_health_clim_des);
        TextView cardHeadlineTitle = findViewById(R.id.card_headline_title);
        // Only turns the climb row on; later drawing in realShowErrorData or updateSporingData
        // sets its visibility again.
        if (isSupportClim()) {
            mClimbLayout.setVisibility(View.VISIBLE);
        }
        mBtnName.setOnClickListener(this);
        mLayout.setOnClickListener(this);
        // The colour span covers the whole guide text (0 to length). The spoken description adds
        // "-" and the talkback button string to the visible text.
        SpannableString spannableString = new SpannableString(mGuideTv.getText());
        int lineColor = getResources().getColor(R.color.health_jovi_authorization_text_bar_color, null);
        spannableString.setSpan(new LineColorBackgroundSpan(lineColor, 0, 0), 0,
            spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGuideTv.setText(spannableString);
        mGuideTv.setContentDescription(mGuideTv.getText().toString() + "-" + getResources()
                .getString(R.string.talkback_news_button));
        mHealthGuide.setOnClickListener(this);
        // One try block covers all font work. An exception from any call skips the remaining
        // typefaces and size limits, and the step size change too, and is only logged.
        try {
            mGuideTv.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
            mGuideTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(80));
            mDistance.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
            mCalorie.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
            mClimbHeight.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
            FontSizeUtils.limitFontSize(getContext(), mGuideTv, 5);
            FontSizeUtils.limitFontSize(getContext(), mGuideTitle, 5);
            FontSizeUtils.limitFontSize(getContext(), mDistance, 5);
            FontSizeUtils.limitFontSize(getContext(), mCalorie, 5);
            FontSizeUtils.limitFontSize(getContext(), mClimbHeight, 5);
            FontSizeUtils.limitFontSize(getContext(), mHealthUnit, 5);
            FontSizeUtils.limitFontSize(getContext(), mDistanceTitle, 5);
            FontSizeUtils.limitFontSize(getContext(), mCalorieTitle, 5);
            FontSizeUtils.limitFontSize(getContext(), mClimbHeightTitle, 5);
            FontSizeUtils.limitFontSize(getContext(), cardHeadlineTitle, 5);
            FontSizeUtils.limitFontSize(getContext(), mNoData, 5);
            FontUtils.INSTANCE.setBebasTypeface(mStep);
            // The step text size is taken from the dimension resource only when isOsAtLeast14
            // returns false; otherwise the layout's size stays.
            if (!SystemPropertyUtil2.isOsAtLeast14()) {
                mStep.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.sport_card_step_size));
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "onFinishInflate:  e = ", e);
        }
    }

    /**
     * The assistant app declares in its manifest meta-data whether it can supply sport data
     * through VIPC. If the package is absent, this returns false and the card uses the drag
     * controller source, as it does when the app declares no meta-data.
     */
    private boolean isJoviSupportSportVipc(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.vivo.assistant",
                    PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Bundle.getBoolean returns false for a missing key, so meta-data without this key
            // counts as no support.
            return bundle != null && bundle.getBoolean("vivo.assistant.support.sport.vipc");
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable("HealthDataManager", "getSportSourceOnlyFromIHeath NameNotFoundException:", e);
            return false;
        }
    }

    /**
     * Returns true when the current state was handled here, so that toSportMain and toSportTab
     * skip their normal jump. State 9 starts an install, directly with system_install=true when
     * AppUtils2 reports support and otherwise through the confirmation dialog. State 6 opens the
     * assistant guide URL, but only when a source exists; with no source it returns false, and the
     * caller then does nothing either. Any other state returns false.
     */
    private boolean jumpSpecialState() {
        boolean jumpState = false;
        LogUtil2.debug(TAG, "toSportMain: " + getHealthState());
        if (getHealthState() == 9) {
            if (AppUtils2.supportsInstallAndUninstall(getContext())) {
                realInstallApk(true);
            } else {
                showInstallDialog();
            }
            jumpState = true;
        } else if (getHealthState() == 6) {
            if (mSportSourceMode != null) {
                mSportSourceMode.openUrl("assistant://vivo.com/guide?from=hb&to=guide&parm=show_guide");
                jumpState = true;
            }
        }
        return jumpState;
    }

    /**
     * Runs on attach and at the end of a temporary detach. The isRegistered check keeps a second
     * call from registering twice. It also reapplies the separator colour for the current theme
     * and clears mIsDeleted.
     */
    private void onReAttach() {
        try {
            mIsDeleted = false;
            onNightModeChanged(ThemeManager2.getInstance().isNightMode());

            if (!EventBus2.getDefault().isRegistered(this)) {
                EventBus2.getDefault().register(this);
            }
        } catch (Exception e) {
            LogUtil2.debugWithThrowable(TAG, "onReAttach: e = ", e);
        }
    }

    /**
     * Tries the first APK path and then the second; if neither exists, a toast is shown and no
     * intent is sent. The ACTION_VIEW intent carries the file Uri with the apk MIME type and the
     * two install extras. FLAG_ACTIVITY_NEW_TASK is needed because a view's context need not be an
     * Activity. A failed start is logged and not reported to the user.
     */
    private void realInstallApk(boolean systemInstall) {
        File file = new File("/system/build-in-app/ihealth.apk");
        if (!file.exists()) {
            file = new File("/system/custom/app/ihealth/ihealth.apk");
            if (!file.exists()) {
                ToastUtils.showToastText(getContext(), getContext().getResources()
                        .getString(R.string.card_health_install_not_exists), Toast.LENGTH_SHORT);
                return;
            }
        }
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.putExtra("system_install", systemInstall);
            installIntent.putExtra("install_tip",
                    getContext().getString(R.string.health_install_message));
            String mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension("apk");
            installIntent.setDataAndType(Uri.fromFile(file), mimeType);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(installIntent);
        } catch (Exception e) {
            AppLog.error(TAG, "realInstallApk exception: " + e.getMessage());
        }
    }

    /**
     * Runs on the main thread; callers off that thread go through showErrorDataView. It first
     * resets to the prompt layout: step row with num, no-data text and separator visible, and the
     * distance, calorie and climb rows hidden. The switch then applies the state. States without a
     * case, such as 2 to 5, keep that layout and leave the button and the spoken description as
     * they were.
     */
    private void realShowErrorData(int num, @HealthConstants$HealthState int state) {
        LogUtil2.debug(TAG, "showErrorDataView: " + state);
        mBtnState = state;
        mStepLayout.setVisibility(View.VISIBLE);
        mHealthGuide.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
        mSeparateLine.setVisibility(View.VISIBLE);
        mDistanceLayout.setVisibility(View.GONE);
        mCalorieLayout.setVisibility(View.GONE);
        mClimbLayout.setVisibility(View.GONE);
        mStep.setText(String.valueOf(num));
        switch (state) {
            // The shown tip depends on isOsAtLeast13 and isQualifiedWidget. The spoken frame below
            // is chosen only by isQualifiedWidget between the two newer strings.
            case 8:
                if (SystemPropertyUtil2.isOsAtLeast13()) {
                    if (SystemPropertyUtil2.isQualifiedWidget()) {
                        mNoData.setText(R.string.card_health_sport_tip_update_new_os50);
                    } else {
                        mNoData.setText(R.string.card_health_sport_tip_update_new);
                    }
                } else {
                    mNoData.setText(R.string.card_health_sport_tip_update);
                }
                mBtnName.setText(getResources().getString(R.string.card_health_sport_update));
                mBtnName.setIcon(null);
                mBtnName.setFillColor(getResources().getColor(ThemeManager2.getInstance().isNightMode()
                    ? R.color.color_FF2FC8A9 : R.color.color_FF16B898, null));
                mBtnName.setTextColor(getResources().getColor(R.color.white_color, null));
                mBtnName.setContentDescription(getResources().getString(R.string.card_health_sport_update) + "-" + getResources()
                        .getString(R.string.talkback_news_button));
                String frameStr = getContext().getResources()
                        .getString(R.string.card_health_sport_tip_update_new);
                if (SystemPropertyUtil2.isQualifiedWidget()) {
                    frameStr = getContext().getResources()
                            .getString(R.string.card_health_sport_tip_update_new_os50);
                }
                setContentDescription(String.format(getContext().getResources()
                        .getString(R.string.permanent_health_card_talkback_frame), frameStr));
                break;
            // States 1 and 9 share the text and button; the difference only matters on tap, where
            // jumpSpecialState sends state 9 to install. The plural form follows num, e.g. num=1
            // selects the singular form with 1 filled in.
            case 1:
            case 9:
                mNoData.setText(R.string.card_health_no_authorization_new);
                mBtnName.setText(getResources().getString(R.string.card_health_experience));
                mBtnName.setIcon(null);
                mBtnName.setFillColor(getResources().getColor(ThemeManager2.getInstance().isNightMode() ? R.color.color_FF2FC8A9 : R.color.color_FF16B898, null));
                mBtnName.setTextColor(getResources().getColor(R.color.white_color, null));
                mBtnName.setContentDescription(
                        getResources().getString(R.string.card_health_experience) + "-" + getResources().getString(R.string.talkback_news_button));
                String frameContent = getContext().getResources().getQuantityString(R.plurals.permanent_health_card_talkback_authorized, num,
                        num);
                setContentDescription(String.format(getContext().getResources().getString(R.string.permanent_health_card_talkback_frame), frameContent));
                break;
            // State 6 undoes the reset: the step row, separator and no-data text are hidden and
            // only the guide container shows. The button and description are not changed.
            case 6:
                mStepLayout.setVisibility(View.GONE);
                mSeparateLine.setVisibility(View.GONE);
                mNoData.setVisibility(View.GONE);
                mHealthGuide.setVisibility(View.VISIBLE);
                break;
            case 7:
                if (SystemPropertyUtil2.isOsAtLeast13()) {
                    if (SystemPropertyUtil2.isQualifiedWidget()) {
                        mNoData.setText(R.string.card_health_sport_sport_unable_new_os50);
                    } else {
                        mNoData.setText(R.string.card_health_sport_sport_unable_new);
                    }
                } else {
                    mNoData.setText(R.string.card_health_sport_sport_unable);
                }
                mBtnName.setText(getResources().getString(R.string.card_health_sport_open));
                mBtnName.setIcon(null);
                mBtnName.setFillColor(getResources().getColor(ThemeManager2.getInstance().isNightMode() ? R.color.color_FF2FC8A9 : R.color.color_FF16B898, null));
                mBtnName.setTextColor(getResources().getColor(R.color.white_color, null));
                mBtnName.setContentDescription(getResources().getString(R.string.card_health_sport_open) + "-" + getResources()
                        .getString(R.string.talkback_news_button));
                String frameContent1 = getContext().getResources()
                        .getString(R.string.card_health_sport_sport_unable_new);
                if (SystemPropertyUtil2.isQualifiedWidget()) {
                    frameContent1 = getContext().getResources()
                            .getString(R.string.card_health_sport_sport_unable_new_os50);
                }
                setContentDescription(String.format(getContext().getResources()
                        .getString(R.string.permanent_health_card_talkback_frame), frameContent1));
                break;
            default:
                break;
        }
    }

    /**
     * Acts only while the dialog is showing, passing it back to DialogUtils.showDialog with the
     * current context. showInstallDialog and onConfigurationChanged call it.
     */
    private void refreshDialogPos() {
        if (mInstallDialog != null && mInstallDialog.isShowing()) {
            DialogUtils.showDialog(mInstallDialog, getContext());
        }
    }

    /**
     * Posts to mHandler so that drawing runs on the handler's thread even when the source delivers
     * from elsewhere. With VIPC, order matters: isUnable wins and gives state 6, then an inactive
     * model with the assistant ended gives 7, then an active model without privacy gives 1 or 9
     * depending on whether the health app is installed. Anything else draws the data. Without
     * VIPC, a needed update gives 8, no privacy gives 1, and anything else draws the data.
     * Example: VIPC, active model, privacy false, health app missing, 1200 steps →
     * realShowErrorData(1200, 9).
     */
    private void refreshView(SportVipcInfo vipcInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil2.debug(TAG, "refreshView: ---------vipc: " + vipcInfo);
                LogUtil2.debug(TAG, "refreshView: ---------state:" + vipcInfo.getAssistantState());
                LogUtil2.debug(TAG, "refreshView: ---------fromHealth:" + vipcInfo.isActiveModel());
                LogUtil2.debug(TAG, "refreshView: ---------unable:" + vipcInfo.isUnable());
                LogUtil2.debug(TAG, "refreshView: ---------isPrivacy:" + vipcInfo.isPrivacy());
                if (isSupportVipc()) {
                    if (vipcInfo.isUnable()) {
                        realShowErrorData(0, 6);
                    } else if (!vipcInfo.isActiveModel() && vipcInfo.isAssistantEnded()) {
                        realShowErrorData(0, 7);
                    } else if (vipcInfo.isActiveModel() && !vipcInfo.isPrivacy()) {
                        if (AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(), "com.vivo.health")) {
                            realShowErrorData(vipcInfo.getSteps(), 1);
                        } else {
                            realShowErrorData(vipcInfo.getSteps(), 9);
                        }
                    } else {
                        updateCardView(vipcInfo);
                    }
                } else {
                    if (vipcInfo.isNeedUpdate()) {
                        realShowErrorData(vipcInfo.getSteps(), 8);
                    } else if (!vipcInfo.isPrivacy()) {
                        realShowErrorData(vipcInfo.getSteps(), 1);
                    } else {
                        updateCardView(vipcInfo);
                    }
                }
                // Whichever branch ran, the resulting mBtnState is reported to the status manager
                // and load finish is signalled.
                LogUtil2.debug(TAG, "refreshView btnstate: " + mBtnState);
                Map<String, String> exposeData = new HashMap<>();
                exposeData.put("status", String.valueOf(mBtnState));
                onCardLoadFinish();
                MiraFenStatusManager.getInstance().setDisplayMode(mBtnState);
            }
        });
    }

    /**
     * Called after every click, so the next delivery is drawn even when it equals what is shown.
     */
    private void resetLastVipcData() {
        LogUtil2.debug(TAG, "resetLastVipcData: ");
        mLastVipcData = null;
    }

    /**
     * Sets mBtnState at once, before the posted drawing, so a tap that arrives before the post
     * runs is already routed by the new state. This makes it usable from the BACKGROUND
     * subscribers.
     */
    private void showErrorDataView(int num, @HealthConstants$HealthState int state) {
        mBtnState = state;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                realShowErrorData(num, state);
            }
        });
    }

    /**
     * Returns early while a dialog is showing, so repeated taps do not stack dialogs. Confirm
     * dismisses and installs with system_install=false; cancel only dismisses. The window type is
     * TYPE_APPLICATION_OVERLAY from API 26, where TYPE_SYSTEM_ALERT is deprecated for apps, and
     * TYPE_SYSTEM_ALERT before that.
     */
    private void showInstallDialog() {
        if (mInstallDialog != null && mInstallDialog.isShowing()) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext(), -1);
        builder.setTitle(R.string.card_install_title);
        builder.setMessage(R.string.health_install_message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.card_install_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field, which holds the same dialog the listener belongs
                // to.
                mInstallDialog.dismiss();
                realInstallApk(false);
            }
        });
        builder.setNegativeButton(R.string.card_install_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mInstallDialog = builder.create();
        if (Build.VERSION.SDK_INT >= 26) {
            mInstallDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            mInstallDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        mInstallDialog.setCanceledOnTouchOutside(true);
        mInstallDialog.show();
        refreshDialogPos();
    }

    /**
     * Used by the content area and the guide container. Only when jumpSpecialState did not handle
     * the state does the source's main jump run.
     */
    private void toSportMain() {
        if (!jumpSpecialState()) {
            if (mSportSourceMode != null) {
                mSportSourceMode.toMain();
            }
        }
    }

    /**
     * Used by the state button; it differs from toSportMain only in calling toTab.
     */
    private void toSportTab() {
        if (!jumpSpecialState()) {
            if (mSportSourceMode != null) {
                mSportSourceMode.toTab();
            }
        }
    }

    /**
     * Derives the button state: assistant inactive → 2; active and in sport → 5; active and paused
     * → 4; active otherwise → 3. It then formats the three values, styles the button and fills the
     * data layout.
     */
    private void updateCardView(SportVipcInfo vipcInfo) {
        if (vipcInfo.isAssistantActive()) {
            if (vipcInfo.isSportState()) {
                mBtnState = 5;
            } else {
                if (vipcInfo.isSportPaused()) {
                    mBtnState = 4;
                } else {
                    mBtnState = 3;
                }
            }
        } else {
            mBtnState = 2;
        }
        double sport = vipcInfo.getDistance();
        double sportCalorie = vipcInfo.getCalorie();
        double climb = vipcInfo.getClimbHeight();
        updateBtnState(mBtnState);
        String distance = getResources().getString(R.string.health_card_sport_data_distance, sport);
        String cal = getResources().getString(R.string.health_card_sporting_calorie,
            sportCalorie);
        // Every ".0" in the formatted climb text is removed, e.g. a formatted 12.0 becomes 12.
        String climbHeight = getResources().getString(R.string.health_card_clim_meter, climb)
                .replace(".0", "");
        updateSporingData(String.valueOf(vipcInfo.getSteps()), distance, cal, climbHeight);
        // The spoken description is pluralised by step count and includes steps, distance and
        // calories, but not climb height.
        setContentDescription(getContext().getResources()
                .getQuantityString(R.plurals.permanent_health_card_talkback, vipcInfo.getSteps(),
                        vipcInfo.getSteps(),
                        distance, cal));
        AccessibilityUtils.notifyContentDescriptionChanged(this);
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        return mLayout;
    }

    /**
     * Re-reads install and VIPC state on every call. The old source is stopped before a new one is
     * built, so only one source runs. onCardInit and resetData call it.
     */
    public void init() {
        mHealthInstalled = BaseUtils.isAppInstalled(BaseModuleApplication.getApplication(), "com.vivo.health");
        mSupportVipc = isJoviSupportSportVipc(BaseModuleApplication.getApplication());
        if (mSportSourceMode != null) {
            mSportSourceMode.stop();
        }
        if (mSupportVipc) {
            mSportSourceMode = new SportVipcMode(this);
        } else {
            mSportSourceMode = new DragController(this);
        }
        mSportSourceMode.start();
    }

    /**
     * Climb height is shown only when all four hold: the health app declares pressure support, the
     * assistant's VIPC version is at least 1, and the device has both a pressure sensor and the
     * vendor climb sensor. An app without meta-data or a missing package counts as no support.
     * Each call repeats the package and sensor lookups.
     */
    public boolean isSupportClim() {
        boolean supports = true;
        // iHealth是否支持气压，jovi是否支持VIPC气压透出
        boolean healthSupport = false;
        boolean assistantSupport = false;
        // Both lookups share one try, so a missing health package skips the assistant lookup and
        // leaves both flags false.
        try {
            PackageManager pm = getContext().getPackageManager();
            ApplicationInfo healthApplicationInfo = pm.getApplicationInfo(
                    "com.vivo.health", PackageManager.GET_META_DATA);
            healthSupport = healthApplicationInfo.metaData != null
                    && healthApplicationInfo.metaData.getBoolean("com.vivo.health.support.pressure");

            ApplicationInfo assistantAppInfo = pm.getApplicationInfo(
                    "com.vivo.assistant", PackageManager.GET_META_DATA);
            assistantSupport = assistantAppInfo.metaData != null
                    && assistantAppInfo.metaData.getInt("jovi_support_vipc_version", 0) >= 1;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil2.errorWithThrowable(TAG, "isSupportClim: ", e);
        }
        // 当前手机设备是否支持气压计与vivo上报气压传感器类型。
        SensorManager sensorManager =
                (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        LogUtil2.debug(TAG, "isSupportClim, healthSupport:" + healthSupport + " assistantSupport:" + assistantSupport
                + " TYPE_PRESSURE:" + sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)
                + " TYPE_SENSOR_CLIMB:" + sensorManager.getDefaultSensor(TYPE_SENSOR_CLIMB));
        if (healthSupport && assistantSupport
                && sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null
                && sensorManager.getDefaultSensor(TYPE_SENSOR_CLIMB) != null) {
            supports = true;
        } else {
            supports = false;
        }
        return supports;
    }

    /**
     * Reflects the result of the last init, not a fresh lookup.
     */
    public boolean isSupportVipc() {
        return mSupportVipc;
    }

    /**
     * Delivered on the main thread. resetData re-runs init only for the assistant or health
     * package. The flag is then set true for the health package.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationAdd(NameHolder name) {
        String pkgName = name.getName();
        AppLog.debugLegacy(TAG, "onApplicationAdd: " + pkgName);
        resetData(pkgName);
        if (TextUtils.equals(pkgName, "com.vivo.health")) {
            mHealthInstalled = true;
        }
    }

    /**
     * Delivered on a background thread, so drawing goes through the posting showErrorDataView.
     * Clearing the assistant's data shows state 6 only under VIPC. Clearing the health app's data
     * shows state 1 only when the last info came from the active model. Each path drops the cache
     * so the next delivery is drawn.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onApplicationDataCleared(ValueHolder holder) {
        String pkgName = holder.getValue();
        AppLog.debugLegacy(TAG, "onApplicationDataCleared: " + pkgName);

        if (TextUtils.equals(pkgName, "com.vivo.assistant")) {
            if (isSupportVipc()) {
                showErrorDataView(0, 6);
                mLastVipcData = null;
            }
        } else if (TextUtils.equals(pkgName, "com.vivo.health")) {
            if (mLastVipcData != null && mLastVipcData.isActiveModel()) {
                showErrorDataView(0, 1);
                mLastVipcData = null;
            }
        }
    }

    /**
     * Delivered on a background thread; resetData, and so init and refreshCard, run on that
     * thread. Removing the health app also clears the install flag and the cache.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onApplicationRemove(TagHolder tag) {
        String pkgName = tag.getTag();
        AppLog.debugLegacy(TAG, "onApplicationRemove: " + pkgName);
        resetData(pkgName);
        if (TextUtils.equals(pkgName, "com.vivo.health")) {
            mHealthInstalled = false;
            mLastVipcData = null;
        }
    }

    /**
     * The event's label is passed to resetData as a package name, so only a label equal to one of
     * the two packages has any effect.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onApplicationReplace(ToggleItem label) {
        String pkgLabel = label.getLabel();
        AppLog.debugLegacy(TAG, "onApplicationReplace: " + pkgLabel);
        resetData(pkgLabel);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onReAttach();
    }

    /**
     * Only events with sort order 30, the value onFinishInflate assigns to mCardType, are handled.
     * It unregisters only when this is a recommend card and the event is pinned; onReAttach
     * registers again on a later attach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardDeleted(AppletSortState applyStateEvent) {
        if (applyStateEvent.getSortOrder() == 30) {
            boolean shouldResolve = isRecommendCard && applyStateEvent.isPinned();
            LogUtil2.debug(TAG, "sport card deleted, shouldResolve = " + shouldResolve);
            if (shouldResolve) {
                if (EventBus2.getDefault().isRegistered(this)) {
                    EventBus2.getDefault().unregister(this);
                }
            }
        }
    }

    /**
     * Stops the source but keeps the object; onCardVisible later calls refresh on that same
     * object.
     */
    @Override
    public void onCardInVisible(Bundle bundle) {
        super.onCardInVisible(bundle);
        if (mSportSourceMode != null) {
            mSportSourceMode.stop();
        }
        mExposed = false;
    }

    @Override
    public void onCardInit(@NonNull ICardInfo card) {
        super.onCardInit(card);
        init();
    }

    /**
     * Refreshes with the inherited mCardInfo and no bundle.
     */
    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        refreshCard(mCardInfo, null);
    }

    /**
     * The content area and the guide container go to the main jump, and the state button to the
     * tab jump. Each reports a click for card 30: the fixed "other area" string for the first two,
     * and the button's current text for the last. The cache is reset after any click, even one on
     * an unmatched view.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.card_health_content || id == R.id.health_jovi_auth_container) {
            toSportMain();
            DataReportHelper2.getInstance().reportCardClick(30, "0", "1", getCardExposedType(),
                    getOpenId(), getCardPos(), getResources().getString(R.string.card_other_area_nonsupport));
        } else if (id == R.id.tv_card_health_state) {
            toSportTab();
            DataReportHelper2.getInstance().reportCardClick(30, "0", "1", getCardExposedType(),
                    getOpenId(), getCardPos(), mBtnName.getButtonTextView().getText().toString());
        }
        resetLastVipcData();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshDialogPos();
    }

    /**
     * Posts the total-state event for card 30; the event bus registration is not removed here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getDefault().post(new AppletTotalState(30));
    }

    /**
     * mCardType is set before the views are bound, and both happen before attach, so onReAttach
     * sees bound views.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtil2.debug(TAG, "onFinishInflate: ");
        mCardType = 30;
        initViews();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        onReAttach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHealthCardUIError(HealthCardUiErrorEvent event) {
        AppLog.debugLegacy(TAG, "onHealthCardUIError: ");
        // Drop the cached data so the next update refreshes the card
        mLastVipcData = null;
    }

    @Override
    public void onMovingOutMiraFen(int outFlag) {
        super.onMovingOutMiraFen(outFlag);
        if (mInstallDialog != null && mInstallDialog.isShowing()) {
            mInstallDialog.dismiss();
        }
    }

    /**
     * Guarded because mSeparateLine is null until initViews has run. Only the separator follows
     * the theme here; button colours are read from ThemeManager2 when a state is drawn.
     */
    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        if (mSeparateLine != null) {
            mSeparateLine.setBackgroundColor(getResources()
                    .getColor(isNightMode ? R.color.color_26FFFFFF : R.color.color_26000000, null));
        }
    }

    /**
     * Posts the offset event only for a view with an id becoming visible, and only when the
     * feature is off or BaseUtils reports ready.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView.getId() != View.NO_ID && visibility == View.VISIBLE) {
            if (!BaseUtils.isFeatureEnabled() || BaseUtils.isReady()) {
                EventBus2.getDefault().post(new AppletOffsetState(30));
            }
        }
    }

    @Override
    public void refreshCard(ICardInfo card, Bundle bundle) {
        super.refreshCard(card, bundle);
        if (mSportSourceMode != null) {
            mSportSourceMode.refresh();
        }
    }

    /**
     * A null info is logged and ignored. The cache is updated right away, though drawing is
     * posted, so an equal info that arrives before the post runs is skipped.
     */
    public void refreshCardData(SportVipcInfo vipcInfo) {
        if (vipcInfo == null) {
            LogUtil2.error(TAG, "refreshCardData: info is null");
            return;
        }
        LogUtil2.debug(TAG, "refreshCard: vipc : equal: " + vipcInfo.equals(mLastVipcData));
        if (!vipcInfo.equals(mLastVipcData)) {
            refreshView(vipcInfo);
            mLastVipcData = vipcInfo;
        }
    }

    @Override
    public void resetCardBg() {
        onNightModeChanged(ThemeManager2.getInstance().isNightMode());
    }

    /**
     * Acts only for the assistant or health package names; any other name just logs. It rebuilds
     * the source and refreshes with a null card.
     */
    public void resetData(String remove) {
        LogUtil2.debug(TAG, "initData: " + remove + ",mExposed:" + mExposed);
        if (TextUtils.equals(remove, "com.vivo.assistant")
                || TextUtils.equals(remove, "com.vivo.health")) {
            init();
            refreshCard(null, null);
        }
    }

    /**
     * Always passes 0 as the step count.
     */
    public void showErrorView(@HealthConstants$HealthState int state) {
        showErrorDataView(0, state);
    }

    /**
     * Styles only the button. States 2 and 3 get idle text on the green fill; 5 gets pause text
     * with a red corner icon on a light fill; 4 gets starting text with a green icon; 9 gets
     * update; 6 and 7 get open; 1 gets begin. Any other value keeps the previous text.
     */
    @MainThread
    public void updateBtnState(@HealthConstants$HealthState int state) {
        LogUtil2.debug(TAG, "updateBtnState:" + state);
        mBtnState = state;
        switch (state) {
            case 2:
            case 3:
                mBtnName.setText(getResources().getString(R.string.card_health_sport_idle));
                mBtnName.setIcon(null);
                mBtnName.setFillColor(getResources().getColor(ThemeManager2.getInstance().isNightMode() ? R.color.color_FF2FC8A9 : R.color.color_FF16B898, null));
                mBtnName.setTextColor(getResources().getColor(R.color.white_color, null));
                break;
            case 5:
                mBtnName.setText(getResources().getString(R.string.card_health_sport_pause));
                mBtnName.setIcon(ButtonBackgroundUtils.createSolidCornerDrawable(getResources().getColor(R.color.color_FFFF4949, null),
                        getResources().getDimensionPixelOffset(
                                com.vivo.mirafen.common.R.dimen.small_btn_corner_fos11)));
                mBtnName.setFillColor(getResources().getColor(R.color.color_B9F1F1F1, null));
                mBtnName.setTextColor(getResources().getColor(R.color.color_CC000000, null));
                break;
            case 4:
                mBtnName.setIcon(ButtonBackgroundUtils.createSolidCornerDrawable(getResources().getColor(ThemeManager2.getInstance().isNightMode() ? R.color.color_FF2FC8A9 : R.color.color_FF16B898, null),
                        getResources().getDimensionPixelOffset(
                                com.vivo.mirafen.common.R.dimen.small_btn_corner_fos11)));
                mBtnName.setText(getResources().getString(R.string.card_health_sport_starting));
                mBtnName.setFillColor(getResources().getColor(R.color.color_B9F1F1F1, null));
                mBtnName.setTextColor(getResources().getColor(R.color.color_CC000000, null));
                break;
            case 9:
                mBtnName.setText(getResources().getString(R.string.card_health_sport_update));
                mBtnName.setIcon(null);
                mBtnName.setFillColor(getResources().getColor(ThemeManager2.getInstance().isNightMode() ? R.color.color_FF2FC8A9 : R.color.color_FF16B898, null));
                mBtnName.setTextColor(getResources().getColor(R.color.white_color, null));
                break;
            case 7:
            case 6:
                mBtnName.setText(getResources().getString(R.string.card_health_sport_open));
                mBtnName.setIcon(null);
                mBtnName.setFillColor(getResources().getColor(R.color.color_FFF5F5F5, null));
                mBtnName.setTextColor(getResources().getColor(R.color.color_CC000000, null));
                break;
            case 1:
                mBtnName.setText(getResources().getString(R.string.card_health_begin));
                mBtnName.setIcon(null);
                mBtnName.setFillColor(getResources().getColor(R.color.color_FFF5F5F5, null));
                mBtnName.setTextColor(getResources().getColor(R.color.color_CC000000, null));
                break;
            default:
                break;
        }
        // Built from the button text after the switch, so an unmatched state keeps its old text in
        // the description too.
        mBtnName.setContentDescription(mBtnName.getButtonTextView().getText() + "-" + getResources().getString(R.string.talkback_news_button));
    }

    /**
     * Switches to the data layout. Each text is set only when it is non-empty, so an empty
     * argument keeps the previous value. The climb row needs isSupportClim, which repeats the
     * package and sensor lookups on each call, and a climb text without "NaN"; a NaN height
     * formats as text containing NaN.
     */
    @MainThread
    public void updateSporingData(String step, String distance, String cal, String climbHeight) {
        LogUtil2.debug(TAG, "updateSporingData: step: " + step + ",distance: " + distance + ",cal:" + cal);
        mStepLayout.setVisibility(View.VISIBLE);
        mHealthGuide.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        mSeparateLine.setVisibility(View.GONE);
        mDistanceLayout.setVisibility(View.VISIBLE);
        mCalorieLayout.setVisibility(View.VISIBLE);
        if (isSupportClim() && !climbHeight.contains("NaN")) {
            mClimbLayout.setVisibility(View.VISIBLE);
        } else {
            mClimbLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(step)) {
            mStep.setText(step);
        }
        if (!TextUtils.isEmpty(distance)) {
            mDistance.setText(distance);
        }
        if (!TextUtils.isEmpty(cal)) {
            mCalorie.setText(cal);
        }
        if (!TextUtils.isEmpty(climbHeight)) {
            mClimbHeight.setText(climbHeight);
        }
    }

    /**
     * Both fold and expand are empty overrides, so this card does nothing when it is folded or
     * expanded.
     */
    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {

    }
}

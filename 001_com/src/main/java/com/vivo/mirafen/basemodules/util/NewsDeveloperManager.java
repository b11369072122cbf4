/*
 * Holds the news module's developer options in memory and persists them to the
 * "develop_setting_data" MMKV store. The constructor loads every option, and the setters write
 * each change straight back. Five quick taps on a settings entry toggle developer mode. Three
 * dialogs then pick the backend environment, the headline H5 environment, and a third-party ad SDK
 * delay. Changes reach other code through DevelopListener, through a content-URI change
 * notification, or through a DevelopEnvChangedEvent. Environment and delay changes also kill the
 * news process and this process after 500 ms, so that the next start reads the new values.
 */
package com.vivo.mirafen.basemodules.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.torviria.widget.dialog.VAlertDialogBuilder;
import com.tencent.mmkv.MMKV;
import com.vivo.mirafen.common.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import event.DevelopEnvChangedEvent;
import app.log.AppLog;
import eventbus.EventBus2;

public class NewsDeveloperManager {
    /**
     * Public and volatile, so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    public static volatile NewsDeveloperManager instance;

    /**
     * Sliding window of the last five tap times. It is null until the first tap and is reset to
     * null after each toggle.
     */
    private long[] clickTimes = null;
    private boolean developState = false;
    private String currentDevelop = "RELEASE";
    public DevelopListener listener;
    private boolean headlinePreloadSwitch = true;
    private String headlineH5Env = "";
    private int adThirdSdkDelay = 0;
    /**
     * Holds the most recently shown developer dialog. Each show method overwrites it, so each
     * selection handler dismisses whichever dialog was shown last.
     */
    private Dialog dialog;
    private MMKV mmkv;

    private NewsDeveloperManager() {
        this.mmkv = MMKV.mmkvWithID("develop_setting_data", 2);
        developState = mmkv.decodeBool("news_develop_state");
        currentDevelop = mmkv.decodeString("news_develop_current", "RELEASE");
        headlinePreloadSwitch = mmkv.decodeBool("headline_preload_switch_state", true);
        headlineH5Env = mmkv.decodeString("headline_h5_env", "");
        adThirdSdkDelay = mmkv.decodeInt("ad_third_ad_sdk_test_delay", 0);
        AppLog.debugLegacy("NewsDeveloperManager", "NewsDeveloperManager constructor" + " mCurrentDevelop = " + currentDevelop + ",mIsHeadLinePreloadSwitchOpen = " + headlinePreloadSwitch + ",mCurrentHeadLineH5DevelopEnv = " + headlineH5Env + ",mCurrentAdThirdDelay = " + adThirdSdkDelay + "," + this);
    }

    public static NewsDeveloperManager getInstance() {
        if (instance == null) {
            synchronized (NewsDeveloperManager.class) {
                if (null == instance) {
                    instance = new NewsDeveloperManager();
                }
            }
        }
        return instance;
    }

    public int getAdThirdSdkDelay() {
        return adThirdSdkDelay;
    }

    public String getCurrentDevelop() {
        return currentDevelop;
    }

    public String getHeadlineH5Env() {
        return headlineH5Env;
    }

    public boolean isHeadlinePreloadSwitchOpen() {
        return headlinePreloadSwitch;
    }

    public boolean isNewsDevelopState() {
        return developState;
    }

    /**
     * The labels map PRE to the "dev" string, DEV to the "test" string, and every other value,
     * including RELEASE, to the "rc" string.
     */
    public String getCurrentDevelopLabel() {
        if ("PRE".equals(currentDevelop)) {
            return BaseModuleApplication.getApplication().getString(R.string.news_change_developer_dev);
        } else if ("DEV".equals(currentDevelop)) {
            return BaseModuleApplication.getApplication().getString(R.string.news_change_developer_test);
        } else {
            return BaseModuleApplication.getApplication().getString(R.string.news_change_developer_rc);
        }
    }

    /**
     * Each tap shifts the window left and records the current time in the last slot. For example,
     * taps at 1000, 1300, 1600, 1900 and 2200 ms leave the first slot at 1000. Since 2200 - 1000 =
     * 1200 ≤ 1500, the state toggles. A fresh window starts zero-filled, so after a reset five new
     * taps are needed before the oldest slot holds a real time.
     */
    public void onDisplaySettingClick() {
        if (null == clickTimes) {
            clickTimes = new long[5];
        }
        // 数组向左移位操作
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        // 获取本次点击的时间戳（亦可理解为最后一次）
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // 每次与第一次点击时间比较，小于制定时间内（1.5s）说明点击了五次
        if (SystemClock.uptimeMillis() - clickTimes[0] <= 1500) {
            AppLog.debugLegacy("NewsDeveloperManager", "onDisplaySetting in 1500S");
            clickTimes = null;
            developState = !developState;
            mmkv.encode("news_develop_state", developState);
            if (null != listener) {
                listener.onDevelopStateChanged(developState);
            }
            // Observers of the settings URI are told to re-read, using the context from
            // AppContextHolder because this method takes no context.
            AppContextHolder.getContext().getContentResolver().notifyChange(MirafenSettingUris.settingUri, null);
        }
    }

    /**
     * Persists before notifying, so observers reacting to the URI change already see the new value
     * in the store.
     */
    public void setHeadlinePreloadSwitch(Context context, boolean isOpen) {
        headlinePreloadSwitch = isOpen;
        mmkv.encode("headline_preload_switch_state", headlinePreloadSwitch);
        context.getContentResolver().notifyChange(MirafenSettingUris.settingUri, null);
    }

    public void setDevelopListener(DevelopListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog field is overwritten, so the listener below dismisses this dialog. Picking the
     * option that is already current returns early and leaves the dialog open.
     */
    @SuppressLint("SecDev_Quality_DR_51")
    public void showDevelopDialog(Context context) {
        View mDeveloperView = LayoutInflater.from(context).inflate(R.layout.develop_popup_window, null, true);
        RadioGroup group = mDeveloperView.findViewById(R.id.rg_develop);
        if (currentDevelop.equals("RELEASE")) {
            group.check(R.id.rb_develop_release);
        } else if (currentDevelop.equals("PRE")) {
            group.check(R.id.rb_develop_pre);
        } else if (currentDevelop.equals("DEV")) {
            group.check(R.id.rb_develop_dev);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                String selectedDevelop = "";
                if (checkedId == R.id.rb_develop_release) {
                    selectedDevelop = "RELEASE";
                } else if (checkedId == R.id.rb_develop_pre) {
                    selectedDevelop = "PRE";
                } else if (checkedId == R.id.rb_develop_dev) {
                    selectedDevelop = "DEV";
                }
                // Also covers an unknown checked id: the selection stays an empty string, which
                // never equals a stored environment, so an empty environment would be saved.
                if (selectedDevelop.equals(currentDevelop)) {
                    return;
                }
                currentDevelop = selectedDevelop;
                if (null != dialog) {
                    dialog.dismiss();
                }
                AppLog.error("NewsDeveloperManager", "set mCurrentDevelop = " + currentDevelop);
                mmkv.encode("news_develop_current", currentDevelop);
                AppLog.debugLegacy("NewsDeveloperManager", "mCurrentDevelop reSetLastRequestTimeToSP");
                EventBus2.getInstance().post(new DevelopEnvChangedEvent());
                // The news process is killed first, when its pid lookup does not return -1. This
                // process is killed last, since killing it ends this runnable.
                MainThreadUtils.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastText(context, context.getString(R.string.news_change_developer_toast), Toast.LENGTH_SHORT);
                        int newsPid = BaseUtils.getProcessPid(context, "com.vivo.mirafen:news");
                        if (newsPid != -1) {
                            Process.killProcess(newsPid);
                        }
                        Process.killProcess(Process.myPid());
                    }
                }, 500);
            }
        });
        dialog = new VAlertDialogBuilder(context, -2).D(R.string.news_change_developer).l(true).F(mDeveloperView).a();
        dialog.show();
    }

    /**
     * Builds one empty-tagged button for "no environment" plus buttons tagged "1" to "9". Each
     * checked button's tag is the value that gets stored. generateViewId gives each button a
     * distinct id, so findViewById can map a checked id back to its tag.
     */
    @SuppressLint("SecDev_Quality_DR_51")
    public void showHeadlineH5EnvDialog(Context context) {
        View mDeveloperView = LayoutInflater.from(context).inflate(R.layout.headline_h5_develop_popup_window, null, true);
        RadioGroup group = mDeveloperView.findViewById(R.id.rg_develop);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        RadioButton buttonNull = new RadioButton(context);
        buttonNull.setText("----------");
        buttonNull.setId(View.generateViewId());
        buttonNull.setTag("");
        if (TextUtils.isEmpty(headlineH5Env)) {
            buttonNull.setChecked(true);
        }
        buttonNull.setPadding(0, padding, 0, padding);
        group.addView(buttonNull);

        for (int i = 1; i <= 9; i++) {
            RadioButton envButton = new RadioButton(context);

            envButton.setText(context.getString(R.string.headline_developer_h5_selected_env, "" + i));
            envButton.setText(context.getString(R.string.headline_developer_h5_selected_env, "" + i));
            envButton.setId(View.generateViewId());
            envButton.setTag("" + i);
            if (TextUtils.equals("" + i, headlineH5Env)) {
                envButton.setChecked(true);
            }
            envButton.setPadding(0, padding, 0, padding);
            group.addView(envButton);
        }


        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The dialog is dismissed on every selection, even when the chosen environment is
                // already current and nothing is saved.
                if (null != dialog) {
                    dialog.dismiss();
                }
                RadioButton button = (RadioButton) group.findViewById(checkedId);
                if (null != button) {
                    Object obj = button.getTag();
                    if (obj instanceof String) {
                        String selectedDevelop = (String) obj;
                        if (TextUtils.equals(selectedDevelop, headlineH5Env)) {
                            return;
                        }
                        // The value is logged before it is reassigned, so the log shows the
                        // previous environment.
                        AppLog.error("NewsDeveloperManager", "set headline h5 env = " + headlineH5Env);
                        headlineH5Env = selectedDevelop;
                        mmkv.encode("headline_h5_env", headlineH5Env);
                        if (null != listener) {
                            listener.onH5EnvChanged();
                        }
                        // No restart happens here. The change is pushed through the listener and
                        // the settings URI instead.
                        context.getContentResolver().notifyChange(MirafenSettingUris.settingUri, null);
                    }
                }


            }
        });
        dialog = new VAlertDialogBuilder(context, -2).D(R.string.headline_developer_h5_env).l(true).F(mDeveloperView).a();
        dialog.show();
    }

    @SuppressLint("SecDev_Quality_DR_51")
    public void showThirdAdSdkDelayDialog(Context context) {
        View mDeveloperView = LayoutInflater.from(context).inflate(R.layout.news_ad_third_sdk_delay_time_develop_popup_window, null, true);
        EditText editText = mDeveloperView.findViewById(R.id.edit);
        Button button = mDeveloperView.findViewById(R.id.save);
        // Empty or non-numeric input fails to parse and is saved as 0, which still triggers the
        // restart. For example, "abc" stores 0.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String value = editText.getText().toString();
                int delayMillis = 0;
                try {
                    delayMillis = Integer.parseInt(value);
                } catch (Exception e) {
                    AppLog.error("NewsDeveloperManager", "showThirdAdSDKDelayTimeDialog error");
                }
                adThirdSdkDelay = delayMillis;
                mmkv.encode("ad_third_ad_sdk_test_delay", delayMillis);
                if (null != listener) {
                    listener.onAdSdkDelayChanged(delayMillis);
                }
                MainThreadUtils.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastText(context, context.getString(R.string.news_developer_third_sdk_init_delay_seconds_set_success), Toast.LENGTH_SHORT);
                        int newsPid = BaseUtils.getProcessPid(context, "com.vivo.mirafen:news");
                        if (newsPid != -1) {
                            Process.killProcess(newsPid);
                        }
                        Process.killProcess(Process.myPid());
                    }
                }, 500);
            }
        });
        dialog = new VAlertDialogBuilder(context, -2).D(R.string.news_developer_third_sdk_init_delay).l(true).F(mDeveloperView).a();
        dialog.show();
    }

    /**
     * Reloads four options from the store. adThirdSdkDelay is read only in the constructor and
     * keeps its in-memory value here.
     */
    public void refreshValues() {
        developState = mmkv.decodeBool("news_develop_state");
        currentDevelop = mmkv.decodeString("news_develop_current", "RELEASE");
        headlinePreloadSwitch = mmkv.decodeBool("headline_preload_switch_state", true);
        headlineH5Env = mmkv.decodeString("headline_h5_env", "");
        AppLog.debugLegacy("NewsDeveloperManager", "updateValue" + " isHeadLinePreloadSwitchOpen:" + headlinePreloadSwitch + ",headLineH5DevelopEnv:" + headlineH5Env + "," + this);
    }

    public interface DevelopListener {
        void onDevelopStateChanged(boolean isDevelopOpen);

        void onH5EnvChanged();

        void onAdSdkDelayChanged(int delayMillis);
    }
}

/*
 * A recommendation card shows the battery state of the phone and of paired wearables, and opens
 * device pages or a Bluetooth permission request when an entry is tapped. Card data comes in
 * through init and refreshRecommendCard, which both pass through updateCard to set mCardInfo and
 * redraw BatteryStateLayout. If the card has no devices, it dismisses itself. A battery broadcast
 * receiver and a settings observer keep the phone entry current; they are registered on a worker
 * thread when the card is attached or moved in, and removed when it is moved out or deleted. Click
 * and exposure counts are kept in shared preferences, and events are sent to reporters and
 * EventBus2.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.iotCard.view.BatteryStateLayout;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotRecommendCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotWearableData;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.settings.AppletSettingActivity;
import com.vivo.mirafen.settings.SettingDeviceBatteryActivity;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import app.card.exposure.CardReporter;
import app.event.AppletCardSlotV;
import app.event.AppletCountsState;
import app.event.AppletLoadedState;
import com.vivo.hiboard.basemodules.message.FoldMessage;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import news.cards.RecommandCardDataManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SecDev_Quality_DR_49")
public class IotRecommendCard extends BaseRecommandCard implements View.OnClickListener {

    private static final String TAG = "jovicard_IotRecommendCard";
    /**
     * The context passed to the constructor, used for strings, preferences and starting
     * activities.
     */
    private Context mContext;
    private BatteryStateLayout mBatteryStateLayout;
    private View mTitleView;
    /**
     * Latest card data from updateCard; null until the first init or refresh, and checked for null
     * by most readers.
     */
    private IotRecommendCardInfo mCardInfo;
    /**
     * Label of the ignore item in the pop-up menu; filled in init, so the menu needs init to have
     * run first.
     */
    private String mOpStrIgnore;
    /**
     * Static, so a single flag is shared by every instance of this class; it is set inside the
     * worker-thread tasks, not when a task is queued.
     */
    private static boolean isBatteryReceiverRegistered;
    /**
     * Secure settings key that refreshPowerSaveMode reads and the content observer watches.
     */
    private static final String POWER_SAVE_MODE = "power_save_type";

    public IotRecommendCard(@NonNull Context context) {
        this(context, null);
    }

    public IotRecommendCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IotRecommendCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends up here, so mContext is always the context given by the
     * caller.
     */
    public IotRecommendCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        AppLog.debugLegacy(TAG, "onFinishInflate");
        // The headline click listener only logs.
        mTitleView = findViewById(R.id.headline);
        mTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debugLegacy(TAG, "click iot card title");
            }
        });
        mHeaderIcon.setImageResource(R.drawable.jovi_icon_iot);
        mHeaderTitle.setText(getResources().getString(R.string.jovi_iot_title));
        // The headline is left out of accessibility focus; setCardTalkback sets the spoken text on
        // the card itself.
        mTitleView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        mBatteryStateLayout = findViewById(R.id.battery_state_layout);
        mBatteryStateLayout.setOnItemClickListener(new BatteryStateLayout.OnItemClickListener() {
            @Override
            public void onItemClick(@Nullable View view, int pos) {
                // pos indexes the current device list; a missing card, a missing list or an index
                // past its end ends the tap with nothing reported.
                if (mCardInfo == null || mCardInfo.getWearableDeviceList() == null || mCardInfo.getWearableDeviceList().size() <= pos) {
                    return;
                }
                IotWearableData wearableDevice = mCardInfo.getWearableDeviceList().get(pos);
                if (wearableDevice == null) {
                    return;
                }
                AppLog.info(TAG, "[onClick] " + wearableDevice.getType());
                // Only the first matching kind is handled: earphones, then watch, then third-party
                // or AirPods, then authorization, then camera handle.
                if (wearableDevice.isTwsEarphone()) {
                    IoTIntentUtils.startTwsSettings(mContext, wearableDevice.getMac());
                } else if (wearableDevice.isWatch()) {
                    IoTIntentUtils.startWatchDetail(mContext, wearableDevice.getMac());
                } else if (wearableDevice.isThirdBluetooth() || wearableDevice.isAirpods()) {
                    IoTIntentUtils.startBtSettings(mContext);
                } else if (wearableDevice.isThirdBluetoothAuthorization()) {
                    // The click count goes up before the permission dialog, so a tap counts even
                    // when permission is refused.
                    increaseClickTimes();
                    PermissionManager.getInstance()
                        .requestPermission(mContext, new PermissionManager.ApplyCallback() {
                            @Override
                            public void onApply(boolean success) {
                                // The result is posted whether or not permission was granted; the
                                // authorization click is reported only on success.
                                EventBus2.getDefault().post(new AppletLoadedState(success));
                                if (success) {
                                    reportBluetoothAuthorizationClick();
                                }
                            }
                        }, Manifest.permission.BLUETOOTH_CONNECT);
                } else if (wearableDevice.isCameraHandle()) {
                    Intent intent = new Intent("android.media.action.VIVO_SETTING");
                    intent.putExtra("press_camera_handle", "1");
                    IoTIntentUtils.startActivitySafely(mContext, intent);
                }
                // Runs for every non-null device after its action, including the authorization
                // entry, which reportWearableDeviceClick reports under its own label.
                reportWearableDeviceClick(wearableDevice);
            }

        });

        // 调整Iot视图容器的上边距
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            // The top margin is changed only on OS 15 or newer; older versions keep the margin
            // from the layout.
            FrameLayout mIotViewContainer = findViewById(R.id.iot_view_container);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIotViewContainer.getLayoutParams();
            layoutParams.topMargin = BaseUtils.dpToPx(mContext, 1f);
        }
    }

    /**
     * Only the first four entries count. For example, an authorization entry at index 4, the fifth
     * item, gives false.
     */
    private boolean cardInfoHasBluetoothAuthorization(IotRecommendCardInfo iotRecommendCardInfo) {
        boolean hasBluetoothAuthorization = false;
        if (iotRecommendCardInfo == null) {
            return false;
        }
        ArrayList<IotWearableData> wearableDeviceList = iotRecommendCardInfo.getWearableDeviceList();
        if (wearableDeviceList == null || wearableDeviceList.isEmpty()) {
            return false;
        }
        int index = 0;
        for (IotWearableData wearableData : wearableDeviceList) {
            // The loop keeps going after a match, but the result can only change from false to
            // true.
            if (wearableData.isThirdBluetoothAuthorization() && index < 4) {
                hasBluetoothAuthorization = true;
            }
            index++;
        }
        return hasBluetoothAuthorization;
    }

    /**
     * True only for a list of exactly one entry that is an authorization entry; a null card or
     * null list gives false.
     */
    private boolean cardInfoOnlyHasBluetoothAuthorization(IotRecommendCardInfo iotRecommendCardInfo) {
        if (iotRecommendCardInfo == null) {
            return false;
        }
        ArrayList<IotWearableData> wearableDeviceList = iotRecommendCardInfo.getWearableDeviceList();
        if (wearableDeviceList == null || wearableDeviceList.size() != 1) {
            return false;
        }
        return wearableDeviceList.get(0).isThirdBluetoothAuthorization();
    }

    /**
     * Stored value is clamped to 97 before adding one, so the count stops at 98. For example, a
     * stored 150 becomes 97 + 1 = 98.
     */
    private void increaseClickTimes() {
        int clickTimes = SharedPreferenceUtils
                .getIntPreference(mContext, "mirafen_setting_prefs", "iot_third_bluetooth_authorization_click_times");
        if (clickTimes > 97) {
            clickTimes = 97;
        }
        clickTimes += 1;
        AppLog.debugLegacy("ThirdBluetoothBattery_TAG", "[IotRecommendCard:increaseClickTimes] result=" + clickTimes);
        SharedPreferenceUtils
                .putIntPreference(mContext, "mirafen_setting_prefs",
                        "iot_third_bluetooth_authorization_click_times", clickTimes);
    }

    private void reportBluetoothAuthorizationClick() {
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("source", "1");
        // Sends a fixed event code with source "1"; it is called only after a successful
        // permission request.
        VivoDataReporter.getInstance().reportEntrance(1, 1, "35|122|2|10", reportMap);
    }

    private void updateWearableDeviceView() {
        ArrayList<IotWearableData> list = mCardInfo.getWearableDeviceList();
        AppLog.info(TAG, "[BluetoothPresenter:updateWearableDeviceView] >>>>>>>>>>>>>> " + list);
        // An empty or null list dismisses the card through the data manager and sets its spoken
        // description instead of redrawing.
        if (isListEmpty(list)) {
            removeCard();
            setCardTalkback();
        } else {
            mBatteryStateLayout.refreshView(mCardInfo.getWearableDeviceList());
        }
    }

    /**
     * Data of any other class is only logged, and mCardInfo keeps its earlier value.
     */
    private void updateCard(RecommandCardInfo cardInfo) {
        if (cardInfo instanceof IotRecommendCardInfo) {
            mCardInfo = (IotRecommendCardInfo) cardInfo;
            AppLog.info(TAG, "[updateCard] card type " + mCardInfo.getDataType());
            // Types 0 and 2 both redraw the device views; any other type is logged and the view is
            // left unchanged.
            if (mCardInfo.getDataType() == 0) {
                updateWearableDeviceView();
            } else if (mCardInfo.getDataType() == 2) {
                updateWearableDeviceView();
            } else {
                AppLog.error(TAG, "unknown response type " + mCardInfo.getDataType());
            }
            // The type is reset to 0 after every accepted update, whatever it was.
            mCardInfo.setDataType(0);
        } else {
            AppLog.error(TAG, "updateCard error type, cardInfo " + cardInfo);
        }
    }

    private void setCardTalkback() {
        // Qualified widgets join three strings with commas; other builds use a single
        // authorized-battery string.
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            setContentDescription(mContext.getString(R.string.jovi_advice_new) + "," + mContext.getString(R.string.jovi_iot_title) + "," + mContext
                    .getString(R.string.jovi_card_talkback_hotel_card));
        } else {
            setContentDescription(mContext.getResources().getString(R.string.jovi_card_talkback_iot_battery_authorized));
        }
    }

    @Override
    public boolean isNewCardBg() {
        return false;
    }

    @Override
    public void onClick(View v) {
        AppLog.info(TAG, "onClick");
        // Reports the tap on the whole card before opening the device app through IoTIntentUtils.
        reportCardClick("whole_card", "2", "com.vivo.vhome", "");
        IoTIntentUtils.jumpToVHome(getContext(), null);
    }

    @Override
    public void resetCard() {
        AppLog.debugLegacy(TAG, "resetCard >>>>>>>>>>>>>>");
    }

    @Override
    public void init(RecommandCardInfo cardInfo) {
        AppLog.debugLegacy(TAG, "init >>>>>>>>>>>>>> " + cardInfo);
        mOpStrIgnore = mContext.getString(R.string.ignore_card_new);
        updateCard(cardInfo);
        updateExposeAuthorizationTimes(mCardInfo, "init");
        refreshPowerSaveMode();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.debugLegacy(TAG, "onPhoneBatteryChange >>>>>>>> onAttachedToWindow isBatteryReceiverRegistered: " + isBatteryReceiverRegistered);
        // Registration is skipped when the shared flag is already set.
        registerPhoneBatteryChangedReceiver();
    }

    @Override
    public void onCardDelete() {
        // Listeners are removed before the base class handles the delete.
        unregisterPhoneBatteryChangedReceiver();
        super.onCardDelete();
    }

    @Override
    protected void onCardLongClick() {
        super.onCardLongClick();
    }

    /**
     * Subscribed on the main thread but takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldMessage presenterChangeEvent) {

    }

    @Override
    public void onMovingInMiraFen(int scrollState) {
        super.onMovingInMiraFen(scrollState);
        registerPhoneBatteryChangedReceiver();
        // Exposure is counted only for scroll states 0 and 5; other states still register the
        // receiver and refresh power save mode.
        if (scrollState == 0 || scrollState == 5) {
            updateExposeAuthorizationTimes(mCardInfo, "moveInMiraFen");
        }
        refreshPowerSaveMode();
    }

    @Override
    public void onMovingOutMiraFen(int scrollState) {
        super.onMovingOutMiraFen(scrollState);
        // The receiver and observer are removed while the card is out of view; onMovingInMiraFen
        // adds them back.
        unregisterPhoneBatteryChangedReceiver();
    }

    /**
     * Counts an exposure only when an authorization entry is among the first four devices; null or
     * other card types are ignored.
     */
    private void updateExposeAuthorizationTimes(RecommandCardInfo cardInfo, String updateReason) {
        if (cardInfo == null) {
            return;
        }
        AppLog.debugLegacy(TAG, "[IotRecommendCard:updateExposeAuthorizationTimes] updateReason=" + updateReason + "; cardInfo: " + cardInfo);
        if (cardInfo instanceof IotRecommendCardInfo) {
            IotRecommendCardInfo iotRecommendCardInfo = (IotRecommendCardInfo) cardInfo;
            if (cardInfoHasBluetoothAuthorization(iotRecommendCardInfo)) {
                increaseExposedTimes(updateReason);
            }
        }
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        // Redraws the device views with the current list so colors follow the new mode.
        mBatteryStateLayout.refreshView(mCardInfo.getWearableDeviceList());
    }

    /**
     * Raw List so it accepts the device list of any element type; null counts as empty.
     */
    private boolean isListEmpty(List listObject) {
        return (listObject == null || listObject.size() < 1);
    }

    private void removeCard() {
        if (mCardInfo != null) {
            AppLog.debugLegacy(TAG, "removeCard");
            // The data manager drops the card; nothing happens if mCardInfo is null.
            RecommandCardDataManager.getInstance().dismissCard(mCardInfo);
        }
    }

    /**
     * Ignore-menu action. A card that holds only the authorization entry posts AppletCardSlotV.
     * Any other card turns the vhome_switch preference off, posts the new value, and removes the
     * displayed card on the main thread.
     */
    private BaseCardOpWindow.OnItemClickListener mOpIgnoreCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {
            if (cardInfoOnlyHasBluetoothAuthorization(mCardInfo)) {
                EventBus2.getDefault().post(new AppletCardSlotV());
            } else {
                // The preference is written first, then the same value is posted in
                // AppletCountsState so listeners see the change.
                SharedPreferenceUtils.putIntPreference(mContext, "mirafen_setting_prefs", "vhome_switch", MiraFenSettingProvider.BOOLEAN_FALSE);
                HashMap<String, Integer> paramsMap = new HashMap<>();
                paramsMap.put("vhome_switch", MiraFenSettingProvider.BOOLEAN_FALSE);
                EventBus2.getDefault().post(new AppletCountsState(paramsMap));
                MainThreadUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        RecommandCardDataManager.getInstance().removeDisplayCard(mCardInfo);
                    }
                });
            }
            // Reported with "2" on both branches.
            reportJoviCardAbility("2");
        }
    };

    @Override
    protected void onPopWindowSettingClicked() {
        // Qualified widgets open the assistant settings by deep link; others open the device
        // battery settings page.
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            String param = "assistant://app.example/guide?to=basebizsettingactivity&from=mirafen&parm=vhome_switch_select";
            JoviAdviceSettingsDataManager.INSTANCE.jumpAssistantByDeeplink(mContext, param);
        } else {
            jumpToDeviceBattery();
        }
    }

    private void jumpToDeviceBattery() {
        try {
            // On the main screen it opens the battery settings page at index 6. Otherwise it opens
            // the applet settings in a cleared task with selectView 2 and the same index.
            if (ScreenUtils.INSTANCE.isMainScreen(mContext)) {
                Intent intent = new Intent(mContext, SettingDeviceBatteryActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("index", 6);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, AppletSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("selectView", 2);
                intent.putExtra("index", 6);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpToDeviceBattery error: ", e);
        }
    }

    @Override
    public String getCardType() {
        // Fixed card type, also passed to CardReporter by reportCardClick.
        return "15";
    }

    @Override
    public String getSchema() {
        return "IOT";
    }

    @Override
    protected void showOpAbilityWindow(boolean lastCard, int pos, boolean atFirst, BaseCardOpWindow.OnStateChangeListener stateListener) {
        // Always passes false for lastCard, whatever the caller gives.
        super.showOpAbilityWindow(false, pos, atFirst, stateListener);
        ArrayList<String> opItems = new ArrayList<>();
        // Labels and callbacks are matched by index: ignore first, then settings if its label is
        // not empty.
        opItems.add(mOpStrIgnore);
        if (!TextUtils.isEmpty(mOpStrSettings)) {
            opItems.add(mOpStrSettings);
        }
        ArrayList<BaseCardOpWindow.OnItemClickListener> callbacks = new ArrayList<>();
        callbacks.add(mOpIgnoreCallback);
        if (mSettingClickCallback != null) {
            callbacks.add(mSettingClickCallback);
        }
        // When atFirst is true the window is anchored to the card itself; otherwise it is anchored
        // to the more button.
        View cardMoreView = atFirst ? this : this.mCardMoreView;
        CardOpWindowManager.getInstance().showCardOpWindowWithSwitch(mContext,
                cardMoreView,
                mCardInfo,
                BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE,
                opItems,
                callbacks,
                getCommonReportData(),
                pos, atFirst, stateListener);
    }

    @Override
    public String getCardPrivateData() {
        // No card data gives an empty string; a card with no devices gives "{}", because
        // dressed_dev is added only when the list has entries.
        if (mCardInfo == null) {
            return "";
        }
        // {"dressed_dev":{"left_ear":"dis","right_ear":"dis","box":"dis","watch":"value","other":value"}}
        JSONObject privatePrams = new JSONObject();
        if (mCardInfo.getWearableDeviceList() != null && mCardInfo.getWearableDeviceList().size() > 0) {
            JSONObject wearableDevices = new JSONObject();
            try {
                for (IotWearableData wearableData : mCardInfo.getWearableDeviceList()) {
                    // Types 0 to 3 map to fixed keys. Type 4 is written only for third-party
                    // Bluetooth devices, so authorization entries are left out. Unknown types are
                    // logged and skipped, and a later entry of the same type overwrites an earlier
                    // one.
                    switch (wearableData.getType()) {
                        case 0:
                            wearableDevices.put("left_ear", wearableData.getBattery());
                            break;
                        case 1:
                            wearableDevices.put("right_ear", wearableData.getBattery());
                            break;
                        case 2:
                            wearableDevices.put("box", wearableData.getBattery());
                            break;
                        case 3:
                            wearableDevices.put("watch", wearableData.getBattery());
                            break;
                        case 4:
                            if (wearableData.isThirdBluetooth()) {
                                wearableDevices.put("other", wearableData.getBattery());
                            }
                            break;
                        default:
                            AppLog.error(TAG, "unknown device type " + wearableData.getType());
                            break;
                    }
                }
                // On a JSONException this put is skipped, so the result can still be "{}".
                privatePrams.put("dressed_dev", wearableDevices);
            } catch (JSONException e) {
                AppLog.errorWithThrowable(TAG, "wearableDevices e ", e);
            }
        }
        return privatePrams.toString();
    }

    @Override
    public String getCardStatus() {
        // Checked before the broader test: a single authorization entry also passes
        // cardInfoHasBluetoothAuthorization, which would give "1".
        if (cardInfoOnlyHasBluetoothAuthorization(mCardInfo)) {
            // 当前只有蓝牙授权卡片
            return "999";
        }
        if (cardInfoHasBluetoothAuthorization(mCardInfo)) {
            // 当前有蓝牙授权卡片
            return "1";
        }
        // No authorization entry within the first four devices, or no card data, gives "-1".
        return "-1";
    }

    private void increaseExposedTimes(String updateReason) {
        // Same clamp as increaseClickTimes: the stored count never passes 98.
        int exposeTimes = SharedPreferenceUtils.getIntPreference(mContext, "mirafen_setting_prefs", "iot_third_bluetooth_authorization_expose_times");
        if (exposeTimes > 97) {
            exposeTimes = 97;
        }
        exposeTimes += 1;
        AppLog.debugLegacy("ThirdBluetoothBattery_TAG", "[IotRecommendCard:increaseExposedTimes] result=" + exposeTimes + "; updateReason=" + updateReason);
        SharedPreferenceUtils.putIntPreference(mContext, "mirafen_setting_prefs", "iot_third_bluetooth_authorization_expose_times", exposeTimes);
    }

    private void reportCardClick(String tar, String tap, String pkg, String privatePrams) {
        // Card type, token, status and list position come from this card; a missing card gives an
        // empty position.
        CardReporter.getInstance()
                .reportCardEvent(getCardType(), getToken(), getCardStatus(),
                        (mCardInfo != null ? mCardInfo.getListpos() : ""), privatePrams, tar, tap, pkg, this.getPageStatus());
    }

    private void reportWearableDeviceClick(IotWearableData wearableDevice) {
        if (wearableDevice == null) {
            return;
        }
        // {"dressed_dev":{"left_ear":"dis","right_ear":"dis","box":"dis","watch":"value","other":value"}}
        JSONObject privatePrams = new JSONObject();
        JSONObject wearableDevices = new JSONObject();
        try {
            String tur;
            String pkg = "";
            // Each type sets the target key and package for the report; unknown types log and
            // return without reporting.
            switch (wearableDevice.getType()) {
                case 0:
                    wearableDevices.put("left_ear", wearableDevice.getBattery());
                    tur = "left_ear";
                    pkg = "tws";
                    break;
                case 1:
                    wearableDevices.put("right_ear", wearableDevice.getBattery());
                    tur = "right_ear";
                    pkg = "tws";
                    break;
                case 2:
                    wearableDevices.put("box", wearableDevice.getBattery());
                    tur = "box";
                    pkg = "tws";
                    break;
                case 3:
                    wearableDevices.put("watch", wearableDevice.getBattery());
                    tur = "watch";
                    pkg = "com.vivo.health";
                    break;
                case 4:
                    // Authorization entries report the tap with action "4" and an empty "{}"
                    // payload, then return before the "2" report below.
                    if (wearableDevice.isThirdBluetoothAuthorization()) {
                        reportCardClick(mContext.getResources()
                                .getString(R.string.vcode_event_string_iot_btn_type_auth_third_device), "4", "", privatePrams.toString());
                        return;
                    } else {
                        // Other third-party devices keep pkg empty.
                        wearableDevices.put("other", wearableDevice.getBattery());
                        tur = "other";
                        break;
                    }
                default:
                    AppLog.error(TAG, "unknown device type " + wearableDevice.getType());
                    return;
            }
            privatePrams.put("dressed_dev", wearableDevices);
            reportCardClick(tur, "2", pkg, privatePrams.toString());
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "wearableDevices e ", e);
        }
    }

    /**
     * 获取手机电量变化广播接收器
     */
    private final BroadcastReceiver mPhoneBatterChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int battery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Converts level to a percentage of scale. For example, level 45 with scale 50
                // gives 45 * 100 / 50 = 90.
                battery = battery * 100 / scale;
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A full battery is treated as charging as well.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;
                // Skipped if the layout is not inflated yet.
                if (mBatteryStateLayout != null) {
                    mBatteryStateLayout.refreshPhoneBattery(battery, isCharging);
                }
                AppLog.debugLegacy(TAG, "onPhoneBatteryChange >>>>>>>> battery: " + battery + ", isCharging: " + isCharging +
                        ", receiverHashCode: " + hashCode());
            }
        }
    };

    /**
     * The handler runs on the main looper, so onChange and the view update it triggers run on the
     * main thread.
     */
    private final ContentObserver mContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            refreshPowerSaveMode();
        }
    };

    private void refreshPowerSaveMode() {
        ContentResolver resolver = AppContextProvider.getContext().getContentResolver();
        // The value defaults to 1 when the setting is absent; only the value 2 turns on the
        // power-save look of the phone entry.
        int powerSaveMode = Settings.Secure.getInt(resolver, POWER_SAVE_MODE, 1);
        AppLog.debugLegacy(TAG, "Mirafen_powerSaveMode = " + powerSaveMode);
        // The phone entry view can be null, and then nothing is updated.
        if (mBatteryStateLayout.getPhoneBatteryView() != null) {
            mBatteryStateLayout.getPhoneBatteryView().setIsPowerSaveMode(powerSaveMode == 2);
        }
    }

    /**
     * 注册手机电量变化广播接收器
     */
    private void registerPhoneBatteryChangedReceiver() {
        if (!isBatteryReceiverRegistered) {
            // Registration runs on the worker thread, and the flag is set only once that task has
            // run.
            HeavyWorkerThread.getInstance()
                    .execute(() -> {
                        AppLog.debugLegacy(TAG, "onPhoneBatteryChange >>>>>>>> registerPhoneBatteryChangedReceiver receiverHashCode: "
                                + mPhoneBatterChangedReceiver.hashCode());
                        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                        // Uses the application context rather than the card's context to register
                        // the receiver.
                        AppContextProvider.getContext().registerReceiver(mPhoneBatterChangedReceiver, filter);
                        isBatteryReceiverRegistered = true;
                        String configKey = POWER_SAVE_MODE;
                        Uri configUri = Settings.Secure.getUriFor(configKey);
                        // Watches the power-save setting URI, and descendant URIs too, so changes
                        // call refreshPowerSaveMode.
                        AppContextProvider.getContext().getContentResolver().registerContentObserver(configUri, true, mContentObserver);
                    });
        }
    }

    /**
     * 取消注册手机电量变化广播接收器
     */
    private void unregisterPhoneBatteryChangedReceiver() {
        if (isBatteryReceiverRegistered) {
            HeavyWorkerThread.getInstance()
                    .execute(() -> {
                        try {
                            AppLog.debugLegacy(TAG, "onPhoneBatteryChange >>>>>>>> unregisterPhoneBatteryChangedReceiver receiverHashCode: "
                                    + mPhoneBatterChangedReceiver.hashCode());
                            AppContextProvider.getContext().unregisterReceiver(mPhoneBatterChangedReceiver);
                            // Cleared only if unregisterReceiver succeeds; a thrown exception
                            // leaves the flag set and is logged.
                            isBatteryReceiverRegistered = false;
                        } catch (Exception e) {
                            AppLog.errorWithThrowable(TAG, "onPhoneBatteryChange unregisterPhoneBatteryChangedReceiver error: ", e);
                        }
                        // Outside the try, so the observer is removed even when removing the
                        // receiver fails.
                        AppContextProvider.getContext().getContentResolver().unregisterContentObserver(mContentObserver);
                    });
        }
    }

    @Override
    public void refreshRecommendCard(RecommandCardInfo cardInfo) {
        AppLog.debugLegacy(TAG, "refreshCard >>>>>>>>>>>>>> ");
        updateCard(cardInfo);
    }
}

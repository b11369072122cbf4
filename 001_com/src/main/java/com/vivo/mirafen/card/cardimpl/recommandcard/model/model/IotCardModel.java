/*
 * Keeps a recommendation card that lists the battery levels of nearby wearables: TWS earphones,
 * watches, third-party Bluetooth earphones and a camera handle. IotPresenter pushes JSON strings
 * through dataListener, and onDataReceived feeds the same path. updateCardInfo parses each string,
 * applyResponseData merges one data type at a time into the IotRecommendCardInfo held by
 * RecommandCardDataManager, and rearrangeWearableDevice flattens the merged lists into the
 * displayed wearable list. The card is then added, updated or dismissed through cardCallback and
 * the manager. Event-bus handlers react to switch, authority and Bluetooth permission changes,
 * while inMiraFen and initialized decide whether the presenter is set up and how updates are
 * applied.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.iotCard.CommonUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.iotCard.IotPresenter;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IoTGetDeviceResponseData;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotRecommendCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotTwsData;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotWatchData;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotWearableData;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;

import app.card.exposure.JoviCardHelper;
import app.event.AppletCardSlotH;
import app.event.AppletCardSlotV;
import app.event.AppletCountsState;
import app.event.AppletDescriptionState;
import app.event.AppletLoadedState;
import app.event.AuthorityState;
import app.iot.camera.IotCameraHandleData;
import app.iot.camera.ThirdBluetoothData;
import app.log.AppLog;
import eventbus.EventBus2;
import news.cards.IgnoreCardManager;
import news.cards.RecommandCardDataManager;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 蓝牙耳机电量Card模块管理类
 */
public class IotCardModel extends CardModelBase {
    private static final String TAG = "IotCardModel";

    /**
     * Receives the addCard and updateCard calls; dismissals go through RecommandCardDataManager
     * instead.
     */
    private CardModelListener cardCallback;
    /**
     * Becomes true only after init has created the presenter and requested charge data, so
     * presenter is non-null whenever this is true. It is reset to false when the presenter's
     * subscriptions are torn down, which lets a later init run its setup again.
     */
    private boolean initialized;
    /**
     * Set true by onDataReceived and on entering the page in onLifeCycle, and set false on leaving
     * it. While false, init does nothing and updateCardInfo applies only restricted updates.
     */
    private boolean inMiraFen;
    /**
     * These three fields hold the newest accepted timestamp for TWS, watch and third-party data,
     * and applyResponseData drops responses strictly older than them. All three start at 0;
     * onDataReceived resets the TWS and watch ones to -1 but leaves the third-party one alone.
     */
    private long lastTwsTimestamp;
    private long lastWatchTimestamp;
    private long lastThirdTimestamp;
    /**
     * Mirrors the vhome_switch preference; it is read in init and updated by
     * onMiraFenSettingChange. While it is off, entering the page neither initializes nor syncs.
     */
    private boolean iotSwitchOn = true;
    /**
     * Mirrors the third_bluetooth_battery preference and is written by onBluetoothAuthorization
     * and onMiraFenSettingChange.
     */
    private boolean thirdSwitchOn = false;
    /**
     * Holds the result of BaseUtils.hasTwsOrHealthSupport, refreshed on each init call; it gates
     * the synthesized third-party update in onBluetoothAuthorization.
     */
    private boolean chargeSupport = false;
    /**
     * Volatile because the AppletCardSlotH handler reads it on a background thread while
     * main-thread code creates it. It is created lazily in init and kept even after initialized is
     * reset.
     */
    private volatile IotPresenter presenter;
    /**
     * A value of 0 means no sync has happened yet, which lets the first page entry bypass the 3000
     * ms throttle in onLifeCycle.
     */
    private long lastSyncTime = 0;//上次同步设备的时间

    /**
     * Registers on the event bus before init, so the handlers are live from construction. At this
     * point inMiraFen is still false, so init only reads the switches and does not create the
     * presenter.
     */
    public IotCardModel(CardModelListener cardCallback) {
        EventBus2.getDefault().register(this);
        this.cardCallback = cardCallback;
        init();
    }

    /**
     * 找到卡片
     * @param schema
     * @return
     */
    private IotRecommendCardInfo findIotCard(String schema) {
        // Searches the manager's card list first and returns the first IotRecommendCardInfo whose
        // schema matches; only when none matches does it scan the display cards. A null or empty
        // card list returns null at once, without looking at the display cards.
        IotRecommendCardInfo cardInfo = null;
        ArrayList<RecommandCardInfo> cardList = RecommandCardDataManager.getInstance().getCardList();
        if (cardList == null || cardList.size() < 1) {
            return cardInfo;
        }
        for (RecommandCardInfo card : cardList) {
            if (card != null && TextUtils.equals(card.getSchema(), schema) && card instanceof IotRecommendCardInfo) {
                return (IotRecommendCardInfo) card;
            }
        }
        ArrayList<RecommandCardInfo> displayCards = RecommandCardDataManager.getInstance().getDisplayCards();
        for (RecommandCardInfo card : displayCards) {
            if (card != null && TextUtils.equals(card.getSchema(), schema) && card instanceof IotRecommendCardInfo) {
                cardInfo = (IotRecommendCardInfo) card;
                break;
            }
        }
        return cardInfo;
    }

    /**
     * 初始化
     */
    private void init() {
        // Each switch counts as on only when its stored int equals BOOLEAN_TRUE; any other stored
        // value reads as off.
        iotSwitchOn = SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(),
                "mirafen_setting_prefs", "vhome_switch")
                == MiraFenSettingProvider.BOOLEAN_TRUE;
        thirdSwitchOn = SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(),
                "mirafen_setting_prefs", "third_bluetooth_battery")
                == MiraFenSettingProvider.BOOLEAN_TRUE;
        chargeSupport = BaseUtils.hasTwsOrHealthSupport(BaseModuleApplication.getApplication());
        AppLog.debugLegacy(TAG, "[IotCardModel:init] mIsIotSwitchOn=" + iotSwitchOn
                + "; mIsIotThirdSwitchOn=" + thirdSwitchOn + "; mIsChargeSupport=" + chargeSupport);
        // Equivalent to !initialized && inMiraFen && iotSwitchOn: the presenter is set up once,
        // and only while the card's page is shown with the main switch on. Called from the
        // constructor this check never passes, because inMiraFen starts false.
        if (!(initialized || !inMiraFen || !iotSwitchOn)) {
            // On qualified widgets the assistant and its authorization must both be enabled.
            // Returning here leaves initialized false, so a later onLifeCycle(1) or
            // onAssistantStatusChange tries again.
            if (SystemPropertyUtil2.isQualifiedWidget() && !JoviAdviceSettingsDataManager.INSTANCE.isAiAndAuthEnabled()) {
                AppLog.debugLegacy(TAG, "init, OS5.0, assistant unable return");
                return;
            }
            AppLog.debugLegacy(TAG, "[init]");
            initialized = true;
            // Reuses the presenter left over from a teardown that reset initialized; a new one is
            // built only the first time.
            if (presenter == null) {
                presenter = new IotPresenter(this, dataListener);
            }
            // This first request after setup passes false and 0, whereas page entries in
            // onLifeCycle pass isExistTws and 1.
            presenter.requesetChargeData(false, 0);
        }
    }

    /**
     * onChange routes the presenter's JSON into updateCardInfo, while onError is ignored and
     * leaves the card unchanged.
     */
    private IotPresenter.IIotDataListener dataListener = new IotPresenter.IIotDataListener() {
        @Override
        public void onChange(String responseData) {
            AppLog.debugLegacy(TAG, "[onChange] " + responseData);
            updateCardInfo(responseData);
        }

        @Override
        public void onError(String responseData) {

        }
    };

    /**
     * tws 双耳电量是否均衡
     * @param data
     * @return
     */
    private boolean isTwsBalanced(IotTwsData data) {
        // The two sides count as balanced only when they share the same charging state and their
        // batteries differ by at most 10. For example, left 80 and right 72 with neither charging
        // gives a gap of 8, so they are balanced. Left 80 charging and right 79 not charging is
        // unbalanced despite the small gap.
        if (data.isLeftCharging() == data.isRightCharging()) {
            return Math.abs(data.getLeftBattery() - data.getRightBattery()) <= 10;
        }

        return false;
    }

    /**
     * 第三方蓝牙耳机双耳电量是否均衡
     * @param thirdData
     * @return
     */
    private boolean isThirdBalanced(ThirdBluetoothData thirdData) {
        // Applies the same rule as isTwsBalanced to third-party earphone data: equal charging
        // states and a gap of at most 10.
        if (thirdData.isLeftCharging() == thirdData.isRightCharging()) {
            return Math.abs(thirdData.getLeftBattery() - thirdData.getRightBattery()) <= 10;
        }

        return false;
    }

    @SuppressLint("SecDev_Quality_DR_49")
    private ArrayList<IotWearableData> rearrangeWearableDevice(
            ArrayList<IotTwsData> twsList,
            ArrayList<IotWatchData> watchList,
            ArrayList<ThirdBluetoothData> thirdBluetoothList,
            IotCameraHandleData cameraHandleData) {
        AppLog.debugLongLegacy(TAG, "[rearrangeWearableDevice] twsList = "
                + twsList + ", watchList = " + watchList + ", cameraHandleData: "
                + cameraHandleData);
        // Entries are added in a fixed order: camera handle, then connected watches, then each TWS
        // device, then each third-party device. The change check in applyResponseData compares
        // lists element by element, so this order matters.
        ArrayList<IotWearableData> wearableDeviceList = new ArrayList<>();

        // The camera handle is listed only with a battery between 0 and 100 inclusive, so an
        // out-of-range value such as -1 drops it.
        if (cameraHandleData != null && cameraHandleData.getBattery() >= 0 && cameraHandleData.getBattery() <= 100) {
            IotWearableData iotWearableData = new IotWearableData();
            iotWearableData.setDeviceCategory(7);
            iotWearableData.setBattery(cameraHandleData.getBattery());
            iotWearableData.setCharging(cameraHandleData.isCharging());
            wearableDeviceList.add(iotWearableData);
        }

        if (!CommonUtils.isListEmpty(watchList)) {
            for (IotWatchData data: watchList) {
                // Disconnected watches are skipped entirely.
                if (data.isConnected()) {
                    IotWearableData iotWearableData = new IotWearableData();
                    iotWearableData.setType(3);
                    iotWearableData.setDeviceCategory(2);
                    iotWearableData.setName(data.getDeviceName());
                    iotWearableData.setMac(data.getMac());
                    iotWearableData.setBattery(data.getBattery());
                    iotWearableData.setCharging(data.isCharging());
                    iotWearableData.setWatchType(data.getShape());
                    iotWearableData.setDeviceType(data.getDeviceType());
                    wearableDeviceList.add(iotWearableData);
                }
            }
        }

        if (!CommonUtils.isListEmpty(twsList)) {
            for (IotTwsData data: twsList) {
                if (data == null) {
                    continue;
                }

                // Two connected, balanced earbuds collapse into one entry; otherwise each
                // connected side gets its own entry below.
                if (data.leftEarphoneConnected() && data.rightEarphoneConnected() && isTwsBalanced(data)) {
                    IotWearableData iotWearableData = new IotWearableData();
                    iotWearableData.setName(data.getName());
                    iotWearableData.setMac(data.getMac());
                    // Taking only the left charging flag is enough here, because balance requires
                    // both sides to share the same charging state.
                    iotWearableData.setCharging(data.isLeftCharging());// 双耳在充电
                    iotWearableData.setEarphoneType(data.getEarphoneType());
                    iotWearableData.setTwsEarphone(true);
                    // When exactly one side reads 0, the other side's value is shown with that
                    // side's type: left 0 and right 8 gives battery 8 with type 1. With both sides
                    // non-zero the lower value is shown, so 60 and 55 give 55 with type 5. Unlike
                    // the per-side entries, this merged entry leaves deviceCategory unset.
                    if (data.getLeftBattery() == 0 && data.getRightBattery() == 0) { //双0设成单数值
                        iotWearableData.setBattery(0);
                        iotWearableData.setType(5);
                    } else if (data.getLeftBattery() == 0) {
                        iotWearableData.setBattery(data.getRightBattery());
                        iotWearableData.setType(1);
                    } else if (data.getRightBattery() == 0) {
                        iotWearableData.setBattery(data.getLeftBattery());
                        iotWearableData.setType(0);
                    } else {
                        iotWearableData.setBattery(Math.min(data.getLeftBattery(), data.getRightBattery()));
                        iotWearableData.setType(5);
                    }
                    wearableDeviceList.add(iotWearableData);
                } else {
                    // This branch runs when a side is disconnected or the levels are unbalanced.
                    // Each connected side becomes its own entry, the left with type 0 and the
                    // right with type 1.
                    if (data.leftEarphoneConnected()) {
                        IotWearableData iotWearableData = new IotWearableData();
                        iotWearableData.setType(0);
                        iotWearableData.setDeviceCategory(1);
                        iotWearableData.setName(data.getName());
                        iotWearableData.setMac(data.getMac());
                        iotWearableData.setBattery(data.getLeftBattery());
                        iotWearableData.setCharging(data.isLeftCharging());
                        iotWearableData.setEarphoneType(data.getEarphoneType());
                        iotWearableData.setTwsEarphone(true);
                        wearableDeviceList.add(iotWearableData);
                    }

                    if (data.rightEarphoneConnected()) {
                        IotWearableData iotWearableData = new IotWearableData();
                        iotWearableData.setType(1);
                        iotWearableData.setDeviceCategory(1);
                        iotWearableData.setName(data.getName());
                        iotWearableData.setMac(data.getMac());
                        iotWearableData.setBattery(data.getRightBattery());
                        iotWearableData.setCharging(data.isRightCharging());
                        iotWearableData.setEarphoneType(data.getEarphoneType());
                        iotWearableData.setTwsEarphone(true);
                        wearableDeviceList.add(iotWearableData);
                    }

                    // Added in addition to any per-side entries above. It uses the single ear
                    // battery and treats any chargingState above 0 as charging.
                    if (data.isVivoHeadset()) {//如果是vivo耳机，就用单耳
                        IotWearableData iotWearableData = new IotWearableData();
                        iotWearableData.setType(6);
                        iotWearableData.setDeviceCategory(1);
                        iotWearableData.setName(data.getName());
                        iotWearableData.setMac(data.getMac());
                        iotWearableData.setBattery(data.getEarBattery());
                        iotWearableData.setCharging(data.getChargingState() > 0);
                        iotWearableData.setEarphoneType(data.getEarphoneType());
                        iotWearableData.setTwsEarphone(true);
                        wearableDeviceList.add(iotWearableData);
                    }
                }

                // The case entry is added regardless of how the earbuds were grouped above.
                if (data.boxConnected()) {
                    IotWearableData iotWearableData = new IotWearableData();
                    iotWearableData.setType(2);
                    iotWearableData.setDeviceCategory(1);
                    iotWearableData.setName(data.getName());
                    iotWearableData.setMac(data.getMac());
                    iotWearableData.setBattery(data.getBoxBattery());
                    iotWearableData.setCharging(data.isBoxCharging());
                    wearableDeviceList.add(iotWearableData);
                }
            }
        }

        if (!CommonUtils.isListEmpty(thirdBluetoothList)) {
            for (ThirdBluetoothData thirdData : thirdBluetoothList) {
                AppLog.info(TAG, "rearrangeWearableDevice: - thirdData.leftEarphoneConnected() = " + thirdData.hasLeftBattery() + ", thirdData.rightEarphoneConnected() = " + thirdData.hasRightBattery() + ", thirdData.boxConnected() = " + thirdData.hasBoxBattery());
                // Third-party devices follow the TWS grouping rules, with a few differences.
                // Presence is judged by hasLeftBattery and hasRightBattery rather than connection
                // state, and the worn state is carried through setAirpods. As with TWS, the merged
                // entry leaves deviceCategory unset.
                if (thirdData.hasLeftBattery() && thirdData.hasRightBattery() && isThirdBalanced(thirdData)) {//双耳电量均衡
                    IotWearableData iotWearableData = new IotWearableData();
                    iotWearableData.setName(thirdData.getName());
                    iotWearableData.setMac(thirdData.getMac());
                    iotWearableData.setCharging(thirdData.isLeftCharging());// 双耳在充电
                    iotWearableData.setAirpods(thirdData.isEarphoneWorn());
                    iotWearableData.setEarphoneType(thirdData.getEarphoneType());
                    if (thirdData.getLeftBattery() == 0 && thirdData.getRightBattery() == 0) { //双0设成单数值
                        iotWearableData.setBattery(0);
                        iotWearableData.setType(5);
                    } else if (thirdData.getLeftBattery() == 0) {
                        iotWearableData.setBattery(thirdData.getRightBattery());
                        iotWearableData.setType(1);
                    } else if (thirdData.getRightBattery() == 0) {
                        iotWearableData.setBattery(thirdData.getLeftBattery());
                        iotWearableData.setType(0);
                    } else {
                        iotWearableData.setBattery(Math.min(thirdData.getLeftBattery(), thirdData.getRightBattery()));
                        iotWearableData.setType(5);
                    }
                    wearableDeviceList.add(iotWearableData);
                } else {//双耳电量相差较大或者单耳
                    if (thirdData.hasLeftBattery()) {
                        IotWearableData iotWearableData = new IotWearableData();
                        iotWearableData.setDeviceCategory(3);
                        iotWearableData.setType(0);
                        iotWearableData.setName(thirdData.getName());
                        iotWearableData.setMac(thirdData.getMac());
                        iotWearableData.setBattery(thirdData.getLeftBattery());
                        iotWearableData.setCharging(thirdData.isLeftCharging());
                        iotWearableData.setAirpods(thirdData.isEarphoneWorn());
                        iotWearableData.setEarphoneType(thirdData.getEarphoneType());
                        wearableDeviceList.add(iotWearableData);
                    }

                    if (thirdData.hasRightBattery()) {
                        IotWearableData iotWearableData = new IotWearableData();
                        iotWearableData.setDeviceCategory(3);
                        iotWearableData.setType(1);
                        iotWearableData.setName(thirdData.getName());
                        iotWearableData.setMac(thirdData.getMac());
                        iotWearableData.setBattery(thirdData.getRightBattery());
                        iotWearableData.setCharging(thirdData.isRightCharging());
                        iotWearableData.setAirpods(thirdData.isEarphoneWorn());
                        iotWearableData.setEarphoneType(thirdData.getEarphoneType());
                        wearableDeviceList.add(iotWearableData);
                    }
                }

                if (thirdData.hasBoxBattery()) {
                    IotWearableData iotWearableData = new IotWearableData();
                    iotWearableData.setDeviceCategory(3);
                    iotWearableData.setType(2);
                    iotWearableData.setName(thirdData.getName());
                    iotWearableData.setMac(thirdData.getMac());
                    iotWearableData.setBattery(thirdData.getBoxBattery());
                    iotWearableData.setCharging(thirdData.isBoxCharging());
                    wearableDeviceList.add(iotWearableData);
                }

                // A device reporting no left, right or case value is shown as one type-4 entry
                // carrying its overall battery and device extra.
                if (!thirdData.hasBoxBattery() && !thirdData.hasLeftBattery()
                        && !thirdData.hasRightBattery()) {//没有任何值，就是只有单个值
                    IotWearableData iotWearableData = new IotWearableData();
                    iotWearableData.setDeviceCategory(3);
                    iotWearableData.setType(4);
                    iotWearableData.setThirdBluetoothDeviceType(thirdData.getDeviceExtra());
                    iotWearableData.setName(thirdData.getName());
                    iotWearableData.setMac(thirdData.getMac());
                    iotWearableData.setBattery(thirdData.getBattery());
                    iotWearableData.setAirpods(thirdData.isEarphoneWorn());
                    iotWearableData.setEarphoneType(thirdData.getEarphoneType());
                    wearableDeviceList.add(iotWearableData);
                }
            }
        }

        return wearableDeviceList;
    }

    /**
     * 移除卡片
     */
    private void removeCard() {
        // Dismisses only a card that findIotCard locates; when none is found nothing happens.
        IotRecommendCardInfo card = findIotCard("IOT");
        AppLog.info(TAG, "[removeCard]: " + card);
        if (card != null) {
            RecommandCardDataManager.getInstance().dismissCard(card);
        }
    }

    /**
     * 重置蓝牙耳机电量信息
     * @param responseData
     */
    private void updateCardInfo(String responseData) {
        // Empty input is ignored here rather than clearing the card; onDataReceived handles the
        // clearing for empty data.
        if (TextUtils.isEmpty(responseData)) {
            return;
        }
        IoTGetDeviceResponseData responseData1 = null;
        // A JSON parse failure is only logged: responseData1 stays null, and the checks below then
        // return without any change.
        try {
            responseData1 = new Gson().fromJson(responseData, IoTGetDeviceResponseData.class);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "[updateCardInfo] response" + responseData + ", e ", e);
        }
        IotRecommendCardInfo card = findIotCard("IOT");
        AppLog.debugLegacy(TAG, "[IotCardModel:updateCardInfo] responseData=" + responseData + "; cardInfo=" + card);
        // Outside the page, the update continues only in one case. The card must exist, the
        // response must have parsed, it must carry camera-handle data, and CommonUtils.isListEmpty
        // must report its TWS, watch and third-party lists empty. Every other response is dropped
        // while the page is not shown.
        if (!inMiraFen && (card == null || responseData1 == null
                || responseData1.getCameraHandleData() == null
                || !CommonUtils.isListEmpty(responseData1.getTwsDeviceList(), responseData1.getWatchDeviceList(),
                responseData1.getThirdBluetoothDataList()))) {
            AppLog.debugLegacy(TAG, "[IotCardModel:updateCardInfo] not in mirafen, return");

            return;
        }

        // Only action 1 is applied; any other action, or a failed parse, is logged and ignored.
        if (responseData1 != null && responseData1.getAction() == 1) {
            AppLog.debugLegacy(TAG, "[updateCardInfo]" + ", getExistCard " + (card != null));
            if (card == null) {
                // When no card exists yet, a response with no camera handle and empty device lists
                // creates nothing.
                if (responseData1.getCameraHandleData() == null
                        && CommonUtils.isListEmpty(responseData1.getTwsDeviceList(), responseData1.getWatchDeviceList(),
                        responseData1.getThirdBluetoothDataList())) {
                    AppLog.debugLegacy(TAG, "[updateCardInfo]" + ", list all empty");

                    return;
                }

                // The raw JSON is stored as the new card's data. The card is registered only when
                // applyResponseData reports a change, so a stale or unchanged result never adds a
                // card.
                IotRecommendCardInfo newCard = new IotRecommendCardInfo("IOT", responseData);
                boolean isChanged = applyResponseData(newCard, responseData1);

                AppLog.debugLegacy(TAG, "updateCardInfo 1 isChanged " + isChanged
                        + ", type " + responseData1.getDataType());
                if (!isChanged) {
                    return;
                }

                // addCardIfAbsent keeps a second IOT card from being registered, and the callback
                // fires only when this card was actually added.
                boolean result = RecommandCardDataManager.getInstance().addCardIfAbsent(newCard);
                if (result) {
                    AppLog.info(TAG, "[updateCardInfo], onCardAdd " + newCard);
                    cardCallback.addCard(newCard);
                }
            } else {
                boolean isChanged = applyResponseData(card, responseData1);
                AppLog.debugLegacy(TAG, "updateCardInfo 2 isChanged " + isChanged
                        + ", type " + responseData1.getDataType());
                if (!isChanged) {
                    return;
                }

                // A change that leaves no wearables dismisses the card; otherwise the existing
                // card is refreshed through the callback.
                if (CommonUtils.isListEmpty(card.getWearableDeviceList())) {
                    removeCard();
                } else {
                    cardCallback.updateCard(card);
                }
            }
        } else {
            AppLog.info(TAG, "[updateCardInfo] invalid response, return. " + responseData1);
        }
    }

    /**
     * 根据数据类型更新数据
     * @param cardInfo
     * @param responseData
     * @return
     */
    private boolean applyResponseData(IotRecommendCardInfo cardInfo, IoTGetDeviceResponseData responseData) {
        // Returns true only when the merged data yields a wearable list that passes
        // CommonUtils.isListEmpty and differs from the card's current list. Every other path
        // returns false and leaves the wearable list untouched, although the per-type list may
        // already have been replaced by then.
        if (responseData != null && cardInfo != null) {
            AppLog.debugLegacy(TAG, "[updateCardInfo] responseData = "
                    + responseData + ", cardInfo = " + cardInfo);
            // For every data type except third-party updates, a card with no third-party list is
            // seeded from the presenter's authorized devices. This makes third-party entries
            // appear before any type-4 response arrives.
            if (responseData.getDataType() != 4 && presenter != null) {
                ArrayList<ThirdBluetoothData> thirdAuthorizationData = presenter.getThirdAuthorizationData();
                AppLog.debugLegacy(TAG, "[updateCardInfo] list size = " + thirdAuthorizationData.size());

                ArrayList<ThirdBluetoothData> dataList = cardInfo.getThirdBluetoothDataList();
                if (dataList == null || dataList.isEmpty()) {
                    cardInfo.setThirdBluetoothDataList(thirdAuthorizationData);
                }
            }

            if (responseData.getDataType() == 2) {
                // A response is dropped only when it is strictly older; an equal timestamp is
                // accepted. For example, with lastTwsTimestamp at 500, a response stamped 480
                // returns false while one stamped 500 is applied. After onDataReceived sets the
                // field to -1, any non-negative stamp passes.
                if (responseData.getTimestamp() < lastTwsTimestamp) {
                    AppLog.info(TAG, "[updateCardInfo] abandon expired tws response"
                            + ", local: " + lastTwsTimestamp + ", response: " + responseData.getTimestamp());
                    return false;
                }
                lastTwsTimestamp = responseData.getTimestamp();

                cardInfo.setTwsList(responseData.getTwsDeviceList());
            } else if (responseData.getDataType() == 3) {
                if (responseData.getTimestamp() < lastWatchTimestamp) {
                    AppLog.info(TAG, "[updateCardInfo] abandon expired watch response"
                            + ", local: " + lastWatchTimestamp + ", response: " + responseData.getTimestamp());
                    return false;
                }
                lastWatchTimestamp = responseData.getTimestamp();

                cardInfo.setWatchList(responseData.getWatchDeviceList());
            } else if (responseData.getDataType() == 4) {
                // Third-party responses are checked against their own timestamp, which
                // onDataReceived never resets.
                if (responseData.getTimestamp() < lastThirdTimestamp) {
                    AppLog.info(TAG, "[updateCardInfo] abandon expired third bluetooth response"
                            + ", local: " + lastThirdTimestamp + ", response: " + responseData.getTimestamp());
                    return false;
                }
                lastThirdTimestamp = responseData.getTimestamp();

                cardInfo.setThirdBluetoothDataList(responseData.getThirdBluetoothDataList());
            } else if (responseData.getDataType() == 5) {
                cardInfo.setCameraHandleData(responseData.getCameraHandleData());
            } else {
                AppLog.error(TAG, "unknown response type " + responseData.getDataType());
                return false;
            }

            // The display list is rebuilt from all four stored inputs, not just the type that was
            // updated, so a TWS update also refreshes the watch, third-party and camera entries.
            ArrayList<IotWearableData> wearableList = rearrangeWearableDevice(
                    cardInfo.getTwsList(), cardInfo.getWatchList(), cardInfo.getThirdBluetoothDataList(), cardInfo.getCameraHandleData());
            AppLog.info(TAG, "wearableList: " + wearableList);

            if (!CommonUtils.isListEmpty(wearableList, cardInfo.getWearableDeviceList())
                    && !Objects.equals(cardInfo.getWearableDeviceList(), wearableList)) {
                // Whenever its wearable list is replaced, the card is marked with data type 2,
                // whatever type the response had.
                cardInfo.setDataType(2);
                cardInfo.setWearableDeviceList(wearableList);
            } else {
                AppLog.debugLegacy(TAG, "[updateCardInfo], no change");
                return false;
            }
        } else {
            AppLog.debugLegacy(TAG, "[updateCardInfo]"
                    + " responseData or cardInfo is null, return");
            return false;
        }

        return true;
    }


    @Override
    public void loadData(String schema, int type) {
        // Only logs; data actually arrives through onDataReceived and the presenter listener.
        AppLog.debugLegacy(TAG, "[getCardData]" + ", schema " + schema + ", action " + type);
    }

    /**
     * 刷新数据
     * @param data
     */
    @Override
    public void onDataReceived(String data) {
        // Empty data dismisses the card instead of being passed on, since updateCardInfo itself
        // ignores empty strings.
        if (TextUtils.isEmpty(data)) {
            removeCard();
        } else {
            // Setting this first lets updateCardInfo skip its off-page restriction for this data.
            inMiraFen = true;
            // Resetting these means this snapshot's TWS and watch data is accepted even if it is
            // older than earlier pushes.
            lastTwsTimestamp = -1;
            lastWatchTimestamp = -1;
            updateCardInfo(data);
        }
    }

    /**
     * 声明周期管理
     * @param type
     */
    @Override
    public void onLifeCycle(int type) {
        AppLog.debugLegacy(TAG, "[notifyLifeCycle]" + ",  action " + type);
        if (type == 1) {//1: 进入卡片所在page; 2 退出卡片所在page
            inMiraFen = true;
            // In test-helper mock mode the real device sync is skipped entirely.
            if (JoviCardHelper.INSTANCE.isTestHelperEnabled()) {
                AppLog.debugLegacy(TAG, "[notifyLifeCycle], mock mode return");
                return;
            }
            if (!iotSwitchOn) {
                AppLog.debugLegacy(TAG, "[notifyLifeCycle], switch off return");
                return;
            }
            // The first page entry with the switch on only runs init, which requests charge data
            // itself. The permission check and the throttled sync below therefore start from the
            // next entry.
            if (!initialized) {
                init();
                AppLog.debugLegacy(TAG, "[notifyLifeCycle], no init");
                return;
            }
            // Repeats the widget gate from init on every entry, because the assistant state can
            // change after setup.
            if (SystemPropertyUtil2.isQualifiedWidget() && !JoviAdviceSettingsDataManager.INSTANCE.isAiAndAuthEnabled()) {
                AppLog.debugLegacy(TAG, "[notifyLifeCycle], OS5.0, assistant unable return");
                return;
            }
            //更新权限状态
            updateBluetoothPermissionState(new AppletDescriptionState("moveInMiraFen"));

            //同步频率做限制
            if (lastSyncTime != 0 && (SystemClock.elapsedRealtime() - lastSyncTime) < 3000) {
                AppLog.debugLegacy(TAG, "[notifyLifeCycle] sync too frequently, return");
                return;
            }
            // Execution reaches here only for the first sync or when at least 3000 ms of elapsed
            // time have passed since the last one. For example, a sync at 10000 blocks an entry at
            // 12000 (a 2000 ms gap) but allows one at 13500. presenter is non-null here, since
            // initialized is true only after init created it.
            lastSyncTime = SystemClock.elapsedRealtime();
            // The first argument tells the presenter whether the IOT card already holds TWS data.
            presenter.requesetChargeData(isExistTws("IOT"), 1);
        } else if (type == 2) {
            if (presenter != null) {
                presenter.unregisterWatchServer();
            }
            // When the authorization exposure counter equals exactly 3, one extra third-party
            // battery request is made. Writing 4 ensures this happens only once, and the 99 stored
            // by onIgnoreBluetoothAuthorization stops it from firing at all.
            int exposedTimes = SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(),
                    "mirafen_setting_prefs", "iot_third_bluetooth_authorization_expose_times");
            AppLog.debugLegacy("ThirdBluetoothBattery_TAG", "[IotCardModel:notifyLifeCycle] exposedTimes = " + exposedTimes);
            if (exposedTimes == 3 && presenter != null) {
                SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
                        "iot_third_bluetooth_authorization_expose_times", 4);
                presenter.requestThirdBluetoothBattery();
            }
            // Cleared last, so any update that arrives afterwards follows the off-page rules in
            // updateCardInfo.
            inMiraFen = false;
        }
    }

    /**
     * Package changes are ignored by this card.
     */
    @Override
    public void onPackageChanged(String userId) {

    }

    /**
     * 透传数据监听
     * @param data
     */
    @Override
    public void onPenetration(String data) {
        // Pass-through data is only logged.
        AppLog.debugLegacy(TAG, "penetrationData,  data " + data);
    }

    /**
     * Returns the value cached by the last init call, without querying again.
     */
    public boolean isChargeSupported() {
        return chargeSupport;
    }

    /**
     * 判断是否存在蓝牙耳机
     * @param schema
     * @return
     */
    public boolean isExistTws(String schema) {
        // Looks only in the manager's card list, not in the display cards that findIotCard also
        // searches. It returns true as soon as a matching IOT card has a non-empty TWS list.
        ArrayList<RecommandCardInfo> cardList = RecommandCardDataManager.getInstance().getCardList();
        if (cardList == null || cardList.size() < 1) {
            AppLog.debugLegacy(TAG, "isExistTws: lists is null");
            return false;
        }
        for (RecommandCardInfo card : cardList) {
            if (card != null && TextUtils.equals(card.getSchema(), schema) && card instanceof IotRecommendCardInfo) {
                IotRecommendCardInfo append = (IotRecommendCardInfo) card;
                if (append.getTwsList() != null && append.getTwsList().size() > 0) {
                    AppLog.debugLegacy(TAG, "isExistTws: " + append.getTwsList());
                    return true;
                }
            }
        }
        AppLog.debugLegacy(TAG, "isExistTws: none tws data");
        return false;
    }

    public boolean isIotSwitchOn() {
        return iotSwitchOn;
    }

    public boolean isThirdSwitchOn() {
        return thirdSwitchOn;
    }

    /**
     * IoT需要建议列表权限和三方控制开关同时打开
     * @param advisorStatus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssistantStatusChange(AuthorityState advisorStatus) {
        // Both the authority state and the main switch must equal "1", ignoring case; since
        // equalsIgnoreCase returns false for null, a null value counts as disabled.
        if (!"1".equalsIgnoreCase(advisorStatus.getAuthorityState())
                || !"1".equalsIgnoreCase(advisorStatus.getMainSwitchState())) {
            AppLog.debugLegacy(TAG, "onAssistantStatusChange: assistant is unable");
            removeCard();
            // A placeholder card with schema IOT and empty JSON is built to look the card up in
            // the ignore list and remove it from there.
            IotRecommendCardInfo iotCard = new IotRecommendCardInfo("IOT", "{}");
            // If the card was ignored, only its ignore entry is cleared and the presenter keeps
            // running. Otherwise the presenter's subscriptions and Bluetooth receiver are dropped
            // and initialized is reset, so a later init sets them up again.
            if (IgnoreCardManager.getInstance().isInIgnoreList(iotCard)) {
                IgnoreCardManager.getInstance().removeIgnoreCard(iotCard);
                AppLog.debugLegacy(TAG, "is in ignore list, do remove");
            } else if (presenter != null) {
                presenter.unSubscribeCall();
                presenter.unRegisterBluetoothReceiver();
                initialized = false;
            }
        } else {
            // Re-enabling initializes only while the page is shown; otherwise the next
            // onLifeCycle(1) handles it.
            if (inMiraFen) {
                init();
            }
        }
    }

    /**
     * 蓝牙权限改变
     * @param loadedState
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothAuthorization(AppletLoadedState loadedState) {
        boolean hasBluetoothAuthorization = loadedState.isLoaded();
        AppLog.debugLegacy(TAG, "[IotCardModel:onBluetoothAuthorization] = " + hasBluetoothAuthorization);
        // A grant stores 99 in the click counter; a denial leaves the counter as it is.
        if (hasBluetoothAuthorization) {
            SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
                    "iot_third_bluetooth_authorization_click_times", 99);
        }
        // The third-party switch preference, the settings data manager and thirdSwitchOn are all
        // set from the grant state, whether it is a grant or a denial.
        SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
                "third_bluetooth_battery", hasBluetoothAuthorization ? MiraFenSettingProvider.BOOLEAN_TRUE : MiraFenSettingProvider.BOOLEAN_FALSE);
        JoviAdviceSettingsDataManager.INSTANCE.updateThirdPartyBatteryStatus(hasBluetoothAuthorization ? 1 : 0);
        thirdSwitchOn = hasBluetoothAuthorization;
        // Without a presenter, the preference updates above still take effect but no data is
        // requested.
        if (presenter == null) {
            return;
        }
        presenter.requestThirdBluetoothBattery();
        // With charge support, the presenter's authorized devices are wrapped in a response with
        // action 1 and type 4, then serialized to JSON. It therefore goes through the same
        // updateCardInfo path, including the off-page restriction and the third-party timestamp
        // check. An empty device list leaves the response's list unset.
        if (isChargeSupported()) {
            ArrayList<ThirdBluetoothData> thirdAuthorizationData = presenter.getThirdAuthorizationData();
            IoTGetDeviceResponseData response = new IoTGetDeviceResponseData();
            response.setAction(1);
            response.setDataType(4);
            if (!thirdAuthorizationData.isEmpty()) {
                response.setThirdBluetoothDataList(thirdAuthorizationData);
            }
            updateCardInfo(new Gson().toJson(response));
        } else {
            AppLog.debugLegacy(TAG, "[IotCardModel:requestThirdBluetoothBattery] isChargeSupport=false");
        }
        if (hasBluetoothAuthorization) {
            presenter.refreshTwsName();
        }
    }

    /**
     * 设置变更监听
     * @param countsState
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenSettingChange(AppletCountsState countsState) {
        // Only maps containing at least one of the two switch keys are handled. Values are cast to
        // Integer, and a missing or null value leaves that switch unchanged.
        if (countsState == null || countsState.getCounts() == null) return;
        if (!countsState.getCounts().containsKey("vhome_switch")
                && !countsState.getCounts().containsKey("third_bluetooth_battery")) {
            return;
        }
        Integer cardSwitchOn = (Integer) countsState.getCounts().get("third_bluetooth_battery");
        Integer mainSwitchOn = (Integer) countsState.getCounts().get("vhome_switch");
        AppLog.error(TAG, "[onMiraFenSettingChange] vHome = " + mainSwitchOn + "; mIsIotSwitchOn = " + iotSwitchOn);
        AppLog.error(TAG, "[onMiraFenSettingChange] thirdBluetooth = " + cardSwitchOn
                + "; mIsIotThirdSwitchOn = " + thirdSwitchOn);
        // Each switch acts only when its new value differs from the cached flag, so repeating the
        // same setting causes no requests.
        if (cardSwitchOn != null) {
            boolean thirdConfigChanged = cardSwitchOn == MiraFenSettingProvider.BOOLEAN_TRUE;
            if (thirdSwitchOn != thirdConfigChanged) {
                thirdSwitchOn = thirdConfigChanged;
                AppLog.debugLegacy(TAG, "[onMiraFenSettingChange] mIsIotThirdSwitchOn = " + thirdSwitchOn);
                presenter.requestThirdBluetoothBattery();
            }
        }
        if (mainSwitchOn != null) {
            boolean mainConfigChanged = mainSwitchOn == MiraFenSettingProvider.BOOLEAN_TRUE;
            if (iotSwitchOn != mainConfigChanged) {
                iotSwitchOn = mainConfigChanged;
                AppLog.debugLegacy(TAG, "[onMiraFenSettingChange] mIsIotSwitchOn = " + iotSwitchOn);
                // Turning the main switch off tears the presenter down as onAssistantStatusChange
                // does, but does not dismiss the card. Turning it on does nothing here and leaves
                // setup to the next onLifeCycle(1).
                if (!iotSwitchOn) {
                    IotRecommendCardInfo iotCard = new IotRecommendCardInfo("IOT", "{}");
                    if (IgnoreCardManager.getInstance().isInIgnoreList(iotCard)) {
                        IgnoreCardManager.getInstance().removeIgnoreCard(iotCard);
                        AppLog.debugLegacy(TAG, "is in ignore list, do remove");
                    } else if (presenter != null) {
                        presenter.unSubscribeCall();
                        presenter.unRegisterBluetoothReceiver();
                        initialized = false;
                    }
                }
            }
        }
    }

    /**
     * 忽略蓝牙权限提醒
     * @param cardOnV2Back
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIgnoreBluetoothAuthorization(AppletCardSlotV cardOnV2Back) {
        AppLog.debugLegacy(TAG, "[IotCardModel:onIgnoreBluetoothAuthorization]");
       // Storing 99 in the exposure counter stops the once-only request in onLifeCycle, which
       // fires at exactly 3.
       SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
                "iot_third_bluetooth_authorization_expose_times", 99);
        if (presenter != null) {
            presenter.requestThirdBluetoothBattery();
        }
    }

    /**
     * 更新蓝牙权限状态
     * @param updateReasonData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBluetoothPermissionState(AppletDescriptionState updateReasonData) {
        // Compares the stored permission flag with the current BLUETOOTH_CONNECT grant. Only a
        // change from not granted to granted triggers onBluetoothAuthorization(true); a revoked
        // permission only updates the stored flag.
        String updateReason = updateReasonData.getDescription();
        boolean oldHasPermission = SharedPreferenceUtils.getBooleanPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", "iot_third_bluetooth_permission");
        boolean hasPermission = com.vivo.mirafen.permission.PermissionManager.getInstance().arePermissionsGranted(BaseModuleApplication.getApplication(), 30, "android.permission.BLUETOOTH_CONNECT");
        AppLog.debugLegacy("ThirdBluetoothBattery_TAG", "[IotCardModel:updateBluetoothPermissionState] oldHasPermission=" + oldHasPermission
                + "; hasPermission=" + hasPermission + "; updateReason=" + updateReason);
        if (!oldHasPermission && hasPermission) {
            onBluetoothAuthorization(new AppletLoadedState(true));
        }
        // The current state is stored after the check, so later calls see no transition and do not
        // repeat the authorization handling.
        SharedPreferenceUtils.putBooleanPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", "iot_third_bluetooth_permission", hasPermission);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMiraFenSettingChange(AppletCardSlotH cardSlotH) {
        // Runs on a background thread. Reading the volatile field once lets the null check and the
        // calls below all use the same presenter, even if the field changes meanwhile.
        IotPresenter iotPresenter = presenter;
        if (iotPresenter == null) {
            return;
        }
        // When CommonUtils.isTwsReady reports false the presenter drops its subscriptions;
        // otherwise it binds the TWS service.
        if (!CommonUtils.isTwsReady(AppContextProvider.getContext())) {
            iotPresenter.unSubscribeCall();
        } else {
            iotPresenter.bindTwsService();
        }
    }
}

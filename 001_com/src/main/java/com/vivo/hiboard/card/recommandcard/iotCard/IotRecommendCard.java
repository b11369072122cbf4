/*
 * Shows a recommendation card listing wearable device batteries, with an inline prompt for
 * Bluetooth connect permission. init and refreshCard both go through updateCard, which stores the
 * info in mCardInfo and has updateWearableDeviceView pick one of three states. An empty list
 * collapses the device group and removes the card. A list holding only the authorization entry
 * shows the permission prompt instead of the list. Any other list fills the group and expands it
 * if it was hidden. onFinishInflate must run before any update, because the view fields used there
 * are looked up in it. Clicks, the more menu, status codes and report payloads all read the latest
 * mCardInfo, and two capped counters in shared preferences track the prompt's exposures and
 * clicks.
 */
package com.vivo.hiboard.card.recommandcard.iotCard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.BluetoothPermissionResultEvent;
import com.vivo.hiboard.basemodules.message.FoldMessage;
import com.vivo.hiboard.basemodules.message.IgnoreBluetoothEvent;
import com.vivo.hiboard.basemodules.message.MovingInMessage;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.hiboard.basemodules.message.SettingChangeEvent;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.basemodules.util.ThreadUtils;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import app.card.CardDataManager;
import com.vivo.hiboard.card.recommandcard.model.bean.IotRecommendCardInfo;
import com.vivo.hiboard.card.recommandcard.model.bean.IotWearableData;
import app.card.exposure.CardReporter;
import com.vivo.hiboard.log.HiLogger.Logger;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.permission.PermissionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As its own View.OnClickListener, the card reports a whole-card click through onClick and then
 * opens the device home page. Item, title, prompt and more-menu clicks have their own listeners.
 */
public class IotRecommendCard extends BaseRecommandCard implements View.OnClickListener {
    private static final String TAG = "jovicard_IotRecommendCard";
    /**
     * Latest info accepted by updateCard. It stays null until an IotRecommendCardInfo arrives, and
     * other info types leave it unchanged.
     */
    private IotRecommendCardInfo mCardInfo;
    private View mTitleView; // 设备标题
    /**
     * Holds the device entries. Its visibility also acts as state: updateWearableDeviceView only
     * animates when it changes, and removeCard acts only when it is GONE.
     */
    private WearableDeviceViewGroup mWearableDeviceViewGroup;
    private Context mContext;
    /**
     * Loaded in init before updateCard registers the more-menu listener, so the labels exist by
     * the time the menu can open.
     */
    private String mOpStrIgnore;
    private String mOpStrSetting;
    /**
     * Permission prompt container. It is visible only while the list holds exactly one entry and
     * that entry is the authorization item.
     */
    private View mAuthorizationView;

    public IotRecommendCard(Context context) {
        this(context, null);
    }

    public IotRecommendCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IotRecommendCard(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Every shorter constructor ends here with null attrs and zero styles. The context is kept for
     * strings, preferences and starting activities.
     */
    public IotRecommendCard(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;
    }

    /**
     * 初始化卡片信息
     *
     * @param cardInfo baseCard信息
     */
    @Override
    public void init(RecommandCardInfo cardInfo) {
        Logger.debug(TAG, "init >>>>>>>>>>>>>> " + cardInfo);
        mOpStrIgnore = mContext.getString(R.string.ignore_card);
        mOpStrSetting = mContext.getString(R.string.jovi_recommend_card_more_setting);
        updateCard(cardInfo);
        // Runs after updateCard so that mCardInfo is set. If the first info was of another type,
        // mCardInfo is still null and nothing is counted.
        updateExposeAuthorizationTimes(mCardInfo, "init");
    }

    @Override
    public void onMovingInMiraFen(MovingInMessage event) {
        super.onMovingInMiraFen(event);
        // Only move types 0 and 5 count as a new exposure of the prompt. Every other move type
        // only gets the base handling.
        if (event.getMoveType() == 0 || event.getMoveType() == 5) {
            updateExposeAuthorizationTimes(mCardInfo, "moveInMiraFen");
        }
    }

    /**
     * Adds one to the stored exposure count, but only when the info carries an authorization entry
     * among its first four items. Null info is ignored.
     */
    private void updateExposeAuthorizationTimes(RecommandCardInfo cardInfo, String updateReason) {
        if (cardInfo == null) {
            return;
        }
        Logger.debug("ThirdBluetoothBattery_TAG", "[IotRecommendCard:updateExposeAuthorizationTimes] updateReason=" + updateReason + "; cardInfo: " + cardInfo);
        if (cardInfo instanceof IotRecommendCardInfo && cardInfoHasBluetoothAuthorization((IotRecommendCardInfo) cardInfo)) {
            increaseExposedTimes(updateReason);
        }
    }

    /**
     * 如果蓝牙卡片信息中包含了蓝牙授权项，且在前四个位置，返回true，否则返回false
     *
     * @param cardInfo 蓝牙卡片信息
     */
    private boolean cardInfoHasBluetoothAuthorization(IotRecommendCardInfo cardInfo) {
        // The loop does not stop at a match. The flag becomes true if any index from 0 to 3
        // matches. Example: [watch, left, right, box, auth] puts auth at index 4, so the result is
        // false.
        boolean cardInfoHasBluetoothAuthorization = false;
        if (cardInfo != null) {
            ArrayList<IotWearableData> list = cardInfo.getWearableDeviceList();
            if (list != null && !list.isEmpty()) {
                int index = 0;
                for (IotWearableData info : list) {
                    if (info.isThirdBluetoothAuthorization() && index < 4) {
                        cardInfoHasBluetoothAuthorization = true;
                    }
                    index++;
                }
            }
        }
        return cardInfoHasBluetoothAuthorization;
    }

    /**
     * 如果蓝牙卡片信息中只包含了蓝牙授权项，返回true，否则返回false
     *
     * @param cardInfo 蓝牙卡片信息
     */
    private boolean cardInfoOnlyHasBluetoothAuthorization(IotRecommendCardInfo cardInfo) {
        boolean cardInfoOnlyHasBluetoothAuthorization = false;
        if (cardInfo != null) {
            ArrayList<IotWearableData> list = cardInfo.getWearableDeviceList();
            // Needs exactly one entry, and that entry must be authorization. [auth, watch] gives
            // false even though auth comes first.
            if (list != null && list.size() == 1 && list.get(0).isThirdBluetoothAuthorization()) {
                cardInfoOnlyHasBluetoothAuthorization = true;
            }
        }
        return cardInfoOnlyHasBluetoothAuthorization;
    }

    @Override
    public void refreshCard(RecommandCardInfo cardInfo) {
        Logger.debug(TAG, "refreshCard >>>>>>>>>>>>>> ");
        updateCard(cardInfo);
    }


    /**
     * Re-registers the more-button listener on every update. A wrong info type is only logged and
     * keeps the previous mCardInfo.
     */
    private void updateCard(RecommandCardInfo cardInfo) {
        setMoreBtnClick();
        if (cardInfo instanceof IotRecommendCardInfo) {
            mCardInfo = (IotRecommendCardInfo) cardInfo;
            Logger.info(TAG, "[updateCard] card type " + mCardInfo.getDataType());
            // Types 0 and 2 both rebuild the device view the same way. Any other value is only
            // logged.
            if (mCardInfo.getDataType() == 0) {
                updateWearableDeviceView();
            } else if (mCardInfo.getDataType() == 2) {
                updateWearableDeviceView();
            } else {
                Logger.warn(TAG, "unknown response type " + mCardInfo.getDataType());
            }
            // The type is reset to 0 after every update, unknown ones included, so a later read of
            // the same object sees 0.
            mCardInfo.setDataType(0);
        } else {
            Logger.warn(TAG, "updateCard error type, cardInfo " + cardInfo);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldMessage message) {
        if (mWearableDeviceViewGroup != null && mCardInfo != null && !isListEmpty(mCardInfo.getWearableDeviceList())) {
            mWearableDeviceViewGroup.initParams();
        }
    }

    /**
     * Expects onFinishInflate to have set the views and mCardInfo to be non-null. The order of
     * branches matters: a one-item authorization list is not empty, so it is checked second.
     */
    private void updateWearableDeviceView() {
        ArrayList<IotWearableData> wearableDeviceList = mCardInfo.getWearableDeviceList();
        Logger.debug(TAG, "[BluetoothPresenter:updateWearableDeviceView] >>>>>>>>>>>>>> " + wearableDeviceList);
        if (isListEmpty(wearableDeviceList)) {
            mAuthorizationView.setVisibility(View.GONE);
            // The group only collapses when it is currently shown. If it is already hidden,
            // nothing is removed here.
            if (mWearableDeviceViewGroup.getVisibility() == View.VISIBLE) {
                // False means the group has no parent to measure against. It is then cleared and
                // hidden at once, and GONE must be set before removeCard because removeCard checks
                // it.
                if (!startHideAnim()) {
                    mWearableDeviceViewGroup.updateDeviceList(null);
                    mWearableDeviceViewGroup.setVisibility(View.GONE);
                    removeCard();
                }
            }
        } else if (wearableDeviceList.size() == 1 && wearableDeviceList.get(0).isThirdBluetoothAuthorization()) {
            mAuthorizationView.setVisibility(View.VISIBLE);
            mWearableDeviceViewGroup.setVisibility(View.GONE);
        } else {
            mAuthorizationView.setVisibility(View.GONE);
            if (mWearableDeviceViewGroup.getVisibility() != View.VISIBLE) {
                // The list is filled before the animation starts, so the measure in startShowAnim
                // includes the new entries.
                mWearableDeviceViewGroup.updateDeviceList(mCardInfo.getWearableDeviceList());
                // Without a parent there is nothing to measure, so the group is simply made
                // visible at its current layout height.
                if (!startShowAnim()) {
                    Logger.info(TAG, "wearable recycler view > visible, parent is null");
                    mWearableDeviceViewGroup.setVisibility(View.VISIBLE);
                }
            } else {
                mWearableDeviceViewGroup.updateDeviceList(mCardInfo.getWearableDeviceList());
            }
        }
    }

    /**
     * Returns false when detached. Otherwise it measures the group's natural height within the
     * parent's width, grows the layout height from 0 to that value over 450 ms, and fades in over
     * the first 50 ms.
     */
    private boolean startShowAnim() {
        View parent = (View) mWearableDeviceViewGroup.getParent();
        if (parent == null) {
            return false;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mWearableDeviceViewGroup.measure(widthSpec, heightSpec);
        int height = mWearableDeviceViewGroup.getMeasuredHeight();

        Logger.debug(TAG, "open ----------- end " + height);
        // Example: a measured height of 300 px drives the layout height from 0 up to 300. It then
        // stays fixed at 300 rather than wrapping later content.
        ValueAnimator expandedAnim = ValueAnimator.ofInt(0, height).setDuration(450);
        expandedAnim.setInterpolator(new PathInterpolator(0.3f, 0.977f, 0.32f, 1f));
        expandedAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = mWearableDeviceViewGroup.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                mWearableDeviceViewGroup.setLayoutParams(layoutParams);
            }
        });

        // ---- 渐变显示列表
        ObjectAnimator contentAnim =
                ObjectAnimator.ofFloat(mWearableDeviceViewGroup, "alpha", 0.0f, 1.0f);
        contentAnim.setDuration(50);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(contentAnim, expandedAnim);
        set.addListener(new CardAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The group is still GONE when the set starts. It is shown here so that the
                // growing height is visible.
                mWearableDeviceViewGroup.setVisibility(VISIBLE);
            }
        });
        set.start();
        return true;
    }

    /**
     * Returns false when detached, and the caller then hides the group itself. beginHeight is
     * taken before the measure call, so the collapse starts from the last measured size.
     */
    private boolean startHideAnim() {
        View parent = (View) mWearableDeviceViewGroup.getParent();
        if (parent == null) {
            Logger.info(TAG, "wearable recycler view > gone, parent is null");
            return false;
        }
        int beginHeight = mWearableDeviceViewGroup.getMeasuredHeight();

        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mWearableDeviceViewGroup.measure(widthSpec, heightSpec);
        Logger.debug(TAG, "close ----------- start " + beginHeight);

        ValueAnimator expandedAnim =
                ValueAnimator.ofInt(beginHeight, 0).setDuration(450);
        expandedAnim.setInterpolator(new PathInterpolator(0.3f, 0.977f, 0.32f, 1f));
        expandedAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = mWearableDeviceViewGroup.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                mWearableDeviceViewGroup.setLayoutParams(layoutParams);
            }
        });

        // ---- 延时渐变隐藏列表
        ObjectAnimator contentAnim =
                ObjectAnimator.ofFloat(mWearableDeviceViewGroup, "alpha", 1.0f, 0.0f);
        // The fade starts 50 ms in and lasts 150 ms, ending at 200 ms, well before the 450 ms
        // collapse finishes.
        contentAnim.setDuration(150).setStartDelay(50);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(contentAnim, expandedAnim);
        set.addListener(new CardAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Entries are cleared as soon as the collapse starts, so only the fading,
                // shrinking container is seen.
                mWearableDeviceViewGroup.updateDeviceList(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set before removeCard, which removes the card only when the group is
                // GONE.
                mWearableDeviceViewGroup.setVisibility(GONE);
                removeCard();
            }
        });
        set.start();
        return true;
    }

    /**
     * Treats null and size zero alike.
     */
    private boolean isListEmpty(List list) {
        return (list == null || list.size() < 1);
    }

    /**
     * No state is reset; only a log line is written.
     */
    @Override
    public void resetCard() {
        Logger.debug(TAG, "resetCard >>>>>>>>>>>>>>");
    }

    /**
     * mCardMoreView comes from the base class and may be null. The labels and callbacks are paired
     * by index: ignore at 0, settings at 1.
     */
    private void setMoreBtnClick() {
        if (null != mCardMoreView) {
            mCardMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> opLabels = new ArrayList<>();
                    opLabels.add(mOpStrIgnore);
                    opLabels.add(mOpStrSetting);
                    ArrayList<BaseCardOpWindow.OpItemClickListener> opCallbacks = new ArrayList<>();
                    opCallbacks.add(mOpIgnoreCallback);
                    opCallbacks.add(mOpSettingCallback);
                    // mCardInfo is read when the menu opens, so the window gets the latest info,
                    // not the info from when the listener was set.
                    CardOpWindowManager.getInstance().showOpWindow(mContext, mCardMoreView, mCardInfo, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, opLabels, opCallbacks, getCommonReportData());
                }
            });
        }
    }

    /**
     * With only the authorization entry, ignoring posts an event. Otherwise it turns the home
     * switch preference off, broadcasts that change, and ignores the card on a background thread.
     * Both paths report "2".
     */
    private BaseCardOpWindow.OpItemClickListener mOpIgnoreCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            if (cardInfoOnlyHasBluetoothAuthorization(mCardInfo)) {
                EventBus.getDefault().post(new IgnoreBluetoothEvent());
            } else {
                PrefsUtils.putInt(mContext, "mirafen_setting_prefs", "vhome_switch", MiraFenSettingProvider.BOOLEAN_FALSE);
                HashMap<String, Integer> changeItems = new HashMap<>();
                changeItems.put("vhome_switch", MiraFenSettingProvider.BOOLEAN_FALSE);
                EventBus.getDefault().post(new SettingChangeEvent(changeItems));
                // The runnable reads mCardInfo when it runs, not when it is posted, so an update
                // in between changes which info is ignored.
                ThreadUtils.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        CardDataManager.getInstance().ignoreCard(mCardInfo);
                    }
                });
            }
            reportJoviCardAbility("2");
        }
    };

    /**
     * Opens a battery settings screen by explicit component. The NEW_TASK flag lets the start work
     * from a non-Activity context. A missing activity is only logged, and the report is still
     * sent.
     */
    private BaseCardOpWindow.OpItemClickListener mOpSettingCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            Intent intent = new Intent();
            try {
                intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.settings.SettingDeviceBatteryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.info(TAG, "can not start jovi advice setting activity", e);
            }
            reportJoviCardAbility("3");
        }
    };


    /**
     * Both conditions are needed. Collapse paths set GONE first, so a visible group never removes
     * the card.
     */
    private void removeCard() {
        if (mCardInfo != null && mWearableDeviceViewGroup.getVisibility() == View.GONE) {
            Logger.debug(TAG, "removeCard");
            CardDataManager.getInstance().removeCard(mCardInfo);
        }
    }

    /**
     * The checks run in order because a lone authorization entry also passes the broader check.
     * Example: [auth] gives "999", not "1". [watch, auth] gives "1". No authorization entry in the
     * first four gives "-1".
     */
    @Override
    public String getCardStatus() {
        if (cardInfoOnlyHasBluetoothAuthorization(mCardInfo)) {
            return "999";
        } else if (cardInfoHasBluetoothAuthorization(mCardInfo)) {
            return "1";
        }
        return "-1";
    }

    /**
     * Returns "" when there is no info, and "{}" when the list is null or empty. Otherwise the
     * result is dressed_dev mapped to battery by device key. Repeated types overwrite each other,
     * so two watches leave only the last battery.
     */
    @Override
    public String getCardPrivateData() {
        if (mCardInfo == null) {
            return "";
        }
        JSONObject iotDeviceInfo = null;
        iotDeviceInfo = new JSONObject();
        if (mCardInfo.getWearableDeviceList() != null && mCardInfo.getWearableDeviceList().size() > 0) {
            JSONObject wearableDeviceInfo = new JSONObject();
            try {
                for (IotWearableData data : mCardInfo.getWearableDeviceList()) {
                    switch (data.getType()) {
                        case 0:
                            wearableDeviceInfo.put("left_ear", data.getBattery());
                            break;
                        case 1:
                            wearableDeviceInfo.put("right_ear", data.getBattery());
                            break;
                        case 2:
                            wearableDeviceInfo.put("box", data.getBattery());
                            break;
                        case 3:
                            wearableDeviceInfo.put("watch", data.getBattery());
                            break;
                        case 4:
                            // A type 4 entry adds a value only when it is a third-party Bluetooth
                            // device; otherwise it adds nothing.
                            if (data.isThirdBluetooth()) {
                                wearableDeviceInfo.put("other", data.getBattery());
                            }
                            break;
                        default:
                            Logger.warn(TAG, "unknown device type " + data.getType());
                    }
                }
                iotDeviceInfo.put("dressed_dev", wearableDeviceInfo);
            } catch (JSONException e) {
                Logger.warn(TAG, "wearableDevices e " + e);
            }
        }
        return iotDeviceInfo.toString();
    }

    /**
     * Looks up every view that updates and clicks use. mHeaderIcon and mHeaderTitle come from the
     * base class.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.debug(TAG, "onFinishInflate");
        mTitleView = findViewById(R.id.headline);
        // Registering a listener makes the title clickable, so taps on it are handled here and
        // only logged.
        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "click iot card title");
            }
        });
        mHeaderIcon.setImageResource(R.drawable.jovi_icon_iot);
        mHeaderTitle.setText(getResources().getString(R.string.jovi_iot_title));

        mAuthorizationView = findViewById(R.id.bluetooth_connect_authorize_container);
        // Where font variation is supported, both prompt texts are drawn at variable weight 900.
        if (DeviceUtils.supportsFontVariation()) {
            TextView bluetoothAuthorizeIntroduceView = findViewById(R.id.bluetooth_connect_authorize_introduce);
            bluetoothAuthorizeIntroduceView.getPaint().setFontVariationSettings("'wght' 900");
            TextView bluetoothAuthorizeSubIntroduceView = findViewById(R.id.bluetooth_connect_authorize_sub_introduce);
            bluetoothAuthorizeSubIntroduceView.getPaint().setFontVariationSettings("'wght' 900");
        }
        // A tap counts a click, asks for BLUETOOTH_CONNECT, posts the result on the event bus, and
        // sends the authorization report only on success.
        mAuthorizationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseClickTimes();
                PermissionManager.getInstance().requestPermissions(mContext, new PermissionManager.PermissionCallback() {
                    @Override
                    public void onApply(boolean isSuccess) {
                        EventBus.getDefault().post(new BluetoothPermissionResultEvent(isSuccess));
                        if (isSuccess) {
                            reportBluetoothAuthorizationClick();
                        }
                    }
                }, new String[]{"android.permission.BLUETOOTH_CONNECT"});
                // This click report goes out at tap time, without waiting for the permission
                // result.
                reportCardClick("立即授权", "4", "", new JSONObject().toString());
            }
        });
        mWearableDeviceViewGroup = findViewById(R.id.wearable_device_view_group);
        mWearableDeviceViewGroup.setOnItemClickListener(new WearableDeviceViewGroup.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions are checked against the current list, so a tap on an entry that no
                // longer exists is ignored.
                if (mCardInfo == null || mCardInfo.getWearableDeviceList() == null || mCardInfo.getWearableDeviceList().size() <= position) {
                    return;
                }
                IotWearableData iot = mCardInfo.getWearableDeviceList().get(position);
                if (iot == null) {
                    return;
                }
                Logger.info(TAG, "[onClick] " + iot.getType());
                // The first matching kind wins: earphone, then watch, then third-party device,
                // then authorization item.
                if (iot.isTwsEarphone()) {
                    IoTIntentUtils.startTwsSettings(mContext, iot.getMac());
                } else if (iot.isWatch()) {
                    IoTIntentUtils.startWatchDetail(mContext, iot.getMac());
                } else if (iot.isThirdBluetooth()) {
                    IoTIntentUtils.startBtSettings(mContext);
                } else if (iot.isThirdBluetoothAuthorization()) {
                    // Same permission flow as the prompt container, so taps on either place feed
                    // the same click counter and result event.
                    increaseClickTimes();
                    PermissionManager.getInstance().requestPermissions(mContext, new PermissionManager.PermissionCallback() {
                        @Override
                        public void onApply(boolean isSuccess) {
                            EventBus.getDefault().post(new BluetoothPermissionResultEvent(isSuccess));
                            if (isSuccess) {
                                reportBluetoothAuthorizationClick();
                            }
                        }
                    }, new String[]{"android.permission.BLUETOOTH_CONNECT"});
                }
                // Reported for every tapped entry, even one that matched no branch above.
                reportWearableDeviceClick(iot);
            }
        });
    }

    /**
     * Values above 97 are capped to 97 before adding one, so the stored count never goes past 98.
     * Example: 97 becomes 98, 98 stays 98, 3 becomes 4.
     */
    private void increaseClickTimes() {
        int result = PrefsUtils.getInt(mContext, "mirafen_setting_prefs", "iot_third_bluetooth_authorization_click_times");
        if (result > 97) {
            result = 97;
        }
        result++;
        Logger.debug("ThirdBluetoothBattery_TAG", "[IotRecommendCard:increaseClickTimes] result=" + result);
        PrefsUtils.putInt(mContext, "mirafen_setting_prefs", "iot_third_bluetooth_authorization_click_times", result);
    }

    /**
     * Same cap as the click counter: each exposure stores at most 98.
     */
    private void increaseExposedTimes(String updateReason) {
        int result = PrefsUtils.getInt(mContext, "mirafen_setting_prefs", "iot_third_bluetooth_authorization_expose_times");
        if (result > 97) {
            result = 97;
        }
        result++;
        Logger.debug("ThirdBluetoothBattery_TAG", "[IotRecommendCard:increaseExposedTimes] result=" + result + "; updateReason=" + updateReason);
        PrefsUtils.putInt(mContext, "mirafen_setting_prefs", "iot_third_bluetooth_authorization_expose_times", result);
    }

    @Override
    public boolean isNewCardBg() {
        return false;
    }

    /**
     * The base class handles the theme first, and then the device group redraws its entries.
     */
    @Override
    public void onNightModeChange(NightModeChangeEvent event) {
        super.onNightModeChange(event);
        Logger.warn(TAG, "[onNightModeChange] " + ThemeManager.getInstance().isNightMode());
        mWearableDeviceViewGroup.refreshView();
    }

    /**
     * Fixed schema string returned for this card.
     */
    @Override
    public String getSchema() {
        return "IOT";
    }

    /**
     * Card type code. reportCardClick sends it with every click report.
     */
    @Override
    public String getCardType() {
        return "15";
    }

    /**
     * The click report is sent before the jump, and the jump gets null as its extra argument.
     */
    @Override
    public void onClick(View v) {
        Logger.info(TAG, "onClick");
        reportCardClick("whole_card", "2",
                "com.vivo.vhome", "");
        IoTIntentUtils.jumpToVHome(getContext(),null);
    }

    /**
     * Builds a one-key dressed_dev payload for the tapped entry. A type 4 authorization entry
     * reports an empty "{}" with type "4". Unknown types are logged and not reported.
     */
    private void reportWearableDeviceClick(IotWearableData iot) {
        if (iot == null) {
            return;
        }
        JSONObject iotDeviceInfo = new JSONObject();
        JSONObject wearableDeviceInfo = new JSONObject();
        try {
            switch (iot.getType()) {
                case 0:
                    wearableDeviceInfo.put("left_ear", iot.getBattery());
                    iotDeviceInfo.put("dressed_dev", wearableDeviceInfo);
                    reportCardClick("left_ear", "2", "tws", iotDeviceInfo.toString());
                    break;
                case 1:
                    wearableDeviceInfo.put("right_ear", iot.getBattery());
                    iotDeviceInfo.put("dressed_dev", wearableDeviceInfo);
                    reportCardClick("right_ear", "2", "tws", iotDeviceInfo.toString());
                    break;
                case 2:
                    wearableDeviceInfo.put("box", iot.getBattery());
                    iotDeviceInfo.put("dressed_dev", wearableDeviceInfo);
                    reportCardClick("box", "2", "tws", iotDeviceInfo.toString());
                    break;
                case 3:
                    wearableDeviceInfo.put("watch", iot.getBattery());
                    iotDeviceInfo.put("dressed_dev", wearableDeviceInfo);
                    reportCardClick("watch", "2", "com.vivo.health", iotDeviceInfo.toString());
                    break;
                case 4:
                    if (iot.isThirdBluetoothAuthorization()) {
                        reportCardClick("授权显示三方设备电量", "4", "", iotDeviceInfo.toString());
                    } else {
                        wearableDeviceInfo.put("other", iot.getBattery());
                        iotDeviceInfo.put("dressed_dev", wearableDeviceInfo);
                        reportCardClick("other", "2", "", iotDeviceInfo.toString());
                    }
                    break;
                default:
                    Logger.warn(TAG, "unknown device type " + iot.getType());
            }
        } catch (JSONException e) {
            Logger.warn(TAG, "wearableDevices e " + e);
        }
    }

    /**
     * The list position falls back to "" without info. getCardStatus is computed at click time, so
     * it reflects the current list.
     */
    private void reportCardClick(String eleName, String type, String subPackageName, String data) {
        CardReporter.getInstance().reportClick(getCardType(), getToken(), getCardStatus(),
                mCardInfo != null ? mCardInfo.getListpos() : "", data, eleName, type, subPackageName, getPageStatus());
    }

    /**
     * Sent only after a granted permission, with source "1", from both the prompt and the list
     * entry.
     */
    private void reportBluetoothAuthorizationClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", "1");
        ReportManager.getInstance().reportEvent(1, 1, "35|122|2|10", map);
    }

    /**
     * Empty implementations of every callback, so the animator sets can override only start or
     * end.
     */
    class CardAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}

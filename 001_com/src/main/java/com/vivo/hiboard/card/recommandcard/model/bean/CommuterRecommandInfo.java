/*
 * Holds the data for a commute recommendation card, parsed from JSON. commuterType picks either a
 * bus bean or a self-driving bean, and the other one is cleared. parseCardInfo records a
 * wall-clock creation time only once, and it stamps parseInfoTime on every parse.
 * checkNeedRemoveAuto uses that creation time to expire the card after three hours. When
 * setContext has supplied a context, it also removes the card if neither of two map apps is
 * installed. updateCardInfo runs the base update and then parses again.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import android.content.Context;
import android.os.SystemClock;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.common.log.HiLogger;

import org.json.JSONObject;

public class CommuterRecommandInfo extends RecommandCardInfo {
    private static final String TAG = "CommuterRecommandBean";
    public static final int COMMUTERTYPE_BUS = 1;
    public static final int COMMUTERTYPE_CAR = 2;
    private int commuterType;
    private int jumpApp = -1;
    private long createTime;

    private CommuterBusBean commuterBusBean;
    private CommuterSelfDrivingBean commuterSelfDrivingBean;

    public long parseInfoTime;

    /**
     * 3 × 60 × 60 × 1000 = 10,800,000 ms, the three-hour lifetime measured from createTime.
     */
    private static final int DEAD_LINE_TIME = 3 * 60 * 60 * 1000;
    private Context mContext;

    public CommuterRecommandInfo(String cardName, JSONObject jsonObj) {
        super(cardName, jsonObj);
    }

    public int getCommuterType() {
        return this.commuterType;
    }

    public int getJumpApp() {
        return this.jumpApp;
    }

    public CommuterSelfDrivingBean getCommuterSelfDrivingBean() {
        return this.commuterSelfDrivingBean;
    }

    public CommuterBusBean getCommuterBusBean() {
        return this.commuterBusBean;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void parseCardInfo(JSONObject jsonObj) {
        if (jsonObj == null) {
            HiLogger.Logger.debug(TAG, "CommuterRecommandBean: jsonobj is null !!!");
            return;
        }
        this.commuterType = jsonObj.optInt("commuterType");
        this.jumpApp = jsonObj.optInt("jumpApp", -1);

        this.cardId = jsonObj.optString("cardId");
        // 本次创建时间，超过3小时后自动移除
        if (createTime <= 0) {
            // createTime keeps its value across later parses, so updates do not extend the card's
            // lifetime. Only resetCreateTime, which sets it to 0, lets the next parse start a new
            // window.
            createTime = System.currentTimeMillis();
        }
        // Refreshed on every parse, using the monotonic clock rather than wall-clock time.
        this.parseInfoTime = SystemClock.elapsedRealtime();

        JSONObject commuterCarResult = jsonObj.optJSONObject("commuterCarResult");
        JSONObject commuterBusResult = jsonObj.optJSONObject("commuterBusResult");

        // Any commuterType other than 1 or 2 runs neither branch, so both beans keep whatever the
        // previous parse left.
        if (commuterType == 2) {
            commuterSelfDrivingBean = new CommuterSelfDrivingBean(commuterCarResult);
            commuterBusBean = null;
        }else if (commuterType == 1) {
            commuterBusBean = new CommuterBusBean(commuterBusResult);
            commuterSelfDrivingBean = null;
        }
    }

    public void resetCreateTime() {
        HiLogger.Logger.debug(TAG, "resetCreateTime: ");
        createTime = 0;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        HiLogger.Logger.debug(TAG, "checkNeedRemoveAuto: createTime = " + createTime
                + ", diff = " + (System.currentTimeMillis() - createTime));

        // A createTime of 0 skips the expiry check. For example, a diff of 10,800,001 ms is
        // greater than 10,800,000, so the card is removed.
        if (createTime > 0 && System.currentTimeMillis() - createTime > DEAD_LINE_TIME) {
            HiLogger.Logger.debug(TAG, "checkNeedRemoveAuto: deadline createTime = " + createTime
                    + ", currentTime = " + System.currentTimeMillis());
            // Clearing createTime means that if the card is parsed again, it gets a fresh
            // three-hour window.
            resetCreateTime();
            return true;
        }

        // When no context has been set, this install check is skipped, so only the time rule can
        // remove the card.
        if (mContext != null && !(BaseUtils.isAppInstalled(mContext, "com.baidu.BaiduMap")
                || BaseUtils.isAppInstalled(mContext, "com.autonavi.minimap"))) {
            HiLogger.Logger.debug(TAG, "checkNeedRemoveAuto: remove!!!");
            return true;
        }
        return false;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public void updateCardInfo(JSONObject jsonObj) {
        super.updateCardInfo(jsonObj);
        parseCardInfo(jsonObj);
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    @Override
    public int getCardType() {
        return 1009;
    }

    @Override
    public int getTopSort() {
        return 0;
    }
}

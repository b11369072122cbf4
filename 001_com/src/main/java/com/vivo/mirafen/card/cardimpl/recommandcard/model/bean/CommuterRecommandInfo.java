/*
 * Holds a commute suggestion card, either by bus or by self-driving. parseCardInfo reads the
 * commute type, jump target and card id, and stamps a wall-clock creation time once. It records
 * the boot-elapsed parse time on every call, then builds the bean for the matching type and nulls
 * the other. checkNeedRemoveAuto removes the card three hours after creation, or, once setContext
 * has supplied a context, when neither of the two map apps it checks is installed.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import android.content.Context;
import android.os.SystemClock;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import org.json.JSONObject;

import app.iot.camera.CommuterBusBean;
import app.iot.camera.CommuterSelfDrivingBean;

public class CommuterRecommandInfo extends RecommandCardInfo {
    public static final int COMMUTERTYPE_BUS = 1;
    public static final int COMMUTERTYPE_CAR = 2;

    private static final String TAG = "CommuterRecommandBean";
    private Context mContext;

    private int commuterType;  // 当前的出行类型
    private CommuterSelfDrivingBean commuterSelfDrivingBean;
    private CommuterBusBean commuterBusBean;
    /**
     * -1 stays the value when the JSON has no jumpApp key.
     */
    private int jumpApp = -1;
    private long createTime;

    // 处理超时的截止时间
    private static final int DEAD_LINE_TIME = 3 * 60 * 60 * 1000; // 3 h

    // 解析数据时的开机时长
    public long parseInfoTime;

    public CommuterRecommandInfo(String cardId, JSONObject jsonObject) {
        super(cardId, jsonObject);
    }

    @Override
    public void parseCardInfo(JSONObject jsonObj) {

        if(null == jsonObj) {
            AppLog.debugLegacy(TAG, "CommuterRecommandBean: jsonobj is null !!!");
            return;
        }
        commuterType = jsonObj.optInt("commuterType");
        jumpApp = jsonObj.optInt("jumpApp", -1);
        recommendCardId = jsonObj.optString("cardId");

        // createTime survives later reparses, so an update does not restart the three-hour window;
        // only resetCreateTime clears it.
        if(createTime <= 0) {
            createTime = System.currentTimeMillis();
        }

        parseInfoTime = SystemClock.elapsedRealtime();

        JSONObject jsonCar = jsonObj.optJSONObject("commuterCarResult");
        JSONObject jsonBus = jsonObj.optJSONObject("commuterBusResult");

        // Any other type value, including 0 for a missing key, leaves both beans as they were. The
        // matching bean may receive a null object when its result key is absent.
        if(commuterType == COMMUTERTYPE_CAR) {
            commuterSelfDrivingBean = new CommuterSelfDrivingBean(jsonCar);
            commuterBusBean = null;
        } else if(commuterType == COMMUTERTYPE_BUS){
            commuterBusBean = new CommuterBusBean(jsonBus);
            commuterSelfDrivingBean = null;
        }
    }

    public int getCommuterType() {
        return commuterType;
    }

    public CommuterSelfDrivingBean getCommuterSelfDrivingBean() {
        return commuterSelfDrivingBean;
    }

    public CommuterBusBean getCommuterBusBean() {
        return commuterBusBean;
    }

    public int getJumpApp() {
        return jumpApp;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        // 依赖于系统时间
        AppLog.debugLegacy(TAG, "checkNeedRemoveAuto: createTime = " + createTime + ", diff = " + (System.currentTimeMillis() - createTime));

        // Example: created at T, a check at T + 10,800,001 returns true and resets createTime to
        // 0. Later checks then skip this branch until a reparse stamps a new time.
        if(createTime > 0 && System.currentTimeMillis() - createTime > DEAD_LINE_TIME) {
            AppLog.debugLegacy(TAG, "checkNeedRemoveAuto: deadline createTime = " + createTime + ", currentTime = " + System.currentTimeMillis());
            resetCreateTime();
            return true;
        }

        //地图应用未安装则移除
        if (mContext != null && !BaseUtils.isAppInstalled(mContext, "com.baidu.BaiduMap")
                && !BaseUtils.isAppInstalled(mContext, "com.autonavi.minimap")) {
            AppLog.debugLegacy(TAG, "checkNeedRemoveAuto: remove!!!");
            return true;
        }

        return false;
    }

    public void resetCreateTime() {
        AppLog.debugLegacy(TAG, "resetCreateTime: ");
        createTime = 0;
    }

    @Override
    public int getRecommendCardType() {
        return 1009;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public void updateCardInfo(JSONObject json) {
        super.updateCardInfo(json);
        parseCardInfo(json);
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    public void setContext(Context context) {
        mContext = context;
    }
}

/*
 * Models a recommendation card that asks the user to bind an account with a provider named by a
 * string id. The id comes either straight from the cpId constructor or from the JSON given to
 * parseCardInfo. In both paths buildData turns it into display resources: an icon, a localized
 * title, two lines of introduction, a button label, a day or night background and a ten-day
 * auto-remove interval. buildData also creates the CpAccountBindDpInfo that later answers
 * getJumpType and getJumpPkgName. getBgResource and getBarColorRes map ids to resources on their
 * own, without reading what buildData stored.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import com.vivo.mirafen.BaseApplication;
import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindDpInfo;

import org.json.JSONObject;

public class AccountBindingInfo extends RecommandCardInfo {

    private static final String TAG = "AccountBindingInfo";
    /**
     * Ten days in milliseconds: 1000*60*60*24*10 = 864,000,000. This is computed in int
     * arithmetic, stays below Integer.MAX_VALUE, and is then widened to long.
     */
    private static final long AUTHORIZE_TIME_GAP = 1000 * 60 * 60 * 24 * 10;
    private boolean isBind;
    private boolean isHit;
    private boolean allUser;
    private String cpId;
    /**
     * Despite its name this holds a drawable resource id, not a URL.
     */
    private int iconUrl;
    private String title;
    private String introduce;
    private String subIntroduce;
    private String buttonContent;
    private int cpBackgroundRes;
    /**
     * Set only by buildData. getJumpType and getJumpPkgName dereference it, so one of the
     * buildData paths must have run before they are called.
     */
    private CpAccountBindDpInfo dpInfo;
    /**
     * 自动移除时间
     */
    private float autoRemoveTime;

    public AccountBindingInfo(String key, JSONObject object) {
        super(key, object);
    }

    /**
     * Builds the card directly from an id. A null id throws NullPointerException in buildData's
     * string switch.
     */
    public AccountBindingInfo(String cpId) {
        this.cpId = cpId;
        buildData(cpId);
    }

    public AccountBindingInfo(String name, String data) {
        super(name, data);
    }

    /**
     * Runs the superclass update first, then re-reads this card's own fields and rebuilds its
     * resources from the same object.
     */
    @Override
    public void updateCardInfo(JSONObject object) {
        super.updateCardInfo(object);
        parseCardInfo(object);
    }

    /**
     * getString and getBoolean throw JSONException when a key is missing or has the wrong type.
     * The catch logs it and keeps the fields assigned before the failure: a missing isHit, for
     * example, keeps the new cpId and isBind but skips buildData. allUser alone is optional and
     * defaults to true.
     */
    @Override
    public void parseCardInfo(JSONObject jsonObject) {
        try {
            cpId = jsonObject.getString("cpId");
            isBind = jsonObject.getBoolean("isBind");
            isHit = jsonObject.getBoolean("isHit");
            allUser = jsonObject.optBoolean("allUser", true);
            // The provider id doubles as the inherited card id.
            cardId = cpId;
            buildData(cpId);
        } catch (Exception e) {
            HiLogger.Logger.error(TAG, "parseCardInfo error, ", e);
        }
    }

    /**
     * Each known id fills every display field from app resources. Because the theme is read here,
     * the stored background matches the mode at parse time only; getBgResource lets callers ask
     * again for a given mode. Unknown ids hit default and leave every display field unchanged, but
     * dpInfo is still rebuilt.
     */
    private void buildData(String appId) {
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        switch (appId) {
            case "ccrgt":
                iconUrl = R.drawable.cp_ccrgt_card_icon;
                title = BaseApplication.getApplication().getString(R.string.ccrgt_service);
                introduce = BaseApplication.getApplication().getString(R.string.ccrgt_introduce_card_introduce);
                subIntroduce = BaseApplication.getApplication().getString(R.string.ccrgt_introduce_card_subintroduce);
                buttonContent = BaseApplication.getApplication().getString(R.string.subscribe_at_once);
                autoRemoveTime = AUTHORIZE_TIME_GAP;
                cpBackgroundRes = isNightMode ? R.drawable.ccrgt_bg_night : R.drawable.ccrgt_bg;
                break;
            case "norsabex":
                iconUrl = R.drawable.cp_norsabex_icon;
                title = BaseApplication.getApplication().getString(R.string.hanglv);
                introduce = BaseApplication
                        .getApplication()
                        .getString(R.string.hanglv_introduce_card_introduce);
                subIntroduce = BaseApplication
                        .getApplication()
                        .getString(R.string.hanglv_introduce_card_subintroduce);
                buttonContent = BaseApplication
                        .getApplication()
                        .getString(R.string.hanglv_subscribe_at_once);
                autoRemoveTime = AUTHORIZE_TIME_GAP;
                cpBackgroundRes = isNightMode ? R.drawable.hanglv_bg_night : R.drawable.hanglv_bg;
                break;
            case "wufu":
                iconUrl = R.drawable.jovicard_zhifubao_icon;
                title = BaseApplication.getApplication().getString(R.string.wufu_name);
                introduce = BaseApplication.getApplication().getString(R.string.wufu_authorize_card_title);
                subIntroduce = BaseApplication.getApplication().getString(R.string.wufu_authorize_card_sub_title);
                buttonContent = BaseApplication.getApplication().getString(R.string.tongcheng_card_bind_btn);
                // wufu sets no cpBackgroundRes, so that field keeps the value it already had (0 on
                // a new object).
                autoRemoveTime = AUTHORIZE_TIME_GAP;
                break;
            case "ant_forest":
                iconUrl = R.drawable.cp_ant_forest_icon;
                title = BaseApplication.getApplication().getString(R.string.ant_forest_service);
                introduce = BaseApplication.getApplication().getString(R.string.ant_forest_introduce_card_introduce);
                subIntroduce = BaseApplication.getApplication().getString(R.string.ant_forest_introduce_card_subintroduce);
                buttonContent = BaseApplication.getApplication().getString(R.string.subscribe_at_once);
                autoRemoveTime = AUTHORIZE_TIME_GAP;
                cpBackgroundRes = isNightMode ? R.drawable.ant_forest_bg_night : R.drawable.ant_forest_bg;
                break;
            case "tongcheng":
                iconUrl = R.drawable.cp_tongcheng_icon;
                title = BaseApplication.getApplication().getString(R.string.tongcheng_service);
                introduce = BaseApplication.getApplication().getString(R.string.tongcheng_introduce_card_introduce);
                subIntroduce = BaseApplication.getApplication().getString(R.string.tonghcheng_introduce_card_subintroduce);
                buttonContent = BaseApplication.getApplication().getString(R.string.subscribe_at_once);
                autoRemoveTime = AUTHORIZE_TIME_GAP;
                cpBackgroundRes = isNightMode ? R.drawable.tongcheng_bg_night : R.drawable.tongcheng_bg;
                break;
            default:
                break;
        }
        // Created for every id, known or not, and replaces any earlier instance.
        dpInfo = new CpAccountBindDpInfo(appId);
    }

    public String getCpId() {
        return cpId;
    }

    public boolean isBind() {
        return isBind;
    }

    public boolean isHit() {
        return isHit;
    }

    public boolean isAllUser() {
        return allUser;
    }

    public int getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getSubIntroduce() {
        return subIntroduce;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public int getCpBackgroundRes() {
        return cpBackgroundRes;
    }

    public int getJumpType() {
        return dpInfo.getJumpType();
    }

    public String getJumpPkgName() {
        return dpInfo.getJumpPkgName();
    }

    /**
     * Looks up the background from the id argument and the mode, not from the stored
     * cpBackgroundRes. Ids without a case, including wufu, return -1, and a null id throws
     * NullPointerException.
     */
    public int getBgResource(boolean nightMode, String id) {
        int backgroudRes = -1;
        switch (id) {
            case "ant_forest":
                backgroudRes = nightMode ? R.drawable.ant_forest_bg_night : R.drawable.ant_forest_bg;
                break;
            case "ccrgt":
                backgroudRes = nightMode ? R.drawable.ccrgt_bg_night : R.drawable.ccrgt_bg;
                break;
            case "tongcheng":
                backgroudRes = nightMode ? R.drawable.tongcheng_bg_night : R.drawable.tongcheng_bg;
                break;
            case "norsabex":
                backgroudRes = nightMode ? R.drawable.hanglv_bg_night : R.drawable.hanglv_bg;
                break;
            default:
                break;
        }
        return backgroudRes;
    }

    public float getAutoRemoveTime() {
        return autoRemoveTime;
    }

    /**
     * Appends only the bind and hit flags to the superclass text.
     */
    @Override
    public String toString() {
        String content = super.toString();
        content += " isBind: " + isBind;
        content += " isHit: " + isHit;
        return content;
    }

    /**
     * Always false, whatever the elapsed time; the ten-day interval is exposed only through
     * getAutoRemoveTime.
     */
    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public int getCardType() {
        return 1020;
    }

    /**
     * Picks the bar colour from the stored cpId. Unknown ids, including wufu, get the transparent
     * colour rather than -1. The switch throws NullPointerException if cpId was never set.
     */
    public int getBarColorRes() {
        int colorId = -1;
        String id = getCpId();
        switch (id) {
            case "ant_forest":
                colorId = R.color.bind_card_bar_ant_forest_color;
                break;
            case "ccrgt":
                colorId = R.color.bind_card_bar_ccrgt_color;
                break;
            case "tongcheng":
                colorId = R.color.bind_card_bar_tongcheng_color;
                break;
            case "norsabex":
                colorId = R.color.bind_card_bar_ume_color;
                break;
            default:
                colorId = R.color.transparent_color;
                break;
        }
        return colorId;
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }
}

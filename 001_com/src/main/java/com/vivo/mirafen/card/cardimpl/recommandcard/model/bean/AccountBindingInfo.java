/*
 * Models an account-binding recommendation card for one of the cpIds norsabex, 12306, guotie,
 * tongcheng or ant_forest. parseCardInfo reads the delivered texts from JSON and keeps them as *Op
 * templates. buildData then replaces the icon, title, texts and autoRemoveTime with local
 * resources chosen by cpId, and builds the CpAccountBindDpInfo behind the jump getters. Later
 * refreshes work per cpId: updateNorsabexCardInfo rebuilds the texts from the *Op templates
 * through the registered "norsabex" checker, while updateGuoTieInfo and update12306Info repeat
 * buildData's subscribe-or-bind choice. getBarColorRes and getBgResource map cpId, ROM version and
 * a night flag to resources.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindDpInfo;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.mirafen.util.NorsabexUtils;
import com.vivo.mirafen.utils.common.RomVersionUtils;
import com.vivo.mirafen.widgetcard.R;

import accountbind.AccountBindingChecker;
import accountbind.CheckerRegistry;
import app.log.AppLog;

import org.json.JSONObject;

/**
 * @Description 账号绑定卡信息
 */
public class AccountBindingInfo extends RecommandCardInfo {
    private static final String TAG = "AccountBindingInfo";
    /**
     * The trailing L makes the last multiply long; the int part 24*60*60*1000 is 86,400,000, and
     * times 10 gives 864,000,000 ms.
     */
    private static final long AUTHORIZE_TIME_GAP = 24 * 60 * 60 * 1000 * 10L;  //10天，单位ms

    //卡片ID
    private String cpId;
    //是否已绑定
    private boolean isBind;
    //是否命中
    private boolean isHit;
    //是否全人群推荐
    private boolean allUser;
    //icon
    private int iconUrl;
    //基本信息
    private String title;
    private String introduce;
    private String subIntroduce;
    //下发的原始数据，用于更新
    private String introduceOp;
    private String subIntroduceOp;

    //按钮信息
    private String buttonContent;
    //下发的原始按钮文案，用于更新
    private String buttonContentOp;

    //跳转信息
    private CpAccountBindDpInfo dpInfo;

    //卡片自动移除时间
    private float autoRemoveTime;

    //背景图地址
    private String bgImgUrl;

    //NorsaBex 按钮状态
    private NorsabexConstants.NorsabexState norsabexBtnState;

    //运营期开始结束时间
    private long opStartTime;
    /**
     * Both stay 0 until setOpStartTime and setOpEndTime are called, because neither parseCardInfo
     * nor buildData fills them.
     */
    private long opEndTime;

    //点击次数，默认3次
    private int clickTimes = 3;
    //曝光次数，默认7次
    private int exposeTimes = 7;

    //跳转链接与包名
    private String deeplink;
    /**
     * deeplink, packageName, opGuideType and exposeDays are likewise set only through setters, so
     * after parsing they keep their defaults of null or 0.
     */
    private String packageName;
    private int opGuideType; //1 引导安装 2 引导订阅 3 引导授权
    private int exposeDays;

    /**
     * Only hands the card id and JSON to the base class; the fields of this class are filled by
     * parseCardInfo.
     */
    public AccountBindingInfo(String cardId, JSONObject cardJson) {
        super(cardId, cardJson);
    }

    /**
     * Fills icon, title, texts and autoRemoveTime from local resources for a known cpId, so
     * delivered texts stay on screen only for unlisted ids. The *Op templates are not touched
     * here.
     */
    private void buildData(String cpId) {
        NightModeManager.getInstance().isNightMode();
        // A qualified widget shows the "bind now" wording instead of the subscribe wording for
        // norsabex, tongcheng and ant_forest.
        boolean isQualifiedWidget = SystemPropertyUtil2.isQualifiedWidget();

        // An empty or unlisted cpId takes the default branch. Icon, title and autoRemoveTime keep
        // their previous values (0, null and 0 on a first parse), and the delivered introduce,
        // subIntroduce and buttonContent stay visible.
        switch (cpId) {
            case "norsabex":
                iconUrl = R.drawable.cp_norsabex_icon;
                title = BaseModuleApplication.getApplication().getString(R.string.hanglv);
                introduce = BaseModuleApplication.getApplication().getString(R.string.hanglv_introduce_card_introduce);
                subIntroduce = BaseModuleApplication.getApplication().getString(R.string.hanglv_introduce_card_subintroduce);
                buttonContent = BaseModuleApplication.getApplication().getString(isQualifiedWidget ? R.string.bind_now : R.string.hanglv_subscribe_at_once);
                // Ten days in ms, evaluated in int arithmetic: 86,400,000 x 10 = 864,000,000,
                // which is below the int limit of about 2.147 billion, then widened to float.
                // Every known branch sets this same value.
                autoRemoveTime = 24 * 60 * 60 * 1000 * 10;
                break;
            case "12306":
            // 12306 and guotie share the text logic below and differ only in icon and title.
            case "guotie":
                if (cpId.equals("12306")) {
                    iconUrl = R.drawable.cp_12306_icon;
                    title = BaseModuleApplication.getApplication().getString(R.string.china_railway_name);
                } else {
                    iconUrl = R.drawable.cp_ccrgt_card_icon;
                    title = BaseModuleApplication.getApplication().getString(R.string.crgt_name);
                }

                // getSubCardCanShow picks the subscribe wording when true and the bind wording
                // otherwise. updateGuoTieInfo and update12306Info repeat this same choice, so a
                // change to either branch needs the same change there.
                if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(cpId).getSubCardCanShow()) {
                    introduce = BaseModuleApplication.getApplication().getString(R.string.guotie_subscribe_introduce);
                    subIntroduce = BaseModuleApplication.getApplication().getString(R.string.guotie_subscribe_sub_introduce);
                    buttonContent = BaseModuleApplication.getApplication().getString(R.string.subscribe_at_once);
                    AppLog.d(TAG, cpId + " show subscribe");
                } else {
                    introduce = BaseModuleApplication.getApplication().getString(R.string.norsabex_guide_card_authorized_introduce);
                    subIntroduce = BaseModuleApplication.getApplication().getString(R.string.guotie_authorize_sub_introduce);
                    buttonContent = BaseModuleApplication.getApplication().getString(R.string.bind_now);
                    AppLog.d(TAG, cpId + " show authorize");
                }
                autoRemoveTime = 24 * 60 * 60 * 1000 * 10;
                break;
            case "tongcheng":
                iconUrl = R.drawable.cp_tongcheng_icon;
                title = BaseModuleApplication.getApplication().getString(R.string.tongcheng_service);
                introduce = BaseModuleApplication.getApplication().getString(R.string.tongcheng_introduce_card_introduce);
                subIntroduce = BaseModuleApplication.getApplication().getString(R.string.tonghcheng_introduce_card_subintroduce);
                buttonContent = BaseModuleApplication.getApplication().getString(isQualifiedWidget ? R.string.bind_now : R.string.subscribe_at_once);
                autoRemoveTime = 24 * 60 * 60 * 1000 * 10;
                break;
            case "ant_forest":
                iconUrl = R.drawable.cp_ant_forest_icon;
                title = BaseModuleApplication.getApplication().getString(R.string.ant_forest_service);
                introduce = BaseModuleApplication.getApplication().getString(R.string.ant_forest_introduce_card_introduce);
                subIntroduce = BaseModuleApplication.getApplication().getString(R.string.ant_forest_introduce_card_subintroduce);
                buttonContent = BaseModuleApplication.getApplication().getString(isQualifiedWidget ? R.string.bind_now : R.string.subscribe_at_once);
                autoRemoveTime = 24 * 60 * 60 * 1000 * 10;
                break;
            default:
                break;
        }

        // Built for every cpId, unlisted ones included. getJumpPkgName and getJumpType dereference
        // dpInfo, so they depend on parsing having reached this line.
        dpInfo = new CpAccountBindDpInfo(cpId);
    }

    /**
     * Any exception is logged and swallowed, so a failure leaves the fields filled only up to the
     * failing step. Missing string keys fall back to the org.json default of an empty string.
     */
    @Override
    public void parseCardInfo(JSONObject cardJson) {
        try {
            // Order matters: the *Op copies must be taken before buildData replaces the visible
            // texts. Otherwise the delivered values are lost for updateNorsabexCardInfo.
            cpId = cardJson.optString("cpId");
            isBind = cardJson.optBoolean("isBind");
            isHit = cardJson.optBoolean("isHit");
            // allUser defaults to true when the key is absent, while isBind and isHit default to
            // false.
            allUser = cardJson.optBoolean("allUser", true);
            introduce = cardJson.optString("introduce");
            introduceOp = introduce;
            subIntroduce = cardJson.optString("subIntroduce");
            subIntroduceOp = subIntroduce;
            buttonContent = cardJson.optString("buttonContent");
            buttonContentOp = buttonContent;
            bgImgUrl = cardJson.optString("bgImgUrl");

            // recommendCardId is made equal to cpId. updateNorsabexCardInfo relies on this.
            recommendCardId = cpId;
            buildData(recommendCardId);
        } catch (Exception e) {
            AppLog.e(TAG, "parseCardInfo error, ", e);
        }
    }

    /**
     * 更新卡片数据
     *
     * @param newInfo
     */
    @Override
    public void updateCardInfo(JSONObject newInfo) {
        // The base class updates first, then the whole JSON is parsed again. This also replaces
        // the *Op templates, so texts set earlier through setIntroduce, setSubIntroduce or
        // setButtonContent are lost on each update.
        super.updateCardInfo(newInfo);

        parseCardInfo(newInfo);
    }

    @Override
    public int getRecommendCardType() {
        // Fixed type code for this card class; AntForestInfo returns 1019 and CalendarNoteInfo
        // returns 1008.
        return 1020;
    }

    /**
     * These overrides return constants: no event start time, never invalid, no top sort, and no
     * automatic removal through checkNeedRemoveAuto. autoRemoveTime is exposed only through
     * getAutoRemoveTime.
     */
    @Override
    public long getEventStartTime() {
        return 0;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    /**
     * @return cpId
     */
    public String getCpId() {
        return cpId;
    }

    /**
     * @return isBind
     */
    public boolean isBind() {
        return isBind;
    }

    /**
     * @return isHit
     */
    public boolean isHit() {
        return isHit;
    }

    /**
     * @return allUser
     */
    public boolean isAllUser() {
        return allUser;
    }

    /**
     * @return image resource url -> iconUrl
     */
    public int getIconUrl() {
        // Holds a drawable resource id set by buildData, not a URL; it is 0 until a known cpId has
        // been parsed.
        return iconUrl;
    }

    /**
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return introduce
     */
    public String getIntroduce() {
        return introduce;
    }

    /**
     * @return subIntroduce
     */
    public String getSubIntroduce() {
        return subIntroduce;
    }

    /**
     * @return buttonContent
     */
    public String getButtonContent() {
        return buttonContent;
    }

    /**
     * 跳转包名
     */
    public String getJumpPkgName() {
        // Both jump getters delegate to dpInfo, which is null until buildData has run.
        return dpInfo.getJumpPkgName();
    }

    /**
     * 跳转类型
     */
    public int getJumpType() {
        return dpInfo.getJumpType();
    }

    /**
     * @return autoRemoveTime
     */
    public float getAutoRemoveTime() {
        return autoRemoveTime;
    }

    /**
     * @return bgImgUrl
     */
    public String getBgImgUrl() {
        return bgImgUrl;
    }

    /**
     * 根据cpId返回卡片条颜色资源
     */
    public int getBarColorRes() {
        // cpId must be non-null here, because a switch on a null String throws
        // NullPointerException.
        int barColorRes;
        switch (getCpId()) {
            case "tongcheng":
                barColorRes = R.color.bind_card_bar_tongcheng_color;
                break;
            case "ant_forest":
                barColorRes = R.color.bind_card_bar_ant_forest_color;
                break;
            case "guotie":
            case "12306":
                barColorRes = R.color.bind_card_bar_ccrgt_color;
                break;
            case "norsabex":
                // norsabex has two bar colors, depending on whether the current device supports the
                // newer norsabex flow.
                barColorRes = NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext())
                        ? R.color.bind_card_bar_norsabex2_color : R.color.bind_card_bar_ume_color;
                break;
            default:
                // Unlisted cpIds get a transparent bar.
                barColorRes = R.color.transparent_color;
                break;
        }
        return barColorRes;
    }

    /**
     * 根据卡片cpId与日夜间状态返回对应的背景资源
     *
     * @param isPureColor
     * @param cpId
     * @return
     */
    public int getBgResource(boolean isPureColor, String cpId) {
        // -1 means no local background. The caller must then draw something else, such as the
        // remote bgImgUrl for norsabex.
        int bgResource = -1;
        // Switches on the cpId parameter, not the field, so a caller can ask for any id's
        // background; the parameter must be non-null. isPureColor works as the night flag: true
        // selects the _night drawable in every branch.
        switch (cpId) {
            case "norsabex":
                // Besides the default branch, this is the only branch that can yield -1.
                bgResource = getNorsabexBg(isPureColor);
                break;
            case "tongcheng":
                bgResource = getTongchengBg(isPureColor);
                break;
            case "ant_forest":
                bgResource = getAntForestBg(isPureColor);
                break;
            case "12306":
            case "guotie":
                bgResource = getGuotieBg(isPureColor);
                break;
            default:
                break;
        }
        return bgResource;
    }

    /**
     * 适配国铁绑定卡背景
     * @param isPureColor
     * @return
     */
    private int getGuotieBg(boolean isPureColor) {
        // From ROM version 16 on, the os6 drawable pair is used, otherwise the older pair;
        // isPureColor picks the night variant within each pair.
        if (RomVersionUtils.isRomVersionAtLeast16()) {
            return isPureColor ? R.drawable.ccrgt_bg_os6_night : R.drawable.ccrgt_bg_os6;
        } else {
            return isPureColor ? R.drawable.ccrgt_bg_night : R.drawable.ccrgt_bg;
        }
    }

    /**
     * 适配蚂蚁森林绑定卡背景
     * @param isPureColor
     * @return
     */
    private int getAntForestBg(boolean isPureColor) {
        // ant_forest has a single drawable pair whatever the ROM version.
        return isPureColor ? R.drawable.ant_forest_bg_night : R.drawable.ant_forest_bg;
    }

    /**
     * 适配同城绑定卡背景
     * @param isPureColor
     * @return
     */
    private int getTongchengBg(boolean isPureColor) {
        if (RomVersionUtils.isRomVersionAtLeast16()) {
            return isPureColor ? R.drawable.tongcheng_bg_os6_night : R.drawable.tongcheng_bg_os6;
        } else {
            return isPureColor ? R.drawable.tongcheng_bg_night : R.drawable.tongcheng_bg;
        }
    }

    /**
     * 适配UmeTrip绑定卡背景
     * @param isNightMode
     * @return
     */
    private int getNorsabexBg(boolean isNightMode) {
        // Stays -1 only when norsabex is supported, the state is STATE_READY and bgImgUrl is
        // non-empty. In every other case a local drawable is returned.
        int resource = -1;
        if (NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext())) {
            NorsabexConstants.NorsabexState uiState = NorsabexUtils.INSTANCE.getNorsabexState();
            //非ready状态或服务端未下发背景时采用本地默认背景，否则返回-1
            if (TextUtils.isEmpty(bgImgUrl) || uiState != NorsabexConstants.NorsabexState.STATE_READY) {
                // Example: on a supported device with state STATE_READY and an empty bgImgUrl,
                // this block runs and gives a local drawable. The same state with a non-empty
                // bgImgUrl skips it and returns -1.
                if (RomVersionUtils.isRomVersionAtLeast16()) {
                    resource = isNightMode ? R.drawable.hanglv_bg_os6_night : R.drawable.hanglv_bg_os6;
                } else {
                    resource = isNightMode ? R.drawable.hanglv_bg_night : R.drawable.hanglv_bg;
                }
            }
        } else {
            // Unsupported devices ignore bgImgUrl and the state and always get a local drawable,
            // chosen by the same ROM and night rules as above.
            if (RomVersionUtils.isRomVersionAtLeast16()) {
                resource = isNightMode ? R.drawable.hanglv_bg_os6_night : R.drawable.hanglv_bg_os6;
            } else {
                resource = isNightMode ? R.drawable.hanglv_bg_night : R.drawable.hanglv_bg;
            }
        }
        return resource;
    }

    /**
     * null until updateNorsabexCardInfo finds a registered checker or the setter is called.
     */
    public NorsabexConstants.NorsabexState getNorsabexBtnState() {
        return norsabexBtnState;
    }

    public void setNorsabexBtnState(NorsabexConstants.NorsabexState norsabexBtnState) {
        this.norsabexBtnState = norsabexBtnState;
    }

    public long getOpStartTime() {
        return opStartTime;
    }

    public long getOpEndTime() {
        return opEndTime;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public void setOpStartTime(long opStartTime) {
        this.opStartTime = opStartTime;
    }

    public void setOpEndTime(long opEndTime) {
        this.opEndTime = opEndTime;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    public int getExposeTimes() {
        return exposeTimes;
    }

    public void setExposeTimes(int exposeTimes) {
        this.exposeTimes = exposeTimes;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getJumpDeeplink() {
        return deeplink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOpGuideType(int opGuideType) {
        this.opGuideType = opGuideType;
    }

    /**
     * Maps the stored type 1, 2 or 3 to the install, subscribe or authorize state. Any other
     * value, including the default 0 when setOpGuideType was never called, returns null, which
     * callers must handle.
     */
    public NorsabexConstants.NorsabexState getOpGuideType() {
        if (opGuideType == 1) {
            return NorsabexConstants.NorsabexState.STATE_NEED_INSTALL;
        } else if (opGuideType == 2) {
            return NorsabexConstants.NorsabexState.STATE_NEED_SUBSCRIBE;
        } else if (opGuideType == 3) {
            return NorsabexConstants.NorsabexState.STATE_NEED_AUTHORIZE;
        } else {
            return null;
        }
    }

    public void setExposeDays(int exposeDays) {
        this.exposeDays = exposeDays;
    }

    public int getExposeDays() {
        return exposeDays;
    }

    /**
     * The visible text and its *Op template are set together. A later updateNorsabexCardInfo then
     * starts from this value.
     */
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
        this.introduceOp = introduce;
    }

    public void setSubIntroduce(String subIntroduce) {
        this.subIntroduce = subIntroduce;
        this.subIntroduceOp = subIntroduce;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
        this.buttonContentOp = buttonContent;
    }

    /**
     * 更新UmeTrip相关卡片内容
     */
    public void updateNorsabexCardInfo() {
        //recommendCardId即为AccountBindingInfo.cpId
        if (TextUtils.equals("norsabex", cpId) && NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext())) {
            // The checker is looked up on each call. Without a registered "norsabex" checker
            // nothing changes, not even norsabexBtnState.
            AccountBindingChecker checker = CheckerRegistry.INSTANCE.getChecker("norsabex");
            if (checker != null) {
                // Stored before the checker calls, so any read of getNorsabexBtnState through this
                // object during them returns the fresh state. Each call passes the *Op templates
                // rather than the current texts, so repeated refreshes do not stack on earlier
                // results.
                norsabexBtnState = NorsabexUtils.INSTANCE.getNorsabexState();
                //更新本次需要刷新的introduce信息，只对UmeTrip有效
                introduce = checker.introduce(introduceOp, this);
                //更新本次需要刷新的subIntroduce信息，只对UmeTrip有效
                subIntroduce = checker.subIntroduce(subIntroduceOp, this);
                //更新本次需要刷新的buttonText信息，只对UmeTrip有效
                buttonContent = checker.buttonText(buttonContentOp, this);
                AppLog.i(TAG, "updateNorsabexCardInfo: ===introduce = " + introduce + ", subIntroduce = " + subIntroduce + ", buttonContent = " + buttonContent + ", norsabexBtnState = " + norsabexBtnState + ", opGuideType = " + opGuideType);
            }
        }
    }

    /**
     * 更新国铁卡片相关卡片内容
     */
    public void updateGuoTieInfo() {
        // Does anything only when cpId is guotie. It changes the three texts but leaves the icon,
        // title and *Op templates alone.
        if (TextUtils.equals("guotie", getCpId())) {
            if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie").getSubCardCanShow()) {
                introduce = BaseModuleApplication.getApplication().getString(R.string.guotie_subscribe_introduce);
                subIntroduce = BaseModuleApplication.getApplication().getString(R.string.guotie_subscribe_sub_introduce);
                buttonContent = BaseModuleApplication.getApplication().getString(R.string.subscribe_at_once);
                AppLog.d(TAG, "updateGuoTieInfo, guotie show subscribe");
            } else {
                introduce = BaseModuleApplication.getApplication().getString(R.string.norsabex_guide_card_authorized_introduce);
                subIntroduce = BaseModuleApplication.getApplication().getString(R.string.guotie_authorize_sub_introduce);
                buttonContent = BaseModuleApplication.getApplication().getString(R.string.bind_now);
                AppLog.d(TAG, "updateGuoTieInfo, guotie show authorize");
            }
        }
    }

    /**
     * 更新12306卡片相关的卡片内容
     */
    public void update12306Info() {
        // Same as updateGuoTieInfo, but for the 12306 id and that id's bind status.
        if (TextUtils.equals("12306", getCpId())) {
            if (CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("12306").getSubCardCanShow()) {
                introduce = BaseModuleApplication.getApplication().getString(R.string.guotie_subscribe_introduce);
                subIntroduce = BaseModuleApplication.getApplication().getString(R.string.guotie_subscribe_sub_introduce);
                buttonContent = BaseModuleApplication.getApplication().getString(R.string.subscribe_at_once);
                AppLog.d(TAG, "update12306Info, 12306 show subscribe");
            } else {
                introduce = BaseModuleApplication.getApplication().getString(R.string.norsabex_guide_card_authorized_introduce);
                subIntroduce = BaseModuleApplication.getApplication().getString(R.string.guotie_authorize_sub_introduce);
                buttonContent = BaseModuleApplication.getApplication().getString(R.string.bind_now);
                AppLog.d(TAG, "update12306Info, 12306 show authorize");
            }
        }
    }

    @Override
    public String toString() {
        // Prints every instance field of this class except the three *Op templates, plus getSchema
        // from the base class.
        return "AccountBindingInfo{" +
            "cpId='" + cpId + '\'' +
            ", isBind=" + isBind +
            ", isHit=" + isHit +
            ", allUser=" + allUser +
            ", iconUrl=" + iconUrl +
            ", title='" + title + '\'' +
            ", introduce='" + introduce + '\'' +
            ", subIntroduce='" + subIntroduce + '\'' +
            ", buttonContent='" + buttonContent + '\'' +
            ", dpInfo=" + dpInfo +
            ", autoRemoveTime=" + autoRemoveTime +
            ", bgImgUrl='" + bgImgUrl + '\'' +
            ", norsabexBtnState=" + norsabexBtnState +
            ", opStartTime=" + opStartTime +
            ", opEndTime=" + opEndTime +
            ", clickTimes=" + clickTimes +
            ", exposeTimes=" + exposeTimes +
            ", deeplink=" + deeplink +
            ", packageName=" + packageName +
            ", opGuideType=" + opGuideType +
            ", schema=" + getSchema() +
            ", exposeDays=" + exposeDays +
            '}';
    }
}

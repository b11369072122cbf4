/*
 * A recommendation card view that asks the user to bind a third-party account, identified by a cp
 * id, to the signed-in account. It fills its views from an AccountBindingInfo received through
 * init or refreshCard. A tap posts a bind request, and when the server returns a deeplink it opens
 * it with the launcher chosen by the info's jump type and removes the card. The card also removes
 * itself when ignored from its more menu, or when EventBus events report the cp as bound or the
 * user as logged out. Along the way it updates per-cp ignore, disappear and first-shown values
 * held by CpAccountBindManager.
 */
package com.vivo.hiboard.card.recommandcard.accountbindingcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.BaseApplication;
import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.AccountBindStatusEvent;
import com.vivo.hiboard.basemodules.message.AccountUpdateEvent;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.hiboard.basemodules.net.BaseNetworkAdapter;
import com.vivo.hiboard.basemodules.net.CmSwitchManager;
import com.vivo.hiboard.basemodules.net.HttpCallback;
import com.vivo.hiboard.basemodules.publicwidgets.ColorSpan;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.hiboard.basemodules.util.SettingsLauncher;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import app.card.CardDataManager;
import com.vivo.hiboard.card.recommandcard.model.bean.AccountBindingInfo;
import app.card.exposure.CardReporter;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.hiboard.common.view.ViewUtils;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;
import com.vivo.hiboard.wxapi.WxApiHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AccountBindingCard extends BaseRecommandCard {
    private static final String TAG = "AccountBindingCard";
    /**
     * These are the reasons passed to removeCard. Besides being logged, they decide which extra
     * counters removeCard updates and whether the guess-like ignore handling runs.
     */
    private static final String REMOVE_CARD_FROM_CHANGE = "bind_status_change";
    private static final String REMOVE_CARD_FROM_IGNORE = "ignore_card";
    private static final String REMOVE_CARD_FROM_BIND = "authorize_bind";
    private static final String REMOVE_CARD_FROM_CANCEL = "authorize_cancel";
    private static final String REMOVE_CARD_FROM_QUIT = "account_quit";
    private static final String REMOVE_CARD_FROM_JUMP = "jump_bind_page";
    private ClickableRelatvieLayoutAlpha mContentLayout;
    private TextView mAuthorizeIntroduce;
    private TextView mAuthorizeSubIntroduce;
    private ImageView mCpBackgroundImage;
    private TextView mBindingBtn;
    private RequestOptions mRequestOptions;
    /**
     * Holds the data for the shown card and stays null until init receives an AccountBindingInfo.
     * Most handlers below return early or do nothing while it is null.
     */
    private AccountBindingInfo mAccountBindingInfo;
    /**
     * Kept so that showBindDialog can refuse to open a second copy and onMovingOutMiraFen can
     * dismiss a showing one.
     */
    private AlertDialog mBindDialog;
    private String mStrIgnore;

    /**
     * Runs when the single ignore entry of the more menu is picked. It removes the card with the
     * ignore reason, raises the stored ignore counters and reports the ability event with "2".
     */
    private BaseCardOpWindow.OpItemClickListener mOpIgnoreCallback = new BaseCardOpWindow.OpItemClickListener() {
        @Override
        public void onItemClick() {
            Logger.info(TAG, "newIgnoreClicked: ignore!!!");
            removeCard(REMOVE_CARD_FROM_IGNORE);
            addIgnoreCount();
            reportJoviCardAbility("2");
        }
    };

    private View.OnClickListener mOnClickBindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAccountBindingInfo == null) {
                Logger.warn(TAG, "account info is null");
                return;
            }
            // The flag is raised on every tap that has info, even when the bind request below is
            // not sent.
            CpAccountBindManager.getInstance().isNeedRequestBindState = true;
            // 该cp需要先安装微信才能跳转绑定
            if (TextUtils.equals(mAccountBindingInfo.getCpId(), "norsabex")) {
                // If the required app is missing, only a toast is shown: no request is sent and
                // switchStatus is not written. The click is still reported below.
                if (BaseUtils.isAppInstalled("com.tencent.mm", mContext)) {
                    requestDeeplinkUrl();
                    // switchStatus is stored as true right after requestDeeplinkUrl returns, not
                    // when the bind succeeds. That method can also return without sending
                    // anything.
                    CpAccountBindManager.getInstance().setBooleanCpInfo(mAccountBindingInfo.getCpId(), "switchStatus", true);
                } else {
                    ToastUtils.show(mContext, mContext.getResources().getString(R.string.wx_uninstall_toast), 0);
                }
            } else {
                requestDeeplinkUrl();
                CpAccountBindManager.getInstance().setBooleanCpInfo(mAccountBindingInfo.getCpId(), "switchStatus", true);
            }
            // The click is reported for every tap that got past the null check, whether or not a
            // request was sent. The listpos check therefore always sees non-null info here.
            CardReporter.getInstance().reportCardClick(getCardType(), getToken(), getCardStatus(),
                    mAccountBindingInfo != null ? mAccountBindingInfo.getListpos() : "",
                    getCardPrivateData(), "1", "", "", getPageStatus());
        }
    };

    /**
     * Each shorter constructor delegates to the next, ending in the four-argument one with null
     * attributes and zero style values.
     */
    public AccountBindingCard(Context context) {
        this(context,null);
    }

    public AccountBindingCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountBindingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AccountBindingCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        // Child views are looked up only after inflation. Both the inner container and the card
        // itself get the same bind listener, so a tap anywhere on the card starts binding.
        super.onFinishInflate();
        mContentLayout = findViewById(R.id.account_authorize_container);
        mAuthorizeIntroduce = findViewById(R.id.account_authorize_introduce);
        mAuthorizeSubIntroduce = findViewById(R.id.account_authorize_sub_introduce);
        mBindingBtn = findViewById(R.id.binding_button);
        mCpBackgroundImage = findViewById(R.id.cp_bg_image);
        mContentLayout.setOnClickListener(mOnClickBindListener);
        setOnClickListener(mOnClickBindListener);
        setMoreBtnClick();
        ViewUtils.setLayerType(mCpBackgroundImage, 0);

        // These Glide options are shared by both background loads. Images skip the memory cache
        // but use disk caching, decode as RGB_565, and are centre-cropped and then rounded to the
        // card corner radius.
        mRequestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new RoundedCorners(mContext.getResources().getDimensionPixelOffset(R.dimen.card_view_radius)));

        mStrIgnore = mContext.getString(R.string.ignore_card);

        FontUtils.INSTANCE.setFontWeight(mAuthorizeIntroduce, 80);
        FontUtils.INSTANCE.setFontWeight(mAuthorizeSubIntroduce, 80);
    }

    @Override
    public void init(RecommandCardInfo cardInfo) {
        // Anything that is not an AccountBindingInfo is ignored, leaving the previous info and
        // views unchanged.
        if(!(cardInfo instanceof AccountBindingInfo)){
            Logger.warn(TAG, "invalid card info: ");
            return;
        }
        mAccountBindingInfo = (AccountBindingInfo) cardInfo;
        Logger.info(TAG, "init card type: " + mAccountBindingInfo.getCardId());
        refreshView(mAccountBindingInfo);
    }

    @Override
    public void refreshCard(RecommandCardInfo cardInfo) {
        Logger.info(TAG, "refresh card");
        if(!(cardInfo instanceof AccountBindingInfo)){
            Logger.info(TAG, "refreshCard not AntForestInfo");
            return;
        }
        // A redraw happens only when the info's equals reports a difference from the current one.
        // init must have set mAccountBindingInfo before this runs, since equals is called on it.
        if(mAccountBindingInfo.equals(cardInfo)){
            Logger.info(TAG, "refreshCard same info return");
            return;
        }
        mAccountBindingInfo = (AccountBindingInfo)cardInfo;
        refreshView(mAccountBindingInfo);
    }

    @Override
    public void resetCard() {

    }

    @Override
    public String getCardType() {
        return "14";
    }

    @Override
    public String getSchema() {
        return "ACCOUNT_BINDING";
    }

    /**
     * Returns null when no info is set. Otherwise it returns a string carrying the cp id, which
     * click reports send as private data.
     */
    @Override
    public String getCardPrivateData() {
        if (mAccountBindingInfo != null) {
            return "cpId: " + mAccountBindingInfo.getCpId();
        }
        return null;
    }

    /**
     * The first-shown time is recorded before the views are filled. The button text is coloured
     * over its whole length with the info's bar colour through a ColorSpan.
     */
    private void refreshView(AccountBindingInfo cardInfo) {
        refreshFirstTimeStamp();
        mHeaderTitle.setText(cardInfo.getTitle());
        mHeaderIcon.setImageResource(cardInfo.getIconUrl());
        mAuthorizeIntroduce.setText(cardInfo.getIntroduce());
        mAuthorizeSubIntroduce.setText(cardInfo.getSubIntroduce());
        SpannableString btnSpan = new SpannableString(cardInfo.getButtonContent());
        ColorSpan colorSpan = new ColorSpan(getResources().getColor(cardInfo.getBarColorRes(), null), 0, 0);
        btnSpan.setSpan(colorSpan, 0, btnSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBindingBtn.setText(btnSpan);
        // The background is loaded only for a positive resource id. An id of 0 or less leaves
        // whatever image the view already showed.
        if(cardInfo.getBgResource(ThemeManager.getInstance().isNightMode(), cardInfo.getCpId()) > 0){
            Glide.with(BaseApplication.getApplication()).c().apply(mRequestOptions)
                    .load(Integer.valueOf(cardInfo.getBgResource(ThemeManager.getInstance().isNightMode(), cardInfo.getCpId())))
                    .into(mCpBackgroundImage);
        }
    }

    private void showBindDialog() {
        // Returns at once when the dialog is already showing, so repeated calls never stack
        // dialogs.
        if (mBindDialog != null && mBindDialog.isShowing()) {
            Logger.info(TAG, "showBindDialog is showing!");
            return;
        }
        try {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                builder = new AlertDialog.Builder(mContext, 51314792);
            } else {
                builder = new AlertDialog.Builder(mContext);
            }
            builder.setTitle(R.string.ant_forest_bind_dialog_title);
            builder.setMessage(R.string.ant_forest_bind_dialog_content);
            builder.setCancelable(true);
            // Confirm starts the bind request and then removes the card with the bind reason,
            // which also raises the disappear count, and reports button "1". Cancel removes the
            // card with the cancel reason, reports "2" and sends no request.
            builder.setPositiveButton(R.string.tongcheng_card_bind_btn, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestDeeplinkUrl();
                    dialog.dismiss();
                    removeCard(REMOVE_CARD_FROM_BIND);
                    reportDialogClick("1");
                }
            });

            builder.setNegativeButton(R.string.card_install_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    removeCard(REMOVE_CARD_FROM_CANCEL);
                    reportDialogClick("2");
                }
            });
            mBindDialog = builder.create();
            // With no window the dialog cannot be given a window type, so nothing is shown.
            if(mBindDialog.getWindow() == null){
                Logger.info(TAG, "showBindDialog getWindow is null!");
                return;
            }
            // The dialog is shown as a system-level window: TYPE_APPLICATION_OVERLAY from API 26
            // and TYPE_SYSTEM_ALERT before that. Any exception while building or showing it is
            // logged and swallowed by the surrounding catch.
            if (Build.VERSION.SDK_INT >= 26) {
                mBindDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                mBindDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            mBindDialog.setCanceledOnTouchOutside(true);
            mBindDialog.show();
        } catch (Exception e) {
            Logger.error(TAG, "showBindDialog error, ", e);
        }
    }

    /**
     * Returns silently when there is no open id, and shows a toast when the network check fails.
     * updateNetworkState is called just before isNetworkConnected is read.
     */
    private void requestDeeplinkUrl() {
        String openId = AccountManager.getInstance().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            Logger.info(TAG, "jumpToAntForestAuthorization openId is null!");
            return;
        }
        
        CmSwitchManager.getInstance().updateNetworkState(null);
        if(!CmSwitchManager.getInstance().isNetworkConnected()) {
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.network_not_connect), 0);
            return;
        }

        if(mAccountBindingInfo == null){
            Logger.info(TAG, "requestDp info is null");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("type", "1");
        params.put("imei", DeviceUtils.getImei(mContext));
        params.put("cpId", mAccountBindingInfo.getCpId());
        // The info object is passed as the response tag. The callback therefore reads the jump
        // type and package name of the info this request was made for, even if the card's info has
        // changed in the meantime.
        BaseNetworkAdapter.postFormData("https://trip-service.example/cp/account/bindUpdate", mBindHttpCallback, params, mAccountBindingInfo);
    }

    /**
     * Handles the bind response. A non-zero code, a missing data object or any exception shows the
     * busy toast, while a response tag that is not an AccountBindingInfo ends silently. If data is
     * present but bindDp is empty, nothing visible happens.
     */
    public HttpCallback mBindHttpCallback = new HttpCallback() {
        @Override
        public void onSusscess(String msg, int tag, Object responseTag) {
            Logger.info(TAG, "Bind onSuccess data: " + msg);
            try {
                JSONObject obj = new JSONObject(msg);
                // optInt returns 0 when "code" is absent, so a response with no code is treated as
                // success.
                if (obj.optInt("code") != 0) { // 请求错误
                    Logger.info(TAG, "Bind error code!");
                    showRequestErrorToast();
                    return;
                }

                JSONObject dataObj = obj.optJSONObject("data");
                AccountBindingInfo accountBindingInfo = null;
                if(responseTag instanceof AccountBindingInfo){
                    accountBindingInfo = (AccountBindingInfo)responseTag;
                }
                if(accountBindingInfo == null){
                    Logger.info(TAG, "bind success accountBindingInfo is null");
                    return;
                }
                if (null != dataObj) {
                    String deeplinkUrl = dataObj.optString("bindDp");
                    if (!TextUtils.isEmpty(deeplinkUrl)) {

                        // Jump type 1 opens the link through SettingsLauncher.openDeeplink and 3
                        // through WxApiHelper. Any other value, for example 2, opens it restricted
                        // to the info's jump package name.
                        if(accountBindingInfo.getJumpType() == 1){
                            SettingsLauncher.openDeeplink(mContext, deeplinkUrl);
                        } else if(accountBindingInfo.getJumpType() == 3){
                            WxApiHelper.getInstance().openDeeplink(mContext, deeplinkUrl);
                        } else {
                            SettingsLauncher.openDeeplinkWithPackage(mContext, deeplinkUrl, accountBindingInfo.getJumpPkgName());
                        }

                        // The card is removed only after a non-empty link has been handed to a
                        // launcher.
                        removeCard(REMOVE_CARD_FROM_JUMP);
                    }
                } else {
                    showRequestErrorToast();
                }
            } catch (Exception e) {
                showRequestErrorToast();
                Logger.error(TAG, "Bind parse error", e);
            }
        }

        @Override
        public void onError(String msg, Object reponseTag) {
            Logger.info(TAG, "Bind onError meg: " + msg);
            showRequestErrorToast();
        }
    };

    /**
     * Runs on the main thread and closes an open bind dialog so that it is not left on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage message) {
        Logger.info(TAG, "onMovingOutMiraFen out mode: " + message.getOutMode());
        if (mBindDialog != null && mBindDialog.isShowing()) {
            mBindDialog.dismiss();
        }
    }

    /**
     * A fresh one-entry menu is built on each tap. The label list and the listener list are
     * matched by index, so any added entry needs both a string and a listener at the same
     * position.
     */
    private void setMoreBtnClick() {
        if(mCardMoreView!=null){
            mCardMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> strList = new ArrayList<>();
                    strList.add(mStrIgnore);
                    ArrayList<BaseCardOpWindow.OpItemClickListener> listeners = new ArrayList<>();
                    listeners.add(mOpIgnoreCallback);
                    CardOpWindowManager.getInstance().showOpWindow(mContext, mCardMoreView, mAccountBindingInfo,
                            BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, strList, listeners,getCommonReportData());
                }
            });
        }
    }

    /**
     * Reads the stored status for the cp and writes back the count plus one, so an ignore count of
     * 2 becomes 3. The lose-interest count is raised too, but only while isInGuessLike is true.
     * Nothing is written when no status is stored for the cp.
     */
    private void addIgnoreCount() {
        if (mAccountBindingInfo != null && CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId()) != null) {
            // ignore_count+1
            int ignoreCount = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId()).getIgnoreCount();
            CpAccountBindManager.getInstance().setIntCpInfo(mAccountBindingInfo.getCpId(), "ignoreCount", ignoreCount + 1);
            // loseInterest_count+1
            if(isInGuessLike()){
                int interestCountTemp = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId()).getLoseInterestCount();
                CpAccountBindManager.getInstance().setIntCpInfo(mAccountBindingInfo.getCpId(), "loseInterestCount", interestCountTemp + 1);
            }
        }
    }

    /**
     * Follows the same read-then-write-plus-one pattern and is reached from removeCard only for
     * the bind, cancel and jump reasons.
     */
    private void addDisappearCount() {
        if (mAccountBindingInfo != null && CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId()) != null) {
            // disappear_count+1
            int disappearCount  = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId()).getDisappearCount();
            CpAccountBindManager.getInstance().setIntCpInfo(mAccountBindingInfo.getCpId(), "disappearCount", disappearCount + 1);
        }
    }

    /**
     * Writes the current time only when a status exists, the card is not in guess-like, and the
     * stored value is still 0. refreshView calls this on every redraw, and later calls leave the
     * first value untouched.
     */
    private void refreshFirstTimeStamp() {
        if (mAccountBindingInfo != null
                && CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId()) != null
                && !isInGuessLike()
                && CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId()).getFirstTimeStamp() == 0) {
            CpAccountBindManager.getInstance().setLongCpInfo(mAccountBindingInfo.getCpId(), "firstTimeStamp", System.currentTimeMillis());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountBindStatusChange(AccountBindStatusEvent event) { // 绑定状态发生变化
        Logger.info(TAG, "bind status change cpId: " + event.getCpId() + " isBind: " + event.isBind());
        // Events for other cp ids are ignored.
        if (mAccountBindingInfo == null || !TextUtils.equals(event.getCpId(), mAccountBindingInfo.getCpId())) {
            return;
        }

        // 卡片数据 不为空则继续
        RecommandCardInfo cacheInfo = CardDataManager.getInstance().getCardInfo("ACCOUNT_BINDING", mAccountBindingInfo.getCpId());
        // The card is removed only when the cp is now bound and CardDataManager still holds an
        // ACCOUNT_BINDING entry for it. A card whose entry is already gone is not removed again.
        if (event.isBind() && cacheInfo != null) {
            removeCard(REMOVE_CARD_FROM_CHANGE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountUpdate(AccountUpdateEvent event) {
        Logger.info(TAG, "onAccountUpdate login status: " + event.isLogin());
        if (mAccountBindingInfo == null) {
            return;
        }

        RecommandCardInfo cacheInfo = CardDataManager.getInstance().getCardInfo("ACCOUNT_BINDING", mAccountBindingInfo.getCpId());
        // Removal happens on logout, and only while the cache still holds this card's entry. A
        // login event does nothing here.
        if (!event.isLogin() && cacheInfo != null) {
            removeCard(REMOVE_CARD_FROM_QUIT);
        }
    }

    /**
     * Every reason drops the info from CardDataManager. Bind, cancel and jump also raise the
     * disappear count, and an ignore while in guess-like is additionally passed to
     * handleGuessLikeIgnore. Change and quit do only the removal.
     */
    private void removeCard(String from) {
        Logger.info(TAG, "removeCard from: " + from);
        if (null == mAccountBindingInfo) {
            return;
        }

        CardDataManager.getInstance().removeCardInfo(mAccountBindingInfo);
        if (TextUtils.equals(REMOVE_CARD_FROM_BIND, from) || TextUtils.equals(REMOVE_CARD_FROM_CANCEL, from) || TextUtils.equals(REMOVE_CARD_FROM_JUMP, from)) {
            addDisappearCount();
        }
        if (TextUtils.equals(REMOVE_CARD_FROM_IGNORE, from) && isInGuessLike()) {
            CardDataManager.getInstance().handleGuessLikeIgnore(mAccountBindingInfo);
        }
    }

    private void showRequestErrorToast() {
        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_is_busy_try_again_later), 0);
    }

    /**
     * Reports a dialog button press with source "3" and the cp id as the module. The button is "1"
     * for confirm and "2" for cancel. mAccountBindingInfo must be set when this runs.
     */
    private void reportDialogClick(String button) { // 弹窗上报
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "3");
        params.put("button", button);
        params.put("module", mAccountBindingInfo.getCpId());
        ReportManager.getInstance().reportEvent(1, 1, "111|001|01|035", params);
    }

    @Override
    public void onNightModeChange(NightModeChangeEvent event) {
        super.onNightModeChange(event);

        // Nothing is reloaded while init has not yet set mAccountBindingInfo. The reload is
        // posted so it runs after the base class has handled the mode change.
        if(mAccountBindingInfo != null && mAccountBindingInfo.getBgResource(ThemeManager.getInstance().isNightMode(), mAccountBindingInfo.getCpId()) > 0){
            post(new Runnable() {
                @Override
                public void run() {
                    updateCpBackgroundImage();
                }
            });
        }
    }

    /**
     * Reloads the background for the current night mode. Callers must make sure the info is set
     * and its resource id is positive, as onNightModeChange does before posting.
     */
    private void updateCpBackgroundImage() {
        Glide.with(BaseApplication.getApplication()).c().apply(mRequestOptions)
                .load(Integer.valueOf(mAccountBindingInfo.getBgResource(ThemeManager.getInstance().isNightMode(), mAccountBindingInfo.getCpId())))
                .into(mCpBackgroundImage);
    }

    @Override
    protected boolean isNewCardBg() {
        return false;
    }

    @Override
    public String getCardStatus() {
        return "";
    }

}

/*
 * Shows a recommendation card that asks the user to bind, authorize or subscribe an account with
 * the provider named by the card's cpId, with separate paths for norsabex, 12306, guotie,
 * tongcheng and every other cp. init or refreshRecommendCard stores an AccountBindingInfo and
 * redraws through refreshView, while refresh12306View and refreshGuoTieView redraw the two railway
 * cards from the status kept in CpAccountBindManager. EventBus subscribers run on the main thread
 * and react to bind, login, subscribe, cp-switch and package events by redrawing or by calling
 * removeCard, which dismisses the card after a 100 ms delay. Click, exposure, ignore and disappear
 * counters, held in memory and in CpAccountBindManager, feed the hide and auto-removal rules.
 * onFinishInflate must run before any refresh, because it looks up the views and builds the Glide
 * options.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.accountbindingcard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torviria.widget.button.VButton;
import com.norsabex.flightsdk.business.api.IBindCallback;
import com.norsabex.flightsdk.init.NorsabexSdk;
import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.basemodules.publicwidgets.LineColorBackgroundSpan;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.AccountBindingInfo;
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindStatusInfo;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;
import com.vivo.mirafen.util.ChinaRailwayHelper;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.GuoTieUtils;
import com.vivo.mirafen.util.TongChengGuideHelper;
import com.vivo.mirafen.util.NorsabexDialogUtils;
import com.vivo.mirafen.util.NorsabexUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.FastClickUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.RomUtils;
import com.vivo.mirafen.wxapi.MiniProgramLauncher;
import com.vivo.mirafen.widgetcard.R;

import app.card.exposure.CardReporter;
import app.event.AppletLabelState;
import app.event.AppletTitleState;
import app.event.AppletValueState;
import app.event.AppletNamedState;
import app.event.CpSwitch;
import dalnenia.DalneNiaUtils;
import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.model2.NameHolder;
import app.model2.TagHolder;
import app.model2.ToggleItem;
import accountbind.AccountBindingChecker;
import accountbind.CheckerRegistry;
import news.cards.RecommandCardDataManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The inherited fields mContext, mHeaderTitle, mHeaderIcon, mSeparateLine and mCardMoreView are
 * used here without being declared in this class.
 */
public class AccountBindingCard extends BaseRecommandCard {
    private static final String TAG = "AccountBindingCard";
    /**
     * Removal reasons passed to removeCard. Only some of them change its bookkeeping: BIND, CANCEL
     * and JUMP add a disappear count, AUTOREMOVE adds one while norsabex is supported, and IGNORE
     * also drops the card from the pending list when it sits in the guess-like position. The other
     * reasons dismiss the card with no extra effect.
     */
    private static final String REMOVE_CARD_FROM_IGNORE = "ignore_card";
    private static final String REMOVE_CARD_FROM_BIND = "authorize_bind";
    private static final String REMOVE_cARD_ASSISTANT_UNSUPPORT_12306 = "assistant_unsupport_12306";
    private static final String REMOVE_CARD_FROM_JUMP = "jump_bind_page";
    private static final String REMOVE_CARD_FROM_CANCEL = "authorize_cancel";
    private static final String REMOVE_CARD_FROM_QUIT = "account_quit";
    private static final String REMOVE_CARD_FROM_CHANGE = "bind_status_change";
    private static final String REMOVE_cARD_ASSISTANT_UNSUPPORT_GUOTIE = "assistant_unsupport_guotie";
    private static final String REMOVE_CARD_FROM_12306_NEED_HIDE = "12306_need_hide";
    private static final String REMOVE_CARD_FROM_GUOTIE_NEED_HIDE = "guotie_need_hide";
    private static final String REMOVE_CARD_AUTOREMOVE = "check_auto_remove";
    private static final String REMOVE_CARD_AUTOREMOVE_EXIST_TRAINCARD = "check_exist_traincard";
    private static final String REMOVE_CARD_AUTOREMOVE_EXIST_FLIGHCARD = "check_exist_flightcard";
    private static final String REMOVE_CARD_AUTOREMOVE_EXIST_HOTELCARD = "check_exist_hotelcard";
    private static final String REMOVE_CARD_ASSISTANT_UNSUPPORT_NORSABEX2 = "assistant_unsupport_norsabex2";
    /**
     * Two background views for the cp image. getGuideImageView picks the 60 variant on ROM 16 and
     * later and this one before that. The chosen view's tag holds the last resource id or URL that
     * loaded, so the same image is not loaded twice.
     */
    private ImageView mCpBackgroundImage;
    private ImageView mCpBackgroundImage60;
    private TextView mAuthorizeIntroduce;
    private TextView mAuthorizeSubIntroduce;
    /**
     * Both buttons always receive the same label. On OS 15 and later only the VButton is visible,
     * and before that only the TextView is.
     */
    private TextView mBindingBtn;
    private VButton mVBindingBtn;
    private ClickableRelatvieLayoutAlpha mContentLayout;
    private AccountBindingInfo mAccountBindingInfo;
    private String mStrIgnore;
    private AlertDialog mBindDialog;
    /**
     * In-memory click and exposure counts that are passed to the auto-removal checker. refreshView
     * sets both back to 0 whenever the norsabex button state changes, so each state is judged from
     * a fresh count.
     */
    private int mClickTimes = 0;
    private int mExposeTimes = 0;
    /**
     * Wall-clock creation time in milliseconds, set once in the constructor and passed to the
     * checker as createTimes.
     */
    private long mCreateTimes = 0;
    /**
     * Last norsabex button state that refreshView drew. Null means no state has been drawn yet, or
     * that removeCard or an assistant replace cleared it, so the next norsabex refreshView reports
     * the card as created again.
     */
    private NorsabexConstants.NorsabexState mNorsabexState;
    private int mLastVisibility = View.INVISIBLE;

    /**
     * Built in onFinishInflate and shared by both background loaders, so it is null before
     * inflation finishes.
     */
    private RequestOptions mRequestOptions;

    /**
     * The shorter constructors pass null attributes and zero styles down to the four-argument one.
     */
    public AccountBindingCard(@NonNull Context context) {
        this(context, null);
    }

    public AccountBindingCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountBindingCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AccountBindingCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Each card instance stores its own creation time, so a card that is created again starts
        // its age at zero.
        mCreateTimes = System.currentTimeMillis();
    }

    @Override
    public String getSchema() {

        // This schema is also the key that onAccountBindStatusChange and onAccountUpdate pass to
        // findCard when they check that the card is still listed.
        return "ACCOUNT_BINDING";
    }

    @Override
    public String getCardType() {

        // This type is the first value sent in the click report from mOnClickBindListener.
        return "14";
    }

    @Override
    protected boolean isNewCardBg() {

        return false;
    }

    /**
     * Each exposure first runs the norsabex auto-removal check and then, for 12306 (only while
     * supported) and guotie, bumps the exposure counter of the current step, either subscribe or
     * authorize, before redrawing so that the hide rules see the new count.
     */
    public void cardExposed() {
        // The counter goes up before the check, so the checker counts the current exposure as
        // well. For example, the first exposure is checked with exposeTimes 1.
        mExposeTimes++;
        isCardNeedRemove(mClickTimes, mExposeTimes, mCreateTimes);

        // A 12306 card is counted only while 12306 is supported. When it is not, the guotie test
        // below fails as well, so that exposure updates no stored count.
        if (mAccountBindingInfo != null && ChinaRailwayHelper.INSTANCE.is12306Supported(mContext) && TextUtils.equals(mAccountBindingInfo.getCpId(), "12306")) {
            // The stored count is read and then written back plus one under the key for the
            // current step. For example, an exposedSubCount of 2 becomes 3 while the button shows
            // the subscribe label.
            CpAccountBindStatusInfo cpAccountBindStatusInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("12306");
            if (get12306IsSubState()) {
                CpAccountBindManager.getInstance().setIntCpInfo("12306", "exposedSubCount", cpAccountBindStatusInfo.getExposedSubCount() + 1);
            } else {
                CpAccountBindManager.getInstance().setIntCpInfo("12306", "exposedAuthCount", cpAccountBindStatusInfo.getExposedAuthCount() + 1);
            }
            refresh12306View();
        } else if (mAccountBindingInfo != null && TextUtils.equals(mAccountBindingInfo.getCpId(), "guotie")) {
            CpAccountBindStatusInfo cpAccountBindStatusInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie");
            if (getGuoTieIsSubState()) {
                CpAccountBindManager.getInstance().setIntCpInfo("guotie", "exposedSubCount", cpAccountBindStatusInfo.getExposedSubCount() + 1);
            } else {
                CpAccountBindManager.getInstance().setIntCpInfo("guotie", "exposedAuthCount", cpAccountBindStatusInfo.getExposedAuthCount() + 1);
            }
            refreshGuoTieView();
        }
    }

    /**
     * Status codes for reporting: "1" means subscribe and "2" means authorize for every cp.
     * Norsabex also uses "3" for install and "4" for update, and "999" for any other state. The
     * norsabex branch applies only while norsabex is supported, and an unknown cp gives an empty
     * string.
     */
    @Override
    public String getCardStatus() {
        if (NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) && mAccountBindingInfo != null && TextUtils.equals(mAccountBindingInfo.getCpId(), "norsabex")) {
            if (mAccountBindingInfo.getNorsabexBtnState() == NorsabexConstants.NorsabexState.STATE_NEED_SUBSCRIBE) {
                return "1";
            } else if (mAccountBindingInfo.getNorsabexBtnState() == NorsabexConstants.NorsabexState.STATE_NEED_AUTHORIZE) {
                return "2";
            } else if (mAccountBindingInfo.getNorsabexBtnState() == NorsabexConstants.NorsabexState.STATE_NEED_INSTALL) {
                return "3";
            } else if (mAccountBindingInfo.getNorsabexBtnState() == NorsabexConstants.NorsabexState.STATE_NEED_UPDATE) {
                return "4";
            }
            return "999";
        }

        // Unlike the norsabex branch above, the railway statuses do not check platform support.
        if (mAccountBindingInfo != null && TextUtils.equals(mAccountBindingInfo.getCpId(), "12306")) {
            if (get12306IsSubState())
                return "1";
            else
                return "2";
        } else if (mAccountBindingInfo != null && TextUtils.equals(mAccountBindingInfo.getCpId(), "guotie")) {
            if (getGuoTieIsSubState())
                return "1";
            else
                return "2";
        }
        return "";
    }

    /**
     * The step is taken from the button label alone: the card counts as subscribe only when the
     * label equals the subscribe_at_once string. Any other label, null included, counts as
     * authorize, and so does any card whose cp is not 12306.
     */
    private Boolean get12306IsSubState() {
        if (mAccountBindingInfo != null && TextUtils.equals(mAccountBindingInfo.getCpId(), "12306")) {
            return TextUtils.equals(mAccountBindingInfo.getButtonContent(), BaseModuleApplication.getApplication().getString(R.string.subscribe_at_once));
        } else {
            AppLog.debugLegacy(TAG, "get12306IsSubState, current not 12306 guide, return false.");
            return false;
        }
    }

    /**
     * Same rule as get12306IsSubState, applied to guotie cards.
     */
    private Boolean getGuoTieIsSubState() {
        if (mAccountBindingInfo != null && TextUtils.equals(mAccountBindingInfo.getCpId(), "guotie")) {
            return TextUtils.equals(mAccountBindingInfo.getButtonContent(), BaseModuleApplication.getApplication().getString(R.string.subscribe_at_once));
        } else {
            AppLog.debugLegacy(TAG, "getGuoTieSubState, current not guotie guide, retrun false.");
            return false;
        }
    }

    @Override
    public void init(RecommandCardInfo recommandCardInfo) {
        // A wrong info type is logged and ignored, so the card keeps whatever info it had before.
        if (!(recommandCardInfo instanceof AccountBindingInfo)) {
            AppLog.error(TAG, "invalid card info: ");
            return;
        }

        mAccountBindingInfo = (AccountBindingInfo) recommandCardInfo;
        AppLog.debugLegacy(TAG, "init card type: " + mAccountBindingInfo.getRecommendCardId());
        // The norsabex data and state are loaded before the first draw, so refreshView compares
        // the fresh state with a null mNorsabexState. A norsabex card therefore reports creation
        // on init unless the loaded state is also null.
        mAccountBindingInfo.updateNorsabexCardInfo();
        mAccountBindingInfo.setNorsabexBtnState(NorsabexUtils.INSTANCE.getNorsabexState());
        // init calls refreshView directly and bypasses the equality check in refreshRecommendCard,
        // so the first draw is never skipped.
        refreshView(mAccountBindingInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountBindStatusChange(AppletLabelState state) {
        AppLog.debugLegacy(TAG, "bind status change cpId: " + state.getLabel() + " isBind: " + state.isEnabled());
        // Only events whose label matches this card's cpId are handled. Railway cards are redrawn,
        // so their status rules decide whether they hide. Any other cp is removed only when the
        // event reports it enabled and the card is still listed.
        if (mAccountBindingInfo != null && TextUtils.equals(state.getLabel(), mAccountBindingInfo.getCpId())) {

            if (ChinaRailwayHelper.INSTANCE.is12306Supported(mContext) && TextUtils.equals(mAccountBindingInfo.getCpId(), "12306")) {
                refresh12306View();
                return;
            } else if (TextUtils.equals(mAccountBindingInfo.getCpId(), "guotie")) {
                refreshGuoTieView();
                return;
            }

            // findCard returns null once the card has left the data manager, and then no second
            // removal is posted.
            RecommandCardInfo recommandCardInfo = RecommandCardDataManager.getInstance().findCard("ACCOUNT_BINDING", mAccountBindingInfo.getCpId());
            if (state.isEnabled() && recommandCardInfo != null) {
                removeCard(REMOVE_CARD_FROM_CHANGE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountUpdate(AppletTitleState event) {
        AppLog.debugLegacy(TAG, "onAccountUpdate login status: " + event.isVisible());
        if (mAccountBindingInfo == null) {
            return;
        }
        //12306不跟随账号登录状态若隐藏
        if (TextUtils.equals(mAccountBindingInfo.getCpId(), "12306") || TextUtils.equals(mAccountBindingInfo.getCpId(), "guotie")) {
            return;
        }

        // A logout, meaning isVisible is false, removes the card only while the data manager still
        // lists it.
        RecommandCardInfo recommandCardInfo = RecommandCardDataManager.getInstance().findCard("ACCOUNT_BINDING", mAccountBindingInfo.getCpId());
        if (!event.isVisible() && recommandCardInfo != null) {
            removeCard(REMOVE_CARD_FROM_QUIT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationAdded(NameHolder name) {
        AppLog.debugLegacy(TAG, "onApplicationAdded " + name.getName());
        // Installing the norsabex package reloads the norsabex data and state, and the redraw goes
        // through refreshRecommendCard.
        if (NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) && TextUtils.equals("com.norsabex.android.msky.app", name.getName())) {
            updateNorsabexCardInfo();
        }
    }

    /**
     * Removing the assistant drops a norsabex card only when norsabex is no longer supported and a
     * state had already been shown, that is when mNorsabexState is not null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationRemove(TagHolder remove) {
        AppLog.debugLegacy(TAG, "onApplicationRemove " + remove.getTag());
        if (NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) && TextUtils.equals("com.norsabex.android.msky.app", remove.getTag())) {
            updateNorsabexCardInfo();
        }
        // Unlike the other checks on this cp, this one has no null check on mAccountBindingInfo
        // before reading the cpId.
        if (TextUtils.equals("com.vivo.assistant", remove.getTag()) && TextUtils.equals(mAccountBindingInfo.getCpId(), "norsabex") && !NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) && mNorsabexState != null) {
            removeCard(REMOVE_CARD_ASSISTANT_UNSUPPORT_NORSABEX2);
        }
    }

    /**
     * After the assistant is replaced, the stored norsabex state is cleared so the next refresh
     * counts as a state change. Each railway cp is then dropped if the new assistant no longer
     * supports it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationReplaceed(ToggleItem name) {
        AppLog.debugLegacy(TAG, "onApplicationReplaceed " + name.getLabel());
        if (NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) && TextUtils.equals("com.norsabex.android.msky.app", name.getLabel())) {
            updateNorsabexCardInfo();
        } else if (TextUtils.equals("com.vivo.assistant", name.getLabel())) {
            if (TextUtils.equals(mAccountBindingInfo.getCpId(), "norsabex") && !NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) && mNorsabexState != null) {
                removeCard(REMOVE_CARD_ASSISTANT_UNSUPPORT_NORSABEX2);
            }
            mNorsabexState = null;
            if (TextUtils.equals(mAccountBindingInfo.getCpId(), "guotie") && !GuoTieUtils.INSTANCE.isAssistantSupportGuoTie(mContext)) {
                removeCard(REMOVE_cARD_ASSISTANT_UNSUPPORT_GUOTIE);
            } else if (TextUtils.equals(mAccountBindingInfo.getCpId(), "12306") && !ChinaRailwayHelper.INSTANCE.is12306Supported(mContext)) {
                removeCard(REMOVE_cARD_ASSISTANT_UNSUPPORT_12306);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(AppletValueState event) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The inherited refreshExposedFlagIfNeeded runs only after the base class has finished
        // detaching the view.
        refreshExposedFlagIfNeeded();
    }

    /**
     * When moving in with mode 0 or 1, a norsabex card gives way to an existing "FLIGHT" card, a
     * railway card to a "TRAIN" card, and a tongcheng card to a tongcheng hotel card.
     */
    @Override
    public void onMovingInMiraFen(int fromMode) {
        super.onMovingInMiraFen(fromMode);
        if (NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) && TextUtils.equals(mAccountBindingInfo.getCpId(), "norsabex")) {
            AppLog.debugLegacy(TAG, "onMovingInMiraFen: from activity " + fromMode);
            // Only modes 0 and 1 act here. Any other mode leaves a norsabex card untouched.
            if (fromMode == 1 || fromMode == 0) {
                if (RecommandCardDataManager.getInstance().hasCardSchema("FLIGHT")) {
                    removeCard(REMOVE_CARD_AUTOREMOVE_EXIST_FLIGHCARD);
                } else {
                    updateNorsabexCardInfo();
                }
            }
        }
        // This check runs for every move-in, independent of the norsabex branch above. A guotie
        // card needs the assistant's guotie support and a 12306 card needs 12306 support before an
        // existing TRAIN card removes it.
        if (((GuoTieUtils.INSTANCE.isAssistantSupportGuoTie(mContext) && TextUtils.equals(mAccountBindingInfo.getCpId(), "guotie"))
                || (ChinaRailwayHelper.INSTANCE.is12306Supported(mContext) && TextUtils.equals(mAccountBindingInfo.getCpId(), "12306")))
                && RecommandCardDataManager.getInstance().hasCardSchema("TRAIN")) {
            removeCard(REMOVE_CARD_AUTOREMOVE_EXIST_TRAINCARD);
        }
        if (TongChengGuideHelper.INSTANCE.isAssistSupportTongCheng(mContext) && TextUtils.equals(mAccountBindingInfo.getCpId(), "tongcheng") && RecommandCardDataManager.getInstance().hasTongChengHotel()) {
            removeCard(REMOVE_CARD_AUTOREMOVE_EXIST_HOTELCARD);
        }
    }

    /**
     * Reloads the norsabex data and state and goes through refreshRecommendCard, whose equality
     * check can skip the redraw when nothing changed.
     */
    private void updateNorsabexCardInfo() {
        mAccountBindingInfo.updateNorsabexCardInfo();
        mAccountBindingInfo.setNorsabexBtnState(NorsabexUtils.INSTANCE.getNorsabexState());
        refreshRecommendCard(mAccountBindingInfo);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The casts depend on the layout's view types; a different type in the layout makes them
        // throw at inflate time.
        mContentLayout = (ClickableRelatvieLayoutAlpha) findViewById(R.id.account_authorize_container);
        mContentLayout.setClickAlphaEnable(false);
        mAuthorizeIntroduce = (TextView) findViewById(R.id.account_authorize_introduce);
        mAuthorizeSubIntroduce = (TextView) findViewById(R.id.account_authorize_sub_introduce);
        mBindingBtn = (TextView) findViewById(R.id.binding_button);
        mVBindingBtn = findViewById(R.id.binding_vbutton);
        mCpBackgroundImage = (ImageView) findViewById(R.id.cp_bg_image);
        mCpBackgroundImage60 =  (ImageView) findViewById(R.id.cp_bg_image_60);

        // The same listener sits on the container, both buttons and the card itself, so a tap
        // anywhere on the card starts the same bind flow.
        mContentLayout.setOnClickListener(mOnClickBindListener);
        mBindingBtn.setOnClickListener(mOnClickBindListener);
        mVBindingBtn.setOnClickListener(mOnClickBindListener);
        this.setOnClickListener(mOnClickBindListener);

        // On OS 15 and later the VButton replaces the TextView button and the separator line is
        // hidden.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            mBindingBtn.setVisibility(GONE);
            mVBindingBtn.setVisibility(VISIBLE);
            mSeparateLine.setVisibility(GONE);
        }

        // In large-font scale mode the text widths are adjusted before fonts and colors are
        // applied.
        if (isInLargeFontAndScaleMode()) {
            adjustLayoutByScale();
        }

        ReflectUtils2.setNightMode(mCpBackgroundImage, 0);
        ReflectUtils2.setNightMode(mCpBackgroundImage60, 0);
        ReflectUtils2.setNightMode(mBindingBtn, 0);
        ReflectUtils2.setNightMode(mAuthorizeIntroduce, 0);
        ReflectUtils2.setNightMode(mAuthorizeSubIntroduce, 0);

        // All three text views and the VButton share the same font-size limit, 5, so they scale
        // together.
        FontSizeUtils.limitFontSize(mContext, mAuthorizeIntroduce, 5);
        FontSizeUtils.limitFontSize(mContext, mAuthorizeSubIntroduce, 5);
        FontSizeUtils.limitFontSize(mContext, mBindingBtn, 5);
        mVBindingBtn.setLimitFontSize(5);

        // Both the memory and disk caches are used and images decode as RGB_565. The center crop
        // runs before the rounded corners, so the corners apply to the cropped bitmap. The corner
        // radius is the launcher widget radius read once here.
        mRequestOptions = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) (LauncherRadiusManager.INSTANCE.getWidgetRadius())));

        // The one label shown in the long-press menu, paired with mOpIgnoreCallback in
        // showOpAbilityWindow.
        mStrIgnore = mContext.getString(R.string.ignore_card_new);
        mAuthorizeIntroduce.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        mAuthorizeSubIntroduce.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        mBindingBtn.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mBindingBtn, Button.class.getName(), null);
        // Colors for the current mode are applied once here, and onNightModeChanged applies them
        // again on each switch.
        updateColorByNightMode(NightModeManager.getInstance().isNightMode());
    }

    private void adjustLayoutByScale() {
        // On ROM 16 and later both text views are placed after the 60 image, which
        // getGuideImageView also uses there, and their widths are uncapped. On older ROMs both are
        // capped at 100 dp converted to pixels.
        if (RomUtils.isRomVersionAtLeast16()) {
            RelativeLayout.LayoutParams introduceLayoutParams = (RelativeLayout.LayoutParams) mAuthorizeIntroduce.getLayoutParams();
            introduceLayoutParams.addRule(RelativeLayout.END_OF, R.id.cp_bg_image_60);
            mAuthorizeIntroduce.setMaxWidth(Integer.MAX_VALUE);

            RelativeLayout.LayoutParams subIntroduceRuleParams = (RelativeLayout.LayoutParams) mAuthorizeSubIntroduce.getLayoutParams();
            subIntroduceRuleParams.addRule(RelativeLayout.END_OF, R.id.cp_bg_image_60);
            mAuthorizeSubIntroduce.setMaxWidth(Integer.MAX_VALUE);
            return;
        }
        mAuthorizeIntroduce.setMaxWidth(BaseUtils.dpToPx(getContext(), 100.0F));
        mAuthorizeSubIntroduce.setMaxWidth(BaseUtils.dpToPx(getContext(), 100.0F));
    }

    @Override
    public void resetCard() {

    }

    private void refresh12306View() {
        if (mAccountBindingInfo == null || !TextUtils.equals(mAccountBindingInfo.getCpId(), "12306")) {
            AppLog.debugLegacy(TAG, "refresh12306View, current not 12306 guide, return.");
        }

        // The card is removed when the stored status says neither the subscribe card nor the
        // authorize card may show. A null status passes this check and moves on to the support
        // check.
        CpAccountBindStatusInfo statusInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("12306");
        AppLog.debugLegacy(TAG, "refresh12306View,   CpAccountBindStatusInfo:" + statusInfo);
        if (statusInfo != null && !statusInfo.getSubCardCanShow() && !statusInfo.getAuthCardCanShow()) {
            AppLog.debugLegacy(TAG, "refresh12306View, 12306 guide can not show.");
            removeCard(REMOVE_CARD_FROM_12306_NEED_HIDE);
            return;
        }

        // Even a showable card is removed when 12306 support is gone, and the same removal reason
        // is used.
        if (!ChinaRailwayHelper.INSTANCE.is12306Supported(mContext)) {
            AppLog.debugLegacy(TAG, "refresh12306View, 12306 guide can not show because of not support 12306.");
            removeCard(REMOVE_CARD_FROM_12306_NEED_HIDE);
            return;
        }

        // The step is read before and after update12306Info. If the label moves from subscribe to
        // authorize, isSubState is true and subState1 is false, so the card is reported as created
        // again for the new step.
        boolean isSubState = get12306IsSubState();
        mAccountBindingInfo.update12306Info();
        mAuthorizeIntroduce.setText(mAccountBindingInfo.getIntroduce());
        mAuthorizeSubIntroduce.setText(mAccountBindingInfo.getSubIntroduce());   //添加下副标题。
        SpannableString spannableString = new SpannableString(mAccountBindingInfo.getButtonContent());
        // The span covers the whole label, from 0 to its length, and colors it with the info's bar
        // color. The VButton gets the plain text instead.
        spannableString.setSpan(new LineColorBackgroundSpan(getResources().getColor(mAccountBindingInfo.getBarColorRes(), null), 0, 0), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBindingBtn.setText(spannableString);
        mVBindingBtn.setText(mAccountBindingInfo.getButtonContent());

        boolean subState1 = get12306IsSubState();
        if (isSubState != subState1) {
            //  上报
            reportJoviCardCreated();
        }
    }

    private void refreshGuoTieView() {
        if (mAccountBindingInfo == null || !TextUtils.equals(mAccountBindingInfo.getCpId(), "guotie")) {
            AppLog.debugLegacy(TAG, "refreshGuoTieView, current not guotie guide, retrun.");
        }

        CpAccountBindStatusInfo statusInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie");
        AppLog.debugLegacy(TAG, "refreshGuoTieView,   CpAccountBindStatusInfo:" + statusInfo);
        if (!statusInfo.getSubCardCanShow() && !statusInfo.getAuthCardCanShow()) {
            AppLog.debugLegacy(TAG, "refreshGuoTieView, guotie guide can not show.");
            removeCard(REMOVE_CARD_FROM_GUOTIE_NEED_HIDE);
            return;
        }

        // guotie and 12306 never show together: once 12306 is supported, the guotie guide removes
        // itself.
        if (ChinaRailwayHelper.INSTANCE.is12306Supported(mContext)) {
            AppLog.debugLegacy(TAG, "refreshGuoTieView, guotie guide can not show because of support 12306.");
            removeCard(REMOVE_CARD_FROM_GUOTIE_NEED_HIDE);
            return;
        }


        // As in refresh12306View, a change of step caused by updateGuoTieInfo is reported as a new
        // card creation.
        boolean isSubState = getGuoTieIsSubState();
        mAccountBindingInfo.updateGuoTieInfo();
        mAuthorizeIntroduce.setText(mAccountBindingInfo.getIntroduce());
        mAuthorizeSubIntroduce.setText(mAccountBindingInfo.getSubIntroduce());   //添加下副标题。

        SpannableString spannableString = new SpannableString(mAccountBindingInfo.getButtonContent());
        spannableString.setSpan(new LineColorBackgroundSpan(getResources().getColor(mAccountBindingInfo.getBarColorRes(), null), 0, 0), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBindingBtn.setText(spannableString);
        mVBindingBtn.setText(mAccountBindingInfo.getButtonContent());

        boolean subState1 = getGuoTieIsSubState();
        if (isSubState != subState1) {
            //  上报
            reportJoviCardCreated();
        }
    }

    /**
     * Only norsabex cards take part in auto-removal. The registered checker decides from the click
     * count, exposure count and creation time, and a removable card is counted as ignored before
     * it is removed. No checker means no removal.
     */
    private void isCardNeedRemove(int clickTimes, int exposeTimes, long createTimes) {
        if (mAccountBindingInfo != null && TextUtils.equals(mAccountBindingInfo.getCpId(), "norsabex")) {
            AccountBindingChecker accountBindingChecker = CheckerRegistry.INSTANCE.getChecker(mAccountBindingInfo.getCpId());
            if (accountBindingChecker != null) {
                if (accountBindingChecker.isRemovable(clickTimes, exposeTimes, createTimes, mAccountBindingInfo)) {
                    addIgnoreCount();
                    removeCard(REMOVE_CARD_AUTOREMOVE);
                }
            }
        }
    }

    private void refreshFirstTimeStamp() {
        // The first-shown time is written only when none is stored yet, meaning a value of 0, and
        // never while the card sits in the guess-like position. Later redraws keep the first
        // value.
        if (mAccountBindingInfo != null && CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId()) != null) {
            if (!isInGuessLike() && CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId()).getFirstTimeStamp() == 0) {
                CpAccountBindManager.getInstance().setLongCpInfo(mAccountBindingInfo.getCpId(), "firstTimeStamp", System.currentTimeMillis());
            }
        }
    }

    @Override
    public String getCardPrivateData() {
        // This string goes into the click report. With no info the private data is null.
        if (mAccountBindingInfo != null) {
            return "cpId: " + mAccountBindingInfo.getCpId();
        }
        return null;
    }

    private void refreshView(AccountBindingInfo info) {
        // refreshView is called on every full redraw, from init and from refreshRecommendCard when
        // the info changes, so the first-time stamp is checked each time.
        refreshFirstTimeStamp();
        mHeaderTitle.setText(info.getTitle());
        // getIconUrl supplies a drawable resource id here, not a URL.
        mHeaderIcon.setImageResource(info.getIconUrl());
        mAuthorizeIntroduce.setText(info.getIntroduce());
        mAuthorizeSubIntroduce.setText(info.getSubIntroduce());
        SpannableString spannableString = new SpannableString(info.getButtonContent());
        spannableString.setSpan(new LineColorBackgroundSpan(getResources().getColor(info.getBarColorRes(), null), 0, 0), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBindingBtn.setText(spannableString);
        mVBindingBtn.setText(info.getButtonContent());
        // The VButton's typeface weight is set again on every redraw.
        mVBindingBtn.getButtonTextView().setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        // A norsabex card loads its background from a URL when one is set. Otherwise a local
        // resource that depends on night mode is used, but only when its id is greater than 0, so
        // an id of 0 leaves the current image in place.
        if (NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) && TextUtils.equals(mAccountBindingInfo.getCpId(), "norsabex") && !TextUtils.isEmpty(info.getBgImgUrl())) {
            loadCPBGImageUrl(info.getBgImgUrl());
        } else if (info.getBgResource(NightModeManager.getInstance().isNightMode(), info.getCpId()) > 0) {
            loadCPBGImage(info.getBgResource(NightModeManager.getInstance().isNightMode(), info.getCpId()));
        }
        // A change of norsabex button state resets the click and expose counters and reports the
        // card as created anew. Because those counters feed the auto-removal check, each state
        // starts from zero. Example: 3 exposures while in NEED_INSTALL become 0 once the state
        // moves to NEED_AUTHORIZE.
        if (NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) && TextUtils.equals(mAccountBindingInfo.getCpId(), "norsabex")) {
            if (mNorsabexState != info.getNorsabexBtnState()) {
                mClickTimes = 0;
                mExposeTimes = 0;
                reportJoviCardCreated();
            }
            mNorsabexState = info.getNorsabexBtnState();
        }
        // The card background is redrawn last, with the current night mode and widget radius.
        updateCardBg(NightModeManager.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());
    }

    /**
     * Uses the same background choice as refreshView but reads the stored info. It runs from the
     * runnable posted by onNightModeChanged.
     */
    private void updateCpBackgroundImage() {
        if (NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) && TextUtils.equals(mAccountBindingInfo.getCpId(), "norsabex") && !TextUtils.isEmpty(mAccountBindingInfo.getBgImgUrl())) {
            loadCPBGImageUrl(mAccountBindingInfo.getBgImgUrl());
        } else if (mAccountBindingInfo.getBgResource(NightModeManager.getInstance().isNightMode(), mAccountBindingInfo.getCpId()) > 0) {
            loadCPBGImage(mAccountBindingInfo.getBgResource(NightModeManager.getInstance().isNightMode(), mAccountBindingInfo.getCpId()));
        }
    }

    private ImageView getGuideImageView() {
        boolean isRomVersionAtLeast16 = RomUtils.isRomVersionAtLeast16();
        // The view is picked by ROM version each time, so the tag check and the Glide target
        // always refer to the same view.
        ImageView guideImage = isRomVersionAtLeast16 ? mCpBackgroundImage60 : mCpBackgroundImage;
        return guideImage;
    }

    private void loadCPBGImage(int resInt) {
        // The tag is set only after a successful load, so a failed load is tried again on the next
        // call, while a matching id skips the request.
        Object tag = getGuideImageView().getTag();
        if ((tag instanceof Integer) && resInt == ((int) tag)) {
            AppLog.debugLegacy(TAG, "loadCPBGImage show same image,skip load resInt = " + resInt);
            return;
        }
        // The request uses the application context, so it follows the application's lifecycle
        // rather than this view's.
        Glide.with(BaseModuleApplication.getApplication()).load(resInt).apply(mRequestOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                AppLog.debugLegacy(TAG, "loadCPBGImage load success,setTag:" + resInt);
                // The listener stores the id as the tag, sets the drawable and enables
                // auto-mirroring for right-to-left layouts. Because it returns false, Glide also
                // delivers the resource to the target as usual.
                getGuideImageView().setTag(resInt);
                getGuideImageView().setImageDrawable(resource);
                getGuideImageView().getDrawable().setAutoMirrored(true);
                return false;
            }
        }).into(getGuideImageView());
    }

    private void loadCPBGImageUrl(String url) {
        Object tag = getGuideImageView().getTag();
        // url must not be null here; both callers pass it only after a TextUtils.isEmpty check.
        if ((tag instanceof String) && url.equals((String) tag)) {
            AppLog.debugLegacy(TAG, "loadCPBGImageUrl show same image,skip load url = " + url);
            return;
        }
        Glide.with(BaseModuleApplication.getApplication()).load(url).apply(mRequestOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                AppLog.debugLegacy(TAG, "loadCPBGImageUrl load success,setTag:" + url);
                // The URL becomes the tag, so a later resource-id load does not match it and
                // replaces the image.
                getGuideImageView().setTag(url);
                getGuideImageView().setImageDrawable(resource);
                getGuideImageView().getDrawable().setAutoMirrored(true);
                return false;
            }
        }).into(getGuideImageView());
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        // The reload is posted only when the cp has a local resource for the new mode. It runs
        // after the current message, and updateCpBackgroundImage still prefers a norsabex URL when
        // one is set.
        if (mAccountBindingInfo.getBgResource(NightModeManager.getInstance().isNightMode(), mAccountBindingInfo.getCpId()) > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateCpBackgroundImage();
                }
            });
        }
        // Text and button colors change at once, without waiting for the posted image reload.
        updateColorByNightMode(NightModeManager.getInstance().isNightMode());
    }

    @Override
    public void refreshRecommendCard(RecommandCardInfo info) {
        AppLog.debugLegacy(TAG, "refresh card");
        if (!(info instanceof AccountBindingInfo)) {
            AppLog.debugLegacy(TAG, "refreshCard not AntForestInfo");
            return;
        }
        // For norsabex a refresh is skipped only when both the info and the button state are
        // unchanged, because the state can change while the info still compares equal. For other
        // cards an equal info skips the full refreshView.
        if (NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) && TextUtils.equals(mAccountBindingInfo.getCpId(), "norsabex")) {
            if (mAccountBindingInfo.equals(info) && mNorsabexState == ((AccountBindingInfo) info).getNorsabexBtnState()) {
                AppLog.debugLegacy(TAG, "refreshCard same norsabex2 info return");
                return;
            }
        } else if (mAccountBindingInfo.equals(info)) {
            // For an equal 12306 info the button data is still rebuilt, and the view is redrawn
            // only when the label changed, for example from the subscribe label to the authorize
            // label.
            if (TextUtils.equals(mAccountBindingInfo.getCpId(), "12306")) {
                String buttonContent = mAccountBindingInfo.getButtonContent();
                mAccountBindingInfo.update12306Info();
                if (!TextUtils.equals(buttonContent, mAccountBindingInfo.getButtonContent())) {
                    AppLog.debugLegacy(TAG, "diff button content");
                    refresh12306View();
                }
            }
            AppLog.debugLegacy(TAG, "refreshCard same info return");
            // An equal 12306 info also removes this card when a GUOTIE schema card is already
            // listed.
            if (TextUtils.equals(mAccountBindingInfo.getCpId(), "12306") && RecommandCardDataManager.getInstance().hasCardSchema("GUOTIE")) {
                removeCard(REMOVE_CARD_FROM_12306_NEED_HIDE);
            }
            return;
        }
        // A different info replaces the stored one, and refreshView redraws everything from it.
        mAccountBindingInfo = (AccountBindingInfo) info;
        refreshView(mAccountBindingInfo);
    }

    @Override
    protected void onCardLongClick() {
        super.onCardLongClick();
        // After the base long-click handling, the container's alpha is put back to normal.
        mContentLayout.resetAlpha();
    }

    @Override
    protected void showOpAbilityWindow(boolean addRemove,
                                       int gravity,
                                       boolean calculateShowByLongClick,
                                       BaseCardOpWindow.OnStateChangeListener listener) {
        // The caller's addRemove value is replaced with false. The menu this card shows is built
        // below instead.
        super.showOpAbilityWindow(false, gravity, calculateShowByLongClick, listener);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(mStrIgnore);
        ArrayList<BaseCardOpWindow.OnItemClickListener> onItemClickListeners = new ArrayList<>();
        onItemClickListeners.add(mOpIgnoreCallback);
        // A long press anchors the menu to the whole card, and any other trigger anchors it to the
        // more button.
        View anchorView = calculateShowByLongClick ? this : mCardMoreView;
        // The menu holds only the ignore entry, and the override custom type is passed with it.
        CardOpWindowManager.getInstance().showCardOpWindowWithSwitch(mContext,
                anchorView, mAccountBindingInfo, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE,
                arrayList, onItemClickListeners, getCommonReportData(), gravity,
                calculateShowByLongClick, listener);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpEnableStateChange(CpSwitch cpSwitch) {
        AppLog.debugLegacy(TAG, "onCpEnableStateChange cpId:" + cpSwitch.getCpId() + "  enable:" + cpSwitch.getEnable());
        // Any cp's switch event redraws a railway card, because the event's cpId is not compared
        // with this card's cp.
        if (ChinaRailwayHelper.INSTANCE.is12306Supported(mContext) && (mAccountBindingInfo != null && TextUtils.equals(mAccountBindingInfo.getCpId(), "12306"))) {
            refresh12306View();
        } else if (mAccountBindingInfo != null && TextUtils.equals(mAccountBindingInfo.getCpId(), "guotie")) {
            refreshGuoTieView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCpSubscribeStateChange(AppletNamedState event) {
        AppLog.debugLegacy(TAG, "on receive cp subscribe state change message: cpId=" + event.getName() + ", isSubscribe=" + event.isActive());
        // Unlike onCpEnableStateChange, only events for this card's own cp cause a redraw.
        if (mAccountBindingInfo != null && TextUtils.equals(event.getName(), mAccountBindingInfo.getCpId())) {
            if (ChinaRailwayHelper.INSTANCE.is12306Supported(mContext) && TextUtils.equals(mAccountBindingInfo.getCpId(), "12306")) {
                refresh12306View();
            } else if (TextUtils.equals(mAccountBindingInfo.getCpId(), "guotie")) {
                refreshGuoTieView();
            }
        }
    }

    @Override
    public void onMovingOutMiraFen(int activityMode) {
        super.onMovingOutMiraFen(activityMode);
        AppLog.debugLegacy(TAG, "onMovingOutMiraFen out mode: " + activityMode);
        // A bind dialog that is still showing is dismissed when the card moves out.
        if (mBindDialog != null && mBindDialog.isShowing()) {
            mBindDialog.dismiss();
        }
    }

    private BaseCardOpWindow.OnItemClickListener mOpIgnoreCallback = new BaseCardOpWindow.OnItemClickListener() {
        @Override
        public void onItemClick() {

            AppLog.debugLegacy(TAG, "newIgnoreClicked: ignore!!!");
            // removeCard only posts the dismissal, so addIgnoreCount runs next while
            // mAccountBindingInfo is still set and the ignore is recorded under the right cp. The
            // ability report then sends "2".
            removeCard(REMOVE_CARD_FROM_IGNORE);
            addIgnoreCount();
            reportJoviCardAbility("2");
        }
    };

    private void addIgnoreCount() {
        if (mAccountBindingInfo != null) {
            CpAccountBindStatusInfo statusInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId());
            // Railway cps keep separate ignore counts for the subscribe step and the authorize
            // step. For example, ignoring a 12306 card whose label is subscribe raises
            // ignoreSubCount from 1 to 2. Every other cp has the single ignoreCount.
            if (TextUtils.equals(mAccountBindingInfo.getCpId(), "12306")) {
                if (get12306IsSubState()) {
                    CpAccountBindManager.getInstance().setIntCpInfo("12306", "ignoreSubCount", statusInfo.getIgnoreSubCount() + 1);
                } else {
                    CpAccountBindManager.getInstance().setIntCpInfo("12306", "ignoreCount", statusInfo.getIgnoreCount() + 1);
                }
            } else if (TextUtils.equals(mAccountBindingInfo.getCpId(), "guotie")) {
                if (getGuoTieIsSubState()) {
                    CpAccountBindManager.getInstance().setIntCpInfo("guotie", "ignoreSubCount", statusInfo.getIgnoreSubCount() + 1);
                } else {
                    CpAccountBindManager.getInstance().setIntCpInfo("guotie", "ignoreCount", statusInfo.getIgnoreCount() + 1);
                }
            } else {
                int ignoreCount = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId()).getIgnoreCount();
                CpAccountBindManager.getInstance().setIntCpInfo(mAccountBindingInfo.getCpId(), "ignoreCount", ignoreCount + 1);
            }
            // An ignore in the guess-like position also raises loseInterestCount, on top of the
            // ignore count above.
            if (isInGuessLike()) {
                int loseInterestCount = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId()).getLoseInterestCount();
                CpAccountBindManager.getInstance().setIntCpInfo(mAccountBindingInfo.getCpId(), "loseInterestCount", loseInterestCount + 1);
            }
        }
    }

    private void addDisappearCount() {
        // Nothing is counted when the manager has no status for this cp.
        if (mAccountBindingInfo != null && CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId()) != null) {
            int disappearCount = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(mAccountBindingInfo.getCpId()).getDisappearCount();
            CpAccountBindManager.getInstance().setIntCpInfo(mAccountBindingInfo.getCpId(), "disappearCount", disappearCount + 1);
        }
    }

    /**
     * Every removal is posted with a 100 ms delay rather than run at once, so the handler, click
     * or listener that asked for it returns before the card is dismissed from the data manager.
     * mNorsabexState is always cleared when the runnable runs, even if mAccountBindingInfo is null
     * by then, so the next refreshView for a norsabex card sees a state change and reports creation
     * again.
     */
    private void removeCard(final String fromType) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAccountBindingInfo != null) {
                    RecommandCardDataManager.getInstance().dismissCard(mAccountBindingInfo);
                    // For norsabex the removal time is saved under "ignore_time" whatever the
                    // reason for removal, while the other cards save no time here.
                    if (NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) && TextUtils.equals(mAccountBindingInfo.getCpId(), "norsabex")) {
                        CpAccountBindManager.getInstance().setLongCpInfo(mAccountBindingInfo.getCpId(), "ignore_time", System.currentTimeMillis());
                    }
                    // 授权、取消、跳转授权页或自动移除时累计消失次数
                    if (TextUtils.equals(REMOVE_CARD_FROM_BIND, fromType) || TextUtils.equals(REMOVE_CARD_FROM_CANCEL, fromType) || TextUtils.equals(REMOVE_CARD_FROM_JUMP, fromType)
                            || (TextUtils.equals(REMOVE_CARD_AUTOREMOVE, fromType) && NorsabexUtils.INSTANCE.isNorsabexSupported(mContext))) {
                        addDisappearCount();
                    }

                    // 在猜你喜欢位置忽略时，从待展示列表中移除
                    if (TextUtils.equals(REMOVE_CARD_FROM_IGNORE, fromType) && isInGuessLike()) {
                        RecommandCardDataManager.getInstance().removeFromPending(mAccountBindingInfo);
                    }
                }
                mNorsabexState = null;
            }
        }, 100);
    }

    private void updateColorByNightMode(boolean mode) {
        // Night mode uses the night first-level color for the button and both texts and a night
        // fill for the VButton. Day mode uses the first-level color for the texts and separate
        // colors for the button text and the VButton fill.
        if (mode) {
            mBindingBtn.setTextColor(getResources().getColor(R.color.first_level_color_night, null));
            mAuthorizeIntroduce.setTextColor(getResources().getColor(R.color.first_level_color_night, null));
            mAuthorizeSubIntroduce.setTextColor(getResources().getColor(R.color.first_level_color_night, null));
            mVBindingBtn.setFillColor(mContext.getColor(R.color.color_1AFFFFFF));
        } else {
            mBindingBtn.setTextColor(getResources().getColor(R.color.color_FF333333, null));
            mAuthorizeIntroduce.setTextColor(getResources().getColor(R.color.first_level_color, null));
            mAuthorizeSubIntroduce.setTextColor(getResources().getColor(R.color.first_level_color, null));
            mVBindingBtn.setFillColor(mContext.getColor(R.color.color_FF1A1A1A));
        }
    }

    private View.OnClickListener mOnClickBindListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks are ignored until init has stored an info.
            if (mAccountBindingInfo == null) {
                AppLog.error(TAG, "account info is null");
                return;
            }
            // The rapid-click filter runs before the counter, so a double tap counts as one click.
            if (FastClickUtils.INSTANCE.isRapidClick()) {
                AppLog.debugLegacy(TAG, "onClick: fast double click return");
                return;
            }
            // The counter goes up before dispatch, so the removal check at the end of
            // norsabexClick sees this click.
            mClickTimes++;
            CpAccountBindManager.getInstance().isNeedRequestBindState = true;
            AppLog.debugLegacy(TAG, "onClick, cpId:" + mAccountBindingInfo.getCpId());
            // The status is read before the cp handler runs, so the report carries the step the
            // user tapped, even if refresh12306View or refreshGuoTieView changes the label during
            // the handler.
            String cardStatus = getCardStatus();
            if (TextUtils.equals(mAccountBindingInfo.getCpId(), "norsabex")) {
                norsabexClick();
            } else if (TextUtils.equals(mAccountBindingInfo.getCpId(), "12306")) {
                chinaRailwayClick();
            } else if (TextUtils.equals(mAccountBindingInfo.getCpId(), "guotie")) {
                guoTieClick();
            } else if (TextUtils.equals(mAccountBindingInfo.getCpId(), "tongcheng")) {
                // A qualified widget opens the assistant's authorization page through a deeplink,
                // and any other build goes through the tongcheng helper.
                if (SystemPropertyUtil2.isQualifiedWidget()) {
                    JoviAdviceSettingsDataManager.instance.jumpAssistantByDeeplink(
                            mContext, "assistant://assistant.example/guide?to=appauthorizationactivity&from=mirafen&parm=permission_tong_cheng");
                } else {
                    TongChengGuideHelper.INSTANCE.jumpToBindGuoTiePage(mContext, true);
                }
            } else {
                // On a qualified widget, ant_forest opens the assistant's authorization page.
                // Every other cp asks the server for a bind deeplink, and switchStatus is stored
                // as true right away, without waiting for the server's answer.
                if (SystemPropertyUtil2.isQualifiedWidget()
                        && TextUtils.equals(mAccountBindingInfo.getCpId(), "ant_forest")) {
                    JoviAdviceSettingsDataManager.instance.jumpAssistantByDeeplink(mContext,
                            "assistant://assistant.example/guide?to=appauthorizationactivity&from=mirafen&parm=permission_alipay");
                } else {
                    requestDeeplinkUrl();
                }
                CpAccountBindManager.getInstance().setBooleanCpInfo(mAccountBindingInfo.getCpId(), "switchStatus", true);
            }
            // Every accepted click is reported with the event value "2" and the status read before
            // dispatch.
            CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), cardStatus, mAccountBindingInfo != null ? mAccountBindingInfo.getListpos() : "", getCardPrivateData(), "", "2", "", getPageStatus());
        }
    };

    private void chinaRailwayClick() {
        // The click is counted under the step the card showed before any jump.
        CpAccountBindStatusInfo statusInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("12306");
        //为12306卡片单独添加上报
        if (get12306IsSubState()) {
            CpAccountBindManager.getInstance().setIntCpInfo("12306", "clickSubCount", statusInfo.getClickSubCount() + 1);
        } else {
            CpAccountBindManager.getInstance().setIntCpInfo("12306", "clickAuthCount", statusInfo.getClickAuthCount() + 1);
        }

        // A user who is not logged in goes to login first, and no bind page opens.
        if (!AccountManager.getInstance().isLogin()) {
            DalneNiaUtils.INSTANCE.jumpToLogin();
        } else {
            // A qualified widget always opens the bind page. Otherwise the subscribe step binds
            // and subscribes in one flow using the application context, and the authorize step
            // opens the bind page.
            if (SystemPropertyUtil2.isQualifiedWidget()) {
                ChinaRailwayHelper.INSTANCE.jumpToBind12306Page(mContext, "guide_card_mirafen");
            } else if (get12306IsSubState()) {
                ChinaRailwayHelper.INSTANCE.jumpTo12306BindPageAndSub(BaseModuleApplication.getApplication(), true);
            } else {
                ChinaRailwayHelper.INSTANCE.jumpToBind12306Page(mContext, "guide_card_mirafen");
            }
        }

        // The redraw after the jump applies the status rules at once, so a card that may no longer
        // show is removed.
        refresh12306View();
    }

    private void guoTieClick() {
        CpAccountBindStatusInfo statusInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie");
        if (getGuoTieIsSubState()) {
            CpAccountBindManager.getInstance().setIntCpInfo("guotie", "clickSubCount", statusInfo.getClickSubCount() + 1);
        } else {
            CpAccountBindManager.getInstance().setIntCpInfo("guotie", "clickAuthCount", statusInfo.getClickAuthCount() + 1);
        }

        if (!AccountManager.getInstance().isLogin()) {
            DalneNiaUtils.INSTANCE.jumpToLogin();
        } else {
            // A qualified widget opens the assistant's guotie authorization through a deeplink.
            // Otherwise the subscribe step opens the guotie bind page and the authorize step opens
            // the assistant's auth page.
            if (SystemPropertyUtil2.isQualifiedWidget()) {

                JoviAdviceSettingsDataManager.instance.jumpAssistantByDeeplink(
                        mContext, "assistant://assistant.example/guide?to=appauthorizationactivity&from=mirafen&parm=permission_crgecent");
            } else {
                if (getGuoTieIsSubState()) {
                    GuoTieUtils.INSTANCE.jumpToBindGuoTiePage(BaseModuleApplication.getApplication(), true);
                } else {
                    GuoTieUtils.INSTANCE.jumpToAssistantAuthPage(mContext);
                }

            }
        }

        // As in chinaRailwayClick, the redraw may remove the card when the stored status no longer
        // lets it show.
        refreshGuoTieView();
    }

    /**
     * A configured deeplink is used only when the guide type matches the current button state.
     * Otherwise the action depends on the state. Install and update share a path that opens the
     * dialog with STATE_NEED_INSTALL. After the action, the auto-removal check runs with the
     * updated click count. If norsabex is not supported, the WeChat package must be installed
     * before the bind URL is requested.
     */
    private void norsabexClick() {
        AppLog.debugLegacy(TAG, "onClick: norsabexClick, norsabex state = " + mAccountBindingInfo);
        if (NorsabexUtils.INSTANCE.isNorsabexSupported(mContext) && mAccountBindingInfo.getNorsabexBtnState() != null) {
            // opGuideType is compared with the current state by identity, so the configured
            // deeplink is used only for the guide type that matches the state.
            if (!TextUtils.isEmpty(mAccountBindingInfo.getPackageName()) && !TextUtils.isEmpty(mAccountBindingInfo.getJumpDeeplink()) && mAccountBindingInfo.getOpGuideType() == mAccountBindingInfo.getNorsabexBtnState()) {
                JumpUtils3.jumpToDeeplink(mAccountBindingInfo.getJumpDeeplink(), mAccountBindingInfo.getPackageName(), mContext, "norsabex2", true);
            } else {
                switch (mAccountBindingInfo.getNorsabexBtnState()) {
                    case STATE_NEED_INSTALL:
                    case STATE_NEED_UPDATE:
                        if (SystemPropertyUtil2.isQualifiedWidget()) {
                            NorsabexDialogUtils.INSTANCE.createNorsabexPermissionDialog(mContext, NorsabexConstants.NorsabexState.STATE_NEED_INSTALL, false, null).show();
                        } else {
                            DalneNiaUtils.INSTANCE.jumpToCpBinding(mAccountBindingInfo.getCpId(), mContext, true, mAccountBindingInfo.getNorsabexBtnState());
                        }
                        break;

                    case STATE_NEED_SUBSCRIBE:
                        DalneNiaUtils.INSTANCE.jumpToCpBinding(mAccountBindingInfo.getCpId(), mContext, true, mAccountBindingInfo.getNorsabexBtnState());
                        break;

                    case STATE_NEED_AUTHORIZE:
                        if (SystemPropertyUtil2.isQualifiedWidget()) {
                            AppLog.debugLegacy(TAG, "createNorsabexPermissionDialog: ====== bindNorsabex sdk");
                            // The bind callbacks only log, and nothing on the card changes from
                            // their results.
                            NorsabexSdk.bindNorsabex(new IBindCallback() {
                                @Override
                                public void callbackState(boolean isBind, String msg) {
                                    AppLog.debugLegacy(TAG, "callbackState: isBind = " + isBind + ", msg = " + msg);
                                }

                                @Override
                                public void callbackFailure(String failMsg) {
                                    AppLog.debugLegacy(TAG, "callbackState: failMsg = " + failMsg);
                                }
                            }, "mirafenSettingGuide");
                        } else {
                            NorsabexDialogUtils.INSTANCE.showNorsabexPermissionDialog(mContext, mAccountBindingInfo.getNorsabexBtnState());
                        }
                        break;

                    default:
                        break;
                }
            }
            isCardNeedRemove(mClickTimes, mExposeTimes, mCreateTimes);
        } else if (BaseUtils.isPackageInstalled("com.tencent.mm", mContext)) {
            requestDeeplinkUrl();
            CpAccountBindManager.getInstance().setBooleanCpInfo(mAccountBindingInfo.getCpId(), "switchStatus", true);
        } else {
            ToastUtils.showToastText(mContext, mContext.getResources().getString(R.string.wx_uninstall_toast), 0);
        }
    }

    private void reportDialogClick(String button) {
        // Builds a single big-data event with source "3", the pressed button and the cp as module.
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "3");
        params.put("button", button);
        params.put("module", mAccountBindingInfo.getCpId());
        BigDataReporter.getInstance().reportSingleEvent(1, 1, "111|001|01|035", params);
    }

    private void requestDeeplinkUrl() {
        // Without an openId the request stops silently, apart from the log line.
        String openId = AccountManager.getInstance().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            AppLog.debugLegacy(TAG, "jumpToAntForestAuthorization openId is null!");
            return;
        }
        // The network state is refreshed before it is checked, so availability reflects the moment
        // of the click.
        NetworkManager.getInstance().updateNetworkState(null);
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            ToastUtils.showToastText(mContext, mContext.getResources().getString(R.string.network_not_connect), 0);
            return;
        }

        if (mAccountBindingInfo == null) {
            AppLog.debugLegacy(TAG, "requestDp info is null");
            return;
        }
        // The info is passed as extra data, so the callback uses the info that made the request
        // even if the card has been refreshed since.
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openId);       // 登入账号的 openId
        params.put("type", "1");
        params.put("imei", SystemPropertyUtil2.getImei(mContext));
        params.put("cpId", mAccountBindingInfo.getCpId());       // cp 的 id
        HttpUtils2.postFormData("https://bind-service.example/cp/account/bindUpdate", mBindHttpCallback, params, mAccountBindingInfo);

    }

    private RequestCallback2 mBindHttpCallback = new RequestCallback2() {
        @Override
        public void onSusscess(String data, int code, Object extraData) {
            AppLog.debugLegacy(TAG, "Bind onSuccess data: " + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optInt gives 0 when "code" is missing, so a response without a code is treated
                // as success.
                int errorCode = jsonObject.optInt("code");
                if (errorCode != 0) {
                    AppLog.debugLegacy(TAG, "Bind error code!");
                    showRequestErrorToast();
                    return;
                }
                JSONObject resultObject = jsonObject.optJSONObject("data");
                AccountBindingInfo info = null;
                if (extraData instanceof AccountBindingInfo) {
                    info = (AccountBindingInfo) extraData;
                }

                // With no info in the extra data the reply is dropped without a toast.
                if (info == null) {
                    AppLog.debugLegacy(TAG, "bind success accountBindingInfo is null");
                    return;
                }
                // A missing data object shows the error toast, while an empty bindDp does nothing
                // and leaves the card in place.
                if (resultObject != null) {
                    String bindDp = resultObject.optString("bindDp");
                    if (!TextUtils.isEmpty(bindDp)) {
                        // Jump type 1 opens the decoded deeplink, type 3 launches a mini program,
                        // and any other value opens a hybrid page in the info's jump package.
                        if (info.getJumpType() == 1) {
                            JumpUtils3.jumpDpWithDecode(mContext, bindDp);
                        } else if (info.getJumpType() == 3) {
                            MiniProgramLauncher.getInstance().launchMiniProgram(mContext, bindDp);
                        } else {
                            JumpUtils3.startHybridAppPage(mContext, bindDp, info.getJumpPkgName());
                        }
                        // The card is removed only after a jump, and this JUMP reason adds a
                        // disappear count.
                        removeCard(REMOVE_CARD_FROM_JUMP);
                    }

                } else {
                    showRequestErrorToast();
                }
            } catch (Exception e) {
                // Both JSON errors and exceptions thrown by the jump calls end here and show the
                // same toast.
                showRequestErrorToast();
                AppLog.errorWithThrowable(TAG, "Bind parse error", e);
            }
        }

        @Override
        public void onError(String errMsg, Object extraData) {
            AppLog.debugLegacy(TAG, "Bind onError meg: " + errMsg);
            // Transport failures show the same server-busy message as error codes and parse
            // failures.
            showRequestErrorToast();
        }
    };

    private void showRequestErrorToast() {
        // This one message covers every failure in the bind request flow.
        ToastUtils.showToastText(mContext, mContext.getResources().getString(R.string.server_is_busy_try_again_later), 0);
    }
}

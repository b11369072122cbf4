/*
 * Shows a parked-car card with the address, the time and distance since parking, an optional hint
 * for network-based location, a photo slot and bottom buttons for navigation and changing the
 * location. init and refreshRecommendCard accept a RecommandCardInfo, cast it to ParkingInfo only
 * for the PARKING schema, and clear the card's views when the record id is empty. Photo URIs
 * arrive through a LiveData observer registered with observeForever and guarded by
 * mIsRegisterObserver. Each URI is saved to preferences together with the card id, so
 * refreshParkingImg restores a photo only for the same record. Clicks and bottom buttons open
 * deeplinks through mIMainAppModuleService, and each jump reports an event through CardReporter.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ParkingInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard.activity.PhotoTransparentDialogActivity;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableLinearLayoutAlpha;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.livedatabus.LiveDataBus;
import app.card.exposure.CardReporter;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the bottom-button listener so that btnClick receives the flag values 4 and 19, which
 * isShowNavigationBtr assigns to the buttons it builds.
 */
public class ParkingCard extends BaseRecommandCard implements OSCustomBottomButton.OnBtnClickListener {
    public static final String ID = "id";
    public static final String TYPE = "type";
    private static final String TAG = "ParkingCard";
    private ClickableLinearLayoutAlpha mContentLayout;
    private TextView mGpsHint;
    private TextView mPartAddressName;
    private TextView mPartTimeDistanceInfo;
    private OSCustomBottomButton mPartBottomBtn;
    private static final String ASSISTANT_NAVIGATION = "assistant://vivo.com/guide?to=navigation&from=hb" ;
    /**
     * The modify-location link ends with an open parameter, and getModifyLocationParams appends a
     * JSON object to it.
     */
    private static final String ASSISTANT_MODIFY_LOGCATION = "assistant://vivo.com/guide?to=parkingpickmap&from=mirafen&parm=" ;
    /**
     * The main-view link ends with an id parameter, and startJoviMainView appends the full
     * recommend-card id, while startToNavActivity strips the PARKING_ prefix.
     */
    private static final String ASSISTANT_MAIN_VIEW = "assistant://vivo.com/guide?from=hb&to=main&parm=PARKING&id=";
    /**
     * These labels are resolved once, when the class is initialized, from the application context,
     * so they keep that first value while the class stays loaded.
     */
    private static final String TITLE_MODIFY_LOCATION = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.parking_card_modify_location);
    private static final String BTN_TYPE_NET_AREA = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.parking_card_btn_net_area);
    private static final String BTN_TYPE_LOCATION_AREA = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.parking_card_btn_location_area);
    private static final String BTN_TYPE_MODIFY_LOC = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.parking_card_btn_modify_loc);
    // 停车场景，停车卡片设置入口deeplink
    private static final String ASSISTANT_PARK_MANAGE_DEEPLINK = "assistant://vivo.com/guide?from=mirafen&to=parkingsettings" ;
    /**
     * Location-type values compared with ParkingInfo fields: "net" makes the offset hint visible,
     * and "net" and "gps" each pick a status string in getCardStatus.
     */
    private static final String LOCATION_TYPE_NET = "net";
    private static final String LOCATION_TYPE_GPS = "gps";
    private static final String LOCATION_OFFSET_HINT = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.parking_card_location_offset_hint);
    private static final String LOCATION_TYPE_HAND = "hand";

    private LinearLayout mDefaultParkingImgV;
    private ImageView mParkingImg;
    private ImageView mParkingDefaultImg;
    private Barrier mImageBarrierBottom;
    private Barrier mImageBarrierStart;
    /**
     * The current record, null before init and after resetCard; the navigation, main-view and
     * modify-location jumps return early while it is null.
     */
    private ParkingInfo mParkingInfo;
    /**
     * URI of the photo loaded on this card; while it is non-null, refreshParkingImg does not read
     * preferences again, and takePhoto passes it on together with a flag saying a picture exists.
     */
    private Uri mPicUri = null;
    /**
     * Glide options, built on the first photo load and reused for later loads.
     */
    private RequestOptions mRoundOptions = null;
    /**
     * Tracks whether mPhotoObserver is attached, so the four attach points add it at most once and
     * resetCard and unRegisterEventBus detach it.
     */
    private boolean mIsRegisterObserver = false;
    /**
     * Last positive max width computed for the GPS hint; it is reused when a later layout pass
     * gives a non-positive width, and -1 means there is none yet.
     */
    private int mLastGPSMaxWidth = -1;

    public ParkingCard(@NonNull Context context) {
        this(context, null);
    }

    public ParkingCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParkingCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ParkingCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Handles photo URIs posted on the bus and ignores null. With a record loaded, the URI is
     * saved as cardId@uri, so card id PARKING_7 and photo u give "PARKING_7@u". The photo is shown
     * even when no record is loaded, but in that case it is not saved.
     */
    private Observer<Uri> mPhotoObserver = new Observer<Uri>() {
        @Override
        public void onChanged(Uri photo) {
            AppLog.debugLegacy(TAG, "onChanged: photo = " + photo);
            if (photo != null) {
                if (mParkingInfo != null) {
                    String uriStr = mParkingInfo.getRecommendCardId() + "@" + photo.toString();
                    AppLog.debugLegacy(TAG, "onChanged: ==uriStr = " + uriStr
                            + ", this = " + this);
                    // A single preference slot holds the photo, so a photo for a newer record
                    // replaces the older entry.
                    SharedPreferenceUtils.putStringPreference(mContext, "mirafen_setting_prefs", "parking_card_img_uri", uriStr);
                }
                setParkingPhoto(photo);
            }
        }
    };

    @Override
    public void unRegisterEventBus() {
        // Besides the base unregistration, detaches the photo observer. An observer added with
        // observeForever has no lifecycle owner, so it stays attached until it is removed. A
        // failure is logged and leaves the flag unchanged.
        super.unRegisterEventBus();
        AppLog.debugLegacy(TAG, "unRegisterEventBus: " + this);
        try {
            LiveDataBus.getInstance().createApi(UriLiveDataProvider.class).getUriData().removeObserver(mPhotoObserver);
            mIsRegisterObserver = false;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "unRegisterEventBus: e = ", e);
        }
    }

    @Override
    public void init(RecommandCardInfo parkingCardInfo) {
        // convertParkInfo returns null for any schema other than PARKING, so a record of another
        // type ends up on the removeAllViews path below.
        mParkingInfo = convertParkInfo(parkingCardInfo);
        if (mParkingInfo != null) {
            // The creation time is stamped before validation, so even a record that is then
            // rejected gets it.
            mParkingInfo.setCreateCardTime(System.currentTimeMillis());
        }
        // A missing record, or one with an empty card id, empties the view and returns before the
        // observer is attached and before any text is set.
        if (mParkingInfo == null || !checkParkingInfoValid(mParkingInfo)) {
            removeAllViews();
            return;
        }
        if (!mIsRegisterObserver) {
            LiveDataBus.getInstance().createApi(UriLiveDataProvider.class).getUriData().observeForever(mPhotoObserver);
            mIsRegisterObserver = true;
        }
        mPartAddressName.setText(mParkingInfo.getAddressName());
        mPartTimeDistanceInfo.setText(mParkingInfo.getParkTimeDistance());
        isShowNavigationBtr(mParkingInfo.isShowNavBtn());
        // The hint shows only for records located by network; its position is computed after
        // layout by updateGpsHintPosition, and its background is set to match night mode.
        if (isNeedShowGpsHint()) {
            mGpsHint.setText(LOCATION_OFFSET_HINT);
            mGpsHint.setVisibility(VISIBLE);
            updateBgByNightMode();
            updateGpsHintPosition();
        } else {
            mGpsHint.setVisibility(GONE);
        }
        // The photo area and the content margin both depend on whether the assistant supports
        // changing the location, so they are refreshed after the text.
        refreshParkingImg();
        refreshContentViewMargin();
        setContentDescription(mParkingInfo);
        // Saves a preference flag recording that a parking card has been shown.
        SharedPreferenceUtils.putBooleanPreference(mContext, "mirafen_setting_prefs", "had_park_card_show", true);
    }

    private void setContentDescription(ParkingInfo parkingInfo) {
        // Builds the accessibility text from the address, the time and distance, and the offset
        // hint, which is an empty string unless the record is network-located. Qualified widgets
        // use a separate format string that takes the same three arguments.
        String hint = "";
        if (isNeedShowGpsHint()) {
            hint = LOCATION_OFFSET_HINT;
        }
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            setContentDescription(String.format(mContext.getString(R.string.parking_card_talk_back_content_OS50), parkingInfo.getAddressName(), parkingInfo.getParkTimeDistance(), hint));
        } else {
            setContentDescription(String.format(mContext.getString(R.string.parking_card_talk_back_content), parkingInfo.getAddressName(), parkingInfo.getParkTimeDistance(), hint));
        }
    }

    /**
     * Sets the end margin of the content block from the dp_15 resource when location changes are
     * supported, where the photo area is in use, and from the dp_18 resource otherwise.
     */
    private void refreshContentViewMargin() {
        if (mContentLayout != null) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mContentLayout.getLayoutParams();
            if (ParkingUtils.INSTANCE.isAssistantSupportModifyLoc(mContext)) {
                lp.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.dp_15));
            } else {
                lp.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.dp_18));
            }
            mContentLayout.setLayoutParams(lp);
        }
    }

    private boolean isNeedShowGpsHint() {
        // A null record yields false; otherwise true only when the park location type is exactly
        // "net".
        return mParkingInfo != null && TextUtils.equals(mParkingInfo.getParkLocType(), LOCATION_TYPE_NET);
    }

    private void refreshParkingImg() {
        // When location changes are supported, a saved photo is restored only if its stored id
        // matches this record. Otherwise mPicUri is cleared and both the photo and the placeholder
        // are hidden.
        if (ParkingUtils.INSTANCE.isAssistantSupportModifyLoc(mContext)) {
            // The preference is read only while no photo is loaded on this card. Once mPicUri is
            // set, later refreshes of the same record keep the photo already shown instead of
            // reading storage again.
            if (mPicUri == null) {
                String uriStr = SharedPreferenceUtils.getStringPreference(mContext, "mirafen_setting_prefs", "parking_card_img_uri");
                AppLog.debugLegacy(TAG, "refreshCard:  == uriStr = " + uriStr);
                // With no saved URI, or no record, the card shows the placeholder and no photo.
                if (TextUtils.isEmpty(uriStr) || mParkingInfo == null) {
                    if (mParkingImg != null) {
                        mParkingImg.setVisibility(GONE);
                        mParkingImg.setImageBitmap(null);
                    }
                    if (mDefaultParkingImgV != null) {
                        mDefaultParkingImgV.setVisibility(VISIBLE);
                    }
                } else {
                    // Splits the saved value at "@" with limit -1, so trailing empty fields are
                    // kept. For example, "PARKING_7@u" gives ["PARKING_7", "u"].
                    String[] datas = uriStr.split("@", -1);
                    if (datas.length > 1) {
                        AppLog.debugLegacy(TAG, "refreshCard:  == uriStr = " + datas[0] + ", -----" + datas[1]
                                + ", cardId = " + mParkingInfo.getRecommendCardId());
                    }
                    // A saved photo that belongs to a different record is ignored, and the current
                    // views stay as they are.
                    if (TextUtils.equals(mParkingInfo.getRecommendCardId(), datas[0])) {
                        setParkingPhoto(Uri.parse(datas[1]));
                    }
                }
            }
        } else {
            mPicUri = null;
            mParkingImg.setVisibility(GONE);
            mDefaultParkingImgV.setVisibility(GONE);
        }
    }

    private void setParkingPhoto(Uri uri) {
        // Returns without loading when the hosting activity is finishing or destroyed, since
        // Glide.with rejects a destroyed activity.
        if (mContext instanceof Activity && (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing())) {
            AppLog.debugLegacy(TAG, "setParkingPhoto: return ");
            return;
        }
        try {
            if (mRoundOptions == null) {
                // The options are built once and combine center-crop with 6dp rounded corners.
                mRoundOptions = new RequestOptions().transform(new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.dp_6)));
                mRoundOptions.transform(new CenterCrop(), new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.dp_6)));
            }
            mParkingImg.setVisibility(VISIBLE);
            // Requests a square image sized from the dp_51 resource. Glide loads it
            // asynchronously, so the visibility changes here take effect before the bitmap
            // arrives.
            Glide.with(mContext).load(uri).override(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_51), mContext.getResources().getDimensionPixelOffset(R.dimen.dp_51)).apply(mRoundOptions).into(mParkingImg);
            mDefaultParkingImgV.setVisibility(GONE);
            // mPicUri is set only after the load has been requested; an exception leaves the
            // previous value in place.
            mPicUri = uri;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "setParkingPhoto: e = ", e);
        }
    }

    private boolean checkParkingInfoValid(ParkingInfo parkingInfo) {
        //自定义业务校验返回结果
        return !TextUtils.isEmpty(parkingInfo.getRecommendCardId());
    }

    @Override
    protected OSCustomBottomButton getOSCustomBottomButton() {
        return mPartBottomBtn;
    }

    private ParkingInfo convertParkInfo(RecommandCardInfo infoBase) {
        // Null input and records of any other schema yield null; a matching record is returned as
        // the same object, cast to ParkingInfo.
        if (infoBase != null && infoBase.getSchema().equals("PARKING")) {
            return (ParkingInfo) infoBase;
        }
        return null;
    }

    @Override
    public void resetCard() {
        // Returns the card to its empty state for reuse. It clears the record, the texts, the
        // buttons, the photo and the cached hint width, shows the placeholder, and detaches the
        // observer so that the next init attaches it again.
        mParkingInfo = null;
        mLastGPSMaxWidth = -1;
        mPartAddressName.setText("");
        mPartTimeDistanceInfo.setText("");
        if (mPartBottomBtn != null) {
            mPartBottomBtn.removeAllViewsRoot();
        }
        mPicUri = null;
        if (mParkingImg != null) {
            mParkingImg.setImageBitmap(null);
            mParkingImg.setVisibility(GONE);
        }
        if (mDefaultParkingImgV != null) {
            mDefaultParkingImgV.setVisibility(VISIBLE);
        }
        if (mIsRegisterObserver) {
            LiveDataBus.getInstance().createApi(UriLiveDataProvider.class).getUriData().removeObserver(mPhotoObserver);
            mIsRegisterObserver = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        // Binds child views by id and gives one shared click listener to the photo, the
        // placeholder, the hint and the content block. Fonts are set inside a try block, so a
        // typeface failure is only logged.
        super.onFinishInflate();
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_parking);
        mHeaderTitle.setText(R.string.parking);
        mContentLayout = (ClickableLinearLayoutAlpha) findViewById(R.id.content_layout);
        mGpsHint = (TextView) findViewById(R.id.parking_gps_hint);
        mGpsHint.setOnClickListener(mOnClickListener);
        mPartAddressName = (TextView) findViewById(R.id.parking_address_name);
        mPartTimeDistanceInfo = (TextView) findViewById(R.id.parking_time_distance_info);
        mPartBottomBtn = (OSCustomBottomButton) findViewById(R.id.parking_card_bottom_btn);
        mParkingImg = findViewById(R.id.img_parking_card);
        mDefaultParkingImgV = findViewById(R.id.parking_card_img_default_view);
        mParkingImg.setOnClickListener(mOnClickListener);
        // The photo stays hidden and the placeholder visible until refreshParkingImg decides which
        // of them to show.
        mParkingImg.setVisibility(GONE);
        mParkingDefaultImg = findViewById(R.id.parking_photo_default_img);
        mImageBarrierBottom = findViewById(R.id.parking_barrier_img_bottom);
        mImageBarrierStart = findViewById(R.id.parking_barrier_img);
        mDefaultParkingImgV.setOnClickListener(mOnClickListener);
        mDefaultParkingImgV.setVisibility(VISIBLE);
        mPartBottomBtn.setCardType("PARKING");
        mPartBottomBtn.setBtnBarActionListener(this);
        mContentLayout.setOnClickListener(mOnClickListener);
        updateCardBg(NightModeManager.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());
        try {
            mPartAddressName.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceWithWdth(75, 2));
            mPartTimeDistanceInfo.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
            // Before OS 14, the address text size is fixed at 20sp.
            if (!SystemPropertyUtil2.isOsAtLeast14()) {
                mPartAddressName.setTextSize(TypedValue.COMPLEX_UNIT_SP,  20);
            }
            mGpsHint.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "onFinishInflate: e = ", e);
        }
        // mIsRegisterObserver records whether the observer is attached, so it is added only once
        // and can be detached on reset. LiveData ignores duplicate
        // registrations of the same observer instance.
        if (!mIsRegisterObserver) {
            LiveDataBus.getInstance().createApi(UriLiveDataProvider.class).getUriData().observeForever(mPhotoObserver);
            mIsRegisterObserver = true;
        }
        // On OS 15 and later, the address gets a 10dp top margin by changing its layout params
        // directly.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPartAddressName.getLayoutParams();
            layoutParams.topMargin = BaseUtils.dpToPx(mContext, 10);
        }
    }

    @Override
    protected void onPopWindowSettingClicked() {
        // Qualified widgets pass the settings link to the settings data manager. Otherwise an
        // ACTION_VIEW intent is started in a new task, but only when an activity resolves it; with
        // no handler, nothing happens.
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            JoviAdviceSettingsDataManager.instance.jumpAssistantByDeeplink(mContext, ASSISTANT_PARK_MANAGE_DEEPLINK);
        } else {
            try {
                Uri uri = Uri.parse(ASSISTANT_PARK_MANAGE_DEEPLINK);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                AppLog.error(TAG, e.getMessage());
            }
        }
    }

    @Override
    protected void onCardLongClick() {
        // After the base long-click handling, restores the content block's alpha.
        super.onCardLongClick();
        mContentLayout.resetAlpha();
    }

    @Override
    public void btnClick(View itemView, String extra, int flags, String clickTag) {
        // Flag 4 is the navigation button and flag 19 is the change-location button, matching the
        // OSCardBtnInfo ids built in isShowNavigationBtr; any other flag is ignored.
        if (flags == 4) {
            startToNavActivity("1");
        } else if (flags == 19){
            startModifyLocActivity(BTN_TYPE_MODIFY_LOC);
        }
    }

    @Override
    public String getSchema() {
        return "PARKING";
    }

    @Override
    public void refreshRecommendCard(RecommandCardInfo infoBase) {
        // With no current record, the call falls through to onCardInit as a fresh start; otherwise
        // the card is updated in place.
        if (mParkingInfo == null) {
            onCardInit(infoBase);
            return;
        }
        // Saves the old id before mParkingInfo is replaced, so a switch to a different parking
        // record can be detected.
        String oldCardId = mParkingInfo.getRecommendCardId();
        mParkingInfo = convertParkInfo(infoBase);
        if (mParkingInfo == null || !checkParkingInfoValid(mParkingInfo)) {
            removeAllViews();
            return;
        }
        // A new parking record drops the photo of the previous one.
        if (!TextUtils.equals(oldCardId, mParkingInfo.getRecommendCardId())) {
            mPicUri = null;
            mParkingImg.setImageBitmap(null);
            mParkingImg.setVisibility(GONE);
            mDefaultParkingImgV.setVisibility(VISIBLE);
        }
        if (!mIsRegisterObserver) {
            LiveDataBus.getInstance().createApi(UriLiveDataProvider.class).getUriData().observeForever(mPhotoObserver);
            mIsRegisterObserver = true;
        }
        if (isNeedShowGpsHint()) {
            mGpsHint.setText(LOCATION_OFFSET_HINT);
            mGpsHint.setVisibility(VISIBLE);
            updateBgByNightMode();
            updateGpsHintPosition();
        } else {
            mGpsHint.setVisibility(GONE);
        }
        // Texts are written only when they differ from what the views already show, which saves a
        // setText and relayout when nothing changed.
        if (!mParkingInfo.getAddressName().contentEquals(mPartAddressName.getText())) {
            mPartAddressName.setText(mParkingInfo.getAddressName());
        }
        if (!mParkingInfo.getParkTimeDistance().contentEquals(mPartTimeDistanceInfo.getText())) {
            mPartTimeDistanceInfo.setText(mParkingInfo.getParkTimeDistance());
        }
        setContentDescription(mParkingInfo);
        isShowNavigationBtr(mParkingInfo.isShowNavBtn());
        // Runs after the id check above, so for a new record refreshParkingImg sees mPicUri as
        // null and looks up the saved photo again.
        refreshParkingImg();
        refreshContentViewMargin();
    }

    /**
     * 从卡片跳转进入
     */
    private void startToNavActivity(String buttonPos) {
        // Does nothing when no map app is installed or no record is loaded, and in that case no
        // event is reported.
        if (mParkingInfo == null || !AppUtils2.hasMapApp()) {
            AppLog.debugLegacy(TAG, "startToNavActivity: mParkingInfo = " + mParkingInfo);
            return;
        }
        // The link carries the record's nav type and its card id without the PARKING_ prefix, so
        // PARKING_42 is sent as 42.
        String deeplink = ASSISTANT_NAVIGATION + "&type=" + mParkingInfo.getNavType() + "&id=" + mParkingInfo.getRecommendCardId().replace("PARKING_","");
        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.jumpToDeeplink4App(deeplink, "com.vivo.assistant", mContext, "PARKING", false);
        }
        // The event is reported even when the module service is missing and no jump took place.
        CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(), mParkingInfo.getListpos(), getCardPrivateData(), buttonPos, "2", "com.vivo.assistant", getPageStatus());
    }

    private void startJoviMainView() {
        // Opens the assistant's main view for this record with the full card id, and reports "2"
        // as the button position.
        if (mParkingInfo == null) {
            return;
        }
        String deeplink = ASSISTANT_MAIN_VIEW + mParkingInfo.getRecommendCardId();
        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.jumpToDeeplink4App(deeplink, "com.vivo.assistant", mContext, "PARKING", false);
        }
        CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(), mParkingInfo.getListpos(), getCardPrivateData(), "2", "2", "com.vivo.assistant", getPageStatus());
    }

    private void startModifyLocActivity(String buttonPos) {
        if (mParkingInfo == null) {
            AppLog.debugLegacy(TAG, "startModifyLocActivity: mParkingInfo = "+ mParkingInfo);
            return;
        }

        // When the JSON cannot be built, the link ends with an empty parameter.
        String deeplink = ASSISTANT_MODIFY_LOGCATION + getModifyLocationParams();
        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.jumpToDeeplink4App(deeplink, "com.vivo.assistant", mContext, "PARKING", false);
        }
        CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(), mParkingInfo.getListpos(), getCardPrivateData(), buttonPos, "2", "com.vivo.mirafen", getPageStatus());

    }

    private String getModifyLocationParams() {
        // Builds a JSON object with the title, longitude, latitude and address; returns an empty
        // string when no record is loaded or a JSON error occurs.
        if (mParkingInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", TITLE_MODIFY_LOCATION);
                jsonObject.put("long", mParkingInfo.getLongitude());
                jsonObject.put("lat", mParkingInfo.getLatitude());
                jsonObject.put("address", mParkingInfo.getAddressName());
                return jsonObject.toString();
            } catch (JSONException e) {
                AppLog.errorWithThrowable(TAG, "getModifyLocationParams: e = ", e);
            }
        }
        return "";
    }

    @Override
    public String getCardStatus() {
        // Chooses the status text from the record's create type, which is a different field from
        // the location type that controls the hint. Network and GPS each map to a string resource;
        // any other value, or no record, gives an empty string.
        StringBuilder cardStatus = new StringBuilder();
        if (mParkingInfo != null) {
            if (TextUtils.equals(mParkingInfo.getParkCardCreateType(), LOCATION_TYPE_NET)) {
                cardStatus.append(mContext.getResources().getString(R.string.vcode_event_string_parkingcard_network_location));
            } else if (TextUtils.equals(mParkingInfo.getParkCardCreateType(), LOCATION_TYPE_GPS)) {
                cardStatus.append(mContext.getResources().getString(R.string.vcode_event_string_parkingcard_gps_location));
            }
        }
        return cardStatus.toString();
    }

    @Override
    public String getCardType() {
        // The card-type code sent with every CardReporter event from this card.
        return "5";
    }

    @Override
    public String getCardPrivateData() {
        // Private event data with the coordinates and address as JSON; it is empty when no record
        // is loaded or when building the JSON fails.
        if (mParkingInfo == null) {
            return "";
        }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("park_latitude", mParkingInfo.getLatitude());
                jsonObject.put("park_longitude", mParkingInfo.getLongitude());
                jsonObject.put("park_addressName", mParkingInfo.getAddressName());
                return jsonObject.toString();
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "initCard: e = ", e);
            }
        return "";
    }

    @Override
    public void onNightModeChanged(boolean night) {
        super.onNightModeChanged(night);
        updateBgByNightMode();
    }

    private void updateBgByNightMode() {
        // Reads the current mode and switches the hint background, the placeholder icon and the
        // placeholder outline between light and dark drawables. It runs on a mode change and
        // whenever the hint is shown.
        boolean night = NightModeManager.getInstance().isNightMode();
        if (mGpsHint != null) {
            if (night) {
                mGpsHint.setBackgroundResource(R.drawable.parking_gps_hint_dark_bg);
            } else {
                mGpsHint.setBackgroundResource(R.drawable.parking_gps_hint_bg);
            }
        }
        if (mParkingDefaultImg != null) {
            if (night) {
                mParkingDefaultImg.setImageResource(R.drawable.parking_camera_icon_dark);
            } else {
                mParkingDefaultImg.setImageResource(R.drawable.parking_camera_icon);
            }
        }
        if (mDefaultParkingImgV != null) {
            if (night) {
                mDefaultParkingImgV.setBackgroundResource(R.drawable.parking_default_outline_bg_dark);
            } else {
                mDefaultParkingImgV.setBackgroundResource(R.drawable.parking_default_outline_bg);
            }
        }
    }

    // GPS提示的顶部是否落在图片区域内（需要限制最大宽度）
    private boolean isGpsHintNeedSetMaxWidth(View tvStart, View imageBarrierBottom) {
        // Compares window Y positions. For example, a hint at y=300 and a barrier at y=250 with
        // height 60 give 300 <= 310, so the result is true.
        int parkingYStart = BaseUtils.getViewWindowY(tvStart);
        int barriervXStart = BaseUtils.getViewWindowY(imageBarrierBottom);
        int barrierHeight = imageBarrierBottom.getHeight();
        AppLog.debugLegacy(TAG, "isGpsHintNeedSetMaxWidth: gpsViewY = " + parkingYStart + ", anchorViewY = " + barriervXStart + ", anchorViewHeight = " + barrierHeight);
        if (parkingYStart <= barriervXStart + barrierHeight) {
            return true;
        } else {
            return false;
        }

    }

    private void isShowNavigationBtr(boolean isShow) {
        AppLog.debugLegacy(TAG, "isShowNavigationBtr: isShowNavBtn=" + isShow);
        if (mPartBottomBtn == null) {
            return;
        }
        // Rebuilds the bar from scratch on each call. Navigation (flag 4) is added when requested,
        // and change-location (flag 19) is added when supported. With neither button, the bar is
        // hidden.
        mPartBottomBtn.removeAllViewsRoot();
        if (isShow) {
            mPartBottomBtn.setVisibility(VISIBLE);
            List<OSCardBtnInfo> allBtnInfoList = new ArrayList<>();
            String navName = mContext.getResources().getString(R.string.flight_train_navigation);
            allBtnInfoList.add(new OSCardBtnInfo(4, navName));
            if (ParkingUtils.INSTANCE.isAssistantSupportModifyLoc(mContext)) {
                String locationName = mContext.getResources().getString(R.string.parking_card_change_location);
                allBtnInfoList.add(new OSCardBtnInfo(19, locationName));
            }
            mPartBottomBtn.showBtnView(allBtnInfoList);
        } else {
            if (ParkingUtils.INSTANCE.isAssistantSupportModifyLoc(mContext)) {
                String locationName = mContext.getResources().getString(R.string.parking_card_change_location);
                List<OSCardBtnInfo> allBtnInfoList = new ArrayList<>();
                allBtnInfoList.add(new OSCardBtnInfo(19, locationName));
                mPartBottomBtn.showBtnView(allBtnInfoList);
                mPartBottomBtn.setVisibility(VISIBLE);
            } else {
                mPartBottomBtn.setVisibility(GONE);
            }
        }
        // The card background is updated afterwards, because isNewCardBg depends on the same two
        // conditions that decide the buttons.
        updateCardBg(NightModeManager.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());
    }

    @Override
    protected boolean isNewCardBg() {
        // True when location changes are supported or the record shows navigation; also true while
        // no record is loaded.
        if (ParkingUtils.INSTANCE.isAssistantSupportModifyLoc(mContext)) {
            return true;
        }
        return mParkingInfo == null || mParkingInfo.isShowNavBtn();
    }

    private void takePhoto() {
        Intent intent = new Intent();
        // Opens the transparent photo dialog in a new, cleared task through the main-app service,
        // passing the current photo URI and whether one is loaded.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isLoadPic", mPicUri != null);
        intent.putExtra("uri", mPicUri);
        intent.setClass(getContext(), PhotoTransparentDialogActivity.class);
        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.startToActivityFromDismiss(intent, AppContextProvider.getContext(), -1, "com.vivo.mirafen");
        }
        String buttonPos = mContext.getResources().getString(R.string.ffpm_string_parking_card_btn_type_take_photo);
        // Reports a button position read from a string resource with the take-photo label, and
        // uses the record's list position.
        CardReporter.getInstance().reportCardEvent(getCardType(), getToken(), getCardStatus(), mParkingInfo.getListpos(), getCardPrivateData(), buttonPos, "2", "com.vivo.mirafen", getPageStatus());
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The photo and the placeholder open the photo dialog, and the hint opens location
            // change. Any other view, such as the content block, starts navigation when the
            // assistant is supported and opens the assistant's main view otherwise.
            if (v.getId() == R.id.img_parking_card || v.getId() == R.id.parking_card_img_default_view) {
               takePhoto();
            } else if(v.getId() == R.id.parking_gps_hint){
                startModifyLocActivity(BTN_TYPE_NET_AREA);
            } else if (BaseUtils.isAssistantSupported(mContext)) {
                startToNavActivity(BTN_TYPE_LOCATION_AREA);
            } else {
                startJoviMainView();
            }
        }
    };
    /**
     * Posted to the hint so positions are read after layout. If the hint overlaps the image
     * vertically, its max width is the gap to the image barrier minus 5dp: with the barrier at
     * x=600, the hint at x=100 and 5dp = 15px, the width is 485.
     */
    public void updateGpsHintPosition(){
        mGpsHint.post(new Runnable() {
            @Override
            public void run() {
                if (isGpsHintNeedSetMaxWidth(mGpsHint, mImageBarrierBottom)) {
                    int maxWidth = BaseUtils.getViewWindowX(mImageBarrierStart) - BaseUtils.getViewWindowX(mGpsHint) - getResources().getDimensionPixelSize(R.dimen.dp_5);
                    if (maxWidth > 0) {
                        mGpsHint.setMaxWidth(maxWidth);
                        mLastGPSMaxWidth = maxWidth;
                    } else {
                        // A non-positive gap reuses the last good width if there is one, and falls
                        // back to the dp_200 resource otherwise.
                        if (mLastGPSMaxWidth > 0) {
                            mGpsHint.setMaxWidth(mLastGPSMaxWidth);
                        } else {
                            mGpsHint.setMaxWidth(getResources().getDimensionPixelOffset(R.dimen.dp_200));
                        }
                    }
                } else {
                    mGpsHint.setMaxWidth(getResources().getDimensionPixelOffset(R.dimen.dp_200));
                }

            }
        });
    }
}

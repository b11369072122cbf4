/*
 * Renders a recommendation card for a parked vehicle. It binds a ParkingInfo, taken from a
 * RecommandCardInfo whose schema is "PARKING", to an address line, a time and distance line, an
 * optional location hint, a photo slot and a bottom button bar. Taps become deeplink jumps or a
 * photo dialog launch, and most are followed by a CardReporter report. init and refreshCard both
 * convert and validate the incoming info, then rebuild the hint, buttons, photo and margins; info
 * that fails either check makes the card remove all its child views. For photos, takePhoto opens a
 * dialog activity, a Uri arriving on the LiveDataBus channel keyed by CalendarContract2 is saved
 * to preferences and shown, and refreshParkingImg restores it later for the same card id.
 */
package com.vivo.hiboard.card.recommandcard.parkingcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.hiboard.basemodules.util.AppInstallUtils;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import app.card.exposure.CardReporter;
import com.vivo.hiboard.card.recommandcard.model.bean.ParkingInfo;
import com.vivo.hiboard.font.FontUtils;
import com.vivo.hiboard.font.TextPaintUtils;
import com.vivo.hiboard.log.core.Logger;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableLinearLayoutAlpha;
import com.vivo.livedatabus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own bottom-bar click listener: btnClick receives the serial numbers that
 * isShowNavigationBtr gives each button, so the two methods must agree on 4 for navigation and 19
 * for change location.
 */
public class ParkingCard extends BaseRecommandCard implements OSCustomBottomButton.BottomButtonClickListener {
    private static final String TAG = "ParkingCard";

    /**
     * Report labels naming the tapped area: MODIFY_LOC is used for the bottom button, NET_AREA for
     * the hint and LOCATION_AREA for the content area.
     */
    private static final String BTN_TYPE_MODIFY_LOC = "修改位置";
    private static final String BTN_TYPE_NET_AREA = "网络定位区域";
    private static final String BTN_TYPE_LOCATION_AREA = "位置区域";


    /**
     * Deeplink prefixes. The navigation one gets "&type=" and "&id=" appended by
     * startToNavActivity. The modify-location one gets the JSON from getModifyLocationParams
     * appended after "parm=" exactly as built.
     */
    private static final String ASSISTANT_NAVIGATION = "assistant://app.example/guide?to=navigation&from=hb";
    private static final String ASSISTANT_MODIFY_LOGCATION = "assistant://app.example/guide?to=parkingpickmap&from=mirafen&parm=";

    /**
     * Target when navigation is not supported; the full card id is appended, whereas
     * startToNavActivity strips "PARKING_" from it.
     */
    private static final String ASSISTANT_MAIN_VIEW = "assistant://app.example/guide?from=hb&to=main&parm=PARKING&id=";

    /**
     * Compared with getParkCardCreateType in getCardStatus and with getParkLocType in
     * isNeedShowGpsHint.
     */
    private static final String LOCATION_TYPE_NET = "net";
    private static final String LOCATION_TYPE_GPS = "gps";
    private static final String LOCATION_TYPE_HAND = "hand";


    /**
     * Current card data. It is null before the first init, after resetCard, and after an info
     * whose schema is not "PARKING". Most handlers return early or skip reporting while it is
     * null.
     */
    private ParkingInfo mParkingInfo;

    public static final String ID = "id";
    public static final String TYPE = "type";

    private ImageView mParkingImg;
    private TextView mPartAddressName;
    private TextView mPartTimeDistanceInfo;
    private OSCustomBottomButton mPartBottomBtn;

    /**
     * Uri of the photo now shown; null means the placeholder view is expected instead. takePhoto
     * passes it to the dialog, and refreshParkingImg reads preferences only while it is null.
     */
    private Uri mPicUri = null;
    private ClickableLinearLayoutAlpha mContentLayout;
    /**
     * Built on the first successful setParkingPhoto call and reused for every later load.
     */
    private RequestOptions mRoundOptions = null;
    private LinearLayout mDefaultParkingImgV;
    private Barrier mImageBarrierBottom;
    private Barrier mImageBarrierStart;
    private TextView mGpsHint = null;
    private ImageView mParkingDefaultImg;
    /**
     * True while mPhotoObserver is attached; each observeForever call is guarded by it so the
     * observer is never added a second time.
     */
    private boolean mIsRegisterObserver = false;
    /**
     * Shown on the hint only when isNeedShowGpsHint returns true.
     */
    private static final String LOCATION_OFFSET_HINT = "停车时GPS信号弱，定位可能有偏差";
    private static final String TITLE_MODIFY_LOCATION = "编辑位置";


    /**
     * Receives values posted to the CalendarContract2 channel and casts each one to Uri before
     * handling it.
     */
    private Observer mPhotoObserver = new Observer() {
        @Override
        public void onChanged(Object o) {
            onPhotoChanged((Uri) o);
        }

        public void onPhotoChanged(Uri otherUri) {
            Logger.info(TAG, "onChanged: photo = " + otherUri);
            if (otherUri != null) {
                if (mParkingInfo != null) {
                    String uriStr = mParkingInfo.getCardId() + "@" + otherUri.toString();
                    Logger.info(TAG, "onChanged: ==uriStr = " + uriStr + ", this = " + this);
                    PrefsUtils.putString(mContext, "mirafen_setting_prefs", "parking_card_img_uri", uriStr);
                }

                setParkingPhoto(otherUri);
            }
        }
    };

    /**
     * Each shorter constructor passes null attributes or zero style values down to the
     * four-argument one, which hands everything to the base card.
     */
    public ParkingCard(Context context) {
        this(context, null);
    }

    public ParkingCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParkingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    public ParkingCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns true whenever isRtl returns true, when there is no card data yet, or when the
     * navigation button is shown. It is false only for a card with data, a hidden navigation
     * button and isRtl false. isShowNavigationBtr calls updateCardBg after every button change so
     * this answer is reapplied.
     */
    @Override
    protected boolean isNewCardBg() {
        if (layout.Companion.isRtl(mContext)) {
            return true;
        }
        return null == mParkingInfo || mParkingInfo.isShowNavBtn();
    }

    @Override
    public String getCardType() {
        return "5";
    }

    /**
     * Yields the network or GPS label from the create type. It yields an empty string for any
     * other type, including "hand", and when there is no data. Every report call passes this as
     * the status.
     */
    @Override
    public String getCardStatus() {
        StringBuilder statusSb = new StringBuilder();
        if (null != mParkingInfo) {
            if (TextUtils.equals(mParkingInfo.getParkCardCreateType(), LOCATION_TYPE_NET)) {
                statusSb.append("网络定位");
            } else if (TextUtils.equals(mParkingInfo.getParkCardCreateType(), LOCATION_TYPE_GPS)) {
                statusSb.append("GPS定位");
            }
        }

        return statusSb.toString();
    }

    /**
     * JSON with latitude, longitude and address that every report carries as private data. It
     * falls back to an empty string when there is no data or when building the object throws.
     */
    @Override
    public String getCardPrivateData() {
        if (null == mParkingInfo) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("park_latitude", mParkingInfo.getLatitude());
            jsonObject.put("park_longitude", mParkingInfo.getLongitude());
            jsonObject.put("park_addressName", mParkingInfo.getAddressName());
            return jsonObject.toString();
        } catch (Exception e) {
            Logger.info(TAG, "initCard: e = " + e);
        }

        return "";
    }

    /**
     * Runs once inflation ends. The photo, placeholder, hint and content area all share
     * mOnClickListener, which routes by view id. The photo view starts hidden with the placeholder
     * visible until a Uri is known.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_parking);
        mHeaderTitle.setText(R.string.parking);

        mContentLayout = findViewById(R.id.content_layout);
        mGpsHint = findViewById(R.id.parking_gps_hint);
        mGpsHint.setOnClickListener(mOnClickListener);


        mPartAddressName = findViewById(R.id.parking_address_name);
        mPartTimeDistanceInfo = findViewById(R.id.parking_time_distance_info);
        mPartBottomBtn = findViewById(R.id.parking_card_bottom_btn);

        mParkingImg = findViewById(R.id.img_parking_card);
        mDefaultParkingImgV = findViewById(R.id.parking_card_img_default_view);


        mParkingImg.setOnClickListener(mOnClickListener);
        mParkingImg.setVisibility(GONE);

        mParkingDefaultImg = findViewById(R.id.parking_photo_default_img);
        mImageBarrierBottom = findViewById(R.id.parking_barrier_img_bottom);
        mImageBarrierStart = findViewById(R.id.parking_barrier_img);

        mDefaultParkingImgV.setOnClickListener(mOnClickListener);
        mDefaultParkingImgV.setVisibility(VISIBLE);

        mPartBottomBtn.setCardType("PARKING");
        mPartBottomBtn.setBtnBarActionListener(this);

        mContentLayout.setOnClickListener(mOnClickListener);
        updateCardBg(ThemeManager.getInstance().isNightMode());

        // Typeface.createFromFile throws when the font file cannot be read. Any failure here is
        // logged, and the text keeps whatever typeface and weight were already applied.
        try {
            String path = "system/fonts/DroidSansFallbackMonster.ttf";
            mPartAddressName.setTypeface(Typeface.createFromFile(path));
            TextPaintUtils.applyWeight(mPartAddressName.getPaint(), 75, Integer.valueOf(2));
            mPartTimeDistanceInfo.setFontVariationSettings(FontUtils.FontHolder.getVariationSettings(70));
        } catch (Exception e) {
            Logger.info(TAG, "onFinishInflate: e = " + e);
        }
        // mIsRegisterObserver records whether the observer is attached, so it is added only once;
        // resetCard and unRegisterEventBus detach it.
        if (!mIsRegisterObserver) {
            LiveDataBus.get().with(CalendarContract2.class).getLiveData().observeForever(mPhotoObserver);
            mIsRegisterObserver = true;
        }

    }

    /**
     * Photo and placeholder taps take a photo, and a hint tap edits the location. Any other view,
     * which here is the content area, navigates when navigation is supported and otherwise opens
     * the main view.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_parking_card || v.getId() == R.id.parking_card_img_default_view) {
                takePhoto();
            } else if (v.getId() == R.id.parking_gps_hint) {
                startModifyLocActivity(BTN_TYPE_NET_AREA);
            } else if (BaseUtils.isNavigationSupported(mContext)) {
                startToNavActivity(BTN_TYPE_LOCATION_AREA);
            } else {
                startJoviMainView();
            }
        }
    };

    /**
     * Opens the photo dialog activity in a new, cleared task. A new Uri is shown by
     * mPhotoObserver, not by this method.
     */
    private void takePhoto() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // isLoadPic is true exactly when a photo Uri is held, so the dialog is told whether there
        // is an existing photo to load.
        intent.putExtra("isLoadPic", null == mPicUri ? false : true);
        intent.putExtra("uri", mPicUri);
        intent.setClassName("com.vivo.hiboard",
                "com.vivo.hiboard.card.recommandcard.parkingcard.activity.PhotoTransparentDialogActivity");
        if (mIMainAppModuleService != null) {
            // The activity starts only through the module service; when that service is null the
            // tap does nothing visible.
            mIMainAppModuleService.startToActivityFromDismiss(intent, AppContextHolder.getUserId(), -1, "com.vivo.hiboard");
        }
        // Without card data the dialog still opens but the tap is not reported.
        if (null != mParkingInfo) {
            CardReporter.getInstance().report(getCardType(), getToken(), getCardStatus(), mParkingInfo.getListpos(),
                    getCardPrivateData(), "拍照区域", "2", "com.vivo.hiboard", getPageStatus());
        }
    }

    /**
     * Requires card data. When the module service is null, the jump is skipped but the tap is
     * still reported.
     */
    private void startJoviMainView() {
        if (null == mParkingInfo) {
            return;
        }
        String parkUrl = ASSISTANT_MAIN_VIEW + mParkingInfo.getCardId();
        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.jumpToDeeplink4App(parkUrl, "com.vivo.assistant", mContext, "PARKING", false);
        }

        CardReporter.getInstance().report(getCardType(), getToken(), getCardStatus(), mParkingInfo.getListpos(),
                getCardPrivateData(), "2", "2", "com.vivo.assistant", getPageStatus());
    }

    /**
     * Requires both card data and an installed assistant app, and otherwise only logs. replace
     * removes every "PARKING_" in the id: card PARKING_42 with nav type 1 gives
     * "...&type=1&id=42". btnName is "1" from the bottom bar, or the location-area label from a
     * content tap.
     */
    private void startToNavActivity(String btnName) {

        if (null != mParkingInfo && AppInstallUtils.isAssistantInstalled()) {
            String parkUrl = ASSISTANT_NAVIGATION + "&type=" + mParkingInfo.getNavType() + "&id="
                    + mParkingInfo.getCardId().replace("PARKING_", "");
            if (mIMainAppModuleService != null) {
                mIMainAppModuleService.jumpToDeeplink4App(parkUrl, "com.vivo.assistant", mContext, "PARKING", false);
            }
            CardReporter.getInstance().report(getCardType(), getToken(), getCardStatus(), mParkingInfo.getListpos(),
                    getCardPrivateData(), btnName, "2", "com.vivo.assistant", getPageStatus());
        } else {
            Logger.info(TAG, "startToNavActivity: mParkingInfo = " + mParkingInfo);
        }
    }

    /**
     * Called from the hint tap and from bottom button 19. Without card data it only logs;
     * otherwise it jumps with the location JSON and reports under the given button name.
     */
    private void startModifyLocActivity(String btnName) {
        if (null == mParkingInfo) {
            Logger.info(TAG, "startModifyLocActivity: mParkingInfo = " + mParkingInfo);
            return;
        }
        String modLocUrl = ASSISTANT_MODIFY_LOGCATION + getModifyLocationParams();
        if (mIMainAppModuleService != null) {
            mIMainAppModuleService.jumpToDeeplink4App(modLocUrl, "com.vivo.assistant", mContext, "PARKING", false);
        }

        CardReporter.getInstance().report(getCardType(), getToken(), getCardStatus(), mParkingInfo.getListpos(),
                getCardPrivateData(), btnName, "2", "com.vivo.hiboard", getPageStatus());
    }

    /**
     * The creation time is stamped on any converted info, even one that then fails the card-id
     * check. A valid info fills the texts, buttons, hint and photo in a single pass.
     */
    @Override
    public void init(RecommandCardInfo recommandCardInfo) {
        mParkingInfo = convertParkInfo(recommandCardInfo);
        if (null != mParkingInfo) {
            mParkingInfo.setCreateCardTime(System.currentTimeMillis());
        }
        if (null != mParkingInfo && checkParkingInfoValid(mParkingInfo)) {
            if (!mIsRegisterObserver) {
                LiveDataBus.get().with(CalendarContract2.class).getLiveData().observeForever(mPhotoObserver);
                mIsRegisterObserver = true;
            }
            mPartAddressName.setText(mParkingInfo.getAddressName());
            mPartTimeDistanceInfo.setText(mParkingInfo.getParkTimeDistance());
            isShowNavigationBtr(mParkingInfo.isShowNavBtn());
            if (isNeedShowGpsHint()) {
                mGpsHint.setText(LOCATION_OFFSET_HINT);
                mGpsHint.setVisibility(VISIBLE);
                updateBgByNightMode();
                // The hint's maximum width depends on where it sits next to the image barriers, so
                // it is measured after layout.
                updateGpsHintPosition();
            } else {
                mGpsHint.setVisibility(GONE);
            }
            refreshParkingImg();
            refreshContentViewMargin();
        } else {
            // Invalid or missing data clears the card's children instead of showing stale text.
            removeAllViews();
        }
    }

    /**
     * Returns early when the context is an Activity that is finishing or destroyed, because
     * Glide.with rejects a destroyed Activity. The load uses a square of dp_51 by dp_51 and the
     * cached rounded options. mPicUri is stored only after the request is issued, so an exception
     * keeps the previous Uri.
     */
    private void setParkingPhoto(Uri mPicUri) {
        if (mContext instanceof Activity && (((Activity) mContext).isDestroyed() ||
                ((Activity) mContext).isFinishing())) {
            Logger.info(TAG, "setParkingPhoto: return ");
            return;
        }
        try {
            if (null == mRoundOptions) {
                mRoundOptions = new RequestOptions().a(new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.dp_6)));
                mRoundOptions.a(new CenterCrop(),
                        new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.dp_6)));
            }
            mParkingImg.setVisibility(VISIBLE);
            ((RequestBuilder) Glide.with(mContext).load(mPicUri).b(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_51),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.dp_51))).
                    a(mRoundOptions).a(mParkingImg);
            mDefaultParkingImgV.setVisibility(GONE);
            this.mPicUri = mPicUri;
        } catch (Exception e) {
            Logger.error(TAG, "setParkingPhoto: e = " + e);
        }
    }

    /**
     * With no current data, the call is handed to initCard. Otherwise the old card id is kept
     * first, because a different id means the shown photo belongs to another card and must be
     * replaced by the placeholder.
     */
    @Override
    public void refreshCard(RecommandCardInfo recommandCardInfo) {
        if (null == mParkingInfo) {
            initCard(recommandCardInfo);
            return;
        }
        String oldCardId = mParkingInfo.getCardId();
        mParkingInfo = convertParkInfo(recommandCardInfo);
        if (null != mParkingInfo && checkParkingInfoValid(mParkingInfo)) {
            if (!TextUtils.equals(oldCardId, mParkingInfo.getCardId())) {
                mPicUri = null;
                mParkingImg.setImageBitmap(null);
                mParkingImg.setVisibility(GONE);
                mDefaultParkingImgV.setVisibility(VISIBLE);
            }
            if (!mIsRegisterObserver) {
                LiveDataBus.get().with(CalendarContract2.class).getLiveData().observeForever(mPhotoObserver);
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
            // Text is set only when it differs from what is displayed, which avoids needless text
            // updates and relayouts on frequent refreshes.
            if (!mParkingInfo.getAddressName().contentEquals(mPartAddressName.getText())) {
                mPartAddressName.setText(mParkingInfo.getAddressName());
            }
            if (!mParkingInfo.getParkTimeDistance().contentEquals(mPartTimeDistanceInfo.getText())) {
                mPartTimeDistanceInfo.setText(mParkingInfo.getParkTimeDistance());
            }
            isShowNavigationBtr(mParkingInfo.isShowNavBtn());
            refreshParkingImg();
            refreshContentViewMargin();
        } else {
            removeAllViews();
        }
    }

    /**
     * The bar is rebuilt from scratch on every call. With navigation shown, button 4 is added,
     * plus button 19 when isRtl is true. With navigation hidden, button 19 alone is shown when
     * isRtl is true; otherwise the bar is hidden. The background is then refreshed because
     * isNewCardBg reads the same flag.
     */
    private void isShowNavigationBtr(boolean showNavBtn) {
        Logger.info(TAG, "isShowNavigationBtr: isShowNavBtn=" + showNavBtn);
        if (null == mPartBottomBtn) {
            return;
        }
        mPartBottomBtn.removeAllViewsRoot();
        if (showNavBtn) {
            mPartBottomBtn.setVisibility(VISIBLE);
            List<OSCardBtnInfo> btnInfos = new ArrayList<>();
            String btnName = mContext.getResources().getString(R.string.flight_train_navigation);
            btnInfos.add(new OSCardBtnInfo(4, btnName));
            if (layout.Companion.isRtl(mContext)) {
                String modifyLoc = mContext.getResources().getString(R.string.parking_card_change_location);
                btnInfos.add(new OSCardBtnInfo(19, modifyLoc));
            }
            mPartBottomBtn.showBtnView(btnInfos);
        } else if (layout.Companion.isRtl(mContext)) {
            String modifyLoc = mContext.getResources().getString(R.string.parking_card_change_location);
            List<OSCardBtnInfo> btnInfos = new ArrayList<>();
            btnInfos.add(new OSCardBtnInfo(19, modifyLoc));
            mPartBottomBtn.showBtnView(btnInfos);
            mPartBottomBtn.setVisibility(VISIBLE);
        } else {
            mPartBottomBtn.setVisibility(GONE);
        }

        updateCardBg(ThemeManager.getInstance().isNightMode());
    }

    /**
     * Returns null for a null info or for any schema other than "PARKING"; a "PARKING" info is
     * cast directly to ParkingInfo.
     */
    private ParkingInfo convertParkInfo(RecommandCardInfo recommandCardInfo) {
        if (recommandCardInfo != null &&
                recommandCardInfo.getSchema().equals("PARKING")) {
            return (ParkingInfo) recommandCardInfo;
        }
        return null;
    }

    /**
     * The card id is the only field required for a card to be shown.
     */
    private boolean checkParkingInfoValid(ParkingInfo parkingInfo) {
        return !TextUtils.isEmpty(parkingInfo.getCardId());
    }

    @Override
    public String getSchema() {
        return "PARKING";
    }

    /**
     * Clears data, texts, buttons and photo, shows the placeholder and detaches the observer. The
     * saved preference entry is left in place, so a later card with the same id can restore its
     * photo.
     */
    @Override
    public void resetCard() {
        mParkingInfo = null;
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
            LiveDataBus.get().with(CalendarContract2.class).getLiveData().removeObserver(mPhotoObserver);
            mIsRegisterObserver = false;
        }
    }

    /**
     * Serial 4 navigates and reports "1" as the button name, and serial 19 opens location editing.
     * Any other serial is ignored.
     */
    @Override
    public void btnClick(View view, String cardId, int serialno, String cardSchema) {
        if (serialno == 4) {
            startToNavActivity("1");
        } else if (serialno == 19) {
            startModifyLocActivity(BTN_TYPE_MODIFY_LOC);
        }
    }

    @Override
    public void onNightModeChange(NightModeChangeEvent nightModeInfo) {
        super.onNightModeChange(nightModeInfo);
        // Also recolors the hint, camera icon and placeholder outline, which the base handler does
        // not know about.
        updateBgByNightMode();
    }

    /**
     * Uses the location type rather than the create type that getCardStatus reads, so the two can
     * disagree.
     */
    private boolean isNeedShowGpsHint() {
        if (null != mParkingInfo && TextUtils.equals(mParkingInfo.getParkLocType(), LOCATION_TYPE_NET)) {
            return true;
        }
        return false;
    }

    /**
     * Builds a JSON object with TITLE_MODIFY_LOCATION as title plus longitude, latitude and
     * address. On missing data or a JSONException it returns an empty string, and the deeplink
     * then ends with "parm=".
     */
    private String getModifyLocationParams() {
        if (null != mParkingInfo) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("title", TITLE_MODIFY_LOCATION);
                jsonObject.put("long", mParkingInfo.getLongitude());
                jsonObject.put("lat", mParkingInfo.getLatitude());
                jsonObject.put("address", mParkingInfo.getAddressName());
                return jsonObject.toString();
            } catch (JSONException e) {
                Logger.error(TAG, "getModifyLocationParams: e = " + e);
            }
        }
        return "";
    }


    /**
     * Picks the dark or light drawable for each of the three views from the current theme. It is
     * called on night-mode change and whenever the hint is shown.
     */
    private void updateBgByNightMode() {
        boolean isNightMode = ThemeManager.getInstance().isNightMode();

        if (null != mGpsHint) {
            if (isNightMode) {
                mGpsHint.setBackgroundResource(R.drawable.parking_gps_hint_dark_bg);
            } else {
                mGpsHint.setBackgroundResource(R.drawable.parking_gps_hint_bg);
            }
        }

        if (null != mParkingDefaultImg) {
            if (isNightMode) {
                mParkingDefaultImg.setImageResource(R.drawable.parking_camera_icon_dark);
            } else {
                mParkingDefaultImg.setImageResource(R.drawable.parking_camera_icon);
            }
        }

        if (null != mDefaultParkingImgV) {
            if (isNightMode) {
                mDefaultParkingImgV.setBackgroundResource(R.drawable.parking_default_outline_bg_dark);
            } else {
                mDefaultParkingImgV.setBackgroundResource(R.drawable.parking_default_outline_bg);
            }
        }
    }

    /**
     * Sets the end margin to dp_15 when isRtl is true and dp_18 otherwise. setLayoutParams
     * reapplies the changed params so the new margin takes effect.
     */
    private void refreshContentViewMargin() {
        if (null != mContentLayout) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mContentLayout.getLayoutParams();
            if (layout.Companion.isRtl(mContext)) {
                layoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.dp_15));
            } else {
                layoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.dp_18));
            }
            mContentLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * The photo slot exists only when isRtl is true; otherwise the Uri is dropped and both the
     * photo and the placeholder are hidden. When isRtl is true and a Uri is already held, nothing
     * changes. With no held Uri, the saved photo is restored if its card id matches, and the
     * placeholder is shown if nothing is saved or there is no data.
     */
    private void refreshParkingImg() {
        if (layout.Companion.isRtl(mContext)) {
            if (null == mPicUri) {
                // Stored as "cardId@uri"; the photo is only restored for the same card.
                String uriStr = PrefsUtils.getString(mContext, "mirafen_setting_prefs", "parking_card_img_uri");
                Logger.info(TAG, "refreshCard:  == uriStr = " + uriStr);
                if (!TextUtils.isEmpty(uriStr) && null != mParkingInfo) {
                    String[] arr = uriStr.split("@", -1);
                    if (arr.length > 1) {
                        Logger.info(TAG, "refreshCard:  == uriStr = " + arr[0] + ", -----" + arr[1] + ", cardId = " + mParkingInfo.getCardId());
                    }
                    // A saved photo for a different card id is not shown, and the view is left as
                    // it is.
                    if (TextUtils.equals(mParkingInfo.getCardId(), arr[0])) {
                        setParkingPhoto(Uri.parse(arr[1]));
                    }
                } else {
                    if (mParkingImg != null) {
                        mParkingImg.setVisibility(GONE);
                        mParkingImg.setImageBitmap(null);
                    }
                    if (mDefaultParkingImgV != null) {
                        mDefaultParkingImgV.setVisibility(VISIBLE);
                    }
                }
            }
        } else {
            mPicUri = null;
            mParkingImg.setVisibility(GONE);
            mDefaultParkingImgV.setVisibility(GONE);
        }
    }

    /**
     * Removes the observer without checking the flag; LiveData ignores removing an observer that
     * is not attached. Clearing the flag lets a later init or refresh attach it again.
     */
    @Override
    public void unRegisterEventBus() {
        super.unRegisterEventBus();
        Logger.info(TAG, "unRegisterEventBus: " + this);
        try {
            LiveDataBus.get().with(CalendarContract2.class).getLiveData().removeObserver(mPhotoObserver);
            mIsRegisterObserver = false;
        } catch (Exception e) {
            Logger.error(TAG, "unRegisterEventBus: e = " + e);
        }
    }

    /**
     * Posted so it runs after layout, when screen positions are valid. If the hint overlaps the
     * image rows vertically, its width is capped at the space up to the image barrier minus dp_5.
     * For example, a barrier at x 600, a hint at x 100 and dp_5 equal to 15 give 485. Otherwise
     * the cap is dp_200.
     */
    public void updateGpsHintPosition() {
        mGpsHint.post(new Runnable() {
            @Override
            public void run() {
                if (isGpsHintNeedSetMaxWidth(mGpsHint, mImageBarrierBottom)) {
                    int wStart = BaseUtils.getViewScreenX(mImageBarrierStart) - BaseUtils.getViewScreenX(mGpsHint) - getResources().getDimensionPixelSize(R.dimen.dp_5);
                    mGpsHint.setMaxWidth(wStart);
                } else {
                    mGpsHint.setMaxWidth(getResources().getDimensionPixelOffset(R.dimen.dp_200));
                }
            }
        });
    }

    /**
     * True when the top of v1 is at or above the bottom of v2. For example, a hint at y 300 and a
     * barrier at y 250 with height 80 give 300 ≤ 330, which is true.
     */
    private boolean isGpsHintNeedSetMaxWidth(View v1, View v2) {
        int viewYv1 = BaseUtils.getViewScreenY(v1);
        int v2Y = BaseUtils.getViewScreenY(v2);
        int v2H = v2.getHeight();
        Logger.info(TAG, "isGpsHintNeedSetMaxWidth: gpsViewY = " + viewYv1 + ", anchorViewY = " + v2Y + ", anchorViewHeight = " + v2H);
        return viewYv1 <= (v2Y + v2H);
    }


}

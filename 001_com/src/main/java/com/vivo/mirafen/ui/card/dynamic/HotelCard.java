/*
 * Fills a hotel booking card from a HotelCardInfo and turns two taps into deeplinks plus click
 * reports. onFinishInflate binds the views once, and both init and refreshCard go through
 * updateCardInfo, so every update rewrites the title, icon, texts and visibility from scratch.
 * Tapping the address fires deeplink 104 with the location and name. Tapping the bottom button
 * fires deeplink 115. Both taps then report through ReportManager, with a source value taken from
 * mFromType.
 */
package com.vivo.mirafen.ui.card.dynamic;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.dynamic.bean.HotelCardInfo;
import com.vivo.mirafen.model.dynamic.bean.RecommandCardInfo;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;

import report.ReportManager;
import trace.TraceLogger;

/**
 * 展示hotel(mirafen)卡片的数据
 */
public class HotelCard extends BaseRecommandCard<HotelCardInfo>{
    private static final String TAG = "HotelCard";
    private TextView mName;
    private TextView mOrder;
    private TextView mCheckIn;
    private TextView mNight;
    private TextView mRooms;
    private TextView mLocation;
    private TextView mCheckOut;
    private TextView mCheckInLable;
    private TextView mCheckOutLable;
    /**
     * Row that holds the address; it is hidden when the location is empty so no blank row shows.
     */
    private LinearLayout mAdressLinear;

    public HotelCard(Context context) {
        this(context, null);
    }

    public HotelCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HotelCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(HotelCardInfo hotelCardInfo) {
        updateCardInfo(hotelCardInfo);
    }

    @Override
    public void refreshCard(HotelCardInfo hotelCardInfo) {
        updateCardInfo(hotelCardInfo);
    }

    /**
     * Returns the date unchanged in left-to-right layouts. In right-to-left layouts it prepends
     * U+200E, the left-to-right mark, so the digits and separators of a date keep their order
     * inside RTL text. If String.format throws, for example on a '%' in the input, the error is
     * logged and the unmarked string is returned.
     */
    public static String getRtlShowDate(String s) {
        if (!CommonUtils.isLayoutRtl()) {
            return s;
        }
        try {
            s = String.format("\u200e" + s);
        } catch (Exception e) {
            LogUtils.debug(TAG, "[getRtlShowDate] " + e.getMessage());
        }
        return s;
    }

    /**
     * Reads the enabled flag of the maps package's ApplicationInfo. A failed lookup, such as the
     * package not being installed, is logged and yields false, and an installed but disabled app
     * also yields false. The result only picks the sub-card name in the navigation click report.
     */
    public boolean isGoogleMapInstall() {
        boolean isInstalled = false;
        try {
            isInstalled = getContext().getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0).enabled;
        } catch (Exception e) {
            TraceLogger.logError(TAG,"isGoogleMapInstall", e);
        }
        return isInstalled;
    }

    @Override
    protected void onCardBottomViewClick(View view) {
        // Deeplink 115 carries no payload. The report is sent only when card info exists, with "2"
        // as the source when mFromType is 1 and "1" for any other value.
        onCardViewDeeplink(115, null);
        RecommandCardInfo info = getCardInfo();
        if (info != null) {
            ReportManager.getInstance().reportCardClick(mFromType == 1 ? String.valueOf(2): String.valueOf(1),
                    mContext.getString(R.string.report_flight_card_taxi), info.getTypeKey(), String.valueOf(1),
                    "", "Uber", "3");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mName = (TextView) findViewById(R.id.hotel_name);
        mOrder = (TextView) findViewById(R.id.hotel_order);
        mCheckIn = (TextView) findViewById(R.id.hotel_check_in_date);
        mCheckOut = (TextView) findViewById(R.id.hotel_check_out_date);
        mCheckInLable = (TextView)findViewById(R.id.hotel_check_in_lable);
        mCheckOutLable = (TextView)findViewById(R.id.hotel_check_out_lable);
        mNight = (TextView) findViewById(R.id.hotel_night);
        mRooms = (TextView) findViewById(R.id.hotel_rom);
        mLocation = (TextView) findViewById(R.id.hotel_location);
        mAdressLinear = (LinearLayout)findViewById(R.id.address_linear);
        // The bottom button's label is set once here; updateCardInfo only toggles its visibility.
        mCardBottomView.setAction(getResources().getString(R.string.take_taxi));
        mLocation.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // The payload is the address text followed directly by the hotel name with no
                // separator; for example, location "5 Main St" and name "Inn" give "5 Main StInn".
                onCardViewDeeplink(104, mLocation.getText().toString() + mName.getText().toString());

                RecommandCardInfo info = getCardInfo();
                if (info != null) {
                    String subCardName = "";
                    // Reports the map sub-card name when the maps package is enabled and the
                    // settings sub-card name otherwise.
                    if (isGoogleMapInstall()) {
                        subCardName = mContext.getString(R.string.report_hotel_card_map);
                    } else {
                        subCardName = mContext.getString(R.string.report_card_setting);
                    }
                    ReportManager.getInstance().reportCardClick(mFromType == 1 ? String.valueOf(2): String.valueOf(1),
                            mContext.getString(R.string.report_hotel_card_navigation), info.getTypeKey(), String.valueOf(1),
                            "", subCardName, "3");
                }

            }
        });
        // Stroking the glyph outline with a 2-pixel stroke on top of the fill makes the hotel name
        // render heavier than its font alone. This changes the TextView's own paint, so the effect
        // lasts for the life of the view.
        TextPaint tp = mName.getPaint();
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(2);
    }

    public void updateCardInfo(HotelCardInfo hotelCardInfo) {
        // A null info leaves the card showing whatever it showed before.
        if (hotelCardInfo == null) {
            return;
        }
        mCardTitleView.setTitle(getResources().getString(R.string.hotel_title));
        mCardTitleView.setIcon(R.drawable.icon_hotel);
        // String.valueOf turns the order value into text, whatever its type.
        mOrder.setText(String.valueOf(hotelCardInfo.getOrder()));
        mName.setText(hotelCardInfo.getHotelName());

        mCheckIn.setText(getRtlShowDate(hotelCardInfo.getCheckIn()));
        mCheckOut.setText(getRtlShowDate(hotelCardInfo.getCheckout()));
        mCheckInLable.setText(hotelCardInfo.getCheckInLabel());
        mCheckOutLable.setText(hotelCardInfo.getCheckOutLabel());
        mLocation.setText(hotelCardInfo.getLocation());
        mNight.setText(hotelCardInfo.getNights());
        mRooms.setText(hotelCardInfo.getRooms());
        // The location text is set even when it is empty; only the row's visibility reflects the
        // emptiness.
        if (TextUtils.isEmpty(hotelCardInfo.getLocation())) {
            mAdressLinear.setVisibility(View.GONE);
        } else {
            mAdressLinear.setVisibility(View.VISIBLE);
        }
        // The bottom button is shown only when the info reports taxi support.
        if (hotelCardInfo.getSupportTaxi()) {
            mCardBottomView.setBottomBtnVisibility(View.VISIBLE);
        } else {
            mCardBottomView.setBottomBtnVisibility(View.GONE);
        }
    }
}

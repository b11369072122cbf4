/*
 * Fills a flight ticket card from a TravelCardInfo. init accepts only three ticket type values,
 * sets the title and icon, and binds fields through updateCardInfo, which refreshCard also uses.
 * updateCardInfo skips cards without a trip number or any start date. It then shows or hides the
 * route, passenger and seat rows by which strings are empty, and shows the bottom button only when
 * the info allows it. On foldable devices it reapplies the icon for the current fold state, which
 * the base class also updates from fold events.
 */
package com.vivo.mirafen.ui.card.dynamic;

import a3.AuthorizationManager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.dynamic.bean.RecommandCardInfo;
import com.vivo.mirafen.model.dynamic.bean.TravelCardInfo;
import com.vivo.mirafen.util.LogUtils;

import java.util.Locale;

import p2.ReportManager;

public class FlightCard extends BaseRecommandCard<TravelCardInfo> {
    private static final String TAG = "FlightCard";
    private TextView mTvDate, mTvPNR, mTvPassenger, mTvSeat;
    private TextView TvTrainNo, mTvDeparture = null, mTvArrival = null;
    private ImageView mIvIcon = null;
    private LinearLayout mLlLabelLinear, mLlPassengerInfo, mLlValueLinear, mLlPassengerLinear,
            mLlSeatLinear;

    public FlightCard(Context context) {
        this(context, null);
    }

    public FlightCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FlightCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Any other ticket type is only logged, and the title, icon and fields stay unbound.
     */
    @Override
    public void init(TravelCardInfo cardData) {
        TravelCardInfo card = cardData;
        if (card.ticketType == 4096
                || card.ticketType == 4097
                || card.ticketType == 4098) {
            LogUtils.d(TAG, "FLIGHT_TICKET init");
            mCardTitleView.setTitle(getResources().getString(R.string.flight_ticket));
            mCardTitleView.setIcon(R.drawable.icon_flight);
            updateCardInfo(card);
        } else {
            LogUtils.d(TAG, "FLIGHT_TICKET init fail:" + card.ticketType);
        }
    }

    @Override
    protected void onCardBottomViewClick(View bindView) {
        onCardViewDeeplink(114, null);
        RecommandCardInfo info = getCardInfo();

        if (info != null) {
            ReportManager.getInstance().report(mFromType == 1 ?
                            String.valueOf(2) : String.valueOf(1),
                    mContext.getString(R.string.report_flight_card_taxi),
                    info.getTypeKey(),
                    String.valueOf(1),
                    "",
                    "Uber",
                    "3");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvDate = findViewById(R.id.travel_time);
        mTvPNR = findViewById(R.id.travel_pnr);
        TvTrainNo = findViewById(R.id.travel_number);
        mTvDeparture = findViewById(R.id.departure);
        mTvArrival = findViewById(R.id.arrival);
        mTvPassenger = findViewById(R.id.passenger);
        mTvSeat = findViewById(R.id.seat);
        mIvIcon = findViewById(R.id.travel_icon);
        mLlLabelLinear = findViewById(R.id.label_linear);
        mLlValueLinear = findViewById(R.id.value_linear);
        mLlPassengerInfo = findViewById(R.id.passenger_info);
        mLlPassengerLinear = findViewById(R.id.passenger_linear);
        mLlSeatLinear = findViewById(R.id.seat_linear);
        mCardBottomView.setAction(mContext.getResources().getString(R.string.rider_take_ticket_));
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mIvIcon.setRotationY(180);
        }
    }

    @Override
    protected void onFoldStatusChange() {
        super.onFoldStatusChange();
        if (this.isFoldState) {
            mIvIcon.setImageResource(R.drawable.flight_icon);
        } else {
            mIvIcon.setImageResource(R.drawable.flight_icon_fold);
        }
    }

    @Override
    public void refreshCard(TravelCardInfo cardInfo) {
        updateCardInfo(cardInfo);
    }

    public void updateCardInfo(TravelCardInfo card) {
        if (card == null) {
            return;
        }
        // A card needs a trip number plus either showStartDate or startDate; otherwise every view
        // keeps its previous content.
        if (TextUtils.isEmpty(card.tripNumber) || (TextUtils.isEmpty(card.showStartDate) && TextUtils.isEmpty(card.startDate))) {
            return;
        }
        TvTrainNo.setText(card.tripNumber);
        // showStartDate takes priority; for example, an empty showStartDate with startDate set
        // shows startDate.
        mTvDate.setText(!TextUtils.isEmpty(card.showStartDate) ? card.showStartDate : card.startDate);
        // An empty PNR clears the field instead of leaving the last card's value.
        mTvPNR.setText(!TextUtils.isEmpty(card.pnr) ? mContext.getString(R.string.travel_pnr, card.pnr) : "");
        // All four of place, end place, passenger and seat empty hides the route rows and the
        // passenger block together.
        if (TextUtils.isEmpty(card.startPlace) && TextUtils.isEmpty(card.endPlace) && TextUtils.isEmpty(card.passengerName) && TextUtils.isEmpty(card.seatNumber)) {
            mLlLabelLinear.setVisibility(View.GONE);
            mLlValueLinear.setVisibility(View.GONE);
            mLlPassengerInfo.setVisibility(View.GONE);
        } else {
            // mLlPassengerInfo is hidden when there is neither passenger nor seat, and shown
            // otherwise.
            if (TextUtils.isEmpty(card.passengerName) && TextUtils.isEmpty(card.seatNumber)) {
                mLlPassengerInfo.setVisibility(View.GONE);
            } else {
                mLlPassengerInfo.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(card.passengerName)) {
                mLlPassengerLinear.setVisibility(View.GONE);
            } else {
                mLlPassengerLinear.setVisibility(View.VISIBLE);
                mTvPassenger.setText(card.passengerName);
            }
            if (TextUtils.isEmpty(card.seatNumber)) {
                mLlSeatLinear.setVisibility(View.GONE);
            } else {
                mLlSeatLinear.setVisibility(View.VISIBLE);
                mTvSeat.setText(card.seatNumber);
            }
            // Seat without passenger: the seat row loses its left margin and aligns to start, so
            // it takes the place of the hidden passenger row.
            if (TextUtils.isEmpty(card.passengerName) && !TextUtils.isEmpty(card.seatNumber)) {
                mLlPassengerLinear.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) mLlSeatLinear.getLayoutParams()).leftMargin = 0;
                mLlSeatLinear.setGravity(Gravity.START);
            }

            if (TextUtils.isEmpty(card.startPlace) && TextUtils.isEmpty(card.endPlace)) {
                mLlLabelLinear.setVisibility(View.GONE);
                mLlValueLinear.setVisibility(View.GONE);
            } else {
                mLlLabelLinear.setVisibility(View.VISIBLE);
                mLlValueLinear.setVisibility(View.VISIBLE);
                // 显示上车地点和下车地点
                if (TextUtils.isEmpty(card.startPlace)) {
                    // A missing place is drawn as an em dash, so the row always shows two values;
                    // for example, an empty start with end set shows the dash and then the end.
                    mTvDeparture.setText("\u2014");
                    mTvArrival.setText(card.endPlace);
                } else if (TextUtils.isEmpty(card.endPlace)) {
                    mTvDeparture.setText(card.startPlace);
                    mTvArrival.setText("\u2014");
                } else {
                    mTvDeparture.setText(card.startPlace);
                    mTvArrival.setText(card.endPlace);
                }
            }
        }
        AuthorizationManager.getInstance().clearSelection("hotel_select");
        AuthorizationManager.getInstance().clearSelection("ride_select");
        // The taxi flag alone decides the bottom button's visibility on every bind.
        if (card.mIsSupportTaxi) {
            mCardBottomView.setBottomBtnVisibility(VISIBLE);
        } else {
            mCardBottomView.setBottomBtnVisibility(GONE);
        }
        // On non-foldable devices the icon set by the layout is left as it is.
        if (mIsFoldableDevice) {
            onFoldStatusChange();
        }
    }
}

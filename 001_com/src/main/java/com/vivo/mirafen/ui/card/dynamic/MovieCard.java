/*
 * Fills a movie ticket card and shows each field only when it has text. init runs setValue and
 * then sets the title and icon, while refreshCard only reruns setValue, so the header is set once.
 * setValue reads the MovieCardInfo fields directly and toggles each label and value pair. Hall,
 * seat type and seat number share one container, which is hidden as a whole when all three are
 * empty.
 */
package com.vivo.mirafen.ui.card.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.dynamic.bean.MovieCardInfo;
import com.vivo.mirafen.util.LogUtils;

/**
 *电影卡片
 */
public class MovieCard extends BaseRecommandCard<MovieCardInfo>{
    private TextView mMovieName;
    private TextView mMovieTime;
    private TextView mCouponNumberTitle;
    private TextView mCouponNumber;
    private TextView mCinemaTitle;
    private TextView mCinema;
    private LinearLayout mTypeLayout;
    private TextView mType;
    private LinearLayout mHallLayout;
    private TextView mHall;
    private LinearLayout mSeatLayout;
    private TextView mSeat;
    private LinearLayout mSeatHallLayout;
    private static final String TAG = "MovieCard";

    public MovieCard(Context context) {
        this(context,null);
    }

    public MovieCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MovieCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(MovieCardInfo movieCardInfo) {
        setValue(movieCardInfo);
        mCardTitleView.setTitle(getResources().getString(R.string.type_movie));
        mCardTitleView.setIcon(R.drawable.icon_movie);
    }

    @Override
    public void refreshCard(MovieCardInfo movieCardInfo) {
        setValue(movieCardInfo);
    }

    /**
     * An empty field hides its view without clearing it, so the old text stays in the hidden view
     * until a later non-empty value replaces it.
     */
    private void setValue(MovieCardInfo movieCardInfo){
        LogUtils.debug(TAG, "setValue ");
        String movieName = movieCardInfo.mMovieName;
        String movieStartTime = movieCardInfo.mMovieStartTime;
        String couponNumber = movieCardInfo.mCouponNumber;

        if(!TextUtils.isEmpty(movieName)){
            mMovieName.setText(movieName);
            mMovieName.setVisibility(View.VISIBLE);
        }else {
            mMovieName.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(movieStartTime)){
            mMovieTime.setText(movieStartTime);
            mMovieTime.setVisibility(View.VISIBLE);
        }else {
            mMovieTime.setVisibility(View.GONE);
        }

        // The coupon and cinema rows hide their title label together with the value, so a label
        // never shows without its value.
        if(!TextUtils.isEmpty(couponNumber)){
            mCouponNumber.setText(couponNumber);
            mCouponNumberTitle.setVisibility(View.VISIBLE);
            mCouponNumber.setVisibility(View.VISIBLE);
        }else {
            mCouponNumberTitle.setVisibility(View.GONE);
            mCouponNumber.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(movieCardInfo.mCinemaAddress)){
            mCinema.setText(movieCardInfo.mCinemaAddress);
            mCinemaTitle.setVisibility(View.VISIBLE);
            mCinema.setVisibility(View.VISIBLE);
        }else {
            mCinemaTitle.setVisibility(View.GONE);
            mCinema.setVisibility(View.GONE);
        }

        // The outer seat layout is hidden only when hall, seat number and seat type are all empty;
        // in that case the inner rows keep their earlier visibility and text. Example: hall "3"
        // with seat and type empty shows the outer layout and only the hall row.
        if(TextUtils.isEmpty(movieCardInfo.mMovieHall) && TextUtils.isEmpty(movieCardInfo.mSeatNumber) && TextUtils.isEmpty(movieCardInfo.mMovieSeatType)){
            mSeatHallLayout.setVisibility(View.GONE);
        }else {
            mSeatHallLayout.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(movieCardInfo.mMovieHall)){
                mHall.setText(movieCardInfo.mMovieHall);
                mHallLayout.setVisibility(View.VISIBLE);
            }else {
                mHallLayout.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(movieCardInfo.mMovieSeatType)){
                mType.setText(movieCardInfo.mMovieSeatType);
                mTypeLayout.setVisibility(View.VISIBLE);
            }else {
                mTypeLayout.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(movieCardInfo.mSeatNumber)){
                mSeat.setText(movieCardInfo.mSeatNumber);
                mSeatLayout.setVisibility(View.VISIBLE);
            }else {
                mSeatLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // setValue dereferences every field bound below, so a card must not be filled before
        // inflation has finished.
        super.onFinishInflate();

        mMovieName = (TextView) findViewById(R.id.movie_name);
        mMovieTime = (TextView) findViewById(R.id.movie_time);
        mCouponNumberTitle = (TextView) findViewById(R.id.coupon_number_title);
        mCouponNumber = (TextView) findViewById(R.id.coupon_number);
        mCinemaTitle = (TextView) findViewById(R.id.cinema_title);
        mCinema = (TextView) findViewById(R.id.cinema);
        mHallLayout = (LinearLayout) findViewById(R.id.movie_hall_layout);
        mHall = (TextView) findViewById(R.id.movie_hall);
        mSeatLayout = (LinearLayout) findViewById(R.id.movie_seat_layout);
        mSeat = (TextView) findViewById(R.id.movie_seat_number);
        mTypeLayout = (LinearLayout) findViewById(R.id.movie_seat_type_layout);
        mType = (TextView) findViewById(R.id.movie_seat_type);
        mSeatHallLayout = (LinearLayout) findViewById(R.id.seat_layout);
    }

}

/*
 * Lists up to two nearby restaurants or cinemas as stacked rows, chosen by a type string of
 * "restaurant" or "cinema". Callers run init for resources, type and the two click listeners, then
 * setData to copy both bean lists, then setType, which is the call that renders. setType calls
 * updateView, which rebuilds the children from getView and fixes this layout's height to item
 * height times getCount. Each position's row is inflated once, cached in views and rebound on
 * every render, with only the container for the current type visible. Row taps reach the card
 * listener, and cinema navigation icon taps reach the location listener.
 */
package com.vivo.mirafen.ui.card.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.NearbyFoodInfo;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.RadiusImageView;

import imageloader.ImageLoader;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class NearbyCardView extends LinearLayout {

    private final String TAG = "NearbyCardView";
    /**
     * Caps getCount, so at most two rows are shown whatever the list sizes.
     */
    private final int FLOD_NUM = 2;
    public static final String NEARBY_INDIA_CURRENCY_SYMBOL = "\u20B9";
    public static final String NEARBY_INDIA_CURRENCY_NAME = "Rs.";
    private Context mContext;

    private String mType;
    /**
     * Row heights in pixels, set by init from 74 dp and 72 dp; they stay 0 until init runs.
     */
    private int mNearbyItemHeight = 0;
    private int mNearbyItemHeightCinema = 0;

    private ArrayList<NearbyFoodInfo.RestaurantBean> mRestaurantBeans = new ArrayList<>();
    private ArrayList<NearbyFoodInfo.CinemaBean> mCinemaBeans = new ArrayList<>();
    private Drawable mIconNavigation;
    private View.OnClickListener mOnClickListener = null;
    private View.OnClickListener mAdresClickListener = null;
    /**
     * Rows keyed by position, reused across setType calls so that each position is inflated only
     * once.
     */
    private SparseArray<View> views = new SparseArray<>();
    /**
     * Resources passed to init; getView inflates layouts and reads drawables from these rather
     * than from mContext.
     */
    private Resources mRes;

    public NearbyCardView(Context context) {
        this(context, null);
        mContext = context;
    }

    public NearbyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Returns the cached row for a position, or inflates one from mRes, then binds the restaurant
     * or cinema bean at that position according to mType. It needs init to have run first, because
     * mRes and the item height come from it.
     */
    private View getView(final int position) {
        LogUtils.debug(TAG, "getView.position: " + position);
        View convertView = views.get(position);
        NearbyItemHolder nearByHolder = null;
        if (convertView == null) {
            nearByHolder = new NearbyItemHolder();
            XmlResourceParser parser = mRes.getLayout(R.layout.nearby_food_item_layout);
            convertView = LayoutInflater.from(mContext).inflate(parser, null);
            // The minimum height uses the restaurant height for either type and is applied only
            // when the row is first inflated.
            convertView.setMinimumHeight(mNearbyItemHeight);
            // The holder is stored under the tag_first key so that the row's plain tag stays free
            // for the deeplink set below.
            convertView.setTag(R.id.tag_first, nearByHolder);
            views.put(position, convertView);

            nearByHolder.restaurantContainer = (RelativeLayout) convertView.findViewById(R.id.restaurant_container);
            nearByHolder.restaurantIcon = (RadiusImageView) convertView.findViewById(R.id.restaurant_icon);
            nearByHolder.restaurantName = (TextView) convertView.findViewById(R.id.restaurant_name);
            nearByHolder.restaurantCost = (TextView) convertView.findViewById(R.id.restaurant_cost);
            nearByHolder.restaurantApprox = (TextView) convertView.findViewById(R.id.restaurant_approx);
            nearByHolder.restaurantDescription = (TextView) convertView.findViewById(R.id.restaurant_description);
            nearByHolder.restaurantScore = (TextView) convertView.findViewById(R.id.restaurant_score);
            nearByHolder.restaurantReviews = (TextView) convertView.findViewById(R.id.restaurant_reviews);
            nearByHolder.restaurantDistance = (TextView) convertView.findViewById(R.id.restaurant_distance);

            nearByHolder.cinemaContainer = (RelativeLayout) convertView.findViewById(R.id.cinema_container);
            nearByHolder.cinemaName = (TextView) convertView.findViewById(R.id.cinema_name);
            nearByHolder.cinemaDescription = (TextView) convertView.findViewById(R.id.cinema_description);
            nearByHolder.cinemaDistance = (TextView) convertView.findViewById(R.id.cinema_distance);
            nearByHolder.cinemaAddress = (ImageView) convertView.findViewById(R.id.cinema_address);
        } else {
            nearByHolder = (NearbyItemHolder) convertView.getTag(R.id.tag_first);
        }

        NearbyFoodInfo.RestaurantBean restaurantBean = null;
        NearbyFoodInfo.CinemaBean cinemaBean = null;
        int cost = 0;
        int votes = 0;
        float score = 0;
        float distance = 0;
        // getView only runs inside updateView's loop, which runs only while getCount is above 0,
        // so mType is non-empty here.
        switch (mType) {
            case "restaurant":
                nearByHolder.restaurantContainer.setVisibility(VISIBLE);
                nearByHolder.cinemaContainer.setVisibility(GONE);

                if (position < mRestaurantBeans.size()) {
                    restaurantBean = mRestaurantBeans.get(position);
                }
                if (restaurantBean != null) {
                    // 当前的item设置tag，用于点击跳转
                    convertView.setTag(restaurantBean.deeplink);

                    nearByHolder.restaurantName.setText(restaurantBean.name);
                    // Each numeric string is parsed on its own and falls back to 0 when empty or
                    // unparseable, so one bad field does not stop the rest of the row from
                    // binding; a cost of "abc" shows as the symbol plus 0.
                    try {
                        if (!TextUtils.isEmpty(restaurantBean.cost)) {
                            cost = Integer.parseInt(restaurantBean.cost);
                        }
                    } catch (Exception e) {
                        LogUtils.debug(TAG, "restaurantBean.cost parseInt error : " + e.getMessage());
                    }
                    String symbol;
                    // A currency of exactly "Rs." is replaced by NEARBY_INDIA_CURRENCY_SYMBOL and
                    // any other value is used as given, e.g. "Rs." with cost "450" gives that
                    // symbol followed by 450.
                    if (!NEARBY_INDIA_CURRENCY_NAME.equals(restaurantBean.currency)) {
                        symbol = restaurantBean.currency;
                    } else {
                        symbol = NEARBY_INDIA_CURRENCY_SYMBOL;
                    }
                    nearByHolder.restaurantCost.setText(symbol + numberToString(cost));
                    nearByHolder.restaurantApprox.setText(restaurantBean.approx);
                    nearByHolder.restaurantDescription.setText(restaurantBean.dishes);

                    try {
                        if (!TextUtils.isEmpty(restaurantBean.score)) {
                            score = Float.parseFloat(restaurantBean.score);
                        }
                    } catch (Exception e) {
                        LogUtils.debug(TAG, "restaurantBean.score parseFloat error : " + e.getMessage());
                    }
                    // A score of "4.26" is shown as 4.3 by floatToString.
                    nearByHolder.restaurantScore.setText(floatToString(score));
                    nearByHolder.restaurantScore.setBackground(
                            mRes.getDrawable(R.drawable.shape_nearby_score_bg, null));

                    try {
                        if (!TextUtils.isEmpty(restaurantBean.votes)) {
                            votes = Integer.parseInt(restaurantBean.votes);
                        }
                    } catch (Exception e) {
                        LogUtils.debug(TAG, "restaurantBean.votes parseInt error : " + e.getMessage());
                    }
                    nearByHolder.restaurantReviews.setText(
                            numberToString(votes) + " " + restaurantBean.reviews);

                    try {
                        if (!TextUtils.isEmpty(restaurantBean.distance)) {
                            distance = Float.parseFloat(restaurantBean.distance);
                        }
                    } catch (Exception e) {
                        LogUtils.debug(TAG, "restaurantBean.distance parseFloat error : " + e.getMessage());
                    }
                    // The distance is rounded to one decimal and the unit follows with no space,
                    // e.g. "2.34" and "km" give "2.3km".
                    nearByHolder.restaurantDistance.setText(
                            floatToString(distance) + restaurantBean.distanceunit);

                    ImageLoader.with(mContext).load(restaurantBean.iconUrl)
                            .placeholder(R.drawable.nearby_def_image)
                            .error(R.drawable.nearby_def_image)
                            .into(nearByHolder.restaurantIcon);
                } else {
                    // A position with no bean gets an empty tag, so the row does not keep a
                    // previous deeplink.
                    convertView.setTag("");
                }
                break;
            case "cinema":
                nearByHolder.restaurantContainer.setVisibility(GONE);
                nearByHolder.cinemaContainer.setVisibility(VISIBLE);

                if (position < mCinemaBeans.size()) {
                    cinemaBean = mCinemaBeans.get(position);
                }
                if (cinemaBean != null) {
                    // 当前的item设置tag，用于点击跳转
                    convertView.setTag(cinemaBean.deeplink);

                    nearByHolder.cinemaName.setText(cinemaBean.name);
                    nearByHolder.cinemaDescription.setText(cinemaBean.address);
                    nearByHolder.cinemaDistance.setText(cinemaBean.distance);
                    // The whole CinemaBean is stored as the navigation icon's tag, so the location
                    // listener can read it from the view it receives.
                    nearByHolder.cinemaAddress.setTag(cinemaBean);

                    if (mIconNavigation != null) {
                        nearByHolder.cinemaAddress.setImageDrawable(mIconNavigation);
                    }

                    nearByHolder.cinemaAddress.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.debug(TAG, "[onClick] juma google map address : ");
                            if (mAdresClickListener != null) {
                                mAdresClickListener.onClick(v);
                            }
                        }
                    });
                } else {
                    // As for restaurants, a missing bean sets the row's tag to an empty string.
                    convertView.setTag("");
                }

                break;
            default:
                break;
        }

        // 用于卡片的跳转
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug(TAG, "[onClick] convertView");
                // This listener is set again on each bind and reads mOnClickListener at tap time,
                // passing the row, whose plain tag holds the deeplink.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });

        return convertView;
    }

    private void updateView() {
        // Cached rows are detached before being re-added, because a view may have only one parent.
        removeAllViews();
        for (int i = 0; i < getCount(); i++) {
            View view = getView(i);
            addView(view);
        }
        requestLayout();
        updateViewHeight();
    }

    /**
     * Sets this layout's height from the fixed per-type row height rather than measuring the rows;
     * with density 3.0, two restaurant rows give 2 × 222 = 444 px and two cinema rows give 2 × 216
     * = 432 px.
     */
    private void updateViewHeight() {
        int itemHeight = mNearbyItemHeight;
        switch (mType) {
            case "restaurant":
                itemHeight = mNearbyItemHeight;
                break;
            case "cinema":
                itemHeight = mNearbyItemHeightCinema;
                break;
            default:
                break;
        }

        int totalHeight = itemHeight * getCount();
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the widget has layout params, new match-parent params are created so the height
        // can still be set.
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.height = totalHeight;
        setLayoutParams(params);
    }

    /**
     * Formats with one decimal in the default locale, so some locales show a comma; e.g. 3.86
     * gives "3.9". The plain String.valueOf text is kept if formatting throws.
     */
    public String floatToString(float number) {
        String dataDisplay = String.valueOf(number);
        try {
            dataDisplay = String.format("%.1f", number);
        } catch (Exception e) {
            LogUtils.warn(TAG, "floatToString error " + number);
        }
        return dataDisplay;
    }

    /**
     * Picks the list matching mType and caps it at FLOD_NUM; an empty or unknown type counts as 0
     * rows, and five restaurants give 2.
     */
    public int getCount() {
        if (TextUtils.isEmpty(mType)) {
            return 0;
        }
        int data_size = 0;
        switch (mType) {
            case "restaurant":
                data_size = mRestaurantBeans.size();
                break;
            case "cinema":
                data_size = mCinemaBeans.size();
                break;
            default:
                break;
        }
        return data_size > FLOD_NUM ? FLOD_NUM : data_size;
    }

    /**
     * Stores the resources, type and listeners and computes both row heights but renders nothing,
     * so it must come before setType, which reads mRes and the heights.
     */
    public void init(String type, Resources res, View.OnClickListener cardClickListener,
                     View.OnClickListener locationClickListener) {
        mRes = res;
        mType = type;
        mOnClickListener = cardClickListener;
        mAdresClickListener = locationClickListener;

        // Both heights convert dp to pixels with a truncating cast, e.g. density 2.75 gives 203
        // for restaurants and 198 for cinemas.
        mNearbyItemHeight = (int) (mContext.getResources().getDisplayMetrics().density * 74);
        mNearbyItemHeightCinema = (int) (mContext.getResources().getDisplayMetrics().density * 72);
    }

    /**
     * Formats with %d in the default locale, which adds no digit grouping, so 1200 stays "1200".
     */
    public String numberToString(int number) {
        String dataDisplay = String.valueOf(number);
        try {
            dataDisplay = String.format("%d", number);
        } catch (Exception e) {
            LogUtils.warn(TAG, "numberToString error " + number);
        }
        return dataDisplay;
    }

    /**
     * Copies both lists into the widget's own lists, replacing earlier data, but does not redraw;
     * a later setType call renders the new data.
     */
    public void setData(ArrayList<NearbyFoodInfo.RestaurantBean> restaurantBeans,
                        ArrayList<NearbyFoodInfo.CinemaBean> cinemaBeans) {
        mRestaurantBeans.clear();
        for (NearbyFoodInfo.RestaurantBean bean : restaurantBeans) {
            mRestaurantBeans.add(bean);
        }
        LogUtils.debug(TAG, "mRestaurantBeans.size " + mRestaurantBeans.size());

        mCinemaBeans.clear();
        for (NearbyFoodInfo.CinemaBean bean : cinemaBeans) {
            mCinemaBeans.add(bean);
        }
        LogUtils.debug(TAG, "mCinemaBeans.size " + cinemaBeans.size());
    }

    /**
     * The rendering entry point: a non-empty type is stored and the rows are rebuilt, while an
     * empty or null type leaves the current rows untouched.
     */
    public void setType(String type) {
        if (!TextUtils.isEmpty(type)) {
            mType = type;
            updateView();
        }
    }

    /**
     * Holds both the restaurant and the cinema views of one row, since a single layout contains
     * both containers and getView chooses which one is visible.
     */
    private class NearbyItemHolder {
        // 餐厅
        RelativeLayout restaurantContainer;
        RadiusImageView restaurantIcon;
        TextView restaurantName;
        TextView restaurantCost;
        TextView restaurantApprox;
        TextView restaurantDescription;
        TextView restaurantScore;
        TextView restaurantReviews;
        TextView restaurantDistance;
        // 影院
        RelativeLayout cinemaContainer;
        TextView cinemaName;
        TextView cinemaDescription;
        TextView cinemaDistance;
        ImageView cinemaAddress;
    }
}

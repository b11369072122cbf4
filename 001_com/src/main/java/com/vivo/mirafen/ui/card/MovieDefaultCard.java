/*
 * Fills a horizontally scrolling movie card from a MovieHbInfo and reports user activity on it.
 * The presenter pushes data through refreshCard, which guards setValue; setValue rebuilds the
 * movie row and switches between the list, the "none" text and a lazily inflated loading/status
 * view. onFinishInflate must run before any refresh, because it binds the views setValue writes to
 * and attaches the location click and scroll listeners. Clicks on movies, the location label and
 * the bottom view are forwarded to the presenter. Exposure and idle-scroll events are reported
 * under card id 17, the same id used to look up the card's config.
 */
package com.vivo.mirafen.ui.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.model.config.MovieHbInfo;
import com.vivo.mirafen.ui.card.widget.MovieDefaultWidegt;
import com.vivo.hiboard.ui.presenter.MovieDefaultPresenter;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.ViewHelper;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.widget.CommonCardStatusView;
import com.vivo.mirafen.widget.CustomHorizontalScrollView;

import java.util.ArrayList;

import org.json.JSONObject;

import report.ExposeEvent;
import report.ReportDispatcher;
import report.ReportManager;

import monitor.ErrorReporter;
import monitor.ReportEvent;

import cardconfig.CardConfigManager;

public class MovieDefaultCard extends AbstractCardFrameLayoutView<MovieDefaultPresenter> {
    private static final String TAG = "MovieDefaultCard";
    private TextView mNone;
    private LinearLayout mMovies;
    /**
     * Threshold for the scroll report: it fires only when more than three movies were supplied,
     * e.g. 4 movies report and 3 do not.
     */
    private final int MAX_SIZE = 3;
    private TextView mLocation;
    private CustomHorizontalScrollView mCustomHorizontalScrollView;
    /**
     * Count of all movies in the last data set, including any beyond the six that setValue
     * renders; the scroll listener compares it with MAX_SIZE.
     */
    private int mCurrentSize = 0;

    private MovieDefaultPresenter mPresenter;
    private ViewStub noLayoutStub;
    /**
     * Null until getNoLayout first inflates the stub.
     */
    private CommonCardStatusView mNoLayout;

    public MovieDefaultCard(Context context) {
        this(context, null);
    }

    public MovieDefaultCard(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    public void setPresenter(MovieDefaultPresenter presenter) {
        mPresenter = presenter;
    }

    public MovieDefaultCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each movie view carries its item code as a String tag, and that code is what is passed to
     * the presenter; a view without a String tag, or a click before a presenter is set, does
     * nothing.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && (v.getTag() instanceof String) && mPresenter != null) {
                mPresenter.startPaytm(v.getTag().toString());
            }
        }
    };
    /**
     * Passed to setMinimumHeight, which takes pixels, so this is 210 px rather than dp.
     */
    private int cricketMinHeight = 210;

    /**
     * A ViewStub can be inflated only once, so the inflated status view is cached and later calls
     * return it without touching the stub again.
     */
    private CommonCardStatusView getNoLayout() {
        if (mNoLayout == null) {
            View view = noLayoutStub.inflate();
            mNoLayout = (CommonCardStatusView) view.findViewById(R.id.no_content);
            mNoLayout.setMinimumHeight(cricketMinHeight);
        }
        return mNoLayout;
    }

    /**
     * Loading state wins over the empty state: a non-empty loading string hides the "none" text in
     * both branches below, and the "none" text is shown only when there are no movies and no
     * loading string.
     */
    private void setValue(MovieHbInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        mCardBottomView.setAction(cardInfo.mMore);
        if (!TextUtils.isEmpty(cardInfo.mLocation)) {
            mLocation.setText(cardInfo.mLocation.trim());
        } else {
            mLocation.setText("");
        }
        String loadingString = cardInfo.loading;
        if (loadingString != null && loadingString.length() > 0) {
            getNoLayout().showLoading();
            mNone.setVisibility(View.GONE);
        } else {
            getNoLayout().hide();
        }
        mNone.setText(cardInfo.mNone);
        // A null movie list counts as zero movies and takes the empty branch below.
        mCurrentSize = cardInfo.movies != null ? cardInfo.movies.size() : 0;
        LogUtils.i(TAG, "[setContentInfo] " +  cardInfo.mLocation + " mCurrentSize:"+mCurrentSize);
        if (cardInfo.movies != null && cardInfo.movies.size() > 0) {
            if (mMovies.getVisibility() != View.VISIBLE) {
                mMovies.setVisibility(View.VISIBLE);
            }
            if (mNone.getVisibility() != View.GONE) {
                mNone.setVisibility(View.GONE);
            }
            // Converts dp to px and rounds to nearest by adding 0.5 before truncating; at density
            // 2.0, 90 dp gives 180.5, stored as 180 px.
            int widthPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                    getResources().getDisplayMetrics()) + 0.5f);
            int spacePx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics()) + 0.5f);
            int startUtilPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    getResources().getDisplayMetrics()) + 0.5f);
            // A single params object is created here and its margins are set again before each
            // addView call below.
            RelativeLayout.LayoutParams movieLP =
                    new RelativeLayout.LayoutParams(widthPx, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Clears the views from the previous refresh so repeated calls do not append
            // duplicates.
            mMovies.removeAllViews();
            LogUtils.i(TAG, "[setContentInfo] size:" + cardInfo.movies.size());
            // Renders at most six movies and skips null entries, so fewer views than list items
            // can be added.
            for (int i = 0; i < 6 && i < cardInfo.movies.size(); ++i) {
                MovieHbInfo.MovieHbRecentInfo item = cardInfo.movies.get(i);
                if (item != null) {
                    MovieDefaultWidegt movie = new MovieDefaultWidegt(getContext());
                    movie.setValue(getContext(), item);
                    movie.setVisibility(View.VISIBLE);
                    // Stores the item code as the tag that the shared click listener reads.
                    movie.setTag(item.code);
                    ViewHelper.setupView(movie);
                    movie.setOnClickListener(onClickListener);
                    if (i == 0) {
                        movieLP.setMarginStart(startUtilPx);
                    } else {
                        movieLP.setMarginStart(spacePx);
                    }
                    if (i == cardInfo.movies.size() - 1) {
                        movieLP.setMarginEnd(startUtilPx);
                    }
                    mMovies.addView(movie, movieLP);
                }
            }

        } else {
            if (mMovies.getVisibility() != View.GONE) {
                mMovies.setVisibility(View.GONE);
            }
            String loading = cardInfo.loading;
            if (loading != null && loading.length() > 0) {
                if (mNone.getVisibility() != View.GONE) {
                    mNone.setVisibility(View.GONE);
                }
            } else {
                if (mNone.getVisibility() != View.VISIBLE) {
                    mNone.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        // Config lookup for card id 17, the same id the horizontal-scroll report sends.
        return CardConfigManager.getInstance().getCardInfo(17);
    }

    @Override
    protected void onCardBottomViewClick(View v) {
        if (mPresenter != null) {
            mPresenter.startMore();
        }
    }

    /**
     * Returns the type key at once, while the event itself is built and dispatched later on the UI
     * thread; the presenter is dereferenced without a null check, so it must be set before
     * exposure.
     */
    @Override
    public String onCardExpose() {
        post(new Runnable() {
                         @Override
                         public void run() {
                             ExposeEvent event = new ExposeEvent(mPresenter.getTypeKey(), 2);
                             // Maps mFromType 0 to 1 and any other value to 2.
                             event.setFromType(mFromType == 0 ? 1 : 2);
                             MovieHbInfo cardInfo = mPresenter.getCardInfo();
                             try {
                                 JSONObject extra = new JSONObject();
                                 String status;
                                 // Status "1" means at least one movie is present; "2" covers a
                                 // null card, a null list or an empty list.
                                 if (cardInfo != null && cardInfo.movies != null && cardInfo.movies.size() > 0) {
                                     status = "1";
                                 } else {
                                     status = "2";
                                 }
                                 extra.put("status", status);
                                 event.setExtra(extra.toString());
                             } catch (Exception ignored) {
                             }
                             ReportDispatcher.dispatch(event);
                         }
        });
        return mPresenter.getTypeKey();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLocation = (TextView) findViewById(R.id.location);
        mNone = (TextView) findViewById(R.id.none);
        mMovies = (LinearLayout) findViewById(R.id.movies);
        noLayoutStub = (ViewStub) findViewById(R.id.no_content_stub);
        // Bounds are set below because setCompoundDrawables uses the drawable's existing bounds
        // and would draw nothing without them.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_movie_location, null);
        boolean isRtl = CommonUtils.isRtl();
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // In right-to-left layouts the location icon goes on the right so it stays before the
            // text in reading order.
            if (isRtl) {
                mLocation.setCompoundDrawables(null, null, drawable, null);
            } else {
                mLocation.setCompoundDrawables(drawable, null, null, null);
            }
        }
        ViewHelper.setupView(mLocation);
        mLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.startLocation();
                }
            }
        });
        String romName = CommonUtils.getRomName();
        // The divider line is made visible on any ROM name other than "vos"; on "vos" its
        // visibility is left as inflated.
        if (!romName.equals("vos")) {
            CommonUtils.setViewVisibility(findViewById(R.id.line), View.VISIBLE);
        }

        mCustomHorizontalScrollView = findViewById(R.id.customhorizontalscrollview);
        mCustomHorizontalScrollView.setMScrollStateListener(new CustomHorizontalScrollView.ScrollStateListener() {
            @Override
            public void onScrollStateChanged(CustomHorizontalScrollView.ScrollStateListener.ScrollType scrollType) {
                // Reports once the scroll settles, not on every movement.
                if (scrollType == CustomHorizontalScrollView.ScrollStateListener.ScrollType.IDLE) {
                    if (mCurrentSize > MAX_SIZE) {
                        LogUtils.i(TAG, "rp CardHorizontalScroll");
                        ReportManager.getInstance().report(String.valueOf(17),
                                (mFromType == 1 ? 2 : 1));
                    }
                }
            }
        });
    }

    /**
     * Any exception from setValue is logged and reported with the presenter's card data instead of
     * propagating to the caller.
     */
    public void refreshCard(MovieHbInfo item) {
        try {
            setValue(item);
        } catch (Exception e) {
            LogUtils.e(TAG, "refreshCard " + e.getMessage(), e);
            ErrorReporter.INSTANCE.report(new ReportEvent(2, 1, "10078_10", "10078_10_2", "",
                    "MovieDefaultCard refreshCard error, card data:" + mPresenter.cardData));
        }
    }
}

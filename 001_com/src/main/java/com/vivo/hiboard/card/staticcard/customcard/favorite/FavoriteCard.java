/*
 * Shows a card that lists saved favorite items and switches between four mutually exclusive
 * layouts: list, empty, error and an authorization prompt in an old or new style. A presenter set
 * through setPresenter feeds it, pushing lists into refreshView and authorization results into
 * favoriteAuthCallback, while clicks on the card call back into the presenter or start the
 * favorite app's activities by intent action. The favoriteEntities field caches the last accepted
 * list; it is used both to skip identical refreshes and to look up the entity behind a clicked row
 * by position. Views are bound in onFinishInflate, and the presenter must be set before any click,
 * item tap or exit event reaches it.
 */
package com.vivo.hiboard.card.staticcard.customcard.favorite;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FtBuild;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import app.util3.BackgroundHandler;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.basemodules.util.ThreadUtils;
import com.vivo.hiboard.card.staticcard.customcard.common.anim.CardExpandHelper;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.card.staticcard.customcard.favorite.favoritelist.FavoriteEntity;
import com.vivo.hiboard.card.staticcard.customcard.favorite.favoritelist.FavoriteItemView;
import com.vivo.hiboard.framework.log.HiLogger;
import com.vivo.hiboard.framework.view.ViewUtils;
import com.vivo.hiboard.share.log.CardLogger;
import com.vivo.mirafen.ui.widget.button.CardTextButton;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCard extends AbstractCardView {
    private static final String TAG = "FavoriteCard";

    private CardTextButton mAboutFavorite;
    private View mAuthLayoutView;
    private View mAuthLayoutViewNew;
    private LinearLayout mContentView;
    /**
     * Cache of the last list accepted by refreshView; item click listeners index into it by
     * position, so it must stay in the same order as the rows built by showFavoriteListView.
     */
    private ArrayList<FavoriteEntity> favoriteEntities;
    private View mEmptyLayoutView;
    private CardTextButton mEnterFavorite;
    private View mErrorView;
    private ImageView mFavoriteAuthView;
    private LinearLayout mFavoriteListView;
    private ImageView mFoldExpandBtn;
    private View mListLayoutView;
    private Context mContext;
    private FavoriteContract.Presenter mPresenter;
    private TextView mTvReloadData;
    private CardTextButton mOpenAuth;
    private CardTextButton mOpenAuthNew;
    private CardTextButton mShowAllFavorite;
    /**
     * Tracks which way the expand button toggles; flipped only by foldCard and expandCard.
     */
    private boolean mExpanded = false;

    /**
     * One shared listener for every button on the card, dispatched by comparing the clicked view
     * against the bound fields.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks during a fold or expand animation are dropped, so a second tap cannot start a
            // competing animation.
            if (FavoriteCard.this.isAnimating()) {
                return;
            }
            FavoriteCard favoriteCard = FavoriteCard.this;
            // Captures the card's current height before any branch runs, so fold and expand start
            // from the on-screen size.
            favoriteCard.mActualHeight = favoriteCard.getHeight();
            try {
                if (view == FavoriteCard.this.mFoldExpandBtn) {
                    if (FavoriteCard.this.mExpanded) {
                        FavoriteCard.this.foldCard();
                    } else {
                        FavoriteCard.this.expandCard();
                    }
                } else if (view == FavoriteCard.this.mEnterFavorite || view == FavoriteCard.this.mShowAllFavorite) {
                    Intent intent = new Intent();
                    intent.setAction("com.vivo.favorite.ui.FavouriteMainActivity");
                    intent.setAction("com.vivo.favorite.ui.FavoriteMainActivity");
                    intent.addFlags(335544320);
                    intent.putExtra("source", "hb");
                    FavoriteCard.this.mContext.startActivity(intent);
                } else if (view == FavoriteCard.this.mAboutFavorite) {
                    Intent intent2 = new Intent();
                    intent2.addFlags(335544320);
                    intent2.setAction("com.vivo.favorite.ui.AboutFavoriteActivity");
                    intent2.putExtra("source", "hb");
                    FavoriteCard.this.mContext.startActivity(intent2);
                } else if (view == FavoriteCard.this.mTvReloadData) {
                    FavoriteCard.this.mPresenter.loadData();
                } else if (view == FavoriteCard.this.mOpenAuth || view == FavoriteCard.this.mOpenAuthNew) {
                    // The grant call runs on the background handler, while loadData below runs
                    // right away on the click thread without waiting for the grant to finish.
                    BackgroundHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            FavoriteCard.this.mPresenter.grantAuth();
                        }
                    });
                    FavoriteCard.this.mPresenter.loadData();
                }
            } catch (ActivityNotFoundException e) {
                CardLogger.info(FavoriteCard.TAG, "ActivityNotFoundException: " + e);
            }
        }
    };

    /**
     * Untyped entry point; an object that is not a FavoriteContract.Presenter fails the cast with
     * ClassCastException.
     */
    public void setPresenter(Object obj) {
        setPresenter((FavoriteContract.Presenter) obj);
    }

    public FavoriteCard(Context context) {
        this(context, null);
    }

    public FavoriteCard(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FavoriteCard(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here with null attributes and zero style values, so the
     * context and card type id are always set on this path.
     */
    public FavoriteCard(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.mContext = context;
        this.mCardTypeId = 32;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mCardType = 32;
        this.mFoldExpandBtn = (ImageView) findViewById(R.id.card_headline_expand);
        this.mEmptyLayoutView = findViewById(R.id.favorite_card_empty_layout);
        this.mEnterFavorite = (CardTextButton) findViewById(R.id.card_btn_enter_favorite);
        this.mAboutFavorite = (CardTextButton) findViewById(R.id.card_btn_about_favorite);
        this.mListLayoutView = findViewById(R.id.favorite_card_list_layout);
        this.mShowAllFavorite = (CardTextButton) findViewById(R.id.card_btn_show_all_favorite);
        this.mFavoriteListView = (LinearLayout) findViewById(R.id.favorite_card_list_view);
        this.mErrorView = findViewById(R.id.favorite_card_error_layout);
        this.mTvReloadData = (TextView) findViewById(R.id.tv_reload_data);
        this.mFavoriteAuthView = (ImageView) findViewById(R.id.favorite_auth_guide_view);
        this.mOpenAuth = (CardTextButton) findViewById(R.id.btn_open_favorite_auth);
        this.mOpenAuthNew = (CardTextButton) findViewById(R.id.btn_open_favorite_auth_new);
        this.mAuthLayoutView = findViewById(R.id.favorite_card_no_auth_layout);
        this.mAuthLayoutViewNew = findViewById(R.id.favorite_card_no_auth_layout_new);
        // Builds the clickable privacy text inside the new-style auth layout once, at inflation
        // time.
        processPrivacyText(this.mAuthLayoutViewNew);
        ViewUtils.adaptNightMode(this.mFavoriteAuthView, 0);
        this.mTvReloadData.setOnClickListener(this.mOnClickListener);
        this.mFoldExpandBtn.setOnClickListener(this.mOnClickListener);
        this.mEnterFavorite.setOnClickListener(this.mOnClickListener);
        this.mAboutFavorite.setOnClickListener(this.mOnClickListener);
        this.mShowAllFavorite.setOnClickListener(this.mOnClickListener);
        this.mOpenAuth.setOnClickListener(this.mOnClickListener);
        this.mOpenAuthNew.setOnClickListener(this.mOnClickListener);
        // Clears the icon on these text buttons so only their label shows.
        this.mOpenAuthNew.setImageResource(null);
        this.mEnterFavorite.setImageResource(null);
        this.mAboutFavorite.setImageResource(null);
        this.mShowAllFavorite.setImageResource(null);
        this.mCardMoreView.setVisibility(0);
        this.favoriteEntities = new ArrayList<>();
        // Applies the initial background for the current theme; the error view's visibility at
        // this point decides which background set is chosen.
        onNightModeChange(ThemeManager.getInstance().isNightMode());
        // Held for getContentView; stays null until inflation has finished.
        this.mContentView = (LinearLayout) findViewById(R.id.news_content_container);
    }

    @Override
    protected void changeMoreViewVisibility(boolean visible) {
        super.changeMoreViewVisibility(visible);
    }

    @Override
    protected void foldCard() {
        this.mExpanded = false;
        CardExpandHelper.animateCard(this, this.mFoldExpandBtn, false, false);
        CardExpandHelper.rotateExpandButton(this.mFoldExpandBtn, true);
    }

    @Override
    protected void expandCard() {
        this.mExpanded = true;
        CardExpandHelper.animateCard(this, this.mFoldExpandBtn, true, false);
        CardExpandHelper.rotateExpandButton(this.mFoldExpandBtn, false);
    }

    public void setPresenter(FavoriteContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * The error layout uses the plain card backgrounds, and every other state uses the "_new"
     * ones; showErorView does not refresh the background, so this must be called again (for
     * example through resetCardBg) after the state changes.
     */
    public void onNightModeChange(boolean isNightMode) {
        View view = this.mErrorView;
        if (view != null && view.getVisibility() == 0) {
            if (isNightMode) {
                setBackgroundResource(R.drawable.card_bg_night);
                return;
            } else {
                setBackgroundResource(R.drawable.card_bg);
                return;
            }
        }
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night_new);
        } else {
            setBackgroundResource(R.drawable.card_bg_new);
        }
    }

    /**
     * Work is posted to the view's handler, so callers on any thread may pass a list; a null list
     * means failure and switches to the error layout, and an empty list shows the empty layout.
     */
    public void refreshView(final List<FavoriteEntity> favoriteEntityList) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A list equal to the cache is ignored, except that an equal empty list still
                // forces the empty layout; for example passing an empty list twice keeps the empty
                // view shown without rebuilding rows.
                if (favoriteEntityList != null && favoriteEntityList.equals(FavoriteCard.this.favoriteEntities)) {
                    CardLogger.info(FavoriteCard.TAG, "same data return, favoriteEntityList size: " + favoriteEntityList.size());
                    if (favoriteEntityList.size() == 0) {
                        FavoriteCard.this.mListLayoutView.setVisibility(8);
                        FavoriteCard.this.mEmptyLayoutView.setVisibility(0);
                    }
                    return;
                }
                // The cache is cleared before the null check, so after an error the next non-null
                // list never matches the cache and is always rebuilt.
                FavoriteCard.this.favoriteEntities.clear();
                // a null list means loading failed
                if (favoriteEntityList == null) {
                    CardLogger.info(FavoriteCard.TAG, "show error return");
                    FavoriteCard.this.showErorView();
                    return;
                }
                if (favoriteEntityList != null) {
                    FavoriteCard.this.favoriteEntities.addAll(favoriteEntityList);
                }
                // While either auth layout is visible the new data is cached but not shown;
                // favoriteAuthCallback later replays the cache once the auth layouts are hidden.
                if (FavoriteCard.this.mAuthLayoutView.getVisibility() == 0 || FavoriteCard.this.mAuthLayoutViewNew.getVisibility() == 0) {
                    CardLogger.info(FavoriteCard.TAG, "auth layout visible return");
                    return;
                } else if (FavoriteCard.this.favoriteEntities != null && !FavoriteCard.this.favoriteEntities.isEmpty()) {
                    FavoriteCard.this.mListLayoutView.setVisibility(0);
                    FavoriteCard.this.mEmptyLayoutView.setVisibility(8);
                    // Rows are built from the argument list, which has the same content and order
                    // as the cache just filled, so positions line up for the click listeners.
                    FavoriteCard.this.showFavoriteListView(favoriteEntityList);
                    return;
                } else {
                    FavoriteCard.this.mListLayoutView.setVisibility(8);
                    FavoriteCard.this.mEmptyLayoutView.setVisibility(0);
                    return;
                }
            }
        });
    }

    /**
     * Rebuilds all rows from scratch; items whose converted view is null are skipped and take no
     * row.
     */
    private void showFavoriteListView(List<FavoriteEntity> favoriteEntityList) {
        if (favoriteEntityList == null) {
            return;
        }
        this.mFavoriteListView.removeAllViews();
        for (FavoriteEntity favoriteEntity : favoriteEntityList) {
            FavoriteItemView favoriteItemView = new FavoriteItemView(this.mContext, favoriteEntity);
            View viewConvert = favoriteItemView.convert();
            if (viewConvert != null) {
                // indexOf uses equals, so if two entries are equal both rows get the index of the
                // first one and open that entry.
                initClickListener(viewConvert, favoriteEntityList.indexOf(favoriteEntity));
                // give the previous item a bottom gap before appending the next one
                if (this.mFavoriteListView.getChildCount() >= 1) {
                    LinearLayout linearLayout = this.mFavoriteListView;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getChildAt(linearLayout.getChildCount() - 1).getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.bottomMargin = BaseUtils.dp2px(this.mContext, 24.0f);
                    }
                }
                this.mFavoriteListView.addView(viewConvert);
            }
        }
    }

    /**
     * The position is captured when the row is built and resolved against the cache only at click
     * time.
     */
    private void initClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // Taps before a presenter is set do nothing.
                if (FavoriteCard.this.mPresenter == null) {
                    return;
                }
                // Positions outside the current cache are rejected and logged instead of throwing.
                if (FavoriteCard.this.favoriteEntities != null && position >= 0 && position <= FavoriteCard.this.favoriteEntities.size() - 1) {
                    FavoriteEntity favoriteEntity = (FavoriteEntity) FavoriteCard.this.favoriteEntities.get(position);
                    // The presenter handlers are tried in order (item, link, app, file), and the
                    // first that returns true ends the click; only when all four decline does the
                    // detail page open.
                    if (FavoriteCard.this.mPresenter.handleItemClick(favoriteEntity)) {
                        return;
                    }
                    if (FavoriteCard.this.mPresenter.handleLinkClick(favoriteEntity)) {
                        return;
                    }
                    if (FavoriteCard.this.mPresenter.handleAppClick(favoriteEntity)) {
                        return;
                    }
                    if (FavoriteCard.this.mPresenter.handleFileClick(favoriteEntity)) {
                        return;
                    }
                    FavoriteCard favoriteCard = FavoriteCard.this;
                    favoriteCard.jumpToDetailActivity(favoriteCard.mContext, favoriteEntity.getCreateTime());
                    return;
                }
                CardLogger.error(FavoriteCard.TAG, "onItemClick: position: invalid");
            }
        });
    }

    /**
     * Opens the detail page through a VIEW intent on the favorite URI, identifying the item only
     * by its creation time; a missing handler is logged as a warning.
     */
    private void jumpToDetailActivity(Context context, long createTime) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("favorite://vivo.favorite.com/favorites/"));
        intent.setFlags(335544320);
        intent.putExtra("createTime", createTime);
        intent.putExtra("source", "hb");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CardLogger.warn(TAG, "ActivityNotFoundException: Favorite_Detail_Activity ", e);
        }
    }

    /**
     * Entering posts a visibility message with the card type only when part of the card is on
     * screen; leaving always calls onCardExit, so the presenter must already be set.
     */
    public void fromLauncherInOut(boolean isIn) {
        if (isIn && BaseUtils.getVisibleHeight(this) != 0) {
            org.greenrobot.eventbus.c.a().d(new CardVisibleMessage2(32));
        }
        if (!isIn) {
            this.mPresenter.onCardExit("com.vivo.hiboard");
        }
    }

    /**
     * Hides every other layout so only the error layout is visible.
     */
    public void showErorView() {
        this.mListLayoutView.setVisibility(8);
        this.mEmptyLayoutView.setVisibility(8);
        this.mAuthLayoutView.setVisibility(8);
        this.mAuthLayoutViewNew.setVisibility(8);
        this.mErrorView.setVisibility(0);
    }

    /**
     * Always runs on the main thread; state 2 hides both auth layouts and replays the cached list,
     * and any other value shows one auth layout chosen by isNewAuthStyle.
     */
    public void favoriteAuthCallback(final int authState) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (authState == 2) {
                    FavoriteCard.this.mAuthLayoutView.setVisibility(8);
                    FavoriteCard.this.mAuthLayoutViewNew.setVisibility(8);
                    FavoriteCard favoriteCard = FavoriteCard.this;
                    // The cache is copied and then cleared so the replay does not match the cache
                    // in refreshView's equality check and the rows are rebuilt; without the clear,
                    // an unchanged list would be skipped and stay hidden.
                    List<FavoriteEntity> cachedEntities = new ArrayList<>(favoriteCard.favoriteEntities);
                    favoriteCard.favoriteEntities.clear();
                    favoriteCard.refreshView(cachedEntities);
                    return;
                }
                FavoriteCard.this.mListLayoutView.setVisibility(8);
                FavoriteCard.this.mEmptyLayoutView.setVisibility(8);
                FavoriteCard.this.mErrorView.setVisibility(8);
                // The list, empty and error layouts are hidden first so the auth prompt is the
                // only visible state.
                if (FavoriteCard.this.mPresenter.isNewAuthStyle()) {
                    FavoriteCard.this.mAuthLayoutViewNew.setVisibility(0);
                    FavoriteCard.this.mAuthLayoutView.setVisibility(8);
                } else {
                    FavoriteCard.this.mAuthLayoutView.setVisibility(0);
                    FavoriteCard.this.mAuthLayoutViewNew.setVisibility(8);
                }
            }
        });
    }

    /**
     * Joins two string resources and makes the second part tappable to open the privacy policy in
     * the favorite app.
     */
    private void processPrivacyText(View view) {
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.mirafen_favorite_auth_tip_new_confirm1));
        int iLength = sb.length();
        sb.append(getResources().getString(R.string.mirafen_favorite_auth_tip_new_confirm2));
        // The span runs from the end of the first string to one before the end of the joined text,
        // so the last character is left out; with a 5-character first part and a 4-character
        // second part the span covers indices 5 to 8, which is the second part's first three
        // characters.
        int iLength2 = sb.length() - 1;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(sb);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view2) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.vivo.favorite.ui.PrivacyPolicy");
                    intent.setPackage("com.vivo.favorite");
                    intent.setFlags(268435456);
                    FavoriteCard.this.mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    HiLogger.error(FavoriteCard.TAG, "error:" + e.toString());
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // If the version cannot be read or parsed, the value stays -1 and the older link
                // color is used.
                double dParseDouble = -1.0d;
                try {
                    dParseDouble = Double.parseDouble(FtBuild.getOsVersion());
                } catch (Exception e) {
                    HiLogger.warn(FavoriteCard.TAG, "updateDrawState: osVersion e = " + e);
                } catch (Throwable th) {
                    HiLogger.warn(FavoriteCard.TAG, "updateDrawState: osVersion throwable = " + th);
                }
                // A parsed version of 12.0 or higher selects the os11 link color; for example
                // "12.0" parses to 12.0 and takes this branch.
                if (dParseDouble >= 12.0d) {
                    textPaint.setColor(FavoriteCard.this.mContext.getColor(R.color.hyperlink_color_os11));
                } else {
                    textPaint.setColor(FavoriteCard.this.mContext.getColor(R.color.hyperlink_color));
                }
                textPaint.setUnderlineText(false);
            }
        }, iLength, iLength2, 33);
        TextView textView = (TextView) view.findViewById(R.id.favorite_auth_guide_confirm);
        textView.setText(spannableStringBuilder);
        // A transparent highlight keeps the tapped link from flashing a selection color.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent, null));
        // Without a link movement method the text view would not send taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public CardPresenter getPresenter() {
        return this.mPresenter;
    }

    /**
     * Re-applies the background for the current theme and current error-view visibility.
     */
    @Override
    public void resetCardBg() {
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    @Override
    public ViewGroup getContentView() {
        return this.mContentView;
    }
}

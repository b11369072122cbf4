/*
 * Runs the card recommendation page: a paged card list with a banner header, under a search title
 * bar whose back icon, search box, hint, divider and status-bar icons are blended from the
 * banner's visible fraction and the list's scroll offset. Card data lives in the CardDataManager
 * singleton, which calls update() on this listener; load results, network changes, night-mode
 * switches and jump requests arrive as event-bus events on the main thread. onCreate builds the
 * presenter and adapter that onCreateView wires into the list, and initTitleBar must run before
 * initDivider or any scroll or night-mode handler, which read the views it finds.
 */
package com.vivo.mirafen.appletstore.cardrecommand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.card.CardDataManager;
import app.card.CardRecommendAdapter;
import app.card.UpdateListener;

import event.BackToMainVenuesEvent;
import event.CheckCardClickEvent;
import event.FirstPageLoadedEvent;
import event.HotNewsCardDownloadedEvent;
import event.LoadCompleteEvent;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;

import app.http.NetworkChangeMessage;
import app.http.NetworkManager;

import app.log.AppLog;

import app.card.presenter.CardRecommendPresenter;

import app.scroll.ScrollbarHelper;

import event.DarkIconSwitchEvent;

import card.CardRecommendInfo;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.NavigationBarUtils;
import com.vivo.mirafen.appletstore.AppletStoreActivity;
import com.vivo.mirafen.appletstore.cardrecommand.viewmodel.BannerViewModel;
import com.vivo.mirafen.appletstore.cardrecommand.viewmodel.CardRecommendRepository;
import com.vivo.mirafen.appletstore.cardrecommand.widget.CommonPagedListView;
import com.vivo.mirafen.appletstore.cardrecommand.widget.OPItemRecyclerView;
import com.vivo.mirafen.appletstore.cardrecommand.widget.RecommendListView;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.CardBackgroundUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.OsVersionUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ui.widget.banner.Banner;
import com.vivo.mirafen.ui.widget.banner.BannerExposeListener;
import com.vivo.mirafen.ui.widget.banner.OnBannerListener;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontSymbolHelper;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;

import banner.BannerItem;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBus2;

/**
 * [卡片推荐页]
 */
public class CardRecommendFragment
        extends Fragment implements UpdateListener
{

    private static final String TAG = "CardRecommendFragment";

    /**
     * Set by the load-more listener when CardDataManager reports no next page; onCreateView reads
     * it so a rebuilt list view shows the end-of-list state again instead of offering another
     * load.
     */
    private boolean noMoreCards;
    /**
     * Last page index asked of CardDataManager; page 1 is requested from onResume, the
     * error-layout retry and checkNetworkStatus, and loadMore increments before requesting, so the
     * first load-more asks for page 2.
     */
    private int currentPage = 1;
    /**
     * Raised in onCreate and cleared by the first update() callback that runs its delayed exposure
     * report, so that report happens once, after the adapter has first received cards.
     */
    private boolean pendingExposureReport = false;
    /**
     * True from onCreate until the end of the first onResume; it stops that first onResume from
     * repeating the entrance and exposure reports that onCreate already sent.
     */
    private boolean justCreated = false;
    /**
     * elapsedRealtime taken in onResume; onStop reports the span to DataReportHelper and puts back
     * -1, so a stop with no resume in between reports nothing.
     */
    private long resumeTimestamp = -1;
    /**
     * origin, openId and pkgName come from their setters and are pushed into the list view and the
     * adapter on each onResume, then passed along in the card exposure and card open reports.
     */
    private String origin = "";
    private String openId = "";
    private String pkgName = "";
    /**
     * The host, cast in onActivityCreated; it is null before that, which is why most helpers check
     * it first.
     */
    private AppletStoreActivity activity;
    /**
     * Card type of the card a jump request scrolled to, or -1; the first click on that card adds
     * the main_view_red_dot extra and clears it, and onStop clears it too.
     */
    private int pendingJumpCardId = -1;
    private String sourceTag = "";
    /**
     * intent: URI that backToMainVenues parses and starts before finishing the host.
     */
    private String mainVenuesUri = "";
    private String listSourceTag = "";

    private int targetCardId = 0;
    private RecommendListView recommendListView;
    private CardRecommendAdapter adapter;
    /**
     * Assigned in the instance initializer block below and handed to the list in onCreateView.
     */
    private CommonPagedListView.LoadListener loadMoreListener;
    private Banner banner;
    private BannerViewModel bannerViewModel;
    /**
     * Items behind the banner images now shown; banner click positions index into this list, so it
     * is replaced only when setBannerData installs new images.
     */
    private List<BannerItem> bannerList = new ArrayList<>();
    private FrameLayout rootLayout;
    private View dividerView;
    private NetWorkErrorLayout networkErrorLayout;
    /**
     * Both observers are registered in onCreate and unregistered in onDestroy.
     */
    private ContentObserver opCardObserver;
    private ContentObserver cardDbObserver;
    private CardRecommendPresenter presenter;
    /**
     * Main-looper handler for the delayed locate popup and its cleanup; onDestroy removes every
     * callback on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the cards provider changes; onStart reloads the banner from CardRecommendRepository
     * only when this is set and the banner row is on screen, then clears it.
     */
    private boolean cardDbChanged = false;
    /**
     * Set by the same provider change; onResume then runs refreshCardList, whose callback clears
     * it after the adapter is notified.
     */
    private boolean needsRefresh = false;

    private TextView backMainVenuesView;
    /**
     * Shared blender for the white-to-black and search-box colour ramps; evaluate returns an
     * Object holding an Integer, which the callers cast and unbox.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Tracks which status-bar style was applied last: true after applyLightStatusBar sets the
     * light status-bar flag, false after applyDarkStatusBar clears it; callers test it so each
     * switch happens only when the state changes.
     */
    private boolean statusBarLightIcons = true;
    private boolean nightMode = false;
    //标题栏状态
    private ImageView backIcon;
    private LinearLayout searchBoxLayout;
    private ImageView searchIcon;
    private TextView hintTextView;
    /**
     * Last scrollY seen by onListScrolled; the title-bar blending only runs for negative values,
     * and onPause and onResume use a negative value to restore the list and the title.
     */
    private int verticalOffset;
    /**
     * -1 until resetTitleStyle first runs, so that call always sets a search box colour;
     * afterwards it holds modeDark or modeLight and repeats of the same style are skipped.
     */
    private int lastTitleStyle = -1;
    private LinearLayout searchLayout;
    /**
     * Banner visible fraction below which updateTitleState snaps the title to its final style;
     * above it the fraction is rescaled over the remaining 0.6 range.
     */
    private static float titleStateThreshold = 0.4f;
    /**
     * Banner visible fraction above which updateTitleState clears the light status-bar flag, and
     * at or below which it sets it.
     */
    private static float bannerVisibleThreshold = 0.5f;

    private final int modeLight = 0;

    private final int modeDark = 1;

    /**
     * Last atTop value given to updateSearchHintColor, so night-mode and colour refreshes can
     * reapply the same hint state.
     */
    private boolean hintDimmed = false;

    /**
     * Tints the back icon. While the error layout is shown it uses plain white or black by night
     * mode and ignores mergeColor. Otherwise mergeColor 0 means no blend colour: ROM 16 and later
     * fall back to a resource colour chosen by night mode, older ROMs to white or black; any other
     * value is used as given.
     */
    private void updateBackIconTint(boolean isNightMode, int mergeColor) {
        if (networkErrorLayout != null && networkErrorLayout.isShown()) {
            int color = isNightMode ? Color.WHITE : Color.BLACK;
            backIcon.setColorFilter(color);
            return;
        }
        // On ROM 16 and later the icon may be a font symbol; setSymbolColor reports whether it
        // took the colour, and if not, the same colour goes on as an SRC_IN filter over the image.
        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
            int colorValue = mergeColor != 0
                    ? mergeColor
                    : getResources().getColor(
                            isNightMode ? R.color.color_CCFFFFFF : R.color.color_CC000000, null);
            boolean handle = FontSymbolHelper.setSymbolColor(backIcon, colorValue);
            if (!handle) {
                backIcon.setColorFilter(
                        mergeColor == 0
                                ? getResources().getColor(
                                        isNightMode
                                                ? R.color.color_CCFFFFFF
                                                : R.color.color_CC000000,
                                        null)
                                : mergeColor,
                        PorterDuff.Mode.SRC_IN);
            }
            return;
        }
        backIcon.setColorFilter(mergeColor == 0 ? (isNightMode ? Color.WHITE : Color.BLACK) : mergeColor);
    }

    /**
     * Has two uses. With a drawable it installs a new background (on ROM 16 and later a fixed
     * resource instead of the given drawable) and stops there when searchBackgroundColor is 0.
     * With null it only tints the background already installed, which initTitleBar or updateColor
     * must have set first.
     */
    private void updateSearchBoxBackground(int searchBackgroundColor, Drawable searchBoxBackground) {
        if (searchBoxLayout == null) {
            return;
        }
        if (searchBoxBackground != null) {
            if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                searchBoxLayout.setBackgroundResource(R.drawable.card_recommend_search_box_bg_os6);
            } else {
                searchBoxLayout.setBackground(searchBoxBackground);
            }
            if (searchBackgroundColor == 0) {
                return;
            }
        }
        Drawable background = searchBoxLayout.getBackground();
        // SRC_IN on ROM 16 and later, SRC_ATOP before; setColorFilter replaces any earlier filter,
        // so each call sets the colour afresh rather than stacking on the last one.
        background.setColorFilter(new PorterDuffColorFilter(
                searchBackgroundColor,
                SystemPropertyUtil2.isRomVersionAtLeast16()
                        ? PorterDuff.Mode.SRC_IN
                        : PorterDuff.Mode.SRC_ATOP
        ));
    }

    /**
     * Colours the hint text and search icon in one of three ways by ROM version. Only the ROM 16
     * and later path reads atTop, and only in day mode, where it picks between the two resource
     * colour pairs; night mode and older ROMs ignore it.
     */
    private void updateSearchHintColor(boolean isNightMode, boolean atTop) {
        // Stored before any branch so the state survives the early return below and can be reused
        // by updateColor and onNightModeChange.
        hintDimmed = atTop;
        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
            int textColor = isNightMode
                    ? getResources().getColor(R.color.color_80FFFFFF, null)
                    : getResources().getColor(
                            atTop ? R.color.color_78000000 : R.color.color_80FFFFFF, null);
            hintTextView.setTextColor(textColor);

            int iconColor = isNightMode
                    ? getResources().getColor(R.color.color_66FFFFFF, null)
                    : getResources().getColor(
                            atTop ? R.color.color_66000000 : R.color.color_66FFFFFF, null);

            // Tries to draw the search glyph as a font symbol with the drawable as fallback; a
            // non-null handle means the symbol path was taken.
            Object symbolHandle = FontSymbolHelper.setSymbolImageWithPadding(
                    searchIcon,
                    FontSymbolHelper.SEARCH_SYMBOL,
                    iconColor,
                    500,
                    15,
                    5,
                    R.drawable.search_icon_in_store_os6
            );
            if (symbolHandle != null) {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                // At system font level 5 or lower the symbol icon is set to VDensityUtils.a(16f)
                // in both width and height; at higher levels its size is left unchanged here.
                if (FontSizeUtils.getSystemLevel(context) <= 5) {
                    VViewUtils.setLayoutSize(searchIcon, VDensityUtils.a(16f), VDensityUtils.a(16f));
                }
            } else {
                // No symbol handle: the image already on the view is tinted instead.
                searchIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            }
        } else if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            int hintTextColor = isNightMode
                    ? getResources().getColor(R.color.search_box_hint_text_color_night_os50, null)
                    : getResources().getColor(R.color.search_box_hint_text_color, null);
            hintTextView.setTextColor(hintTextColor);
            int searchIconRes = isNightMode
                    ? R.drawable.search_icon_in_store_night_os50
                    : R.drawable.search_icon_in_store;
            searchIcon.setImageResource(searchIconRes);
        } else {
            int testHintTextColor = isNightMode
                    ? getResources().getColor(R.color.search_box_hint_text_color_night, null)
                    : getResources().getColor(R.color.search_box_hint_text_color, null);
            hintTextView.setTextColor(testHintTextColor);
            int searchIconRes = isNightMode
                    ? R.drawable.search_icon_in_store_night
                    : R.drawable.search_icon_in_store;
            searchIcon.setImageResource(searchIconRes);
        }
    }

    /**
     * Sets the light status-bar flag over a transparent bar. From API 33 it ORs into the decor
     * view's current flags, keeping other bits and also setting the light navigation-bar flag;
     * below that it overwrites all flags with fullscreen layout plus light status bar. Does
     * nothing, and leaves statusBarLightIcons alone, while activity is null.
     */
    private void applyLightStatusBar() {
        if (activity != null) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                int SystemUiFlags = window.getDecorView().getSystemUiVisibility();
                SystemUiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                SystemUiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                SystemUiFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.getDecorView().setSystemUiVisibility(SystemUiFlags);
            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                );
            }
            window.setStatusBarColor(Color.TRANSPARENT);
            statusBarLightIcons = true;
        }
    }

    /**
     * Counterpart of applyLightStatusBar that clears the light status-bar flag: from API 33 by
     * masking it out of the current flags, below by replacing all flags with fullscreen layout
     * alone, which drops any other flag set there.
     */
    private void applyDarkStatusBar() {
        if (activity != null) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                int SystemUiFlags = window.getDecorView().getSystemUiVisibility();
                SystemUiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                SystemUiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                SystemUiFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.getDecorView().setSystemUiVisibility(SystemUiFlags);
            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.setStatusBarColor(Color.TRANSPARENT);
            statusBarLightIcons = false;
        }
    }

    /**
     * Gives the two ends of the search box colour ramp; the argument picks the end, not the real
     * night mode. On ROM 16 and later, true yields the first colour only while the system is not
     * in night mode, so in night mode both ends are the same colour and the blends in
     * onListScrolled and updateTitleState leave the box unchanged.
     */
    private int getSearchBoxColor(boolean isNightMode) {
        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
            boolean isNightMode2 = NightModeManager.getInstance().isNightMode();
            return getResources().getColor(
                    isNightMode && !isNightMode2
                            ? R.color.color_0D000000
                            : R.color.color_26FFFFFF,
                    null);
        }
        return getResources().getColor(
                        isNightMode
                                ? R.color.color_26D8D8D8
                                : R.color.color_CCFFFFFF,
                        null
        );
    }

    /**
     * The banner is a header inside the list view, so this must follow the recommendListView
     * lookup. The BannerViewModel is scoped to this fragment, while its LiveData is observed with
     * the view lifecycle owner, so the observer goes away with the view and a new view registers
     * its own; every emission goes through setBannerData. refresh starts the first load.
     */
    private void initBanner()
    {
        banner = recommendListView.getBanner();
        banner.setOnBannerListener(bannerClickListener);
        banner.registerBannerExposeListener(new BannerExposeListener<BannerItem>()
        {
            @Override
            public void onBannerExposed(String source, BannerItem item)
            {
                // Each banner exposure is reported with its banner_id and the source string the
                // banner passes in.
                HashMap<String, String> params = new HashMap<>();
                params.put("banner_id", String.valueOf(item.getBannerId()));
                VivoDataReporter
                        .getInstance()
                        .reportEntrance(0, 0,
                                source,
                                params);
            }
        });
        bannerViewModel = ViewModelProviders
                .of(this)
                .get(BannerViewModel.class);
        final Observer<List<BannerItem>> bannerObserver = new Observer<List<BannerItem>>()
        {
            @Override
            public void onChanged(@Nullable final List<BannerItem> newBanners)
            {
                setBannerData(newBanners);
            }
        };
        bannerViewModel
                .getBannerLiveData()
                .observe(getViewLifecycleOwner(), bannerObserver);
        bannerViewModel.refresh();
    }

    /**
     * Returns quietly when the root or the divider is missing. The divider takes the title bar's
     * height only when that height is already above 0, then its colour from the nightMode field
     * set in onCreate.
     */
    private void initDivider()
    {
        if (rootLayout == null) {
            return;
        }
        dividerView = rootLayout.findViewById(R.id.divider);
        if (dividerView == null) {
            return;
        }
        int titleBarHeight = getTitleBarHeight();
        if (titleBarHeight > 0) {
            ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = titleBarHeight;
            }
        }
        dividerView.setBackgroundColor(
                getResources()
                        .getColor(
                                nightMode
                                        ? R.color.cards_recommend_divider_color_night
                                        : R.color.cards_recommend_divider_color,
                                null
                        )
        );
        ReflectUtils2.setNightMode(dividerView, 0);
    }

    /**
     * Picks the back icon by ROM version: 14 and later draw a font symbol with animation, or keep
     * the fallback drawable mirrored; 13 uses the news arrow; 11 uses a third arrow drawable;
     * every other case, including 12 and anything below 11, uses the default arrow. ROM 12 passes
     * isRomVersionAtLeast11 but also isRomVersionAtLeast12, so it reaches the last branch.
     */
    private void initTitleBar()
    {
        searchLayout = (LinearLayout) rootLayout.findViewById(R.id.recommend_fragment_search_layout);
        backIcon = (ImageView) rootLayout.findViewById(R.id.back_icon);
        backIcon.setOnClickListener(viewClickListener);
        Drawable tmpTitleBackArrow = ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_title_back_arrow_white, null);
        Drawable tmpNewsTitleBackArrow = ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_news_news_detail_ac_title_back_os_white, null);
        Drawable tmpJoviBackArrow = ResourcesCompat.getDrawable(getResources(),
                R.drawable.title_back_arrow_white_jovi_os, null);

        // Auto-mirroring flips the arrows under right-to-left layouts.
        if (tmpTitleBackArrow != null) {
            tmpTitleBackArrow.setAutoMirrored(true);
        }

        if (tmpJoviBackArrow != null) {
            tmpJoviBackArrow.setAutoMirrored(true);
        }

        if (tmpNewsTitleBackArrow != null) {
            tmpNewsTitleBackArrow.setAutoMirrored(true);
        }
        if (SystemPropertyUtil2.isRomVersionAtLeast14()) {
            Object symbolHandle = FontSymbolHelper.setSymbolImageWithPadding(
                    backIcon,
                    FontSymbolHelper.BACK_SYMBOL,
                    Color.WHITE,
                    500,
                    18,
                    5,
                    R.drawable.ic_title_back_arrow_white_os4);
            if (symbolHandle != null) {
                FontSymbolHelper.setSymbolAnimationEnabled(symbolHandle, true);
            } else {
                Drawable currentDrawable = backIcon.getDrawable();
                if (currentDrawable != null) {
                    currentDrawable.setAutoMirrored(true);
                }
            }
        } else if (SystemPropertyUtil2.isRomVersionAtLeast13()) {
            backIcon.setImageDrawable(tmpNewsTitleBackArrow);
        } else if (SystemPropertyUtil2.isRomVersionAtLeast11() && !SystemPropertyUtil2.isRomVersionAtLeast12()) {
            backIcon.setImageDrawable(tmpJoviBackArrow);
        } else {
            backIcon.setImageDrawable(tmpTitleBackArrow);
        }
        // The cast needs CardBackgroundUtils to return a GradientDrawable. Below ROM 15 the corner
        // radius follows VThemeIconUtils.u(): 0, 1 and 2 map to 15, 48 and 66, and any other value
        // to 93; ROM 15 and later keep the drawable's own radius.
        GradientDrawable searchBoxBackground = (GradientDrawable) CardBackgroundUtils.getSearchBoxBackground(
                BaseModuleApplication.getApplication(), nightMode);
        if (!SystemPropertyUtil2.isRomVersionAtLeast15()) {
            int strokeStyle = VThemeIconUtils.u();
            if (strokeStyle == 0) {
                searchBoxBackground.setCornerRadius(15f);
            } else if (strokeStyle == 1) {
                searchBoxBackground.setCornerRadius(48f);
            } else if (strokeStyle == 2) {
                searchBoxBackground.setCornerRadius(66f);
            } else {
                searchBoxBackground.setCornerRadius(93f);
            }
        }
        searchBoxLayout = rootLayout.findViewById(R.id.search_card_edit_box_layout);
        // Colour 0 installs the drawable without tinting it.
        updateSearchBoxBackground(0, searchBoxBackground);
        searchBoxLayout.setOnClickListener(viewClickListener);
        ReflectUtils2.setNightMode(searchBoxLayout, 0);
        searchIcon = rootLayout.findViewById(R.id.search_icon);
        ReflectUtils2.setNightMode(searchIcon, 0);
        hintTextView = rootLayout.findViewById(R.id.hint_text);
        hintTextView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        ReflectUtils2.setNightMode(hintTextView, 0);
        FontSizeUtils.limitFontSize(getContext(), hintTextView,
                5);
        // The title starts in its banner-at-top state, so the hint uses atTop false.
        updateSearchHintColor(nightMode, false);
    }

    /**
     * Only negative scrollY values move the title; zero or positive ones return, except that a
     * return to 0 from a negative value restores the banner-at-top state through
     * updateTitleState(1). For negative values the fraction is the absolute scrollY over the
     * search layout height: with a 120 px layout, scrollY -30 gives 0.25, and the hint switches
     * once the fraction passes 0.6. Past the full height the final colours apply and the divider
     * shows fully.
     */
    private void onListScrolled(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        verticalOffset = scrollY;
        if (scrollY >= 0) {
            if (scrollY == 0 && oldScrollY < 0) {
                updateTitleState(1);
                updateSearchHintColor(nightMode, false);
            }
            return;
        }
        float absVerticalOffset = Math.abs(scrollY);
        float searchLayoutHeight = searchLayout.getHeight();
        // An unmeasured layout has height 0, and since the absolute offset is above 0 here, that
        // case goes to the else branch, so the division never sees 0.
        if (absVerticalOffset <= searchLayoutHeight) {
            float scrollProportion = absVerticalOffset / searchLayoutHeight;
            // oldScrollY below scrollY means the offset is moving back toward 0, so the title
            // background and the divider are cleared while the ramp replays.
            if (oldScrollY < scrollY) {
                searchLayout.setBackgroundColor(0);
                dividerView.setAlpha(0f);
            }
            // In night mode the colours stay fixed and only the divider responds to scrolling.
            if (!nightMode) {
                updateBackIconTint( false, (Integer)argbEvaluator.evaluate(scrollProportion,
                                Color.WHITE, Color.BLACK));
                updateSearchBoxBackground(
                        (Integer) argbEvaluator.evaluate(
                                scrollProportion,
                                getSearchBoxColor(false),
                                getSearchBoxColor(true)
                        ),
                        null
                );
                updateSearchHintColor(false, scrollProportion > 1 - titleStateThreshold);
            }
        } else {
            if (!nightMode) {
                updateBackIconTint(false, Color.BLACK);
                updateSearchBoxBackground(
                        getSearchBoxColor(true),
                        null
                );
                updateSearchHintColor(false, true);
            }
            // Divider alpha 1 marks the fully collapsed title.
            dividerView.setAlpha(1);
        }
    }

    /**
     * Run 100 ms after a night-mode switch, posted on the error layout itself.
     */
    private void applyNetErrorDarkMode()
    {
        networkErrorLayout.darkModeChange();
    }

    private int getTitleBarHeight()
    {
        // The search layout is this page's title bar (the error layout below is centred by its
        // height as well); before it is laid out the height is 0 and the caller keeps its own.
        if (searchLayout == null) {
            return 0;
        }
        return searchLayout.getHeight();
    }

    /**
     * Both observers watch their URIs with descendants included. Each new Handler() binds to the
     * calling thread's looper, the main thread when called from onCreate, so onChange runs there.
     * The operation-card observer makes the presenter reread its table at once, while the cards
     * observer only raises flags and reattaches the banner view model, leaving the list and banner
     * refresh to onResume and onStart.
     */
    private void registerContentObservers(final Context context)
    {
        opCardObserver = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange)
            {
                super.onChange(selfChange);
                AppLog.debugLegacy(TAG, "onChange: OP DB change");
                presenter.readOperationDb();
            }
        };
        context
                .getContentResolver()
                .registerContentObserver(ProviderUris.OPERATION_CARD_URI, true, opCardObserver);
        cardDbObserver = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange)
            {
                super.onChange(selfChange);
                AppLog.debugLegacy(TAG, "onChange: card db change");
                needsRefresh = true;
                bannerViewModel.attach();
                cardDbChanged = true;
            }
        };
        context
                .getContentResolver()
                .registerContentObserver(ProviderUris.CARDS_URI, true, cardDbObserver);
    }

    /**
     * Walks the list's visible adapter positions, which include header rows, maps each to a card
     * index by subtracting the header count, and reports that card by its opType. With one header
     * and visible positions 0 to 3, position 0 maps to -1 and is skipped, and cards 0 to 2 are
     * reported as positions 1 to 3. Any exception is logged, so a bad row ends the pass without
     * reaching the caller.
     */
    private void reportCardExposure()
    {
        try {
            // No children means nothing is laid out yet; when called from onCreate the list view
            // has not been inflated at all.
            if (recommendListView == null || recommendListView.getChildCount() == 0) {
                return;
            }
            int headerViewsCount = recommendListView.getHeaderViewsCount();
            for (int i = recommendListView.getFirstVisiblePosition();
                    i < recommendListView.getLastVisiblePosition() + 1; i++) {
                int realPosition = i - headerViewsCount;
                AppLog.debugLegacy(
                        TAG,
                        "report card exposed position:"
                                + i
                                + "  size:"
                                + CardDataManager.getInstance().getRecommendCards().size()
                                + " realPosition:"
                                + realPosition
                );
                // Skips rows past the end of the card list, header rows and rows whose child view
                // is missing.
                if (CardDataManager.getInstance().getRecommendCards().size() <= realPosition
                        || recommendListView
                                .getChildAt(i - recommendListView.getFirstVisiblePosition()) == null
                                || realPosition < 0) {
                    continue;
                }
                CardRecommendInfo cardRecommendInfo = CardDataManager.getInstance().getRecommendCards().get(realPosition);
                // opType 0 is a plain card: its 1-based position, card type, source fields and
                // download status go to the card-button report.
                if (cardRecommendInfo.getOpType() == 0) {
                    DataReportHelper
                            .getInstance()
                            .reportCardButton(
                                    realPosition + 1,
                                    CardDataManager
                                            .getInstance()
                                            .getRecommendCards()
                                            .get(realPosition)
                                            .getCardType(),
                                    origin,
                                    openId,
                                    pkgName,
                                    CardDataManager
                                            .getInstance()
                                            .getRecommendCards()
                                            .get(realPosition)
                                            .getDownloadStatus()
                            );
                    continue;
                }
                // opType 1 sends the card type as text and the presenter's name for its download
                // status.
                if (cardRecommendInfo.getOpType() == 1) {
                    presenter.onOperationInfoReceived(
                            cardRecommendInfo.getOpId(),
                            1,
                            String.valueOf(cardRecommendInfo.getCardType()),
                            presenter.getCardTypeName(cardRecommendInfo.getDownloadStatus()),
                            realPosition + 1,
                            "1"
                    );
                    continue;
                }
                // opType 4 sends the link only when the jump type is 1, and the string -1
                // otherwise.
                if (cardRecommendInfo.getOpType() == 4) {
                    String link = "-1";
                    if (cardRecommendInfo.getOpInfo().getJumpType() == 1) {
                        link = cardRecommendInfo.getOpInfo().getLink();
                    }
                    presenter.onOperationInfoReceived(
                            cardRecommendInfo.getOpId(),
                            4,
                            link,
                            "4",
                            realPosition + 1,
                            "1"
                    );
                    continue;
                }
                // Any other opType holds a horizontal row of cross cards; -1 stands for no inner
                // list found, or no range reported by it.
                int firstVisiblePosition = -1;
                int lastVisiblePosition = -1;
                // getChildAt is given the child index, which is the adapter position minus the
                // first visible position.
                OPItemRecyclerView OPItemRecyclerView = recommendListView
                        .getChildAt(i - recommendListView.getFirstVisiblePosition())
                        .findViewById(R.id.op_card_list_view);
                if (OPItemRecyclerView != null) {
                    firstVisiblePosition = OPItemRecyclerView.getFirstVisiblePosition();
                    lastVisiblePosition = OPItemRecyclerView.getLastVisiblePosition();
                }
                // lastReportItem maps each reported card type to its inner index as text, a later
                // duplicate type overwriting an earlier one; it is handed to the inner list after
                // the report is sent.
                Map<Integer, String> lastReportItem = new HashMap<>();
                StringBuilder cardIds = new StringBuilder();
                StringBuilder cardIndexs = new StringBuilder();
                StringBuilder type = new StringBuilder();
                // Without a visible range, at most the first five cross cards count; null entries
                // are skipped but still use up one of the five indexes.
                if (firstVisiblePosition == -1 || lastVisiblePosition == -1) {
                    for (int k = 0; k < cardRecommendInfo.getCrossCards().size() && k < 5; k++) {
                        if (cardRecommendInfo.getCrossCards().get(k) == null) {
                            continue;
                        }
                        cardIds
                                .append(cardRecommendInfo.getCrossCards().get(k).getCardType())
                                .append("|");
                        cardIndexs.append(k + 1).append("|");
                        type.append(
                                presenter.getCardTypeName(
                                        cardRecommendInfo.getCrossCards().get(k).getDownloadStatus()
                                )
                        )
                                .append("|");
                        lastReportItem.put(
                                cardRecommendInfo.getCrossCards().get(k).getCardType(),
                                String.valueOf(k)
                        );
                    }
                } else if (firstVisiblePosition >= 0 && lastVisiblePosition >= 0) {
                    // With a range, only the visible cross cards are joined. For visible inner
                    // positions 2 to 4 of ten, cardIds reads the three card types each followed by
                    // a pipe and cardIndexs reads 3|4|5|, so every field ends in a pipe.
                    for (int j = firstVisiblePosition;
                            j < cardRecommendInfo.getCrossCards().size()
                                    && j < lastVisiblePosition + 1; j++) {
                        if (cardRecommendInfo.getCrossCards().get(j) == null) {
                            continue;
                        }
                        cardIds
                                .append(cardRecommendInfo.getCrossCards().get(j).getCardType())
                                .append("|");
                        cardIndexs.append(j + 1).append("|");
                        type.append(
                                presenter.getCardTypeName(
                                        cardRecommendInfo.getCrossCards().get(j).getDownloadStatus()
                                )
                        )
                                .append("|");
                        lastReportItem.put(
                                cardRecommendInfo.getCrossCards().get(j).getCardType(),
                                String.valueOf(j)
                        );
                    }
                }
                presenter.onOperationInfoReceived(
                        cardRecommendInfo.getOpId(),
                        cardRecommendInfo.getOpType(),
                        cardIds.toString(),
                        type.toString(),
                        realPosition + 1,
                        cardIndexs.toString()
                );
                if (OPItemRecyclerView == null) {
                    continue;
                }
                OPItemRecyclerView.setLastReportItem(lastReportItem);
            }
            // Records the last visible position and child count with the list once the pass is
            // done.
            recommendListView.initVisibleItem(
                    recommendListView.getLastVisiblePosition(),
                    recommendListView.getChildCount()
            );
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "exception", e);
        }
    }

    /**
     * Compares only image URLs with those the banner shows; when they match, including an empty
     * list against an empty banner, nothing changes. A non-empty list replaces the images and
     * bannerList. A null or empty list that differs keeps the old images and bannerList but still
     * calls start(). Autoplay begins only while the banner row is the first visible row and the
     * host reports the fragment added.
     */
    private void setBannerData(List<BannerItem> bannerData)
    {
        if (banner == null || recommendListView == null) {
            return;
        }
        List<String> bannerImageUrls = new ArrayList<>();
        if (bannerData != null) {
            for (int i = 0; i < bannerData.size(); i++) {
                bannerImageUrls.add(bannerData.get(i).getImageUrl());
            }
        }
        //没有更新
        if (bannerImageUrls.equals(banner.getImageUrlList())) {
            AppLog.debugLegacy(TAG, "setData equals bannerData");
            return;
        }
        //有数据就更新图片
        if (bannerImageUrls.size() > 0) {
            banner.updateImageData(bannerImageUrls);
            bannerList.clear();
            bannerList = bannerData;
        }
        //banner可以播放
        banner.start();
        //在第一页,再播放
        if (recommendListView.getChildCount() > 0
                && recommendListView.getFirstVisiblePosition() == 0
                && activity.isFragmentAdded()) {
            banner.startAutoPlay();
        }
    }

    /**
     * ScreenUtils.refreshViewLeftBtn is given the back icon and its result picks the left margin:
     * true gives VDensityUtils.a(24f), false VDensityUtils.a(8f). The params object is changed in
     * place with no setLayoutParams call, so the new margin shows at the next layout pass.
     */
    private void updateSearchBoxMargin()
    {
        boolean enableGestureNavigation = ScreenUtils.INSTANCE.refreshViewLeftBtn(backIcon, activity);
        // 设置边距
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchBoxLayout.getLayoutParams();
        if (enableGestureNavigation) {
            params.leftMargin = VDensityUtils.a(24f);
        } else {
            params.leftMargin = VDensityUtils.a(8f);
        }
    }

    /**
     * Overlays a snapshot of the located card on the window and pulses it. The view must be a
     * ViewGroup with children, otherwise nothing is drawn. The snapshot comes from the view's
     * drawing cache; the popup icon is then given the card's width and height and margins from its
     * window position, inside a popup added to the host's decor view.
     */
    private void showLocatePopup(View locationView)
    {
        if (locationView == null || !(locationView instanceof ViewGroup)) {
            AppLog.debugLegacy(TAG, "locationView is null");
            return;
        }
        if (((ViewGroup) locationView).getChildCount() == 0) {
            AppLog.debugLegacy(TAG, "locationView not prepared");
            return;
        }
        locationView.setDrawingCacheEnabled(true);
        locationView.buildDrawingCache();
        Bitmap cacheBmp = locationView.getDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(cacheBmp);
        locationView.destroyDrawingCache();
        if (cacheBmp != null && !cacheBmp.isRecycled()) {
            cacheBmp.recycle();
        }
        AppLog.debugLegacy(TAG, "get bitmap = " + bmp);
        if (activity == null) {
            return;
        }
        int[] location = new int[2];
        locationView.getLocationInWindow(location);
        //获得x轴坐标
        int x = location[0];
        //获得y轴坐标
        int y = location[1];
        AppLog.debugLegacy(TAG, "get iconX = " + x + ", and iconY = " + y);
        Context context = getContext();
        if (context == null) {
            return;
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.locate_popup_view, null);
        ImageView popupIcon = (ImageView) popupView.findViewById(R.id.popup_icon);
        popupIcon.setImageBitmap(bmp);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(locationView.getLayoutParams());
        AppLog.debugLegacy(TAG, "locationView.getWidth() = " + locationView.getWidth() + ", and locationView.getHeight() = " + locationView.getHeight());
        layoutParams.width = locationView.getWidth();
        layoutParams.height = locationView.getHeight();
        layoutParams.setMargins(x, y, x + layoutParams.width, y + layoutParams.height);
        popupIcon.setLayoutParams(new FrameLayout.LayoutParams(layoutParams));
        popupView.bringToFront();
        popupView.requestFocus();
        // The popup is removed again by startLocateAnimation, on animation end or by its 1500 ms
        // fallback.
        activity.getDecorView2().addView(popupView);
        LinearLayout alphaLayout = (LinearLayout) popupView.findViewById(R.id.locate_alpha_layout);
        context = getContext();
        if (context == null) {
            return;
        }
        startLocateAnimation(popupIcon, popupView, alphaLayout);
    }

    /**
     * Rebuilds the search box after a night-mode switch: rereads night mode into the field,
     * reapplies the hint with the saved hintDimmed state, reinstalls the background with the same
     * corner-radius rule as initTitleBar, then asks the list to recalculate the banner's visible
     * percentage.
     */
    private void updateColor()
    {
        GradientDrawable searchBoxBackground;
        nightMode = NightModeManager.getInstance().isNightMode();
        if (nightMode) {
            searchBoxBackground = (GradientDrawable) CardBackgroundUtils.getSearchBoxBackground(BaseModuleApplication.getApplication(), true);
        } else {
            searchBoxBackground = (GradientDrawable) CardBackgroundUtils.getSearchBoxBackground(BaseModuleApplication.getApplication(), false);
        }
        updateSearchHintColor(nightMode, hintDimmed);

        if (!OsVersionUtils.isOsAtLeast15()) {
            int strokeStyle = VThemeIconUtils.u();
            if (strokeStyle == 0) {
                searchBoxBackground.setCornerRadius(15f);
            } else if (strokeStyle == 1) {
                searchBoxBackground.setCornerRadius(48f);
            } else if (strokeStyle == 2) {
                searchBoxBackground.setCornerRadius(66f);
            } else {
                searchBoxBackground.setCornerRadius(93f);
            }
        }
        updateSearchBoxBackground(0, searchBoxBackground);
        recommendListView.calculateBannerVisiblePercent();
    }

    private void startLocateAnimation(View icon, View iconParent, View coverLayout)
    {
        AnimatorSet animatorSet = new AnimatorSet();
        // On end the popup is hidden and taken off the decor view.
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                AppLog.debugLegacy(TAG, "locate animation end");
                iconParent.setVisibility(View.GONE);
                if (activity != null) {
                    activity.getDecorView2().removeView(iconParent);
                }
            }

            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
            }
        });

        ObjectAnimator scriptDisplayAnim = ObjectAnimator.ofFloat(coverLayout, "alpha", 0, 1);
        ObjectAnimator scriptHideAnim = ObjectAnimator.ofFloat(coverLayout, "alpha", 1, 0);

        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(icon, "scaleX", 1, 1.02f);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(icon, "scaleY", 1, 1.02f);
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(icon, "scaleX", 1.02f, 1);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(icon, "scaleY", 1.02f, 1);
        // Both animator groups take the set's 800 ms duration and its Bezier path interpolator.
        // The first scales the icon to 1.02 and fades the cover in from time 0; the second scales
        // back and fades out starting 200 ms in, so the two overlap from 200 to 800 ms and the set
        // ends at 1000 ms.
        animatorSet.setDuration(800);
        Path path = BezierCurvePath.createPath(
                new PointF(0.5f, 0.4f),
                new PointF(0.17f, 1.0f)
        );
        animatorSet.setInterpolator(new PathInterpolator(path));
        animatorSet.play(animatorX1).with(animatorY1).with(scriptDisplayAnim);
        animatorSet.play(animatorX2).with(animatorY2).with(scriptHideAnim).after(200);
        animatorSet.start();

        // Second removal path: at 1500 ms the popup is removed only if it is still visible; after
        // a normal end it is already GONE and this does nothing. onDestroy drops the runnable with
        // the rest of mainHandler's callbacks.
        mainHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (iconParent.getVisibility() == View.VISIBLE) {
                    iconParent.setVisibility(View.GONE);
                    if (activity != null) {
                        activity.getDecorView2().removeView(iconParent);
                    }
                }
            }
        }, 1500);
    }

    /**
     * Vertically centres the error layout, posted so the heights are measured first, and skipped
     * on ROM 16 and later. topMargin is half the screen height less the root's window top, less
     * half of the error height minus the button padding, half the title bar and half the
     * navigation bar. With screen 2400, root top 100, error height 600, padding 40, title 150 and
     * navigation 100: 1100 - 280 - 75 - 50 = 695.
     */
    private void adjustErrorLayoutMargin()
    {
        networkErrorLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (activity == null) {
                    return;
                }
                if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                    return;
                }
                int errorLayoutHeight = networkErrorLayout.getHeight();

                int screenHeight = ScreenUtils.INSTANCE.getScreenHeight(activity);
                int rootLayoutTop = BaseUtils.getViewWindowY(rootLayout);
                int titleBarHeight = searchLayout.getHeight();
                int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(activity);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) networkErrorLayout.getLayoutParams();
                params.topMargin = (screenHeight / 2 - rootLayoutTop)
                        - (errorLayoutHeight
                        - getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_padding_os20)) / 2
                        - titleBarHeight / 2
                        - navigationBarHeight / 2;
                networkErrorLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Routes the back icon, the search box and the back-to-main-venues label. The last posts
     * BackToMainVenuesEvent, which this fragment itself receives in backToMainVenues.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.back_icon) {
                activity.finish();
            } else if (id == R.id.search_card_edit_box_layout) {
                presenter.openSearch(activity, searchBoxLayout);
                VivoDataReporter.getInstance().reportEntrance(
                        1,
                        1,
                        "045|005|01|035",
                        null
                );
            } else if (id == R.id.back_main_venues) {
                EventBus2.getDefault().post(new BackToMainVenuesEvent());
            }
        }
    };

    //卡片列表的点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        // Opens CardsDetailActivity for the clicked card. Positions count header rows, so the
        // header count is subtracted and a header click is clamped to card 0: with one header,
        // position 0 becomes -1 and then 0. Positions past the adapter's items are only logged.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            int adjustedPosition = position - recommendListView.getHeaderViewsCount();
            if (adjustedPosition < 0) {
                //headerView的情况
                adjustedPosition = 0;
            }
            if (adjustedPosition >= adapter.getItems().size()) {
                AppLog.error(
                        TAG,
                        "adapter does not have position data, position: " + adjustedPosition
                                + ", size: "
                                + adapter.getItems().size()
                );
                return;
            }
            Intent intent = new Intent();
            try {
                intent.setClass(getContext(), CardsDetailActivity.class);
                // enter-from is 9 for opType 1 cards and 0 for all others.
                if (adapter.getItems().get(adjustedPosition).getOpType() == 1) {
                    intent.putExtra(
                            "extra_enter_from",
                            9
                    );
                } else {
                    intent.putExtra(
                            "extra_enter_from",
                            0
                    );
                }
                intent.putExtra(
                        "extra_card_type",
                        adapter.getItems().get(adjustedPosition).getCardType()
                );
                intent.putExtra(
                        "extra_card_status",
                        adapter.getItems().get(adjustedPosition).getDownloadStatus()
                );
                intent.putExtra(
                        "extra_card_permanent",
                        adapter.getItems().get(adjustedPosition).getPriority()
                );
                intent.putExtra("card_list_position", adjustedPosition);
                // Only the first click on the jump target carries main_view_red_dot, since the id
                // is reset right after.
                if (pendingJumpCardId != -1
                        && pendingJumpCardId == adapter.getItems().get(adjustedPosition).getCardType())
                {
                    intent.putExtra("main_view_red_dot", true);
                    pendingJumpCardId = -1;
                }
                getContext().startActivity(intent);
                // Reports run only after startActivity returns; an ActivityNotFoundException skips
                // them.
                CardRecommendInfo cardInfo = adapter.getItems().get(adjustedPosition);
                if (cardInfo.getOpType() == 1) {
                    presenter.onOperationStatusChanged(
                            cardInfo.getOpId(),
                            1,
                            cardInfo.getCardType(),
                            "4",
                            adjustedPosition + 1,
                            1
                    );
                } else {
                    DataReportHelper
                            .getInstance()
                            .reportCardOpen(
                                    adjustedPosition + 1,
                                    cardInfo.getCardType(),
                                    origin,
                                    openId,
                                    pkgName
                            );
                }
            } catch (ActivityNotFoundException e) {
                AppLog.errorWithThrowable(TAG, "cards update can not start CardsDetailActivity", e);
            }
        }
    };

    //加载更多
    {
        // Instance initializer: it runs while the fragment is constructed, before any lifecycle
        // callback, so the listener exists when onCreateView hands it to the list.
        // loadComplete(false) marks more pages possible and loadComplete(true) marks the end.
        loadMoreListener = new CommonPagedListView.LoadListener()
        {
            @Override
            public void loadMore()
            {
                if (CardDataManager.getInstance().hasNextRecommendPage()) {
                    currentPage++;
                    noMoreCards = false;
                    CardDataManager.getInstance().requestRecommendCards(currentPage);
                    recommendListView.loadComplete(false);
                    AppLog.debugLegacy(TAG, "get nextPage,index==" + currentPage);
                } else {
                    noMoreCards = true;
                    recommendListView.loadComplete(true);
                    AppLog.debugLegacy(TAG, "no more cards,current==" + currentPage);
                }
            }
        };

    }

    /**
     * Reports the click with the item's banner_id, then dispatches on jump type: 1, 2 and 3 go to
     * three different presenter calls, and other types are reported only. Positions at or past
     * bannerList's size return before anything is reported.
     */
    private OnBannerListener bannerClickListener = new OnBannerListener()
    {
        @Override
        public void onBannerClick(int position)
        {
            AppLog.debugLegacy(TAG, "onBanner click position:" + position);
            if (position >= bannerList.size()) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("banner_id", String.valueOf(bannerList.get(position).getBannerId()));
            VivoDataReporter
                    .getInstance()
                    .reportEntrance(0, 1,
                            "002|006|01|035",
                            params);
            int type = bannerList.get(position).getJumpType();
            switch (type) {
                case 1:
                    presenter.onCardStatusChanged(bannerList.get(position).getLink(), 6);
                    break;
                case 2:
                    presenter.onFileInfoReceived(
                            bannerList.get(position).getLink(),
                            bannerList.get(position).getTitle(),
                            bannerList.get(position).getBannerId()
                    );
                    break;
                case 3:
                    presenter.onFileReady(
                            bannerList.get(position).getLink(),
                            bannerList.get(position).getAppPackage()
                    );
                    break;
                default:
            }
        }
    };

    /**
     * Banner曝光上报
     */
    public void reportBannerOnNewIntent()
    {
        AppLog.debugLegacy(TAG, "activityNewIntent");
        if (recommendListView == null
                || banner == null
                || bannerList == null
                || bannerList.size() <= 0) {
            return;
        }
        // Exposure is reported only while the banner row is the first visible row.
        if (recommendListView.getChildCount() > 0
                && recommendListView.getFirstVisiblePosition() == 0) {
            banner.reportBannerExposed("002|006|02|035");
        }
    }

    /**
     * Maps the banner's visible fraction p to the title style. Above 0.5 the light status-bar flag
     * is cleared, at or below it is set, each only on a change. Below 0.4 the title snaps to
     * resetTitleStyle. Otherwise proportion = (1 - p) / 0.6: p = 0.7 gives 0.5, so the title
     * background alpha is 127, the divider alpha 127/255, and the back icon and box colours sit
     * halfway; p = 1 gives 0 and a clear title, p = 0.4 gives 1 and full alpha 255.
     */
    public void updateTitleState(float bannerPercent)
    {
        AppLog.debugLegacy(
                TAG,
                "changedTitleState Banner visible percent:" + bannerPercent
        );
        if (bannerPercent > bannerVisibleThreshold) {
            if (statusBarLightIcons) {
                updateSearchHintColor(nightMode, false);
                //设置暗色状态栏背景
                applyDarkStatusBar();
            }
        }
        if (bannerPercent <= bannerVisibleThreshold) {
            if (!statusBarLightIcons) {
                applyLightStatusBar();
            }
        }

        if (bannerPercent < titleStateThreshold) {
            updateSearchHintColor(nightMode, true);
            resetTitleStyle();
            return;
        }

        float searchLayoutAlpha = 1 / (1 - titleStateThreshold);
        float proportion = (1 - bannerPercent) * searchLayoutAlpha;

        int color = (Integer) argbEvaluator.evaluate(
                proportion,
                Color.WHITE,
                Color.BLACK
        );
        // In night mode the back icon keeps its fixed tint.
        if (!nightMode) {
            //设置返回按钮的颜色渐变
            updateBackIconTint(false, color);
        }
        int alpha = (int) (255 * proportion);
        int newColor = Color.argb(alpha, 255, 255, 255);
        searchLayout.setBackgroundColor(newColor);
        int backgroundColor = (Integer) argbEvaluator.evaluate(
                proportion,
                getSearchBoxColor(false),
                getSearchBoxColor(true)
        );
        updateSearchBoxBackground(backgroundColor, null);
        dividerView.setAlpha(alpha / 255f);
    }

    public CardRecommendAdapter getAdapter()
    {
        return adapter;
    }

    public Banner getBanner()
    {
        return banner;
    }

    /**
     * 移除当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToMainVenues(BackToMainVenuesEvent messageEvent)
    {
        // Parses mainVenuesUri with the intent scheme, adds the browsable category and drops any
        // explicit component, so the target is resolved from the remaining intent fields. The host
        // finishes only after startActivity succeeds; a parse failure or a missing target is
        // logged and the page stays.
        if (this.activity != null) {
            try {
                Intent intent = Intent.parseUri(mainVenuesUri, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                startActivity(intent);
                this.activity.finish();
            } catch (URISyntaxException e) {
                AppLog.error(TAG, "[backToMainVenues] URISyntaxException exception: " + e.getMessage());
            } catch (ActivityNotFoundException e) {
                AppLog.error(
                        TAG,
                        "[backToMainVenues] ActivityNotFoundException exception: " + e.getMessage()
                );
            }
        }
    }

    /**
     * Only acts when the network is back and the error layout is still visible: it restores the
     * list and search box, clears the light status-bar flag set when the error showed, and reloads
     * page 1 and the banners.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage messageEvent)
    {
        AppLog.debugLegacy(TAG, "NetworkChangeMessage isNetworkAvailable（） = " + messageEvent.isNetworkAvailable());
        if (messageEvent.isNetworkAvailable()) {
            if (networkErrorLayout != null && networkErrorLayout.getVisibility() == View.VISIBLE) {
                AppLog.debugLegacy(TAG, "NetworkManager network available ,refresh lists");
                networkErrorLayout.hide();
                recommendListView.setVisibility(View.VISIBLE);
                searchBoxLayout.setVisibility(View.VISIBLE);
                if (statusBarLightIcons) {
                    applyDarkStatusBar();
                }
                CardDataManager.getInstance().requestRecommendCards(1);
                bannerViewModel.refresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickCheckCardMessage(CheckCardClickEvent event)
    {
        presenter.closeActivity();
    }

    /**
     * On a successful first page with a pending jump id, the id is kept for the red-dot extra and
     * the list scrolls to that card; otherwise the host's jump id is reset so a later load does
     * not jump.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void firstPageLoaded(FirstPageLoadedEvent event)
    {
        if (activity == null) {
            return;
        }
        AppLog.debugLegacy(
                "CardRecommendFragment",
                "firstPageLoaded sucess:" + event.isSuccess() + "  cardId:" + activity.getJumpCardId()
        );
        if (event.isSuccess() && activity.getJumpCardId() != -1) {
            pendingJumpCardId = activity.getJumpCardId();
            scrollToCard(activity.getJumpCardId());
            // Banner autoplay is stopped when the list is not at its first row.
            int firstVisiblePosition = recommendListView.getFirstVisiblePosition();
            if (firstVisiblePosition != 0) {
                banner.stopAutoPlay();
            }
        } else {
            activity.resetJumpCardId();
        }
    }

    /**
     * 刷新Banner高度
     */
    public void refreshBannerHeight() {
        if (banner == null) {
            return;
        }
        // The height is read again from resources so a configuration change takes effect; the cast
        // requires the banner to sit in a LinearLayout.
        int height = getResources().getDimensionPixelSize(R.dimen.store_banner_height);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)banner.getLayoutParams();
        params.height = height;
        banner.setLayoutParams(params);
        banner.setBannerHeight(height);
        banner.start();
        if (recommendListView == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // The break-mode refresh is posted only when ScreenUtils does not report the main screen.
        if (ScreenUtils.INSTANCE.isMainScreen(getContext())) {
            return;
        }
        if (banner == null) {
            return;
        }
        recommendListView.post(new Runnable() {
            @Override
            public void run () {
                if (recommendListView == null) {
                    return;
                }
                recommendListView.refreshBannerHeightByBreakMode(
                        VivoActivitySplitUtils.isBreakMode(getActivity()), getContext());
            }
        });
    }

    /**
     * Rereads card statuses from the database, then rebinds the adapter and clears needsRefresh in
     * the callback; until that callback runs needsRefresh stays true, so another onResume may
     * start a second refresh.
     */
    public void refreshCardList()
    {
        CardDataManager.getInstance().refreshCardStatusFromDb(activity, new Runnable()
        {
            @Override
            public void run()
            {
                adapter.notifyDataSetChanged();
                needsRefresh = false;
            }
        });
    }

    /**
     * Resets the host's jump id first so the request is used once, then finds the first card whose
     * card type matches. The adapter position adds the header count: card index 4 with one header
     * gives 5. At 350 ms the list selects it with the banner height as top offset; at 700 ms the
     * child at position minus first visible position gets the locate popup, and an index off the
     * screen yields null, so showLocatePopup just logs.
     */
    public void scrollToCard(final int cardId)
    {
        if (activity == null) {
            return;
        }
        activity.resetJumpCardId();
        List<CardRecommendInfo> cardList = CardDataManager.getInstance().getRecommendCards();
        boolean hasCard = false;
        int cardPosition = 0;
        // A null card list or list view leaves hasCard false and the method returns.
        if (cardList != null && recommendListView != null) {
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).getCardType() == cardId) {
                    hasCard = true;
                    cardPosition = i;
                    break;
                }
            }
        }
        if (!hasCard) {
            AppLog.debugLegacy(TAG, "first list has not jumpCardId: " + cardId);
            return;
        }
        final int position = cardPosition + recommendListView.getHeaderViewsCount();
        AppLog.debugLegacy(TAG, "actualCardPosition:" + position);
        //定位到指定卡片
        recommendListView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (recommendListView != null && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    int bannerHeight = getResources().getDimensionPixelOffset(R.dimen.store_banner_height);
                    recommendListView.setSelectionFromTop(position, bannerHeight);
                }
            }
        }, 350);

        //显示卡片定位动画
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int index = position - recommendListView.getFirstVisiblePosition();
                View locationView = recommendListView.getChildAt(index);
                showLocatePopup(locationView);
            }
        }, 700);
    }

    public void setSourceTag(String sourceTag)
    {
        this.sourceTag = sourceTag;
    }

    public void setTargetCardId(int targetCardId)
    {
        this.targetCardId = targetCardId;
    }

    public void setMainVenuesUri(String mainVenuesUri)
    {
        this.mainVenuesUri = mainVenuesUri;
    }

    /**
     * The cast requires the host to be AppletStoreActivity. The margin update runs here because
     * both the views from onCreateView and the host are now available.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activity = (AppletStoreActivity) getActivity();

        // 更新searchBoxLayout的leftMargin
        updateSearchBoxMargin();
    }

    /**
     * Recomputes the search box margin and the banner height under the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        updateSearchBoxMargin();
        refreshBannerHeight();
    }

    /**
     * The presenter must exist before the adapter that takes it. Registering with CardDataManager
     * makes this fragment's update() run on card changes, and the isRegistered check keeps the
     * event bus from registering it twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        applyDarkStatusBar();
        VivoDataReporter.getInstance().reportEntrance(
                1,
                0,
                "002|001|28|035",
                null
        );
        reportCardExposure();
        justCreated = true;
        presenter = new CardRecommendPresenter(this);

        adapter = new CardRecommendAdapter(getContext(), presenter);
        adapter.setActivity(getActivity());
        CardDataManager.getInstance().addListener(this);
        pendingExposureReport = true;
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
        registerContentObservers(getContext());
        nightMode = presenter.isNightMode();
    }

    /**
     * Builds the views in dependency order: error layout, list, title bar, divider (which reads
     * the title bar's height), banner (a list header), then the adapter over CardDataManager's
     * card list. The error layout's retry hides it and asks for page 1 and new banners.
     */
    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        AppLog.debugLegacy(TAG, "onCreateView");
        NightModeManager.getInstance().isNightMode();
        rootLayout = (FrameLayout)inflater
                .inflate(R.layout.applet_store_recommand_fragment, container, false);

        //错误布局
        networkErrorLayout = (NetWorkErrorLayout)rootLayout.findViewById(R.id.network_error_layout_view);
        networkErrorLayout.setRefreshListener(new NetWorkErrorLayout.RefreshListener()
        {
            @Override
            public void refresh()
            {
                networkErrorLayout.hide();
                CardDataManager.getInstance().requestRecommendCards(1);
                bannerViewModel.refresh();
            }
        });
        //卡片列表
        recommendListView = (RecommendListView) rootLayout.findViewById(R.id.card_listview);
        recommendListView.refreshBannerHeightByBreakMode(
                VivoActivitySplitUtils.isBreakMode(getActivity()), getContext());
        new ScrollbarHelper(true).attachListView(recommendListView);
        // 初始化titleBar
        initTitleBar();
        // 初始化分隔线
        initDivider();
        backMainVenuesView = (TextView) rootLayout.findViewById(R.id.back_main_venues);
        backMainVenuesView.setOnClickListener(viewClickListener);

        recommendListView.setDivider(null);
        recommendListView.setOnItemClickListener(itemClickListener);
        recommendListView.setLoaderListener(loadMoreListener);

        // Restores the end-of-list state when the view is rebuilt after all pages have loaded.
        if (noMoreCards) {
            recommendListView.loadComplete(true);
        }
        recommendListView.setPresenter(presenter);
        initBanner();
        adapter.setItems(CardDataManager.getInstance().getRecommendCards());
        adapter.setReportExtra(listSourceTag);
        recommendListView.setAdapter(adapter);
        // Scroll changes feed the title-bar blending in onListScrolled.
        recommendListView.setOnScrollChangeListener(
                (view, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        onListScrolled(view, scrollX, scrollY, oldScrollX, oldScrollY));
        return rootLayout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDarkIconSwitchChange(DarkIconSwitchEvent event)
    {
        AppLog.debugLegacy(TAG, "onDarkIconSwitchChange notifyDataSetChanged");
        adapter.notifyDataSetChanged();
    }

    /**
     * Unregistering sits in a try block, so a failure there is logged and cleanup still goes on
     * with the banner, the pending handler callbacks and the adapter's progress.
     */
    @Override
    public void onDestroy()
    {
        try {
            CardDataManager.getInstance().removeListener(this);
            if (EventBus2.getDefault().isRegistered(this)) {
                EventBus2.getDefault().unregister(this);
            }
            if (opCardObserver != null) {
                getContext()
                        .getContentResolver()
                        .unregisterContentObserver(opCardObserver);
            }
            if (cardDbObserver != null) {
                getContext()
                        .getContentResolver()
                        .unregisterContentObserver(cardDbObserver);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "unregister exception", e);
        }
        banner.releaseBanner();
        mainHandler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            adapter.stopAllProgress();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotNewsCardDownloaded(HotNewsCardDownloadedEvent event)
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * Results 0, 1 and any unknown value all show the list and search box and hide the error
     * layout. Result 2 hides the progress row; with cards already loaded it keeps the list and
     * only toasts, choosing the message by network availability; with none it hides the list,
     * search box and back-to-main-venues label and shows the error or no-network layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadComplete(LoadCompleteEvent event)
    {
        if (recommendListView == null) {
            return;
        }
        AppLog.debugLegacy(TAG, "onLoadComplete");
        recommendListView.setLoading(false);
        switch (event.getResult()) {
            case 0:
                networkErrorLayout.hide();
                recommendListView.setVisibility(View.VISIBLE);
                searchBoxLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                recommendListView.setVisibility(View.VISIBLE);
                searchBoxLayout.setVisibility(View.VISIBLE);
                networkErrorLayout.hide();
                break;
            case 2:
                recommendListView.getProgressLayout().setVisibility(View.GONE);
                if (CardDataManager.getInstance().getRecommendCards() != null
                        && CardDataManager.getInstance().getRecommendCards().size() > 0) {
                    recommendListView.setVisibility(View.VISIBLE);
                    searchBoxLayout.setVisibility(View.VISIBLE);
                    networkErrorLayout.hide();
                    if (NetworkManager
                            .getInstance()
                            .isNetworkAvailable()) {
                        ToastUtils.showToast(
                                BaseModuleApplication.getApplication(),
                                R.string.network_abnormal_check_connections,
                                Toast.LENGTH_SHORT
                        );
                    } else {
                        ToastUtils.showToast(
                                BaseModuleApplication.getApplication(),
                                R.string.not_connected_to_network_to_try,
                                Toast.LENGTH_SHORT
                        );
                    }
                } else {
                    backMainVenuesView.setVisibility(View.GONE);
                    recommendListView.setVisibility(View.GONE);
                    searchBoxLayout.setVisibility(View.GONE);
                    if (NetworkManager
                            .getInstance()
                            .isNetworkAvailable()) {
                        networkErrorLayout.showNetWorkErrorLayout();
                    } else {
                        networkErrorLayout.showNoNetworkLayout();
                    }
                    // Positions the error layout and sets the light status-bar flag;
                    // checkNetworkStatus clears it again when the network returns.
                    adjustErrorLayoutMargin();
                    if (!statusBarLightIcons) {
                        applyLightStatusBar();
                    }
                    // If the error layout is shown by now, updateBackIconTint takes white or black
                    // by night mode and does not use the Color.WHITE argument.
                    updateBackIconTint(nightMode, Color.WHITE);
                }
                break;
            default:
                networkErrorLayout.hide();
                recommendListView.setVisibility(View.VISIBLE);
                searchBoxLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rereads night mode, tints the back icon only when entering night, and recolours the divider
     * and, through updateColor, the search box; the error layout is updated 100 ms later and the
     * list is told last. A null error layout returns before the list hears of the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeEvent event)
    {
        nightMode = presenter.isNightMode();
        if (nightMode) {
            updateBackIconTint(true, 0);
        }
        dividerView.setBackgroundColor(
                getResources()
                        .getColor(nightMode ? R.color.cards_recommend_divider_color_night :
                                R.color.cards_recommend_divider_color, null)
        );
        updateSearchHintColor(nightMode, hintDimmed);
        updateColor();

        if (networkErrorLayout == null) {
            return;
        }

        networkErrorLayout.postDelayed(() -> applyNetErrorDarkMode(), 100);

        recommendListView.onNightModeChange(nightMode);
    }

    @Override
    public void onPause() {
        // Scrolling back to the top on pause pairs with onResume, which restores the title
        // whenever verticalOffset is still negative.
        super.onPause();
        // 折叠标题栏的处理
        if (verticalOffset < 0) {
            // 列表滚动到顶部
            recommendListView.scrollTo(0,0);
        }
    }

    /**
     * Starts the dwell-time clock, repeats the entrance and exposure reports only on visible
     * resumes after the first, and passes the report fields to the list and adapter. An empty card
     * list is loaded from page 1 unless a load is already running; otherwise the list is shown. A
     * negative verticalOffset resets the title and is set to 0.
     */
    @Override
    public void onResume()
    {
        resumeTimestamp = SystemClock.elapsedRealtime();
        if (isVisible() && !justCreated) {
            VivoDataReporter.getInstance().reportEntrance(
                    1,
                    0,
                    "002|001|28|035",
                    null
            );
            reportCardExposure();
        }
        recommendListView.setOrigin(origin);
        recommendListView.setOpenId(openId);
        recommendListView.setPkgName(pkgName);
        adapter.setReportSource(origin);
        adapter.setReportChannel(openId);
        adapter.setReportScene(pkgName);
        justCreated = false;
        AppLog.debugLegacy(
                TAG,
                "onResume,netType:" + NetworkManager.getInstance().getNetworkType()
        );
        if (CardDataManager.getInstance().getRecommendCards().size() == 0
                && !CardDataManager.getInstance().isRecommendLoading()) {
            CardDataManager.getInstance().requestRecommendCards(1);
        } else if (CardDataManager.getInstance().getRecommendCards().size() != 0) {
            recommendListView.setVisibility(View.VISIBLE);
            searchBoxLayout.setVisibility(View.VISIBLE);
        }
        if (needsRefresh) {
            refreshCardList();
        }
        if (verticalOffset < 0) {
            updateTitleState(1);
            updateSearchHintColor(nightMode, false);
            verticalOffset = 0;
        }
        super.onResume();
    }

    /**
     * The check is posted to the list so the child count and first visible position are read after
     * onStart returns. Only with the banner row at the top does a pending provider change reload
     * the banner from CardRecommendRepository, and only then does autoplay start.
     */
    @Override
    public void onStart()
    {
        AppLog.info(TAG, "onStart firstVisible position:" + recommendListView.getFirstVisiblePosition());
        super.onStart();
        recommendListView.post(new Runnable()
        {
            @Override
            public void run()
            {
                AppLog.info(TAG, "onStart firstVisible position:" + recommendListView.getFirstVisiblePosition()
                        + " count:" + recommendListView.getChildCount());
                if (recommendListView.getChildCount() > 0
                        && recommendListView.getFirstVisiblePosition() == 0) {
                    // 只有在Banner展示的时候才检查DB的变化
                    if (cardDbChanged) {
                        setBannerData(CardRecommendRepository.getInstance().getBanners());
                        cardDbChanged = false;
                    }
                    banner.startAutoPlay();
                }
            }
        });
    }

    /**
     * Stops autoplay, drops the pending red-dot id and reports the dwell time from resumeTimestamp
     * once.
     */
    @Override
    public void onStop()
    {
        AppLog.debugLegacy(TAG, "CardRecommandFragment onStop");
        super.onStop();
        banner.stopAutoPlay();
        pendingJumpCardId = -1;
        if (resumeTimestamp != -1) {
            DataReportHelper.getInstance().reportDuration(resumeTimestamp, SystemClock.elapsedRealtime());
            resumeTimestamp = -1;
        }
    }

    public void setOpenId(String openId)
    {
        this.openId = openId;
    }

    public void setOrigin(String origin)
    {
        this.origin = origin;
    }

    public void setPkgName(String pkgName)
    {
        this.pkgName = pkgName;
    }

    /**
     * Applies the fully collapsed title: back icon at its base tint, search box at the end colour
     * for the current mode, a solid white title background and the light status-bar flag. The box
     * colour is set only when lastTitleStyle changes, so repeated calls while the banner stays
     * below 0.4 recolour it once.
     */
    public void resetTitleStyle() {
        if (!nightMode) {
            updateBackIconTint(false, 0);
            if (lastTitleStyle != modeDark) {
                updateSearchBoxBackground(
                        getSearchBoxColor(true),
                        null
                );
                lastTitleStyle = modeDark;
            }
        } else {
            updateBackIconTint(true, 0);
            if (lastTitleStyle != modeLight) {
                updateSearchBoxBackground(
                        getSearchBoxColor(false),
                        null
                );
                lastTitleStyle = modeLight;
            }
        }
        searchLayout.setBackgroundColor(Color.WHITE);
        //设置状态栏背景
        if (!statusBarLightIcons) {
            applyLightStatusBar();
        }
    }

    /**
     * UpdateListener callback from CardDataManager. Statuses are refreshed through
     * refreshCardStatusAsync; its callback replaces the adapter's items, rebinds, and 100 ms later
     * runs the one-time exposure report if pendingExposureReport is still set. The loop below only
     * logs each card, or each cross card for opTypes other than 0 and 1.
     */
    @Override
    public void update()
    {
        CardDataManager.getInstance().refreshCardStatusAsync(activity, new Runnable()
        {
            @Override
            public void run()
            {
                adapter.setItems(CardDataManager.getInstance().getRecommendCards());
                adapter.notifyDataSetChanged();
                AppLog.debugLegacy(TAG, "onUpdate");
                if (recommendListView != null) {
                    recommendListView.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (pendingExposureReport) {
                                reportCardExposure();
                                pendingExposureReport = false;
                            }
                        }
                    }, 100);
                }
            }
        });
        for (CardRecommendInfo nodeData : CardDataManager.getInstance().getRecommendCards()) {
            if (nodeData.getOpType() == 0 || nodeData.getOpType() == 1) {
                AppLog.debugLegacy(
                        TAG,
                        "recommend fragment onUpdate type:"
                                + nodeData.getCardType()
                                + "  title"
                                + nodeData.getTitle()
                                + " status:"
                                + nodeData.getDownloadStatus()
                                + "  op:"
                                + nodeData.getOpType()
                );
            } else {
                for (CardRecommendInfo childData : nodeData.getCrossCards()) {
                    AppLog.debugLegacy(
                            TAG,
                            "title:" + childData.getTitle() + " status:" + childData.getDownloadStatus()
                    );
                }
            }
        }
    }
}

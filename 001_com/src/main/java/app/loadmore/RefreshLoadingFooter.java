/*
 * Shows and hides the refresh footer above a RecyclerView. showLoading makes the footer visible
 * and slides it in. It does this by scrolling the footer's inner layout and translating the list
 * by matching amounts. showRefreshResult stops the progress indicator and fades in a status
 * message, then posts a hide 500 ms later on the main thread. The hide animation slides everything
 * back and sets the footer GONE. The autoRefresh flag ties the steps together. showLoading clears
 * it, the end of the hide animation sets it again, and while it is true showRefreshResult shows no
 * message and schedules no hide.
 */
package app.loadmore;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.quadedor.news.base.utils.AccessibilityUtils2;
import com.quadedor.news.base.utils.HostColorUtils;
import com.quadedor.news.base.utils.KNNetworkUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.TextFontSizeUtils;
import com.quadedor.news.base.utils.ThemeColorUtils;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.base.view.KNLoadMoreView;
import com.quadedor.news.bundle.R;
import com.torviria.widget.components.progress.VProgressBar;

import config.AdManager;
import animation5.CubicBezierInterpolator;
import app.host.HostConfigHolder;
import app.log4.LogUtil2;
import app.log4.NightModeHelper;

/**
 * 刷新加载底部视图的显示与动画控制
 */
public class RefreshLoadingFooter {
    private static final String TAG = "KNNewsBaseView";

    private final KNLoadMoreView loadMoreView;
    private final RecyclerView recyclerView;
    private final TextView statusText;
    private final VProgressBar loadingProgress;
    /**
     * Footer height in pixels; both slide animations run between 0 and this value, setting the
     * footer scroll to height minus value and the list translation to value, so the two always add
     * up to the height.
     */
    private final int loadingHeight;
    private final View bgView;

    /**
     * Starts true, so a result arriving before any showLoading call is treated as an automatic
     * refresh and produces no message.
     */
    private boolean autoRefresh = true;

    private final Handler handler;
    /**
     * Kept as a single instance so cancelHide can remove exactly this pending callback.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animateHideFooter();
        }
    };

    public RefreshLoadingFooter(KNLoadMoreView view, RecyclerView recyclerView, int index) {
        this.loadMoreView = view;

        ViewUtils.setVisibilityIfChanged(view, View.GONE);

        loadingProgress = view.findViewById(R.id.default_footer_loading_lottie);
        statusText = view.findViewById(R.id.text);
        if (statusText != null) {
            int fontSizeLevel = AdManager.getInstance().getTextSizeLevel(index);
            // Levels outside 1 to 7 fall back to 5; for example 0 or 9 becomes 5.
            if (fontSizeLevel <= 0 || fontSizeLevel > 7) {
                fontSizeLevel = 5;
            }
            TextFontSizeUtils.limitTextSizeLevel(statusText.getContext(), statusText, fontSizeLevel);
        }
        bgView = view.findViewById(R.id.bg_view);

        this.recyclerView = recyclerView;

        // Bound to the main looper, so the delayed hide runs on the UI thread whichever thread
        // posts it.
        handler = new Handler(Looper.getMainLooper());
        loadingHeight = ResourceUtils.getDimenPixelOffsetSafe(R.dimen.kn_dimen_refresh_loading_height);
        // Scrolling the inner layout by the full height moves its content out of view; showLoading
        // later brings the scroll back to 0.
        view.mLayout.scrollTo(0, loadingHeight);

        int loadingProgressColor = ResourceUtils.getColorValue(R.color.kn_news_color_loading_circle);
        int color = HostColorUtils.getHostColor();
        int themecolor = ThemeColorUtils.getThemeIconColor(color, false);
        // Following the system color is turned off, so the two colors set next take effect.
        loadingProgress.enableFollowSystemColor(false);
        loadingProgress.setLoaingColor(loadingProgressColor, themecolor);

        // A nonzero host background color overrides the layout background; 0 counts as unset and
        // leaves it unchanged.
        if (HostConfigHolder.getHostConfig().getHostBgColor() != 0) {
            bgView.setBackgroundColor(HostConfigHolder.getHostConfig().getHostBgColor());
        }

        // On each night-mode change, a nonzero host color still wins; otherwise the page
        // background for the current mode is applied.
        NightModeHelper.Companion.addNightModeListener(view, isNightMode -> {
            if (HostConfigHolder.getHostConfig().getHostBgColor() != 0) {
                bgView.setBackgroundColor(HostConfigHolder.getHostConfig().getHostBgColor());
            } else {
                bgView.setBackgroundColor(ResourceUtils.getColorValue(isNightMode
                        ? R.color.kn_color_bg_page_double_column_dark
                        : R.color.kn_color_bg_page_double_column_light));
            }
        });
    }

    private void animateHideFooter() {
        if (null == loadMoreView) {
            return;
        }
        if (null != statusText) {
            statusText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        loadMoreView.reset();
        // Runs from the full height down to 0: at the start the footer scroll is 0 and the list
        // sits down by the full height; at the end the footer is scrolled out and the list is back
        // at 0.
        ValueAnimator finalAnimator = ValueAnimator.ofInt(loadingHeight, 0);
        CubicBezierInterpolator bezier1 = new CubicBezierInterpolator(0.28f, 0.15f, 0.2f, 1.0f);
        finalAnimator.setInterpolator(bezier1);
        finalAnimator.setDuration(350L);
        finalAnimator.start();
        finalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                loadMoreView.mLayout.scrollTo(0, loadingHeight - animatedValue);
                recyclerView.setTranslationY(animatedValue);
            }
        });
        finalAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a completed hide restores autoRefresh and hides the footer; the cancel
                // callback is empty and does neither.
                setAutoRefresh(true);
                ViewUtils.setVisibilityIfChanged(loadMoreView, View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public boolean isLoadMoreShown() {
        // True only when the footer view exists and is VISIBLE; INVISIBLE and GONE both count as
        // not shown.
        return loadMoreView != null && loadMoreView.getVisibility() == View.VISIBLE;
    }

    public void cancelHide() {
        // Drops a hide that is still pending; a hide animation that has already started keeps
        // running.
        handler.removeCallbacks(hideRunnable);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void showRefreshResult(int statusCode) {
        // The progress indicator is stopped first, so it is hidden even when the method returns
        // early below.
        ViewUtils.setVisibilityIfChanged(loadingProgress, View.GONE);
        loadingProgress.closeRepeat();

        // A GONE status text returns here with no message and no scheduled hide, leaving the
        // footer as it is.
        if (statusText != null && statusText.getVisibility() == View.GONE) {
            LogUtil2.debug(TAG, "It's not click refresh and return.");
            return;
        }
        if (isAutoRefresh()) {
            LogUtil2.debug(TAG, "It's not click refresh and return. for auto refresh");
            return;
        }
        if (null != statusText) {
            // Alpha goes to 0 before the new text is set, so the text only appears through the
            // fade-in below.
            statusText.setAlpha(0);
            String statusRet;
            // 0 means nothing new, -1 means failure (worded by network state), and any other value
            // is used as the count for the plural string; for example 12 yields the success text
            // for 12 items.
            if (statusCode == 0) {
                statusRet = ResourceUtils.getStringSafe(R.string.kn_news_string_refresh_empty);
            } else if (statusCode == -1) {
                if (KNNetworkUtils.isNetworkAvailable()) {
                    statusRet = ResourceUtils.getStringSafe(R.string.kn_news_string_refresh_error_other);
                } else {
                    statusRet = ResourceUtils.getStringSafe(R.string.kn_news_string_refresh_error_net);
                }
            } else {
                statusRet = ResourceUtils.getQuantityStringSafe(R.plurals.kn_news_string_refresh_success, statusCode, statusCode);
            }

            statusText.setText(statusRet);
            AccessibilityUtils2.setAccessibilityDescription(statusText, statusRet);
            // Strips the click action from the accessibility node, so the message is announced but
            // not offered as an action.
            AccessibilityUtils2.removeClickAction(statusText, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            if (!StringUtils2.isEmpty(statusRet)) {
                statusText.announceForAccessibility(statusRet);
            }

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(statusText, "alpha", 0, 1);
            alphaAnim.setDuration(200L);
            alphaAnim.start();
        }
        // The 500 ms delay leaves time for the 200 ms fade-in to finish before the footer starts
        // hiding.
        handler.postDelayed(hideRunnable, 500L);
    }

    public void startLoading() {
        showLoading(true);
    }

    public void showLoading(boolean animate) {
        if (null == loadMoreView) {
            return;
        }
        // Clearing the flag marks this as a refresh whose result should be shown, so the next
        // showRefreshResult displays a message.
        setAutoRefresh(false);

        ViewUtils.setVisibilityIfChanged(loadingProgress, View.VISIBLE);
        ViewUtils.setVisibilityIfChanged(loadMoreView, View.VISIBLE);
        int loadingProgressColor = ResourceUtils.getColorValue(R.color.kn_news_load_circle);
        int color = HostColorUtils.getHostColor();
        int themecolor = ThemeColorUtils.getThemeIconColor(color, false);
        // Uses a different progress color resource from the constructor, so the color set at
        // construction is replaced once loading is shown.
        loadingProgress.setLoaingColor(loadingProgressColor, themecolor);

        ViewUtils.setVisibilityIfChanged(statusText, View.VISIBLE);
        KNFontTypeFaceUtils.setFontWeight(statusText, KNFontTypeFaceUtils.FontWeight.MEDIUM_500);
        if (statusText != null) {
            statusText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Clears the previous result but leaves the text VISIBLE, so showRefreshResult does
            // not take its GONE early return.
            statusText.setText("");
        }

        if (animate) {
            // The reverse of the hide: the footer scroll goes from the full height to 0 while the
            // list moves down by the full height.
            ValueAnimator finalAnimator = ValueAnimator.ofInt(0, loadingHeight);
            finalAnimator.setDuration(350L);
            CubicBezierInterpolator bezier2 = new CubicBezierInterpolator(0.28f, 0.15f, 0.2f, 1.0f);
            finalAnimator.setInterpolator(bezier2);
            finalAnimator.start();
            finalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    int animatedValue = (int)animation.getAnimatedValue();
                    loadMoreView.mLayout.scrollTo(0, loadingHeight - animatedValue);
                    recyclerView.setTranslationY(animatedValue);
                }
            });
        } else {
            // Without animation it jumps straight to the end state, with the footer scrolled to 0
            // and the list shifted down by the full height.
            loadMoreView.mLayout.scrollTo(0, 0);
            recyclerView.setTranslationY(loadingHeight);
        }
    }
}

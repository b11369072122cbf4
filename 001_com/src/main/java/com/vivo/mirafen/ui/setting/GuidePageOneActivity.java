/*
 * Shows a four-page swipeable guide in a ViewFlipper, with Lottie animations on pages two to four
 * and reporting calls for page exposures and button clicks. initView inflates the layout, reads
 * the firstFrom extra and runs findViews, which looks up the views, picks the text and animation
 * files, wires a shared fling detector and the button listeners, and sets the button margins.
 * Pages move forward through the next buttons or horizontal flings, and back through flings or the
 * back key; every page change then calls playCurrentPageLottie. While the activity is resumed, a
 * broadcast receiver pauses the animations when the status bar expands and resumes them otherwise,
 * and the displayed page index survives recreation through the saved instance state.
 */
package com.vivo.mirafen.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.BaseActivity;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LayoutConfig;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.widget.CustomScrollView;

import report.ReportManager;

import com.torviria.core.utils.TextStyleUtils;

import eventbus.EventDispatcher;

import event.GuideEvent;

/**
 * This class is the guide page activity.
 */
public class GuidePageOneActivity extends BaseActivity {
    private static final String TAG = "GuidePageOneActivity";
    /**
     * Flipper child index of the first page; it is the default when no saved index exists.
     */
    private static final int INDEX_GUIDE_PAGE_ONE = 0;
    /**
     * Read from the "firstFrom" intent extra; the value 1 switches applyGuideContent to the
     * alternate text and page-four animation.
     */
    private int firstFrom = 0;
    /**
     * Minimum horizontal travel for a fling, compared against MotionEvent x coordinates, so it is
     * measured in pixels, not dp.
     */
    private static final float FLING_MIN_DISTANCE = 280;
    /**
     * Replaced by a fresh instance in every onResume and set to null in onPause, so it is only
     * non-null while it may be registered.
     */
    StatusBarReceiver statusBarReceiver = new StatusBarReceiver();
    FrameLayout contentLayout = null;
    LinearLayout pageOne = null;
    LinearLayout pageTwo = null;
    LinearLayout pageThree = null;
    LinearLayout pageFour = null;
    ViewFlipper flipper = null;
    VButton meetJoviHomeButton = null;
    VButton exitButtonTwo = null;
    VButton exitButtonThree = null;
    VButton nextButtonTwo = null;
    VButton nextButtonThree = null;
    VButton okButton = null;
    TextView moreMirafenText = null;
    TextView assistantServiceText = null;
    TextView manageJoviHomeText = null;
    TextView manageJoviHomeContentText = null;
    TextView introductionText = null;
    private VToolbar toolbar;
    LottieAnimationView pageTwoAnimation = null;
    LottieAnimationView pageThreeAnimation = null;
    LottieAnimationView pageFourAnimation = null;
    GestureDetector gestureDetector;
    CustomScrollView pageOneScroll = null;
    CustomScrollView pageTwoScroll = null;
    CustomScrollView pageThreeScroll = null;
    CustomScrollView pageFourScroll = null;
    /**
     * Used only to choose the flipper's first displayed child in findViews; onCreate fills it from
     * the saved state.
     */
    private int currentViewIndex = 0;

    @Override
    public void initView() {
        setContentView(R.layout.guide_content);
        try {
            // Any exception while reading the extra is logged and leaves firstFrom at 0, which
            // means the default content.
            firstFrom = getIntent().getIntExtra("firstFrom", 0);
        } catch (Exception e) {
            LogUtils.e(TAG, "catch Exception = " + e);
        }
        findViews();
    }

    private void findViews() {
        contentLayout = findViewById(R.id.guide_content);
        toolbar = findViewById(R.id.setting_guide_toolbar);
        toolbar.setNavigationIcon(3909);
        flipper = findViewById(R.id.Viewflipper);
        // Restores the page saved in onSaveInstanceState, or page one on a fresh start.
        flipper.setDisplayedChild(currentViewIndex);
        pageOne = findViewById(R.id.guide_page_one);
        pageTwo = findViewById(R.id.guide_page_two);
        pageThree = findViewById(R.id.guide_page_three);
        pageFour = findViewById(R.id.guide_page_four);
        TextView titleTwo = findViewById(R.id.tv_page_tow_title);
        TextView titleFour = findViewById(R.id.tv_page_four_title);
        manageJoviHomeText = findViewById(R.id.guide_manage_jovihome);
        manageJoviHomeContentText = findViewById(R.id.guide_manage_jovihome_content);
        // Titles get weight 500 and body texts get weight 400 below.
        TextStyleUtils.setFontWeight(titleTwo, 500);
        TextStyleUtils.setFontWeight(manageJoviHomeText, 500);
        TextStyleUtils.setFontWeight(titleFour, 500);
        TextView titleOne = findViewById(R.id.tv_page_one_title);
        introductionText = findViewById(R.id.guide_introduction_content);
        TextView titleOneEnd = findViewById(R.id.tv_page_one_end);
        TextStyleUtils.setFontWeight(titleOne, 400);
        TextStyleUtils.setFontWeight(introductionText, 400);
        TextStyleUtils.setFontWeight(titleOneEnd, 400);
        moreMirafenText = findViewById(R.id.guide_more_mirafen);
        assistantServiceText = findViewById(R.id.guide_assistant_service_content);
        TextStyleUtils.setFontWeight(assistantServiceText, 400);
        TextStyleUtils.setFontWeight(manageJoviHomeContentText, 400);
        TextStyleUtils.setFontWeight(moreMirafenText, 400);
        exitButtonTwo = findViewById(R.id.pagetwoexit);
        exitButtonThree = findViewById(R.id.pagethreeexit);
        meetJoviHomeButton = findViewById(R.id.meetjovihome);
        nextButtonTwo = findViewById(R.id.guide_button_two);
        nextButtonThree = findViewById(R.id.guide_button_three);
        okButton = findViewById(R.id.guide_button_four);
        pageTwoAnimation = findViewById(R.id.json_page_two);
        pageThreeAnimation = findViewById(R.id.json_page_three);
        pageFourAnimation = findViewById(R.id.json_page_four);
        pageOneScroll = findViewById(R.id.pageonescrollview);
        pageTwoScroll = findViewById(R.id.pagetwoscrollview);
        pageThreeScroll = findViewById(R.id.pagethreescrollview);
        pageFourScroll = findViewById(R.id.pagefourscrollview);
        // This runs before applyGuideContent, so any animation that applyGuideContent sets
        // afterwards replaces these night choices.
        if (NightModeManager.getInstance().isNightMode()) {
            setNightAnimations();
        }
        setupListeners();
        applyGuideContent();
        updateBottomMargins();
        // Only page one's scroll view drives the toolbar divider: it shows once the page is
        // scrolled down from the top and hides again at scrollY 0.
        pageOneScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (pageOneScroll.getScrollY() > 0) {
                    toolbar.setTitleDividerVisibility(true);
                } else {
                    toolbar.setTitleDividerVisibility(false);
                }
            }
        });
    }

    private void onNavigationClick(View v) {
        finish();
    }

    private void setupListeners() {
        // A single detector is shared by all four scroll views and by onTouchEvent, so a fling
        // anywhere reaches the same FlingGestureListener.
        gestureDetector = new GestureDetector(new FlingGestureListener());
        pageOneScroll.setGestureDetector(gestureDetector);
        pageTwoScroll.setGestureDetector(gestureDetector);
        pageThreeScroll.setGestureDetector(gestureDetector);
        pageFourScroll.setGestureDetector(gestureDetector);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        meetJoviHomeButton.setOnClickListener(clickListener);
        nextButtonTwo.setOnClickListener(clickListener);
        nextButtonThree.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        exitButtonTwo.setOnClickListener(clickListener);
        exitButtonThree.setOnClickListener(clickListener);
    }

    /**
     * Loads a format string and a second string and inserts the second into the first through
     * String.format. For example, a base of "Open %s" and a key of "App" give "Open App". The base
     * needs a matching format specifier, or String.format throws or ignores the key.
     */
    private String formatGuideString(int baseResId, int keyResId) {
        String base = getResources().getString(baseResId);
        String key = getResources().getString(keyResId);
        String result = String.format(base, key);
        LogUtils.d(TAG, " base = " + base + " key = " + key
                + " result = " + result);
        return result;
    }

    private void applyGuideContent() {
        meetJoviHomeButton.setText(formatGuideString(
                R.string.meet_jovi_home, R.string.jovi_home));
        moreMirafenText.setText(formatGuideString(
                R.string.guide_more_mirafen, R.string.jovi_home));
        assistantServiceText.setText(formatGuideString(
                R.string.guide_assistant_service_content, R.string.jovi_home));
        manageJoviHomeText.setText(formatGuideString(
                R.string.guide_manage_jovihome, R.string.jovi_home));
        manageJoviHomeContentText.setText(formatGuideString(
                R.string.guide_manage_jovihome_content, R.string.jovi_home));
        introductionText.setText(formatGuideString(
                R.string.guide_introduction, R.string.jovi_home));
        // The animation choice follows a fixed order. When firstFrom is 1, the legacy style keeps
        // the current page-four animation and the other style swaps in the no-switch file.
        // Otherwise the legacy style replaces pages two and three, and page four always gets the
        // service-entries file.
        boolean legacyStyle = CommonUtils.isLegacyStyle();
        if (firstFrom == 1) {
            // Replaces the text set a few lines above, so only this version is shown when
            // firstFrom is 1.
            moreMirafenText.setText(formatGuideString(
                    R.string.guide_more_notify, R.string.jovi_home));
            if (legacyStyle) {
                // Returning here leaves page four with whatever the layout or setNightAnimations
                // set.
                return;
            }
            if (NightModeManager.getInstance().isNightMode()) {
                pageFourAnimation.setAnimation("no_switch_jovi_night.json");
            } else {
                pageFourAnimation.setAnimation("no_switch_jovi.json");
            }
            return;
        }
        if (legacyStyle) {
            if (NightModeManager.getInstance().isNightMode()) {
                pageTwoAnimation.setAnimation("old_assis_service_night.json");
                pageThreeAnimation.setAnimation("old_enteries_night.json");
            } else {
                pageTwoAnimation.setAnimation("old_assis_service.json");
                pageThreeAnimation.setAnimation("old_enteries.json");
            }
        }
        // Runs for both styles when firstFrom is not 1, so the page-four choice from
        // setNightAnimations is always replaced.
        if (NightModeManager.getInstance().isNightMode()) {
            pageFourAnimation.setAnimation("guide_rsa_service_entries_night.json");
        } else {
            pageFourAnimation.setAnimation("guide_rsa_service_entries.json");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (flipper != null) {
            // Saves the flipper's actual position, not currentViewIndex, because flings and
            // buttons change the page without updating that field.
            outState.putInt("currentview", flipper.getDisplayedChild());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super.onCreate. findViews is the only reader of currentViewIndex, so the
            // value must be in place before the view setup runs.
            currentViewIndex = savedInstanceState.getInt("currentview", INDEX_GUIDE_PAGE_ONE);
        }
        super.onCreate(savedInstanceState);
        // Counts page one as shown; the later pages report their exposure from
        // playCurrentPageLottie.
        ReportManager.getInstance().reportGuideExposure(1, 1);
    }

    @Override
    protected void onDestroy() {
        // Stops any running animation before the views are torn down.
        cancelLottieAnimations();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the receiver is never registered twice.
        unregisterReceiver(this.statusBarReceiver);
        statusBarReceiver = null;
        cancelLottieAnimations();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels first, so playCurrentPageLottie starts from a stopped state for the displayed
        // page.
        cancelLottieAnimations();
        registerStatusBarReceiver();
        playCurrentPageLottie();
    }

    /**
     * Reacts to status-bar state broadcasts while the activity is resumed. An "expand" state,
     * compared without case, stops the animations. Any other state, including a missing one, plays
     * the current page's animation again.
     */
    private class StatusBarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            // The action is compared without case, and any other action is ignored.
            if (action == null || !action.equalsIgnoreCase(
                    "vivo.intent.action.STATUS_BAR_STATE_CHANGED")) {
                return;
            }

            try {
                String status = intent.getStringExtra("state");
                if (status != null && status.equalsIgnoreCase("expand")) {
                    cancelLottieAnimations();
                } else {
                    playCurrentPageLottie();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "catch Exception = " + e);
            }
        }
    }

    private void registerStatusBarReceiver() {
        // A new instance each time, because onPause drops the previous one.
        statusBarReceiver = new StatusBarReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("vivo.intent.action.STATUS_BAR_STATE_CHANGED");
        // From Android 13 (TIRAMISU) on, the platform requires an explicit exported flag when an
        // app registers a receiver at runtime. The exported flag lets broadcasts from other apps,
        // such as the system status bar, reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusBarReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(statusBarReceiver, filter);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtils.d(TAG, "onClick ");
            // The three forward buttons share one transition. The new page slides in from the
            // trailing side: from the right in left-to-right layouts, and mirrored for RTL.
            if (view.getId() == R.id.meetjovihome
                    || view.getId() == R.id.guide_button_two
                    || view.getId() == R.id.guide_button_three) {
                if (CommonUtils.isRtl()) {
                    flipper.setInAnimation(
                            AnimationUtils.loadAnimation(GuidePageOneActivity.this, R.anim.from_left_in));
                    flipper.setOutAnimation(
                            AnimationUtils.loadAnimation(GuidePageOneActivity.this, R.anim.from_right_out));
                } else {
                    flipper.setInAnimation(
                            AnimationUtils.loadAnimation(GuidePageOneActivity.this, R.anim.from_right_in));
                    flipper.setOutAnimation(
                            AnimationUtils.loadAnimation(GuidePageOneActivity.this, R.anim.from_left_out));
                }
                flipper.showNext();
                // Starts the animation and exposure report for the page that just became visible.
                playCurrentPageLottie();
                // The report's third argument is the page the button sits on: 1 for the first
                // button, then 2 and 3 for the next buttons.
                if (view.getId() == R.id.meetjovihome) {
                    ReportManager.getInstance().reportGuideClick("learn_jovihome", 1, 1);
                } else if (view.getId() == R.id.guide_button_two) {
                    ReportManager.getInstance().reportGuideClick("next", 1, 2);
                } else {
                    ReportManager.getInstance().reportGuideClick("next", 1, 3);
                }
            } else if (view.getId() == R.id.guide_button_four) {
                ReportManager.getInstance().reportGuideClick("ok", 1, 4);
                // Only the final OK button posts GuideEvent; the exit buttons finish without it.
                EventDispatcher.getInstance().post(new GuideEvent());
                finish();
            } else if (view.getId() == R.id.pagetwoexit) {
                ReportManager.getInstance().reportGuideClick("exit", 1, 2);
                finish();
            } else if (view.getId() == R.id.pagethreeexit) {
                ReportManager.getInstance().reportGuideClick("exit", 1, 3);
                finish();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The back key never calls super. On pages two to four it reports and steps back one page;
        // on page one it reports and closes the guide. If the current child matches none of these
        // ids, back does nothing.
        if (flipper != null) {
            if (flipper.getCurrentView().getId() == R.id.guide_page_two) {
                ReportManager.getInstance().reportGuideClick("back", 1, 2);
            } else if (flipper.getCurrentView().getId() == R.id.guide_page_three) {
                ReportManager.getInstance().reportGuideClick("back", 1, 3);
            } else if (flipper.getCurrentView().getId() == R.id.guide_page_four) {
                ReportManager.getInstance().reportGuideClick("back", 1, 4);
            } else {
                if (flipper.getCurrentView().getId() == R.id.guide_page_one) {
                    ReportManager.getInstance().reportGuideClick("back", 1, 1);
                    finish();
                }
                return;
            }
            showPreviousPage();
        }
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Touches that no child view consumes go to the shared detector as well.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Turns horizontal flings into page changes, mirrored for RTL layouts, and stops at the first
     * and last pages.
     */
    public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            LogUtils.d(TAG, "onDown flipper.getCurrentView().getId() = " + flipper.getCurrentView().getId()
                    + " flipper.getDisplayedChild() = " + flipper.getDisplayedChild());
            // Returning false means the detector reports the down event as unhandled.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2,
                               float velocityX, float velocityY) {
            // The detector can pass a null start event, for example when the down event was not
            // seen, so a fling without both events is ignored.
            if (motionEvent1 == null || motionEvent2 == null) {
                LogUtils.e(TAG, "onFling e1 == null || e2 == null");
                return false;
            }
            // The swipe distance is start x minus end x. For example, a swipe from x=600 to x=200
            // gives 400, above 280, so it counts as a leftward fling. In RTL a leftward fling goes
            // back and a rightward one goes forward. Velocity is not used.
            if (CommonUtils.isRtl()) {
                LogUtils.d(TAG, " onFling showNext");
                if (motionEvent1.getX() - motionEvent2.getX() > FLING_MIN_DISTANCE) {
                    // Blocks going back from page one. The condition then falls through to return
                    // false, so the fling stays unhandled.
                    if (flipper.getCurrentView().getId() != R.id.guide_page_one) {
                        cancelLottieAnimations();
                        flipper.setInAnimation(
                                AnimationUtils.loadAnimation(GuidePageOneActivity.this, R.anim.from_right_in));
                        flipper.setOutAnimation(
                                AnimationUtils.loadAnimation(GuidePageOneActivity.this, R.anim.from_left_out));
                        flipper.showPrevious();
                        playCurrentPageLottie();
                        LogUtils.d(TAG, " showPrevious");
                        return true;
                    }
                } else if (motionEvent1.getX() - motionEvent2.getX() < -FLING_MIN_DISTANCE) {
                    if (flipper.getCurrentView().getId() != R.id.guide_page_four) {
                        cancelLottieAnimations();
                        flipper.setInAnimation(
                                AnimationUtils.loadAnimation(GuidePageOneActivity.this, R.anim.from_left_in));
                        flipper.setOutAnimation(
                                AnimationUtils.loadAnimation(GuidePageOneActivity.this, R.anim.from_right_out));
                        flipper.showNext();
                        playCurrentPageLottie();
                        LogUtils.d(TAG, " showNext");
                        return true;
                    }
                }
            } else {
                // In left-to-right layouts a leftward fling goes forward, unless the last page is
                // already shown.
                if (motionEvent1.getX() - motionEvent2.getX() > FLING_MIN_DISTANCE) {
                    if (flipper.getCurrentView().getId() != R.id.guide_page_four) {
                        cancelLottieAnimations();
                        flipper.setInAnimation(
                                AnimationUtils.loadAnimation(GuidePageOneActivity.this, R.anim.from_right_in));
                        flipper.setOutAnimation(
                                AnimationUtils.loadAnimation(GuidePageOneActivity.this, R.anim.from_left_out));
                        flipper.showNext();
                        playCurrentPageLottie();
                        LogUtils.d(TAG, " showNext");
                        return true;
                    }
                } else if (motionEvent1.getX() - motionEvent2.getX() < -FLING_MIN_DISTANCE) {
                    // A rightward fling, for example from x=100 to x=500 giving -400, goes back
                    // unless page one is shown.
                    if (flipper.getCurrentView().getId() != R.id.guide_page_one) {
                        cancelLottieAnimations();
                        flipper.setInAnimation(
                                AnimationUtils.loadAnimation(GuidePageOneActivity.this, R.anim.from_left_in));
                        flipper.setOutAnimation(
                                AnimationUtils.loadAnimation(GuidePageOneActivity.this, R.anim.from_right_out));
                        flipper.showPrevious();
                        playCurrentPageLottie();
                        LogUtils.d(TAG, " showPrevious");
                        return true;
                    }
                }
            }
            // Flings shorter than 280 pixels, or ones at an end page, are left unhandled.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent event, MotionEvent event1,
                                float distanceX, float distanceY) {
            LogUtils.d("QueryViewFlipper", "====> Dana: do onScroll...");
            // Only logs, then keeps the default scroll handling.
            return super.onScroll(event, event1, distanceX, distanceY);
        }
    }

    /**
     * Moves back one page, choosing the slide animations by layout direction. The animations are
     * canceled first, so only the newly shown page's animation is started afterwards.
     */
    private void showPreviousPage() {
        cancelLottieAnimations();
        if (CommonUtils.isRtl()) {
            flipper.setInAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.from_left_out));
            flipper.setOutAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.from_right_in));
        } else {
            flipper.setInAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.from_left_in));
            flipper.setOutAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.from_right_out));
        }
        flipper.showPrevious();
        playCurrentPageLottie();
    }

    private void playLottie(LottieAnimationView animationView) {
        // Skipping a view that is already playing means repeated calls never restart an animation
        // from its first frame.
        if (animationView != null && !animationView.isAnimating()) {
            LogUtils.d(TAG, "playLottie");
            animationView.playAnimation();
        }
    }

    /**
     * Night versions of the animations for pages two to four. applyGuideContent may later replace
     * some of them.
     */
    private void setNightAnimations() {
        pageTwoAnimation.setAnimation("guide_assistant_service_night.json");
        pageThreeAnimation.setAnimation("guide_manage_jovihome_night.json");
        pageFourAnimation.setAnimation("google_switch_jovi_night.json");
    }

    /**
     * Plays the animation for the displayed page and reports its exposure, page one having neither
     * here. The page number in the report matches the flipper order, 2 to 4. Callers cancel the
     * running animations first where a page is left, so normally just one page animates.
     */
    private void playCurrentPageLottie() {
        // ViewFlipper's current view is the displayed child, so the page ids identify the page
        // regardless of its index.
        int currentId = flipper.getCurrentView().getId();
        if (currentId == R.id.guide_page_two) {
            if (pageTwo != null) {
                LogUtils.d(TAG, "startLottie lottiepage4");
                playLottie(pageTwoAnimation);
                ReportManager.getInstance().reportGuideExposure(1, 2);
            }
        } else if (currentId == R.id.guide_page_three) {
            if (pageThree != null) {
                LogUtils.d(TAG, "startLottie lottiepage4");
                playLottie(pageThreeAnimation);
                ReportManager.getInstance().reportGuideExposure(1, 3);
            }
        } else if (currentId == R.id.guide_page_four) {
            if (pageFour != null) {
                LogUtils.d(TAG, "startLottie lottiepage4");
                playLottie(pageFourAnimation);
                ReportManager.getInstance().reportGuideExposure(1, 4);
            }
        }

        // ViewFlipper hides the children that are not displayed, so this matches page four only
        // when it is the current page. In that case the branch above has already started the
        // animation, and the isAnimating guard in playLottie makes this call do nothing.
        if (pageFour != null && pageFour.getVisibility() == View.VISIBLE) {
            LogUtils.d(TAG, "startLottie lottiepage4");
            playLottie(pageFourAnimation);
        }
        LogUtils.d(TAG, "start lottie end ");
    }

    /**
     * Cancels only the animations that are running. The null checks let this run from lifecycle
     * callbacks even if the views were never found.
     */
    private void cancelLottieAnimations() {
        if (pageTwoAnimation != null && pageTwoAnimation.isAnimating()) {
            pageTwoAnimation.cancelAnimation();
        }
        if (pageThreeAnimation != null && pageThreeAnimation.isAnimating()) {
            pageThreeAnimation.cancelAnimation();
        }
        if (pageFourAnimation != null && pageFourAnimation.isAnimating()) {
            pageFourAnimation.cancelAnimation();
        }
    }

    /**
     * Sets the bottom gap under the four main buttons: 60 dp on large screens and 40 dp otherwise,
     * converted with dip2px and reduced by the navigation bar height when it is visible. For
     * example, if the dp value converts to 120 px and a visible bar is 48 px tall, each margin
     * becomes 72 px.
     */
    private void updateBottomMargins() {
        int systemNavOffset;
        if (LayoutConfig.getInstance().isNavigationBarVisible()) {
            systemNavOffset = LayoutConfig.getInstance().getNavigationBarHeight();
        } else {
            systemNavOffset = 0;
        }
        // The casts assume each button's parent is a LinearLayout; with any other parent they
        // throw ClassCastException.
        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) meetJoviHomeButton.getLayoutParams();
        LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) nextButtonTwo.getLayoutParams();
        LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) nextButtonThree.getLayoutParams();
        LinearLayout.LayoutParams p4 = (LinearLayout.LayoutParams) okButton.getLayoutParams();
        float margin;
        if (ScreenUtils.isLargeScreen(this)) {
            margin = 60.0f;
        } else {
            margin = 40.0f;
        }
        // The same value goes to all four buttons, so the buttons sit at the same height on every
        // page.
        p1.bottomMargin = CommonUtils.dip2px(this, margin) - systemNavOffset;
        p2.bottomMargin = CommonUtils.dip2px(this, margin) - systemNavOffset;
        p3.bottomMargin = CommonUtils.dip2px(this, margin) - systemNavOffset;
        p4.bottomMargin = CommonUtils.dip2px(this, margin) - systemNavOffset;
    }
}

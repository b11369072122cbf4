/*
 * Runs a four-page swipeable guide in a ViewFlipper, where each page has a Lottie animation, a
 * scroll view and a button. Flings, the next buttons and back presses move between pages. After
 * each move, updateCurrentPageAnimation plays the shown page's animation and reports an exposure.
 * The first three buttons advance, the fourth posts a GuideEvent and closes, and the exit buttons
 * close at once. onResume registers a status bar receiver and restarts the current animation, and
 * onPause unregisters it and cancels all animations. The displayed page index is saved with the
 * instance state and read back in onCreate before the views are built.
 */
package com.vivo.mirafen.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.BaseActivity;
import com.vivo.mirafen.util.LayoutConfig;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.widget.CustomScrollView;

import com.torviria.core.utils.TextStyleUtils;

import event.GuideEvent;

import report.ReportManager;
import eventbus.EventBus2;

public class GuidePageTwoActivity extends BaseActivity {
    /**
     * Replaced with a fresh instance on every registration and set to null in onPause after
     * unregistering, so registration and unregistration must stay paired across onResume and
     * onPause.
     */
    StatusBarStateReceiver statusBarReceiver = new StatusBarStateReceiver();

    GestureDetector gestureDetector;
    FrameLayout guideContent = null;
    LinearLayout pageOne = null;
    LinearLayout pageTwo = null;
    LinearLayout pageThree = null;
    LinearLayout pageFour = null;

    LinearLayout threeContentLayout = null;
    ViewFlipper viewFlipper = null;
    VButton pageOneExit = null;
    VButton pageTwoExit = null;
    VButton pageThreeExit = null;
    VButton buttonOne = null;
    VButton buttonTwo = null;
    VButton buttonThree = null;
    VButton buttonFour = null;
    TextView oneContent = null;
    TextView twoContent = null;
    TextView threeContent = null;
    TextView manageTitle = null;
    TextView manageContent = null;
    LottieAnimationView lottieOne = null;
    LottieAnimationView lottieTwo = null;
    LottieAnimationView lottieThree = null;
    LottieAnimationView lottieFour = null;

    CustomScrollView scrollOne = null;
    CustomScrollView scrollTwo = null;
    CustomScrollView scrollThree = null;
    CustomScrollView scrollFour = null;

    /**
     * Set from the saved state in onCreate before super.onCreate runs, and read only by initViews
     * to choose the first displayed child; flips do not update it.
     */
    private int currentPageIndex = 0;


    /**
     * One instance feeds the single shared GestureDetector, so flings on any of the four page
     * scroll views and on the activity itself go through the same page logic.
     */
    public class GuideGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // The down event is reported as not consumed by this listener.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The start event of a fling can arrive as null, and both events are needed to measure
            // the horizontal travel.
            if (e1 == null || e2 == null) {
                LogUtils.e("GuidePageTwoActivity", "onFling e1 == null || e2 == null");
                return false;
            }

            // In right-to-left layouts the swipe directions map to the opposite pages
            if (CommonUtils.isRtl()) {
                // The threshold is raw pixels of horizontal travel, not scaled by density, and
                // vertical movement and velocity are ignored. For example, a start x of 600 and an
                // end x of 250 give 350, which is above 280, so the swipe counts as left.
                boolean swipedLeft = e1.getX() - e2.getX() > 280f;
                boolean swipedRight = e1.getX() - e2.getX() < -280f;
                if (swipedLeft) {
                    // ViewFlipper wraps from the first child to the last on showPrevious, so the
                    // edge page is checked and the fling is refused instead of wrapping around.
                    if (viewFlipper.getCurrentView().getId() == R.id.rsa_guide_page_one) {
                        return false;
                    }
                    // Stops the outgoing page's animation before the flip, so that only the
                    // incoming page animates afterwards.
                    cancelAnimationsOf(GuidePageTwoActivity.this);
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(GuidePageTwoActivity.this, R.anim.from_right_in));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(GuidePageTwoActivity.this, R.anim.from_left_out));
                    viewFlipper.showPrevious();
                } else if (swipedRight) {
                    if (viewFlipper.getCurrentView().getId() == R.id.rsa_guide_page_four) {
                        return false;
                    }
                    cancelAnimationsOf(GuidePageTwoActivity.this);
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(GuidePageTwoActivity.this, R.anim.from_left_in));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(GuidePageTwoActivity.this, R.anim.from_right_out));
                    viewFlipper.showNext();
                } else {
                    return false;
                }
            } else {
                // The left-to-right branch uses the same 280 pixel threshold, with next and
                // previous swapped relative to the branch above.
                boolean swipedLeft = e1.getX() - e2.getX() > 280f;
                boolean swipedRight = e1.getX() - e2.getX() < -280f;
                if (swipedLeft) {
                    // Refuses a left swipe on the last page so showNext cannot wrap back to page
                    // one.
                    if (viewFlipper.getCurrentView().getId() == R.id.rsa_guide_page_four) {
                        return false;
                    }
                    cancelAnimationsOf(GuidePageTwoActivity.this);
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(GuidePageTwoActivity.this, R.anim.from_right_in));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(GuidePageTwoActivity.this, R.anim.from_left_out));
                    viewFlipper.showNext();
                } else if (swipedRight) {
                    if (viewFlipper.getCurrentView().getId() == R.id.rsa_guide_page_one) {
                        return false;
                    }
                    cancelAnimationsOf(GuidePageTwoActivity.this);
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(GuidePageTwoActivity.this, R.anim.from_left_in));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(GuidePageTwoActivity.this, R.anim.from_right_out));
                    viewFlipper.showPrevious();
                } else {
                    return false;
                }
            }
            // Reached only after a flip has happened. It starts the new page's animation and logs
            // its exposure, and returning true marks the fling as consumed.
            updatePageAnimationsOf(GuidePageTwoActivity.this);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only logs, then defers to the default handling, which does not consume the scroll.
            LogUtils.d("QueryViewFlipper", "====> Robin: do onScroll...");
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Dispatches by view id: next buttons advance, and the final and exit buttons report and
     * close. Any other id does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three next buttons advance one child. The enter and exit animations are mirrored
            // for right-to-left layouts, so the new page slides in from the reading direction.
            if (v.getId() == R.id.rsa_guide_button_one || v.getId() == R.id.rsa_guide_button_two || v.getId() == R.id.rsa_guide_button_three) {
                if (CommonUtils.isRtl()) {
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(GuidePageTwoActivity.this, R.anim.from_left_in));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(GuidePageTwoActivity.this, R.anim.from_right_out));
                } else {
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(GuidePageTwoActivity.this, R.anim.from_right_in));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(GuidePageTwoActivity.this, R.anim.from_left_out));
                }
                // Each click is reported with the label "next", the value 1 and the page number
                // the button belongs to.
                if (v.getId() == R.id.rsa_guide_button_one) {
                    ReportManager.getInstance().reportGuideClick("next", 1, 1);
                } else if (v.getId() == R.id.rsa_guide_button_two) {
                    ReportManager.getInstance().reportGuideClick("next", 1, 2);
                } else {
                    ReportManager.getInstance().reportGuideClick("next", 1, 3);

                }
                viewFlipper.showNext();
                updatePageAnimationsOf(GuidePageTwoActivity.this);
                // Returns early so the finish call at the end runs only for the final and exit
                // buttons.
                return;
            } 
            // The final button reports "got it" and posts a GuideEvent on the default bus, then
            // falls through to finish. The exit buttons report "exit" with their page number and
            // also finish.
            if (v.getId() == R.id.rsa_guide_button_four) {
                ReportManager.getInstance().reportGuideClick("got it", 1, 4);
                EventBus2.getDefault().post(new GuideEvent());
            } else if (v.getId() == R.id.rsa_pageoneexit) {
                ReportManager.getInstance().reportGuideClick("exit", 1, 1);
            } else if (v.getId() == R.id.rsa_pagetwoexit) {
                ReportManager.getInstance().reportGuideClick("exit", 1, 2);
            } else if (v.getId() == R.id.rsa_pagethreeexit) {
                ReportManager.getInstance().reportGuideClick("exit", 1, 3);
            } else {
                return;
            }
            finish();
        }
    };

    /**
     * Static wrappers that forward to the activity's instance methods; the gesture listener and
     * the status bar receiver call them with the outer instance.
     */
    static  void updatePageAnimationsOf(GuidePageTwoActivity activity) {
        activity.updateCurrentPageAnimation();
    }

    static  void cancelAnimationsOf(GuidePageTwoActivity activity) {
        activity.cancelAllAnimations();
    }

    /**
     * Used by the back press path. Unlike a next-button click, it cancels running animations
     * itself before stepping back. The slide directions are the reverse of a forward move for the
     * same layout direction.
     */
    private void showPreviousPage() {
        cancelAllAnimations();
        if (CommonUtils.isRtl()) {
            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.from_right_in));
            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.from_left_out));
        } else {
            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.from_left_in));
            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.from_right_out));
        }
        viewFlipper.showPrevious();
        updateCurrentPageAnimation();
    }

    /**
     * Loads the format string and substitutes the second resource's text as its single argument.
     * For example, a format of "Open %s" and a name of "Home" give "Open Home".
     */
    private String formatTwoStrings(int id, int appNameId) {
        return String.format(getResources().getString(id), getResources().getString(appNameId));
    }

    /**
     * A single detector is shared by all four scroll views and by onTouchEvent. This must run
     * after initViews has looked up the scroll views and buttons, or these calls hit null fields.
     */
    private void bindListeners() {
        gestureDetector = new GestureDetector(new GuideGestureListener());
        scrollOne.setGestureDetector(gestureDetector);
        scrollTwo.setGestureDetector(gestureDetector);
        scrollThree.setGestureDetector(gestureDetector);
        scrollFour.setGestureDetector(gestureDetector);
        buttonOne.setOnClickListener(clickListener);
        buttonTwo.setOnClickListener(clickListener);
        buttonThree.setOnClickListener(clickListener);
        buttonFour.setOnClickListener(clickListener);
        pageOneExit.setOnClickListener(clickListener);
        pageTwoExit.setOnClickListener(clickListener);
        pageThreeExit.setOnClickListener(clickListener);
    }

    /**
     * Four texts are formatted with the same name resource. threeContent is not set here and keeps
     * whatever text the layout gives it.
     */
    private void fillTexts() {
        oneContent.setText(formatTwoStrings(R.string.guide_assistant_service_content, R.string.jovi_home));
        twoContent.setText(formatTwoStrings(R.string.guide_rsa_service_entries_content, R.string.jovi_home));
        manageTitle.setText(formatTwoStrings(R.string.guide_manage_jovihome, R.string.jovi_home));
        manageContent.setText(formatTwoStrings(R.string.guide_manage_jovihome_content, R.string.jovi_home));
    }

    /**
     * The displayed child is set right after the flipper is found, so a restored page index takes
     * effect before any listener or animation runs. The calls at the end rely on every field below
     * being assigned first.
     */
    private void initViews() {
        guideContent = findViewById(R.id.guide_content);
        viewFlipper = findViewById(R.id.Viewflipper);
        viewFlipper.setDisplayedChild(currentPageIndex);
        pageOne = findViewById(R.id.rsa_guide_page_one);
        pageTwo = findViewById(R.id.rsa_guide_page_two);
        pageThree = findViewById(R.id.rsa_guide_page_three);
        pageFour = findViewById(R.id.rsa_guide_page_four);

        TextView oneTitle = findViewById(R.id.tv_page_one_title);
        TextView twoTitle = findViewById(R.id.tv_page_two_title);
        TextView threeTitle = findViewById(R.id.tv_page_three_title);
        manageTitle = findViewById(R.id.guide_manage_jovihome);
        // Titles get weight 500 and body texts get weight 400 on the CSS-style weight scale.
        TextStyleUtils.setFontWeight(oneTitle, 500);
        TextStyleUtils.setFontWeight(twoTitle, 500);
        TextStyleUtils.setFontWeight(threeTitle, 500);
        TextStyleUtils.setFontWeight(manageTitle, 500);

        oneContent = findViewById(R.id.guide_rsa_one_content);
        twoContent = findViewById(R.id.guide_rsa_two_content);
        threeContent = findViewById(R.id.guide_rsa_three_content);
        manageContent = findViewById(R.id.guide_manage_jovihome_content);
        TextStyleUtils.setFontWeight(oneContent, 400);
        TextStyleUtils.setFontWeight(twoContent, 400);
        TextStyleUtils.setFontWeight(threeContent, 400);
        TextStyleUtils.setFontWeight(manageContent, 400);

        pageOneExit = findViewById(R.id.rsa_pageoneexit);
        pageTwoExit = findViewById(R.id.rsa_pagetwoexit);
        pageThreeExit = findViewById(R.id.rsa_pagethreeexit);
        buttonOne = findViewById(R.id.rsa_guide_button_one);
        buttonTwo = findViewById(R.id.rsa_guide_button_two);
        buttonThree = findViewById(R.id.rsa_guide_button_three);
        buttonFour = findViewById(R.id.rsa_guide_button_four);
        threeContentLayout = findViewById(R.id.ll_rsa_three_content);
        lottieOne = findViewById(R.id.rsa_josnpageone);
        lottieTwo = findViewById(R.id.rsa_josnpagetwo);
        lottieThree = findViewById(R.id.rsa_josnpagethree);
        lottieFour = findViewById(R.id.rsa_josnpagefour);
        scrollOne = findViewById(R.id.rsa_pageonescrollview);
        scrollTwo = findViewById(R.id.rsa_pagetwoscrollview);
        scrollThree = findViewById(R.id.rsa_pagethreescrollview);
        scrollFour = findViewById(R.id.rsa_pagefourscrollview);

        // Night mode swaps every page's animation asset for its night variant before anything
        // plays.
        if (NightModeManager.getInstance().isNightMode()) {
            setNightAnimations();
        }

        // Order matters: bindListeners, fillTexts, applyPadding and adjustButtonMargins each read
        // view fields assigned above.
        bindListeners();
        fillTexts();
        applyPadding();
        adjustButtonMargins();
    }

    /**
     * Null-safe. An animation that is already running is left alone rather than being started
     * again.
     */
    private void playIfIdle(LottieAnimationView animationView) {
        if (animationView != null && !animationView.isAnimating()) {
            animationView.playAnimation();
        }
    }

    /**
     * An "expand" state stops all animations. Any other state, including a missing extra, resumes
     * the current page's animation, which also reports another exposure. Exceptions while reading
     * the extra are caught and logged.
     */
    private class StatusBarStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equalsIgnoreCase("vivo.intent.action.STATUS_BAR_STATE_CHANGED")) {
                    try {
                        String state = intent.getStringExtra("state");
                        if (state != null && state.equalsIgnoreCase("expand")) {
                            cancelAnimationsOf(GuidePageTwoActivity.this);
                        } else {
                            updatePageAnimationsOf(GuidePageTwoActivity.this);
                        }
                    } catch (Exception e2) {
                        LogUtils.e("GuidePageTwoActivity", "catch Exception = " + e2);
                    }
                }
            }
        }
    }

    /**
     * Creates a new receiver each time because onPause drops the old one. From API level 33, the
     * flag overload marks the receiver exported so that broadcasts sent by other apps can reach
     * it.
     */
    private void registerStatusBarReceiver() {
        statusBarReceiver = new StatusBarStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("vivo.intent.action.STATUS_BAR_STATE_CHANGED");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(statusBarReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(statusBarReceiver, filter);
        }
    }

    private void setNightAnimations() {
        lottieOne.setAnimation("guide_assistant_service_night.json");
        lottieTwo.setAnimation("guide_rsa_service_entries_night.json");
        lottieThree.setAnimation("guide_rsa_launcher_component_night.json");
        lottieFour.setAnimation("guide_manage_jovihome_night.json");
    }

    /**
     * Uses the flipper's current view id to choose which animation to play and which page number
     * (1 to 4) to report as an exposure. It runs on every flip, resume and status bar collapse, so
     * the same page can be reported more than once.
     */
    private void updateCurrentPageAnimation() {
        if (null == viewFlipper) {
            return;
        }
        View currentPage = viewFlipper.getCurrentView();
        // The null check above covers only the flipper; the flipper is assumed to have a current
        // child.
        int pageId = currentPage.getId();
        if (pageId == R.id.rsa_guide_page_one) {
            if (pageOne != null) {
                playIfIdle(lottieOne);
                ReportManager.getInstance().reportGuideExposure(1, 1);
            }
        } else if (pageId == R.id.rsa_guide_page_two) {
            if (pageTwo != null) {
                playIfIdle(lottieTwo);
                ReportManager.getInstance().reportGuideExposure(1, 2);
            }
        } else if (pageId == R.id.rsa_guide_page_three) {
            if (pageThree != null) {
                playIfIdle(lottieThree);
                ReportManager.getInstance().reportGuideExposure(1, 3);
            }
        } else if (pageId == R.id.rsa_guide_page_four) {
            if (pageFour != null) {
                playIfIdle(lottieFour);
                ReportManager.getInstance().reportGuideExposure(1, 4);
            }
        }
        // This check uses view visibility instead of the displayed id. When the branch above has
        // already started the fourth animation, playIfIdle makes this call do nothing.
        if (pageFour != null && pageFour.getVisibility() == View.VISIBLE) {
            playIfIdle(lottieFour);
        }
    }

    /**
     * Each animation is cancelled only if it is running, and null views are skipped, so this is
     * callable before initViews or after teardown.
     */
    private void cancelAllAnimations() {
        if (lottieOne != null && lottieOne.isAnimating()) {
            lottieOne.cancelAnimation();
        }
        if (lottieTwo != null && lottieTwo.isAnimating()) {
            lottieTwo.cancelAnimation();
        }
        if (lottieThree != null && lottieThree.isAnimating()) {
            lottieThree.cancelAnimation();
        }
        if (lottieFour != null && lottieFour.isAnimating()) {
            lottieFour.cancelAnimation();
        }
    }

    /**
     * Bottom margin in pixels is dp2px(60 on large screens, else 40) minus the navigation bar
     * height when that bar is visible. For example, 40dp at density 3 gives 120px, and minus a
     * 48px bar gives 72px. The result is negative when the bar is taller than the converted
     * margin.
     */
    private void adjustButtonMargins() {
        int displayHeight = 0;
        if (LayoutConfig.getInstance().isNavigationBarVisible()) {
            displayHeight = LayoutConfig.getInstance().getNavigationBarHeight();
        }
        LinearLayout.LayoutParams layoutParamsOne = (LinearLayout.LayoutParams) buttonOne.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsTwo = (LinearLayout.LayoutParams) buttonTwo.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsThree = (LinearLayout.LayoutParams) buttonThree.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFour = (LinearLayout.LayoutParams) buttonFour.getLayoutParams();
        float marginBottom = 0.0f;
        if (ScreenUtils.isLargeScreen(this)) {
            marginBottom = 60f;
        } else {
            marginBottom = 40f;
        }
        layoutParamsOne.bottomMargin = CommonUtils.dp2px(this, marginBottom) - displayHeight;
        layoutParamsTwo.bottomMargin = CommonUtils.dp2px(this, marginBottom) - displayHeight;
        layoutParamsThree.bottomMargin = CommonUtils.dp2px(this, marginBottom) - displayHeight;
        layoutParamsFour.bottomMargin = CommonUtils.dp2px(this, marginBottom) - displayHeight;
    }

    /**
     * Acts only on foldable devices and reads the fold, orientation and padding fields inherited
     * from BaseActivity. Folded: the exit buttons get contentPadding as end margin, the four
     * buttons use width -1 (MATCH_PARENT), and contentPadding is applied to the text blocks.
     * Unfolded: the exit margin is listPaddingLeftFoldLand in landscape and contentPadding
     * otherwise, the buttons take the fixed dimension width, and the text blocks use
     * listPaddingLeftFold.
     */
    private void applyPadding() {
        if (isFoldDevice) {
            LinearLayout.LayoutParams oneExitParam = (LinearLayout.LayoutParams) pageOneExit.getLayoutParams();
            LinearLayout.LayoutParams twoExitParam = (LinearLayout.LayoutParams) pageTwoExit.getLayoutParams();
            LinearLayout.LayoutParams threeExitParam = (LinearLayout.LayoutParams) pageThreeExit.getLayoutParams();
            if (isFolded) {
                oneExitParam.setMarginEnd(contentPadding);
                twoExitParam.setMarginEnd(contentPadding);
                threeExitParam.setMarginEnd(contentPadding);
                buttonOne.getLayoutParams().width = -1;
                buttonTwo.getLayoutParams().width = -1;
                buttonThree.getLayoutParams().width = -1;
                buttonFour.getLayoutParams().width = -1;
                oneContent.setPadding(contentPadding, 0, contentPadding, 0);
                twoContent.setPadding(contentPadding, 0, contentPadding, 0);
                threeContentLayout.setPadding(contentPadding, 0, contentPadding, 0);
                manageContent.setPadding(contentPadding, 0, contentPadding, 0);
            } else {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    oneExitParam.setMarginEnd(listPaddingLeftFoldLand);
                    twoExitParam.setMarginEnd(listPaddingLeftFoldLand);
                    threeExitParam.setMarginEnd(listPaddingLeftFoldLand);
                } else {
                    oneExitParam.setMarginEnd(contentPadding);
                    twoExitParam.setMarginEnd(contentPadding);
                    threeExitParam.setMarginEnd(contentPadding);
                }
                buttonOne.getLayoutParams().width = (int) getResources().getDimension(R.dimen.guide_card_button_width);
                buttonTwo.getLayoutParams().width =  (int) getResources().getDimension(R.dimen.guide_card_button_width);
                buttonThree.getLayoutParams().width =  (int) getResources().getDimension(R.dimen.guide_card_button_width);
                buttonFour.getLayoutParams().width =  (int) getResources().getDimension(R.dimen.guide_card_button_width);
                oneContent.setPadding(listPaddingLeftFold, 0, listPaddingLeftFold, 0);
                twoContent.setPadding(listPaddingLeftFold, 0, listPaddingLeftFold, 0);
                threeContentLayout.setPadding(listPaddingLeftFold, 0, listPaddingLeftFold, 0);
                manageContent.setPadding(listPaddingLeftFold, 0, listPaddingLeftFold, 0);
            }
            // Setting the layout params again applies the changed end margins to each exit button.
            pageOneExit.setLayoutParams(oneExitParam);
            pageTwoExit.setLayoutParams(twoExitParam);
            pageThreeExit.setLayoutParams(threeExitParam);
        }
    }

    @Override
    protected void onOrientationChanged(int configuration) {
        applyPadding();
    }

    @Override
    protected void onFoldStateChanged(boolean isFolded) {
        // The parameter shadows the inherited isFolded field; applyPadding reads the field, not
        // this argument.
        applyPadding();
    }

    @Override
    public void initView() {
        setContentView(R.layout.guide_rsa_content);
        initViews();
        CommonUtils.setIntSetting(this, "Rsa4GuideHasExposure", 1);

    }

    @Override
    public void onBackPressed() {
        int id = -1;
        if (null != viewFlipper) {
            id = viewFlipper.getCurrentView().getId();
        }
        if (id == R.id.rsa_guide_page_two) {
            ReportManager.getInstance().reportGuideClick("back", 1, 2);
        } else if (id == R.id.rsa_guide_page_three) {
            ReportManager.getInstance().reportGuideClick("back", 1, 3);
        } else if (id == R.id.rsa_guide_page_four) {
            ReportManager.getInstance().reportGuideClick("back", 1, 4);
        } else {
            if (viewFlipper != null && viewFlipper.getCurrentView().getId() == R.id.rsa_guide_page_one) {
                ReportManager.getInstance().reportGuideClick("back", 1, 1);
                GuidePageTwoActivity.this.finish();
            }
            return;
        }
        showPreviousPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentPageIndex = savedInstanceState.getInt("currentview", 0);
        }
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            CommonUtils.setupWindowCompat(this, 1);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        cancelAllAnimations();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(statusBarReceiver);
        statusBarReceiver = null;
        cancelAllAnimations();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerStatusBarReceiver();
        cancelAllAnimations();
        updateCurrentPageAnimation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewFlipper != null) {
            outState.putInt("currentview", viewFlipper.getDisplayedChild());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}

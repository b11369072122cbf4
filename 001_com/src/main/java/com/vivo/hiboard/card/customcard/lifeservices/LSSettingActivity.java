/*
 * Runs a settings screen that splits life-service entries into an added grid of nine slots and a
 * to-add grid, both placed five cells per row. loadLifeServices reads the life-services table on a
 * ThreadManager thread and sorts rows into the two lists. It writes the to-add rows' cells back
 * and hands both lists to updateLayouts on the UI thread, which rebuilds the grids and then calls
 * remindUser to highlight or annotate the service named by the launch intent. Taps and drags
 * arrive through the ItemDragListener callbacks, which animate an icon between the grids via the
 * DragLayer and persist its new cell and enabled flag with updateItemPosition. The shared
 * animating flag blocks moves while a highlight, tip or move animation runs, and addedCount, where
 * nine means full, picks which tip and dismissal are used.
 */
package com.vivo.hiboard.card.customcard.lifeservices;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.common.BbkTitleView;
import com.vivo.hiboard.DragActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.network.RequestCallback;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.utils.DataChangeObserver;
import com.vivo.hiboard.basemodules.utils.PreferenceUtils;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.card.customcard.lifeservices.widget.LifeServicesIconView;
import com.vivo.hiboard.card.customcard.lifeservices.widget.LifeServicesLayout;
import com.vivo.hiboard.card.customcard.dorroria.widget.DragController;
import com.vivo.mirafen.card.customcard.dorroria.widget.DragLayer;
import com.vivo.mirafen.card.customcard.dorroria.widget.QFLayoutParams;
import com.vivo.mirafen.model.config.DorroRiaInfo;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.news.model.database.MiraFenProvider;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.ui.DorroRiaOperationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives ItemDragListener callbacks from the LifeServicesIconView items that updateLayouts
 * creates, since each of those icons registers this activity as its listener.
 */
public class LSSettingActivity extends DragActivity implements LifeServicesIconView.ItemDragListener {
    private static final String TAG = "LSSettingActivity";

    /**
     * Typeface asset name handed to CommonUtils.setTypeface for both section headers in initViews.
     */
    private static final String ALREADY_ADDED = "DroidSansBoldBBK.ttf";

    private ScrollView scrollView;
    private LifeServicesLayout addedLayout;
    private LifeServicesLayout toAddLayout;
    private DragLayer dragLayer;

    /**
     * Reusable two-element buffer for the dragged icon's x and y in DragLayer coordinates;
     * startItemDrag zeroes it before each measurement.
     */
    private int[] dragLocation = new int[2];

    private DataChangeObserver dataObserver;

    private BbkTitleView titleView = null;
    /**
     * Set to true by the content observer on any change under LIFE_SERVICES_INFO_URI; the observer
     * itself does not reload the grids.
     */
    private boolean dataChanged = false;

    private TextView alreadyAddedText;
    private TextView toAddText;
    /**
     * Info of the entry most recently handed to startItemDrag.
     */
    private LifeServicesInfo dragInfo;

    private View toAddTitleView;
    /**
     * View most recently handed to startItemDrag.
     */
    private View draggingView;
    private DragController dragController;
    /**
     * True while a highlight, tip or grid-move animation runs; addSelfToAddedArea and
     * removeSelfFromAddedArea return early while it is set, and end callbacks or error paths clear
     * it.
     */
    private boolean animating = false;

    /**
     * Bubble most recently attached to the decor view; the show methods replace it and the dismiss
     * methods animate and detach it, but the reference itself stays.
     */
    private DorroRiaOperationView operationView;
    /**
     * Number of added services from the last updateLayouts; the value 9 marks the added grid as
     * full, which switches reminders to the no-space bubble, the right-anchored dismissal and grey
     * highlighted icons.
     */
    private int addedCount;

    private String tipText = "";
    /**
     * Service type to remind about after the next load, or -1 for none; read from the launch
     * intent and cleared once a reminder starts.
     */
    private int tipLifeServicesId = -1;
    /**
     * Optional tip text; when empty, remindUser plays the highlight animation, otherwise it shows
     * this text in a bubble. A missing extra leaves it null, which TextUtils.isEmpty treats as
     * empty.
     */
    private String pushTip = "";
    /**
     * Launch origin from the intent, 3 when the extra is absent.
     */
    private int origin = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Theme and window feature are set before super.onCreate and before any content view
        // exists, because requestWindowFeature must be called before content is added to the
        // window.
        setTheme(R.style.Theme_vivo_hasTitlebar);
        // isCustom records whether the custom title feature was granted; only then is the title
        // bar layout installed below.
        boolean isCustom = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the window background comes from a fixed resource id; on
            // non-Fos9 builds the later setting-background call overwrites it.
            getWindow().setBackgroundDrawableResource(50462727);
        }
        // Installs the activity layout, which the title bar setup and every findViewById call
        // after it depend on.
        registerHomeKeyReceiver();
        if (isCustom) {
            // Supplies the title bar layout that contains the set_titlebar view looked up next.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.set_titlebar);
        }
        titleView = (BbkTitleView) findViewById(R.id.set_titlebar);

        titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        titleView.showLeftButton();
        // The back button finishes the activity, as onHomeKeyPressed does.
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!CommonUtils.isFos9()) {
            getWindow().setBackgroundDrawableResource(R.drawable.qf_setting_background_color);
        }
        // Created before initViews because initViews hands it to the DragLayer and registers
        // addedLayout as its source.
        dragController = new DragController(this);
        // Registered here and unregistered in onDestroy through unregisterHomeKeyReceiver.
        registerDataObserver();
        initViews();

        Intent intent = getIntent();
        if (intent != null) {
            // tipLifeServicesId defaults to -1, meaning no reminder; pushTip stays null when the
            // extra is missing.
            tipLifeServicesId = intent.getIntExtra("tipLifeServicesId", -1);
            pushTip = intent.getStringExtra("pushTip");
            origin = intent.getIntExtra("origin", 3);
        }
        // Loading is asynchronous; the grids and any reminder appear only after the background
        // query posts its result to the UI thread.
        loadLifeServices();
        // The receiver reloads the grids when the icon-radius broadcast arrives and is
        // unregistered in onDestroy.
        registerMonsterReceiver();
        // Reports a page-open event with an empty parameter map.
        ReportManager.getInstance().report(1, 0, "058|001|02|035", new HashMap<String, String>());
    }

    /**
     * Sets the activity's content view; onCreate calls it before the title bar setup and view
     * lookups that need this layout.
     */
    public void registerHomeKeyReceiver() {
        setContentView(R.layout.life_services_setting_layout);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch of the running instance re-reads the same three extras and reloads, so a new
        // reminder request is shown without recreating the activity.
        if (intent != null) {
            tipLifeServicesId = intent.getIntExtra("tipLifeServicesId", -1);
            pushTip = intent.getStringExtra("pushTip");
            origin = intent.getIntExtra("origin", 3);
        }
        loadLifeServices();
    }

    private void initViews() {

        titleView.setCenterText(getResources().getText(R.string.life_service_card_title));
        titleView.setOnTitleClickListener(new View.OnClickListener() {//点击标题栏，回到顶部
            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, 0);
            }
        });

        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        // Any touch on the drag layer dismisses the open tip bubble, using the dismissal that
        // matches how it was anchored.
        dragLayer.setTouchListener(new DragLayer.TouchListener() {
            @Override
            public void onTouch(MotionEvent ev) {
                dismissOperationTip();
            }
        });
        // The layer and controller are linked here so that startItemDrag can hand dragged icons to
        // them.
        dragLayer.setDragController(dragController);
        scrollView = (ScrollView) findViewById(R.id.life_services_scroll_layout);
        addedLayout = (LifeServicesLayout) findViewById(R.id.life_services_already_added);
        toAddLayout = (LifeServicesLayout) findViewById(R.id.life_services_to_add);
        toAddTitleView = findViewById(R.id.ls_setting_to_add_title);

        alreadyAddedText = (TextView)findViewById(R.id.already_added);
        toAddText = (TextView)findViewById(R.id.to_add);
        // Both section headers share the same typeface asset.
        CommonUtils.setTypeface(alreadyAddedText, ALREADY_ADDED);
        CommonUtils.setTypeface(toAddText, ALREADY_ADDED);
        PreferenceUtils.setDividerStyle(findViewById(R.id.divider1), 0);

        Drawable backArrow = getResources().getDrawable(R.drawable.ic_title_back_arrow_white, null);
        // The back-arrow drawable is marked auto-mirrored so it flips in right-to-left layouts;
        // the check guards against a null drawable and pre-KitKat APIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && backArrow != null) {
            backArrow.setAutoMirrored(true);
        }

        // Fos9 builds drop the added grid background, recolor the hint and to-add header, move the
        // hint text to the parent's end edge and apply Fos9 top margins to the to-add title and
        // grid.
        if (CommonUtils.isFos9()) {
            addedLayout.setBackground(null);
            TextView clickAddTextView = findViewById(R.id.click_add_text);
            // 已添加部分的字体选择FOS9中文字颜色，到添加部分字体选择与待添加字体同色
            int colorFos9 = getColor(R.color.ls_card_item_title_color_fos9);
            clickAddTextView.setTextColor(colorFos9);
            toAddText.setTextColor(colorFos9);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clickAddTextView
                    .getLayoutParams();
            // END_OF is removed so the hint is positioned only by ALIGN_PARENT_END and the end
            // margin.
            layoutParams.removeRule(RelativeLayout.END_OF);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.qf_remoind_text_margin_end));
            // 待添加部分的标题距离顶部间距和内容部分距离顶部间距调整
            LinearLayout.LayoutParams layparams = (LinearLayout.LayoutParams) toAddTitleView.getLayoutParams();
            layparams.topMargin = getResources().getDimensionPixelSize(R.dimen.qf_setting_to_add_title_margin_top_fos9);
            ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) toAddLayout.getLayoutParams();
            layoutParam.topMargin = getResources().getDimensionPixelSize(R.dimen.qf_setting_content_margin_top_fos9);
        }

        // Location codes tell each layout which grid it is: 1 for added and 2 for to-add, the same
        // values updateLayouts gives their icons through setIconLocation; placeholders use 4.
        addedLayout.setLocation(1);
        toAddLayout.setLocation(2);
        addedLayout.setActivity(this);
        // Only the added grid is registered as the drag source, so drags start from added items.
        dragController.setSourceLayout(addedLayout);
    }


    /**
     * After 100 ms, finds the first to-add icon whose info has the requested type, scrolls to it
     * and 200 ms later plays the enlarge-and-dim highlight. When no icon matches, nothing runs and
     * animating is left as it was.
     */
    private void remindIconByType(final int iconType) {
        dragLayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable can fire while the activity is closing, so it returns
                // instead of touching views.
                if (isFinishing() || isDestroyed() || toAddLayout == null) {
                    return;
                }
                int childViewCount = toAddLayout.getChildCount();
                for (int index = 0; index < childViewCount; index++) {
                    LifeServicesIconView remindLifeServicesIconView = (LifeServicesIconView) toAddLayout.getChildAt(index);
                    LifeServicesInfo remindLifeServicesInfo = (LifeServicesInfo) remindLifeServicesIconView.getTag();
                    if (remindLifeServicesInfo == null || remindLifeServicesInfo.getType() != iconType) {
                        continue;
                    }
                    // Set before scrolling so grid moves stay blocked until animateIconRemind's
                    // end callback or error path clears it.
                    animating = true;
                    scrollToIcon(toAddLayout, remindLifeServicesIconView);
                    final LifeServicesIconView finalRemindLifeServicesIconView = remindLifeServicesIconView;
                    // The highlight starts 200 ms after the scroll, and animateIconRemind reads
                    // the icon's drag-layer position at that moment, with the scroll already
                    // applied.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            // Scales from 1 to 1.15 and back.
                            animateIconRemind(toAddLayout, finalRemindLifeServicesIconView, 1, 1.15f);
                        }
                    }, 200L);
                    return;
                }
            }
        }, 100L);
    }

    /**
     * Scrolls to the top of the row holding the icon: a row is cell height plus vertical gap, and
     * the icon's y is floored to a row index. With cell height 180 and gap 20, an icon at y 430 is
     * row 2, so the view scrolls to 400. The y used is the icon's offset inside the grid.
     */
    private void scrollToIcon(LifeServicesLayout parent, LifeServicesIconView view) {
        int itemHeight = parent.getHeightGap() + parent.getCellHeight();
        int num = (int) (view.getY() / itemHeight);
        scrollView.scrollTo(0, num * itemHeight);
    }

    /**
     * The window's decor view hosts the overlay, the lifted icon and the tip bubbles, so they draw
     * above all content.
     */
    private ViewGroup getDecorViewGroup() {
        return (ViewGroup) this.getWindow().getDecorView();
    }

    /**
     * Adds an empty placeholder icon, location code 4, at the given cell so the grid keeps that
     * cell occupied while the real icon is elsewhere.
     */
    private LifeServicesIconView addIconView(LifeServicesLayout parent, int cellx, int celly) {
        QFLayoutParams lp = new QFLayoutParams(cellx, celly);
        LifeServicesIconView qfView = (LifeServicesIconView) LayoutInflater.from(this).inflate(R.layout.life_services_icon_in_setting, addedLayout, false);
        qfView.setIconLocation(4);
        parent.addView(qfView, lp);
        return qfView;
    }

    /**
     * Lifts the icon out of its grid into the decor view above a dimming overlay, enlarges it
     * while the overlay appears, then shrinks it back and returns it to its original cell. A
     * placeholder holds the cell meanwhile. An exception logs and clears animating, and
     * tipLifeServicesId is cleared either way so the reminder is not repeated.
     */
    private void animateIconRemind(LifeServicesLayout parent, LifeServicesIconView view, float initScale, final float targetScale) {
        try {
            // Location code and cell are captured now because the icon is detached and must be
            // re-added later exactly as it was.
            final int initIconLocation = view.getIconLocation();
            final LifeServicesInfo remindLifeServicesInfo = (LifeServicesInfo) view.getTag();
            final int cellx = remindLifeServicesInfo.getCellX();
            final int celly = remindLifeServicesInfo.getCellY();

            // Full-screen overlay; being clickable, it takes the touches so nothing underneath
            // reacts during the highlight.
            final FrameLayout transparentBackgroundLayout = new FrameLayout(this);
            transparentBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.blur_bg_color, null));
            transparentBackgroundLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            transparentBackgroundLayout.setClickable(true);
            attachToDecor(transparentBackgroundLayout);

            int[] parentPost = new int[2];
            // The icon's position must be read while it is still in the grid, before removeView
            // below.
            dragLayer.getDescendantCoordRelativeToSelf(view, parentPost);
            // Plain FrameLayout params with the measured size let the icon be added to the decor
            // view, a FrameLayout.
            view.setLayoutParams(new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
            parent.removeView(view);

            // A placeholder at the same cell keeps neighboring icons from moving while the real
            // icon is outside the grid.
            final LifeServicesIconView placeView = addIconView(parent, cellx, celly);
            attachToDecor(view);
            // Translating the detached icon by its former drag-layer offset puts it where it
            // appeared before lifting.
            view.setTranslationX(parentPost[0]);
            view.setTranslationY(parentPost[1]);

            // Both scale animators ease along a curve built from these two control points.
            Path animPath = BezierCurvePath.createPath(new PointF(0.25f, 0.3f), new PointF(0.15f, 1));
            PathInterpolator pathInterpolator = new PathInterpolator(animPath);

            // The overlay fades in over 400 ms alongside the 600 ms scale-up.
            ValueAnimator alphaInAnimator = ValueAnimator.ofFloat(0, 1);
            alphaInAnimator.setDuration(400L);
            alphaInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    transparentBackgroundLayout.setAlpha(value);
                }
            });

            ValueAnimator scaleInAnimator = ValueAnimator.ofFloat(0, 1);
            scaleInAnimator.setInterpolator(pathInterpolator);
            scaleInAnimator.setDuration(600L);
            scaleInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    // Maps progress 0..1 onto initScale..targetScale; with 1 and 1.15, progress
                    // 0.5 gives 1.075.
                    value = initScale + (targetScale - initScale) * value;
                    view.setScaleX(value);
                    view.setScaleY(value);
                }
            });
            AnimatorSet inAnimatorSet = new AnimatorSet();
            inAnimatorSet.playTogether(alphaInAnimator, scaleInAnimator);

            //outAnimatorSet
            ValueAnimator alphaOutAnimator = ValueAnimator.ofFloat(1, 0);
            alphaOutAnimator.setDuration(400L);
            alphaOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    transparentBackgroundLayout.setAlpha(value);
                }
            });
            // Progress runs from 1 down to 0 through the same mapping, so the icon shrinks from
            // 1.15 back to 1.
            ValueAnimator scaleOutAnimator = ValueAnimator.ofFloat(1, 0);
            scaleOutAnimator.setInterpolator(pathInterpolator);
            scaleOutAnimator.setDuration(600L);
            scaleOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    value = initScale + (targetScale - initScale) * value;
                    view.setScaleX(value);
                    view.setScaleY(value);
                }
            });
            // Cleanup runs when the scale-out finishes: both floating views leave the decor, the
            // placeholder is removed, translation and location code are restored and the icon
            // returns to its original cell.
            scaleOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    detachFromDecor(transparentBackgroundLayout);
                    detachFromDecor(view);
                    if (placeView.getParent() != null) {
                        parent.removeView(placeView);
                    }
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    view.setIconLocation(initIconLocation);
                    QFLayoutParams targetLp = new QFLayoutParams(cellx, celly);
                    // addView throws for a view that already has a parent, so the icon is re-added
                    // only when detached.
                    if (view.getParent() == null) {
                        parent.addView(view, targetLp);
                    }
                    // When the added grid is full, the returned to-add icon is shown in its grey
                    // state.
                    if (addedCount == 9) {
                        view.setGreyState();
                    }
                    animating = false;
                }
            });

            AnimatorSet outAnimatorSet = new AnimatorSet();
            outAnimatorSet.playTogether(alphaOutAnimator, scaleOutAnimator);

            AnimatorSet animatorSet = new AnimatorSet();
            // The out set starts once the in set has ended (600 ms, its longest member) and 750 ms
            // have elapsed, so at 750 ms; the sequence ends at 1350 ms.
            animatorSet.play(outAnimatorSet).after(inAnimatorSet).after(750L);
            animatorSet.start();
        } catch (Exception e) {
            Logger.warn(TAG, "remindDorroRiaWithAnimation exception:" + e);
            animating = false;
        } finally {
            // Clearing the id here consumes the highlight request as soon as this method is
            // entered, whether or not the animation starts.
            tipLifeServicesId = -1;
        }
    }


    /**
     * After 100 ms, shows the no-space bubble beside the last added icon when the added grid is
     * full; otherwise scrolls to the matching to-add icon and 200 ms later shows the text bubble
     * there. animating is set on entry and cleared once a bubble is shown or when no icon matches.
     */
    private void remindIconWithTip(final int iconType, final String operationTip) {
        dragLayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                animating = true;
                // A full added grid takes precedence: the bubble points at child index 8, the last
                // added slot, instead of the requested icon.
                if (addedLayout != null && addedCount == 9) {
                    final View finalRemindLifeServicesIconView = addedLayout.getChildAt(addedCount - 1);
                    int[] parentPost = new int[2];
                    dragLayer.getDescendantCoordRelativeToSelf(finalRemindLifeServicesIconView, parentPost);
                    // The anchor becomes the icon's bottom-right corner; showNoSpaceTip then
                    // places the bubble's right edge there.
                    parentPost[0] = parentPost[0] + finalRemindLifeServicesIconView.getWidth();
                    parentPost[1] = parentPost[1] + finalRemindLifeServicesIconView.getHeight();
                    showNoSpaceTip(parentPost);
                    return;
                }
                if (toAddLayout != null) {
                    int childViewCount = toAddLayout.getChildCount();
                    for (int index = 0; index < childViewCount; index++) {
                        LifeServicesIconView remindLifeServicesIconView = (LifeServicesIconView) toAddLayout.getChildAt(index);
                        LifeServicesInfo remindLifeServicesInfo = (LifeServicesInfo) remindLifeServicesIconView.getTag();
                        if (remindLifeServicesInfo == null || remindLifeServicesInfo.getType() != iconType) {
                            continue;
                        }
                        scrollToIcon(toAddLayout, remindLifeServicesIconView);
                        final LifeServicesIconView finalRemindLifeServicesIconView = remindLifeServicesIconView;
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                int[] parentPost = new int[2];
                                dragLayer.getDescendantCoordRelativeToSelf(finalRemindLifeServicesIconView, parentPost);
                                // Tips of up to three characters are anchored at the icon's
                                // horizontal center, longer ones at its left edge; the same
                                // threshold picks the bubble style in showOperationTip.
                                if (operationTip.length() <= 3) {
                                    parentPost[0] = parentPost[0] + finalRemindLifeServicesIconView.getWidth() / 2;
                                }
                                showOperationTip(parentPost, operationTip);
                            }
                        }, 200L);
                        return;
                    }
                    // 没有找到对应的服务，重置动画状态
                    animating = false;
                } else {
                    // Without a to-add layout there is no icon to point at, so the flag is
                    // released.
                    animating = false;
                }
            }
        }, 100L);
    }


    /**
     * Replaces any open bubble with a no-space bubble, style 5 with fixed text, whose top-right
     * corner sits at the given point; it grows from that corner over 600 ms and
     * dismissOperationTipRight is scheduled 5 seconds later.
     */
    private void showNoSpaceTip(final int[] position) {
        dragLayer.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The previous bubble is removed from the decor view before a new one is attached.
                detachFromDecor(operationView);
                final DorroRiaOperationView operationView = (DorroRiaOperationView) LayoutInflater.from(LSSettingActivity.this).inflate(R.layout.qf_main_view_operation_view, null, false);
                operationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                operationView.setVisibilityType(5, "没有多余空间放置了，你可以替换不常用的应用");
                LSSettingActivity.this.operationView = (DorroRiaOperationView) attachToDecor(operationView);
                // Kept invisible until laid out, because its width is needed for placement and is
                // known only in the posted runnable.
                LSSettingActivity.this.operationView.setAlpha(0);
                LSSettingActivity.this.operationView.post(new Runnable() {
                    @Override
                    public void run() {
                        LSSettingActivity.this.operationView.setAlpha(1);
                        // Shifts left by its own width so the bubble's right edge meets the anchor
                        // x.
                        operationView.setTranslationX(position[0] - operationView.getWidth());
                        operationView.setTranslationY(position[1]);
                        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(LSSettingActivity.this.operationView, "scaleX", new float[]{0.0F, 1.0F});
                        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(LSSettingActivity.this.operationView, "scaleY", new float[]{0.0F, 1.0F});
                        AnimatorSet animatorScaleSet = new AnimatorSet();
                        animatorScaleSet.playTogether(animatorScaleX, animatorScaleY);
                        // A pivot at the top-right corner makes the bubble grow out of the anchor
                        // point.
                        LSSettingActivity.this.operationView.setPivotX(LSSettingActivity.this.operationView.getWidth());
                        LSSettingActivity.this.operationView.setPivotY(0.0F);
                        Path animPath = BezierCurvePath.createPath(new PointF(0.3F, 0.997F), new PointF(0.32F, 1));
                        PathInterpolator pathInterpolator = new PathInterpolator(animPath);
                        animatorScaleSet.setInterpolator(pathInterpolator);
                        animatorScaleSet.setDuration(600L);

                        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                        alphaAnimator.setDuration(300L);
                        alphaAnimator.setInterpolator(new LinearInterpolator());

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animatorScaleSet, alphaAnimator);
                        animatorSet.start();
                        // Auto-dismiss after 5 seconds unless the activity is finishing; a touch
                        // on the drag layer can dismiss earlier.
                        dragLayer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                dismissOperationTipRight();
                            }
                        }, 5000L);
                        // animating is released as soon as the show animation starts, not when it
                        // ends.
                        animating = false;
                    }
                });
            }
        });

    }

    /**
     * Shrinks the bubble to half size toward its top-right corner over 150 ms, then detaches it,
     * mirroring showNoSpaceTip's anchoring. Does nothing when no bubble has been shown.
     */
    private void dismissOperationTipRight() {
        if (operationView != null) {
            animating = true;
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(LSSettingActivity.this.operationView, "scaleX", new float[]{1.0F, 0.5F});
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(LSSettingActivity.this.operationView, "scaleY", new float[]{1.0F, 0.5F});
            AnimatorSet animatorScaleSet = new AnimatorSet();
            animatorScaleSet.playTogether(animatorScaleX, animatorScaleY);
            operationView.setPivotX(operationView.getWidth());
            operationView.setPivotY(0);

            animatorScaleSet.setInterpolator(new LinearInterpolator());
            animatorScaleSet.setDuration(150L);

            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            alphaAnimator.setDuration(150L);
            alphaAnimator.setInterpolator(new LinearInterpolator());

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorScaleSet, alphaAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // detachFromDecor skips a bubble no longer in the decor view, so both the
                    // touch dismissal and the 5-second timer can run.
                    detachFromDecor(operationView);
                    animating = false;
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Replaces any open bubble with a text bubble whose top-left corner sits at the given point;
     * it grows from its left edge over 600 ms and dismissOperationTipLeft is scheduled 5 seconds
     * later.
     */
    private void showOperationTip(final int[] position, final String operationTip) {
        dragLayer.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                detachFromDecor(operationView);
                final DorroRiaOperationView operationView = (DorroRiaOperationView) LayoutInflater.from(LSSettingActivity.this).inflate(R.layout.qf_main_view_operation_view, null, false);
                operationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Style 1 for tips of up to three characters, style 2 for longer ones, matching
                // the anchor choice in remindIconWithTip.
                if (operationTip.length() <= 3) {
                    operationView.setVisibilityType(1, operationTip);
                } else {
                    operationView.setVisibilityType(2, operationTip);
                }
                LSSettingActivity.this.operationView = (DorroRiaOperationView) attachToDecor(operationView);
                operationView.setTranslationX(position[0]);
                operationView.setTranslationY(position[1]);
                ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(LSSettingActivity.this.operationView, "scaleX", new float[]{0.0F, 1.0F});
                ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(LSSettingActivity.this.operationView, "scaleY", new float[]{0.0F, 1.0F});
                AnimatorSet animatorScaleSet = new AnimatorSet();
                animatorScaleSet.playTogether(animatorScaleX, animatorScaleY);
                // Pivot at the left edge, at the height given by qf_operation_tip_text_height, so
                // scaling grows out of that point.
                LSSettingActivity.this.operationView.setPivotX(0);
                LSSettingActivity.this.operationView.setPivotY(getResources().getDimension(R.dimen.qf_operation_tip_text_height));
                Path animPath = BezierCurvePath.createPath(new PointF(0.3F, 0.997F), new PointF(0.32F, 1));
                PathInterpolator pathInterpolator = new PathInterpolator(animPath);
                animatorScaleSet.setInterpolator(pathInterpolator);
                animatorScaleSet.setDuration(600L);

                ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                alphaAnimator.setDuration(300L);
                alphaAnimator.setInterpolator(new LinearInterpolator());

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorScaleSet, alphaAnimator);
                animatorSet.start();
                dragLayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dismissOperationTipLeft();
                    }
                }, 5000L);
                animating = false;
            }
        });
    }

    /**
     * Counterpart of dismissOperationTipRight for text bubbles: shrinks toward the bottom-left
     * corner over 150 ms, then detaches.
     */
    private void dismissOperationTipLeft() {
        if (operationView != null) {
            animating = true;
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(LSSettingActivity.this.operationView, "scaleX", new float[]{1.0F, 0.5F});
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(LSSettingActivity.this.operationView, "scaleY", new float[]{1.0F, 0.5F});
            AnimatorSet animatorScaleSet = new AnimatorSet();
            animatorScaleSet.playTogether(animatorScaleX, animatorScaleY);
            operationView.setPivotX(0);
            operationView.setPivotY(operationView.getHeight());

            animatorScaleSet.setInterpolator(new LinearInterpolator());
            animatorScaleSet.setDuration(150L);

            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            alphaAnimator.setDuration(150L);
            alphaAnimator.setInterpolator(new LinearInterpolator());

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorScaleSet, alphaAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    detachFromDecor(operationView);
                    animating = false;
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Chooses by addedCount, matching the bubble kind remindIconWithTip shows for the same count.
     */
    private void dismissOperationTip() {
        if (addedCount == 9) {
            dismissOperationTipRight();
        } else {
            dismissOperationTipLeft();
        }
    }

    /**
     * Moves the view from any current parent into the decor view and returns it so callers can
     * cast and store it in one step; addView would throw if the old parent were kept.
     */
    private View attachToDecor(View view) {
        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeView(view);
        }
        getDecorViewGroup().addView(view);
        return view;
    }

    /**
     * Removes the view only when the decor view is its parent; null views and views held by other
     * parents are left alone, so callers can pass the operationView field unchecked.
     */
    private void detachFromDecor(View view) {
        if (view != null && view.getParent() != null) {
            if (view.getParent() == getDecorViewGroup()) {
                getDecorViewGroup().removeView(view);
            }
        }
    }

    /**
     * Observes the life-services URI including descendant URIs; the listener only raises
     * dataChanged.
     */
    private void registerDataObserver() {
        dataObserver = new DataChangeObserver();
        ContentResolver resolver = this.getContentResolver();
        resolver.registerContentObserver(MiraFenProvider.LIFE_SERVICES_INFO_URI, true, dataObserver);
        dataObserver.setDataChangeListener(new DataChangeObserver.DataChangeListener() {
            @Override
            public void onDataChanged() {
                Logger.debug(TAG, "life services table changed, need refresh");
                dataChanged = true;
            }
        });
    }


    /**
     * Pads the added grid with placeholders up to nine slots, starting at the current item count;
     * with 6 items they go to indexes 6, 7 and 8, that is cells (1,1), (2,1) and (3,1). The local
     * addedCount shadows the field and leaves it unchanged.
     */
    private void fillEmptyAddedSlots() {
        int addedCount = addedLayout.getItemCount();
        int N = 9;
        for (int i = addedCount; i < N; i++) {
            addPlaceholderView(i);
        }
        this.addedLayout.requestLayout();
    }

    private void addPlaceholderView(int index) {
        // Index to cell uses five columns: index 7 becomes cellX 2, cellY 1.
        QFLayoutParams lp = new QFLayoutParams(index % 5, index / 5);
        LifeServicesIconView lsView = (LifeServicesIconView) LayoutInflater.from(LSSettingActivity.this).inflate(R.layout.life_services_icon_in_setting, addedLayout, false);
        lsView.setIconLocation(4);
        addedLayout.addView(lsView, lp);
    }

    /**
     * Network services are matched to local rows of type 1000 and above through DorroRiaInfo
     * equality; matches get their service data updated, local-only rows get serviceState 0, and
     * new ones are inserted enabled with cell 99, 99.
     */
    private void syncNetworkFunctions(ArrayList<DorroRiaInfo> netDeeplinkDorroRiaList) {
        // An empty or missing server list returns before any local row is touched, so local
        // entries keep their state.
        if (netDeeplinkDorroRiaList == null || netDeeplinkDorroRiaList.size() == 0) {
            return;
        }
        ArrayList<DorroRiaInfo> localDeepLinkDorroRiaInfoList = new ArrayList<>();
        Cursor cursor = null;
        ContentResolver resolver = this.getContentResolver();
        try {
            // Reads local rows with type 1000 and above from the QF_INFO_URI table, ordered by
            // enabled, then celly, then cellx.
            cursor = resolver.query(MiraFenProvider.QF_INFO_URI, null, "type >=?",
                    new String[]{String.valueOf(1000)}, "enabled,celly,cellx");
            if (cursor != null && cursor.getCount() > 0) {
                int indexType = cursor.getColumnIndex("type");
                int indexEnabled = cursor.getColumnIndex("enabled");
                int indexServiceState = cursor.getColumnIndex("serviceState");
                int indexPackageName = cursor.getColumnIndex("packageName");
                int indexJumpType = cursor.getColumnIndex("jumpType");
                int indexJumpUrl = cursor.getColumnIndex("jumpUrl");
                int indexIconUrl = cursor.getColumnIndex("iconUrl");
                int indexServiceName = cursor.getColumnIndex("serviceName");
                int indexServiceId = cursor.getColumnIndex("serviceId");
                int indexVersion = cursor.getColumnIndex("version");
                int indexServiceType = cursor.getColumnIndex("serviceType");
                while (cursor.moveToNext()) {
                    DorroRiaInfo info = new DorroRiaInfo();
                    info.setType(cursor.getInt(indexType));
                    info.setEnabled(cursor.getInt(indexEnabled));
                    info.setServiceState(cursor.getInt(indexServiceState));
                    info.setPackageName(cursor.getString(indexPackageName));
                    info.setJumpType(cursor.getInt(indexJumpType));
                    info.setJumpUrl(cursor.getString(indexJumpUrl));
                    info.setIconUrl(cursor.getString(indexIconUrl));
                    info.setServiceName(cursor.getString(indexServiceName));
                    info.setServiceId(cursor.getInt(indexServiceId));
                    info.setVersion(cursor.getInt(indexVersion));
                    info.setServiceType(cursor.getInt(indexServiceType));
                    // Duplicates are dropped by DorroRiaInfo equality, the same equality the
                    // retainAll and removeAll steps below depend on.
                    if (!localDeepLinkDorroRiaInfoList.contains(info)) {
                        localDeepLinkDorroRiaInfoList.add(info);
                        Logger.debug(TAG, "[initData] localInfo = " + info.toString());
                    }
                }
            }
            //同步快捷功能信息，只更新服务相关内容，不更新使用状态和位置信息
            ArrayList<DorroRiaInfo> needToUpdateList = new ArrayList<>(netDeeplinkDorroRiaList);
            // retainAll keeps the network copies, so each matched row is updated with server
            // values; enabled, available and cell columns are not written.
            needToUpdateList.retainAll(localDeepLinkDorroRiaInfoList);
            //需要更新的，如果快捷功能有改变更新服务相关内容
            for (DorroRiaInfo updateInfo : needToUpdateList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("serviceState", updateInfo.getServiceState());
                contentValues.put("packageName", updateInfo.getPackageName());
                contentValues.put("jumpType", updateInfo.getJumpType());
                contentValues.put("jumpUrl", updateInfo.getJumpUrl());
                contentValues.put("iconUrl", updateInfo.getIconUrl());
                contentValues.put("serviceName", updateInfo.getServiceName());
                contentValues.put("serviceId", updateInfo.getServiceId());
                contentValues.put("version", updateInfo.getVersion());
                contentValues.put("serviceType", updateInfo.getServiceType());
                // Rows are matched by type alone, so every local row with that type receives the
                // update.
                resolver.update(MiraFenProvider.QF_INFO_URI, contentValues,
                        "type =?",
                        new String[]{String.valueOf(updateInfo.getType())});
            }
            //需要删除的，本地有但服务器没有的快捷功能
            localDeepLinkDorroRiaInfoList.removeAll(needToUpdateList);
            // Entries present locally but absent from the server keep their row; only their
            // serviceState is set to 0.
            for (DorroRiaInfo deleteInfo : localDeepLinkDorroRiaInfoList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("serviceState", 0);
                resolver.update(MiraFenProvider.QF_INFO_URI, contentValues, "type =?",
                        new String[]{String.valueOf(deleteInfo.getType())});
            }

            //需要增加的，服务器有但本地没有的快捷功能
            netDeeplinkDorroRiaList.removeAll(needToUpdateList);
            // The preceding removeAll reduced this list to server-only entries and also changed
            // the caller's list.
            for (DorroRiaInfo insertInfo : netDeeplinkDorroRiaList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", insertInfo.getType());
                contentValues.put("enabled", 1);
                contentValues.put("available", 0);
                contentValues.put("serviceState", insertInfo.getServiceState());
                contentValues.put("packageName", insertInfo.getPackageName());
                contentValues.put("jumpType", insertInfo.getJumpType());
                contentValues.put("jumpUrl", insertInfo.getJumpUrl());
                contentValues.put("iconUrl", insertInfo.getIconUrl());
                contentValues.put("serviceName", insertInfo.getServiceName());
                contentValues.put("serviceId", insertInfo.getServiceId());
                contentValues.put("version", insertInfo.getVersion());
                contentValues.put("serviceType", insertInfo.getServiceType());
                contentValues.put("cellx", 99);
                contentValues.put("celly", 99);
                resolver.insert(MiraFenProvider.QF_INFO_URI, contentValues);
            }
        } catch (Exception e) {
            Logger.error(TAG, "query db fail", e);
        } finally {
            // The cursor is closed on every path, including a failed query or write.
            ViewUtils.closeQuietly(cursor);
        }
    }


    /**
     * On a ThreadManager thread, reads every life-services row ordered by enabled, celly, cellx,
     * splits them into added and to-add lists with fresh five-column cells, writes the to-add rows
     * back and posts both lists to updateLayouts. When the query returns null or no rows, nothing
     * is posted and the grids keep their content.
     */
    private void loadLifeServices() {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<LifeServicesInfo> addedLifeServicesInfoList = new ArrayList<>();
                ArrayList<LifeServicesInfo> toAddLifeServicesInfoList = new ArrayList<>();
                Cursor cursor = null;
                ContentResolver resolver = getContentResolver();
                try {
                    cursor = resolver.query(MiraFenProvider.LIFE_SERVICES_INFO_URI, null, null, null, "enabled,celly,cellx");
                    addedLifeServicesInfoList.clear();
                    toAddLifeServicesInfoList.clear();
                    if (cursor != null && cursor.getCount() > 0) {
                        // type and enabled use getColumnIndexOrThrow, so a table missing either
                        // column lands in the catch block and the grids are not updated.
                        int indexType = cursor.getColumnIndexOrThrow("type");
                        int indexEnabled = cursor.getColumnIndexOrThrow("enabled");
                        int indexServiceState = cursor.getColumnIndex("serviceState");
                        int indexPackageName = cursor.getColumnIndex("packageName");
                        int indexJumpType = cursor.getColumnIndex("jumpType");
                        int indexJumpUrl = cursor.getColumnIndex("jumpUrl");
                        int indexIconUrl = cursor.getColumnIndex("iconUrl");
                        int indexServiceName = cursor.getColumnIndex("serviceName");
                        int indexServiceId = cursor.getColumnIndex("serviceId");
                        int indexServiceType = cursor.getColumnIndex("serviceType");
                        while (cursor.moveToNext()) {
                            LifeServicesInfo info = new LifeServicesInfo();
                            info.setType(cursor.getInt(indexType));
                            info.setEnabled(cursor.getInt(indexEnabled));
                            info.setServiceState(cursor.getInt(indexServiceState));
                            info.setPackageName(cursor.getString(indexPackageName));
                            info.setJumpType(cursor.getInt(indexJumpType));
                            info.setJumpUrl(cursor.getString(indexJumpUrl));
                            info.setIconUrl(cursor.getString(indexIconUrl));
                            info.setServiceName(cursor.getString(indexServiceName));
                            info.setServiceId(cursor.getString(indexServiceId));
                            info.setServiceType(cursor.getInt(indexServiceType));
                            // Rows with enabled 0 are added services, at most nine in query order,
                            // with cells renumbered from 0 regardless of stored values. An
                            // enabled-0 row past the ninth falls into the to-add branch; a
                            // duplicate of an already added entry is skipped entirely.
                            if (info.getEnabled() == 0 && addedLifeServicesInfoList.size() < 9) {
                                if (!addedLifeServicesInfoList.contains(info)) {
                                    // Cell from list position: the seventh added item, at size 6,
                                    // gets cellX 1, cellY 1.
                                    int cellx = addedLifeServicesInfoList.size() % 5;
                                    int celly = addedLifeServicesInfoList.size() / 5;
                                    info.setCellX(cellx);
                                    info.setCellY(celly);
                                    addedLifeServicesInfoList.add(info);
                                    Logger.debug(TAG, "[initData] addedInfo = " + info.toString());
                                }
                            } else {
                                // To-add candidates must pass ViewUtils.isTypeSupported;
                                // unsupported types are left out of both lists.
                                if (ViewUtils.isTypeSupported(info.getType(), getApplicationContext())) {
                                    if (info.getType() >= 1000) {
                                        // Types 1000 and above appear in the to-add list only with
                                        // serviceState 1.
                                        if (info.getServiceState() != 1) {
                                            continue;
                                        }
                                        // An entry of type 1000 or above with jumpType 1 whose
                                        // package is not installed gets serviceState 0 in the
                                        // table and is skipped, so it also stays out of later
                                        // loads.
                                        if (info.getJumpType() == 1
                                                && !CommonUtils.isPackageInstalled(info.getPackageName(), LSSettingActivity.this)) {
                                            disableLifeService(info.getType());
                                            continue;
                                        }
                                    }
                                    // 将服务存入待添加列表
                                    if (!toAddLifeServicesInfoList.contains(info)) {
                                        int cellx = toAddLifeServicesInfoList.size() % 5;
                                        int celly = toAddLifeServicesInfoList.size() / 5;
                                        info.setCellX(cellx);
                                        info.setCellY(celly);
                                        // Every to-add entry is forced to enabled 1, which also
                                        // turns an overflow enabled-0 row into a to-add row once
                                        // written back.
                                        info.setEnabled(1);
                                        toAddLifeServicesInfoList.add(info);
                                        Logger.debug(TAG, "[initData] toAddInfo = " + info.toString());
                                    }
                                }
                            }
                        }
                        // Persists the renumbered cells, enabled 1, available 0 and the service
                        // fields of each to-add entry, matching rows by type; added entries are
                        // not written here.
                        for (LifeServicesInfo toAddInfo : toAddLifeServicesInfoList) {
                            ContentValues values = new ContentValues();
                            values.put("cellx", toAddInfo.getCellX());
                            values.put("celly", toAddInfo.getCellY());
                            values.put("enabled", toAddInfo.getEnabled());
                            // AVAILABLE全部设置为0
                            values.put("available", 0);
                            values.put("serviceState", toAddInfo.getServiceState());
                            values.put("packageName", toAddInfo.getPackageName());
                            values.put("jumpType", toAddInfo.getJumpType());
                            values.put("jumpUrl", toAddInfo.getJumpUrl());
                            values.put("iconUrl", toAddInfo.getIconUrl());
                            values.put("serviceName", toAddInfo.getServiceName());
                            values.put("serviceId", toAddInfo.getServiceId());
                            values.put("serviceType", toAddInfo.getServiceType());
                            resolver.update(MiraFenProvider.LIFE_SERVICES_INFO_URI, values, "type=?",
                                    new String[]{String.valueOf(toAddInfo.getType())});
                        }
                        // View work is handed to the UI thread after both lists are complete.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateLayouts(addedLifeServicesInfoList, toAddLifeServicesInfoList);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A failure leaves both grids as they were.
                    Logger.error(TAG, "query db fail", e);
                } finally {
                    ViewUtils.closeQuietly(cursor);
                }
            }
        });
    }


    /**
     * Sets serviceState 0 on every row of this type, which keeps an entry of type 1000 or above
     * out of later loads. Runs on the caller's thread; loadLifeServices calls it from its worker
     * thread.
     */
    private void disableLifeService(int type) {
        ContentResolver resolver = getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("serviceState", 0);
        resolver.update(MiraFenProvider.LIFE_SERVICES_INFO_URI, contentValues, "type =?",
                new String[]{String.valueOf(type)});
    }


    /**
     * Rebuilds both grids from the loaded lists on the UI thread, records addedCount, tells the
     * to-add grid when the added grid is full, then starts any pending reminder.
     */
    private void updateLayouts(ArrayList<LifeServicesInfo> addedLSListQfList, ArrayList<LifeServicesInfo> toAddLSList) {
        if (addedLayout != null) {
            // Both branches clear the added grid and pad it to nine slots; only a non-empty list
            // first adds real icons with location code 1 and this activity as drag listener.
            if (addedLSListQfList.size() > 0) {
                addedLayout.removeAllViews();
                for (LifeServicesInfo info : addedLSListQfList) {
                    QFLayoutParams lp = new QFLayoutParams(info.getCellX(), info.getCellY());
                    LifeServicesIconView lsView = (LifeServicesIconView) LayoutInflater.from(LSSettingActivity.this).
                            inflate(R.layout.life_services_icon_in_setting, addedLayout, false);
                    lsView.setLSInfo(info);
                    lsView.setIconType();
                    lsView.setIconLocation(1);
                    lsView.setOnItemDragListener(this);
                    addedLayout.addView(lsView, lp);
                }
                this.addedLayout.requestLayout();
                // 填充已添加部分服务的空占位槽位
                fillEmptyAddedSlots();
            } else {
                addedLayout.removeAllViews();
                fillEmptyAddedSlots();
            }
        }
        if (toAddLayout != null) {
            // A non-empty to-add list shows its section again if hidden, then replaces all icons
            // with location code 2 icons.
            if (toAddLSList.size() > 0) {
                // 当待添加服务里有可添加的快捷服务，显示待添加服务列表及名称
                if (toAddLayout.getVisibility() != View.VISIBLE) {
                    toAddLayout.setVisibility(View.VISIBLE);
                    toAddTitleView.setVisibility(View.VISIBLE);
                }
                toAddLayout.removeAllViews();
                for (LifeServicesInfo info : toAddLSList) {
                    QFLayoutParams lp = new QFLayoutParams(info.getCellX(), info.getCellY());
                    LifeServicesIconView lsView = (LifeServicesIconView) LayoutInflater.from(LSSettingActivity.this).
                            inflate(R.layout.life_services_icon_in_setting, toAddLayout, false);
                    lsView.setLSInfo(info);
                    lsView.setIconType();
                    lsView.setIconLocation(2);
                    lsView.setOnItemDragListener(this);
                    toAddLayout.addView(lsView, lp);
                }
                this.toAddLayout.requestLayout();
            } else if (toAddLSList.size() == 0) {
                // 当待添加快捷功能列表为空，待添加Title和待添加功能部分不显示
                toAddLayout.setVisibility(View.GONE);
                // An empty to-add list hides both the grid and its title.
                toAddTitleView.setVisibility(View.GONE);
            }
        }
        // At most 9, given the cap in loadLifeServices.
        addedCount = addedLSListQfList.size();
        if (addedCount == 9 && toAddLayout != null) {
            toAddLayout.onAddeAreaFull();
        }
        // The reminder runs after the rebuild because it searches the new icon views for the
        // requested type.
        remindUser();
    }

    /**
     * Does nothing while tipLifeServicesId is -1. Without tip text it plays the icon highlight,
     * and animateIconRemind clears the id; with tip text it shows a bubble and clears both values
     * at once, so a later reload does not repeat it.
     */
    private void remindUser() {
        Logger.debug(TAG,"[remindUser] mTipLifeServicesId = "+tipLifeServicesId);
        if (tipLifeServicesId != -1) {
            if (TextUtils.isEmpty(pushTip)) {
                remindIconByType(tipLifeServicesId);
            } else {
                remindIconWithTip(tipLifeServicesId, pushTip);
                tipLifeServicesId = -1;
                pushTip = "";
            }
        }
    }

    @Override
    public DragLayer getDragLayer() {
        return dragLayer;
    }

    /**
     * Unregisters the content observer added in registerDataObserver; onDestroy calls it.
     */
    public void unregisterHomeKeyReceiver() {
        if (dataObserver != null) {
            ContentResolver resolver = this.getContentResolver();
            resolver.unregisterContentObserver(dataObserver);
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is released and nulled, so startItemDrag, which checks for null, starts
        // no more drags; the observer and broadcast receiver are removed after it.
        super.onDestroy();
        if (dragController != null) {
            dragController.release();
            dragController = null;
        }
        unregisterHomeKeyReceiver();
        unregisterMonsterReceiver();
    }

    /**
     * 拖拽开始
     */
    @Override
    public void startItemDrag(View dragView, LifeServicesInfo info) {
        // The view and info are recorded even when no controller exists.
        draggingView = dragView;
        dragInfo = info;
        if (dragController != null) {
            dragLocation[0] = 0;
            dragLocation[1] = 0;
            // The position is measured before the view leaves addedLayout, so it still reflects
            // the icon's place in the grid.
            dragLayer.getDescendantCoordRelativeToSelf(dragView, dragLocation);
            int dragLayerX = dragLocation[0];
            int dragLayerY = dragLocation[1];
            // The icon is taken out of the grid before the drag so the drag layer can carry it.
            addedLayout.removeView(dragView);
            // 这个方法，传递本次拖拽对应的LifeServicesInfo对象
            addedLayout.setDragStartInfo(info);
            dragController.startDrag(dragLayerX, dragLayerY, addedLayout,
                    dragView, 1.0f, 1.2f);
        }

    }

    /**
     * 将待添加区域的服务移动到已添加区域
     */
    @Override
    public void addSelfToAddedArea(final View view) {
        // Ignored while any highlight, tip or move animation runs in this activity or in either
        // grid.
        if (animating || toAddLayout.isItemAnimating() || addedLayout.isItemAnimating()) {
            Logger.warn(TAG, "addSelfToAddedArea but animating , can not add, "
                    + "mIsAnimating: " + animating
                    + ", mToAddLayout.isItemAnimating(): " + toAddLayout.isItemAnimating()
                    + ", mAddedLayout.isItemAnimating(): " + addedLayout.isItemAnimating());
            return;
        }
        final View toAddView = view;

        int[] loc = new int[2];
        loc[0] = 0;
        loc[0] = 0;
        // Source point in drag-layer coordinates: the to-add grid's origin plus the icon's pixel
        // offset in it plus the grid's padding.
        getDragLayer().getDescendantCoordRelativeToSelf(toAddLayout, loc);
        QFLayoutParams toAddLp = (QFLayoutParams) view.getLayoutParams();
        int toAddViewDragLayerX = loc[0] + toAddLp.pixelX + toAddLayout.getPaddingLeft();
        int toAddViewDragLayerY = loc[1] + toAddLp.pixelY + toAddLayout.getPaddingTop();
        // Linear index in the five-column grid: cell (3,2) is index 13.
        int toAddIndex = toAddLp.cellY * 5 + toAddLp.cellX;

        final int toAddCount = toAddLayout.getItemCount();
        loc[0] = 0;
        loc[1] = 0;
        getDragLayer().getDescendantCoordRelativeToSelf(addedLayout, loc);
        // The next free added slot is the current item count, so with 6 items the icon lands at
        // index 6, cell (1,1).
        final int addIndex = addedLayout.getItemCount();
        // A full added grid refuses the move with a toast before anything has changed.
        if (addIndex >= 9) {
            Logger.warn(TAG, "added area has already full");
            Toast.makeText(this, getString(R.string.life_services_setting_added_full_hint),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // With 8 items this move fills the last slot, so the to-add grid is told the added grid is
        // full before the animation starts.
        if (addIndex == 8) {
            toAddLayout.onAddeAreaFull();
        }
        // Clears the target slot at addIndex so the arriving icon can take it.
        addedLayout.removeViewByIndex(addIndex);
        int addCellX = addIndex % 5;
        int addCellY = addIndex / 5;
        int[] addLoc = new int[2];
        // Target point: cell origin from determineXY plus the added grid's drag-layer origin plus
        // its padding.
        addedLayout.determineXY(addCellX, addCellY, addLoc);
        int addViewDraglayerX = addLoc[0] + loc[0] + addedLayout.getPaddingLeft();
        int addViewDraglayerY = addLoc[1] + loc[1] + addedLayout.getPaddingTop();
        toAddLayout.removeView(view);
        // A placeholder takes the icon's old to-add cell during the animation so the other icons
        // stay put until adjustItemPositions; endRun removes it.
        final View tempView = createPlaceholderView(toAddIndex);
        Runnable endRun = null;
        // A child count of 1 means only that placeholder remains, so at the end the emptied to-add
        // section and its title are hidden.
        if (toAddLayout.getChildCount() == 1) {
            endRun = new Runnable() {
                @Override
                public void run() {
                    animating = false;
                    if (tempView != null && tempView.getParent() != null) {
                        ((ViewGroup) tempView.getParent()).removeView(tempView);
                    }
                    toAddTitleView.setVisibility(View.GONE);
                    toAddLayout.setVisibility(View.GONE);
                }
            };
        } else {
            endRun = new Runnable() {
                @Override
                public void run() {
                    animating = false;
                    if (tempView != null && tempView.getParent() != null) {
                        ((ViewGroup) tempView.getParent()).removeView(tempView);
                    }
                }
            };
        }
        // Set right before the animation and cleared by endRun when it finishes.
        animating = true;

        // Animates the icon from its to-add position into the added cell, location code 1, with
        // addedLayout as destination and endRun on completion.
        getDragLayer().animateItemToPosition(toAddViewDragLayerX, toAddViewDragLayerY, addViewDraglayerX, addViewDraglayerY, addCellX,
                addCellY, 1, toAddView, addedLayout, endRun, false);

        // Icons after the moved one shift back by one slot; moving the last icon leaves no gap to
        // close.
        if (toAddIndex != toAddCount - 1) {
            toAddLayout.adjustItemPositions(toAddIndex);
        }

        // The info is updated in memory and persisted with enabled 0, marking it added at its new
        // cell.
        LifeServicesInfo info = (LifeServicesInfo) view.getTag();
        info.setCellX(addCellX);
        info.setCellY(addCellY);
        info.setEnabled(0);
        updateItemPosition(info);
        Map<String, String> params = new HashMap<>();
        params.put("button", "1");
        params.put("package", String.valueOf(info.getType()));
        // Reports the add action with button 1 and the service type.
        ReportManager.getInstance().report(1, 1, "058|002|01|035", params);
    }

    /**
     * Inserts a placeholder, location code 4, into the to-add grid at the given linear index to
     * reserve that cell during a move.
     */
    private View createPlaceholderView(int index) {
        QFLayoutParams lp = new QFLayoutParams(index % 5, index / 5);
        LifeServicesIconView lsView = (LifeServicesIconView) LayoutInflater.from(LSSettingActivity.this)
                .inflate(R.layout.life_services_icon_in_setting, addedLayout, false);
        lsView.setIconLocation(4);
        toAddLayout.addView(lsView, lp);
        return lsView;
    }

    /**
     * Moves an added icon to the end of the to-add grid. Refused while animating or when it is the
     * last added service; otherwise measuring, animation and the database write run in a posted
     * runnable.
     */
    @Override
    public void removeSelfFromAddedArea(final View view, int iconType) {
        Logger.debug(TAG, "removeSlefFromAddedArea view: " + view + " type: " + iconType);
        if (animating || toAddLayout.isItemAnimating() || addedLayout.isItemAnimating()) {
            Logger.warn(TAG, "removeSlefFromAddedArea but animating , can not remove, "
                    + "mIsAnimating: " + animating
                    + ", mToAddLayout.isItemAnimating(): " + toAddLayout.isItemAnimating()
                    + ", mAddedLayout.isItemAnimating(): " + addedLayout.isItemAnimating());
            return;
        }
        // At least one added service must remain, so the last one cannot be removed.
        if (addedLayout.getItemCount() == 1) {
            Toast.makeText(this, getString(R.string.life_services_setting_remove_last_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        // Leaving a full grid: the to-add grid is told the added grid is no longer full before the
        // move.
        if (addedLayout.getItemCount() == 9) {
            toAddLayout.onAddedAreaNotFull();
        }
        LifeServicesInfo info = (LifeServicesInfo) view.getTag();
        int addChildCount = addedLayout.getItemCount();
        // Linear index of the removed icon from its stored cell; cell (2,1) gives 7.
        final int toRemoveIndex = info.getCellX() + 5 * info.getCellY();

        // An empty to-add section is made visible so it can receive the icon in the posted
        // runnable.
        if (toAddLayout.getChildCount() == 0) {
            toAddLayout.setVisibility(View.VISIBLE);
            toAddTitleView.setVisibility(View.VISIBLE);
            toAddLayout.requestLayout();
        }

        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Only LifeServicesIconView instances are moved; anything else is logged and left
                // in place.
                if (!(view instanceof LifeServicesIconView)) {
                    Logger.error(TAG, "to remove view is not a LifeServicesIconView");
                    return;
                }
                int[] loc = new int[2];
                loc[0] = 0;
                loc[0] = 0;
                getDragLayer().getDescendantCoordRelativeToSelf(addedLayout, loc);
                QFLayoutParams toRemoveLp = (QFLayoutParams) view
                        .getLayoutParams();
                // Source point from the added grid's drag-layer origin, the icon's pixel offset
                // and the grid's padding.
                int toAddViewDragLayerX = loc[0] + toRemoveLp.pixelX
                        + addedLayout.getPaddingLeft();
                int toAddViewDragLayerY = loc[1] + toRemoveLp.pixelY
                        + addedLayout.getPaddingTop();

                // Adds a placeholder at the last occupied slot, which empties once later icons
                // shift back; with 7 items it goes to index 6, cell (1,1).
                addPlaceholderView(addedLayout.getItemCount() - 1);
                loc[0] = 0;
                loc[1] = 0;
                getDragLayer().getDescendantCoordRelativeToSelf(toAddLayout, loc);
                // The destination follows all current to-add children; with 4 children it is index
                // 4, cell (4,0), and with 5 it wraps to cell (0,1).
                final int addIndex = toAddLayout.getChildCount();

                int addCellX = addIndex % 5;
                int addCellY = addIndex / 5;
                int[] addLoc = new int[2];
                toAddLayout.determineXY(addCellX, addCellY, addLoc);

                int addViewDraglayerX = addLoc[0] + loc[0]
                        + toAddLayout.getPaddingLeft();
                int addViewDraglayerY = addLoc[1] + loc[1]
                        + toAddLayout.getPaddingTop();

                addedLayout.removeView(view);
                // Reserves the destination cell until the animation ends; endRun removes it and
                // clears animating.
                final View tempView = createPlaceholderView(addIndex);
                Runnable endRun = new Runnable() {
                    @Override
                    public void run() {
                        if (tempView != null && tempView.getParent() != null) {
                            ((ViewGroup) (tempView.getParent())).removeView(tempView);
                        }
                        animating = false;
                    }
                };

                animating = true;
                // Animates the icon from the added grid into the to-add cell, location code 2,
                // with toAddLayout as destination.
                getDragLayer().animateItemToPosition(toAddViewDragLayerX, toAddViewDragLayerY, addViewDraglayerX, addViewDraglayerY, addCellX, addCellY, 2, view,
                        toAddLayout, endRun, false);
                // Added icons after the removed index shift back by one only when a later icon
                // exists.
                if (toRemoveIndex != addChildCount - 1) {
                    addedLayout.adjustItemPositions(toRemoveIndex);
                }

                LifeServicesInfo info = (LifeServicesInfo) view.getTag();
                info.setCellX(addCellX);
                info.setCellY(addCellY);
                // Persisted as enabled 1 with the new to-add cell, so a reload lists it under
                // to-add.
                info.setEnabled(1);
                updateItemPosition(info);
                Map<String, String> params = new HashMap<>();
                params.put("button", "2");
                params.put("package", String.valueOf(info.getType()));
                // Reports the remove action with button 2 and the service type.
                ReportManager.getInstance().report(1, 1, "058|002|01|035", params);
            }
        };
        // Posting to toAddLayout runs the move in a later UI-thread message, after the visibility
        // change above has been requested.
        toAddLayout.post(run);
    }

    /**
     * Writes cellx, celly and enabled for the entry's type on a ThreadManager thread; the caller
     * does not wait, errors are only logged and the other columns are left as they are.
     */
    private void updateItemPosition(final LifeServicesInfo info) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getContentResolver();
                try {
                    int type = info.getType();
                    ContentValues values = new ContentValues();
                    values.put("cellx", info.getCellX());
                    values.put("celly", info.getCellY());
                    values.put("enabled", info.getEnabled());
                    String selection = "type=?";
                    String[] selectionArgs = {String.valueOf(info.getType())};
                    resolver.update(MiraFenProvider.LIFE_SERVICES_INFO_URI, values, selection, selectionArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "update item position error", e);
                }
            }
        };
        ThreadManager.getInstance().post(run);
    }

    /**
     * Registers monsterModeReceiver for the single icon-radius action; a failure is logged and the
     * activity carries on without it.
     */
    private void registerMonsterReceiver() {
        try {
            Logger.debug(TAG, "registerMonsterReceiver: ");
            IntentFilter monsterConfigFilter = new IntentFilter();
            IntentFilter monsterIntentFilter = new IntentFilter();
            monsterIntentFilter.addAction("vivo.intent.action.ICON_RADUIS_CHANGE");
            this.registerReceiver(monsterModeReceiver, monsterIntentFilter);
        } catch (Exception e) {
            Logger.warn(TAG, "register monster receiver fail", e);
        }
    }

    /**
     * Unregistering a receiver that was never registered throws; the catch logs that case so
     * onDestroy still completes.
     */
    private void unregisterMonsterReceiver() {
        try {
            Logger.debug(TAG, "unRegisterMonsterReceiver: ");
            this.unregisterReceiver(monsterModeReceiver);
        } catch (Exception e) {
            Logger.error(TAG, "unRegister monster receiver fail", e);
        }
    }

    /**
     * Handles a server list of remote entries: parses it on a ThreadManager thread, filters and
     * dedupes it, merges it into the QF_INFO_URI table through syncNetworkFunctions, then reloads
     * the grids.
     */
    private RequestCallback responseCallback = new RequestCallback() {
        @Override
        public void onSusscess(final String data, int code, Object object) {
            ThreadManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "qf setting response content is " + data);
                    // Empty response data returns before the try block, so no reload follows; the
                    // later early returns pass through finally and do reload.
                    if (TextUtils.isEmpty(data)) {
                        Logger.debug(TAG, "response content is " + data);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // A missing code reads as 0 through optInt, so only an explicit nonzero
                        // code stops processing.
                        int netCode = jsonObject.optInt("code");
                        if (netCode != 0) {
                            Logger.debug(TAG, "response code is " + netCode);
                            return;
                        }
                        JSONArray jsonDataArray = jsonObject.optJSONArray("data");
                        if (jsonDataArray == null) {
                            Logger.debug(TAG, "data is null");
                            return;
                        }
                        ArrayList<DorroRiaInfo> netDeeplinkDorroRiaList = new ArrayList<>();
                        for (int count = 0; count < jsonDataArray.length(); count++) {
                            JSONObject jsonObjectData = (JSONObject) jsonDataArray.get(count);
                            DorroRiaInfo networkInfo = new DorroRiaInfo();
                            networkInfo.setServiceState(jsonObjectData.optInt("status"));
                            networkInfo.setType(jsonObjectData.optInt("functionId"));
                            networkInfo.setPackageName(jsonObjectData.optString("targetPackage"));
                            networkInfo.setJumpType(jsonObjectData.optInt("jumpType"));
                            networkInfo.setJumpUrl(jsonObjectData.optString("jumpUrl"));
                            networkInfo.setIconUrl(jsonObjectData.optString("iconUrl"));
                            networkInfo.setServiceName(jsonObjectData.optString("serviceName"));
                            networkInfo.setServiceId(jsonObjectData.optInt("serviceId"));
                            networkInfo.setVersion(jsonObjectData.optInt("versionCode"));
                            networkInfo.setServiceType(jsonObjectData.optInt("serviceType"));
                            // Entries with type below 1000, an empty package, jump URL or icon
                            // URL, or an icon URL not starting with http are logged and skipped.
                            if (networkInfo.getType() < 1000
                                    || TextUtils.isEmpty(networkInfo.getPackageName()) || TextUtils.isEmpty(networkInfo.getJumpUrl())
                                    || TextUtils.isEmpty(networkInfo.getIconUrl()) || !networkInfo.getIconUrl().startsWith("http")) {
                                Logger.debug(TAG, "[initData] networkInfo error = " + networkInfo.toString());
                                continue;
                            }
                            Logger.debug(TAG, "[initData] networkInfo = " + networkInfo.toString());
                            // Entries equal by DorroRiaInfo equality are kept once.
                            if (!netDeeplinkDorroRiaList.contains(networkInfo)) {
                                netDeeplinkDorroRiaList.add(networkInfo);
                            }
                        }
                        syncNetworkFunctions(netDeeplinkDorroRiaList);
                    } catch (JSONException e) {
                        Logger.error(TAG, "[DorroRia] JSONException" + e.getMessage() + data);
                    } finally {
                        // The reload runs whether syncing finished or threw a JSONException.
                        loadLifeServices();
                    }
                }
            });
        }

        @Override
        public void onError(String msg, Object object) {
            // A failed request still reloads the grids from local data.
            loadLifeServices();
        }
    };

    private BroadcastReceiver monsterModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the icon-radius action triggers a reload.
            if (TextUtils.equals(intent.getAction(), "vivo.intent.action.ICON_RADUIS_CHANGE")) {
                Logger.debug(TAG, "onReceive: monster mode change ");
                loadLifeServices();
            }
        }
    };

    /**
     * The home key finishes this screen.
     */
    @Override
    protected void onHomeKeyPressed() {
        finish();
    }
}

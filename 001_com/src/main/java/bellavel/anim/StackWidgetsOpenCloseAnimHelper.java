/*
 * Animates the switch between a stacked widget card on the home screen and its full-screen edit
 * sheet, in both directions. startOpenCloseAnim collects the sheet's views and measures the
 * sheet's content rect. It then calls calculateOpenAnimParams to turn the widget's and the sheet's
 * geometry into translations, scales, radii and indicator ratios held in fields. Finally it
 * animates the tips view's alpha, and every frame reads that alpha as the shared fraction: 0 means
 * the widget's look and 1 the sheet's own layout. applyAnimFrame and applyAlphaAnim map that
 * fraction onto the indicator, pager items, outline clip and background. Closing can also scroll
 * the pager and finish with startStatusChangeAnim, which cross-fades the sheet into the widget.
 */
package bellavel.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;

import anim.chain.AnimSource;
import anim.chain.AnimationChain;

import com.torviria.widget.button.VButton;
import com.vivo.mirafen.basemodules.util.PerfTraceHelper;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.PagerRecyclerview;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.BellaVelDragWrapperView;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.BellaVelPagerIndicator;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.StackWidgetEditSheet;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.utils.BellaVelUtilsKt;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenWidgetViewParent;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.ktx.ViewBlurKt;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.ui.widget.StackWidgetsIndicator;
import com.vivo.mirafen.utils.common.BlurUtils;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.mirafen.widgetcard.utils.WidgetUtil;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import java.util.List;

import animation2.SequenceAnimator;

/**
 * Keeps geometry worked out once per animation run, plus the sheet views fetched at its start. The
 * per-frame methods only read these fields, so calculateOpenAnimParams must run before any frame
 * is applied.
 */
public class StackWidgetsOpenCloseAnimHelper {
    private static final String TAG = "StackWidgetsOpenCloseAnimHelper";

    /**
     * Corner radius of the stacked widget; applyRecyclerAnim blends the outline radius from this
     * value at fraction 0 to standardRadius at fraction 1.
     */
    private float widgetsRadius;
    private float standardRadius;
    /**
     * Pager item scale at fraction 0, grown linearly to 1 by applyPagerItemAnim.
     */
    private float iconScale;
    /**
     * Offset from the sheet rect's centre to the widget rect's centre; it is applied times (1 -
     * fraction), so content starts over the widget and settles in place.
     */
    private float recyclerTransX;
    private float recyclerTransY;
    /**
     * Widget size over sheet rect size; it only shrinks the outline clip and never scales views
     * directly.
     */
    private float recyclerScaleX;
    private float recyclerScaleY;
    /**
     * Offset from the edit indicator's centre to the home indicator's centre, applied times (1 -
     * fraction).
     */
    private float indicatorTransX;
    private float indicatorTransY;
    /**
     * Home dot radius and spacing as ratios of the edit dot radius and spacing; both fall back to
     * fixed values when an edit dimension is zero.
     */
    private float indicatorRadiusScale;
    private float indicatorSpacingScale;
    /**
     * The edit indicator's own final centre, dot radius and spacing, read from its layout and from
     * resources.
     */
    private float menuIndicatorCenterY;
    private float menuIndicatorRadius;
    private float menuIndicatorSpacing;
    /**
     * Widget rect before window scaling, as reported by the main app service.
     */
    private Rect stackWidgetsRect;
    /**
     * Filled in startOpenCloseAnim, from the pager when opening and from the nested scroll layout
     * when closing; a zero width or height aborts the run.
     */
    private Rect menuRecyclerRect = new Rect();
    /**
     * Closing-only scroll state; startOpenCloseAnim resets it at the start of every close.
     */
    private boolean needScrollAdjust;
    private float exitScrollDistance = 0.0f;
    private int scrolledOffset = 0;  // 进入当前帧时，在返回桌面过程中，已经滚过的像素值
    /**
     * Largest close progress (1 - fraction) already applied, so the pager scrolls only while
     * progress grows.
     */
    private float lastFraction = 0.0f;
    /**
     * Add button alpha saved at the start; each frame sets the button to this value times
     * fraction.
     */
    private float addBtnAlpha;

    /**
     * Both curves share the same control points, so opening and closing ease alike;
     * startFadeOutAnim reuses openInterpolator.
     */
    private final PathInterpolator closeInterpolator = new PathInterpolator(0.2f, 0.2f, 0.2f, 1f);
    private final PathInterpolator openInterpolator = new PathInterpolator(0.2f, 0.2f, 0.2f, 1f);
    /**
     * Its alpha is set each frame by applyAlphaAnim when the new blur path is used. blackColor is
     * static, so it is set before this instance field reads it.
     */
    private ColorDrawable overlayDrawable = new ColorDrawable(blackColor);  // 进入蒙层动画
    /**
     * The latest animation started by startOpenCloseAnim or startFadeOutAnim; each call replaces
     * it, and the NaN path in the update listener cancels it.
     */
    private com.vivo.vanimation.base.BaseVAnimation animator;
    private ValueAnimator statusAnimator;
    private static final int blackColor = Color.parseColor("#000000");
    private final PathInterpolator statusInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    /**
     * Remove buttons stay hidden until fraction passes this value, then ramp to full over the
     * rest: at fraction 0.65 alpha is (0.65 - 0.3) / 0.7 = 0.5.
     */
    private final float indicatorFadeStart = 0.3f;
    private final float indicatorFadeEnd = 0.3f;

    private final StackWidgetsWrapperView widgetWrapperView;
    private final StackWidgetEditSheet editSheet;
    /**
     * Reused every frame to build the outline clip before rounding it into an int Rect.
     */
    protected RectF outlineRect = new RectF();
    private NestedScrollLayout nestScrollView;
    private PagerRecyclerview pagerRv;
    private BellaVelPagerIndicator editIndicator;
    private TextView opTipsView;
    private VButton addWidgetBtn;
    /**
     * Blends indicator dot colours from the home indicator's to the edit indicator's.
     */
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    private final WidgetCardInfo widgetCardInfo;
    private StackWidgetsIndicator wrapperIndicator;
    private View bgView;
    /**
     * Looked up in the constructor and looked up again in calculateOpenAnimParams if still null.
     */
    private IMainAppModuleService mainAppService;

    /**
     * Only stores its arguments. The views to animate are fetched later, in startOpenCloseAnim, so
     * a helper can be built before the sheet is laid out.
     */
    public StackWidgetsOpenCloseAnimHelper(WidgetCardInfo widgetCardInfo, StackWidgetsWrapperView widgetWrapperView, StackWidgetEditSheet editSheet) {
        this.widgetCardInfo = widgetCardInfo;
        this.widgetWrapperView = widgetWrapperView;
        this.editSheet = editSheet;

        mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
    }

    /**
     * Needs menuRecyclerRect, wrapperIndicator and editIndicator set by startOpenCloseAnim first.
     * A zero-size widget or indicator rect is only logged and the maths continues, so its scale
     * ratios come out as 0.
     */
    private void calculateOpenAnimParams(boolean isOpen) {
        stackWidgetsRect = new Rect();

        // The widget's animation target is measured when it has one; otherwise the whole wrapper
        // is.
        View targetView = widgetWrapperView.getAnimTargetView();
        if (targetView == null) targetView = widgetWrapperView;

        if (mainAppService == null) {
            mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        }
        stackWidgetsRect = mainAppService.getPreScaleWindowRect(targetView, null);
        if (stackWidgetsRect.width() == 0 || stackWidgetsRect.height() == 0) {
            AppLog.debugLegacy(TAG, "calculateOpenAnimParams error stackWidgetsRect: " + stackWidgetsRect);
        }

        Rect
                stackWrapperViewIndicatorRect = new Rect();
        BellaVelUtilsKt.getViewContentRect(wrapperIndicator, stackWrapperViewIndicatorRect);
        if (stackWrapperViewIndicatorRect.width() == 0 || stackWrapperViewIndicatorRect.height() == 0) {
            AppLog.debugLegacy(TAG, "calculateOpenAnimParams error stackWrapperViewIndicatorRect: " + stackWrapperViewIndicatorRect);
        }
        Rect
                bellaVelIndicatorRect = new Rect();
        BellaVelUtilsKt.getViewContentRect(editIndicator, bellaVelIndicatorRect);
        if (bellaVelIndicatorRect.width() == 0 || bellaVelIndicatorRect.height() == 0) {
            AppLog.debugLegacy(TAG, "calculateOpenAnimParams error bellaVelIndicatorRect: " + bellaVelIndicatorRect);
        }

        float indicatorRadius;
        float indicatorSpacing;
        // Example: widget rect (100,200,500,600) has centre (300,400). A sheet rect 1000 wide
        // centred at (540,900) gives transX -240, transY -500 and scaleX 400 / 1000 = 0.4.
        float widgetsFinalCenterX = (stackWidgetsRect.left + stackWidgetsRect.right) / 2.0f;
        float widgetsFinalCenterY = (stackWidgetsRect.top + stackWidgetsRect.bottom) / 2.0f;
        float recyclerTransX = widgetsFinalCenterX - menuRecyclerRect.centerX();
        float recyclerTransY = widgetsFinalCenterY - menuRecyclerRect.centerY();
        float recyclerScaleX = (float) stackWidgetsRect.width() / menuRecyclerRect.width();
        float recyclerScaleY = (float) stackWidgetsRect.height() / menuRecyclerRect.height();

        Context context;
        context = editSheet.getContext();

        int spanX = widgetCardInfo.getSpanX();
        int spanY = widgetCardInfo.getSpanY();
        int[] size = new int[2];
        List<MirafenWidgetViewParent> widgetViewParentList = widgetWrapperView.getMWidgetViewParentList();
        // The first widget child's real size is preferred; with no children, the size is computed
        // from the card's span.
        if (!widgetViewParentList.isEmpty()) {
            View firstChild = widgetViewParentList.get(0);
            size[0] = firstChild.getWidth();
            size[1] = firstChild.getHeight();
        } else {
            size = WidgetUtil.calcWidgetContentSize(context, spanX, spanY);
        }
        iconScale = BellaVelUtilsKt.getBellaVelScaleRatio(context, spanX, spanY, size);
        float pageIndicatorCenterX, pageIndicatorCenterY;
        pageIndicatorCenterX = (stackWrapperViewIndicatorRect.left + stackWrapperViewIndicatorRect.right) / 2.0f;
        // Opening uses the home indicator's current scroll. Closing instead predicts the scroll
        // the indicator will have once the exit lands on the selected page.
        if (isOpen) {
            pageIndicatorCenterY = stackWrapperViewIndicatorRect.top + (wrapperIndicator.getIndicatorActualHeight(wrapperIndicator.getRealCount()) / 2.0f - wrapperIndicator.getScrollY());
        } else {
            int widgetPagerItemPos = wrapperIndicator.getSelectedPosition();
            int bellaVelIndicatorCurLevel = editIndicator.getCurrentLevel();
            int targetPos;
            // Example with 5 visible dots and 10 pages: selected 2 (below 4) gives targetPos 0,
            // selected 7 (at or above 10 - 4 = 6) gives 10 - 5 = 5, and selected 5 gives 4.
            if (widgetPagerItemPos < wrapperIndicator.getCount() - 1) {
                targetPos = 0;
            } else if (widgetPagerItemPos >= wrapperIndicator.getRealCount() - (wrapperIndicator.getCount()-1)) {
                targetPos = wrapperIndicator.getRealCount() - wrapperIndicator.getCount();
            }else {
                targetPos = widgetPagerItemPos - 1;
            }
            AppLog.debugLegacy(TAG, "mStackWidgetsInfo.getCurrentPage():" + widgetCardInfo.getCurrentPage()
                    + "  ,currentLevel:" + bellaVelIndicatorCurLevel + "  ,close mIndicator.getScrollY():" + targetPos * wrapperIndicator.getPerPageScrollWidth());
            // Centre is the top of the full indicator plus half its whole height, minus the
            // predicted scroll of targetPos pages.
            pageIndicatorCenterY = stackWrapperViewIndicatorRect.top + (wrapperIndicator.getIndicatorActualHeight(wrapperIndicator.getRealCount()) / 2.0f - (wrapperIndicator.getPerPageScrollWidth() * targetPos));
        }
        float bellaVelPageIndicatorCenterX = (bellaVelIndicatorRect.left + bellaVelIndicatorRect.right) / 2.0f;
        indicatorTransX = pageIndicatorCenterX - bellaVelPageIndicatorCenterX;
        indicatorRadius = wrapperIndicator.getRadius();
        indicatorSpacing = wrapperIndicator.getIndicatorSpacing();
        // Edit dot radius is half the indicator size dimension; spacing comes from the indicator
        // top margin dimension.
        float radius = context.getResources().getDimensionPixelSize(R.dimen.stack_widget_edit_indicator_size) / 2.0f;
        menuIndicatorRadius = radius;
        float spacing = context.getResources().getDimensionPixelSize(R.dimen.stack_widget_edit_indicator_top_margin);
        menuIndicatorSpacing = spacing;
        float centerY = (bellaVelIndicatorRect.top + bellaVelIndicatorRect.bottom) / 2.0f;
        menuIndicatorCenterY = centerY;

        this.recyclerTransX = recyclerTransX;
        this.recyclerTransY = recyclerTransY;
        this.recyclerScaleX = recyclerScaleX;
        this.recyclerScaleY = recyclerScaleY;
        standardRadius = context.getResources().getDimensionPixelSize(R.dimen.widget_edit_container_radius);
        widgetsRadius = widgetWrapperView.getStackRadius();

        // Vertical offset between the home and edit indicator centres; applyIndicatorAnim scales
        // it by (1 - fraction).
        indicatorTransY = pageIndicatorCenterY - centerY;
        int paddingLeft = 0, paddingTop = 0, paddingBottom = 0;
        // Example: a home dot radius of 3 and an edit radius of 6 give 0.5, so dots start at half
        // size.
        if (menuIndicatorRadius != 0) {
            indicatorRadiusScale = indicatorRadius / menuIndicatorRadius;
        } else {
            indicatorRadiusScale = 0.25f;
        }
        if (menuIndicatorSpacing != 0) {
            indicatorSpacingScale = indicatorSpacing / menuIndicatorSpacing;
        } else {
            indicatorSpacingScale = 0.3f;
        }
        AppLog.debugLegacy(TAG, "calculateOpenAnimParams stackWidgetsRect: " + stackWidgetsRect
                + ", stackWrapperViewIndicatorRect: " + stackWrapperViewIndicatorRect + ", bellaVelIndicatorRect: " + bellaVelIndicatorRect
                + ", paddingLeft: " + paddingLeft + ", paddingTop: " + paddingTop + ", paddingBottom: " + paddingBottom
                + ", indicatorRadius: " + indicatorRadius + ", indicatorSpacing: " + indicatorSpacing
                + ", mMenuRecyclerViewRect: " + menuRecyclerRect + ", mOpenAnimRecyclerViewTransX: " + this.recyclerTransX
                + ", mOpenAnimRecyclerViewTransY: " + this.recyclerTransY + ", mOpenAnimRecyclerViewScaleX: " + this.recyclerScaleX
                + ", mOpenAnimRecyclerViewScaleY: " + this.recyclerScaleY + ", mOpenAnimIconScale: " + iconScale
                + ", mOpenAnimStandardRadius: " + standardRadius + ", mOpenAnimWidgetsRadius: " + widgetsRadius
                + ", mMenuIndicatorRadius: " + menuIndicatorRadius + ", mMenuIndicatorSpacing: " + menuIndicatorSpacing
                + ", mMenuIndicatorCenterY: " + menuIndicatorCenterY
                + ", mOpenAnimIndicatorTransX: " + indicatorTransX + ", mOpenAnimIndicatorTransY: " + indicatorTransY
                + ", mOpenAnimIndicatorRadiusScale: " + indicatorRadiusScale + ", mOpenAnimIndicatorSpacingScale: " + indicatorSpacingScale);
    }

    /**
     * Fraction 0 is the widget state and 1 the sheet state, in both directions.
     */
    private void applyAlphaAnim(boolean isOpen, boolean useNewBlur, float fraction) {
        // At the start of opening the sheet is made opaque, so its children, which start in the
        // widget's position, carry the visual change.
        if (isOpen && fraction == 0) {
            editSheet.setAlpha(1);
        }

        addWidgetBtn.setAlpha(addBtnAlpha * fraction);
        if (useNewBlur) {
            // The blur ratio overshoots by 1.1, so at fraction 1 the overlay alpha is 0.16 * 1.1 =
            // 0.176, or (int)(0.176 * 255) = 44, and the blur radius ratio is 1.1.
            float ratio = fraction * 1.1f;
            float alpha = 0.16f * ratio;
            overlayDrawable.setAlpha((int) (alpha * 255));
            bgView.setForeground(overlayDrawable);
            ViewBlurKt.setMaterialBlurRadius(bgView, ratio);
        } else {
            bgView.setAlpha(fraction);
        }
    }

    private void applyIndicatorAnim(boolean isOpen, float fraction) {
        // A hidden edit indicator is left untouched, including its colours.
        if (this.editIndicator.getVisibility() == View.GONE) return;

        // Pivots are re-centred only at the ends, where the measured size is settled.
        if (fraction == 0 || fraction == 1) {
            editIndicator.setPivotX(editIndicator.getMeasuredWidth() / 2f);
            editIndicator.setPivotY(editIndicator.getMeasuredHeight() / 2f);
        }
        float tempTransX = indicatorTransX;
        float tempTransY = indicatorTransY;
        float indicatorRadiusScale = this.indicatorRadiusScale;
        float indicatorSpacingScale = this.indicatorSpacingScale;
        float transX = tempTransX * (1 - fraction);
        float transY = tempTransY * (1 - fraction);
        editIndicator.setTranslationX(transX);
        editIndicator.setTranslationY(transY);

        // Example: with scale 0.5 and an edit radius of 6, the radius is 3 at fraction 0 and 6 at
        // fraction 1; spacing blends the same way.
        float radius = menuIndicatorRadius * (indicatorRadiusScale + (1 - indicatorRadiusScale) * fraction);
        float diameter = radius * 2f;
        float spacing = menuIndicatorSpacing * (indicatorSpacingScale + (1 - indicatorSpacingScale) * fraction);
        float step = diameter + spacing;
        // 圆点在最终大小下的间距
        float startStep = menuIndicatorRadius * 2f + menuIndicatorSpacing;

        // Both animY and startY include this centre, so it cancels out of each dot's translation;
        // only the gap between the current and final spacing moves a dot.
        float indicatorCenterY = menuIndicatorCenterY + transY;

        int totalIndicatorCount = editIndicator.getChildCount();
        int middleIndex = totalIndicatorCount / 2;
        for (int i = 0; i < editIndicator.getChildCount(); i++) {
            //设置动画的translate 和 Y 点坐标;
            float animY = 0;
            float startY = 0;
            View childAt = editIndicator.getChildAt(i);
            // A missing child stops the whole method, so the colour pass below is skipped too.
            if (childAt == null) return;
            //大小圆点过渡动画使用
            float scale = getIndicatorScale(isOpen, i, fraction);
            childAt.setScaleX(scale);
            childAt.setScaleY(scale);

            // Odd count: the middle dot stays fixed and the others sit at whole steps from it.
            // With 3 dots, step 10 and startStep 20, dot 0 gets -10 - (-20) = +10, moving toward
            // the centre.
            if (totalIndicatorCount % 2 == 1) { // 单数圆点
                if (i == middleIndex) { //中间的点，translate点和终点不需要变化
                    animY = startY = 0;
                } else {
                    float tempAnimY = step * (i - middleIndex);
                    animY = indicatorCenterY + tempAnimY;
                    float tempStartY = (i - middleIndex) * startStep;
                    startY = indicatorCenterY + tempStartY;
                }
            } else {// 双数圆点
                if (i < middleIndex) { // 和中心点的差值
                    int diffSize = middleIndex - i;
                    if (diffSize == 1) {
                        animY = indicatorCenterY - 1 * step / 2f;
                        startY = indicatorCenterY - 1 * startStep / 2f;
                    } else {
                        animY = indicatorCenterY - ((diffSize - 1) * step + step / 2f);
                        startY = indicatorCenterY - ((diffSize - 1) * startStep + startStep / 2f);
                    }
                } else {
                    if (middleIndex == i) {
                        animY = indicatorCenterY + 1 * step / 2f;
                        startY = indicatorCenterY + 1 * startStep / 2f;
                    } else {
                        animY = (i - middleIndex) * step + step / 2f + indicatorCenterY;
                        startY = (i - middleIndex) * startStep + startStep / 2f + indicatorCenterY;
                    }
                }
            }
            float translateValue = animY - startY;
            childAt.setTranslationY(translateValue);
        }
        //统一修改颜色处理
        int startSelectColor = wrapperIndicator.getSelectedColor();
        int startUnSelectColor = wrapperIndicator.getUnselectedColor();
        int endSelectColor = editIndicator.getSelectedColor();
        int endUnSelectColor = editIndicator.getUnselectedColor();
        boolean isSelectNotChange = startSelectColor == endSelectColor;
        boolean isUnSelectNotChange = startUnSelectColor == endUnSelectColor;
        for (int i = 0; i < editIndicator.getChildCount(); i++) {
            boolean isSelected = i == editIndicator.getCurrentLevel();
            if (isSelected && !isSelectNotChange || (!isSelected && !isUnSelectNotChange)) {
                // Every recoloured child is expected to be an ImageView, as the indicator's colour
                // update takes one.
                ImageView imageView = (ImageView) editIndicator.getChildAt(i);
                int nowColor;
                if (isSelected) {
                    nowColor = ((Integer) colorEvaluator.evaluate(fraction, startSelectColor, endSelectColor));
                } else {
                    nowColor = ((Integer) colorEvaluator.evaluate(fraction, startUnSelectColor, endUnSelectColor));
                }
                this.editIndicator.updateIndicatorColor(imageView, nowColor);
            }
        }
    }

    /**
     * Moves the nested scroll layout back into place and shrinks its outline clip to the widget's
     * size and radius; it only translates views and never scales them.
     */
    private void applyRecyclerAnim(boolean isOpen, float fraction) {
        float xTrans = this.recyclerTransX;
        float openx = (1 - fraction);
        float yTrans = this.recyclerTransY * openx;
        float startScaleX = this.recyclerScaleX;
        float startScaleY = this.recyclerScaleY;
        float startRadius = this.standardRadius;
        float wradius = this.widgetsRadius;

        nestScrollView.setTranslationX(xTrans * openx);
        nestScrollView.setTranslationY(yTrans);

        // 关闭时，添加parent view 滚动
        if (!isOpen && needScrollAdjust && openx > 0 && openx > lastFraction) {
            int offsetY = 0;
            if (openx <= 1.0f) {
                offsetY = (int) (exitScrollDistance * openx) - scrolledOffset;
            } else if (lastFraction < 1.0f) {
                offsetY = (int) exitScrollDistance - scrolledOffset;
                openx = 1.0f;
            }
            if (offsetY != 0) {
                pagerRv.scrollBy(0, offsetY);
                scrolledOffset += offsetY;
            }
            lastFraction = openx;
        }
        // Outline radius goes from the widget radius at fraction 0 to the sheet radius at fraction
        // 1.
        startRadius = wradius + (startRadius - wradius) * fraction;
        int radius = (int) startRadius;
        startScaleX = startScaleX + (1 - startScaleX) * fraction;
        startScaleY = startScaleY + (1 - startScaleY) * fraction;
        float scaleWidth = menuRecyclerRect.width() * startScaleX;
        float scaleHeight = menuRecyclerRect.height() * startScaleY;
        // The clip is centred within the sheet rect size: a 1000-wide rect at scale 0.4 gives
        // width 400 and left 300.
        float left = (menuRecyclerRect.width() - scaleWidth) / 2f;
        float top = (menuRecyclerRect.height() - scaleHeight) / 2f;

        outlineRect.set(left, top, left + scaleWidth, top + scaleHeight);

        // The rounded rect and radius go to the sheet, then invalidateOutline makes the layout
        // re-query its outline for this frame.
        Rect recyclerRadius = new Rect();
        outlineRect.round(recyclerRadius);
        editSheet.setContentViewOutlineRadius(radius);
        editSheet.setContentViewOutlineRect(recyclerRadius);
        nestScrollView.invalidateOutline();
    }

    /**
     * Applies every view transform for one fraction; the background and add button are handled
     * separately by applyAlphaAnim.
     */
    private void applyAnimFrame(boolean isOpen, float fraction) {
        applyIndicatorAnim(isOpen, fraction);
        applyPagerItemAnim(isOpen, fraction);
        applyRecyclerAnim(isOpen, fraction);
    }


    /**
     * Only the current page and its two neighbours, within the data size, are animated, and only
     * if their view holders are bound.
     */
    private void applyPagerItemAnim(boolean isOpen, float fraction) {
        float startIconScale = iconScale + (1 - iconScale) * fraction;
        float alpha = 0;
        // Both directions use the same fade rule, so remove buttons fade in while opening and out
        // while closing.
        if ((isOpen && fraction > indicatorFadeStart) || (!isOpen && fraction > indicatorFadeStart)) {
            alpha = (fraction - indicatorFadeStart) / (1 - indicatorFadeStart);
        }
        int currentPosition = editSheet.getCurrentPage();
        for (int i = currentPosition - 1; i <= currentPosition + 1; i++) {
            if (i < 0 || i > editSheet.getDataInfo().size() - 1) continue;
            RecyclerView.ViewHolder viewHolder = pagerRv.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                View itemView = viewHolder.itemView;
                if (itemView instanceof BellaVelDragWrapperView) {
                    BellaVelDragWrapperView dragWrapperView = (BellaVelDragWrapperView) itemView;
                    View removeBtn = dragWrapperView.getMRemoveBtn();
                    removeBtn.setAlpha(alpha);
                    removeBtn.setScaleX(alpha);
                    removeBtn.setScaleY(alpha);

                    // Pivots are centred at fraction 0 so the scale grows from each item's middle.
                    if (fraction == 0f) {
                        dragWrapperView.setPivotX(dragWrapperView.getMeasuredWidth() / 2f);
                        dragWrapperView.setPivotY(dragWrapperView.getMeasuredHeight() / 2f);
                    }
                    dragWrapperView.setScaleX(startIconScale);
                    dragWrapperView.setScaleY(startIconScale);
                }
            }
        }
    }

    /**
     * Fades the whole sheet from its current alpha to 0 over 350 ms and replaces the stored
     * animator.
     */
    public void startFadeOutAnim() {
        this.animator = new SequenceAnimator<>(this.editSheet).setDuration2(350).setInterpolator2(openInterpolator)
                .animateDefault(View.ALPHA, this.editSheet.getAlpha(), 0f, null);
        this.animator.start2();
    }

    /**
     * 真正执行进入编辑或退出编辑动画动作
     */
    public void startOpenCloseAnim(final boolean isOpen, final boolean shouldDoStatusChangeAnim, int exitDistance) {

        // Any missing required argument logs and returns before any view is touched.
        if (widgetCardInfo == null || widgetWrapperView == null || editSheet == null) {
            AppLog.error(TAG, "doOpenCloseBellaVelAnim params is null " +
                    "isOpen:" + isOpen
                    + ", widgetWrapperView:" + widgetWrapperView
                    + ", bellaVelSheet:" + editSheet
                    + ", mStackWidgetsInfo:" + widgetCardInfo
                    + ", shouldDoStatusTransAnim:" + shouldDoStatusChangeAnim);
            return;
        }
        // Views are fetched again on every run, so they match the sheet's current content.
        wrapperIndicator = widgetWrapperView.getIndicator();

        nestScrollView = editSheet.getContentNestScrollView();
        pagerRv = editSheet.getContentRv();

        editIndicator = editSheet.getPageIndicator();
        opTipsView = editSheet.getOperationTipsView();
        addWidgetBtn = editSheet.getAddWidgetBtn();
        bgView = editSheet.getBgView();
        if (nestScrollView == null || pagerRv == null || editIndicator == null || opTipsView == null ||
                addWidgetBtn == null || wrapperIndicator == null) {
            AppLog.error(TAG, "doOpenCloseBellaVelAnim anim view is null "
                    + " isOpen: " + isOpen
                    + ", mNestedScrollLayout: " + nestScrollView
                    + ", mPagerRv: " + pagerRv
                    + ", mBellaVelIndicator: " + editIndicator
                    + ", mBellaVelOpTipsView: " + opTipsView
                    + ", mBellaVelAddWidgetBtn: " + addWidgetBtn
                    + ", mStackWrapperViewIndicator: " + wrapperIndicator);
            return;
        }

        // Opening measures the pager. If it has no size yet, the sheet is just shown at full alpha
        // without animating.
        if (isOpen) {
            BellaVelUtilsKt.getViewRectOnScreen(pagerRv, menuRecyclerRect);
            AppLog.debugLegacy(TAG, "mEditSheetPagerRvRect = " + menuRecyclerRect.toShortString());
            if (menuRecyclerRect.width() == 0 || menuRecyclerRect.height() == 0) {
                AppLog.error(TAG, "doEnterStackAnim error mEditSheetPagerRvRect: " + menuRecyclerRect);
                editSheet.setAlpha(1);
                return;
            }
            needScrollAdjust = false;
        } else {
            // Closing measures the scroll layout. On a zero size it returns, so no end listener,
            // indicator restore or status change runs.
            BellaVelUtilsKt.getViewRectOnScreen(nestScrollView, menuRecyclerRect);
            AppLog.debugLegacy(TAG, "mEditSheetPagerRvRect = " + menuRecyclerRect.toShortString());
            if (menuRecyclerRect.width() == 0 || menuRecyclerRect.height() == 0) {
                AppLog.error(TAG, "doExitStackAnim error mEditSheetPagerRvRect: " + menuRecyclerRect);
                return;
            }
            // An exit distance of 0 turns off pager scrolling for this close.
            needScrollAdjust = exitDistance != 0;
            exitScrollDistance = exitDistance;
            scrolledOffset = 0;
            lastFraction = 0;
        }
        calculateOpenAnimParams(isOpen);
        addBtnAlpha = addWidgetBtn.getAlpha();
        // Decides once per run whether the background uses the overlay and blur radius or a plain
        // alpha fade.
        boolean useNewBlur = BlurUtils.INSTANCE.isNewRealTimeBlurAvailable();

        // Forces the first frame to the starting state before any update: fraction 0 when opening,
        // 1 when closing.
        final AnimSource.StartListener startListener = new AnimSource.StartListener<Object>() {
            @Override
            public void onStart(Object object) {
                AppLog.debugLegacy(TAG, "doEnterExitStackAnim animation onStart... isOpen: " + isOpen);
                String statName = isOpen ? "stack_edit_open" : "stack_edit_close";
                // Starts an async trace whose name and id match the end call in endListener.
                PerfTraceHelper.INSTANCE.enableAndBeginAsync(statName, 999999);
                if (useNewBlur) {
                    // Blur updates are allowed only while the animation runs and are suppressed
                    // again in endListener.
                    ViewBlurKt.setMaterialUpdateSuppressed(bgView, false);
                }
                if (isOpen) {
                    applyAnimFrame(true, 0.0f);
                    applyAlphaAnim(true, useNewBlur, 0.0f);
                } else {
                    applyAnimFrame(false, 1.0f);
                    applyAlphaAnim(false, useNewBlur, 1.0f);
                }
            }
        };
        // Forces the exact final frame. After closing it also restores the home indicator and may
        // start the cross-fade to the widget.
        final AnimSource.EndListener endListener = new AnimSource.EndListener<Object>() {
            @Override
            public void onEnd(Object object) {
                AppLog.debugLegacy(TAG, "doEnterExitStackAnim animation onEnd... isOpen: " + isOpen);
                if (useNewBlur) {
                    ViewBlurKt.setMaterialUpdateSuppressed(bgView, true);
                }
                if (isOpen) {
                    applyAnimFrame(true, 1.0f);
                    applyAlphaAnim(true, useNewBlur, 1.0f);
                } else {
                    applyAnimFrame(false, 0.0f);
                    applyAlphaAnim(false, useNewBlur, 0.0f);
                    widgetWrapperView.showIndicatorForExitBellaVel();
                    if (shouldDoStatusChangeAnim) {
                        startStatusChangeAnim();
                    }
                }
                String statName = isOpen ? "stack_edit_open" : "stack_edit_close";
                PerfTraceHelper.INSTANCE.endAndDisableAsync(statName, 999999);
            }
        };

        // The fraction is read from the tips view's alpha, the property being animated, so every
        // element follows that one curve.
        AnimSource.UpdateListener updateListener = new AnimSource.UpdateListener<Object>() {
            @Override
            public void onUpdate(Object o, AnimationChain animationChain) {
                if (animationChain != null) {
                    float fractionVar = animationChain.getFraction();
                    // On a NaN fraction, three posted tasks reapply the start frame, run one
                    // update with a null chain, which skips this check, and cancel the animator.
                    if (Float.isNaN(fractionVar)) {
                        AppLog.error(TAG, "doEnterExitStackAnim onUpdate Float.isNaN"
                                + " fraction:  " + fractionVar);
                        opTipsView.post(() -> startListener.onStart(o));
                        opTipsView.post(() -> onUpdate(o, null));
                        opTipsView.post(() -> StackWidgetsOpenCloseAnimHelper.this.animator.cancel());
                        return;
                    }
                }
                applyAnimFrame(isOpen, opTipsView.getAlpha());
                applyAlphaAnim(isOpen, useNewBlur, opTipsView.getAlpha());
            }
        };

        // Opening runs for 320 ms and closing for 350 ms.
        long duration = isOpen ? 320 : 350;
        // Animates the tips view's alpha 0 to 1 when opening and 1 to 0 when closing; every
        // listener is attached to that one ALPHA property.
        com.vivo.vanimation.base.BaseVAnimation animator = new SequenceAnimator<>(opTipsView)
                .setDuration2(duration).setInterpolator2(isOpen ? openInterpolator : closeInterpolator)
                .animateDefault(View.ALPHA, isOpen ? 0f : 1f, isOpen ? 1f : 0f, null)
                .addStartListener2(View.ALPHA, startListener)
                .addUpdateListener2(View.ALPHA, updateListener)
                .addEndListener2(View.ALPHA, endListener)
                .addInterruptListener2(View.ALPHA, new AnimSource.InterruptListener<Object>() {
                    @Override
                    public void onInterrupt(Object object) {
                        AppLog.debugLegacy(TAG, "doEnterExitStackAnim animation onInterrupt isOpen: " + isOpen);
                    }
                });

        this.animator = animator;
        this.animator.start2();
    }

    /**
     * 编辑结束后回到桌面场景，进行状态平滑切换
     */
    public void startStatusChangeAnim() {

        // Without the widget wrapper there is nothing to fade in, so it only logs.
        final View stackWidgetsContainer = widgetWrapperView;
        if (stackWidgetsContainer == null) {
            AppLog.debugLegacy(TAG, "handleCloseAnimEnd statusChangeAnimator stackWidgetsContainer error");
            return;
        }

        // At the start the sheet is shown opaque and the widget target is shown but transparent,
        // ready for the cross-fade.
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                AppLog.debugLegacy(TAG, "doStatusChangeAnim, onAnimationStart");
                editSheet.setVisibility(View.VISIBLE);
                editSheet.setAlpha(1f);
                stackWidgetsContainer.setVisibility(View.VISIBLE);
                View animTargetView = widgetWrapperView.getAnimTargetView();
                if (animTargetView != null) {
                    animTargetView.setVisibility(View.VISIBLE);
                    animTargetView.setAlpha(0f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AppLog.debugLegacy(TAG, "doStatusChangeAnim, onAnimationEnd");
                editSheet.setAlpha(1f);
                View animTargetView = widgetWrapperView.getAnimTargetView();
                if (animTargetView != null) {
                    animTargetView.setAlpha(1f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                AppLog.debugLegacy(TAG, "doStatusChangeAnim, onAnimationCancel");
                View animTargetView = widgetWrapperView.getAnimTargetView();
                if (animTargetView != null) {
                    animTargetView.setAlpha(1f);
                }
            }
        };

        // Cross-fades: the sheet goes from 1 to 0 while the widget target goes from 0 to 1.
        ValueAnimator.AnimatorUpdateListener listener1 = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();

                editSheet.setAlpha(1 - fraction);

                View animTargetView = widgetWrapperView.getAnimTargetView();
                if (animTargetView != null) {
                    animTargetView.setAlpha(fraction);
                }
            }
        };

        // A fresh animator is built each call, running 0 to 1 over 300 ms.
        statusAnimator = ValueAnimator.ofFloat(0, 1);
        statusAnimator.addListener(listener);
        statusAnimator.addUpdateListener(listener1);
        statusAnimator.setDuration(300);
        statusAnimator.setInterpolator(statusInterpolator);
        statusAnimator.start();
    }

    /**
     * Returns a dot's scale relative to its final size. Without a scroll border, or when all pages
     * fit, every dot uses the common radius ratio.
     */
    public float getIndicatorScale(boolean isOpen, int pos, float fraction) {
        float finalScaleValue;
        if (wrapperIndicator == null || wrapperIndicator.getScrollBorder() == null || wrapperIndicator.getRealCount() <= wrapperIndicator.getCount()) {
            finalScaleValue = indicatorRadiusScale;
        } else {
            int[] scrollBorder = wrapperIndicator.getScrollBorder();
            // Dots outside the home indicator's border window are not shown there, so they grow
            // straight from 0, returning fraction itself.
            if (pos >= 0 && pos < scrollBorder[0] || pos < wrapperIndicator.getRealCount() && pos > scrollBorder[1]) {
                return fraction;
            } else if (pos == scrollBorder[0] && pos != 0 || pos == scrollBorder[1] && pos != wrapperIndicator.getRealCount() - 1) {
                float tinyRadius = wrapperIndicator.getActualTinyRadius();
                tinyRadius = tinyRadius / menuIndicatorRadius;
                finalScaleValue = tinyRadius;
            } else {
                finalScaleValue = indicatorRadiusScale;
            }
        }
        return finalScaleValue + (1 - finalScaleValue) * fraction;
    }

}

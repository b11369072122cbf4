/*
 * Shows up to ten quick-function icons on a five-column, two-row grid, with a manager icon in the
 * last slot, and draws two kinds of bubbles over them: a new-item badge on the manager icon and
 * one operation tip bubble above a chosen icon. refreshQfViews rebuilds the grid from a cached
 * list. It then gets a bubble candidate from updateOperationTipList, and
 * refreshOperationTipLocation passes that candidate to showNewOperationTip or to
 * removeOperationTipView. Removing a bubble with updateList true adds its activity id, unless it
 * is a push bubble, to a history that later candidate lists are filtered against. remindDorroRia
 * lifts an icon into the root view over a dim layer, animates it with a bubble, then puts it back
 * and shows a push bubble. The report methods read the cached list to build analytics events.
 * onFinishInflate must have run before the grid is used.
 */
package com.vivo.hiboard.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.hiboard.R;
import com.vivo.mirafen.aidl.TraceEventInfo;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.anim.PathUtils;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.event.QuickFunctionRefreshEvent;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.card.customcard.dorroria.OperationDorroRiaInfo;
import com.vivo.hiboard.card.customcard.dorroria.DorroRiaHelper;
import com.vivo.mirafen.card.customcard.dorroria.widget.QFLayoutParams;
import com.vivo.hiboard.card.customcard.dorroria.widget.DorroRiaIconView;
import com.vivo.hiboard.card.customcard.dorroria.widget.DorroRiaLayout;
import com.vivo.mirafen.model.config.DorroRiaInfo;
import com.vivo.hiboard.model.CardLifecycleManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MainViewDorroRiaHeaderLayout extends RelativeLayout {
    public static final String TAG = "MainViewDorroRiaHeaderLayout";
    /**
     * Caps how many leading cached entries reportTitleDorroRia sends.
     */
    private static final int TIP_COUNT = 3;
    private Context mContext;
    /** 运营快捷功能的弹出气泡需要展示 */
    private ArrayList<OperationDorroRiaInfo> mOperationDorroRiaNeedShowList = new ArrayList<>();
    /** 运营快捷功能的弹出气泡当前展示 */
    private OperationDorroRiaInfo mOperationDorroRiaShowing;
    /** 运营快捷功能的弹出气泡不需要再展示了 */
    private ArrayList<Long> mOperationDorroRiaHasShowedList = new ArrayList<>();
    /** 快捷功能管家图标 */
    private DorroRiaIconView mManagerIconView;
    /**
     * Grid container found in onFinishInflate. Icons, the empty view and placeholder icons go into
     * it, while operation bubbles are added to this layout itself.
     */
    private DorroRiaLayout mDorroRiaLayout;
    /** 缓存的快捷功能列表 */
    private ArrayList<DorroRiaInfo> mCachedInfos;
    /** 当前显示的新消息气泡快捷功能图标id */
    private int mNewTipDorroRiaId = -1;
    /**
     * Badge text paired with mNewTipDorroRiaId; an empty string means a red dot. Both are kept so
     * refreshQfViews can put the badge back on a freshly inflated manager icon.
     */
    private String mNewTipDorroRiaTip = "";
    /**
     * Root view, fetched lazily by getDecorView and reused after the first call.
     */
    private ViewGroup mDecorView;
    /**
     * The one operation bubble currently attached to this layout, or null when none is shown.
     */
    private DorroRiaOperationView mOperationView;

    /**
     * The other two constructors chain here, passing null attributes and style 0.
     */
    public MainViewDorroRiaHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public MainViewDorroRiaHeaderLayout(Context context) {
        this(context, null);
    }

    public MainViewDorroRiaHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs mDorroRiaLayout is null, so refreshQfViews and showNewOperationTip must
        // not be called earlier.
        mDorroRiaLayout = findViewById(R.id.main_view_dorroria_layout);
    }

    /**
     * 刷新5*2的快捷功能视图，同时加上快捷功能管理的图标
     * @param infos 快捷功能数据
     * @param needRefreshTip 是否刷新运营气泡
     */
    public void refreshQfViews(ArrayList<DorroRiaInfo> infos, boolean needRefreshTip) {
        // Clears every child, including any placeholder or empty view left from a previous state,
        // before the new list is laid out.
        mDorroRiaLayout.removeAllViews();
        // The list is kept by reference, so the manager entry appended below also lands in the
        // caller's list.
        mCachedInfos = infos;
        if (infos != null && infos.size() != 0) {
            int size = infos.size();
            //若已有10个图标，那么最后一个图标为管家图标
            if (size == 10) {
                // With a full list, the tenth function (index 9) becomes the manager icon by
                // having its id overwritten.
                infos.get(9).setId(-1);
            } else {//若个数小于10个，补上管家图标
                DorroRiaInfo managerInfo = new DorroRiaInfo();
                managerInfo.setId(-1);
                // The manager goes into the first free cell, e.g. with 7 functions cellX = 7 % 5 =
                // 2 and cellY = 7 / 5 = 1, right after the last icon.
                managerInfo.setCellX(size % 5);
                managerInfo.setCellY(size / 5);
                // Skips the append when the list already holds an entry that DorroRiaInfo.equals
                // considers the same.
                if (!infos.contains(managerInfo)) {
                    infos.add(managerInfo);
                }
            }

            // Re-read because the manager entry may have been appended.
            size = infos.size();
            for (int i = 0; i < size; i++) {
                DorroRiaInfo info = infos.get(i);
                // Each icon is placed by its own cell coordinates, not by its index in the list.
                QFLayoutParams lp = new QFLayoutParams(info.getCellX(), info.getCellY());
                // Inflated against this layout for its params but not attached; it is added to the
                // grid below.
                DorroRiaIconView qfView = (DorroRiaIconView) LayoutInflater.from(getContext()).inflate(R.layout.quick_fuction_icon,this, false);
                qfView.setQfInfo(info);
                qfView.setIconType();
                //设置icon所在的位置
                qfView.setIconLocation(0);
                mDorroRiaLayout.addView(qfView,lp);
                // The last entry with id -1 becomes the view that showNewTip and hideNewTip badge.
                if (info.getId() == -1) {//获取管理器的快捷功能图标View
                    mManagerIconView = qfView;
                }
            }
            requestLayout();
            //设置上次记录的新事项气泡
            if (mNewTipDorroRiaId != -1) {
                showNewTip(mNewTipDorroRiaId, mNewTipDorroRiaTip, false);
            }
            if (needRefreshTip) {
                // 刷新新事项气泡都要判断是否有快捷功能需要展示
                OperationDorroRiaInfo tempInfo = updateOperationTipList(null);
                refreshOperationTipLocation(tempInfo);
            }

        } else {//本地没有快捷功能的数据
            Logger.info(TAG, "quick function card is empty");
            @SuppressLint("InflateParams")
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_view_dorroria_header_none_layout, null, false);
            // Clicking the placeholder posts a refresh event, opens the manager screen and reports
            // the click.
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 广播通知
                    EventBus.getDefault().post(new QuickFunctionRefreshEvent(-1, "4"));
                    // 跳转到快捷功能管理界面
                    DorroRiaHelper.openDorroRiaManager(mContext, -1, "4");
                    ReportManager.getInstance().reportEmptyViewClick();
                }
            });
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mDorroRiaLayout.addView(emptyView, lp);
            // No icons remain to anchor a bubble, so the bubble and its showing record are dropped
            // without adding it to the shown history.
            ThreadManager.getInstance().removeCallbacks(hideOperationTipRunnable);
            removeOperationTipView(false);
            ReportManager.getInstance().reportEmptyViewExpose();
        }
    }

    /**
     * Picks what to do with one candidate. Null removes the current bubble. A push bubble is
     * always shown. Other bubbles are shown only while not expired and are otherwise removed.
     * Removal passes updateList true, so the outgoing bubble enters the shown history.
     */
    public void refreshOperationTipLocation(OperationDorroRiaInfo tempInfo) {
        if (tempInfo != null) {
            // 拉活气泡有需要展示的就展示并更新
            if (tempInfo.isPushOperation()) {
                // 当前显示的就是这个气泡，无动画重新显示
                if (tempInfo.equals(getOperationDorroRia())) {
                    // Redrawn in place with updateList false, so this same bubble is not added to
                    // the shown history while it stays on screen.
                    showNewOperationTip(tempInfo, false, false);
                } else {
                    // A different bubble animates in; with updateList true the one it replaces is
                    // recorded as shown and its auto-hide is cancelled.
                    showNewOperationTip(tempInfo, true, true);
                }
            } else {// 日常运营气泡活动运营气泡
                // 日常运营和活动运营气泡要去除过期活动
                if (!tempInfo.isExpired()) {
                    // 当前显示的就是这个气泡，无动画重新显示
                    if (tempInfo.equals(getOperationDorroRia())) {
                        showNewOperationTip(tempInfo, false, false);
                    } else {
                        showNewOperationTip(tempInfo, true, true);
                    }
                } else {// 气泡已过期，移除当前显示的气泡
                    // Recording the expired bubble as shown keeps updateOperationTipList from
                    // offering it again.
                    removeOperationTipView(true);
                }
            }
        } else {// 当前没有需要展示的气泡了
            // 直接把已经展示的气泡隐藏掉
            removeOperationTipView(true);
        }
    }

    public ArrayList<DorroRiaInfo> getCachedInfos() {
        // Same list object refreshQfViews received, manager entry included; null before the first
        // refresh.
        return mCachedInfos;
    }

    /**
     * 添加新事项气泡
     * @param dorroRiaId 气泡对应的快捷功能图标
     * @param tip 气泡上的提示数量
     */
    public void showNewTip(int dorroRiaId, String tip, boolean useAnim) {
        // Needs at least two cached entries and a manager icon view. Otherwise nothing happens and
        // nothing is saved, so a later refresh will not show this badge.
        if (mCachedInfos != null
                && mCachedInfos.size() >= 2
                && mManagerIconView != null) {
            // Saved so refreshQfViews can restore the badge after it rebuilds the icons.
            mNewTipDorroRiaId = dorroRiaId;
            mNewTipDorroRiaTip = tip;
            mManagerIconView.setmNewTipDorroRiaId(dorroRiaId);
            // An empty or null tip shows a red dot and is reported with type "2"; any text shows a
            // number bubble, reported with type "3".
            if (TextUtils.isEmpty(tip)) {//无数量,则显示红点
                mManagerIconView.hideDorroRiaTipText();
                mManagerIconView.showDorroRiaTipRedDot();
                ReportManager.getInstance().reportNewTipShow("2", String.valueOf(dorroRiaId));
            } else {//有数量,则显示数字气泡
                mManagerIconView.hideDorroRiaTipRedDot();
                mManagerIconView.showDorroRiaTipText(tip, useAnim);
                ReportManager.getInstance().reportNewTipShow("3", String.valueOf(dorroRiaId));
            }
        }
    }

    /** 隐藏新事项气泡 */
    public void hideNewTip() {
        // Same guard as showNewTip. Clearing the saved id and text stops refreshQfViews from
        // restoring the badge.
        if (mCachedInfos != null && mCachedInfos.size() >= 2 && mManagerIconView != null) {
            mNewTipDorroRiaId = -1;
            mNewTipDorroRiaTip = "";
            mManagerIconView.hideNewsDorroRiaTip();
        }
    }

    /**
     * Filters the caller's list in place and makes a copy of what is left the new pending queue.
     * It then returns the bubble already showing, or else takes the head of the queue. It never
     * sets mOperationDorroRiaShowing itself; that happens only when showNewOperationTip draws the
     * bubble. A dequeued entry is therefore gone from the queue even if it is never drawn.
     */
    public OperationDorroRiaInfo updateOperationTipList(ArrayList<OperationDorroRiaInfo> operationInfoList) {
        // 判断是否有需要显示的弹出气泡
        if (operationInfoList != null && operationInfoList.size() > 0) {
            Iterator<OperationDorroRiaInfo> iterator = operationInfoList.iterator();
            while (iterator.hasNext()) {
                OperationDorroRiaInfo tempInfo = iterator.next();
                // 气泡已经展示过的不添加
                if (mOperationDorroRiaHasShowedList.contains(tempInfo.getActivityId())) {
                    iterator.remove();
                    continue;
                }
                // 已经展示的气泡如果再去判断是否要展示，会干扰循环，所以要把show中的气泡先过滤掉
                // 气泡正在展示就不需要处理
                if (mOperationDorroRiaShowing != null
                        && mOperationDorroRiaShowing.equals(tempInfo)) {
                    // The bubble on screen is dropped so it is not queued a second time behind
                    // itself.
                    iterator.remove();
                }
            }
            // A copy, so later edits to the caller's list do not touch the queue. A null or empty
            // argument keeps the old queue. Example: [A seen before, B, C showing] gives the queue
            // [B].
            mOperationDorroRiaNeedShowList = new ArrayList<>(operationInfoList);
        }

        // This local shadows the field, and the field is only read below through this.
        OperationDorroRiaInfo mOperationDorroRiaShowing = null;
        // 1.没有展示的 2.在展示的 3.队列为0的
        // 优先使用已经展示的，刷新
        if (this.mOperationDorroRiaShowing != null) {
            mOperationDorroRiaShowing = this.mOperationDorroRiaShowing;
        } else {
            // 再使用未展示的，展示
            if (mOperationDorroRiaNeedShowList == null
                    || mOperationDorroRiaNeedShowList.size() == 0) {
                Logger.info(TAG, "mOperationDorroRiaNeedShowList size is 0");
            } else {
                // The queue is first in, first out: the oldest pending bubble is taken.
                mOperationDorroRiaShowing =
                        mOperationDorroRiaNeedShowList.remove(0);
            }
        }

        return mOperationDorroRiaShowing;
    }

    /**
     * Returns at once for a null info, empty content, or fewer than two cached entries. Otherwise
     * the work runs 100 ms later on the grid's queue, so positions are read at that later time.
     */
    public void showNewOperationTip(OperationDorroRiaInfo operationInfo, boolean useAnim, boolean updateList) {
        // 条件1：判断快捷功能是否有效 2：判断气泡文字是否为空
        if (operationInfo == null
                || mCachedInfos == null
                || mCachedInfos.size() < 2
                || TextUtils.isEmpty(operationInfo.getContent())) {
            return;
        }

        mDorroRiaLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 先移除已经显示的
                removeOperationTipView(updateList);
                // 判断这个显示的快捷功能是否在屏幕上
                int dorroRiaViewCount = mDorroRiaLayout.getChildCount();
                for (int i = 0; i < dorroRiaViewCount; i++) {
                    DorroRiaIconView remindDorroRiaIconView =
                            (DorroRiaIconView) mDorroRiaLayout.getChildAt(i);
                    // An icon's tag holds its DorroRiaInfo, and the match is by function id
                    // against the bubble's target id.
                    DorroRiaInfo remindDorroRiaInfo =
                            (DorroRiaInfo) remindDorroRiaIconView.getTag();
                    if (remindDorroRiaInfo != null
                            && remindDorroRiaInfo.getId() == operationInfo.getDorroRiaId()) {

                        int[] position = new int[2];
                        // Starting from (0, 0), this gives the icon's top-left corner in this
                        // layout's coordinates.
                        getOperationPosition(remindDorroRiaIconView, position);

                        // 4个文字以下可以使用View的宽度
                        if (operationInfo.getContent().length() <= 3) {
                            position[0] = Math.round(position[0])
                                    + remindDorroRiaIconView.getWidth() / 2;
                        }

                        if (useAnim) {
                            addOperationTipViewWithAnim(position, operationInfo.getContent());
                        } else {
                            addOperationTipView(position, operationInfo.getContent());
                        }
                        // Set only once a view is actually added, which is what
                        // getOperationDorroRia and the report methods read.
                        mOperationDorroRiaShowing = operationInfo;
                        // The auto-hide fires at the bubble's end time, e.g. an end time 5000 ms
                        // ahead schedules hideOperationTipRunnable in 5 s. Push bubbles built by
                        // the remind animation turn this off.
                        if (mOperationDorroRiaShowing.isAutoDisappear()) {
                            ThreadManager.getInstance().postDelayed(
                                    hideOperationTipRunnable,
                                    operationInfo.getEndTime() - System.currentTimeMillis());
                        }
                        // Only the first icon with the matching id gets the bubble.
                        break;
                    }
                }
            }
        }, 100);

    }

    /**
     * 将快捷功能图标的坐标映射到本布局中
     * @param remindView 要展示操作气泡的快捷功能是哪一个
     * @param position 获取位置的数组
     */
    private void getOperationPosition(View remindView, int[] position) {
        // Maps a point from remindView's space up to this layout. The point is run through each
        // view's transform matrix and offset by its left and top, and each ancestor's scroll is
        // also subtracted. The walk stops at this layout, or at the root if this layout is not an
        // ancestor.
        float[] pt = new float[2];
        pt[0] = position[0];
        pt[1] = position[1];
        remindView.getMatrix().mapPoints(pt);
        pt[0] += remindView.getLeft();
        pt[1] += remindView.getTop();
        ViewParent viewParent = remindView.getParent();
        // Example with identity matrices and no scroll: an icon at left 240, top 0 inside a grid
        // at left 24, top 80 gives (264, 80).
        while (viewParent instanceof View && viewParent != this) {
            final View view = (View) viewParent;
            view.getMatrix().mapPoints(pt);
            pt[0] += (view.getLeft() - view.getScrollX());
            pt[1] += (view.getTop() - view.getScrollY());
            viewParent = view.getParent();
        }
        // Rounded to the nearest pixel and written back into the caller's array.
        position[0] = Math.round(pt[0]);
        position[1] = Math.round(pt[1]);
    }

    /**
     * 添加操作气泡运动效果
     * @param position 气泡显示的位置
     * @param operationTip 提示文字
     */
    private void addOperationTipViewWithAnim(final int[] position, final String operationTip) {
        // The bubble is added invisible, and its animation is set up in a posted runnable that
        // reads the bubble's width for the pivot at that later time.
        addOperationTipView(position, operationTip);
        mOperationView.setAlpha(0f);
        mOperationView.post(new Runnable() {
            @Override
            public void run() {
                // Visible again just before the scale starts at 0, so the bubble grows from
                // nothing.
                mOperationView.setAlpha(1f);
                ObjectAnimator animatorScalex =
                        ObjectAnimator.ofFloat(mOperationView, "scaleX", new float[]{0.0f, 1.0f});
                ObjectAnimator animatorScaley =
                        ObjectAnimator.ofFloat(mOperationView, "scaleY", new float[]{0.0f, 1.0f});
                AnimatorSet animatorScaleSet = new AnimatorSet();
                animatorScaleSet.playTogether(animatorScalex, animatorScaley);

                // Short bubbles grow from their left edge, long ones from their horizontal center,
                // both at the height given by the text-height dimension.
                if (operationTip.length() <= 3) {
                    mOperationView.setPivotX(0);
                    mOperationView.setPivotY(getResources().getDimension(R.dimen.qf_operation_tip_text_height));
                } else {
                    mOperationView.setPivotX(mOperationView.getWidth() / 2);
                    mOperationView.setPivotY(getResources().getDimension(R.dimen.qf_operation_tip_text_height));
                }

                //贝塞尔曲线的两个控制点
                android.graphics.Path animPath = PathUtils.createPath(new PointF(0.3f, 0.997f), new PointF(0.32f, 1.00f));
                PathInterpolator pathInterpolator = new PathInterpolator(animPath);
                animatorScaleSet.setInterpolator(pathInterpolator);
                animatorScaleSet.setDuration(600);
                ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                alphaAnimator.setDuration(300);
                alphaAnimator.setInterpolator(new LinearInterpolator());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorScaleSet, alphaAnimator);
                animatorSet.start();
            }
        });
    }

    /**
     * 添加操作气泡
     * @param position 气泡显示的位置
     * @param operationTip 提示文字
     */
    @SuppressLint("InflateParams")
    private void addOperationTipView(int[] position, String operationTip) {
        // Inflated without a parent, hence the lint suppression. Type 1 is used for text of up to
        // three characters and type 2 for longer text.
        DorroRiaOperationView operationView = (DorroRiaOperationView) LayoutInflater.from(mContext).inflate(R.layout.qf_main_view_operation_view, null, false);
        operationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        operationView.setVisibilityType(operationTip.length() <= 3 ? 1 : 2, operationTip);
        // Callers remove the previous bubble first, since mOperationView is overwritten below.
        addView(operationView);
        // Wrap-content params with no RelativeLayout rules leave the bubble at the top-left, and
        // translation moves it to the computed point.
        operationView.setTranslationX(position[0]);
        operationView.setTranslationY(position[1]);
        mOperationView = operationView;
    }

    /**
     * 移除操作气泡运动效果
     */
    public void removeOperationTipViewWithAnim() {
        // 条件1：判断有已经显示的气泡 2：有正在展示的运营信息
        if (mOperationView == null
                || mOperationDorroRiaShowing == null) {
            return;
        }

        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mOperationView, "scaleX", new float[]{1.0f, 0.5f});
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mOperationView, "scaleY", new float[]{1.0f, 0.5f});
        AnimatorSet animatorScaleSet = new AnimatorSet();
        animatorScaleSet.playTogether(animatorScaleX, animatorScaleY);

        // Shrinks toward the bottom edge, at the left for short text and at the center for long
        // text, to half size over 150 ms.
        if (mOperationDorroRiaShowing.getContent().length() <= 3) {
            mOperationView.setPivotX(0);
            mOperationView.setPivotY(mOperationView.getHeight());
        } else {
            mOperationView.setPivotX(mOperationView.getWidth() / 2);
            mOperationView.setPivotY(mOperationView.getHeight());
        }
        animatorScaleSet.setInterpolator(new LinearInterpolator());
        animatorScaleSet.setDuration(150);
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        alphaAnimator.setDuration(150);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorScaleSet, alphaAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the shrink, the bubble is removed and recorded in the shown history.
                removeOperationTipView(true);
            }
        });
        animatorSet.start();
    }

    /**
     * 删除操作气泡
     * @param updateList 是否更新显示队列
     */
    public void removeOperationTipView(boolean updateList) {
        // Tears down the current bubble. With updateList true it also cancels the pending
        // auto-hide and records non-push activity ids as shown. With false, a scheduled auto-hide
        // stays pending.
        removeView(mOperationView);
        if (updateList) {
            if (mOperationDorroRiaShowing != null) {
                // 非拉活气泡记为已展示
                ThreadManager.getInstance().removeCallbacks(hideOperationTipRunnable);
                if (!mOperationDorroRiaShowing.isPushOperation()) {
                    mOperationDorroRiaHasShowedList.add(mOperationDorroRiaShowing.getActivityId());
                }
            }
        }
        // Cleared in both cases so that no stale bubble or info remains.
        mOperationView = null;
        mOperationDorroRiaShowing = null;
    }

    /**
     * Scheduled through ThreadManager; it hands the work to the grid's message queue before
     * animating the bubble away.
     */
    private Runnable hideOperationTipRunnable = new Runnable() {
        @Override
        public void run() {
            mDorroRiaLayout.post(new Runnable() {
                @Override
                public void run() {
                    removeOperationTipViewWithAnim();
                }
            });
        }
    };

    public OperationDorroRiaInfo getOperationDorroRia() {
        // The bubble currently drawn, or null.
        return mOperationDorroRiaShowing;
    }

    /**
     * @param pushTip 提升通知的操作气泡才需要显示
     * @param iconType 操作气泡需要依赖的快捷功能图标
     * @param activityId 拉活气泡的ActivityId
     */
    public void remindDorroRia(int iconType, String pushTip, long activityId) {
        // Every grid icon whose function id equals iconType gets its own remind animation.
        if (mDorroRiaLayout != null) {
            // 先遍历有几个View
            int childViewCount = mDorroRiaLayout.getChildCount();
            // 判断获取到的view是否是指定的类型
            for (int i = 0; i < childViewCount; i++) {
                DorroRiaIconView remindDorroRiaIconView = (DorroRiaIconView) mDorroRiaLayout.getChildAt(i);
                DorroRiaInfo remindDorroRiaInfo = (DorroRiaInfo) remindDorroRiaIconView.getTag();
                if (remindDorroRiaInfo != null && remindDorroRiaInfo.getId() == iconType) {
                    remindDorroRiaWithAnimation(remindDorroRiaIconView, pushTip, activityId);
                }
            }
        }
    }

    /**
     * 提醒快捷方式，给图标和消息框添加动画效果
     */
    private void remindDorroRiaWithAnimation(final DorroRiaIconView view, final String pushTip, final long activityId) {
        // The catch covers only the synchronous setup; the posted runnable runs later outside it.
        try {
            final DorroRiaInfo remindDorroRiaInfo = (DorroRiaInfo) view.getTag();
            // Any bubble on screen is removed and recorded first.
            if (mOperationDorroRiaShowing != null) {
                removeOperationTipView(true);
            }

            mDorroRiaLayout.post(new Runnable() {
                @Override
                public void run() {
                    // A full-screen layer (-1 is MATCH_PARENT) goes into the root view under the
                    // icon. Its alpha is driven up and then down by the two alpha animators.
                    final FrameLayout transparentBackgroundLayout = new FrameLayout(mContext);
                    transparentBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.blur_bg_color, null));
                    transparentBackgroundLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    // 需要设置为true，以防单击穿透下一层
                    transparentBackgroundLayout.setClickable(true);
                    decorViewAddView(transparentBackgroundLayout);
                    // 需要展示的快捷功能对应的原来位置
                    final int initIconLocation = view.getIconLocation();
                    final int cellx = remindDorroRiaInfo.getCellX();
                    final int celly = remindDorroRiaInfo.getCellY();

                    final int[] parentPost = new int[2];
                    getOperationPosition(view, parentPost);
                    // The position relative to this layout is shifted down by the search box
                    // height before being used as a translation inside the root view.
                    parentPost[1] = (int) (parentPost[1] + mContext.getResources().getDimension(R.dimen.search_box_height));

                    // FrameLayout params of the current size keep the icon's size once it is moved
                    // into the root view.
                    view.setLayoutParams(new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
                    mDorroRiaLayout.removeView(view);
                    // A placeholder holds the vacated cell while the icon is away.
                    final DorroRiaIconView placeView = placeView(mDorroRiaLayout, cellx, celly);
                    // decorViewAddView detaches the icon from any parent before adding it to the
                    // root.
                    decorViewAddView(view);

                    view.setTranslationX(parentPost[0]);
                    view.setTranslationY(parentPost[1]);

                    final DorroRiaOperationView operationView;
                    int operationPosition[] = new int[2];
                    // Same anchor rule as showNewOperationTip: text of up to three characters sits
                    // at the icon's horizontal center.
                    if (pushTip.length() <= 3) {
                        operationPosition[0] = Math.round(parentPost[0]) + view.getWidth() / 2;
                        operationPosition[1] = parentPost[1];
                    } else {
                        operationPosition[0] = parentPost[0];
                        operationPosition[1] = parentPost[1];
                    }
                    operationView = (DorroRiaOperationView) LayoutInflater.from(mContext).inflate(R.layout.qf_main_view_operation_view, null, false);
                    operationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    operationView.setVisibilityType(pushTip.length() <= 3 ? 1 : 2, pushTip);
                    decorViewAddView(operationView);
                    operationView.setTranslationX(operationPosition[0]);
                    operationView.setTranslationY(operationPosition[1]);
                    // The bubble grows from 80% to full size over 600 ms, pivoting at its left
                    // edge.
                    ObjectAnimator operationViewAnimatorScaleX = ObjectAnimator.ofFloat(operationView, "scaleX", new float[]{0.8f, 1f});
                    ObjectAnimator operationViewAnimatorScaleY = ObjectAnimator.ofFloat(operationView, "scaleY", new float[]{0.8f, 1f});
                    AnimatorSet operationViewAnimatorScaleSet = new AnimatorSet();
                    operationViewAnimatorScaleSet.playTogether(operationViewAnimatorScaleX, operationViewAnimatorScaleY);
                    operationView.setPivotX(0);
                    operationView.setPivotY(getResources().getDimension(R.dimen.qf_operation_tip_text_height));
                    //贝塞尔曲线的两个控制点
                    android.graphics.Path operationViewAnimPath = PathUtils.createPath(new PointF(0.25f, 0.3f), new PointF(0.15f, 1f));
                    PathInterpolator operationViewPathInterpolator = new PathInterpolator(operationViewAnimPath);
                    operationViewAnimatorScaleSet.setInterpolator(operationViewPathInterpolator);
                    operationViewAnimatorScaleSet.setDuration(600);

                    Path animPath = PathUtils.createPath(new PointF(0.25f, 0.3f), new PointF(0.15f, 1f));
                    PathInterpolator pathInterpolator = new PathInterpolator(animPath);
                    // Fades the dim layer in over 400 ms.
                    ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    alphaAnimator.setDuration(400);
                    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float value = (float) valueAnimator.getAnimatedValue();
                            transparentBackgroundLayout.setAlpha(value);
                        }
                    });
                    final ValueAnimator mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    mAnimator.setInterpolator(pathInterpolator);
                    mAnimator.setDuration(600);
                    mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float value = (float) valueAnimator.getAnimatedValue();
                            // Scale is 1 + value × 0.14999998, so at value 1 the icon reaches
                            // about 1.15 times its size.
                            float scaleValue = 1 + value * 0.14999998f;
                            view.setScaleX(scaleValue);
                            view.setScaleY(scaleValue);
                        }
                    });
                    AnimatorSet inAnimatorSet = new AnimatorSet();
                    // Entry phase: the dim fade-in, icon growth and bubble growth start together,
                    // and the longest lasts 600 ms.
                    inAnimatorSet.playTogether(alphaAnimator, mAnimator, operationViewAnimatorScaleSet);

                    ValueAnimator alphaAnimator1 = ValueAnimator.ofFloat(1.0f, 0.0f);
                    alphaAnimator1.setDuration(400);
                    alphaAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float value = (float) valueAnimator.getAnimatedValue();
                            transparentBackgroundLayout.setAlpha(value);
                        }
                    });
                    // Runs the icon scale back from about 1.15 to 1; the bubble is not animated
                    // out but removed at the end.
                    final ValueAnimator mAnimator1 = ValueAnimator.ofFloat(1.0f, 0.0f);
                    mAnimator1.setInterpolator(pathInterpolator);
                    mAnimator1.setDuration(600);
                    mAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float value = (float) valueAnimator.getAnimatedValue();
                            float scaleValue = 1 + value * 0.14999998f;
                            view.setScaleX(scaleValue);
                            view.setScaleY(scaleValue);
                        }
                    });
                    // When the exit ends, the overlays leave the root view and the placeholder
                    // leaves the grid. The icon is reset and re-added at its cell, then a push
                    // bubble is shown over it.
                    mAnimator1.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            decorViewRemoveView(transparentBackgroundLayout);
                            decorViewRemoveView(view);
                            decorViewRemoveView(operationView);

                            if (placeView.getParent() != null) {
                                mDorroRiaLayout.removeView(placeView);
                            }
                            view.setTranslationX(0f);
                            view.setTranslationY(0f);
                            view.setIconLocation(initIconLocation);
                            QFLayoutParams targetLp = new QFLayoutParams(cellx, celly);
                            if ((view).getParent() == null) {
                                mDorroRiaLayout.addView(view, targetLp);
                            }
                            // The push flag means removal never adds this bubble to the shown
                            // history, and refreshOperationTipLocation skips the expiry check for
                            // it.
                            OperationDorroRiaInfo pushOperationDorroRiaInfo =
                                    new OperationDorroRiaInfo(activityId, pushTip, true, remindDorroRiaInfo.getId(), 0, 0);
                            // 拉活气泡不用自动消失
                            pushOperationDorroRiaInfo.setAutoDisappear(false);
                            showNewOperationTip(pushOperationDorroRiaInfo, false, true);
                        }
                    });

                    AnimatorSet outAnimatorSet = new AnimatorSet();
                    outAnimatorSet.playTogether(alphaAnimator1, mAnimator1);
                    AnimatorSet animatorSet = new AnimatorSet();
                    // The exit waits for both the entry set (600 ms) and a 750 ms delay, so it
                    // starts at 750 ms and ends at 1350 ms.
                    animatorSet.play(outAnimatorSet).after(inAnimatorSet).after(750);
                    animatorSet.start();
                }
            });

        } catch (Exception e) {
            Logger.error(TAG, "remindDorroRiaWithAnimation exception:" + e);
        }
    }

    /**
     * 在图标原位置放置占位图标
     * @param parent 快捷功能布局
     * @param cellx 图标所在的列
     * @param celly 图标所在的行
     * @return 占位图标
     */
    private DorroRiaIconView placeView(DorroRiaLayout parent, int cellx, int celly) {
        // Inflates a separate placeholder layout into the same cell with location 4; it is
        // returned so the end listener can remove it.
        QFLayoutParams lp = new QFLayoutParams(cellx, celly);
        DorroRiaIconView qfView = (DorroRiaIconView) LayoutInflater.from(mContext).inflate(R.layout.quick_fuction_icon_in_setting
                , mDorroRiaLayout, false);
        qfView.setIconLocation(4);
        parent.addView(qfView, lp);
        return qfView;
    }

    private View decorViewAddView(View view) {
        // A view may have only one parent, so it is detached first; otherwise addView would throw.
        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeView(view);
        }
        getDecorView().addView(view);
        return view;
    }

    private void decorViewRemoveView(View view) {
        // Views whose parent is not the root view are left untouched.
        if (view != null && view.getParent() != null && view.getParent() == getDecorView()) {
            getDecorView().removeView(view);
        }
    }

    private ViewGroup getDecorView() {
        // Looked up once and reused for every later add and remove.
        if (mDecorView == null) {
            mDecorView = (ViewGroup) getRootView();
        }

        return mDecorView;
    }

    /**
     * 判断快捷方式列表里是否存在这个应用图标,
     * 如果存在返回true，不存在返回false
     * @param id 快捷功能id
     * @return 是否存在
     */
    public boolean containsDorroRiaId(int id) {
        // Scans the cached list, manager entry included, so after a non-empty refresh an id of -1
        // also returns true.
        if (mCachedInfos != null && mCachedInfos.size() > 0) {
            for (DorroRiaInfo tempInfo : mCachedInfos) {
                if (tempInfo.getId() == id) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 5*2快捷功能列表页图标上报
     */
    public void reportClickIconInQF(int dorroRiaId, String status) {
        // Each cached entry with this id is reported with its grid position. A bubble showing on
        // this icon adds source "7" and its activity id to the report.
        if (mCachedInfos != null && mCachedInfos.size() != 0) {
            //遍历缓存中的快捷功能集合,查找出点击当前快捷功能应用信息
            for (DorroRiaInfo tempInfo : mCachedInfos) {
                if (tempInfo.getId() == dorroRiaId) {
                    int position = ViewUtils.getCellPosition(tempInfo.getCellX(), tempInfo.getCellY());
                    if (mOperationDorroRiaShowing != null && mOperationDorroRiaShowing.getDorroRiaId() == dorroRiaId) {
                        ReportManager.getInstance().reportIconClick(tempInfo, position, "7", String.valueOf(mOperationDorroRiaShowing.getActivityId()), status);
                    } else {
                        ReportManager.getInstance().reportIconClick(tempInfo, position, "com.vivo.hiboard", "", status);
                    }
                }
            }
        }
    }

    /**
     * 快捷功能卡片(模块)曝光上报
     */
    public void reportDorroRiaCardExpose() {
        // Builds one pipe-prefixed segment per cached entry. E.g. ids 3 and 1001 at cells (0,0)
        // and (1,0) give shortcut "|3|1001" and rowpos "|1|2".
        if (mCachedInfos != null) {
            StringBuilder shortcut = new StringBuilder();
            StringBuilder serviceId = new StringBuilder();
            StringBuilder serviceVersion = new StringBuilder();
            StringBuilder serviceType = new StringBuilder();
            StringBuilder rowpos = new StringBuilder();

            for (DorroRiaInfo info : mCachedInfos) {
                // Id 100 with a component gets its package name appended right after the id.
                if (info.getId() == 100 && info.getComponentName() != null) {
                    shortcut = shortcut.append("|").append(info.getId()).append(info.getComponentName().getPackageName());
                } else {
                    shortcut = shortcut.append("|").append(info.getId());
                }
                // Ids of 1000 and up add their service id, version and type; other ids add "null"
                // to each field so the lists stay aligned.
                if (info.getId() >= 1000) {
                    serviceId = serviceId.append("|").append(info.getServiceId());
                    serviceVersion = serviceVersion.append("|").append(info.getServiceVersion());
                    serviceType = serviceType.append("|").append(info.getServiceType());
                } else {
                    serviceId = serviceId.append("|").append("null");
                    serviceVersion = serviceVersion.append("|").append("null");
                    serviceType = serviceType.append("|").append("null");
                }
                // Position in row-major order from 1, e.g. cell (2, 1) gives 1 × 5 + 2 + 1 = 8.
                rowpos = rowpos.append("|").append((info.getCellY() * 5 + info.getCellX() + 1));
            }
            Map<String, String> params = new HashMap<>();
            params.put("listpos", "0");
            params.put("card_id", String.valueOf(6));
            params.put("module", "1");
            params.put("app_version", "");
            params.put("shortcut", shortcut.toString());
            params.put("service_id", serviceId.toString());
            params.put("service_version", serviceVersion.toString());
            params.put("service_type", serviceType.toString());
            params.put("package", "");
            params.put("rowpos", rowpos.toString());
            // An activity id of -1 or no bubble at all is reported as "null".
            if (mOperationDorroRiaShowing != null
                    && mOperationDorroRiaShowing.getActivityId() != -1L) {
                params.put("operation_id", String.valueOf(mOperationDorroRiaShowing.getActivityId()));
            } else {
                params.put("operation_id", "null");
            }
            TraceEventInfo info = new TraceEventInfo("001|002|02|035", params, 1);
            info.setReportType(1);
            CardLifecycleManager.getInstance().reportTraceEvent(info);
        }
    }

    /** 5*2展开后的曝光展现上报 */
    public void reportDorroRia() {
        // Passes the cached list through, null included.
        ReportManager.getInstance().reportDorroRiaExpose(mCachedInfos);
    }

    public void reportTitleDorroRia() {
        if (mCachedInfos != null) {
            // Sends at most TIP_COUNT entries, e.g. 7 cached entries report only the first 3,
            // copied into a new list.
            if (mCachedInfos.size() <= TIP_COUNT) {
                ReportManager.getInstance().reportTitleDorroRiaExpose(mCachedInfos);
            } else {
                ReportManager.getInstance().reportTitleDorroRiaExpose(
                        new ArrayList<DorroRiaInfo>(mCachedInfos.subList(0, TIP_COUNT)));
            }
        }
    }
}

/*
 * Shows one quick-service entry as an icon with a title, plus an add/remove badge, an empty-slot
 * plus icon, a red dot and a tip text bubble. setIconLocation picks the display mode, and that
 * mode decides which controls are visible, what a click does, what a long click does and the title
 * colour. A caller stores an item with setQSInfo and then calls setIconType or
 * refreshIconAndTitle, which load the icon and title through QuickServiceJumper using the Glide
 * options built in onFinishInflate. Clicks either launch the item through startCydaVia or hand the
 * item to an ItemDragListener to add or remove it. The tip fields (ids, category, operation
 * strings, red dot type) are set from outside and read when a type -1 item is clicked.
 * onFinishInflate must run before any method that touches the child views.
 */
package com.vivo.hiboard.ui.headui.quickservices.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.BezierPathFactory;
import com.vivo.hiboard.basemodules.anim.SimpleAnimatorListener;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.message.QuickServiceEditEvent;
import com.vivo.hiboard.basemodules.message.QuickServiceTipClickEvent;
import com.vivo.hiboard.basemodules.publicwidgets.QuickServiceIconImageView;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.hiboard.common.view.ViewUtils;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.RedDotType;
import com.vivo.hiboard.ui.headui.quickservices.utils.QuickServiceJumper;
import com.vivo.hiboard.ui.widget.popupwindow.BubblePopupWindow;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CydaViaIconView extends RelativeLayout {

    private static final String TAG = "CydaViaIconView";

    /**
     * Display modes stored in mIconLocation. CARD and the two AGGREGATION modes launch the item on
     * any click, ADDED and NONADDED act only through the badge, and touches in EMPTY and PLACE are
     * intercepted by the container.
     */
    public static final int ICON_LOCATION_CARD = 0;
    public static final int ICON_LOCATION_ADDED = 1;
    public static final int ICON_LOCATION_NONADDED = 2;
    public static final int ICON_LOCATION_EMPTY = 3; //空状态
    public static final int ICON_LOCATION_PLACE = 4; //占位状态
    public static final int ICON_LOCATION_ADDED_AGGREGATION = 5; // 聚合显示，无删除button
    public static final int ICON_LOCATION_NONADDED_AGGREGATION = 6; // 聚合显示，无添加button
    public static final int ICON_LOCATION_EMPTY_PLUS_ICON = 7;

    /**
     * Stays CARD until setIconLocation is called, so a freshly inflated view launches its item on
     * click and shows no badge.
     */
    private int mIconLocation = ICON_LOCATION_CARD;

    private QuickServiceIconImageView mIconView;
    private TextView mTitleView;
    private ImageView mRemoveAddView;
    private ImageView mEmptyPlusIcon;
    private ImageView mIconViewTipRedDot;
    private TextView mIconViewTipText;
    private RelativeLayout iconViewTipTextContainer;
    private BubblePopupWindow bubblePopupWindow;

    private ComponentName mAppComp = null;
    private CydaViaInfo mItemInfo = null;
    /**
     * The item whose icon and title were last loaded. setIconTypeWithOutOfTimeChanged compares the
     * current item against it with equalsAll to skip reloads.
     */
    private CydaViaInfo mLastQSInfo;

    private ItemDragListener mItemDragListener;

    /**
     * Static, so every instance shares one timestamp: a click accepted on one icon blocks clicks
     * on every other icon for the next 500 ms.
     */
    private static long mLastClick = 0;
    /**
     * SRC_ATOP paints the given ARGB colour over the opaque pixels of the badge drawable only.
     * setGreyState applies it, and clearGreyState, clearPressedState and the ADDED and NONADDED
     * modes remove it.
     */
    private static final ColorFilter sGreyFilter =
            new PorterDuffColorFilter(0x9fa9a9a9, PorterDuff.Mode.SRC_ATOP);

    private PathInterpolator mRemoveAddViewAnimInterpolator;
    private String operationId;
    private String operationType;
    /**
     * Here -1 means "not set" for the tip ids and the category. startCydaVia omits these keys from
     * its report while they hold -1, and updateCydaViaOperationState puts them back to -1.
     */
    private long mNewTipCydaViaId = -1;
    private int mNewTipQSActivityId = -1;
    private int category = -1;
    private String newTips;
    /**
     * Chooses the report type value in startCydaVia and which preference
     * updateCydaViaOperationState writes. Any other subtype, or null, writes no preference.
     */
    private RedDotType redDotType;
    private final Context mContext;
    private RequestOptions mRequestOptions;

    public CydaViaIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is kept for Glide loads, jumps and preference writes. It is the one the view
        // was inflated with.
        this.mContext = context;
        // For add/remove button scale animation
        mRemoveAddViewAnimInterpolator = new PathInterpolator(
                BezierPathFactory.create(new PointF(0.25F, 1), new PointF(0.25F, 1)));
    }

    /**
     * Returns true when less than delayTime ms have passed since the last accepted click, and in
     * that case leaves the timestamp untouched. For example, with a click accepted at 1000 and
     * delayTime 500, a click at 1300 is rejected, and a click at 1600 is accepted and records
     * 1600. Math.abs makes a clock that has moved backwards by less than delayTime count as too
     * soon.
     */
    private boolean clickDelay(int delayTime) {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - mLastClick) < delayTime) {
            return true;
        } else {
            mLastClick = currentTime;
        }
        return false;
    }


    /**
     * In EMPTY and PLACE every touch goes to the container itself, so the icon and badge never see
     * it. The container's click reaches mOnClickListener with v == this, and neither branch there
     * matches these modes, but clickDelay still records the time.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (mIconLocation == ICON_LOCATION_EMPTY || mIconLocation == ICON_LOCATION_PLACE) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mIconView and mRemoveAddView are dereferenced without null checks throughout the class,
        // so the layout must provide those ids. mEmptyPlusIcon is null-checked at each use.
        mIconView = findViewById(R.id.qs_view_icon);
        mTitleView = findViewById(R.id.qs_view_title);
        setTitleText(mTitleView);
        ViewUtils.setStyle(mTitleView, 10);
        mRemoveAddView = findViewById(R.id.qs_view_add_remove_btn);
        mEmptyPlusIcon = findViewById(R.id.qs_view_add_plus_icon);
        mIconViewTipRedDot = findViewById(R.id.qs_view_tip_red_dot);
        mIconViewTipText = findViewById(R.id.qs_view_tip_text);
        iconViewTipTextContainer = findViewById(R.id.qs_view_tip_text_container);
        // One listener serves the icon, the badge and the container. onClick tells them apart only
        // by comparing v with mRemoveAddView.
        mIconView.setOnClickListener(mOnClickListener);
        mRemoveAddView.setOnClickListener(mOnClickListener);
        setOnClickListener(mOnClickListener);


        // Built once and reused for every icon load in setIconTypeWithOutOfTimeChanged. The memory
        // cache stays enabled, and the corner radius comes from the quick-service icon radius
        // dimension, in pixels.
        mRequestOptions = new RequestOptions()
                .skipMemoryCache(false)
                .a(DiskCacheStrategy.ALL)
                .a(DecodeFormat.PREFER_RGB_565)
                .a(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new RoundedCorners(mContext.getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_radius)));

    }

    /**
     * 设置Title大小
     *
     * @param mTitleView
     */
    private void setTitleText(TextView mTitleView) {
        // Screen types 4 and 5 get a 10 dip title and all others 9 dip. This runs once at
        // inflation, so a later change of screen type does not resize the title.
        final int screenType = BaseUtils.getScreenType();
        if(screenType == 4 || screenType == 5){
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            return;
        }
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public Drawable getIcon() {
        if (mIconView != null) {
            return mIconView.getDrawable();
        }
        return null;
    }

    public String getTitle() {
        if (mTitleView != null) {
            return mTitleView.getText().toString();
        }
        return null;
    }

    public ComponentName getAppComp() {
        return mAppComp;
    }

    /**
     * Throws if setQSInfo has never been given a non-null item.
     */
    public int getIconType() {
        return mItemInfo.getType();
    }

    /**
     * Passes true, so the icon and title reload even when the item is equal to the last one
     * loaded.
     */
    public void refreshIconAndTitle(boolean outOfTimeChanged) {
        setIconTypeWithOutOfTimeChanged(true);
    }

    /**
     * Reloads only when the item differs from the last load under equalsAll.
     */
    public void setIconType() {
        setIconTypeWithOutOfTimeChanged(false);
    }

    /**
     * 手动设置icon,可以突破时间改变的限制
     * 只要icon真发生改变或者outOfTimeChanged 为true就会更新title
     *
     * @param outOfTimeChanged 为true时强制刷新
     */
    private void setIconTypeWithOutOfTimeChanged(boolean outOfTimeChanged) {
        if (mItemInfo == null) {
            return;
        }
        // A null mLastQSInfo on the first call is handed to equalsAll, and a match skips the
        // reload only when the call is not forced.
        if (mItemInfo.equalsAll(mLastQSInfo)) {
            if (!outOfTimeChanged) {
                HiLogger.i(TAG, "setIconType: same return");
                return;
            }
        }
        // Records the item before loading, so a repeat call with an equal item returns early even
        // if that load has not finished.
        mLastQSInfo = mItemInfo;
        // Modes that offer the item for adding allow a two-line title and pass false to the
        // loader. Every other mode, including CARD and EMPTY, uses one line and passes true.
        if (mIconLocation == ICON_LOCATION_NONADDED ||
                mIconLocation == ICON_LOCATION_NONADDED_AGGREGATION) {
            mTitleView.setLines(2);
            QuickServiceJumper.loadIconAndTitle(mContext, mIconView, mTitleView, mItemInfo, mRequestOptions, false);
        } else {
            mTitleView.setLines(1);
            QuickServiceJumper.loadIconAndTitle(mContext, mIconView, mTitleView, mItemInfo, mRequestOptions, true);
        }

    }

    /**
     * 该方法只是设置title 不设置icon
     */
    public void setQsName() {
        // Uses the same mode-to-line rule as setIconTypeWithOutOfTimeChanged but loads only the
        // title. It does not update mLastQSInfo, so a later setIconType still compares against the
        // earlier load.
        if (mItemInfo == null) {
            return;
        }
        if (mIconLocation == ICON_LOCATION_NONADDED_AGGREGATION ||
                mIconLocation == ICON_LOCATION_NONADDED) {
            mTitleView.setLines(2);
            QuickServiceJumper.loadTitle(mContext, mTitleView, mItemInfo, false);
        } else {
            mTitleView.setLines(1);
            QuickServiceJumper.loadTitle(mContext, mTitleView, mItemInfo, true);
        }
    }

    public void setQSInfo(CydaViaInfo QSInfo) {
        // A null item is ignored and the previous item, component and tag stay in place. Nothing
        // is loaded here, so callers follow with setIconType or refreshIconAndTitle.
        if (QSInfo == null) {
            return;
        }
        mItemInfo = QSInfo;
        mAppComp = QSInfo.getCompName();
        // The item also becomes the view's tag, so code holding only a View can read it back with
        // getTag.
        setTag(QSInfo);
    }

    public void setOnItemDragListener(ItemDragListener listener) {
        mItemDragListener = listener;
    }

    /**
     * Drops any colour filter on the badge drawable and restores full image alpha (255). Nothing
     * happens when the badge has no drawable.
     */
    public void clearPressedState() {
        if (null != mRemoveAddView.getDrawable()) {
            mRemoveAddView.getDrawable().clearColorFilter();
            mRemoveAddView.setImageAlpha(255);
        }
    }

    public void setGreyState() {
        if (null != mRemoveAddView.getDrawable()) {
            mRemoveAddView.getDrawable().setColorFilter(sGreyFilter);
        }
    }

    public void clearGreyState() {
        if (null != mRemoveAddView.getDrawable()) {
            mRemoveAddView.getDrawable().clearColorFilter();
        }
    }

    /**
     * Covers all three views that carry mOnClickListener. It does not touch the long-click
     * listeners set by setIconLocation.
     */
    public void setItemClickable(boolean clickable) {
        this.setClickable(clickable);
        mIconView.setClickable(clickable);
        mRemoveAddView.setClickable(clickable);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //防止快速点击
            if (clickDelay(500)) {
                // A rejected click is dropped before the mode is checked, so it also blocks the
                // badge's add and remove.
                return;
            }
            // In these modes any of the three views launches the item, even a tap on a badge that
            // is mid-animation. Outside them only the badge acts: ADDED removes, NONADDED adds,
            // and taps on the icon or container do nothing.
            if (mIconLocation == ICON_LOCATION_CARD || mIconLocation == ICON_LOCATION_ADDED_AGGREGATION
                    || mIconLocation == ICON_LOCATION_NONADDED_AGGREGATION) {
                startCydaVia();
            } else if (v == mRemoveAddView) {
                if (mIconLocation == ICON_LOCATION_ADDED &&
                        mItemDragListener != null) {
                    mItemDragListener.remove(CydaViaIconView.this, mItemInfo);
                } else if (mIconLocation == ICON_LOCATION_NONADDED &&
                        mItemDragListener != null) {
                    mItemDragListener.add(CydaViaIconView.this, mItemInfo);
                }
            }
        }
    };


    /**
     * Does nothing until an item has been set. Type -1 items take the tip path and all others use
     * the regular jump.
     */
    public void startCydaVia() {
        if (mItemInfo == null) {
            return;
        }
        // Type -1 is handled as the tip/operation entry: it reports which hint was showing and
        // jumps using the tip ids, not the item. The type value reported is: red dot of
        // DorroRiaRedDotType = 2, any other red dot = 1, tip text = 3, nothing shown = 4. The
        // red dot is checked first, so it wins when both are visible.
        if (mItemInfo.getType() == -1) {
            // The listpos value is always "0" on this path.
            Map<String, String> map = new HashMap<>();
            String type;
            if (mIconViewTipRedDot.getVisibility() == View.VISIBLE) {
                if (redDotType instanceof RedDotType.DorroRiaRedDotType) {
                    type = String.valueOf(2);
                } else {
                    type = String.valueOf(1);
                }
            } else if (iconViewTipTextContainer.getVisibility() == View.VISIBLE) {
                type = String.valueOf(3);
            } else {
                type = String.valueOf(4);
            }
            map.put("type", type);
            // -1 is the "not set" sentinel for the tip ids and category, and those keys are left
            // out of the report. updateCydaViaOperationState resets them to the same values.
            if (mNewTipCydaViaId != -1) {
                // Category is sent as icon_type, and the operation strings are added only when
                // they are non-empty.
                map.put("shortcut", String.valueOf(mNewTipCydaViaId));
            }
            map.put("listpos", "0");
            if (category != -1) {
                map.put("icon_type", String.valueOf(category));
            }
            if (!TextUtils.isEmpty(getOperationId())) {
                map.put("operation_id", getOperationId());
            }
            if (!TextUtils.isEmpty(getOperationType())) {
                map.put("operation_type", getOperationType());
            }
            // Reporting happens before the jump, so the event is recorded even if the jump fails
            // to start anything.
            ReportManager.getInstance().reportEvent(0, 1, "001|020|01|035", map);
            // The jump uses the tip ids, category and tip text stored on this view rather than the
            // item itself. With the ids still at -1 they are passed as -1.
            QuickServiceJumper.jumpWithTip(mContext, mNewTipCydaViaId, mNewTipQSActivityId,
                    2, category, newTips, false);
            EventBus.getDefault().d(new QuickServiceTipClickEvent(mNewTipCydaViaId, mNewTipQSActivityId));
        } else {
            // Regular items pass the current mode and the operation strings through to the jumper.
            QuickServiceJumper.jump(mContext, mItemInfo, mIconLocation, operationId, operationType);
        }
    }

    /**
     * Clears the tip ids and category back to -1 at once, so the next tip click reports without
     * them. The preference write happens only when need is true.
     */
    public void updateCydaViaOperationState(boolean need) {
        setNewTipCydaViaId(-1L);
        setCategory(-1);
        setNewTipQSActivityId(-1);
        if (need) {
            // The preference write runs on the background handler. redDotType is read when the
            // runnable runs, not when it is posted, so a setRedDotType call in between changes
            // which key is written.
            BackgroundHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (redDotType instanceof RedDotType.DorroRiaRedDotType) {
                        PrefsUtils.put(mContext, "quick_function_has_show",
                                MiraFenSettingProvider.BOOLEAN_FALSE);
                    } else if (redDotType instanceof RedDotType.UpgradeRedDotType) {
                        PrefsUtils.put(mContext, "has_show_qs_upgrade_red_dot",
                                MiraFenSettingProvider.BOOLEAN_TRUE);
                    }
                }
            });
        }
    }

    public int getIconLocation() {
        return mIconLocation;
    }

    /**
     * Switches mode without any badge animation.
     */
    public void setIconLocation(int location) {
        setIconLocation(location, false);
    }

    public void setIconLocation(int location, boolean needAnim) {
        mIconLocation = location;
        // mIconLocation is assigned before the switch, so listeners installed below read the new
        // mode when they fire. CARD, NONADDED, EMPTY and PLACE do not replace an earlier
        // long-click listener, but the ADDED listener rechecks the mode and stops starting drags
        // once the mode changes.
        switch (location) {
            case ICON_LOCATION_CARD: {
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(View.GONE);
                }
                mRemoveAddView.setVisibility(View.GONE);
                break;
            }
            case ICON_LOCATION_ADDED: {
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(View.GONE);
                }
                // The remove image is set before its filter is cleared, so the grey from
                // setGreyState is removed from the drawable now shown.
                mRemoveAddView.setImageResource(R.drawable.qf_view_remove_icon);
                mRemoveAddView.setContentDescription(getResources().getString(R.string.quick_service_icon_remove));
                mRemoveAddView.getDrawable().clearColorFilter();
                // The badge grows from scale 0 to 1 over 250 ms. It becomes visible only when the
                // animation starts, by which point its scale is already 0, so it does not flash at
                // full size.
                if (needAnim) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(mRemoveAddView, "scaleX", 0f, 1f);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(mRemoveAddView, "scaleY", 0f, 1f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(250);
                    animatorSet.setInterpolator(mRemoveAddViewAnimInterpolator);
                    animatorSet.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mRemoveAddView.setVisibility(VISIBLE);
                        }
                    });
                    animatorSet.playTogether(animator1, animator2);
                    animatorSet.start();
                } else {
                    mRemoveAddView.setVisibility(View.VISIBLE);
                }
                // Starts a drag only while the view is still in ADDED and a listener is set. The
                // long press is consumed either way, so no click follows it.
                mIconView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        HiLogger.d(TAG, "start drag, qfInfo: " + mItemInfo.toString());
                        if (mItemDragListener != null && mIconLocation == ICON_LOCATION_ADDED) {
                            mItemDragListener.startDrag(CydaViaIconView.this, mItemInfo);
                        }
                        return true;
                    }
                });
                setTextColor(true);
                break;
            }
            // Same badge handling as ADDED but with the add image. No long-click listener is set
            // and the title takes the not-added colour.
            case ICON_LOCATION_NONADDED: {
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(View.GONE);
                }
                mRemoveAddView.setImageResource(R.drawable.qf_view_add_icon);
                mRemoveAddView.setContentDescription(getResources().getString(R.string.quick_service_icon_add));
                mRemoveAddView.getDrawable().clearColorFilter();
                if (needAnim) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(mRemoveAddView, "scaleX", 0f, 1f);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(mRemoveAddView, "scaleY", 0f, 1f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(250);
                    animatorSet.setInterpolator(mRemoveAddViewAnimInterpolator);
                    animatorSet.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mRemoveAddView.setVisibility(VISIBLE);
                        }
                    });
                    animatorSet.playTogether(animator1, animator2);
                    animatorSet.start();
                } else {
                    mRemoveAddView.setVisibility(View.VISIBLE);
                }
                setTextColor(false);
                break;
            }
            // Shows the placeholder image for the current night mode and hides both the badge and
            // the plus icon. The container intercepts touches in this mode.
            case ICON_LOCATION_EMPTY: {
                mRemoveAddView.setVisibility(View.GONE);
                boolean isNightMode = ThemeManager.getInstance().isNightMode();
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(View.GONE);
                }
                mIconView.setImageResource(isNightMode
                        ? R.drawable.quick_function_emtpy_pos_night : R.drawable.quick_function_empty_pos);
                break;
            }
            // Hides the badge and plus icon but leaves whatever image the icon already has.
            case ICON_LOCATION_PLACE: {
                mRemoveAddView.setVisibility(View.GONE);
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(View.GONE);
                }
                break;
            }
            // Unlike EMPTY, touches are not intercepted here, so the icon receives the click set
            // below.
            case ICON_LOCATION_EMPTY_PLUS_ICON: {
                mRemoveAddView.setVisibility(View.GONE);
                boolean isNightMode = ThemeManager.getInstance().isNightMode();
                mIconView.setImageResource(isNightMode
                        ? R.drawable.quick_function_emtpy_pos_night : R.drawable.quick_function_empty_pos);
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(View.VISIBLE);
                }
                // Replaces the shared click listener on the icon. A tap builds a
                // QuickServiceEditEvent with true and reports a trace event with button 6 instead
                // of launching anything.
                mIconView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().d(new QuickServiceEditEvent(true));
                        Map<String, String> map = new HashMap<>();
                        map.put("button", "6");
                        ReportManager.getInstance().reportTraceEvent(1, 1, "025|001|01|035", map);
                    }
                });
                break;
            }
            // The badge shrinks from 1 to 0. On end it is hidden and its scale reset to 1, so a
            // later non-animated show in ADDED or NONADDED appears at full size. The ADDED and
            // NONADDED animations start from scale 0 themselves.
            case ICON_LOCATION_ADDED_AGGREGATION: {
                if (needAnim) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(mRemoveAddView, "scaleX", 1f, 0f);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(mRemoveAddView, "scaleY", 1f, 0f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(250);
                    animatorSet.setInterpolator(mRemoveAddViewAnimInterpolator);
                    animatorSet.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mRemoveAddView.setVisibility(GONE);
                            mRemoveAddView.setScaleX(1.0f);
                            mRemoveAddView.setScaleY(1.0f);
                        }
                    });
                    animatorSet.playTogether(animator1, animator2);
                    animatorSet.start();
                } else {
                    mRemoveAddView.setVisibility(View.GONE);
                }
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(View.GONE);
                }
                // In aggregation modes a long press runs the icon's up animation and builds a
                // QuickServiceEditEvent, and it always consumes the press.
                mIconView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mIconView.doUpAnim();
                        EventBus.getDefault().d(new QuickServiceEditEvent());
                        return true;
                    }
                });
                setTextColor(true);
                break;
            }
            case ICON_LOCATION_NONADDED_AGGREGATION: {
                if (mEmptyPlusIcon != null) {
                    mEmptyPlusIcon.setVisibility(View.GONE);
                }
                if (needAnim) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(mRemoveAddView, "scaleX", 1f, 0f);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(mRemoveAddView, "scaleY", 1f, 0f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(250);
                    animatorSet.setInterpolator(mRemoveAddViewAnimInterpolator);
                    animatorSet.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mRemoveAddView.setVisibility(GONE);
                            mRemoveAddView.setScaleX(1.0f);
                            mRemoveAddView.setScaleY(1.0f);
                        }
                    });
                    animatorSet.playTogether(animator1, animator2);
                    animatorSet.start();
                } else {
                    mRemoveAddView.setVisibility(View.GONE);
                }
                mIconView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mIconView.doUpAnim();
                        EventBus.getDefault().d(new QuickServiceEditEvent());
                        return true;
                    }
                });
                // This is the last case, so it needs no break.
                setTextColor(false);
            }

        }
    }

    /**
     * Added modes (ADDED, ADDED_AGGREGATION) use the added colour, and non-added modes use the
     * to-add colour. EMPTY and PLACE leave the colour unchanged.
     */
    public void setTextColor(boolean isAdded){
        if (isAdded){
            mTitleView.setTextColor(getResources().getColor(R.color.quick_services_setting_added_text_color, null));
            return;
        }
        mTitleView.setTextColor(getResources().getColor(R.color.quick_services_setting_to_add_text_color, null));
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public long getNewTipCydaViaId() {
        return this.mNewTipCydaViaId;
    }

    public void setNewTipCydaViaId(long newTipCydaViaId) {
        this.mNewTipCydaViaId = newTipCydaViaId;
    }

    public int getNewTipQSActivityId() {
        return mNewTipQSActivityId;
    }

    public void setNewTipQSActivityId(int newTipQSActivityId) {
        mNewTipQSActivityId = newTipQSActivityId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getNewTips() {
        return newTips;
    }

    public void setNewTips(String newTips) {
        this.newTips = newTips;
    }

    public void setBubblePopupWindow(BubblePopupWindow bubblePopupWindow) {
        this.bubblePopupWindow = bubblePopupWindow;
    }

    /**
     * The text and visibility change are posted to the container's queue rather than done at once.
     * With animation true, the bubble then plays the grow-in animation.
     */
    public void showQuickServiceTipText(final String text, boolean animation) {
        if (iconViewTipTextContainer == null) {
            return;
        }
        iconViewTipTextContainer.post(new Runnable() {
            @Override
            public void run() {
                mIconViewTipText.setText(text);
                iconViewTipTextContainer.setVisibility(View.VISIBLE);
                if (animation) {
                    showTipWithAnimation();
                }
            }
        });
    }

    /**
     * The pivot is the text's bottom-left corner, so the text grows out from there. getHeight is
     * read here, inside the posted runnable. The text scales over 600 ms and the value animator
     * runs 300 ms in parallel, so the whole set lasts 600 ms.
     */
    private void showTipWithAnimation() {
        //显示TipText需要执行带动画的逻辑
        final ObjectAnimator textScaleX = ObjectAnimator.ofFloat(mIconViewTipText, "scaleX", 0f, 1f);
        final ObjectAnimator textScaleY = ObjectAnimator.ofFloat(mIconViewTipText, "scaleY", 0f, 1f);
        //文字放大动画
        final AnimatorSet textZoom = new AnimatorSet();
        textZoom.playTogether(textScaleX, textScaleY);
        mIconViewTipText.setPivotX(0);
        mIconViewTipText.setPivotY(mIconViewTipText.getHeight());
        Path mDefaultPath = BezierPathFactory.create(new PointF(0.3f, 0.997f), new PointF(0.32f, 1f));
        textZoom.setInterpolator(new PathInterpolator(mDefaultPath));
        textZoom.setDuration(600);
        final ValueAnimator containerZoom = ValueAnimator.ofFloat(0f, 1f);
        containerZoom.setDuration(300);
        containerZoom.setInterpolator(new LinearInterpolator());
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(textZoom, containerZoom);
        set.start();

    }

    /**
     * Shows the red dot on a posted runnable. Until that runs, isRedDotVisible still returns
     * false.
     */
    public void showQuickServiceTipRedDot() {
        if (mIconViewTipRedDot == null) {
            return;
        }
        mIconViewTipRedDot.post(new Runnable() {
            @Override
            public void run() {
                mIconViewTipRedDot.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Visibility is checked now, but the hide is posted. A show posted earlier runs first, and the
     * hide then removes it.
     */
    public void hideQuickServiceTipText() {
        if (iconViewTipTextContainer == null) {
            return;
        }
        if (iconViewTipTextContainer.getVisibility() == View.VISIBLE) {
            iconViewTipTextContainer.post(new Runnable() {
                @Override
                public void run() {
                    iconViewTipTextContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The same pattern as hideQuickServiceTipText, applied to the red dot.
     */
    public void hideQuickServiceTipRedDot() {
        if (mIconViewTipRedDot == null) {
            return;
        }
        if (mIconViewTipRedDot.getVisibility() == View.VISIBLE) {
            mIconViewTipRedDot.post(new Runnable() {
                @Override
                public void run() {
                    mIconViewTipRedDot.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * startCydaVia reads the same visibility to choose the report type, so the dot takes priority
     * over the tip text there.
     */
    public boolean isRedDotVisible() {
        return mIconViewTipRedDot != null && mIconViewTipRedDot.getVisibility() == View.VISIBLE;
    }

    /**
     * The result reflects the container's visibility, which is what showQuickServiceTipText and
     * hideQuickServiceTipText change.
     */
    public boolean isRedTipsVisible() {
        return mIconViewTipText != null && iconViewTipTextContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Dismisses the bubble only if it exists and is showing, then hides the dot and the tip text
     * through their posted hides.
     */
    public void hideOperation() {
        if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
            bubblePopupWindow.dismiss();
        }
        hideQuickServiceTipRedDot();
        hideQuickServiceTipText();
    }

    public CydaViaInfo getItemInfo() {
        return this.mItemInfo;
    }

    public void setRedDotType(RedDotType redDotType) {
        this.redDotType = redDotType;
    }

    /**
     * 添加QuickService图标背景
     */
    public void setIconImageBg() {
        // Picks the night or day icon background from the current theme. It runs only when called,
        // so a later theme switch needs another call.
        ViewUtils.setStyle(mIconView, 0);
        mIconView.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.quick_services_icon_night_bg : R.drawable.quick_services_icon_bg);
    }

    /**
     * Implemented by the owner of the icons. add and remove come from badge taps in NONADDED and
     * ADDED, and startDrag comes from a long press in ADDED. Each call receives this view and its
     * current item.
     */
    public interface ItemDragListener {
        void startDrag(View view, CydaViaInfo info);

        void add(View view, CydaViaInfo info);

        void remove(View view, CydaViaInfo info);
    }
}

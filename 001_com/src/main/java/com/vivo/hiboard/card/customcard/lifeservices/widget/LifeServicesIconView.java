/*
 * Displays one life-service entry (icon, title, add/remove button, tip red dot and tip text) and
 * changes its touch and click handling according to mIconLocation. On the card it takes every
 * touch itself, dims its children while pressed, and on click posts an EventBus event and starts
 * the service through LifeServicesHelper. In the other locations only the add/remove button acts,
 * and it forwards to an ItemDragListener. setLSInfo has to run before refreshIconAndTitle or a
 * click can bind or launch anything, and onFinishInflate has to run before any method that touches
 * a child view. Tip visibility changes are posted to the tip views' queues, and values stored
 * through CommonUtils record whether the tip and its animation have already been shown.
 */
package com.vivo.hiboard.card.customcard.lifeservices.widget;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.event.LifeServicesClickEvent;
import com.vivo.hiboard.basemodules.event.NewTipClickEvent;
import com.vivo.hiboard.card.customcard.lifeservices.LifeServicesInfo;
import com.vivo.hiboard.card.customcard.lifeservices.LifeServicesHelper;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.util.CommonUtils;

import eventbus.EventBus;

public class LifeServicesIconView extends RelativeLayout {
    /**
     * These are the values of mIconLocation, and setIconLocation switches on them to set the
     * button's visibility and image and the icon's long-click behavior.
     */
    public static final int ICON_LOCATION_CARD = 0;
    public static final int ICON_LOCATION_ADDED = 1;
    public static final int ICON_LOCATION_NONADDED = 2;
    public static final int ICON_LOCATION_EMPTY = 3;
    public static final int ICON_LOCATION_PLACE = 4;
    private static String TAG = "LifeServicesIconView";
    private Context mContext;
    private int mIconLocation = ICON_LOCATION_CARD;
    private ImageView mIconView;
    private ImageView mIconViewBg;
    private TextView mTitleView;
    private ImageView mRemoveAddView;
    private ImageView mIconViewTipRedDot;
    private TextView mIconViewTipText;
    /**
     * Holds -1 until setLSInfo copies in the item's type. startLifeServices treats an item whose
     * type is -1 as the new-tip entry rather than a normal service.
     */
    private int mIconType = -1;
    private ComponentName mAppComp = null;
    private LifeServicesInfo mItemInfo = null;
    private int mCellXFromCard = -1;
    private int mCellYFromCard = -1;
    private ItemDragListener mItemDragListener;
    /**
     * setCardExposedType clears mOpenId whenever it is given any value other than "3", so an
     * openId is kept only alongside type "3".
     */
    private String mCardExposedType = "com.vivo.hiboard";
    private String mOpenId = "";
    private boolean mIsOutOfTimeApp = false;
    private int mListPos = 0;
    /**
     * Id passed to startMoreServices when the new-tip entry is clicked. The value -1 means no tip
     * is pending, and hideNewsLifeServicesTip resets it to -1.
     */
    private int mNewTipLifeServicesId = -1;
    /**
     * The icon, the add/remove button and the whole view share this listener. On the card, a click
     * on any of them launches the service. Elsewhere, clicks on anything but the button are
     * ignored, and the EMPTY and PLACE locations ignore even the button.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIconLocation == ICON_LOCATION_CARD) {
                startLifeServices();
            } else {
                if (v != mRemoveAddView) {//当前点击的是图标
                    return;
                }
                if (mIconLocation == ICON_LOCATION_ADDED) {
                    if (mItemDragListener != null) {
                        // The type is passed so the listener knows which service is leaving the
                        // added area.
                        mItemDragListener.removeSelfFromAddedArea(LifeServicesIconView.this, mIconType);
                    }
                } else if (mIconLocation == ICON_LOCATION_NONADDED) {
                    if (mItemDragListener != null) {
                        mItemDragListener.addSelfToAddedArea(LifeServicesIconView.this);
                    }
                } else {
                    return;
                }
            }
        }
    };

    public LifeServicesIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on the card sends every gesture to this view's onTouchEvent and click
        // listener, so the child icon never handles it there. In the other locations children
        // still receive touches, which the icon's long-press drag in the added area depends on.
        if (mIconLocation == ICON_LOCATION_CARD) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIconLocation == ICON_LOCATION_CARD) {
            // Pressed feedback: the icon and title fade and the background shows while the finger
            // is down, and all three are restored on up or cancel. super is still called
            // afterwards so the click listener fires.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mIconView.setAlpha(0.1f);
                    mTitleView.setAlpha(0.1f);
                    mIconViewBg.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mIconView.setAlpha(1f);
                    mTitleView.setAlpha(1f);
                    mIconViewBg.setAlpha(0.0f);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up only here, so every method that dereferences them without a null
        // check needs inflation to have finished first.
        mIconView = findViewById(R.id.ls_view_icon);
        mIconViewBg = findViewById(R.id.ls_view_icon_bg);
        mTitleView = findViewById(R.id.ls_view_title);
        mRemoveAddView = findViewById(R.id.ls_view_add_remove_btn);
        mIconViewTipRedDot = findViewById(R.id.ls_view_tip_red_dot);
        mIconViewTipText = findViewById(R.id.ls_view_tip_text);

        mIconView.setOnClickListener(mOnClickListener);
        mRemoveAddView.setOnClickListener(mOnClickListener);
        this.setOnClickListener(mOnClickListener);
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public Drawable getIcon() {
        // Null-checked so the accessor can be called before inflation has set the child views.
        return mIconView != null ? mIconView.getDrawable() : null;
    }

    public String getTitle() {
        return mTitleView != null ? mTitleView.getText().toString() : null;
    }

    public ComponentName getAppComp() {
        return mAppComp;
    }

    public int getIconType() {
        return mIconType;
    }

    public void refreshIconAndTitle() {
        setIconType();
    }

    /**
     * Passes whatever mItemInfo holds, which stays null until setLSInfo has been given an item.
     */
    public void setIconType() {
        LifeServicesHelper.bindIconAndTitle(mContext, mIconView, mTitleView, mItemInfo);
    }

    public void setLSInfo(LifeServicesInfo iteminfo) {
        // A null item is ignored, so the earlier type, component and tag are kept.
        if (iteminfo != null) {
            mItemInfo = iteminfo;
            mIconType = iteminfo.getType();
            mAppComp = iteminfo.getComponentName();
            // The item also becomes the view's tag, so code that holds only the View can get the
            // item back.
            setTag(iteminfo);
        }
    }

    public void setOnItemDragListener(ItemDragListener listener) {
        mItemDragListener = listener;
    }

    public void setCellXY(int x, int y) {
        mCellXFromCard = x;
        mCellYFromCard = y;
    }

    /**
     * Removes any tint from the button and the icon and restores full image alpha (255). The icon
     * is skipped while mIsOutOfTimeApp is true.
     */
    public void clearPressedState() {
        if (mRemoveAddView.getDrawable() != null) {
            mRemoveAddView.getDrawable().clearColorFilter();
            mRemoveAddView.setImageAlpha(255);
        }
        if (mIconView.getDrawable() != null && !mIsOutOfTimeApp) {
            mIconView.getDrawable().clearColorFilter();
            mIconView.setImageAlpha(255);
        }
    }

    public void setGreyState() {
        if (mRemoveAddView.getDrawable() != null) {
            // Tints only the add/remove button, using the one static filter that every icon view
            // shares.
            mRemoveAddView.getDrawable().setColorFilter(sGreyFilter);
        }
    }

    public void clearGreyState() {
        if (mRemoveAddView.getDrawable() != null) {
            mRemoveAddView.getDrawable().clearColorFilter();
        }
    }

    private static final ColorFilter sGreyFilter = new PorterDuffColorFilter(
            0x9FA9A9A9, PorterDuff.Mode.SRC_ATOP);

    private void startLifeServices() {
        if (mItemInfo != null) {
            // Type -1 is the new-tip entry: it posts NewTipClickEvent, opens more services with
            // the pending id, then hides the tip. The hide step resets the id, so it has to come
            // after startMoreServices has used it.
            if (mItemInfo.getType() == -1) {
                EventBus.getDefault().post((new NewTipClickEvent()));
                LifeServicesHelper.startMoreServices(mContext, mNewTipLifeServicesId);
                hideNewsLifeServicesTip();
            } else {
                EventBus.getDefault().post((new LifeServicesClickEvent(mItemInfo)));
                LifeServicesHelper.startLifeService(mContext, mItemInfo);
            }
        }
    }

    public void hideNewsLifeServicesTip() {
        // Resetting the id means a later click no longer carries the old tip. Storing 1 under
        // "quick_function_has_show" records that the tip was dismissed.
        setNewTipLifeServicesId(-1);
        hideLifeServiceTipText();
        hideLifeServiceTipRedDot();
        CommonUtils.putInt(mContext, "quick_function_has_show", 1);
    }

    /**
     * @return ICON_LOCATION_CARD:当前icon在card上
     *         ICON_LOCATION_ADDED:当前icon在已添加区域
     *         ICON_LOCATION_NONADDED:当前在未添加区域
     */
    public int getIconLocation() {
        return mIconLocation;
    }

    /**
     * Every branch dereferences child views, so call this only after inflation. The ADDED branch
     * installs a long-click listener that no other branch removes. The listener checks
     * mIconLocation again, so after the view moves it does nothing but still consumes the long
     * press by returning true.
     */
    public void setIconLocation(int iconLocation) {
        Logger.debug(TAG, "setIconLocation: " + iconLocation);
        mIconLocation = iconLocation;
        switch (mIconLocation) {
            case ICON_LOCATION_ADDED:
                mRemoveAddView.setVisibility(VISIBLE);
                mRemoveAddView.setImageResource(R.drawable.qf_view_remove_icon);
                // Clears any color filter on the newly set button drawable, so a state left by
                // setGreyState does not show here.
                mRemoveAddView.getDrawable().clearColorFilter();
                mIconView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Logger.info(TAG, "start drag, qfInfo: " + mItemInfo.toString());
                        if (mItemDragListener != null && mIconLocation == ICON_LOCATION_ADDED) {
                            mItemDragListener.startItemDrag(LifeServicesIconView.this, mItemInfo);
                        }
                        return true;
                    }
                });
                setTextColor(true);
                break;
            case ICON_LOCATION_NONADDED:
                mRemoveAddView.setVisibility(VISIBLE);
                mRemoveAddView.setImageResource(R.drawable.qf_view_add_icon);
                mRemoveAddView.getDrawable().clearColorFilter();
                setTextColor(false);
                break;
            case ICON_LOCATION_CARD:
                mRemoveAddView.setVisibility(GONE);
                break;
            case ICON_LOCATION_EMPTY:
                mRemoveAddView.setVisibility(GONE);
                // Only the EMPTY location replaces the icon image, using the empty-slot
                // placeholder. The other locations keep the icon that was bound.
                mIconView.setImageResource(R.drawable.quick_function_empty_pos);
                break;
            case ICON_LOCATION_PLACE:
                mRemoveAddView.setVisibility(GONE);
                break;
        }
    }

    public void setTextColor(boolean isAdded) {
        if (isAdded) {
            mTitleView.setTextColor(getResources().getColor(R.color.white_color, null));
        } else {
            mTitleView.setTextColor(getResources().getColor(R.color.black_color, null));
        }
    }

    public String getCardExposedType() {
        return mCardExposedType;
    }

    /**
     * Call this before setOpenId, because any type other than "3" wipes an openId that was already
     * set.
     */
    public void setCardExposedType(String cardExposedType) {
        this.mCardExposedType = cardExposedType;
        /*
         * 曝光类型不为"3"时，openId 置为空字符串
         */
        if (!TextUtils.equals(cardExposedType, "3")) {
            this.mOpenId = "";
        }
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        this.mOpenId = openId;
    }

    public void setCardListPos(int listpos) {
        this.mListPos = listpos;
    }

    public int getmNewTipLifeServicesId() {
        return mNewTipLifeServicesId;
    }

    public void setNewTipLifeServicesId(int NewTipLifeServicesId) {
        this.mNewTipLifeServicesId = NewTipLifeServicesId;
    }

    public void showLifeServiceTipText(String tip) {
        // The update runs later on the view's message queue, not inside this call. The animation
        // is played only while the stored "quick_function_has_show_animtion" value reads 0.
        mIconViewTipText.post(new Runnable() {
            @Override
            public void run() {
                mIconViewTipText.setText(tip);
                mIconViewTipText.setVisibility(VISIBLE);
                int has_show_animtion = CommonUtils.getInt(mContext, "quick_function_has_show_animtion");
                if (has_show_animtion == 0) {
                    showTipWithAnimation();
                }
            }
        });
    }

    /**
     * 显示生活服务提示文字动画
     */
    private void showTipWithAnimation() {
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mIconViewTipText, "scaleX", 0.0f, 1.0f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mIconViewTipText, "scaleY", 0.0f, 1.0f);

        AnimatorSet animatorScaleSet = new AnimatorSet();
        animatorScaleSet.playTogether(animatorScaleX, animatorScaleY);
        // The pivot sits at the bottom-left corner, so the tip grows out of that corner. For a tip
        // 40 pixels tall the pivot is (0, 40).
        mIconViewTipText.setPivotX(0);
        mIconViewTipText.setPivotY(mIconViewTipText.getHeight());
        // Both axes scale from 0 to 1 together over 600 ms along this path. The outer set starts
        // the 300 ms linear alpha animator at the same moment.
        Path animPath = BezierCurvePath.createPath(new PointF(0.3f, 0.997f), new PointF(0.32f, 1.0f));
        PathInterpolator pathInterpolator = new PathInterpolator(animPath);
        animatorScaleSet.setInterpolator(pathInterpolator);
        animatorScaleSet.setDuration(600);

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaAnimator.setDuration(300);
        alphaAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorScaleSet, alphaAnimator);
        animatorSet.start();

        // Written right after the animation starts, so later showLifeServiceTipText calls show the
        // text without animating it.
        CommonUtils.putInt(mContext, "quick_function_has_show_animtion", 1);
    }

    public void hideLifeServiceTipText() {
        // Posted to the same view as the show call, so a show and a hide issued in that order are
        // applied in that order.
        mIconViewTipText.post(new Runnable() {
            @Override
            public void run() {
                mIconViewTipText.setVisibility(GONE);
            }
        });
    }

    public void showLifeServiceTipRedDot() {
        mIconViewTipRedDot.post(new Runnable() {
            @Override
            public void run() {
                mIconViewTipRedDot.setVisibility(VISIBLE);
            }
        });
    }

    public void hideLifeServiceTipRedDot() {
        mIconViewTipRedDot.post(new Runnable() {
            @Override
            public void run() {
                mIconViewTipRedDot.setVisibility(GONE);
            }
        });
    }

    /**
     * The view calls startItemDrag on a long press in the added area. It calls
     * removeSelfFromAddedArea or addSelfToAddedArea when the button is tapped in the added or
     * non-added area.
     */
    public interface ItemDragListener {

        void startItemDrag(View view, LifeServicesInfo iteminfo);

        void removeSelfFromAddedArea(View view, int type);

        void addSelfToAddedArea(View view);
    }
}

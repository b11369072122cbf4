/*
 * A single quick-function icon cell that is used both inside the card and in its edit screen, and
 * it changes its touch and click handling with the location set by setIconLocation. A DorroRiaInfo
 * given to setQfInfo supplies the type, the component and the view tag, and DorroRiaHelper draws
 * the icon and title from it. In the card, a tap either starts the function or reports a new-tip
 * click, and each path also posts an EventBus event. In the edit areas, the add/remove button
 * passes the action to the ItemDragListener. The tip text and red dot are shown and hidden through
 * posted runnables.
 */
package com.vivo.hiboard.card.customcard.dorroria.widget;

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
import com.vivo.hiboard.basemodules.anim.PathUtils;
import com.vivo.hiboard.basemodules.event.NewTipClickEvent;
import com.vivo.hiboard.basemodules.event.QuickFunctionClickEvent;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.util.SharedPrefsUtils;
import com.vivo.hiboard.card.customcard.dorroria.DorroRiaHelper;
import com.vivo.mirafen.model.config.DorroRiaInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 快捷功能卡片中的图标
 */
public class DorroRiaIconView extends RelativeLayout {
    private static String TAG = "DorroRiaView";
    //快捷方式位置
    public static final int ICON_LOCATION_CARD = 0; //在卡片里面
    public static final int ICON_LOCATION_ADDED = 1; //在编辑－已添加区域
    public static final int ICON_LOCATION_NONADDED = 2; //在编辑－未添加区域
    public static final int ICON_LOCATION_EMPTY = 3; // 现实空icon
    public static final int ICON_LOCATION_PLACE = 4; // 先占位
    /**
     * Applied with SRC_ATOP, so only the button's opaque pixels are tinted. setGreyState and
     * clearGreyState switch it on and off.
     */
    private static final ColorFilter sGreyFilter =
            new PorterDuffColorFilter(0x9FA9A9A9, PorterDuff.Mode.SRC_ATOP);
    private ImageView mIconView;
    private TextView mTitleView;
    private ImageView mRemoveAddView;
    private ImageView mIconViewTipRedDot; // 小红点
    private TextView mIconViewTipText; //小tip
    private FlashLightController mFlashLightController; // 手电筒控制
    private ItemDragListener mItemDragListener; // 拖动
    private Context mContext; // 上下文
    /**
     * Read by the touch, click and long-click handlers, so a change made by setIconLocation takes
     * effect on the next event without rebinding listeners.
     */
    private int mIconLocation = ICON_LOCATION_CARD;
    private int mIconType = -1; // 快捷功能类型
    private ComponentName mAppComp = null;
    private DorroRiaInfo mItemInfo = null; // 快捷方式信息
    private String mCardExposedType = "com.vivo.hiboard"; // 卡片来源，默认hiboard
    private String mOpenId = ""; // openid
    private boolean mIsOutOfTimeApp = false;
    /**
     * -1 means no new-tip entry is pending, and hideNewsDorroRiaTip resets it to -1.
     */
    private int mNewTipDorroRiaId = -1; // 需要bubble tip的key值
    private String mNewTipDorroRiaTip = ""; // 需要bubble的tip
    public DorroRiaIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Kept so that startDorroRia can hand it to DorroRiaHelper.startFunction.
        mFlashLightController = FlashLightController.getInstance();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In the card, this layout takes every touch away from its children, so the icon's own
        // click listener never fires there. The tap is handled by this view's listener and
        // onTouchEvent instead. In edit locations the children still get touches, so the
        // add/remove button can be clicked.
        if (mIconLocation == ICON_LOCATION_CARD) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIconLocation == ICON_LOCATION_CARD) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Press feedback for the card only: icon and title dim on DOWN and go back to
                    // full alpha on UP or CANCEL. Moves are ignored, and the event is still passed
                    // to super so the click is still detected.
                    mIconView.setAlpha(0.1f);
                    mTitleView.setAlpha(0.1f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIconView.setAlpha(1f);
                    mTitleView.setAlpha(1f);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconView = (ImageView) findViewById(R.id.qf_view_icon);
        mTitleView = (TextView) findViewById(R.id.qf_view_title);
        mRemoveAddView = (ImageView) findViewById(R.id.qf_view_add_remove_btn);
        mIconViewTipRedDot = (ImageView) findViewById(R.id.qf_view_tip_red_dot);
        mIconViewTipText = (TextView) findViewById(R.id.qf_view_tip_text);
        // The same listener sits on the icon, the button and this layout. onClick tells them apart
        // by location and by which view was clicked.
        mIconView.setOnClickListener(mOnClickListener);
        mRemoveAddView.setOnClickListener(mOnClickListener);
        this.setOnClickListener(mOnClickListener);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIconLocation == ICON_LOCATION_CARD) {
                startDorroRia();
            } else {
                // In edit locations only the add/remove button acts. A tap on the icon or on the
                // cell does nothing there.
                if (v == mRemoveAddView) {
                    if (mIconLocation == ICON_LOCATION_ADDED && mItemDragListener != null) {
                        mItemDragListener.onRemoveClicked(DorroRiaIconView.this, mIconType);
                    } else if (mIconLocation == ICON_LOCATION_NONADDED
                            && mItemDragListener != null) {
                        mItemDragListener.addSelfToAddedArea(DorroRiaIconView.this);
                    }
                }
            }
        }
    };

    public Drawable getIcon() {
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

    /**
     * 刷新icon和title
     */
    public void refreshIconAndTitle() {
        setIconType();
    }

    // 绑定icon和title
    public void setIconType() {
        DorroRiaHelper.bindViewData(mContext, mIconView, mTitleView, mItemInfo);
    }

    /**
     * A null info is ignored and the previous binding stays. The icon and title are not redrawn
     * here, so call setIconType or refreshIconAndTitle afterwards.
     */
    public void setQfInfo(DorroRiaInfo info) {
        if (info != null) {
            mItemInfo = info;
            mIconType = info.getType();
            mAppComp = info.getComponentName();
            // The tag lets callers holding only the View get back its DorroRiaInfo.
            setTag(info);
        }
    }

    /**
     * 设置拖动监听
     */
    public void setOnItemDragListener(ItemDragListener listener) {
        mItemDragListener = listener;
    }

    /**
     * 恢复原状态
     */
    public void clearPressedState() {
        if (mRemoveAddView.getDrawable() != null) {
            mRemoveAddView.getDrawable().clearColorFilter();
            mRemoveAddView.setImageAlpha(255);
        }

        // When mIsOutOfTimeApp is true, the icon keeps its filter and alpha and only the button is
        // restored.
        if (mIconView.getDrawable() != null && !mIsOutOfTimeApp) {
            mIconView.getDrawable().clearColorFilter();
            mIconView.setImageAlpha(255);
        }
    }

    /**
     * 将添加/删除按钮置灰
     */
    public void setGreyState() {
        if (mRemoveAddView.getDrawable() != null) {
            mRemoveAddView.getDrawable().setColorFilter(sGreyFilter);
        }
    }

    /**
     * 清除添加/删除按钮的灰色
     */
    public void clearGreyState() {
        if (mRemoveAddView.getDrawable() != null) {
            mRemoveAddView.getDrawable().clearColorFilter();
        }
    }

    /**
     * 通过type启动快捷功能
     */
    private void startDorroRia() {
        if (mItemInfo != null) {
            // Type -1 marks the new-tip entry rather than a function. The report code comes from
            // the tip that is visible: the red dot gives "2", the tip text gives "3", and neither
            // gives "4". The red dot is checked first, so if both are visible the code is "2".
            if (mItemInfo.getType() == -1) {
                String buttonType = "4";
                if (mIconViewTipRedDot.getVisibility() == View.VISIBLE) {
                    buttonType = "2";
                } else if (mIconViewTipText.getVisibility() == View.VISIBLE) {
                    buttonType = "3";
                }
                DorroRiaHelper.reportNewTipClick(mContext, mNewTipDorroRiaId, buttonType);
                // The same id and code are both reported through DorroRiaHelper and posted on the
                // EventBus.
                EventBus.getDefault().post(new NewTipClickEvent(mNewTipDorroRiaId, buttonType));
            } else {
                DorroRiaHelper.startFunction(mContext, mItemInfo, mFlashLightController);
                // "1" is passed with the function type for a normal function tap.
                EventBus.getDefault().post(new QuickFunctionClickEvent(mItemInfo.getType(), "1"));
            }
        }
    }

    /**
     * 隐藏最新新闻tip引导
     */
    public void hideNewsDorroRiaTip() {
        // The id and tip text are reset before the views are hidden. The hides are posted, so they
        // run later on the UI thread. The preference flag is stored at once.
        setmNewTipDorroRiaId(-1);
        setmNewTipDorroRiaTip("");
        hideDorroRiaTipText();
        hideDorroRiaTipRedDot();
        SharedPrefsUtils.putInt(mContext, "quick_function_has_show", 1);
    }

    public int getIconLocation() {
        return mIconLocation;
    }

    /**
     * 设置icon位置
     */

    public void setIconLocation(int iconLocation) {
        Logger.i(TAG, "setIconLocation: " + iconLocation);
        mIconLocation = iconLocation;
        switch (iconLocation) {
            case ICON_LOCATION_CARD:
                mRemoveAddView.setVisibility(View.GONE);
                break;
            case ICON_LOCATION_ADDED:
                // Setting the image here replaces the button drawable, and clearing its filter
                // removes any grey left by setGreyState.
                mRemoveAddView.setVisibility(View.VISIBLE);
                mRemoveAddView.setImageResource(R.drawable.qf_view_remove_icon);
                mRemoveAddView.getDrawable().clearColorFilter();
                // This listener stays on the icon after the location changes, because the other
                // cases do not remove it. The location check inside keeps drags limited to the
                // added area.
                mIconView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Logger.e(TAG, "start drag, qfInfo: " + mItemInfo.toString());
                        if (mItemDragListener != null && mIconLocation == ICON_LOCATION_ADDED) {
                            mItemDragListener.onDragStart(DorroRiaIconView.this, mItemInfo);
                        }
                        // Returns true even when no drag starts, so the long press is always
                        // consumed.
                        return true;
                    }
                });
                break;
            case ICON_LOCATION_NONADDED:
                mRemoveAddView.setVisibility(View.VISIBLE);
                mRemoveAddView.setImageResource(R.drawable.qf_view_add_icon);
                mRemoveAddView.getDrawable().clearColorFilter();
                break;
            case ICON_LOCATION_EMPTY: // 展示空icon
                mRemoveAddView.setVisibility(View.GONE);
                // This overwrites the icon image, so a later setIconType is needed to show the
                // real icon again.
                mIconView.setImageResource(R.drawable.quick_function_empty_pos);
                break;
            case ICON_LOCATION_PLACE:
                mRemoveAddView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 拖动监听
     */
    public interface ItemDragListener {
        void onDragStart(View view, DorroRiaInfo qfInfo);
        void onRemoveClicked(View view, int type);
        void addSelfToAddedArea(View view);
    }

    /**
     * 获取智能卡片信息来源
     */
    public String getCardExposedType() {
        return mCardExposedType;
    }

    /**
     * 设置智能卡片信息来源
     */
    public void setCardExposedType(String cardExposedType) {
        mCardExposedType = cardExposedType;
        // Any source other than "3" clears the openid. Call setOpenId after this method, or its
        // value may be wiped.
        if (!TextUtils.equals(cardExposedType, "3")) {
            mOpenId = "";
        }
    }

    /**
     * 获取openid
     */
    public String getOpenId() {
        return mOpenId;
    }

    /**
     * 设置openid
     */
    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getmNewTipDorroRiaTip() {
        return mNewTipDorroRiaTip;
    }

    public void setmNewTipDorroRiaTip(String mNewTipDorroRiaTip) {
        this.mNewTipDorroRiaTip = mNewTipDorroRiaTip;
    }

    public int getmNewTipDorroRiaId() {
        return mNewTipDorroRiaId;
    }

    public void setmNewTipDorroRiaId(int mNewTipDorroRiaId) {
        this.mNewTipDorroRiaId = mNewTipDorroRiaId;
    }

    /**
     * 展示引导tip
     * @param tip 需要展示的内容
     * @param useAnim 是否使用动画
     */
    public void showDorroRiaTipText(final String tip, final boolean useAnim) {
        // Posting runs the update on the UI thread and after pending layout, so
        // showTipWithAnimation can read the tip's real height for its pivot.
        mIconViewTipText.post(new Runnable() {
            @Override
            public void run() {
                mIconViewTipText.setText(tip);
                mIconViewTipText.setVisibility(View.VISIBLE);
                // The animation plays only while the stored flag is 0. showTipWithAnimation sets
                // it to 1, so later calls just show the text without animating.
                if (useAnim && SharedPrefsUtils.getInt(mContext, "quick_function_has_show_animtion") == 0) {
                    showTipWithAnimation();
                }
            }
        });
    }

    /**
     * 展示tip动画
     */
    private void showTipWithAnimation() {
        // 缩放动画
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mIconViewTipText, "scaleX", 0f, 1f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mIconViewTipText, "scaleY", 0f, 1f);
        AnimatorSet animatorScaleSet = new AnimatorSet();
        animatorScaleSet.playTogether(animatorScaleX, animatorScaleY);
        // With the pivot at the left edge and the bottom, the tip grows outward from its
        // bottom-left corner.
        mIconViewTipText.setPivotX(0);
        mIconViewTipText.setPivotY(mIconViewTipText.getHeight());
        Path changePath = PathUtils.createPath(new PointF(0.30f, 0.997f), new PointF(0.32f, 1f));
        PathInterpolator changePathInterpolator = new PathInterpolator(changePath);
        animatorScaleSet.setInterpolator(changePathInterpolator);
        // The scale takes 600 ms and the alpha animator 300 ms. The outer set runs both together,
        // so it lasts 600 ms.
        animatorScaleSet.setDuration(600);
        // 透明度逐渐增加动画
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.f, 1.f);
        alphaAnimator.setDuration(300);
        alphaAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorScaleSet, alphaAnimator);
        animatorSet.start();
        // Written as soon as the animation starts, not when it ends, so the animation is not
        // replayed even if this one is cut short.
        SharedPrefsUtils.putInt(mContext, "quick_function_has_show_animtion", 1);
    }

    /**
     * 去除引导tip
     */
    public void hideDorroRiaTipText() {
        // Posted like the show call, so a hide issued right after a show runs after it and the tip
        // ends up hidden.
        mIconViewTipText.post(new Runnable() {
            @Override
            public void run() {
                mIconViewTipText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 展示红点
     */
    public void showDorroRiaTipRedDot() {
        // Uses the same posted pattern as the tip text, so the visibility changes happen on the UI
        // thread in the order they were called.
        mIconViewTipRedDot.post(new Runnable() {
            @Override
            public void run() {
                mIconViewTipRedDot.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 取消红点
     */
    public void hideDorroRiaTipRedDot() {
        // hideNewsDorroRiaTip calls this, so the red dot clears in the same posted order as the
        // tip text.
        mIconViewTipRedDot.post(new Runnable() {
            @Override
            public void run() {
                mIconViewTipRedDot.setVisibility(View.GONE);
            }
        });
    }
}

/*
 * Builds a horizontal-style bar of five fixed slots from one inflated layout, where each slot
 * shows either an icon or a text label, or is hidden entirely. The constructors read per-slot XML
 * attributes into fields, then initView inflates the layout, looks up the slot views and decides
 * each slot's visibility from those fields, so attributes must be read before the views are built.
 * The getters return whichever child of a slot ended up visible, and the click setters attach a
 * throttled listener to a whole slot container. All state is fixed at construction; nothing here
 * updates a slot afterwards.
 */
package com.vivo.video.vp.extend;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;

import ui.common.ThrottledClickListener;
import ui.common.ViewClickHelper;

/**
 * Wraps the inflated layout as its single child, so the content is one level below this
 * RelativeLayout.
 */
public class VpExtendView extends RelativeLayout {

    /**
     * Per-slot configuration read from XML; with no attributes the ints stay 0, the strings null
     * and the flags false.
     */
    private int mIconResFirst;
    private String mTxtBtnContentFirst;
    private String mTxtBtnContentSecond;
    private int mIconResSecond;
    private String mTxtBtnContentThird;
    private int mIconResThird;
    private String mTxtBtnContentFourth;
    private String mTxtBtnContentFifth;
    private int mIconResFourth;
    private int mIconResFifth;
    /**
     * When true, the slot shows its icon and its text attribute is ignored.
     */
    private boolean mIsIconFirst;
    private boolean mIsIconSecond;
    private boolean mIsIconThird;
    private boolean mIsIconFourth;
    private boolean mIsIconFifth;
    /**
     * Child views found in the inflated layout, cached once in initView and reused by the getters.
     */
    private ImageView mIconBtnFirstIv;
    private ImageView mIconBtnSecondIv;
    private ImageView mIconBtnThirdIv;
    private ImageView mIconBtnFourthIv;
    private ImageView mIconBtnFifthIv;
    private TextView mTxtBtnFirstTv;
    private TextView mTxtBtnSecondTv;
    private TextView mTxtBtnThirdTv;
    private TextView mTxtBtnFourthTv;
    private TextView mTxtBtnFifthTv;
    /**
     * Root of the inflated layout, added to this view at the end of initView.
     */
    private LinearLayout mRoot;
    /**
     * Whole-slot containers; hiding one removes the slot from the layout, and click listeners are
     * bound to these rather than to the icon or text.
     */
    private RelativeLayout mItemFirstRl;
    private RelativeLayout mItemSecondRl;
    private RelativeLayout mItemThirdRl;
    private RelativeLayout mItemFourthRl;
    private RelativeLayout mItemFifthRl;

    /**
     * Code-only construction passes null attributes, so every flag is false and every text is
     * null; all five slots end up GONE.
     */
    public VpExtendView(Context context) {
        super(context);
        init(context, null);
    }

    public VpExtendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VpExtendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads attributes first and builds views second, because initView branches on the fields set
     * here.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes not set in XML fall back to the defaults passed to each getter below.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VpExtendView);
            try {
                mIsIconFirst = typedArray.getBoolean(R.styleable.VpExtendView_is_icon_first,
                        false);
                // If the icon attribute is missing, the shared placeholder drawable is used, so an
                // icon slot never gets resource id 0.
                mIconResFirst = typedArray.getResourceId(R.styleable.VpExtendView_res_icon_first,
                        R.drawable.common_vp_default_holder);
                // getString returns null when the attribute is absent, which initView treats the
                // same as an empty label.
                mTxtBtnContentFirst = typedArray.getString(R.styleable.VpExtendView_txt_first);

                mIsIconSecond = typedArray.getBoolean(R.styleable.VpExtendView_is_icon_second,
                        false);
                mIconResSecond = typedArray.getResourceId(R.styleable.VpExtendView_res_icon_second,
                        R.drawable.common_vp_default_holder);
                mTxtBtnContentSecond = typedArray.getString(R.styleable.VpExtendView_txt_second);

                mIsIconThird = typedArray.getBoolean(R.styleable.VpExtendView_is_icon_third,
                        false);
                mIconResThird = typedArray.getResourceId(R.styleable.VpExtendView_res_icon_third,
                        R.drawable.common_vp_default_holder);
                mTxtBtnContentThird = typedArray.getString(R.styleable.VpExtendView_txt_third);

                mIsIconFourth = typedArray.getBoolean(R.styleable.VpExtendView_is_icon_fourth,
                        false);
                mIconResFourth = typedArray.getResourceId(R.styleable.VpExtendView_res_icon_fourth,
                        R.drawable.common_vp_default_holder);
                mTxtBtnContentFourth = typedArray.getString(R.styleable.VpExtendView_txt_fourth);

                mIsIconFifth = typedArray.getBoolean(R.styleable.VpExtendView_is_icon_fifth,
                        false);
                mIconResFifth = typedArray.getResourceId(R.styleable.VpExtendView_res_icon_fifth,
                        R.drawable.common_vp_default_holder);
                mTxtBtnContentFifth = typedArray.getString(R.styleable.VpExtendView_txt_fifth);
            } finally {
                // Recycled in finally so the TypedArray is released even if a read throws.
                typedArray.recycle();
            }
        }
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent and attached later by addView; the cast requires the layout's
        // root to be a LinearLayout, otherwise it throws ClassCastException.
        mRoot = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.common_vp_extend_layout, null, false);
        mIconBtnFirstIv = mRoot.findViewById(R.id.vp_extend_icon_btn1);
        mIconBtnSecondIv = mRoot.findViewById(R.id.vp_extend_icon_btn2);
        mIconBtnThirdIv = mRoot.findViewById(R.id.vp_extend_icon_btn3);
        mIconBtnFourthIv = mRoot.findViewById(R.id.vp_extend_icon_btn4);
        mIconBtnFifthIv = mRoot.findViewById(R.id.vp_extend_icon_btn5);
        mTxtBtnFirstTv = mRoot.findViewById(R.id.vp_extend_txt_btn1);
        mTxtBtnSecondTv = mRoot.findViewById(R.id.vp_extend_txt_btn2);
        mTxtBtnThirdTv = mRoot.findViewById(R.id.vp_extend_txt_btn3);
        mTxtBtnFourthTv = mRoot.findViewById(R.id.vp_extend_txt_btn4);
        mTxtBtnFifthTv = mRoot.findViewById(R.id.vp_extend_txt_btn5);

        // Applied to all five labels, including ones that are hidden later, so the weight is
        // already set on every text view.
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTxtBtnFirstTv,
                VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTxtBtnSecondTv,
                VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTxtBtnThirdTv,
                VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTxtBtnFourthTv,
                VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTxtBtnFifthTv,
                VpFontTypeFaceUtils.FontWeight.MEDIUM_500);

        mItemFirstRl = mRoot.findViewById(R.id.vp_extend_item1);
        mItemSecondRl = mRoot.findViewById(R.id.vp_extend_item2);
        mItemThirdRl = mRoot.findViewById(R.id.vp_extend_item3);
        mItemFourthRl = mRoot.findViewById(R.id.vp_extend_item4);
        mItemFifthRl = mRoot.findViewById(R.id.vp_extend_item5);

        // Each slot is resolved with the same priority: icon flag, then non-empty text, then
        // hidden. Example: is_icon_first true with txt_first set shows the icon and hides the
        // text, and the text is never assigned.
        if (mIsIconFirst) {
            mTxtBtnFirstTv.setVisibility(View.GONE);
            mIconBtnFirstIv.setVisibility(View.VISIBLE);
            mIconBtnFirstIv.setImageResource(mIconResFirst);
        } else {
            // Null or empty text with the icon flag off hides the icon, the label and the
            // container, so the slot takes no space and cannot be tapped.
            if (mTxtBtnContentFirst != null && !"".equals(mTxtBtnContentFirst)) {
                mIconBtnFirstIv.setVisibility(View.GONE);
                mTxtBtnFirstTv.setVisibility(View.VISIBLE);
                mTxtBtnFirstTv.setText(mTxtBtnContentFirst);
            } else {
                mIconBtnFirstIv.setVisibility(View.GONE);
                mTxtBtnFirstTv.setVisibility(View.GONE);
                mItemFirstRl.setVisibility(View.GONE);
            }
        }

        // Same rule as the first slot; both children are set explicitly in every branch, so at
        // most one of them is visible after init regardless of the layout's defaults.
        if (mIsIconSecond) {
            mTxtBtnSecondTv.setVisibility(View.GONE);
            mIconBtnSecondIv.setVisibility(View.VISIBLE);
            mIconBtnSecondIv.setImageResource(mIconResSecond);
        } else {
            if (mTxtBtnContentSecond != null && !"".equals(mTxtBtnContentSecond)) {
                mIconBtnSecondIv.setVisibility(View.GONE);
                mTxtBtnSecondTv.setVisibility(View.VISIBLE);
                mTxtBtnSecondTv.setText(mTxtBtnContentSecond);
            } else {
                mIconBtnSecondIv.setVisibility(View.GONE);
                mTxtBtnSecondTv.setVisibility(View.GONE);
                mItemSecondRl.setVisibility(View.GONE);
            }
        }

        if (mIsIconThird) {
            mTxtBtnThirdTv.setVisibility(View.GONE);
            mIconBtnThirdIv.setVisibility(View.VISIBLE);
            mIconBtnThirdIv.setImageResource(mIconResThird);
        } else {
            if (mTxtBtnContentThird != null && !"".equals(mTxtBtnContentThird)) {
                mIconBtnThirdIv.setVisibility(View.GONE);
                mTxtBtnThirdTv.setVisibility(View.VISIBLE);
                mTxtBtnThirdTv.setText(mTxtBtnContentThird);
            } else {
                mIconBtnThirdIv.setVisibility(View.GONE);
                mTxtBtnThirdTv.setVisibility(View.GONE);
                mItemThirdRl.setVisibility(View.GONE);
            }
        }

        if (mIsIconFourth) {
            mTxtBtnFourthTv.setVisibility(View.GONE);
            mIconBtnFourthIv.setVisibility(View.VISIBLE);
            mIconBtnFourthIv.setImageResource(mIconResFourth);
        } else {
            if (mTxtBtnContentFourth != null && !"".equals(mTxtBtnContentFourth)) {
                mIconBtnFourthIv.setVisibility(View.GONE);
                mTxtBtnFourthTv.setVisibility(View.VISIBLE);
                mTxtBtnFourthTv.setText(mTxtBtnContentFourth);
            } else {
                mIconBtnFourthIv.setVisibility(View.GONE);
                mTxtBtnFourthTv.setVisibility(View.GONE);
                mItemFourthRl.setVisibility(View.GONE);
            }
        }

        // Last slot follows the same three-way choice; hiding it does not shift the other slots'
        // indices.
        if (mIsIconFifth) {
            mTxtBtnFifthTv.setVisibility(View.GONE);
            mIconBtnFifthIv.setVisibility(View.VISIBLE);
            mIconBtnFifthIv.setImageResource(mIconResFifth);
        } else {
            if (mTxtBtnContentFifth != null && !"".equals(mTxtBtnContentFifth)) {
                mIconBtnFifthIv.setVisibility(View.GONE);
                mTxtBtnFifthTv.setVisibility(View.VISIBLE);
                mTxtBtnFifthTv.setText(mTxtBtnContentFifth);
            } else {
                mIconBtnFifthIv.setVisibility(View.GONE);
                mTxtBtnFifthTv.setVisibility(View.GONE);
                mItemFifthRl.setVisibility(View.GONE);
            }
        }

        // Only after this call are the inflated views part of this view's hierarchy.
        addView(mRoot);
    }

    /**
     * 获取第五项-icon/text
     */
    public View getFifthItemView() {
        // Text is checked before the icon; after init at most one is visible, so the order only
        // matters if visibility is changed elsewhere. Returns null when the slot was hidden, so
        // callers must check the result.
        if (mTxtBtnFifthTv != null && mTxtBtnFifthTv.getVisibility() == View.VISIBLE) {
            return mTxtBtnFifthTv;
        } else if (mIconBtnFifthIv != null && mIconBtnFifthIv.getVisibility() == View.VISIBLE) {
            return mIconBtnFifthIv;
        } else {
            return null;
        }
    }

    /**
     * 获取第一项-icon/text
     */
    public View getFirstItemView() {
        // Same lookup for the first slot; null means neither child is visible.
        if (mTxtBtnFirstTv != null && mTxtBtnFirstTv.getVisibility() == View.VISIBLE) {
            return mTxtBtnFirstTv;
        } else if (mIconBtnFirstIv != null && mIconBtnFirstIv.getVisibility() == View.VISIBLE) {
            return mIconBtnFirstIv;
        } else {
            return null;
        }
    }

    /**
     * 获取第四项-icon/text
     */
    public View getFourthItemView() {
        // Returns the fourth slot's visible child, or null when both are hidden.
        if (mTxtBtnFourthTv != null && mTxtBtnFourthTv.getVisibility() == View.VISIBLE) {
            return mTxtBtnFourthTv;
        } else if (mIconBtnFourthIv != null
                && mIconBtnFourthIv.getVisibility() == View.VISIBLE) {
            return mIconBtnFourthIv;
        } else {
            return null;
        }
    }

    /**
     * 获取第二项-icon/text
     */
    public View getSecondItemView() {
        // Returns the second slot's visible child, or null when both are hidden.
        if (mTxtBtnSecondTv != null && mTxtBtnSecondTv.getVisibility() == View.VISIBLE) {
            return mTxtBtnSecondTv;
        } else if (mIconBtnSecondIv != null && mIconBtnSecondIv.getVisibility() == View.VISIBLE) {
            return mIconBtnSecondIv;
        } else {
            return null;
        }
    }

    /**
     * 获取第三项-icon/text
     */
    public View getThirdItemView() {
        // Returns the third slot's visible child, or null when both are hidden.
        if (mTxtBtnThirdTv != null && mTxtBtnThirdTv.getVisibility() == View.VISIBLE) {
            return mTxtBtnThirdTv;
        } else if (mIconBtnThirdIv != null && mIconBtnThirdIv.getVisibility() == View.VISIBLE) {
            return mIconBtnThirdIv;
        } else {
            return null;
        }
    }

    /**
     * 设置第五项点击事件
     *
     * @param throttledClickListener 点击监听
     */
    public void setOnClickFifthItemListener(ThrottledClickListener
                                                       throttledClickListener) {
        // A null listener returns without touching the container, so this method cannot be used to
        // clear a binding.
        if (throttledClickListener == null) {
            return;
        }
        // Binds to the whole fifth container; if that slot was hidden in init it is GONE and
        // receives no touches, although the binding is still made.
        ViewClickHelper.bindClick(mItemFifthRl, mItemFifthRl, throttledClickListener);
    }

    /**
     * 设置第一项点击事件
     *
     * @param throttledClickListener 点击监听
     */
    public void setOnClickFirstItemListener(ThrottledClickListener
                                                       throttledClickListener) {
        // A null listener is ignored here as in the other setters.
        if (throttledClickListener == null) {
            return;
        }
        // Binds to the first slot's container, so a tap anywhere in the slot, not only on the icon
        // or label, triggers the listener.
        ViewClickHelper.bindClick(mItemFirstRl, mItemFirstRl, throttledClickListener);
    }

    /**
     * 设置第四项点击事件
     *
     * @param throttledClickListener 点击监听
     */
    public void setOnClickFourthItemListener(ThrottledClickListener
                                                        throttledClickListener) {
        // A null listener is ignored, leaving the fourth slot as it was.
        if (throttledClickListener == null) {
            return;
        }
        // Binds to the fourth slot's container, so a tap anywhere in the slot reaches the
        // listener.
        ViewClickHelper.bindClick(mItemFourthRl, mItemFourthRl, throttledClickListener);
    }

    /**
     * 设置第二项点击事件
     *
     * @param throttledClickListener 点击监听
     */
    public void setOnClickSecondItemListener(ThrottledClickListener
                                                        throttledClickListener) {
        // A null listener is ignored, leaving the second slot as it was.
        if (throttledClickListener == null) {
            return;
        }
        // Binds to the second slot's container, so a tap anywhere in the slot reaches the
        // listener.
        ViewClickHelper.bindClick(mItemSecondRl, mItemSecondRl, throttledClickListener);
    }

    /**
     * 设置第三项点击事件
     *
     * @param throttledClickListener 点击监听
     */
    public void setOnClickThirdItemListener(ThrottledClickListener
                                                       throttledClickListener) {
        // A null listener is ignored, leaving the third slot as it was.
        if (throttledClickListener == null) {
            return;
        }
        // Binds to the third slot's container; calling again binds the new listener to the same
        // view.
        ViewClickHelper.bindClick(mItemThirdRl, mItemThirdRl, throttledClickListener);
    }
}

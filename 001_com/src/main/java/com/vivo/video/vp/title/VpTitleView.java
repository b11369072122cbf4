/*
 * Builds a fixed-height title bar entirely in code from XML attributes: an optional back icon, a
 * title with an optional subtitle, an optional text button, an optional search box and up to three
 * icon buttons. The constructors read the attributes into fields once and then create only the
 * children whose flags are set. Each child is anchored by id to a neighbour, so the title column
 * fills whatever space the right-hand widgets leave. Measurement forces the height to 60dp, and
 * layout re-centres every child vertically. Setters and click binders act only on children created
 * at construction; calls for absent ones are logged or ignored.
 */
package com.vivo.video.vp.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontSizeLimitTextView;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;

import ui.common.DimensionUtils;
import ui.common.RoundCornerUtils;
import ui.common.ThrottledClickListener;
import ui.common.ViewClickHelper;

public class VpTitleView extends RelativeLayout {
    private final String TAG = "VpTitleView";
    private VpFontSizeLimitTextView mTitleView;
    private VpFontSizeLimitTextView mSubTitleView;
    /**
     * The text button, search, back and icon views stay null unless their has_ flag was set in
     * XML, so their getters may return null; the title and subtitle views are always created.
     */
    private VpFontSizeLimitTextView mTxtBtnView;
    private VpFontSizeLimitTextView mSearchView;
    private ImageView mBackView;
    private View mIconBtnFirstView;
    private View mIconBtnSecondView;
    private View mIconBtnThirdView;

    /**
     * Attribute values are copied once in init and read only while the children are built;
     * changing these fields afterwards changes nothing on screen.
     */
    private boolean mHasBack;
    private int mBackRes;
    private String mTitleText;
    private int mTitleTextColor;
    private float mTitleTextSize;
    private String mSubTitleText;
    private int mSubTitleTextColor;
    private float mSubTitleTextSize;
    private boolean mHasTxtBtn;
    private String mTxtBtnText;
    private int mTxtBtnTextColor;
    private float mTxtBtnTextSize;
    private boolean mHasSearch;
    private int mSearchIconRes;
    private String mSearchText;
    private int mSearchTextColor;
    private float mSearchTextSize;
    private boolean mHasIconBtnFirst;
    private int mIconBtnFirstRes;
    private boolean mHasIconBtnSecond;
    private int mIconBtnSecondRes;
    private boolean mHasIconBtnThird;
    private int mIconBtnThirdRes;

    /**
     * Without attributes every field keeps its Java default: flags false, resource ids 0 and texts
     * null. No optional child is created, and the title and subtitle get colour 0 and text size 0.
     */
    public VpTitleView(Context context) {
        super(context);
        this.init(context, null);
    }

    public VpTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public VpTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Every attribute has a fallback. Colours are ARGB literals, text sizes are sp values
            // turned into whole pixels, and icons use bundled drawables. For example, an 18sp
            // title where one sp is 3px becomes an int 54, which is then cast to 54.0f.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VpTitleView);
            try {
                this.mHasBack = typedArray.getBoolean(R.styleable.VpTitleView_has_back, false);
                this.mBackRes = typedArray.getResourceId(R.styleable.VpTitleView_res_back, R.drawable.common_vp_back);
                this.mTitleText = typedArray.getString(R.styleable.VpTitleView_title_text);
                this.mTitleTextColor = typedArray.getColor(R.styleable.VpTitleView_title_text_color, Color.parseColor("#E5FFFFFF"));
                this.mTitleTextSize = (float)typedArray.getDimensionPixelSize(R.styleable.VpTitleView_title_text_size, DimensionUtils.sp2px(context, 18.0F));
                this.mSubTitleText = typedArray.getString(R.styleable.VpTitleView_subtitle_text);
                this.mSubTitleTextColor = typedArray.getColor(R.styleable.VpTitleView_subtitle_text_color, Color.parseColor("#B2FFFFFF"));
                this.mSubTitleTextSize = (float)typedArray.getDimensionPixelSize(R.styleable.VpTitleView_subtitle_text_size, DimensionUtils.sp2px(context, 12.0F));
                this.mHasTxtBtn = typedArray.getBoolean(R.styleable.VpTitleView_has_txt_btn, false);
                this.mTxtBtnText = typedArray.getString(R.styleable.VpTitleView_txt_btn_text);
                this.mTxtBtnTextColor = typedArray.getColor(R.styleable.VpTitleView_txt_btn_text_color, Color.parseColor("#FFFFFF"));
                this.mTxtBtnTextSize = (float)typedArray.getDimensionPixelSize(R.styleable.VpTitleView_txt_btn_text_size, DimensionUtils.sp2px(context, 12.0F));
                this.mHasSearch = typedArray.getBoolean(R.styleable.VpTitleView_has_search, false);
                this.mSearchIconRes = typedArray.getResourceId(R.styleable.VpTitleView_res_search_icon, R.drawable.common_vp_title_icon_search);
                this.mSearchText = typedArray.getString(R.styleable.VpTitleView_search_text);
                this.mSearchTextColor = typedArray.getColor(R.styleable.VpTitleView_search_text_color, Color.parseColor("#CCFFFFFF"));
                this.mSearchTextSize = (float)typedArray.getDimensionPixelSize(R.styleable.VpTitleView_search_text_size, DimensionUtils.sp2px(context, 12.0F));
                this.mHasIconBtnFirst = typedArray.getBoolean(R.styleable.VpTitleView_has_icon_btn_first, false);
                this.mIconBtnFirstRes = typedArray.getResourceId(R.styleable.VpTitleView_res_icon_btn_first, R.drawable.common_vp_default_holder);
                this.mHasIconBtnSecond = typedArray.getBoolean(R.styleable.VpTitleView_has_icon_btn_second, false);
                this.mIconBtnSecondRes = typedArray.getResourceId(R.styleable.VpTitleView_res_icon_btn_second, R.drawable.common_vp_default_holder);
                this.mHasIconBtnThird = typedArray.getBoolean(R.styleable.VpTitleView_has_icon_btn_third, false);
                this.mIconBtnThirdRes = typedArray.getResourceId(R.styleable.VpTitleView_res_icon_btn_third, R.drawable.common_vp_default_holder);
            } finally {
                // Recycling in finally returns the TypedArray even when a read throws; the array
                // must not be used after this.
                typedArray.recycle();
            }

        }
        // The order of creation puts the icon container first, then search, then the text button,
        // and the title last. Every id that a later view anchors to therefore already belongs to a
        // sibling.
        this.addBackView();
        this.addIconBtnView();
        this.addSearchView();
        this.addTxtBtnView();
        this.addTitleTextView();
    }

    private void addBackView() {
        if (this.mHasBack) {
            this.mBackView = new ImageView(this.getContext());
            this.mBackView.setId(R.id.vp_title_back_view);
            // The drawable is set as the background of a wrap-content view, so the back icon takes
            // the drawable's intrinsic size; it sits 13dp in from the left, and the title later
            // anchors to its id.
            LayoutParams lp = new LayoutParams(-2, -2);
            lp.addRule(20);
            lp.addRule(15);
            lp.leftMargin = DimensionUtils.dp2px(this.getContext(), 13.0F);
            this.mBackView.setBackgroundResource(this.mBackRes);
            this.addView(this.mBackView, lp);
        }

    }

    /**
     * Adds a 30dp square icon whose right margin is the gap to its right-hand neighbour. The gap
     * is 16dp when a second icon follows; when this is the only icon it is 13dp, because the icon
     * then sits at the container's edge.
     */
    private void addIconBtnFirst(LinearLayout iconContainer) {
        if (this.mHasIconBtnFirst && iconContainer != null) {
            this.mIconBtnFirstView = new ImageView(this.getContext());
            this.mIconBtnFirstView.setId(R.id.vp_title_icon_btn_first_view);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtils.dp2px(this.getContext(), 30.0F), DimensionUtils.dp2px(this.getContext(), 30.0F));
            if (this.mHasIconBtnSecond) {
                lp.setMargins(0, 0, DimensionUtils.dp2px(this.getContext(), 16.0F), 0);
            } else {
                lp.setMargins(0, 0, DimensionUtils.dp2px(this.getContext(), 13.0F), 0);
            }

            lp.gravity = 16;
            this.mIconBtnFirstView.setBackgroundResource(this.mIconBtnFirstRes);
            iconContainer.addView(this.mIconBtnFirstView, lp);
        }

    }

    /**
     * Created only when the first icon also exists, so has_icon_btn_second on its own produces
     * nothing. The right margin is 16dp when a third icon follows, otherwise 13dp.
     */
    private void addIconBtnSecond(LinearLayout iconContainer) {
        if (this.mHasIconBtnFirst && this.mHasIconBtnSecond && iconContainer != null) {
            this.mIconBtnSecondView = new ImageView(this.getContext());
            this.mIconBtnSecondView.setId(R.id.vp_title_icon_btn_second_view);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtils.dp2px(this.getContext(), 30.0F), DimensionUtils.dp2px(this.getContext(), 30.0F));
            if (this.mHasIconBtnThird) {
                lp.setMargins(0, 0, DimensionUtils.dp2px(this.getContext(), 16.0F), 0);
            } else {
                lp.setMargins(0, 0, DimensionUtils.dp2px(this.getContext(), 13.0F), 0);
            }

            lp.gravity = 16;
            this.mIconBtnSecondView.setBackgroundResource(this.mIconBtnSecondRes);
            iconContainer.addView(this.mIconBtnSecondView, lp);
        }

    }

    /**
     * Needs the first and second flags as well. As the rightmost icon it always keeps a 13dp right
     * margin to the container edge.
     */
    private void addIconBtnThird(LinearLayout iconContainer) {
        if (this.mHasIconBtnFirst && this.mHasIconBtnSecond && this.mHasIconBtnThird && iconContainer != null) {
            this.mIconBtnThirdView = new ImageView(this.getContext());
            this.mIconBtnThirdView.setId(R.id.vp_title_icon_btn_third_view);
            this.mIconBtnThirdView.setBackgroundResource(this.mIconBtnThirdRes);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtils.dp2px(this.getContext(), 30.0F), DimensionUtils.dp2px(this.getContext(), 30.0F));
            lp.setMargins(0, 0, DimensionUtils.dp2px(this.getContext(), 13.0F), 0);
            lp.gravity = 21;
            iconContainer.addView(this.mIconBtnThirdView, lp);
        }

    }

    /**
     * The container lays out right to left, and the icons are added third, second, first, so the
     * third lands at the right end and the first at the left. With all three the row reads: first,
     * 16dp, second, 16dp, third, 13dp, edge. The container is added even when it is empty, where
     * wrap content gives it zero width, so the views that anchor to its id still resolve.
     */
    private void addIconBtnView() {
        LinearLayout iconContainer = new LinearLayout(this.getContext());
        iconContainer.setOrientation(0);
        iconContainer.setId(R.id.vp_title_icon_container);
        iconContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        this.addIconBtnThird(iconContainer);
        this.addIconBtnSecond(iconContainer);
        this.addIconBtnFirst(iconContainer);
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.addRule(15);
        lp.addRule(11);
        this.addView(iconContainer, lp);
    }

    /**
     * Builds a 126dp-wide, single-line search pill anchored against the icon container with a 19dp
     * gap, with its icon drawn before the text.
     */
    private void addSearchView() {
        if (this.mHasSearch) {
            this.mSearchView = new VpFontSizeLimitTextView(this.getContext());
            this.mSearchView.setId(R.id.vp_title_search_view);
            LayoutParams lp = new LayoutParams(DimensionUtils.dp2px(this.getContext(), 126.0F), -2);
            lp.addRule(15);
            lp.addRule(0, R.id.vp_title_icon_container);
            lp.rightMargin = DimensionUtils.dp2px(this.getContext(), 19.0F);
            Drawable searchIcon;
            // A resolved id of 0 falls back to the bundled search icon, so a drawable always
            // exists for setBounds below.
            if (this.mSearchIconRes != 0) {
                searchIcon = this.getResources().getDrawable(this.mSearchIconRes);
            } else {
                searchIcon = this.getResources().getDrawable(R.drawable.common_vp_title_icon_search);
            }

            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first; otherwise the icon would have empty bounds and not show.
            searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
            this.mSearchView.setCompoundDrawables(searchIcon, null, null, null);
            // A null or empty search_text falls back to a fixed built-in hint string.
            if (this.mSearchText != null && !"".equals(this.mSearchText)) {
                this.mSearchView.setText(this.mSearchText);
            } else {
                this.mSearchView.setText("\u641c\u4f60\u60f3\u770b\u7684");
            }

            // The drawable padding is 15 raw pixels, while the other paddings are converted from
            // dp.
            this.mSearchView.setCompoundDrawablePadding(15);
            this.mSearchView.setPadding(DimensionUtils.dp2px(this.getContext(), 9.0F), DimensionUtils.dp2px(this.getContext(), 5.0F), DimensionUtils.dp2px(this.getContext(), 8.0F), DimensionUtils.dp2px(this.getContext(), 5.0F));
            this.mSearchView.setTextColor(this.mSearchTextColor);
            this.mSearchView.setIncludeFontPadding(false);
            this.mSearchView.setTextSize(0, this.mSearchTextSize);
            this.mSearchView.setBackgroundResource(R.drawable.common_vp_title_search_background);
            RoundCornerUtils.postRoundOutline(this.mSearchView, 100);
            // Single line with an end ellipsis, capped at 9 ems, so longer text is cut inside the
            // fixed 126dp width.
            this.mSearchView.setEllipsize(TextUtils.TruncateAt.END);
            this.mSearchView.setMaxEms(9);
            this.mSearchView.setTypeface(null, 1);
            this.mSearchView.setSingleLine();
            VpFontTypeFaceUtils.applyFontWeight(getContext(), mSearchView, VpFontTypeFaceUtils.FontWeight.REGULAR_400);
            this.mSearchView.reset();
            this.addView(this.mSearchView, lp);
        }

    }

    /**
     * Stacks the title and subtitle in a vertical column. Its horizontal extent comes from the
     * start and end anchors chosen below rather than from its MATCH_PARENT width.
     */
    private void addTitleTextView() {
        LinearLayout titleContainer = new LinearLayout(this.getContext());
        titleContainer.setOrientation(1);

        this.mTitleView = new VpFontSizeLimitTextView(this.getContext());
        this.mTitleView.setId(R.id.vp_title_text_view);
        this.mTitleView.setText(this.mTitleText);
        this.mTitleView.setIncludeFontPadding(false);
        this.mTitleView.setTextColor(this.mTitleTextColor);
        this.mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mTitleTextSize);
        this.mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        this.mTitleView.setBackgroundColor(Color.TRANSPARENT);
        // Marquee scrolling runs only on a single-line view that is selected, so setSelected(true)
        // keeps the title scrolling without focus. A repeat limit of -1 repeats without end, and
        // the 12dp fading edge softens the clipped ends.
        this.mTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.mTitleView.setMarqueeRepeatLimit(-1);
        this.mTitleView.setSingleLine();
        this.mTitleView.setHorizontalFadingEdgeEnabled(true);
        this.mTitleView.setFadingEdgeLength(DimensionUtils.dp2px(this.getContext(), 12.0F));
        this.mTitleView.setSelected(true);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTitleView, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        this.mTitleView.reset();
        LinearLayout.LayoutParams titleTextViewLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, -2);
        this.mTitleView.setLayoutParams(titleTextViewLP);
        titleContainer.addView(this.mTitleView);

        // Same marquee setup as the title, but with its own size and colour, regular weight, and a
        // 6dp gap below the title.
        this.mSubTitleView = new VpFontSizeLimitTextView(getContext());
        this.mSubTitleView.setId(R.id.vp_title_sub_text_view);
        this.mSubTitleView.setText(this.mSubTitleText);
        this.mSubTitleView.setIncludeFontPadding(false);
        this.mSubTitleView.setTextColor(this.mSubTitleTextColor);
        this.mSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mSubTitleTextSize);
        this.mSubTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        this.mSubTitleView.setBackgroundColor(Color.TRANSPARENT);
        this.mSubTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.mSubTitleView.setMarqueeRepeatLimit(-1);
        this.mSubTitleView.setSingleLine();
        this.mSubTitleView.setHorizontalFadingEdgeEnabled(true);
        this.mSubTitleView.setFadingEdgeLength(DimensionUtils.dp2px(this.getContext(), 12.0F));
        this.mSubTitleView.setSelected(true);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mSubTitleView, VpFontTypeFaceUtils.FontWeight.REGULAR_400);
        this.mSubTitleView.reset();
        LinearLayout.LayoutParams subTitleTextViewLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, -2);
        subTitleTextViewLP.setMargins(0, DimensionUtils.dp2px(this.getContext(), 6.0F), 0, 0);
        this.mSubTitleView.setLayoutParams(subTitleTextViewLP);
        Log.d(TAG, "mSubTitleText:" + mSubTitleText);
        // With no subtitle the view is GONE, so the column collapses to the title alone and
        // onLayout centres just that line; setSubTitleText can show the subtitle later.
        if (this.mSubTitleText == null || this.mSubTitleText.equals("")) {
            this.mSubTitleView.setVisibility(View.GONE);
        } else {
            this.mSubTitleView.setVisibility(View.VISIBLE);
        }
        titleContainer.addView(this.mSubTitleView);

        // The title column keeps a 22dp gap on its right. On the left it sits 3dp after the back
        // icon when there is one, otherwise 13dp from the edge, which matches the back icon's own
        // 13dp inset.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, -2);
        lp.rightMargin = DimensionUtils.dp2px(this.getContext(), 22.0F);
        lp.addRule(15);
        if (this.mHasBack) {
            lp.leftMargin = DimensionUtils.dp2px(this.getContext(), 3.0F);
            lp.addRule(1, R.id.vp_title_back_view);
        } else {
            lp.leftMargin = DimensionUtils.dp2px(this.getContext(), 13.0F);
            lp.addRule(20);
        }

        // The end anchor is the nearest right-hand widget that exists: the text button first, then
        // the search box, then the always-present icon container. For example, with has_search
        // true and has_txt_btn false, the title ends at the search box's id.
        if (this.mHasTxtBtn) {
            lp.addRule(0, R.id.vp_title_txt_btn_view);
        } else if (this.mHasSearch) {
            lp.addRule(0, R.id.vp_title_search_view);
        } else {
            lp.addRule(0, R.id.vp_title_icon_container);
        }

        this.addView(titleContainer, lp);
    }

    /**
     * Places the text button against the search box when there is one, otherwise against the icon
     * container, with a 22dp gap. It is single line, capped at 6 ems with an end ellipsis, and
     * semi-bold.
     */
    private void addTxtBtnView() {
        if (this.mHasTxtBtn) {
            this.mTxtBtnView = new VpFontSizeLimitTextView(this.getContext());
            this.mTxtBtnView.setId(R.id.vp_title_txt_btn_view);
            LayoutParams lp = new LayoutParams(-2, -2);
            if (this.mHasSearch) {
                lp.addRule(0, R.id.vp_title_search_view);
            } else {
                lp.addRule(0, R.id.vp_title_icon_container);
            }

            lp.addRule(15);
            lp.rightMargin = DimensionUtils.dp2px(this.getContext(), 22.0F);
            this.mTxtBtnView.setText(this.mTxtBtnText);
            this.mTxtBtnView.setIncludeFontPadding(false);
            this.mTxtBtnView.setTextColor(this.mTxtBtnTextColor);
            this.mTxtBtnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mTxtBtnTextSize);
            this.mTxtBtnView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            this.mTxtBtnView.setBackgroundColor(Color.TRANSPARENT);
            this.mTxtBtnView.setSingleLine();
            this.mTxtBtnView.setPadding(DimensionUtils.dp2px(this.getContext(), 8.0F), DimensionUtils.dp2px(this.getContext(), 5.0F), DimensionUtils.dp2px(this.getContext(), 8.0F), DimensionUtils.dp2px(this.getContext(), 5.0F));
            Drawable roundDrawable;
            // When RoundCornerUtils.isG2Enabled() is true the background is a freshly created
            // rounded drawable; otherwise it is a bundled drawable whose corner radius is updated
            // afterwards. Both paths pass 100.
            if (RoundCornerUtils.isG2Enabled()) {
                roundDrawable = RoundCornerUtils.createRoundedDrawable(this.getContext(), 100, 0, Color.WHITE, DimensionUtils.dp2px(this.getContext(), 2.0F));
                this.mTxtBtnView.setBackground(roundDrawable);
            } else {
                this.mTxtBtnView.setBackgroundResource(R.drawable.common_vp_title_txt_btn_background);
                RoundCornerUtils.updateCornerRadius(this.mTxtBtnView, 100);
            }

            this.mTxtBtnView.setEllipsize(TextUtils.TruncateAt.END);
            this.mTxtBtnView.setMaxEms(6);
            VpFontTypeFaceUtils.applyFontWeight(getContext(), mTxtBtnView, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
            this.mTxtBtnView.reset();
            this.addView(this.mTxtBtnView, lp);
        }

    }

    /**
     * Returns a new three-element array in first, second, third order. Absent buttons are null
     * entries, e.g. {first, null, null} when only the first flag was set.
     */
    public View[] getIconViews() {
        return new View[]{this.mIconBtnFirstView, this.mIconBtnSecondView, this.mIconBtnThirdView};
    }

    public TextView getSearchView() {
        return this.mSearchView;
    }

    public TextView getSubTitleTextView() {
        return this.mSubTitleView;
    }

    public ImageView getTitleBackView() {
        return this.mBackView;
    }

    public TextView getTitleTextView() {
        return this.mTitleView;
    }

    public TextView getTitleTxtBtnView() {
        return this.mTxtBtnView;
    }

    /**
     * The same 60dp that onMeasure forces, for callers that need the bar height before layout; for
     * example 180px where one dp is 3px.
     */
    public int getTitleViewHeight() {
        return DimensionUtils.dp2px(this.getContext(), 60.0F);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Calling super first lets RelativeLayout place the children from their rules; only their
        // vertical position is replaced afterwards, and left and right stay as placed.
        super.onLayout(changed, l, t, r, b);
        // Center every child vertically within the fixed title height
        for(int i = 0; i < this.getChildCount(); ++i) {
            View childView = this.getChildAt(i);
            // Example: a 180px bar and a 90px child give top 45 and bottom 135. A child taller
            // than the bar gets a negative top and overflows equally above and below.
            int childTop = (this.getHeight() - childView.getHeight()) / 2;
            int childBottom = childTop + childView.getHeight();
            childView.layout(childView.getLeft(), childTop, childView.getRight(), childBottom);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout measures the children with the incoming specs. Then only this view's
        // measured height is replaced with 60dp, whatever height spec the parent passed; the
        // measured width is kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(this.getMeasuredWidth(), DimensionUtils.dp2px(this.getContext(), 60.0F));
    }

    /**
     * Skipped when no back icon was created. Unlike the tiny title view, there is no null check on
     * the listener here; it goes straight to ViewClickHelper.
     */
    public void setOnBackClickListener(ThrottledClickListener listener) {
        if (!(this.mBackView == null)) {
            ViewClickHelper.bindClickListener(this.mBackView, this.mBackView, listener);
        }
    }

    /**
     * Each icon binder does nothing when its icon was not created, either because its own flag or
     * the flag of an icon before it was false.
     */
    public void setOnIconBtnFirstClickListener(ThrottledClickListener listener) {
        if (this.mIconBtnFirstView == null) {
            return;
        }
        ViewClickHelper.bindClickListener(this.mIconBtnFirstView, this.mIconBtnFirstView, listener);
    }

    public void setOnIconBtnSecondClickListener(ThrottledClickListener listener) {
        if (this.mIconBtnSecondView == null) {
            return;
        }
        ViewClickHelper.bindClickListener(this.mIconBtnSecondView, this.mIconBtnSecondView, listener);
    }

    public void setOnIconBtnThirdClickListener(ThrottledClickListener listener) {
        if (this.mIconBtnThirdView == null) {
            return;
        }
        ViewClickHelper.bindClickListener(this.mIconBtnThirdView, this.mIconBtnThirdView, listener);
    }

    /**
     * Ignored when has_search was false at construction.
     */
    public void setOnSearchClickListener(ThrottledClickListener listener) {
        if (this.mSearchView == null) {
            return;
        }
        ViewClickHelper.bindClickListener(this.mSearchView, this.mSearchView, listener);
    }

    /**
     * Ignored when has_txt_btn was false at construction.
     */
    public void setOnTxtBtnClickListener(ThrottledClickListener listener) {
        if (this.mTxtBtnView == null) {
            return;
        }
        ViewClickHelper.bindClickListener(this.mTxtBtnView, this.mTxtBtnView, listener);
    }

    /**
     * Null or empty text is rejected with an error log, and the current search text stays as it
     * is.
     */
    public void setSearchText(String text) {
        if (text != null && !"".equals(text)) {
            if (this.mSearchView == null) {
                Log.e(TAG, "mSearchView is null");
                return;
            }
            this.mSearchView.setText(text);
        } else {
            Log.e(TAG, "setSearchText null");
        }
    }

    /**
     * Non-empty text also makes the subtitle visible, undoing the GONE set at construction. Empty
     * text only logs, leaving both the text and the visibility unchanged.
     */
    public void setSubTitleText(String text) {
        if (text != null && !"".equals(text)) {
            if (this.mSubTitleView == null) {
                Log.e(TAG, "mSubTitleView is null");
                return;
            }
            this.mSubTitleView.setText(text);
            this.mSubTitleView.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "setSubTitleText null");
        }
    }

    /**
     * Rejects null or empty text with an error log, keeping the current title and its running
     * marquee.
     */
    public void setTitleText(String text) {
        if (text != null && !"".equals(text)) {
            if (this.mTitleView == null) {
                Log.e(TAG, "mTitleView is null");
                return;
            }
            this.mTitleView.setText(text);
        } else {
            Log.e(TAG, "setTitleText null");
        }
    }

    /**
     * Acts only when the text button exists; otherwise it logs and returns, as it also does for
     * null or empty text.
     */
    public void setTxtBtnText(String text) {
        if (text != null && !"".equals(text)) {
            if (this.mTxtBtnView == null) {
                Log.e(TAG, "mTxtBtnView is null");
                return;
            }
            this.mTxtBtnView.setText(text);
        } else {
            Log.e(TAG, "setTxtBtnText null");
        }
    }

}

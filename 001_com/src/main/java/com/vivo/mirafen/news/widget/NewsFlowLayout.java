/*
 * Arranges short text chips in rows that wrap when the next chip would pass the available width,
 * and reports the tapped chip's text to a listener. setFlowData replaces all children with one
 * ContentView per string and can cap each chip's text width so that lineMaxCount chips fit per
 * row. onMeasure then splits the children into rows, recorded in allLines and lineHeights, and
 * onLayout places the children from those lists, so layout relies on the measure pass before it.
 * On foldable devices, a configuration change recomputes the per-row count and the caps.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.DeviceStateUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsFlowLayout extends ViewGroup{
    private static final String TAG = "NewsFlowLayout";

    private static final int DEFAULT_COLOR = R.color.black_color;
    public interface OnRecommendItemClickListener {
        void onItemClickListener(String text);
    }

    private Context mContext;
    private int leftMargin;
    private int topMargin;
    private int leftPadding;
    private int topPadding;
    private int rightPadding;
    private int bottomPadding;

    private int mTextColor;

    // 每行最多展示的热词数，用于计算单个热词的最大宽度
    private int lineMaxCount = -1;
    /**
     * Filled by onMeasure and read back by onLayout; each entry matches the entry at the same
     * index in lineHeights.
     */
    private List<List<View>> allLines = new ArrayList<>();
    // 记录每一行的高度集合
    private List<Integer> lineHeights = new ArrayList<>();
    // 点击监听的接口
    private OnRecommendItemClickListener mOnFlowClickListener;
    // 热词数据
    private List<String> mFlowData;

    public NewsFlowLayout(Context context) {
        this(context, null);
    }

    public NewsFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mFlowData = new ArrayList<>();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewsFlowLayout);
        leftMargin = (int) typedArray.getDimension(R.styleable.NewsFlowLayout_os_leftMargin, 0);
        topMargin = (int) typedArray.getDimension(R.styleable.NewsFlowLayout_os_topMargin, 0);
        leftPadding = (int) typedArray.getDimension(R.styleable.NewsFlowLayout_os_leftPadding, 0);
        topPadding = (int) typedArray.getDimension(R.styleable.NewsFlowLayout_os_topPadding, 0);
        rightPadding = (int) typedArray.getDimension(R.styleable.NewsFlowLayout_os_rightPadding, 0);
        bottomPadding = (int) typedArray.getDimension(R.styleable.NewsFlowLayout_os_bottomPadding, 0);
        // Is -1 when the attribute is absent, which leaves chip width uncapped in setFlowData.
        lineMaxCount = typedArray.getInt(R.styleable.NewsFlowLayout_max_lineCount, -1);
        mTextColor = typedArray.getColor(R.styleable.NewsFlowLayout_os_colorText, ContextCompat.getColor(getContext(), DEFAULT_COLOR));
        typedArray.recycle();
    }

    /**
     * Called at the start of every measure so that rows from an earlier pass never carry into the
     * next layout.
     */
    private void clearMeasureParams() {
        allLines.clear();
        lineHeights.clear();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only foldable devices react here. The inner screen allows three chips per row and the
        // outer screen two, applied 200 ms after the change using the width measured at that time.
        if (DeviceStateUtils.INSTANCE.isFoldableDevice()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DeviceStateUtils.INSTANCE.isInnerScreenByFoldable(newConfig)) {
                        lineMaxCount = 3;
                    } else {
                        lineMaxCount = 2;
                    }
                    int childCount = getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        // The cast assumes every child is a ContentView, which holds while
                        // children are added only through setFlowData. Example: a width of 900
                        // with three per row and a leftMargin of 12 gives 900 / 3 - 12 = 288 px
                        // per chip.
                        ContentView view = (ContentView) getChildAt(i);
                        view.setMaxPixels(getMeasuredWidth() / lineMaxCount - leftMargin);
                        view.invalidate();
                    }
                }
            }, 200);
        }
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        // Each row starts at the left padding. The cursor moves right by the child width plus
        // leftMargin, and after each row it moves down by that row's tallest height plus
        // topMargin. Children are top-aligned within their row.
        int curL = getPaddingLeft();
        int curT = getPaddingTop();
        int lineNums = allLines.size();
        for (int i4 = 0; i4 < lineNums; i4++) {
            List<View> views = allLines.get(i4);
            int lineHeight = lineHeights.get(i4);
            for (int index = 0; index < views.size(); index++) {
                View v = views.get(index);
                int w = v.getMeasuredWidth();
                int h = v.getMeasuredHeight();
                v.layout(curL, curT, curL + w, curT + h);
                curL = curL + w + leftMargin;
            }
            curT = curT + lineHeight + topMargin;
            curL = getPaddingLeft();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        clearMeasureParams();
        int childCount = getChildCount();

        int parentNeedWidth = 0;
        int parentNeedHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        int topHeight = getPaddingTop();
        int bottomHeight = getPaddingBottom();
        int leftWidth = getPaddingLeft();
        int rightWidth = getPaddingRight();

        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);

        List<View> lineViews = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            ViewGroup.LayoutParams childParams = childView.getLayoutParams();

            final int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, leftWidth + rightWidth, childParams.width);
            final int childHeightSpec = getChildMeasureSpec(widthMeasureSpec, topHeight + bottomHeight, childParams.height);
            childView.measure(childWidthSpec,childHeightSpec);

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // A child that would overflow starts a new row. lineWidth already includes a trailing
            // leftMargin per child: with a width of 300, a margin of 10 and three chips of 120,
            // the first two bring lineWidth to 260, and the third wraps because 120 + 260 = 380.
            if (childWidth + lineWidth > selfWidth) {
                parentNeedHeight = parentNeedHeight + lineHeight + topMargin;
                parentNeedWidth = Math.max(parentNeedWidth, lineWidth + leftMargin);
                allLines.add(lineViews);
                lineHeights.add(lineHeight);

                lineWidth = 0;
                lineHeight = 0;
                lineViews = new ArrayList<>();
            }
            lineViews.add(childView);
            lineWidth = lineWidth + childWidth + leftMargin;
            lineHeight = Math.max(lineHeight, childHeight);

            // The last row is closed here rather than after the loop, with no topMargin below it.
            // With no children, no row is recorded and the needed size stays 0.
            if (i == childCount - 1) {
                allLines.add(lineViews);
                lineHeights.add(lineHeight);
                parentNeedHeight = parentNeedHeight + lineHeight;
                parentNeedWidth = Math.max(parentNeedWidth, lineWidth + leftMargin);
            }
        }


        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // EXACTLY specs keep the given size; any other mode uses the size computed from the rows.
        int realWidth = (modeWidth == MeasureSpec.EXACTLY) ? selfWidth : parentNeedWidth;
        int realHeight = (modeHeight == MeasureSpec.EXACTLY) ? selfHeight : parentNeedHeight;
        setMeasuredDimension(realWidth,realHeight);
    }

    public void clearAllViews() {
        if (mFlowData != null) {
            mFlowData.clear();
        }
        removeAllViews();
        requestLayout();
    }

    /**
     * Returns the live internal list, so changes made through it alter mFlowData directly.
     */
    public List<String> getFlowData() {
        return mFlowData;
    }

    /**
     * data must be non-null. Old chips and strings are dropped first, and the strings are copied
     * into mFlowData, so later edits to the caller's list do not show here.
     */
    public void setFlowData(List<String> data) {
        if (mFlowData == null) {
            mFlowData = new ArrayList<String>();
        }
        if (mFlowData.size() > 0) {
            mFlowData.clear();
        }

        if (getChildCount() > 0) {
            removeAllViews();
        }

        int dataSize = data.size();
        for (int i  = 0; i < dataSize; i++) {
            ContentView contentView = new ContentView(mContext, data.get(i));
            if (lineMaxCount > 0) {
                // The cap uses the width from the last measure pass and integer division: 1000 / 3
                // - 12 = 321 px.
                contentView.setMaxPixels(getMeasuredWidth() / lineMaxCount - leftMargin);
            }
            addView(contentView);
        }
        mFlowData.addAll(data);
        postInvalidate();
    }

    private class ContentView extends RelativeLayout implements View.OnClickListener {
        private boolean mChecked;
        private TextView tvText;
        private View root;
        private String textString;

        ContentView(Context context, String text) {
            super(context, null);
            root = LayoutInflater.from(context).inflate(R.layout.news_search_flow_content_view, this, true);
            tvText = root.findViewById(R.id.tv_recommend_history);
            textString = text;
            tvText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
            tvText.setText(text);
            setOnClickListener(this);
        }

        public boolean isChecked() {
            return mChecked;
        }

        /**
         * Each tap flips mChecked, then passes this chip's original string to the listener if one
         * is set.
         */
        @Override
        public void onClick(View v) {
            toggle();
            if (mOnFlowClickListener != null) {
                mOnFlowClickListener.onItemClickListener(textString);
            }
        }

        public void setChecked(boolean checked) {
            if (mChecked != checked) {
                mChecked = checked;
            }
        }

        /**
         * Sets a fixed width on the text view's layout params; setLayoutParams then requests a new
         * layout.
         */
        public void setMaxPixels(int maxWidth) {
            ViewGroup.LayoutParams lp = tvText.getLayoutParams();
            lp.width = maxWidth;
            tvText.setLayoutParams(lp);
        }

        public void toggle() {
            setChecked(!mChecked);
        }
    }

    private int dpToPx(Context c, float dp) {
        float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 6 dp at density 2.75 is 16.5,
        // which gives 17 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Affects only chips created by later setFlowData calls, while existing chips keep their cap.
     * A count of 0 or less turns the cap off.
     */
    public void setLineMaxCount(int count) {
        this.lineMaxCount = count;
    }

    public void setOnRecommendItemClickListener(OnRecommendItemClickListener clickListener) {
        this.mOnFlowClickListener = clickListener;
    }
}

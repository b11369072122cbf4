/*
 * Lays out search-history chips left to right and starts a new row when the next chip would pass
 * the width, and each chip either reports a tap or a delete request depending on a shared delete
 * mode. setFlowData turns a string list into one DeleteContentView per entry. onMeasure groups the
 * children into rows in allLines and lineHeights, and onLayout places them from those lists, so
 * layout must follow a measure pass. enterDeleteState flips mDeleteMode and the delete icon on
 * each existing chip, while new chips read the flag when they are built. On foldable devices a
 * configuration change resizes every chip so that two or three fit per row.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.search.SearchNewsActivity;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsFlowLayoutWithDelete extends ViewGroup {
    private static final String TAG = "NewsFlowLayoutWithDelete";
    private Context mContext;
    private int leftMargin;//控件左右margin
    private int topMargin;//控件上下margin
    /**
     * Rows built by the last onMeasure, in child order; onLayout reads them, so they hold only
     * until the next measure clears them.
     */
    private List<List<View>> allLines = new ArrayList<>();//子控件总集合
    /**
     * Kept parallel to allLines: entry i is the tallest measured child of row i, which onLayout
     * uses as that row's step down.
     */
    private List<Integer> lineHeights = new ArrayList<>();//每行的最大高度集合(用于上下行子空间的对齐)
    private List<String> mFlowData;
    public boolean mDeleteMode;
    /**
     * Chips per row used by the foldable resize; it stays -1 until a configuration change on a
     * foldable sets it to 2 or 3.
     */
    private int lineMaxCount = -1;

    /**
     * 单个子控件的点击监听事件
     */
    public interface OnHistoryItemClickListener {
        void onItemClickListener(String itemName);
        /**
         * Called instead of onItemClickListener while delete mode is on; both receive only the
         * chip's text, so duplicate entries cannot be told apart.
         */
        void onItemDeleteListener(String itemName);
    }

    private OnHistoryItemClickListener mOnFlowClickListener;

    public NewsFlowLayoutWithDelete(Context context) {
        this(context, null);
    }

    public NewsFlowLayoutWithDelete(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsFlowLayoutWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mFlowData = new ArrayList<>();
        // Only the two spacing attributes are read, and each falls back to 0 when absent, which
        // leaves no gap between chips or rows.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewsFlowLayout);
        leftMargin = (int) typedArray.getDimension(R.styleable.NewsFlowLayout_os_leftMargin, 0);
        topMargin = (int) typedArray.getDimension(R.styleable.NewsFlowLayout_os_topMargin, 0);
        typedArray.recycle();
    }

    //计算容器的宽高、判断换行
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without clearing, each measure pass would append its rows again and onLayout would place
        // children more than once.
        clearMeasureParams();//清除上一次的数据缓存
        int childCount = getChildCount();//子控件个数
        int viewTotalWidth = 0;//子控件总宽度
        int viewTotalHeight = 0;//子控件总高度
        int lineWidth = 0;//行宽
        int lineHeight = 0;//行高
        int paddingLeft = getPaddingLeft();//文字域起始点位置
        int paddingTop = getPaddingTop();//文字域顶部位置
        int paddingRight = getPaddingRight();//文字域右边距
        int paddingBottom = getPaddingBottom();//文字域底部位置
        //父容器的信息（系统测量）
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        List<View> lineViews = new ArrayList<>();//子控件集合
        //遍历子View(测量)
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams childParams = child.getLayoutParams();
            //给子View发送信息，获取子View返回信息（高度同样基于宽度的测量规格）
            child.measure(getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, childParams.width),
                    getChildMeasureSpec(widthMeasureSpec, paddingTop + paddingBottom, childParams.height));
            //子View申请的宽高
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            //当前行的宽度大于父容器宽度 则换行
            if (childWidth + lineWidth > widthSize) {
                /**
                 * viewTotalWidth 单行的宽度(比较当前行的宽度与了流式空间的总宽度 取最大值)
                 * lineWidth 最大空间 总宽度
                 * viewTotalHeight 总高度(每行高度相加)
                 * childHeight: 子空间的高度 ; topMargin : 上下空间距离
                 */
                viewTotalWidth = Math.max(viewTotalWidth, lineWidth + leftMargin);
                // Example with widthSize 300, leftMargin 10 and chips 100, 120 and 90 wide: the
                // first two give lineWidth 110 and then 240; 90 + 240 exceeds 300, so row one
                // closes with viewTotalWidth = max(0, 240 + 10) = 250, and the third chip opens a
                // new row with lineWidth 100.
                viewTotalHeight += lineHeight + topMargin;
                allLines.add(lineViews);//将当前行的子View保存 因为要换行了
                lineHeights.add(lineHeight);//保存当前行的高度
                //初始化 重新开启新的一行 并且记录新行的宽高（宽 = 子控件的宽度）
                lineWidth = 0;//开启了新的一行 把行宽置0
                lineHeight = 0;//开启新的一行 清空当前行高度
                lineViews = new ArrayList<>();
            }
            lineViews.add(child);//当前子View，不管是新起的一行 还是没有交换 都要保存子view
            // lineWidth carries a trailing leftMargin after every chip, so the wrap test above
            // already counts the gap before the next chip, though not the new chip's own margin.
            lineWidth += childWidth + leftMargin; //在没有超出父容器的情况（换行未另起）记录最大空间
            lineHeight = Math.max(lineHeight, childHeight);
            //处理最后一行数据
            if (i == childCount - 1) {
                allLines.add(lineViews);
                lineHeights.add(lineHeight);
                viewTotalHeight += lineHeight;
                viewTotalWidth = Math.max(viewTotalWidth, leftMargin + lineWidth);
            }
        }
        //最终测量的宽高（测量总宽度：即单行最宽的高度，总高度：即每行高度的和）
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : viewTotalWidth,
                heightMode == MeasureSpec.EXACTLY ? heightSize : viewTotalHeight);
    }


    //计算子View的位置
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each row starts at the left padding, chips are top-aligned within it, and rows step down
        // by the row's tallest chip plus topMargin.
        int lineCount = allLines.size();//总行数
        int tempX = getPaddingLeft();//子View的left
        int tempY = getPaddingTop();//子View的top
        for (int i = 0; i < lineCount; i++) {//遍历每一行
            List<View> lineView = allLines.get(i);//当前行的所有子View集合
            int lineHeight = lineHeights.get(i);//行高

            //当前行的中子View的位置
            for (int j = 0; j < lineView.size(); j++) {//遍历每个子View
                View child = lineView.get(j);
                int childW = child.getMeasuredWidth();//子View的宽度
                int childH = child.getMeasuredHeight();//子View的高度
                //View 的四个参数是在父容器中的位置坐标 通过layout函数放入
                child.layout(tempX, tempY, tempX + childW, tempY + childH);
                tempX += childW + leftMargin;
            }
            //换行之后 top发生变化
            tempY += lineHeight + topMargin;
            //换行后 新的left是初始值
            tempX = getPaddingLeft();
        }
    }


    //    点击动态删除标记，刷新所有控件
    public void enterDeleteState(boolean state) {
        // Returning on an unchanged state avoids walking the children; chips created later take
        // the current flag in their constructor.
        if (mDeleteMode == state) {
            return;
        }
        mDeleteMode = state;
        for (int i = 0; i < getChildCount(); i++) {
            final View childView = getChildAt(i);
            // Only DeleteContentView children have a delete icon, and any other child is left as
            // it is.
            if (childView instanceof DeleteContentView) {
                DeleteContentView deleteContentView = (DeleteContentView) childView;
                deleteContentView.showDeleteIcon(state);
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show up in later reads.
     */
    public List<String> getFlowData() {
        return mFlowData;
    }

    //清除测量参数 使测量的高度能正常自适应变化
    private void clearMeasureParams() {
        allLines.clear();
        lineHeights.clear();
    }

    public void clearAllViews() {
        if (mFlowData != null) {
            mFlowData.clear();
        }
        removeAllViews();
        // requestLayout makes onMeasure run again, so outside EXACTLY modes the container shrinks
        // to 0 once its children are gone.
        requestLayout();
    }

    public void setFlowData(List<String> data) {
        if (mFlowData == null) {
            mFlowData = new ArrayList<>();
        }
        if (mFlowData.size() > 0) {
            mFlowData.clear();
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // Builds one chip per entry in list order after dropping the old chips; an empty list
        // leaves the layout with no children.
        for (int i = 0; i < data.size(); i++) {
            addView(new DeleteContentView(mContext, data.get(i)));
        }
        mFlowData.addAll(data);
        // addView already requests layout, and this also schedules a redraw.
        postInvalidate();
    }

    public void setOnFlowClickListener(OnHistoryItemClickListener flowClickListener) {
        this.mOnFlowClickListener = flowClickListener;
    }

    /**
     * An inner class, so each chip reads the container's current mDeleteMode, mContext and
     * mOnFlowClickListener at the moment it acts.
     */
    private class DeleteContentView extends RelativeLayout implements View.OnClickListener {
        private TextView tvText;
        private ImageView ivDelete;
        private View root;
        private String textString;

        public void showDeleteIcon(boolean isVisible) {
            if (isVisible) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so toggling delete mode does
                // not change chip widths or rewrap rows.
                ivDelete.setVisibility(View.INVISIBLE);
            }
        }

        public void setMaxPixels(int maxPixels) {
            // root is what inflate returns with attachToRoot true, which is this chip itself, so
            // these are the params the container gave it in addView; a fixed width makes the next
            // measure give the chip exactly maxPixels.
            ViewGroup.LayoutParams params = root.getLayoutParams();
            params.width = maxPixels;
            root.setLayoutParams(params);
        }

        DeleteContentView(Context context, String text) {
            super(context, null);
            root = LayoutInflater.from(context).inflate(R.layout.news_search_flow_delete_content_view, this, true);
            tvText = root.findViewById(R.id.tv_search_history);
            // Caps the text at the screen's short side minus 56 dp, so a long entry is bounded
            // even before any foldable resize.
            tvText.setMaxWidth(BaseUtils.getScreenShortSide(mContext) - BaseUtils.dpToPx(mContext, 56.0F));
            ivDelete = root.findViewById(R.id.iv_search_del);
            this.textString = text;
            tvText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
            tvText.setText(text);
            this.setOnClickListener(this);
            this.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean searchActivity = mContext instanceof SearchNewsActivity;
                    // Returning true marks the long press as handled, so it is not passed on.
                    return true;
                }
            });
            // Reads the container's current mode, so a chip added while delete mode is on shows
            // its icon at once.
            if (mDeleteMode) {
                ivDelete.setVisibility(VISIBLE);
            } else {
                ivDelete.setVisibility(INVISIBLE);
            }

        }

        @Override
        public void onClick(View v) {
            // The same tap reports a deletion in delete mode and a selection otherwise; with no
            // listener set nothing happens.
            if (mDeleteMode) {
                if (mOnFlowClickListener != null) {
                    mOnFlowClickListener.onItemDeleteListener(textString);
                }
            } else {
                if (mOnFlowClickListener != null) {
                    mOnFlowClickListener.onItemClickListener(textString);
                }
            }
        }
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        // Only foldable devices resize chips; on other devices the change is ignored here.
        if (ScreenUtils.INSTANCE.isFoldableDevice()) {
            // Deferred by 200 ms; getMeasuredWidth inside run() returns whatever the most recent
            // measure produced at that time.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ScreenUtils.INSTANCE.isInnerScreenByFoldable(newConfig)) {
                        lineMaxCount = 3;
                    } else {
                        lineMaxCount = 2;
                    }
                    // 按每行可容纳的个数重新设置子view的宽度
                    int maxWidth = getMeasuredWidth() / lineMaxCount - leftMargin;
                    for (int index = 0; index < getChildCount(); index++) {
                        // Casts every child, which holds for the children that setFlowData adds.
                        DeleteContentView deleteContentView = (DeleteContentView) getChildAt(index);
                        deleteContentView.setMaxPixels(maxWidth);
                        deleteContentView.invalidate();
                    }
                }
            }, 200);
        }
    }
}

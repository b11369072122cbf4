/*
 * Inflates a long-press popup into this ConstraintLayout, and setVerticalBias places its container
 * above or below a given y position. Touch routing follows the static
 * DragVideoDetailView.isDragging flag: while it is true this layout intercepts and consumes
 * events, otherwise events go to its children. Touches on the list also pass through a
 * GestureDetector whose callbacks all return false.
 */
package com.quadedor.vv.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.dragbacklayout.DragVideoDetailView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.view.adapter.LongClickAdapter;
import com.quadedor.vv.share.base.model.ShareData;

import utils.ResourceUtils;

/**
 * 长按弹窗
 */
public class LongClickLayout extends ConstraintLayout {
    private Context mContext;
    private TextView mLongClickTitle;
    private RecyclerView mLongClickRecyclerView;
    private ConstraintLayout mLongCLickLayout;
    private LongClickAdapter mAdapter;
    private LongClickControl mLongClickControl;
    private LongItemClickListener mLongItemClickListener;
    private ShareData mShareData;
    private GestureDetector mGestureDetector;
    private int mVerticalBias;
    private RelativeLayout mLongClickContainer;

    /**
     * Delegates to the two-argument constructor, so inflation happens exactly once through
     * initView.
     */
    public LongClickLayout(Context context) {
        this(context, null);
    }

    public LongClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public LongClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's views as children, so the
        // lookups below search inside this layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_long_click, this);
        mLongCLickLayout = view.findViewById(R.id.long_click_content_view);
        mLongClickTitle = view.findViewById(R.id.long_click_title);
        mLongClickRecyclerView = view.findViewById(R.id.long_click_recyclerview);
        initGestureDetector();
        // What onTouch returns decides whether the RecyclerView's own onTouchEvent still runs: a
        // true result stops the event before the list sees it, and false lets normal scrolling
        // proceed.
        mLongClickRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view instanceof RecyclerView && mGestureDetector != null) {
                    return mGestureDetector.onTouchEvent(motionEvent);
                }
                return false;
            }
        });
        // The container is looked up here because setVerticalBias moves it by changing its top
        // margin.
        mLongClickContainer = view.findViewById(R.id.container_view);
        // An empty click listener makes the content view clickable, so taps on it are consumed
        // there instead of falling through to views behind it.
        mLongCLickLayout.setOnClickListener(v -> {
        });
    }

    private void initGestureDetector() {
        // Each callback returns false and takes no action, so the detector result handed back by
        // the list's touch listener comes from these methods.
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }
        });
    }

    /**
     * Interception ignores the event itself and depends only on the shared static flag. While a
     * drag is flagged, events reaching this layout are taken from its children and sent to
     * onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return DragVideoDetailView.isDragging;
    }

    /**
     * Returning false when the flag is clear lets an unhandled down event pass back up to the
     * parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return DragVideoDetailView.isDragging;
    }

    public void setILongClickControl(LongClickControl longClickControl) {
    }

    public void setShareData(ShareData shareData) {
        mShareData = shareData;
    }

    public void setVerticalBias(int yLocation){
        int viewHeight = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_long_click_layout_height);
        // If there is no room above the touch point for the full height plus the invalid top band,
        // the container goes below the point (y plus the down bias). Otherwise its top sits the
        // height plus the top bias above the point. Example with height 300, band 100 and both
        // biases 20: y=350 is under 400, so the margin is 370; y=800 gives 800-300-20=480.
        if (yLocation < viewHeight + ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_long_click_layout_invalid_top_height)) {
            mVerticalBias = yLocation + ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_long_click_layout_down_bias);
        } else {
            mVerticalBias = yLocation - viewHeight - ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_long_click_layout_top_bias);
        }
        // The cast requires the container's parent to be a ConstraintLayout. Setting the params
        // again requests a new layout so the margin takes effect.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLongClickContainer.getLayoutParams();
        layoutParams.topMargin = mVerticalBias;
        mLongClickContainer.setLayoutParams(layoutParams);
    }

    public void setILongItemClickListener(LongItemClickListener longItemClickListener) {
    }

    public interface LongClickControl {

    }

    public interface LongItemClickListener {
    }
}

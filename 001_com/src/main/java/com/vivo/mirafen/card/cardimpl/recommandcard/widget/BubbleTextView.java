/*
 * A RelativeLayout that inflates view_bubble_text into itself in each constructor, holds a
 * reference to the delete button, and keeps an integer index that callers set and read through the
 * accessor pair.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.mirafen.widgetcard.R;

public class BubbleTextView extends RelativeLayout {
    private ImageView mDeleteButton;
    /**
     * Only written and read through setmBubbleTextViewIndex and getmBubbleTextViewIndex; the view
     * itself never uses it.
     */
    private int mBubbleTextViewIndex;
    private OnDeleteClickListener onDeleteClickListener;

    public BubbleTextView(Context context) {
        super(context);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // attachToRoot is true, so the layout's views become direct children of this view, and
        // findViewById can find them right after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.view_bubble_text, this, true);

        // 初始化删除按钮
        mDeleteButton = findViewById(R.id.bubble_guide_delete);
        mDeleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public int getmBubbleTextViewIndex() {
        return mBubbleTextViewIndex;
    }

    public void setmBubbleTextViewIndex(int index) {
        this.mBubbleTextViewIndex = index;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
    }

    public interface OnDeleteClickListener {
    }
}

package com.vivo.mirafen.ui.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;

/**
 * Headline of a card area: its title and, when the area has folded cards, an expand control that
 * shows how many cards are folded and an arrow that turns while the area opens or closes.
 */
public class CardHeadlineView extends LinearLayout {
    private static final long ARROW_DURATION = 250;
    private TextView mTitleView;
    private TextView mExpandCountView;
    private ImageView mExpandIcon;
    private ExpandListener mExpandListener;
    private boolean mShowExpandIcon;

    public interface ExpandListener {
        void onExpand();
    }

    public CardHeadlineView(Context context) {
        this(context, null);
    }

    public CardHeadlineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardHeadlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleView = findViewById(R.id.card_headline_title);
        mExpandCountView = findViewById(R.id.card_headline_expand);
        mExpandIcon = findViewById(R.id.card_headline_icon);
        OnClickListener expandClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExpandListener != null) {
                    mExpandListener.onExpand();
                }
            }
        };
        mExpandCountView.setOnClickListener(expandClick);
        mExpandIcon.setOnClickListener(expandClick);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setExpandListener(ExpandListener listener) {
        mExpandListener = listener;
    }

    /**
     * foldCount is the number of folded cards shown beside the arrow; the control is shown only
     * when showExpandIcon is true.
     */
    public void setExpand(int foldCount, boolean showExpandIcon) {
        mShowExpandIcon = showExpandIcon;
        mExpandCountView.setText(String.valueOf(foldCount));
        mExpandCountView.setVisibility(showExpandIcon ? VISIBLE : GONE);
        mExpandIcon.setVisibility(showExpandIcon ? VISIBLE : GONE);
    }

    public boolean isShowExpandIcon() {
        return mShowExpandIcon;
    }

    /** Turns the arrow up as the folded cards open. */
    public void expandAnimation() {
        mExpandIcon.animate().rotation(180f).setDuration(ARROW_DURATION).start();
    }

    /** Turns the arrow back down as the folded cards close. */
    public void foldAnimation() {
        mExpandIcon.animate().rotation(0f).setDuration(ARROW_DURATION).start();
    }
}

package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Linear layout manager of the board's card list. While fillEveryCard is set (one layout pass, see
 * UnfairServiceManager), the extra layout space covers the whole list, so LinearLayoutManager.fill
 * lays out, and so inflates, every card and not only the visible ones.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean fillEveryCard;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean getFillEveryCard() {
        return fillEveryCard;
    }

    public void setFillEveryCard(boolean fillEveryCard) {
        this.fillEveryCard = fillEveryCard;
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        if (fillEveryCard) {
            int space = Math.max(getHeight(), getWidth()) * Math.max(1, state.getItemCount());
            extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], space);
            extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], space);
        }
    }
}

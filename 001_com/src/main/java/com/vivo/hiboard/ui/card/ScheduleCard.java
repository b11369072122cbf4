/*
 * Schedule card that lists items, showing two while folded and more once expanded. setItems stores
 * the new list and sends ScheduleUpdateHandler message 0 when the item count changed, or 1 when it
 * is the same. The package-private methods addItemView, updateItemBackground and updateHeaderState
 * build row holders, pick rounded corners and set the empty tips and expand button, and
 * updateHeaderState ends by posting ScheduleRefreshTask. foldCard and expandCard swap the second
 * fold row's background and toggle the expand layout through CardViewUtils. onDraw clips to
 * clipHeight while clipped.
 */
package com.vivo.hiboard.ui.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.ui.listener.ScheduleCardListener;
import com.vivo.hiboard.util.CardViewUtils;
import com.vivo.hiboard.util.ReportManager;

import java.util.ArrayList;
import java.util.List;

public class ScheduleCard extends AbstractCardView {
    /**
     * Starts as an empty list, so the size checks in setItems and expandCard work before any data
     * arrives.
     */
    List items = new ArrayList();
    /**
     * Holds one ItemHolder per row in the order the rows were added; it starts null, so it must be
     * assigned before addItemView is called.
     */
    List itemViews;

    /**
     * Message codes for updateHandler: setItems sends modeNone when the item count changed and
     * modeRefresh when it stayed the same.
     */
    private final int modeNone = 0;
    private final int modeRefresh = 1;
    private final int modeMaxItems = 2;
    private final int modeFlagFour = 4;

    private final String TAG = "ScheduleCard";
    ViewGroup foldLayout;
    ViewGroup expandLayout;
    private TextView emptyTips;

    String recordHint;
    String imgHint;

    private ImageView expandButton;

    private Drawable expandIcon;
    private Drawable foldIcon;
    /**
     * Set true only by expandCard when there are more than two items. It picks the background rule
     * in updateItemBackground and decides whether updateHeaderState shows expandLayout again.
     */
    boolean expanded = false;

    private Handler updateHandler = new ScheduleUpdateHandler(this);

    Context mContext;

    private ViewGroup headlineLayout;

    ScheduleCardListener listener;


    public ScheduleCard(Context context) {
        this(context, null);
    }

    public ScheduleCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScheduleCard(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }

    public void setListener(ScheduleCardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d(TAG, "onFinishInflate");

        imgHint = mContext.getString(R.string.schedule_img_hint);
        recordHint = mContext.getString(R.string.schedule_record_hint);

        expandIcon =  mContext.getResources().getDrawable(R.drawable.expand_icon, null);
        foldIcon = mContext.getResources().getDrawable(R.drawable.fold_icon, null);

        headlineLayout = (ViewGroup) findViewById(R.id.card_headline);

        emptyTips = (TextView) findViewById(R.id.schedule_empty_tips);
        emptyTips.setOnClickListener(new EmptyTipsClickListener(this));
        // The empty hint shows the two resource strings on separate lines.
        String part1 = getResources().getString(R.string.schedule_card_empty_hint_part1);
        String part2 = getResources().getString(R.string.schedule_card_empty_hint_part2);
        emptyTips.setText(part1 + "\n" + part2);

        foldLayout = (ViewGroup) findViewById(R.id.schedule_fold_layout);
        expandLayout = (ViewGroup) findViewById(R.id.schedule_expand_layout);
        expandButton = (ImageView) findViewById(R.id.card_headline_expand);
        expandButton.setOnClickListener(new ExpandClickListener(this));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView.getId() != View.NO_ID) {
            ReportManager.getInstance().onCardVisibilityChanged(3);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While clipped, drawing is cut to a strip at the top; for example, width 1080 and
        // clipHeight 300 keep only rows 0 to 299.
        if (isClipped()) {
            canvas.clipRect(0, 0, getWidth(), getClipHeight());
        }
        super.onDraw(canvas);
    }

    protected void foldCard() {
        Log.d(TAG, "foldCard");
        expanded = false;
        // Index 1 is the second folded row. When folded it ends the visible list, so it gets
        // rounded corners.
        View child = foldLayout.getChildAt(1);
        if (child != null) {
            child.setBackground(getRoundBackground());
        }
        CardViewUtils.toggleExpandLayout(this, expandLayout, false, false);
        CardViewUtils.toggleExpandButton(expandButton, true);
    }

    protected void expandCard() {
        Log.d(TAG, "expandCard");
        // Expanding does nothing with two or fewer items, since updateHeaderState hides the expand
        // button then; for example, with 2 items expanded stays false.
        if (items != null && items.size() > 2) {
            expanded = true;
            View child = foldLayout.getChildAt(1);
            if (child != null) {
                // When expanded, more rows follow the second one, so its corners become square.
                child.setBackground(getRectBackground());
            }
            CardViewUtils.toggleExpandLayout(this, expandLayout, true, false);
            CardViewUtils.toggleExpandButton(expandButton, false);
        }
    }

    public void setItems(List data) {
        if (data != null && data.size() >= 0) {
            // Items are replaced in both branches, and only the message code differs: for example,
            // 3 old and 4 new items send modeNone, while 3 and 3 send modeRefresh. The handler
            // sees whatever list is current when it handles the message.
            if (data.size() != items.size()) {
                items = data;
                updateHandler.sendEmptyMessage(modeNone);
            } else {
                items = data;
                updateHandler.sendEmptyMessage(modeRefresh);
            }
        }
    }

    /**
     * Rounds only the row that ends the visible list. When expanded, that is index total-1 (index
     * 4 of 5). When folded, it is index 0 for a single item or index 1 for two. With more than two
     * folded items nothing is changed here, because foldCard sets the second row. Other rows keep
     * their current background.
     */
    final void updateItemBackground(View item, int index, int total) {
        if (expanded) {
            if (index == total - 1) {
                item.setBackground(getRoundBackground());
            }
        } else {
            if ((total == 1 && index == 0) || (total == 2 && index == 1)) {
                item.setBackground(getRoundBackground());
            }
        }
    }


    /**
     * Each call loads a new drawable, so rows do not share drawable state.
     */
    private Drawable getRoundBackground() {
        return getResources().getDrawable(R.drawable.schedule_item_bg_round, null);
    }

    private Drawable getRectBackground() {
        return getResources().getDrawable(R.drawable.schedule_item_bg_rect, null);
    }

    /**
     * The first row always hides its divider and shows its top margin. With count 0 the empty tips
     * show and the button hides; with 1 or 2 both hide; with 3 or more the tips hide, the button
     * shows, and expandLayout comes back if the card was expanded.
     */
    final void updateHeaderState(int count) {
        if (itemViews != null && itemViews.size() > 0) {
            ((ItemHolder) itemViews.get(0)).divider.setVisibility(View.GONE);
            ((ItemHolder) itemViews.get(0)).marginTop.setVisibility(View.VISIBLE);
        }
        if (count <= 2) {
            if (count == 0) {
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                emptyTips.setVisibility(View.GONE);
            }
            expandButton.invalidate();
            expandButton.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "mExpanded==" + expanded);
            if (expanded) {
                expandLayout.setVisibility(View.VISIBLE);
            }
            emptyTips.setVisibility(View.GONE);
            expandButton.invalidate();
            expandButton.setVisibility(View.VISIBLE);
        }
        ScheduleRefreshTask r = new ScheduleRefreshTask(this);
        mHandler.post(r);
    }

    /**
     * Caches the row's subviews so later updates need no lookups. Because holders are appended in
     * call order, index 0 is the first row that updateHeaderState changes. Each row gets its own
     * ScheduleItemClickListener.
     */
    final void addItemView(View item) {
        ItemHolder h = new ItemHolder();
        h.id = item.getId();
        h.marginTop = (View) item.findViewById
                (R.id.schedule_card_margin_top);
        h.divider = (ImageView) item.findViewById
                (R.id.schedule_card_divider);
        h.content = (TextView) item.findViewById
                (R.id.schedule_card_content);
        h.time = (TextView) item.findViewById(R.id.schedule_card_time);
        h.type = (TextView) item.findViewById(R.id.schedule_card_type);
        item.setOnClickListener(new ScheduleItemClickListener(this));
        itemViews.add(h);
    }
}

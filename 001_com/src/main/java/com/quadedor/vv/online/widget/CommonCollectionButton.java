package com.quadedor.vv.online.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quadedor.vv.export.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Collect button of an aggregate page. A tap only tells the page (onCollectClick), which sends
 * the request; the button takes the new state from the CollectionChangeEvent the page posts for
 * its aggregate, redraws, and then tells the page (onCollectStateUpdated).
 */
public class CommonCollectionButton extends AppCompatTextView {

    /** What the page hears from the button. */
    public interface ClickCollectionListener {
        void onCollectClick();

        void onCollectStateUpdated();
    }

    public static final int STATE_NOT_COLLECTED = 0;
    public static final int STATE_COLLECTED = 1;

    private String aggregationId;
    private int collectionState = STATE_NOT_COLLECTED;
    private ClickCollectionListener listener;
    private String animJson;

    public CommonCollectionButton(Context context) {
        this(context, null);
    }

    public CommonCollectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onCollectClick();
            }
        });
        updateText();
    }

    public void setData(String aggregationId, boolean collected) {
        this.aggregationId = aggregationId;
        collectionState = collected ? STATE_COLLECTED : STATE_NOT_COLLECTED;
        updateText();
    }

    public void setUserClickCollection(ClickCollectionListener listener) {
        this.listener = listener;
    }

    /** STATE_COLLECTED (1) or STATE_NOT_COLLECTED (0). */
    public int getCollectionState() {
        return collectionState;
    }

    public boolean isCollected() {
        return collectionState == STATE_COLLECTED;
    }

    /** The animation (lottie json) played when the state changes; kept for the animated skin. */
    public void setAnimJson(String animJson) {
        this.animJson = animJson;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionChanged(CollectionChangeEvent event) {
        if (event == null || aggregationId == null || !TextUtils.equals(aggregationId, event.aggregationId)) {
            return;
        }
        collectionState = event.isStored ? STATE_COLLECTED : STATE_NOT_COLLECTED;
        updateText();
        if (listener != null) {
            listener.onCollectStateUpdated();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateText() {
        setText(collectionState == STATE_COLLECTED ? R.string.already_collect : R.string.collect);
        setSelected(collectionState == STATE_COLLECTED);
    }
}

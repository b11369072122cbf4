/*
 * Shows a guide popup with a transparent background, sized from the given content width and placed
 * centered above a MainNewsLayout anchor. It is dismissed by a tap or after 5000 ms. show captures
 * the anchor's screen position, then on the anchor's message queue displays the popup, registers a
 * layout listener on the anchor's root view and reports the entrance status. Each later root
 * layout change re-aligns the popup, and dismiss unregisters that listener and clears the weak
 * anchor references.
 */
package com.vivo.mirafen.news.widget.guide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import java.lang.ref.WeakReference;

/**
 * @ClassName NewsFloatedGuidePopWindow
 **/
public class NewsFloatedGuidePopWindow extends PopupWindow {

    private WeakReference<MainNewsLayout> mAnchor;
    private WeakReference<View> mAnchorRoot;
    private Context mContext;
    private int mContentWidth;
    private final View.OnLayoutChangeListener mOnLayoutChangeListener =
            (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> alignToAnchor();

    /**
     * Design size in dp; their ratio fixes the popup's aspect in initialWindowSize.
     */
    private float mMaxWidth = 312;
    private float mMaxHeight = 56;

    public NewsFloatedGuidePopWindow(Context context, int contentWidth) {
        mContext = context;
        mContentWidth = contentWidth;
        setBackgroundDrawable(new ColorDrawable(0));
        initialWindowSize();
        initContentView();
    }

    private void alignToAnchor() {
        MainNewsLayout anchor = (mAnchor != null) ? mAnchor.get() : null;
        if (anchor == null || !anchor.isAttachedToWindow() || !isShowing()) {
            return;
        }

        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);

        int offsetX = getOffsetX();
        int offsetY = getOffsetY(anchor);

        // Width and height of -1 leave the current size unchanged, so only the position moves.
        update(anchorLocation[0] + offsetX, anchorLocation[1] + offsetY, -1, -1, true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        detachFromMiraFenAnchor();
    }

    private int getOffsetX() {
        // Centers the popup over the content width, e.g. content 1080px and popup 936px give an x
        // offset of round(144 / 2) = 72.
        return Math.round((mContentWidth - getWidth()) / 2f);
    }

    private int getOffsetY(MainNewsLayout anchor) {
        Context context = anchor.getContext();
        // Places the popup's bottom 3dp above the anchor's top, shifted down by the anchor's clip
        // inset.
        return -getHeight() - BaseUtils.dpToPx(context, 3.0f) + Math.round(anchor.getClipInsetTop());
    }

    private void initContentView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.news_popup_window_news_floated_guide, null);
        contentView.setOnClickListener(view -> this.dismiss());
        setContentView(contentView);
        ReflectUtils2.setNightMode(contentView, 0);
    }

    private void initialWindowSize() {
        // Width is the content width minus 5dp per side, capped at 312dp; if those convert to
        // 1050px and 936px, the width is 936 and the height round(936 * 56 / 312) = 168.
        int maxWidthPx = Math.min(mContentWidth - BaseUtils.dpToPx(mContext, 5.0f) * 2, BaseUtils.dpToPx(mContext, mMaxWidth));
        setWidth(maxWidthPx);
        int maxHeightPx = Math.round(maxWidthPx * (mMaxHeight / mMaxWidth));
        setHeight(maxHeightPx);
    }

    public void show(MainNewsLayout anchor) {
        if (anchor == null) {
            return;
        }

        setFocusable(true);
        setOutsideTouchable(true);

        setAnimationStyle(R.style.news_guide_popup_window_anim);

        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);

        // Exceptions in the posted block are swallowed, so a show that throws skips the attach and
        // report steps after it.
        anchor.post(() -> {
            try {
                showAtLocation(anchor, Gravity.TOP | Gravity.START, anchorLocation[0] + getOffsetX(), anchorLocation[1] + getOffsetY(anchor));
                attachToAnchor(anchor);
                DataReportHelper2.getInstance().reportEntranceStatus(mContext, "2");
            } catch (Exception ignore) { }
        });

        // The auto-dismiss is queued on the content view whether or not the posted show succeeded.
        getContentView().postDelayed(this::dismiss, 5000);
    }

    private void attachToAnchor(MainNewsLayout anchor) {
        View anchorRoot = anchor.getRootView();
        anchorRoot.addOnLayoutChangeListener(mOnLayoutChangeListener);
        mAnchor = new WeakReference<>(anchor);
        mAnchorRoot = new WeakReference<>(anchorRoot);
    }

    private void detachFromMiraFenAnchor() {
        View anchorRoot = (mAnchorRoot != null) ? mAnchorRoot.get() : null;
        if (anchorRoot != null) {
            anchorRoot.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        }
        mAnchor = null;
        mAnchorRoot = null;
    }
}

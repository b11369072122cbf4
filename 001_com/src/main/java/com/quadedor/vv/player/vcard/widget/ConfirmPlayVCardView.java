/*
 * Shows a confirm-to-play card with a do-not-remind checkbox. A tap on the confirm button reports
 * the checkbox state to ConfirmRemindManager, notifies the confirm and flush listeners, and sends
 * a trace event.
 */
package com.quadedor.vv.player.vcard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import remind.ConfirmRemindManager;

import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;

public class ConfirmPlayVCardView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "ConfirmPlayVCardView";
    private OnFlushListener mFlushListener;
    private OnConfirmListener mConfirmListener;
    private TextView mTvConfirmInfo;
    private CheckBox mRemindBt;
    private LinearLayout mRemindArea;

    private double mVideoSize;

    public ConfirmPlayVCardView(Context context) {
        this(context, null);
    }

    public ConfirmPlayVCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfirmPlayVCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), getContentLayout(), this);
        findViewById(R.id.video_net_open_video).setOnClickListener(this);

        mTvConfirmInfo = (TextView) findViewById(R.id.tv_confirm_info);

        mRemindBt = (CheckBox) findViewById(R.id.no_remind_bt);
        mRemindArea = (LinearLayout) findViewById(R.id.remind_area);
        mRemindArea.setOnClickListener(this);
    }

    /**
     * Called from the constructor through init, so a subclass override runs before that subclass's
     * own fields are set. The layout it returns must contain the same view ids init looks up.
     */
    public int getContentLayout() {
        return R.layout.kxk_sdk_vcard_confirm_play;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens on confirm unless a confirm listener is set, so neither the remind
        // choice nor the trace event is recorded.
        if (view.getId() == R.id.video_net_open_video) {
            if (mConfirmListener != null) {
                boolean selected = mRemindBt.isChecked();
                if (selected) {
                    ConfirmRemindManager.getInstance().onNoRemindChecked();
                } else {
                    ConfirmRemindManager.getInstance().onNoRemindUnchecked();
                }
                // The checked or unchecked notice reaches ConfirmRemindManager before the listener
                // runs. setNoRemind is stored only after the listener, followed by the flush and
                // the trace event.
                mConfirmListener.onConfirm(view);
                ConfirmRemindManager.getInstance().setNoRemind(selected);
                if (mFlushListener != null) {
                    mFlushListener.onFlush();
                }
                ReportFacade.onTraceImmediateEvent("234|002|01|203", null);
            }
        } else if (view.getId() == R.id.remind_area) {
            if (mRemindBt.isChecked()) {
                mRemindBt.setChecked(false);
            } else {
                mRemindBt.setChecked(true);
            }
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mConfirmListener = listener;
    }

    public void setOnFlushListener(OnFlushListener flushListener) {
        mFlushListener = flushListener;
    }

    public interface OnConfirmListener {
        void onConfirm(View view);
    }

    /**
     * Told after the user confirmed playing, so the network state and proxy are refreshed.
     */
    public interface OnFlushListener {
        void onFlush();
    }
}

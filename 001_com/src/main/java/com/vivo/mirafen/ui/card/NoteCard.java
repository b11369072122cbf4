/*
 * Shows a note's text and last update time, or an empty-state tip when there is no text, and opens
 * the note edit screen when the card is tapped. onFinishInflate binds the views and the click
 * listener, so it must run before refreshCard, which only toggles visibility and text between the
 * content and empty states. Exposure is reported under card id 12, the same id used for the config
 * lookup.
 */
package com.vivo.mirafen.ui.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.ui.presenter.NoteCardPresenter;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.ViewHelper;
import com.vivo.mirafen.widget.CommonCardStatusView;

import report.ExposeEvent;
import report.ReportDispatcher;

import note.NotePresenter;

import cardconfig.CardConfigManager;

public class NoteCard extends AbstractCardFrameLayoutView<NoteCardPresenter> {
    private final String TAG = NoteCard.class.getSimpleName();

    /**
     * 笔记内容
     */
    private TextView mTvContent;
    /**
     * 笔记最后更新时间
     */
    private TextView mTvTime;
    private CommonCardStatusView mEmptyTipsTv;
    private NotePresenter mPresenter;

    public NoteCard(Context context) {
        this(context, null);
    }

    public NoteCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setPresenter(NoteCardPresenter presenter) {
        mPresenter = presenter;
    }

    public NoteCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NoteCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        return CardConfigManager.getInstance().getCardInfo(12);

    }

    @Override
    public String onCardExpose() {
        post(new Runnable() {
                         @Override
                         public void run() {
                             ExposeEvent event = new ExposeEvent(12, 2);
                             event.setFromType(mFromType == 0 ? 1 : 2);
                             ReportDispatcher.dispatch(event);
                         }
        });
        return String.valueOf(12);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvContent = (TextView) findViewById(R.id.note_card_content_tv);
        mTvTime = (TextView) findViewById(R.id.note_card_time_tv);
        mEmptyTipsTv = (CommonCardStatusView) findViewById(R.id.commoncardstatusview);
        // The whole card, not a child view, is the click target for opening the editor.
        ViewHelper.setupView(this);
        setOnClickListener(mOnClickListener);
    }

    /**
     * Empty or null content selects the empty state; the time is shown only alongside non-empty
     * content and is not checked itself.
     */
    public void refreshCard(String content, String time) {
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(content);
            mTvTime.setText(time);
            mTvContent.setVisibility(VISIBLE);
            mTvTime.setVisibility(VISIBLE);
            mEmptyTipsTv.setVisibility(GONE);
        } else {
            mEmptyTipsTv.setVisibility(VISIBLE);
            mEmptyTipsTv.showNoContent(CommonUtils.getString(R.string.note_card_tip));
            mTvContent.setVisibility(GONE);
            mTvTime.setVisibility(GONE);
        }
    }

    private View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Targets the edit activity by explicit package and class name, so no intent
            // resolution by action takes place.
            Intent intent = new Intent();
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.NoteCardEditActivity");
            // 卡片是从Hiboard中拉起activity，需要重新指定flags
            if (!(mContext instanceof Activity)) {
                // NEW_TASK is required to start an activity from a non-Activity context; with
                // CLEAR_TASK any existing task for the activity is cleared first, so the editor
                // starts as the root of a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            mContext.startActivity(intent);

        }
    };
}

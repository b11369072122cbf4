/*
 * Shows a rest reminder with a title line and a content line. The header title and icon are set
 * only in init. Both init and refreshCard pass through updateCardInfo, which copies expandTitle
 * and expandText into the two text views and leaves them untouched on a null info.
 */
package com.vivo.mirafen.ui.card.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.dynamic.bean.RemindCardInfo;

import effect.ViewEffectUtils;

/**
 *休息提醒
 */
public class RemindCard extends BaseRecommandCard<RemindCardInfo>{
    private TextView mTvTitleText;
    private TextView mTvContentText;

    public RemindCard(Context context) {
        this(context,null);
    }

    public RemindCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemindCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RemindCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvTitleText = (TextView) findViewById(R.id.title_text);
        mTvContentText = (TextView) findViewById(R.id.content_text);
        // The inner title text gets font weight 400 once, at inflation, before any data is set.
        ViewEffectUtils.setFontWeight(mTvTitleText, 400);
    }

    @Override
    public void init(RemindCardInfo remindCardInfo) {
        mCardTitleView.setTitle(getResources().getString(R.string.remind_card_title));
        mCardTitleView.setIcon(R.drawable.icon_rest);
        updateCardInfo(remindCardInfo);
    }

    @Override
    public void refreshCard(RemindCardInfo remindCardInfo) {
        updateCardInfo(remindCardInfo);
    }

    public void updateCardInfo(RemindCardInfo remindCardInfo) {
        if (remindCardInfo == null) {
            return;
        }
        mTvTitleText.setText(remindCardInfo.expandTitle);
        mTvContentText.setText(remindCardInfo.expandText);
    }
}

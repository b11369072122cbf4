/*
 * Shows a rain reminder card that holds a single text. onFinishInflate binds the text view, and
 * both init and refreshCard route to updateCardInfo. updateCardInfo sets the weather title and
 * icon and then the expandText, and ignores a null info.
 */
package com.vivo.mirafen.ui.card.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.dynamic.bean.RainCardInfo;

/**
 *雨伞卡片
 */
public class RainCard extends BaseRecommandCard<RainCardInfo>{
    private TextView mTvContentText;

    public RainCard(Context context) {
        this(context, null);
    }

    public RainCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RainCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvContentText = (TextView) findViewById(R.id.content_text);
    }

    @Override
    public void init(RainCardInfo rainCardInfo) {
        updateCardInfo(rainCardInfo);
    }

    @Override
    public void refreshCard(RainCardInfo rainCardInfo) {
        updateCardInfo(rainCardInfo);
    }

    public void updateCardInfo(RainCardInfo rainCardInfo) {
        if (rainCardInfo == null) {
            return;
        }
        mCardTitleView.setTitle(getResources().getString(R.string.weather_card_title_mirafen));
        mCardTitleView.setIcon(R.drawable.icon_weather);

        // The content comes from the info's expandText field; the header is rewritten on every
        // refresh as well.
        mTvContentText.setText(rainCardInfo.expandText);
    }
}

/*
 * Row view for one schedule entry, built from inflated XML. onFinishInflate looks up the title,
 * time and type label views and styles them. refreshViews then fills those views from a
 * ScheduleInfo and keeps the info for later. refreshTime and getTitle read back from the views and
 * the stored info, so they rely on inflation, and refreshTime also needs a prior refreshViews. A
 * meeting in one particular state gets its own label background and text color; every other entry
 * gets the default pair.
 */
package com.vivo.mirafen.card.staticcard.customcard.JoviSchedule.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.card.cardimpl.recommandcard.ScheduleInfo;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import news.cards.RecommandCardConstants;

public class ScheduleItemView extends RelativeLayout {
    private static final String TAG = "ScheduleItemView";
    private TextView mScheduleTitleText;
    private TextView mScheduleTimeText;
    private TextView mScheduleSchemaText;
    /**
     * 日程标签的背景
     *
     */
    private ImageView mScheduleSchemaBg;
    private ScheduleInfo mScheduleInfo;

    /**
     * The constructors chain down to the four-argument RelativeLayout constructor, passing null
     * attrs and 0 styles where they are not given.
     */
    public ScheduleItemView(@NonNull Context context) {
        this(context, null);
    }

    public ScheduleItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScheduleItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ScheduleInfo getScheduleInfo() {
        return mScheduleInfo;
    }

    /**
     * Returns the displayed text, which is the no_title placeholder when the stored title was
     * empty.
     */
    public String getTitle() {
        return mScheduleTitleText.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mScheduleTitleText = findViewById(R.id.item_schedule_title_text);
        mScheduleTitleText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mScheduleTimeText = findViewById(R.id.item_schedule_time_text);
        mScheduleSchemaText = findViewById(R.id.item_schedule_schema_text);
        mScheduleSchemaBg = findViewById(R.id.item_schedule_schema_item_bg);
        ReflectUtils2.setNightMode(mScheduleSchemaBg, 0);
    }

    /**
     * 刷新时间
     *
     */
    public void refreshTime() {
        // Throws NullPointerException if refreshViews has not yet set mScheduleInfo.
        mScheduleTimeText.setText(mScheduleInfo.getTimeText());
    }

    public void refreshViews(ScheduleInfo info) {
        mScheduleInfo = info;
        // Null or empty titles fall back to the no_title string.
        if (TextUtils.isEmpty(info.getTitle())) {
            mScheduleTitleText.setText(getResources().getString(R.string.no_title));
        } else {
            mScheduleTitleText.setText(info.getTitle());
        }
        mScheduleTimeText.setText(info.getTimeText());
        mScheduleSchemaText.setText(info.getTypeLabel());
        // The first pair applies only when the schema is exactly MEETING and the state equals
        // STATE_THREE. TextUtils.equals accepts null, so a null schema or state takes the else
        // branch.
        if (TextUtils.equals(info.getSchema(), "MEETING") && TextUtils.equals(info.getState(), RecommandCardConstants.STATE_THREE)) {
            mScheduleSchemaBg.setBackground(getResources().getDrawable(R.drawable.shape_bg_corner_2_color_0ef55353, null));
            mScheduleSchemaText.setTextColor(getResources().getColor(R.color.color_red_FFF55353, null));
        } else {
            mScheduleSchemaBg.setBackground(getResources().getDrawable(R.drawable.shape_bg_corner_2_color_1fb0b0b0, null));
            mScheduleSchemaText.setTextColor(getResources().getColor(2131100006, null));
        }
    }
}

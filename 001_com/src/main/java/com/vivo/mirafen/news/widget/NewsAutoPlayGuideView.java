/*
 * A guide card that offers to turn on video auto-play. onFinishInflate connects its two buttons,
 * and onClick handles both. Closing posts a ShowAutoPlayGuideMessage(false) to hide the guide,
 * stores 3 in the guide-animation setting and reports button "2". Opening writes the auto-play
 * switch as true, notifies observers of the settings URI, asks VideoPlayerManager to recheck the
 * value, hides the guide the same way and reports button "1".
 */
package com.vivo.mirafen.news.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.message.ShowAutoPlayGuideMessage;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;

import app.log.AppLog;
import eventbus.EventBus2;

import java.util.HashMap;
import java.util.Map;

public class NewsAutoPlayGuideView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "NewsAutoPlayGuideView";

    private ImageView mCloseBtn;
    private TextView mOpenNow;
    private Context mContext;

    public NewsAutoPlayGuideView(@NonNull Context context) {
        this(context, null);
    }

    public NewsAutoPlayGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsAutoPlayGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_button) {
            Map<String, String> count = new HashMap<>();
            EventBus2.getDefault().post(new ShowAutoPlayGuideMessage(false));
            // Stored through the application context, not the view's context. Both branches report
            // under the same event id and differ only in the button value.
            SharedPreferenceUtils.setSettingInt(AppContextProvider.getContext(), "news_auto_play_guide_animation", 3);
            count.put("button", "2");
            VivoDataReporter.getInstance().reportChecked(1, 0, "018|004|01|035", count);
        } else if (id == R.id.auto_play_open_now) {
            ContentResolver resolver = mContext.getContentResolver();
            SharedPreferenceUtils.setSettingInt(mContext, "news_video_auto_play_switch", MiraFenSettingProvider.BOOLEAN_TRUE);
            // Notifying the settings URI lets content observers see the new switch value.
            // checkAutoPlayValue then refreshes the player manager directly.
            resolver.notifyChange(MiraFenSettingProvider.SETTING_URI, null);
            VideoPlayerManager.getInstance().checkAutoPlayValue();
            EventBus2.getDefault().post(new ShowAutoPlayGuideMessage(false));
            Map<String, String> count = new HashMap<>();
            count.put("button", "1");
            VivoDataReporter.getInstance().reportChecked(1, 0, "018|004|01|035", count);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCloseBtn = findViewById(R.id.close_button);
        mOpenNow = findViewById(R.id.auto_play_open_now);
        AppLog.d(TAG, "NewsAutoPlayGuideView: mCloseBtn = " + mCloseBtn + ", mOpenNow = " + mOpenNow);
        // Both ids must exist in the inflated layout. If either view is missing, these calls throw
        // during inflation.
        mCloseBtn.setOnClickListener(this);
        mOpenNow.setOnClickListener(this);
    }
}

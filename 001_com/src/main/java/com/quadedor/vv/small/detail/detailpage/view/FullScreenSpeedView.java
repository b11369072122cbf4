/*
 * Builds the speed-choice list for the full-screen panel, highlights the speed currently in effect
 * and reports a new choice through the inherited speed listener. Five fixed rates are offered:
 * 3.0, 2.0, 1.5, 1.0 and 0.5. The current value arrives as a string and is parsed to a float
 * twice: once to pick the highlight, and again on each tap to decide whether the choice changed
 * anything.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.export.R;

import utils.FloatUtils;
import utils.ResourceUtils;

public class FullScreenSpeedView extends FullScreenFunctionBaseView {

    public FullScreenSpeedView(Context context) {
        super(context);
        initView(context);
    }

    public FullScreenSpeedView(Context context, String currentParam) {
        super(context, currentParam);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view itself and gives each option the same item height from one
        // dimension resource.
        View view = LayoutInflater.from(context).inflate(R.layout.full_screen_player_speed_view, this);
        TextView expressSpeed = (TextView) view.findViewById(R.id.tv_player_speed_express);
        int mHeightDimen = R.dimen.vv_small_tv_play_speed_item_height;
        ResourceUtils.setViewHeight(expressSpeed, mHeightDimen);
        expressSpeed.setOnClickListener(this);

        TextView generalFastSpeed = (TextView) view.findViewById(R.id.tv_player_speed_general_fast);
        ResourceUtils.setViewHeight(generalFastSpeed, mHeightDimen);
        generalFastSpeed.setOnClickListener(this);

        TextView fastSpeed = (TextView) view.findViewById(R.id.tv_player_speed_fast);
        ResourceUtils.setViewHeight(fastSpeed, mHeightDimen);
        fastSpeed.setOnClickListener(this);

        TextView speed = (TextView) view.findViewById(R.id.tv_player_speed_normal);
        ResourceUtils.setViewHeight(speed, mHeightDimen);
        speed.setOnClickListener(this);

        TextView slowSpeed = (TextView) view.findViewById(R.id.tv_player_speed_slow);
        ResourceUtils.setViewHeight(slowSpeed, mHeightDimen);
        slowSpeed.setOnClickListener(this);

        // Exact float comparison works because each listed rate is exactly representable; for
        // example "1.5" parses to 1.5F and highlights fastSpeed, while an unlisted value such as
        // "1.25" keeps the default normal-speed highlight.
        float currentSpeed = FloatUtils.parseFloat(mCurrentParam);
        TextView selectView = speed;
        if (currentSpeed == 3.0F) {
            selectView = expressSpeed;
        } else if (currentSpeed == 2.0F) {
            selectView = generalFastSpeed;
        } else if (currentSpeed == 1.5F) {
            selectView = fastSpeed;
        } else if (currentSpeed == 1.0F) {
            selectView = speed;
        } else if (currentSpeed == 0.5F) {
            selectView = slowSpeed;
        }
        selectView.setTextColor(ResourceUtils.getColor(R.color.full_screen_player_common_speed_text_selected_color));
        selectView.setBackground(ResourceUtils.getDrawable(R.drawable.full_screen_speed_player_selected_bg));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An unrecognised view id falls back to 1.0.
        float currentSpeed = 1.0F;
        if (id == R.id.tv_player_speed_express) {
            currentSpeed = 3.0F;
        } else if (id == R.id.tv_player_speed_general_fast) {
            currentSpeed = 2.0F;
        } else if (id == R.id.tv_player_speed_fast) {
            currentSpeed = 1.5F;
        } else if (id == R.id.tv_player_speed_normal) {
            currentSpeed = 1.0F;
        } else if (id == R.id.tv_player_speed_slow) {
            currentSpeed = 0.5F;
        }
        float speed = FloatUtils.parseFloat(mCurrentParam);
        // The listener is told only about an actual change: with the current value "1.0", tapping
        // slow sends "0.5" (String.valueOf(0.5F)), while tapping normal sends nothing.
        if (mControlSpeedListener != null && speed != currentSpeed) {
            mControlSpeedListener.onSpeedSelected(String.valueOf(currentSpeed));
        }
        // The base-class handling runs in every case, after any listener call.
        super.onClick(v);
    }
}

package com.quadedor.vv.online.accusation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.impl.DefaultHeaderView;
import com.quadedor.vv.export.R;

/**
 * The title bar of the infringement complaint: the back arrow and the step's title, and at the end
 * a confirm text (the title container) that a step shows when it needs one, such as the video
 * choice.
 */
public class InfringeHeaderView extends DefaultHeaderView {
    private final TextView confirmView;

    public InfringeHeaderView(Context context) {
        super(context);
        confirmView = new TextView(context);
        confirmView.setText(R.string.confirm);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(confirmView, params);
    }

    @Override
    public View getTitleContainer() {
        return confirmView;
    }
}

// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): the description strip laid over an ad image: it shows
// the ad's style labels one at a time, stepping every 3 s while animating.
package com.vivo.adsdk.ads.unified.nativead.view.description;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.adsdk.common.model.ADModel;

import java.util.ArrayList;
import java.util.List;

public class PointDescriptionView extends TextView {
    private static final long STEP_MS = 3000;
    private final List<String> lines = new ArrayList<>();
    private int index;
    private boolean animating;
    private final Runnable step = new Runnable() {
        @Override public void run() {
            if (!animating || lines.isEmpty()) return;
            index = (index + 1) % lines.size();
            setText(lines.get(index));
            postDelayed(this, STEP_MS);
        }
    };

    public PointDescriptionView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTextColor(0xFFFFFFFF);
        setMaxLines(1);
    }

    public void setAdData(ADModel adModel, boolean isNightMode) {
        lines.clear();
        if (adModel != null && adModel.getStyleInfo() != null && adModel.getStyleInfo().getLabelList() != null) {
            for (String s : adModel.getStyleInfo().getLabelList()) if (s != null && !s.isEmpty()) lines.add(s);
        }
        index = 0;
        setText(lines.isEmpty() ? "" : lines.get(0));
    }

    public void startAnimation() {
        if (animating || lines.size() < 2) return;
        animating = true;
        postDelayed(step, STEP_MS);
    }

    public void cancelAnimation() {
        animating = false;
        removeCallbacks(step);
    }
}

/*
 * ConstraintLayout that holds the pop-push's icon, main title, subtitle, action button and close
 * view. Once inflation finishes it looks each view up by id and applies text styles, line heights
 * and a font-size limit. The getters then hand these views to VInternal. The fields stay null
 * until onFinishInflate runs.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.vpoppush.R;

import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class VContentLayoutInternal extends ConstraintLayout {
    private ImageView mIcon;
    private EndTextInOneLineTextView mainTitleTV;
    private TextView subTitleTV;
    private VButton actionView;
    private ImageView mCloseView;

    public VContentLayoutInternal(@NonNull Context context) {
        this(context, null);
    }

    public VContentLayoutInternal(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * From Android P the exact line height is set; before that, the gap between the target and the
     * font's line spacing is added as extra spacing: a target of 24 with spacing 20 adds 4, and a
     * smaller target gives negative spacing. The older path reads the paint at call time, so later
     * font changes are not reflected.
     */
    public static void setTextViewLineHeight(TextView textView, int lineHeight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textView.setLineHeight(lineHeight);
        } else {
            int fontHeight = textView.getPaint().getFontMetricsInt(null);
            if (lineHeight != fontHeight) {
                textView.setLineSpacing(lineHeight - fontHeight, 1.0f);
            }
        }
    }

    public VButton getActionView() {
        return actionView;
    }

    public ImageView getCloseView() {
        return mCloseView;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public EndTextInOneLineTextView getMainTitleView() {
        return mainTitleTV;
    }

    public TextView getSubTitleView() {
        return subTitleTV;
    }

    /**
     * The lookups must come first, since every later step acts on the views found.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = findViewById(R.id.vpoppush_icon);
        mainTitleTV = findViewById(R.id.vpoppush_main_text);
        subTitleTV = findViewById(R.id.vpoppush_sub_text);
        actionView = findViewById(R.id.vpoppush_action);
        mCloseView = findViewById(R.id.vpoppush_close);
        CanvasUtils.setTextViewStyle(mainTitleTV, 0);
        CanvasUtils.setTextViewStyle(subTitleTV, 0);
        actionView.getButtonTextView().setElegantTextHeight(true);
        TextStyleUtils.applyTextStyle(mainTitleTV, 60);
        TextStyleUtils.applyTextStyle(subTitleTV, 55);
        // Both line heights are dimension resources rounded to whole pixels.
        int gao = getContext().getResources().getDimensionPixelSize(R.dimen.torviria_vpoppush_lineheight);
        int subgao = getContext().getResources().getDimensionPixelSize(R.dimen.torviria_vpoppush_lineheight_sub);
        setTextViewLineHeight(mainTitleTV, gao);
        setTextViewLineHeight(subTitleTV, subgao);
        // Both titles get the same font-size limit value, 5, as the action button.
        ArrayList<TextView> arrayList = new ArrayList();
        arrayList.add(mainTitleTV);
        arrayList.add(subTitleTV);
        actionView.setLimitFontSize(5);
        TextViewUtils.limitFontSize(getContext(),arrayList, 5);
        CanvasUtils.applyIconStyle(mCloseView, 0);
    }
}

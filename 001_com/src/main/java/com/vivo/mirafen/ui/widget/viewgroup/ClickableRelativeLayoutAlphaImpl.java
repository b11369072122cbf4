/*
 * RelativeLayout that finds its delete icon and delete text children after inflation and drives
 * their look directly. Pressing fades only those two children to half alpha through
 * PressAlphaHelper, unless setClickAlphaEnable(false) turned that off. Disabling dims them to 0.3
 * while the layout itself stays opaque. onNightModeChange swaps the icon drawable and text color
 * between day and night resources.
 */
package com.vivo.mirafen.ui.widget.viewgroup;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.widgets.R;

/**
 * 使用RelativeLayout实现点击透明度
 */
public class ClickableRelativeLayoutAlphaImpl extends RelativeLayout {

    private ImageView delIcon;
    private TextView delText;
    private boolean mIsEnable = true;

    public ClickableRelativeLayoutAlphaImpl(Context context) {
        this(context, null);
    }

    public ClickableRelativeLayoutAlphaImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableRelativeLayoutAlphaImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ClickableRelativeLayoutAlphaImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain both ids; otherwise these stay null and
        // onNightModeChange, setEnabled and setPressed fail with a NullPointerException.
        delIcon = findViewById(R.id.delete_icon);
        delText = findViewById(R.id.delete_text);
    }

    public void onNightModeChange(boolean nightModeOn) {
        delIcon.setImageResource(nightModeOn ? R.drawable.countdown_day_delete_icon_night
                : R.drawable.countdown_day_delete_icon);
        delText.setTextColor(getContext().getColor(nightModeOn ? R.color.color_E6FFFFFF : R.color.color_CC000000));
    }

    public void resetAlpha() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTransitionAlpha(1.0f);
        } else {
            setAlpha(1.0f);
        }
    }

    public void setClickAlphaEnable(boolean isEnable) {
        mIsEnable = isEnable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The container stays at full alpha so the disabled look comes only from the two children.
        setAlpha(1f);

        if (enabled) {
            delIcon.setAlpha(1f);
            delText.setAlpha(1f);
        } else {
            delIcon.setAlpha(0.3f);
            delText.setAlpha(0.3f);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // 当前只需要ICON和Text分别有half alpha效果
        if (mIsEnable) {
            // Only the children fade; the container's own alpha is not touched on press.
            PressAlphaHelper.applyPressEffectWithAlpha(delIcon, pressed, 0.5f);
            PressAlphaHelper.applyPressEffectWithAlpha(delText, pressed, 0.5f);
        }
        super.setPressed(pressed);
    }

}

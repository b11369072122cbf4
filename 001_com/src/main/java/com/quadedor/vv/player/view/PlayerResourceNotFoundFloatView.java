/*
 * Overlay that only inflates the resource-not-found layout into itself.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

/**
 * @Description: 资源不存在
 */
public class PlayerResourceNotFoundFloatView extends FrameLayout {

    public PlayerResourceNotFoundFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerResourceNotFoundFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @LayoutRes
    protected int getContentLayout() {
        return R.layout.vv_player_resource_not_found_view;
    }

    /**
     * Called from the constructor, so subclasses that override init or getContentLayout run before
     * their own fields are initialized.
     */
    protected void init() {
        View.inflate(getContext(), getContentLayout(), this);
    }
}

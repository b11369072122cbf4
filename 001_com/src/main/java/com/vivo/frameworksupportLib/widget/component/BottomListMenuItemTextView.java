/*
 * A single-line, centered menu item label that ends with an ellipsis and takes its text size from
 * a system dimen when one exists.
 */
package com.vivo.frameworksupportLib.widget.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.frameworksupportLib.util.DensityUtils;

public class BottomListMenuItemTextView extends TextView {

    public BottomListMenuItemTextView(Context context) {
        super(context);
        // getIdentifier returns 0 when the device has no such dimen resource, and then an 18sp
        // fallback converted to pixels is used.
        int textSize =
                context.getResources().getIdentifier("vivo:dimen/vivo_context_list_item_text_size", null, null);
        float size;
        if (textSize == 0) {
            size = DensityUtils.spToPx(context, 18.0F);    // 系统未提供时，取默认值
        } else {
            size = context.getResources().getDimension(textSize);
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches both branches because each yields
        // pixels.
        setTextSize(0, size);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }
}

/*
 * Rounds the corners of bitmaps, drawables and views, with the radius resolved from a corner token
 * by getCornerRadius. createRoundedBitmap draws a drawable resource into an ARGB bitmap and masks
 * it through roundCornerBitmap. createRoundedDrawable and setRoundedBackground build a
 * VRoundedCornerDrawable. setRoundCorner and postRoundOutline install an outline provider that
 * clips the view, and updateCornerRadius changes an existing GradientDrawable background.
 * isG2Enabled decides whether G2 mode is switched on for the drawables and outlines.
 */
package ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.SmoothCornerUtils;
import com.vivo.video.vp.base.R;

/**
 * 圆角相关的工具方法
 */
public class RoundCornerUtils {

    /**
     * 对图片设置圆角
     *
     * @param src    待设置的图片
     * @param radius 圆角半径
     * @param ltr    左上圆角
     * @param rtr    右上圆角
     * @param lbr    左下圆角
     * @param rbr    右下圆角
     * @return 返回设置后的bitmap
     */
    public static Bitmap roundCornerBitmap(Bitmap src, int radius,
                                           boolean ltr, boolean rtr, boolean lbr, boolean rbr) {
        int width, height;
        // A null source, a negative radius or a zero-sized bitmap returns null. Width and height
        // are assigned inside the condition for use below, and radius 0 is accepted.
        if (src == null || radius < 0 || (width = src.getWidth()) <= 0 || (height = src.getHeight()) <= 0) {
            return null;
        }
        Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas dstCanvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The path from SmoothCornerUtils.l is first filled opaque on the empty bitmap. SRC_IN
        // then draws the source only where that fill left pixels, so everything outside the path
        // stays transparent.
        Path path = SmoothCornerUtils.l(0, 0, width, height, radius, ltr, rtr, lbr, rbr);
        dstCanvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        dstCanvas.drawBitmap(src, 0, 0, paint);
        return roundedBitmap;
    }

    /**
     * 根据圆角码获取对应的圆角半径
     *
     * @param context           上下文
     * @param cornerRadiusToken 圆角码
     * @return 对应的半径值
     */
    public static int getCornerRadius(Context context, int cornerRadiusToken) {
        if(context == null) {
            return 0;
        }
        int uiVersion = VThemeIconUtils.u();
        int ret = 0;
        // Tokens 152 and 153 read a dimension resource, multiply it by VThemeIconUtils.n for the
        // current UI version and round to the nearest pixel; any other token goes to
        // VThemeIconUtils.k.
        if (cornerRadiusToken == 152) {
            ret = Math.round(DimensionUtils.getDimension(context, R.dimen.vp_base_radius_XXS_1)
                    * VThemeIconUtils.n(uiVersion, 3));
        } else if (cornerRadiusToken == 153) {
            ret = Math.round(DimensionUtils.getDimension(context, R.dimen.vp_base_radius_XS_1)
                    * VThemeIconUtils.n(uiVersion, 3));
        } else {
            ret = VThemeIconUtils.k(context, cornerRadiusToken, true);
        }
        return ret;
    }

    /**
     * 将图片资源设置为圆角返回
     *
     * @param context           上下文
     * @param cornerRadiusToken 圆角码
     * @param resId             图片ID
     * @param ltr               左上圆角
     * @param rtr               右上圆角
     * @param lbr               左下圆角
     * @param rbr               右下圆角
     * @return Bitmap 设置圆角后的Bitmap
     */
    public static Bitmap createRoundedBitmap(Context context, int cornerRadiusToken, int resId,
                                             boolean ltr, boolean rtr, boolean lbr, boolean rbr) {
        if (context == null) {
            return null;
        }
        // A resource that cannot become a bitmap returns null before any radius is looked up.
        Bitmap bitmap = resourceToBitmap(context, resId);
        if (bitmap == null) {
            return null;
        }
        return roundCornerBitmap(bitmap, getCornerRadius(context, cornerRadiusToken), ltr, rtr, lbr, rbr);
    }

    /**
     * 创建圆角Drawable
     *
     * @param context           上下文
     * @param cornerRadiusToken 圆角码
     * @return 圆角Drawable
     */
    public static Drawable createRoundedDrawable(Context context, int cornerRadiusToken,
                                                 int bgColor, int strokeWidth, int strokeColor) {
        if (context == null) {
            return null;
        }
        int radius = getCornerRadius(context, cornerRadiusToken);
        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable(radius, bgColor, strokeWidth, strokeColor);
        // G2 mode is only switched on here; when isG2Enabled is false the drawable is left as
        // constructed.
        if (isG2Enabled()) {
            drawable.setDrawG2RoundRectRadii(true);
        }
        return drawable;
    }

    /**
     * 是否可以使用G2圆角
     */
    public static boolean isG2Enabled() {
        return OsVersionUtils.getRomVersion() >= 15.0f && SmoothCornerUtils.u();
    }

    private static void applyRoundOutline(View target, int cornerToken) {
        // The token is resolved again on each getOutline call instead of once at install time.
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if(target.getContext() == null) {
                    return;
                }
                int radius = getCornerRadius(target.getContext(), cornerToken);
                if (isG2Enabled()) {
                    int width = target.getWidth();
                    int height = target.getHeight();
                    float g2Radius = radius;
                    // When SmoothCornerUtils.s accepts the size and radius, the view is passed to
                    // SmoothCornerUtils.B and the outline gets no round rect here. Otherwise the
                    // plain round rect uses the same radius.
                    if (SmoothCornerUtils.s(width, height, g2Radius)) {
                        SmoothCornerUtils.B(target, g2Radius);
                    } else {
                        outline.setRoundRect(0, 0, view.getWidth(),
                                view.getHeight(), g2Radius);
                    }
                } else {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            }
        };
        target.setOutlineProvider(viewOutlineProvider);
        // Clipping makes the view's drawing follow the outline, not only its shadow.
        target.setClipToOutline(true);
    }

    private static Bitmap resourceToBitmap(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try {
            Drawable drawable = context.getResources().getDrawable(resId);
            // A drawable without an intrinsic size reports -1, which makes createBitmap throw; the
            // catch turns that, or a missing resource, into null.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            Log.d("G2RoundRectUtils", "resourceToBitmap exception:" + e.getMessage());
            return null;
        }
    }

    public static void setRoundedBackground(View view, int cornerRadiusToken, int bgColor) {
        if (view == null) {
            return;
        }
        if (view.getContext() == null) {
            return;
        }
        int radius = getCornerRadius(view.getContext(), cornerRadiusToken);
        VRoundedCornerDrawable dr = new VRoundedCornerDrawable(radius, bgColor);
        dr.setCornerRadii(radius, false, false, false, true);
        if (isG2Enabled()) {
            dr.setDrawG2RoundRectRadii(true);
        }
        view.setBackground(dr);
    }

    /**
     * 给View设置圆角Outline（立即生效）
     */
    public static void setRoundCorner(View view, int cornerToken) {
        if (view == null) {
            return;
        }
        applyRoundOutline(view, cornerToken);
    }

    /**
     * 在View布局完成后给View设置圆角Outline
     */
    public static void postRoundOutline(View view, int cornerToken) {
        if (view == null) {
            return;
        }
        // Performs the same setup as setRoundCorner, but delayed through the view's message queue
        // rather than run immediately.
        view.post(() -> applyRoundOutline(view, cornerToken));
    }

    /**
     * 更新View的圆角，前提是View的背景是GradientDrawable类型，否则不做任何操作
     */
    public static void updateCornerRadius(View view, int cornerToken) {
        if (view == null) {
            return;
        }
        if (view.getContext() == null) {
            return;
        }
        // The instanceof test also rejects a null background; the drawable is then changed in
        // place and set on the view again.
        if(!(view.getBackground() instanceof GradientDrawable)) {
            return;
        }
        int radius = getCornerRadius(view.getContext(), cornerToken);
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        if (drawable == null) {
            return;
        }
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }
}

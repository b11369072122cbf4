/*
 * Turns drawables into bitmaps, reshapes app icons by style and masks images with shade bitmaps
 * for display in an ImageView. applyIconStyle either hands the icon to AppUtils2 (style 1) or
 * copies it at the view's size and paints it as a rounded rectangle through a shared shader-backed
 * Paint, with a radius chosen by style. applyShadeOverlay posts work to the view's UI thread. That
 * work draws a shade bitmap and then the image with SRC_IN, so the image shows only where the
 * shade is opaque. Shared state is the lazily built roundPaint, the radius fields and three shade
 * bitmaps decoded once when the class loads.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.mirafen.common.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import app.log.AppLog;

public class BitmapUtils {
    private static int cornerRadiusType0;
    private static int fallbackCornerRadius;
    /**
     * Decoded during class initialization from the application's resources, so
     * BaseModuleApplication must already hold its application before any member of this class is
     * first used. These shade bitmaps are shared by every applyShadeOverlay call and are only read
     * here.
     */
    private static final Bitmap shade45Bitmap = BitmapFactory.decodeResource(BaseModuleApplication.getApplication().getResources(), R.drawable.card_icon_shade_45);
    private static final Bitmap shade48Bitmap = BitmapFactory.decodeResource(BaseModuleApplication.getApplication().getResources(), R.drawable.card_icon_shade_48);
    private static final Bitmap shade60Bitmap = BitmapFactory.decodeResource(BaseModuleApplication.getApplication().getResources(), R.drawable.card_icon_shade_60);
    /**
     * Starts at 30, but applyIconStyle overwrites it from a dimension resource on every style 5
     * call. cydaViaIconRadius is handled the same way for style 4.
     */
    private static int lifeServicesIconRadius = 30;
    private static int cydaViaIconRadius = 30;
    public static int cornerRadius = 10;
    /**
     * Created lazily by applyIconStyle and then reused by every later call. Its shader is replaced
     * on each call, so it carries the bitmap of the latest call.
     */
    private static volatile Paint roundPaint = null;

    /**
     * Renders a drawable into a bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable with no intrinsic size reports zero or a negative width or height, which
        // Bitmap.createBitmap would reject, so null is returned instead.
        if (null == drawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            AppLog.error("ImageUtils", "invalid drawable");
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();


        Bitmap bitmap;

        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the whole bitmap before drawing. The new bounds stay on the
        // caller's drawable after this method returns.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Unlike drawableToBitmap, only a null drawable is rejected. The drawable is stretched to w by
     * h whatever its intrinsic size, and w and h must be positive or Bitmap.createBitmap throws
     * IllegalArgumentException.
     */
    public static Bitmap drawableToBitmapWithSize(Drawable drawable, int w, int h) {
        if (drawable == null) {
            AppLog.error("ImageUtils", "invalid drawable");
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the icon onto an existing bitmap, changing it in place. A null bitmap makes the call
     * do nothing.
     */
    public static void drawIntoBitmap(Drawable icon, Bitmap bitmap2, int x, int y, int w, int h,
                                      float scale) {
        if (bitmap2 != null) {
            Canvas canvas = new Canvas(bitmap2);
            ReflectUtils2.setCanvasNightMode(canvas, 0);
            // The scale is applied before the bounds are set, so x, y, w and h are in unscaled
            // units. For example, with scale 2, x 10 and w 20, the icon covers pixels 20 to 60
            // horizontally.
            canvas.scale(scale, scale);
            // The old bounds are saved and put back after drawing, so other users of the same
            // drawable see its bounds unchanged.
            Rect oldBounds = icon.copyBounds();
            icon.setBounds(x, y, x + w, y + h);
            icon.draw(canvas);
            icon.setBounds(oldBounds);
            canvas.setBitmap(null);
        }

    }

    /**
     * For styles 0, 2, 4 and 5 the input bitmap is recycled, so callers must not use
     * originalBitmap afterwards. Style 1 returns AppUtils2's result, and any other style returns
     * the input unchanged.
     */
    public static Bitmap applyIconStyle(Context context, Bitmap originalBitmap, ImageView view, int iconStyle) {
        Bitmap bitmap = null;
        if (null == originalBitmap) {
            AppLog.error("ImageUtils", "can not process a null bitmap");
            return null;
        }
        if (iconStyle == 1) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(),originalBitmap);
            // A null result falls back to rendering the unprocessed drawable. A BitmapDrawable
            // result is unwrapped directly instead of being drawn again.
            Drawable processedDrawable = AppUtils2.getProcessedAppIconFromDrawable(context, drawable, false, false);
            if(processedDrawable == null) {
                return drawableToBitmap(drawable);
            } else if(processedDrawable instanceof BitmapDrawable){
                return ((BitmapDrawable)processedDrawable).getBitmap();
            } else {
                return drawableToBitmap(processedDrawable);
            }

        } else if(iconStyle == 0
                || iconStyle == 2
                || iconStyle == 5
                || iconStyle == 4) {

            // The output matches the view's laid-out size. Before layout the view reports zero, so
            // the source bitmap's own size is used instead.
            int tempW = view.getWidth();
            int tempH = view.getHeight();
            if(tempW <=0 || tempH <= 0){
                tempW = originalBitmap.getWidth();
                tempH = originalBitmap.getHeight();
            }

            Canvas tempCanvas = new Canvas();

            if(iconStyle == 5
                    || iconStyle == 4) {
                // Only styles 4 and 5 pass 0 to the canvas night-mode setting; the other styles
                // leave that setting untouched.
                ReflectUtils2.setCanvasNightMode(tempCanvas, 0);
            }

            // The first pass stretches the source into tempBitmap at the target size. This matters
            // because the shader below draws its bitmap unscaled from the origin.
            Drawable tempDrawable = new BitmapDrawable(null, originalBitmap);
            tempDrawable.setBounds(0, 0, tempW, tempH);

            //draw bitmap from it's original drawable
            Bitmap tempBitmap = Bitmap.createBitmap(tempW, tempH, Bitmap.Config.ARGB_8888);
            tempCanvas.setBitmap(tempBitmap);

            tempDrawable.draw(tempCanvas);
            //Draw App Icon in RoundCorner
            bitmap = Bitmap.createBitmap(tempW, tempH, Bitmap.Config.ARGB_8888);
            tempCanvas.setBitmap(bitmap);

            if (null == roundPaint) {
                roundPaint = new Paint();
                roundPaint.setAntiAlias(true);
            }

            // The shader makes drawRoundRect fill the rounded shape with tempBitmap's pixels,
            // cutting off the corners. CLAMP never comes into play, since the rect and tempBitmap
            // have the same size.
            roundPaint.setShader(new BitmapShader(tempBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

            RectF rectF = new RectF(0, 0, tempW, tempH);
            // Style 0 uses cornerRadiusType0, and styles 5 and 4 read their radius from dimension
            // resources. Style 2 falls through to the last branch and uses fallbackCornerRadius.
            if(iconStyle == 0){
                tempCanvas.drawRoundRect(rectF, cornerRadiusType0, cornerRadiusType0, roundPaint);
            } else if(iconStyle == 3){
                tempCanvas.drawRoundRect(rectF, cornerRadius, cornerRadius, roundPaint);
            }  else if(iconStyle == 5){// life services style
                lifeServicesIconRadius = context.getResources().getDimensionPixelOffset(R.dimen.life_services_icon_radius);
                tempCanvas.drawRoundRect(rectF, lifeServicesIconRadius, lifeServicesIconRadius, roundPaint);
            }  else if(iconStyle == 4){// quick services style
                cydaViaIconRadius = context.getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_radius);
                tempCanvas.drawRoundRect(rectF, cydaViaIconRadius, cydaViaIconRadius, roundPaint);
            } else {// other style
                tempCanvas.drawRoundRect(rectF, fallbackCornerRadius, fallbackCornerRadius, roundPaint);
            }

            // Both the intermediate bitmap and the input bitmap are freed here, because only the
            // rounded copy is returned.
            tempBitmap.recycle();
            originalBitmap.recycle();

        } else {// return original bitmap
            return originalBitmap;
        }

        return bitmap;

    }

    /**
     * For styles 1 to 4, replaces the view's image with val masked by a shade bitmap; other style
     * values change nothing. The work is posted, so it runs later on the view's UI thread rather
     * than before this method returns.
     */
    public static void applyShadeOverlay(ImageView view, Bitmap val, final int style) {
        view.post(new Runnable() {
            @Override
            public void run() {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // SRC_IN keeps the destination's alpha and takes its colour from the source, so
                // val appears only where the shade bitmap already drew opaque pixels.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                Matrix matrix = new Matrix();
                if (style == 1) {
                    Bitmap srcBitmap = Bitmap.createBitmap(shade45Bitmap.getWidth(), shade45Bitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(srcBitmap);
                    canvas.drawBitmap(shade45Bitmap, 0, 0, null);
                    final int srcWidth = shade45Bitmap.getWidth();
                    final int srcHeight = shade45Bitmap.getHeight();
                    int dstWidth = val.getWidth();
                    int dstHeight = val.getHeight();
                    // Each axis is scaled by shade size over val size. For example, a 90 px wide
                    // shade and a 180 px wide val give 0.5, which shrinks val to exactly cover the
                    // shade.
                    float scaleWidth = (float)srcWidth / dstWidth;
                    float scaleHeight = (float)srcHeight / dstHeight;
                    matrix.setScale(scaleWidth, scaleHeight);
                    canvas.drawBitmap(val, matrix, paint);
                    paint.setXfermode(null);
                    view.setImageBitmap(null);
                    view.setImageBitmap(srcBitmap);
                } else if (style == 2){
                    Bitmap srcBitmap = Bitmap.createBitmap(shade48Bitmap.getWidth(), shade48Bitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(srcBitmap);
                    canvas.drawBitmap(shade48Bitmap, 0, 0, null);
                    final int srcWidth = shade48Bitmap.getWidth();
                    final int srcHeight = shade48Bitmap.getHeight();
                    int dstWidth = val.getWidth();
                    int dstHeight = val.getHeight();
                    float scaleWidth = (float)srcWidth / dstWidth;
                    float scaleHeight = (float)srcHeight / dstHeight;
                    matrix.setScale(scaleWidth, scaleHeight);
                    canvas.drawBitmap(val, matrix, paint);
                    paint.setXfermode(null);
                    view.setImageBitmap(null);
                    view.setImageBitmap(srcBitmap);

                } else if (style == 3){
                    Bitmap srcBitmap = Bitmap.createBitmap(shade60Bitmap.getWidth(), shade60Bitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(srcBitmap);
                    canvas.drawBitmap(shade60Bitmap, 0, 0, null);
                    final int srcWidth = shade60Bitmap.getWidth();
                    final int srcHeight = shade60Bitmap.getHeight();
                    int dstWidth = val.getWidth();
                    int dstHeight = val.getHeight();
                    float scaleWidth = (float)srcWidth / dstWidth;
                    float scaleHeight = (float)srcHeight / dstHeight;
                    matrix.setScale(scaleWidth, scaleHeight);
                    canvas.drawBitmap(val, matrix, paint);
                    paint.setXfermode(null);
                    view.setImageBitmap(null);
                    view.setImageBitmap(srcBitmap);
                } else if (style == 4){
                    // Style 4 decodes its shade from resources on every run instead of using a
                    // cached field, and sets the canvas night-mode value to 0 before drawing.
                    Bitmap shadeBitmap = BitmapFactory.decodeResource(view.getResources(),
                            R.drawable.contact_card_photo_shade);
                    Bitmap targetBitmap = Bitmap.createBitmap(shadeBitmap.getWidth(), shadeBitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(targetBitmap);
                    ReflectUtils2.setCanvasNightMode(canvas, 0);
                    canvas.drawBitmap(shadeBitmap, 0, 0, null);
                    final int srcWidth = shadeBitmap.getWidth();
                    final int srcHeight = shadeBitmap.getHeight();
                    int dstWidth = val.getWidth();
                    int dstHeight = val.getHeight();
                    float scaleWidth = (float)srcWidth / dstWidth;
                    float scaleHeight = (float)srcHeight / dstHeight;
                    matrix.setScale(scaleWidth, scaleHeight);
                    canvas.drawBitmap(val, matrix, paint);
                    paint.setXfermode(null);
                    view.setImageBitmap(targetBitmap);
                }

            }
        });
    }
}

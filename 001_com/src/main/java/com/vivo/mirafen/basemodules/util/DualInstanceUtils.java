/*
 * Detects the visible shape of an icon bitmap and marks it as a clone, either by drawing a clone
 * flag image over it or by asking PackageManager for the badge of the user that UserManager's
 * getDoubleAppUserId returns. The same user id is used to badge labels and to check whether a
 * package is available for that user. Icon analysis reads ARGB pixels against an alpha cutoff of
 * 100. findContentBounds fills the shared topPoint and leftPoint arrays, which computeCircleRadius
 * reads right after, so the two must run in that order. The user id is fetched by reflection and
 * cached in a static field, which is retried while it still holds the getUserNull sentinel;
 * main-user checks read ids stored by refreshUserIds.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;

import app.log.AppLog;

import com.vivo.mirafen.common.R;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class DualInstanceUtils {
    private static final String TAG = "MiraFen.DualInstanceUtils";
    /**
     * Cached result of loadDoubleAppUserId. The getUserNull sentinel means not loaded or
     * unavailable, and getBadgedIcon, getBadgedLabel and isPackageCloned retry the load while it
     * holds that value.
     */
    private static int mDoubleAppUserId = UserHandleReflection.getUserNull();
    /**
     * Written by findContentBounds as [x, y] of the leftmost content pixel in the topmost content
     * row; leftPoint holds the topmost content pixel in the leftmost content column. Each call
     * overwrites them, and computeCircleRadius reads them.
     */
    private static int[] topPoint = new int[2];
    private static int[] leftPoint = new int[2];
    /**
     * A pixel counts as content only when its alpha exceeds 100 out of 255. The bounds and
     * diagonal scans use this cutoff; isTransparent does not.
     */
    private static int alphaTH = 100;
    /**
     * Both stay 0 until refreshUserIds runs.
     */
    private static int currentUserId = 0;
    private static int currentProcessUserId = 0;
    /**
     * Direction codes for findEdgePoint: LEFT and TOP scan with increasing x and y, RIGHT and
     * BOTTOM with decreasing x and y.
     */
    private static final int SCAN_LEFT = 1001;
    private static final int SCAN_RIGHT = 1002;
    private static final int SCAN_TOP = 1003;
    private static final int SCAN_BOTTOM = 1004;

    /**
     * Walks four 45-degree diagonals inward from the corners of rect and stops each walk at the
     * first pixel whose alpha exceeds alphaTH. diagonals[0] gets the distance between the top-left
     * and bottom-right hits, and diagonals[1] the distance between the top-right and bottom-left
     * hits. A walk with no hit leaves its point at (0, 0). Pixels are read from srcBitmap, and
     * rect must use right and bottom as valid column and row indices, as findContentBounds
     * produces.
     */
    private static void preComputeDiagonal(double[] diagonals, Rect rect, int[] pixels, Bitmap srcBitmap) {
        int minX = rect.left;
        int maxX = rect.right;
        int minY = rect.top;
        int maxY = rect.bottom;
        int[] pointLT = new int[2];
        int[] pointRT = new int[2];
        int[] pointRB = new int[2];
        int[] pointLB = new int[2];
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        int[] allPixel = new int[width * height];
        srcBitmap.getPixels(allPixel, 0, width, 0, 0, width, height);
        // x and y step together, so the walk follows the diagonal and ends as soon as either
        // coordinate leaves the rect.
        for (int x = minX, y = minY; x < maxX && y < maxY ; x++, y++) {
            int pixel = allPixel[y * width + x];
            int alphaValue = (pixel >> 24) & 0xff;
            if (alphaValue > alphaTH) {
                pointLT[0] = x;
                pointLT[1] = y;
                break;
            }
        }
        for (int x = maxX - 1, y = maxY - 1; x >= minX && y >= minY ; x--, y--) {
            int pixel = allPixel[y * width + x];
            int alphaValue = (pixel >> 24) & 0xff;
            if (alphaValue > alphaTH) {
                pointRB[0] = x;
                pointRB[1] = y;
                break;
            }
        }
        for (int x = maxX, y = minY; x >= minX && y < maxY ; x--, y++) {
            int pixel = allPixel[y * width + x];
            int alphaValue = (pixel >> 24) & 0xff;
            if (alphaValue > alphaTH) {
                pointRT[0] = x;
                pointRT[1] = y;
                break;
            }
        }
        for (int x = minX, y = maxY - 1; x < maxX && y >= minY ; x++, y--) {
            int pixel = allPixel[y * width + x];
            int alphaValue = (pixel >> 24) & 0xff;
            if (alphaValue > alphaTH) {
                pointLB[0] = x;
                pointLB[1] = y;
                break;
            }
        }
        // Example: hits at (10, 10) and (89, 89) give sqrt(79² + 79²) ≈ 111.7. The squares are
        // computed in int before sqrt.
        double diagonalX = Math.sqrt((pointRB[0] - pointLT[0]) * (pointRB[0] - pointLT[0]) + (pointRB[1] - pointLT[1]) * (pointRB[1] - pointLT[1]));
        double diagonalY = Math.sqrt((pointLB[0] - pointRT[0]) * (pointLB[0] - pointRT[0]) + (pointLB[1] - pointRT[1]) * (pointLB[1] - pointRT[1]));
        diagonals[0] = diagonalX;
        diagonals[1] = diagonalY;
    }

    /**
     * Finds the tight box around pixels with alpha above alphaTH using four scans: rows from the
     * top, columns from the left, columns from the right and rows from the bottom, each stopping
     * at its first hit. right and bottom become the indices of the last content column and row, so
     * bound.width() is one less than the content's pixel width. Example: content in columns 10 to
     * 89 gives left 10, right 89 and width 79. With no content the bound is (0, 0, width, height),
     * and topPoint and leftPoint keep their previous values.
     */
    public static void findContentBounds(Bitmap iconBit, Rect bound) {
        //左上右下
        int top = 0;
        int left = 0;
        int right = iconBit.getWidth();
        int bottom = iconBit.getHeight();
        boolean findTop = true;
        boolean findLeft = true;
        boolean findRight = true;
        boolean findBottom = true;
        int[] allPixel = new int[iconBit.getWidth() * iconBit.getHeight()];
        iconBit.getPixels(allPixel, 0, iconBit.getWidth(), 0, 0, iconBit.getWidth(), iconBit.getHeight());
        // Row-major scan: within the first row that has content, j runs left to right, so topPoint
        // is the leftmost hit of that row.
        for (int i = 0, width = iconBit.getWidth(), height = iconBit.getHeight(); i < height && findTop; i++) {
            for (int j = 0; j < width && findTop; j++) {
                if (Color.alpha(allPixel[i * width + j]) > alphaTH) {
                    findTop = false;
                    top = i;
                    topPoint[0] = j;
                    topPoint[1] = i;
                }
            }
        }
        // Column-major scan: allPixel is indexed as j * width + i, so i is the column and
        // leftPoint is the topmost hit in the leftmost content column.
        for (int i = 0, width = iconBit.getWidth(), height = iconBit.getHeight(); i < width && findLeft; i++) {
            for (int j = 0; j < height && findLeft; j++) {
                if (Color.alpha(allPixel[j * width + i]) > alphaTH) {
                    findLeft = false;
                    left = i;
                    leftPoint[0] = i;
                    leftPoint[1] = j;
                }
            }
        }

        for (int i = iconBit.getWidth() - 1, width = iconBit.getWidth(), height = iconBit.getHeight(); i >= 0 && findRight; i--) {
            for (int j = 0; j < height && findRight; j++) {
                if (Color.alpha(allPixel[j * width + i]) > alphaTH) {
                    findRight = false;
                    right = i;
                }
            }
        }
        for (int i = iconBit.getHeight() - 1, width = iconBit.getWidth(), height = iconBit.getHeight(); i >= 0 && findBottom; i--) {
            for (int j = 0; j < width && findBottom; j++) {
                if (Color.alpha(allPixel[i * width + j]) > alphaTH) {
                    findBottom = false;
                    bottom = i;
                }
            }
        }
        bound.set(left, top, right, bottom);

    }

    /**
     * Estimates the corner radius of a rounded, near-square shape and returns -1 when the shape
     * doesn't fit that model. It also fills bounds. The horizontal gap (size) and vertical gap
     * (sizeY) between topPoint and leftPoint measure how far the rounded corner sets back the top
     * and left edges. Example: a square of content spanning 10 to 89 with 15-pixel corners puts
     * topPoint near (25, 10) and leftPoint near (10, 25). That gives size = sizeY = 15, so a
     * 100-pixel bitmap returns 15.
     */
    private static int computeCircleRadius(int[] allPixel, Bitmap iconBit, Rect bounds) {
        double[] preComputeDiagonals = new double[2];
        int size = 0;
        int sizeY = 0;
        boolean isSymmetrical = false;
        boolean ret = false;
        int radius = -1;
        int height = iconBit.getHeight();
        int width = iconBit.getWidth();
        findContentBounds(iconBit, bounds);
        preComputeDiagonal(preComputeDiagonals, bounds, allPixel, iconBit);
        // The shape counts as symmetrical when its two diagonals differ by less than 10 pixels.
        isSymmetrical = Math.abs(preComputeDiagonals[0] - preComputeDiagonals[1]) < 10.0;

        size = Math.abs(topPoint[0] - leftPoint[0]);
        sizeY = Math.abs(topPoint[1] - leftPoint[1]);
        float widthi = 0.0f;
        int minSize = 0;
        // widthi is the longer side and minSize the shorter, so widthi / minSize is an aspect
        // ratio of at least 1. A zero shorter side makes it infinite or NaN, which fails the test
        // below.
        if (bounds.width() > bounds.height()) {
            widthi = (bounds.width()) * 1.0f;
            minSize = bounds.height();
        } else {
            widthi = (bounds.height()) * 1.0f;
            minSize = bounds.width();
        }
        radius = Math.min(size, sizeY);
        AppLog.info(TAG, "isSymmetrical : " + isSymmetrical + ", width is: " + width + ",height is: " + height +
                ", radiusX is: " + size + ", radiusY is:" + sizeY);
        // The radius is kept only if every check holds: symmetrical diagonals, aspect ratio under
        // 1.1, radius under a quarter of the bitmap's width and height, and size within 10 of
        // sizeY. A full circle fails because its top and left hits sit near the middle of the
        // edges, so the offset is close to half the content size.
        ret = isSymmetrical && (widthi / minSize < 1.1f) && radius < (width * 0.25) && radius < (height * 0.25)
                && (Math.abs(size - sizeY) < 11);
        if (!ret) {
            radius = -1;
        }
        return radius;
    }


    /**
     * Reads the pixels and returns computeCircleRadius's result, a radius or -1. As side effects
     * it fills bounds with the content box and updates topPoint and leftPoint.
     */
    public static int measureCircleRadius(Bitmap iconBit, Rect bounds) {
        int radius = -1;
        int[] allPixel = new int[iconBit.getWidth() * iconBit.getHeight()];
        iconBit.getPixels(allPixel, 0, iconBit.getWidth(), 0, 0, iconBit.getWidth(), iconBit.getHeight());
        radius = computeCircleRadius(allPixel, iconBit, bounds);
        return radius;
    }

    /**
     * Scans rows from the bottom up, each from right to left, for the first pixel that
     * isTransparent accepts (alpha 128 or more), and returns the larger of its x and y. Example:
     * for a 100×100 icon whose content ends at row 89, the hit is in row 89 with x at most 89, so
     * it returns 89. A bitmap with no such pixel returns 0.
     */
    private static int computeCornerRadius(Bitmap iconBit) {
        int imageWidth = iconBit.getWidth();
        int imageHeight = iconBit.getHeight();
        int radius = 0;
        int[] allPixels = new int[imageWidth * imageHeight];
        iconBit.getPixels(allPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        int[] point = findEdgePoint(imageWidth - 1, imageHeight - 1, SCAN_RIGHT, SCAN_BOTTOM, false, allPixels, imageWidth, imageHeight);
        radius = Math.max(point[0], point[1]);
        return radius;
    }

    /**
     * When SystemPropertyUtil2.getOsVersion() reports 9.0 or more, the system user badge is
     * applied by getBadgedIcon. Otherwise drawCloneBitmap draws a flag image onto a copy. A null
     * icon yields null on both paths.
     */
    public static Bitmap createCloneBitmap(Bitmap iconBit, Context context) {
        if (SystemPropertyUtil2.getOsVersion() >= 9.0f) {
            return getBadgedIcon(iconBit, context);
        }
        return drawCloneBitmap(iconBit, context);
    }

    /**
     * Draws the icon into a new ARGB_8888 bitmap of the same size, then overlays a clone flag
     * scaled so that the flag's empty margin lines up with the icon's. The source bitmap is only
     * read.
     */
    private static Bitmap drawCloneBitmap(Bitmap iconBit, Context context) {
        if (iconBit == null) {
            AppLog.debugLegacy(TAG, "drawCloneBitmap, source bitmap is null");
            return null;
        }
        Bitmap cornerFlag;
        String curTheme = Settings.System.getString(context.getContentResolver(), "theme_id");
        // No theme id, or theme ids "2" and "3", use the default clone flag
        if (curTheme != null && !"2".equals(curTheme) && !"3".equals(curTheme)) {
            cornerFlag = BitmapFactory.decodeResource(context.getResources(), R.drawable.clone_flag_normal);
        } else {
            cornerFlag = BitmapFactory.decodeResource(context.getResources(), R.drawable.clone_flag);
        }
        // cornerFlagRadius holds the flag's width and is used as such in the scale math below.
        int cornerFlagRadius = cornerFlag.getWidth();
        int cornerFlagHeight = cornerFlag.getHeight();
        int srcWidth = iconBit.getWidth();
        int srcHeight = iconBit.getHeight();
        // padding is the icon's largest content coordinate, so srcWidth - padding is its empty
        // margin plus one. Example: content ending at 89 in a 100-pixel icon gives padding 89 and
        // srcRadius 11.
        float padding = computeCornerRadius(iconBit);

        Rect srcContentRect = new Rect();
        int circleRadius = measureCircleRadius(iconBit, srcContentRect);
        // When the shape is not a rounded square (radius -1) and round corners are supported,
        // padding comes from the content box instead: the smaller of its right and bottom edges.
        if (circleRadius < 0 && SystemPropertyUtil2.isRoundCornerSupported()) {
            padding = Math.min(srcContentRect.right, srcContentRect.bottom);
        }
        float srcRadius = srcWidth - padding;
        float srcRadius1 = srcHeight - padding;

        // The base scales map the flag onto the icon's full size. Example: a 50×50 flag on a
        // 100×100 icon gives 2.0 in each direction.
        float widthScale = srcWidth * 1.0f / cornerFlagRadius;
        float heightScale = srcHeight * 1.0f / cornerFlagHeight; // calculate the length of the origin proportion
        int spacing = computeCornerRadius(cornerFlag);

        // Corrects the scale so that the flag's own margin, once scaled, lines up with the icon's
        // margin. Example: flag spacing 45 gives a margin of 5, which scales to 10; against
        // srcRadius 11 the difference is -1, so widthScale becomes 2.0 - 1/100 = 1.99. The height
        // uses the same steps with srcRadius1.
        float distWidth = ((cornerFlagRadius - spacing) * widthScale - srcRadius);
        widthScale = widthScale + distWidth / srcWidth;
        distWidth = ((cornerFlagHeight - spacing) * heightScale - srcRadius1);
        heightScale = heightScale + distWidth / srcHeight;
        // Only when the icon is wider than the flag are both scales raised by 0.01. In the example
        // above, 1.99 becomes 2.00.
        if (srcWidth > cornerFlagRadius) {
            widthScale += 0.01;
            heightScale += 0.01;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        // A filtered, scaled copy of the whole flag. Any part that extends past the icon is
        // clipped by the canvas.
        Bitmap spcailMarkClipped = Bitmap.createBitmap(cornerFlag, 0, 0, cornerFlagRadius, cornerFlagHeight, matrix, true);
        Bitmap retBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(retBitmap);
        Paint paint = new Paint();
        // The icon is drawn first so the flag lands on top of it.
        canvas.drawBitmap(iconBit, 0, 0, paint);
        // In the box-derived case, padding used the smaller of right and bottom, so the flag is
        // shifted along the longer side by their difference. Example: right 89 and bottom 79 move
        // it 10 pixels right.
        if (circleRadius < 0 && SystemPropertyUtil2.isRoundCornerSupported()) {
            final int left = srcContentRect.right;
            final int bottom = srcContentRect.bottom;
            if (left > bottom) {
                canvas.drawBitmap(spcailMarkClipped, left - bottom, 0, paint);
            } else {
                canvas.drawBitmap(spcailMarkClipped, 0, bottom - left, paint);
            }
        } else {
            canvas.drawBitmap(spcailMarkClipped, 0, 0, paint);
        }

        canvas.save();
        canvas.restore();
        // The scaled copy is no longer needed once it has been drawn into retBitmap.
        spcailMarkClipped.recycle();
        return retBitmap;
    }

    /**
     * Wraps the icon in a BitmapDrawable, asks PackageManager.getUserBadgedIcon for the badge of
     * the user from loadDoubleAppUserId, and converts the result back to a bitmap. Returns null
     * for a null icon. Returns the icon unchanged when no user id is available or when reflection
     * or badging throws.
     */
    private static Bitmap getBadgedIcon(Bitmap iconBit, Context context) {
        if (iconBit == null) {
            AppLog.debugLegacy(TAG, "drawCloneBitmap, source bitmap is null");
            return null;
        }
        PackageManager pm = context.getPackageManager();
        BitmapDrawable dr = new BitmapDrawable(null, iconBit);
        try {
            // The user id is loaded lazily. A failed load leaves the sentinel, so the next call
            // tries again.
            if (mDoubleAppUserId == UserHandleReflection.getUserNull()) {
                mDoubleAppUserId = loadDoubleAppUserId(context);
            }
            if (mDoubleAppUserId == UserHandleReflection.getUserNull()) {
                return iconBit;
            }
            // UserHandle is built from the int id by reflection; any failure there is caught and
            // logged below.
            Constructor constructor = UserHandle.class.getConstructor(int.class);
            Object instance = constructor.newInstance(mDoubleAppUserId);
            if (instance instanceof UserHandle) {
                iconBit = ImageUtils.drawableToBitmap(pm.getUserBadgedIcon(dr, (UserHandle) instance));
            }
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "Exception", e);
        }
        return iconBit;
    }

    /**
     * Uses the same user-id lookup as getBadgedIcon, but for a label through
     * PackageManager.getUserBadgedLabel. A null or empty label returns null. The label comes back
     * unchanged when no user id is available or when any step throws, including the cast of the
     * result to String.
     */
    public static String getBadgedLabel(String label, Context context) {
        if (label == null || label.length() <= 0) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (mDoubleAppUserId == UserHandleReflection.getUserNull()) {
                mDoubleAppUserId = loadDoubleAppUserId(context);
            }
            if (mDoubleAppUserId == UserHandleReflection.getUserNull()) {
                return label;
            }
            Constructor constructor = UserHandle.class.getConstructor(int.class);
            Object instance = constructor.newInstance(mDoubleAppUserId);
            if (instance instanceof UserHandle) {
                label = (String) pm.getUserBadgedLabel(label, (UserHandle) instance);
            }
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "Exception", e);
        }
        return label;
    }

    /**
     * Returns the value cached by refreshUserIds, which is 0 before its first call.
     */
    public static int getCurrentProcessUserId() {
        return currentProcessUserId;
    }

    public static int getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Resets the cache to the sentinel, then looks for a method named getDoubleAppUserId among
     * UserManager's declared methods and, if it exists, invokes it on the USER_SERVICE manager.
     * The result is parsed as an int from its text. A missing method leaves the sentinel. A null
     * manager, a throwing call or non-numeric output is caught and also leaves the sentinel. It
     * both updates the shared cache and returns it.
     */
    @SuppressWarnings("all")
    public static int loadDoubleAppUserId(Context context) {
        mDoubleAppUserId = UserHandleReflection.getUserNull();
        try {
            Class<?> clz = Class.forName("android.os.UserManager");
            Method[] ms = clz.getDeclaredMethods();
            Method beginRecord = null;
            // The loop has no break, so if several methods share that name, the last one in
            // getDeclaredMethods order is used.
            for (Method m : ms) {
                String name = m.getName();
                if ("getDoubleAppUserId".equals(name)) {
                    beginRecord = m;
                }
            }
            if (beginRecord != null) {
                UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                if (userManager == null) {
                    AppLog.debugLegacy(TAG, "can't get UserManager instance , return FALSE.");
                }
                mDoubleAppUserId = Integer.valueOf(String.valueOf(beginRecord.invoke(userManager)));
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "-getDoubleAppUserIdRef-e = ", e);
        }
        AppLog.debugLegacy(TAG, "getDoubleAppUserIdRef-doubleAppUserId = " + mDoubleAppUserId);
        return mDoubleAppUserId;
    }

    /**
     * Scans the pixels from (x, y) in the given directions and stops at the first pixel
     * accepted by {@link #isTransparent(int)}.
     *
     * @return result [x, y]
     */
    private static int[] findEdgePoint(int x, int y, int scanDirectionHori, int scanDirectionVerti,
                                       boolean transparentTHEqual, int[] pixels, int contentWidth, int contentHeight) {
        // LEFT runs x up to contentWidth - 1 and RIGHT runs it down to 0; TOP runs y up to
        // contentHeight - 1 and BOTTOM runs it down to 0. transparentTHEqual true scans column by
        // column, with x in the outer loop; false scans row by row. With no hit the result stays
        // [0, 0], which callers can't tell apart from a hit at the origin. Any other pair of codes
        // leaves every value 0 and behaves like RIGHT with BOTTOM.
        int[] result = new int[2];
        int xDest = 0;
        int yDest = 0;
        int x_direction = 0;
        int y_direction = 0;

        if (scanDirectionHori == SCAN_LEFT && scanDirectionVerti == SCAN_TOP) {
            xDest = contentWidth;
            yDest = contentHeight;
            x_direction = 1;
            y_direction = 1;
        } else if (scanDirectionHori == SCAN_LEFT && scanDirectionVerti == SCAN_BOTTOM) {
            xDest = contentWidth;
            yDest = 0;
            x_direction = 1;
            y_direction = 0;
        } else if (scanDirectionHori == SCAN_RIGHT && scanDirectionVerti == SCAN_TOP) {
            xDest = 0;
            yDest = contentHeight;
            x_direction = 0;
            y_direction = 1;
        } else if (scanDirectionHori == SCAN_RIGHT && scanDirectionVerti == SCAN_BOTTOM) {
            xDest = 0;
            yDest = 0;
            x_direction = 0;
            y_direction = 0;
        }

        if (transparentTHEqual) {
            if (x_direction == 1) {
                breakLoop:
                for (int m = x; m < xDest; m++) {
                    if (y_direction == 1) {
                        for (int n = y; n < yDest; n++) {
                            if (isTransparent(pixels[n * contentWidth + m])) {
                                result[0] = m;
                                result[1] = n;
                                break breakLoop;
                            }
                        }
                    } else {
                        for (int n = y; n >= yDest; n--) {
                            if (isTransparent(pixels[n * contentWidth + m])) {
                                result[0] = m;
                                result[1] = n;
                                break breakLoop;
                            }
                        }
                    }
                }
            } else {
                breakLoop:
                for (int m = x; m >= xDest; m--) {
                    if (y_direction == 1) {
                        for (int n = y; n < yDest; n++) {
                            if (isTransparent(pixels[n * contentWidth + m])) {
                                result[0] = m;
                                result[1] = n;
                                break breakLoop;
                            }
                        }
                    } else {
                        for (int n = y; n >= yDest; n--) {
                            if (isTransparent(pixels[n * contentWidth + m])) {
                                result[0] = m;
                                result[1] = n;
                                break breakLoop;
                            }
                        }
                    }
                }
            }
        } else {
            // The row-major branch, used by computeCornerRadius, finishes each row before moving
            // to the next.
            if (y_direction == 1) {
                breakLoop:
                for (int n = y; n < yDest; n++) {
                    if (x_direction == 1) {
                        for (int m = x; m < xDest; m++) {
                            if (isTransparent(pixels[n * contentWidth + m])) {
                                result[0] = m;
                                result[1] = n;
                                break breakLoop;
                            }
                        }
                    } else {
                        for (int m = x; m >= xDest; m--) {
                            if (isTransparent(pixels[n * contentWidth + m])) {
                                result[0] = m;
                                result[1] = n;
                                break breakLoop;
                            }
                        }
                    }
                }
            } else {
                breakLoop:
                for (int n = y; n >= yDest; n--) {
                    if (x_direction == 1) {
                        for (int m = x; m < xDest; m++) {
                            if (isTransparent(pixels[n * contentWidth + m])) {
                                result[0] = m;
                                result[1] = n;
                                break breakLoop;
                            }
                        }
                    } else {
                        for (int m = x; m >= xDest; m--) {
                            if (isTransparent(pixels[n * contentWidth + m])) {
                                result[0] = m;
                                result[1] = n;
                                break breakLoop;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Caches the current user from ReflectUtils2.fetchCurrentUserId and the calling process's user
     * from UserHandleReflection.getMyUserId. isMainUser and both getters read only these cached
     * values.
     */
    public static void refreshUserIds() {
        currentUserId = ReflectUtils2.fetchCurrentUserId();
        currentProcessUserId = UserHandleReflection.getMyUserId();
        AppLog.info(TAG, "currentUserId: " + currentUserId + ", currentProcessUserId: " + currentProcessUserId);
    }

    /**
     * Tests the sign bit of the packed ARGB int, which is the top bit of alpha. It returns true
     * when alpha is 128 or more and false below 128.
     */
    private static boolean isTransparent(int pixel) {
        boolean isTransparentThreshold = pixel < 0;
        return isTransparentThreshold;
    }

    /**
     * Reports whether pkgName is available for the user from loadDoubleAppUserId. It reflectively
     * calls IPackageManager.isPackageAvailable on the "package" service binder. Returns false for
     * a non-main user, when no user id is available, or when any reflective step throws.
     */
    public static boolean isPackageCloned(Context context, String pkgName) {
        if (!isMainUser()) {
            return false;
        }
        try {
            if (mDoubleAppUserId == UserHandleReflection.getUserNull()) {
                mDoubleAppUserId = loadDoubleAppUserId(context);
            }
            if (mDoubleAppUserId == UserHandleReflection.getUserNull()) {
                return false;
            }
            Class<?> clzSM = Class.forName("android.os.ServiceManager");
            Method mSM = clzSM.getMethod("getService", String.class);
            // getService is static, so the receiver passed to invoke is ignored.
            IBinder instancePMB = (IBinder) mSM.invoke(clzSM, "package");

            Class<?> clzstPM = Class.forName("android.content.pm.IPackageManager$Stub");
            Method mSTPM = clzstPM.getDeclaredMethod("asInterface", IBinder.class);
            Object instancePM = mSTPM.invoke(null, instancePMB);

            Class<?> clzPM = Class.forName("android.content.pm.IPackageManager");
            Method mPM = clzPM.getMethod("isPackageAvailable", String.class, int.class);
            boolean ret = (boolean) mPM.invoke(instancePM, pkgName, mDoubleAppUserId);
            AppLog.debugLegacy(TAG, "wechat isPackageCloned flag is " + ret);
            if (ret) {
                return true;
            }

        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "isDualInstanceEnabled", e);
        }
        return false;
    }

    /**
     * True only when the cached current user is 0 and the process runs as that same user. Before
     * refreshUserIds runs, both values are 0, so it returns true.
     */
    public static boolean isMainUser() {
        return currentUserId == 0 && currentUserId == currentProcessUserId;
    }
}

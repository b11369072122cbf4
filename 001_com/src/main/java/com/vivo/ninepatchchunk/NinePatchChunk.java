package com.vivo.ninepatchchunk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The stretch and padding data of a nine-patch image, read from the one-pixel black border of a
 * raw (not compiled) .9.png, and written in the chunk form NinePatchDrawable takes.
 */
public class NinePatchChunk {

    private static final int NO_COLOR = 0x00000001;

    public final List<Integer> xDivs = new ArrayList<>();
    public final List<Integer> yDivs = new ArrayList<>();
    public final Rect padding = new Rect();

    /**
     * A drawable for the bitmap: stretched along its border marks when it is a raw nine-patch
     * image, else drawn as it is. Null for a null bitmap.
     */
    public static NinePatchDrawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        return createChunkFromRawBitmap(bitmap).getNinePatchDrawable(context.getResources(), srcName);
    }

    /**
     * Splits a raw nine-patch bitmap into the image without its border and the chunk; a bitmap
     * without border marks comes back whole with no chunk.
     */
    public static ImageLoadingResult createChunkFromRawBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return new ImageLoadingResult(null, null);
        }
        if (!isRawNinePatchBitmap(bitmap)) {
            return new ImageLoadingResult(bitmap, null);
        }
        NinePatchChunk chunk = new NinePatchChunk();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        readDivs(bitmap, true, 0, width, chunk.xDivs);
        readDivs(bitmap, false, 0, height, chunk.yDivs);
        readPadding(bitmap, chunk);
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
        return new ImageLoadingResult(content, chunk);
    }

    /** True when the border holds only transparent and black pixels and at least one black. */
    public static boolean isRawNinePatchBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < 3 || bitmap.getHeight() < 3) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean marked = false;
        for (int x = 0; x < width; x++) {
            int top = bitmap.getPixel(x, 0);
            int bottom = bitmap.getPixel(x, height - 1);
            if (!isBorderPixel(top) || !isBorderPixel(bottom)) {
                return false;
            }
            marked |= top == Color.BLACK;
        }
        for (int y = 0; y < height; y++) {
            int left = bitmap.getPixel(0, y);
            int right = bitmap.getPixel(width - 1, y);
            if (!isBorderPixel(left) || !isBorderPixel(right)) {
                return false;
            }
            marked |= left == Color.BLACK;
        }
        return marked;
    }

    private static boolean isBorderPixel(int color) {
        return color == Color.BLACK || Color.alpha(color) == 0;
    }

    /** Start and end (exclusive) of each black run on the top row or left column, border excluded. */
    private static void readDivs(Bitmap bitmap, boolean horizontal, int line, int length, List<Integer> divs) {
        boolean inRun = false;
        for (int i = 1; i < length - 1; i++) {
            int color = horizontal ? bitmap.getPixel(i, line) : bitmap.getPixel(line, i);
            boolean black = color == Color.BLACK;
            if (black != inRun) {
                divs.add(i - 1);
                inRun = black;
            }
        }
        if (inRun) {
            divs.add(length - 2);
        }
    }

    /** Padding from the black runs on the bottom row and right column; none when they are empty. */
    private static void readPadding(Bitmap bitmap, NinePatchChunk chunk) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        List<Integer> xPadding = new ArrayList<>();
        List<Integer> yPadding = new ArrayList<>();
        readDivs(bitmap, true, height - 1, width, xPadding);
        readDivs(bitmap, false, width - 1, height, yPadding);
        if (xPadding.size() >= 2) {
            chunk.padding.left = xPadding.get(0);
            chunk.padding.right = (width - 2) - xPadding.get(xPadding.size() - 1);
        }
        if (yPadding.size() >= 2) {
            chunk.padding.top = yPadding.get(0);
            chunk.padding.bottom = (height - 2) - yPadding.get(yPadding.size() - 1);
        }
    }

    /** The chunk in the layout of the framework's Res_png_9patch, in native byte order. */
    public byte[] toBytes() {
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        int size = 32 + 4 * (xDivs.size() + yDivs.size() + colors);
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.size());
        buffer.put((byte) yDivs.size());
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int div : xDivs) {
            buffer.putInt(div);
        }
        for (int div : yDivs) {
            buffer.putInt(div);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}

package com.quadedor.vv.online.storage;

/**
 * Where text was recognised in a video frame: its left-most and right-most points, as fractions of
 * the frame width.
 */
public class OcrPosition {
    public Point leftMost;
    public Point rightMost;

    public static class Point {
        public float x;
    }
}

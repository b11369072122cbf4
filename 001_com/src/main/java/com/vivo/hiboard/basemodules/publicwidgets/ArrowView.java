/*
 * Draws a straight arrow from (startX, startY) to (stopX, stopY): a shaft line plus a closed
 * triangular head whose tip sits on the stop point. Callers set the coordinates, head width and
 * stroke width through setters or setPosision. The setters do not invalidate, so changes show on
 * the next draw. onDraw stores its canvas in myCanvas and drawAL paints onto that stored canvas,
 * so drawAL only works when called from within onDraw.
 */
package com.vivo.hiboard.basemodules.publicwidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ArrowView extends View {
    private Paint myPaint = new Paint();

    /**
     * Canvas of the draw pass in progress; it is null until the first onDraw.
     */
    private Canvas myCanvas;

    private float cornerTopLeftRadius = 0;

    private float startX = 0;
    private float startY = 0;
    private float stopX = 0;
    private float stopY = 0;

    /*三角形底边长*/
    private float arrowWidth = 0;
    /*边框宽度*/
    private float bolderWidth = 0;
    /*填充色*/
    private int fillColor = 0xCC000000;
    /*边框填充色*/
    private int borderColor =0xFFFFFFFF;

    private float arrowHeight = 0;
    public void setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;
    }


    public float getStartX() {
        return startX;
    }

    /**
     * Expects exactly four values in the order startX, startY, stopX, stopY. A null array or any
     * other length is ignored and the current points are kept.
     */
    public void setPosision(int[] posision){
        if(posision==null || posision.length!=4){
            return;
        }
        setStartX(posision[0]);
        setStartY(posision[1]);
        setStopX(posision[2]);
        setStopY(posision[3]);
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getStopX() {
        return stopX;
    }

    public void setStopX(float stopX) {
        this.stopX = stopX;
    }

    public float getStopY() {
        return stopY;
    }

    public void setStopY(float stopY) {
        this.stopY = stopY;
    }

    public float getArrowWidth() {
        return arrowWidth;
    }

    /**
     * 设置三角形底边长
     * @param arrowWidth
     */
    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
    }

    public float getBolderWidth() {
        return bolderWidth;
    }

    public void setBolderWidth(float bolderWidth) {
        this.bolderWidth = bolderWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 设置边框填充色
     * @param borderColor
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public ArrowView(Context context) {
        super(context);
        setPaintDefaultStyle();
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplying here picks up borderColor and bolderWidth values set before layout. It also
        // covers the XML constructors, which never call setPaintDefaultStyle themselves.
        setPaintDefaultStyle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        myCanvas = canvas;
        // The coordinates are truncated to int before drawing.
        drawAL((int) startX, (int) startY, (int) stopX, (int) stopY);
    }

    public void setPaintDefaultStyle() {
        myPaint.setAntiAlias(true);
        myPaint.setColor(borderColor);
        myPaint.setStyle(Paint.Style.STROKE);//设置空心
        myPaint.setStrokeWidth(bolderWidth);//设置边框
    }


    public void drawAL(int sx, int sy, int ex, int ey) {
        // Both the shaft and the head are stroked in opaque white, and with the STROKE style the
        // head comes out as an outlined triangle.
        myPaint.setColor(0xFFFFFFFF);
        double H = 8; //箭头高度
        double L = arrowWidth; //底边宽度
        int x3 = 0;
        int y3 = 0;
        int x4 = 0;
        int y4 = 0;
        // Half-angle of the head. With L = 8 and the fixed H = 8, awrad = atan(1) = π/4 and the
        // side length is √128 ≈ 11.31.
        double awrad = Math.atan(L / H); //箭头角度
        double arraow_len = Math.sqrt(L * L + H * H); //箭头的长度

        // Each side is the shaft direction rotated by ±awrad and rescaled to the side length;
        // subtracting it from the tip gives a base corner. For a shaft from (0,0) to (100,0) with
        // L = 8, the rotated vectors are (8,8) and (8,-8). The corners are then (92,-8) and
        // (92,8), which gives a head H = 8 deep with a base spanning 2L = 16.
        double[] arrXY_1 = rotateVec(ex - sx, ey - sy, awrad, true, arraow_len);
        double[] arrXY_2 = rotateVec(ex - sx, ey - sy, -awrad, true, arraow_len);
        double x_3 = ex - arrXY_1[0]; //(x3,y3)是第一端点
        double y_3 = ey - arrXY_1[1];
        double x_4 = ex - arrXY_2[0]; //(x4,y4)是第二端点
        double y_4 = ey - arrXY_2[1];

        // intValue truncates toward zero, so 91.7 becomes 91, and NaN becomes 0.
        Double X3 = new Double(x_3);
        x3 = X3.intValue();
        Double Y3 = new Double(y_3);
        y3 = Y3.intValue();
        Double X4 = new Double(x_4);
        x4 = X4.intValue();
        Double Y4 = new Double(y_4);
        y4 = Y4.intValue();

        myCanvas.drawLine(sx, sy, ex, ey, myPaint);
        Path triangle = new Path();
        triangle.moveTo(ex, ey);
        triangle.lineTo(x3, y3);
        triangle.lineTo(x4, y4);
        triangle.close();
        myCanvas.drawPath(triangle, myPaint);
    }

    /**
     * Rotates (px, py) by ang radians with the standard rotation matrix. When isChLen is true, it
     * rescales the result to length newLen; when it is false, the array stays {0, 0}. A zero input
     * vector, meaning start equals stop, gives d = 0 and NaN components.
     */
    public double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {
        double mathstr[] = new double[2];
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }
}

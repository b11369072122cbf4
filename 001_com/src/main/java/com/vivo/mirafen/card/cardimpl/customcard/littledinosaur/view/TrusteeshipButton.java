/*
 * Draws a toggle button near the top-right corner that switches an AutoJumper between hosting and
 * not hosting, and reports each switch. The constructor converts a 32 dp margin, decodes the two
 * images and wraps the given GameController in a new AutoJumper. layoutButton must run before a
 * touch can hit the button, since buttonRect starts empty. draw chooses the image from the
 * jumper's awaiting status, and onTouchEvent flips that status and starts or stops hosting when a
 * press is released inside the button.
 */
package com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import app.display.DisplayUtils;
import app.game2.GameController;
import autojump.AutoJumper;

import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.widgetcard.R;

import java.util.HashMap;
import java.util.Map;

public class TrusteeshipButton{


    private Bitmap autoBitmap;
    private Bitmap autoingBitmap;

    private RectF buttonRect = new RectF();
    private Resources resources;
    private AutoJumper autoPlayController;
    private boolean pressed;//是否被点击（ACTION_DOWN之后，ACTION_UP或ACTION_CANCEL之前）

    private float margin;


    public TrusteeshipButton(Resources resources, GameController gameController) {
        this.resources = resources;
        DisplayMetrics dm = resources.getDisplayMetrics();
        margin = DisplayUtils.dipToPx(dm, 32);
        loadBitmaps();
        autoPlayController = new AutoJumper(gameController);
    }


    /**
     * 上报"小恐龙一键托管点击"大数据
     * @param isTrusteeship
     */
    private void reportTrusteeshipClick(boolean isTrusteeship){
        Map<String, String> paramsMap = new HashMap<>();
        // Same value as mCardType in DinosaurCard.
        paramsMap.put("card_id", "34"); //小恐龙游戏卡片id
        if(isTrusteeship) {
            // The label text resolved from resources is sent, not a fixed code.
            paramsMap.put("button", resources.getString(R.string.trusteeship_text));
        } else{
            paramsMap.put("button", resources.getString(R.string.cancel_trusteeship_text));
        }
        DataReporter.getInstance().reportEntrance(0, 0, "115|001|01|035", paramsMap);
    }

    /**
     * 判断点击点是否在rect里面
     * @return true if touched
     */
    private boolean isTouchInside(MotionEvent touchEvent) {
        return buttonRect.contains(touchEvent.getX(), touchEvent.getY());
    }

    public boolean isAutoPlaying(){
        return autoPlayController.isRunning();
    }

    /**
     * 对需要回收的东西进行回收。
     */
    public void recycleBitmaps() {
        if(autoBitmap != null) {
            autoBitmap.recycle();
            autoBitmap = null;
        }
        if(autoingBitmap != null){
            autoingBitmap.recycle();
            autoingBitmap = null;
        }
    }

    public void draw(Canvas canvas){
        // The image follows isAwaitingStatus rather than isRunning; onTouchEvent flips that status
        // on each toggle.
        if(autoPlayController.isAwaitingStatus()){
            if(autoingBitmap != null){
                canvas.drawBitmap(autoingBitmap, buttonRect.left, buttonRect.top, null);
            }
        } else {
            if (autoBitmap != null) {
                canvas.drawBitmap(autoBitmap, buttonRect.left, buttonRect.top, null);
            }
        }
    }

    /**
     * 加载图标，构造时会调用。
     */
    public void loadBitmaps() {
        if(autoBitmap == null) {
            autoBitmap = BitmapFactory.decodeResource(resources, R.drawable.btn_auto);
        }
        if(autoingBitmap == null) {
            autoingBitmap = BitmapFactory.decodeResource(resources, R.drawable.btn_autoing);
        }

    }

    public boolean onTouchEvent(MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchInside(event)){
                    pressed = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(pressed){
                    pressed = false; //把未点的状态复位。

                    if (isTouchInside(event)) {
                        // The awaiting status is flipped first, then hosting is started or stopped
                        // according to isRunning. The report sends true when hosting starts and
                        // false when it stops.
                        autoPlayController.setAwaitingStatus(!autoPlayController.isAwaitingStatus());
                        if(!autoPlayController.isRunning()){
                            autoPlayController.startHosting();
                            reportTrusteeshipClick(true);
                        } else {
                            autoPlayController.stopHosting();
                            reportTrusteeshipClick(false);
                        }
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // A move outside the button is not consumed but leaves pressed set, so a release
                // back inside still toggles.
                if(pressed){
                    //在按钮内,消耗move事件
                    if (isTouchInside(event)) {
                        return true;
                    }
                }

            default:
                break;
        }
        return false;
    }


    public void layoutButton(int viewWidth,int viewHeight){
        // The top is one and a half margins down and the right edge one margin in from the view's
        // right. With a 90 px margin that gives top 135 and right viewWidth - 90. viewHeight is
        // not used.
        buttonRect.top = 3 * margin / 2;
        buttonRect.right = viewWidth - margin;//右边
        // Without the image, left and bottom keep their earlier values, so the rectangle can stay
        // empty and never match a touch.
        if(autoBitmap != null){
            buttonRect.left = buttonRect.right - autoBitmap.getWidth();
            buttonRect.bottom = buttonRect.top + autoBitmap.getHeight();
        }
    }

}

/*
 * Draws the start, continue and game-over screens over the game, and turns taps on their buttons
 * into GameController calls. The constructor decodes every bitmap and sets up the text paint.
 * layoutButtons must then run once the view size is known, because it places each button rectangle
 * from bitmap sizes and the rectangles start empty. drawContent stores the status it is given, and
 * onTouchEvent uses that stored status to choose which rectangles to hit-test, so touches follow
 * the screen last drawn. The background color, text color and game-over image come from
 * DinosaurSkinManager.
 */
package com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;

import app.display.DisplayUtils;
import app.game2.GameController;

import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin.DinosaurSkinManager;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.widgetcard.R;

/**
 * 游戏状态覆盖图，用于描画各状态时候对应的页面（即用于描画开始游戏，继续游戏，和游戏结束的分数页）。
 *
 * 提供加载和回收bitmap的方法给外界使用
 */
class GameOverlay{
    /**
     * Receives continueGame, start or startSkinActivity when a press is released inside a button's
     * rectangle.
     */
    private GameController listener;
    private Resources resources;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);



    //开始游戏页面必要的bitmap和button
    private Bitmap startButtonBitmap;
    private Bitmap skinButtonBitmap;

    private float startButtonX;
    private float startButtonY;

    //继续游戏页必要的bitmap和button
    private Bitmap continueBitmap;

    private float continueButtonX;
    private float continueButtonY;

    //结束页面必要的bitmap和数据
    private Bitmap gameOverBitmap;
    private Bitmap replayBitmap;
    /**
     * Digit images 0 to 9, indexed by the digit they show. Code here treats a non-null slot 0 as
     * meaning all ten are loaded.
     */
    private Bitmap[] scoreBitmaps = new Bitmap[10];
    private float gameOverX;
    private float gameOverY;
    private float scoreX;
    private float scoreY;
    private float textY;
    private String topScoreText = BaseUtils.getStringById(AppContextHolder.getContext(), R.string.top_score_no_translate);


    //两套rect，三种页面分别对应各自rect.
    //开始游戏页
    private RectF startRect = new RectF();
    /**
     * continueRect is tested only in status 2. skinRect sits to the right of startRect and shares
     * its top.
     */
    private RectF continueRect = new RectF();
    private RectF skinRect = new RectF();

    //游戏结束页
    private RectF replayRect = new RectF();
    private RectF replaySkinRect = new RectF();


    //当前的状态的记录
    private int currentState;

    private float density;
    /**
     * Set by layoutButtons and used by drawContent to centre the score digits.
     */
    private int viewWidth;

    private DinosaurSkinManager skinManager;

    GameOverlay(Resources res, GameController gameListener) {
        this.listener = gameListener;
        resources = res;
        skinManager = DinosaurSkinManager.getInstance();
        density = res.getDisplayMetrics().density; //用于根据图计算dp的办法
        loadBitmaps(); //加载图
        // The size is 16 sp converted with the display metrics, so it follows the font scale.
        // layoutButtons measures topScoreText with this paint, so the size must be set before
        // layout.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.getDisplayMetrics()));
        paint.setColor(skinManager.getTextColor());
    }

    /**
     * dp转像素
     */
    private float dpToPx(int dp) {
        return DisplayUtils.dipToPx(resources.getDisplayMetrics(), dp);
    }

    /**
     * 对rect做判断，看event的点是否落在rect里。
     */
    private boolean isTouchInside(RectF rect, MotionEvent touchEvent) {
        return rect.contains(touchEvent.getX(), touchEvent.getY());
    }

    /**
     * 对需要回收的东西进行回收。
     */
    public void recycleBitmaps() {
        //对初始状态的图回收
        if (startButtonBitmap != null) {
            startButtonBitmap.recycle();
            startButtonBitmap = null;
        }
        if (skinButtonBitmap != null) {
            skinButtonBitmap.recycle();
            skinButtonBitmap = null;
        }
        //对结束状态的图进行回收
        if (gameOverBitmap != null) {
            gameOverBitmap.recycle();
            gameOverBitmap = null;
        }
        if (replayBitmap != null) {
            replayBitmap.recycle();
            replayBitmap = null;
        }
        if (continueBitmap != null) {  //继续页的图进行回收
            continueBitmap.recycle();
            continueBitmap = null;
        }
        // Only slot 0 is checked, then the loop recycles all ten, so the array must be either
        // fully loaded or fully empty.
        if (scoreBitmaps[0] != null) {
            //对数字做回收
            for (int i = 0; i < 10; i++) {
                scoreBitmaps[i].recycle();
                scoreBitmaps[i] = null;
            }
        }
    }

    /**
     * 用于描画覆盖层的方法
     * 状态：0 开始页，2 继续游戏页，3 游戏结束页
     */
    void drawContent(final Canvas canvas, String score, int gameStatus) {

        currentState = gameStatus;//记录当前状态，来响应point_up点击的事件
        // The background is painted on every call, over whatever is already on the canvas.
        canvas.drawColor(Color.parseColor(skinManager.getBackgroundColor()));  //按皮肤绘制背景色
        // A null score also shows the start page whatever the status, which keeps the game-over
        // branch from reading a null string.
        if (score == null || gameStatus == 0) {//这两种情况下是开始游戏页
            if (startButtonBitmap != null) {
                canvas.drawBitmap(startButtonBitmap, startButtonX, startButtonY, paint);
                // The skin button is drawn at skinRect.left but at the start button's y, which
                // equals skinRect.top after layoutButtons.
                canvas.drawBitmap(skinButtonBitmap, skinRect.left, startButtonY, paint);
            }
        } else if (gameStatus == 2) {//继续游戏页，目前只有一个按钮在中间
            if (continueBitmap != null) {
                canvas.drawBitmap(continueBitmap, continueButtonX, continueButtonY, paint);
            }
        } else if (gameStatus == 3) {//游戏结束页，这里要描出分数
            if (gameOverBitmap != null) {
                canvas.drawBitmap(gameOverBitmap, gameOverX, gameOverY, paint);
            }
            canvas.drawText(topScoreText, scoreX, textY, paint);//绘制“最高分”

            if (scoreBitmaps[0] != null) {

                // Example: score "305" with digits 40 px wide in a 1000 px view gives scoreWidth
                // 120 and x 440, so the digits land at 440, 480 and 520. Every digit is assumed to
                // be as wide as the image for 0.
                int scoreWidth = scoreBitmaps[0].getWidth() * score.length();
                float x = (viewWidth - scoreWidth) / 2f;
                for (int i = 0; i < score.length(); i++) {
                    // Each character must be a decimal digit: Integer.parseInt throws
                    // NumberFormatException otherwise, and its result indexes scoreBitmaps
                    // directly.
                    int scoreChar = Integer.parseInt(score.substring(i, i + 1));//截取分数中字符
                    Bitmap scoreBmp = scoreBitmaps[scoreChar];
                    canvas.drawBitmap(scoreBmp, i * scoreBmp.getWidth() + x, scoreY, paint);//绘制分数中的字符
                }
            }

            if (replayBitmap != null) {
                canvas.drawBitmap(replayBitmap, replayRect.left, replayRect.top, paint);//绘制重玩按钮
                canvas.drawBitmap(skinButtonBitmap, replaySkinRect.left, replayRect.top, paint);
            }
        }
    }

    /**
     * 加载各页面需要的图，构造函数中会调用
     */
    public void loadBitmaps() {
        // The text color is set again here, so a call after reloadSkin picks up the new skin's
        // color.
        paint.setColor(skinManager.getTextColor());
        //加在起始游戏的圖片。
        if (startButtonBitmap == null) {
            startButtonBitmap = BitmapFactory.decodeResource(resources, R.drawable.btn_start_game);
        }
        if (skinButtonBitmap == null) {
            skinButtonBitmap = BitmapFactory.decodeResource(resources, R.drawable.btn_jump_to_skin);
        }
        // 加载游戏结束的图，15为皮肤中游戏结束图的编号
        int dieDrawableId = skinManager.getDrawableId(15);
        // An unknown skin makes getDrawableId return -1, so the default game-over image is used
        // instead.
        if (dieDrawableId == -1) {
            dieDrawableId = R.drawable.btn_game_over;
        }
        // Decoded only when null, so a new skin's game-over image shows only after recycleBitmaps
        // has cleared the old one.
        if (gameOverBitmap == null) {
            gameOverBitmap = BitmapFactory.decodeResource(resources, dieDrawableId);
        }

        if (replayBitmap == null) {//加载重玩图
            replayBitmap = BitmapFactory.decodeResource(resources, R.drawable.btn_replay);
        }
        if (continueBitmap == null) {//继续游戏页中
            continueBitmap = BitmapFactory.decodeResource(resources, R.drawable.btn_continue);
        }

        if (scoreBitmaps[0] == null) {//加载数据中的图
            for (int i = 0; i < 10; i++) {
                // Digit images are looked up by the names score0 to score9 in the application's
                // package; getIdentifier returns 0 when a name is missing.
                scoreBitmaps[i] = BitmapFactory.decodeResource(resources,
                        resources.getIdentifier("score" + i, "drawable",
                                BaseModuleApplication.getApplication().getPackageName()));
            }
        }
    }

    /**
     * 处理按钮点击事件
     */
    boolean onTouchEvent(MotionEvent event) {
        // Returns true to consume events that land on one of the current screen's buttons.
        // ACTION_DOWN must hit a button before any later MOVE or UP event is handled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RectF rectF = new RectF();
                // In status 2 the second rectangle stays empty, so only the continue button can
                // match.
                RectF rectF2 = new RectF();
                if (currentState == 3) {
                    rectF = replayRect;
                    rectF2 = replaySkinRect;
                } else if (currentState == 2) {
                    rectF = continueRect;
                } else {
                    rectF = startRect;
                    rectF2 = skinRect;
                }
                if (isTouchInside(rectF, event) || isTouchInside(rectF2, event)) {
                    // Either button arms the press; which action runs is decided on ACTION_UP.
                    touchPressed = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchPressed) {
                    RectF rectF3 = new RectF();
                    RectF rectF4 = new RectF();
                    if (currentState == 3) {
                        rectF3 = replayRect;
                        rectF4 = replaySkinRect;
                    } else if (currentState == 2) {
                        rectF3 = continueRect;
                    } else {
                        rectF3 = startRect;
                        rectF4 = skinRect;
                    }
                    // Moving outside the buttons returns false but keeps touchPressed set, so a
                    // release back inside still counts.
                    if (isTouchInside(rectF3, event) || isTouchInside(rectF4, event)) {
                        //在按钮内
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchPressed) {
                    touchPressed = false;
                    RectF rectF5 = new RectF();
                    RectF rectF6 = new RectF();
                    if (currentState == 3) {
                        rectF5 = replayRect;
                        rectF6 = replaySkinRect;
                    } else if (currentState == 2) {
                        rectF5 = continueRect;
                    } else {
                        rectF5 = startRect;
                        rectF6 = skinRect;
                    }
                    // The first rectangle is tested first. In status 2 it is the continue button;
                    // otherwise start is called for both the start page and the replay button.
                    if (isTouchInside(rectF5, event)) {
                        if (currentState == 2) {
                            listener.continueGame();
                        } else {
                            //判断游戏开始还是重新开始游戏，不下复杂
                            listener.start();
                        }
                        return true;
                    }
                    // A release on the skin button opens the skin screen. This cannot happen in
                    // status 2, because rectF6 is empty there and an empty RectF contains no
                    // point.
                    if (isTouchInside(rectF6, event)) {
                        listener.startSkinActivity();
                        return true;

                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the press, so no action fires on a later release.
                touchPressed = false;
                break;

            default:
                break;
        }

        return false;
    }

    /**
     * Set by ACTION_DOWN on a button and cleared by ACTION_UP or ACTION_CANCEL.
     */
    private boolean touchPressed;

    /**
     * 在canvas可以获取之后进行布局，这里确定那些button的位置。
     * 根据bitmap来做的。
     * @param viewWidth
     * @param viewHeight
     */
    void layoutButtons(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        //初次开始游戏的按钮rect和位置 偏移20dp
        if (startButtonBitmap != null) {
            // Example: a view 1000 px wide, a 200 px start button and density 3 give left 400 - 60
            // = 340. The shift of 20 dp to the left leaves room for the skin button on the right.
            float left = (viewWidth - startButtonBitmap.getWidth()) / 2f - 20 * density;
            startButtonX = left;
            startButtonY = (viewHeight - startButtonBitmap.getHeight()) / 2f;
            startRect.left = startButtonX;
            startRect.top = startButtonY;
            startRect.right = startRect.left + startButtonBitmap.getWidth();
            startRect.bottom = startRect.top + startButtonBitmap.getHeight();
        }

        if (continueBitmap != null) {
            //继续游戏的rect和位置
            float cleft = (viewWidth - continueBitmap.getWidth()) / 2f;
            continueButtonX = cleft;
            continueButtonY = (viewHeight - continueBitmap.getHeight()) / 2f;
            continueRect.left = continueButtonX;
            continueRect.top = continueButtonY;
            continueRect.right = continueRect.left + continueBitmap.getWidth();
            continueRect.bottom = continueRect.top + continueBitmap.getHeight();
        }


        //换皮肤页面按钮
        if (skinButtonBitmap != null) {
            //添加5dp的偏移
            float left = startRect.right + density *  5;
            // Depends on startRect being set above. With the example figures, startRect.right is
            // 540 and the skin button starts at 555.
            skinRect.left = left;
            skinRect.top = startButtonY;
            skinRect.right = skinRect.left + skinButtonBitmap.getWidth();
            skinRect.bottom = skinRect.top + skinButtonBitmap.getHeight();
        }

        if (gameOverBitmap != null) {//计算“gameover”的位置和“最高分”的位置
            gameOverX = (viewWidth - gameOverBitmap.getWidth()) / 2f;
            // The game-over image sits 47 dp from the top. The label baseline is one text size
            // plus 6 dp below the image, and the digits are 7 dp below that baseline.
            gameOverY = dpToPx(47);
            scoreX = (viewWidth - paint.measureText(
                    topScoreText)) / 2f;
            textY = gameOverY + gameOverBitmap.getHeight() + paint.getTextSize() + dpToPx(6);
            scoreY = textY + dpToPx(7);
        }

        if (replayBitmap != null) {
            float left = (viewWidth - replayBitmap.getWidth()) / 2f - 20 * density;
            replayRect.left = left;
            // Needs scoreY from the game-over block and the digit height, so it must follow that
            // block and the digits must already be loaded. The replay row starts 16 dp below the
            // digits.
            replayRect.top = scoreY + scoreBitmaps[0].getHeight() + dpToPx(16);
            replayRect.right = replayRect.left + replayBitmap.getWidth();
            replayRect.bottom = replayRect.top + replayBitmap.getHeight();
        }

        if (skinButtonBitmap != null) {
            //添加5dp的偏移
            float left = replayRect.right + density * 5;
            replaySkinRect.left = left;
            replaySkinRect.top = scoreY + scoreBitmaps[0].getHeight() + dpToPx(16);
            replaySkinRect.right = replaySkinRect.left + skinButtonBitmap.getWidth();
            replaySkinRect.bottom = replaySkinRect.top + skinButtonBitmap.getHeight();
        }



    }
}

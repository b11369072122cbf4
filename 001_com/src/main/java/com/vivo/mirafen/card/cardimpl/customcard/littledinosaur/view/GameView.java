/*
 * Runs a side-scrolling jump game inside a custom view. One long-running ValueAnimator moves the
 * two backgrounds, the cloud, the dinosaur and the single current obstacle left on every frame,
 * and a second animator drives the dinosaur's jump up and back down. Sprites registered through
 * setListener report back through onDismiss with a type code; obstacle codes lead to
 * updateCurrentObstacle, which picks the next obstacle, raises the speed and re-times the jump.
 * onDraw paints the scene, then checkGameStatus detects collisions and coin pickups and draws the
 * init, pause or game-over overlay. Visibility callbacks pause the game, end it after 90 seconds
 * out of view, and release or reload bitmaps; scores persist in SharedPreferences and play time is
 * reported through DataReporter.
 */
package com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin.DinosaurSkinActivity;
import com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin.DinosaurSkinManager;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.game2.DismissListener;
import app.game2.GameController;
import app.game2.GameStatusListener;
import app.keyguard.SharedPrefsHelper;
import app.sprite.BaseSprite;
import app.sprite.BirdSprite;
import app.sprite.CactusSprite;
import app.sprite.GoldSprite;
import app.sprite.LongObstacleSprite;
import app.sprite.SingleImageSprite;

/**
 * 游戏的View，负责游戏界面的绘制和游戏状态的变更
 */
public class GameView extends View implements DismissListener, View.OnClickListener, GameController {
    /**
     * The four values of mGameStatus; setGameStatus forwards a changed value to every listener
     * added with setGameStatusChangeListener.
     */
    public static final int STATUS_GAME_INIT = 0;
    public static final int STATUS_GAME_STARTED = 1;
    public static final int STATUS_GAME_PAUSED = 2;
    public static final int STATUS_GAME_OVER = 3;
    private static final String TAG = "GameView";
    private static final String TOP_SCORE_STR;

    static {
        // Read once, when the class is initialised, from the application context rather than a
        // view's context; drawHighestScore prefixes the best score with it.
        TOP_SCORE_STR = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.aircraft_battle_game_top_score_no_translate);
    }

    /**
     * Shared rectangle filled by getPauseBitmapDstRecF; isClickPause enlarges it in place, which
     * is harmless because every call rewrites all four edges first.
     */
    RectF mPauseRecF = new RectF();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Last touch position, saved by onTouchEvent because onClick receives no coordinates; both
     * stay -1 until the first touch.
     */
    private float mTouchX = -1, mTouchY = -1;
    private int mGameStatus = STATUS_GAME_INIT;
    /**
     * Ground line measured upward from the bottom of the view (transferY flips it for drawing);
     * initAttribute replaces the 120 with a fixed fraction of the background height.
     */
    private float mLandLineY = 120f;
    private float mCloudMinY = 0f, mCloudMaxY = 0f;
    private float mFlyMinY = 0f, mFlyMaxY = 0f;
    /**
     * mSpeed is the scroll step in pixels per 60 Hz frame; each animator update divides it by
     * mRateMultiple so the speed per second does not depend on the display. At 120 Hz the multiple
     * is 2, so 12 becomes 6 px per frame, and 120 frames still give 720 px per second.
     */
    private float mSpeed = 3f, mCurrentObstacleSpeed = 0f, mCurrentX = 0;
    private int mScore = 0, mHighestScore = 0, mCoinScore = 0;
    private final float mInitialSpeed = 12f;
    private float mHighestTextX, mHighestTextY, mScoreTextX, mCoinScoreTextX, mScoreTextY;
    /**
     * mTime is when the last obstacle was spawned or the scroll animator started (0 means
     * "estimate instead"); mScoreDelay is the gap in milliseconds between score ticks.
     */
    private long mTime, mDinosaurJumpDuration, mScoreDelay;
    /**
     * mCurrentDistance is the x position where new obstacles spawn: mLongDistance at first,
     * mNormalDistance after the sixth obstacle dismissal.
     */
    private float mCurrentDistance, mLongDistance, mNormalDistance, mMoveDistance, mRefreshRate, mCloudSpeed;
    private ValueAnimator mValueAnimator, mDinosaurAnimator;
    private WindowManager mWindowManager;
    private Runnable mDinosaurAnimatorRunnable, mScoreRunnable;
    private LongObstacleSprite mDinosaur;
    private SingleImageSprite mBackgroundOne, mBackgroundTwo, mCloud;
    private BirdSprite mBird;
    private GoldSprite mGoldCoins;
    private CactusSprite mCactus;
    /**
     * Always one of mCactus, mGoldCoins or mBird, so there is only one obstacle on screen at a
     * time.
     */
    private BaseSprite mCurrentObstacle;
    private RectF mCoinBitmapDstRect;
    private SharedPreferences mPreferences;
    private final String TOP_SCORE = "high_score";
    private RectF mRectF = new RectF();
    private Random mRandom = new Random();
    private GameOverlay mGameDialog;
    private TrusteeshipButton mHostView;
    private List<GameStatusListener> mGameStatusChangeListeners = new ArrayList<>();
    /**
     * Counts obstacle dismissals since initAttribute; it gates when birds may appear, and it
     * shortens the spawn distance when it reaches 6.
     */
    private int mSkipObstacleCount;
    // 屏幕密度
    private float density = getResources().getDisplayMetrics().density;
    // 刷新率相对60的倍数
    private float mRateMultiple = 1;
    // 接入桌面皮肤管理器
    private DinosaurSkinManager mDinosaurSkinManager = DinosaurSkinManager.getInstance();
    // 障碍物计数
    private int mCurrentObstacleNumber = 1;
    // 是否托管自动跳跃，托管时不记录最高分
    private boolean mIsHosted = false;

    public GameView(Context context) {
        this(context, null);
    }

    public GameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs in the constructor before the view has a size, so all positions and distances are
     * set later, in onSizeChanged through initAttribute.
     */
    public GameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ReflectUtils2.setNightMode(this, 0);
        init();
    }

    /*
     * 适配暗黑模式，不做更新
     */
    public void onNightModeChange(boolean nightMode) {
    }

    /**
     * Runs at the end of every onDraw, so collisions are detected once per drawn frame rather than
     * in the animator. A hit on any obstacle other than a coin, or a status that is already over,
     * selects the game-over branch.
     */
    private void checkGameStatus(Canvas canvas) {
        if (mGameStatus == STATUS_GAME_INIT) {
            // No score is passed here; the overlay only shows its start content.
            mGameDialog.drawContent(canvas, null, STATUS_GAME_INIT);
        } else if (mGameStatus == STATUS_GAME_OVER || (!(mCurrentObstacle instanceof GoldSprite) && mDinosaur.collidesWithAny(mCurrentObstacle.getHitBoxes()))) {
            // Only the first frame after a hit stops the timers, changes state and writes the
            // scores; later game-over frames just redraw the dialog.
            if (mGameStatus != STATUS_GAME_OVER) {
                removeCallbacks(mScoreRunnable);
                if (mValueAnimator != null) {
                    mValueAnimator.cancel();
                }
                if (mDinosaurAnimator != null) {
                    mDinosaurAnimator.cancel();
                }
                setGameStatus(STATUS_GAME_OVER);
                reportGameOverEvent();
                // Uses the same state value that the jump animator's cancel callback sets.
                mDinosaur.state = 0;
                // The best score is kept only for unhosted runs; mIsHosted then resets so the next
                // run starts unhosted.
                if (mScore > mHighestScore && !mIsHosted) {
                    SharedPrefsHelper.putValue(mPreferences, TOP_SCORE, mScore);
                    mHighestScore = mScore;
                }
                mIsHosted = false;
                SharedPrefsHelper.putValue(mPreferences, "coin_score", mCoinScore);
            }
            mGameDialog.drawContent(canvas, String.valueOf(mHighestScore), STATUS_GAME_OVER);
        } else if (mGameStatus == STATUS_GAME_PAUSED) {
            mGameDialog.drawContent(canvas, String.valueOf(mHighestScore), STATUS_GAME_PAUSED);
        } else {
            // 吃金币判断
            if (mCurrentObstacle instanceof GoldSprite && mDinosaur.collidesWithAnyFast(mCurrentObstacle.getHitBoxes())) {
                if (mCurrentObstacle.getBitmap() != null) {
                    mCoinScore += 5;
                }
                mCurrentObstacle.setBitmap(null);
            }
            // The hosting (auto-jump) button is drawn only while the game is running.
            mHostView.draw(canvas);
        }
    }

    /**
     * Centres the score on the width recorded in onMeasure; for a width of 1080 and text 40 px
     * wide, x = 540 - 20 = 520.
     */
    private void drawCurrentScore(Canvas canvas) {
        String strScore = getScore() + "";
        float x = this.gameViewWidth / 2.0f - mPaint.measureText(strScore) / 2.0f;
        mScoreTextX = x;
        canvas.drawText(strScore, x, mScoreTextY, mPaint);
    }

    /**
     * Sprites whose bitmap is null (a collected coin or released bitmaps) are skipped. hitBox.top
     * is measured from the bottom, so with a height of 600 a top of 200 is drawn at y = 400.
     */
    private void drawGameObject(Canvas canvas, BaseSprite gameObject) {
        if (gameObject.getBitmap() == null) {
            return;
        }
        canvas.drawBitmap(gameObject.getBitmap(), gameObject.hitBox.left, transferY(gameObject.hitBox.top), null);
    }

    // 绘制金币
    private void drawGoldCoinBitmap(Canvas canvas) {
        // Right-aligns the coin count: the text ends 20 px from the right edge and the icon sits
        // 10 px left of it. With a width of 1080, text 30 px wide and an icon 48 px wide, the text
        // starts at 1030 and the icon at 972. The updated mCoinLeft is what getCoinBitmapDstRecF
        // later reads.
        Bitmap gold = mGoldCoins.getGoldIcon();
        String coinScoreText = mCoinScore + "";
        float textWidth = mPaint.measureText(coinScoreText);
        this.mCoinScoreLeft = (this.gameViewWidth - (textWidth + 20));
        this.mCoinLeft = this.mCoinScoreLeft - gold.getWidth() - 10f;

        canvas.drawBitmap(gold, mCoinLeft, this.mCoinTop1, mPaint);
        canvas.drawText(coinScoreText, this.mCoinScoreLeft, this.mCoinTop2, mPaint);
    }

    private void drawHighestScore(Canvas canvas) {
        canvas.drawText(TOP_SCORE_STR + mHighestScore, mHighestTextX, mHighestTextY, mPaint);
    }

    // 绘制暂停按钮
    private void drawPauseBtn(Canvas canvas) {
        // Reloads the pause icons if they were released, so drawing never sees a null bitmap after
        // onPauseBitmapRelease.
        onInitPauseBitmap();

        Bitmap gold;
        // The first icon is shown while playing and the second in every other state.
        if (this.mGameStatus == STATUS_GAME_STARTED) {
            gold = this.mPauseGame0;
        } else {
            gold = this.mPauseGame1;
        }
        // Its x is mCoinTop (15 dp), which equals the left edge that getPauseBitmapDstRecF uses
        // for hit testing. The icon is drawn at 7.5 dp from the top while the hit rect starts at
        // 15 dp, and isClickPause extends the rect 10 dp upward to 5 dp, which covers the drawn
        // top.
        canvas.drawBitmap(gold, mCoinTop, this.pauseTop, mPaint);
    }

    /**
     * 设置鸟的Y坐标
     *
     * @param num 随机数
     * @return 鸟的Y坐标
     */
    private float getBirRandomY(int num) {
        // num comes from Random.nextInt() and may be negative; a negative odd number gives -1 here
        // and still takes the fixed-height branch. Even numbers give a random height between
        // mFlyMinY and the dinosaur's resting top minus the bird's height, and odd numbers place
        // the bird just above the resting dinosaur plus two thirds of its own height.
        if (num % 2 == 0) {
            return getRandomY(this.mFlyMinY, this.mDinosaur.targetX + this.mDinosaur.getHeight() - this.mBird.getHeight());
        }
        return this.mDinosaur.targetX + this.mDinosaur.getHeight() + this.mBird.getHeight() * 2 / 3f;
    }

    /**
     * Builds a new rect from the coin icon's position at the last draw (mCoinLeft) and the shared
     * top mCoinTop.
     */
    private RectF getCoinBitmapDstRecF() {
        Bitmap gold = mGoldCoins.getGoldIcon();
        RectF dstRecF = new RectF();
        dstRecF.left = this.mCoinLeft;
        dstRecF.top = this.mCoinTop;
        dstRecF.right = dstRecF.left + gold.getWidth();
        dstRecF.bottom = dstRecF.top + gold.getHeight();
        return dstRecF;
    }

    /*
     * 点击暂停按钮RectF
     */
    private RectF getPauseBitmapDstRecF() {
        onInitPauseBitmap();
        Bitmap pause;
        if (this.mGameStatus == STATUS_GAME_STARTED) {
            pause = this.mPauseGame0;
        } else {
            pause = this.mPauseGame1;
        }
        // Fixed at 15 dp from the top-left corner, matching where drawPauseBtn draws horizontally;
        // the size follows whichever icon the current state shows.
        this.mPauseRecF.left = 15f * this.density;
        this.mPauseRecF.top = 15f * this.density;
        this.mPauseRecF.right = this.mPauseRecF.left + pause.getWidth();
        this.mPauseRecF.bottom = this.mPauseRecF.top + pause.getHeight();
        return this.mPauseRecF;
    }

    /**
     * Orders the bounds and truncates them to int, so equal bounds or a range under one pixel
     * still produce a valid call to nextInt.
     */
    private float getRandomY(float y0, float y1) {
        if (y0 > y1) {
            return nextInt((int) y1, (int) y0);
        }
        return nextInt((int) y0, (int) y1);
    }

    private void init() {
        Resources resources = getResources();
        mWindowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        mDinosaur = new LongObstacleSprite(resources);
        // Backgrounds and cloud take their drawables from the skin manager, and the cloud falls
        // back to R.drawable.yun when the manager returns -1. The numbers given to these sprites
        // (4, 5 and 0) equal the onDismiss cases that reposition them.
        int backgroundOneDrawableId = mDinosaurSkinManager.getDrawableId(10);
        mBackgroundOne = new SingleImageSprite(resources, 4, backgroundOneDrawableId);
        int backgroundTwoDrawableId = mDinosaurSkinManager.getDrawableId(11);
        mBackgroundTwo = new SingleImageSprite(resources, 5, backgroundTwoDrawableId);
        int cloudDrawableId = mDinosaurSkinManager.getDrawableId(12);
        cloudDrawableId = cloudDrawableId == -1 ? R.drawable.yun : cloudDrawableId;
        mCloud = new SingleImageSprite(resources, 0, cloudDrawableId);
        mBird = new BirdSprite(resources);
        mGoldCoins = new GoldSprite(resources);
        // The cactus is the initial obstacle so that mCurrentObstacle is never null; drawing and
        // collision checks dereference it before the first spawn.
        mCurrentObstacle = mCactus = new CactusSprite(resources);
        this.mHostView = new TrusteeshipButton(resources, this);

        mPaint.setColor(mDinosaurSkinManager.getTextColor());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, resources.getDisplayMetrics()));
        // The score baseline is two text heights minus 10 dp; at density 3 the text is 54 px,
        // giving 108 - 30 = 78.
        mScoreTextY = mHighestTextY = mPaint.getTextSize() * 2 - 10f * this.density;

        setGameStatus(STATUS_GAME_INIT);
        mBackgroundOne.setListener(this);
        mBackgroundTwo.setListener(this);
        mCloud.setListener(this);
        mBird.setListener(this);
        mGoldCoins.setListener(this);
        mCactus.setListener(this);
        setOnClickListener(this);
        // Adds one point per tick and reposts itself. Every 50 points up to 3000 the delay drops
        // by 1 ms, so from 128 it reaches at most 60 drops and bottoms out at 68 ms. Callers
        // remove it before posting it, so two loops never count at once.
        mScoreRunnable = new Runnable() {

            @Override
            public void run() {
                mScore++;
                if (mScore <= 3000 && mScore % 50 == 0) {
                    mScoreDelay--;
                }
                postDelayed(mScoreRunnable, mScoreDelay);
            }
        };
        // Checks the status and activateFrame again at run time, since the game may have paused or
        // ended after the post.
        mDinosaurAnimatorRunnable = new Runnable() {

            @Override
            public void run() {
                if (mGameStatus == STATUS_GAME_STARTED && mDinosaur.activateFrame()) {
                    startDinosaurAnimator();
                }
            }
        };
        mGameDialog = new GameOverlay(resources, this);
        // Best score and coin total are kept in the private "dinosaur_data" preferences under
        // "high_score" and "coin_score".
        mPreferences = getContext().getSharedPreferences("dinosaur_data", Context.MODE_PRIVATE);
        this.mHighestScore = SharedPrefsHelper.getInt(this.mPreferences, TOP_SCORE, 0);
        this.mCoinScore = SharedPrefsHelper.getInt(this.mPreferences, "coin_score", 0);
        onInitPauseBitmap();
    }

    /**
     * 初始化属性
     */
    private void initAttribute() {
        // Resets everything for a new run and spawns the first obstacle; it needs a laid-out view
        // because it uses getWidth, getHeight and mLongDistance.
        this.mRefreshRate = this.mWindowManager.getDefaultDisplay().getRefreshRate();// 刷新率
        mRateMultiple = this.mRefreshRate / 60;
        // 四舍五入保留两位小数
        mRateMultiple = new BigDecimal(mRateMultiple).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        // The multiple is rounded to two decimals, and dividing by it brings the rate back to
        // about 60: 90 Hz gives 1.5 and 60, 144 Hz gives 2.4 and 60, and 59.94 Hz gives 1.00 and
        // 59.94. updateDinosaurJumpDuration uses this normalised rate.
        this.mRefreshRate = this.mRefreshRate / mRateMultiple;
        // 动画速度
        mSpeed = 12f; // 固定速度12
        mMoveDistance = 0;
        // The cloud drifts at the base scroll speed until its first reset in onDismiss, which
        // matches it to the current mSpeed.
        mCloudSpeed = -12f / mRateMultiple;
        mScore = 0;
        // Score ticks start every 128 ms; mScoreRunnable shortens this as the score grows.
        mScoreDelay = 128;
        // The first obstacle spawns at the long distance (view width plus two bird widths) until
        // six obstacles have passed.
        mCurrentDistance = mLongDistance;
        this.mScoreTextX = this.density * 150f;
        this.mCoinScoreTextX = this.density * 150f;

        mRectF.set(0, 0, getWidth(), getHeight());
        mBackgroundOne.setPosition(0, 0);
        // The two backgrounds are tiled side by side so that one always covers the gap while the
        // other is repositioned.
        mBackgroundTwo.setPosition(mBackgroundOne.hitBox.right, 0);
        mLandLineY = mBackgroundOne.getHeight() * 0.12937063f;

        // targetX is the resting y on the ground line, targetY the jump apex 266 px higher, and
        // targetZ their difference, which updateDinosaurJumpDuration scales. The dinosaur's x is
        // fixed at 60.
        mDinosaur.state = 1;
        mDinosaur.targetX = mLandLineY;
        mDinosaur.targetY = mLandLineY + 266f; // 跳动距离266
        mDinosaur.setPosition(60, mDinosaur.targetX);
        mDinosaur.targetZ = mDinosaur.targetY - mDinosaur.targetX;

        // The cloud gets a random height between the jump apex and the top of the view and starts
        // at the right edge.
        mCloudMaxY = getHeight() - mCloud.getHeight();
        mCloudMinY = this.mDinosaur.targetY;
        mCloud.setPosition(getWidth(), getRandomY(mCloudMinY, mCloudMaxY));
        mFlyMinY = mLandLineY + mBird.getHeight();
        mFlyMaxY = this.mDinosaur.targetY;

        // The counters are reset before updateCurrentObstacle, which reads mSkipObstacleCount and
        // mScore. That call also starts the scroll animator, but only when the status is already
        // STARTED.
        mSkipObstacleCount = 0;
        mIsHosted = false;
        mTime = 0;

        updateCurrentObstacle();
    }

    /**
     * Enlarges the hit area 10 dp upward and 5 dp to the left of the icon so that taps near its
     * edge still count.
     */
    private boolean isClickPause(float touchX, float touchY) {
        RectF pauseDstRectF = getPauseBitmapDstRecF();
        pauseDstRectF.top -= 10 * this.density;
        pauseDstRectF.left -= 5f * this.density;
        return pauseDstRectF.contains(touchX, touchY);
    }

    /**
     * Draws from [0, end), lifts any value below start by adding start, and retries until the
     * result lies in [start, end]. For start 100 and end 300, a draw of 40 becomes 140. end must
     * be positive, or Random.nextInt throws IllegalArgumentException.
     */
    private int nextInt(int start, int end) {
        int result;
        do {
            result = mRandom.nextInt(end);
            if (result < start) {
                result += start;
            }
        } while (result < start || result > end);
        return result;
    }

    private void notifyGameStatusChange(int newStatus) {
        for (GameStatusListener listener : mGameStatusChangeListeners) {
            listener.onStatusChange(newStatus);
        }
    }

    /**
     * Frees every sprite, overlay and button bitmap plus both pause icons; onInitBitmap loads them
     * again.
     */
    private void onBitmapRelease() {
        mDinosaur.releaseBitmaps();
        mBackgroundOne.releaseBitmaps();
        mBackgroundTwo.releaseBitmaps();
        mCurrentObstacle.releaseBitmaps();
        mCloud.releaseBitmaps();
        mBird.releaseBitmaps();
        mGoldCoins.releaseBitmaps();
        mCactus.releaseBitmaps();
        mGameDialog.recycleBitmaps();
        this.mHostView.recycleBitmaps();
        onPauseBitmapRelease();
    }

    // 绘制初始化
    private void onInitBitmap() {
        // The obstacle counter restarts at 0, so for scores under 200 the coins fall on the 2nd,
        // 5th, 8th and later spawns.
        this.mCurrentObstacleNumber = 0;

        // 初始化换肤
        mPaint.setColor(this.mDinosaurSkinManager.getTextColor());
        // Re-reads the stored coin total unless a game is running, so the count shown reflects
        // what was last saved.
        refreshCoinScore();

        mDinosaur.loadBitmaps();
        int drawableId = mDinosaurSkinManager.getDrawableId(10);
        mBackgroundOne.setImageRes(drawableId);
        mBackgroundOne.loadBitmaps();
        drawableId = mDinosaurSkinManager.getDrawableId(11);
        mBackgroundTwo.setImageRes(drawableId);
        mBackgroundTwo.loadBitmaps();
        drawableId = mDinosaurSkinManager.getDrawableId(12);
        mCloud.setImageRes(drawableId == -1 ? R.drawable.yun : drawableId);
        mCloud.loadBitmaps();
        mBird.loadBitmaps();
        mGoldCoins.loadBitmaps();
        mCactus.loadBitmaps();
        mGameDialog.loadBitmaps();
        this.mHostView.loadBitmaps();

        onInitPauseBitmap();
        // Requests a redraw shortly after loading, since nothing may be animating to trigger one.
        postInvalidateDelayed(8L);
    }

    /**
     * Decodes each icon only when it is null, so the calls in draw and hit testing cost nothing
     * after the first; after a release the icons reload from the current skin.
     */
    private void onInitPauseBitmap() {
        // 加载暂停按钮
        if (this.mPauseGame0 == null) {
            int drawableId = mDinosaurSkinManager.getDrawableId(13);
            Resources r = getResources();
            this.mPauseGame0 = BitmapFactory.decodeResource(r, drawableId);
        }

        if (this.mPauseGame1 == null) {
            int drawableId = mDinosaurSkinManager.getDrawableId(14);
            Resources r = getResources();
            this.mPauseGame1 = BitmapFactory.decodeResource(r, drawableId);
        }
    }

    /**
     * The status is set to INIT before initAttribute, so the updateCurrentObstacle call inside it
     * does not restart the scroll animator. Timers and animators are then stopped and the bitmaps
     * freed.
     */
    private void onInvisible() {
        setGameStatus(STATUS_GAME_INIT);
        initAttribute();
        removeCallbacks(mScoreRunnable);
        removeCallbacks(mDinosaurAnimatorRunnable);
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        if (mDinosaurAnimator != null) {
            mDinosaurAnimator.cancel();
        }
        onBitmapRelease();
    }

    /*
     * 暂停按钮bitmap释放
     */
    private void onPauseBitmapRelease() {
        if (this.mPauseGame0 != null) {
            this.mPauseGame0.recycle();
            this.mPauseGame0 = null;
        }
        if (this.mPauseGame1 != null) {
            this.mPauseGame1.recycle();
            this.mPauseGame1 = null;
        }
    }

    /**
     * The pause icon is only hit-tested while the game is running or paused.
     */
    private boolean onSingleClick(float x, float y) {
        if (mGameStatus == STATUS_GAME_STARTED || mGameStatus == STATUS_GAME_PAUSED) {
            return this.isClickPause(x, y);
        }
        return false;
    }

    /**
     * Writes mGameStatus directly instead of calling setGameStatus, so status listeners are not
     * told about pauses. The animators are paused rather than cancelled, so they keep their
     * progress for resumeGame.
     */
    private void pauseGame() {
        if (mGameStatus != STATUS_GAME_STARTED) {
            return;
        }
        mGameStatus = STATUS_GAME_PAUSED;
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.pause();
        }
        if (mDinosaurAnimator != null && mDinosaurAnimator.isRunning()) {
            mDinosaurAnimator.pause();
        }
        removeCallbacks(mScoreRunnable);

        removeCallbacks(mDinosaurAnimatorRunnable);
        // The scroll animator no longer invalidates the view, so one redraw is requested to show
        // the pause overlay.
        postInvalidateDelayed(8);
    }

    /**
     * Any pending 90 second timeout is cleared first, so only the latest visibility change counts.
     * A game hidden while not over is paused (reported as a passive pause only if it was running)
     * and ends after 90 s unless the view becomes visible again.
     */
    private void processGameStatus(boolean isVisible) {
        mStatusHandler.removeCallbacksAndMessages(null);
        if (!isVisible && mGameStatus != STATUS_GAME_OVER) {
            if (mGameStatus == STATUS_GAME_STARTED) {
                pauseGame();
                reportGamePassivePauseEvent();
            }
            mStatusHandler.sendEmptyMessageDelayed(0, 90 * 1000L);
        } else if (isVisible) {
            if (mGameStatus != STATUS_GAME_PAUSED) {
                // A paused game kept its bitmaps, so they are reloaded only in other states.
                onInitBitmap();
            }
        } else {
            // A finished game that is hidden is reset and its bitmaps freed at once.
            onInvisible();
        }
    }

    private void refreshCoinScore() {
        if (mGameStatus != STATUS_GAME_STARTED) {
            this.mCoinScore = SharedPrefsHelper.getInt(this.mPreferences, "coin_score", 0);
        }
    }

    private void reportEnterSkinActivityEvent() {
        Map<String, String> params = new HashMap<>();
        params.put("card_id", "34");
        params.put("button", getContext().getResources().getString(R.string.vcode_event_string_gameview_btn_change_skin));
        DataReporter.getInstance().reportEntrance(0, 0, "115|001|01|035", params);
    }

    private void reportGameContinueEvent() {
        // mGameResumeTime marks the start of the current active stretch for the duration sums in
        // the pause and game-over reports.
        mGameResumeTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("card_id", "34");
        params.put("button", getContext().getResources().getString(R.string.vcode_event_string_gameview_btn_continue));
        DataReporter.getInstance().reportEntrance(0, 0, "115|001|01|035", params);
    }

    /**
     * Runs with a score of zero are not reported, and their timing fields are then left as they
     * are.
     */
    private void reportGameOverEvent() {
        if (getScore() == 0) {
            return;
        }
        long duration;
        // 计算上报时长
        if (mGamePauseTime > 0 && mGameResumeTime > 0) {
            // 发生过暂停和恢复，上报时长还需要累加[恢复->挂起]的时间
            duration = System.currentTimeMillis() - mGameResumeTime + mGameResumeToPauseTime;
        } else {
            duration = System.currentTimeMillis() - mGameStartTime;
        }
        // 重置参数
        mGameStartTime = 0;
        // The timing fields are cleared so that the next run starts its sums from zero.
        mGamePauseTime = 0;
        mGameResumeTime = 0;
        mGameResumeToPauseTime = 0;

        Map<String, String> params = new HashMap<>();
        params.put("card_id", "34");
        params.put("score", String.valueOf(getScore()));
        params.put("coinscore", String.valueOf(mCoinScore));

        DataReporter.getInstance().reportEventWithDuration(0, "00090|035", params, duration);
    }

    private void reportGamePassivePauseEvent() {
        // A passive pause adds the active stretch that just ended, measured from the last resume
        // or, if there was none, from the game start.
        mGamePauseTime = System.currentTimeMillis();
        // 恢复之后的时间记录
        if (mGameResumeTime > 0) {
            // 发生过恢复，暂停时长需要累加 [暂停(当前)]-恢复]
            mGameResumeToPauseTime += (mGamePauseTime - mGameResumeTime);
        } else if (mGameStartTime > 0) {
            // 开始进入该页面，暂停时长需要累加 [被动暂停(现在)]-[开始]
            mGameResumeToPauseTime += (mGamePauseTime - mGameStartTime);
        }
        Map<String, String> params = new HashMap<>();
        params.put("card_id", "34");
        // 上报按钮，标记系统导致的暂停
        params.put("button", getContext().getResources().getString(R.string.vcode_event_string_gameview_btn_sys_pause));
        DataReporter.getInstance().reportEntrance(0, 0, "115|001|01|035", params);
    }

    private void reportGamePauseEvent() {
        // A manual pause adds to the total only when a resume has already happened.
        mGamePauseTime = System.currentTimeMillis();
        // 恢复之后的暂停时间记录
        if (mGameResumeTime > 0) {
            // 发生过恢复，暂停时长需要累加 [暂停(当前)]-恢复]
            mGameResumeToPauseTime += (mGamePauseTime - mGameResumeTime);
        }
        Map<String, String> params = new HashMap<>();
        params.put("card_id", "34");
        params.put("button", getContext().getResources().getString(R.string.vcode_event_string_gameview_btn_pause));
        DataReporter.getInstance().reportEntrance(0, 0, "115|001|01|035", params);
    }

    private void resumeGame() {
        // Clears the pending 90 second timeout, since the player is back.
        mStatusHandler.removeCallbacksAndMessages(null);
        if (mGameStatus != STATUS_GAME_PAUSED) {
            return;
        }
        mGameStatus = STATUS_GAME_STARTED;
        if (mValueAnimator != null && mValueAnimator.isPaused()) {
            mValueAnimator.resume();
            // mTime = 0 makes the next jump duration an estimate rather than an elapsed time that
            // would include the paused period. The score loop is removed before it is posted so
            // that only one loop runs.
            mTime = 0;
            updateSpeed();
            removeCallbacks(mScoreRunnable);
            post(mScoreRunnable);
        }
        if (mDinosaurAnimator != null && mDinosaurAnimator.isPaused()) {
            mDinosaurAnimator.resume();
        }

        postInvalidateDelayed(8);
    }

    /**
     * Listeners are told only about real changes; setting the same status twice notifies nobody.
     */
    private void setGameStatus(int newStatus) {
        if (mGameStatus != newStatus) {
            mGameStatus = newStatus;
            notifyGameStatusChange(newStatus);
        }
    }

    /**
     * The animated value is never read. The animator only serves as a per-frame tick, and each
     * update moves the sprites by a fixed step, so speed depends on mSpeed and not on the
     * duration. It is built once and reused until onSizeChanged clears it.
     */
    private void startAnimator() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            return;
        }
        if (mGameStatus != STATUS_GAME_STARTED) {
            return;
        }
        if (mValueAnimator == null) {
            // For a width of 1080 and a bird width of 100, mLongDistance is 1280 and startX is
            // (1280 + 200) * 10000 = 14,800,000.
            final float startX = ((mLongDistance + mBird.getWidth() * 2) * 10000) / 1;
            mValueAnimator = ValueAnimator.ofFloat(startX, 0);
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Starting the animator also restarts the score loop and marks mTime as the
                    // time reference for the next jump duration.
                    mTime = System.currentTimeMillis();
                    mCurrentX = startX;
                    removeCallbacks(mScoreRunnable);
                    post(mScoreRunnable);
                }

                @Override
                public void onAnimationResume(Animator animation) {
                }
            });
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // At 60 Hz a speed of 12 moves everything 12 px left per frame.
                    // mCurrentObstacleSpeed keeps the positive step for getSpeed, for the
                    // dinosaur's scale field and for the background overlap in onDismiss.
                    float offsetX = -mSpeed / mRateMultiple;
                    mCurrentObstacleSpeed = -offsetX;
                    mDinosaur.scale = mCurrentObstacleSpeed;
                    mBackgroundOne.moveBy(offsetX, 0);
                    mBackgroundTwo.moveBy(offsetX, 0);
                    mDinosaur.moveBy(offsetX, 0);
                    mCurrentObstacle.moveBy(offsetX, 0);
                    // The cloud moves at its own speed, which is refreshed only when it is reset
                    // in onDismiss.
                    mCloud.moveBy(mCloudSpeed, 0);
                    invalidate();
                }
            });
        }
        // 20,000,000 ms, about five and a half hours, so in practice the tick never runs out
        // during a game.
        mValueAnimator.setDuration((long) (1000f * 20000f));
        mValueAnimator.start();
    }

    /**
     * A running jump is cancelled first (its cancel callback sets state 0). The animator goes from
     * targetX up to targetY and, with one REVERSE repeat, back down, so a full jump takes twice
     * mDinosaurJumpDuration. The duration is set again on every start.
     */
    private void startDinosaurAnimator() {
        if (mDinosaurAnimator != null) {
            mDinosaurAnimator.cancel();
        }
        if (mGameStatus != STATUS_GAME_STARTED) {
            return;
        }
        if (mDinosaurAnimator == null) {
            mDinosaurAnimator = ValueAnimator.ofFloat(mDinosaur.targetX, mDinosaur.targetY);
            mDinosaurAnimator.setInterpolator(new DecelerateInterpolator());
            mDinosaurAnimator.setRepeatCount(1);
            mDinosaurAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mDinosaurAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mDinosaur.state = 0;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mDinosaur.state = 1;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mDinosaur.state = 2;
                }

            });
            mDinosaurAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    // Only y changes during a jump; x keeps what the scroll update set.
                    mDinosaur.setPosition(mDinosaur.x, value);
                }
            });
        }
        mDinosaurAnimator.setDuration(mDinosaurJumpDuration);
        mDinosaurAnimator.start();
    }

    /**
     * Sprite y values count upward from the bottom, and the canvas counts downward from the top.
     */
    private Float transferY(Float y) {
        return getHeight() - y;
    }

    private void updateCurrentObstacle() {
        // The value may be negative; random % 2 == 0 still holds for negative even numbers.
        int random = mRandom.nextInt();
        mCurrentObstacleNumber++;
        // 200分之前只出现仙人掌和金币
        if (mScore < 200 || (mScore > 200 && (mSkipObstacleCount == 0 || random % 2 == 0) && mSkipObstacleCount != 1)) {
            if (mScore < 200) {
                // With the counter starting from 0, spawns 2, 5, 8 and so on are coins (for spawn
                // 2, (2 + 1) % 3 == 0).
                if ((mCurrentObstacleNumber + 1) % 3 == 0) {
                    mCurrentObstacle = mGoldCoins;
                    // Coins float 50 px above the top of the standing dinosaur, and their bitmaps
                    // are reloaded because a previous pickup cleared them.
                    float yGold = mLandLineY + mDinosaur.getHeight() + 50.0f;
                    mCurrentObstacle.setPosition(mCurrentDistance, yGold);
                    mCurrentObstacle.loadBitmaps();
                } else {
                    mCurrentObstacle = mCactus;
                    mCurrentObstacle.setPosition(mCurrentDistance, mLandLineY);
                    mCactus.selectFrame(random);
                }
            } else {
                mCurrentObstacle = mCactus;
                mCurrentObstacle.setPosition(mCurrentDistance, mLandLineY);
                mCactus.selectFrame(random);
            }

        } else if (mCurrentObstacleNumber % 3 == 0) {
            mCurrentObstacle = mGoldCoins;
            float yGold = mLandLineY + mDinosaur.getHeight() + 50.0f;
            mCurrentObstacle.setPosition(mCurrentDistance, yGold);
            mCurrentObstacle.loadBitmaps();
        } else {
            mCurrentObstacle = mBird;
            float birRandomY;
            // Up to six passed obstacles, birds use getBirRandomY. After that they take any height
            // in the fly range, but a height within one eighth of the dinosaur's height from its
            // standing top is pushed down by a fifth of that height.
            if (mSkipObstacleCount <= 6) {
                birRandomY = getBirRandomY(random);
            } else {
                birRandomY = getRandomY(this.mFlyMinY, this.mFlyMaxY);
                if (Math.abs(birRandomY - (this.mLandLineY + mDinosaur.getHeight())) <= mDinosaur.getHeight() / 8.0f) {
                    birRandomY -= mDinosaur.getHeight() / 5.0f;
                }
            }
            mCurrentObstacle.setPosition(mCurrentDistance, birRandomY);
        }
        // Each new obstacle raises the speed slightly, times the jump to the new speed, and makes
        // sure the scroll animator is running.
        updateSpeed();
        updateDinosaurJumpDuration();
        startAnimator();
    }

    private void updateDinosaurJumpDuration() {
        long time = System.currentTimeMillis();
        // After the first spawn, the duration is the time the previous obstacle took to cross.
        // Otherwise it is estimated as frames times frame time; at rate 60, distance 1280 and
        // speed 12 that is 1000 / 60 * 1280 / 12, about 1777 ms. Without a WindowManager the
        // estimate is 1800 ms.
        long duration = mTime == 0 ? mWindowManager != null ? (long) (1000.0f / mRefreshRate * mCurrentDistance / mSpeed) : 1800 : time - mTime;
        mTime = time;
        // Scales that crossing time down to the time needed to scroll targetZ pixels: 266 * 1777 /
        // 1280 is about 369 ms for each half of the jump.
        mDinosaurJumpDuration = (long) (mDinosaur.targetZ * duration / mCurrentDistance);
    }

    /**
     * Called once per obstacle. The speed grows in steps that depend on the score until it passes
     * 20, and above 3000 it stops growing. Scores from 901 to 1200 skip the 1200 to 1500 branch
     * and take the last one (+0.05); for example, at a score of 100 a speed of 12 becomes 12.015.
     */
    private void updateSpeed() {
        // 重新计算加速度梯度参数
        if (mSpeed <= 20f && mScore <= 150) {
            mSpeed += 0.015;
            mMoveDistance += 0.03;
        } else if (mSpeed <= 20f && mScore <= 400) {
            mSpeed += 0.05;
            mMoveDistance += 0.06;
        } else if (mSpeed <= 20f && mScore <= 700) {
            mSpeed += 0.08;
            mMoveDistance += 0.02;
        } else if (mSpeed <= 20f && mScore <= 900) {
            mSpeed += 0.10;
            mMoveDistance += 0.03;
        } else if (mSpeed <= 20f && mScore > 1200 && mScore <= 1500) {
            mSpeed += 0.04;
            mMoveDistance += 0.02;
        } else if (mSpeed <= 20f && mScore <= 3000) {
            mSpeed += 0.05;
            mMoveDistance += 0.1;
        }
    }

    @Override
    public void continueGame() {
        resumeGame();
        reportGameContinueEvent();
    }

    @Override
    public BaseSprite getCurrentObstacle() {
        return mCurrentObstacle;
    }

    @Override
    public LongObstacleSprite getDinosaur() {
        return mDinosaur;
    }

    public int getScore() {
        return mScore;
    }

    /**
     * The per-frame step last applied by the scroll animator, in pixels, not the per-60 Hz speed.
     */
    public float getSpeed() {
        return mCurrentObstacleSpeed;
    }

    public void isMovingIn(boolean isMovingIn) {
        processGameStatus(isMovingIn);
    }

    @Override
    public void jump(final boolean isHosted) {
        // Once a hosted jump happens in a run, mIsHosted stays true until game over or
        // initAttribute, so that run's best score is not saved.
        if (!mIsHosted) {
            mIsHosted = isHosted;
        }
        // A jump starts only while playing and when activateFrame returns true. Off the main
        // thread it is posted: hosted jumps start directly, while manual ones go through
        // mDinosaurAnimatorRunnable, which calls activateFrame again.
        if (mGameStatus == STATUS_GAME_STARTED && mDinosaur.activateFrame()) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                startDinosaurAnimator();
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (isHosted) {
                            startDinosaurAnimator();
                        } else {
                            post(mDinosaurAnimatorRunnable);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads bitmaps that an earlier detach may have released.
        onInitBitmap();
    }

    /*
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // 是否点击了暂停按钮
        if (onSingleClick(this.mTouchX, this.mTouchY)) {
            // A tap on the pause icon pauses a running game and is ignored while paused. Any other
            // tap tries to jump, which has no effect unless the game is running.
            if (mGameStatus == STATUS_GAME_STARTED) {
                pauseGame();
                reportGamePauseEvent();
            }
            return;
        }
        // 游戏中直接跳
        jump(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Treated like becoming invisible: a running game pauses and a 90 second timeout starts,
        // or a finished game is reset at once.
        processGameStatus(false);
    }

    @Override
    public void onDismiss(int type) {
        // Dismissals are ignored unless the game is running.
        if (mGameStatus != STATUS_GAME_STARTED) {
            return;
        }
        switch (type) {
            case 1:
            case 2:
            case 6:// 障碍点跳跃
                // After the sixth obstacle, new ones spawn at the view width instead of the longer
                // initial distance.
                mSkipObstacleCount++;
                if (mSkipObstacleCount == 6) {
                    mCurrentDistance = mNormalDistance;
                }
                updateCurrentObstacle();
                break;
            case 4: // 重置背景一
                // The recycled background is placed at the other background's right edge,
                // overlapping it by one frame's step.
                mBackgroundOne.setPosition(mBackgroundTwo.hitBox.right - mCurrentObstacleSpeed, 0);
                break;
            case 5: // 重置背景二
                mBackgroundTwo.setPosition(mBackgroundOne.hitBox.right - mCurrentObstacleSpeed, 0);
                break;
            case 0:// 重置云
                // Each cloud reset matches the cloud's drift to the current scroll speed.
                mCloudSpeed = -mSpeed / mRateMultiple;
                mCloud.setPosition(getWidth(), getRandomY(mCloudMinY, mCloudMaxY));
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGameObject(canvas, mBackgroundOne);// 背景一
        drawGameObject(canvas, mBackgroundTwo);// 背景二
        drawGameObject(canvas, mCloud);// 云
        drawGameObject(canvas, mDinosaur); // 恐龙
        drawGameObject(canvas, mCurrentObstacle);// 障碍物
        drawPauseBtn(canvas);// 画暂停按钮
        drawCurrentScore(canvas); // 画分数
        drawGoldCoinBitmap(canvas);// 画金币
        checkGameStatus(canvas);
    }

    private float gameViewWidth;

    /*
     * 记录测量得到的宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recorded so that the score and coin text can be positioned from the measured width.
        this.gameViewWidth = getMeasuredWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scroll animator is stopped and cleared so that it is rebuilt with a start value
        // derived from the new width.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = null;
        // Both distances must be set before initAttribute, which copies mLongDistance into
        // mCurrentDistance.
        mLongDistance = getWidth() + mBird.getWidth() * 2;
        mNormalDistance = getWidth();
        onInitBitmap();
        initAttribute();
        // The overlay and hosting buttons are laid out for the new size after the game state is
        // reset.
        mGameDialog.layoutButtons(getWidth(), getHeight());
        mHostView.layoutButton(getWidth(), getHeight());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.mTouchX = event.getX();
        this.mTouchY = event.getY();
        boolean consumed = false;
        // Touches go to the overlay when the game is not running and to the hosting button when it
        // is.
        if ((mGameStatus != STATUS_GAME_STARTED && mGameDialog.onTouchEvent(event))
                || (mGameStatus == STATUS_GAME_STARTED && mHostView.onTouchEvent(event))) {
            consumed = true;
        }
        // While playing, or when a button used the touch, the parent is asked not to intercept, so
        // it does not take the gesture.
        if (consumed || mGameStatus == STATUS_GAME_STARTED) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        // During auto-play (unless paused), unused touches are not passed to super, so no click
        // and therefore no manual jump or pause happens. Otherwise super delivers the click to
        // onClick.
        if (consumed || mHostView.isAutoPlaying() && mGameStatus != STATUS_GAME_PAUSED) {
            return consumed;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE counts as visible; INVISIBLE and GONE both take the hidden path.
        processGameStatus(visibility == VISIBLE);
    }

    public void removeAllGameStatusChangeListener() {
        mGameStatusChangeListeners.clear();
    }

    // 记录开始时间，上报按钮名称和皮肤ID
    public void reportGameStartEvent(boolean isFirstEntry) {
        // A false flag reports the start-play label and a true one the restart label; start()
        // passes mScore <= 0. The start time set here is what the game-over duration is measured
        // from.
        mGameStartTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("card_id", "34");
        if (!isFirstEntry) {
            params.put("button", getContext().getResources().getString(R.string.vcode_event_string_gameview_btn_start_play));
        } else {
            params.put("button", getContext().getResources().getString(R.string.vcode_event_string_gameview_btn_restart));
        }
        params.put("skinId", mDinosaurSkinManager.getSkinIndex() + "");
        DataReporter.getInstance().reportEntrance(0, 0, "115|001|01|035", params);
    }

    @Override
    public void setGameStatusChangeListener(GameStatusListener gameStatusChangeListener) {
        // The same listener is never added twice.
        if (!mGameStatusChangeListeners.contains(gameStatusChangeListener)) {
            mGameStatusChangeListeners.add(gameStatusChangeListener);
        }
    }

    @Override
    public void start() {
        // The report reads the score before initAttribute resets it. The status is set to STARTED
        // before initAttribute so that its updateCurrentObstacle call actually starts the scroll
        // animator.
        reportGameStartEvent(mScore <= 0);
        setGameStatus(STATUS_GAME_STARTED);
        onInitBitmap();
        initAttribute();
    }

    @Override
    public void startSkinActivity() {
        // FLAG_ACTIVITY_NEW_TASK is added because the activity is started from the view's context
        // rather than directly from an activity.
        Intent intent = new Intent(getContext().getApplicationContext(), DinosaurSkinActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        // 埋点上报
        reportEnterSkinActivityEvent();
        // The game is reset and its bitmaps freed, so the next onInitBitmap loads the images of
        // the newly chosen skin.
        onInvisible();
    }

    /*
     * 金币图标左侧坐标
     */
    private float mCoinLeft = 260f * this.density;

    /*
     * 金币与暂停按钮的基准坐标
     */
    private final float mCoinTop = 15f * this.density;
    /**
     * Field initialisers run in textual order, after density was set earlier in the class. At
     * density 3: mCoinTop is 45, the icon top 24, the text baseline 75 and pauseTop 22.5.
     */
    private final float mCoinTop1 = mCoinTop - 7f * this.density;
    private final float mCoinTop2 = mCoinTop + 10f * this.density;
    private final float pauseTop = mCoinTop / 2f;

    /**
     * Starting value only; drawGoldCoinBitmap recomputes it on every draw.
     */
    private float mCoinScoreLeft = mCoinLeft + 25f * this.density;
    private Bitmap mPauseGame0, mPauseGame1;

    // 不可见90秒后结束游戏
    Handler mStatusHandler = new Handler(Looper.getMainLooper()) {
        // Runs 90 s after the view was hidden without becoming visible again: it reports the run,
        // saves the best score (unless hosted) and the coins, then resets the game and frees the
        // bitmaps.
        @Override
        public void handleMessage(@NonNull Message mag) {
            super.handleMessage(mag);
            reportGameOverEvent();
            if (mScore > mHighestScore && !mIsHosted) {
                SharedPrefsHelper.putValue(mPreferences, TOP_SCORE, mScore);
                mHighestScore = mScore;
            }
            SharedPrefsHelper.putValue(mPreferences, "coin_score", mCoinScore);
            onInvisible();
        }
    };

    private long mGameStartTime = 0; // 游戏开始的时间(包括重启游戏)
    private long mGamePauseTime = 0; // 游戏点击/系统暂停的时间
    private long mGameResumeTime = 0; // 游戏恢复的时间
    /**
     * Active play time summed from the stretches that ended in pauses; reportGameOverEvent adds
     * the final stretch since the last resume.
     */
    private long mGameResumeToPauseTime = 0; // 恢复->挂起这段时间累计值

}

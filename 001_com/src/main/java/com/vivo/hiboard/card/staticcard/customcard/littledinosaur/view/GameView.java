/*
 * Runs a side-scrolling runner game inside a custom view: a dinosaur jumps over a cactus or a bird
 * and collects coins while two backgrounds, a cloud and the current obstacle scroll left. One long
 * linear ValueAnimator acts as the frame clock. Its update listener shifts every sprite by the
 * current speed and invalidates, and onDraw paints the frame, then checks for a collision or a
 * coin pickup. Sprites leaving the screen call onDismiss, which recycles the backgrounds and the
 * cloud and picks the next obstacle through updateCurrentObstacle; that method also raises the
 * speed and times the next jump. A second animator lifts the dinosaur and brings it back for each
 * jump, and a self-reposting runnable counts the score, while leaving view pauses the game and
 * schedules its end after 90 seconds.
 */
package com.vivo.hiboard.card.staticcard.customcard.littledinosaur.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.sprite.Bird;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.sprite.Cactus;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.sprite.Dinosaur;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.sprite.GameObject;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.sprite.GoldCoin;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.sprite.MovingSprite;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.listener.GameActionListener;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.listener.GameControl;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.listener.GameStatusChangeListener;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.skin.DinosaurSkinActivity;
import com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin.DinosaurSkinManager;
import com.vivo.hiboard.card.staticcard.utils.PreferenceUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements OnClickListener so taps become a jump or a pause, GameControl for start, continue,
 * skin and jump requests, and GameActionListener so every sprite can report through onDismiss that
 * it has left the screen.
 */
public class GameView extends View implements View.OnClickListener, GameControl, GameActionListener {
    private static final String TAG = "GameView";

    /**
     * onSingleClick and pauseGame compare the status with the literals 1 and 2, so these values
     * must not be renumbered.
     */
    public static final int STATUS_GAME_INIT = 0;//游戏开初始化阶段
    public static final int STATUS_GAME_STARTED = 1;//游戏跑步中阶段
    public static final int STATUS_GAME_PAUSED = 2;//游戏暂停中阶段
    public static final int STATUS_GAME_OVER = 3;//游戏结束阶段

    //产品逻辑
    private final float mInitialSpeed = 12f;//标准版速度参考60Hz刷新


    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MovingSprite mBackgroundOne, mBackgroundTwo;
    private float mHighestTextY, mHighestTextX = 0;
    private float mScoreTextY, mScoreTextX = 0;
    private float mCoinScoreTextX = 0;

    /**
     * Stored on every touch because onClick receives no coordinates and needs them to hit-test the
     * pause button; -1 means no touch has been seen yet.
     */
    private float mTouchX = -1;
    private float mTouchY = -1;

    private Dinosaur mDinosaur;
    private int mGameStatus = STATUS_GAME_INIT;
    /**
     * Game y values grow upward from the bottom edge of the view; drawGameObject flips them with
     * transferY before painting.
     */
    private float mLandLineY = 120;//地平线的y坐标
    private float mCloudMinY = 0;
    private float mCloudMaxY = 0;
    private float mFlyMinY = 0;//鸟飞动时的最小坐标
    private float mFlyMaxY = 0;//鸟飞动时的最大坐标
    private float mSpeed = 3;//当前速度 = mSpeed / mRateMultiple
    /**
     * Positive pixel step applied during the last frame after refresh-rate scaling; onDismiss uses
     * it to close the seam between backgrounds, and getSpeed exposes it.
     */
    private float mCurrentObstacleSpeed = 0;//当前障碍物飞行速度;

    /**
     * Incremented for each new obstacle; the value mod 3 decides where coins appear, and
     * onInitBitmap resets it to 0.
     */
    private int mCurrentObstacleNumber;//第几个障碍物，值是从1开始的
    private RectF mRectF = new RectF();
    private Random mRandom = new Random();
    private float mMoveDistance;//移动区域
    /**
     * Spawn x for the first obstacles of a run: view width plus two bird widths, so the obstacle
     * starts beyond the right edge; for example 1080 + 2 * 100 = 1280.
     */
    private float mLongDistance;//长距离
    private float mNormalDistance;//标准长度
    private GameDialog mGameDialog;
    private GameObject mCurrentObstacle;
    private Bird mBird;
    private Cactus mCactus;
    private MovingSprite mCloud;
    private GoldCoin mGoldCoins;
    private float mCloudSpeed;
    /**
     * x at which each new obstacle is placed; it starts at mLongDistance and changes to
     * mNormalDistance once the sixth obstacle has left the screen.
     */
    private float mCurrentDistance;
    /**
     * Serves only as a frame clock; the update listener moves sprites by mSpeed and never reads
     * the animated value.
     */
    private ValueAnimator mValueAnimator;
    private float mCurrentX = 0;
    private int mScore = 0;//跑的分数
    private int mHighestScore = 0;//最高分
    private int mCoinScore = 0;//金币分数
    private ValueAnimator mDinosaurAnimator;
    /**
     * Length of the upward half of a jump; the jump animator reverses once, so a full jump lasts
     * twice this value.
     */
    private long mDinosaurJumpDuration;
    private SharedPreferences mPreferences;
    private final String TOP_SCORE = "high_score";
    private Runnable mScoreRunnable;
    private Runnable mDinosaurAnimatorRunnable;
    /**
     * Milliseconds between score increments; it starts at 128 and drops by 1 at every multiple of
     * 50 up to 3000, reaching 68 ms at a score of 3000.
     */
    private long mScoreDelay;
    private float mRefreshRate;//刷新率
    private WindowManager mWindowManager;
    /**
     * Time at which the previous obstacle was spawned; 0 means there is none yet, and then
     * updateDinosaurJumpDuration estimates the time from the speed instead.
     */
    private long mTime;
    private float gameViewWidth;
    /**
     * Display refresh rate divided by 60, rounded to two decimals; for example 90 Hz gives 1.5.
     */
    private float mRateMultiple;
    private List<GameStatusChangeListener> mGameStatusChangeListeners = new ArrayList<>();
    private DinosaurSkinManager mDinosaurSkinManager;

    public GameView(Context context) {
        this(context, null);
    }

    public GameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * density must be set before init() runs, because init() uses it to place the score text. The
     * coin and pause positions below are measured in dp.
     */
    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        mRateMultiple = 1.0f;
        mDinosaurSkinManager = DinosaurSkinManager.getInstance();
        mCurrentObstacleNumber = 1;
        mIsHosted = false;
        // mCoinLeft and mCoinScoreLeft are recomputed on every frame in drawGoldCoinBitmap.
        // mCoinTop1 places the coin bitmap 7dp above mCoinTop and mCoinTop2 places the text
        // baseline 10dp below it, while pauseTop is half of mCoinTop.
        mCoinLeft = 260 * density;
        mCoinTop = 15*density;
        mCoinTop1 = mCoinTop - 7*density;
        mCoinTop2 = mCoinTop+10*density;
        pauseTop = mCoinTop/2;
        mCoinScoreLeft = mCoinLeft+25 * density;
        setNightMode(0);
        init();
    }

    /**
     * Builds every sprite from the current skin's resources and registers this view as each
     * sprite's action listener, which is what delivers onDismiss. It also creates the score and
     * jump runnables and loads the saved high score and coin total.
     */
    private void init() {
        Resources resources = getResources();
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mDinosaur = new Dinosaur(resources);
        int bgRes = mDinosaurSkinManager.getResId(10);
        mBackgroundOne = new MovingSprite(resources, 4, bgRes);
        bgRes = mDinosaurSkinManager.getResId(11);
        mBackgroundTwo = new MovingSprite(resources, 5, bgRes);
        int yunRes = mDinosaurSkinManager.getResId(12);
        // The skin manager returns -1 when it has no cloud image, and the bundled drawable is used
        // instead.
        if(yunRes == -1){
            yunRes = R.drawable.yun;
        }
        mCloud = new MovingSprite(resources, 0, yunRes);
        mBird = new Bird(resources);
        mGoldCoins = new GoldCoin(resources);
        // The cactus is the starting obstacle, so mCurrentObstacle is never null when onDraw or
        // onBitmapRelease reads it.
        mCurrentObstacle = mCactus = new Cactus(resources);
        mHostView = new HostView(resources,this);
        mPaint.setColor(mDinosaurSkinManager.getTextColor());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, resources.getDisplayMetrics()));
        // The baseline is twice the text size minus 10dp; at density 3, 18dp text is 54 px, which
        // gives 108 - 30 = 78 px.
        mHighestTextY = mScoreTextY = mPaint.getTextSize() * 2 - 10 * density;
        // mGameStatus already starts as STATUS_GAME_INIT, so this call changes nothing and
        // notifies no listener.
        setGameStatus(STATUS_GAME_INIT);
        mBackgroundOne.setActionListener(this);
        mBackgroundTwo.setActionListener(this);
        mCloud.setActionListener(this);
        mBird.setActionListener(this);
        mGoldCoins.setActionListener(this);
        mCactus.setActionListener(this);
        setOnClickListener(this);
        // Adds one point per mScoreDelay and reposts itself, so it keeps running until
        // removeCallbacks stops it. The delay shrinks only while the score is at most 3000.
        mScoreRunnable = new Runnable() {
            @Override
            public void run() {
                mScore++;
                if (mScore <= 3000) {
                    if (mScore % 50 == 0) {
                        mScoreDelay--;
                    }
                }
                postDelayed(mScoreRunnable, mScoreDelay);
            }
        };

        // The runnable is posted, so it checks the status and canJump again when it runs, because
        // the game may have paused or ended in the meantime.
        mDinosaurAnimatorRunnable = new Runnable() {
            @Override
            public void run() {
                if (STATUS_GAME_STARTED == mGameStatus) {
                    if (mDinosaur.canJump()) {
                        startDinosaurAnimator();
                    }
                }
            }
        };

        mGameDialog = new GameDialog(resources, this);
        mPreferences = getContext().getSharedPreferences("dinosaur_data",Context.MODE_PRIVATE);
		mHighestScore = PreferenceUtils.getInt(mPreferences, TOP_SCORE, 0);
        mCoinScore = PreferenceUtils.getInt(mPreferences, "coin_score",0);
        onInitPauseBitmap();
    }
    /**
     * Decodes each pause icon only while it is null. It is called before every use because
     * onPauseBitmapRelease recycles the icons and sets them to null.
     */
    private void onInitPauseBitmap() {
        if(mPauseGame0 == null){
            int resId = mDinosaurSkinManager.getResId(13);
            mPauseGame0 = BitmapFactory.decodeResource(getResources(),resId);
        }

        if(mPauseGame1 == null){
            int resId = mDinosaurSkinManager.getResId(14);
            mPauseGame1 = BitmapFactory.decodeResource(getResources(),resId);
        }
    }

    private HostView mHostView;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stopping and dropping the animator makes startAnimator build a new one for the new size.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = null;
        // Both spawn distances depend on the width, so they are recomputed here before
        // initAttribute resets the run for the new size.
        mLongDistance = getWidth() + mBird.getWidth() * 2;
        mNormalDistance = getWidth();
        onInitBitmap();
        initAttribute();
        mGameDialog.setSize(this.getWidth(), this.getHeight());
        mHostView.setSize(this.getWidth(), this.getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Used to center the score and to right-align the coin count.
        gameViewWidth = getMeasuredWidth();
    }

    @Override
    public void start(){
        // Runs before initAttribute sets mScore back to 0, so the flag reflects the score left by
        // the previous run.
        reportGameStartEvent(mScore <= 0);
        // The status must be STARTED before initAttribute runs, because initAttribute ends in
        // startAnimator, which returns early in any other status.
        setGameStatus(STATUS_GAME_STARTED);
        onInitBitmap();
        initAttribute();
    }
    @Override
    public void continueGame(){
        resumeGame();
        reportGameContinueEvent();
    }
    @Override
    public void startSkinActivity(){
        Intent intent = new Intent(getContext().getApplicationContext(),DinosaurSkinActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        reportEnterSkinActivityEvent();
        onInvisible();
    }

    /**
     * Resets one run. mRefreshRate is divided by the rounded multiple, so it comes out near 60:
     * 120 Hz gives a multiple of 2.00 and 60, and 59.94 Hz rounds to 1.00 and stays 59.94. Later
     * timing therefore works in 60 Hz frames, matching mSpeed.
     */
    private void initAttribute() {
        mRefreshRate = mWindowManager.getDefaultDisplay().getRefreshRate();
        mRateMultiple = mRefreshRate / 60;
        BigDecimal bigDecimal = new BigDecimal(mRateMultiple);
        mRateMultiple = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
        mRefreshRate = mRefreshRate/mRateMultiple;
        mSpeed = mInitialSpeed;//当前速度
        mMoveDistance = 0;
        // The cloud starts at the initial speed scaled per frame; onDismiss later sets it from the
        // current speed.
        mCloudSpeed = -mInitialSpeed;
        mCloudSpeed = mCloudSpeed/mRateMultiple;
        mScore = 0;
        mScoreDelay = 128L;
        mCurrentDistance = mLongDistance;
        mScoreTextX = 150 * density;
        mCoinScoreTextX = 150 * density;
        mRectF.set(0, 0, getWidth(), getHeight());
        mBackgroundOne.setPosition(0, 0);
        // The second background is placed against the right edge of the first so that the two tile
        // without a gap.
        mBackgroundTwo.setPosition(mBackgroundOne.rect.right, 0);
        mDinosaur.state = 1;
        mLandLineY = mBackgroundOne.getHeight() * 0.12937063f;
        // The jump apex is 266 raw pixels above the land line and is not scaled by density;
        // jumpHeight is therefore 266.
        float topY = mLandLineY + 266;
        mDinosaur.groundY = mLandLineY;
        mDinosaur.topY = topY;
        mDinosaur.setPosition(60, mLandLineY);
        mDinosaur.jumpHeight = mDinosaur.topY - mDinosaur.groundY;
        // The cloud height ranges from the jump apex to the top of the view; getRandomY accepts
        // the two bounds in either order.
        mCloudMaxY = getHeight() - mCloud.getHeight();
        mCloudMinY = topY;
        mCloud.setPosition(getWidth(), getRandomY(mCloudMinY,mCloudMaxY));
        mFlyMinY = mLandLineY + mBird.getHeight();
        mFlyMaxY = topY;
        // mTime = 0 makes the first jump duration of the run an estimate, and mIsHosted is cleared
        // so the new run can set a high score.
        mSkipObstacleCount = 0;
        mIsHosted = false;
        mTime = 0;
        // Picks the first obstacle and starts the frame animator, which happens only when the
        // status is already STARTED.
        updateCurrentObstacle();
    }

    /**
     * Runs once per animator frame because the update listener calls invalidate. Collision and
     * coin checks happen inside checkGameStatus at paint time, after the sprites have been drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //第一个绘制背景1
        drawGameObject(canvas, mBackgroundOne);
        //第二个绘制背景2
        drawGameObject(canvas, mBackgroundTwo);
        //第三个绘制云朵
        drawGameObject(canvas, mCloud);
        //第四次绘制恐龙
        drawGameObject(canvas, mDinosaur);
        //第五次绘制障碍物
        drawGameObject(canvas, mCurrentObstacle);
        //第六次绘制暂停图标
        drawPauseBtn(canvas);

        //第七次绘制当前分数
        drawCurrentScore(canvas);
        //第八次绘制金币
        drawGoldCoinBitmap(canvas);
        // 第九次检测游戏状态
        checkGameStatus(canvas);
    }

    /**
     * A null bitmap is skipped, which is how a collected coin stops being drawn. transferY flips
     * y: with a view height of 600, a top of 200 is drawn at 400.
     */
    private void drawGameObject(Canvas canvas, GameObject gameObject) {
        if (gameObject.getBitmap() != null) {
            canvas.drawBitmap(gameObject.getBitmap(), gameObject.rect.left,
                    transferY(gameObject.rect.top), null);
        }
    }

    private void drawHighestScore(Canvas canvas) {
        canvas.drawText("最高分：" + mHighestScore, mHighestTextX, mHighestTextY, mPaint);
    }

    private void drawCurrentScore(Canvas canvas) {
        String str = "" + getScore();
        // The text is centered using the measured width: a 60 px string in a 1080 px view starts
        // at 510.
        mScoreTextX = gameViewWidth/2 - mPaint.measureText(str)/2;
        canvas.drawText(str, mScoreTextX, mScoreTextY, mPaint);
    }

    /**
     * Shows the start dialog in INIT and the result dialog once the game is over or paused. While
     * running, it either detects a hit and ends the game, or credits a coin pickup.
     */
    private void checkGameStatus(Canvas canvas) {
        if (mGameStatus == STATUS_GAME_INIT) {
            mGameDialog.draw(canvas, null, STATUS_GAME_INIT);
        } else if (mGameStatus == STATUS_GAME_OVER || (!(mCurrentObstacle instanceof GoldCoin) && mDinosaur.collidesWith(mCurrentObstacle.getHitRect()))) {
            // The shutdown steps run only on the first frame that sees the hit; later frames only
            // redraw the game-over dialog.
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
                mDinosaur.state = 0;
                long highestScore = mHighestScore;
                // A run in which jump(true) was ever called leaves mIsHosted set, so its score is
                // not stored as the high score.
                if (mScore > highestScore && !mIsHosted) {
                    PreferenceUtils.put(mPreferences, TOP_SCORE, mScore);
                    mHighestScore = mScore;
                }

                // The coin total is written once, when the game ends.
                mIsHosted = false;

                //保存金币分数
                PreferenceUtils.put(mPreferences, "coin_score",mCoinScore);
            }

            mGameDialog.draw(canvas, String.valueOf(mHighestScore), STATUS_GAME_OVER);

        } else if (mGameStatus == STATUS_GAME_PAUSED) {
            mGameDialog.draw(canvas, String.valueOf(mHighestScore), STATUS_GAME_PAUSED);
        } else {
            // Each coin adds 5. The bitmap is set to null on the first overlapping frame, so the
            // following overlapping frames add nothing.
            if (mCurrentObstacle instanceof GoldCoin && mDinosaur.overlaps(mCurrentObstacle.getHitRect())) {
                if (mCurrentObstacle.getBitmap() != null) {
                    mCoinScore += 5;
                }

                mCurrentObstacle.setBitmap(null);
            }
            // The host view is drawn only while the game is running.
            mHostView.draw(canvas);
        }
    }

    /**
     * Listeners are told only of real changes; pauseGame and resumeGame assign mGameStatus
     * directly, so a pause or a resume notifies nobody.
     */
    private void setGameStatus(int status) {
        if (mGameStatus != status) {
            mGameStatus = status;
            notifyGameStatusChange(status);
        }
    }


    /**
     * Below 200 points the next obstacle is a coin whenever (number + 1) % 3 == 0, and otherwise a
     * cactus. At exactly 200, and above 200 when the skip count is 1 or is non-zero with an odd
     * random value, it is a coin when number % 3 == 0 and otherwise a bird. In every other case it
     * is a cactus. For example, at a score of 250 with a skip count of 3, an odd random value and
     * number 9, it is a coin.
     */
    private void updateCurrentObstacle() {
        // The same random value also decides the bird's height rule and the cactus shape. Odd
        // negative values give -1 under % 2, so they count as odd.
        int randomInt = mRandom.nextInt();
        mCurrentObstacleNumber++;
        if (mScore >= 200 && (mScore <= 200 || mSkipObstacleCount != 0 && randomInt % 2 != 0 || mSkipObstacleCount == 1)) {
            if(mCurrentObstacleNumber % 3 == 0){
                mCurrentObstacle = mGoldCoins;
                // Coins sit 50 px above the land line plus the dinosaur's height, so they are
                // reached by jumping.
                float coinY = mLandLineY + mDinosaur.getHeight() + 50;
                mCurrentObstacle.setPosition(mCurrentDistance, coinY);
                // Reloaded on every reuse because a pickup sets the coin's bitmap to null.
                mCurrentObstacle.loadBitmap();
            }else {
                mCurrentObstacle = mBird;
                float randomY;
                // Up to the sixth skipped obstacle, the bird's height comes from getBirRandomY.
                // After that it is random within the flying range, and a height within one eighth
                // of the dinosaur's height of the dinosaur's top is lowered by one fifth of that
                // height; with a height of 80, that means within 10 px, lowered by 16 px.
                if (mSkipObstacleCount <= 6) {
                    randomY = getBirRandomY(randomInt);
                } else {
                    randomY = getRandomY(mFlyMinY, mFlyMaxY);
                    if (Math.abs(randomY - (mLandLineY + mDinosaur.getHeight())) <= mDinosaur.getHeight() / 8) {
                        randomY -= mDinosaur.getHeight() / 5;
                    }
                }
                mCurrentObstacle.setPosition(mCurrentDistance, randomY);
            }
        } else if (mScore < 200 && (mCurrentObstacleNumber + 1) % 3 == 0) {
            mCurrentObstacle = mGoldCoins;
            float coinY = mLandLineY + mDinosaur.getHeight() + 50;
            mCurrentObstacle.setPosition(mCurrentDistance, coinY);
            mCurrentObstacle.loadBitmap();
        } else {
            mCurrentObstacle = mCactus;
            mCurrentObstacle.setPosition(mCurrentDistance, mLandLineY);
            mCactus.selectShape(randomInt);
        }

        // Speed is updated first because the jump duration depends on mSpeed. startAnimator does
        // nothing while the frame animator is already running.
        updateSpeed();
        updateDinosaurJumpDuration();
        startAnimator();
    }

    /**
     * The first obstacle of a run gets an estimate of the time it takes to cross mCurrentDistance:
     * distance / speed frames of 1000 / rate ms each, for example 1000 / 60 * 1280 / 12.015 ≈ 1775
     * ms. Later obstacles use the real time since the previous spawn. The jump takes the same
     * share of that time as its height is of the distance: 266 * 1775 / 1280 ≈ 368 ms.
     */
    private void updateDinosaurJumpDuration() {
        long currentTimeMillis = System.currentTimeMillis();
        long duration;
        if (mTime == 0) {
            if (mWindowManager != null) {
                duration = (long) (1000 / mRefreshRate * mCurrentDistance / mSpeed);//用于计算时间（毫秒）
            } else {
                // Fixed 1800 ms used when no WindowManager is available.
                duration = 1800;
            }
        } else {
            duration = currentTimeMillis - mTime;
        }
        mTime = currentTimeMillis;
        mDinosaurJumpDuration = (long) (mDinosaur.jumpHeight * duration / mCurrentDistance);
    }

    /**
     * Created once per view size with a start value derived from the width and a 20,000,000 ms
     * duration, so a run never reaches its end. A running animator is left untouched, and a paused
     * or cancelled one is started again.
     */
    private void startAnimator() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            return;
        }
        if (mGameStatus != STATUS_GAME_STARTED) {
            return;
        }
        if (mValueAnimator == null) {
            final float startValue = (mLongDistance + mBird.getWidth() * 2) * 10000;
            final float endValue = 0;
            mValueAnimator = ValueAnimator.ofFloat(startValue, endValue);
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The score chain is removed before it is posted, so only one chain of
                    // increments runs at a time.
                    mTime = System.currentTimeMillis();
                    mCurrentX = startValue;
                    removeCallbacks(mScoreRunnable);
                    post(mScoreRunnable);
                }
            });
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Per-frame step in pixels; a speed of 12 at a multiple of 2.0 moves
                    // everything 6 px to the left.
                    float currentX = -(mSpeed / mRateMultiple);
                    mCurrentObstacleSpeed = -currentX;
                    mDinosaur.speed = mCurrentObstacleSpeed;
                    mBackgroundOne.move(currentX, 0);
                    mBackgroundTwo.move(currentX, 0);
                    mDinosaur.move(currentX, 0);
                    mCurrentObstacle.move(currentX, 0);
                    mCurrentObstacle.setPosition(mCurrentObstacle.x + currentX, mCurrentObstacle.y);
                    // The cloud moves at its own speed, which onDismiss updates each time it
                    // reappears.
                    mCloud.move(mCloudSpeed, 0);
                    GameView.this.invalidate();
                }
            });
        }
        mValueAnimator.setDuration(20000000);
        mValueAnimator.start();
    }

    /**
     * Any running jump is cancelled first. The animator is built once and reused, and each start
     * takes the latest mDinosaurJumpDuration. It rises from groundY to topY, then plays once in
     * reverse back to the ground.
     */
    private void startDinosaurAnimator() {
        if (mDinosaurAnimator != null) {
            mDinosaurAnimator.cancel();
        }
        if (mGameStatus != STATUS_GAME_STARTED) {
            return;
        }
        if (mDinosaurAnimator == null) {
            final float startValue = mDinosaur.groundY;
            final float endValue = mDinosaur.topY;
            mDinosaurAnimator = ValueAnimator.ofFloat(startValue, endValue);
            mDinosaurAnimator.setInterpolator(new DecelerateInterpolator());
            mDinosaurAnimator.setRepeatCount(1);
            mDinosaurAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mDinosaurAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mDinosaur.state = 2;
                }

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
            });
            mDinosaurAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentY = (float) animation.getAnimatedValue();
                    mDinosaur.setPosition(mDinosaur.x, currentY);
                }
            });
        }
        mDinosaurAnimator.setDuration(mDinosaurJumpDuration);
        mDinosaurAnimator.start();
    }

    //更新中途打底游戏速度  -----  方案：速度动态化
    private void updateSpeed() {
        if (mSpeed <= 20) {
            if (mScore <= 150) {
                mSpeed += 0.015;
                mMoveDistance += 0.03;
            } else if (mScore <= 400) {
                mSpeed += 0.05;
                mMoveDistance += 0.06;
            } else if (mScore <= 700) {
                mSpeed += 0.08;
                mMoveDistance += 0.02;
            } else if (mScore <= 900) {
                mSpeed += 0.1;
                mMoveDistance += 0.03;
            } else if (mScore > 1200 && mScore <= 1500) {
                mSpeed += 0.04;
                mMoveDistance += 0.02;
            } else if (mScore <= 3000) {
                mSpeed += 0.05;
                mMoveDistance += 0.1;
            }
        }
    }

    /**
     * Returns 0 until the first animation frame has run.
     */
    public float getSpeed(){
        return mCurrentObstacleSpeed;
    }

    public int getScore(){
        return mScore;
    }

    /**
     * Counts the obstacles that have left the screen in this run. The count decides the coin and
     * bird choice, the bird height rule, and the switch to the shorter spawn distance at 6.
     */
    private int mSkipObstacleCount;//已跳过的障碍物个数
    private boolean mIsHosted;

    @Override
    public void jump(final boolean isHost) {
        if(!mIsHosted) {
            mIsHosted = isHost;
        }
        if (mGameStatus != STATUS_GAME_STARTED || !mDinosaur.canJump()) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            startDinosaurAnimator();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if(isHost){//通过主机跳跃的情况
                        startDinosaurAnimator();
                    }else {
                        post(mDinosaurAnimatorRunnable);
                    }
                }
            });
        }
    }

    @Override
    public Dinosaur getDinosaur() {
        return mDinosaur;
    }

    @Override
    public GameObject getCurrentObstacle() {
        return mCurrentObstacle;
    }

    /**
     * Converts a bottom-based game y into a canvas y measured from the top.
     */
    private Float transferY(Float y) {
        float h = getHeight();
        return h - y;
    }

    /**
     * Truncates both bounds to int and orders them before drawing a whole-number value.
     */
    private float getRandomY(float minY,float maxY) {
        return minY > maxY ? nextInt((int) maxY,(int) minY) : nextInt((int) minY,(int) maxY);
    }
    /**
     * An even number gives a random height from mFlyMinY up to the dinosaur's top minus the bird's
     * height. An odd number, including a negative odd one, gives a fixed height two thirds of a
     * bird height above the dinosaur's top.
     */
    private float getBirRandomY(int number){
        if(number % 2 == 0){
            return getRandomY(mFlyMinY, mDinosaur.groundY + mDinosaur.getHeight() - mBird.getHeight());
        }else {
            return mDinosaur.groundY + mDinosaur.getHeight() + mBird.getHeight() * 2f/3;
        }
    }

    private Bitmap mPauseGame0, mPauseGame1;
    private float mCoinLeft,mCoinTop,mCoinScoreLeft,mCoinTop1,mCoinTop2,pauseTop;
    private float density;
    /**
     * Right-aligns the coin count 20 px from the right edge, with the coin bitmap 10 px to its
     * left: in a 1080 px view with 40 px text and a 50 px coin, the text starts at 1020 and the
     * coin at 960.
     */
    private void drawGoldCoinBitmap(Canvas canvas) {
        Bitmap coinBitmap = mGoldCoins.getCoinBitmap();
        String str = "" + mCoinScore;
        mCoinScoreLeft =  gameViewWidth - (mPaint.measureText(str)+20);
        mCoinLeft = mCoinScoreLeft - coinBitmap.getWidth()-10;

        canvas.drawBitmap(coinBitmap,mCoinLeft,mCoinTop1, mPaint);
        canvas.drawText(str, mCoinScoreLeft, mCoinTop2, mPaint);
    }

    /**
     * The saved total is reloaded only while the game is not running, so the in-game count is
     * never replaced mid-run.
     */
    private void refreshCoinScore(){
        if(mGameStatus != STATUS_GAME_STARTED){
           mCoinScore = PreferenceUtils.getInt(mPreferences,"coin_score",0);
        }
    }
    private RectF getCoinBitmapDstRecF(){
        Bitmap goldBitmap = mGoldCoins.getCoinBitmap();
        RectF rectF = new RectF();
        rectF.left = mCoinLeft;
        rectF.top = mCoinTop;
        rectF.right = rectF.left+goldBitmap.getWidth();
        rectF.bottom = rectF.top+goldBitmap.getHeight();
        return rectF;
    }

    /**
     * Only a running or paused game tests the tap against the pause button; in any other status
     * the tap falls through to a jump.
     */
    private boolean onSingleClick(float x,float y){
        if(mGameStatus == 1 || mGameStatus == 2) {
            return isClickPause(x, y);
        }
        return false;
    }
    /**
     * Works only while running. It pauses both animators, stops the score and jump runnables, and
     * redraws after 8 ms so that the paused dialog appears.
     */
    private void pauseGame(){
        if(mGameStatus == 1) {//游戏为运行状态才能暂停
            mGameStatus = STATUS_GAME_PAUSED;
            if(mValueAnimator != null && mValueAnimator.isRunning()) {
                mValueAnimator.pause();
            }

            if(mDinosaurAnimator != null && mDinosaurAnimator.isRunning()) {
                mDinosaurAnimator.pause();
            }
            removeCallbacks(mScoreRunnable);
            removeCallbacks(mDinosaurAnimatorRunnable);
            postInvalidateDelayed(8L);
        }
    }
    /**
     * Clears the pending 90 s end message first. mTime = 0 makes the next jump duration an
     * estimate, so the paused time does not lengthen it. The score chain is restarted only when
     * the frame animator was actually paused.
     */
    private void resumeGame(){
        mStatusHandler.removeCallbacksAndMessages(null);
        if(mGameStatus == STATUS_GAME_PAUSED) {
            mGameStatus = STATUS_GAME_STARTED;
            if(mValueAnimator != null && mValueAnimator.isPaused()) {
                mValueAnimator.resume();
                mTime = 0;

                updateSpeed();
                removeCallbacks(mScoreRunnable);
                post(mScoreRunnable);
            }

            if(mDinosaurAnimator != null && mDinosaurAnimator.isPaused()) {
                mDinosaurAnimator.resume();
            }
            postInvalidateDelayed(8L);
        }
    }
    /**
     * Widens the tap area 10dp upward and 5dp to the left. The rectangle is rebuilt on every call,
     * so the widening never accumulates.
     */
    private boolean isClickPause(float x,float y){
        RectF recF = getPauseBitmapDstRecF();
        recF.top-=10*density;
        recF.left-=5*density;
        return recF.contains(x,y);
    }

    private RectF mPauseRecF = new RectF();
    /**
     * The running icon is drawn while the game runs and the other icon in any other status, at x =
     * mCoinTop (15dp) and y = pauseTop.
     */
    private void drawPauseBtn(Canvas canvas) {
        onInitPauseBitmap();
        canvas.drawBitmap(mGameStatus == STATUS_GAME_STARTED ? mPauseGame0 : mPauseGame1, mCoinTop, pauseTop, mPaint);
    }

    private RectF getPauseBitmapDstRecF(){
        onInitPauseBitmap();
        Bitmap bitmap = (mGameStatus == STATUS_GAME_STARTED ? mPauseGame0 : mPauseGame1);
        mPauseRecF.left = 15 * density;
        mPauseRecF.top = 15 * density;
        mPauseRecF.right = mPauseRecF.left+bitmap.getWidth();
        mPauseRecF.bottom = mPauseRecF.top+bitmap.getHeight();
        return mPauseRecF;
    }

    /**
     * Ignored unless the game is running. A background that has left the screen is moved to the
     * right edge of the other background, less one frame's step.
     */
    @Override
    public void onDismiss(int type) {
        if (mGameStatus != STATUS_GAME_STARTED) {
            return;
        }
        // 4、5：背景；1、2、6：障碍物；0：云朵
        switch (type) {
            case 4: {
                mBackgroundOne.setPosition(mBackgroundTwo.rect.right - mCurrentObstacleSpeed, 0);
                break;
            }
            case 5: {
                mBackgroundTwo.setPosition(mBackgroundOne.rect.right - mCurrentObstacleSpeed, 0);
                break;
            }
            case 1:
            case 2:
            case 6: {
                mSkipObstacleCount++;
                // From the sixth skipped obstacle onward, new obstacles spawn at the view width
                // instead of the longer distance.
                if (mSkipObstacleCount == 6) {
                    mCurrentDistance = mNormalDistance;
                }
                updateCurrentObstacle();
                break;
            }
            case 0: {
                // The cloud's speed follows the current game speed each time it reappears, and it
                // reappears at the right edge at a random height.
                mCloudSpeed = -mSpeed;
                mCloudSpeed = mCloudSpeed/mRateMultiple;
                mCloud.setPosition(this.getWidth(), getRandomY(mCloudMinY, mCloudMaxY));
                break;
            }
        }
    }

    /**
     * Stores the coordinates for onClick. The dialog receives touches when the game is not running
     * and the host view receives them while it runs. The parent is asked not to intercept while
     * the game runs or the touch was handled, so a scrolling container does not take the taps.
     * Unhandled touches reach super, which produces onClick, except while hosting during a game
     * that is not paused.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        boolean handleEvent = false;
        if (mGameStatus != STATUS_GAME_STARTED) {
            handleEvent = mGameDialog.handleTouchEvent(event);
        }else if(mGameStatus == STATUS_GAME_STARTED){
            handleEvent = mHostView.handleTouchEvent(event);
        }
        if (handleEvent || mGameStatus == STATUS_GAME_STARTED) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        if (!handleEvent && (!mHostView.isHosting() || mGameStatus == STATUS_GAME_PAUSED)) {
            handleEvent = super.onTouchEvent(event);
        }
        return handleEvent;
    }

    /**
     * A tap on the pause button pauses a running game; any other tap asks for a non-hosted jump.
     */
    @Override
    public void onClick(View v) {
        if (onSingleClick(mTouchX, mTouchY)) {
            if(mGameStatus == STATUS_GAME_STARTED) {
                pauseGame();
                reportGamePauseEvent();
            }
        } else {
            jump(false);
        }
    }

    public void onNightModeChange(boolean isNightMode) {

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Becoming visible or hidden is handled the same way as moving in or out.
        super.onVisibilityChanged(changedView, visibility);
        processGameStatus(visibility == View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onInitBitmap();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        processGameStatus(false);
    }

    /**
     * The status is set to INIT first, so initAttribute's final startAnimator call returns without
     * starting anything. Everything is then stopped and the bitmaps are released.
     */
    private void onInvisible(){
        setGameStatus(STATUS_GAME_INIT);
        initAttribute();
        removeCallbacks(mScoreRunnable);
        removeCallbacks(mDinosaurAnimatorRunnable);
        if(mValueAnimator != null){
            mValueAnimator.cancel();
        }
        if(mDinosaurAnimator != null){
            mDinosaurAnimator.cancel();
        }
        onBitmapRelease();
    }

    /**
     * Reloads the text color and each resource id from the skin manager, so a skin chosen in the
     * skin activity takes effect the next time the view appears.
     */
    private void onInitBitmap() {
        mCurrentObstacleNumber = 0;
        mPaint.setColor(mDinosaurSkinManager.getTextColor());
        refreshCoinScore();
        mDinosaur.loadBitmap();
        mBackgroundOne.setResId(mDinosaurSkinManager.getResId(10));
        mBackgroundOne.loadBitmap();
        mBackgroundTwo.setResId(mDinosaurSkinManager.getResId(11));
        mBackgroundTwo.loadBitmap();
        mCloud.setResId(mDinosaurSkinManager.getResId(12));
        mCloud.loadBitmap();
        mBird.loadBitmap();
        mGoldCoins.loadBitmap();
        mCactus.loadBitmap();
        mGameDialog.loadBitmap();
        mHostView.loadBitmap();
        onInitPauseBitmap();
        postInvalidateDelayed(8L);
    }

    private void onBitmapRelease(){
        mDinosaur.releaseBitmap();
        mBackgroundOne.releaseBitmap();
        mBackgroundTwo.releaseBitmap();
        mCurrentObstacle.releaseBitmap();
        mCloud.releaseBitmap();
        mBird.releaseBitmap();
        mGoldCoins.releaseBitmap();
        mCactus.releaseBitmap();
        mGameDialog.releaseBitmap();
        mHostView.releaseBitmap();
        onPauseBitmapRelease();
    }
    /**
     * Recycles each pause icon and sets it to null, so onInitPauseBitmap decodes it again before
     * its next use.
     */
    private void onPauseBitmapRelease(){
        if(mPauseGame0 != null){
            mPauseGame0.recycle();
            mPauseGame0 = null;
        }

        if(mPauseGame1 != null){
            mPauseGame1.recycle();
            mPauseGame1 = null;
        }
    }

    /**
     * Draws from [0, end) and adds start to draws below start, retrying when the sum passes end:
     * with start 150 and end 200, a draw of 100 becomes 250 and is drawn again. end must be
     * positive, or Random.nextInt throws.
     */
    private int nextInt(int start,int end){
        while (true){
            int number = mRandom.nextInt(end);
            if(number < start){
                number+=start;
            }

            if(number < start || number > end){
                continue;
            }

            return number;
        }
    }

    /**
     * A listener that is already registered is not added twice.
     */
    @Override
    public void setGameStatusChangeListener(GameStatusChangeListener listener){
        if(!mGameStatusChangeListeners.contains(listener)){
            mGameStatusChangeListeners.add(listener);
        }
    }
    public void removeAllGameStatusChangeListener(){
        mGameStatusChangeListeners.clear();
    }

    /**
     * Listeners are called in registration order on the thread that changed the status.
     */
    private void notifyGameStatusChange(int status){
        for(GameStatusChangeListener listener : mGameStatusChangeListeners){
            listener.onStatusChange(status);
        }
    }

    public void isMovingIn(boolean in){
        processGameStatus(in);
    }

    /**
     * Fires 90 s after the game leaves view without having ended. It reports the game end, saves
     * the high score unless the run was hosted, saves the coin total, then resets through
     * onInvisible. The no-argument Handler binds to the Looper of the thread that creates the
     * view.
     */
    Handler mStatusHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            reportGameOverEvent();
            if (mScore > mHighestScore && !mIsHosted) {
                PreferenceUtils.put(mPreferences, TOP_SCORE, mScore);
                mHighestScore = mScore;
            }
            PreferenceUtils.put(mPreferences, "coin_score",mCoinScore);
            onInvisible();
        }
    };

    /**
     * Any earlier timer is cleared first, so repeated changes keep at most one. On leaving view, a
     * game that is over resets at once, while any other game pauses if running and waits 90,000 ms
     * before ending. On returning, bitmaps are reloaded unless the game is paused.
     */
    private void processGameStatus(boolean in){
        mStatusHandler.removeCallbacksAndMessages(null);
        if (!in) {
            if (mGameStatus != STATUS_GAME_OVER) {
                if(mGameStatus == STATUS_GAME_STARTED){
                    pauseGame();
                    reportGamePassivePauseEvent();
                }
                mStatusHandler.sendEmptyMessageDelayed(0,90000);
            } else {
                onInvisible();
            }

        } else {
            if(mGameStatus != STATUS_GAME_PAUSED) {
                onInitBitmap();
            }
        }
    }

    private long mGameStartTime = 0;
    private long mGamePauseTime = 0;
    private long mGameResumeTime = 0;

    /**
     * 从上次暂停到现在为止游戏一共已经玩的时间。
     * 在游戏结束上报时，该变量的值会重新置为0
     */
    private long mGameResumeToPauseTime = 0;


    /**
     * Records the start time used by later duration reports; the button label depends on the flag.
     */
    public void reportGameStartEvent(boolean isFirstStart){
        mGameStartTime = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("card_id", "34");
        if(!isFirstStart) {
            map.put("button","开始游戏");
        }else {
            map.put("button","重新开始");
        }
        map.put("skinId", ""+mDinosaurSkinManager.getSkinId());
        ReportManager.getInstance().report(0, 0, "115|001|01|035", map);
    }

    /**
     * Adds the time played since the last resume, only if there has been one.
     */
    private void reportGamePauseEvent() {
        mGamePauseTime = System.currentTimeMillis();
        if (mGameResumeTime > 0) {
            mGameResumeToPauseTime += mGamePauseTime - mGameResumeTime;
        }

        Map<String, String> map = new HashMap<>();
        map.put("card_id", "34");
        map.put("button", "暂停");
        ReportManager.getInstance().report(0, 0, "115|001|01|035", map);
    }

    /**
     * Adds the time played since the last resume, or since the start if there was none.
     */
    private void reportGamePassivePauseEvent() {
        mGamePauseTime = System.currentTimeMillis();
        if (mGameResumeTime > 0) {
            mGameResumeToPauseTime += mGamePauseTime - mGameResumeTime;
        } else if (mGameStartTime > 0) {
            mGameResumeToPauseTime += mGamePauseTime - mGameStartTime;
        }

        Map<String, String> map = new HashMap<>();
        map.put("card_id", "34");
        map.put("button", "系统暂停");
        ReportManager.getInstance().report(0, 0, "115|001|01|035", map);
    }

    private void reportGameContinueEvent(){
        mGameResumeTime = System.currentTimeMillis();

        Map<String, String> map = new HashMap<>();
        map.put("card_id", "34");
        map.put("button", "继续游戏");
        ReportManager.getInstance().report(0, 0, "115|001|01|035", map);
    }

    /**
     * A score of 0 means no run took place, and nothing is reported. If the game was paused and
     * resumed, the duration is the time since the last resume plus the time accumulated before it.
     * Otherwise it is the time since the start. For example, a start at 0 s, a system pause at 30
     * s, a resume at 50 s and the end at 80 s give 30 + 30 = 60 s. All timing fields are then
     * cleared for the next run.
     */
    private void reportGameOverEvent() {
        //过滤未开始就退出的情况
        if (getScore() == 0) {
            return;
        }

        long duration;
        if (mGamePauseTime > 0 && mGameResumeTime > 0) {
            duration = System.currentTimeMillis() - mGameResumeTime + mGameResumeToPauseTime;
        } else {
            duration = System.currentTimeMillis() - mGameStartTime;
        }
        mGameStartTime = 0;
        mGamePauseTime = 0;
        mGameResumeTime = 0;
        mGameResumeToPauseTime = 0;

        Map<String, String> map = new HashMap<>();
        map.put("card_id", "34");
        map.put("score",String.valueOf(getScore()));
        map.put("coinscore",String.valueOf(mCoinScore));
        ReportManager.getInstance().reportDuration(0, "00090|035", map, duration);
    }

    private void reportEnterSkinActivityEvent(){
        Map<String, String> map = new HashMap<>();
        map.put("card_id", "34");
        map.put("button","更换皮肤");
        ReportManager.getInstance().report(0, 0, "115|001|01|035", map);
    }
}

/*
 * Runs a side-scrolling dinosaur game inside a View. Two background tiles, a cloud, the dinosaur
 * and one obstacle at a time live in y-up coordinates, and onDraw flips them onto the canvas. A
 * single scroll ValueAnimator moves every sprite by the same per-frame delta and invalidates.
 * Sprites report leaving the screen through onDismiss, which recycles the tiles and the cloud and
 * picks the next obstacle, and that restarts the scroll animator. A second animator plays the
 * jump, which jump() requests from any thread. The game starts on attach, on resize or when shown,
 * and going hidden resets the layout and releases the bitmaps.
 */
package com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.sprite.BaseSprite;
import app.sprite.BirdSprite;
import app.sprite.CactusSprite;
import app.sprite.LongObstacleSprite;
import app.sprite.GoldSprite;
import app.sprite.SingleImageSprite;

import app.game2.DismissListener;
import app.game2.GameController;
import app.game2.GameStatusListener;

import app.keyguard.SharedPrefsHelper;
import app.log.AppLog;
import autojump.AutoJumper;

/**
 * 游戏视图
 */
public class ExampleView extends View implements DismissListener, GameController, View.OnClickListener {

    // 游戏状态
    public static final int STATUS_GAME_INIT = 0;
    public static final int STATUS_GAME_STARTED = 1;
    public static final int STATUS_GAME_PAUSED = 2;

    /**
     * Backed by the "dinosaur_data" file; init reads the coin count from it under COIN_SCORE.
     */
    private SharedPreferences mPreferences;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//文字画笔
    /**
     * Loaded once in init and replaced by refreshScore; drawGoldCoinBitmap draws it next to the
     * coin icon.
     */
    private int mCoinScore = 0;

    private final String COIN_SCORE = "coin_score";

    /**
     * Only the STATUS_ constants are stored here, and setGameStatus is the only writer.
     */
    private int mGameStatus = STATUS_GAME_INIT;//游戏状态
    /**
     * Measured upward from the bottom of the view; initAttribute resets it to about 12.94% of
     * background 1's height.
     */
    private float mLandLineY = 120.f;    // 地板线Y轴位置，恐龙默认在地板线上
    private float mCloudMinY = 0;        // 云的Y轴最小值
    private float mCloudMaxY = 0;        // 云的Y轴最大值
    private float mFlyMinY = 0;          // 小鸟的Y轴最小值
    private float mFlyMaxY = 0;          // 小鸟的Y轴最大值
    private float mSpeed = 2;            // 背景移动速度
    /**
     * Pixels the scene scrolled in the last frame, positive while moving left; getSpeed returns
     * this value rather than mSpeed.
     */
    private float mCurrentObstacleSpeed = 0; // 当前障碍物的速度
    /**
     * The previous animated value of the scroll animator, kept so each frame can work out its
     * delta.
     */
    private float mCurrentX = 0;         // 当前X轴的移动的距离
    /**
     * Reset to 0 in initAttribute; updateCurrentObstacle places only cacti while it is below 200.
     */
    private int mScore = 0;              // 游戏分数
    private final float mInitialSpeed = 2.4f   ;    // 背景初始速度
    private BirdSprite mBird;
    private GoldSprite mGoldCoins;
    private CactusSprite mCactus;
    private SingleImageSprite mCloud;          //云
    private SingleImageSprite mBackgroundOne;  //背景1
    private SingleImageSprite mBackgroundTwo;  //背景2
    private LongObstacleSprite mDinosaur;      //恐龙
    /**
     * Always one of mCactus, mGoldCoins or mBird, since updateCurrentObstacle switches among only
     * these three.
     */
    private BaseSprite mCurrentObstacle;//当前的游戏障碍物
    /**
     * Built lazily in startAnimator; onSizeChanged sets it to null so the next build picks up the
     * new distances.
     */
    private ValueAnimator mValueAnimator;
    private ValueAnimator mDinosaurAnimator; //恐龙跳跃动画
    /**
     * Length of the rising half of a jump, recomputed in startAnimator each time the scroll
     * restarts.
     */
    private long mDinosaurJumpDuration; //恐龙跳跃时长
    private long mScoreDelay;         //游戏记分延迟
    /**
     * Width of the view; new obstacles use it as their start X once six have been passed.
     */
    private float mNormalDistance;//正常场景下，背景移动距离
    /**
     * View width plus two bird widths, which is the scroll animator's start value and the first
     * spawn distance.
     */
    private float mLongDistance; //超长时间游戏下的背景移动的距离
    /**
     * X at which updateCurrentObstacle places the next obstacle.
     */
    private float mCurrentDistance; //当前背景移动的距离
    /**
     * Negative, so the cloud drifts left by a fixed number of pixels per frame, whatever deltaX
     * is.
     */
    private float mCloudSpeed; //云的移动速度
    private final RectF mRectF = new RectF(); // 控件所在位置坐标矩形
    private DinosaurSkinActivity mDinosaurSkinActivity;
    private final Random mRandom = new Random();
    private float mScoreTextX = 0.0f;
    private float mScoreTextY;//记分位置y坐标
    private final List<GameStatusListener> mGameStatusChangeListeners = new ArrayList<>();


    private final float density;//像素密度
    private DinosaurSkinManager mDinosaurSkinManager = DinosaurSkinManager.getInstance();//皮肤管理类
    /**
     * Started when the status becomes STARTED and stopped on any other status, in setGameStatus.
     */
    private AutoJumper mHosting; //智能托管类
    /**
     * Raised by onDismiss each time an obstacle leaves and reset in initAttribute; it sets the
     * spawn distance and the bird height rule.
     */
    private int mSkipObstacleCount;//计数器，记录恐龙跳过的障碍物数量
    /**
     * Raised before each obstacle choice and reset to 0 in onInitBitmap; once the score passes
     * 200, a value divisible by 3 can give a coin.
     */
    private int mCurrentObstacleNumber = 1;//障碍物计数，控制金币出现
    private final float mDefaultSkinLeft;//默认皮肤移动的左边界点
    private final float mDefaultSkinTop;//默认皮肤移动的顶边界点
    private final float mCoinLeft;//金币的左边界点
    private final float mCoinTop;//金币的顶边界点
    private float mTouchX = -1;//设置点击位置的X坐标
    private float mTouchY = -1;//设置点击位置的Y坐标

    public ExampleView(Context context) {
        this(context, null);
    }

    public ExampleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Offsets are given in dp and converted once; at density 3, mCoinLeft is 140 × 3 = 420 px.
     */
    public ExampleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        mDefaultSkinLeft = 280 * density;
        mDefaultSkinTop = 15 * density;
        mCoinLeft = 140 * density;
        mCoinTop = 15 * density;
        ReflectUtils2.setNightMode(this, 0);
        init();
    }


    public void onNightModeChange(boolean isNightMode) {
    }

    public int getScore() {
        return mScore;
    }

    /**
     * The per-frame scroll distance, not the configured mSpeed.
     */
    public float getSpeed() {
        return mCurrentObstacleSpeed;
    }

    //初始化
    private void init() {
        Resources resources = getResources();
        // 实例化恐龙
        mDinosaur = new LongObstacleSprite(resources);
        mPreferences = getContext().getSharedPreferences("dinosaur_data", Context.MODE_PRIVATE);
        mCoinScore = SharedPrefsHelper.getInt(mPreferences, COIN_SCORE, 0);
        // 皮肤资源：10 背景1，11 背景2，12 云
        int id = mDinosaurSkinManager.getDrawableId(10);
        if (id == -1) {//没有皮肤则使用默认的
            id = R.drawable.map;
        }
        // The numbers 4, 5 and 0 given to these sprites are the ids onDismiss handles as
        // background 1, background 2 and the cloud.
        mBackgroundOne = new SingleImageSprite(resources, 4, id);

        id = mDinosaurSkinManager.getDrawableId(11);
        if (id == -1) {//没有皮肤则使用默认的
            id = R.drawable.map1;
        }
        mBackgroundTwo = new SingleImageSprite(resources, 5, id);

        id = mDinosaurSkinManager.getDrawableId(12);
        if (id == -1) {//没有皮肤则使用默认的
            id = R.drawable.yun;
        }
        mCloud = new SingleImageSprite(resources, 0, id);
        mBird = new BirdSprite(resources); // 实例化小鸟
        mGoldCoins = new GoldSprite(resources);
        mCactus = new CactusSprite(resources);    // 实例化仙人掌
        mCurrentObstacle = mCactus; //初始系统默认的装备为仙人掌
        //实例化智能托管工具类
        mHosting = new AutoJumper(this);

        mPaint.setColor(mDinosaurSkinManager.getTextColor());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, resources.getDisplayMetrics()));

        // mGameStatus already starts as STATUS_GAME_INIT, so this returns at the equality check
        // without touching the hosting.
        setGameStatus(STATUS_GAME_INIT);

        // 各个精灵增加monitor
        mBackgroundOne.setListener(this);
        mBackgroundTwo.setListener(this);
        mCloud.setListener(this);
        mBird.setListener(this);
        mGoldCoins.setListener(this);
        mCactus.setListener(this);
        // Posted off the main thread by jump and removed in onInvisible; it does nothing unless
        // the game is running and the dinosaur's activateFrame allows it.
        mDinosaurAnimatorRunnable = new Runnable() {
            @Override
            public void run() {
                if (mGameStatus != STATUS_GAME_STARTED) {
                    return;
                }
                if (mDinosaur.activateFrame()) {
                    startDinosaurAnimator();
                }
            }
        };
    }

    /**
     * 将手机屏幕坐标系转换为平面坐标系
     */
    private Float transferY(Float y) {
        return getHeight() - y;
    }

    //初始化相关属性，并游戏开始准备
    private void initAttribute() {
        mSpeed = mInitialSpeed;
        mCloudSpeed = -mInitialSpeed;
        mScore = 0; //游戏初始分数为0
        mScoreDelay = 128L;
        mCurrentDistance = mLongDistance;
        mScoreTextX = density * 50;
        mScoreTextY = mPaint.getTextSize() + density * 12;

        // 计算各个Sprite初始位置
        mRectF.set(0, 0, getWidth(), getHeight());
        mBackgroundOne.setPosition(0, 0);//背景1设置在Y轴的最下面
        // The second tile starts where the first ends, so the two cover the width without a gap.
        mBackgroundTwo.setPosition(mBackgroundOne.hitBox.right, 0);//背景2与背景1的右边界对齐
        mLandLineY = mBackgroundOne.getHeight() * 0.12937063f;

        // 恐龙的初始值定位
        mDinosaur.state = 1;
        mDinosaur.targetY = mLandLineY + mDinosaur.getHeight() * 2.f;
        mDinosaur.targetX = mLandLineY;
        mDinosaur.setPosition(60, mLandLineY);
        mDinosaur.targetZ = mDinosaur.targetY - mDinosaur.targetX;//恐龙跳跃的高度

        // 云初始定位
        mCloudMaxY = getHeight() - mCloud.getHeight();
        mCloudMinY = mDinosaur.targetY;
        mCloud.setPosition(getWidth(), getRandomY(mCloudMinY, mCloudMaxY));

        // 小鸟初始位置
        mFlyMinY = mLandLineY + mBird.getHeight();
        mFlyMaxY = mDinosaur.targetY;

        // 障碍物
        mSkipObstacleCount = 0;
        // Places the first obstacle and starts the scroll animator, which only runs if the status
        // is already STARTED.
        updateCurrentObstacle();
    }

    @Override
    public void startSkinActivity() {
    }

    @Override
    public LongObstacleSprite getDinosaur() {
        return mDinosaur;
    }

    /**
     * 开始游戏
     */
    @Override
    public void start() {
        // Skipped while the view has no size yet; onSizeChanged calls start again once it has one.
        if (mGameStatus == STATUS_GAME_STARTED || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The status must be STARTED before initAttribute, since startAnimator called from there
        // returns early otherwise.
        setGameStatus(STATUS_GAME_STARTED);
        onInitBitmap();
        initAttribute();//初始化变量
    }

    @Override
    public void continueGame() {
    }

    private Runnable mDinosaurAnimatorRunnable;

    /**
     * 使恐龙跳动，此方法需要关心外部条件进行调用
     */
    @Override
    public void jump(boolean magnetic) {
        if (Looper.getMainLooper() == Looper.myLooper()) {//是否在主线程位置
            mDinosaurAnimatorRunnable.run();
        } else {//不在主线程，投递到主线程执行动画
            post(mDinosaurAnimatorRunnable);
        }
    }

    /**
     * 开启恐龙跳跃动画
     */
    private void startDinosaurAnimator() {
        if (mDinosaurAnimator != null) {
            mDinosaurAnimator.cancel();
        }
        if (mGameStatus != STATUS_GAME_STARTED) {
            return;
        }
        if (mDinosaurAnimator == null) {
            // The start and end values are captured only when the animator is first built. A later
            // change to targetX or targetY is not picked up until the animator is recreated.
            mDinosaurAnimator = ValueAnimator.ofFloat(mDinosaur.targetX, mDinosaur.targetY);
            mDinosaurAnimator.setInterpolator(new DecelerateInterpolator());
            // One reverse repeat makes a single jump rise from targetX to targetY and fall back,
            // which takes twice mDinosaurJumpDuration in all.
            mDinosaurAnimator.setRepeatCount(1);
            mDinosaurAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mDinosaurAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mDinosaur.state = 0;   //动画取消
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mDinosaur.state = 1;   //动画结束，恐龙状态改成running
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mDinosaur.state = 2;   //动画开始，恐龙状态改成JUMPING
                }
            });
            mDinosaurAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float currentValue = (Float) animation.getAnimatedValue();
                    // Only the height changes; x stays where the scroll left it.
                    mDinosaur.setPosition(mDinosaur.x, currentValue);
                }
            });
        }
        mDinosaurAnimator.setDuration(mDinosaurJumpDuration);
        mDinosaurAnimator.start();
    }

    /**
     * 切换游戏状态
     */
    private void setGameStatus(int status) {
        if (mGameStatus == status) {
            return;
        }
        mGameStatus = status;
        notifyGameStatusChange(status);
        if (mGameStatus == STATUS_GAME_STARTED) {
            mHosting.startHosting();
        } else {
            mHosting.stopHosting();
        }
    }

    private void notifyGameStatusChange(int status) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        processGameStatus(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mValueAnimator != null) {
            try {
                mValueAnimator.cancel();
                setGameStatus(STATUS_GAME_INIT);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable("example", "onSizeChanged: e ", e);
            }
        }
        mValueAnimator = null;

        // Example: width 1080 and bird width 100 give a long distance of 1280 and a normal
        // distance of 1080.
        mLongDistance = getWidth() + mBird.getWidth() * 2;
        mNormalDistance = getWidth();
        start();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 监听可见性
        boolean visible;
        visible = visibility == View.VISIBLE;
        processGameStatus(visible);
    }

    /**
     * 监听游戏状态
     */
    public void processGameStatus(boolean visible) {
        if (!visible) {
            onInvisible();
        } else {
            start();
        }
    }

    /**
     * 获取当前障碍物
     */
    @Override
    public BaseSprite getCurrentObstacle() {
        return mCurrentObstacle;
    }

    // 以下为游戏可以预加载图片区域
    /**
     * 当View可见时，初始化游戏各项配置
     */
    private void onInitBitmap() {
        mCurrentObstacleNumber = 0;
        mPaint.setColor(mDinosaurSkinManager.getTextColor());
        //恐龙加载
        mDinosaur.loadBitmaps();

        //背景1加载
        int id = mDinosaurSkinManager.getDrawableId(10);
        mBackgroundOne.setImageRes(id == -1 ? R.drawable.map : id);
        mBackgroundOne.loadBitmaps();

        //背景2加载
        id = mDinosaurSkinManager.getDrawableId(11);
        mBackgroundTwo.setImageRes(id == -1 ? R.drawable.map1 : id);
        mBackgroundTwo.loadBitmaps();

        //云加载
        id = mDinosaurSkinManager.getDrawableId(12);
        mCloud.setImageRes(id == -1 ? R.drawable.yun : id);
        mCloud.loadBitmaps();

        //小鸟加载
        mBird.loadBitmaps();

        //金币加载
        mGoldCoins.loadBitmaps();

        //仙人掌加载
        mCactus.loadBitmaps();

        invalidate();
    }

    /**
     * 当View不可见时，清楚内存
     */
    private void onInvisible() {
        setGameStatus(STATUS_GAME_INIT);
        initAttribute();
        removeCallbacks(mDinosaurAnimatorRunnable);
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        if (mDinosaurAnimator != null) {
            mDinosaurAnimator.cancel();
        }
        onBitmapRelease();
    }

    /**
     * 当View不可见时，释放Bitmap资源
     */
    private void onBitmapRelease() {
        // 释放所有动物内存
        mDinosaur.releaseBitmaps();
        mBackgroundOne.releaseBitmaps();
        mBackgroundTwo.releaseBitmaps();
        mCurrentObstacle.releaseBitmaps();
        mCloud.releaseBitmaps();
        mBird.releaseBitmaps();
        mGoldCoins.releaseBitmaps();
        mCactus.releaseBitmaps();
    }

    //开始动画
    private void startAnimator() {
        if (mGameStatus != STATUS_GAME_PAUSED) {
            if (mValueAnimator != null) {
                mValueAnimator.cancel();
            }
        }
        if (mGameStatus != STATUS_GAME_STARTED) {
            return;
        }
        float speed = (mSpeed > mInitialSpeed ? mSpeed : mInitialSpeed);

        long duration = (long) (mLongDistance / mSpeed * 12 / getResources().getDisplayMetrics().density);
        // A jump takes the share of the scroll time given by targetZ over the travel; 2133 × 240 /
        // (1280 + 200) ≈ 345 ms.
        mDinosaurJumpDuration = (long) ((long) (mLongDistance / speed * 12 / getResources().getDisplayMetrics().density)
                * mDinosaur.targetZ / (mLongDistance + mBird.getWidth() * 2));
        if (mValueAnimator == null) {
            // Counts down from the spawn distance to two bird widths past the left edge, and each
            // step becomes a scroll delta.
            mValueAnimator = ValueAnimator.ofFloat(mLongDistance, -mBird.getWidth() * 2);
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationResume(Animator animation) {

                }


                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Resetting here makes the first delta of each run start from the start value,
                    // not from the previous run's end.
                    mCurrentX = mLongDistance;
                }
            });
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentXCoordinate = (float) animation.getAnimatedValue();
                    // The value decreases, so deltaX is negative; going from 1280 to 1277 gives
                    // deltaX -3 and a speed of 3.
                    float deltaX = currentXCoordinate - mCurrentX;
                    mCurrentX = currentXCoordinate;
                    mCurrentObstacleSpeed = -deltaX;
                    // The dinosaur receives the current per-frame speed as its scale field.
                    mDinosaur.scale = mCurrentObstacleSpeed;
                    mBackgroundOne.moveBy(deltaX, 0);
                    mBackgroundTwo.moveBy(deltaX, 0);
                    mDinosaur.moveBy(deltaX, 0);
                    // The obstacle is moved once each frame by moveBy, so it travels at the
                    // background speed.
                    mCurrentObstacle.moveBy(deltaX, 0);

                    // The cloud ignores deltaX and moves by its own fixed speed.
                    mCloud.moveBy(mCloudSpeed, 0);
                    invalidate();
                }
            });
        }
        mValueAnimator.setDuration(duration);
        mValueAnimator.start();
    }

    /**
     * 获取在min和max之间的一个随机数
     */
    private int nextInt(int min, int max) {
        int x;
        do {
            x = mRandom.nextInt(max);
            if (x < min) {
                x += min;
            }
        } while (x < min || x > max);
        return x;
    }

    /**
     * 恐龙跳过障碍物时调用，更新目前需要绘制的障碍物
     */
    private void updateCurrentObstacle() {
        int type = mRandom.nextInt();
        mCurrentObstacleNumber++;
        if (getScore() >= 200) {
            if (getScore() > 200 && (mSkipObstacleCount == 0 || type % 2 == 0) && mSkipObstacleCount != 1) {
                mCurrentObstacle = mCactus;
                mCurrentObstacle.setPosition(mCurrentDistance, mLandLineY);
                mCactus.selectFrame(type);

            } else if (mCurrentObstacleNumber % 3 == 0) {

                mCurrentObstacle = mGoldCoins;
                // The coins float 50 px above the dinosaur's head height.
                float y = mLandLineY + mDinosaur.getHeight() + 50;
                mCurrentObstacle.setPosition(mCurrentDistance, y);
                mCurrentObstacle.loadBitmaps();
            } else {
                mCurrentObstacle = mBird;
                float y;
                // Over the first six obstacles, birds take one of the two heights in
                // getBirRandomY. After that the height is random within the flying band.
                if (mSkipObstacleCount <= 6) {
                    y = getBirRandomY(type);
                } else {
                    y = getRandomY(mFlyMinY, mFlyMaxY);
                    float flag = y - (mLandLineY + mDinosaur.getHeight());
                    // A bird within an eighth of the dinosaur's height of its head line is lowered
                    // by a fifth of that height; with height 40, a bird within 5 px drops by 8.
                    if (Math.abs(flag) <= (mDinosaur.getHeight() / 8.0f)) {
                        y -= mDinosaur.getHeight() / 5.0f;
                    }
                }

                mCurrentObstacle.setPosition(mCurrentDistance, y);
            }
        } else {
            mCurrentObstacle = mCactus;
            mCurrentObstacle.setPosition(mCurrentDistance, mLandLineY);
            mCactus.selectFrame(type);
        }

        startAnimator();
    }

    /**
     * For an even type, the height is random between mFlyMinY and ground + dinosaur height − bird
     * height. For an odd type, it is fixed at ground + dinosaur height + two thirds of a bird
     * height.
     */
    private float getBirRandomY(int type) {
        float v;
        if (type % 2 == 0) {
            v = getRandomY(mFlyMinY, mDinosaur.targetX + mDinosaur.getHeight() - mBird.getHeight());
        } else {
            v = mDinosaur.targetX + mDinosaur.getHeight() + mBird.getHeight() * 2 / 3.0f;
        }
        return v;
    }

    /**
     * 获取在[min, max]之间随机数，以满足要求需要控制升序处理
     */
    private float getRandomY(float min, float max) {
        if (min > max) {
            return nextInt((int) max, (int) min);
        } else {
            return nextInt((int) min, (int) max);
        }
    }


    /**
     * 绘制精灵的图片
     *
     * @param canvas 画布
     * @param sprite 要绘制的精灵
     */
    private void drawGameObject(Canvas canvas, BaseSprite sprite) {
        if (sprite.getBitmap() == null) {
            return;
        }
        canvas.drawBitmap(sprite.getBitmap(), sprite.hitBox.left, transferY(sprite.hitBox.top), null);
    }

    /**
     * 绘制分数bitmap，根据当前画笔绘制
     *
     * @param canvas 画布
     */
    private void drawGoldCoinBitmap(Canvas canvas) {
        //绘制金币图片
        Bitmap coinBitmap = mGoldCoins.getGoldIcon();
        RectF rect = getCoinBitmapDstRecF();
        float left = rect.left;
        float top = rect.top / 2 + density * 5;
        canvas.drawBitmap(coinBitmap, left, top, mPaint);

        //金币分数
        String text = "";
        text += mCoinScore;
        canvas.drawText(text, left + density * 28, mScoreTextY, mPaint);
    }

    /**
     * Builds a new rectangle from the fixed coin offsets and the icon's size on every call.
     */
    private RectF getCoinBitmapDstRecF() {
        Bitmap coinBitmap = mGoldCoins.getGoldIcon();
        float left = mCoinLeft;
        float top = mCoinTop;
        RectF rect = new RectF();
        rect.left = left;
        rect.top = top;
        rect.right = left + coinBitmap.getWidth();
        rect.bottom = rect.top + coinBitmap.getHeight();
        return rect;
    }

    /**
     * 绘制游戏画面
     *
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipRect(0, 0, getWidth(), getHeight());//绘制区域
        // 绘制背景各个区域
        drawGameObject(canvas, mBackgroundOne);
        drawGameObject(canvas, mBackgroundTwo);
        // 绘制云
        drawGameObject(canvas, mCloud);
        //绘制恐龙
        drawGameObject(canvas, mDinosaur);
        // 绘制当前障碍物
        drawGameObject(canvas, mCurrentObstacle);
        // 绘制记分
        drawGoldCoinBitmap(canvas);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setGameStatusChangeListener(GameStatusListener listener) {
        if (!mGameStatusChangeListeners.contains(listener)) {
            mGameStatusChangeListeners.add(listener);
        }
    }

    /**
     * 游戏图形移出画面时回调.
     *
     * @param dismissId 0 云彩，4 背景1，5 背景2，其余为障碍物
     */
    @Override
    public void onDismiss(int dismissId) {
        if (mGameStatus != STATUS_GAME_STARTED) {
            return;
        }
        switch (dismissId) {
            case 0: //0 云消失
                // The respawned cloud takes the current mSpeed as its drift speed.
                mCloudSpeed = -mSpeed;
                mCloud.setPosition(getWidth(), getRandomY(mCloudMinY, mCloudMaxY));
                break;
            case 1:
            case 2:
            case 6:
                mSkipObstacleCount++;
                // From the sixth skip on, obstacles spawn at the view's edge instead of two bird
                // widths beyond it.
                if (mSkipObstacleCount == 6) {
                    mCurrentDistance = mNormalDistance;
                }
                updateCurrentObstacle();
                break;
            case 4: //4 背景1消失
                // Set against the other tile's right edge, moved left by this frame's scroll;
                // right 2000 and speed 3 put it at 1997.
                mBackgroundOne.setPosition(mBackgroundTwo.hitBox.right - mCurrentObstacleSpeed, 0);
                break;
            case 5: //5 背景2消失
                mBackgroundTwo.setPosition(mBackgroundOne.hitBox.right - mCurrentObstacleSpeed, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the value; it shows on the next redraw.
     */
    public void refreshScore(int score) {
        mCoinScore = score;
    }

    //设置setActivity
    public void setActivity(DinosaurSkinActivity mDinosaurSkinActivity) {
        this.mDinosaurSkinActivity = mDinosaurSkinActivity;
    }

    /**
     * Same as processGameStatus: true starts the game and false resets it.
     */
    public void isMovingIn(boolean isIn) {
        processGameStatus(isIn);
    }

}

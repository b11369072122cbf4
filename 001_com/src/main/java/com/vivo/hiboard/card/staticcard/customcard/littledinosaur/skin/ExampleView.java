/*
 * Renders a self-running preview of the dinosaur runner game inside a custom View and applies the
 * current skin's images and text colour. One linear ValueAnimator drives horizontal scrolling:
 * each frame moves the two tiled backgrounds, the dinosaur and the current obstacle by the change
 * in its value, moves the cloud at its own speed, and redraws. When a sprite leaves the screen,
 * onDismiss recycles it: the backgrounds swap ends, the cloud respawns, and a passed obstacle
 * triggers the choice of the next one (cactus, bird or gold coin). A GameHosting instance runs
 * only while the status is STARTED, and jump() raises the dinosaur with a second animator.
 * Visibility, attach/detach and size changes start the game or tear it down, loading or releasing
 * every sprite bitmap.
 */
package com.vivo.hiboard.card.staticcard.customcard.littledinosaur.skin;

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

import com.vivo.hiboard.R;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.GameHosting;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.sprite.Bird;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.sprite.Cactus;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.sprite.Dinosaur;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.sprite.GameObject;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.sprite.GoldCoin;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.sprite.MovingSprite;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.listener.GameActionListener;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.listener.GameControl;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.listener.GameStatusChangeListener;
import com.vivo.hiboard.card.staticcard.utils.PreferenceUtils;
import com.vivo.hiboard.common.log.HiLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click listener and as the game's control and action callback; onClick,
 * continueGame, startSkinActivity, notifyGameStatusChange and onNightModeChange have empty bodies
 * here.
 */
public class ExampleView extends View implements View.OnClickListener, GameControl, GameActionListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCoinScore = 0;
    private final String COIN_SCORE = "coin_score";
    private SharedPreferences mPreferences;
    public static final int STATUS_GAME_INIT = 0;
    public static final int STATUS_GAME_STARTED = 1;
    public static final int STATUS_GAME_PAUSED = 2;
    /**
     * Changed only through setGameStatus, so GameHosting is started or stopped whenever the status
     * actually changes.
     */
    private int mGameStatus = STATUS_GAME_INIT;
    /**
     * The starting value is replaced in initAttribute by a fixed fraction of the first
     * background's height.
     */
    private float mLandLineY = 120.0f;
    private float mCloudMinY = 0.0f;
    private float mCloudMaxY = 0.0f;
    private float mFlyMinY = 0.0f;
    private float mFlyMaxY = 0.0f;
    private float mSpeed = 2.0f;
    /**
     * Positive number of pixels the scene moved in the last animation frame, the negation of that
     * frame's value change.
     */
    private float mCurrentObstacleSpeed = 0.0f;
    /**
     * Last animated scroll value, used to turn each absolute animator value into a per-frame step.
     */
    private float mCurrentX = 0.0f;
    private int mScore = 0;
    private final float mInitialSpeed = 2.4f;
    private float mScoreTextX = 0.0f;
    private float mScoreTextY = 0.0f;
    private final RectF mRectF = new RectF();
    private long mScoreDelay = 0L;

    private float mCloudSpeed;
    /**
     * Scroll distance of one obstacle pass: view width plus two bird widths, so an obstacle
     * spawned at this x starts off-screen to the right.
     */
    private float mLongDistance;
    private Dinosaur mDinosaur;
    private MovingSprite mBackgroundOne;
    private MovingSprite mBackgroundTwo;
    private MovingSprite mCloud;
    private Cactus mCactus;
    private Bird mBird;
    private GoldCoin mGoldCoins;
    private GameObject mCurrentObstacle;
    private GameHosting mHosting;
    private ValueAnimator mValueAnimator;
    private final Random mRandom = new Random();
    private final List<GameStatusChangeListener> mGameStatusChangeListeners = new ArrayList<>();
    private ValueAnimator mDinosaurAnimator;
    private final float density;
    private SkinManager2 mDinosaurSkinManager = SkinManager2.getInstance();
    /**
     * Counts obstacle choices since the bitmaps were last loaded; every third number gets a gold
     * coin in the bird/coin branch.
     */
    private int mCurrentObstacleNumber = 1;

    private final float mDefaultSkinLeft;
    private final float mDefaultSkinTop;
    private final float mCoinLeft;
    private final float mCoinTop;
    private DinosaurSkinActivity mDinosaurSkinActivity;
    private float mTouchX = -1;
    private float mTouchY = -1;
    private Runnable mDinosaurAnimatorRunnable;
    /**
     * Obstacles that have left the screen since the last initAttribute; it moves spawning to the
     * right edge at 6 and changes bird placement above 6.
     */
    private int mSkipObstacleCount;
    /**
     * X at which the next obstacle is placed; mLongDistance at first, then mNormalDistance after
     * six passed obstacles.
     */
    private float mCurrentDistance;
    private float mNormalDistance;
    /**
     * Length of one half of a jump, recomputed in startAnimator from the scroll duration.
     */
    private long mDinosaurJumpDuration;

    public ExampleView(Context context) {
        this(context, null);
    }

    public ExampleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExampleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout offsets are given in dp and converted to pixels once with the screen density.
        density = getResources().getDisplayMetrics().density;
        mDefaultSkinLeft = 280 * density;
        mDefaultSkinTop = 15 * density;
        mCoinLeft = 140 * density;
        mCoinTop = 15 * density;
        setNightMode(0);
        init();
    }

    private void init() {
        final Resources mResources = getResources();
        mDinosaur = new Dinosaur(mResources);
        // The coin count is read once here from private preferences; refreshScore replaces it
        // later in memory only.
        mPreferences = getContext().getSharedPreferences("dinosaur_data", Context.MODE_PRIVATE);
        mCoinScore = PreferenceUtils.getInt(mPreferences, COIN_SCORE, 0);
        // A skin index of -1 means the skin supplies no image, so the built-in drawable is used.
        int backgroundImage = mDinosaurSkinManager.getSkinIndex(10);
        backgroundImage = backgroundImage == -1 ? R.drawable.map : backgroundImage;
        mBackgroundOne = new MovingSprite(mResources, 4, backgroundImage);
        backgroundImage = mDinosaurSkinManager.getSkinIndex(11);
        backgroundImage = backgroundImage == -1 ? R.drawable.map1 : backgroundImage;
        mBackgroundTwo = new MovingSprite(mResources, 5, backgroundImage);
        backgroundImage = mDinosaurSkinManager.getSkinIndex(12);
        backgroundImage = backgroundImage == -1 ? R.drawable.yun : backgroundImage;
        mCloud = new MovingSprite(mResources, 0, backgroundImage);
        mBird = new Bird(mResources);
        mGoldCoins = new GoldCoin(mResources);
        // The cactus is the first obstacle until updateCurrentObstacle picks another.
        mCurrentObstacle = mCactus = new Cactus(mResources);
        mHosting = new GameHosting(this);
        mPaint.setColor(mDinosaurSkinManager.getTextColor());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, mResources.getDisplayMetrics()));
        // mGameStatus already starts as INIT, so this call changes nothing and GameHosting is
        // neither started nor stopped here.
        setGameStatus(STATUS_GAME_INIT);
        mBackgroundOne.attach(this);
        mBackgroundTwo.attach(this);
        mCloud.attach(this);
        mBird.attach(this);
        mGoldCoins.attach(this);
        mCactus.attach(this);

        // Shared by jump() whether it runs directly or is posted, so onInvisible can remove any
        // pending copy with removeCallbacks.
        mDinosaurAnimatorRunnable = new Runnable() {
            @Override
            public void run() {
                // A posted jump may run after the game stopped, so it is dropped unless the game
                // is running and the dinosaur is on the ground.
                if (mGameStatus != STATUS_GAME_STARTED) {
                    return;
                }

                if (mDinosaur.isOnGround()) {
                    startDinosaurAnimator();
                }
            }
        };
    }

    public void setActivity(DinosaurSkinActivity activity) {
        this.mDinosaurSkinActivity = activity;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scroll animator's start value depends on the width, so a running one is cancelled
        // and the game reset before start() builds a new one.
        if (mValueAnimator != null) {
            try {
                mValueAnimator.cancel();
                setGameStatus(STATUS_GAME_INIT);
            } catch (Exception ex) {
                HiLogger.error("example", "onSizeChanged: e " + ex);
            }

        }
        // Clearing the field makes startAnimator create a fresh animator whose range uses the new
        // mLongDistance.
        mValueAnimator = null;
        mLongDistance = getWidth() + mBird.getWidth() * 2;
        mNormalDistance = getWidth();
        start();
    }

    /**
     * Start game when view showing.
     */
    @Override
    public void start() {
        // A repeated start (from attach, visibility and size callbacks) does nothing while the
        // game is already running.
        if (mGameStatus == STATUS_GAME_STARTED) {
            return;
        }
        // Before layout the size is zero; positions depend on it, so starting waits for
        // onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            // The status must be STARTED before initAttribute, because startAnimator returns early
            // in any other status.
            setGameStatus(STATUS_GAME_STARTED);
            onInitBitmap();
            initAttribute();
        }
    }

    /**
     * Let the dinosaur jump
     */
    @Override
    public void jump(boolean alreadyScored) {
        // Animators are started on the main thread; calls from other threads are posted to it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mDinosaurAnimatorRunnable.run();
        } else {
            post(mDinosaurAnimatorRunnable);
        }
    }

    private void initAttribute() {
        // Resets speed, score and layout to the start of a run; it is also called on teardown,
        // where startAnimator only cancels the running scroll.
        mCurrentDistance = mLongDistance;
        mSpeed = mInitialSpeed;
        mCloudSpeed = -mInitialSpeed;
        mScore = 0;
        mScoreDelay = 128L;
        mScoreTextX = 50 * density;
        mScoreTextY = mPaint.getTextSize() + 12 * density;
        mRectF.set(0, 0, getWidth(), getHeight());
        mBackgroundOne.setPosition(0, 0);
        // The second background is placed directly after the first, so together they tile the
        // width while scrolling.
        mBackgroundTwo.setPosition(mBackgroundOne.bounds.right, 0);
        mLandLineY = mBackgroundOne.getHeight() * 0.12937063f;
        mDinosaur.state = 1;
        // The jump peak is two dinosaur heights above the land line; y values grow upward from the
        // bottom edge.
        float maxHeight = mLandLineY + mDinosaur.getHeight() * 2;
        mDinosaur.baseY = mLandLineY;
        mDinosaur.peakY = maxHeight;
        mDinosaur.setPosition(60, mLandLineY);
        mDinosaur.jumpHeight = mDinosaur.peakY - mDinosaur.baseY;
        mCloudMaxY = getHeight() - mCloud.getHeight();
        // Clouds spawn between the jump peak and the top edge; birds fly between one bird height
        // above ground and the jump peak.
        mCloudMinY = maxHeight;
        mCloud.setPosition(getWidth(), getRandomY(mCloudMinY, mCloudMaxY));
        mFlyMinY = mLandLineY + mBird.getHeight();
        mFlyMaxY = maxHeight;
        mSkipObstacleCount = 0;
        updateCurrentObstacle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint order is back to front: backgrounds, cloud, dinosaur, obstacle, then the coin
        // counter.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        drawGameObject(canvas, mBackgroundOne);
        drawGameObject(canvas, mBackgroundTwo);
        drawGameObject(canvas, mCloud);
        drawGameObject(canvas, mDinosaur);
        drawGameObject(canvas, mCurrentObstacle);
        drawGoldCoinBitmap(canvas);
    }

    private void drawGameObject(Canvas canvas, GameObject object) {
        if (object.getBitmap() != null) {
            // Sprites whose bitmap is null, such as after release, are skipped; transferY flips
            // the upward y into canvas coordinates.
            canvas.drawBitmap(object.getBitmap(), object.bounds.left, transferY(object.bounds.top), null);
        }
    }

    private void setGameStatus(int status) {
        // Only a real change notifies and starts or stops GameHosting, so repeated INIT calls from
        // teardown do no extra work.
        if (mGameStatus != status) {
            mGameStatus = status;
            notifyGameStatusChange(status);
            if (status == STATUS_GAME_STARTED) {
                mHosting.start();
            } else {
                mHosting.stop();
            }
        }
    }

    /**
     * Changes the current obstacle according to the corresponding condition.
     */
    private void updateCurrentObstacle() {
        int random = mRandom.nextInt();
        mCurrentObstacleNumber++;
        // Bird or coin is chosen when the score is exactly 200, or above 200 when one obstacle has
        // passed or some have passed and the random value is odd; for example, score 250 with no
        // obstacle passed gives a cactus.
        if (getScore() >= 200 &&
                (getScore() <= 200 || (mSkipObstacleCount != 0 && random % 2 != 0) || mSkipObstacleCount == 1)) {
            // The number was just incremented, so after onInitBitmap sets it to 0 the first choice
            // is number 1, and numbers 3, 6, 9 and so on give coins.
            if (mCurrentObstacleNumber % 3 == 0) {
                mCurrentObstacle = mGoldCoins;
                // The coin is placed 50 px above the height of a standing dinosaur's head, reached
                // by a jump.
                final float y = mLandLineY + mDinosaur.getHeight() + 50.0f;
                mCurrentObstacle.setPosition(mCurrentDistance, y);
                mCurrentObstacle.load();
            } else {
                mCurrentObstacle = mBird;
                float y;
                // After more than six passed obstacles the bird's height is random over the whole
                // flying band.
                if (mSkipObstacleCount > 6) {
                    y = getRandomY(mFlyMinY, mFlyMaxY);
                    float currentY = mLandLineY + mDinosaur.getHeight();
                    // A bird within an eighth of the dinosaur's height of head level is lowered by
                    // a fifth of that height; with an 80 px dinosaur, a y 8 px from head level
                    // drops by 16 px.
                    if (Math.abs(y - currentY) <= (mDinosaur.getHeight() / 8.0f)) {
                        y = y - mDinosaur.getHeight() / 5.0f;
                    }
                } else {
                    y = getBirRandomY(random);
                }
                mCurrentObstacle.setPosition(mCurrentDistance, y);
            }
        } else {
            mCurrentObstacle = mCactus;
            mCurrentObstacle.setPosition(mCurrentDistance, mLandLineY);
            // The same random value also picks the cactus variant.
            mCactus.randomize(random);
        }
        // Each new obstacle restarts the scroll animator from mLongDistance.
        startAnimator();
    }

    private void startAnimator() {
        // The running scroll is cancelled first so a new pass starts from the right, except while
        // paused.
        if (mGameStatus != STATUS_GAME_PAUSED &&
                mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        if (mGameStatus != STATUS_GAME_STARTED) {
            return;
        }
        // Speed used for the jump timing is held at least at the initial speed.
        final float speed = mSpeed > mInitialSpeed ? mSpeed : mInitialSpeed;
        // Duration is distance / speed * 12 / density; for example 1100 px at speed 2.4 on density
        // 3 gives 1100 / 2.4 * 12 / 3 = 1833 ms.
        final long duration = (long) ((mLongDistance / (mSpeed) * 12) / getResources().getDisplayMetrics().density);
        final long deduration = (long) ((mLongDistance / (speed) * 12) / getResources().getDisplayMetrics().density);
        // The jump lasts the time the scene needs to scroll the jump height; continuing the
        // example, a 200 px jump over 1100 + 100 px gives 1833 * 200 / 1200 = 305 ms per half.
        mDinosaurJumpDuration = (long) (deduration * mDinosaur.jumpHeight /
                (mLongDistance + (float) mBird.getWidth() * 2));
        if (mValueAnimator == null) {
            // Values run from mLongDistance down past the left edge by two bird widths, so an
            // obstacle scrolled with them fully leaves the screen.
            mValueAnimator = ValueAnimator.ofFloat(mLongDistance, -(float) mBird.getWidth() * 2);
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationResume(Animator animation) {}

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Each run starts measuring steps from the start value, so the first delta is
                    // not taken from the end of the previous run.
                    mCurrentX = mLongDistance;
                }
            });
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float value = (Float) valueAnimator.getAnimatedValue();
                    // Values fall over time, so this step is negative and moves sprites left.
                    float speed = value - mCurrentX;
                    mCurrentX = value;

                    mCurrentObstacleSpeed = -speed;
                    mDinosaur.speed = -speed;
                    mBackgroundOne.move(speed, 0.0f);
                    mBackgroundTwo.move(speed, 0.0f);
                    mDinosaur.move(speed, 0.0f);
                    mCurrentObstacle.move(speed, 0.0f);
                    // The obstacle is moved and also repositioned from its x by the same step.
                    mCurrentObstacle.setPosition(mCurrentObstacle.x + speed, mCurrentObstacle.y);
                    // The cloud moves by a fixed amount per frame set in onDismiss or
                    // initAttribute, not by the scroll step.
                    mCloud.move(mCloudSpeed, 0.0f);
                    ExampleView.this.invalidate();
                }
            });
        }
        mValueAnimator.setDuration(duration);
        mValueAnimator.start();
    }

    private void startDinosaurAnimator() {
        if (mDinosaurAnimator != null) {
            mDinosaurAnimator.cancel();
        }
        if (mGameStatus != STATUS_GAME_STARTED) {
            return;
        }
        if (mDinosaurAnimator == null) {
            // Base and peak heights are fixed when the animator is first created; later changes to
            // baseY or peakY do not affect it.
            mDinosaurAnimator = ValueAnimator.ofFloat(mDinosaur.baseY, mDinosaur.peakY);
            mDinosaurAnimator.setInterpolator(new DecelerateInterpolator());
            // One reverse repeat plays the rise back as the fall, so a full jump takes twice
            // mDinosaurJumpDuration.
            mDinosaurAnimator.setRepeatCount(1);
            mDinosaurAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mDinosaurAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mDinosaur.state = 2;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mDinosaur.state = 1;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mDinosaur.state = 0;
                }
            });
            mDinosaurAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float value = (Float) valueAnimator.getAnimatedValue();
                    mDinosaur.setPosition(mDinosaur.x, value);
                }
            });
        }
        mDinosaurAnimator.setDuration(mDinosaurJumpDuration);
        mDinosaurAnimator.start();
    }

    private void drawGoldCoinBitmap(Canvas canvas) {
        Bitmap bitmap = mGoldCoins.getCoinBitmap();
        RectF dirRectF = getCoinBitmapDstRecF();
        float left = dirRectF.left;
        // The icon's top is half of mCoinTop plus 5 dp, 12.5 dp in all; the count is drawn 28 dp
        // to its right on the score text baseline.
        float top = dirRectF.top / 2;
        canvas.drawBitmap(bitmap, left, top + 5 * density, mPaint);
        canvas.drawText("" + mCoinScore, left + 28 * density, mScoreTextY, mPaint);
    }

    private RectF getCoinBitmapDstRecF() {
        Bitmap bitmap = mGoldCoins.getCoinBitmap();
        RectF dstRect = new RectF();
        dstRect.left = mCoinLeft;
        dstRect.top = mCoinTop;
        dstRect.right = dstRect.left + bitmap.getWidth();
        dstRect.bottom = dstRect.top + bitmap.getHeight();
        return dstRect;
    }

    public float getSpeed() {
        return mCurrentObstacleSpeed;
    }

    public int getScore() {
        return mScore;
    }

    @Override
    public Dinosaur getDinosaur() {
        return mDinosaur;
    }

    @Override
    public GameObject getCurrentObstacle() {
        return mCurrentObstacle;
    }

    private Float transferY(Float y) {
        return getHeight() - y;
    }

    private float getRandomY(float from, float to) {
        // Bounds may arrive in either order, are truncated to int, and the result lies from the
        // smaller bound up to, but below, the larger.
        return from > to ? nextInt((int) to, (int) from) : nextInt((int) from, (int) to);
    }

    /**
     * Allocating the position of birds in an area.
     *
     * @param random A random number that generated by Random.nextInt().
     */
    private float getBirRandomY(int random) {
        float y;
        // An even random value puts the bird at a random height from its lowest flying height up
        // to where its top meets a standing dinosaur's head; an odd value puts it just above the
        // head by two thirds of a bird height.
        if (random % 2 == 0) {
            y = getRandomY(mFlyMinY, mDinosaur.baseY + mDinosaur.getHeight() - mBird.getHeight());
        } else {
            y = mDinosaur.baseY + mDinosaur.getHeight() + mBird.getHeight() * 2 / 3f;
        }
        return y;
    }

    @Override
    public void onDismiss(int object) {
        if (mGameStatus != STATUS_GAME_STARTED) {
            return;
        }
        // Ids as given in init(): 5 and 4 are the two backgrounds, 0 is the cloud
        if (object == 5) {
            // The new position is pulled back by the last frame's step, offsetting the movement of
            // that frame so the two backgrounds keep touching.
            mBackgroundTwo.setPosition(mBackgroundOne.bounds.right - mCurrentObstacleSpeed, 0);
        }
        else if (object == 4) {
            mBackgroundOne.setPosition(mBackgroundTwo.bounds.right - mCurrentObstacleSpeed, 0);
        }
        else if (object == 0) {
            // The cloud speed follows the current game speed and the cloud respawns at the right
            // edge at a random height.
            mCloudSpeed = -mSpeed;
            mCloud.setPosition(getWidth(), getRandomY(mCloudMinY, mCloudMaxY));
        } else if (object == 1 || object == 2 || object == 6) {
            // Ids 1, 2 and 6 mark an obstacle that has passed the screen; each one picks the next
            // obstacle.
            mSkipObstacleCount++;
            // Exactly on the sixth passed obstacle, new obstacles start at the view's right edge
            // instead of beyond it.
            if (mSkipObstacleCount == 6) {
                mCurrentDistance = mNormalDistance;
            }
            updateCurrentObstacle();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean isVisible = visibility == VISIBLE;
        // Visible means start; any other visibility tears the game down and frees bitmaps.
        processGameStatus(isVisible);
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

    private void onInvisible() {
        // Status goes to INIT first so initAttribute's call into startAnimator cancels the scroll
        // without restarting it.
        setGameStatus(STATUS_GAME_INIT);
        initAttribute();
        // Pending posted jumps are dropped so none runs against released bitmaps.
        removeCallbacks(mDinosaurAnimatorRunnable);
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        if (mDinosaurAnimator != null) {
            mDinosaurAnimator.cancel();
        }
        onBitmapRelease();
    }

    private void onInitBitmap() {
        // Resetting the counter makes the obstacle pattern restart with each start; skin images
        // and text colour are reapplied so a skin change shows on the next start.
        mCurrentObstacleNumber = 0;
        mPaint.setColor(mDinosaurSkinManager.getTextColor());
        mDinosaur.load();
        mBackgroundOne.setSkinResource(mDinosaurSkinManager.getSkinIndex(10));
        mBackgroundOne.load();
        mBackgroundTwo.setSkinResource(mDinosaurSkinManager.getSkinIndex(11));
        mBackgroundTwo.load();
        mCloud.setSkinResource(mDinosaurSkinManager.getSkinIndex(12));
        mCloud.load();
        mBird.load();
        mGoldCoins.load();
        mCactus.load();
        invalidate();
    }

    private void onBitmapRelease() {
        // Every sprite bitmap is released here; the next start reloads them through onInitBitmap.
        mDinosaur.release();
        mBackgroundOne.release();
        mBackgroundTwo.release();
        mCurrentObstacle.release();
        mCloud.release();
        mBird.release();
        mGoldCoins.release();
        mCactus.release();
    }

    private int nextInt(int from, int to) {
        int base;
        do {
            // A draw below from is shifted up by from, and draws outside the range are retried;
            // for from 10 and to 30, a draw of 4 becomes 14. Random.nextInt needs to to be
            // positive.
            base = this.mRandom.nextInt(to);
            if (base < from) {
                base += from;
            }
        } while (base < from || base > to);
        return base;
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void continueGame() {}

    @Override
    public void startSkinActivity() {}

    @Override
    public void setGameStatusChangeListener(GameStatusChangeListener listener) {
        // The same listener is stored only once.
        if (!mGameStatusChangeListeners.contains(listener)) {
            mGameStatusChangeListeners.add(listener);
        }
    }

    private void notifyGameStatusChange(int status) {}
    public void refreshScore(int mLeScore) {
        // Replaces the shown coin count; it appears at the next redraw.
        this.mCoinScore = mLeScore;
    }

    public void onNightModeChange(boolean isNight) {}

    public void isMovingIn(boolean isMovingIn) {
        processGameStatus(isMovingIn);
    }

    public void processGameStatus(boolean isMovingIn) {
        // Used for visibility, detach and moving in or out: false tears down, true starts.
        if (!isMovingIn) {
            onInvisible();
        } else {
            start();
        }
    }
}

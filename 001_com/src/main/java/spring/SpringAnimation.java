/*
 * Simulates a damped spring moving a value toward an end value frame by frame and reports each
 * step to listeners. Callers set a config, a current value and an end value, then call advance
 * with the elapsed seconds on each frame. advance integrates the motion in fixed 1 ms Runge-Kutta
 * steps, blends the leftover fraction, decides whether the spring has settled, and fires
 * onActivate, onUpdate and onAtRest. A zero-tension config acts as a fling: only the velocity must
 * drop below the threshold to stop, and an optional system-property check can stop it earlier once
 * the rounded value stops changing.
 */
package spring;

import com.torviria.core.utils.VLogUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class SpringAnimation {

   /**
    * Both flags are read once, when the class loads, from system properties that default to off.
    */
   private static final boolean flingStopInSingleZeroEnabled = SpringAnimation.getSystemBoolean("persist.debug.fling_stop_in_single_zero", false);
   private static final boolean springDebugLogEnabled = SpringAnimation.getSystemBoolean("persist.debug.spring_debug_log", false);

   private boolean debugEnabled = false;
   private static int instanceCount = 0;
   /**
    * Caps one frame at 64 ms, so a long pause is simulated as at most 64 solver steps instead of
    * one large jump.
    */
   private static final double MAX_DELTA_TIME_SEC = 0.064;
   private static final double SOLVER_TIMESTEP_SEC = 0.001;
   private final String springId;
   private boolean reuseVelocity = true;
   private final SpringState currentState = new SpringState();
   private final SpringState previousState = new SpringState();
   private boolean overshootClamping;
   private boolean atRest = true;
   /**
    * Settling needs |velocity| at or under this value and, when tension is above zero, a distance
    * to the end value at or under the displacement threshold below.
    */
   private double restVelocityThreshold = 0.005;
   private double restDisplacementThreshold = 0.005;
   private CopyOnWriteArraySet<SpringListener> listeners = new CopyOnWriteArraySet<>();
   private SpringConfig config;
   private double endValue;
   private double timeAccumulator = 0;
   private double previousValue;
   private boolean initialized = true;
   private double lastRoundedValue = 0;
   private double stillFrameCount = 0.0;
   /**
    * -100 lies outside the 1-to-2 range tested in isSingleZeroStop, so the first frame after a
    * reset cannot count as a stop.
    */
   private int lastDirection = -100;
   /**
    * Keeps the full-step trial position and velocity from the last solver step between calls to
    * advance.
    */
   private final SpringState stepState = new SpringState();

   public SpringAnimation() {
      // 设定默认配置
      this.initialized = false;
      this.setConfig(SpringConfig.DEFAULT);
      // Ids run spring:0, spring:1 and so on, in construction order across all instances.
      this.springId = "spring:" + instanceCount++;
   }

   /**
    * Reads a hidden SystemProperties boolean through reflection. On any failure, such as running
    * where that class is absent, the default is returned.
    */
   public static boolean getSystemBoolean(String key, boolean def) {
      boolean ret = def;
      try {
         Class<?> clazz = Class.forName("android.os.SystemProperties");
         Method mInt = clazz.getDeclaredMethod("getBoolean", String.class, boolean.class);
         mInt.setAccessible(true);
         ret = (Boolean) mInt.invoke(null, key, def);
      } catch (Exception e) {
         VLogUtils.d("SpringDebug", "[getSystemProperty] string e = " + e.toString());
      }
      return ret;
   }

   private double distanceToEnd(SpringState state) {
      return Math.abs(endValue - state.position);
   }

   /**
    * Blends with weight idleTime on the current state and 1 - idleTime on previousState. For
    * example, a weight of 0.4 gives 0.4 of the new position plus 0.6 of the position before the
    * last step.
    */
   private void interpolateState(double idleTime) {
      this.currentState.position = this.currentState.position * idleTime + (this.previousState.position * (1 - idleTime));
      this.currentState.velocity = this.currentState.velocity * idleTime + (this.previousState.velocity * (1 - idleTime));
   }

   /**
    * 实现当前进度值的更新
    * @param realDeltaTime 时间的跨度
    */
   public void advance(double realDeltaTime) {
      // Returns without notifying when the state is at rest and the spring is already flagged at
      // rest, so idle frames do no work. A velocity above the threshold, or a new end value under
      // non-zero tension, makes isAtRest false and restarts the motion.
      boolean isAtRest = this.isAtRest();
      if (isAtRest && this.atRest) {
         return;
      }
      double adjustedDeltaTime = realDeltaTime;
      if (realDeltaTime > MAX_DELTA_TIME_SEC) {
         adjustedDeltaTime = MAX_DELTA_TIME_SEC;
      }
      // Time below one step carries over in timeAccumulator to the next frame. For example, 0.0165
      // s runs 16 steps and keeps about 0.0005 s.
      this.timeAccumulator += adjustedDeltaTime;
      double tension = this.config.tension;
      double friction = this.config.friction;
      double orig_position = this.currentState.position;
      double orig_velocity = this.currentState.velocity;
      double tempPosition = this.stepState.position;
      double tempVelocity = this.stepState.velocity;
      while (true) {
         if (!(this.timeAccumulator >= SOLVER_TIMESTEP_SEC)) break;
         this.timeAccumulator -= SOLVER_TIMESTEP_SEC;
         // previousState records the state at the start of the last whole step, so the leftover
         // fraction can be blended between it and the result.
         if (this.timeAccumulator < SOLVER_TIMESTEP_SEC) {
            this.previousState.position = orig_position;
            this.previousState.velocity = orig_velocity;
         }
         double aVelocity = orig_velocity;// Runge-Kutta积分方法算法,注意这就是tension, friction的用法
         double aAcceleration = (tension * (this.endValue - tempPosition)) - (friction * orig_velocity);
         double tempPosition2 = orig_position + aVelocity * SOLVER_TIMESTEP_SEC * 0.5;
         double tempVelocity2 = orig_velocity + aAcceleration * SOLVER_TIMESTEP_SEC * 0.5;
         double bAcceleration = (tension * (this.endValue - tempPosition2)) - (friction * tempVelocity2);
         double dxdt = tempVelocity2;
         double dvdt = bAcceleration;
         tempPosition2 = orig_position + dxdt * SOLVER_TIMESTEP_SEC * 0.5;
         tempVelocity2 = orig_velocity + dvdt * SOLVER_TIMESTEP_SEC * 0.5;
         double cAcceleration = (tension * (this.endValue - tempPosition2)) - (friction * tempVelocity2);
         double dxdt2 = tempVelocity2;
         double dvdt2 = cAcceleration;
         tempPosition = orig_position + dxdt2 * SOLVER_TIMESTEP_SEC;
         tempVelocity = orig_velocity + dvdt2 * SOLVER_TIMESTEP_SEC;
         double dAcceleration = (tension * (this.endValue - tempPosition)) - (friction * tempVelocity);
         double dxdt3 = tempVelocity;
         double dvdt3 = dAcceleration;
         // The fourth-order average: the four slopes are weighted 1, 2, 2, 1, divided by 6 and
         // applied over one step.
         orig_position += (aVelocity + (2.0 * (dxdt + dxdt2)) + dxdt3) * 0.166666666666666667 * SOLVER_TIMESTEP_SEC;
         orig_velocity += (aAcceleration + (2.0 * (bAcceleration + cAcceleration)) + dvdt3) * 0.166666666666666667 * SOLVER_TIMESTEP_SEC;
      }
      this.stepState.position = tempPosition;
      this.stepState.velocity = tempVelocity;
      this.currentState.position = orig_position;
      this.currentState.velocity = orig_velocity;
      // Leftover time under one step is covered by blending rather than by a partial solver step,
      // and it stays in the accumulator.
      if (this.timeAccumulator > 0) {
         this.interpolateState(this.timeAccumulator / SOLVER_TIMESTEP_SEC);
      }
      boolean isSingleZeroStop = false;
      if (flingStopInSingleZeroEnabled) {
         isSingleZeroStop = isSingleZeroStop();
      }
      // With clamping on, crossing the end value counts as settling, so the value never passes the
      // target.
      boolean protuding = overshootClamping && isOvershooting();
      if (isAtRest() || protuding || isSingleZeroStop) {
         stillFrameCount = 0.0;
         lastRoundedValue = 0;
         lastDirection = -100;
         // With reuseVelocity and tension above zero, the value snaps exactly to the end value.
         // Otherwise, as in a zero-tension fling, the end value moves to wherever the value
         // stopped.
         if (reuseVelocity && tension > 0) {
            this.previousValue = this.endValue;
            currentState.position = this.previousValue;
         } else {
            this.previousValue = this.endValue = currentState.position;
         }
         this.setVelocity(0);
         isAtRest = true;
      }
      boolean notifyActivate = false;
      // Coming from rest, this frame activates the spring. If it also settles, each listener gets
      // onActivate, onUpdate and onAtRest in that order within one call.
      if (this.atRest) {
         this.atRest = false;
         notifyActivate = true;
      }
      boolean notifyAtRest = false;
      if (isAtRest) {
         this.atRest = true;
         notifyAtRest = true;
      }
      // CopyOnWriteArraySet iterates over a snapshot, so listeners may add or remove themselves
      // during a callback without affecting this loop.
      Iterator<SpringListener> iterator = this.listeners.iterator();
      while (iterator.hasNext()) {
         SpringListener listener = iterator.next();
         if (notifyActivate) {
            listener.onActivate(this);
         }
         listener.onUpdate(this);
         if (notifyAtRest) {
            listener.onAtRest(this);
         }
      }
   }

   /**
    * Applies only at zero tension. direction is the absolute difference between the rounded
    * current and last positions. The spring stops when this frame's rounded value equals the last
    * one, the previous frame moved by 1 or 2, and |velocity| is under 500. Example: last position
    * 98.7 (rounds to 99), previous move 1, now 99.2 (rounds to 99) at velocity 300, so the spring
    * stops.
    */
   private boolean isSingleZeroStop() {
      boolean ret = false;
      if (config.tension == 0) {
         int direction = (int) Math.abs(Math.round(this.currentState.position) - Math.round(this.lastRoundedValue));// 判断当前帧的值是否一致

         // 记录连续帧的值一致时，累加stillFrameCount
         if (direction == 0) {
            stillFrameCount++;
         } else {
            stillFrameCount = 0;
         }
         // The unrounded position is stored and is rounded again at the next comparison.
         lastRoundedValue = this.currentState.position;

         // 上一帧的 direction 在 1 到 2 之间，且速度小于 500
         boolean speedVelocity = Math.abs(this.currentState.velocity) < 500;
         boolean lessTwoAndMoreOne = Math.abs(lastDirection) <= 2 && Math.abs(lastDirection) >= 1;
         boolean prifxelSize = stillFrameCount >= 1;
         if (prifxelSize && lessTwoAndMoreOne && speedVelocity) {
            ret = true;
            if (springDebugLogEnabled) {
               VLogUtils.b("SpringDebug", "Stop in single zero.");
            }
         }
         lastDirection = direction;
      }
      return ret;
   }

   public double getCurrentValue() {
      return this.currentState.position;
   }

   public String getSpringId() {
      return this.springId;
   }

   /**
    * With zero tension, distance to the end value is ignored, so a fling rests as soon as its
    * speed drops to the velocity threshold.
    */
   public boolean isAtRest() {
      return Math.abs(this.currentState.velocity) <= restVelocityThreshold &&
              (this.distanceToEnd(this.currentState) <= restDisplacementThreshold || config.tension == 0);
      // 初始state的 velocity，position都是0，当设置endValue后该return false；而后随着时间step，位移值逼近end，velocity和distance逼近
   }

   /**
    * Overshoot means the value has crossed the end value from the side previousValue started on.
    * For example, previous 0, end 100 and current 101 give true. It is never true at zero tension.
    */
   public boolean isOvershooting() {
      return config.tension > 0 &&
         ((this.previousValue < this.endValue && this.getCurrentValue() > this.endValue) || (this.previousValue > this.endValue && this.getCurrentValue() < this.endValue));
   }

   public void setDebugEnabled(boolean debugEnabled) {
      this.debugEnabled = debugEnabled;
   }

   // initialized is cleared by the constructor, so this is not reached afterwards
   private void validateIfDebug() {
      this.getSpringId();
      throw new NullPointerException();
   }

   /**
    * Makes the current position the target and zeroes the velocity, so isAtRest becomes true.
    * stepState is moved too, so the solver's carried trial position matches.
    */
   public SpringAnimation snapToCurrent() {
      this.endValue = this.currentState.position;
      stepState.position = endValue;
      this.currentState.velocity = 0.0;
      return this;
   }

   public SpringAnimation setCurrentValue(double currentValue) {
      return this.setCurrentValueWithSnap(currentValue, true);
   }

   /**
    * previousValue is reset as well, so overshoot checks start from the new value.
    */
   public SpringAnimation setCurrentValueWithSnap(double currentValue, boolean doSnap) {
      this.previousValue = currentValue;
      this.currentState.position = currentValue;
      if (this.initialized) {
         this.validateIfDebug();
      } else if (doSnap) {
         this.snapToCurrent();
      }

      return this;
   }

   /**
    * Setting the same end value while at rest does nothing and notifies no one. Otherwise
    * previousValue records the start position for overshoot checks and each listener gets
    * onEndValueChanged. The atRest flag is not touched, so the next advance picks up the motion.
    */
   public SpringAnimation setEndValue(double endValue) {
      if (this.endValue == endValue && this.isAtRest()) {
         return this;
      } else {
         this.previousValue = this.getCurrentValue();
         this.endValue = endValue;
         if (this.initialized) {
            this.validateIfDebug();
         } else {
            Iterator<SpringListener> iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
               SpringListener listener = iterator.next();
               listener.onEndValueChanged(this);
            }
         }
         return this;
      }
   }

   /**
    * Null is rejected; the constructor applies the default config.
    */
   public SpringAnimation setConfig(SpringConfig config) {
      if (config == null) {
         throw new IllegalArgumentException("springConfig is required");
      } else {
         this.config = config;
         return this;
      }
   }

   /**
    * Assigning the velocity the spring already has returns early.
    */
   public SpringAnimation setVelocity(double velocity) {
      if (velocity == this.currentState.velocity) {
         return this;
      } else {
         this.currentState.velocity = velocity;
         if (this.initialized) {
            this.validateIfDebug();
         }
         return this;
      }
   }

   private static class SpringState {
      double velocity;
      double position;
      private SpringState() {
      }
   }
}

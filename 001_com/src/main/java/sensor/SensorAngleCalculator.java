/*
 * Turns rotation sensor events into smoothed pitch, roll and yaw. Each accepted event becomes a
 * target quaternion, and startAnimation runs a 120 ms linear animation from the last interpolated
 * quaternion toward it. On every frame the animation slerps between the two quaternions and passes
 * the result on. Output is throttled to one per 7 ms, converted to degrees and sent to the
 * listener; with no listener set, it is dropped. The quaternions and both timestamps persist
 * across events and are not reset by stop4.
 */
package sensor;

import android.animation.ValueAnimator;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.LinearInterpolator;

import log.Logger;
import util.ReflectUtils2;

import sensor.data.SensorConfig;

import java.util.Arrays;

class SensorAngleCalculator implements SensorEventListener {
    private final float[] quaternion = new float[4]; // 当前稳定的四元数
    private final float[] smoothedQuaternion = new float[4]; // 平滑后的四元数
    private final float[] animFrom = new float[4]; // 动画起始四元数
    private final float[] animTo = new float[4]; // 动画目标四元数
    private final float[] rotationMatrix = new float[9]; // 旋转矩阵
    private final float[] tempQuaternion = new float[4];//用于计算欧拉角
    private SensorConfig config; // 配置参数
    private final float[] angles = new float[3]; // 最终角度结果
    private AttitudeListener listener; // 监听器
    private final ValueAnimator animator; // 动画控制器

    private SensorManager sensorManager;
    private long lastEventTimestamp;//上一次事件的时间戳
    private long lastOutputTimestamp;//上一次回调的时间戳

    /**
     * overrideDurationScale(1) keeps the 120 ms real even when the system animator duration scale
     * is changed or set to zero; where that method is absent, the field is set by reflection
     * instead.
     */
    SensorAngleCalculator() {
        this.animator = new ValueAnimator();
        animator.setDuration(120);//动画时长
        //方法不存在时通过反射设置动画时长缩放
        try {
            animator.overrideDurationScale(1);
        } catch (NoSuchMethodError  e) {
            ReflectUtils2.setFieldValue(animator, "mDurationScale", 1.0f);
        }
        animator.setInterpolator(new LinearInterpolator()); // 线性插值
    }

    // 两个四元数之间的夹角
    private float angleBetween(float[] q1, float[] q2) {
        // abs treats q and -q as the same rotation, and the clamp keeps acos in range. Example: a
        // dot of 0.99966 gives an acos of about 0.0262 rad, doubled to 0.0524 rad, which is 3
        // degrees.
        float dot = q1[0]*q2[0] + q1[1]*q2[1] + q1[2]*q2[2] + q1[3]*q2[3];
        dot = Math.min(1.0f, Math.abs(dot)); // 确保在有效范围内
        return (float) (2 * Math.acos(dot)); // 返回弧度值
    }

    // 四元数转欧拉角
    private void getEulerAngles(float[] quaternion, float[] eulerAngles) {
        // SensorManager expects the vector part first while stored quaternions are w-first, hence
        // the reorder; getOrientation then fills azimuth, pitch and roll in radians.
        reorderQuaternion(tempQuaternion, quaternion); // 转换为SDK标准顺序
        vectorToEuler(tempQuaternion, eulerAngles); // 使用SDK标准转换
    }

    // 旋转向量转欧拉角
    private void vectorToEuler(float[] vector, float[] outAngles) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, vector);
        SensorManager.getOrientation(rotationMatrix, outAngles);
    }

    // 旋转向量转四元数
    private void vectorToQuaternion(float[] quaternion, float[] vector) {
        SensorManager.getQuaternionFromVector(quaternion, vector);
    }

    // 四元数重排序：[w,x,y,z] -> [x,y,z,w]
    private void reorderQuaternion(float[] dest, float[] src) {
        dest[0] = src[1];
        dest[1] = src[2];
        dest[2] = src[3];
        dest[3] = src[0];
    }

    // 动画更新回调
    private void onAnimationUpdate(SensorEvent event, ValueAnimator animation) {
        // The timestamp is the triggering event's nanoseconds plus the play time in milliseconds
        // scaled to nanoseconds, so 60 ms in adds 60,000,000. smoothedQuaternion tracks the latest
        // frame, so a new animation starts from here.
        float progress = (float) animation.getAnimatedValue();
        // 四元数球面线性插值
        float[] slerp = slerp(animFrom, animTo, progress);
        System.arraycopy(slerp, 0, smoothedQuaternion, 0, 4);

        long timestamp = event.timestamp + animation.getCurrentPlayTime() * 1000000L;//计算时间戳
        processInterpolatedQuaternion2(smoothedQuaternion, timestamp);
    }

    /**
     * Negates all four components, which gives the same rotation; slerp uses this to take the
     * shorter arc.
     */
    private float[] conjugate(float[] q) {
        return new float[]{-q[0], -q[1], -q[2], -q[3]};
    }

    /**
     * Works in place and returns the same array; a norm at or below 0.0001 becomes the identity
     * [1,0,0,0] in w-first order.
     */
    private float[] normalizeQuaternion(float[] q) {
        float norm = (float) Math.sqrt(q[0]*q[0] + q[1]*q[1] + q[2]*q[2] + q[3]*q[3]);
        if (norm > 0.0001f) {
            q[0] /= norm;
            q[1] /= norm;
            q[2] /= norm;
            q[3] /= norm;
        } else {
            q[0] = 1;
            q[1] = q[2] = q[3] = 0;
        }
        return q;
    }

    /**
     * Always returns a new array. Example: t = 0.5 and dot = 0.5 give theta0 = π/3, so s0 = s1 =
     * sin(π/6)/sin(π/3) ≈ 0.577. Nearly equal inputs return start, and close ones use normalized
     * linear blending to avoid dividing by a tiny sine.
     */
    private float[] slerp(float[] start, float[] end, float t) {
        if (t <= 0.001f) return Arrays.copyOf(start, 4); // 提前终止条件
        if (t >= 0.999f) return Arrays.copyOf(end, 4);   // 提前终止条件

        float[] endCopy = Arrays.copyOf(end, 4);
        float dot = start[0]*endCopy[0] + start[1]*endCopy[1] +
                start[2]*endCopy[2] + start[3]*endCopy[3];

        // 选择最短路径
        if (dot < 0) {
            endCopy = conjugate(endCopy);
            dot = -dot;
        }

        // 几乎重合时直接返回起始值
        if (dot > 0.9999f) {
            return Arrays.copyOf(start, 4);
        }

        // 角度接近时使用线性插值
        if (dot > 0.995f) {
            return lerpQuaternion(start, endCopy, t);
        }

        // 正常球面插值
        float theta0 = (float) Math.acos(dot);
        float sinTheta0 = (float) Math.sin(theta0);
        float s0 = (float) (Math.sin((1 - t) * theta0) / sinTheta0);
        float s1 = (float) (Math.sin(t * theta0) / sinTheta0);

        float[] result = new float[4];
        result[0] = s0 * start[0] + s1 * endCopy[0];
        result[1] = s0 * start[1] + s1 * endCopy[1];
        result[2] = s0 * start[2] + s1 * endCopy[2];
        result[3] = s0 * start[3] + s1 * endCopy[3];
        return result;
    }

    /**
     * Reads the quaternion from values[6] through values[9], so the event needs at least ten
     * values. This path has no angle threshold, so every event restarts the animation.
     */
    private void processBorderEffect(SensorEvent event) {
        System.arraycopy(event.values, 6, quaternion, 0, 4); // 更新目标值
        if (lastEventTimestamp == 0) {
            System.arraycopy(quaternion, 0, smoothedQuaternion, 0, 4); // 同步平滑值
            processInterpolatedQuaternion2(quaternion, event.timestamp);
        }

        long timestamp = event.timestamp;
        // Nanoseconds converted to milliseconds, used only in the log line.
        float timeSpan = (timestamp - lastEventTimestamp) * 1e-6f;
        lastEventTimestamp = timestamp;
        if (SensorAngleUtils.enabled) Logger.debug("SensorAngleCalculator", "processBorderEffectData(): " + Arrays.toString(event.values) + ", timestamp=" + lastEventTimestamp + ", escaped=" + timeSpan);

        startAnimation(event, quaternion);
    }

    private void processInterpolatedQuaternion2(float[] q, long timestamp) {
        // 纳秒转毫秒
        float timeSpan = (timestamp - lastOutputTimestamp) * 1e-6f;
        float config_mills = 7;
        // lastOutputTimestamp starts at 0. Example: frames every 5 ms produce output at 0, 10 and
        // 20 ms, and the frames in between are dropped.
        if (timeSpan < config_mills) return;//==消息速度控制
        lastOutputTimestamp = timestamp;

        float[] euler = new float[3];
        getEulerAngles(q, euler);
        float yaw = (float) Math.toDegrees(euler[0]);
        float pitch = (float) Math.toDegrees(euler[1]);
        float roll = -(float) Math.toDegrees(euler[2]);

        if (SensorAngleUtils.enabled) Logger.debug("SensorAngleCalculator", "processInterpolatedQuaternion(): pitch=" + pitch + ", roll=" + roll + ", yaw=" + yaw + ", timestamp=" + timestamp + ", escaped=" + timeSpan);
        // The same angles array is reused for every output, so a listener that keeps a reference
        // to it sees later values.
        angles[0] = pitch;
        angles[1] = roll;
        angles[2] = (config != null && config.getAxis() == 1 ? 0 : yaw);
        if (listener != null) {
            listener.onAttitudeUpdate2(angles, q, timestamp);
        }
    }

    /**
     * Converts the rotation vector to a normalized w-first quaternion. The first event after
     * construction is output at once and seeds the smoothed value.
     */
    private void processRotationVector2(SensorEvent event) {
        float[] quat = new float[4];
        vectorToQuaternion(quat, event.values);
        normalizeQuaternion(quat); // 确保四元数归一化

        if (lastEventTimestamp == 0) {
            System.arraycopy(quat, 0, smoothedQuaternion, 0, 4); // 同步平滑值
            processInterpolatedQuaternion2(quat, event.timestamp);
        }

        long timestamp = event.timestamp;
        float timeSpan = (timestamp - lastEventTimestamp) * 1e-6f;
        lastEventTimestamp = timestamp;

        if (config != null && config.getMode() == 1) { // 角度模式
            // 只有当旋转角度超过配置的阈值时才更新输出
            float quatAngle = (float) Math.toDegrees(angleBetween(quat, quaternion));
            if (SensorAngleUtils.enabled) Logger.debug("SensorAngleCalculator", "processRotationVector(): quat = " + Arrays.toString(quat) + ", quaternion = " + Arrays.toString(quaternion) + ", quatAngle = " + quatAngle + ", timeSpan=" + event.timestamp + ", escaped=" + timeSpan);
            // In mode 1 the target moves only past the angle threshold. Before any target exists,
            // quaternion is all zeros, so the dot is 0 and the angle is 180 degrees, which means
            // the first reading always passes.
            if (quatAngle > config.getAngle()) {
                System.arraycopy(quat, 0, quaternion, 0, 4);
                startAnimation(event, quaternion);
            }
        } else { // 正常模式
            if (SensorAngleUtils.enabled) Logger.debug("SensorAngleCalculator", "processRotationVector(): quaternion = " + Arrays.toString(quaternion) + ", timeSpan=" + event.timestamp + ", escaped=" + timeSpan);
            System.arraycopy(quat, 0, quaternion, 0, 4);
            startAnimation(event, quaternion);
        }
    }

    private float[] lerpQuaternion(float[] q1, float[] q2, float t) {
        float[] result = new float[]{
                q1[0] + (q2[0] - q1[0]) * t,
                q1[1] + (q2[1] - q1[1]) * t,
                q1[2] + (q2[2] - q1[2]) * t,
                q1[3] + (q2[3] - q1[3]) * t
        };
        return normalizeQuaternion(result);
    }

    private void startAnimation(SensorEvent event, float[] targetQuaternion) {
        // Starting from smoothedQuaternion lets a new target take over mid-animation without
        // jumping.
        System.arraycopy(smoothedQuaternion, 0, animFrom, 0, 4); // 记录当前插值位置
        System.arraycopy(targetQuaternion, 0, animTo, 0, 4);
        // 确保四元数有效
        normalizeQuaternion(animFrom);
        normalizeQuaternion(animTo);

        //动画时长为0时直接输出
        if(animator.getDuration() == 0) {
            // A zero duration skips animation and outputs the target directly, still subject to
            // the 7 ms throttle.
            processInterpolatedQuaternion2(targetQuaternion, event.timestamp);
            return;
        }

        // Listeners are removed before cancel, so the old lambda, which captured the previous
        // event, stops feeding frames. ValueAnimator must be started on a Looper thread.
        if (animator.isRunning()||animator.isStarted()) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        animator.removeAllUpdateListeners();
        animator.setFloatValues(0f, 1f);
        animator.addUpdateListener((a) -> onAnimationUpdate(event, a));
        animator.start();
    }

    void setListener(AttitudeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Other sensor types are ignored; 66629 matches the manager's default configured type.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ROTATION_VECTOR:
                processRotationVector2(event);
                break;
            case 66629: // 设备私有传感器类型
                processBorderEffect(event);
                break;
        }
    }

    // 停止计算
    void stop4() {
        // Unregisters only if a SensorManager was stored, and cancels any running animation.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (animator.isRunning()||animator.isStarted()) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        Logger.info("SensorAngleCalculator", "stop()");
    }
}

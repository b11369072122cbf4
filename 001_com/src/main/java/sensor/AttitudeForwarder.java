/*
 * Bridges calculator output to the manager's callbacks. Each update first restarts the manager's
 * two-second stability timer. Then, for each registered callback, it fetches or creates that
 * callback's SensorData in the shared results map, writes into it the deltas from the previous
 * angles and the new angles, and delivers it. A callback whose state was removed by the stability
 * check gets a fresh state on its next update.
 */
package sensor;

import log.Logger;

import java.util.Arrays;

import sensor.data.SensorData;

// 将姿态更新分发给SensorAngleManager中的各个回调
class AttitudeForwarder implements AttitudeListener {
    private final SensorAngleManager manager;

    AttitudeForwarder(SensorAngleManager manager) {
        this.manager = manager;
    }

    public static SensorData create(float roll, float pitch, float yaw, float[] quaternion, long timestamp, SensorAngleManager.AngleCallback callback) {
        return newState(roll, pitch, yaw, quaternion, timestamp, callback);
    }

    private static SensorData newState(float roll, float pitch, float yaw,
                                       float[] quaternion, long timestamp,
                                       SensorAngleManager.AngleCallback callback) {
        return new SensorData(roll, pitch, yaw, quaternion, timestamp);
    }

    /**
     * Deltas must be computed before the stored angles are overwritten; roll and yaw deltas are
     * wrapped into ±180 degrees, while the pitch delta is left raw.
     */
    private void updateState(SensorData state, float roll, float pitch, float yaw, float[] quaternion, long timestamp) {
        // 计算差量
        state.setDeltaY(wrapDelta(roll - state.getAngleY()));
        state.setDeltaX(pitch - state.getAngleX());
        state.setDeltaZ(wrapDelta(yaw - state.getAngleZ()));

        // 更新角度值
        state.setAngleY(roll);
        state.setAngleX(pitch);
        state.setAngleZ(yaw);

        // 更新其他字段
        state.setTimestamp(timestamp);
        state.setQuaternion(quaternion);
    }

    /**
     * Maps a difference onto the shorter way round: 350 becomes -10, and -200 stays -200 after the
     * modulo, then becomes 160.
     */
    private static float wrapDelta(float delta) {
        delta = delta % 360f;
        if (delta > 180f) {
            delta -= 360f;
        } else if (delta < -180f) {
            delta += 360f;
        }
        return delta;
    }

    @Override
    public void onAttitudeUpdate2(float[] angles, float[] quaternion, long timestamp) {
        // 提取角度值
        final float pitch = angles[0];  // 俯仰角
        final float roll = angles[1];   // 横滚角
        final float yaw = angles[2];   // 方位角

        if (SensorAngleUtils.enabled) Logger.debug("SensorAngleManager", "onAttitudeUpdate(): euler=" + Arrays.toString(angles) + ", quaternion=" + Arrays.toString(quaternion) + ", timestamp=" + timestamp);

        // 重置稳定检测计时器
        manager.handler.removeCallbacks(manager.stableRunnable);
        // Removing before posting leaves a single pending check, so it fires only after 2000 ms
        // with no updates.
        manager.handler.postDelayed(manager.stableRunnable, 2000);

        for (SensorAngleManager.AngleCallback callback : manager.callbacks) {
            try {
                // computeIfAbsent builds a state only when this callback has none yet; if a
                // callback throws, the error is logged and the loop continues with the next one.
                SensorData state = manager.results.computeIfAbsent(
                        callback,
                        new StateFactory(roll, pitch, yaw, quaternion, timestamp)
                );

                updateState(state, roll, pitch, yaw, quaternion, timestamp);
                callback.onAngleUpdate(state);

            } catch (Exception e) {
                Logger.error("SensorAngleManager", "onAttitudeUpdate(): ", e);
            }
        }
    }
}

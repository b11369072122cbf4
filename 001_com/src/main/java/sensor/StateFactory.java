/*
 * Captures one reading's angles, quaternion and timestamp. It is passed to computeIfAbsent, so a
 * callback with no state gets a SensorData built from that reading through
 * AttitudeForwarder.create.
 */
package sensor;

import java.util.function.Function;

import sensor.data.SensorData;

// 为回调创建初始的角度数据
public final class StateFactory implements Function<SensorAngleManager.AngleCallback, SensorData> {
    public final float roll;
    public final float pitch;
    public final float yaw;
    /**
     * The array is stored as passed, not copied.
     */
    public final float[] quaternion;
    public final long timestamp;

    public StateFactory(float roll, float pitch, float yaw, float[] quaternion, long timestamp) {
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.quaternion = quaternion;
        this.timestamp = timestamp;
    }

    @Override
    public final SensorData apply(SensorAngleManager.AngleCallback callback) {
        return AttitudeForwarder.create(roll, pitch, yaw, quaternion, timestamp, callback);
    }
}

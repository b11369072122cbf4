/*
 * Holds one sensor reading as three angles, a quaternion and a timestamp, and keeps the angles it
 * was built with as a baseline. The angle setters change only the current values, so getDeltaAngle
 * measures combined movement against that baseline. The delta fields are set from outside and
 * appear only in toString.
 */
package sensor.data;

import java.util.Locale;

/**
 * 封装传感数据
 * Description: 封装传感数据
 */
public class SensorData2 {
    private float initY;
    private float angleY;

    private float initX;
    private float angleX;

    private float deltaY;
    private float deltaX;

    private float deltaZ;
    private float angleZ;
    private float initZ;

    private final float[] quaternion = new float[4];

    private long timestamp = 0;

    /**
     * The quaternion array must hold at least four values; they are copied, so later changes to
     * the caller's array do not reach this object.
     */
    public SensorData2(float angleY, float angleX, float angleZ, float[] quaternion, long timestamp) {
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
        deltaY = 0f;
        deltaX = 0f;
        deltaZ = 0f;
        initX = angleX;
        initY = angleY;
        initZ = angleZ;
        setQuaternion(quaternion);
        this.timestamp = timestamp;
    }

    private String formatVector(float x, float y, float z) {
        return String.format(Locale.ENGLISH, "[%.7f, %.7f, %.7f]", x, y, z);
    }

    private String formatQuaternion() {
        return String.format(Locale.ENGLISH, "[%.7f, %.7f, %.7f, %.7f]", quaternion[0], quaternion[1], quaternion[2], quaternion[3]);
    }

    /**
     * Java's float remainder keeps the sign of the dividend, so negative results are shifted up:
     * -30 stays -30 after the remainder and becomes 330, while 725 gives 5. NaN fails the >= test
     * and stays NaN.
     */
    public static float normalizeAngle(float angle) {
        float ret = angle % 360;
        if (!(ret >= 0)) {
            ret += 360f;
        }
        return ret;
    }

    // Angle
    public float getAngleX() {
        return angleX;
    }

    public float getAngleY() {
        return angleY;
    }

    /**
     * X change minus Y change minus Z change, wrapped into 0 to 360: baseline (10, 20, 30) and
     * current (50, 25, 30) give 40 - 5 - 0 = 35.
     */
    public float getDeltaAngle() {
        return normalizeAngle((angleX - initX) - (angleY - initY) - (angleZ - initZ));
    }

    public float getAngleZ() {
        return angleZ;
    }

    // Delta X
    public void setDeltaX(float deltaX) {
        this.deltaX = deltaX;
    }

    // Delta Y
    public void setDeltaY(float deltaY) {
        this.deltaY = deltaY;
    }

    // Delta Z
    public void setDeltaZ(float deltaZ) {
        this.deltaZ = deltaZ;
    }

    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    // Quaternion
    public void setQuaternion(float[] values) {
        System.arraycopy(values, 0, quaternion, 0, 4);
    }

    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }

    // Timestamp
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAngleZ(float angleZ) {
        this.angleZ = angleZ;
    }

    @Override
    public String toString() {
        return "SensorData{" +
                "angle=" + formatVector(angleX, angleY, angleZ) +
                ", deltaAngle=" + formatVector(deltaX, deltaY, deltaZ) +
                ", initAngle=" + formatVector(initX, initY, initZ) +
                ", quaternion=" + formatQuaternion() +
                ", timestamp=" + timestamp +
                '}';
    }
}

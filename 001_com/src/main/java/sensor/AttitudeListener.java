/*
 * Receives pitch, roll and yaw in degrees, the quaternion and a nanosecond timestamp.
 */
package sensor;

interface AttitudeListener {
    void onAttitudeUpdate2(float[] euler, float[] quaternion, long timestamp);
}

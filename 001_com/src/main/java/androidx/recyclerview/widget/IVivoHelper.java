package androidx.recyclerview.widget;

/**
 * A snap helper that the spring scroll layouts can ask how far its running fling still has to
 * go, so a nested fling hands over the remaining distance (VivoPagerSnapHelper implements it).
 */
public interface IVivoHelper {
    float getVPInterpolatorVel();
}

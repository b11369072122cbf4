package tracer;

/**
 * The first-frame times of the first video played in the process: the cost from the play request
 * and the render time the engine reports; each is kept once set (0 until then).
 */
public class FirstFrameTracer {
    private static volatile long firstFrameCost;
    private static volatile long renderTime;

    public static long getFirstFrameCost() {
        return firstFrameCost;
    }

    public static void setFirstFrameCost(long cost) {
        firstFrameCost = cost;
    }

    public static long getRenderTime() {
        return renderTime;
    }

    public static void setRenderTime(long time) {
        renderTime = time;
    }
}

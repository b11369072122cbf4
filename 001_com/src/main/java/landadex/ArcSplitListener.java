/*
 * Callback that receives the two lengths an arc was split into.
 */
package landadex;

public interface ArcSplitListener {
    void onArcSplit(float arcPart, float otherPart);
}

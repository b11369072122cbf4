/*
 * Callbacks for a changed style value and for new left, top, right and bottom bounds.
 */
package galvelor;

public interface PathListener {
    void onStyleChanged(int style);

    void onBoundsChanged(float left, float top, float right, float bottom);
}

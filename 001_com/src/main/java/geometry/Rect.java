package geometry;

/** A rectangle in view pixels, given by its top-left and bottom-right corners. */
public class Rect {
    public final Point topLeft;
    public final Point bottomRight;

    public Rect(Point topLeft, Point bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }
}

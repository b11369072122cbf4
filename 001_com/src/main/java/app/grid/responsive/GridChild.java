/*
 * Read-only holder for a child's span, column and gutter; it has no setters or constructor
 * arguments, so within this class each instance keeps zero values.
 */
package app.grid.responsive;

public class GridChild {
    private float span;
    private float column;
    private int gutter;


    public float getColumn() {
        return column;
    }

    public int getGutter() {
        return gutter;
    }

    public float getSpan() {
        return span;
    }


    @Override
    public String toString() {
        return "GridChild{" + ", childSpan=" + span +
                ", childColumn=" + column +
                ", childGutter=" + gutter +

                '}';
    }
}

package gridrule;

import java.util.ArrayList;
import java.util.List;

import app.grid.responsive.BreakPointChangeListener;
import app.grid.responsive.GridOp;

/**
 * A responsive grid: one {@link GridOp} per break point, the grid's spacing, column count,
 * gutter and margin, what the grid measures against (reference: "component" for a view, else the
 * window) and which view it lays out (target), plus who hears of break-point changes.
 */
public class GridRule {
    private final List<GridOp> gridOps = new ArrayList<>();
    private int spacing;
    private int columnCount;
    /** "component" when the gutter follows a component, otherwise the window's grid. */
    private String gutter = "";
    private int margin;
    private String referenceType;
    private int referenceId;
    private String targetType;
    private int targetId;
    private BreakPointChangeListener breakPointChangeListener;

    public List<GridOp> getGridOps() {
        return gridOps;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public String getGutter() {
        return gutter;
    }

    public void setGutter(String gutter) {
        this.gutter = gutter == null ? "" : gutter;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    public int getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public BreakPointChangeListener getBreakPointChangeListener() {
        return breakPointChangeListener;
    }

    public void setBreakPointChangeListener(BreakPointChangeListener listener) {
        this.breakPointChangeListener = listener;
    }

    @Override
    public String toString() {
        return "GridRule{ops=" + gridOps.size() + ",columnCount=" + columnCount + ",gutter=" + gutter
                + ",margin=" + margin + ",reference=" + referenceType + "#" + referenceId
                + ",target=" + targetType + "#" + targetId + "}";
    }
}

/*
 * Mutable description of one responsive-grid breakpoint. Its level picks a preset design width,
 * column count, span, margin and gutter, which callers may then override through chained setters.
 * GridOp.GridOpBuilder creates one per level, and ViewBreakPointListener reads its column count
 * when placing a view.
 */
package app.grid.responsive;

public class BreakPoint implements Cloneable {
    //等级
    private int level;
    //适配器类型
    private String adapter;
    private String reference;
    private int referenceComponentId;
    //断点设计尺寸宽度
    private int value;
    //列数，总共切成多少份
    private int column;
    //间距
    private int gutter;
    //边距
    private int margin;

    /**
     * Preset span for the level; level 1 sets 8, and levels 2 to 16 take it from GridPresets.
     */
    private int span;
    //列值
    private int columnValue;

    /**
     * The level must be stored before the preset is applied, because the preset switches on
     * getLevel(); level 4, for example, yields width 920 and 8 columns.
     */
    public BreakPoint(int level) {
        this.level = level;
        BreakPointPresets.applyLevelPreset(this);
    }

    @Override
    public BreakPoint clone() {
        try {
            // super.clone() already copies every field; the assignments below copy them again, and
            // the String fields are shared, which is harmless because strings are immutable.
            BreakPoint breakPoint = (BreakPoint) super.clone();
            breakPoint.level = this.level;
            breakPoint.adapter = this.adapter;
            breakPoint.reference = this.reference;
            breakPoint.referenceComponentId = this.referenceComponentId;
            breakPoint.value = this.value;
            breakPoint.column = this.column;
            breakPoint.gutter = this.gutter;
            breakPoint.margin = this.margin;
            breakPoint.span = this.span;
            breakPoint.columnValue = this.columnValue;
            return breakPoint;
        } catch (CloneNotSupportedException e) {
            // This branch returns the same object rather than a copy; since the class implements
            // Cloneable, Object.clone does not throw here.
            return this;
        }
    }

    public int getSpan() {
        return span;
    }

    public int getColumn() {
        return column;
    }

    public int getGutter() {
        return gutter;
    }

    public int getLevel() {
        return level;
    }

    public int getMargin() {
        return margin;
    }

    public int getValue() {
        return value;
    }

    /**
     * Setters return this so the presets and the builder can chain calls.
     */
    public BreakPoint setAdapter(String adapter) {
        this.adapter = adapter;
        return this;
    }

    public BreakPoint setSpan(int span) {
        this.span = span;
        return this;
    }


    public BreakPoint setColumn(int column) {
        this.column = column;
        return this;
    }

    public BreakPoint setGutter(int gutter) {
        this.gutter = gutter;
        return this;
    }

    public BreakPoint setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BreakPoint setReference(String reference) {
        this.reference = reference;
        return this;
    }

    public BreakPoint setValue(int value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        return "BreakPoint{" +
                "level=" + level +
                ", adapter=" + adapter +
                ", reference=" + reference +
                ", referenceComponentId=" + referenceComponentId +
                ", value=" + value +
                ", column=" + column +
                ", gutter=" + gutter +
                ", margin=" + margin +
                ", columnValue=" + columnValue +
                '}';
    }
}

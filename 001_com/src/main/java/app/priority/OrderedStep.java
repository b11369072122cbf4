/*
 * Ordered levels 0 to 10, each marked forward or reversed; odd levels are reversed and level 10
 * exists in both forms. isBefore compares two levels by index with a tie rule, and next and
 * previous step through LEVELS.
 */
package app.priority;

public class OrderedStep {

    public static final OrderedStep LEVEL_0 = new OrderedStep(0, false);
    public static final OrderedStep LEVEL_1 = new OrderedStep(1, true);
    public static final OrderedStep LEVEL_2 = new OrderedStep(2, false);
    public static final OrderedStep LEVEL_3 = new OrderedStep(3, true);
    public static final OrderedStep LEVEL_4 = new OrderedStep(4, false);
    public static final OrderedStep LEVEL_5 = new OrderedStep(5, true);
    public static final OrderedStep LEVEL_6 = new OrderedStep(6, false);
    public static final OrderedStep LEVEL_7 = new OrderedStep(7, true);
    public static final OrderedStep LEVEL_8 = new OrderedStep(8, false);
    public static final OrderedStep LEVEL_9 = new OrderedStep(9, true);
    public static final OrderedStep LEVEL_10_FORWARD = new OrderedStep(10, false);
    public static final OrderedStep LEVEL_10_REVERSE = new OrderedStep(10, true);

    /**
     * Position equals index for levels 0 to 9, then LEVEL_10_FORWARD at 10 and LEVEL_10_REVERSE at
     * 11; next and previous depend on this lookup by index.
     */
    public static final OrderedStep[] LEVELS = {
            LEVEL_0,
            LEVEL_1,
            LEVEL_2,
            LEVEL_3,
            LEVEL_4,
            LEVEL_5,
            LEVEL_6,
            LEVEL_7,
            LEVEL_8,
            LEVEL_9,
            LEVEL_10_FORWARD,
            LEVEL_10_REVERSE,
    };

    public final int index;
    public final boolean reversed;

    private OrderedStep(int i, boolean isReversed) {
        index = i;
        reversed = isReversed;
    }

    /**
     * 前向判断：当前level小于目标level时返回true；
     * level相同时，仅当当前为正向或为LEVEL_9时返回true。
     */
    public boolean isBefore(OrderedStep that) {
        // On equal index: LEVEL_2.isBefore(LEVEL_2) is true, LEVEL_3.isBefore(LEVEL_3) is false,
        // LEVEL_9.isBefore(LEVEL_9) is true, and LEVEL_10_FORWARD.isBefore(LEVEL_10_REVERSE) is
        // true but the reverse call is false.
        return this.index < that.index || ((!reversed || LEVEL_9 == this) && this.index == that.index);
    }

    public OrderedStep next() {
        // A forward level moves to the next slot, for example LEVEL_2 to LEVEL_3, and
        // LEVEL_10_FORWARD to LEVELS[11], LEVEL_10_REVERSE. A reversed level returns itself.
        if (!reversed) {
            return LEVELS[index + 1];
        }
        return this;
    }

    public OrderedStep previous() {
        // A reversed level steps back one slot: LEVEL_3 gives LEVEL_2. LEVEL_10_REVERSE looks up
        // LEVELS[9], LEVEL_9, which is reversed, so it falls to LEVEL_0. A forward level returns
        // itself.
        if (reversed) {
            OrderedStep next = LEVELS[index - 1];
            if (!next.reversed) {
                return next;
            }
            return LEVEL_0;
        }
        return this;
    }
}

/*
 * Fixed set of mode constants, each pairing a numeric code with lockable and hidden flags.
 */
package app.priority;

public class ModeFlag {

    public static final ModeFlag MODE_0 = new ModeFlag(0, true, false);
    @Deprecated
    public static final ModeFlag MODE_1 = new ModeFlag(1, true, true);
    public static final ModeFlag MODE_2 = new ModeFlag(2, false, false);
    public static final ModeFlag MODE_3 = new ModeFlag(3, true, false);
    public static final ModeFlag MODE_4 = new ModeFlag(4, true, false);

    /**
     * Array position equals code, so MODES[code] gives the constant for codes 0 to 4.
     */
    public static final ModeFlag[] MODES = {
            MODE_0,
            MODE_1,
            MODE_2,
            MODE_3,
            MODE_4,
    };

    public final int code;
    public final boolean lockable;
    public final boolean hidden;

    /**
     * The enabled argument is stored as lockable and ignored as hidden.
     */
    protected ModeFlag(int code, boolean enabled, boolean ignored) {
        this.code = code;
        this.lockable = enabled;
        this.hidden = ignored;
    }
}

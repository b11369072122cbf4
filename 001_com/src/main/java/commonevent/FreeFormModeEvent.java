package commonevent;

/**
 * The app window entered (isFreeForm) or left free-form (floating window) mode.
 */
public class FreeFormModeEvent {
    public final boolean isFreeForm;

    public FreeFormModeEvent(boolean isFreeForm) {
        this.isFreeForm = isFreeForm;
    }
}

package baseevent;

/** Posted (by VExport) when the host window enters or leaves free-form (small window) mode. */
public class FreeFormChangeEvent {
    public boolean isFreeForm;

    public FreeFormChangeEvent(boolean isFreeForm) {
        this.isFreeForm = isFreeForm;
    }
}

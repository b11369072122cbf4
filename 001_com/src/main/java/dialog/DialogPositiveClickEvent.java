package dialog;

/**
 * Posted on the event bus when the user confirms a dialog shown by TransparentDialogActivity (positive click). type is the dialog id; extraInfo and secExtraInfo are the
 * dialog's extra strings.
 */
public class DialogPositiveClickEvent {
    private final int type;
    private final String extraInfo;
    private final String secExtraInfo;

    public DialogPositiveClickEvent(int type, String extraInfo, String secExtraInfo) {
        this.type = type;
        this.extraInfo = extraInfo;
        this.secExtraInfo = secExtraInfo;
    }

    public int getType() {
        return type;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getSecExtraInfo() {
        return secExtraInfo;
    }

    /**
     * The business tag of the dialog: the caller's fromTag, carried in extraInfo (dialog 20, the
     * network permission dialog, is shown with setExtraInfo(fromTag)).
     */
    public String getBusinessTag() {
        return extraInfo;
    }
}

package shareservice;

/** State of the share panel that the long-click sheet consults. */
public class ShareHelper {
    private volatile boolean dialogShowing;
    private volatile boolean enabledForAutoSwitch;
    private volatile boolean topFeedbackShown;

    /** Whether the share dialog is currently showing (a second share is then ignored). */
    public boolean isDialogShowing() {
        return dialogShowing;
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    /** Whether the auto-switch (play mode) entry is enabled. */
    public boolean isEnabledForAutoSwitch() {
        return enabledForAutoSwitch;
    }

    public void setEnabledForAutoSwitch(boolean enabled) {
        enabledForAutoSwitch = enabled;
    }

    /** Whether the feedback entry is shown at the top. */
    public boolean isTopFeedbackShown() {
        return topFeedbackShown;
    }

    public void setTopFeedbackShown(boolean shown) {
        topFeedbackShown = shown;
    }
}

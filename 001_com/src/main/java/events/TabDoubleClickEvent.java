package events;

/** A host tab was tapped twice; tabType names the tab ("online_small_tab" for the short-video tab). */
public class TabDoubleClickEvent {
    public final String tabType;

    public TabDoubleClickEvent(String tabType) {
        this.tabType = tabType;
    }
}

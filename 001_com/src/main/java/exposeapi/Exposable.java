package exposeapi;

import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.ExposeInfo;
import com.vivo.expose.model.PromptlyOption;

/** A view whose exposure is tracked: what it reports, under which report kind, and when. */
public interface Exposable {

    /** Told when the view becomes visible or hidden for exposure. */
    void onExposeVisibleChangeCallback(boolean visible);

    /** Whether the tracker also looks into the view's children. */
    boolean canDeepExpose();

    /** The items whose exposure this view reports. */
    ExposeDataProvider[] getItemsToDoExpose();

    /** When the view counts as exposed right away; null for the root's defaults. */
    PromptlyOption getPromptlyOption();

    /** The report kind the items are reported under. */
    ExposeInfo getReportType();
}

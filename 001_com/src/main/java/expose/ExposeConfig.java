/*
 * Shared exposure-reporting options, plus a shortcut that hands a view to ExposeHelper.
 */
package expose;

import android.view.View;

import com.vivo.expose.model.PromptlyOption;
import com.vivo.expose.root.ReportOption;

import app.expose.ExposeHelper;

public class ExposeConfig {
    public static final PromptlyOption defaultConfig = new PromptlyOption();
    /**
     * Option that waits 100 before reporting, unlike defaultConfig.
     */
    public static final PromptlyOption delayedConfig = new PromptlyOption().setDelay(100);

    /**
     * Built to report both after a delay and when exposure ends.
     */
    public static final ReportOption viewConfig = new ReportOption.ReportOptionBuilder().setReportAtDelayed(true)
            .setReportAtExposeEnd(true)
            .build();

    public static void expose(View v) {
        ExposeHelper.exposeView(v);
    }
}

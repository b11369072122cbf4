/*
 * Holds the shared exposure definition for the double-column event: an ExposeInfo carrying
 * analytics ids, and a PromptlyOption that asks for 50 percent visibility.
 */
package app.report;

import com.vivo.expose.model.ExposeInfo;
import com.vivo.expose.model.PromptlyOption;

/**
 * 双列事件的曝光项。
 */
public class DoubleColumnExpose {

    public static final ExposeInfo doubleColumnExposeEvent = new ExposeInfo("kn_double_column_expose")
            .withAnalytics("320|003|455|203", "kn_double_column_expose_event_json_key");
    public static final PromptlyOption doubleColumnExposeConfig = new PromptlyOption()
            .setVisiblePercent(50);

}

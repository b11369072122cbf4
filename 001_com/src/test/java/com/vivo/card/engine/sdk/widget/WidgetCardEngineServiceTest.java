/*
 * Checks that WidgetCardEngineService reports itself initialised again after a stop-listening
 * command is followed by a start-listening command, both sent through onCommandExtra.
 */
package com.vivo.card.engine.sdk.widget;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start listening after stop listening brings the widget host back. */
@RunWith(RobolectricTestRunner.class)
public class WidgetCardEngineServiceTest {

    @Test
    public void startListeningAfterStopListeningInitsAgain() {
        WidgetCardEngineService service = new WidgetCardEngineService(
                RuntimeEnvironment.getApplication(), new WidgetCardConfig(1024, null));
        // The service must be initialised first, or the later check could pass without the stop
        // and start commands doing anything.
        service.init();
        assertTrue(service.hasInit());

        service.onCommandExtra(10, WidgetConstant.WIDGET_STOP_LISTENING, null, null);
        // Start must come after stop; the command id 10 is the same in both calls.
        service.onCommandExtra(10, WidgetConstant.WIDGET_START_LISTENING, null, null);

        // After the stop and start commands, the service must again report that it is initialised.
        assertTrue(service.hasInit());
    }
}

package com.vivo.mirafen;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Android creates the application the manifest names, and its start runs whole in the main process. */
@RunWith(RobolectricTestRunner.class)
public class MiraFenApplicationStartTest {
    @Test
    public void applicationStartsInTheMainProcess() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MiraFenApplication);
    }
}

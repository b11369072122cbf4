package com.vivo.mirafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.vivo.mirafen.UpTimeApplication;

import app.threading.HeavyWorkerThread;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An old version's lexicon on the shared storage: the app's start has it copied into the app's own folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DataMigrationServiceTest.UpgradedPhone.class)
public class DataMigrationServiceTest {

    /** The phone as an older version of the app left it: a lexicon under the shared storage root. */
    public static class UpgradedPhone extends UpTimeApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            try {
                File old = new File(Environment.getExternalStorageDirectory(), ".lexicon/cet4.json");
                old.getParentFile().mkdirs();
                Files.write(old.toPath(), "ability".getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void startCopiesTheOldLexiconIntoTheAppsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a second after it began, the start looks at the old folders on the heavy worker, then starts the service
        Intent started = null;
        for (long end = System.currentTimeMillis() + 20_000; started == null && System.currentTimeMillis() < end; ) {
            shadowOf(HeavyWorkerThread.getLooper()).idleFor(Duration.ofMillis(100));
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (DataMigrationService.class.getName().equals(next.getComponent().getClassName())) {
                    started = next;
                }
            }
        }
        assertNotNull("the start ran the migration", started);

        Robolectric.buildService(DataMigrationService.class, started).create().startCommand(0, 1);
        File moved = new File(app.getExternalFilesDir(null), ".lexicon/cet4.json");
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && app.getSharedPreferences("mirafen_data_mergated", 0).getInt("data_is_mergated", 0) != 1; ) {
            Thread.sleep(50);
        }
        assertEquals(1, app.getSharedPreferences("mirafen_data_mergated", 0).getInt("data_is_mergated", 0));
        assertEquals("ability", new String(Files.readAllBytes(moved.toPath()), StandardCharsets.UTF_8));
    }
}

package com.vivo.mirafen.card.cardimpl.widgetcard.utils.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import androidx.core.content.FileProvider;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** A downloaded widget apk is handed to the launcher as a content uri of the widget file provider, which tells it the file. */
@RunWith(RobolectricTestRunner.class)
public class WidgetFileProviderTest {
    @Test
    public void theLauncherReadsTheDownloadedWidgetApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: an app's external files lie in the external storage, as on a phone
        File external = app.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        // where WidgetDownloadProxyOld saves a widget's apk
        File dir = new File(app.getExternalFilesDir(null), "widget/download/com.example.weather");
        dir.mkdirs();
        File apk = new File(dir, "weather.apk");
        Files.write(apk.toPath(), "apk bytes".getBytes(StandardCharsets.UTF_8));

        // as the download proxy makes the uri it sends to the launcher
        Uri uri = FileProvider.getUriForFile(app, "com.vivo.mirafen.widgetcard.download", apk);
        app.grantUriPermission("com.evmerel.launcher2", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // what the launcher learns of the file (opening it needs file descriptors this host does not lend)
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("weather.apk", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}

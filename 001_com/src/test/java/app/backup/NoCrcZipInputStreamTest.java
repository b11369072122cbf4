package app.backup;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An applet archive entry whose stored CRC does not match its data still unzips in full. */
@RunWith(RobolectricTestRunner.class)
public class NoCrcZipInputStreamTest {

    @Test
    public void unzipsADeflatedEntryWithAWrongCrc() throws Exception {
        String text = "applet data, applet data, applet data";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("card.applet"));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        byte[] bytes = zip.toByteArray();
        // the CRC in the data descriptor ("PK\7\8", then the CRC) after the deflated data
        for (int i = 0; i + 8 <= bytes.length; i++) {
            if (bytes[i] == 'P' && bytes[i + 1] == 'K' && bytes[i + 2] == 7 && bytes[i + 3] == 8) {
                bytes[i + 4] ^= 0x5a;
                break;
            }
        }

        ByteArrayOutputStream unzipped = new ByteArrayOutputStream();
        try (NoCrcZipInputStream in = new NoCrcZipInputStream(new ByteArrayInputStream(bytes))) {
            assertEquals("card.applet", in.getNextEntry().getName());
            byte[] buffer = new byte[40 * 1024];
            int count;
            // the copy loop of MultiFileArchiver's extractor
            while ((count = in.read(buffer)) != -1) {
                unzipped.write(buffer, 0, count);
            }
        }
        assertEquals(text, unzipped.toString("UTF-8"));
    }
}

/*
 * Builds a small zip holding one 3000-byte page, placed either at the root or under a folder
 * entry, and runs unzip on it with the same arguments each time. Both tests expect unzip to return
 * false and the target to be left as it was. A folder that existed before keeps its own file, and
 * a page from the failed run is gone.
 */
package com.vivo.turbo.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** An extraction that goes over its size limit is rolled back to what was there before. */
@RunWith(RobolectricTestRunner.class)
public class SecureZipExtractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A zip with a 3000-byte page, below the folder entry "sub/" when given. */
    private File makeZip(String folder) throws Exception {
        // newFile throws if res.zip already exists, so each test calls this helper only once.
        File zip = tmp.newFile("res.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The folder entry is written on its own, empty, before the page, so the extractor
            // meets the directory first.
            if (folder != null) {
                out.putNextEntry(new ZipEntry(folder));
                out.closeEntry();
            }
            out.putNextEntry(new ZipEntry((folder != null ? folder : "") + "page.html"));
            // The 3000 bytes are zeros. They are deflated by default, so the archive holds far
            // fewer bytes than the extracted page.
            out.write(new byte[3000]);
            out.closeEntry();
        }
        return zip;
    }

    @Test
    public void failedExtractionKeepsFolderThatWasThere() throws Exception {
        File zip = makeZip("sub/");
        File target = tmp.newFolder("target");
        // The target's sub folder exists before unzip runs and holds a file that the zip does not
        // contain.
        File kept = new File(new File(target, "sub"), "kept.txt");
        assertTrue(kept.getParentFile().mkdirs());
        assertTrue(kept.createNewFile());

        assertFalse(SecureZipExtractor.unzip(zip.getPath(), target.getPath(), 5000, 10, false));

        // The rollback must not delete the sub folder that was already there, even though the zip
        // also names sub/.
        assertTrue(kept.exists());
    }

    @Test
    public void failedExtractionRemovesPartialFile() throws Exception {
        File zip = makeZip(null);
        File target = tmp.newFolder("target");

        assertFalse(SecureZipExtractor.unzip(zip.getPath(), target.getPath(), 5000, 10, false));

        // Whatever part of page.html was written before the failure has to be removed.
        assertFalse(new File(target, "page.html").exists());
    }
}

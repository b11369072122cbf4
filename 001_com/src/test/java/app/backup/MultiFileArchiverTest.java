package app.backup;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A backup export reads the archive of the backup files chunk by chunk until it ends. */
@RunWith(RobolectricTestRunner.class)
public class MultiFileArchiverTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void exportEndsWhenAnEntryStartsNearTheEndOfAChunk() throws Exception {
        // The first file's size moves the second entry's header across the end of the first chunk.
        for (int size = 36700; size < 36830; size++) {
            MultiFileArchiver.resetInstance();
            MultiFileArchiver archiver = MultiFileArchiver.getInstance();
            archiver.addFile(file("first" + size, size));
            archiver.addFile(file("backupDataFile" + size, 100));
            archiver.initStreams();
            byte[] chunk = new byte[65536];
            int calls = 0;
            while (archiver.readArchive(chunk) != -1) {
                assertTrue("export with a first file of " + size + " bytes never ends", ++calls < 10);
            }
        }
        MultiFileArchiver.resetInstance();
    }

    private String file(String name, int size) throws Exception {
        File file = dir.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file.getAbsolutePath();
    }
}

/*
 * Stores one seed segment running from 100 to 500, then asks for segments from position 0 twice:
 * first with an end of 300, then with -1. The first answer must end at 300, and the later
 * unclipped answer must still end at 500, so clipping has to work on copies of the stored ranges.
 */
package com.vivo.popcorn.cache;

import static org.junit.Assert.assertEquals;

import com.vivo.popcorn.base.seg.Segment;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Seed ranges are split at a position and clipped to an end without changing the stored ranges. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void clippedQueryLeavesStoredSeedRangeWhole() throws Exception {
        File cache = new File(folder.getRoot(), "video");
        Files files = new Files(cache, "com.vivo.popcorn");
        // The seed file is created empty, at the path Files reports, before any segment is added.
        new File(files.seedPath()).createNewFile();
        files.addSeedSegment(new Segment(100, 500));

        // .first is the list half of the returned pair. Cutting the segment 100..500 at 300 gives
        // 100..300.
        List<Segment> clipped = files.createSeedSegmentsByPosition(0, 300).first;
        assertEquals(300, clipped.get(0).end);

        // -1 sets no end, so the stored 500 must come back unchanged after the clip above.
        List<Segment> whole = files.createSeedSegmentsByPosition(0, -1).first;
        assertEquals(500, whole.get(0).end);
    }
}

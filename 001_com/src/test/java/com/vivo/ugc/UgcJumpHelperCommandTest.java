/*
 * Builds a news item with an article number and a title but no author, and checks that
 * jumpUgcNotePage returns false for it.
 */
package com.vivo.ugc;

import static org.junit.Assert.assertFalse;

import com.vivo.mirafen.news.info.NewsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A note whose feed item carries no author opens nothing and says so. */
@RunWith(RobolectricTestRunner.class)
public class UgcJumpHelperCommandTest {

    @Test
    public void notePageWithoutAuthorReturnsFalse() {
        // No author is set on the item. Only these two fields are filled.
        NewsInfo info = new NewsInfo();
        info.setNewsArticlrNo("n202");
        info.setNewsTitle("A note");

        // The 1 and the entrance string are passed as they are. The missing author alone is
        // expected to produce false.
        assertFalse(UgcJumpHelperCommand.jumpUgcNotePage(
                RuntimeEnvironment.getApplication(), info, 1, "ENTRANCE_MIRAFEN_RECOMMENT_CHANNEL"));
    }
}

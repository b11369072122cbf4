package com.vivo.mirafen.news.landingpage.emoji;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Comment text with bracketed emoji names is turned into the app's own emoji names.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentEmojiUtilsTest {

    @Test
    public void anUnmappedNameLeavesTheOtherNamesConverted() {
        CommentEmojiUtils.INSTANCE.parseEmojiNameMapping("[{\"ttName\":\"vSmile\",\"vvName\":\"smile\"}]");
        assertEquals("[smile] so good [vWave]",
                CommentEmojiUtils.INSTANCE.parseEmojiContent("[vSmile] so good [vWave]"));
    }
}

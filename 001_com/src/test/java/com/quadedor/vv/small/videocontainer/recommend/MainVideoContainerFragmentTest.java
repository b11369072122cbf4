package com.quadedor.vv.small.videocontainer.recommend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed page pauses and resumes its playback through its presenter without calling back into itself. */
@RunWith(RobolectricTestRunner.class)
public class MainVideoContainerFragmentTest {

    @Test
    public void pauseAndResumeReturn() {
        MainVideoContainerFragment fragment = new MainVideoContainerFragment();

        fragment.pausePlayback();
        fragment.resumePlayback();
    }
}

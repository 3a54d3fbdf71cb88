/*
 * Checks, with Robolectric's application context, that a PrefsManager value written under a tag
 * reads back through another getInstance call.
 */
package com.solletor.slowmotionvideo.c;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {

    @Test
    public void aWrittenValueReadsBackAndAMissingTagReadsEmpty() {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.writePref("rated", "yes");
        assertEquals("yes", PrefsManager.getInstance(RuntimeEnvironment.getApplication()).readPref("rated"));
        // A tag that was never written reads as an empty string rather than null.
        assertEquals("", prefs.readPref("missing"));
    }
}

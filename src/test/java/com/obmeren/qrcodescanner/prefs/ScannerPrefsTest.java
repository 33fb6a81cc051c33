package com.obmeren.qrcodescanner.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScannerPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstOpenValueIsUnsetUntilWritten() {
        assertEquals(-1, ScannerPrefs.getFirstOpenValue(context));
        ScannerPrefs.setFirstOpenValue(context, 1);
        assertEquals(1, ScannerPrefs.getFirstOpenValue(context));
    }

    @Test
    public void startPageShowsUntilMarkedSeen() {
        assertTrue(ScannerPrefs.isStartPageVisible(context));
        ScannerPrefs.setStartPageVisible(context, false);
        assertFalse(ScannerPrefs.isStartPageVisible(context));
    }
}

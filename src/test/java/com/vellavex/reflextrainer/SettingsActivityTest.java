/*
 * Checks the settings screen end to end: clicking its first preference row flips
 * pref_colorblind_mode in the default preferences, and a reflex round started afterwards draws the
 * circle blue.
 */
package com.vellavex.reflextrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {
    @Test
    public void colorBlindCheckboxTogglesTheStoredPreference() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        ListView list = activity.findViewById(android.R.id.list);

        // Position 0 is taken to be the colour-blind checkbox; each click toggles the stored
        // value, so a second click turns it back off.
        list.performItemClick(null, 0, 0);
        assertTrue(prefs.getBoolean("pref_colorblind_mode", false));
        ReflexActivity reflex = Robolectric.setupActivity(ReflexActivity.class);
        ReflexActivityTest.tap(reflex);
        // Native graphics mode lets circleColor read real pixels from the reflex screen's circle.
        assertEquals(Color.BLUE, ReflexActivityTest.circleColor(reflex));

        list.performItemClick(null, 0, 0);
        assertFalse(prefs.getBoolean("pref_colorblind_mode", true));
    }
}

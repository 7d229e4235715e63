/*
 * Exercises MainActivity's menu under Robolectric: four icon and label pairs, the landscape layout
 * that hides the labels, the icons that start the reflex, graph and settings screens, and the info
 * icon that shows the about dialog. Each test builds a fresh activity.
 */
package com.vellavex.reflextrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Icons and labels are listed in the same menu order, and iconsOpenTheirScreens pairs the
     * first three icons with its screens by index, so reordering breaks that test.
     */
    private static final int[] ICONS = {R.id.reflexImageView, R.id.graphImageView, R.id.settingsImageView, R.id.infoImageView};
    private static final int[] LABELS = {R.id.reflexTextView, R.id.graphTextView, R.id.settingsTextView, R.id.aboutTextView};

    private static void assertIconsSet(MainActivity activity) {
        for (int id : ICONS) {
            ImageView icon = activity.findViewById(id);
            // The cast fails unless each icon holds a BitmapDrawable, and its bitmap must be
            // non-null.
            assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
            assertEquals(View.VISIBLE, icon.getVisibility());
        }
    }

    @Test
    public void menuShowsIconsAndLabels() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertIconsSet(activity);
        for (int id : LABELS) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals("Reflex", ((TextView) activity.findViewById(R.id.reflexTextView)).getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeHidesLabelsOnly() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertIconsSet(activity);
        for (int id : LABELS) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void iconsOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Class<?>[] screens = {ReflexActivity.class, GraphActivity.class, SettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            activity.findViewById(ICONS[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void infoIconShowsAboutDialogThatCloses() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.infoImageView).performClick();
        // Runs pending main-thread work so the dialog fragment's show transaction is carried out
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment about = (DialogFragment) activity.getFragmentManager().findFragmentByTag("about_dialog");
        AlertDialog dialog = (AlertDialog) about.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.about_text), shadowOf(dialog).getMessage().toString());
        // Clicking ok, then idling again, lets the dismissal run so the dialog reports not
        // showing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}

/*
 * Drives ReflexActivity through whole rounds by advancing the main looper's clock by hand, reading
 * the next scheduled task time to jump exactly to each colour change and then by a chosen reaction
 * time before tapping. A trial is tap to start, waitForColorChange, idle for the reaction, tap.
 * Results are read from text views, toasts, the circle's centre pixel and the default preferences.
 */
package com.vellavex.reflextrainer;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * instrumentedPackages has Robolectric instrument the app's own classes, and native graphics mode
 * renders Canvas drawing into real bitmap pixels, which circleColor reads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vellavex.reflextrainer")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReflexActivityTest {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void tap(ReflexActivity activity) {
        activity.findViewById(R.id.reflexRelativeLayout).performClick();
    }

    private static String text(ReflexActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(ReflexActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Waits for the posted colour change, which must come 1.8 to 5 s after the previous step. */
    private static void waitForColorChange() {
        // Runs tasks already due, so the next scheduled task read below lies in the future.
        shadowOf(Looper.getMainLooper()).idle();
        // Delay is the gap from the current clock to that task; a change scheduled at 10 000 with
        // the clock at 7 500 gives 2 500, which passes.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue("delay " + delay, delay >= 1800 && delay < 5000);
        ShadowLooper.idleMainLooper(delay, MILLISECONDS);
    }

    static int circleColor(ReflexActivity activity) {
        View circle = activity.findViewById(R.id.circleView);
        // Draws the view into a bitmap of its own size and samples the centre, which the circle
        // always covers, so the result is the paint colour without anti-aliased edges.
        Bitmap bitmap = Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(bitmap));
        return bitmap.getPixel(circle.getWidth() / 2, circle.getHeight() / 2);
    }

    /** Taps once per given reaction time, each that long after the colour change. */
    private static void react(ReflexActivity activity, long... reactionMs) {
        for (long ms : reactionMs) {
            waitForColorChange();
            // The reaction time counts from the colour change, since waitForColorChange ends
            // exactly when it fires.
            ShadowLooper.idleMainLooper(ms, MILLISECONDS);
            tap(activity);
        }
    }

    @Test
    public void roundTimesEachTrialAndToastsTheAverage() {
        ReflexActivity activity = Robolectric.setupActivity(ReflexActivity.class);
        // The first tap starts a round: both instruction texts hide and the red circle appears.
        tap(activity);
        assertEquals(View.INVISIBLE, visibility(activity, R.id.reflexInfoText));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.reflexInfoText2));
        assertEquals(View.VISIBLE, visibility(activity, R.id.circleView));
        assertEquals(Color.RED, circleColor(activity));
        tap(activity); // before the colour change: ignored

        waitForColorChange();
        assertEquals(Color.GREEN, circleColor(activity));
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        tap(activity);
        assertEquals("300 ms", text(activity, R.id.reflexPrevTimeText));
        assertEquals("Best: 300 ms", text(activity, R.id.reflexBestTimeText));
        assertEquals(Color.RED, circleColor(activity));

        // Four more trials make five, which ends the round; the mean of 300, 200, 400, 250 and 351
        // is 1501 / 5 = 300.2, shown as 300 ms, and the best is 200.
        react(activity, 200, 400, 250, 351);
        assertEquals("351 ms", text(activity, R.id.reflexPrevTimeText));
        assertEquals("Best: 200 ms", text(activity, R.id.reflexBestTimeText));
        assertEquals("Avg: 300 ms", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, visibility(activity, R.id.circleView));
        assertEquals(View.VISIBLE, visibility(activity, R.id.reflexInfoText));
        assertEquals(View.VISIBLE, visibility(activity, R.id.reflexInfoText2));
    }

    @Test
    public void volumeKeysEndATrialAndAreAlwaysConsumed() {
        ReflexActivity activity = Robolectric.setupActivity(ReflexActivity.class);
        // A volume key before any round is still reported as handled, and the start screen stays.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(View.VISIBLE, visibility(activity, R.id.reflexInfoText));

        tap(activity);
        waitForColorChange();
        ShadowLooper.idleMainLooper(280, MILLISECONDS);
        // The key-up does not end the trial, so no time shows yet; the following key-down records
        // 280 ms.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals("", text(activity, R.id.reflexPrevTimeText));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals("280 ms", text(activity, R.id.reflexPrevTimeText));
    }

    @Test
    public void averagesAreSavedOnPauseAndAtMostSixteenStay() {
        ActivityController<ReflexActivity> controller = Robolectric.buildActivity(ReflexActivity.class).setup();
        // One round of five 100 ms trials averages 100, which pause stores as the first entry r0.
        tap(controller.get());
        react(controller.get(), 100, 100, 100, 100, 100);
        controller.pause();
        assertEquals(1, prefs().getInt("totalReflexData", 0));
        assertEquals(100, prefs().getLong("r0", -1));

        // Fills the store to sixteen entries, 500 to 515, so the next saved average overflows it.
        SharedPreferences.Editor editor = prefs().edit().putInt("totalReflexData", 16);
        for (int i = 0; i < 16; i++) {
            editor.putLong("r" + i, 500 + i);
        }
        editor.commit();
        controller.resume();
        tap(controller.get());
        react(controller.get(), 200, 200, 200, 200, 200);
        controller.pause();
        assertEquals(16, prefs().getInt("totalReflexData", 0));
        // A seventeenth average drops the oldest: every entry shifts down one, so r0 holds 501,
        // r14 holds 515 and the new 200 lands in r15, while the count stays 16.
        assertEquals(501, prefs().getLong("r0", -1));
        assertEquals(515, prefs().getLong("r14", -1));
        assertEquals(200, prefs().getLong("r15", -1));
    }

    @Test
    public void leavingMidRoundDropsThePendingColorChange() {
        ActivityController<ReflexActivity> controller = Robolectric.buildActivity(ReflexActivity.class).setup();
        tap(controller.get());
        controller.pause().stop().destroy();
        // Advances 5 s, past the longest allowed delay, so a colour change still scheduled would
        // have run by now.
        ShadowLooper.idleMainLooper(5000, MILLISECONDS);
        assertFalse(controller.get().activeReflexTestColorChange);
    }

    @Test
    public void colorBlindModeUsesBlueAndOrange() {
        // Written before setupActivity, so the activity sees the colour-blind palette from its
        // first launch.
        prefs().edit().putBoolean("pref_colorblind_mode", true).commit();
        ReflexActivity activity = Robolectric.setupActivity(ReflexActivity.class);
        tap(activity);
        assertEquals(Color.BLUE, circleColor(activity));
        waitForColorChange();
        assertEquals(Color.rgb(255, 140, 0), circleColor(activity));
    }
}

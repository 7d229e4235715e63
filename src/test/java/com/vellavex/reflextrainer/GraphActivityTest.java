/*
 * Checks that GraphActivity reads stored averages from the default preferences and plots them as
 * one line series, and that it shows a toast instead when nothing is stored. The tests inspect the
 * GraphView directly.
 */
package com.vellavex.reflextrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {
    @Test
    public void storedAveragesArePlottedOldestFirst() {
        // Stores three averages in the layout the activity reads: a count under totalReflexData
        // and one value per key r0, r1, r2.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("totalReflexData", 3).putLong("r0", 310).putLong("r1", 280).putLong("r2", 255).commit();
        GraphView graph = Robolectric.setupActivity(GraphActivity.class).findViewById(R.id.graph);

        assertEquals(1, graph.getSeries().size());
        @SuppressWarnings("unchecked")
        Iterator<DataPoint> points = ((LineGraphSeries<DataPoint>) graph.getSeries().get(0)).getValues(0, 16);
        long[] expected = {310, 280, 255};
        for (int i = 0; i < expected.length; i++) {
            DataPoint point = points.next();
            // X values start at 1, so r0 is point 1 and r2 point 3.
            assertEquals(i + 1, point.getX(), 0);
            assertEquals(expected[i], point.getY(), 0);
        }
        assertTrue(!points.hasNext());
        assertEquals("Average Reaction Times", graph.getTitle());
        Viewport viewport = graph.getViewport();
        // The viewport is expected fixed at 0 to 16 on x and 0 to 1000 on y, whatever the data.
        assertEquals(0, viewport.getMinX(false), 0);
        assertEquals(16, viewport.getMaxX(false), 0);
        assertEquals(0, viewport.getMinY(false), 0);
        assertEquals(1000, viewport.getMaxY(false), 0);
    }

    @Test
    public void noStoredAveragesShowsToastAndNoSeries() {
        GraphView graph = Robolectric.setupActivity(GraphActivity.class).findViewById(R.id.graph);
        assertEquals("No data to graph", ShadowToast.getTextOfLatestToast());
        assertTrue(graph.getSeries().isEmpty());
    }
}

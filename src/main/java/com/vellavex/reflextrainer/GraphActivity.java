package com.vellavex.reflextrainer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.ArrayList;

/**
 * Plots the stored round averages that ReflexActivity saves as "r0", "r1" and so on, with their
 * count under "totalReflexData".
 */
public class GraphActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        drawGraph();
    }

    private void drawGraph() {
        // list to hold dataPoint objects
        ArrayList<DataPoint> dataSet = new ArrayList<>();

        // fill dataSet with data from Preferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A count of 0 means no round has finished yet, or the key was never written, so a toast
        // is shown instead of a graph.
        int totalReflexData = sharedPref.getInt("totalReflexData", 0);

        if(totalReflexData > 0){
            // Index 0 is the oldest average, so x runs from 1 (oldest) to the count (newest),
            // matching the axis title.
            for(int i = 0; i < totalReflexData; i++){
                // x = i + 1, y = ms
                dataSet.add(new DataPoint((i + 1), sharedPref.getLong("r" + i, 0)));
            }

            // typed array for converting the dataPoint list
            DataPoint[] points = new DataPoint[0];

        /*Series will use these values on X and Y axis
            -----------------------------------------------*/
            GraphView graph = findViewById(R.id.graph);
            // Passing a zero-length array makes toArray allocate a correctly sized DataPoint
            // array.
            LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dataSet.toArray(points));
            graph.addSeries(series);

            graph.setTitle("Average Reaction Times");
            graph.getGridLabelRenderer().setHorizontalAxisTitle("Oldest -> Newest");

        // [Set Scale] use fixed viewport bounds instead of the bounds of the dataPoints

        graph.getViewport().setMaxX(ReflexActivity.NUM_STORED_AVGS);    //Sets the x-axis maximum TIME
        // The x range runs to the number of stored averages, so every stored average fits.
        graph.getViewport().setMinX(0);                 //Sets the x-axis minimum TIME

        // fix X AXIS bounds (if not set, autoscaling will be enabled)
        graph.getViewport().setXAxisBoundsManual(true);

        // kills the scaling of y axis
        graph.getViewport().setMaxY(1000); //set the max height to 1000
        // Averages above 1000 ms fall outside this fixed y range unless the user scrolls.
        graph.getViewport().setMinY(0);
        graph.getViewport().setYAxisBoundsManual(true);

        series.setDrawDataPoints(true);
        series.setDataPointsRadius(5f);

        // activate horizontal zooming and scrolling
        graph.getViewport().setScalable(true);

        // redraw graph
        graph.invalidate();

        }else{
            // no data to plot, make a toast
            Toast toast = Toast.makeText(getApplicationContext(), "No data to graph", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}

package com.vellavex.reflextrainer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

/**
 * Runs rounds of NUM_TESTS timed trials. Each round's average is appended to a rolling list of at
 * most NUM_STORED_AVGS entries, oldest first, which is persisted for GraphActivity.
 */
public class ReflexActivity extends AppCompatActivity {

    CircleView circleView;
    TextView tvBest, tvPrev, tvInfo, tvInfo2;
    long totalReactionMs = 0;
    /**
     * -1 means no best yet. The best is not persisted, so it resets with each new activity
     * instance.
     */
    long bestScore = -1;

    static final int NUM_TESTS = 5;
    /**
     * GraphActivity sets its x-axis maximum to this value.
     */
    static final int NUM_STORED_AVGS = 16;

    boolean activeReflexTestColorChange = false;
    boolean reflexTestIsActive = false;
    boolean didReflexFail = false;
    boolean colorBlindMode;

    int randomMs;

    // these longs will hold the System.nano time values
    long startTime;
    long endTime;

    // holds durationInMs
    // add to totalTime if didReflexFail was not set before endTime
    long durationInMs;

    // list holding the stored averages
    ArrayList<Long> listOfAvgs;


    Random random = new Random();
    Handler handler = new Handler();
    Runnable runnable;

    int reflexTestCounter = 0;
    int totalReflexData = 0;
    String MS = " ms";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reflex);

        // get circleView
        circleView = findViewById(R.id.circleView);

        // get layout Text_views
        tvBest = findViewById(R.id.reflexBestTimeText);
        tvPrev = findViewById(R.id.reflexPrevTimeText);

        // 1st
        tvInfo = findViewById(R.id.reflexInfoText);
        // 2nd
        tvInfo2 = findViewById(R.id.reflexInfoText2);

        // init array
        listOfAvgs = new ArrayList<>();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        colorBlindMode = sharedPref.getBoolean("pref_colorblind_mode", false);
        circleView.setColorBlindMode(colorBlindMode);

        // if preference file is empty, init
        if(!sharedPref.contains("totalReflexData")){
            SharedPreferences.Editor editor = sharedPref.edit();
            // init # of reflex averages
            editor.putInt("totalReflexData", totalReflexData);
            editor.apply();
        }

        // after random interval, call startReflexTest
        runnable = new Runnable() {
            @Override
            public void run() {
                startReflexTest();
            }
        };


    }

    /**
     * Called from onResume. The list is cleared first so reloading never duplicates entries.
     */
    private void readPrefFileData(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        totalReflexData = sharedPref.getInt("totalReflexData", 0);
        colorBlindMode = sharedPref.getBoolean("pref_colorblind_mode", false);
        circleView.setColorBlindMode(colorBlindMode);

        // fill listOfAvgs with data
        listOfAvgs.clear();
        for(int i = 0; i < totalReflexData; i++){
            listOfAvgs.add(sharedPref.getLong("r" + i,-1));
        }
    }

    /**
     * Only the first totalReflexData keys are written or read, so listOfAvgs must hold at least
     * that many entries here.
     */
    private void writePrefFileData(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();

        // save total number of stored averages
        editor.putInt("totalReflexData", totalReflexData);

        // loop through and store the averages
        for(int i = 0; i < totalReflexData; i++)
            editor.putLong("r" + i, listOfAvgs.get(i));

        editor.apply();
    }

    /**
     * Called at both the start and end of a round, so each call flips the info texts and the
     * circle back.
     */
    private void changeVisibility(){
        if(tvInfo.getVisibility() == View.VISIBLE){
            tvInfo.setVisibility(View.INVISIBLE);
            tvInfo2.setVisibility(View.INVISIBLE);
        }else{
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo2.setVisibility(View.VISIBLE);
        }
        circleView.toggleVisibility();
    }

    @Override
    protected void onPause() {
        writePrefFileData();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        readPrefFileData();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.reflexRelativeLayout:

                // if mid-test, a click only counts while the circle is changed
                if (reflexTestIsActive) {

                    // if during flashed circle...
                    if (activeReflexTestColorChange) {
                        endReflexTest();
                    }
                } else {
                    // else start driver() - statemachine
                    reflexTestCounter = NUM_TESTS;
                    totalReactionMs = 0;
                    changeVisibility();
                    driver();
                }
                break;
        }
    }

    // hardware device buttons return
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    if(activeReflexTestColorChange) {
                        endReflexTest();
                    }
                }
                // Volume keys are always consumed, so they never change the volume here. A key
                // only ends a trial on ACTION_DOWN while the circle is changed, and never starts a
                // round.
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Each call either schedules the next trial or, once the counter reaches 0, finishes the
     * round.
     */
    private void driver() {
        // state machine

        // while tests remain, schedule startReflexTest
        if (reflexTestCounter > 0) {
            // generate random # to be used for callLater
            // set minimim message to be 1.8 seconds away;  max message would be 1.8 + 3.2 = 5 seconds (or 5000 millis)
            randomMs = random.nextInt(3200);
            // nextInt(3200) gives 0 to 3199, so the delay is 1800 to 4999 ms.
            randomMs += 1800;
            // This stays true during the wait, so taps before the color change are ignored and
            // cannot start another round.
            reflexTestIsActive = true;

            // post a runnable (after random time delay)
            handler.postDelayed(runnable, randomMs);

            // ---RESULTS---
        } else {
            reflexTestIsActive = false;
            // Integer division truncates. For example, a total of 1234 ms gives an average of 246
            // ms.
            long newAvg = totalReactionMs / NUM_TESTS;

            // update listOfAvgs/saved data
            if (totalReflexData < NUM_STORED_AVGS) {
                // Once 16 averages are stored, the count stays at 16 and the oldest entry is
                // dropped before appending.
                totalReflexData++;
            } else {
                // remove oldest data (data at front of list)
                listOfAvgs.remove(0);
            }

            // place newAvg at end of list
            listOfAvgs.add(newAvg);

            Toast toast = Toast.makeText(getApplicationContext(), "Avg: " + newAvg + MS, Toast.LENGTH_LONG);
            toast.show();

            changeVisibility();

        }
    }

    private void startReflexTest() {
        // change circle color
        circleView.changeColor();
        didReflexFail = false;
        activeReflexTestColorChange = true;
        // get time in nanoseconds
        startTime = System.nanoTime();
    }

    private void endReflexTest() {
        endTime = System.nanoTime();
        if (!didReflexFail) {
            // Cleared before timing, so a second tap or key press cannot end the same trial again.
            activeReflexTestColorChange = false;

            // change 'circleView' back since screen has been pressed
            circleView.changeColor();


            // nanoTime is monotonic, so wall-clock changes do not affect the duration. For
            // example, 312456789 ns becomes 312 ms.
            durationInMs = (endTime - startTime) / 1000000L;
            tvPrev.setText(durationInMs + MS);
            totalReactionMs += (endTime - startTime) / 1000000L;

            // if new best score or no best score yet
            if ((bestScore > durationInMs) || bestScore == -1) {
                bestScore = durationInMs;
                tvBest.setText("Best: " + bestScore + MS);
            }

            // The counter only drops on a completed trial, and driver then schedules the next
            // trial or ends the round.
            reflexTestCounter--;
        }
        driver();
    }
}

/*
 * Sets up the app's home screen and routes taps on its four icon buttons. onCreate decodes each
 * icon from a drawable into its ImageView and, in landscape, hides the text labels. onClick
 * dispatches on the tapped view's id: three buttons start the reflex test, graph and settings
 * activities, and the info button shows the about dialog.
 */
package com.vellavex.reflextrainer;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageView buttonImageView;
        Bitmap buttonBitMap;

        // Each icon is decoded from its drawable and set as a bitmap; the same two locals are
        // reused for all four buttons, so the order of these blocks does not matter.
        buttonImageView = findViewById(R.id.reflexImageView);
        buttonBitMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.reflex_icon);
        buttonImageView.setImageBitmap(buttonBitMap);

        buttonImageView = findViewById(R.id.graphImageView);
        buttonBitMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.graph_icon);
        buttonImageView.setImageBitmap(buttonBitMap);

        buttonImageView = findViewById(R.id.settingsImageView);
        buttonBitMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.settings_icon);
        buttonImageView.setImageBitmap(buttonBitMap);

        buttonImageView = findViewById(R.id.infoImageView);
        buttonBitMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.info_icon);
        buttonImageView.setImageBitmap(buttonBitMap);

        // This check runs on every onCreate, including the one after a rotation.
        int orientation = this.getResources().getConfiguration().orientation;
        // INVISIBLE, unlike GONE, keeps each label's space in the layout, so the icons stay where
        // they are and only the text disappears.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            hideTextViews();
        }
    }


    public void hideTextViews(){
        TextView textView;
        textView = findViewById(R.id.reflexTextView);
        textView.setVisibility(View.INVISIBLE);

        textView = findViewById(R.id.graphTextView);
        textView.setVisibility(View.INVISIBLE);

        textView = findViewById(R.id.settingsTextView);
        textView.setVisibility(View.INVISIBLE);

        textView = findViewById(R.id.aboutTextView);
        textView.setVisibility(View.INVISIBLE);
    }

    /**
     * Public and taking a single View, the signature a layout's onClick attribute needs; any id
     * not listed in the switch does nothing.
     */
    public void onClick(View v){
        // determine which button was pressed
        switch (v.getId()){
            case R.id.reflexImageView:
                Intent reflexIntent = new Intent(getApplicationContext(), ReflexActivity.class);
                startActivity(reflexIntent);
                break;
            case R.id.graphImageView:
                Intent graphIntent = new Intent(getApplicationContext(), GraphActivity.class);
                startActivity(graphIntent);
                break;
            case R.id.infoImageView:
                // The info button pairs with the aboutTextView label; the dialog uses the
                // framework DialogFragment, so it is shown through getFragmentManager() under the
                // tag "about_dialog".
                DialogFragment dialogFrag = new AboutDialog();
                dialogFrag.show(getFragmentManager(),"about_dialog");
                break;
            case R.id.settingsImageView:
                Intent settingsIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(settingsIntent);
                break;
        }
    }


}

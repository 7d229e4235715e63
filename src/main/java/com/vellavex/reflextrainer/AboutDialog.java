/*
 * Builds a plain alert dialog from string resources for a DialogFragment, which calls
 * onCreateDialog when it needs the dialog.
 */
package com.vellavex.reflextrainer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows the app's name and what it does, with a button that closes the dialog.
 */
public class AboutDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The ok button has a null listener, so a click only does the button's default dismissal.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}

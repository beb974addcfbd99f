/*
 * Shows a two-button alert dialog whose title, message and button labels are passed in through
 * newInstance and stored as fragment arguments, so they are read back in onCreateDialog. Button
 * clicks go to an ErrorMessageDialogHandler, set either directly with setTarget or looked up in
 * onAttach.
 */
package com.dallatix.visitdolceacqua.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

public class MessageDialog extends ExtendedFragment {

    /**
     * Receives the button clicks; stays null if neither setTarget nor the lookup in onAttach
     * supplies one, and the buttons then only close the dialog.
     */
    ErrorMessageDialogHandler mCallback;

    public static MessageDialog newInstance(String title, String message, String positiveButton, String negativeButton) {
        MessageDialog fragment = new MessageDialog();

        // Keeping the texts in the arguments Bundle, rather than in fields, lets onCreateDialog
        // read them back even when it runs on a newly created instance.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("positive", positiveButton);
        bundle.putString("negative", negativeButton);
        fragment.setArguments(bundle);

        return fragment;
    }

    public void setTarget(ErrorMessageDialogHandler callback) {
        this.mCallback = callback;
    }

    public interface ErrorMessageDialogHandler {
        void onPositiveButtonClicked();
        void onNegativeButtonClicked();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Each text defaults to the empty string, so a missing key or missing arguments still
        // builds a dialog, with blank labels.
        String title = "";
        String message = "";
        String positiveButton = "";
        String negativeButton = "";

        if (getArguments() != null) {
            title = getArguments().getString("title", "");
            message = getArguments().getString("message", "");
            positiveButton = getArguments().getString("positive", "");
            negativeButton = getArguments().getString("negative", "");
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getParentContext());
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message)
                .setPositiveButton(positiveButton, (dialog, which) -> {
                    if (mCallback != null) {
                        mCallback.onPositiveButtonClicked();
                    }

                })
                .setNegativeButton(negativeButton, (dialog, which) -> {
                    if (mCallback != null) {
                    mCallback.onNegativeButtonClicked();
                    }
                });

        return dialogBuilder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checks for null first so that a handler already passed to setTarget is not replaced by
        // the lookup.
        if (mCallback == null) {
            mCallback = (ErrorMessageDialogHandler)getTarget(ErrorMessageDialogHandler.class);
        }
    }
}

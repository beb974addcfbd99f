package com.dallatix.visitdolceacqua.fragments;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A DialogFragment that serves both as an ordinary embedded fragment and as a dialog. It starts in
 * embedded mode and switches to dialog mode only in show. onAttach then chooses where callbacks
 * go, and subclasses read that choice through getTarget. dismiss acts only in dialog mode, while
 * forceDismiss always dismisses.
 */
public class ExtendedFragment extends DialogFragment {

    private Object mTarget;
    private FragmentActivity mContext;

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);

        // Set after super.show, which commits a transaction. Because commit runs later, the flag
        // is already true when onAttach runs for that transaction.
        setShowsDialog(true);
    }

    public ExtendedFragment() {
        setShowsDialog(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getDialog() == null || getDialog().getWindow() == null)
            return;

        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // The dialog is three quarters of the display width, so a 1080 px wide display gives 810
        // px; its height follows the content.
        window.setLayout((int) (size.x * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    protected FragmentActivity getParentContext() {
        return mContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Requires the host context to be a FragmentActivity, or this cast throws.
        mContext = (FragmentActivity) context;

        // A dialog with a target fragment reports to that fragment. Otherwise, including every
        // embedded use, the hosting activity is the target.
        if (getShowsDialog() && getTargetFragment() != null)
            mTarget = getTargetFragment();
        else
            mTarget = context;
    }

    protected Object getTarget(Class<?> clazz) {
        try {
            // Casts through the class loaded by name. On ClassNotFoundException the stack trace is
            // printed and mTarget is returned uncast below.
            return Class.forName(clazz.getName()).cast(mTarget);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            throw new ClassCastException(String.format("Calling fragment must implement %s interface", clazz.getSimpleName()));
        }

        return mTarget;
    }

    @Override
    public void setTargetFragment(@Nullable Fragment fragment, int requestCode) {
        super.setTargetFragment(fragment, requestCode);
    }

    @Override
    public void dismiss() {
        // Embedded, this is a no-op, so subclasses can call dismiss in either mode.
        if (getShowsDialog()) {
            super.dismiss();
        }
    }

    public void forceDismiss() {
        super.dismiss();
    }
}

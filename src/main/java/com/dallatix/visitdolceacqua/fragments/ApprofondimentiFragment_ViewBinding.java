/*
 * Binds ApprofondimentiFragment's RecyclerView field to the view with id rvApprofondimenti and
 * clears it again on unbind. ButterKnife.bind finds this class by the target's class name plus
 * "_ViewBinding". unbind may run only once: a second call throws IllegalStateException because
 * target is already null.
 */
package com.dallatix.visitdolceacqua.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallatix.visitdolceacqua.R;

public class ApprofondimentiFragment_ViewBinding implements Unbinder {
    private ApprofondimentiFragment target;

    @UiThread
    public ApprofondimentiFragment_ViewBinding(ApprofondimentiFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view is not a RecyclerView.
        target.mRvApprofondimenti = Utils.findRequiredViewAsType(source, R.id.rvApprofondimenti, "field 'mRvApprofondimenti'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApprofondimentiFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvApprofondimenti = null;
    }
}

/*
 * Binds DiscoveredBeaconFragment's button, image and title fields to views found by id, and routes
 * clicks on the activate and close buttons to its onViewClicked. The two clickable views are kept
 * so unbind can remove their listeners. unbind also nulls the fields and throws
 * IllegalStateException on a second call.
 */
package com.dallatix.visitdolceacqua.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatix.visitdolceacqua.R;

public class DiscoveredBeaconFragment_ViewBinding implements Unbinder {
    private DiscoveredBeaconFragment target;

    private View viewBtnActivate;
    private View viewBtnClosePopup;

    @UiThread
    public DiscoveredBeaconFragment_ViewBinding(DiscoveredBeaconFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is missing from the layout;
        // the view is then cast to Button.
        view = Utils.findRequiredView(source, R.id.btn_activate, "field 'mBtnActivate' and method 'onViewClicked'");
        target.mBtnActivate = Utils.castView(view, R.id.btn_activate, "field 'mBtnActivate'", Button.class);
        viewBtnActivate = view;
        // DebouncingOnClickListener ignores further clicks until a task it posts re-enables them,
        // so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mImgPoiNumber = Utils.findRequiredViewAsType(source, R.id.imgPoiNumber, "field 'mImgPoiNumber'", ImageView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        // The close button has no field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.btnClosePopup, "method 'onViewClicked'");
        viewBtnClosePopup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoveredBeaconFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnActivate = null;
        target.mImgPoiNumber = null;
        target.mTxtTitle = null;

        // Removes the listeners so the views no longer reach the fragment through them.
        viewBtnActivate.setOnClickListener(null);
        viewBtnActivate = null;
        viewBtnClosePopup.setOnClickListener(null);
        viewBtnClosePopup = null;
    }
}

/*
 * Binds the views of the layout that SheetFragment inflates to its fields and routes taps on the
 * play/pause button to onViewClicked. The constructor looks up each view by id under the given
 * root and throws when one is missing or of the wrong type. unbind reverses all of it by clearing
 * every field and the click listener, and it may run only once per binding.
 */
package com.dallatix.visitdolceacqua.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatix.visitdolceacqua.R;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

public class SheetFragment_ViewBinding implements Unbinder {
  private SheetFragment target;

  /**
   * Held so that unbind can detach the click listener from the same view it was set on.
   */
  private View mBtnPlayPauseView;

  @UiThread
  public SheetFragment_ViewBinding(final SheetFragment target, View source) {
    this.target = target;

    target.mImgPath = Utils.findRequiredViewAsType(source, R.id.img_sheet, "field 'mImgPath'", ImageView.class);
    target.mTxtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mTxtDescription'", TextView.class);
    target.mRvApprofondimenti = Utils.findRequiredViewAsType(source, R.id.rvApprofondimenti, "field 'mRvApprofondimenti'", RecyclerView.class);
    target.mTxtApprofondimenti = Utils.findRequiredViewAsType(source, R.id.txt_approfondimenti, "field 'mTxtApprofondimenti'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    // The description names both the field and the method, so an error about a missing button
    // points at both uses.
    View view = Utils.findRequiredView(source, R.id.btnPlayPause, "field 'mBtnPlayPause' and method 'onViewClicked'");
    target.mBtnPlayPause = Utils.castView(view, R.id.btnPlayPause, "field 'mBtnPlayPause'", ImageButton.class);
    mBtnPlayPauseView = view;
    // The debouncing listener lets one click through at a time, so a rapid double tap does not run
    // onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", ObservableScrollView.class);
    target.mContainerScrollAudio = Utils.findRequiredViewAsType(source, R.id.containerScrollAudio, "field 'mContainerScrollAudio'", FrameLayout.class);
    target.mContainerToolbarAudio = Utils.findRequiredViewAsType(source, R.id.containerToolbarAudio, "field 'mContainerToolbarAudio'", FrameLayout.class);
    target.mContainerRootAudio = Utils.findRequiredViewAsType(source, R.id.containerRootAudio, "field 'mContainerRootAudio'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SheetFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws; SheetFragment calls it once,
    // from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPath = null;
    target.mTxtDescription = null;
    target.mRvApprofondimenti = null;
    target.mTxtApprofondimenti = null;
    target.mTxtTitle = null;
    target.mBtnPlayPause = null;
    target.mSeekBar = null;
    target.mScroll = null;
    target.mContainerScrollAudio = null;
    target.mContainerToolbarAudio = null;
    target.mContainerRootAudio = null;

    // Clearing the listener drops the button's reference to the fragment, so a detached view no
    // longer keeps the fragment reachable.
    mBtnPlayPauseView.setOnClickListener(null);
    mBtnPlayPauseView = null;
  }
}

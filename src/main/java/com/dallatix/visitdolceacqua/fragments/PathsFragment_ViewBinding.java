/*
 * Attaches a PathsFragment to its inflated layout: it finds each required view by id, casts it,
 * stores it in the matching fragment field, and routes clicks on the explore button to
 * onViewClicked. unbind reverses this so that the fragment no longer holds its views once they are
 * destroyed.
 */
package com.dallatix.visitdolceacqua.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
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

public class PathsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind call is detected.
   */
  private PathsFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewBtnStartExplore;

  @UiThread
  public PathsFragment_ViewBinding(final PathsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException that names the field when the id is
    // not in the layout, so a layout without one of these views fails at bind time.
    target.mImgPath = Utils.findRequiredViewAsType(source, R.id.img_path, "field 'mImgPath'", ImageView.class);
    target.mTxtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mTxtDescription'", TextView.class);
    // The explore button needs both a field and a click handler, so it is looked up once as a
    // plain View and then cast.
    view = Utils.findRequiredView(source, R.id.btnStartExplore, "field 'mBtnStartExplore' and method 'onViewClicked'");
    target.mBtnStartExplore = Utils.castView(view, R.id.btnStartExplore, "field 'mBtnStartExplore'", Button.class);
    viewBtnStartExplore = view;
    // The debouncing listener drops a second click that arrives too soon after the first, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.mBtnPlayPause = Utils.findRequiredViewAsType(source, R.id.btnPlayPause, "field 'mBtnPlayPause'", ImageButton.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mContainerRootAudio = Utils.findRequiredViewAsType(source, R.id.containerRootAudio, "field 'mContainerRootAudio'", LinearLayout.class);
    target.mContainerScrollAudio = Utils.findRequiredViewAsType(source, R.id.containerScrollAudio, "field 'mContainerScrollAudio'", FrameLayout.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", ObservableScrollView.class);
    target.mContainerToolbarAudio = Utils.findRequiredViewAsType(source, R.id.containerToolbarAudio, "field 'mContainerToolbarAudio'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PathsFragment target = this.target;
    // Calling unbind twice throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPath = null;
    target.mTxtDescription = null;
    target.mBtnStartExplore = null;
    target.mBtnPlayPause = null;
    target.mSeekBar = null;
    target.mContainerRootAudio = null;
    target.mContainerScrollAudio = null;
    target.mScroll = null;
    target.mContainerToolbarAudio = null;

    // Removing the listener drops its reference to the fragment from the button.
    viewBtnStartExplore.setOnClickListener(null);
    viewBtnStartExplore = null;
  }
}

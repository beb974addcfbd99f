/*
 * Fills VideoActivity's video view and menu button fields from the layout and sends back button
 * clicks to onViewClicked. It passes the clicked view so the activity's switch can check its id,
 * and unbind clears all of it.
 */
package com.dallatix.visitdolceacqua.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatix.visitdolceacqua.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View viewBtnBack;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.mToolbarBtnMenu = Utils.findRequiredViewAsType(source, R.id.toolbar_btnMenu, "field 'mToolbarBtnMenu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_btnBack, "method 'onViewClicked'");
    viewBtnBack = view;
    // Debounced, so a quick double tap on back triggers only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.mToolbarBtnMenu = null;

    // Removing the listener releases the activity it captured.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}

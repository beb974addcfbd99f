/*
 * Connects PathActivity's annotated fields to views in its layout, routes menu button clicks to
 * onViewClicked, and undoes both in unbind.
 */
package com.dallatix.visitdolceacqua.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatix.visitdolceacqua.R;

public class PathActivity_ViewBinding implements Unbinder {
  private PathActivity target;

  private View viewBtnMenu;

  @UiThread
  public PathActivity_ViewBinding(PathActivity target) {
    // Looks the views up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PathActivity_ViewBinding(final PathActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // mismatched layout fails at bind time.
    target.mToolbarBtnPlay = Utils.findRequiredViewAsType(source, R.id.toolbar_btnPlay, "field 'mToolbarBtnPlay'", ImageView.class);
    target.mToolbarBtnGallery = Utils.findRequiredViewAsType(source, R.id.toolbar_btnGallery, "field 'mToolbarBtnGallery'", ImageView.class);
    target.mToolbarBtnBack = Utils.findRequiredViewAsType(source, R.id.toolbar_btnBack, "field 'mToolbarBtnBack'", ImageView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.toolbar_btnMenu, "method 'onViewClicked'");
    viewBtnMenu = view;
    // Debouncing drops a click that arrives right after another, so one double tap does not start
    // the menu activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PathActivity target = this.target;
    // A second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarBtnPlay = null;
    target.mToolbarBtnGallery = null;
    target.mToolbarBtnBack = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;

    // Clearing the listener drops its reference to the activity.
    viewBtnMenu.setOnClickListener(null);
    viewBtnMenu = null;
  }
}

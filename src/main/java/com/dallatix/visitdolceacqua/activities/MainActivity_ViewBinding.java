/*
 * Connects MainActivity's toolbar views to the activity. The constructor finds the play, gallery,
 * back and menu buttons and the toolbar inside a source view. It stores the play button, the
 * gallery button and the toolbar in the activity's fields, and sends clicks on all four buttons to
 * target.onViewClicked. Each clicked view is also kept in a field here so unbind can detach its
 * listener later. unbind can succeed only once per instance; a second call throws.
 */
package com.dallatix.visitdolceacqua.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatix.visitdolceacqua.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131230940;

  private View view2131230938;

  private View view2131230937;

  private View view2131230939;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails instead of returning null when the id is absent; the description
    // string names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.toolbar_btnPlay, "field 'mToolbarBtnPlay' and method 'onViewClicked'");
    target.mToolbarBtnPlay = Utils.castView(view, R.id.toolbar_btnPlay, "field 'mToolbarBtnPlay'", ImageView.class);
    view2131230940 = view;
    // All four buttons share this handler shape, so onViewClicked has to tell them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_btnGallery, "field 'mToolbarBtnGallery' and method 'onViewClicked'");
    target.mToolbarBtnGallery = Utils.castView(view, R.id.toolbar_btnGallery, "field 'mToolbarBtnGallery'", ImageView.class);
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The toolbar is only stored; it gets no click listener and so has no view field here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Back and menu have no activity field; their view is kept only so unbind can clear the
    // listener.
    view = Utils.findRequiredView(source, R.id.toolbar_btnBack, "method 'onViewClicked'");
    view2131230937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_btnMenu, "method 'onViewClicked'");
    view2131230939 = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind hit the guard above.
    this.target = null;

    target.mToolbarBtnPlay = null;
    target.mToolbarBtnGallery = null;
    target.mToolbar = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
    view2131230937.setOnClickListener(null);
    view2131230937 = null;
    view2131230939.setOnClickListener(null);
    view2131230939 = null;
  }
}

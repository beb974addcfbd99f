/*
 * Connects a VYMapFragment to its inflated layout: the constructor puts the required TileView into
 * the fragment's field and sends debounced close-button clicks to onViewClicked. unbind nulls that
 * field and removes the listener. A missing view id makes the constructor throw, and a second
 * unbind throws.
 */
package com.dallatix.visitdolceacqua.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatix.visitdolceacqua.R;
import com.qozix.tileview.TileView;

public class VYMapFragment_ViewBinding implements Unbinder {
  private VYMapFragment target;

  private View view2131230758;

  @UiThread
  public VYMapFragment_ViewBinding(final VYMapFragment target, View source) {
    this.target = target;

    View view;
    target.mTileView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mTileView'", TileView.class);
    view = Utils.findRequiredView(source, R.id.btnCloseMap, "method 'onViewClicked'");
    view2131230758 = view;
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
    // The local copy lets the field be cleared first while the fragment can still be reached to
    // null its TileView.
    VYMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTileView = null;

    view2131230758.setOnClickListener(null);
    view2131230758 = null;
  }
}

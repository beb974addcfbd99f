/*
 * Binds a GalleryFragment to its inflated layout: the constructor finds the required close button
 * and sends its debounced clicks to the fragment's onViewClicked. unbind removes that listener and
 * drops both references.
 */
package com.dallatix.visitdolceacqua.libs.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatix.visitdolceacqua.R;

public class GalleryFragment_ViewBinding implements Unbinder {
  private GalleryFragment target;

  private View view2131230757;

  @UiThread
  public GalleryFragment_ViewBinding(final GalleryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onViewClicked'");
    view2131230757 = view;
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
    // unbind may run only once per binding, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230757.setOnClickListener(null);
    view2131230757 = null;
  }
}

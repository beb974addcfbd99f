/*
 * Attaches a PopupMapItem to its layout: it finds the required views by id, stores them in the
 * fragment's fields, and routes clicks on both the activate and close buttons to the one
 * onViewClicked(View) handler, which tells them apart by view id. unbind clears the fields and
 * listeners.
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

public class PopupMapItem_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second call throw.
   */
  private PopupMapItem target;

  /**
   * Both clickable views are kept so that unbind can detach their listeners.
   */
  private View viewBtnActivate;

  private View viewBtnClosePopup;

  @UiThread
  public PopupMapItem_ViewBinding(final PopupMapItem target, View source) {
    this.target = target;

    View view;
    // The activate button needs both a field and a click handler, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.btn_activate, "field 'mBtnActivate' and method 'onViewClicked'");
    target.mBtnActivate = Utils.castView(view, R.id.btn_activate, "field 'mBtnActivate'", Button.class);
    viewBtnActivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so that onViewClicked can switch on its id.
        target.onViewClicked(clicked);
      }
    });
    target.mImgPoiNumber = Utils.findRequiredViewAsType(source, R.id.imgPoiNumber, "field 'mImgPoiNumber'", ImageView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mImgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'mImgThumb'", ImageView.class);
    // The close button has a handler but no field, so it is only looked up and given a listener.
    view = Utils.findRequiredView(source, R.id.btnClosePopup, "method 'onViewClicked'");
    viewBtnClosePopup = view;
    // Debounced like the activate button, so a quick double tap runs the close path once.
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
    PopupMapItem target = this.target;
    // A repeated unbind fails loudly here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnActivate = null;
    target.mImgPoiNumber = null;
    target.mTxtTitle = null;
    target.mImgThumb = null;

    // Clearing both listeners drops the buttons' references to the fragment.
    viewBtnActivate.setOnClickListener(null);
    viewBtnActivate = null;
    viewBtnClosePopup.setOnClickListener(null);
    viewBtnClosePopup = null;
  }
}

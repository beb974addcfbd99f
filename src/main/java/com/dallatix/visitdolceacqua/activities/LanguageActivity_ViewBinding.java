/*
 * Connects LanguageActivity's mRecyclerView field to the rv_language view and clears it again on
 * unbind. The one-argument constructor searches the activity window's decor view. The two-argument
 * one searches any root view given to it. findRequiredViewAsType fails at bind time when that view
 * is missing or is not a RecyclerView.
 */
package com.dallatix.visitdolceacqua.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallatix.visitdolceacqua.R;

/**
 * Binds LanguageActivity's language list; unbind releases it once.
 */
public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // Because target is set to null just below, a second unbind throws here instead of quietly
    // clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}

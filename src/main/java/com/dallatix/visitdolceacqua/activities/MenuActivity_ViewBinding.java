/*
 * Connects MenuActivity's views to the activity. The constructor finds the six menu buttons and
 * the close button in a source view and stores the six menu buttons in the activity's fields. It
 * sends clicks on all seven buttons to target.onViewClicked, which branches on the clicked view's
 * id. Each clicked view is also kept in a field here so unbind can detach its listener. unbind
 * clears the activity's fields and the listeners, and it can succeed only once per instance.
 */
package com.dallatix.visitdolceacqua.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatix.visitdolceacqua.R;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  private View view2131230765;

  private View view2131230766;

  private View view2131230767;

  private View view2131230768;

  private View view2131230769;

  private View view2131230770;

  private View view2131230759;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // Searches the window's decor view, so setContentView must already have run, as it does in
    // MenuActivity.onCreate before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails instead of returning null when the id is missing; the string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.btn_menu1, "field 'mBtnMenu1' and method 'onViewClicked'");
    target.mBtnMenu1 = Utils.castView(view, R.id.btn_menu1, "field 'mBtnMenu1'", TextView.class);
    view2131230765 = view;
    // Each of the seven listeners forwards the clicked view unchanged, so one handler serves every
    // button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu2, "field 'mBtnMenu2' and method 'onViewClicked'");
    target.mBtnMenu2 = Utils.castView(view, R.id.btn_menu2, "field 'mBtnMenu2'", TextView.class);
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu3, "field 'mBtnMenu3' and method 'onViewClicked'");
    target.mBtnMenu3 = Utils.castView(view, R.id.btn_menu3, "field 'mBtnMenu3'", TextView.class);
    view2131230767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu4, "field 'mBtnMenu4' and method 'onViewClicked'");
    target.mBtnMenu4 = Utils.castView(view, R.id.btn_menu4, "field 'mBtnMenu4'", TextView.class);
    view2131230768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu5, "field 'mBtnMenu5' and method 'onViewClicked'");
    target.mBtnMenu5 = Utils.castView(view, R.id.btn_menu5, "field 'mBtnMenu5'", TextView.class);
    view2131230769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu6, "field 'mBtnMenu6' and method 'onViewClicked'");
    target.mBtnMenu6 = Utils.castView(view, R.id.btn_menu6, "field 'mBtnMenu6'", TextView.class);
    view2131230770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The close button has no activity field; its view is kept only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.btnCloseMenu, "method 'onViewClicked'");
    view2131230759 = view;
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
    MenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind hit the guard above.
    this.target = null;

    // After this the activity's button fields are null, so code that runs after unbind must not
    // use them.
    target.mBtnMenu1 = null;
    target.mBtnMenu2 = null;
    target.mBtnMenu3 = null;
    target.mBtnMenu4 = null;
    target.mBtnMenu5 = null;
    target.mBtnMenu6 = null;

    // Removing each listener drops the anonymous class that holds the activity, so the views no
    // longer keep it reachable.
    view2131230765.setOnClickListener(null);
    view2131230765 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
    view2131230768.setOnClickListener(null);
    view2131230768 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    view2131230770.setOnClickListener(null);
    view2131230770 = null;
    view2131230759.setOnClickListener(null);
    view2131230759 = null;
  }
}

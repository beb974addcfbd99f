/*
 * Wires ApprofondimentiActivity's annotated fields to views in its layout and routes clicks on the
 * menu button to onViewClicked. The constructor fills the four toolbar fields and keeps the
 * button, so that unbind can later detach its listener and clear every reference. Each binding can
 * be unbound once.
 */
package com.dallatix.visitdolceacqua.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatix.visitdolceacqua.R;

public class ApprofondimentiActivity_ViewBinding implements Unbinder
{
    private ApprofondimentiActivity target;

    private View view2131230939;

    @UiThread
    public ApprofondimentiActivity_ViewBinding(ApprofondimentiActivity target)
    {
        // When only the activity is given, views are searched from its window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApprofondimentiActivity_ViewBinding(final ApprofondimentiActivity target, View source)
    {
        this.target = target;

        View view;
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mToolbarBtnPlay = Utils.findRequiredViewAsType(source, R.id.toolbar_btnPlay, "field 'mToolbarBtnPlay'", ImageView.class);
        target.mToolbarBtnGallery = Utils.findRequiredViewAsType(source, R.id.toolbar_btnGallery, "field 'mToolbarBtnGallery'", ImageView.class);
        target.mToolbarBtnBack = Utils.findRequiredViewAsType(source, R.id.toolbar_btnBack, "field 'mToolbarBtnBack'", ImageView.class);
        // Required lookups throw if the id is absent from the layout, and the message names the
        // field or method.
        view = Utils.findRequiredView(source, R.id.toolbar_btnMenu, "method 'onViewClicked'");
        view2131230939 = view;
        // DebouncingOnClickListener drops repeated clicks that come in quick succession before it
        // calls onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ApprofondimentiActivity target = this.target;
        // A second unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarTitle = null;
        target.mToolbarBtnPlay = null;
        target.mToolbarBtnGallery = null;
        target.mToolbarBtnBack = null;

        view2131230939.setOnClickListener(null);
        view2131230939 = null;
    }
}

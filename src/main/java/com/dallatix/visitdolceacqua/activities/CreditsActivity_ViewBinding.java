/*
 * Connects CreditsActivity's toolbar fields and its menu-button handler to the layout, and undoes
 * that in unbind. The lookups run in a different order than in
 * ApprofondimentiActivity_ViewBinding, but the same four fields are set and cleared, along with
 * the menu button listener.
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

public class CreditsActivity_ViewBinding implements Unbinder
{
    private CreditsActivity target;

    private View view2131230939;

    @UiThread
    public CreditsActivity_ViewBinding(CreditsActivity target)
    {
        // Uses the window's decor view as the search root, so it works only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreditsActivity_ViewBinding(final CreditsActivity target, View source)
    {
        this.target = target;

        View view;
        target.mToolbarBtnPlay = Utils.findRequiredViewAsType(source, R.id.toolbar_btnPlay, "field 'mToolbarBtnPlay'", ImageView.class);
        target.mToolbarBtnGallery = Utils.findRequiredViewAsType(source, R.id.toolbar_btnGallery, "field 'mToolbarBtnGallery'", ImageView.class);
        target.mToolbarBtnBack = Utils.findRequiredViewAsType(source, R.id.toolbar_btnBack, "field 'mToolbarBtnBack'", ImageView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        // The menu button is kept in view2131230939 only so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.toolbar_btnMenu, "method 'onViewClicked'");
        view2131230939 = view;
        // The debouncing listener ignores rapid repeat clicks before it calls onViewClicked.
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
        CreditsActivity target = this.target;
        // Calling unbind twice throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarBtnPlay = null;
        target.mToolbarBtnGallery = null;
        target.mToolbarBtnBack = null;
        target.mToolbarTitle = null;

        // Removing the listener stops the anonymous listener class from keeping hold of the
        // activity through the button.
        view2131230939.setOnClickListener(null);
        view2131230939 = null;
    }
}

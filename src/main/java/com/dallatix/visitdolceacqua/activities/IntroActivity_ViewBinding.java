/*
 * Binds IntroActivity's pager, three page dots, skip button and checkbox to views in its layout,
 * and clears them again in unbind. No click listeners are set here, so this binding only fills and
 * clears those six fields.
 */
package com.dallatix.visitdolceacqua.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.WrapContentHeightViewPager;

public class IntroActivity_ViewBinding implements Unbinder
{
    private IntroActivity target;

    @UiThread
    public IntroActivity_ViewBinding(IntroActivity target)
    {
        // Searches from the activity window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IntroActivity_ViewBinding(IntroActivity target, View source)
    {
        this.target = target;

        target.mPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mPager'", WrapContentHeightViewPager.class);
        // The dots are fetched as plain Views, with no type cast.
        target.circlePage1 = Utils.findRequiredView(source, R.id.circlePage1, "field 'circlePage1'");
        target.circlePage2 = Utils.findRequiredView(source, R.id.circlePage2, "field 'circlePage2'");
        target.circlePage3 = Utils.findRequiredView(source, R.id.circlePage3, "field 'circlePage3'");
        target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btnSkip, "field 'btnSkip'", Button.class);
        target.mCheckNotShowMore = Utils.findRequiredViewAsType(source, R.id.checkNotShowMore, "field 'mCheckNotShowMore'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        IntroActivity target = this.target;
        // Unbinding twice throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.circlePage1 = null;
        target.circlePage2 = null;
        target.circlePage3 = null;
        target.btnSkip = null;
        target.mCheckNotShowMore = null;
    }
}

package com.dallatix.visitdolceacqua;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Start example, not a test of the suite: Robolectric, the host here, starts the app as Android
 * does (DolceacquaApplication, then the activity that the manifest names as launcher) after the
 * store has put the expansion file in place, and this prints what the first screen shows.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.putExpansionFile();
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.PACKAGE);
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

        System.out.println("First screen: " + screen.getSimpleName() + ", the languages of the database:");
        RecyclerView list = activity.findViewById(R.id.rv_language);
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.txt_language)).getText());
    }
}

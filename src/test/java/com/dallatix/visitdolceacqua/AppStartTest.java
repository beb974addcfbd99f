/*
 * Checks that the launcher's language list shows the database's languages in order. Also checks
 * that the app still starts and lists them when external storage is unavailable.
 */
package com.dallatix.visitdolceacqua;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dallatix.visitdolceacqua.activities.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherListsTheDatabaseLanguages() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_language);
        assertEquals(2, list.getChildCount());
        assertEquals("Italiano", ((TextView) list.getChildAt(0).findViewById(R.id.txt_language)).getText().toString());
        assertEquals("English", ((TextView) list.getChildAt(1).findViewById(R.id.txt_language)).getText().toString());
    }

    @Test
    public void theAppStartsWithoutSharedStorage() {
        // With the storage state unknown, onCreate puts dataPath directly under the app's internal
        // files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        Host.app().onCreate();

        assertEquals(Host.app().getFilesDir(), DolceacquaApplication.dataPath.getParentFile());
        // The same list checks run again against the relocated data path.
        launcherListsTheDatabaseLanguages();
    }
}

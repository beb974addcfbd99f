package com.dallatix.visitdolceacqua;

import android.app.Application;
import android.os.Environment;

import com.dallatix.virtuallyyours.models.Language;
import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;
import com.dallatix.visitdolceacqua.libs.beacon.BeaconHandler;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class DolceacquaApplication extends Application
{
    // region Variables and Constants ------------------------------------------------------------
    public static int menuCurrentIndex;
    /**
     * Separate from LanguageManager's current language. Setting one does not change the other.
     */
    public static Language currentLanguage;
    public static File dataPath;
    // endregion ---------------------------------------------------------------------------------

    @Override
    public void onCreate()
    {
        super.onCreate();

        // initialize database
        File file = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // Without shared storage (unmounted or unavailable) the app's internal files take its place.
        if (file == null)
            file = new File(getFilesDir(), Environment.DIRECTORY_DOCUMENTS);
        String path = file.getPath();
        dataPath = new File(path);

        // The database must be open before the Language lookup at the end of onCreate, which
        // queries it. The forced upgrade replaces an older on-device copy with the asset at
        // version 13.
        VirtuallyYoursSupport.initDatabase(this, "db_6.8.db", dataPath.getPath(), 13, true);

        // initialize Calligraphy, (the variable fontPath is applied by default to each text view in the application).
        CalligraphyConfig.initDefault(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath(getString(R.string.TrajanProRegular))
                        .setFontAttrId(R.attr.fontPath)
                        .build());

        // initialize SharedPreferences
        new Prefs.Builder()
                .setContext(this)
                .setMode(MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        BeaconHandler beaconHandler = BeaconHandler.getInstance(this.getApplicationContext());
        beaconHandler.bind("741FC9D4-7313-1FD6-331A-1DF67742D919", BeaconHandler.BeaconLayout.IBEACON);

        // set default language for this application
        currentLanguage = Language.QueryManager.getLanguage("it");
    }

    /**
     * Android does not call onTerminate on real devices, so this close normally runs only in
     * emulated processes.
     */
    @Override
    public void onTerminate()
    {
        super.onTerminate();

        // destroy database
        VirtuallyYoursSupport.destroyDatabase();
    }
}

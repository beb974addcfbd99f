package com.dallatix.visitdolceacqua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.dallatix.virtuallyyours.support.LanguageManager;
import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;
import com.dallatix.visitdolceacqua.libs.ZipManager;
import com.dallatix.visitdolceacqua.libs.beacon.BeaconCountDownTimer;
import com.dallatix.visitdolceacqua.libs.beacon.BeaconHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part in tests and in the start example: what the store, the phone and its user do.
 */
public final class Host {

    static final String PACKAGE = "com.dallatix.visitdolceacqua";

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The store's part: its main expansion file (built from src/main/obb) where it downloads it.
     */
    public static void putExpansionFile() throws IOException {
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + PACKAGE);
        obbDir.mkdirs();
        Files.copy(new File(System.getProperty("obb.file")).toPath(), new File(obbDir, "main.13." + PACKAGE + ".obb").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * The content as the language screen leaves it after its first pick, for tests that start later.
     */
    public static void extractContent() throws IOException {
        ZipManager.unzip(System.getProperty("obb.file"), DolceacquaApplication.dataPath.getPath(), false);
        Preferences.setContentCopied(true);
    }

    /**
     * Static state lives as long as the test JVM, unlike a phone's process: every test starts from
     * a fresh copy of the database asset, no language picked and no menu entry chosen.
     */
    public static void newProcess() {
        VirtuallyYoursSupport.resetDatabase(app(), "db_6.8.db", DolceacquaApplication.dataPath.getPath(), 13, true);
        LanguageManager.getInstance().setCurrentLanguage(null);
        DolceacquaApplication.menuCurrentIndex = 0;
        BeaconHandler.resetLastBeacon();
        BeaconCountDownTimer.getInstance().stop();
        try {
            Field listeners = BeaconHandler.class.getDeclaredField("mBeaconDiscoveredHandlers");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The phone creates the manifest's content providers as the process starts.
        Robolectric.setupContentProvider(PicassoProvider.class, PACKAGE + ".com.squareup.picasso");
    }

    /**
     * The media decoder's part: the length of a media file of the content, and a device's answer
     * (as a device answers them) to calls that a player's state does not allow.
     */
    public static void decodes(String mediaName, int durationMillis) {
        String path = new File(DolceacquaApplication.dataPath, mediaName).getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
        watchPlayers();
    }

    /** The players created since the last decodes() or cannotOpen(), as the media decoder sees them. */
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();

    private static void watchPlayers() {
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
    }

    /**
     * The media decoder's part for a file that it cannot open, as a missing file of the content.
     */
    public static void cannotOpen(String mediaName) {
        String path = new File(DolceacquaApplication.dataPath, mediaName).getPath();
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new FileNotFoundException(path));
        watchPlayers();
    }

    /**
     * The phone's main loop goes on after a screen's last action, so work it posted (ButterKnife's
     * re-enabling of clicks after each debounced click among it) still runs before the next test.
     */
    public static void finishPostedWork() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }
}

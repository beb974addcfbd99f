/*
 * Drives the language screen through Robolectric. Each test taps a row, runs the main looper and
 * reads the next activity the app started. setUp places the expansion file where the store would
 * download it. It also makes AsyncTask work run inline, so the content is unzipped during the tap.
 * Most tests grant storage and location first; the refusal test leaves storage ungranted so Dexter
 * asks. tearDown runs any work still posted, so it cannot reach the next test.
 */
package com.dallatix.visitdolceacqua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.dallatix.virtuallyyours.models.Path;
import com.dallatix.visitdolceacqua.activities.IntroActivity;
import com.dallatix.visitdolceacqua.activities.LanguageActivity;
import com.dallatix.visitdolceacqua.activities.PathActivity;
import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        // The expansion file is copied from the path in the obb.file system property to
        // main.13.<package>.obb under the external obb directory.
        Host.putExpansionFile();
        // Unzipper's background work runs at once; its result still comes back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor((Executor) Runnable::run);
    }

    /** Taps the row of the language list and returns the screen the app opens next, if any. */
    private Intent pick(int row) {
        // Each call builds a new activity, so two picks in one test are two separate launches of
        // the screen.
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_language);
        list.getChildAt(row).performClick();
        // Running the looper delivers the unzip result and the work the click started before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when the tap opened no screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String skipButtonOf(Intent intro) {
        // Building IntroActivity from the returned intent shows the UI language in its skip button
        // text.
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        return ((Button) activity.findViewById(R.id.btnSkip)).getText().toString();
    }

    @After
    public void tearDown() {
        Host.finishPostedWork();
    }

    @Test
    @Config(qualifiers = "it")
    public void pickingALanguageSwitchesTheUiAndTheContent() {
        Host.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);

        // The device locale is Italian, yet picking row 1 gives English text in the UI and in the
        // path title. Picking row 0 switches both back.
        assertEquals("Skip", skipButtonOf(pick(1)));
        assertEquals("The village", Path.QueryManager.getPath(1).pathToLanguage.title);

        assertEquals("Salta", skipButtonOf(pick(0)));
        assertEquals("Il borgo", Path.QueryManager.getPath(1).pathToLanguage.title);
    }

    @Test
    public void contentIsExtractedOnTheFirstPickOnly() {
        Host.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        File media = new File(DolceacquaApplication.dataPath, "video.mp4");

        pick(0);
        assertTrue(media.isFile());
        // The first pick unzips the content and records that it was copied.
        assertTrue(Preferences.isContentCopied());

        // Deleting the extracted file shows that the second pick does not unzip again, because the
        // copied flag is already set.
        assertTrue(media.delete());
        pick(0);
        assertFalse(media.exists());
    }

    @Test
    public void refusedStorageShowsTheMandatoryDialogAndExtractsNothing() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ((RecyclerView) activity.findViewById(R.id.rv_language)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The user answers the system's permission question, which Dexter's activity asked.
        Intent request = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        // Storage is refused through Dexter's activity, the way a user would answer the system
        // dialog.
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(dialog.getDialog().isShowing());
        // After the refusal, the copied flag stays false and no media file exists.
        assertFalse(Preferences.isContentCopied());
        assertFalse(new File(DolceacquaApplication.dataPath, "video.mp4").exists());
        // Dexter's own question to the system is the last screen asked for: no next screen opens.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theTutorialIsSkippedOnceDismissedForGood() {
        Host.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);

        // The first pick opens the tutorial. Once the tutorial is dismissed for good, a pick goes
        // straight to PathActivity.
        assertEquals(IntroActivity.class.getName(), pick(0).getComponent().getClassName());
        Preferences.setDontShowAgainTutorial(true);
        assertEquals(PathActivity.class.getName(), pick(0).getComponent().getClassName());
    }
}

/*
 * Robolectric tests for the tutorial pager, the path screen with its gallery, video and audio
 * player, and the video screen. Each test starts from Host.newProcess and Host.extractContent,
 * builds an activity with Robolectric, clicks its views and reads back texts, visibilities,
 * drawable resources and started intents. resourceOf and text are package-visible, so the sheet
 * tests import them. idle runs only the work already due on the main looper, while the audio test
 * moves the looper clock on with idleFor.
 */
package com.dallatix.visitdolceacqua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dallatix.visitdolceacqua.activities.IntroActivity;
import com.dallatix.visitdolceacqua.activities.MapActivity;
import com.dallatix.visitdolceacqua.activities.PathActivity;
import com.dallatix.visitdolceacqua.activities.VideoActivity;
import com.dallatix.visitdolceacqua.fragments.PathsFragment;
import com.dallatix.visitdolceacqua.libs.gallery.GalleryFragment;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PathScreensTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        Host.extractContent();
    }

    static int resourceOf(Drawable drawable) {
        // Robolectric records the resource a drawable was created from, so icons and page dots are
        // checked by resource id rather than by drawable instance.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static void idle() {
        // Runs the main looper's tasks that are due now, without moving its clock, which is enough
        // for pager and fragment changes posted by a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity root, int id) {
        // Assumes the view exists and is a TextView; otherwise it throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        Host.finishPostedWork();
    }

    @Test
    public void tutorialPagesMoveTheHighlightAndTheLastOneEnters() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View dot1 = intro.findViewById(R.id.circlePage1);
        View dot3 = intro.findViewById(R.id.circlePage3);

        // Tapping the third dot moves the pager to item 2, because items count from 0; the
        // highlight follows and the last page turns Skip into Enter.
        dot3.performClick();
        idle();
        assertEquals(2, ((ViewPager) intro.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(R.drawable.track_on, resourceOf(dot3.getBackground()));
        assertEquals(R.drawable.track_off, resourceOf(dot1.getBackground()));
        assertEquals("Enter", text(intro, R.id.btnSkip));

        ((ViewPager) intro.findViewById(R.id.viewPager)).setCurrentItem(0);
        idle();
        // Back on the first page, the highlight returns to dot 1 and the button reads Skip again.
        assertEquals(R.drawable.track_on, resourceOf(dot1.getBackground()));
        assertEquals("Skip", text(intro, R.id.btnSkip));
    }

    @Test
    public void skipOpensThePathAndTheTickedBoxDismissesTheTutorial() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ((CheckBox) intro.findViewById(R.id.checkNotShowMore)).setChecked(true);
        // The box is ticked before Skip, so the click both opens the path and stores the
        // don't-show-again preference, and the intro finishes.
        intro.findViewById(R.id.btnSkip).performClick();

        assertEquals(PathActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(Preferences.isDontShowAgainTutorial());
    }

    @Test
    public void firstPathShowsItsContentMediaAndStartExplore() {
        // Built without extras, the screen shows path 1, as the path id in the map intent below
        // confirms.
        PathActivity path = Robolectric.buildActivity(PathActivity.class).setup().get();
        idle();

        assertEquals("Il borgo", text(path, R.id.toolbar_title));
        assertTrue(text(path, R.id.txt_description).contains("carruggi"));
        assertEquals(View.VISIBLE, path.findViewById(R.id.toolbar_btnGallery).getVisibility());
        assertEquals(View.VISIBLE, path.findViewById(R.id.toolbar_btnPlay).getVisibility());
        assertEquals(View.VISIBLE, path.findViewById(R.id.containerRootAudio).getVisibility());

        path.findViewById(R.id.btnStartExplore).performClick();
        Intent map = shadowOf(path).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The -1 default fails the check when the extra is missing.
        assertEquals(1L, map.getLongExtra(MapActivity.INTENT_PATH_ID, -1));
    }

    @Test
    public void secondPathFromTheMenuHasNoMediaNorStartExplore() {
        // Path 2 is chosen through INTENT_PATH_ID; its screen shows no Start explore button, no
        // gallery button and no audio player.
        Intent intent = new Intent(Host.app(), PathActivity.class).putExtra(PathActivity.INTENT_PATH_ID, 2L);
        PathActivity path = Robolectric.buildActivity(PathActivity.class, intent).setup().get();
        idle();

        assertEquals("Le terrazze", text(path, R.id.toolbar_title));
        assertTrue(text(path, R.id.txt_description).contains("terrazze"));
        assertEquals(View.GONE, path.findViewById(R.id.btnStartExplore).getVisibility());
        assertEquals(View.GONE, path.findViewById(R.id.toolbar_btnGallery).getVisibility());
        assertEquals(View.GONE, path.findViewById(R.id.containerRootAudio).getVisibility());
    }

    @Test
    public void galleryShowsEveryImageAndCloseBringsBackThePath() {
        PathActivity path = Robolectric.buildActivity(PathActivity.class).setup().get();
        path.findViewById(R.id.toolbar_btnGallery).performClick();
        idle();

        // The gallery replaces PathsFragment in fragment_container and hides the toolbar; its
        // pager holds one page per image, two here.
        assertTrue(path.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GalleryFragment);
        assertEquals(View.GONE, path.findViewById(R.id.toolbar).getVisibility());
        assertEquals(2, ((ViewPager) path.findViewById(R.id.viewPager)).getAdapter().getCount());

        // The close button brings back PathsFragment and the toolbar.
        path.findViewById(R.id.btnClose).performClick();
        idle();
        assertTrue(path.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PathsFragment);
        assertEquals(View.VISIBLE, path.findViewById(R.id.toolbar).getVisibility());

        // The back key closes it as well.
        path.findViewById(R.id.toolbar_btnGallery).performClick();
        idle();
        path.onBackPressed();
        idle();
        assertTrue(path.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PathsFragment);
        assertEquals(View.VISIBLE, path.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void playOpensTheVideoWhichReturnsWhenItEnds() {
        PathActivity path = Robolectric.buildActivity(PathActivity.class).setup().get();
        path.findViewById(R.id.toolbar_btnPlay).performClick();
        // Only the file name travels in the intent; the VideoActivity built from that intent
        // resolves it under DolceacquaApplication.dataPath.
        Intent intent = shadowOf(path).getNextStartedActivity();
        assertEquals("video.mp4", intent.getStringExtra(VideoActivity.INTENT_VIDEO_NAME));

        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        VideoView view = video.findViewById(R.id.videoView);
        assertEquals(new File(DolceacquaApplication.dataPath, "video.mp4").toURI().getPath(), shadowOf(view).getVideoURIString().replace("file://", ""));
        // Calling the completion listener by hand, as the player does at the end of a video, makes
        // the screen finish.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
    }

    @Test
    public void audioPlayerTogglesFollowsSeeksAndStopsWhenLeaving() {
        // The progress values below match a 10000 ms track on a 0 to 100 bar: 2000 ms of playback
        // gives 20, and a seek to 70 followed by 100 ms gives 71.
        Host.decodes("audio_it.m4a", 10000);
        ActivityController<PathActivity> controller = Robolectric.buildActivity(PathActivity.class).setup();
        PathActivity path = controller.get();
        ImageButton playPause = path.findViewById(R.id.btnPlayPause);
        SeekBar seekBar = path.findViewById(R.id.seekBar);

        playPause.performClick();
        assertEquals(R.drawable.icona_pause, resourceOf(playPause.getDrawable()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The third argument is a tolerance that allows the bar to sit one step either way.
        assertEquals(20, seekBar.getProgress(), 1);

        // Touching the bar while playing seeks to where its thumb stands.
        seekBar.setProgress(70);
        long now = SystemClock.uptimeMillis();
        // The touch is a bare ACTION_DOWN at 0,0; the check below shows that playback goes on from
        // the progress already set, 70, not from the touch point.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(71, seekBar.getProgress(), 1);

        // A second click pauses playback and the icon returns to play.
        playPause.performClick();
        assertEquals(R.drawable.icona_play, resourceOf(playPause.getDrawable()));

        playPause.performClick();
        // Playing again and then pausing and stopping the screen resets the bar to 0, shows the
        // play icon and releases the player, which ShadowMediaPlayer reports as END.
        controller.pause().stop();
        assertEquals(0, seekBar.getProgress());
        assertEquals(R.drawable.icona_play, resourceOf(playPause.getDrawable()));
        assertEquals(ShadowMediaPlayer.State.END, Host.players.get(0).getState());
    }
}

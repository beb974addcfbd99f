/*
 * Drives the VYAudioManager obtained from getInstance through Robolectric's shadow media player.
 * Every listener callback is recorded as a string in events, so each test compares which callbacks
 * came and in what order. The listener is set again after each Host.newProcess, and tearDown stops
 * the audio so a track left playing does not reach the next test. Time advances only when listen
 * idles the main looper. Only then can the manager's poll add "playing" with the elapsed
 * milliseconds.
 */
package com.dallatix.virtuallyyours.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallatix.virtuallyyours.managers.audio.Audio;
import com.dallatix.virtuallyyours.managers.audio.OnAudioManagerListener;
import com.dallatix.virtuallyyours.managers.audio.VYAudioManager;
import com.dallatix.visitdolceacqua.DolceacquaApplication;
import com.dallatix.visitdolceacqua.Host;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VYAudioManagerTest {

    /**
     * Callback names in arrival order; onAudioPlaying also carries its argument, as in "playing
     * 100".
     */
    private final List<String> events = new ArrayList<>();
    private final VYAudioManager manager = VYAudioManager.getInstance();

    @Before
    public void setUp() {
        Host.newProcess();
        manager.setOnAudioManagerListener(new OnAudioManagerListener() {
            @Override public void onAudioLoaded() { events.add("loaded"); }
            @Override public void onAudioStarted() { events.add("started"); }
            @Override public void onAudioEnded() { events.add("ended"); }
            @Override public void onAudioPaused() { events.add("paused"); }
            @Override public void onAudioStopped() { events.add("stopped"); }
            @Override public void onFastRewind() { events.add("rewind"); }
            @Override public void onFastForward() { events.add("forward"); }
            @Override public void onAudioPlaying(long elapsedTime) { events.add("playing " + elapsedTime); }
        });
    }

    @After
    public void tearDown() {
        manager.stopAudio();
    }

    /**
     * Registers audio_it.m4a under DolceacquaApplication.dataPath as decodable with the given
     * length, then hands its path to the manager wrapped in an Audio.
     */
    private void fromFile(int durationMillis) {
        Host.decodes("audio_it.m4a", durationMillis);
        manager.setAudio(Host.app(), new Audio(new File(DolceacquaApplication.dataPath, "audio_it.m4a").getPath()));
    }

    /**
     * Moves the main looper's clock forward by millis and runs whatever falls due in that span,
     * including the manager's posted position reports.
     */
    private static void listen(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aFilePlaysPausesAndStopsReportingEachStep() {
        // A 20000 ms track, so load must report 20000. After 100 ms of play the single poll yields
        // "playing 100", and it must come between started and paused.
        fromFile(20000);
        manager.load();
        assertEquals(20000, manager.getAudioDuration());

        manager.playAudio();
        assertTrue(manager.isPlaying());
        listen(100);
        manager.pauseAudio();
        assertFalse(manager.isPlaying());
        manager.stopAudio();

        assertEquals(List.of("loaded", "started", "playing 100", "paused", "stopped"), events);
    }

    /** Where the player stands, as the manager's poll last reported it. */
    private long position() {
        // When no poll was recorded, last stays empty and the substring call below throws, failing
        // the test instead of returning a position.
        String last = "";
        for (String event : events)
            if (event.startsWith("playing "))
                last = event;
        return Long.parseLong(last.substring("playing ".length()));
    }

    @Test
    public void resumingKeepsOnePositionPoll() {
        fromFile(20000);
        manager.playAudio();
        manager.pauseAudio();
        manager.playAudio();
        listen(100);

        assertEquals(1, events.stream().filter(event -> event.startsWith("playing ")).count());
    }

    @Test
    public void aFileThatCannotBeOpenedIsNeitherLoadedNorPlayed() {
        // The file is set up so that opening it fails. The manager must then stay stopped, report
        // a duration of 0 and send no callback at all.
        Host.cannotOpen("missing.m4a");
        manager.setAudio(Host.app(), new Audio(new File(DolceacquaApplication.dataPath, "missing.m4a").getPath()));

        manager.playAudio();
        assertFalse(manager.isPlaying());
        assertEquals(0, manager.getAudioDuration());
        assertTrue(events.isEmpty());
    }

    @Test
    public void forwardAndRewindStayWithinTheTrack() {
        // An 8000 ms track. After 1000 ms of play, a forward skip plus 100 ms is expected near
        // 6100, which means a jump of about 5000 ms. A second skip from about 6100 would pass
        // 8000, so "ended" is expected instead.
        fromFile(8000);
        manager.playAudio();
        listen(1000);
        manager.fastForward();
        listen(100);
        assertEquals(6100, position(), 100);
        manager.fastForward();
        listen(100);
        assertTrue(events.contains("ended"));

        // From 2000 and 1000 ms of play the position is about 3000. A rewind of the same size
        // would give -2000, but the expected value is 0, so it stops at the start of the track.
        manager.seekTo(2000);
        manager.playAudio();
        listen(1000);
        assertEquals(3000, position(), 100);
        manager.fastRewind();
        listen(100);
        assertEquals(0, position(), 100);
        assertTrue(events.contains("forward") && events.contains("rewind"));
    }

    @Test
    public void theEndOfTheTrackIsReported() {
        // The track lasts 300 ms and the looper idles for 500 ms, so the end falls inside the idle
        // time.
        fromFile(300);
        manager.playAudio();
        listen(500);
        assertTrue(events.contains("ended"));
    }

    @Test
    public void aRawResourceLoadsToo() {
        int resource = 0x7f0b0001;
        // The resource id is registered with 5000 ms of media under an android.resource URI built
        // from the package name and the id. Only setAudio is called, with no load, yet the
        // duration and one "loaded" event are expected.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + Host.app().getPackageName() + "/" + resource),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        manager.setAudio(Host.app(), new Audio(resource));

        assertEquals(5000, manager.getAudioDuration());
        assertEquals(List.of("loaded"), events);
    }
}

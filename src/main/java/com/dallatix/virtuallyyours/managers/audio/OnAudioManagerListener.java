/*
 * Base for playback callbacks: each hook only logs a warning under one tag, so subclasses override
 * just the events they need.
 */
package com.dallatix.virtuallyyours.managers.audio;

import android.util.Log;

public abstract class OnAudioManagerListener {
    private final String TAG = "VYAudioManager";

    public void onAudioLoaded() {
        Log.w(TAG, "onAudioLoaded invoked but not implemented");
    }

    public void onAudioStarted() {
        Log.w(TAG, "onAudioStarted invoked but not implemented");
    }

    public void onAudioEnded() {
        Log.w(TAG, "onAudioEnded invoked but not implemented");
    }

    public void onAudioPaused() {
        Log.w(TAG, "onAudioPaused invoked but not implemented");
    }

    public void onAudioStopped() {
        Log.w(TAG, "onAudioStopped invoked but not implemented");
    }

    public void onFastRewind() {
        Log.w(TAG, "onFastRewindClicked invoked but not implemented");
    }

    public void onFastForward() {
        Log.w(TAG, "onFastForwardClicked invoked but not implemented");
    }

    /**
     * elapsedTime is the player position in milliseconds. The audio manager polls it every 100 ms
     * and passes it here while audio is playing.
     */
    public void onAudioPlaying(long elapsedTime) {
        Log.w(TAG, "onAudioPlaying invoked but not implemented");
    }
}

package com.dallatix.virtuallyyours.managers.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * This class allows you to manage audios easy way to use in Virtually Yours.
 *
 */
public class VYAudioManager {

    /**
     * This is a lazily created singleton without synchronisation. The first getInstance call
     * should come from a thread with a Looper, because the constructor's Handler binds to the
     * calling thread's looper.
     */
    @SuppressLint("StaticFieldLeak")
    private static VYAudioManager instance = null;

    private Context mContext;
    private Audio mAudio;

    private MediaPlayer mMediaPlayer;

    private int oneTimeOnly = 0;//keeps track of if it has run already
    private long mRewindTime  = 5000;
    private long mForwardTime = 5000;
    private long mStartTime = 0;
    private long mFinalTime = 0;
    private Handler mHandler;

    private OnAudioManagerListener mOnAudioManagerListener;



    private VYAudioManager() {
        mHandler = new Handler();
    }

    public static VYAudioManager getInstance() {
        if(instance == null) {
            instance = new VYAudioManager();
        }
        return instance;
    }

    /**
     * This only stores the source. load creates a player only when none exists, so a new Audio
     * takes effect after stopAudio has released the current one.
     */
    public void setAudio(Context context, Audio audio) {
        this.mContext = context;
        this.mAudio = audio;
    }

    /**
     * Set the default time for fast forward of the media in milliseconds.
     *
     * @param fastforwardTimeMillis This allows setting the default fastfoward time in milliseconds.
     */
    public void setFastForwardTime(long fastforwardTimeMillis) {
        mForwardTime = fastforwardTimeMillis;
    }

    /**
     * Set the default time for fast rewind of the media in milliseconds.
     *
     * @param fastRewindTimeMillis This allows setting the default rewinding time in milliseconds.
     */
    public void setFastRewindTime(long fastRewindTimeMillis) {
        mRewindTime = fastRewindTimeMillis;
    }

    /**
     * This allows to receive the lifecycle events of the media being played.
     * @param onAudioManagerListener Set the onAudioManagerListener in order to receive the lifecycle listener.
     */
    public void setOnAudioManagerListener(OnAudioManagerListener onAudioManagerListener) {
        this.mOnAudioManagerListener = onAudioManagerListener;
    }

    /**
     * Builds the player for the stored Audio and returns early if neither a resource nor a path is
     * set. A path source is prepared synchronously, which blocks the calling thread.
     */
    public void load() {

        if(mAudio.audioRes == null && mAudio.audioPath == null) {
            return;
        }

        if(mAudio.audioRes != null) {
            if(mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer.create(mContext.getApplicationContext(), mAudio.audioRes);
            }
        } else  {
            if(mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                try {
                    mMediaPlayer.setDataSource(mAudio.audioPath);
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            }

        }

        // A source that could not be opened or prepared leaves no player and reports no load.
        if(mMediaPlayer == null) {
            return;
        }


        if(mOnAudioManagerListener != null) {
            mOnAudioManagerListener.onAudioLoaded();
        }

        // The position poller also reports onAudioEnded when the position reaches the duration, so
        // listeners may get it from either source.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if(mOnAudioManagerListener != null) {
                    mOnAudioManagerListener.onAudioEnded();
                }
            }
        });
    }

    /**
     * Play the audio that has been selected in setAudio method.
     */
    public void playAudio() {
        if(mMediaPlayer == null) {
            load();
        }
        if(mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.start();

        // The duration is captured here; fastForward clamps to it, and the poller stops once the
        // position reaches it.
        mFinalTime = mMediaPlayer.getDuration();
        mStartTime = mMediaPlayer.getCurrentPosition();

        if (oneTimeOnly == 0) {
            oneTimeOnly = 1;
        }

        // Starts the 100 ms position poll, replacing a poll still posted from an earlier play.
        mHandler.removeCallbacks(mUpdateSongTime);
        mHandler.postDelayed(mUpdateSongTime, 100);

        if(mOnAudioManagerListener != null) {
            mOnAudioManagerListener.onAudioStarted();
        }
    }


    /**
     * Pauses the audio that is currently played.
     */
    public void pauseAudio() {
        if(mMediaPlayer == null) {
            return;
        }
        if(mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        // onAudioPaused is reported even when nothing was playing.
        if(mOnAudioManagerListener != null) {
            mOnAudioManagerListener.onAudioPaused();
        }
    }

    /**
     * Stops the audio that is currently played.
     */
    public void stopAudio() {
        if(mMediaPlayer == null) {
            return;
        }

        mMediaPlayer.stop();
        // Releasing and clearing the player makes the next playAudio or getAudioDuration load a
        // fresh one from the stored Audio. It also ends the poll loop, which stops once the player
        // is null.
        mMediaPlayer.release();
        mMediaPlayer = null;

        oneTimeOnly = 0;

        if(mOnAudioManagerListener != null) {
            mOnAudioManagerListener.onAudioStopped();
        }

    }

    /**
     * Allows the user to rewind the media being played by the given amount of fastRewind time.
     */
    public void fastRewind() {
        if(mMediaPlayer == null) {
            return;
        }

        // Works from the last polled position, which may lag by up to 100 ms. With position 12000
        // and rewind 5000 it seeks to 7000; from 3000 it seeks to 0.
        if ((int) mStartTime - mRewindTime > 0) {
            mStartTime = mStartTime - mRewindTime;
            mMediaPlayer.seekTo((int) mStartTime);
        } else {
            mMediaPlayer.seekTo(0);
        }

        if(mOnAudioManagerListener != null) {
            mOnAudioManagerListener.onFastRewind();
        }

    }

    /**
     * Allows the user to forward the media being played by the given amount of fastForward time.
     */
    public void fastForward() {
        if(mMediaPlayer == null) {
            return;
        }
        // With position 12000, forward 5000 and duration 60000 it seeks to 17000; from 58000 it
        // clamps to 60000.
        if ((int) mStartTime + mForwardTime <= mFinalTime) {
            mStartTime = mStartTime + mForwardTime;
            mMediaPlayer.seekTo((int) mStartTime);
        } else {
            mMediaPlayer.seekTo((int) mFinalTime);
        }

        if(mOnAudioManagerListener != null) {
            mOnAudioManagerListener.onFastForward();
        }

    }


    /**
     * Keeps mStartTime current and reposts itself every 100 ms, also while paused. It stops when
     * the position reaches the duration or the player is gone.
     */
    private Runnable mUpdateSongTime = new Runnable() {
        @Override
        public void run() {
            if(mMediaPlayer != null) {
                mStartTime = mMediaPlayer.getCurrentPosition();
                if (mOnAudioManagerListener != null && mMediaPlayer.isPlaying()) {
                    mOnAudioManagerListener.onAudioPlaying(mStartTime);
                }
                if (mStartTime >= mFinalTime) {
                    if (mOnAudioManagerListener != null) {
                        mOnAudioManagerListener.onAudioEnded();
                    }
                } else {
                    mHandler.postDelayed(this, 100);
                }
            }

        }
    };

    /**
     * Formats minutes and remaining seconds, so 125000 ms gives "02:05". Minutes do not wrap at an
     * hour, so 3720000 ms gives "62:00".
     */
    private String getFormattedTotalLength() {
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(mFinalTime),
                TimeUnit.MILLISECONDS.toSeconds(mFinalTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.
                                toMinutes(mFinalTime))
        );
    }

    private String getFormattedElapsedTime() {
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(mStartTime),
                TimeUnit.MILLISECONDS.toSeconds(mStartTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.
                                toMinutes(mStartTime))
        );
    }

    /**
     * This does not update mStartTime; the next poll picks up the new position.
     */
    public void seekTo(int position) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.seekTo(position);
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * If the audio is already loaded it returns its duration, otherwise it loads
     * the audio by itself and then returns its duration.
     *
     * @return Audio duration in milliseconds, or 0 when the audio cannot be loaded.
     */
    public int getAudioDuration() {
        if(mMediaPlayer == null) {
            load();
        }
        return (mMediaPlayer == null) ? 0 : mMediaPlayer.getDuration();
    }
}

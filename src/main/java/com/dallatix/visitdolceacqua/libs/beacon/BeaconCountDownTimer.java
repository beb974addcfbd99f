/*
 * A single shared countdown that, once started, ticks on a Handler every interval and, when the
 * remaining time reaches zero, restores the default duration, marks itself ended and clears
 * BeaconHandler's stored last beacon. start() does nothing while a countdown is running,
 * resetAndRestart() refills the remaining time before starting, and stop() ends the running chain
 * at its next tick. With the 1000 ms defaults, the first tick at 1 s lowers 1000 to 0, and the
 * second tick at 2 s finishes.
 */
package com.dallatix.visitdolceacqua.libs.beacon;

import android.os.Handler;
import android.util.Log;

public class BeaconCountDownTimer {
    private final static String TAG = "BeaconCountDownTimer";

    private static BeaconCountDownTimer mInstance;
    private long mDefaultMillisInFuture = 1000;
    private long mMillisInFuture = mDefaultMillisInFuture;
    private long mCountDownInterval = 1000;
    private boolean mEnded = true;
    // Counts the tick chains started; a chain whose number is no longer current ends at its next
    // tick, so stop() ends the running one.
    private int mChain = 0;


    private BeaconCountDownTimer(){

    }

    public boolean isEnded() {
        return mEnded;
    }

    public static BeaconCountDownTimer getInstance(){
        if(mInstance == null){
            mInstance = new BeaconCountDownTimer();
        }
        return mInstance;
    }

    /**
     * Only the refill value changes, so a running countdown keeps its current remaining time until
     * it finishes or resetAndRestart() is called.
     */
    public void setTimer(long millisInFuture){
        this.mDefaultMillisInFuture = millisInFuture;
    }

    public void start(){
        if(!mEnded) return;

        mEnded = false;
        final int chain = ++mChain;
        // The Handler binds to the calling thread's Looper, so start() must be called on a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();
        Log.v(TAG,"starting");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chain != mChain) return;
                if (mMillisInFuture <= 0) {
                    Log.d(TAG,"finished");
                    mMillisInFuture = mDefaultMillisInFuture;
                    mEnded = true;
                    BeaconHandler.resetLastBeacon();

                } else {
                    mEnded = false;
                    Log.d(TAG,Long.toString(mMillisInFuture/1000) + " seconds remain");
                    mMillisInFuture -= mCountDownInterval;
                    handler.postDelayed(this, mCountDownInterval);

                }
            }
        }, mCountDownInterval);

    }

    public void resetAndRestart(){
        mMillisInFuture = mDefaultMillisInFuture;
        start();
    }

    /**
     * Setting the remaining time to 0 means a later start() finishes at its first tick, one
     * interval later, and restores the default then.
     */
    public void stop(){
        mChain++;
        mEnded = true;
        mMillisInFuture = 0;
    }



}

/*
 * Shows one path: its image, its HTML description, an explore button and an optional audio player
 * that plays a file from the app data folder. The play button lazily creates the MediaPlayer, and
 * a Handler loop copies the play position into the seek bar every 50 ms until stopPlayer cancels
 * it. While the page scrolls, the audio bar moves between its slot in the content and a toolbar
 * container. setPath, setAudioName and setPlayerAudio must be called before the view is created,
 * because onViewCreated and the play button read these values.
 */
package com.dallatix.visitdolceacqua.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallatix.virtuallyyours.models.Path;
import com.dallatix.visitdolceacqua.DolceacquaApplication;
import com.dallatix.visitdolceacqua.R;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class PathsFragment extends ExtendedFragment implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, View.OnClickListener {

    public static final String TAG = "PathsFragment";
    Unbinder unbinder;
    @BindView(R.id.img_path) ImageView mImgPath;
    @BindView(R.id.txt_description) TextView mTxtDescription;
    @BindView(R.id.btnStartExplore) Button mBtnStartExplore;
    @BindView(R.id.btnPlayPause) ImageButton mBtnPlayPause;
    @BindView(R.id.seekBar) SeekBar mSeekBar;
    @BindView(R.id.containerRootAudio) LinearLayout mContainerRootAudio;
    @BindView(R.id.containerScrollAudio) FrameLayout mContainerScrollAudio;
    @BindView(R.id.scroll) ObservableScrollView mScroll;
    @BindView(R.id.containerToolbarAudio) FrameLayout mContainerToolbarAudio;

    private MediaPlayer mediaPlayer;
    /**
     * Taken from the player in onClick and used as the divisor for both seek bar directions.
     */
    private int mediaFileLengthInMilliseconds;
    /**
     * Runs mUpdateSeekbar on the thread that creates the fragment, so the seek bar is updated on
     * the UI thread.
     */
    private Handler mSeekbarUpdateHandler = new Handler();
    private Path mPath;
    private String mAudioName;
    /**
     * Unboxed in onViewCreated, so setPlayerAudio has to run before the view is created.
     */
    private Boolean mAudioVisibility;
    private IPathFragmentListener callback;

    @OnClick(R.id.btnStartExplore)
    public void onViewClicked() {
        // Hands the current path to the listener found in onAttach.
        this.callback.onPathClicked(mPath);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnPlayPause ) {

            // stopPlayer nulls the player, so it is created again here, with its listeners.
            if ( mediaPlayer == null ){
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnCompletionListener(this);
            }
            // If the file fails to load or prepare, there is nothing to play and the button stays
            // as it is. Once the player holds the file, setting it again fails and the play/pause
            // toggle runs.
            try {
                File file = new File(DolceacquaApplication.dataPath, mAudioName);
                mediaPlayer.setDataSource(file.getPath());
                mediaPlayer.prepare();
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The duration is taken again after every play or pause tap, even when the file was
            // already prepared.
            mediaFileLengthInMilliseconds = mediaPlayer.getDuration();

            if (!mediaPlayer.isPlaying()){
                mediaPlayer.start();
                mBtnPlayPause.setImageResource(R.drawable.icona_pause);
            } else {
                mediaPlayer.pause();
                mBtnPlayPause.setImageResource(R.drawable.icona_play);
            }

            // Restarts the update loop on every tap; after a pause the loop keeps running and
            // simply writes the unchanged position.
            primarySeekBarProgressUpdater();
        }
    }

    private Runnable mUpdateSeekbar = new Runnable() {
        @Override
        public void run() {
            if (mSeekBar == null || mediaPlayer == null) {
                return;
            }
            // Worked example: position 30000 ms in a 120000 ms file gives 0.25 × 100 = 25.
            mSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
            // Reposts itself, so the loop goes on until stopPlayer removes the callback or the
            // player or seek bar becomes null.
            mSeekbarUpdateHandler.postDelayed(this, 50);
        }
    };

    public void setAudioName(String audioName) {
        mAudioName = audioName;
    }

    public void setPath(Path path) {
        mPath = path;
    }

    public void setPlayerAudio(boolean visibility) {
        mAudioVisibility = visibility;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragments_path, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Picasso loads and crops the image off the UI thread, sized to fit the ImageView.
        Picasso.get()
                .load(new File(DolceacquaApplication.dataPath, this.mPath.pathImage))
                .fit().centerCrop()
                .into(mImgPath);

        mTxtDescription.setText(Html.fromHtml(this.mPath.pathToLanguage.description));

        // Only the path whose id is 1 offers the explore button.
        mBtnStartExplore.setVisibility(this.mPath.id == 1 ? View.VISIBLE : View.GONE);

        if (mAudioVisibility) {
            mContainerRootAudio.setVisibility(View.VISIBLE);
        }
        else {
            mContainerRootAudio.setVisibility(View.GONE);
        }

        mScroll.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

                // Once the scroll offset reaches the top of the audio slot, the player moves into
                // the toolbar container so it stays visible; scrolling back above it moves the
                // player back.
                if (scrollY >= mContainerScrollAudio.getY()) {
                    // Checks where the player is now, because onScrollChanged fires on every
                    // scroll step, and adding a view that already has a parent throws in Android.
                    if (mContainerToolbarAudio.findViewById(R.id.containerRootAudio) == null) {
                        mContainerScrollAudio.removeView(mContainerRootAudio);
                        mContainerToolbarAudio.addView(mContainerRootAudio);
                    }
                }
                else {

                    if (mContainerToolbarAudio.findViewById(R.id.containerRootAudio) != null) {
                        mContainerToolbarAudio.removeView(mContainerRootAudio);
                        mContainerScrollAudio.addView(mContainerRootAudio);
                    }
                }
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });

        mBtnPlayPause.setOnClickListener(this);
        // Max 99 gives 100 steps, which matches the 0–99 values the update loop computes.
        mSeekBar.setMax(99); // It means 100% .0-99
        // Seeks only while playing. Worked example: a 120000 ms file gives 1200 ms per step, so
        // progress 25 seeks to 30000 ms.
        mSeekBar.setOnTouchListener((v, event) -> {
            if (v.getId() == R.id.seekBar) {

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                    SeekBar seekBar = (SeekBar) v;
                    int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * seekBar.getProgress();
                    mediaPlayer.seekTo(playPositionInMillisecconds);
                }
            }
            // Returning false lets the SeekBar handle the touch and move its thumb too.
            return false;
        });

        // Created up front so the first tap on play finds a player with its listeners already
        // attached.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    private void primarySeekBarProgressUpdater() {

        if (mSeekBar == null) {
            return;
        }
        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here also ends playback and the update loop when the fragment leaves the
        // screen.
        stopPlayer();
    }

    void stopPlayer() {
        if (mediaPlayer != null) {
            // Removes the pending update first, so the loop cannot read the player after it is
            // released below.
            mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);
            mSeekBar.setProgress(0);
            mBtnPlayPause.setImageResource(R.drawable.icona_play);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            // Clearing the field makes later calls do nothing and makes onClick build a new
            // player.
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Runs after unbind, so it touches the views only if onStop left a player behind.
        stopPlayer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the explore button; onViewClicked calls it without a null check.
        callback = (IPathFragmentListener)getTarget(IPathFragmentListener.class);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback reaching the end only resets the icon; the update loop keeps running.
        mBtnPlayPause.setImageResource(R.drawable.icona_play);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The buffering percent (0–100) becomes the seek bar's secondary progress.
        mSeekBar.setSecondaryProgress(percent);
    }



    public interface IPathFragmentListener {
        void onPathClicked(Path path);
    }
}

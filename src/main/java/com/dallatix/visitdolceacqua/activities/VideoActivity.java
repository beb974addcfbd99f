/*
 * Plays one video file, named by the launching intent and found under the app's data directory,
 * with standard playback controls. The screen closes itself when playback ends or the back button
 * is pressed.
 */
package com.dallatix.visitdolceacqua.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallatix.visitdolceacqua.DolceacquaApplication;
import com.dallatix.visitdolceacqua.R;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoActivity extends AppCompatActivity {

    public static final String INTENT_VIDEO_NAME = "INTENT_VIDEO_NAME";
    @BindView(R.id.toolbar_btnMenu)
    ImageView mToolbarBtnMenu;

    @BindView(R.id.videoView)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        String videoName = getIntent().getStringExtra(INTENT_VIDEO_NAME);
        // The menu button is not offered on this screen.
        mToolbarBtnMenu.setVisibility(View.GONE);
        // The name is taken as a path relative to the data directory.
        videoView.setVideoURI(Uri.fromFile(new File(DolceacquaApplication.dataPath, videoName)));
        videoView.start();
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        // When the video finishes, the screen goes back just as it would for the back key.
        videoView.setOnCompletionListener(mp -> onBackPressed());
        videoView.setMediaController(mediaController);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Only the back button is bound here, so the switch has a single case.
     */
    @OnClick(R.id.toolbar_btnBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btnBack:
                onBackPressed();
                break;
        }
    }
}

/*
 * Shows one path: it reads the path id from the launching intent, puts a paths fragment holding
 * that path into the container and titles the toolbar with the path's localized title. While
 * setting up, it follows the path's relations from the entry point to sheets tagged "path" and
 * then to their galleries. Along the way it collects image files for the gallery button, a video
 * name for the play button and an audio name for the fragment's player. The gallery and play
 * buttons start hidden and appear only when matching media is found. The gallery opens as a
 * back-stack fragment with the toolbar hidden, and back or close restores the toolbar.
 */
package com.dallatix.visitdolceacqua.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallatix.virtuallyyours.interfaces.RelationListener;
import com.dallatix.virtuallyyours.models.Gallery;
import com.dallatix.virtuallyyours.models.GalleryItem;
import com.dallatix.virtuallyyours.models.Path;
import com.dallatix.virtuallyyours.models.Relation;
import com.dallatix.virtuallyyours.models.Sheet;
import com.dallatix.virtuallyyours.models.SheetItem;
import com.dallatix.virtuallyyours.models.TypeMedia;
import com.dallatix.visitdolceacqua.DolceacquaApplication;
import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.fragments.PathsFragment;
import com.dallatix.visitdolceacqua.libs.gallery.GalleryFragment;

import java.io.File;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Also acts as the listener for path clicks, toolbar button clicks and the gallery's close button.
 */
public class PathActivity extends AppCompatActivity implements PathsFragment.IPathFragmentListener, View.OnClickListener, GalleryFragment.IGalleryFragmentListener {

    /**
     * Extra key holding the path id; the same key carries the clicked path's id on to MapActivity.
     */
    public static final String INTENT_PATH_ID = "INTENT_PATH_ID";

    /**
     * Id of the shown path; it is 1 when the intent has no extra.
     */
    private long mPathId;
    /**
     * File name handed to VideoActivity; when several video items exist, the last one found wins.
     */
    private String mVideoName;
    /**
     * Set when an audio item is found; the fragment is given the same name directly.
     */
    private String mAudioName;
    /**
     * Image files for the gallery, filled in initPath and handed to each GalleryFragment that is
     * opened.
     */
    ArrayList<Object> mObjectsImages = new ArrayList<>();

    @BindView(R.id.toolbar_btnPlay)
    ImageView mToolbarBtnPlay;

    @BindView(R.id.toolbar_btnGallery)
    ImageView mToolbarBtnGallery;

    @BindView(R.id.toolbar_btnBack)
    ImageView mToolbarBtnBack;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before any bound field is used, because it fills the fields above through the
        // matching binding class.
        ButterKnife.bind(this);
        mPathId = getIntent().getLongExtra(INTENT_PATH_ID, 1);
        // The menu button is wired by @OnClick instead, so only these two buttons go through
        // onClick.
        mToolbarBtnGallery.setOnClickListener(this);
        mToolbarBtnPlay.setOnClickListener(this);
        initPath();
    }

    private void initPath() {
        // These stay hidden until the relation walk finds matching media; the back button stays
        // hidden on this screen.
        mToolbarBtnGallery.setVisibility(View.GONE);
        mToolbarBtnPlay.setVisibility(View.GONE);
        mToolbarBtnBack.setVisibility(View.GONE);

        final PathsFragment pathsFragment = new PathsFragment();
        // The audio player starts off and is switched on only if an audio item turns up.
        pathsFragment.setPlayerAudio(false);
        Relation.getEntryPoint(mPathId, new RelationListener() {
            @Override
            public void activateSheet(Relation sheetRelation) {
                Sheet sheet = Sheet.QueryManager.getSheet(sheetRelation.idOut);
                // Only sheets tagged "path" are scanned for media; one that cannot be loaded is
                // skipped.
                if (sheet != null && sheet.tag.equals("path")) {
                    for (final SheetItem itemSheet : sheet.sheetItemList) {
                        // Each sheet item is followed through its "SHT_ITM" relation for this path
                        // to reach its gallery.
                        Relation.inputForced(itemSheet.id, "SHT_ITM", mPathId, new RelationListener() {
                            @Override
                            public void activateGallery(Relation galleryRelation) {
                                Gallery gallery = Gallery.QueryManager.getGallery(galleryRelation.idOut);
                                if (gallery != null) {
                                    for (GalleryItem item : gallery.galleryItemList) {
                                        // Type ids are looked up again for each comparison, and an
                                        // item matching none of IMG, VID or AUD is ignored. For
                                        // example, a gallery with two images and one video adds
                                        // two files and shows both buttons.
                                        if (item.idTypeMedia == TypeMedia.QueryManager.getType("IMG").id) {
                                            mToolbarBtnGallery.setVisibility(View.VISIBLE);
                                            // Image paths are resolved against the app's data
                                            // directory, the same way VideoActivity resolves the
                                            // video name.
                                            mObjectsImages.add(new File(DolceacquaApplication.dataPath, item.pathImage));
                                        }
                                        if (item.idTypeMedia == TypeMedia.QueryManager.getType("VID").id) {
                                            mVideoName = item.galleryItemToLanguage.pathMedia;
                                            mToolbarBtnPlay.setVisibility(View.VISIBLE);
                                        }

                                        if (item.idTypeMedia == TypeMedia.QueryManager.getType("AUD").id) {
                                            mAudioName = item.galleryItemToLanguage.pathMedia;
                                            pathsFragment.setPlayerAudio(true);
                                            pathsFragment.setAudioName(item.galleryItemToLanguage.pathMedia);
                                        }
                                    }

                                }
                            }
                        });
                    }
                }
            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Path path = Path.QueryManager.getPath(mPathId);

        mToolbarTitle.setText(path.pathToLanguage.title);
        pathsFragment.setPath(path);
        // Replace removes whatever fragment the container held, so only the paths fragment is
        // shown.
        fragmentTransaction.replace(R.id.fragment_container, pathsFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onPathClicked(Path path) {
        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra(INTENT_PATH_ID, path.id);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.toolbar_btnMenu)
    public void onViewClicked() {
        startActivity(new Intent(this, MenuActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btnGallery:
                // The toolbar is hidden while the gallery is shown; closing it, by its button or
                // the back key, restores it.
                mToolbar.setVisibility(View.GONE);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                GalleryFragment fragment = new GalleryFragment();
                // The activity's own list is handed over, so the gallery shows what initPath
                // collected.
                fragment.setImages(mObjectsImages);
                // The back-stack entry lets the back key return to the paths fragment instead of
                // leaving the activity.
                fragmentTransaction.replace(R.id.fragment_container, fragment).addToBackStack("");
                fragmentTransaction.commit();

                break;
            case R.id.toolbar_btnPlay:
                Intent intent = new Intent(this, VideoActivity.class);
                // This case is reached only after a video item has set mVideoName, because the
                // button stays hidden until then.
                intent.putExtra(VideoActivity.INTENT_VIDEO_NAME, mVideoName);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCloseButtonClicked() {
        // Pops the gallery entry off the back stack; onBackPressed restores the toolbar as well.
        onBackPressed();
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The back key closes the gallery too, so the toolbar comes back here as well.
        mToolbar.setVisibility(View.VISIBLE);
        super.onBackPressed();
    }
}

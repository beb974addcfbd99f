/*
 * Lets the user pick a display language, then gets the app's media ready before leaving for the
 * tutorial or the path screen. A tap on a list row changes the locale and starts a fixed chain of
 * steps. Storage permission comes first, then a one-time extraction of bundled content into the
 * application data folder. The location permission request follows, and last comes the next
 * activity. Each step starts the next one from its own callback, so nothing is skipped: a denied
 * storage permission stops the chain at a settings dialog. The Preferences flag set after
 * extraction makes later launches skip straight to the location step.
 */
package com.dallatix.visitdolceacqua.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dallatix.virtuallyyours.models.Language;
import com.dallatix.virtuallyyours.support.LanguageManager;
import com.dallatix.visitdolceacqua.DolceacquaApplication;
import com.dallatix.visitdolceacqua.ItemClickSupport;
import com.dallatix.visitdolceacqua.Preferences;
import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.adapters.LanguageAdapter;
import com.dallatix.visitdolceacqua.fragments.MessageDialog;
import com.dallatix.visitdolceacqua.libs.apkexpansion.APKExpansionSupport;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LanguageActivity extends AppCompatActivity {

    @BindView(R.id.rv_language)
    RecyclerView mRecyclerView;

    /**
     * Built once in onCreate and set to not cancelable. It is shown just before the background
     * extraction and dismissed in onPostExecute, so the user cannot interact with the list while
     * files are being written.
     */
    ProgressDialog mPbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);

        mPbLoading = new ProgressDialog(LanguageActivity.this);
        mPbLoading.setMessage(getString(R.string.loading));
        mPbLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mPbLoading.setIndeterminate(true);
        mPbLoading.setProgress(0);
        mPbLoading.setCancelable(false);

        // The same list backs the adapter and the click handler, so the adapter position maps
        // directly to an index into this list.
        ArrayList<Language> languages = Language.QueryManager.getAllAvailableLanguages();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(LanguageActivity.this, LinearLayoutManager.VERTICAL, false));
        LanguageAdapter adapter = new LanguageAdapter(languages);

        mRecyclerView.setAdapter(adapter);

        // The item click is the only way forward from this screen. The locale change, the stored
        // language and the permission chain all happen here, in that order.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            Language selectedLanguage = languages.get(position);

            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();

            android.content.res.Configuration conf = res.getConfiguration();
            // The language code is passed as the language part of a Locale, with no country or
            // variant.
            conf.locale = new Locale(selectedLanguage.code);

            // Pushes the new locale into this activity's Resources, so later getString calls here
            // resolve against the chosen language.
            res.updateConfiguration(conf, dm);
            // Records the choice in the shared LanguageManager singleton, where it outlives this
            // activity's configuration change.
            LanguageManager.getInstance().setCurrentLanguage(selectedLanguage);
            // Starts the chain described in the method below. It only returns here after the
            // storage check has been scheduled or finished.
            loadStoragePermission();
        });
    }

    /**
     * When storage access is already granted, Dexter is skipped. Any other Dexter outcome (denied,
     * rationale, error) shows the mandatory dialog, so the copy and the next screen are not
     * reached on that path unless the prompt that follows the rationale is granted.
     */
    void loadStoragePermission() {
        if (checkReadExternalPermission())
            copyContents();
        else {
            Dexter.withActivity(LanguageActivity.this)
                    .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            copyContents();
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            mandatoryPermissionMessage();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // The mandatory message is the rationale; the request then goes on to
                            // the system prompt.
                            mandatoryPermissionMessage();
                            token.continuePermissionRequest();
                        }
                    })
                    .withErrorListener(error -> mandatoryPermissionMessage())
                    .check();
        }
    }

    /**
     * Runs only once storage access is granted. The Preferences flag makes extraction a one-time
     * step: after a successful copy, later calls go straight to the location permission.
     */
    private void copyContents() {
        // deleteQuietly neither throws nor fails when a file is missing, so this block behaves the
        // same on a fresh install and on a repeat attempt.
        if (!Preferences.isContentCopied()) {
            // delete these files before the copy process
            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi2_gallery6.jpg"));
            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi3_video.mp4"));

            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi13_gallery5.jpg"));
            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi13_gallery6.jpg"));
            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi13_gallery7.jpg"));

            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi15_video.mp4"));

            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi17_gallery5.jpg"));

            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi19_gallery5.jpg"));
            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi19_gallery6.jpg"));

            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi22_gallery5.jpg"));

            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi23_gallery5.jpg"));

            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi6a_gallery5.jpg"));

            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi0_gallery5.jpg"));
            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi0_gallery6.jpg"));
            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi0_video.mp4"));

            FileUtils.deleteQuietly(new File(DolceacquaApplication.dataPath, "poi17_video.mp4"));

            // extract content
            mPbLoading.show();
            // The string argument is ignored by doInBackground; execute needs some value for the
            // String varargs.
            new Unzipper().execute("");
        } else {
            // Content is already in place, so the chain goes straight on to the location step.
            loadPositionPermission();
        }
    }

    /**
     * Runs the extraction off the main thread. The result comes back on the main thread, where the
     * flag is stored and the chain goes on.
     */
    private class Unzipper extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Returns the copy helper's own success flag; an IOException is logged and turned
                // into false instead of being thrown to AsyncTask.
                return APKExpansionSupport.copyFileFromOBBAssetsToDirectory(getApplicationContext(), 13, DolceacquaApplication.dataPath.getPath());
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Storing false on failure leaves the flag unset, so the next language tap deletes the
            // listed files again and retries the whole copy.
            Preferences.setContentCopied(result);
            mPbLoading.dismiss();
            // The chain goes on whether or not the copy succeeded.
            loadPositionPermission();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy inject its fonts into the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Non-cancelable warning shown for every storage outcome other than a grant. The negative
     * label is an empty string and its handler does nothing. The only wired action opens this
     * app's details page in system Settings, where the permission can be granted by hand.
     */
    private void mandatoryPermissionMessage() {
        MessageDialog alert = MessageDialog.newInstance(getString(R.string.warning), getString(R.string.alert_mandatory_storage_access),
                getString(R.string.settings), "");
        alert.setCancelable(false);
        alert.setTarget(new MessageDialog.ErrorMessageDialogHandler() {
            @Override
            public void onPositiveButtonClicked() {
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(i);
            }

            @Override
            public void onNegativeButtonClicked() {

            }
        });
        alert.show(getSupportFragmentManager(), "");
    }

    /**
     * checkCallingOrSelfPermission checks this app's own grant when called outside any IPC, so
     * this is a plain "is storage readable" test.
     */
    private boolean checkReadExternalPermission() {
        int res = checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Asks for fine and coarse location together. Neither outcome blocks the user: both a
     * completed check and a Dexter error lead to startNextActivity.
     */
    private void loadPositionPermission() {
        Dexter.withActivity(LanguageActivity.this)
                .withPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Called once all requested permissions are resolved, granted or not. The
                        // report is not read, so location stays optional for going on.
                        startNextActivity();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The positive button carries the ignore text and the negative one carries
                        // the settings text. Positive continues the request to the system prompt;
                        // negative opens this app's details page in Settings.
                        MessageDialog alert = MessageDialog.newInstance(getString(R.string.warning), getString(R.string.position_permission_alert),
                                getString(R.string.ignore), getString(R.string.settings));
                        alert.setCancelable(false);
                        alert.setTarget(new MessageDialog.ErrorMessageDialogHandler() {
                            @Override
                            public void onPositiveButtonClicked() {
                                token.continuePermissionRequest();
                            }

                            @Override
                            public void onNegativeButtonClicked() {
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                            }
                        });
                        alert.show(getSupportFragmentManager(), "");
                    }
                })
                .withErrorListener(error -> startNextActivity())
                .check();
    }

    /**
     * The stored "don't show again" tutorial preference decides whether the user lands on the path
     * list or the intro tutorial.
     */
    private void startNextActivity() {
        if (Preferences.isDontShowAgainTutorial())
            startActivity(new Intent(LanguageActivity.this, PathActivity.class));
        else
            startActivity(new Intent(LanguageActivity.this, IntroActivity.class));
        // Finishing removes the language screen from the back stack, so back from the next screen
        // does not return here.
        finish();
    }
}

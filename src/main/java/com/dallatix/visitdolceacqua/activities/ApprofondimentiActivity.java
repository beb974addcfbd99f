/*
 * Shows the in-depth topics screen. onCreate binds the toolbar views, hides every toolbar button
 * except the menu one, loads the path with id 1 and hands it to an ApprofondimentiFragment placed
 * in the fragment container. The fragment calls back through onApprofondimentoClicked, which opens
 * MainActivity with the sheet id, the path id, the sheet type and a POI id looked up from the
 * relations. The menu button opens MenuActivity.
 */
package com.dallatix.visitdolceacqua.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallatix.virtuallyyours.models.Path;
import com.dallatix.virtuallyyours.models.Relation;
import com.dallatix.virtuallyyours.models.Sheet;
import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.fragments.ApprofondimentiFragment;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ApprofondimentiActivity extends AppCompatActivity implements ApprofondimentiFragment.IApprofondimentiFragmentListener
{
    /**
     * Path id shared by onCreate, which loads the path, and onApprofondimentoClicked, which passes
     * it on. It is set only in onCreate.
     */
    private long mPathId;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.toolbar_btnPlay)
    ImageView mToolbarBtnPlay;

    @BindView(R.id.toolbar_btnGallery)
    ImageView mToolbarBtnGallery;

    @BindView(R.id.toolbar_btnBack)
    ImageView mToolbarBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approfondimenti);

        // Binding must follow setContentView, because the toolbar views are looked up in the
        // layout that was just set.
        ButterKnife.bind(this);

        mToolbarBtnGallery.setVisibility(View.GONE);
        mToolbarBtnPlay.setVisibility(View.GONE);
        mToolbarBtnBack.setVisibility(View.GONE);

        mPathId = 1L;
        mToolbarTitle.setText(R.string.approfondimenti_title);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        Path path = Path.QueryManager.getPath(mPathId);
        ApprofondimentiFragment f = new ApprofondimentiFragment();
        f.setPath(path);
        t.replace(R.id.fragment_container, f);
        t.commit();
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onApprofondimentoClicked(Sheet sheet)
    {
        Intent it = new Intent(this, MainActivity.class);
        it.putExtra(MainActivity.INTENT_SHEET_ID, sheet.id);
        it.putExtra(MainActivity.INTENT_PATH_ID, mPathId);
        it.putExtra(MainActivity.INTENT_TYPE_SHEET, "APPR_LISTA");

        // Finds the relations in this path whose output is this sheet, of type "SHT". Only the
        // first relation's POI id is sent to MainActivity.
        List<Relation> rel = Relation.QueryManager.getAllInputFromOutput(mPathId, "SHT", sheet.id);

        it.putExtra(MainActivity.INTENT_POI_ID, rel.get(0).idPoi);
        startActivity(it);
    }

    @OnClick(R.id.toolbar_btnMenu)
    public void onViewClicked()
    {
        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
    }

}

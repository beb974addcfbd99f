/*
 * Shows the credits screen. onCreate binds the toolbar views, sets the credits title and hides the
 * play, gallery and back buttons. This leaves the menu button, which opens MenuActivity.
 */
package com.dallatix.visitdolceacqua.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallatix.visitdolceacqua.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CreditsActivity extends AppCompatActivity
{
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
        setContentView(R.layout.activity_credits);

        // Binding must follow setContentView so that the toolbar views exist when they are looked
        // up. The title and visibility calls below depend on it.
        ButterKnife.bind(this);

        mToolbarTitle.setText(R.string.credits_title);

        mToolbarBtnGallery.setVisibility(View.GONE);
        mToolbarBtnPlay.setVisibility(View.GONE);
        mToolbarBtnBack.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets the Calligraphy library apply its fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.toolbar_btnMenu)
    public void onViewClicked()
    {
        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
    }

}

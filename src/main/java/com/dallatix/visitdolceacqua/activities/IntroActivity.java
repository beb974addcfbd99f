/*
 * Runs a three-page intro. The pager shows pages from IntroAdapter, and a page-change listener
 * lights the matching dot and changes the button label on the last page. Tapping a dot moves the
 * pager to that page. clickOnSkip saves the don't-show-again choice if its box is ticked, then
 * starts PathActivity and finishes this activity.
 */
package com.dallatix.visitdolceacqua.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dallatix.visitdolceacqua.Preferences;
import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.WrapContentHeightViewPager;
import com.dallatix.visitdolceacqua.adapters.IntroAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntroActivity extends AppCompatActivity
{
    /**
     * Pager fed by IntroAdapter. The listener and the clickOnIntro methods treat its pages as
     * positions 0 to 2.
     */
    @BindView(R.id.viewPager)
    WrapContentHeightViewPager mPager;

    /**
     * Three page dots. onPageSelected gives track_on to the current dot and track_off to the other
     * two.
     */
    @BindView(R.id.circlePage1)
    View circlePage1;
    @BindView(R.id.circlePage2)
    View circlePage2;
    @BindView(R.id.circlePage3)
    View circlePage3;

    @BindView(R.id.btnSkip)
    Button btnSkip;

    @BindView(R.id.checkNotShowMore)
    CheckBox mCheckNotShowMore;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);
        init();
    }

    private void init()
    {
        initPager();
    }

    private void initPager()
    {
        mPager.setAdapter(new IntroAdapter(this, getSupportFragmentManager()));
        // Only onPageSelected reacts to changes, and the scroll callbacks are empty.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Highlight the indicator of the current page; the last page shows "enter"
                switch (position)
                {
                    // Positions 0 and 1 keep the skip label, and position 2 switches it to the
                    // enter string. Any other position leaves the dots and the label unchanged.
                    case 0:
                        circlePage1.setBackgroundResource(R.drawable.track_on);
                        circlePage2.setBackgroundResource(R.drawable.track_off);
                        circlePage3.setBackgroundResource(R.drawable.track_off);
                        btnSkip.setText(getString(R.string.skip));
                        break;

                    case 1:
                        circlePage1.setBackgroundResource(R.drawable.track_off);
                        circlePage2.setBackgroundResource(R.drawable.track_on);
                        circlePage3.setBackgroundResource(R.drawable.track_off);
                        btnSkip.setText(getString(R.string.skip));
                        break;

                    case 2:
                        circlePage1.setBackgroundResource(R.drawable.track_off);
                        circlePage2.setBackgroundResource(R.drawable.track_off);
                        circlePage3.setBackgroundResource(R.drawable.track_on);
                        btnSkip.setText(getString(R.string.enter));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    public void clickOnSkip(View view)
    {
        // The preference is written only when the box is ticked. If the box is unticked, any
        // earlier choice stays as it is.
        if (mCheckNotShowMore.isChecked())
        {
            Preferences.setDontShowAgainTutorial(true);
        }
        startNextActivity();
    }

    private void startNextActivity()
    {
        Intent it = new Intent(this, PathActivity.class);
        startActivity(it);
        // Zero animation ids turn off the transition. finish removes the intro, so pressing Back
        // from PathActivity does not return to it.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Each dot handler scrolls with animation. A resulting page change fires onPageSelected, which
     * updates the dots and the label.
     */
    public void clickOnIntro1(View v)
    {
        mPager.setCurrentItem(0, true);
    }

    public void clickOnIntro2(View v)
    {
        mPager.setCurrentItem(1, true);
    }

    public void clickOnIntro3(View v)
    {
        mPager.setCurrentItem(2, true);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}

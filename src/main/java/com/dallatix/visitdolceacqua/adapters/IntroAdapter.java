/*
 * Supplies the three intro pages to a FragmentPagerAdapter. Each position maps to its own intro
 * fragment class. Each page is built with no title and with one description string read from
 * resources through the stored Context.
 */
package com.dallatix.visitdolceacqua.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.fragments.Intro1Fragment;
import com.dallatix.visitdolceacqua.fragments.Intro2Fragment;
import com.dallatix.visitdolceacqua.fragments.Intro3Fragment;

public class IntroAdapter extends FragmentPagerAdapter {
    private Context mContext;

    public IntroAdapter(Context context, FragmentManager fm) {
        super(fm);

        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet. The
        // null title makes each intro page hide its title view.
        Fragment f = null;
        switch (position) {
            case 0:
                f = Intro1Fragment.newInstance(null, mContext.getString(R.string.intro_mex_1));
                break;
            case 1:
                f = Intro2Fragment.newInstance(null, mContext.getString(R.string.intro_mex_2));
                break;
            case 2:
                f = Intro3Fragment.newInstance(null, mContext.getString(R.string.intro_mex_3));
                break;
            // A position outside 0..2 falls back to the first page, although getCount limits the
            // pager to three.
            default:
                f = Intro1Fragment.newInstance(null, mContext.getString(R.string.intro_mex_1));
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        // Must match the number of cases handled in getItem.
        return 3;
    }
}

/*
 * Places a fragment in R.id.fragment_container with one transaction. The caller chooses add or
 * replace, and whether the back key can undo the step.
 */
package com.dallatix.visitdolceacqua.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dallatix.visitdolceacqua.R;

public class FragmentSupport {

    public void openFragment(FragmentManager fragMan, Fragment frag, String fragTag, boolean replaceIfExists, boolean backable, boolean isDuplicateAllowed) {
        // With duplicates disallowed, nothing happens if the manager already knows a fragment with
        // this tag.
        if (isDuplicateAllowed || fragMan.findFragmentByTag(fragTag) == null) {
            FragmentTransaction transaction = fragMan.beginTransaction();

            if (replaceIfExists)
                transaction.replace(R.id.fragment_container, frag, fragTag);
            else
                transaction.add(R.id.fragment_container, frag, fragTag);

            // The back-stack entry has no name, so back undoes just this transaction.
            if (backable)
                transaction.addToBackStack(null);

            transaction.commit();
        }
    }
}

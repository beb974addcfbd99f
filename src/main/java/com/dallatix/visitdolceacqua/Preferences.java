/*
 * Reads and writes two boolean flags through the Prefs library, which the application configures
 * at startup. Each getter returns false until its setter has stored a value.
 */
package com.dallatix.visitdolceacqua;

import com.pixplicity.easyprefs.library.Prefs;

/**
 * Container for useful and permanent user preference.
 */

public class Preferences
{
    // region Variables and Constants
    private static final String PREFS_TUTORIAL = "dont_show_again_tutorial";
    /**
     * Values are found by this key string, so a new key reads false again until setContentCopied
     * stores a value under it.
     */
    private static final String PREFS_CONTENTS = "contents_copied_13";
    // endregion

    // region Preferences Callers
    public static boolean isDontShowAgainTutorial()
    {
        return Prefs.getBoolean(PREFS_TUTORIAL, false);
    }
    public static void setDontShowAgainTutorial(boolean isVisibleAgain)
    {
        Prefs.putBoolean(PREFS_TUTORIAL, isVisibleAgain);
    }

    public static boolean isContentCopied()
    {
        return Prefs.getBoolean(PREFS_CONTENTS, false);
    }
    public static void setContentCopied(boolean isCopied)
    {
        Prefs.putBoolean(PREFS_CONTENTS, isCopied);
    }
    // endregion
}

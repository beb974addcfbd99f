package com.dallatix.virtuallyyours.support;

import android.support.annotation.NonNull;

import com.dallatix.virtuallyyours.Constants;
import com.dallatix.virtuallyyours.models.Language;

import java.util.ArrayList;

/**
 * Process-wide holder of the selected Language. It exists once, through getInstance.
 */
public class LanguageManager
{
    // region Variables and Constants ------------------------------------------------------------
    private static LanguageManager instance;
    private Language currentLanguage = null;
    // endregion ---------------------------------------------------------------------------------

    // region Constructor ------------------------------------------------------------------------
    private LanguageManager()
    {

    }
    // endregion ---------------------------------------------------------------------------------

    // region Singleton accessor -----------------------------------------------------------------
    public static LanguageManager getInstance()
    {
        // Created lazily on the first call.
        if (instance == null)
            instance = new LanguageManager();
        return instance;
    }
    // endregion ---------------------------------------------------------------------------------

    // region Query methods ---------------------------------------------------------------------
    /**
     * returns the available languages
     *
     * @return the list of available languages
     */
    public static ArrayList<Language> getAllAvailableLanguage()
    {
        return Language.QueryManager.getAllAvailableLanguages();
    }
    // endregion ---------------------------------------------------------------------------------

    // region action methods ---------------------------------------------------------------------
    /**
     * Returns the language with the given code, or the first available one if it is not found
     *
     * @return the matching language
     */
    public Language getLanguage(@NonNull String code)
    {
        Language result = null;

        // When the code matches the current language, no database query is made.
        if (this.currentLanguage != null && this.currentLanguage.code.equals(code))
            result = this.currentLanguage;
        else
        {
            // An unknown code falls back to the first available language. If none are available,
            // null is returned.
            result = Language.QueryManager.getLanguage(code);
            if (result == null)
            {
                // if language is not supported yet, fall back to the first available language.
                ArrayList<Language> languages = Language.QueryManager.getAllAvailableLanguages();
                if (languages.size() > 0)
                    result = languages.get(0);
            }
        }
        return result;
    }

    public Language getCurrentLanguage()
    {
        // While no language has been set, every call queries Constants.defaultLanguage again and
        // does not store it, so currentLanguage stays null.
        if (this.currentLanguage == null)
            return Language.QueryManager.getLanguage(Constants.defaultLanguage);
        else
            return this.currentLanguage;
    }

    public void setCurrentLanguage(Language language)
    {
        // The constructor is private and only getInstance creates an object, so this writes the
        // same field as this.currentLanguage.
        getInstance().currentLanguage = language;
    }
    // endregion ---------------------------------------------------------------------------------
}

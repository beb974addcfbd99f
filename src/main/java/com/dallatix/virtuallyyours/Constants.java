package com.dallatix.virtuallyyours;

/**
 * Library-wide settings.
 */
public class Constants
{
    /**
     * Code of the language used until one is picked (LanguageManager.getCurrentLanguage).
     */
    public static final String defaultLanguage = "it";
}

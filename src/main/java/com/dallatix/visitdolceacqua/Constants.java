package com.dallatix.visitdolceacqua;

/**
 * Empty in this app. LanguageManager reads defaultLanguage from
 * com.dallatix.virtuallyyours.Constants, not from this class.
 */
public class Constants
{
}

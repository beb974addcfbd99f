/*
 * Checks how LanguageManager chooses the current language and how Language rows are inserted,
 * updated and deleted, using the asset's two languages. Host.newProcess sets the current language
 * to null before each test, so every test starts with no pick made.
 */
package com.dallatix.virtuallyyours.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dallatix.virtuallyyours.models.Language;
import com.dallatix.visitdolceacqua.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    @Before
    public void setUp() {
        Host.newProcess();
    }

    @Test
    public void theCurrentLanguageFallsBackToTheDefaultUntilOneIsSet() {
        LanguageManager manager = LanguageManager.getInstance();
        // No language has been set yet, so "it" is the default.
        assertEquals("it", manager.getCurrentLanguage().code);

        manager.setCurrentLanguage(Language.QueryManager.getLanguage("en"));
        assertEquals("en", manager.getCurrentLanguage().code);
    }

    @Test
    public void anUnknownCodeGivesTheFirstLanguage() {
        assertEquals("en", LanguageManager.getInstance().getLanguage("en").code);
        // The unknown code "fr" falls back to the first language, "it".
        assertEquals("it", LanguageManager.getInstance().getLanguage("fr").code);
        assertEquals(2, LanguageManager.getAllAvailableLanguage().size());
    }

    @Test
    public void languagesAreUpsertedByIdAndDeleted() {
        Language french = new Language();
        french.code = "fr";
        french.description = "Français";
        long id = french.insert();
        assertEquals("Français", Language.QueryManager.getLanguage("fr").description);

        Language stored = Language.QueryManager.getLanguage("fr");
        stored.description = "French";
        // Inserting a row that already has an id updates it and returns the same id. That is why
        // the count ends at 3, not 4.
        assertEquals(id, stored.insert());
        assertEquals("French", Language.QueryManager.getLanguage("fr").description);
        assertEquals(3, Language.QueryManager.getAllAvailableLanguages().size());

        stored.delete();
        // Once the row is deleted, looking up its code returns null.
        assertNull(Language.QueryManager.getLanguage("fr"));
    }
}

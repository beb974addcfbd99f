/*
 * Checks how DatabaseAccess and VirtuallyYoursSupport copy the database asset, replace an older
 * copy, reset the handle and close it. The first two tests call DatabaseAccess.resetInstance with
 * a temporary folder, so their copies stay apart from the data path that Host.newProcess uses.
 * Host.newProcess runs before and after every test. Running it afterwards points the shared access
 * back at the app's data path.
 */
package com.dallatix.virtuallyyours.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.dallatix.virtuallyyours.models.Language;
import com.dallatix.visitdolceacqua.Host;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseLifecycleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        Host.newProcess();
    }

    /** The next test's app start reuses the library's open database, as a phone's process would. */
    @After
    public void tearDown() {
        Host.newProcess();
    }

    @Test
    public void theAssetIsCopiedAtFirstOpen() throws Exception {
        File directory = folder.newFolder();
        // A new process: the first initDatabase opens the access that it creates here.
        DatabaseAccess.resetInstance(Host.app(), "db_6.8.db", directory.getPath(), 13, true);
        VirtuallyYoursSupport.initDatabase(Host.app(), "db_6.8.db", directory.getPath(), 13, true);

        // The file's presence shows the asset was copied. The two languages and version 13 come
        // from the asset and the version argument.
        assertTrue(new File(directory, "db_6.8.db").isFile());
        assertEquals(2, Language.QueryManager.getAllAvailableLanguages().size());
        assertEquals(13, VirtuallyYoursSupport.getDatabase().getVersion());
    }

    @Test
    public void aForcedUpgradeReplacesAnOlderCopy() throws Exception {
        File directory = folder.newFolder();
        // The older copy has version 12 and only one language row, so it differs in both the
        // version and the content.
        SQLiteDatabase older = SQLiteDatabase.openOrCreateDatabase(new File(directory, "db_6.8.db"), null);
        older.execSQL("CREATE TABLE X_Language (_id INTEGER PRIMARY KEY, Code TEXT, Description TEXT)");
        older.execSQL("INSERT INTO X_Language (Code, Description) VALUES ('fr', 'Français')");
        older.setVersion(12);
        older.close();

        DatabaseAccess access = DatabaseAccess.resetInstance(Host.app(), "db_6.8.db", directory.getPath(), 13, true);
        access.open();

        assertEquals(13, access.getDatabase().getVersion());
        // Two rows, not three, shows that the asset replaced the older table instead of being
        // merged into it.
        assertEquals(2, access.getDatabase().rawQuery("SELECT * FROM X_Language", null).getCount());
        access.close();
    }

    @Test
    public void resetClosesAndReopensAndDestroyCloses() {
        SQLiteDatabase before = VirtuallyYoursSupport.getDatabase();
        VirtuallyYoursSupport.resetDatabase(Host.app(), "db_6.8.db", Host.app().getExternalFilesDir(null).getPath(), 13, true);

        // resetDatabase closes the handle it replaces, so any reference kept from before sees a
        // closed database.
        assertFalse(before.isOpen());
        assertNotSame(before, VirtuallyYoursSupport.getDatabase());
        assertTrue(VirtuallyYoursSupport.getDatabase().isOpen());

        VirtuallyYoursSupport.destroyDatabase();
        // After destroyDatabase, getDatabase still returns a handle, but that handle is closed.
        assertFalse(VirtuallyYoursSupport.getDatabase().isOpen());
    }
}

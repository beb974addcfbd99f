/*
 * Checks against the data that Host.newProcess prepares. getAllMediaToDelete lists a path's media
 * files as a set. getAllMediaToDeleteByLanguage lists the files of the current language.
 * deletePath removes one path's rows together with what hangs from them and leaves other paths
 * alone. The per-language list depends on LanguageManager's current language, which one test
 * switches to English.
 */
package com.dallatix.virtuallyyours.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dallatix.virtuallyyours.models.Language;
import com.dallatix.virtuallyyours.models.Path;
import com.dallatix.virtuallyyours.models.Poi;
import com.dallatix.virtuallyyours.models.QrCode;
import com.dallatix.virtuallyyours.models.Relation;
import com.dallatix.virtuallyyours.models.Sheet;
import com.dallatix.virtuallyyours.support.LanguageManager;
import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;
import com.dallatix.visitdolceacqua.Host;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VirtuallyYoursDeleteManagerTest {

    @Before
    public void setUp() {
        Host.newProcess();
    }

    @Test
    public void aPathsMediaAreListedBeforeItIsDeleted() {
        // Path 1 lists its own image, four POI images and two more files. Path 2 lists only the
        // images of POIs 5 and 6. HashSet drops the order of the returned lists.
        assertEquals(Set.of("path1.png", "poi1.png", "poi2.png", "poi3.png", "poi4.png", "approx1.png", "approx2.png"),
                new HashSet<>(VirtuallyYoursDeleteManager.getAllMediaToDelete(1)));
        assertEquals(Set.of("poi5.png", "poi6.png"), new HashSet<>(VirtuallyYoursDeleteManager.getAllMediaToDelete(2)));

        // The video is also named by the English rows, so only the Italian audio goes.
        assertEquals(List.of("audio_it.m4a"), VirtuallyYoursDeleteManager.getAllMediaToDeleteByLanguage(1));
        LanguageManager.getInstance().setCurrentLanguage(Language.QueryManager.getLanguage("en"));
        assertEquals(List.of("audio_en.m4a"), VirtuallyYoursDeleteManager.getAllMediaToDeleteByLanguage(1));
    }

    @Test
    public void deletingAPathKeepsTheOthers() {
        // Removing path 2 must take its POI 5, sheet 7, the qr-1 code and relation 17 with it.
        // After that the path has no media left to list.
        assertTrue(VirtuallyYoursDeleteManager.deletePath(2));

        assertNull(Path.QueryManager.getPath(2));
        assertNull(Poi.QueryManager.getPoi(5));
        assertNull(Sheet.QueryManager.getSheet(7));
        assertNull(QrCode.QueryManager.getQrcode("qr-1"));
        assertNull(Relation.QueryManager.getRelationFromId(17));
        assertTrue(VirtuallyYoursDeleteManager.getAllMediaToDelete(2).isEmpty());

        // Path 1's rows survive. Its relations, summed over POI ids 0 to 4, still number 16.
        assertNotNull(Path.QueryManager.getPath(1));
        assertNotNull(Poi.QueryManager.getPoi(1));
        assertNotNull(Sheet.QueryManager.getSheet(3));
        int path1Relations = 0;
        for (long poi = 0; poi <= 4; poi++)
            path1Relations += Relation.QueryManager.getRelationsFromPoi(1, poi).size();
        assertEquals(16, path1Relations);
    }

    @Test
    public void deletingAPathDeletesItsVirtualReality() {
        SQLiteDatabase db = VirtuallyYoursSupport.getDatabase();
        // These rows are added by hand: a main element, a VR row, two language rows for it and a
        // RELATION row on path 2, POI 5, whose _idIn and _idOut are 1. After deletePath(2), all
        // three VR tables are expected to be empty.
        db.execSQL("INSERT INTO VR_MAIN (_id, PathMedia) VALUES (1, 'vr1.mp4')");
        db.execSQL("INSERT INTO VR (_id, UUID, _idMainElement) VALUES (1, 'vr-1', 1)");
        db.execSQL("INSERT INTO VR_TO_VR_LANGUAGE (_id, _idVr, _idLanguage) VALUES (1, 1, 1), (2, 1, 2)");
        db.execSQL("INSERT INTO RELATION (_idPath, _idPoi, _idIn, _idTypeIn, _idOut, _idTypeOut) VALUES (2, 5, 1, 5, 1, 4)");

        assertTrue(VirtuallyYoursDeleteManager.deletePath(2));
        for (String table : new String[]{"VR_MAIN", "VR", "VR_TO_VR_LANGUAGE"})
            assertEquals(table, 0, DatabaseUtils.queryNumEntries(db, table));
    }
}

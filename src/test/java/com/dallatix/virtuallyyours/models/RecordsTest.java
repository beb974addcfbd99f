/*
 * Runs each content model through the same cycle on the prepared data. A record is fetched or
 * built, and inserting it twice must give the same id. It is read back through its QueryManager,
 * together with the language text stored with idLanguage 1 on the matching ToLanguage field. It is
 * then deleted, after which lookups must give null or an empty list. Deleting a parent record is
 * also expected to remove its texts, and for galleries and maps their items and tiles.
 */
package com.dallatix.virtuallyyours.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallatix.visitdolceacqua.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each record's insert updates the row with its key (its UUID, or its owner and language) and
 * inserts one otherwise, returning the row id either way; delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Before
    public void setUp() {
        Host.newProcess();
    }

    @Test
    public void pathsAndTheirTexts() {
        // path-2 is row 2, so changing its colour keeps id 2. path-3 is new and joins category 1,
        // which then holds 3 paths.
        Path path = Path.QueryManager.getPath("path-2");
        path.color = "#000000";
        assertEquals(2, path.insert());
        Path added = new Path();
        added.UUID = "path-3";
        added.pathImage = "path3.png";
        added.color = "#FFFFFF";
        added.idCategory = 1;
        long id = added.insert();
        assertEquals(3, Path.QueryManager.getPaths(1).size());

        PathToLanguage text = new PathToLanguage();
        text.idPath = id;
        text.idLanguage = 1;
        text.title = "Nuovo";
        // The second insert for the same path and language changes the title and returns the first
        // id, so no second text row is made.
        long textId = text.insert();
        text.title = "Il nuovo";
        assertEquals(textId, text.insert());
        assertEquals("Il nuovo", Path.QueryManager.getPath(id).pathToLanguage.title);

        // Deleting path-3 also removes its text and leaves the two paths from the prepared data.
        Path.QueryManager.getPath(id).delete();
        assertNull(Path.QueryManager.getPath("path-3"));
        assertNull(PathToLanguage.QueryManager.getPathToLanguage(id));
        assertEquals(2, Path.QueryManager.getPaths().size());
    }

    @Test
    public void poisTheirTextsAndCategories() {
        Poi poi = new Poi();
        poi.UUID = "poi-7";
        poi.pathImage = "poi7.png";
        // The second insert finds poi-7 by its UUID and only replaces the image.
        long id = poi.insert();
        poi.pathImage = "poi7b.png";
        assertEquals(id, poi.insert());
        assertEquals("poi7b.png", Poi.QueryManager.getPoi("poi-7").pathImage);

        PoiToLanguage text = new PoiToLanguage();
        text.idPoi = id;
        text.idLanguage = 1;
        text.title = "Fontana";
        long textId = text.insert();
        assertEquals(textId, text.insert());
        assertEquals("Fontana", Poi.QueryManager.getPoi(id).poiToLanguage.title);

        // Linking the POI to POI category 1 sets the POI's idCategory. Category 1 then holds 3
        // POIs, and path 1 lists one POI category. After the link is deleted, the POI has no
        // category.
        PoiCategoryPoi link = new PoiCategoryPoi();
        link.idPoi = id;
        link.idCategoryPoi = 1;
        link.insert();
        assertEquals(1, Poi.QueryManager.getPoi(id).idCategory);
        assertEquals(3, PoiCategoryPoi.QueryManager.getPoiFromCategoryPoi(1).size());
        assertEquals(1, PoiCategoryPoi.QueryManager.getCategoryPoiFromPath(1).size());
        link.delete();
        assertTrue(PoiCategoryPoi.QueryManager.getCategoryPoiFromPoi(id).isEmpty());

        // Deleting the POI removes its text too.
        Poi.QueryManager.getPoi(id).delete();
        assertNull(Poi.QueryManager.getPoi(id));
        assertNull(PoiToLanguage.QueryManager.getPoiToLanguage(id));
    }

    @Test
    public void categoriesAndTheirTexts() {
        // cat-path-1 is row 1 and keeps that id when updated. Its text is changed through its own
        // row, and the new title is then seen from the category list.
        CategoryPath path = CategoryPath.QueryManager.getCategoryPathFromUUID("cat-path-1");
        path.color = "#123456";
        assertEquals(1, path.insert());
        assertEquals("Itinerari a piedi", CategoryPath.QueryManager.getCategoryPathFromId(1).categoryPathToLanguage.title);
        CategoryPathToLanguage pathText = CategoryPathToLanguage.QueryManager.getCategoryPathToLanguage(1);
        pathText.title = "A piedi";
        assertEquals(pathText.id, pathText.insert());
        assertEquals("A piedi", CategoryPath.QueryManager.getCategoryPathList().get(0).categoryPathToLanguage.title);
        // Deleting the category removes its text too.
        path.delete();
        assertNull(CategoryPath.QueryManager.getCategoryPathFromUUID("cat-path-1"));
        assertNull(CategoryPathToLanguage.QueryManager.getCategoryPathToLanguage(1));

        // A new POI category joins the one in the prepared data, making two. Deleting it also
        // removes its text.
        CategoryPoi poi = new CategoryPoi();
        poi.UUID = "cat-poi-2";
        poi.color = "#654321";
        long id = poi.insert();
        assertEquals(id, poi.insert());
        CategoryPoiToLanguage poiText = new CategoryPoiToLanguage();
        poiText.idCategoryPoi = id;
        poiText.idLanguage = 1;
        poiText.title = "Chiese";
        long textId = poiText.insert();
        assertEquals(textId, poiText.insert());
        assertEquals("Chiese", CategoryPoi.QueryManager.getCategoryPoiByUUID("cat-poi-2").categoryPoiToLanguage.title);
        assertEquals(2, CategoryPoi.QueryManager.getCategoryPoiList().size());
        CategoryPoi.QueryManager.getCategoryPoi(id).delete();
        assertNull(CategoryPoi.QueryManager.getCategoryPoi(id));
        assertNull(CategoryPoiToLanguage.QueryManager.getCategoryPoiToLanguage(id));
    }

    @Test
    public void sheetsTheirItemsAndTexts() {
        // A new sheet with an empty tag, one item and an Italian text. Reading it back gives the
        // title and the item in sheetItemList.
        Sheet sheet = new Sheet();
        sheet.UUID = "sheet-12";
        sheet.pathImage = "sheet12.png";
        sheet.tag = "";
        long id = sheet.insert();
        assertEquals(id, sheet.insert());

        SheetItem item = new SheetItem();
        item.UUID = "item-120";
        item.idSheet = id;
        long itemId = item.insert();
        assertEquals(itemId, item.insert());
        SheetToLanguage text = new SheetToLanguage();
        text.idSheet = id;
        text.idLanguage = 1;
        text.title = "Nuova";
        long textId = text.insert();
        assertEquals(textId, text.insert());

        Sheet stored = Sheet.QueryManager.getSheet("sheet-12");
        assertEquals("Nuova", stored.sheetToLanguage.title);
        assertEquals(itemId, stored.sheetItemList.get(0).id);
        // The item and the text are deleted one at a time. The sheet is then left with an empty
        // item list and no text, before the sheet itself goes.
        SheetItem.QueryManager.getSheetItemsFromIdSheet(id).get(0).delete();
        assertTrue(Sheet.QueryManager.getSheet(id).sheetItemList.isEmpty());
        SheetToLanguage.QueryManager.getSheetToLanguage(id).delete();
        assertNull(SheetToLanguage.QueryManager.getSheetToLanguage(id));
        stored.delete();
        assertNull(Sheet.QueryManager.getSheet(id));
    }

    @Test
    public void galleriesTheirItemsAndTexts() {
        Gallery gallery = new Gallery();
        gallery.UUID = "gallery-6";
        gallery.tag = "";
        long id = gallery.insert();
        assertEquals(id, gallery.insert());
        GalleryItem item = new GalleryItem();
        item.UUID = "gi-10";
        item.idGallery = id;
        // The item is typed as audio through the AUD media type, and its file name sits on the
        // language row as pathMedia.
        item.idTypeMedia = TypeMedia.QueryManager.getType("AUD").id;
        item.pathImage = "";
        long itemId = item.insert();
        assertEquals(itemId, item.insert());
        GalleryItemToLanguage text = new GalleryItemToLanguage();
        text.idGalleryItem = itemId;
        text.idLanguage = 1;
        text.pathMedia = "audio_it.m4a";
        long textId = text.insert();
        assertEquals(textId, text.insert());

        assertEquals("audio_it.m4a", Gallery.QueryManager.getGallery(id).galleryItemList.get(0).galleryItemToLanguage.pathMedia);
        // Path 1's galleries in Italian: gallery 1's four items, gallery 4's four, gallery 5's one.
        assertEquals(9, GalleryItemToLanguage.QueryManager.getGalleryItemsToLanguageFromIdPath(1).size());
        // Deleting the item's text leaves the item with a null galleryItemToLanguage. Deleting the
        // gallery then removes its items.
        GalleryItem.QueryManager.getGalleryItemsFromIdGallery(id).get(0).galleryItemToLanguage.delete();
        assertNull(GalleryItem.QueryManager.getGalleryItemsFromIdGallery(id).get(0).galleryItemToLanguage);
        Gallery.QueryManager.getGallery(id).delete();
        assertNull(Gallery.QueryManager.getGallery(id));
        assertTrue(GalleryItem.QueryManager.getGalleryItemsFromIdGallery(id).isEmpty());
    }

    @Test
    public void mapsTheirItemsTilesAndTexts() {
        // map-1 is row 1 and keeps that id. The item found by getMapItemFromIdPoi(1, 2) is row 2
        // and keeps it too.
        Map map = Map.QueryManager.getMapByUUID("map-1");
        map.imageWidth = 1600;
        assertEquals(1, map.insert());
        assertEquals(1600, Map.QueryManager.getMap(1).imageWidth);

        MapItem item = MapItem.QueryManager.getMapItemFromIdPoi(1, 2);
        item.xCoord = 10;
        assertEquals(2, item.insert());
        assertEquals(10, MapItem.QueryManager.getMapItemFromId(2).xCoord, 0);
        // Map 1 has four items, POIs 1 and 2 have two items between them, and all four items point
        // to a single map.
        assertEquals(4, MapItem.QueryManager.getMapItemsFromIdMap(1).size());
        assertEquals(2, MapItem.QueryManager.getMapItemsFromPoiList(new ArrayList<>(List.of(1L, 2L))).size());
        assertEquals(1, Map.QueryManager.getMapsFromidMapItemList(MapItem.QueryManager.getMapItemsFromIdMap(1)).size());

        // The first tile of map 1 starts as map1.png. Changing its width and image keeps its id.
        MapTile tile = MapTile.QueryManager.getMapTilesFromIdMap(1).get(0);
        assertEquals("map1.png", tile.pathImage);
        tile.width = 400;
        tile.pathImage = "map1_tile.png";
        assertEquals(tile.id, tile.insert());
        assertEquals(400, MapTile.QueryManager.getMapTilesFromIdMap(1).get(0).width);
        assertEquals("map1_tile.png", MapTile.QueryManager.getMapTilesFromIdMap(1).get(0).pathImage);
        MapToLanguage text = MapToLanguage.QueryManager.getMapToLanguage(1);
        text.title = "Il borgo";
        assertEquals(text.id, text.insert());
        assertEquals("Il borgo", Map.QueryManager.getMaps().get(0).mapToLanguage.title);

        // Deleting map 1 also clears its items, tiles and text.
        item.delete();
        assertNull(MapItem.QueryManager.getMapItemFromId(2));
        Map.QueryManager.getMap(1).delete();
        assertNull(Map.QueryManager.getMap(1));
        assertTrue(MapItem.QueryManager.getMapItemsFromIdMap(1).isEmpty());
        assertTrue(MapTile.QueryManager.getMapTilesFromIdMap(1).isEmpty());
        assertNull(MapToLanguage.QueryManager.getMapToLanguage(1));
    }

    @Test
    public void beaconsGpsPointsAndQrCodes() {
        // Beacon 1 keeps id 1 after the radius change. It answers its proximity UUID with the
        // values 1, 1, 4, but not with 1, 1, 6 or 1, 2. getAllProximityUUID gives that UUID in
        // upper case.
        Beacon beacon = Beacon.QueryManager.getBeacon(1);
        beacon.radius = 5;
        assertEquals(1, beacon.insert());
        assertEquals(1, Beacon.QueryManager.getBeacon("741fc9d4-7313-1fd6-331a-1df67742d919", 1, 1, 4).id);
        assertNull(Beacon.QueryManager.getBeacon("741fc9d4-7313-1fd6-331a-1df67742d919", 1, 1, 6));
        assertNull(Beacon.QueryManager.getBeacon("741fc9d4-7313-1fd6-331a-1df67742d919", 1, 2));
        assertEquals(List.of("741FC9D4-7313-1FD6-331A-1DF67742D919"), Beacon.QueryManager.getAllProximityUUID());
        beacon.delete();
        assertNull(Beacon.QueryManager.getBeacon(1));

        // Point 1 is found at these coordinates. After its radius becomes 200, it is still found
        // 0.0010 degrees of latitude further north.
        Gps gps = Gps.QueryManager.getGpsList(43.8500, 7.6230).get(0);
        gps.radius = 200;
        assertEquals(1, gps.insert());
        assertEquals(1, Gps.QueryManager.getGpsList(43.8510, 7.6230).size());
        gps.delete();
        assertTrue(Gps.QueryManager.getGpsList(43.8500, 7.6230).isEmpty());

        // qr-1 keeps id 1 when its scan info changes, and the new scan info then finds it.
        QrCode qr = QrCode.QueryManager.getQrcode("qr-1");
        qr.scanInfo = "DOLCEACQUA-5B";
        assertEquals(1, qr.insert());
        assertEquals(1, QrCode.QueryManager.getQrcodeFromScaninfo("DOLCEACQUA-5B").id);
        qr.delete();
        assertNull(QrCode.QueryManager.getQrcode("qr-1"));
    }

    @Test
    public void virtualRealityRecords() {
        // Vr is looked up by its row id given as a String. getVrId maps a text row to its Vr id
        // and gives -1 once that row is gone. Each static delete is expected to return 1, with one
        // row present.
        Vr vr = new Vr();
        vr.UUID = "vr-1";
        long id = vr.insert();
        assertEquals(id, vr.insert());
        assertEquals("vr-1", Vr.QueryManager.getVr(String.valueOf(id)).UUID);

        VrToVrToLanguage text = new VrToVrToLanguage();
        text.idVR = id;
        text.idLanguage = 1;
        long textId = text.insert();
        assertEquals(textId, text.insert());
        assertEquals(id, VrToVrToLanguage.QueryManager.getVrId(textId));

        assertEquals(1, VrToVrToLanguage.delete());
        assertEquals(-1, VrToVrToLanguage.QueryManager.getVrId(textId));
        assertEquals(1, Vr.delete());
        assertNull(Vr.QueryManager.getVr(String.valueOf(id)));
    }
}

-- Content database of the app: schema and sample content.
-- The build turns this file into the asset databases/db_6.8.db (build/android-resources.sh).
-- The media files that the rows name are in src/main/obb, packed into the expansion file.

-- Lookup tables ---------------------------------------------------------------------------------
CREATE TABLE X_Language (_id INTEGER PRIMARY KEY AUTOINCREMENT, Code TEXT, Description TEXT);
CREATE TABLE X_Type_In (_id INTEGER PRIMARY KEY AUTOINCREMENT, Code TEXT, Description TEXT);
CREATE TABLE X_Type_Out (_id INTEGER PRIMARY KEY AUTOINCREMENT, Code TEXT, Description TEXT);
CREATE TABLE X_TYPE_MEDIA (_id INTEGER PRIMARY KEY AUTOINCREMENT, Code TEXT, Description TEXT);

-- Paths, POIs and categories --------------------------------------------------------------------
CREATE TABLE X_CATEGORY_PATH (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, Color TEXT, PathImage TEXT);
CREATE TABLE X_CATEGORY_PATH_TO_LANGUAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, _idCategoryPath INTEGER, _idLanguage INTEGER, Title TEXT, Subtitle TEXT, Description TEXT, PathImage TEXT);
CREATE TABLE X_CATEGORY_POI (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, Color TEXT, PathImage TEXT);
CREATE TABLE X_CATEGORY_POI_TO_LANGUAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, _idCategoryPoi INTEGER, _idLanguage INTEGER, Title TEXT, Subtitle TEXT, Description TEXT, PathImage TEXT);
CREATE TABLE PATH (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, PathImage TEXT, Color TEXT, _idCategory INTEGER);
CREATE TABLE PATH_TO_LANGUAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, _idPath INTEGER, _idLanguage INTEGER, Title TEXT, Subtitle TEXT, Description TEXT);
CREATE TABLE POI (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, PathImage TEXT);
CREATE TABLE POI_TO_LANGUAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, _idPoi INTEGER, _idLanguage INTEGER, Title TEXT, Subtitle TEXT, Description TEXT);
CREATE TABLE POI_CATEGORY_POI (_id INTEGER PRIMARY KEY AUTOINCREMENT, _idPoi INTEGER, _idCategoryPoi INTEGER);
CREATE TABLE POI_TO_ORDER (_id INTEGER PRIMARY KEY AUTOINCREMENT, _idPath INTEGER, _idPoi INTEGER, [Order] INTEGER, IsVisited INTEGER DEFAULT 0, IsHidden INTEGER DEFAULT 0, IsAccessibility INTEGER DEFAULT 0, IsEnabled INTEGER DEFAULT 1, IsFavorite INTEGER DEFAULT 0, [Index] INTEGER);

-- Inputs: beacons, GPS points, QR codes, maps ----------------------------------------------------
CREATE TABLE BEACON (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, ProximityUUID TEXT, Major INTEGER, Minor INTEGER, Radius REAL);
CREATE TABLE GPS (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, Latitude REAL, Longitude REAL, Radius REAL);
CREATE TABLE QRCODE (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, ScanInfo TEXT);
CREATE TABLE MAP (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, Tag TEXT, ImageWidth INTEGER, ImageHeight INTEGER, TopLeftLatitude REAL, TopLeftLongitude REAL, BottomRightLatitude REAL, BottomRightLongitude REAL);
CREATE TABLE MAP_TO_LANGUAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, _idMap INTEGER, _idLanguage INTEGER, Title TEXT, Subtitle TEXT, Description TEXT, PathImage TEXT);
CREATE TABLE MAP_ITEM (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, _idMap INTEGER, _idPoi INTEGER, PathIcon TEXT, Latitude REAL, Longitude REAL, XCoord REAL, YCoord REAL);
CREATE TABLE MAP_TILE (_id INTEGER PRIMARY KEY AUTOINCREMENT, _idMap INTEGER, PathImage TEXT, Layer REAL, Width INTEGER, Height INTEGER);

-- Outputs: sheets, galleries, VR ------------------------------------------------------------------
CREATE TABLE SHEET (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, PathImage TEXT, Tag TEXT);
CREATE TABLE SHEET_TO_LANGUAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, _idSheet INTEGER, _idLanguage INTEGER, Title TEXT, Subtitle TEXT, Description TEXT);
CREATE TABLE SHEET_ITEM (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, _idSheet INTEGER, PathImage TEXT);
CREATE TABLE GALLERY (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, Tag TEXT);
CREATE TABLE GALLERY_ITEM (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, _idGallery INTEGER, _idTypeMedia INTEGER, PathImage TEXT);
CREATE TABLE GALLERY_ITEM_TO_LANGUAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, _idGalleryItem INTEGER, _idLanguage INTEGER, Title TEXT, Caption TEXT, PathMedia TEXT);
CREATE TABLE VR_MAIN (_id INTEGER PRIMARY KEY AUTOINCREMENT, PathMedia TEXT);
CREATE TABLE VR (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, _idMainElement INTEGER);
CREATE TABLE VR_TO_VR_LANGUAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, _idVr INTEGER, _idLanguage INTEGER);

-- Relations: on a path, an input at a POI leads to an output ------------------------------------
CREATE TABLE RELATION (_id INTEGER PRIMARY KEY AUTOINCREMENT, _idPath INTEGER, _idPoi INTEGER, _idIn INTEGER, _idTypeIn INTEGER, _idOut INTEGER, _idTypeOut INTEGER, _idRestriction INTEGER DEFAULT 0, _idTypeRestriction INTEGER DEFAULT 0);
CREATE TABLE OUTPUT_TO_ORDER (_id INTEGER PRIMARY KEY AUTOINCREMENT, _idRelation INTEGER, [Order] INTEGER, IsVisited INTEGER DEFAULT 0, IsHidden INTEGER DEFAULT 0);

-- Purchases -------------------------------------------------------------------------------------
CREATE TABLE IAP (_id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, _idPath INTEGER, ProductId TEXT, Code TEXT, IsFree INTEGER DEFAULT 0, IsPurchased INTEGER DEFAULT 0, IsDownloaded INTEGER DEFAULT 0, Ordering INTEGER);

-- Sample content ==================================================================================
INSERT INTO X_Language (_id, Code, Description) VALUES (1, 'it', 'Italiano'), (2, 'en', 'English');
INSERT INTO X_Type_In (_id, Code, Description) VALUES
  (1, 'BCN', 'Beacon'), (2, 'EPT', 'Entry point'), (3, 'SHT_ITM', 'Sheet item'),
  (4, 'GPS', 'GPS point'), (5, 'QRC', 'QR code'), (6, 'MAP_ITM', 'Map item');
INSERT INTO X_Type_Out (_id, Code, Description) VALUES
  (1, 'MAP', 'Map'), (2, 'SHT', 'Sheet'), (3, 'GLR', 'Gallery'), (4, 'VR', 'Virtual reality'), (5, 'POI', 'Point of interest');
INSERT INTO X_TYPE_MEDIA (_id, Code, Description) VALUES (1, 'IMG', 'Image'), (2, 'VID', 'Video'), (3, 'AUD', 'Audio');

INSERT INTO X_CATEGORY_PATH (_id, UUID, Color, PathImage) VALUES (1, 'cat-path-1', '#7A1E28', 'path1.png');
INSERT INTO X_CATEGORY_PATH_TO_LANGUAGE (_idCategoryPath, _idLanguage, Title, Subtitle, Description, PathImage) VALUES
  (1, 1, 'Itinerari a piedi', '', '', 'path1.png'), (1, 2, 'Walking tours', '', '', 'path1.png');
INSERT INTO X_CATEGORY_POI (_id, UUID, Color, PathImage) VALUES (1, 'cat-poi-1', '#C85A14', 'poi1.png');
INSERT INTO X_CATEGORY_POI_TO_LANGUAGE (_idCategoryPoi, _idLanguage, Title, Subtitle, Description, PathImage) VALUES
  (1, 1, 'Monumenti', '', '', 'poi1.png'), (1, 2, 'Monuments', '', '', 'poi1.png');

-- Path 1: the village walk, unordered, with a map. Path 2: the castle walk, ordered, no map.
INSERT INTO PATH (_id, UUID, PathImage, Color, _idCategory) VALUES (1, 'path-1', 'path1.png', '#7A1E28', 1), (2, 'path-2', 'path2.png', '#2E5E8C', 1);
INSERT INTO PATH_TO_LANGUAGE (_idPath, _idLanguage, Title, Subtitle, Description) VALUES
  (1, 1, 'Il borgo', 'Passeggiata nel centro storico', '<p>Un giro tra i <b>carruggi</b>, dal ponte al castello.</p>'),
  (1, 2, 'The village', 'A walk through the old town', '<p>A walk through the <b>alleys</b>, from the bridge to the castle.</p>'),
  (2, 1, 'Le terrazze', 'Tra uliveti e vigneti', '<p>Sentiero sulle terrazze che guardano il borgo.</p>'),
  (2, 2, 'The terraces', 'Among olive groves and vineyards', '<p>A trail on the terraces overlooking the village.</p>');

-- POIs 1 to 4 on path 1 (3 not enabled, 4 hidden); POIs 5 and 6 on path 2, in that order.
INSERT INTO POI (_id, UUID, PathImage) VALUES
  (1, 'poi-1', 'poi1.png'), (2, 'poi-2', 'poi2.png'), (3, 'poi-3', 'poi3.png'), (4, 'poi-4', 'poi4.png'),
  (5, 'poi-5', 'poi5.png'), (6, 'poi-6', 'poi6.png');
INSERT INTO POI_TO_LANGUAGE (_idPoi, _idLanguage, Title, Subtitle, Description) VALUES
  (1, 1, 'Ponte Vecchio', '', 'Il ponte a schiena d''asino sul Nervia.'), (1, 2, 'Old Bridge', '', 'The humpback bridge over the Nervia.'),
  (2, 1, 'Castello', '', 'Il castello dei Doria.'), (2, 2, 'Castle', '', 'The Doria castle.'),
  (3, 1, 'Chiesa', '', 'La chiesa parrocchiale.'), (3, 2, 'Church', '', 'The parish church.'),
  (4, 1, 'Mulino', '', 'Il vecchio mulino.'), (4, 2, 'Mill', '', 'The old mill.'),
  (5, 1, 'Uliveto', '', 'Le terrazze di ulivi.'), (5, 2, 'Olive grove', '', 'The olive terraces.'),
  (6, 1, 'Vigneto', '', 'Le vigne del Rossese.'), (6, 2, 'Vineyard', '', 'The Rossese vineyards.');
INSERT INTO POI_CATEGORY_POI (_idPoi, _idCategoryPoi) VALUES (1, 1), (2, 1);
INSERT INTO POI_TO_ORDER (_idPath, _idPoi, [Order], IsVisited, IsHidden, IsAccessibility, IsEnabled, IsFavorite, [Index]) VALUES
  (1, 1, NULL, 0, 0, 0, 1, 0, 1),
  (1, 2, NULL, 0, 0, 0, 1, 0, 2),
  (1, 3, NULL, 0, 0, 0, 0, 0, 3),
  (1, 4, NULL, 0, 1, 0, 1, 0, 4),
  (2, 5, 1, 0, 0, 0, 1, 0, 1),
  (2, 6, 2, 0, 0, 0, 1, 0, 2);

INSERT INTO BEACON (_id, UUID, ProximityUUID, Major, Minor, Radius) VALUES
  (1, 'beacon-1', '741FC9D4-7313-1FD6-331A-1DF67742D919', 1, 1, 3.0);
INSERT INTO GPS (_id, UUID, Latitude, Longitude, Radius) VALUES (1, 'gps-1', 43.8500, 7.6230, 30);
INSERT INTO QRCODE (_id, UUID, ScanInfo) VALUES (1, 'qr-1', 'DOLCEACQUA-5'), (2, 'qr-2', 'DOLCEACQUA-6');

INSERT INTO MAP (_id, UUID, Tag, ImageWidth, ImageHeight, TopLeftLatitude, TopLeftLongitude, BottomRightLatitude, BottomRightLongitude) VALUES
  (1, 'map-1', 'borgo', 800, 500, 43.8520, 7.6190, 43.8470, 7.6270);
INSERT INTO MAP_TO_LANGUAGE (_idMap, _idLanguage, Title, Subtitle, Description, PathImage) VALUES
  (1, 1, 'Mappa del borgo', '', '', 'map1.png'), (1, 2, 'Village map', '', '', 'map1.png');
INSERT INTO MAP_TILE (_idMap, PathImage, Layer, Width, Height) VALUES (1, 'map1.png', 1.0, 800, 500);
INSERT INTO MAP_ITEM (_id, UUID, _idMap, _idPoi, PathIcon, Latitude, Longitude, XCoord, YCoord) VALUES
  (1, 'map-item-1', 1, 1, 'marker.png', 43.8495, 7.6210, 0, 0),
  (2, 'map-item-2', 1, 2, 'marker.png', 43.8500, 7.6230, 0, 0),
  (3, 'map-item-3', 1, 3, 'marker.png', 43.8485, 7.6245, 0, 0),
  (4, 'map-item-4', 1, 4, 'marker.png', 43.8510, 7.6250, 0, 0);

-- Sheets: 1 path entry, 2 in-depth entry, 3 to 6 the POIs of path 1, 7 and 8 those of path 2,
-- 10 and 11 in-depth sheets about POIs 1 and 2.
INSERT INTO SHEET (_id, UUID, PathImage, Tag) VALUES
  (1, 'sheet-1', 'path1.png', 'path'), (2, 'sheet-2', 'path1.png', 'approx'),
  (3, 'sheet-3', 'poi1.png', ''), (4, 'sheet-4', 'poi2.png', ''), (5, 'sheet-5', 'poi3.png', ''), (6, 'sheet-6', 'poi4.png', ''),
  (7, 'sheet-7', 'poi5.png', ''), (8, 'sheet-8', 'poi6.png', ''),
  (10, 'sheet-10', 'approx1.png', ''), (11, 'sheet-11', 'approx2.png', '');
INSERT INTO SHEET_TO_LANGUAGE (_idSheet, _idLanguage, Title, Subtitle, Description) VALUES
  (1, 1, 'Il borgo', '', 'Introduzione al percorso.'), (1, 2, 'The village', '', 'Introduction to the path.'),
  (2, 1, 'Approfondimenti', '', ''), (2, 2, 'In depth', '', ''),
  (3, 1, 'Ponte Vecchio', '', '<p>Il ponte dipinto da <i>Monet</i>.</p>'), (3, 2, 'Old Bridge', '', '<p>The bridge painted by <i>Monet</i>.</p>'),
  (4, 1, 'Castello', '', '<p>Il castello domina il borgo.</p>'), (4, 2, 'Castle', '', '<p>The castle towers over the village.</p>'),
  (5, 1, 'Chiesa', '', '<p>La chiesa di Sant''Antonio.</p>'), (5, 2, 'Church', '', '<p>Saint Anthony''s church.</p>'),
  (6, 1, 'Mulino', '', '<p>Il mulino ad acqua.</p>'), (6, 2, 'Mill', '', '<p>The water mill.</p>'),
  (7, 1, 'Uliveto', '', '<p>Gli ulivi taggiaschi.</p>'), (7, 2, 'Olive grove', '', '<p>The Taggiasca olives.</p>'),
  (8, 1, 'Vigneto', '', '<p>Il Rossese di Dolceacqua.</p>'), (8, 2, 'Vineyard', '', '<p>The Rossese wine.</p>'),
  (10, 1, 'La leggenda del ponte', '', '<p>Storia del ponte.</p>'), (10, 2, 'The legend of the bridge', '', '<p>History of the bridge.</p>'),
  (11, 1, 'I Doria', '', '<p>La famiglia del castello.</p>'), (11, 2, 'The Doria family', '', '<p>The family of the castle.</p>');
INSERT INTO SHEET_ITEM (_id, UUID, _idSheet, PathImage) VALUES
  (101, 'item-101', 1, ''),
  (103, 'item-103', 3, ''), (107, 'item-107', 3, ''),
  (104, 'item-104', 2, ''), (105, 'item-105', 2, ''),
  (106, 'item-106', 4, ''), (108, 'item-108', 4, '');

-- Galleries: 1 the path's media, 4 POI 1's media, 5 POI 2's image.
INSERT INTO GALLERY (_id, UUID, Tag) VALUES (1, 'gallery-1', ''), (4, 'gallery-4', ''), (5, 'gallery-5', '');
INSERT INTO GALLERY_ITEM (_id, UUID, _idGallery, _idTypeMedia, PathImage) VALUES
  (1, 'gi-1', 1, 1, 'gallery1_1.png'), (2, 'gi-2', 1, 1, 'gallery1_2.png'), (3, 'gi-3', 1, 2, ''), (4, 'gi-4', 1, 3, ''),
  (5, 'gi-5', 4, 1, 'poi1.png'), (6, 'gi-6', 4, 1, 'gallery1_1.png'), (7, 'gi-7', 4, 2, ''), (8, 'gi-8', 4, 3, ''),
  (9, 'gi-9', 5, 1, 'poi2.png');
INSERT INTO GALLERY_ITEM_TO_LANGUAGE (_idGalleryItem, _idLanguage, Title, Caption, PathMedia) VALUES
  (1, 1, '', '', ''), (1, 2, '', '', ''), (2, 1, '', '', ''), (2, 2, '', '', ''),
  (3, 1, 'Video', '', 'video.mp4'), (3, 2, 'Video', '', 'video.mp4'),
  (4, 1, 'Audioguida', '', 'audio_it.m4a'), (4, 2, 'Audio guide', '', 'audio_en.m4a'),
  (5, 1, '', '', ''), (5, 2, '', '', ''), (6, 1, '', '', ''), (6, 2, '', '', ''),
  (7, 1, 'Video', '', 'video.mp4'), (7, 2, 'Video', '', 'video.mp4'),
  (8, 1, 'Audioguida', '', 'audio_it.m4a'), (8, 2, 'Audio guide', '', 'audio_en.m4a'),
  (9, 1, '', '', ''), (9, 2, '', '', '');

-- Relations (type in: 1 BCN, 2 EPT, 3 SHT_ITM, 4 GPS, 5 QRC, 6 MAP_ITM; type out: 1 MAP, 2 SHT,
-- 3 GLR, 4 VR, 5 POI). POI 2's sheet is reached by its beacon and GPS point before its map item.
INSERT INTO RELATION (_id, _idPath, _idPoi, _idIn, _idTypeIn, _idOut, _idTypeOut) VALUES
  (1, 1, 0, 1, 2, 1, 1),        -- path 1 entry: map 1
  (2, 1, 0, 1, 2, 1, 2),        -- path 1 entry: sheet 1 (path)
  (3, 1, 0, 1, 2, 2, 2),        -- path 1 entry: sheet 2 (approx)
  (4, 1, 0, 101, 3, 1, 3),      -- path sheet item 101: gallery 1
  (5, 1, 1, 1, 6, 3, 2),        -- map item 1: sheet 3 (POI 1)
  (6, 1, 2, 1, 1, 4, 2),        -- beacon 1: sheet 4 (POI 2)
  (7, 1, 2, 1, 4, 4, 2),        -- GPS point 1: sheet 4 (POI 2)
  (8, 1, 2, 2, 6, 4, 2),        -- map item 2: sheet 4 (POI 2)
  (9, 1, 3, 3, 6, 5, 2),        -- map item 3: sheet 5 (POI 3)
  (10, 1, 4, 4, 6, 6, 2),       -- map item 4: sheet 6 (POI 4)
  (11, 1, 1, 103, 3, 1, 5),     -- POI 1 sheet item 103: POI 1
  (12, 1, 1, 107, 3, 4, 3),     -- POI 1 sheet item 107: gallery 4
  (13, 1, 2, 106, 3, 2, 5),     -- POI 2 sheet item 106: POI 2
  (14, 1, 2, 108, 3, 5, 3),     -- POI 2 sheet item 108: gallery 5
  (15, 1, 1, 104, 3, 10, 2),    -- approx item 104: sheet 10 (about POI 1)
  (16, 1, 2, 105, 3, 11, 2),    -- approx item 105: sheet 11 (about POI 2)
  (17, 2, 5, 1, 5, 7, 2),       -- path 2, QR code 1: sheet 7 (POI 5)
  (18, 2, 6, 2, 5, 8, 2);       -- path 2, QR code 2: sheet 8 (POI 6)
INSERT INTO OUTPUT_TO_ORDER (_idRelation, [Order], IsVisited, IsHidden)
  SELECT _id, 1, 0, 0 FROM RELATION;

-- Path 1 is free; path 2 is sold in two parts, neither bought.
INSERT INTO IAP (_id, UUID, _idPath, ProductId, Code, IsFree, IsPurchased, IsDownloaded, Ordering) VALUES
  (1, 'iap-1', 1, 'path_1', 'P1', 1, 0, 1, 1),
  (2, 'iap-2', 2, 'path_2_base', 'P2A', 0, 0, 0, 1),
  (3, 'iap-3', 2, 'path_2_full', 'P2B', 0, 0, 0, 2);

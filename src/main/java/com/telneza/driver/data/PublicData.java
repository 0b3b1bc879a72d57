/*
 * Shared constants: database and table names and the SQL that creates the GPS log table, a
 * broadcast action, date formats, station and delivery status strings, the server base address,
 * menu labels, photo limits and request codes.
 */
package com.telneza.driver.data;

import java.text.SimpleDateFormat;

public final class PublicData {
    public static final String      DB_Name = "PEL_DB";
    public static final String      BROADCAST_MESSAGE_GPS = "com.telneza.driver.gps";

    public static final double      Default_Lat = 25.059325;
    public static final double      Default_Lng = 121.525075;
    public static final String      TABLE_GPS_LOG = "GpsLog";
    /**
     * Creates the GpsLog table with two text columns. dt is the primary key, so inserting a second
     * row with the same dt string fails. The table name is written out literally here, so it must
     * stay equal to TABLE_GPS_LOG.
     */
    public static final String      CreateGpsLog = "create table " +
            "GpsLog(" +
            "[dt] [text] NOT NULL," +
            "[jsonStr] [text] NOT NULL," +
            "PRIMARY KEY(dt))";

    public static final String      STATION_TYPE_STATION = "STATION";
    public static final String      STATION_TYPE_TRANSFER = "TRANSFER";
    public static final SimpleDateFormat sdfYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat sdfHHMM = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat sdfYYYYMMDDHHMMSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * A format with no separators: seventeen digits, namely four for the year, two each for month,
     * day, hour, minute and second, and three for milliseconds. Because the width is fixed, these
     * strings sort in time order.
     */
    public static final SimpleDateFormat sdfYYYYMMDDHHMMSSSSS = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    public static final SimpleDateFormat sdfYYYY_MM_DD_HH_mm_ss_SSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    public static final String      DLV_STATUS_UNTREATED = "UNTREATED";
    public static final String      DLV_STATUS_DISPATCHED = "DISPATCHED";
    public static final String      DLV_STATUS_SEND = "SEND";
    public static final String      DLV_STATUS_FINISHED = "FINISHED";
    public static final String      DLV_STATUS_FAIL = "FAIL";

    public static final String      SERVER_URL = "https://server.example/api/";
    public static final int         MaxPhotoCount = 5;

    public static final String      MENU_FUN_DELIVERY = "派車作業";
    public static final String      MENU_FUN_HISTORY= "歷史資料查詢";
    public static final String      MENU_FUN_ERRORREPORT = "異常管理";

    public static final int         PhotoSize = 2048;
    /**
     * Request codes 1 to 7 are all distinct, so a result callback can tell from the code alone
     * which request it is answering.
     */
    public static final int         ACCESS_FINE_LOCATION_REQUEST = 1;
    public static final int         FUN_PHOTO_CAMERA = 2;
    public static final int         FUN_PHOTO_CAMERA_21 = 3;
    public static final int         GALLERY_REQUEST_CODE = 4;
    public static final int         PERMISSION_CAMERA = 5;
    public static final int         PERMISSION_CAMERA_LOGIN = 6;
    public static final int         PERMISSION_WRITE_EXTERNAL_STORAGE = 7;
}

package com.galdeno;

/**
 * @Description Database file name and version
 */
public class DBDetails {
    public static String DATABASE_NAME = "quran.db";
    /**
     * Raising this runs DBAHandler.onUpgrade on devices with older databases.
     */
    public static int DATABASE_VERSION = 3;
}

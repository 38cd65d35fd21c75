/*
 * Holds app-wide constants for identifiers, thresholds, timeouts, local file paths and server
 * addresses, each fixed once when the class is initialized. Local paths all hang off one project
 * directory under external storage. Every server address derives from one base URL read from the
 * app.server.url system property, so changing that property moves the API, chat and upload
 * locations together.
 */
package com.ralvevex.app3885;

import android.os.Environment;
import android.text.format.DateUtils;

import java.io.File;
import java.util.TimeZone;

public class Configuration {

    public static final int APP_ID = 3885;
    public static final boolean USE_MOCKED_CREDS = false;
    public static final String EMPTY_USERNAME_PLACEHOLDER = "Someone";
    public static final int DEFAULT_RATE_COUNTER_THRESHOLD = 5;
    /**
     * One hour in milliseconds (3,600,000), taken from DateUtils.
     */
    public static final long DEFAULT_SHARE_TIME_THRESHOLD = DateUtils.HOUR_IN_MILLIS;

    public static final long TIMEOUT_SECONDS = 60;

    /**
     * Built from the external storage directory when the class initializes and ends in a
     * separator, so the paths below append names directly; with APP_ID 3885 the last segment is
     * com.ralvevex.app3885.
     */
    public static final String PROJECT_DIR = Environment.getExternalStorageDirectory() + File.separator + "com.ralvevex.app" + APP_ID + File.separator;
    public static final String PROJECT_VIDEO_DIR = PROJECT_DIR + "videos" + File.separator;
    public static final String PROJECT_CAMERA_DIR = PROJECT_DIR + "camera" + File.separator;
    public static final String PROJECT_VOICE_DIR = PROJECT_DIR + "voice" + File.separator;
    public static final String LOGGER_PATH = PROJECT_DIR + "logs.txt";
    public static final String PICKED_USER_PIC_PATH = PROJECT_DIR + "pickedUserPic.png";
    public static final String PICKED_USER_COVER_PATH = PROJECT_DIR + "pickedUserCoverPic.png";

    public static final boolean SHOW_LOGS = false;

    public static final String PACKAGE_NAME_PREFIX = "com.ralvevex.app";

    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
    /**
     * Captured once at class load, so a later change of the JVM default time zone does not reach
     * this field.
     */
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();

    public static final int UPLOAD_VIDEO_MAX_DURATION_SEC = 15;

    /**
     * The JVM system property app.server.url (e.g. "http://127.0.0.1:8080/") points the app at
     * another server; it must end with '/'.
     */
    private static final String ACTUAL_SERVER_API_URL = System.getProperty("app.server.url", "https://api.backend.example/");
    private static final String GEEK_APPS_URL = ACTUAL_SERVER_API_URL;

    public static final String SERVER_API_URL = ACTUAL_SERVER_API_URL;

    /**
     * Drops the base URL's final character, expected to be the trailing '/', and appends
     * '/signalr', so a base ending in 'example/' yields 'example/signalr'.
     */
    public static final String SERVER_CHAT_URL = SERVER_API_URL.substring(0, SERVER_API_URL.length() - 1) + "/signalr";
    /**
     * Upload locations build on GEEK_APPS_URL, the same base as SERVER_API_URL, so the setting above
     * moves them too.
     */
    public static final String SERVER_IMAGE_CATEGORY = GEEK_APPS_URL + "uploads/images/";
    public static final String SERVER_VIDEO_CATEGORY = GEEK_APPS_URL + "uploads/videos/";
    public static final String SERVER_FILES_CATEGORY = GEEK_APPS_URL + "uploads/files/";
    public static final String SERVER_SOUND_CATEGORY = GEEK_APPS_URL + "uploads/sounds/";

}

/*
 * Defines an intent action name and its two extra keys, a URL and an encryption key, for video
 * play requests.
 */
package com.mivebex.no1news;

public class AppConstants {

    public static final String VIDEO_PLAY_ACTION = "com.ffmpegtest.VIDEO_PLAY_ACTION";

    public static final String VIDEO_PLAY_ACTION_EXTRA_URL = "url";

    public static final String VIDEO_PLAY_ACTION_EXTRA_ENCRYPTION_KEY = "encryption_key";

}

/*
 * Writes messages to Android's Log.i under a tag, but only for tags listed in TAGS_TO_SHOW; with
 * that array empty, no message is written until a tag is added there.
 */
package com.alteren.osmobile.util;

import android.util.Log;

public class LogHandler {

    // Tags
    public static final String TAG = "OS MOBILE";
    public static final String TAG_SUCESSOR = "SUCESSOR";
    public static final String TAG_VARIABLE_MAP = "VARIABLE MAP";
    public static final String TAG_DATA_TRANSFER_MANAGER = "DATA_TRANSFER_MANAGER";
    public static final String TAG_SYNCHRONIZING = "SYNCHRONIZING";

    /**
     * Tags whose messages are printed; matching is exact and case-sensitive through equals.
     */
    private static final String[] TAGS_TO_SHOW = new String[]{
    };

    public static void log(String messageLog) {
        log(TAG, messageLog);
    }

    public static void logSynchronizing(String messageLog) {
        log(TAG_SYNCHRONIZING, messageLog);
    }

    public static void log(String tag, String messageLog) {
        if (isShowThisTag(tag)) {
            Log.i(tag, messageLog);
        }
    }

    private static boolean isShowThisTag(String tag) {
        if (containsAtTagsToShow(tag)) {
            return true;
        }
        return false;
    }

    private static boolean containsAtTagsToShow(String tag) {
        for (String t : TAGS_TO_SHOW) {
            if (t.equals(tag)) {
                return true;
            }
        }
        return false;
    }
}

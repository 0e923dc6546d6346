/*
 * Writes info messages to the Android log under the tag "game".
 */
package com.bg.game;

import android.util.Log;

/**
 * The game's logger.
 */
public class L {
    static final String TAG = "game";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

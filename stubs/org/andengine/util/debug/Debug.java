// Stand-in for AndEngine's Debug: writes to the Android log.
package org.andengine.util.debug;

import android.util.Log;

public final class Debug {
    private static final String TAG = "AndEngine";

    private Debug() {
    }

    /**
     * No debug level or changeable tag here, unlike AndEngine.
     */
    public static void d(final String pMessage) {
        Log.d(TAG, pMessage);
    }

    public static void w(final String pMessage) {
        Log.w(TAG, pMessage);
    }

    public static void e(final Throwable pThrowable) {
        Log.e(TAG, String.valueOf(pThrowable.getMessage()), pThrowable);
    }
}

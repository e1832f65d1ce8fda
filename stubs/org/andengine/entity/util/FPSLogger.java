// Stand-in for AndEngine's FPSLogger: logs the updates per second once a second.
package org.andengine.entity.util;

import java.util.Locale;

import org.andengine.util.debug.Debug;

public class FPSLogger extends FPSCounter {
    private static final float LOG_INTERVAL_SECONDS = 1;

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        if (mSecondsElapsed >= LOG_INTERVAL_SECONDS) {
            Debug.d(String.format(Locale.US, "FPS: %.2f", getFPS()));
            reset();
        }
    }
}

// Stand-in for AndEngine's FPSCounter: counts engine updates per second of update time.
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSCounter implements IUpdateHandler {
    protected float mSecondsElapsed;
    protected int mFrames;

    /** Updates per second since creation (or the last reset); 0 before the first update. */
    public float getFPS() {
        return mSecondsElapsed > 0 ? mFrames / mSecondsElapsed : 0;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        mFrames++;
        mSecondsElapsed += pSecondsElapsed;
    }

    @Override
    public void reset() {
        mFrames = 0;
        mSecondsElapsed = 0;
    }
}

// Stand-in for AndEngine's GLState: no GL; only keeps the dither flag the game switches on.
package org.andengine.opengl.util;

public class GLState {
    private boolean mDither;

    public void enableDither() {
        mDither = true;
    }

    public void disableDither() {
        mDither = false;
    }

    public boolean isDitherEnabled() {
        return mDither;
    }
}

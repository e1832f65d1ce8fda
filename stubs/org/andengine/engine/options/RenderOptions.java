// Stand-in for AndEngine's RenderOptions: keeps the dithering flag (nothing is drawn).
package org.andengine.engine.options;

public class RenderOptions {
    private boolean mDithering;

    public boolean isDithering() {
        return mDithering;
    }

    public RenderOptions setDithering(final boolean pDithering) {
        mDithering = pDithering;
        return this;
    }
}

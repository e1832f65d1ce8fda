// Stand-in for AndEngine's RenderOptions: takes the dithering flag (nothing is drawn).
package org.andengine.engine.options;

public class RenderOptions {
    public RenderOptions setDithering(final boolean pDithering) {
        return this;
    }
}

// Stand-in for AndEngine's GLState: no GL; the game's preDraw overrides only switch dithering on.
package org.andengine.opengl.util;

public class GLState {
    /** Nothing is drawn, so there is nothing to dither. */
    public void enableDither() {
    }
}
